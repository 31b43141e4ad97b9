/*
 * Reads text assets from the app package, caches each by file name and serves key/value
 * configuration parsed from them. The constructor runs once through the getDefault singleton. It
 * first loads pubsky/RSA_config.txt into the RSA map, then uses that map's publicKey entry to
 * decode ids_config.txt into the main config map. Plugin configs are loaded on request by
 * loadPluginConfig and read per file with getPluginConfig. Each getter returns an empty string,
 * not null, for an absent key.
 */
package com.ixlavik.zenvidex.unifylogin.tools.assetloader;

import android.content.Context;
import android.text.TextUtils;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceLoader {

    private static ResourceLoader sLoader;
    /**
     * Lock object for the singleton's one-time creation in getDefault.
     */
    private static final byte[] SYN = new byte[0];

    /**
     * Built once by the static block below and used only as the key argument to Des.decode in the
     * second decoding attempt. Changing any of its steps changes that key.
     */
    private static StringBuilder sKey = new StringBuilder();
    static {
		sKey.append("i");
		sKey.append("xd");
		sKey.delete(1, 2);
		sKey.append("re");
		sKey.append("am");
		sKey.append("s");
		sKey.append("ky");
		sKey.append((int)Math.pow(2, 3)+12);
		sKey.append((int)Math.log(1));
		sKey.append((int)Math.sqrt(81));
		sKey.append("110");
    }
    /**
     * Written only during construction by initSkynetConfig, then read by getConfig.
     */
    private HashMap<String, String> mConfigs;

    /**
     * Caches text by asset name, including "" for assets that failed to open, so failures are not
     * retried.
     */
    private ConcurrentHashMap<String, String> mFileStrings;

    /**
     * Holds one key/value map per asset name given to loadPluginConfig.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mPluginsConfigs;
    
    private HashMap<String,String> mRSAConfigs;

    private Context mAppContext;

    /**
     * Stores the application context, not the caller's context. Once the instance exists, the
     * context passed in later calls is ignored.
     */
    public static ResourceLoader getDefault (Context context) {
        if (sLoader == null) {
            synchronized (SYN) {
                if (sLoader == null) {
                    sLoader = new ResourceLoader(context.getApplicationContext());
                }
            }
        }
        return sLoader;
    }

    private ResourceLoader (Context context) {
        mConfigs = new HashMap<String, String>();
        mFileStrings = new ConcurrentHashMap<String, String>();
        mPluginsConfigs = new ConcurrentHashMap<String, ConcurrentHashMap<String,String>>();
        mRSAConfigs = new HashMap<String, String>();
        mAppContext = context;
        // This order is required because initSkynetConfig reads publicKey from mRSAConfigs.
        initRSAConfig();
        initSkynetConfig();
    }

    @SuppressWarnings("unchecked")
	private void initSkynetConfig () {
        String fileString = null;
        String key = "ids_config.txt";
        fileString = readFile(key);
        // readFile returns "" for a missing asset, in which case no config is loaded.
        if (!fileString.equals("")) {
            // Tries RSA-encrypted, then DES-encrypted, then plain JSON content
            try {
            	JSONArray dataArray = new JSONArray(fileString);
            	// If the RSA config has no publicKey, this is "", key parsing fails and control
            	// passes to the DES attempt.
            	String publicKey = getRSAConfig("publicKey");
            	StringBuffer result = new StringBuffer();
            	int size = dataArray.length();
            	for (int i = 0; i < size; i++) {
            		String temp = dataArray.getString(i);
            		byte[] bodybyte = RSACrypt.decryptByPublicKey(new Base64()
            				.decode(temp), publicKey);
            		// Each chunk is turned into text with the platform default charset.
            		result.append(new String(bodybyte));
            	}
            	// Decoding after the join keeps escapes intact when they span chunk boundaries.
            	String resultStr = URLDecoder.decode(result.toString());
            	JSONObject jsonObject = new JSONObject(resultStr);
            	String configKey = "";
            	for (Iterator<?> it = jsonObject.keys() ; it.hasNext(); ) {
            		configKey = it.next().toString();            			
            		mConfigs.put(configKey, jsonObject.getString(configKey));
            	}				
			} catch (Exception e) {
				try {
					JSONArray dataArray = new JSONArray(fileString);						
					StringBuffer result = new StringBuffer();
					int size = dataArray.length();
					for (int i = 0; i < size; i++) {
						String temp = dataArray.getString(i);
						// Each array element is decoded separately with sKey, and the results are
						// joined in order.
						result.append(Des.decode(sKey.toString(),temp));
					}
					// Unlike the RSA branch, this branch names utf-8 explicitly when URL-decoding.
					String resultStr = URLDecoder.decode(result.toString(), "utf-8");
					JSONObject jsonObject = new JSONObject(resultStr);
            		String configKey = "";
            		for (Iterator<?> it = jsonObject.keys() ; it.hasNext(); ) {
            			configKey = it.next().toString();            			
            			mConfigs.put(configKey, jsonObject.getString(configKey));
            		}
				} catch (Exception e1) {
					try {
						// The last fallback treats the whole file as a plain JSON object. If this
						// also fails, the error is ignored and getConfig returns "" for keys that
						// were never stored.
						JSONObject jsonObject = new JSONObject(fileString);
						String configKey = "";
						 for (Iterator<?> it = jsonObject.keys() ; it.hasNext(); ) {
							 configKey = it.next().toString();            			
							 mConfigs.put(configKey, jsonObject.getString(configKey));
						 }
					} catch (JSONException e2) {
									 
					}
				}				
			}								
        }
    }

    public String getConfig (String key) {
        String value = mConfigs.get(key);
        return (value == null) ? "" : value;
    }

    /**
     * Builds the map lazily, so an empty JSON object, a missing asset or malformed JSON stores
     * nothing. Calling again for the same file replaces its earlier map, parsed from the cached
     * text.
     */
    public void loadPluginConfig (String fileKey) {
        String fileString = readFile(fileKey);
        if (!fileString.equals("")) {
            ConcurrentHashMap<String, String> map = null;
            try {
                JSONObject jsonObject = new JSONObject(fileString);
                String configKey = "";
                for (Iterator<?> it = jsonObject.keys(); it.hasNext();) {
                    if (map == null) {
                        map = new ConcurrentHashMap<String, String>();
                    }
                    configKey = it.next().toString();
                    map.put(configKey, jsonObject.getString(configKey));
                }
                if (map != null) {
                    mPluginsConfigs.put(fileKey, map);
                }
            } catch (JSONException e) {
            }
        }
    }

    public String getPluginConfig (String filePath, String key) {
        ConcurrentHashMap<String, String> map = mPluginsConfigs.get(filePath);
        if (map == null) {
            return "";
        }
        String value = map.get(key);
        return (value == null) ? "" : value;
    }

    /**
     * Synchronized so that two threads reading the same uncached name do not both open the asset.
     * After the first read, a name always returns its cached result.
     */
    public synchronized String readFile (String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String fileString = mFileStrings.get(fileName);
        if (fileString != null)
        {
            return fileString;
        }
        InputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            is = mAppContext.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int count = is.read(buffer);
            out = new ByteArrayOutputStream(1024);
            // read returns -1 at end of stream, which ends the loop.
            while (count > 0) {
                out.write(buffer, 0, count);
                count = is.read(buffer);
            }
            // Converts the bytes using the platform default charset.
            fileString = out.toString();
            mFileStrings.put(fileName, fileString);
        } catch (IOException e) {
            // Caching "" means later calls and the constructor's checks treat a missing asset as
            // empty content.
            mFileStrings.put(fileName, "");
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return fileString;
    }


    /**
     * Fills mRSAConfigs from a flat JSON object. A malformed file leaves the map empty or partly
     * filled, and getRSAConfig then returns "".
     */
    private void initRSAConfig() {
        String fileString = null;
        String key = "pubsky/RSA_config.txt";
        fileString = readFile(key);
        if (!fileString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(fileString);
                String configKey = "";
                for (Iterator<?> it = jsonObject.keys(); it.hasNext();) {
                    configKey = it.next().toString();
                    mRSAConfigs.put(configKey, jsonObject.getString(configKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }  
        }
    }
    
    public String getRSAConfig (String key) {
        String value = mRSAConfigs.get(key);
        return (value == null) ? "" : value;
    }
}
