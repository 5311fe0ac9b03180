/*
 * Hosts the print-settings dialog. It builds a ChatRoomController from the print intent, saved job
 * settings and printer capabilities, and wires a settings panel, a floating action button and a
 * print button to that controller. Controller and dialog events arrive in handleMessage, which
 * routes them by message code and arg1 sub-code to reachability updates, status dialogs, job
 * dispatch or activity callbacks. Settings read from the panel go either to the host activity for
 * preview or to sendJob, which opens PrintPreviewActivity when the preview service is connected,
 * or posts a print-check task. The serviceBound flag, set in onActivityCreated and cleared in
 * onDestroyView, gates refreshView and notifyCallback, so both do nothing outside that window.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.syveza.android.util.SerializableForPersistable;
import com.syveza.printPreview.IPrintPreview;
import com.syveza.printPreview.PrintPreviewActivity;
import com.syveza.printPreview.domp.DOMPPreviewJobSettings;

import java.util.Set;

/**
 * Dialog fragment holding the print settings, with print and preview buttons.
 */
public final class IntentUtils extends DialogFragment
        implements ServiceConnection, ActivityResultListener, ActivityProvider, InterstitialAdHelper.InterstitialCallback, DownloadListener {
    /**
     * Interface implemented by the activity.
     */
    public interface PrintSetupCallbacks {
        /** Callback for Status Five. */
        void finishWithStatusFive();

        /** Callback for Status Four. */
        void finishWithStatusFour();

        /**
         * Callback from the preview button of the dialog.
         *
         * @param printer  the selected printer
         * @param settings the job settings
         * @param caps     the printer capabilities
         */
        void applySettings(Printer2 printer, DocumentInfo settings, DocumentData caps);

        /**
         * Callback when the printer could not be reached.
         *
         * @param printer  the selected printer
         * @param settings the job settings
         * @param caps     the printer capabilities
         */
        void onDialogCancel(Printer2 printer, DocumentInfo settings, DocumentData caps);

        /** Callback for Status Two. */
        void finishWithStatusTwo();
    }

    /**
     * Settings controller.
     */
    private SettingsObserver settingsController;
    /**
     * Settings observer.
     */
    private PageSelectionListener settingsObserver;
    /**
     * Set in onAttach from the host activity. onAttach throws if the activity does not implement
     * PrintSetupCallbacks, so this is non-null once the fragment is attached.
     */
    private PrintSetupCallbacks callbacks;
    /**
     * Paper size labels loaded from resources in onCreate and passed to settingsPanel.bind on
     * every refreshView.
     */
    private String[] settingLabels;
    /**
     * Null after initArgs and rebuilt on each onCreateView, which passes the previous panel to the
     * new one's constructor.
     */
    private PrintSetupPanel settingsPanel;
    /**
     * Set in onServiceConnected and cleared in onDestroyView or on a matching disconnect. sendJob
     * opens a preview only while it is set.
     */
    private IPrintPreview previewService;
    /**
     * Copy of the connected component's name. onServiceDisconnected compares against it so that
     * only this service's disconnect clears previewService.
     */
    private ComponentName previewServiceName;
    private Button printButton;
    private FloatingActionButton fab;
    private InterstitialAdHelper waitDialog;
    private ProgressBar loadingBar;
    /**
     * True from onActivityCreated until onDestroyView. It is set before the asynchronous bind
     * completes, so refreshView works even while previewService is still null.
     */
    private boolean serviceBound;
    private Intent printIntent;
    private DocumentInfo jobSettings;
    private DocumentData printerCaps;
    private boolean showPreview = true;
    /**
     * Created in onCreate. If its constructor throws IllegalArgumentException, the activity
     * finishes and this field stays null, which is why onDestroy, updatePrinter, refreshStatus,
     * sendJob and processActivityResult check it for null.
     */
    private ChatRoomController jobController;
    /* Show if dialog has loaded. */
    private boolean dataLoaded;
    /**
     * Shared session object fetched in onCreate. It supplies the favourite printers and builds the
     * print-check runnable used by sendJob.
     */
    private PrintAppActivity printSessionManager;
    /**
     * Cleared only by the fit-to-page check in onCreateView. The instance is retained, so the
     * cleared value also survives view recreation.
     */
    private boolean needsStatusCheck = true;
    /**
     * Job waiting for the status dialog.
     */
    private boolean pendingEnable;
    /**
     * Stored together with pendingEnable (the preview flag) by showStatusDialog. handleMessage
     * sends them through sendJob when it receives code 5264199 with sub-code 3.
     */
    private DocumentInfo pendingSettings;
    /**
     * Source description from the controller, set in onCreateView. It fills the not-ready alert
     * and becomes the paper name in the preview settings.
     */
    private String printerName;
    /**
     * Wi-Fi Direct connection task that startPrintTask creates and starts; it has package
     * visibility.
     */
    WifiDirectConnectTask discoveryTask;
    /**
     * Analytics instance obtained in onCreate. printJob tracks each job's settings with it.
     */
    private Analytics settingsStore;

    /**
     * Delegates to create with null settings and capabilities.
     */
    public static IntentUtils newInstance(Intent aPrintIntent, boolean aPreviewCheck) {
        return create(aPrintIntent, null, null, aPreviewCheck);
    }

    /**
     * Registers the new fragment with PrintApplication as a download listener before its arguments
     * are stored. The arguments are kept in fields rather than in a Bundle; onSaveInstanceState
     * and onCreate carry them across recreation.
     */
    public static IntentUtils create(Intent aPrintIntent, DocumentInfo aSettings,
                                                 DocumentData aCapsData, boolean aPreviewCheck) {
        IntentUtils frag = new IntentUtils();
        PrintApplication.addDownloadListener(frag);
        frag.initArgs(aPrintIntent, aSettings, aCapsData, aPreviewCheck);
        return frag;
    }

    private void initArgs(final Intent aPrintIntent, final DocumentInfo aPrintSettings,
                          final DocumentData aPrinterCaps, final boolean showPreview) {
        this.printIntent = aPrintIntent;
        this.jobSettings = aPrintSettings;
        this.printerCaps = aPrinterCaps;
        // A false value hides the print button in onCreateView, which leaves the FAB as the only
        // way to print.
        this.showPreview = showPreview;
        // preview panel is re-created during onCreateView().
        this.settingsPanel = null;
    }

    public final ChatRoomController getJobController() {
        return jobController;
    }

    /**
     * Picks the collated or uncollated menu resource from the job settings. A null jobSettings
     * falls back to uncollated. onCreate calls setHasOptionsMenu(false), so the framework does not
     * request this menu while that setting stands.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu aMenu, final MenuInflater aMenuInflater) {
        if (jobSettings != null && jobSettings.isCollated()) {
            aMenuInflater.inflate(R.menu.collated, aMenu);
        } else {
            aMenuInflater.inflate(R.menu.uncollated, aMenu);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu aMenu) {
        super.onPrepareOptionsMenu(aMenu);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the attach-time check. A host that does not implement
            // PrintSetupCallbacks fails here instead of at the first callback.
            callbacks = (PrintSetupCallbacks) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.toString() + " must implement interface", e);
        }
    }

    @Override
    public final void onCreate(final Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        // The retained instance keeps fields such as needsStatusCheck, jobController and the
        // pending job across configuration changes. Only the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(false);
        final Context context = getContext();
        settingsStore = Analytics.getInstance(context);
        // Saved state takes precedence over the values initArgs stored. The keys read here match
        // the ones written in onSaveInstanceState.
        if (aSavedInstanceState != null) {
            printIntent = aSavedInstanceState.getParcelable("com.syveza.PrintSetup.PRINT_INTENT");
            if (printIntent != null) {
                // make sure the intent has the appropriate class loader to resurrect.
                printIntent.setExtrasClassLoader(DOMPPreviewJobSettings.class.getClassLoader());
            }
            SerializableForPersistable settingsWrapper =
                    (SerializableForPersistable) aSavedInstanceState.getSerializable("com.syveza.PrintSetup.JOB_SETTINGS");
            if (settingsWrapper != null) {
                // The job settings are saved wrapped in SerializableForPersistable, so they are
                // unwrapped through its payload field.
                jobSettings = (DocumentInfo) settingsWrapper.payload;
            }
            printerCaps = (DocumentData) aSavedInstanceState.getSerializable("com.syveza.PrintSetup.CAPS");
            // When the key is absent, the current field value is kept as the default.
            showPreview = aSavedInstanceState.getBoolean("com.syveza.PrintSetup.SHOW_PREVIEW", showPreview);
        }

        final FragmentActivity activity = getActivity();
        printSessionManager = PrintAppActivity.getInstance(activity);
        settingLabels = getResources().getStringArray(R.array.paper_sizes);

        final Bundle arguments = getArguments();
        PrinterList configuredPrinters = printSessionManager.getFavourites();
        PrinterExtras extras = new PrinterExtras(arguments);
        // The printer comes from the fragment arguments, adjusted against the favourites list.
        // showForFragment stores it there with PrinterExtras.setPrinter.
        Printer2 firstPrinter = extras.getPrinterAdjusted(configuredPrinters);

        // On IllegalArgumentException the exception is logged, the activity finishes with
        // RESULT_FIRST_USER, and the method returns before waitDialog is created.
        try {
            jobController = new ChatRoomController(this, printIntent, jobSettings, printerCaps);
            jobController.setCurrentItem(firstPrinter);
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
            activity.setResult(Activity.RESULT_FIRST_USER);
            activity.finish();
            return;
        }

        // This fragment is the helper's callback. Its onAdDisplaying is the only place that sets
        // dataLoaded.
        waitDialog = new InterstitialAdHelper(context, this, BrandingFacade.shouldShow(getActivity()));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle aSavedInstanceState) {
        // get our calling activity
        final FragmentActivity activity = getActivity();
        // No view is built for an activity that is already finishing.
        if (activity.isFinishing()) {
            return null;
        }
        // Apply our custom style to the activity.
        activity.setTheme(R.style.PreviewJobSettingsDialog);

        // create the views from the XML
        final View view = inflater.inflate(R.layout.fragment_main, container, false/*dont attach*/);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        printButton = (Button) view.findViewById(R.id.print);

        // Read once per view creation; used later by the not-ready alert and by the preview
        // settings.
        printerName = jobController.describeSource();

        // The previous panel is passed in together with the saved state and the controller's
        // orientation value. It is null on the first creation because initArgs clears it.
        settingsPanel = new PrintSetupPanel(settingsPanel, activity, view,
                aSavedInstanceState, jobController.getOrientationValue());
        // Wire the Print Button, switch behaviour if we are not doing preview.
        setFabClickListener(new PrintButtonClickListener(false));
        if (showPreview) {
            setPrintClickListener(new PrintButtonClickListener(true));
        } else {
            // In non-preview mode the panel's special-feature switch forwards its checked state to
            // settingsController.
            settingsPanel.setSpecialFeatureListener(createCheckedListener());
            hidePrintButton();
        }
        // Observe copy changes after settingsPanel is created.
        settingsPanel.addCopyCountWatcher(createCopiesWatcher());
        // Each page-range edit registers settingsObserver under the new text; see
        // createTitleWatcher.
        settingsPanel.addPageRangeWatcher(createTitleWatcher());
        // Lets the controller reach this fragment. onDestroy reverses it with attachHost(null).
        jobController.attachHost(this);
        RelativeLayoutFixer.fixView(view);
        // Only checked on the first view creation.
        if (needsStatusCheck && jobController.isFitToPage()) {
            // The flag is cleared only when fit-to-page is on. Otherwise the check runs again on
            // the next view creation.
            needsStatusCheck = false;
            if (PrintAppActivity.shouldShowNag(getActivity())) {
                // Uses the controller's handler and code 5264213, the same code that
                // handleMessage's second branch dispatches on arg1.
                BrandingFacade.handleRequest(this, jobController.getHandler(),
                        5264213, 5, 80);
            }
        }
        return view;
    }

    /**
     * The number of copies to print must be a positive number and settings valid before we allow
     * print. When copies is zero or less, print and the FAB are disabled.
     *
     * @param aCopies      is the copies text value.
     * @param aJobHandler  the job controller
     */
    final void updateForCopies(final int aCopies, final ChatRoomController aJobHandler) {
        // Zero also covers empty or non-numeric text, because the copies watcher passes 0 in that
        // case. Example: text "3" with a ready controller and dataLoaded true shows the FAB, and
        // enables print only if the print button is visible and canPrint is true.
        if (aCopies <= 0) {
            setPrintEnabled(false);
            FabAnimator.animateFabVisibility(false, fab, getContext());
        } else {
            // The FAB needs both controller readiness and dataLoaded. Until onAdDisplaying runs,
            // it stays hidden however many copies are entered.
            final boolean ready = aJobHandler.isReady() && dataLoaded;
            FabAnimator.animateFabVisibility(ready, fab, getContext());
            // A hidden print button (non-preview mode) stays disabled whatever canPrint returns.
            final boolean activation = ((printButton.getVisibility() != View.GONE) && aJobHandler.canPrint());
            setPrintEnabled(activation);
        }
    }

    /**
     * Update print button state.
     * @param enable New button state.
     */
    private void updatePrintState(final boolean enable) {
        // Sets the FAB's visibility and the print button's enabled state to the same value.
        FabAnimator.animateFabVisibility(enable, fab, getContext());
        setPrintEnabled(enable);
    }

    private void setFabClickListener(View.OnClickListener listener) {
        fab.setOnClickListener(listener);
    }

    private void setPrintEnabled(final boolean enable) {
        printButton.setEnabled(enable);
    }

    private void clickFab() {
        // Triggers the FAB's listener from code; used by handleMessage sub-code 2.
        fab.performClick();
    }

    private void setPrintClickListener(final View.OnClickListener listener) {
        printButton.setOnClickListener(listener);
    }

    private void hidePrintButton() {
        printButton.setVisibility(View.GONE);
    }

    private void clickPrintButton(){
        // Triggers the print button's listener from code; used by handleMessage sub-code 3.
        printButton.performClick();
    }

    @Override
    public final void onActivityCreated(final Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);
        // Set here rather than in onServiceConnected, so refreshView and notifyCallback work
        // before the asynchronous bind completes.
        serviceBound = true;

        // always connect to our preview service.
        Intent intent = new Intent(getString(R.string.action_prepare_for_preview));
        // setPackage limits resolution of the action to this app's own package.
        intent.setPackage(getContext().getPackageName());
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onSaveInstanceState(final Bundle aBundle) {
        if (settingsPanel != null) {
            // The panel writes its own state into the same bundle that onCreateView later passes
            // back to its constructor.
            settingsPanel.saveState(getActivity(), aBundle);
        }
        if (printIntent != null) {
            aBundle.putParcelable("com.syveza.PrintSetup.PRINT_INTENT", printIntent);
        }
        if (jobSettings != null) {
            // preserve the job settings to restore
            aBundle.putSerializable("com.syveza.PrintSetup.JOB_SETTINGS", new SerializableForPersistable(jobSettings));
        }
        if (printerCaps != null) {
            aBundle.putSerializable("com.syveza.PrintSetup.CAPS", printerCaps);
        }
        aBundle.putBoolean("com.syveza.PrintSetup.SHOW_PREVIEW", showPreview);
        super.onSaveInstanceState(aBundle);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unbinds on every view teardown; onActivityCreated binds again when the view returns.
        getActivity().unbindService(this);
        this.previewService = null;

        // Clear the dismiss message of a retained dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        // From here on, refreshView and notifyCallback are no-ops until the next
        // onActivityCreated.
        this.serviceBound = false;

    }

    @Override
    public final void onStart() {
        super.onStart();
        // get the controller
        if (getActivity() instanceof SettingsProvider) {
            // The observer is added only for a SettingsProvider, and a new one is created on each
            // start. onStop removes it under matching null checks.
            settingsController = ((SettingsProvider) getActivity()).getSettings();
            // A new observer is registered on each start; onStop removes it.
            settingsObserver = new PageRangeListener();
            settingsController.addListener(settingsObserver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with jobController.pause in onPause.
        jobController.resume();
        waitDialog.setBackgrounded(false);
        // if still loading data, display loading screen.
        if (!dataLoaded && getView() != null) {
            // The loading bar stays visible until onAdDisplaying sets dataLoaded and hides it.
            loadingBar = (ProgressBar) getView().findViewById(R.id.loading);
            loadingBar.setVisibility(View.VISIBLE);
        }
        refreshView();
        // Runs after refreshView, so focus is restored on a panel that has been rebound to the
        // controller.
        settingsPanel.restoreFocus(getActivity());
    }

    @Override
    public final void onPause() {
        jobController.pause();
        settingsPanel.onPause(getActivity());
        waitDialog.onPause();
        // Collects the user's current edits and stores them in the controller before pausing, so
        // the next refreshView rebinds the panel with them. The null argument means no parsed page
        // range.
        DocumentInfo tmpSettings = settingsPanel.collectSettings(null, jobController);
        jobController.setPrintSettings(tmpSettings);
        super.onPause();
    }

    @Override
    public final void onStop() {
        if (settingsController != null && settingsObserver != null) {
            // Removes the observer that onStart added; it does nothing when the activity is not a
            // SettingsProvider.
            settingsController.removeListener(settingsObserver);
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Unbinds only while previewService is still set; onDestroyView clears it after its own
        // unbind.
        if (previewService != null) {
            getActivity().unbindService(this);
        }
        if(jobController!=null){
        	// Detaches this fragment from the controller and cancels its capability task. The null
        	// check covers a failed onCreate.
        	jobController.attachHost(null);
        	jobController.cancelCapabilityTask();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to processActivityResult, which is also the ActivityResultListener entry
        // point.
        processActivityResult(requestCode, resultCode, data);
    }

    /**
     * See if the caller activity should finish given the result code from the dialog.
     *
     * @param aActivity   the running activity
     * @param aRequestCode the request code.
     * @param aResultCode  the result code.
     * @param aData the data from the called activity.
     * @return if this activity is to finish.
     */
    public static boolean finishOnResult(final Activity aActivity, final int aRequestCode,
                                         final int aResultCode, Intent aData) {
        // Static helper for host activities. It acts only on request code 20563, the code
        // showForFragment sets, combined with result 2, 3 or 6. Example: (20563, 3) sets result 3
        // with the data, finishes the activity and returns true, while (20563, 1) or any other
        // request code returns false.
        switch (aRequestCode) {
            case 20563:
                switch (aResultCode) {
                    case 2:
                    case 3:
                    case 6:
                        aActivity.setResult(aResultCode, aData);
                        aActivity.finish();
                        return true;
                }
        }
        return false;
    }

    /**
     * Set Printer details for the dialog.
     */
    public final void updatePrinter(final Printer2 aPrinter) {
        // jobController is null when its construction failed in onCreate.
        if (jobController == null) {
            return;
        }
        // The printer is switched only when the controller already has print settings; otherwise
        // the call is ignored. Current edits are stored first, so they carry over to the new
        // printer.
        if (jobController.hasPrintSettings()) {
            DocumentInfo tmpSettings = settingsPanel.collectSettings(null, jobController);
            jobController.setPrintSettings(tmpSettings);
            jobController.setCurrentItem(aPrinter);
            refreshView();
        }
    }

    public final void printJob(final DocumentInfo aSettings) {
        final Bundle bundle = new Bundle();
        // Tracks the settings bundle under print_job_settings before the job proceeds.
        bundle.putBoolean("from_print_service", aSettings.isCollated());
        bundle.putString("copies", aSettings.getPaperName());
        bundle.putBoolean("collation", aSettings.isSingleSided());
        bundle.putBoolean("colour", aSettings.isDraft());
        bundle.putString("page_range", aSettings.getDescription());
        bundle.putInt("pages_per_sheet", aSettings.getQuality());
        settingsStore.track("print_job_settings", bundle);
        // When saveSettings returns true, the job waits behind the printer status dialog;
        // otherwise it is sent at once as a print, not a preview.
        if(jobController.saveSettings(aSettings)) {
            showStatusDialog(false, aSettings);
        } else {
            sendJob(false, aSettings);
        }
    }

    public final void previewJob(final DocumentInfo aSettings) {
        // Same flow as printJob, with preview set to true and no analytics.
        if(jobController.saveSettings(aSettings)) {
            showStatusDialog(true, aSettings);
        } else {
            sendJob(true, aSettings);
        }
    }

    /**
     * Synchronized on the fragment. The top-level switch uses what; the 5264213 and 5264199
     * branches switch again on arg1. Unknown codes fall through to default and are ignored.
     */
    public final synchronized void handleMessage(final Message aMessage) {
        switch (aMessage.what) {
            case 5394516:
            case 5591124:
                // Both codes first dismiss the progress dialog. 5394516 then takes the
                // onUnreachable path and 5591124 the onReachable path, each for the controller's
                // current printer.
                boolean canceled = aMessage.what == 5394516;
                // dismiss the status dialog.
                dismissProgressDialog(getFragmentManager());
                if (canceled) {
                    onUnreachable(jobController.getCurrentItem());
                } else {
                    onReachable(jobController.getCurrentItem());
                }
                break;
            case 5264213:
                // For sub-codes 7, 8 and 9, obj carries the Printer2; for sub-code 4, arg2 carries
                // the finish code given to notifyCallback.
                switch (aMessage.arg1) {
                    case 1:
                        refreshStatus(this);
                        break;
                    case 4:
                        notifyCallback(aMessage.arg2);
                        break;
                    case 7:
                        onUnreachable((Printer2)aMessage.obj);
                        break;
                    case 8:
                        // Sub-code 8 only removes the not-reachable property; the buttons are left
                        // unchanged.
                        setPrinterStatus((Printer2)aMessage.obj, true);
                        break;
                    case 10:
                        startPrintTask();
                        break;
                    case 9:
                        onReachable((Printer2)aMessage.obj);
                        break;
                    case 6:
                        getActivity().finish();
                        break;
                    case 2:
                        clickFab();
                        break;
                    case 3:
                        clickPrintButton();
                        break;
                }
                break;
            case 5264199:
                switch (aMessage.arg1) {
                    case 1:
                        showAlert(getString(R.string.printer_alert_title), getString(R.string.printer_not_ready, printerName));
                        break;
                    case 3:
                        // Resumes the job that showStatusDialog stored, with its preview flag and
                        // settings.
                        sendJob(pendingEnable, pendingSettings);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A true argument removes the not-reachable property from the printer's store. A false
     * argument sets it to true and shows the error toast.
     */
    private void setPrinterStatus(Printer2 printer, boolean needsStatus) {
        final PrinterInfo3 destinationPrinter = printer.getInfo();
        final PropertyStore registry = PropertyRegistry.getStore(destinationPrinter);
        if (needsStatus) {
            registry.removeProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS");
        } else {
            registry.setProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS", true);
            PrintAppActivity.showErrorToast(getActivity());
        }
    }

    /**
     * Sets the not-reachable property and shows the error toast, then enables print and the FAB
     * and rebinds the panel.
     */
    private void onReachable(Printer2 device) {
        setPrinterStatus(device, false);
        updatePrintState(true);
        refreshView();
    }

    /**
     * Removes the not-reachable property and disables print and the FAB. The current settings
     * handed to onDialogCancel are null when the page range fails to parse.
     */
    private void onUnreachable(Printer2 device) {
        setPrinterStatus(device, true);
        updatePrintState(false);
        DocumentInfo settings = getCurrentSettings();
        callbacks.onDialogCancel(device, settings, jobController.getCapabilities());
    }

    private static void dismissProgressDialog(final FragmentManager aFragmentManager) {
        // A null manager occurs when the fragment is not attached, and then there is nothing to
        // dismiss.
        if (aFragmentManager == null) {
            return;
        }
        final DialogFragment frag = (DialogFragment) aFragmentManager.findFragmentByTag("progressDialog");
        if (frag != null) {
            frag.dismiss();
        }
    }

    /**
     * Set a dialog for the fragment.
     */
    public static void showForFragment(final Fragment aFragment, final Intent aIntent, final Printer2 aPrinter) {
        // Create and show the dialog.
        final IntentUtils newFragment = new IntentUtils();
        // Request code 20563 is the one finishOnResult acts on. Unlike create, initArgs is not
        // called here, so printIntent, jobSettings and printerCaps stay null and showPreview stays
        // true.
        newFragment.setTargetFragment(null, 20563);
        final Bundle extras = aIntent.getExtras();
        final Bundle bundle;
        if (extras != null) {
            // Copying the extras leaves the caller's intent bundle unchanged when the printer is
            // added.
            bundle = new Bundle(extras);
        } else {
            bundle = new Bundle();
        }
        new PrinterExtras(bundle).setPrinter(aPrinter);
        newFragment.setArguments(bundle);
        FragmentManager fm = aFragment.getFragmentManager();
        FragmentTransaction xaction = fm.beginTransaction();

        Fragment oldFragment = fm.findFragmentByTag("PrintSetupDialog");
        if (oldFragment != null) {
            // Any earlier dialog with the same tag is removed in the same transaction, so the add
            // below does not leave two behind.
            xaction.remove(oldFragment);
        }

        // The transaction goes onto the back stack, so Back reverses both the remove and the add.
        xaction.addToBackStack(null);

        xaction.add(R.id.fragments, newFragment, "PrintSetupDialog").commit();
    }

    /**Service for print preview. */
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder aService) {
        // Stub.asInterface wraps the raw binder in the AIDL interface for IPrintPreview.
        previewService = IPrintPreview.Stub.asInterface(aService);
        previewServiceName = new ComponentName(name.getPackageName(), name.getClassName());
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Only the component that onServiceConnected recorded clears previewService.
        if (previewServiceName.equals(name)) {
            this.previewService = null;
        }
    }

    /**
     * Clears a stale unreachable flag of the current printer, or cancels the capability task
     * when the capabilities are not loaded.
     */
    private static void refreshStatus(final IntentUtils aFrag) {
        final ChatRoomController jobHandler = aFrag.jobController;
        if ( jobHandler == null ) {
            return;
        }
        final Printer2 printer = jobHandler.getCurrentItem();
        if (printer == null) {
            return;
        }
        // Example: controller ready and flag set → flag removed, then view refreshed. Controller
        // not ready and capabilities not loaded → capability task cancelled, view refreshed,
        // finish code 5 sent (finishWithStatusFive). Not ready but capabilities loaded → nothing
        // happens.
        if (jobHandler.isReady()) {
            final PrinterInfo3 destinationPrinter = printer.getInfo();
            final boolean notReachable =
                    PropertyRegistry.getBooleanProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS", destinationPrinter);
            // remove any error state
            if (notReachable) {
                final PropertyStore registry = PropertyRegistry.getStore(destinationPrinter);
                registry.removeProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS");
            }
            aFrag.refreshView();
        } else if ( !jobHandler.isCapsLoaded()) {
            jobHandler.cancelCapabilityTask();
            aFrag.refreshView();
            aFrag.notifyCallback(5);
        }
    }

    /**
     * Completely update any content from the new state of the print job and printer.
     */
    private void refreshView() {
        // Doing nothing outside the bound window keeps the panel from being rebound before
        // onActivityCreated or after onDestroyView.
        if (serviceBound) {
            settingsPanel.bind(jobController, getActivity(), settingLabels);
            refreshJob();
        }
    }

    private void notifyCallback(final int aFinishResult) {
        if (serviceBound) {
            // Maps finish codes 2, 4 and 5 to their callbacks. Any other value, or an unbound
            // fragment, produces no call.
            switch (aFinishResult) {
                case 2:
                    callbacks.finishWithStatusTwo();
                    break;

                case 4:
                    callbacks.finishWithStatusFour();
                    break;

                case 5:
                    callbacks.finishWithStatusFive();
                    break;
            }
        }
    }

    /**
     * Starts the print check of the current job.
     */
    private void refreshJob() {
        // Called at the end of every refreshView.
        jobController.maybeStartPrint();
    }

    /**
     * Opens the print preview, or sends the job straight to the printer.
     *
     * @param aAutoNoPreview true to open the preview
     * @param aSettings      the print details.
     */
    private void sendJob(final boolean aAutoNoPreview, final DocumentInfo aSettings) {
        // A true flag means preview. When the preview service is not connected, the preview
        // request does nothing.
        if (aAutoNoPreview) {
            if (previewService != null) {
                // The source description replaces the paper name before the settings are wrapped
                // for the preview.
                aSettings.setPaperName(printerName);
                final DOMPPreviewJobSettings previewSettings =
                        new DOMPPreviewJobSettings(aSettings,
                                jobController.getCurrentItem(),
                                jobController.getCapabilities());
                // Works on a copy of the intent, redirected to PrintPreviewActivity.
                final Intent aPrintIntent = jobController.createIntentCopy();
                aPrintIntent.setClass(getActivity(), PrintPreviewActivity.class);
                // The MIME type is read before setType or setDataAndType replaces it, so the
                // pre-processed MIME extra keeps the original type. The extra is written only if
                // it is not already present.
                final String mimeType = aPrintIntent.getType();
                String title = jobController.getSourceTitle();
                if (title != null) {
                    aPrintIntent.setDataAndType(Uri.parse(title), jobController.getSourceMimeType());
                } else {
                    aPrintIntent.setType(jobController.getSourceMimeType());
                }
                aPrintIntent.putExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS", previewSettings);

                if (aPrintIntent.getStringExtra("com.directoffice.android.intent.extra.PRE_PROCESSED_MIME_TYPE") == null) {
                    aPrintIntent.putExtra("com.directoffice.android.intent.extra.PRE_PROCESSED_MIME_TYPE", mimeType);
                }

                // setFlags replaces all existing flags with the read-URI grant alone.
                aPrintIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // calls onActivityResult when done.
                startActivityForResult(aPrintIntent, 2);
            }
        } else if( jobController!=null){
        	// Print path: the orientation is fixed first, then the print-check runnable is posted
        	// on the controller. A null runnable means nothing is posted.
        	jobController.fixOrientation(aSettings);
            Runnable checkPrintCallback = printSessionManager.getPrintCheck(printSessionManager, jobController.getSource(),
                            jobController.getCurrentItem(),
                            aSettings);
            if (checkPrintCallback != null) {
                jobController.postTask(checkPrintCallback);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // settingsController is set only after onStart with a SettingsProvider activity;
                // before that, the switch state is dropped.
                if ( settingsController != null ) {
                    settingsController.setNotificationsEnabled(b);
                }
            }
        };
    }

    private TextWatcher createCopiesWatcher() {
        return new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int aStart, int aCount, int aRet) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int aStart, int aCount, int aRet) {
            }

            @Override
            public final void afterTextChanged(Editable aEditable) {
                // Defaults to 0, which disables print. Example: "  4 " trims to 4. Empty text
                // stays 0. "abc" or an overflowing "99999999999" throws NumberFormatException,
                // which is logged at debug level and leaves the value at 0.
                int copies = 0;
                String copiesStr = aEditable.toString().trim();
                if (copiesStr.length() > 0) {
                    try {
                        copies = Integer.valueOf(copiesStr);
                    } catch (NumberFormatException aNfe) {
                        if (LogFacade.isDebugEnabled()) {
                            LogFacade.debug("Bad numeric value for copies: '" + copiesStr + "'");
                        }
                    }
                }
                updateForCopies(copies, jobController);
                // Collate state follows the copy count, which has already been parsed here.
                settingsPanel.updateCollateState(jobController, copies);
            }
        };
    }

    private TextWatcher createTitleWatcher() {
        return new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int aStart, int aCount, int aRet) {
            }

            @Override
            public final void onTextChanged(CharSequence sequence, int aStart, int aCount, int aRet) {
            }

            @Override
            public final void afterTextChanged(Editable aEditable) {
                // Read into a local once, so the null check and the call use the same value. Each
                // edit registers settingsObserver under the full text as its name.
                final SettingsObserver controller = settingsController;
                if (controller != null) {
                    controller.addNamedListener(aEditable.toString(), settingsObserver);
                }
            }
        };
    }

    /**
     * Shortcut to show custom alert dialog on the main thread.
     *
     * @param aTitle   title of the alert box
     * @param aMessage message text to display in the box
     */
    private void showAlert(final String aTitle, final String aMessage) {
        // Posted through the controller rather than shown directly. The alert cannot be cancelled
        // by touch or Back; it closes only through its Cancel button.
        jobController.postTask(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity ())
                        .setTitle(aTitle)
                        .setMessage(aMessage)
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.cancel_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .show();
            }
        });

    }

    /**
     * Shows the printer status dialog and keeps the job for dispatch once it is answered.
     */
    private void showStatusDialog(final boolean aPreview, final DocumentInfo aSettings) {
        // Kept so that handleMessage, on code 5264199 sub-code 3, can send this job once the
        // status dialog is answered.
        pendingEnable = aPreview;
        pendingSettings = aSettings;
        // The dialog title depends on aPreview, choosing the preview or the print action string.
        new ProgressDialogHelper(jobController.getSource(), jobController.getHandler())
                .showProgressDialog(getActivity(),
                getString(aPreview ? R.string.global_action_preview_doc : R.string.global_action_print_doc),
                getString(R.string.status_waiting_printer),
                getString(R.string.global_action_cancel), aSettings);
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdDisplaying() {
        // The only place dataLoaded becomes true. Until then, updateForCopies keeps the FAB hidden
        // and onResume shows the loading bar.
        dataLoaded = true;
        if (fab != null) {
            FabAnimator.animateFabVisibility(true, fab, getContext());
        }
        //set the loading bar to be in visible
        hideLoadingBar();
    }


    @Override
    public final FragmentActivity getActivity2() {
        // Exposes the host activity through ActivityProvider; startPrintTask uses it for the Wi-Fi
        // Direct task.
        return getActivity();
    }

    @Override
    public final void processActivityResult(int requestCode, int resultCode, Intent data) {
        BrandingFacade.onActivityResult(requestCode, resultCode, data);

        // BrandingFacade sees every result first. For 21059 with RESULT_OK, the
        // not-reachable flag is cleared, print is disabled and a print job task is started. Other
        // results only dismiss the progress dialog.
        if (21059 == requestCode) {
            // Any result for 21059 dismisses the progress dialog; only RESULT_OK does more.
            ProgressDialogHelper.dismissDialog(getFragmentManager());
            switch (resultCode) {
                case Activity.RESULT_OK:
                    final Printer2 printer = jobController.getCurrentItem();
                    setPrinterStatus(printer, true);
                    updatePrintState(false);
                    // The connectivity check receives the controller's handler, and the print
                    // state stays disabled until a later reachability event re-enables it.
                    new ConnectivityCheckTask(printer, getActivity (), jobController.getHandler()).execute();
                    break;
            }
        } else if( jobController!=null){
            final Printer2 printer = jobController.getCurrentItem();
            switch (resultCode) {
                case 5:
                    onReachable(printer);
                    break;
                case 8:
                    setPrinterStatus(printer, true);
                    break;
                case 2:
                    boolean hasPageRange = settingsPanel.parsePageRange(this) != null;
                    if (hasPageRange) {
                        onUnreachable(printer);
                    }
                    break;
            }
        }

    }

    /**
     * Registered with settingsController in onStart; it turns a page selection into the panel's
     * page-range text.
     */
    final class PageRangeListener extends AbstractPageSelectionListener {
        /**
         * Update the range text from the selected pages, joining consecutive pages into ranges.
         *
         * @param aSelectedPages the zero based selected pages.
         */
        @Override
        public void onPagesSelected(final Set<Integer> aSelectedPages) {
            final StringBuilder builder = new StringBuilder();
            // last holds the previous page's one-based number, which equals the current zero-based
            // page exactly when the pages are adjacent. MIN_VALUE marks that no page has been
            // seen, so no leading comma is added.
            int last = Integer.MIN_VALUE;
            boolean inRange = false;

            // Traced with pages iterated as 0,1,2,4: "1", then "1-", page 2 adds nothing, page 4
            // closes the range with "3,5", giving "1-3,5". Pages 0,1 give "1-2". An empty set
            // gives "".
            for (final Integer page : aSelectedPages) {
                final int pg = page;
                final boolean consecutive = pg == (last);
                if (inRange) {
                    if (!consecutive) {
                        // concat the last page in range
                        builder.append(last + "," + (pg + 1));
                        // drop out of print range
                        inRange = false;
                    }
                } else {
                    if (consecutive) {
                        // start a new range
                        builder.append("-");
                        inRange = true;
                    } else {
                        // concat the new page
                        if (last != Integer.MIN_VALUE) {
                            builder.append(",");
                        }
                        // "+1" for non zero based output.
                        builder.append(pg + 1);
                    }
                }
                // Stored one-based, so the next page's adjacency test is a plain equality.
                last = pg + 1;
            }
            // if we are still in a range, concat the last item.
            if (inRange) {
                // Closes a range still open at the end with its last page, e.g. "1-" becomes
                // "1-2".
                builder.append(last);
            }
            // Replaces the panel's page-range text, which in turn fires the title watcher.
            settingsPanel.setPageRange(builder.toString());
        }
    }

    /**
     * Click listener that collects the print settings and, if they are valid, either hands them
     * to the activity for preview or dispatches the job.
     */
    final class PrintButtonClickListener implements View.OnClickListener {
        /**
         * True for the print button in preview mode, false for the FAB.
         */
        final boolean previewMode;

        PrintButtonClickListener(boolean aPreview) {
            previewMode = aPreview;
        }

        @Override
        public void onClick(View view) {
            // Null when the page range does not parse; the click then does nothing.
            final DocumentInfo settings = getCurrentSettings();
            if (settings != null) {
                if (previewMode) {
                    // Preview mode hands the printer, settings and capabilities to the host
                    // activity rather than dispatching here.
                    callbacks.applySettings(jobController.getCurrentItem(), settings, jobController.getCapabilities());
                } else {
                    // The wait dialog is shown before event 10 is sent to the controller.
                    waitDialog.show();
                    getJobController().sendEvent(10, null);
                }
            }
        }
    }

    public DocumentInfo getCurrentSettings() {
        // The settings depend on a parsed page range; without one there are no settings to return.
        OutlineNode range = settingsPanel.parsePageRange(this);
        if (range != null) {
            return settingsPanel.collectSettings(range, jobController);
        }
        return null;
    }

    @Override
    public void onUpdated(DownloadItem aItem) {
    }

    @Override
    public void onStarted(DownloadItem aItem) {
        // Any download start requests finishWithStatusTwo, which is sent only while the service
        // flag is set.
        notifyCallback(2);
    }

    @Override
    public void onFinished(DownloadItem aItem) {
        // Only states 3, 9 and 11 lead to finishWithStatusTwo; other final states are ignored.
        switch (aItem.getState()) {
            case 3:
            case 9:
            case 11:
                notifyCallback(2);
                break;
        }
    }

    private void hideLoadingBar() {
        if (getView() != null){
            loadingBar = (ProgressBar) getView().findViewById(R.id.loading);
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    private void startPrintTask() {
        Printer2 printer = jobController.getCurrentItem();
        // A Wi-Fi Direct printer gets a connect task kept in discoveryTask. Other printers get a
        // connectivity check only when handleStatusError returns true.
        if (PrinterFavourites.isWifiDirect(printer)) {
            discoveryTask = WifiDirectConnectTask.create(getActivity2(), jobController, printer);
            discoveryTask.execute();
        } else if (PrinterListController.handleStatusError(getActivity(), this, printer)) {
            new ConnectivityCheckTask(jobController.getCurrentItem(), getActivity(), jobController.getHandler()).execute();
        }
    }

}
