/*
 * Once billing is done, restarts its own incoming intent at SplashScreen for result, with the
 * flags replaced by the read-URI grant alone.
 */
package com.syveza.printApp;

import android.content.Intent;

import com.syveza.printApp.inAppBillingActivity.InAppBillingActivity;

public class SplashScreenLicenseCheck extends InAppBillingActivity {
	@Override
	protected final void onBillingDone() {
		Intent intent = new Intent(getIntent());
		intent.setClass(this, SplashScreen.class);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		startActivityForResult(intent, 19523);
	}
};
