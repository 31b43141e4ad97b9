/*
 * Session start, finish and lifecycle hooks that MDataApi implements through HeartbeatUtil.
 */
package com.ixlavik.zenvidex.unifylogin.mdata;

import android.app.Application;

public interface MDataInterface {
    void startSessionWithParams();
    void finishiSessionWithParams();
    void appOnCreate(Application app);
}
