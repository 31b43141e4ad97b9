/*
 * Lists the accounts saved in LocalAccounts so the user can log back in with one, delete entries,
 * or start a new login. The constructor loads the list, drops channel-token entries, and shows one
 * account in a summary row that can expand into a ListView backed by the same list object. The
 * select field links both views: list clicks, deletions and failed logins change it, then redraw
 * the summary row through initSelectAccount. Logging in either restarts QQ or WeChat login or
 * verifies the saved token and reports success to CallBackManager's login listener.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.BitmapUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DateFomatTools;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地已登录账号的选择界面
 */
public class AccountsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Localized prefix put before the player id when an account has neither a phone nor a
     * nickname; it is read once in the constructor.
     */
    private String strWanjia;
    private String TAG = "unifylogin.AccountsDialog";
    /**
     * The same list object the adapter holds as mData, so a removal through either reference
     * changes both the summary row and the list rows.
     */
    private ArrayList<UnifyLoginResult> unifyLoginResultList;
    private ListView accountsListView;

    public AccountsDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_accounts_dialog", "unifylogin_accounts_land_dialog");
        strWanjia = activity.getString(resourceTools.getString("unifylogin_player_id"));
        // The order matters: init builds and filters the list before initView hands it to the
        // adapter, and initSelectAccount needs the views that initView looks up.
        init();
        initView();
        initSelectAccount();
    }

    private void init() {
        unifyLoginResultList = (ArrayList<UnifyLoginResult>) LocalAccounts.getInstance().getUnifyLoginResultList();
        filterUnifyLoginResultList();
        // Deletions made while the dialog is open are followed by a LocalAccounts.saveRamData call
        // when it closes, whichever button closes it.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalAccounts.getInstance().saveRamData();
            }
        });
    }

    private void initView() {
        this.findViewAndsetOnClickListener("unifylogin_accounts_createnew", this);
        this.findViewAndsetOnClickListener("unifylogin_accounts_login", this);
        this.findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        accountsListView = (ListView) this.findViewAndsetOnClickListener("unifylogin_accounts_list", null);
        accountLastlayout = (RelativeLayout) this.findViewAndsetOnClickListener("unifylogin_accounts_last", this);
        unifylogin_accounts_empty = (RelativeLayout) this.findViewAndsetOnClickListener("unifylogin_accounts_empty", this);
        last_icon = (ImageView) this.findViewAndsetOnClickListener("unifylogin_accounts_item_icon_last", null);
        last_playerid = (TextView) this.findViewAndsetOnClickListener("unifylogin_accounts_item_playerid_last", null);
        last_loginstatus = (TextView) this.findViewAndsetOnClickListener("unifylogin_accounts_item_loginstatus_last", null);
        last_Logintips = (TextView) this.findViewAndsetOnClickListener("unifylogin_accounts_item_logintips_last", null);
        moreicon = (ImageView) this.findViewAndsetOnClickListener("unifylogin_accounts_item_more_last", this);
        backButton = (ImageView) this.findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        // The back arrow is hidden here; in onClick its click, like close, only dismisses.
        backButton.setVisibility(View.GONE);
        accountAdater = new AccountAdater(activity, unifyLoginResultList);
        accountsListView.setAdapter(accountAdater);
        accountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row collapses the list back into the summary row and makes that row's
                // account the selection.
                accountsListView.setVisibility(View.GONE);
                accountLastlayout.setVisibility(View.VISIBLE);
                select = position;
                initSelectAccount();
            }
        });
    }

    /**
     * 从列表中移除渠道登录的账号
     */
    private void filterUnifyLoginResultList() {
        Log.i(TAG, "init 1 size: " + unifyLoginResultList.size());
        try {
            if (unifyLoginResultList.size() > 0) {
                // Walks from the end so that removing index i does not shift entries not yet
                // checked; with types [channel, qq, channel], index 2 and then index 0 are
                // removed, leaving [qq].
                for (int i = unifyLoginResultList.size() - 1; i >= 0; i--) {
                    UnifyLoginResult tmp = unifyLoginResultList.get(i);
                    // getLoginType is compared with the numeric value of HChannelToken, not with
                    // its name.
                    if (tmp.getLoginType() == LoginType.HChannelToken.getValue()) {
                        Log.d(TAG, " delete channel login : " + tmp.player.login_type + "  i:" + i);
                        unifyLoginResultList.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // saveRamData runs right after filtering, even when nothing was removed.
        LocalAccounts.getInstance().saveRamData();
        Log.i(TAG, "init 2 size: " + unifyLoginResultList.size());
        Log.d(TAG, "init 3 List: " + unifyLoginResultList.toString());
    }

    /**
     * Redraws the summary row from the entry at select; every exception is printed and swallowed,
     * so a bad index leaves the row partly updated.
     */
    private void initSelectAccount() {
        UnifyLoginResult result;
        try {
            // With one account the more icon shows the close image, which matches onClick, where
            // the more button then opens the delete confirmation instead of expanding the list.
            if (unifyLoginResultList.size() == 1) {
                moreicon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_close"));
            } else if (unifyLoginResultList.isEmpty()) {
                // With no accounts the empty layout replaces the summary row, and the method
                // returns before any index is read.
                accountLastlayout.setVisibility(View.GONE);
                unifylogin_accounts_empty.setVisibility(View.VISIBLE);
                return;
            }
            if (select == -1) {
                result = unifyLoginResultList.get(0);
            } else {
                result = unifyLoginResultList.get(select);
            }
            last_playerid.setText(getUserShowName(result));
            String image = getFaceUrl(result);
            // Icon priority: a face URL shows the guest image as a placeholder until the download
            // finishes; failing that, a phone number shows the phone icon; otherwise the guest
            // icon is used.
            if (!TextUtils.isEmpty(image)) {
                last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
                setLastLoginUserIcon(image);
            } else if (!TextUtils.isEmpty(result.player.phone)) {
                last_icon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_phone"));
            } else {
                last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
            }

            // The tip shows only for index 0, the first saved entry, which is the same rule the
            // list rows use.
            if (select == 0) {
                last_Logintips.setVisibility(View.VISIBLE);
            } else {
                last_Logintips.setVisibility(View.GONE);
            }

            last_loginstatus.setText(getTime(result.account.last_login_time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bitmap cache keyed by image URL and shared by the summary icon and the list rows; it is a
     * ConcurrentHashMap because download threads write to it while the UI thread reads it.
     */
    private ConcurrentHashMap<String, Bitmap> tempImageMap = new ConcurrentHashMap<String, Bitmap>();

    /**
     * On a cache hit the rounded bitmap is set at once; on a miss each call starts its own thread
     * that downloads, decodes, caches and posts the image to last_icon, so two calls for one URL
     * before the first finishes both download it.
     */
    public void setLastLoginUserIcon(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
            return;
        }
        final Bitmap bitmap = tempImageMap.get(imageUrl);
        if (bitmap != null) {
            last_icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
            return;
        }
        Log.i(TAG, " 1 下载头像 imageUrl: " + imageUrl);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode; ConcurrentHashMap.put
                    // then throws NullPointerException, which is caught below, so nothing is
                    // cached and the placeholder stays.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    tempImageMap.put(imageUrl, bitmap);
                    // Views may only be changed on the UI thread, so the bitmap is posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            last_icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(run).start();

    }


    /**
     * Index into unifyLoginResultList of the account shown in the summary row and used by
     * LoginBySelect; it starts at the first entry.
     */
    private int select = 0;
    private AccountAdater accountAdater;

    private ImageView last_icon;
    private TextView last_playerid;
    private TextView last_loginstatus;
    private TextView last_Logintips;

    private ImageView moreicon;
    private RelativeLayout accountLastlayout, unifylogin_accounts_empty;
    private ImageView backButton;

    /**
     * Adapter over the shared account list; each row repeats the summary row's rules for name,
     * icon, time and tip, and adds a delete button.
     */
    public class AccountAdater extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<UnifyLoginResult> mData;


        public AccountAdater(Context context, List<UnifyLoginResult> data) {
            mLayoutInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // A new row inflates the landscape or portrait item layout and scales the delete icon
            // to a 10dp square once; a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                if (isLandscape()) {
                    view = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item_land"), parent, false);
                } else {
                    view = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item"), parent, false);
                }
                holder.icon = (ImageView) view.findViewById(resourceTools.getid("unifylogin_accounts_item_icon"));
                holder.playerid = (TextView) view.findViewById(resourceTools.getid("unifylogin_accounts_item_playerid"));
                holder.loginstatus = (TextView) view.findViewById(resourceTools.getid("unifylogin_accounts_item_loginstatus"));
                holder.Logintips = (TextView) view.findViewById(resourceTools.getid("unifylogin_accounts_item_logintips"));
                holder.deleteIcon = (ImageView) view.findViewById(resourceTools.getid("unifylogin_accounts_item_delete"));
                Bitmap iconBitmap = BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable("unifylogin_login_ic_close"));
                holder.deleteIcon.setImageBitmap(BitmapUtil.zoomImg(iconBitmap, ContextUtil.dip2px(activity, 10), ContextUtil.dip2px(activity, 10)));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final UnifyLoginResult item = mData.get(position);

            holder.playerid.setText(getUserShowName(item));
            String image = getFaceUrl(item);

            // Tagging the icon with the player id lets a late download check whether this recycled
            // view still shows the same player.
            holder.icon.setTag(item.player.player_id);
            if (!TextUtils.isEmpty(image)) {
                holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
                setNetworkBitmap(holder.icon, image, item.player.player_id);
            } else if (!TextUtils.isEmpty(item.player.phone)) {
                holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_phone"));
            } else {
                holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
            }

            holder.loginstatus.setText(getTime(item.account.last_login_time));

            if (position == 0) {
                holder.Logintips.setVisibility(View.VISIBLE);
            } else {
                holder.Logintips.setVisibility(View.GONE);
            }

            // The listener captures the position from the row's last binding, so the delete acts
            // on whatever entry sits at that index when the button is confirmed.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this confirmation the negative button, labelled with the confirm string,
                    // performs the delete, and the positive button, labelled cancel, only closes
                    // it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    final AlertDialog alertDialog = builder.create();
                    builder.setMessage(activity.getString(resourceTools.getString("unifylogin_accounts_alert_content")));
                    builder.setTitle(resourceTools.getString("unifylogin_accounts_alert_title"));
                    builder.setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ContextUtil.showToast(activity, "删除'" + getUserShowName(mData.get(position)) + "'成功");
                            // Removing from mData also removes the entry from
                            // unifyLoginResultList, because both are the same list.
                            mData.remove(position);
                            // Keeps select on the same account when an earlier row goes; for
                            // example, with select 3, deleting row 1 gives 2. Deleting the
                            // selected row itself resets select to 0.
                            if (select > position) {
                                select--;
                            } else if (select == position) {
                                select = 0;
                            }
                            // Deleting the first entry closes this dialog and restarts login
                            // through toLoginUi; any other deletion redraws the summary row.
                            if (position == 0) {
                                alertDialog.dismiss();
                                toLoginUi();
                            } else {
                                initSelectAccount();
                                // With one account left the list collapses back to the summary row
                                // with the close icon; with more left, the rows are rebound.
                                if (mData.size() == 1) {
                                    moreicon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_close"));
                                    accountLastlayout.setVisibility(View.VISIBLE);
                                    accountsListView.setVisibility(View.GONE);
                                    alertDialog.dismiss();
                                } else {
                                    notifyDataSetChanged();
                                    alertDialog.dismiss();
                                }
                            }
                        }
                    });
                    builder.setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });


            return view;
        }

        /**
         * Follows the same cache-then-download flow as setLastLoginUserIcon, but the finished
         * bitmap is applied only through the tag check below, and only when decoding produced a
         * bitmap.
         */
        public void setNetworkBitmap(final ImageView view, final String imageUrl, final String player_id) {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            final Bitmap imageViewTag = tempImageMap.get(imageUrl);
            if (imageViewTag != null) {
                view.setImageBitmap(BitmapUtil.toRoundBitmap(imageViewTag));
                return;
            }
            Log.i(TAG, "2 下载头像 imageUrl: " + imageUrl);
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        URL url = new URL(imageUrl);
                        URLConnection conn = url.openConnection();
                        InputStream is = conn.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        tempImageMap.put(imageUrl, bitmap);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // 列表项可能已被复用,只在标签仍是该玩家时设置头像
                                if (view.getTag() != null && ((String) view.getTag()).equals(player_id)) {
                                    if (bitmap != null) {
                                        view.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            new Thread(runnable).start();
        }


        class ViewHolder {
            private ImageView icon;
            private TextView playerid;
            private TextView loginstatus;
            private TextView Logintips;
            private ImageView deleteIcon;
        }
    }


    /**
     * 点击按钮事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both back and close only dismiss, which triggers the saveRamData listener set in init.
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {

            this.dismiss();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {

            this.dismiss();
        } else if (id == resourceTools.getid("unifylogin_accounts_item_more_last")) {
            Log.d(TAG, " onClick : more size:" + unifyLoginResultList.size());
            // With at most one account the more button acts as delete: confirming removes entry 0
            // and returns to the login UI. With more accounts it expands the list and sets the
            // more icon.
            if (unifyLoginResultList.size() <= 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final AlertDialog alertDialog = builder.create();
                builder.setMessage(activity.getString(resourceTools.getString("unifylogin_accounts_alert_content")));
                builder.setTitle(resourceTools.getString("unifylogin_accounts_alert_title"));
                builder.setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unifyLoginResultList.remove(0);
                        toLoginUi();
                        alertDialog.dismiss();
                    }
                });
                builder.setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                builder.show();
            } else {
                moreicon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_more"));
                accountLastlayout.setVisibility(View.GONE);
                accountsListView.setVisibility(View.VISIBLE);
            }


        } else if (id == resourceTools.getid("unifylogin_accounts_last")) {
            Log.d(TAG, " onClick : row size:" + unifyLoginResultList.size());
            // The summary row expands the list only when there is more than one account to choose
            // from.
            if (unifyLoginResultList.size() > 1) {
                moreicon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_more"));
                accountLastlayout.setVisibility(View.GONE);
                accountsListView.setVisibility(View.VISIBLE);
            }
        } else if (id == resourceTools.getid("unifylogin_accounts_login")) {
            LoginBySelect();
        } else if (id == resourceTools.getid("unifylogin_accounts_createnew")) {
            // The listener keeps InternalUnifyLoginListener's forwarding through super, then
            // closes every dialog through UnifyLoginDialogManger.
            new UnifyLoginDialog(activity, true, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    super.loginSuccess(userInfo);
                    UnifyLoginDialogManger.closeAlldialog();
                }
            }).show();
        }
    }

    /**
     * The display name is the phone passed through JoUtils.handlerPhoneNumber when a phone exists,
     * else the nickname, else strWanjia followed by player_id.
     */
    public String getUserShowName(UnifyLoginResult item) {
        String playerId = "";
        if (!TextUtils.isEmpty(item.player.phone)) {
            playerId = JoUtils.handlerPhoneNumber(item.player.phone);
        } else if (!TextUtils.isEmpty(item.player.nickname)) {
            playerId = item.player.nickname;
        } else {
            playerId = strWanjia + item.player.player_id;
        }
        return playerId;
    }

    /**
     * A null image gives "", which callers treat as no face. QQ and WeChat URLs are rewritten to a
     * smaller size suffix and other URLs are used as is; login_type is compared here with the enum
     * constant names.
     */
    private String getFaceUrl(UnifyLoginResult item) {
        String imageurl = null;
        if (item.player.image == null) {
            return "";
        } else if (item.player.login_type.equals(LoginType.Hqq.name())) {
            imageurl = getQQImageUrl(item.player.image);
        } else if (item.player.login_type.equals(LoginType.Hwx.name())) {
            imageurl = getWXImageUrl(item.player.image);
        } else {
            imageurl = item.player.image;
        }
        return imageurl;
    }

    /**
     * For example ".../abc/100" becomes ".../abc/40"; any other ending, "/40" included, comes back
     * unchanged.
     */
    private String getQQImageUrl(String image) {
        String ssss = image;
        if (ssss.endsWith("/100")) {
            ssss = ssss.substring(0, ssss.lastIndexOf("/100")) + "/40";
        } else if (ssss.endsWith("/40")) {

        }
        return ssss;
    }

    /**
     * For example ".../abc/132" becomes ".../abc/46"; any other ending comes back unchanged.
     */
    private String getWXImageUrl(String image) {
        String ssss = image;
        if (ssss.endsWith("/132")) {
            ssss = ssss.substring(0, ssss.lastIndexOf("/132")) + "/46";
        } else if (ssss.endsWith("/46")) {

        }
        return ssss;
    }

    /**
     * Dismisses first, then calls UnifyLoginApi.login with the arguments 3 and null.
     */
    private void toLoginUi() {
        AccountsDialog.this.dismiss();
        UnifyLoginApi.login(activity, 3, null);
    }

    /**
     * Needs select to lie inside the list; if it does not, only the list rows are refreshed. QQ
     * and WeChat entries restart the matching third-party login and close the dialog, and every
     * other type reuses the saved token pair.
     */
    private void LoginBySelect() {
        if ((unifyLoginResultList != null) && (unifyLoginResultList.size() > select)) {
            UnifyLoginResult result = unifyLoginResultList.get(select);
            String login_type = result.player.login_type;
            int type = result.getLoginType();
            Log.d(TAG, " LoginBySelect:  select:" + select + " login_type:" + login_type);
            if (type == LoginType.Hqq.getValue()) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>(1);
                hashMap.put("type", "qq");
                UnifyLoginApi.loginWithThirdParty(activity, hashMap);
                dismiss();
            } else if (type == LoginType.Hwx.getValue()) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>(1);
                hashMap.put("type", "wechat");
                UnifyLoginApi.loginWithThirdParty(activity, hashMap);
                dismiss();
            } else {
                // The account's token and secret go into UnifyLoginCache and through saveToken
                // before verifyCredentials is called; the failure path reads the access token back
                // from the cache to find this account.
                UnifyLoginCache.get().setAccessToken(result.token_key);
                UnifyLoginCache.get().setTokenSecret(result.tokenSecret);
                UnifyLoginRequest.saveToken(result.getLoginType(), result.token_key, result.tokenSecret);
                LoadingDialogUtil.getInstance().showLoadingBar(activity);
                UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // Success reports the UserInfo built by UserInfo.createUserInfo, not the
                        // stored account entry, and then closes this dialog.
                        CallBackManager.getInstance().getLoginListener().loginSuccess(UserInfo.createUserInfo());
                        AccountsDialog.this.dismiss();
                    }

                    @Override
                    public void onFail(int code, Object result) {
                        // A failure message ending in " 401" removes the account whose token was
                        // just cached, clears the token, resets select to 0 and redraws both
                        // views. Any other failure only shows a generic toast and keeps the
                        // account.
                        if (result.toString().endsWith(" 401")) {
                            LocalAccounts.getInstance().removeByToken(UnifyLoginCache.get().getAccessToken());
                            UnifyLoginApi.clearToken(activity);
                            select = 0;
                            accountAdater.notifyDataSetChanged();
                            initSelectAccount();
                            Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                        // The loading bar is closed on both failure branches, after the UI
                        // changes.
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                    }
                });
            }
        } else {
            accountAdater.notifyDataSetChanged();
        }
    }

    /**
     * Formatting of last_login_time is left entirely to DateFomatTools.getStringByTime, for both
     * the summary row and the list rows.
     */
    public String getTime(long tiempo) {
        String tim = DateFomatTools.getStringByTime(tiempo);
        return tim;
    }
}
