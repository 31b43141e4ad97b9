package com.zenvidex.library.nuuid;

import android.content.Context;

import com.zenvidex.library.nuuid.wrapper.UuidBuilder;

/**
 * 设备id获取入口
 */
public interface IUuidInit {

    UuidBuilder build();

    void inject(Context context, UuidBuilder builder, UuidCallback callback);

    void apply(Context context, UuidBuilder builder, UuidCallback callback);

    void start(Context context, UuidBuilder builder, UuidCallback callback);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    boolean isinject(Context context);

    void reinject(Context context);

    void updateUuid(Context context, String uuid);
}
