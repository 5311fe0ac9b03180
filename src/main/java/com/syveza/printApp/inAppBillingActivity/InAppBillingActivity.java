/*
 * Runs a purchase flow whose end is decided by the subclass through onBillingDone. onCreate may
 * show the splash layout and attaches a headless BillingFragment that is kept across configuration
 * changes and owns a BillingHandler. Each onResume posts MESSAGE_ON_RESUME to that handler, and
 * processing it calls startBilling, which hands the handler to BrandingFacade.show at most once
 * per activity object. Replies arrive as IAB_MESSAGE messages whose arg1 chooses onBillingDone,
 * another start attempt or finish.
 */
package com.syveza.printApp.inAppBillingActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;

import com.syveza.printApp.R;
import com.syveza.printApp.SplashScreen;

import unnamed.BrandingFacade;
import unnamed.PrinterExtras;
import unnamed.PrintApplication;
import unnamed.ProgressStyleDialog;
import unnamed.PausableHandler;

/**
 * Abstract activity to handle purchasing of product.
 * this activity will (optionally) show a splash screen and then process
 * the in-app billing flow.
 */
public abstract class InAppBillingActivity extends ActionBarActivity {
    /**
     * Used as Message.what for every billing message; the BillingHandler codes travel in arg1, and
     * process ignores any other what value.
     */
    static final int IAB_MESSAGE = 4804161;
    private static final int SPLASH_REQUEST_CODE = 19523;

    /**
     * Set by the first startBilling call, so later resume or retry messages do not show the
     * billing flow again from this activity object.
     */
    private boolean launched;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PrintApplication fr = PrintApplication.getInstance(this);

        final Intent startIntent = getIntent();
        final PrinterExtras extrasHolder = new PrinterExtras(startIntent);

        // The splash shows only when the intent carries no printer bytes and the application has
        // not yet recorded splashShown; an intent with printer bytes skips it whatever the flag
        // says.
        boolean showSplash = !extrasHolder.hasPrinterBytes();
        if(showSplash) {
            showSplash = !fr.splashShown;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        final FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag first reuses the retained one after recreation, so only
        // one BillingHandler exists and its pending messages are kept.
        final BillingFragment f = (BillingFragment) fm.findFragmentByTag("IABActivity");
        if (f == null) {
            final Fragment toAdd = new BillingFragment();
            fm.beginTransaction().add(toAdd, "IABActivity").commit();
        }

        if(showSplash) {
            final ActionBar supportBar = getSupportActionBar();
            if(supportBar != null) {
                supportBar.hide();
            }
            setContentView(R.layout.splash);
        }
    }

    @Override public void onResume() {
        super.onResume();

        final FragmentManager fm = getSupportFragmentManager();
        final BillingFragment f = (BillingFragment) fm.findFragmentByTag("IABActivity");

        //if the fragment was cleared, don't raise the event.
        if (f != null) {
            // Sent on every resume with arg2 0; startBilling turns the repeats into no-ops once
            // launched is set.
            final Message msg = f.handler.obtainMessage(IAB_MESSAGE, BillingHandler.MESSAGE_ON_RESUME, 0);
            f.handler.sendMessage(msg);
        }
    }

    /*
    * Results not consumed by the billing helper are passed on to the splash screen.
    */
    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // BrandingFacade gets the first chance at every result, and only results it does not take
        // go on to the splash check.
        if (!BrandingFacade.onActivityResult(requestCode, resultCode, data)) {
            if(requestCode == SPLASH_REQUEST_CODE) {
                SplashScreen.finishWithResult(this, resultCode, data);
            }
        }
    }

    //swallow the menu key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    static final class BillingHandler extends PausableHandler {
        static final int MESSAGE_BILLING_DONE = 1;
        static final int MESSAGE_BILLING_CANCELED = 2;
        static final int MESSAGE_ON_RESUME = 3;
        static final int MESSAGE_RETRY_BILLING = 4;

        private InAppBillingActivity activity;

        public final void setActivity(final InAppBillingActivity value) {
            activity = value;
        }

        @Override public final boolean shouldQueue(Message msg) {
            return true;
        }

        /**
         * Every message, whatever its what, first dismisses the progress dialog; the activity must
         * already be bound through setActivity.
         */
        @Override public final void process(final Message msg) {
            activity.dismissProgressDialog();

            switch(msg.what) {
                case IAB_MESSAGE: {
                    final int messageType = msg.arg1;
                    switch(messageType) {
                        case MESSAGE_BILLING_DONE:
                            activity.onBillingDone();
                            break;
                        // A cancel ends the same way as a completed purchase, so a subclass cannot
                        // tell the two apart through onBillingDone.
                        case MESSAGE_BILLING_CANCELED:
                            activity.onBillingDone();
                            break;
                        case MESSAGE_ON_RESUME:
                            activity.startBilling(this);
                            break;
                        case MESSAGE_RETRY_BILLING:
                            activity.startBilling(this);
                            break;
                        // An unknown arg1 closes the activity without calling onBillingDone.
                        default:
                            activity.finish();
                            break;
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    public static final class BillingFragment extends Fragment {
        public final BillingHandler handler = new BillingHandler();

        @Override public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeping the instance across configuration changes keeps the handler and its pending
            // messages alive while the activity is recreated.
            setRetainInstance(true);
        }

        @Override public final void onResume() {
            super.onResume();

            // Points the surviving handler at the newly created activity before the handler is
            // resumed.
            handler.setActivity((InAppBillingActivity) getActivity());
            handler.resume();
        }

        @Override public final void onPause() {
            handler.pause();

            super.onPause();
        }

        @Override public final void onDestroy() {
            // Clearing the reference stops the handler holding on to an activity that is going
            // away.
            handler.setActivity(null);

            super.onDestroy();
        }
    }

    //Called when the billing flow is done or canceled
    protected abstract void onBillingDone();

    private void dismissProgressDialog() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // Only a dialog added under the tag progressDialog is looked up; nothing happens when
            // it is absent or already hidden.
            final ProgressStyleDialog dialog = (ProgressStyleDialog) fm.findFragmentByTag("progressDialog");
            if (dialog != null) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    //Starts the billing flow, only once.
    private void startBilling(final BillingHandler handler) {
        if(!launched) {
            launched = true;
            BrandingFacade.show(this, handler);
        }
    }
}
