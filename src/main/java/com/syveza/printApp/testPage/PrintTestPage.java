/*
 * Runs an interactive printer driver test: for the printer passed in the launching intent it opens
 * one session per supported driver type, renders a text test page as a preview, prints it, and
 * asks the user whether it printed correctly, stepping through driver types until one is accepted
 * or all are rejected. RetainedState holds what must survive a configuration change (sessions, the
 * driver iterator, the preview bitmap, the screen state and temp-file cleaners) and passes to the
 * next instance through onRetainCustomNonConfigurationInstance. A load thread builds the sessions,
 * and the preview and test threads join it before reading them. Preview job events flow through
 * RetainedState.update into update here. onClick works out the next screen state, and transitionTo
 * either redraws the buttons or, for the two terminal states, returns the printer and driver type
 * as the activity result and finishes.
 */
package com.syveza.printApp.testPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syveza.printApp.R;
import com.syveza.printPreview.PreviewJobSettings;
import com.syveza.printPreview.PrintPreviewJob;
import com.syveza.printPreview.SkiaImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import unnamed.AnalyticsTracker;
import unnamed.ConfirmDialogFragment;
import unnamed.ConnectionHandle;
import unnamed.JobSettings;
import unnamed.DeviceCompatibility;
import unnamed.DialogParams;
import unnamed.DocumentInfo;
import unnamed.DocumentSource;
import unnamed.IntSpan;
import unnamed.LogFacade;
import unnamed.MimeTypes;
import unnamed.OutlineNodeImpl;
import unnamed.OutlineNode;
import unnamed.PersistableHolder;
import unnamed.PrintAppActivity;
import unnamed.PrintSourceFactory;
import unnamed.PrinterCapabilities2;
import unnamed.PrinterExtras;
import unnamed.PrinterFactory;
import unnamed.PrinterInfo3;
import unnamed.Printer2;
import unnamed.PropertyRegistry;
import unnamed.PropertyStore;
import unnamed.PrintServerEntry;
import unnamed.RelativeLayoutFixer;
import unnamed.ImageListener;
import unnamed.TempFileCleaner;
import unnamed.TempFileManager;
import unnamed.WifiDirectConnectTask;

public class PrintTestPage extends ActionBarActivity implements View.OnClickListener {
    public static final String logTag = ConfirmDialogFragment.TAG;

    /**
     * Result-intent extra that transitionTo fills with the driver type in effect when the activity
     * finishes.
     */
    private static final String KEY_DRIVER_TYPE_CONFIRMED = "com.syveza.PrintTestPage.ConfirmedDriverType";

    /**
     * Boolean extra set to true on the intents built by createIntent and launchPrintIntent.
     */
    private static final String KEY_INTERNALLY_LAUNCHED = "com.syveza.printApp.KEY_INTERNALLY_LAUNCHED";

    /**
     * Side in pixels of the square bitmap that update draws the preview into, and the target size
     * drawImageToCanvas fits the page to.
     */
    private static final int SIZE_PREVIEW_IMAGE = 500;

    /**
     * Everything the test needs across activity recreation. The constructor reads the printer from
     * the host's intent and at once starts loading driver sessions, and the Handler it creates is
     * tied to the looper of the thread that builds it. As the ImageListener, it forwards preview
     * events to whichever activity setActivity last registered.
     */
    static final class RetainedState implements ImageListener {
        /**
         * One cleaner per preview document source, added by createPrintPreviewJob;
         * releaseJobsAfterThread deletes their temp files when the activity finally finishes.
         */
        private final Collection<TempFileCleaner> jobs = new ArrayList<TempFileCleaner>();
        /**
         * Printer info from the intent; every driver type gets its own session built from it, and
         * its name is shown at the top of the screen.
         */
        private final PrinterInfo3 connection;
        /**
         * The instance that created this state; the load results and preview creation go through
         * it, while the activity field below follows the current instance.
         */
        private final PrintTestPage hostActivity;
        /**
         * Sessions keyed by the driver type value returned by resolveDriverType; written by the
         * load thread and, after a successful Wi-Fi Direct connect, by the test thread.
         */
        private final SparseArray<Printer2> connections = new SparseArray<Printer2>();
        /**
         * 0 until the first advanceDriverType; regeneratePreview then falls back to
         * firstDriverType.
         */
        int selectedDriverType = 0;
        /**
         * First entry of the supported list; onClick compares against it to skip rebuilding a
         * preview that already shows this type.
         */
        int firstDriverType = 0;
        private PrintTestPage activity;
        /**
         * Monitor for the Wi-Fi Direct handshake between onWifiDirectResult and the waiting test
         * thread; the two volatile flags carry its outcome.
         */
        private final Object lock = new Object();
        private volatile boolean wifiDirectDone;
        private volatile boolean wifiDirectSuccess;

        /**
         * Joined by the preview and test threads so they never read connections or firstDriverType
         * before loading ends.
         */
        private Thread loadThread;

        /**
         * Current screen state, one of the STATE_ constants; kept here so a recreated activity
         * redraws the same step.
         */
        private int state = 0;

        /**
         * Stays null until loading succeeds, so until then hasNextDriverType reports false and
         * advanceDriverType does nothing.
         */
        private ListIterator<Integer> driverTypeIterator;

        /**
         * Null while a preview is pending; updateProgressView and the enabling of both buttons key
         * off this.
         */
        private Bitmap previewBitmap;
        /**
         * A no-argument Handler binds to the creating thread's looper, so runnables posted here
         * run on that thread.
         */
        private final Handler handler;

        RetainedState(PrintTestPage host) {
            hostActivity = host;
            handler = new Handler();

            Intent intent = host.getIntent();
            PrinterExtras extras = new PrinterExtras(intent);
            Printer2 printer = extras.getPrinter();
            // Without a printer nothing can be tested, so construction fails with
            // IllegalArgumentException.
            if (printer == null)
                throw new IllegalArgumentException(
                        "Expecting printer connection in intent");
            connection = printer.getInfo();

            // Loading starts here, so sessions are being built before the host has even set its
            // layout.
            startLoading(printer);
        }

        private final void startLoading(final Printer2 printer) {
            // Session creation runs off the UI thread; its outcome comes back by a handler post on
            // success or by runOnUiThread on failure.
            loadThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Load driver types
                        loadDriverConnections(printer);

                        // Once sessions exist, the first preview starts unless a bitmap is already
                        // shown or the host is closing.
                        Runnable runnable = new Runnable() {
                            @Override
                            public final void run() {
                                if (previewBitmap == null) {
                                    if (!hostActivity.isFinishing()) {
                                        hostActivity.regeneratePreview();
                                    }
                                }
                            }
                        };

                        handler.post(runnable);
                    }
                    catch (IllegalArgumentException e) {
                        // Only the empty-list case in loadDriverConnections throws this, which
                        // leads to the no-drivers dialog and closes the screen.
                        Runnable runnable = new Runnable() {
                            @Override
                            public final void run() {
                                hostActivity.showNoDriversError(printer);
                            }
                        };
                        hostActivity.runOnUiThread(runnable);
                    }
                }
            });
            loadThread.start();
        }

        private final void loadDriverConnections(Printer2 printer)
                throws IllegalArgumentException {
            // Each entry is a driver type flag; the same list also becomes the iterator that
            // onClick walks.
            List<Integer> availableTypes = PrinterCapabilities2
                    .getSupportedFlags(printer);
            if (availableTypes.isEmpty())
                throw new IllegalArgumentException(
                        "Expecting non-empty driver type test list");

            driverTypeIterator = availableTypes.listIterator();
            firstDriverType = availableTypes.get(0);
            // Each flag gets a fresh session from the same printer info, and resolveDriverType
            // selects the flag on it and gives back the key. For example, flags [4, 16] yield two
            // sessions stored under 4 and 16. If two flags resolve to the same key,
            // SparseArray.put keeps the later session.
            for (int i = 0; i < availableTypes.size(); i++) {
                int flags = availableTypes.get(i);
                Printer2 printerSession = PrinterFactory.toSession(connection);
                int type = resolveDriverType(printerSession, flags);

                printerSession.getCapabilities().isDuplexDefault();

                connections.put(type, printerSession);
            }
        }

        /**
         * False until loading has created the iterator.
         */
        private final boolean hasNextDriverType() {
            return driverTypeIterator != null ? driverTypeIterator.hasNext()
                    : false;
        }

        /**
         * Callers check hasNextDriverType first, or come from STATE_RETEST_ENQUEUED, which is
         * entered only while another type remains, because ListIterator.next throws once the list
         * is used up.
         */
        private final void advanceDriverType() {
            if (driverTypeIterator != null)
                selectedDriverType = driverTypeIterator.next();
        }

        /**
         * Called from onResume so image events reach the visible instance after recreation.
         */
        public final void setActivity(PrintTestPage activity) {
            this.activity = activity;
        }

        /**
         * Invoked by the preview job on each status change; the activity's update decides what
         * each code does.
         */
        @Override
        public final void update(int status) {
            activity.update(status);
        }
    }

    private ImageView previewImage;

    private Button primaryButton;

    private Button secondaryButton;

    private ProgressBar progressBar;

    private TextView statusText;

    private TextView printerNameText;

    /**
     * Screen states held in RetainedState.state. STATE_PRINT_CONFIRMED and STATE_PREVIEW_FAILED
     * are terminal: transitionTo ends the activity for them and never stores them. STATE_IDLE
     * equals the stored state's initial value and serves as the from state when views are built.
     */
    private static final int STATE_PRINTER_TEST_ENQUEUED = 1;

    private static final int STATE_PRINTER_TEST_FAILED = 2;

    private static final int STATE_PRINT_CONFIRM = 3;

    private static final int STATE_PRINT_FAILED = 4;

    private static final int STATE_PREVIEW_FAILED = 6;

    private static final int STATE_PRINT_CONFIRMED = 5;

    private static final int STATE_RETEST_ENQUEUED = 7;

    private static final int STATE_IDLE = 0;

    /**
     * Activity that showed the last warning dialog; also hosts the
     * no-drivers dialog
     */
    private static FragmentActivity hostActivity;

    /**
     * Current preview render, replaced by startPreviewJob and cleared by stopPreviewJob under this
     * activity's monitor.
     */
    private PrintPreviewJob previewJob;

    /**
     * Toast text shown by ToastRunnable when no preview job could be created.
     */
    private static final int MESSAGE_ENQUEUED = R.string.job_enqueued;

    private static final int TITLE_CONFIRM = R.string.printer_app_name;

    private static final int TEXT_STATUS = R.string.test_page_status;

    private static final int TEXT_PRINT_CONFIRMED = R.string.test_page_confirmed;

    private static final int TEXT_TRY_AGAIN = R.string.test_page_try_again;

    private static final int TEXT_PRINTER_TEST_CONFIRM = R.string.test_page_confirm;

    private static final int TEXT_RETRY_CONFIRMED = R.string.test_page_retry_confirmed;

    private static final int TEXT_OK = R.string.button_ok_test;

    private static final int TEXT_RETRY = R.string.button_retry;

    /**
     * Shared with any recreated instance through onRetainCustomNonConfigurationInstance.
     */
    private RetainedState state;

    /**
     * Set by regeneratePreview; releaseJobsAfterThread waits for it before deleting temp files.
     */
    private Thread previewThread;

    private AnalyticsTracker analytics;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        analytics = AnalyticsTracker.getInstance(this.getApplicationContext());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // On an unsupported device the activity ends at once with RESULT_CANCELED, before any
        // state or thread is created.
        if (!DeviceCompatibility
                .checkAvailable(getApplicationContext())) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        try {
            boolean restored = true;

            // Reuse the state retained across a configuration change
            state = (RetainedState) getLastCustomNonConfigurationInstance();
            if (state == null) {
                // A fresh state reads the printer and starts loading in its constructor.
                state = new RetainedState(this);
                restored = false;
            }

            setContentView(R.layout.page_test_printer);
            setTitle(R.string.page_test_printer);

            statusText = (TextView) findViewById(R.id.statusText);
            printerNameText = (TextView) findViewById(R.id.printerName);
            primaryButton = (Button) findViewById(R.id.confirmButton);
            primaryButton.setOnClickListener(this);
            secondaryButton = (Button) findViewById(R.id.cancelButton);
            secondaryButton.setOnClickListener(this);

            previewImage = (ImageView) findViewById(R.id.previewImage);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            statusText.setVisibility(View.INVISIBLE);

            // The test can only start once a preview exists; the button stays hidden until
            // transitionTo shows it.
            primaryButton.setEnabled(state.previewBitmap != null);
            primaryButton.setVisibility(View.INVISIBLE);
            secondaryButton.setVisibility(View.GONE);

            updateProgressView();

            if (state.previewBitmap != null) {
                previewImage.setImageBitmap(state.previewBitmap);
            }
            else if (restored) {
                regeneratePreview();
            }

            String name = state.connection.getPrinterName();
            printerNameText.setText(this.getString(R.string.driver_testing_name,
                    name));

            // With from set to STATE_IDLE, a stored non-idle state differs from it, so its buttons
            // and texts are rebuilt on the new views.
            if (restored) {
                transitionTo(STATE_IDLE, state.state);
            }
            else {
                transitionTo(STATE_IDLE, STATE_PRINTER_TEST_ENQUEUED);
            }
        }
        catch (IllegalStateException e) {
            LogFacade.logException(e);
            finish();
        }

        RelativeLayoutFixer.fixActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Points preview events at this instance; after recreation this replaces the reference to
        // the old activity.
        state.setActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Joins the preview thread first, because that thread registers the jobs whose temporary files
     * are deleted here. It runs on its own thread so onDestroy does not block. With no preview
     * thread in this instance, the files are deleted without waiting.
     */
    private void releaseJobsAfterThread() {
        final Thread thread = previewThread;
        final Collection<TempFileCleaner> jobs = state.jobs;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Delete the jobs' temporary files once the preview thread finishes
                if (thread != null) {
                    try {
                        thread.join();
                    }
                    catch (InterruptedException e) {
                        LogFacade.logException(e);
                    }
                }

                for (TempFileCleaner job : jobs) {
                    job.deleteTempFiles();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        boolean finishing = isFinishing();
        // Cleanup happens only on a real finish; on a configuration change the jobs stay with the
        // retained state for the next instance.
        if (finishing && state != null) {
            releaseJobsAfterThread();
        }

        super.onDestroy();
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Hands the whole RetainedState, including running threads and loaded sessions, to the
        // recreated activity.
        return state;
    }

    @Override
    protected void onStop() {
        // The job is finished only when the activity is ending; otherwise it is just unbound, and
        // a restored instance regenerates the preview.
        stopPreviewJob(this.isFinishing());

        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks on disabled buttons
        if (!v.isEnabled())
            return;

        // Derives the next state from the current one and the button pressed; combinations not
        // listed keep to equal to from, so transitionTo does nothing. Trace with types [A, B]:
        // primary in ENQUEUED advances to A (equal to first, so the preview is reused), prints,
        // and moves to TEST_FAILED because B remains; secondary then gives RETEST_ENQUEUED;
        // primary advances to B, rebuilds the preview, prints and, with nothing left, lands in
        // PRINT_CONFIRM, where yes confirms B and no leads to PRINT_FAILED.
        int from = state.state;
        int to = from;
        if (v == primaryButton) {
            switch (from) {
            case STATE_PRINTER_TEST_ENQUEUED:
                // With no type left, or none loaded, nothing can be tried, so the flow goes to the
                // failure message.
                if (state.hasNextDriverType()) {
                    state.advanceDriverType();
                    // The preview already shows the first type, so it is rebuilt only for a later
                    // one.
                    if (state.selectedDriverType != state.firstDriverType)
                        regeneratePreview();

                    runPrinterTest();
                    // When this was the last type, the question becomes a plain yes/no in
                    // STATE_PRINT_CONFIRM; otherwise a no can still move on to the next type.
                    to = state.hasNextDriverType() ? STATE_PRINTER_TEST_FAILED
                            : STATE_PRINT_CONFIRM;
                }
                else {
                    to = STATE_PRINT_FAILED;
                }
                break;
            // Both verdict states accept the current driver type when the primary button is
            // pressed.
            case STATE_PRINTER_TEST_FAILED:
            case STATE_PRINT_CONFIRM:
                to = STATE_PRINT_CONFIRMED;
                break;
            // The OK after the failure message ends the activity without an accepted type.
            case STATE_PRINT_FAILED:
                to = STATE_PREVIEW_FAILED;
                break;
            // This state is entered only while another type remains, so advanceDriverType always
            // has an element to take here.
            case STATE_RETEST_ENQUEUED:
                state.advanceDriverType();
                if (state.selectedDriverType != state.firstDriverType) {
                    regeneratePreview();
                    to = STATE_PRINTER_TEST_FAILED;
                }

                runPrinterTest();
                // With the list used up, the screen switches to the final yes/no question.
                if (!state.hasNextDriverType())
                    to = STATE_PRINT_CONFIRM;
                break;
            }
        }
        else if (v == secondaryButton) {
            switch (from) {
            case STATE_PRINTER_TEST_FAILED:
                // A no on one type moves to a retest while types remain, and otherwise to the
                // failure message.
                to = state.hasNextDriverType() ? STATE_RETEST_ENQUEUED
                        : STATE_PRINT_FAILED;
                break;
            case STATE_PRINT_CONFIRM:
                to = STATE_PRINT_FAILED;
                break;
            case STATE_RETEST_ENQUEUED:
                // Declining a retest ends the activity in the failed state.
                to = STATE_PREVIEW_FAILED;
                break;
            }
        }
        transitionTo(from, to);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            ret = true;
            this.onBackPressed();
        }
        return ret;
    }

    /**
     * Terminal states return a result and finish. Any other state redraws the buttons and status
     * text only when it differs from from, and is then recorded.
     */
    private void transitionTo(int from, int to) {
        // Stays RESULT_FIRST_USER for STATE_PREVIEW_FAILED, so the caller can tell it apart from
        // RESULT_OK.
        int resultCode = RESULT_FIRST_USER;
        PrintAppActivity mainActivity = PrintAppActivity.getInstance(this);
        Intent originalIntent = getIntent();
        switch (to) {
        case STATE_PRINT_CONFIRMED:
        case STATE_PREVIEW_FAILED: {
            int selectedDriverType = state.selectedDriverType;
            Printer2 printer = state.connections.get(selectedDriverType);
            // A missing session for the selected type aborts the transition with
            // IllegalStateException instead of returning an empty result.
            if (printer == null) {
                throw new IllegalStateException(
                        "PrinterConnection should never be null!");
            }
            if (to == STATE_PRINT_CONFIRMED) {
                // Accepting records the printer and driver type with the main activity; failing
                // clears the status stored for the printer.
                mainActivity.updateStatus(printer, selectedDriverType);
                resultCode = RESULT_OK;
            }
            else {
                mainActivity.clearStatus(printer);
            }

            // Return the printer and the confirmed driver type
            PrinterExtras extras = new PrinterExtras(originalIntent);
            extras.setPrinter(printer);

            originalIntent.putExtra(KEY_DRIVER_TYPE_CONFIRMED,
                    selectedDriverType);

            setResult(resultCode, originalIntent);
            finish();
            break;
        }
        default:
            if (from != to) {
                // Update UI for the new state
                switch (to) {
                // The initial state: the primary button starts the first test and stays disabled
                // until a preview exists.
                case STATE_PRINTER_TEST_ENQUEUED:
                    primaryButton.setText(getString(TEXT_RETRY));
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.GONE);
                    statusText.setText(getString(TEXT_PRINTER_TEST_CONFIRM,
                            getString(TITLE_CONFIRM)));
                    statusText.setVisibility(View.VISIBLE);
                    primaryButton.setEnabled(state.previewBitmap != null);
                    updateProgressView();
                    break;
                // After a test while more types remain, the user confirms the print or rejects it.
                case STATE_PRINTER_TEST_FAILED:
                    primaryButton.setText(getString(TEXT_RETRY_CONFIRMED));
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(getString(R.string.printer_test_verdict_no));
                    secondaryButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(TEXT_STATUS));
                    break;
                case STATE_PRINT_CONFIRM:
                    primaryButton.setText(getString(R.string.printer_test_verdict_yes));
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(getString(R.string.printer_test_verdict_no));
                    secondaryButton.setVisibility(View.VISIBLE);
                    statusText.setText(getString(TEXT_STATUS));
                    break;
                // All types rejected or none available: only an OK button remains, enabled
                // whatever the preview state.
                case STATE_PRINT_FAILED:
                    primaryButton.setText(getString(TEXT_OK));
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setEnabled(true);
                    secondaryButton.setVisibility(View.GONE);
                    statusText.setText(getString(TEXT_TRY_AGAIN,
                            getString(TITLE_CONFIRM)));
                    statusText.setVisibility(View.VISIBLE);
                    break;
                case STATE_RETEST_ENQUEUED:
                    primaryButton.setText(getString(TEXT_RETRY_CONFIRMED));
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(getString(R.string.printer_test_verdict_no));
                    secondaryButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(TEXT_PRINT_CONFIRMED));
                    break;
                default:
                    break;
                }
                // Only non-terminal states reach this point, since terminal ones have already
                // finished the activity.
                state.state = to;
            }
            break;
        }
    }

    /**
     * Prints the test page for the selected driver type on a new thread. The thread first joins
     * the load thread and, for Wi-Fi Direct printers, blocks until a connection attempt reports
     * back.
     */
    private void runPrinterTest() {
        final RetainedState vars = state;
        final PrintTestPage context = this;

        Thread testThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    vars.loadThread.join();

                    int type = vars.selectedDriverType;
                    Printer2 printer = vars.connections.get(type);
                    boolean pass = true;
                    // Wi-Fi Direct needs a live connection before printing; the flags are reset so
                    // a result from an earlier attempt is not read as this one's.
                    if (printer.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.WIFIDIRECT) {
                        vars.wifiDirectDone = false;
                        vars.wifiDirectSuccess = false;
                        WifiDirectConnectTask
                                .create(context, new WifiDirectConnectTask.ConnectCallback() {
                                    @Override
                                    public final void onSuccess() {
                                        onWifiDirectResult(true);
                                    }

                                    @Override
                                    public final void onFinished(boolean result) {
                                        onWifiDirectResult(false);
                                    }
                                }, printer).execute();
                        // Wait until the connection attempt reports back
                        synchronized (vars.lock) {
                            // The loop re-checks the flag after every wake-up, and an interrupt
                            // just resumes waiting, so the thread leaves only after
                            // onWifiDirectResult has run.
                            while (!vars.wifiDirectDone) {
                                try {
                                    vars.lock.wait();
                                }
                                catch (InterruptedException e) {
                                    continue;
                                }
                            }
                        }
                        // On success the session is stored again under the same type; on failure
                        // the activity jumps to the failed terminal state and nothing is printed.
                        if (vars.wifiDirectSuccess) {
                            vars.connections.put(type, printer);
                        }
                        else {
                            int current = PrintTestPage.this.state.state;
                            PrintTestPage.this.transitionTo(current,
                                    STATE_PREVIEW_FAILED);
                            pass = false;
                        }
                    }

                    if (pass) {
                        // Send the driver test to printer
                        printDirect(printer, type, context);
                    }
                }
                catch (InterruptedException e) {
                    LogFacade.logException(e);
                }
            }
        });
        testThread.start();
    }

    /**
     * Called from the connect task's callbacks. The outcome goes into a volatile field before the
     * done flag is set under the lock and all waiters are woken, so once the waiting thread sees
     * done it also reads the outcome.
     */
    private void onWifiDirectResult(boolean result) {
        state.wifiDirectSuccess = result;
        synchronized (state.lock) {
            state.wifiDirectDone = true;
            state.lock.notifyAll();
        }
    }

    /**
     * Unbinds and drops the current preview job, finishing it first when finish is true. It
     * synchronizes on the activity because onStop on the UI thread and startPreviewJob on the
     * preview thread both call it.
     */
    private void stopPreviewJob(boolean finish) {
        synchronized (this) {
            if (previewJob != null) {
                if (finish) {
                    previewJob.finish();
                }
                previewJob.unbind(this);
                previewJob = null;
            }
        }
    }

    /**
     * Used when the printer reports no driver types. The dialog is shown in the fragment manager
     * of the activity last stored by showWarningDialog. An analytics Error event then records the
     * printer's name, host and info, and this screen closes.
     */
    private void showNoDriversError(Printer2 printer) {
        DialogParams btnParams = new DialogParams();
        btnParams.titleId = com.syveza.printApp.R.string.dialog_error_title;
        btnParams.messageId = com.syveza.printApp.R.string.toast_failed_to_get_drivers;
        new ConfirmDialogFragment(null, new PersistableHolder(printer), btnParams,
                com.syveza.printApp.R.string.button_name_add,
                com.syveza.printApp.R.string.button_name_cancel)
                .show(hostActivity.getSupportFragmentManager(),
                        ConfirmDialogFragment.TAG);

        Bundle params = new Bundle();
        params.putString("error_name", "No_Drivers_For_Printer");
        params.putString("error_origin", "PrintTestPage.java:340");
        params.putString("printer_name", printer.getInfo().getPrinterName());
        params.putString("printer_info", printer.getHostName());
        params.putString("printer_connection", printer.getInfo().toString());
        analytics.logEvent("Error", params);

        finish();
    }

    /**
     * Replaces any earlier preview job with a new one for this session and type. The new job is
     * bound to this activity and reports images to the retained state, which forwards them to the
     * activity set in onResume.
     */
    private void startPreviewJob(Printer2 printer, int type) {
        stopPreviewJob(true);

        previewJob = createPreviewJob(state, printer, type);

        if (previewJob != null) {
            // Attach to the image rendering events
            previewJob.bind(this);
            previewJob.setImageListener(state);
        }
    }

    /**
     * Prints the test page without showing this screen; type 0 makes resolveDriverType derive the
     * driver type from the session's capabilities instead of selecting one.
     */
    public static void startPreview(Printer2 printer, Activity context) {
        printDirect(printer, resolveDriverType(printer, 0), context);
    }

    /**
     * Clears the bitmap so the progress bar shows, then builds the preview on previewThread once
     * loading ends. Before any selection, selectedDriverType is 0, so the first type is used.
     */
    private void regeneratePreview() {
        state.previewBitmap = null;

        final RetainedState vars = state;
        final PrintTestPage context = this;

        previewThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    vars.loadThread.join();

                    int type;
                    if (vars.selectedDriverType == 0)
                        type = vars.firstDriverType;
                    else
                        type = vars.selectedDriverType;

                    Printer2 printer = vars.connections.get(type);
                    context.startPreviewJob(printer, type);
                }
                catch (InterruptedException e) {
                    LogFacade.logException(e);
                }
            }
        });
        previewThread.start();
    }

    /**
     * Writes the test page as a small text file with four CRLF-ended lines: printer name, URI, a
     * driver type label and a connection label. Returns null when registering the temp file yields
     * -1 or when writing fails.
     */
    private static File createPreviewFile(Context context, PrinterInfo3 entity,
            int driverType) {
        File file = null;
        // Obtain the temporary file
        int handle = TempFileManager
                .registerFile(MimeTypes.getExtensionAt(34));
        if (handle != -1) {
            boolean temporary = true;
            try {
                // Write a driver test message
                String detectedDriverType, connectionType;

                // Known flags map to their own label, with 8 and 512 sharing one. Any other value
                // gets a print-server label naming the app when the printer is a PrintServerEntry,
                // or the literal Unknown otherwise.
                switch (driverType) {
                case 1:
                    detectedDriverType = context.getString(R.string.driver_type_1);
                    break;
                case 2:
                    detectedDriverType = context.getString(R.string.driver_type_2);
                    break;
                case 4:
                    detectedDriverType = context.getString(R.string.driver_type_4);
                    break;
                case 8:
                case 512:
                    detectedDriverType = context.getString(R.string.driver_type_8);
                    break;
                case 16:
                    detectedDriverType = context.getString(R.string.driver_type_16);
                    break;
                case 1024:
                    detectedDriverType = context.getString(R.string.driver_type_1024);
                    break;
                case 4096:
                    detectedDriverType = context.getString(R.string.driver_type_4096);
                    break;
                case 8192:
                    detectedDriverType = context.getString(R.string.driver_type_8192);
                    break;
                case 16384:
                    detectedDriverType = context.getString(R.string.driver_type_16384);
                    break;
                case 32768:
                    detectedDriverType = context.getString(R.string.driver_type_32768);
                    break;
                case 65536:
                    detectedDriverType = context.getString(R.string.driver_type_65536);
                    break;
                case 131072:
                    detectedDriverType = context.getString(R.string.driver_type_131072);
                    break;
                case 262144:
                    detectedDriverType = context.getString(R.string.driver_type_262144);
                    break;
                case 524288:
                    detectedDriverType = context.getString(R.string.driver_type_524288);
                    break;
                default:
                    if (entity instanceof PrintServerEntry) {
                        detectedDriverType = context.getString(R.string.driver_type_server,
                                context.getString(TITLE_CONFIRM));
                    }
                    else {
                        detectedDriverType = "Unknown";
                    }
                    break;
                }

                switch (entity.getConnectionType()) {
                case WIFIDIRECT:
                    connectionType = context.getString(R.string.connection_wifi_direct);
                    break;
                case USB:
                    connectionType = context.getString(R.string.connection_usb);
                    break;
                case WIN_RPC:
                    connectionType = context.getString(R.string.connection_windows_share);
                    break;
                // Every connection kind not listed falls back to the address label.
                default:
                    connectionType = context.getString(R.string.label_address);
                    break;
                }

                String printerName = entity.getPrinterName();
                String location = entity.getUri();
                OutputStream output = TempFileManager.openOutputStream(handle);
                try {
                    // getBytes encodes with the platform default charset.
                    output.write((printerName + "\r\n" + location + "\r\n"
                            + detectedDriverType + "\r\n" + connectionType + "\r\n")
                            .getBytes());
                }
                finally {
                    output.close();
                }

                // Keep the file
                TempFileManager.setPersistent(handle, false);
                file = new File(TempFileManager.getPath(handle));
                // Reached only when writing succeeded; if an IOException skips it, the finally
                // block calls setPersistent with true instead of false.
                temporary = false;
            }
            catch (IOException e) {
                LogFacade.logException(e);
            }
            finally {
                if (temporary) {
                    TempFileManager.setPersistent(handle, true);
                }
            }
        }
        return file;
    }

    /**
     * Starts no activity: it builds a print intent carrying the file URI, MIME type, a title and
     * flags, and asks PrintSourceFactory to turn it into a DocumentSource. Null means the factory
     * produced none.
     */
    private static DocumentSource launchPrintIntent(File output,
            Context context) {
        DocumentSource source = null;
        Intent intent = new Intent();
        intent.setAction("com.directoffice.android.intent.action.PRINT");
        intent.putExtra("com.directoffice.android.intent.extra.DELETE_FILES", true);
        intent.putExtra(KEY_INTERNALLY_LAUNCHED, true);
        intent.setDataAndType(Uri.fromFile(output),
                MimeTypes.getTypeStringAt(34));
        intent.putExtra("com.directoffice.android.intent.extra.TITLE",
                context.getString(R.string.driver_test_title));
        source = PrintSourceFactory.createPrintSource(context, intent);
        return source;
    }

    /**
     * Settings for a single page: an outline node labelled 1 holding the span 1 to 1, with
     * resolution set to 1. The preview and the direct print both use it.
     */
    private static DocumentInfo createDefaultSettings() {
        List<IntSpan> pages = new ArrayList<IntSpan>();
        pages.add(new IntSpan(1, 1));
        OutlineNode query = OutlineNodeImpl.create("1", pages);
        DocumentInfo settings = new JobSettings();
        settings.setValue(query);
        settings.setResolution(1);

        return settings;
    }

    /**
     * A non-zero flag is selected on the session and returned unchanged, so 16 stays 16. Zero
     * means no flag was chosen, and the type is then derived from the session's capabilities
     * through ConnectionHandle.fromInternalCode.
     */
    private static int resolveDriverType(Printer2 printerSession, int driverType) {
        if (driverType != 0) {
            printerSession.selectPage(driverType);
        }
        else {
            driverType = ConnectionHandle.fromInternalCode(printerSession
                    .getCapabilities().getMaxCopies());
        }

        return driverType;
    }

    /**
     * Creates the text file and its document source. If no source can be made, the file is
     * deleted. Either failure returns null.
     */
    private static DocumentSource renderPreviewFile(Printer2 printer,
            int type, Activity context) {
        DocumentSource source = null;

        PrinterInfo3 connection = printer.getInfo();
        File file = createPreviewFile(context, connection, type);
        if (file != null) {
            source = launchPrintIntent(file, context);
            if (source == null) {
                file.delete();
            }
        }

        return source;
    }

    /**
     * Sends the test page through the main activity's print check with the single-page settings,
     * and does nothing when no source was produced.
     */
    private static void printDirect(Printer2 printer, int type, Activity context) {
        DocumentSource source = renderPreviewFile(printer, type, context);
        if (source != null) {
            PrintAppActivity mainActivity = PrintAppActivity
                    .getInstance(context);
            mainActivity.getPrintCheck(context, source, printer,
                    createDefaultSettings());
        }
    }

    /**
     * When the main activity supplies a status toast, that toast is shown on the UI thread and no
     * job is built. Otherwise the test file's source becomes a preview job, and a cleaner for it
     * is queued in the retained state so its files are removed on finish.
     */
    private static PrintPreviewJob createPrintPreviewJob(Printer2 printer,
            int type, PrintTestPage context) {
        PrintPreviewJob job = null;
        Runnable runnable = PrintAppActivity.createStatusToast(context);
        if (runnable != null) {
            context.runOnUiThread(runnable);
        }
        else {
            DocumentSource source = renderPreviewFile(printer, type, context);
            if (source != null) {
                DocumentInfo settings = createDefaultSettings();
                PreviewJobSettings jobSettings = new PreviewJobSettings(
                        settings);
                String name = context
                        .getString(R.string.entity_briefcase_default_name);
                job = new PrintPreviewJob(source, jobSettings, true, name,
                        printer);

                context.state.jobs.add(new TempFileCleaner(source));
            }
        }
        return job;
    }

    /**
     * Shows the MESSAGE_ENQUEUED text as a long toast; createPreviewJob uses it when no preview
     * job was created.
     */
    static final class ToastRunnable implements Runnable {
        private final Context context;
        private final int message;

        public ToastRunnable(Context arg) {
            context = arg;
            message = MESSAGE_ENQUEUED;
        }

        @Override
        public final void run() {
            int duration = Toast.LENGTH_LONG;
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * A null job, whether from the status-toast branch or a failed render, also posts this toast
     * through the retained handler.
     */
    private static PrintPreviewJob createPreviewJob(RetainedState state,
            Printer2 printer, int type) {
        PrintPreviewJob previewJob = createPrintPreviewJob(printer, type,
                state.hostActivity);
        // If failed.
        if (previewJob == null) {
            Runnable runnable = new ToastRunnable(state.hostActivity);
            state.handler.post(runnable);
        }

        return previewJob;
    }

    /**
     * Preview job status handler, reached through RetainedState. Codes 4 and 6 draw page 0 into a
     * new 500-pixel bitmap on the calling thread and post only the view changes to the UI thread.
     * Codes 0 and 5 refresh the buttons or the progress view. Other codes are ignored.
     */
    public final void update(int status) {
        switch (status) {
        case 0:
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    primaryButton.setEnabled(state.previewBitmap != null);
                    secondaryButton.setEnabled(state.previewBitmap != null);
                    updateProgressView();
                }
            });
            break;
        case 4:
        case 6: {
            // Draw the preview into the image bitmap
            if (previewJob != null) {
                final Bitmap bitmap = Bitmap.createBitmap(SIZE_PREVIEW_IMAGE,
                        SIZE_PREVIEW_IMAGE, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                SkiaImage image = previewJob.getImageAt(0);
                // Without an image nothing is posted, and the progress bar keeps spinning.
                if (image != null) {
                    drawImageToCanvas(canvas, image);
                    Runnable runnable = new Runnable() {
                        @Override
                        public final void run() {
                            state.previewBitmap = bitmap;
                            previewImage.setImageBitmap(bitmap);
                            primaryButton.setEnabled(true);
                            secondaryButton.setEnabled(true);
                            updateProgressView();
                        }
                    };
                    runOnUiThread(runnable);
                }
            }
            break;
        }
        case 5:
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    updateProgressView();
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * Fits the picture into the 500-pixel square, keeping its aspect ratio and centring it along
     * the shorter side. A 1000x2000 page gets scale 0.25 on both axes and translateX (500 - 250) /
     * 2 = 125, so it covers x 125 to 375; a 2000x1000 page gets translateY 125 instead. Square
     * pages take the else branch with no offset. If the stream or the picture is null, nothing is
     * drawn.
     */
    private static void drawImageToCanvas(Canvas canvas, SkiaImage image) {
        InputStream input = image.getInputStream();
        try {
            Picture picture = null;
            if (input != null) {
                picture = Picture.createFromStream(input);
            }
            if (picture != null) {
                float width = picture.getWidth();
                float height = picture.getHeight();
                // Zoom factors that fit the picture into the preview square
                float scaleX;
                float scaleY;
                float translateX = 0.0f;
                float translateY = 0.0f;
                if (width < height) {
                    scaleY = SIZE_PREVIEW_IMAGE / height;
                    // Multiplying by SIZE_PREVIEW_IMAGE and dividing by it again leaves the factor
                    // unchanged, so both axes share one scale.
                    scaleX = scaleY * SIZE_PREVIEW_IMAGE
                            / SIZE_PREVIEW_IMAGE;
                    translateX = (SIZE_PREVIEW_IMAGE - scaleX * width) / 2;
                }
                else {
                    scaleX = SIZE_PREVIEW_IMAGE / width;
                    scaleY = scaleX * SIZE_PREVIEW_IMAGE
                            / SIZE_PREVIEW_IMAGE;
                    translateY = (SIZE_PREVIEW_IMAGE - scaleY * height) / 2;
                }
                Matrix matrix = new Matrix();
                matrix.setTranslate(translateX, translateY);
                // preScale makes the scaling apply before the translation, so the page is shrunk
                // first and then shifted by the offsets.
                matrix.preScale(scaleX, scaleY);
                RectF clip = new RectF(translateX, translateY,
                        scaleX * width + translateX, scaleY * height
                                + translateY);
                // The clip is set before the matrix, so it is in bitmap pixels and matches the
                // bounds of the scaled page.
                canvas.clipRect(clip);
                canvas.setMatrix(matrix);
                picture.draw(canvas);
            }
        }
        finally {
            // The stream is closed even if parsing throws; a failing close is only logged.
            if (input != null) {
                try {
                    input.close();
                }
                catch (IOException e) {
                    LogFacade.logException(e);
                }
            }
        }
    }

    /**
     * Shows the preview when a bitmap exists, and otherwise an indeterminate progress bar in its
     * place.
     */
    private void updateProgressView() {
        if (state.previewBitmap != null) {
            previewImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);
        }
        else {
            previewImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds the intent that opens this screen, storing the printer holder through PrinterExtras,
     * where RetainedState later reads it.
     */
    public static Intent createIntent(FragmentActivity context,
            PersistableHolder user) {
        Intent intent = new Intent();
        intent.setClass(context, PrintTestPage.class);
        intent.putExtra(KEY_INTERNALLY_LAUNCHED, true);
        PrinterExtras extras = new PrinterExtras(intent);
        extras.putPrinter(user);

        return intent;
    }

    /**
     * Shows the yes/no driver compatibility dialog with the printer model as its sub-message. It
     * also stores the activity in the static hostActivity, which showNoDriversError later uses to
     * host its own dialog.
     */
    public static void showWarningDialog(FragmentActivity context,
            Handler handler, final Printer2 user) {
        DialogParams btnParams = new DialogParams();
        btnParams.titleId = com.syveza.printApp.R.string.warning_title;
        btnParams.messageId = com.syveza.printApp.R.string.warning_driver_compatibility_check;
        btnParams.subMessage = user.getInfo().getModel();
        ConfirmDialogFragment dialog = new ConfirmDialogFragment(handler,
                new PersistableHolder(user), btnParams,
                R.string.printer_test_verdict_yes,
                R.string.printer_test_verdict_no);
        PrintTestPage.hostActivity = context;
        dialog.show(PrintTestPage.hostActivity.getSupportFragmentManager(),
                ConfirmDialogFragment.TAG);
    }

    /**
     * Selects the given type on the session, then, in the property store for its printer info,
     * removes one marker property and sets another to false.
     */
    public static void markDriverIncompatible(Printer2 printer, int type) {
        printer.selectPage(type);

        PrinterInfo3 connection = printer.getInfo();
        PropertyStore store = PropertyRegistry.getStore(connection);

        String propertyName = "com.syveza.printApp.INCOMPATIBLE_PRINTER";
        store.removeProperty(propertyName);

        propertyName = "com.syveza.printApp.UNSUPPORTED_DRIVER";
        store.setProperty(propertyName, false);
    }
}
