/*
 * Application subclass that records itself and its version name at process start, starts the
 * shared Wi-Fi Direct controller and prepares an external cache directory, keeping results in
 * static fields. wifiReady becomes true when the controller reports a connection, or at once if
 * start returns false. The connect callback sets the flag and calls notifyAll under the
 * application's lock, so threads waiting on that object can wake.
 */
package com.obvovan.mfc.brprint;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

import unnamed.DebugLog;
import unnamed.WifiDirectController;
import unnamed.WifiDirectController.WifiP2pSession.ConnectionListener;

public class BrPrintApp extends Application {

	@Override
	public void onCreate() {

		instance = this;
		version = getAppVersion();

		if( !controller.start(instance, new ConnectionListener() {
			public void onConnected() {
				synchronized( BrPrintApp.this ) {
					wifiReady = true;
					BrPrintApp.this.notifyAll();
				}
			};
		}) ) {
			wifiReady = true;
		}

		// Get/Create Cache Directory
		try {
			// getExternalCacheDir can return null, for example when external storage is
			// unavailable; the null check below then skips creating the directory.
			cacheDir = getExternalCacheDir();
		} catch( NoSuchMethodError e ) {
			// Platforms without getExternalCacheDir() use the conventional path.
			String dirname = "/Android/data/" + getPackageName() + "/cache";
			cacheDir = new File(Environment.getExternalStorageDirectory(), dirname);
		}

		// Create Cache Directory
		try {
			if( cacheDir != null && !cacheDir.exists() ) {
				cacheDir.mkdirs();
			}
		} catch( SecurityException e ) {
			DebugLog.debug("BrPrintApp", "onCreate@1", e);
		}
	}

	@Override
	public void onTerminate() {
		controller.shutdown();
	}

	private String getAppVersion() {

		PackageManager packageManager = getPackageManager();
		String version = "";
		try {
			// An unknown package leaves the version as the empty string.
			PackageInfo packageInfo = packageManager.getPackageInfo("com.obvovan.mfc.brprint", 0);
			version = packageInfo.versionName;
		} catch( android.content.pm.PackageManager.NameNotFoundException e ) {
		}
		return version;
	}

	private static BrPrintApp instance;
	private static final WifiDirectController controller = new WifiDirectController();

	public static boolean wifiReady = false;

	public static File cacheDir = null;

	private boolean initialized = false;
	private String version = null;
}
