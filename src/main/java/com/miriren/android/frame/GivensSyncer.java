/*
 * Keeps a locally cached, encrypted record of gift offers tied to purchasable products, and
 * answers which gift items a product should grant. The constructor loads the saved record, then
 * either hands a GivensCheckTask to the shared thread pool or, when a check was recorded less than
 * a day ago, marks the record ready at once. While syncState is pending, getGivensListForProduct
 * is queued in deferredCalls, and onGivensReady replays it. Purchases flip per-entry flags and
 * re-save the record, and every query answers with a JSON array string, "[]" when nothing applies.
 */
package com.miriren.android.frame;

import static com.zalrivio.lib.config.SkynetConfig.DEBUG_VERSION;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.zalrivio.lib.internal.DeferredCalls;
import com.zalrivio.lib.internal.PluginListener;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.ConfigLog;
import com.miriren.android.frame.bean.Givens;
import com.miriren.android.frame.bean.Givens.Given;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GivensSyncer implements PluginListener {
    private static final String LOG_TAG = "GivensSyncer";
    private static final String EMPTY_LIST = "[]";
    /**
     * ConfigLog gets this same key for encrypting in saveGivens and decrypting in loadSavedGivens,
     * so both must keep using it or earlier saved data cannot be read back.
     */
    private static final String CRYPTO_KEY = new StringBuilder().append("0").append("p").append('1').append("g").append("i").append("v").append('@').append("n").toString();
    Givens givens;
    private Context context;
    /**
     * Cleared only after one query finds the record unexpired, so later queries skip the expiry
     * test for the life of this object.
     */
    private boolean expiryPending = true;
    private DeferredCalls deferredCalls;
    /**
     * Only onGivensReady moves 0 to 1; any other value makes getGivensListForProduct report
     * unavailability and reset to 0.
     */
    int syncState = 0; // 0 pending, 1 ready, otherwise not available

    GivensSyncer(Context context) {
        this.context = context;
        deferredCalls = new DeferredCalls();
        // The saved record is loaded before any background check starts, so queries have data even
        // while a check runs.
        refreshGivens();
    }

    private void refreshGivens() {
        givens = loadSavedGivens();
        final SharedPreferences preferences = context.getSharedPreferences("ixlavik",
                Context.MODE_PRIVATE);
        long lastCheck = preferences.getLong("last_givens_check_t", -1);
        long now = System.currentTimeMillis();
        long interval = now - lastCheck;
        // A lastCheck of -1 means no check was ever stored; a day is 86,400,000 ms, so a check
        // stored 1,000 ms ago gives an interval of 1,000 and skips the task.
        if ((lastCheck == -1 || interval >= 24 * 60 * 60 * 1000)) {
            // The task gets this syncer and the same preferences, and its work runs on a pool
            // thread rather than the caller's.
            RequestExecutor.getThreadPoolExecutor().execute(new GivensCheckTask(this, preferences));
        } else {
            if (DEBUG_VERSION) {
                Log.i(LOG_TAG, "givens checked in less than a day");
            }

            // With a recent check the saved record is used as is.
            onGivensReady();

        }
    }

    final void onGivensReady() {
        // Only a pending state becomes ready; deferred calls run whatever the state.
        if (syncState == 0) syncState = 1;
        deferredCalls.runPending();
    }

    /**
     * Records are compared by id only: 3 means no usable old record, 2 a different id, 1 the same
     * id. Old id "a" and new id "a" give flag 1, so a changed list under the same id is neither
     * kept nor saved.
     */
    private void saveIfChanged(Givens oldGps, Givens newGps, String givensStr) {
        if (newGps == null || newGps.id == null) {
            Log.w(LOG_TAG, "new gps is null or empty");
            return;
        }
        int flag;
        if (oldGps == null || oldGps.id == null) {
            flag = 3;
        } else if (oldGps.id.equals(newGps.id)) {
            flag = 1;
        } else {
            flag = 2;
        }

        if (flag == 1) {
            if (DEBUG_VERSION) {
                Log.i(LOG_TAG, "the same favor, ignore saving");
            }
            return;
        }

        if (DEBUG_VERSION) {
            Log.i(LOG_TAG, "save or update favor, flag=" + flag);
        }

        // The in-memory record is replaced first, then the caller's raw string is persisted, not a
        // re-serialization of newGps.
        givens = newGps;
        saveGivens(givensStr);
    }

    final void saveGivens(String givensStr) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ConfigLog log = new ConfigLog(CRYPTO_KEY);
        String givensSaved = log.encrypt(givensStr);
        // commit writes synchronously before returning.
        preferences.edit().putString("p_givens", givensSaved).commit();
    }

    private Givens loadSavedGivens() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String givensSaved = preferences.getString("p_givens", null);
        ConfigLog log = new ConfigLog(CRYPTO_KEY);
        // A null decrypt result or unparseable JSON both lead to null, which callers treat as no
        // record.
        String givensStr = log.decrypt(givensSaved);
        if (givensStr == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            Givens loaded = gson.fromJson(givensStr, Givens.class);
            return loaded;
        } catch (Exception e) {
            // Ignore and just return null to the caller.
        }
        return null;
    }

    /**
     * Only the first entry whose product_identifier matches is considered; it is marked once and
     * the method returns, so later duplicates stay untouched. It shares this object's lock with
     * getGivensForProduct.
     */
    public synchronized void onProductPurchased(String pid) {
        final Givens gps = givens;
        if (gps == null) return;

        final ArrayList<Givens.Given> list = gps.list;
        if (list == null) return;

        for (Givens.Given given : list) {
            if (given != null && given.product_identifier != null) {
                if (given.product_identifier.equals(pid)) {
                    if (!given.purchased) {
                        given.purchased = true;
                        if (DEBUG_VERSION) {
                            Log.i(LOG_TAG, "new item purchased, idf=" + given.product_identifier);
                        }
                        // The whole record is re-serialized so the saved purchased flags match
                        // memory.
                        saveGivens(new Gson().toJson(gps));
                    } else {
                        if (DEBUG_VERSION) {
                            Log.i(LOG_TAG, "purchased once");
                        }
                    }
                    return;
                }
            }
        }
    }

    public String getGivensId() {
        return givens != null ? givens.id : null;
    }

    public synchronized String getGivensForProduct(String pid) {
        if (givens == null) {
            if (DEBUG_VERSION) Log.w(LOG_TAG, "no given products");
            return EMPTY_LIST;
        }

        // expired is compared against currentTimeMillis, so it holds epoch milliseconds.
        if (expiryPending) {
            //Verify this hasn't expired.
            if (givens.expired < System.currentTimeMillis()) {
                //give someone a warning that this has expired.
                if (DEBUG_VERSION) Log.w(LOG_TAG, "givens expired");
                return EMPTY_LIST;
            }
            expiryPending = false;
        }

        ArrayList<Given> givenList = givens.list;
        if (givenList == null) {
            if (DEBUG_VERSION) Log.i(LOG_TAG, "givens list is null");
            return EMPTY_LIST;
        }

        final int sz = givenList.size();
        if (sz == 0) {
            if (DEBUG_VERSION) Log.i(LOG_TAG, "givens list.size() is 0");
            return EMPTY_LIST;
        }

        Given target = null;
        boolean anyPurchased = false;
        // The last matching entry becomes target, while anyPurchased looks at every entry in the
        // list.
        for (Given item : givenList) {
            if (item == null) continue;
            if (item.product_identifier != null && item.product_identifier.equals(pid)) {
                target = item;
            }
            if (item.purchased) {
                anyPurchased = true;
            }
        }
        // With one_hit 1 a purchase of any entry blocks all gifts: A purchased, query for B gives
        // "[]". Otherwise only the target's own purchased flag matters.
        if (givens.one_hit == 1) { //0:允许多次领取赠品, 1:只允许第一次领取赠品
            //whenever one item got purchased, no more gifts will be sent later.
            if (anyPurchased || target == null) {
                if (DEBUG_VERSION) {
                    Log.i(LOG_TAG, "target not found or one purchased, one_hit=1");
                }
                return EMPTY_LIST;
            }
            final ArrayList<Given.GivenItem> given = target.gift;
            if (given == null || given.size() == 0) {
                return EMPTY_LIST;
            }
            return new Gson().toJson(given);
        } else {
            //give the items to the client.
            if (target == null || target.purchased) {
                if (DEBUG_VERSION) {
                    Log.i(LOG_TAG, "target not found or it has been purchased, one_hit=0");
                }
                return EMPTY_LIST;
            }
            final ArrayList<Given.GivenItem> given = target.gift;
            if (given == null || given.size() == 0) {
                return EMPTY_LIST;
            }
            return new Gson().toJson(given);
        }
    }

    public void getGivensListForProduct(PluginResultHandler handler) {
        if (this.syncState == 0) {
            // Replayed by method name and parameter types, so renaming this method or changing its
            // signature requires updating these values.
            this.deferredCalls.defer(getClass(), this, "getGivensListForProduct", new Class[]{PluginResultHandler.class}, new Object[]{handler});
            return;
        }
        if (this.syncState == 1) {
            JSONArray givenItemArray = new JSONArray();
            PluginResult pluginResult = null;
            try {
                // Each entry is looked up again through getGivensForProduct, giving an array of
                // single-key objects such as [{"p1":[...]},{"p2":[]}].
                for (Given given : this.givens.list) {
                    String gives = getGivensForProduct(given.product_identifier);
                    JSONArray itemArray = new JSONArray(gives);
                    JSONObject itemObject = new JSONObject();
                    itemObject.put(given.product_identifier, itemArray);
                    givenItemArray.put(itemObject);
                }
                pluginResult = new PluginResult(PluginResult.Status.OK, givenItemArray.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
                pluginResult = new PluginResult(PluginResult.Status.ERROR, "");
            }
            if (handler != null) {
                // Delivery goes through PaymentPlugin's post rather than calling the handler
                // directly.
                PaymentPlugin.getInstance().post(new PostGivensResult(this, handler, pluginResult));
            }
            return;

        } else {
            // Going back to pending means the next call is deferred until onGivensReady instead of
            // being refused again.
            this.syncState = 0;
            if (handler != null) {
                PaymentPlugin.getInstance().post(new PostGivensUnavailable(this, handler));
            }
            return;
        }
    }
}
