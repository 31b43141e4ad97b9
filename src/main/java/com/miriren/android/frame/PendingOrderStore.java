package com.miriren.android.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.db.DatabaseHandler;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.interfaces.PaymentInterface;
import com.zalrivio.lib.utils.ConfigLog;
import com.zalrivio.lib.utils.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 待确认订单记录
 */
public final class PendingOrderStore {
    // Encrypts the column values stored in p_orders_to_c
    static final ConfigLog cipher = new ConfigLog("YOUR_CIPHER_KEY");
    /**
     * Same tag the uploader and SuccessHandler$1 log under, so pending-order logging filters
     * together.
     */
    private static final String LOG_TAG = "SuccessHandler";

    /**
     * Creates a server order only when the chosen method has needCreateOrderAfterPaid set and the
     * payment interface reports no earlier payment.
     */
    @SuppressWarnings("unchecked")
    public static void submitOrderIfUnpaid(Bundle paramBundle, PaymentInterface paymentInterface) {
        int position = paramBundle.getInt("method");
        // "method" is a position passed to getMethod; getInt returns 0 when the key is absent.
        boolean needCreateOrder = PaymentPlugin.getInstance().getMethod(position).needCreateOrderAfterPaid;
        if (needCreateOrder && !paymentInterface.hasAlreadyPaid())
            submitOrder(paramBundle);
    }

    @SuppressWarnings("unchecked")
    private static void submitOrder(Bundle paramBundle) {
        PaymentPlugin plugin = PaymentPlugin.getInstance();
        int method = paramBundle.getInt("method");
        int orderType = paramBundle.getInt("order_type");
        float price = paramBundle.getFloat("price");
        Bundle extras = paramBundle.getBundle("order_details");
        Context ctx = plugin.getApplicationContext();
        boolean isOnline = ContextUtil.isServerReachable(ctx);
        // Copies the extras bundle into a map for sending or JSON serialization; a missing
        // "order_details" bundle throws here.
        HashMap hashMap = new HashMap();
        for (String str : extras.keySet())
            hashMap.put(str, extras.get(str));
        // Offline, the order is queued in p_orders_to_c with every column encrypted for
        // uploadPendingOrders to send later; failed online attempts are queued the same way by
        // SuccessHandler$1.
        if (isOnline) {
            OrderCreator.getInstance();
            OrderCreator.createPayment(method, orderType, price, hashMap, true, new SuccessHandler$1(plugin, method, orderType, price, hashMap));
        } else {
            DatabaseHandler handler = plugin.getHandler();

            ContentValues values = new ContentValues();
            values.put("method", cipher.encrypt(String.valueOf(method)));
            values.put("type", cipher.encrypt(String.valueOf(orderType)));
            values.put("price", cipher.encrypt(String.valueOf(price)));
            // Extras are stored as one JSON string; loadPendingOrders flattens them back into the
            // row map.
            values.put("extras", cipher.encrypt(new JSONObject(hashMap).toString()));
            handler.insert("p_orders_to_c", values);
        }
    }

    /**
     * Reads every queued row into a string map of decrypted columns. A failure mid-read returns
     * the rows read so far; bad extras JSON keeps the row without its extras.
     */
    private static ArrayList<HashMap<String, String>> loadPendingOrders(DatabaseHandler dbHandler) {
        ArrayList<HashMap<String, String>> ret = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        try {
            try {
                cursor = dbHandler.query("SELECT * FROM p_orders_to_c", (String[]) null);
                while (cursor.moveToNext()) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow("_id")) + "");

                    String method = cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("method")));
                    item.put("method", method);
                    String type = cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    item.put("type", type);

                    String price = cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("price")));
                    item.put("price", price);
                    String extras = cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("extras")));
                    if (!TextUtils.isEmpty(extras)) {
                        try {
                            JSONObject jsonOb = new JSONObject(extras);
                            Iterator<String> iterator = jsonOb.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                // Column values win over same-named extras keys, so an extra
                                // called "price" or "_id" cannot replace the stored one.
                                if (!item.containsKey(key))
                                    item.put(key, jsonOb.getString(key));
                            }
                        } catch (Exception e) {
                            if (SkynetConfig.DEBUG_VERSION)
                                e.printStackTrace();
                        }
                    }
                    ret.add(item);
                }
            } catch (Exception e) {
                if (SkynetConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * Does nothing when the table is empty; otherwise uploads on the shared thread pool, keeping
     * the blocking requests off the caller's thread.
     */
    public static void uploadPendingOrders(DatabaseHandler dbHandler, Context context) {
        ArrayList<HashMap<String, String>> ret = loadPendingOrders(dbHandler);
        if (ret.size() <= 0)
            return;
        RequestExecutor.getThreadPoolExecutor().execute(new PendingOrderUploader(ret, context));
    }

    /**
     * Returns true only when a row was removed; any exception gives false. orderId is the "_id"
     * string that loadPendingOrders produces.
     */
    static boolean deletePendingOrder(String orderId) {
        try {
            DatabaseHandler dbHandler = PaymentPlugin.getInstance().getHandler();
            if (dbHandler.delete("p_orders_to_c", "_id = " + orderId, null) > 0L)
                return true;
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION)
                e.printStackTrace();
        }
        return false;
    }

}
