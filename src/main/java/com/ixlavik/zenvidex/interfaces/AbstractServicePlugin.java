/*
 * Base class for service plugins that meets ServicePluginInterface in two ways. Version,
 * description, invoke, application context, toast and loading-bar calls pass straight to the
 * Plugin superclass, and their results come back unchanged. Download, push, game-log, ad-analysis
 * and payment-recording calls have empty bodies. Those calls are accepted and discarded unless a
 * subclass overrides them.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.zenvidex.base.plugin.Plugin;

/**
 * 接口抽象类
 */
public abstract class AbstractServicePlugin extends Plugin implements ServicePluginInterface {
    
    @Override
    public String getVersion() {
        return super.getVersion();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    /**
     * The method name, parameter types and arguments go to Plugin.invoke unchanged, and its return
     * value is handed back as is.
     */
    @Override
    public Object invoke(String methodName, Class<?>[] paramsType, Object[] params) {
        return super.invoke(methodName, paramsType, params);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void makeToast(CharSequence text) {
        super.makeToast(text);
    }

    @Override
    public void showLoadingBar(Activity activity) {
        super.showLoadingBar(activity);
    }

    @Override
    public void closeLoadingBar() {
        super.closeLoadingBar();
    }

    /**
     * The listener is not stored, so this class never sends it any download events.
     */
    @Override
    public void registerDownloadListener(DownloadListener listener) {
    }

    /**
     * Both download overloads ignore all of their arguments: no file is fetched, no MD5 is checked
     * and no listener is told.
     */
    @Override
    public void download(String url, String fileName,
            String filePath, int downloadId, String extra, int networkType, String MD5Code) {
    }

    @Override
    public void download(String url, String fileName,
            String filePath, int downloadId, String MD5Code,
            String markId) {
        
    }

    /**
     * Push data is dropped whatever its type, sequence id or token.
     */
    @Override
    public void push(int pushType, String seqId, String jsonStr, String distract, String token) {
        
    }

    @Override
    public void updateGameLog(String jsonStr, String house_no, String playerId, String pluginPlayerID) {
        
    }

    @Override
    public void adAnalysis(int type, String adId) {
        
    }


    @Override
    public void adAnalysis(int type, String adId, String message) {

    }

    @Override
    public void recordPayment(String newUuid, String payUtid) {
        
    }


}
