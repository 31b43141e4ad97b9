/*
 * Stand-in for the Android Support Library's android.support.v4.app.Fragment (28.0.0 is served only by
 * Google's repository; Maven Central's support-v4 r7 lacks getContext()). Only what the IPG page calls:
 * the host activity, its context, starting an activity from it. Nothing here attaches fragments to a host.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;

public class Fragment {

    private FragmentActivity mHost;

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public void startActivity(Intent intent) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.startActivity(intent);
    }
}
