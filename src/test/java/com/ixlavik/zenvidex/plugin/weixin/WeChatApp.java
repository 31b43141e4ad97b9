package com.ixlavik.zenvidex.plugin.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenvodor.tjjh.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The WeChat app on the test device: installed with WeChat's certificate (the open SDK checks it; the hex is
 * the one the SDK compares with) and the settings it shares with the SDK (its supported SDK version), it takes the game's requests (the activity the SDK starts in WeChat) and
 * answers through the game's wxapi.WXEntryActivity, signing the message the way the SDK checks it.
 */
public final class WeChatApp {

    static final String PACKAGE = "com.tencent.mm";
    /** the open-SDK version this WeChat supports (a recent WeChat) */
    static final int SUPPORTED_SDK_INT = 0x28000000;

    private WeChatApp() {
    }

    public static void install() throws Exception {
        String hex;
        try (InputStream in = WeChatApp.class.getResourceAsStream("/wechat_certificate.hex")) {
            hex = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature(hex)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(Settings.class, "com.tencent.mm.sdk.plugin.provider");
    }

    /** WeChat's settings that it shares with the open SDK: the open-SDK version it supports (int, type 1). */
    public static final class Settings extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "key", "type", "value"});
            if (args != null && "_build_info_sdk_int_".equals(args[0])) {
                cursor.addRow(new Object[] {1, args[0], 1, String.valueOf(SUPPORTED_SDK_INT)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The request the game sent to WeChat last (the extras of the activity started in WeChat), or null. */
    public static Bundle request() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                return intent.getExtras();
            }
        }
        return null;
    }

    /** WeChat answers the game with {@code resp}. */
    public static void answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx7a3c1f0d5e9b2468";
        int sdkVersion = SUPPORTED_SDK_INT;
        Intent intent = new Intent(app, WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", PACKAGE);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, PACKAGE));
        intent.putExtra("_wxapi_command_type", resp.getType());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
