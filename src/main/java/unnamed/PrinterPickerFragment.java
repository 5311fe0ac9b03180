/*
 * Drives a printer-selection list for a host list fragment. A PickerState loads the session's
 * favourite printers on a background thread and posts coded messages to a pausable handler, which
 * updates the adapter and the wait dialog on the fragment side. register and onAttach subscribe
 * the helper and bind its listener, and init must run before onStart, onResume or onPause, since
 * those use the state and dialog it creates. unregister releases the state. Status arrives through
 * download callbacks, status changes and queued activity results, each ending in refreshState and
 * a UI-thread redraw of the adapter. setPrinter checks per-printer flags in a PropertyStore before
 * it notifies the PrinterSelectionListener.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A helper for list fragments that need to offer a printer selection.
 */
public final class PrinterPickerFragment implements ActivityResultListener, PrinterRegistrationListener,
        Refreshable, DownloadListener {

    /*** Children ***/

    PickerState state;
    /**
     * Indeterminate progress dialog created in init. It is shown on resume while no printer list
     * is loaded and dismissed when the loaded message arrives or on pause.
     */
    private WaitDialog waitDialog;

    /**
     * Optional list view. When it is non-null it gets the adapter in init and onStart, and onStop
     * detaches the adapter again.
     */
    private ListView listView;

    /*** Variables ***/

    /** The parent fragment */
    private Host host;

    /** A reference to the activity to notify of printer selection */
    public PrinterSelectionListener listener;

    /** If true, the printer passed in the activity's intent may be selected */
    public boolean resultPending;


    /**
     * Registers this helper with the session so that we receive updates
     * when those occur.
     * @param activity The activity with which the fragment is associated
     */
    public void register(Activity activity) {
        // Subscribes this helper to the session for this activity as a
        // PrinterRegistrationListener; unregister removes it.
        PrintAppActivity session = PrintAppActivity.getInstance(activity);
        session.addListener((PrinterRegistrationListener) this);

        // If there is no fixed label, we should listen to download results for status update
        if (SettingsFacade.getLabel() == null) {
            // Only subscribed when SettingsFacade returns no label. unregister tests the same
            // condition, so the add and remove stay paired as long as the label does not change in
            // between.
            PrintApplication.addDownloadListener(this);
        }
    }


    /**
     * Progress dialog whose cancel also finishes the picker activity held in state.
     */
    final class WaitDialog extends ProgressDialog {
        public WaitDialog(Context context) {
            super(context);
        }

        @Override
        public void cancel() {
            // The base cancel runs first and then state.activity is finished; state is set by
            // init, which creates this dialog.
            super.cancel();

            // Cancelling the wait dialog closes the activity
            state.activity.finish();
        }
    }

    /**
     * Picks up the adapter and other environment-related objects.
     */
    public void init(Host host, ListFragmentBase fragment, ActionBarActivity activity, ListView listView) {
        this.host = host;

        // Construct or reset the state variables
        if (state == null) {
            // Created only on the first init; later init calls keep it, so a loaded printer list
            // survives, and only the activity, host, fragment and adapter are rebound below.
            state = new PickerState(activity);
        }

        state.activity = activity;
        state.host = this.host;
        // The handler delivers queued messages to this list fragment, and process casts it to
        // PrinterListFragment.
        state.handler.setFragment(this.host.getListFragment());
        // setupAdapter starts the one-shot loader thread if no list is loaded yet; otherwise it
        // selects the existing list in the new adapter.
        state.setupAdapter(fragment, this);
        this.listView = listView;

        if (this.listView != null) {
            this.listView.setAdapter(state.adapter);
        }

        // A new dialog is built on each init, bound to the current activity.
        waitDialog = new WaitDialog(activity);
        waitDialog.setIndeterminate(true);
        waitDialog.setTitle(R.string.loading_printer_name_title);
        waitDialog.setMessage(activity.getText(R.string.loading_printer_name_message));

        if (state.printerSource != null) {
            // A status toast is only prepared when a print source was created for this activity.
            PrintAppActivity.createStatusToast(activity);
        }
    }


    /**
     * Reattaches the adapter that onStop detached.
     */
    public void onStart() {
        if (listView != null) {
            listView.setAdapter(state.adapter);
        }
    }

    public void onStop() {
        if (listView != null) {
            // Detaches the adapter while stopped; onStart puts it back.
            listView.setAdapter(null);
        }
    }


    public void onAttach(Activity activity) {
        try {
            // The activity must implement PrinterSelectionListener; otherwise attaching fails with
            // a RuntimeException that wraps the ClassCastException.
            listener = (PrinterSelectionListener)activity;
        }
        catch (ClassCastException ex) {
            throw new RuntimeException(activity.toString() + " must implement interface", ex);
        }
    }

    public void onResume() {
        // Resumes message processing on the handler that onPause paused.
        state.handler.resume();
        refreshUi();

        // With no list loaded yet, the wait dialog blocks until the printers-loaded message
        // dismisses it.
        if (state.printer == null) {
            waitDialog.show();
        }

        // Only the first resume flags a connection check for when the list loads and may show the
        // printer-name hint; later resumes skip both.
        if (state.firstResume) {
            state.needsStateRefresh = true;

            if (state.printerSource != null) {
                // Show the printer name hint if the spec for the output has no thread class
                PrintThreadSpec spec = PrintManager.getSpec(
                        MimeTypes.findIndexByExtension(state.printerSource.getOutputPath()));
                // The spec is looked up by the index that MimeTypes finds for the output path's
                // extension, and the hint shows only when a spec exists without a thread class.
                if (spec != null && !spec.hasThreadClass()) {
                    PrintAppActivity.showPrinterNameToast(state.activity);
                }
            }

            state.firstResume = false;
        }
    }

    public void onPause() {
        // Dismissed on pause; onResume shows it again if the list is still missing.
        waitDialog.dismiss();

        PrintAppActivity session = getSessionManager();
        // Saves state.printer as the favourites. It may still be null here if loading has not
        // finished.
        session.saveFavourites(state.printer, true);

        // Cancel any incoming changes
        state.handler.pause();
    }

    public void unregister(Activity activity) {
        // If there is no fixed label, unregister from the download results
        if (SettingsFacade.getLabel() == null) {
            PrintApplication.removeDownloadListener(this);
        }

        PrintAppActivity session = PrintAppActivity.getInstance(activity);
        session.removeListener((PrinterRegistrationListener) this);

        // Issue unregister so we cancel anything still pending
        if (state != null) {
            // With no fragment set, process returns early for any message still delivered.
            state.handler.setFragment((ListFragment)null);
            // release cancels any pending status request, removes the handler from the session and
            // drops the list, source, adapter and activity.
            state.release();
        }
    }


    public PickerState getState() {
        return state;
    }


    /**
     * Shows the driver-required toast only when the format's group is not 4, its code is 507 and
     * the printer's store has the incompatible-content flag set to true; any other case shows
     * nothing.
     */
    private static void showIncompatibleWarning(Activity activity, Printer2 printer, Descriptor descriptor) {
        // If the printer can't accept the file but is still available we should
        // warn the user that there is no suitable driver loaded
        if (descriptor.getGroup() != 4 && descriptor.getCode() == 507) {
            PropertyStore store = PropertyRegistry.getStore(printer.getInfo());
            Boolean temporary = (Boolean) store.getProperty(
                    "com.syveza.printApp.INCOMPATIBLE_PRINTER_FOR_CONTENT");
            if (temporary != null && temporary.booleanValue()) {
                Toast.makeText(activity, R.string.msg_driver_required, Toast.LENGTH_LONG).show();
            }
         }
    }

    /**
     * Passes the printer on to the loaded printer list.
     */
    private void applyPrinter(Printer2 printer) {
        // Without a loaded list the printer is not added anywhere, although setPrinter still
        // updates the selection and calls the listener.
        if (state.printer != null) {
            state.printer.addPrinter(printer);
        }
    }

    /**
     * Selects the given printer and notifies the listener.
     */
    public void setPrinter(Printer2 printer, boolean force) {
        // A null printer is reported to the listener as a cleared selection.
        if (printer != null) {
            PrinterInfo3 info = printer.getInfo();

            // Unless forced, a printer carrying the disallow-update flag is refused: the listener
            // gets null and nothing else changes. markPrinterUnreachable sets this flag.
            if (!force) {
                boolean disallowed = PropertyRegistry
                        .getBooleanProperty("com.syveza.printApp.PRINTER_DISALLOW_UPDATE", info);
                if (disallowed == true) {
                    listener.onPrinterSet(null, force);
                    return;
                }
            }

            // Clear any block on updating the printer
            PropertyStore store = PropertyRegistry.getStore(info);
            // Once a printer is accepted the flag is removed, so a later unforced setPrinter for
            // the same printer is allowed again.
            store.removeProperty("com.syveza.printApp.PRINTER_DISALLOW_UPDATE");

            // The warning is only considered for printers that are unusable but still report
            // themselves available.
            if (!isPrinterUsable(printer) && info.isAvailable()) {
                showIncompatibleWarning(state.activity, printer, printer.getFormat());
            }

            listener.onPrinterSet(printer, force);

            // After this call the selection holds just this one printer.
            state.selected.clear();
            state.selected.add(printer);

            applyPrinter(printer);
        }
        else {
            listener.onPrinterSet(null, force);
        }
    }


    /**
     * Queues the activity result on the handler; it is processed by
     * {@link #processActivityResult(int, int, Intent)}.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The result is wrapped under the message code that PickerMessageHandler.process passes to
        // the fragment's handleActivityResult, and only while the fragment is active. With no
        // state the result is dropped.
        if (state != null) {
            state.handler.sendMessage(state.handler.obtainMessage(
                    4281426, 0, 0,
                    new ActivityResult(requestCode, resultCode, data)));
        }
    }

    /**
     * Handles an activity result once the list view is ready.
     */
    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // IntentUtils sees every result before the request-specific handling below.
        IntentUtils.finishOnResult(state.activity, requestCode, resultCode, data);

        switch (requestCode) {
            case 20563:
                // Result code 5 for this request flags the current favourite as unreachable.
                if (resultCode == 5) {
                    markPrinterUnreachable();
                }
                break;

            case 21059:
                // Any open credentials dialog is dismissed whatever the result code.
                DialogFragment dialog = (DialogFragment)host.getFragmentManager()
                        .findFragmentByTag(CredentialsDialog.TAG);
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Only RESULT_OK triggers the selection refresh and state re-poll; other codes
                // just close the dialog.
                switch (resultCode) {
                    case android.app.Activity.RESULT_OK:
                        // The dialog has saved the credentials; reset the printer list
                        if (state.adapter != null) {
                            state.adapter.refreshSelection();
                        }
                        state.refreshState();
                        break;
                }
                break;
        }
    }

    /**
     * Tries to mark the selected printer as unreachable.
     */
    public void markPrinterUnreachable() {
        if (state != null) {
            // The favourite of the loaded list is the one flagged. With no list or no favourite,
            // only the toast and the refresh run.
            Printer2 selected = state.printer != null ? state.printer.getFavourite() : null;

            if (selected != null) {
                PrinterInfo3 info = selected.getInfo();
                if (info != null) {
                    PropertyStore store = PropertyRegistry.getStore(info);
                    // Sets two flags in the printer's store. Disallow-update makes unforced
                    // setPrinter calls refuse this printer until a forced call clears the flag.
                    store.setProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS",
                            Boolean.valueOf(true));
                    store.setProperty("com.syveza.printApp.PRINTER_DISALLOW_UPDATE",
                            Boolean.valueOf(true));
                }
            }

            PrintAppActivity.showErrorToast(state.activity);
            refreshUi();
        }
    }


    @Override
    public void onStarted(DownloadItem task) {
        // Intentionally empty
    }

    @Override
    public void onFinished(DownloadItem task) {
        if (state != null) {
            Descriptor descriptor = task.getSource().getFormat();

            if (state.status == null || descriptor.compareTo(state.status) != 0) {
                state.status = descriptor.copy();
                if (state.activity != null) {
                    // Posted with runOnUiThread so the adapter is touched on the UI thread,
                    // whichever thread calls onFinished.
                    state.activity.runOnUiThread(new PrinterPickerFragment.RefreshRunnable());
                }
            }
        }
    }

    @Override
    public void onUpdated(DownloadItem task) {
        // Unlike onFinished, this records the status without refreshing the UI. A null task clears
        // it, so the next onFinished always counts as a change.
        if (state != null) {
            if (task != null) {
                state.status = task.getSource().getFormat().copy();
            }
            else {
                state.status = null;
            }
        }
    }


    private PrintAppActivity getSessionManager() {
        // Depends on host, so it only works after init.
        return PrintAppActivity.getInstance(host.getContext());
    }


    /**
     * Checks whether a printer is usable. This function has no side-effects and can only query.
     * @param printer the printer object to query
     * @return true if the printer can be printed to or usefully selected
     */
    public static boolean isPrinterUsable(Printer2 printer) {
        // A printer is unusable if its format is the default one or is in group 4, or if its store
        // flags it as incompatible for the content or as having unknown status.
        Descriptor descriptor = printer.getFormat();
        PropertyStore store = PropertyRegistry.getStore(printer.getInfo());

        boolean result = true;
        if (descriptor.isDefault()) {
            result = false;
        }
        else if (descriptor.getGroup() == 4) {
            result = false;
        }
        else {
            Boolean temporary = (Boolean) store.getProperty(
                    "com.syveza.printApp.INCOMPATIBLE_PRINTER_FOR_CONTENT");
            if (temporary != null && temporary.booleanValue()) {
                result = false;
            }
            else {
                Boolean unknown = (Boolean) store.getProperty("com.syveza.printApp.UnknownStatus");
                if (unknown != null && unknown.booleanValue()) {
                    result = false;
                }
                else if (descriptor.getGroup() == 4) {
                    result = false;
                }
            }
        }

        // A printer that passes those checks but lacks duplex capability stays usable only when
        // the unsupported-driver property is present and false. If the property is missing or
        // true, the printer is unusable; for example, a non-duplex printer with no such property
        // returns false.
        if (result && !printer.getCapabilities().isDuplexCapable()) {
            // Only usable if the driver is explicitly marked as supported
            Boolean supported = (Boolean)store.getProperty("com.syveza.printApp.UNSUPPORTED_DRIVER");
            if (supported != null && supported.booleanValue() == false) {
                result = true;
            }
            else {
                result = false;
            }
        }

        return result;
    }


    /**
     * Posts a message to the UI thread's message queue such that the UI is refreshed.
     */
    private void refreshUi() {
        // There is nothing to refresh before init, or after release sets the activity to null.
        if (state == null || state.activity == null) {
            return;
        }

        // Make sure the most update selection status is shown in the list
        state.refreshState();
        // refreshState may queue status requests and a favourites-refresh message, while the
        // adapter redraw itself is posted to the UI thread.
        state.activity.runOnUiThread(new RefreshRunnable());
    }

    final class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            // Runs later on the UI thread, so it checks again that state, adapter and an active
            // list fragment still exist. Locking the adapter matches the locking in
            // refreshAndSave.
            if (state != null && state.adapter != null && state.adapter.listFragment != null
                    && state.adapter.listFragment.active) {

                synchronized (state.adapter) {
                    state.adapter.refreshSelection();
                }
            }
        }
    }


    public void restoreFromIntent(boolean forced) {
        // Only acts when a result is pending and forced is true. The printer is resolved from the
        // intent extras against the favourites and passed to the listener as forced, bypassing
        // setPrinter's checks.
        if (resultPending && forced) {
            FragmentActivity activity = state.activity;

            Intent selectionIntent = activity.getIntent();
            PrintAppActivity session = PrintAppActivity.getInstance(activity);
            PrinterList printers = session.getFavourites();

            PrinterExtras extras = new PrinterExtras(selectionIntent);
            Printer2 printer = extras.getPrinterAdjusted(printers);

            if (printer != null) {
                listener.onPrinterSet(printer, true);
            }
        }
    }


        /**
         * Asks the list to refresh only expired entries, and redraws only if it reports a change.
         */
        public void onStatusChanged() {
        // Abort if we don't have a printer list or if we don't need to act immediately on this
        if (state == null || state.printer == null) {
            return;
        }

        // Check if any element in the list wants to be updated
        if (state.printer.refreshPrinters(PrinterList.PrinterListAction.EXPIRED)) {
            refreshUi();
        }
    }

    /**
     * Executes the refresh functions for the printer list and its adapter.
     */
    @Override
    public void refresh() {
        // Unlike onStatusChanged, this refreshes every entry, then refreshes the host and the UI
        // whether or not a list is loaded.
        if (state != null && state.printer != null) {
            state.printer.refreshPrinters(PrinterList.PrinterListAction.ALWAYS);
        }

        this.host.refresh();
        refreshUi();
    }


    /**
     * Dispatches the picker's message codes to the helper state of the list fragment; shouldQueue
     * returns true for every message.
     */
    public static final class PickerMessageHandler extends PausableHandler {

        private ListFragment fragment;


        public void setFragment(ListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean shouldQueue(Message message) {
            return true;
        }

        @Override
        public void process(Message message) {
            // The fragment must be a PrinterListFragment, or the cast fails. A null fragment, as
            // after unregister, drops the message.
            PrinterListFragment fragment = (PrinterListFragment)this.fragment;

            if (fragment == null) {
                return;
            }

            // All handling runs while holding the fragment's lock.
            synchronized (fragment) {
                switch (message.what) {
                    case 4281426:
                        // Activity result
                        if (fragment.active == false) {
                            break;
                        }

                        ActivityResult wrapper = (ActivityResult)message.obj;
                        if (wrapper != null) {
                            fragment.handleActivityResult(wrapper.requestCode, wrapper.resultCode, wrapper.data);
                        }
                        break;

                    case 5133124:
                        // Status updated
                        switch (message.arg1) {
                            // Only arg1 value 1 is handled: the list refreshes its network-type
                            // entries and the state is polled again.
                            case 1: {
                                // Update the status in the UI now that the results are known
                                PickerState state = fragment.getPrinterHelper().state;
                                if (state != null) {
                                    if (state.printer != null) {
                                        state.printer.refreshPrinters(PrinterList.PrinterListAction.NETWORK_TYPES);
                                    }
                                    state.refreshState();
                                }
                                break;
                            }
                        }
                        break;

                    // The loader thread sends this once after each of its two passes, to redraw
                    // without saving.
                    case 5067350:
                        // Printers refreshed
                        refreshAndSave(fragment, false);
                        break;

                    case 5456725:
                        // Refresh and save the favourites
                        switch (message.arg1) {
                            // refreshState sends this with arg1 1 when any printer changed, so the
                            // redraw is followed by saving the favourites.
                            case 1:
                                refreshAndSave(fragment, true);
                                break;
                        }
                        break;

                    case 5063747:
                        // Refresh the data items in the UI
                        notifyDataChanged(fragment);
                        break;

                    // Sent by onPrintersLoaded from the session loader thread. The steps select
                    // the list, start the background compatibility passes, refresh expired and USB
                    // entries, then poll statuses.
                    case 4604756: {
                        // Printers loaded
                        PickerState state = fragment.getPrinterHelper().state;
                        if (state != null && state.adapter != null) {
                            state.adapter.setSelection(state.printer);

                            // Start refreshing the printer list after this data goes through the UI
                            state.startLoading();

                            // Do an initial on-screen refresh now that we have the populated list
                            if (state.printer != null) {
                                state.printer.refreshPrinters(PrinterList.PrinterListAction.EXPIRED_OR_USB);
                            }

                            state.refreshState();
                        }

                        // The dialog is dismissed even when state or adapter is missing.
                        if (fragment.getPrinterHelper().waitDialog.isShowing()) {
                            fragment.getPrinterHelper().waitDialog.dismiss();
                        }

                        // Show connection warnings related to the type of the listed printers
                        if (state != null && state.adapter != null && state.needsStateRefresh) {
                            // Cleared here so the connection dialogs appear once per first resume,
                            // not on every later load.
                            state.needsStateRefresh = false;
                            FragmentActivity activity = fragment.getActivity();

                            // The Wi-Fi-off type shows its dialog only when there is no network
                            // connection, and the no-network type only when Wi-Fi is disabled.
                            int connection = state.adapter.getPrimaryConnectionType();
                            if (connection == NoWifiDialog.WifiState.TYPE_WIFI_OFF) {
                                if (!PrintApplication.isNetworkConnected(activity)) {
                                    PrintAppActivity.showFragmentDialog(activity, NoWifiDialog.WifiState.TYPE_WIFI_OFF);
                                }
                            }
                            else if (connection == NoWifiDialog.WifiState.TYPE_NO_NETWORK) {
                                if (!WifiService.isWifiEnabled()) {
                                    PrintAppActivity.showFragmentDialog(activity, NoWifiDialog.WifiState.TYPE_NO_NETWORK);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }


        /**
         * Redraws the adapter under its lock and, when save is set, stores the list as favourites
         * through the session of the fragment's activity.
         */
        private static void refreshAndSave(PrinterListFragment fragment, boolean save) {
            PickerState pickerState = fragment.getPrinterHelper().state;
            if (pickerState != null) {
                PrinterListAdapter adapter = pickerState.adapter;
                if (adapter != null) {
                    synchronized (adapter) {
                        adapter.refreshSelection();
                    }
                }

                if (save) {
                    PrintAppActivity session = PrintAppActivity.getInstance(fragment.getActivity());
                    session.saveFavourites(pickerState.printer, true);
                }
            }
        }

        /**
         * Plain data-set notification, run only if both state and adapter exist.
         */
        private static void notifyDataChanged(PrinterListFragment fragment) {
            PickerState pickerState = fragment.getPrinterHelper().state;
            if (pickerState != null) {
                PrinterListAdapter adapter = pickerState.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Holds the loaded list, adapter, handler and status request for one picker. The helper
     * creates it once and reuses it across init calls until release.
     */
    public static final class PickerState {

        /**
         * Background thread that flags each printer's compatibility in two passes, so non-duplex
         * results reach the UI before duplex ones.
         */
        final class PrinterListLoader extends Thread {

            private final PrinterList printers;


            PrinterListLoader(PrinterList printers) {
                this.printers = printers;
            }


            @Override
            public void run() {
                if (printers != null) {
                    int size = printers.getSize();

                    // First pass: check the printers that are not duplex capable, flag the others as unknown
                    for (int i = 0; i < size; i++) {
                        Printer2 printer = printers.getPrinterAt(i);
                        if (printer == null) {
                            continue;
                        }

                        DeviceCapabilities printerCapabilities = printer.getCapabilities();
                        PropertyStore store = PropertyRegistry.getStore(printer.getInfo());

                        // Non-duplex printers are checked right away. Duplex ones are marked
                        // unknown, which makes isPrinterUsable return false for them until the
                        // second pass.
                        if (!printerCapabilities.isDuplexCapable()) {
                            PrintJobCallback.notifyIncompatible(printer, printerSource, store);
                        }
                        else {
                            store.setProperty("com.syveza.printApp.UnknownStatus", Boolean.TRUE);
                        }
                    }

                    // Refresh the UI for the immediate warnings
                    handler.sendMessage(handler.obtainMessage(5067350));

                    // Second pass: check the duplex capable printers and clear their unknown status
                    for (int i = 0; i < size; i++) {
                        Printer2 printer = printers.getPrinterAt(i);
                        if (printer == null) {
                            continue;
                        }

                        DeviceCapabilities printerCapabilities = printer.getCapabilities();
                        if (printerCapabilities.isDuplexCapable()) {
                            PropertyStore store = PropertyRegistry.getStore(printer.getInfo());

                            PrintJobCallback.notifyIncompatible(printer, printerSource, store);
                            // Clearing the unknown flag after the check lets isPrinterUsable judge
                            // the printer on its other flags again.
                            store.removeProperty("com.syveza.printApp.UnknownStatus");
                        }
                    }

                    // Second redraw after the duplex checks; both passes use the
                    // printers-refreshed code, which redraws without saving.
                    handler.sendMessage(handler.obtainMessage(5067350));
                }
            }
        }

        /**
         * Thread that fetches the session's favourites and hands them to onPrintersLoaded.
         */
        final class SessionLoader extends Thread {

            private final PrintAppActivity session;

            /**
             * setupAdapter sets this before start, and run sets it again. It keeps the single
             * thread from being started twice, which Thread.start does not allow.
             */
            private boolean loaded;


            SessionLoader(PrintAppActivity session) {
                this.session = session;
            }


            @Override
            public void run() {
                this.loaded = true;

                if (session != null) {
                    PrinterList printers = session.getFavourites();
                    onPrintersLoaded(printers);
                }
            }
        }


        private final PrintAppActivity session;
        private final SessionLoader loader;

        private final PickerMessageHandler handler;
        /**
         * Set on the first resume and cleared once the loaded message has shown any connection
         * dialog.
         */
        public boolean needsStateRefresh;
        /**
         * Last download format recorded by the download callbacks. Null means none, which makes
         * the next onFinished refresh.
         */
        private Descriptor status;
        /** The pending printer status request */
        private EventBus.Request pendingRequest;


        /**
         * The loaded printer list, despite the name. It is null until the loader finishes and
         * again after release.
         */
        private PrinterList printer;
        public PrinterListAdapter adapter;
        private FragmentActivity activity;
        public Host host;

        /**
         * Holds the printer last accepted by setPrinter.
         */
        final Collection<Printer2> selected = new ArrayList<Printer2>();

        /**
         * Source for the content being printed. When it is null, the status toast and the
         * printer-name hint are skipped.
         */
        private DocumentSource printerSource;
        private final PrintJobCallback callback;
        /**
         * True from construction until the first onResume has run its one-time checks.
         */
        private boolean firstResume;

        public String title;


        PickerState(FragmentActivity activity) {
            this.firstResume = true;

            // The handler is added to the session here and removed in release, and the callback is
            // given the same handler and source.
            this.session = PrintAppActivity.getInstance(activity);
            this.printerSource = PrintSourceFactory.createPrintSourceFor(activity);
            this.loader = new SessionLoader(this.session);
            this.handler = new PickerMessageHandler();
            this.session.addHandler(this.handler);
            this.callback = new PrintJobCallback(this.handler, this.printerSource);
        }

        private void release() {
            // Cancels a status request that is still pending before the references are dropped.
            if (pendingRequest != null) {
                EventBus.cancel(this.pendingRequest);
                this.pendingRequest = null;
            }
            this.session.removeHandler(this.handler);
            this.printer = null;
            this.printerSource = null;
            this.adapter = null;
            this.activity = null;
        }


        public String getTitle() {
            return this.title;
        }


        /**
         * Starts a new compatibility-check thread on each call; it is called when the loaded
         * message is processed.
         */
        private void startLoading() {
            if (printer != null) {
                new PrinterListLoader(this.printer).start();
            }
        }

        private void refreshState() {
            if (printer != null) {
                // If any printer updated its state, notify the UI
                List<Printer2> poll = new ArrayList<Printer2>();
                // poll is passed in to collect printers whose device status should be requested;
                // the boolean result decides whether the favourites-refresh message is sent.
                boolean notify = PrintJobCallback.refreshPrinters(this.session, printer.getPrinters(), poll);

                if (notify) {
                    handler.sendMessage(handler.obtainMessage(5456725, 1, 0));
                }

                if (poll.size() > 0) {
                    // Request the device status for the collected printers
                    if (pendingRequest != null) {
                        // Only one status request is kept, so a pending one is cancelled before
                        // the new one replaces it.
                        EventBus.cancel(this.pendingRequest);
                    }

                    this.pendingRequest = EventBus.newRequest(poll);
                    EventBus.submit(this.pendingRequest, this.callback);
                }
            }
        }

        private void onPrintersLoaded(PrinterList printers) {
            // Runs on the loader thread. The list is stored before the loaded message is sent, so
            // the handler finds it set.
            printer = printers;
            handler.sendMessage(handler.obtainMessage(4604756));
        }


        private void setupAdapter(ListFragmentBase fragment, PrinterPickerFragment parent) {
            adapter = new PrinterListAdapter(fragment, parent, printer);

            // If the printer list is still null, start the loader unless it already ran
            if (printer == null && !loader.loaded) {
                // The loader can start only once per state, so a second init before loading
                // finishes just builds a new adapter with a null list and waits for the loaded
                // message.
                loader.loaded = true;
                loader.start();
            }
            else if (printer != null) {
                // Make sure the currently selected printer is visible on the screen
                adapter.setSelection(printer);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Implemented by the activity. setPrinter calls it with null for refused or cleared
     * selections.
     */
    public static interface PrinterSelectionListener {

        /**
         * Called when a printer selection is made.
         */
        public void onPrinterSet(Printer2 printer, boolean passive);
    }

    /**
     * Provided by the owning fragment: the list fragment for the handler, the fragment manager for
     * dialog lookup, the context for the session, and a refresh hook.
     */
    public static interface Host {
        public ListFragment getListFragment();

        public FragmentManager getFragmentManager();

        public Context getContext();

        public void refresh();
    }

}
