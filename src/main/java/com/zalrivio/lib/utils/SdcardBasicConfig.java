/*
 * Keeps key-value settings in a properties file under the SD card root. The file is loaded once
 * when the singleton is created and written back only by commit or clear. putString and remove
 * change only memory and return the instance so calls can chain. A missing or unreadable file
 * leaves an empty set.
 */
package com.zalrivio.lib.utils;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.internal.ConfigProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SdcardBasicConfig implements ConfigProvider {
	private static final String CONFIG_FILE_NAME = "basic_config.properties";

	/**
	 * Created eagerly at class load, so the file is read once; later outside edits to it are not
	 * seen.
	 */
	private static SdcardBasicConfig INSTANCE = new SdcardBasicConfig();

	public static SdcardBasicConfig newInstance() {
		return INSTANCE;
	}

    private Properties properties;

	private SdcardBasicConfig() {
		try {
            properties = new Properties();
            File pf = new File(SkynetConfig.SDCARD_ROOT_DIR + File.separator + CONFIG_FILE_NAME);
			properties.load(new FileInputStream(pf));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getString(String key) {
		try {
			// An absent key returns null.
			return properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public SdcardBasicConfig putString(String key, String value) {
		try {
			// setProperty throws NullPointerException for a null key or value; it is caught and
			// printed, and the entry stays unchanged.
			properties.setProperty(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return INSTANCE;
	}

	public SdcardBasicConfig remove(String key) {
		try {
			properties.remove(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return INSTANCE;
	}

	public void clear() {
		// Memory is emptied first and then committed, so the file is emptied too.
		properties.clear();
		commit();
	}

	public void commit() {
		try {
            File pf = new File(SkynetConfig.SDCARD_ROOT_DIR + File.separator + CONFIG_FILE_NAME);
			// With append false, the file is replaced by the full in-memory set, so keys removed
			// in memory also disappear from disk.
			FileOutputStream fos = new FileOutputStream(pf, false);
			properties.store(fos, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
