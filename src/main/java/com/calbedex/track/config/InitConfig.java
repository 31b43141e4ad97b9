/*
 * Parses a JSON string into a mode code and three flags plus a download URL, read in order, so a
 * parse failure leaves that field and all later ones at their defaults.
 */
package com.calbedex.track.config;

import org.json.JSONObject;

/**
 * Bean - pf：模式，debug：是否打印日志
 */
public class InitConfig extends ProguardObject {
	public int pf;
	public boolean debug, sdcard, fake;
	public String down_url;
    
	public InitConfig(String strJson) {
		try {
			JSONObject initObj = new JSONObject(strJson);
			this.pf = initObj.getInt("pf");
			this.debug = initObj.getBoolean("debug");
			this.sdcard = initObj.getBoolean("sdcard");
			this.fake = initObj.getBoolean("fake");
			// optString does not throw when the key is missing, unlike the getters above.
			this.down_url = initObj.optString("down_url");
		} catch (Exception e) {
			if (SDKConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}
}
