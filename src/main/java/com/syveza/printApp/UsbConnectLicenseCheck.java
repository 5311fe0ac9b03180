/*
 * Once billing is done, hands its incoming intent to UsbConnectActivity with FORWARD_RESULT, so
 * that activity answers this one's caller, then finishes.
 */
package com.syveza.printApp;

import android.content.Intent;

import com.syveza.printApp.inAppBillingActivity.InAppBillingActivity;
import com.syveza.printApp.usb.UsbConnectActivity;

public class UsbConnectLicenseCheck extends InAppBillingActivity {
	@Override
	protected final void onBillingDone() {
		Intent intent = new Intent(getIntent());
		intent.setClass(this, UsbConnectActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}
};
