package com.syveza.printApp.inAppBillingActivity;

/**
 * Runs the in-app billing flow and finishes when it is done.
 */
public class BuyInAppUpdate extends InAppBillingActivity {
    /**
     * Both the done and the canceled outcomes end here, so the activity closes either way.
     */
    @Override protected final void onBillingDone() {
        finish();
    }
}
