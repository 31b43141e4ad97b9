/*
 * Configures and launches an external leisure SDK for one game session. init copies seven string
 * entries from the map into a LeisureConfig built with the SDK's builder and applies it through
 * LeisureManager. run starts the SDK manager from the given context, which must be an Activity or
 * the cast throws. The remaining getters return fixed values: message count 0, hint type 1, and a
 * constant service key and name.
 */
package com.dorvevio.unifyservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalderix.ipg.leisure.sdk.LeisureConfig;
import com.zalderix.ipg.leisure.sdk.LeisureManager;

import java.util.HashMap;

public class UnifyService$$Ipg {

    public void init(Context context, HashMap<String, Object> map) {
        LeisureConfig config = new LeisureConfig.Build()
                .setGameId(getValue(map, "gameId"))
                .setPlayerId(getValue(map, "playerId"))
                .setUid(getValue(map, "uid"))
                .setServiceName(getValue(map, "gameServerName"))
                .setServiceId(getValue(map, "gameServerId"))
                .setRoleName(getValue(map, "roleName"))
                .setRoleId(getValue(map, "roleId"))
                .create();

        LeisureManager.apply(config);

    }

    /**
     * Casts the entry to String, so a non-String value throws ClassCastException; a missing key or
     * a null or empty value yields "", so every config field receives a non-null string.
     */
    private String getValue(HashMap<String, Object> map, String key) {
        String gameId = (String) map.get(key);
        if (TextUtils.isEmpty(gameId)) {
            gameId = "";
        }
        return gameId;
    }

    public Uri getServiceIcon(Context context) {
        Bitmap iconBitmap = BitmapFactory.decodeFile("XXX.png");
        String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), iconBitmap, null, null);
        Uri.parse(imagePath);
        return null;

    }

    public void run(Context context) {
        LeisureManager.getInstance().start((Activity) context);

    }

    public int getMessageCount(Context context) {
        return 0;
    }

    public int getMessageHintType(Context context) {
        return 1;
    }

    public String getServiceKey(Context context) {
        return "IPGClub";
    }

    public String getServiceName(Context context) {
        return "IPG会员";
    }

}
