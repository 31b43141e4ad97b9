/*
 * Decides whether to prompt an unbound user to bind a phone, and runs a "quick user" flow that
 * saves the account name and password as an image. The bind prompt uses remote switches, an
 * optional server check and the game type to choose which safe dialog to show. The quick-user flow
 * runs in order: showSaveQuickUserFirst offers to save; the button either calls reqesutQuickUser
 * directly or asks for storage permission, whose answer the host activity must forward to
 * onRequestPermissionsResult. reqesutQuickUser fetches the credentials, saveUserImage draws and
 * stores them, and showSaveQuickUserLast queues a result dialog and dismisses the first one
 * through the shared static QUICK_FIRST_DIALOG. How often the offer appears is capped by a show
 * counter kept as JSON in shared preferences and reset after an hour.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.UserPwdInfo;
import com.ixlavik.zenvidex.unifylogin.dialog.CustomAlertDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.SafeNotifyDialog;
import com.ixlavik.zenvidex.unifylogin.helper.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.google.gson.Gson;
import com.ms.sdk.utils.q.adapt.QAdaptManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WorthUserTools {
    private static final String TAG = "UnifyLogin.Worth";
    /**
     * Holds the offer dialog from showSaveQuickUserFirst until showSaveQuickUserLast dismisses it
     * and sets it back to null, so the result dialog replaces it.
     */
    private static CustomAlertDialog QUICK_FIRST_DIALOG;
    /**
     * Request code passed when asking for storage permission from the save button.
     */
    public static final int REQUEST_STORAGE_CODE = 11668899;
    /**
     * Preference key under which the current player's id is written after the credential image is
     * saved successfully.
     */
    public  static  final String KEY_QUICKUSE_SAVEED = "KEY_QUICKUSE_SAVE_PID";
    /**
     * Preference key for the JSON form of ShowRecoder, read and written by getShowRecoder and
     * saveRecoder.
     */
    public  static  final String KEY_QUICKUSE_SAVEED_TIME = "KEY_QUICKUSE_SAVEED_TIME";

    public static void showSafeDilaogByWorth(final Activity activity) {
        Log.i(TAG, "1 safeAlertEnabled: " + UnifyLoginCache.get().safeAlertEnabled());
        if (!UnifyLoginCache.get().safeAlertEnabled()) {
            Log.i(TAG, "is safe：" + "false 1 ");
            return;
        }
        checkUserAndShowSafeDialog(new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                Log.i(TAG, "is safe：" + "true");
                // Without a login result nothing is shown and the switch record is not updated.
                if (AccountManager.getInstance().getUnifyLoginResult() == null)
                    return;
                Log.i(TAG, " gameType:" + UnifyLoginCache.get().getGametype());
                // Game type 1 goes through the ordered dialog queue; every other type uses the
                // floating safe dialog.
                if (UnifyLoginCache.get().getGametype() == 1) {
                    UnifyLoginDialogManger.addOrderDialogList(new SafeNotifyDialog(activity), false);
                } else {
                    FloatUtils.showSafeDialog(activity);
                }
                // Recorded only after a dialog was queued or shown.
                SwitchManager.getInstance().updateRecoder();
            }

            @Override
            public void onFail(int code, Object msg) {
                Log.i(TAG, "is safe：" + "false 2");
            }
        });
    }

    /**
     * Reports through the callback whether the bind prompt should appear. An induce_bind value of
     * 0 fails at once with code -1. For a user who is already bound, or one blocked by
     * islimitShowSafeDialog, no branch runs and the callback is never called. Callers must
     * therefore not wait for an answer.
     */
    public static void checkUserAndShowSafeDialog(final RequestCallback callback) {
        Log.i(TAG, " checkSafeDialog 1 ");
        if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 0) {
            /*dgc未启动绑定的开关*/
            Log.i(TAG, " checkSafeDialog 2 ");
            callback.onFail(-1,"dgc未开启绑定手机的开关");
            return;
        }
        // Whitelisted unbound users skip the server check. When the limit applies, it returns
        // without calling the callback.
        if (!AccountManager.getInstance().isBindPhone() && SwitchManager.getInstance().getSwitchInfo().getInduce_content().getJudgeValueUsers()) {
            Log.i(TAG, " checkSafeDialog 3 ");
            /*白名单用户*/
            if (!SwitchManager.getInstance().islimitShowSafeDialog()) {
                callback.onSuccess(0,null);
            }
            return;
        }
        if (!AccountManager.getInstance().isBindPhone() && !SwitchManager.getInstance().islimitShowSafeDialog()) {
            Log.i(TAG, " checkSafeDialog 4 ");
            UnifyLoginRequest.getInstance().checkisWorthUser(new RequestCallback() {
                @Override
                public void onSuccess(int code, Object response) {
                    Log.i(TAG, "checkSafeDialog onSuccess  code:" + code);
                    // The switch is read again when the response arrives, so any value other than
                    // 1 turns a server success into onFail with the same code and response.
                    if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1) {
                        callback.onSuccess(code, response);
                    }else {
                        callback.onFail(code,response);
                    }
                }

                @Override
                public void onFail(int code, Object error) {
                    Log.i(TAG, "checkSafeDialog onFail code:" + code);
                        callback.onFail(code,error);
                }
            });
        }
    }

    /*用户一键使用*/
    public static void showSaveQuickUserFirst(final Activity activity) {
        try {
            // Stops before building the dialog once the hourly show count is reached.
            if (islimitQuickShow(activity)) return;
            ResourceTools resourceTools = ResourceTools.getInstances(activity);
            // Kept in the static field so the result dialog can close it.
            // setPositiveButtonNoDismiss leaves it open while the permission request or network
            // call runs.
            QUICK_FIRST_DIALOG = new CustomAlertDialog(activity)
                    .init().setCancelable(true)
                    .setTitle(resourceTools.getString("unifylogin_quickuser_title1"))
                    .setMsg(activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg1")))
                    .setNegativeButton(resourceTools.getString("unifylogin_quickuser_btn2"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "showSaveQuickUser first 不保存");
                        }
                    })
                    .setPositiveButtonNoDismiss(resourceTools.getString("unifylogin_quickuser_btn1"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "showSaveQuickUser first 保存");
                            // Under the scoped-storage limit the image goes through MediaStore, so
                            // no permission is needed. Otherwise permission is required, and a
                            // false return from requestSDCardPermission is treated as permanently
                            // denied (type 2).
                            if (QAdaptManager.isQFileLimit(activity) || ContextUtil.checkSDCardPermission(activity)) {
                                WorthUserTools.reqesutQuickUser(activity);
                            } else if (!ContextUtil.requestSDCardPermission(activity, REQUEST_STORAGE_CODE)) {
                                // 权限被永久禁止了
                                showSaveQuickUserLast(activity,2);
                            }
                        }
                    }).setLayout();
            UnifyLoginDialogManger.addOrderDialogList(QUICK_FIRST_DIALOG.getDialog(), false);
            // The show is counted only after the dialog is queued; an exception earlier skips the
            // count.
            updateRecoder(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The host activity must forward its permission result here, and the context must be that
     * Activity because of the casts. Only the first grant result is checked. A null or empty array
     * counts as a denial and leads to the type 2 dialog.
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult  requestCode:" + requestCode);
        // In scoped-storage mode no permission was requested, so the result is ignored.
        if (QAdaptManager.isQFileLimit(context)) return;
        if (grantResults != null && grantResults.length > 0) {
            Log.d(TAG, "onRequestPermissionsResult: " + (grantResults[0] == PackageManager.PERMISSION_GRANTED));
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            reqesutQuickUser((Activity) context);
        } else {
            showSaveQuickUserLast((Activity) context,2);
        }
    }

    public static void reqesutQuickUser(final Activity activity) {
        UnifyLoginRequest.getInstance().getQuickUser(new RequestCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                Log.d(TAG, "reqesutQuickUser  code:" + code);
                try {
                    // A response of another type throws ClassCastException. That is caught and
                    // falls through to the type 4 dialog, as do null or empty credentials.
                    UserPwdInfo data = (UserPwdInfo) response;
                    if (data != null && !TextUtils.isEmpty(data.username) && !TextUtils.isEmpty(data.password)) {
                        ResourceTools resourceTools = ResourceTools.getInstances(activity);
                        String msg6 = activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg6"));
                        String msg7 = activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg7"));
                        // Each line gets its localized label prefix, for example msg6 followed by
                        // the username.
                        boolean isSuccess= saveUserImage(activity,msg6 + data.username,msg7 + data.password);
                        showSaveQuickUserLast(activity,isSuccess ? 1 : 3);
                        if (isSuccess){
                            // Written only when the image was stored.
                            SharedPreferencesUtil.sharedPreferencesSet(activity, KEY_QUICKUSE_SAVEED,AccountManager.getInstance().getUnifyLoginResult().player.player_id);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSaveQuickUserLast(activity,4);
            }

            @Override
            public void onFail(int code,Object error) {
                Log.d(TAG, "reqesutQuickUser  fail code = " + code  + ", error = " + error);
                showSaveQuickUserLast(activity,4);
            }
        });
    }

    /**
     * Draws the logo, app icon, app name and the two text lines onto a copy of the background,
     * then saves it. Returns true only when the save reports success; any exception returns false.
     * Positions are fixed pixel values, while text sizes scale with density. For example, at
     * density 3.0 the app name is 14*3 = 42 px and the credential lines are 12*3 = 36 px.
     */
    public static boolean saveUserImage(Activity activity,String msg1,String msg2) {
        Bitmap bitmapBg = null;
        Bitmap bitmapLogo = null;
        try {
            float left = 42;
            int Top = 50;
            int textSize = 14; // 文本尺寸
            String appName  =ContextUtil.getLabel(activity);
            ResourceTools resourceTools = ResourceTools.getInstances(activity);

            int textColorRGB = Color.parseColor("#666666");// 文本颜色
            Resources resources = activity.getResources();
            float scale = resources.getDisplayMetrics().density;
            textSize = (int)  (textSize * scale);
            bitmapBg = decodeResource(resources, resourceTools.getDrawable("unifylogin_quickuser_bg2"));// 背景图bitmap
             bitmapLogo = decodeResource(resources, resourceTools.getDrawable("unifylogin_img_login_logo_normal"));// logo bitmap
            Log.d(TAG, "saveUserImage appName: " + appName + "  bitmap:" + bitmapBg);
            // A null decode makes this throw; the exception is caught and the method returns
            // false.
            Bitmap.Config bitmapConfig = bitmapBg.getConfig();

            // The decoded resource bitmap may be immutable, so a mutable copy with a known config
            // is made before a Canvas can draw on it. ARGB_8888 is used when the original has no
            // config.
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // 复制为可修改的Bitmap
            bitmapBg = bitmapBg.copy(bitmapConfig, true);
            int bgWidth = bitmapBg.getWidth();
            int bgHeight = bitmapBg.getHeight();
            Log.d(TAG, "saveUserImage bgWidth: " + bgWidth + "  bgHeight:" + bgHeight);
            Canvas canvas = new Canvas(bitmapBg);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColorRGB);
            paint.setTextSize(textSize);

            if (bitmapLogo != null) {
                // 把logoBitmap画到背景图上
                canvas.drawBitmap(bitmapLogo, left, Top, paint);
            }

            // 应用图标
            Bitmap icon = ContextUtil.getAppIcon(activity);
            if (icon != null) {
                // Centred horizontally with integer division. For example, a 720 px background and
                // a 144 px icon give x = (720 - 144) / 2 = 288.
                canvas.drawBitmap(icon, (bgWidth - icon.getWidth()) / 2, 266, paint);
            }

            // 游戏名称
            Rect bounds = new Rect();
            paint.getTextBounds(appName, 0, appName.length(), bounds);
            // The app name is centred using its measured text bounds at the first text size.
            canvas.drawText(appName, (bgWidth - bounds.width()) / 2, 460, paint);

            paint.setStyle(Paint.Style.FILL);
            textSize = (int)  (12 * scale);
            paint.setTextSize(textSize);
            // 画文本
            paint.getTextBounds(msg1, 0, msg1.length(), bounds);
            paint.setColor(textColorRGB);
            // Both lines use the x position computed from msg1's measured width, so they start at
            // the same x.
            canvas.drawText(msg1, (bgWidth - bounds.width()) / 2, 570, paint);
            canvas.drawText(msg2, (bgWidth - bounds.width()) / 2, 630, paint);
            boolean isSuccess = false;
            // MediaStore insertion counts as success when a non-empty URI comes back; otherwise a
            // JPEG file is written to external storage.
            if (QAdaptManager.isQFileLimit(activity)) {
                String uri = QAdaptManager.insertImageByMediaStore(activity, 1, System.currentTimeMillis() + ".png", bitmapBg);
                isSuccess = !TextUtils.isEmpty(uri);
            } else {
                isSuccess = saveImageToGallery(activity, bitmapBg);
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value is computed, so recycling never affects the saved
            // result; it also runs on failure.
            try {
                Log.d(TAG, "bitmapBg: " + bitmapBg);
                if (bitmapBg != null && !bitmapBg.isRecycled()) {
                    bitmapBg.recycle();
                }
                if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
                    bitmapLogo.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @param type             1 保存成功
     *                         2 未开启权限
     *                         3 保存失败
     *                         4 请求用户数据失败
     */
    public static void showSaveQuickUserLast(final Activity activity, final int type) {
        // The type values follow the javadoc. Type 1 gets title3 and every other type gets title4.
        // An unrecognized type keeps an empty message.
        try {
            ResourceTools resourceTools = ResourceTools.getInstances(activity);
            // 弹框标题title
            String title = (type == 1) ? activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_title3"))
                    : activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_title4"));
            String text = "";
            if (type == 1) {
                text = activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg3"));
            } else if (type == 2) {
                text = activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg4"));
            } else if (type == 3) {
                text = activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg5"));
            } else if (type == 4) {
                text = activity.getResources().getString(resourceTools.getString("unifylogin_quickuser_msg2"));
            }
            Log.d(TAG, "showSaveQuickUser third title:" + title);
            // Queued with true, whereas the offer dialog and the safe dialog are queued with
            // false.
            UnifyLoginDialogManger.addOrderDialogList(new CustomAlertDialog(activity)
                    .init().setCancelable(true)
                    .setTitle(title)
                    .setMsg(text)
                    .setPositiveButton(resourceTools.getString("unifylogin_quickuser_btn5"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "showSaveQuickUser third 确定");
                            // For a permission refusal, the confirm button opens the app's
                            // settings page so the user can grant storage access.
                            if (type == 2){
                                ContextUtil.toAppSelfSetting(activity);
                            }
                        }
                    })
                    .setLayout()
                    .getDialog(), true);
            // The first dialog is dismissed only after the result dialog has been queued.
            if (QUICK_FIRST_DIALOG != null) {
                QUICK_FIRST_DIALOG.getDialog().dismiss();
                QUICK_FIRST_DIALOG = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the resource's own density and uses it as the target density, so BitmapFactory does
     * not rescale. The bitmap keeps the file's pixel size, which the fixed drawing coordinates
     * rely on.
     */
    private static Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * Writes a JPEG at quality 50 as quick_user/user-<millis>.jpg under the external storage root.
     * It then broadcasts a media scan even when compress fails, and returns the compress result.
     * If the folder can't be created, opening the stream throws an IOException and the method
     * returns false. Other runtime exceptions propagate to the caller.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        FileOutputStream fos = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "quick_user";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }

            String fileName = "user" + "-" + System.currentTimeMillis() + ".jpg";
            File fileIn = new File(file, fileName);

            fos = new FileOutputStream(fileIn);
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            //刷新输出流
            fos.flush();
            //通知图库更新
            Uri uri = Uri.fromFile(fileIn);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Log.d(TAG, "saveImage isSuccess :" + isSuccess);
            if (isSuccess) {
                Log.d(TAG, "saveImage getAbsolutePath:" + fileIn.getAbsolutePath());
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "saveImage false");
        return false;
    }

    /**
     * Returns true when the offer has already been shown guest_login_times times within the
     * window. The window is measured from the most recent show and resets once more than an hour
     * has passed. For example, with a limit of 2, shows at 10:00 and 10:20 block a try at 10:40,
     * and the counter clears after 11:20. A limit of 0 always blocks.
     */
    private static boolean islimitQuickShow(Context context) {
        WorthUserTools.ShowRecoder showRecoder = getShowRecoder(context);
        if (isOutLimitTime(showRecoder.lastshowTime)){
            Log.i(TAG, "islimitQuickShow: outLimitTime");
            // A fresh record has lastshowTime 0, so it always passes this check and is stored back
            // as zeros.
            showRecoder.lastshowTime = 0;
            showRecoder.showTime = 0;
            saveRecoder(context, showRecoder);
        }
        if (showRecoder.showTime < SwitchManager.getInstance().getSwitchInfo().getGuest_login_times()) {
            Log.i(TAG, "islimitQuickShow: "+ false);
            return false;
        } else {
            Log.i(TAG, "islimitQuickShow: "+ true);
            return true;
        }

    }

    /**
     * Missing or unparseable JSON yields a zeroed record, so a corrupt entry behaves like a first
     * show.
     */
    private static ShowRecoder getShowRecoder(Context context) {
        String json = SharedPreferencesUtil.get(context, KEY_QUICKUSE_SAVEED_TIME);
        Gson gson = new Gson();
        WorthUserTools.ShowRecoder infoBean = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                infoBean = gson.fromJson(json, WorthUserTools.ShowRecoder.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoBean == null) {
            infoBean = new ShowRecoder();
        }
        Log.i(TAG, infoBean.toString());
        return infoBean;
    }

    private static boolean isOutLimitTime(long lastShowTime) {
        // 60 * 60 * 1000 = 3,600,000 ms. Exactly one hour still counts as inside the window
        // because the comparison is strict.
        return System.currentTimeMillis() - lastShowTime > 60 * 60 * 1000;
    }

    /**
     * Re-reads the stored record before stamping the current time and incrementing, so it builds
     * on whatever islimitQuickShow last saved.
     */
    private static void updateRecoder(Context context) {
        ShowRecoder infoBean = getShowRecoder(context);
        infoBean.lastshowTime = System.currentTimeMillis();
        infoBean.showTime++;
        saveRecoder(context, infoBean);
    }

    private static void saveRecoder(Context context,ShowRecoder infoBean) {
        String json = new Gson().toJson(infoBean);
        SharedPreferencesUtil.sharedPreferencesSet(context, WorthUserTools.KEY_QUICKUSE_SAVEED_TIME, json);
    }

    /**
     * Gson maps these field names to JSON keys. Renaming a field makes existing stored records
     * load as zero for that field.
     */
    private static class ShowRecoder{

        public long lastshowTime;

        public int showTime;

        @Override
        public String toString() {
            return "ShowRecoder{" +
                    " lastshowTime=" +  lastshowTime +
                    ", showTime=" + showTime +
                    '}';
        }
    }
}
