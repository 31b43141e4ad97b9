/*
 * Runs one attempt to load the copied compat APK through a DexClassLoader on its own thread, then
 * reflectively calls its static checkProducts method with the debug flag, the context and the
 * shared list. On success it sets the syncer's compatLoaded flag, which the syncer's retry loop
 * polls after each sleep. Any exception is caught and only logged, so the flag stays false and the
 * loop tries again.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

final class CompatLoaderThread extends Thread {

	final ItemsSyncer parent;
	final Context context;
	final File compatDir;
	final ArrayList products;

	CompatLoaderThread(ItemsSyncer parent, Context context, File compatDir,
			ArrayList products) {
		super();
		this.parent = parent;
		this.context = context;
		this.compatDir = compatDir;
		this.products = products;
	}

	@Override
	public final void run() {
		// Reads the attempt counter only for log messages; the syncer increments it after each
		// wait.
		int tryTimes = parent.tryTimes;
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d("ItemsSyncer", "begin to load---try times = " + tryTimes);
		}
		try {
			// The path resolves the same private file the syncer copies from assets, and the
			// optimized dex output goes into compatDir.
			DexClassLoader loader = new DexClassLoader(context.getFileStreamPath(
					"p_compat.apk").getPath(), compatDir.getPath(), null, context.getClassLoader());
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("ItemsSyncer",
						"end loading, but we dont known whether is ok---try times = "
								+ tryTimes);
			}
			Class compatClazz = loader
					.loadClass("com.talvetro.gamecenter.resource.ProductCompat");
			Method checker = compatClazz
					.getDeclaredMethod("checkProducts", boolean.class, Context.class,
							ArrayList.class);
			checker.invoke(null, SkynetConfig.DEBUG_VERSION, context, products);
			// Set only after invoke returns normally, so a throwing checkProducts leaves the flag
			// false and the syncer starts another round.
			parent.compatLoaded = true;
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("ItemsSyncer", "p_compat apk loaded successfully");
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("ItemsSyncer",
						"p_compat apk loaded failed, probably timeout---try times = "
								+ tryTimes);
				Log.w("ItemsSyncer", "p_compat apk load error, msg = "
						+ e.getMessage());
			}
		}
	}
}
