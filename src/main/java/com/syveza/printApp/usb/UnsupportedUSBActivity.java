/*
 * Takes a USB printer that needs checking before it is added. The first creation builds an
 * UnsupportedUsbState that reads the printer from the intent and, on a background thread, posts
 * PRINTERINCOMPAT with arg1 1 for a colour-capable printer or 2 otherwise. The handler answers 1
 * with the test-page warning dialog and 2 with the printer-not-found dialog, while a
 * LAUNCH_TEST_PAGE message with arg1 1 opens the test page for a result and 2 or 3 close the
 * activity. The test-page result saves the printer and logs success, or logs failure, and the
 * activity finishes either way.
 */
package com.syveza.printApp.usb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;

import com.syveza.printApp.testPage.PrintTestPage;

import unnamed.ActivityResultListener;
import unnamed.Analytics;
import unnamed.PrintAppActivity;
import unnamed.DeviceCompatibility;
import unnamed.PrinterExtras;
import unnamed.FragmentHandlers;
import unnamed.LogFacade;
import unnamed.PrinterCapabilities2;
import unnamed.PersistableHolder;
import unnamed.PrinterInfo3;
import unnamed.AddPrinterLogger;
import unnamed.PrinterSearchDialog;
import unnamed.Printer2;
import unnamed.MessageHandler;
import unnamed.PausableHandler;

public class UnsupportedUSBActivity extends ActionBarActivity implements MessageHandler {
    /**
     * Fragments with these tags get the state handler through FragmentHandlers, so their messages
     * reach the same handler as the printer check.
     */
    private static final String[] requiredTags = new String[]{PrintTestPage.logTag};
    private static final int TEST_PAGE_REQUEST_CODE = 21584;

    private UnsupportedUsbState state;
    private Analytics analytics;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = Analytics.getInstance(getApplicationContext());

        if(!DeviceCompatibility.checkAvailable(getApplicationContext())) finish();

        // Reusing the retained state keeps the handler and the printer read from the first intent,
        // and stops a second check thread from starting after rotation.
        state = (UnsupportedUsbState) getLastCustomNonConfigurationInstance();
        if(state == null) {
            state = new UnsupportedUsbState(this);
        }
        state.handler.setActivity(this);
        FragmentHandlers.setHandlerForFragments(getSupportFragmentManager(), state.handler, requiredTags);
    }

    @Override public void onPause() {
        state.handler.pause();

        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();

        state.handler.resume();
    }

    @Override public final Object onRetainCustomNonConfigurationInstance() {
        return state;
    }

    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // On RESULT_OK the driver type confirmed in the result, or 0 when that extra is absent,
        // goes to markDriverIncompatible before the printer is saved and a success event is
        // logged.
        if(requestCode == TEST_PAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            final PrinterExtras es = new PrinterExtras(data);
            final Printer2 pc = es.getPrinter();

            // Both result branches need the printer in the returned extras and throw when it is
            // missing.
            if(pc == null) {
                throw new IllegalStateException("PrinterConnection should never be null!");
            }

            PrintTestPage.markDriverIncompatible(pc, data.getIntExtra("com.syveza.PrintTestPage.ConfirmedDriverType", 0));
            final PrintAppActivity credentialsManager = PrintAppActivity.getInstance(this);
            credentialsManager.savePrinter(pc);

            // Analytics
            final PrinterInfo3 pi = pc.getInfo();
            final Bundle params = new Bundle();
            params.putString("printer_name", pi.getPrinterName());
            params.putString("discovery_mechanism", pi.getConnectionType().name());
            params.putBoolean("in_db", pc.isOnline());
            params.putString("pdl", pc.getRenderer().toString());
            analytics.logEvent("add_printer_success", params);
            AddPrinterLogger.addPrinter(pc, AddPrinterLogger.PrintMethod.USBTESTPAGE, "Success");
        }
        else if (requestCode == TEST_PAGE_REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
            final PrinterExtras es = new PrinterExtras(data);
            final Printer2 pc = es.getPrinter();

            if(pc == null) {
                throw new IllegalStateException("PrinterConnection should never be null!");
            }

            // Analytics
            final PrinterInfo3 pi = pc.getInfo();
            final Bundle params = new Bundle();
            params.putString("printer_name", pi.getPrinterName());
            params.putString("discovery_mechanism", pi.getConnectionType().name());
            params.putBoolean("in_db", pc.isOnline());
            params.putString("pdl", pc.getRenderer().toString());
            analytics.logEvent("add_printer_failed", params);
            AddPrinterLogger.addPrinter(pc, AddPrinterLogger.PrintMethod.USBTESTPAGE, "Fail");
        }
        // Every result, including a cancel or another request code, closes the activity.
        finish();
    }

    @Override
    public final void dispatchMessage(final Message message) {
        // Messages from fragments go through the retained handler, so they take the same path as
        // the printer check.
        state.handler.sendMessage(message);
    }

    @Override
    public final Message obtainMessage(final int what) {
        // Whatever code the caller passes ends up in arg1 under PRINTERINCOMPAT, so 1 and 2 select
        // the warning and not-found dialogs in process.
        final Message message = Message.obtain();
        message.what = UnsupportedUsbHandler.PRINTERINCOMPAT;
        message.arg1 = what;
        message.arg2 = 0;
        message.obj = null;

        return message;
    }

    static final class UnsupportedUsbHandler extends PausableHandler {
        /**
         * These three values are Message.what codes; what each message asks for lies in arg1.
         */
        public static final int PRINTERINCOMPAT = 1431524180;
        public static final int PRINTERNOTFOUND = 1347634500;
        public static final int LAUNCH_TEST_PAGE = 1498302020;

        private UnsupportedUSBActivity activity;

        public final void setActivity(final UnsupportedUSBActivity value) {
            activity = value;
        }

        @Override public final boolean shouldQueue(final Message msg) {
            return true;
        }

        @Override public final void process(final Message msg) {
            final UnsupportedUSBActivity usActivity = activity;
            if (usActivity != null) {
                // The printer comes from the retained state, so it is the one read from the intent
                // at first creation.
                Printer2 pc = usActivity.state.printerConnection;
                switch (msg.what) {
                    case PRINTERNOTFOUND:
                        // Only arg1 0 closes the activity; other values of a not-found message are
                        // ignored.
                        if (msg.arg1 == 0) {
                            usActivity.finish();
                        }
                        break;

                    case PRINTERINCOMPAT:
                        switch (msg.arg1) {
                            case 1:
                                PrintTestPage.showWarningDialog(usActivity, this, pc);
                                break;
                            // A printer that is not colour capable is reported as not found and
                            // logged as a failed USB add.
                            case 2:
                                PrinterSearchDialog.newInstance(this).showPrinterNotFoundFromActivity(usActivity, pc.getInfo().getPrinterName());
                                AddPrinterLogger.addPrinter(pc, AddPrinterLogger.PrintMethod.USB, "Fail");
                                break;
                            default:
                                break;
                        }
                        break;

                    case LAUNCH_TEST_PAGE: {
                        switch (msg.arg1) {
                            case 1:
                                try {
                                    // obj must be a PersistableHolder. A null holder skips the launch.
                                    // A missing test-page activity is logged and leaves this
                                    // activity open.
                                    final PersistableHolder ps = (PersistableHolder)msg.obj;
                                    if(ps != null) {
                                        final Intent intent = PrintTestPage.createIntent(usActivity, ps);
                                        usActivity.startActivityForResult(intent, TEST_PAGE_REQUEST_CODE);
                                    }
                                } catch (final ActivityNotFoundException e) {
                                    LogFacade.logException(e);
                                }
                                break;
                            // Both 2 and 3 close the activity without a test page.
                            case 2:
                            case 3:
                                usActivity.finish();
                                break;
                            default: break;
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    static final class UnsupportedUsbState {
        final UnsupportedUsbHandler handler = new UnsupportedUsbHandler();
        /**
         * Read once from the launching intent and kept with the state across configuration
         * changes.
         */
        private final Printer2 printerConnection;

        public UnsupportedUsbState(final UnsupportedUSBActivity activity) {
            final Intent intent = activity.getIntent();
            printerConnection = new PrinterExtras(intent).getPrinter();

            handler.setActivity(activity);

            // With no printer in the intent no check runs and no check message arrives, so the
            // activity waits for a fragment message or a result.
            if (printerConnection != null) {
                new Thread(new Runnable() { //check the printer off the UI thread
                    @Override
                    public final void run() {
                        sendPrinterCheck();
                    }
                }).start();
            }
        }

        public final void sendPrinterCheck() {
            final boolean isColorPrinter = PrinterCapabilities2.isColorCapable(printerConnection);
            // A colour-capable printer gives arg1 1, which leads to the test-page warning; any
            // other gives 2.
            final int arg1 = isColorPrinter ? 1 : 2;
            final Message message = Message.obtain(handler, UnsupportedUsbHandler.PRINTERINCOMPAT, arg1, 0);
            // The result is handed over as a message, so the activity is touched only from process
            // and not from this thread.
            handler.sendMessage(message);
        }
    }
}
