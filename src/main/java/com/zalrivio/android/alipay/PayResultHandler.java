/*
 * Turns an Alipay result posted to AlipayPlugin.payHandler into statistics events and a
 * PluginResult for the plugin's resultHandler. It accepts a map with resultStatus and result
 * entries, or a raw string that AlipayResult parses. It records the status code in the plugin's
 * payParams as third_status_code, then maps 9000 to OK, 6001 to CANCEL and any other code to
 * ERROR. fromEwallet chooses between two sets of events.
 */
package com.zalrivio.android.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

final class PayResultHandler extends Handler {

    final AlipayPlugin plugin;

    PayResultHandler(AlipayPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void handleMessage(Message msg) {
        Object obj = msg.obj;
        String tmpResult = null;
        String resultStatus = null;
        // Any other obj type, or an empty string, leaves resultStatus null, which falls to the
        // failure branch where doCallBack sends nothing.
        if (obj != null && obj instanceof Map) {
            HashMap<String, String> data = (HashMap<String, String>) obj;
            resultStatus = data.get("resultStatus");
            tmpResult = data.get("result");
        } else if (obj != null && obj instanceof String) {
            String rawResult = (String) obj;
            if (!TextUtils.isEmpty(rawResult)) {
                AlipayResult alipayResult = new AlipayResult(rawResult);
                resultStatus = alipayResult.resultStatus;
                tmpResult = alipayResult.result;
            }
        }
        LogUtil.d("AlipayPlugin", "===>handler result=" + tmpResult);

        if (plugin.payParams != null) {
            // Stored before the switch, so every message records its code, including null.
            plugin.payParams.put("third_status_code", resultStatus);
        }
        switch (msg.what) {
            case 1: {
                if ("9000".equals(resultStatus)) {
                    if(plugin.fromEwallet){
                        Count.onActionReportEventOne(plugin.payId,Count.DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_SUCCESS,plugin.methodId);
                    }else{
                        Count.onActionReportEventOne(plugin.payId, Count.DSKY_SDK_ALIPAY_SUCCESS, plugin.methodId);
                    }
                    JsonObject resultJO = new JsonObject();
                    //附带上支付成功的价格信息
                    try{
                        if(!TextUtils.isEmpty(tmpResult)){
                        	/*
                        	 * 订单信息+ ...&total_fee="xx.xx"&...
                        	 * */
                            int n = tmpResult.indexOf("total_fee=\"");
                            // Extracts the quoted total_fee. For ...&total_fee="6.00"&..., n moves
                            // past the opening quote, e finds the closing one, and custom_params
                            // becomes the JSON string {"total_fee":6.0} rather than a nested
                            // object. A match at index 0 or an empty value is skipped, and a parse
                            // error is caught.
                            if(n > 0){
                            	n += "total_fee=\"".length();
                                String tmpstr = tmpResult.substring(n);
                                int e =tmpstr.indexOf("\"");
                                if(e > 0){
                                	tmpstr = tmpstr.substring(0,e);
                                	Float usdPrice = Float.parseFloat(tmpstr);
                                	Map<String, Object> params  = new HashMap<String, Object>();
                                	params.put("total_fee", usdPrice);
                                	Gson gson = new Gson();
                                	resultJO.addProperty("custom_params", gson.toJson(params));
                                }
                            }
                        }
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                    if (plugin.resultHandler != null) {
                        LogUtil.d("AlipayPlugin","alipay success onHandlePluginResult");
                        // Sent for every 9000 status, even when custom_params could not be added.
                        PluginResult result = new PluginResult(Status.OK, resultJO);
                        plugin.resultHandler.onHandlePluginResult(result);
                    }
                    LogUtil.d("AlipayPlugin", "===>pay ResultStatus = 9000 &&  isSignOk");

                } else if ("6001".equals(resultStatus)) {
                    if(plugin.fromEwallet){
                        Count.onActionReportEventOne(plugin.payId, Count.DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_CANCEL, plugin.methodId);
                    }else{
                        Count.onActionReportEventOne(plugin.payId, Count.DSKY_SDK_ALIPAY_CANCEL, plugin.methodId);
                    }
                    plugin.doCallBack(Status.CANCEL, resultStatus);
                    LogUtil.d("AlipayPlugin", "===>pay ResultStatus = 6001");
                } else {
                    if(plugin.fromEwallet){
                        Count.onActionReportEventOne(plugin.payId, Count.DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_FAILED,plugin.methodId);
                    }else{
                        Count.onActionReportEventOne(plugin.payId, Count.DSKY_SDK_ALIPAY_FAILED, plugin.methodId);
                    }
                    plugin.doCallBack(Status.ERROR, resultStatus);
                    LogUtil.d("AlipayPlugin", "===>pay ResultStatus other = " + resultStatus);
                }
                break;
            }
            default:
                break;
        }
    }
}
