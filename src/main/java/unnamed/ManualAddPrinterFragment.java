/*
 * Provides a dialog for adding a printer by typing an IP address or a Windows share path. The
 * printer is probed on a background thread, and then the dialog saves it, asks for credentials,
 * starts a test page or shows an alert. Clicks, probe results, activity results and dialog buttons
 * all become messages to a ManualAddHandler held in FragmentState, whose process method handles
 * each one under the fragment's lock. startProbe sends its start message before launching
 * PrintToIpTask, and a result is accepted only if its task matches FragmentState.pendingRequest.
 * The state is built in onActivityCreated, registered with the PrintAppActivity instance and
 * released in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syveza.printApp.testPage.PrintTestPage;
import com.syveza.printApp.utils.ui.IPEditText;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

/**
 * onCreate requires a target fragment and onAttach requires the host activity to be a
 * MessageHandler. Activity results reach processActivityResult only by way of the handler message
 * posted in onActivityResult.
 */
public final class ManualAddPrinterFragment extends DialogFragment implements View.OnClickListener, ActivityResultListener {
    private AnalyticsTracker analytics;
    private MessageHandler listener;
    private Button mAddButton;
    private Button mHelpButton;
    private IPEditText mIpEditText;
    private TextView mModeLabel;
    private EditText mNameEditText;
    private TextView mNoWifiHintText;
    private CheckedTextView mRadioIp;
    private CheckedTextView mRadioShare;
    private EditText mShareEditText;
    private ScrollView mValidInputScroll;
    private Fragment targetFragment;
    /**
     * Set in onActivityCreated and cleared in onDestroyView; while it is false,
     * updateFormVisibility does nothing.
     */
    private boolean viewCreated;
    /**
     * Set in onPause when the help dialog was open. onResume then reopens help and keeps the
     * keyboard hidden. It is also saved under "helpWasShown" so it survives recreation.
     */
    private boolean helpWasShown;
    /**
     * Chosen by the two radio buttons. It decides which field isInputValid checks and how
     * PrintToIpTask builds the printer, and it is saved as its ordinal under "currentInput".
     */
    private InputMode inputMode = InputMode.IP;
    /**
     * View id of the name or share field that had focus at the last pause, or -1 for none. It is
     * saved under "idFocus" and used again by initViews and onResume.
     */
    private int focusedFieldId = -1;
    /**
     * Built once in onActivityCreated and kept while the retained instance lives; it is null after
     * onDestroy, and PrintToIpTask checks for that before posting its result.
     */
    private FragmentState state;
    /**
     * Settings that probeStatus applies to a connection before retrying a probe whose status code
     * is -6; filled once by the static initializer below.
     */
    private static final CachedBlob probeOptions = new CachedBlob();
    /**
     * Tags of the dialogs this fragment can show: the alert, the progress dialog, the test page
     * and the help dialog. onActivityCreated reattaches the handler to any of them that still
     * exist, and while one is showing the keyboard is not forced open.
     */
    private static final String[] FRAGMENT_TAGS = {"AlertDialogFragment", "progressDialog", PrintTestPage.logTag, "ManualAddHelp"};

    static {
        // The same key from getContext is passed to encryptString and to setPrimary, so the stored
        // value and its key stay paired.
        int qName = probeOptions.getContext();
        probeOptions.setPrimary(CipherRegistry.encryptString("guest", qName), qName);
        probeOptions.hasExtra = true;
    }

    /**
     * Reapplies the busy indicator from state on each call, so a progress indicator survives view
     * recreation while a probe is still pending.
     */
    private void updateFormVisibility() {
        if (this.viewCreated) {
            // When the network has link flags, the form is shown and Add is enabled. Otherwise the
            // keyboard is hidden from all three fields, the hint is shown and Add is disabled.
            if (BitFlags.hasLinkFlags(this.state.printerService.getNetworkType())) {
                ProgressHelper.setProgressVisible(getActivity(), this.state.busy);
                this.mValidInputScroll.setVisibility(View.VISIBLE);
                this.mNoWifiHintText.setVisibility(View.GONE);
                if (this.mAddButton != null) {
                    this.mAddButton.setClickable(true);
                    this.mAddButton.setEnabled(true);
                }
                // Forces the keyboard open only when none of this fragment's own dialogs is on
                // top, so it does not pop up over them.
                if (!FragmentHandlers.hasFragments(getFragmentManager(), FRAGMENT_TAGS)) {
                    setSoftInputAlwaysVisible();
                    return;
                }
                return;
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
            imm.hideSoftInputFromWindow(this.mNameEditText.getApplicationWindowToken(), 0);
            imm.hideSoftInputFromWindow(this.mShareEditText.getApplicationWindowToken(), 0);
            this.mIpEditText.hideKeyboard();
            ProgressHelper.setProgressVisible(getActivity(), false);
            this.mValidInputScroll.setVisibility(View.GONE);
            this.mNoWifiHintText.setVisibility(View.VISIBLE);
            if (this.mAddButton != null) {
                this.mAddButton.setClickable(false);
                this.mAddButton.setEnabled(false);
            }
            setSoftInputAlwaysHidden();
        }
    }

    private void setSoftInputAlwaysVisible() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setSoftInputAlwaysHidden() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Retaining the instance keeps FragmentState across configuration changes, including its
     * handler and pending probe task. A missing target fragment fails at once.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        this.analytics = AnalyticsTracker.getInstance(getContext());
        this.targetFragment = getTargetFragment();
        if (this.targetFragment == null) {
            throw new IllegalStateException("Expecting parent target fragment");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the content theme to the host activity, then inflates the layout and lets
        // initViews wire the listeners and restore mode and focus.
        getActivity().setTheme(R.style.Theme_App_Content);
        View rootView = inflater.inflate(R.layout.fragment_add_printer_manual, container, false);
        initViews(rootView, savedInstanceState);
        RelativeLayoutFixer.fixView(rootView);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.viewCreated = true;
        if (savedInstanceState != null) {
            this.helpWasShown = savedInstanceState.getBoolean("helpWasShown");
        }
        FragmentActivity activity = getActivity();
        // Only the first call builds the state. Later calls reuse the same handler and its
        // registration with the printer service.
        if (this.state == null) {
            this.state = new FragmentState(activity);
        }
        // Points any dialogs that survived recreation at this state's handler, so their button
        // messages reach process.
        FragmentHandlers.setHandlerForFragments(getFragmentManager(), this.state.handler, FRAGMENT_TAGS);
        this.state.handler.setFragment(this);
        Bundle args = getArguments();
        // Without arguments the dialog keeps its default title.
        if (args != null) {
            int titleId = args.getInt("com.syveza.title_id", -1);
            getDialog().setTitle(titleId);
        }
        updateFormVisibility();
    }

    /**
     * The help flag is read back in onActivityCreated, and the focus id and input mode are read
     * back in initViews.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("idFocus", this.focusedFieldId);
        outState.putInt("currentInput", this.inputMode.ordinal());
        outState.putBoolean("helpWasShown", this.helpWasShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the handler first, to pair with the pause call in onPause.
        this.state.handler.resume();
        // Focus is restored only when help was not open and no own dialog is showing; otherwise
        // the keyboard is kept hidden.
        if (!this.helpWasShown && !FragmentHandlers.hasFragments(getFragmentManager(), FRAGMENT_TAGS)) {
            this.mIpEditText.restoreFocus();
            // The name field is checked before the share field. When neither matches the saved id,
            // focus stays wherever restoreFocus put it.
            if (this.mNameEditText != null && this.mNameEditText.getId() == this.focusedFieldId) {
                this.mNameEditText.requestFocus();
            } else if (this.mShareEditText != null && this.mShareEditText.getId() == this.focusedFieldId) {
                this.mShareEditText.requestFocus();
            }
        } else {
            setSoftInputAlwaysHidden();
        }
        if (this.helpWasShown) {
            // The help dialog that onPause dismissed is shown again here, wired to the current
            // handler.
            ManualAddHelpDialog.showManualAddHelp(this, this.state.handler);
        }
        // checkNetworkOnResume starts true in a new FragmentState and is cleared after the first
        // check, so connectivity is checked once per state rather than on every resume. When
        // offline, the dialog closes and a wifi-off dialog is shown instead.
        if (this.state.checkNetworkOnResume) {
            boolean isNetworkConnected;
            FragmentActivity activity = getActivity();
            isNetworkConnected = PrintApplication.isNetworkConnected(activity);
            if (!isNetworkConnected) {
                dismiss();
                PrintAppActivity.showFragmentDialog(activity, NoWifiDialog.WifiState.TYPE_WIFI_OFF);
            }
            this.state.checkNetworkOnResume = false;
        }
    }

    @Override
    public final void onPause() {
        // Pauses the handler, records whether help was open, and dismisses help so onResume can
        // reopen it. The IP field's focus is not stored here; onResume asks that field to restore
        // its own.
        this.state.handler.pause();
        ManualAddHelpDialog dialogFragmentById = (ManualAddHelpDialog) getFragmentManager().findFragmentByTag("ManualAddHelp");
        if (dialogFragmentById != null) {
            dialogFragmentById.dismiss();
            this.helpWasShown = true;
        } else {
            this.helpWasShown = false;
        }
        if (this.mNameEditText != null && this.mNameEditText.isFocused()) {
            this.focusedFieldId = this.mNameEditText.getId();
        } else if (this.mShareEditText != null && this.mShareEditText.isFocused()) {
            this.focusedFieldId = this.mShareEditText.getId();
        } else {
            this.focusedFieldId = -1;
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // For a retained DialogFragment, clearing the dismiss message keeps the old dialog's
        // teardown from dismissing this fragment when the view is recreated.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        this.viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails with a ClassCastException that is rethrown with the activity's string
            // form in its message.
            this.listener = (MessageHandler) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public final void onDetach() {
        // Hides the activity's progress indicator, which setBusy may have left visible.
        ProgressHelper.setProgressVisible(getActivity(), false);
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        // Unhooks the fragment from the handler first, so any later message is dropped, then
        // unregisters the handler from the printer service and drops the state.
        if (this.state != null) {
            this.state.handler.setFragment((ManualAddPrinterFragment) null);
            this.state.release();
            this.state = null;
        }
        super.onDestroy();
    }

    private void showProgressDialog() {
        // Uses the "progressDialog" tag, which process looks up to remove this dialog once the
        // matching probe result arrives.
        NegativeButtonDialog progressDialog = new NegativeButtonDialog(this.state.handler, getString(R.string.add_printer_manually), getString(R.string.adding_printer_message), getString(R.string.cancel_button));
        progressDialog.show(getFragmentManager(), "progressDialog");
    }

    @Override
    public final void processActivityResult(int requestCode, int resultCode, Intent data) {
        // PrinterCredentials.handleResult turns the result into a status byte. Status 3 means an
        // incompatible printer for either request. For request code 21059, a result code of -1
        // with status 4 closes both the dialog and the activity.
        byte status = PrinterCredentials.handleResult(getActivity(), requestCode, resultCode, data);
        PrinterCredentials.dismissDialog(getFragmentManager());
        // Back on the test page (RESULT_CANCELED, no data) is the 21584 switch's default: nothing.
        if (requestCode == 21584 && resultCode != -1 && resultCode != 1) {
            return;
        }
        // For request 21584 the printer comes from the result's PrinterExtras, otherwise from
        // PrinterCredentials.extractPrinter. The bundle logs its name, connection type, renderer
        // and online flag.
        Printer2 printer = requestCode == 21584 ? new PrinterExtras(data).getPrinter() : PrinterCredentials.extractPrinter(data);
        PrinterInfo3 info = printer.getInfo();
        Bundle bundle = new Bundle();
        bundle.putString("printer_name", info.getPrinterName());
        bundle.putString("discovery_mechanism", info.getConnectionType().name());
        bundle.putString("pdl", printer.getRenderer().toString());
        bundle.putBoolean("in_db", printer.isOnline());
        if (status == 3) {
            bundle.putString("reason", "incompatible printer");
            this.analytics.track("add_printer_failed", bundle);
            AddPrinterLogger.addPrinter(PrinterCredentials.extractPrinter(data), AddPrinterLogger.PrintMethod.MANUAL, "Fail");
            showErrorAlert(PrinterCredentials.extractPrinter(data));
        } else if (requestCode == 21059) {
            if (resultCode == -1 && status == 4) {
                closeDialogAndActivity();
            }
            // Status 2 leaves the dialog open; any other status dismisses it.
            if (status != 2) {
                getDialog().dismiss();
            }
            this.analytics.track("add_printer_success", bundle);
        } else if (requestCode == 21584) {
            // -1 confirms the test page: the confirmed driver type (0 if absent) is recorded, and
            // the printer is saved and the flow finished. 1 only logs a failure and leaves the
            // dialog open.
            switch (resultCode) {
                case -1:
                    Printer2 connection = new PrinterExtras(data).getPrinter();
                    if (connection == null) {
                        throw new IllegalStateException("PrinterConnection should never be null!");
                    }
                    PrintTestPage.markDriverIncompatible(connection, data.getIntExtra("com.syveza.PrintTestPage.ConfirmedDriverType", 0));
                    finishAddingPrinter(connection);
                    this.analytics.track("add_printer_success", bundle);
                    AddPrinterLogger.addPrinter(connection, AddPrinterLogger.PrintMethod.MANUALTESTPAGE, "Success");
                    break;
                case 1:
                    Printer2 connection2 = new PrinterExtras(data).getPrinter();
                    if (connection2 == null) {
                        throw new IllegalStateException("PrinterConnection should never be null!");
                    }
                    this.analytics.track("add_printer_failed", bundle);
                    AddPrinterLogger.addPrinter(connection2, AddPrinterLogger.PrintMethod.MANUALTESTPAGE, "Fail");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is posted as message 4281426 rather than handled here, so it goes through
        // process under the fragment lock like every other event. It is ignored once state is null
        // after onDestroy.
        if (this.state != null) {
            ManualAddHandler handler = this.state.handler;
            handler.sendMessage(handler.obtainMessage(4281426, 0, 0, new ActivityResult(requestCode, resultCode, data)));
        }
    }

    private void initViews(View mainView, Bundle savedInstanceState) {
        this.mModeLabel = (TextView) mainView.findViewById(R.id.manual_mode_label);
        this.mRadioIp = (CheckedTextView) mainView.findViewById(R.id.manual_radio_ip);
        this.mRadioIp.setOnClickListener(this);
        this.mRadioShare = (CheckedTextView) mainView.findViewById(R.id.manual_radio_share);
        this.mRadioShare.setOnClickListener(this);
        this.mAddButton = (Button) mainView.findViewById(R.id.manual_add);
        // The Add, Help and Cancel buttons may be absent from the layout, so each is null-checked
        // before a listener is set.
        if (this.mAddButton != null) {
            this.mAddButton.setOnClickListener(this);
        }
        this.mHelpButton = (Button) mainView.findViewById(R.id.manual_help);
        if (this.mHelpButton != null) {
            this.mHelpButton.setOnClickListener(this);
        }
        Button cancelButton = (Button) mainView.findViewById(R.id.manual_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        this.mValidInputScroll = (ScrollView) mainView.findViewById(R.id.manual_scroll);
        this.mIpEditText = (IPEditText) mainView.findViewById(R.id.manual_ip);
        this.mShareEditText = (EditText) mainView.findViewById(R.id.manual_share);
        this.mNameEditText = (EditText) mainView.findViewById(R.id.manual_name);
        this.mNoWifiHintText = (TextView) mainView.findViewById(R.id.manual_no_wifi_hint);
        if (savedInstanceState != null) {
            this.focusedFieldId = savedInstanceState.getInt("idFocus", -1);
            // The stored ordinal indexes InputMode.values(); a missing key falls back to IP.
            int currentInputMode = savedInstanceState.getInt("currentInput", InputMode.IP.ordinal());
            this.inputMode = InputMode.values()[currentInputMode];
        }
        setInputMode(this.inputMode);
        if (this.focusedFieldId != -1) {
            View toFocus = mainView.findViewById(this.focusedFieldId);
            if (toFocus != null) {
                toFocus.requestFocus();
            }
        }
        // Both text fields share one length limit, read from the printer_name_length_max resource,
        // and one toast that is shown for over-long input.
        int maxLength = getResources().getInteger(R.integer.printer_name_length_max);
        Toast toast = RenameDialog.LengthLimitFilter.createLimitToast(getActivity());
        this.mNameEditText.setFilters(new InputFilter[]{new RenameDialog.LengthLimitFilter(this.mNameEditText, maxLength, toast)});
        this.mShareEditText.setFilters(new InputFilter[]{new RenameDialog.LengthLimitFilter(this.mShareEditText, maxLength, toast)});
    }

    @Override
    public final void onClick(View view) {
        // Add validates the input first. Valid input hides the keyboard and starts a probe, while
        // invalid input only shows a toast.
        if (view.getId() == R.id.manual_add) {
            if (isInputValid()) {
                hideKeyboard();
                startProbe();
                return;
            } else {
                Toast.makeText(getActivity(), R.string.invalid_address, Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (view.getId() == R.id.manual_help) {
            hideKeyboard();
            ManualAddHelpDialog.showManualAddHelp(this, this.state.handler);
        } else if (view.getId() == R.id.manual_cancel) {
            hideKeyboard();
            getDialog().dismiss();
        } else if (view.getId() == R.id.manual_radio_ip) {
            setInputMode(InputMode.IP);
        } else if (view.getId() == R.id.manual_radio_share) {
            setInputMode(InputMode.SHARE);
        }
    }

    private void hideKeyboard() {
        // Hides the keyboard for the name field's window and for the IP field, then sets the
        // window mode so it stays hidden on later focus changes.
        InputMethodManager imm = (InputMethodManager) this.mNameEditText.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.mNameEditText.getWindowToken(), 0);
        this.mIpEditText.hideKeyboard();
        setSoftInputAlwaysHidden();
    }

    /** Posts the "probe started" message and runs the printer probe on a background thread. */
    private void startProbe() {
        // The same task object travels in the start message (arg1 3) and in the result message,
        // which is how process matches a result to its probe. Because the start message is sent
        // before the thread starts, it is queued ahead of the result.
        PrintToIpTask task = new PrintToIpTask((byte) 0);
        ProbeRequest request = new ProbeRequest(task, (byte) 0);
        this.state.handler.sendMessage(this.state.handler.obtainMessage(5062985, 3, 0, request));
        new Thread(task, "PrintToIP").start();
    }

    /**
     * Forwards each message to the fragment set by setFragment and drops messages when none is
     * set. process holds the fragment's monitor while it handles each message.
     */
    static final class ManualAddHandler extends PausableHandler {
        private ManualAddPrinterFragment fragment;

        private ManualAddHandler() {
        }

        ManualAddHandler(byte b) {
            this();
        }

        public final void setFragment(ManualAddPrinterFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Returns true for every message, so the PausableHandler base treats all of them as
         * queueable.
         */
        @Override
        public final boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        public final void process(Message msg) {
            Printer2 connection = null;
            final ManualAddPrinterFragment fragment = this.fragment;
            if (fragment != null) {
                synchronized (fragment) {
                    FragmentState state = fragment.state;
                    switch (msg.what) {
                        // These four message kinds first switch the keyboard back to always
                        // visible, before the second switch handles them.
                        case 5262660:
                        case 1095517254:
                        case 1296122952:
                        case 1498302020:
                            fragment.setSoftInputAlwaysVisible();
                            break;
                        default:
                            break;
                    }
                    messages:
                    switch (msg.what) {
                        case 4281426: {
                            ActivityResult result = (ActivityResult) msg.obj;
                            if (result != null) {
                                fragment.processActivityResult(result.requestCode, result.resultCode, result.data);
                            }
                            break;
                        }
                        // arg1 3 is the start message from startProbe; 1, 2 and 4 are probeStatus
                        // results from PrintToIpTask. 1 and 4 carry the found connection forward,
                        // 2 leaves it null, and any other value is ignored.
                        case 5062985: {
                            ProbeRequest request = (ProbeRequest) msg.obj;
                            switch (msg.arg1) {
                                case 1:
                                case 4:
                                    connection = request.connection;
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    fragment.showProgressDialog();
                                    fragment.setBusy(true);
                                    // Storing the task marks it as the only probe whose result
                                    // will be accepted; a newer start replaces it.
                                    state.pendingRequest = request.task;
                                    break messages;
                                default:
                                    break messages;
                            }
                            // Only the most recently started probe may finish the flow
                            if (state.pendingRequest == request.task) {
                                // The progress dialog is removed in a posted runnable, so its
                                // fragment transaction runs after this message has been handled.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        FragmentManager fm = fragment.getFragmentManager();
                                        if (fm != null) {
                                            DialogFragment progress = (DialogFragment) fm.findFragmentByTag("progressDialog");
                                            if (progress != null) {
                                                fm.beginTransaction().remove(progress).commit();
                                            }
                                        }
                                    }
                                });
                                fragment.setBusy(false);
                                if (BitFlags.hasLinkFlags(fragment.state.printerService.getNetworkType())) {
                                    if (connection != null) {
                                        // A collating connection gets alert type 0. A status code
                                        // of -6 opens the credentials screen, whose result comes
                                        // back through processActivityResult.
                                        if (connection.isCollate()) {
                                            fragment.showAlert(0, connection, state.handler);
                                            break;
                                        }
                                        Descriptor descriptor = connection.getFormat();
                                        if (descriptor.getCode() == -6) {
                                            PrinterCredentials.launchCredentials(fragment, fragment.getActivity(), connection, null, true);
                                            break;
                                        }
                                        // The status checks that follow only log; they do not
                                        // change the outcome.
                                        if (descriptor.isSpecialCode()) {
                                            LogFacade.debug("Status unreachable when manually adding printer to favourites");
                                        } else {
                                            switch (descriptor.getCode()) {
                                                case -1:
                                                    LogFacade.debug("Status never set when manually adding printer to favourites");
                                                    break;
                                                case 508:
                                                    LogFacade.debug("Status printer deleted when adding printer to favourites");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        if (descriptor.isDefault()) {
                                            LogFacade.debug("Status not set when manually adding printer to favourites");
                                        }
                                        // probeStatus may have set this property. Such a printer
                                        // is logged as a failed manual add and gets the error
                                        // alert.
                                        if (PropertyRegistry.getStore(connection.getInfo())
                                                .getProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER")
                                                != null) {
                                            AddPrinterLogger.addPrinter(connection, AddPrinterLogger.PrintMethod.MANUAL, "Fail");
                                            fragment.showErrorAlert(connection);
                                            break;
                                        }
                                        // An offline printer gets the test-page warning dialog,
                                        // which reports to this handler. An online one is saved,
                                        // and the dialog and activity close.
                                        if (!connection.isOnline()) {
                                            PrintTestPage.showWarningDialog(fragment.getActivity(), this, connection);
                                            break;
                                        }
                                        fragment.finishAddingPrinter(connection);
                                        AddPrinterLogger.addPrinter(connection, AddPrinterLogger.PrintMethod.MANUAL, "Success");
                                        break;
                                    }
                                    // The network has a link but the probe gave no connection,
                                    // which includes every result with arg1 2.
                                    fragment.showAlert(2, connection, state.handler);
                                    break;
                                }
                                // The network type has no link flags.
                                fragment.showAlert(3, null, state.handler);
                            }
                            break;
                        }
                        case 5133124:
                            // arg1 1 re-reads the network type and shows the form or the
                            // no-network hint to match.
                            switch (msg.arg1) {
                                case 1:
                                    fragment.updateFormVisibility();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 5262660:
                            // arg1 1 clears the busy flag and pendingRequest, so a probe result
                            // still on its way fails the identity check above and is dropped.
                            switch (msg.arg1) {
                                case 1:
                                    fragment.setBusy(false);
                                    state.pendingRequest = null;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1498302020:
                            // arg1 1 starts the test-page activity for the holder in msg.obj,
                            // using request code 21584. If no activity can handle it, the error is
                            // only logged.
                            switch (msg.arg1) {
                                case 1:
                                    try {
                                        PersistableHolder testPage = (PersistableHolder) msg.obj;
                                        if (testPage != null) {
                                            fragment.startActivityForResult(PrintTestPage.createIntent(fragment.getActivity(), testPage), 21584);
                                        }
                                        break;
                                    } catch (ActivityNotFoundException e) {
                                        LogFacade.logException(e);
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Carries a probe through the handler. task identifies the probe, while connection and address
     * are filled in only on the result message.
     */
    static final class ProbeRequest {
        String address;
        Printer2 connection;
        final Runnable task;

        ProbeRequest(Runnable task, byte b) {
            this(task);
        }

        private ProbeRequest(Runnable task) {
            this.task = task;
        }
    }

    /**
     * Runs on the "PrintToIP" thread and reads the fragment's fields and state. It reports only by
     * posting message 5062985 with the probeStatus value as arg1 and never changes busy or
     * pendingRequest itself.
     */
    final class PrintToIpTask implements Runnable {
        private PrintToIpTask() {
        }

        PrintToIpTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            Handler handler = null;
            Editable text = ManualAddPrinterFragment.this.mNameEditText.getText();
            String nameText;
            // An empty name field counts as no name.
            if (text != null && text.length() > 0) {
                nameText = text.toString();
            } else {
                nameText = null;
            }
            PrinterInfo3 printer;
            String address;
            switch (ManualAddPrinterFragment.this.inputMode) {
                // A null or empty address falls through to the default case, leaving printer and
                // address null. A non-empty address yields a printer only when MacAddressCache
                // finds a MAC for that host.
                case IP:
                    address = ManualAddPrinterFragment.this.getIpText();
                    if (address != null && address.length() > 0) {
                        String reference = MacAddressCache.findMacByHost(address);
                        if (reference != null) {
                            printer = PrinterFactory.createPrinterFromUri(nameText, address.toString(), reference);
                        } else {
                            printer = null;
                        }
                        break;
                    }
                default:
                    printer = null;
                    address = null;
                    break;
                // Splitting on single backslashes, a path entered as \\host\queue gives "", "",
                // "host", "queue": four parts with two empty leading ones. Any other shape, such
                // as an extra path level, gives no printer. When the name field is empty, the
                // queue part becomes the name.
                case SHARE: {
                    address = ManualAddPrinterFragment.this.getSharePath();
                    String[] steps = address.split("\\\\");
                    if (steps.length == 4 && steps[0].length() == 0 && steps[1].length() == 0) {
                        String name = steps[2];
                        if (nameText == null) {
                            nameText = steps[3];
                        }
                        if (name != null && name.length() > 0 && nameText != null && nameText.length() > 0) {
                            // For a host that is a valid IP, its cached name is released and
                            // looked up again. If that lookup fails, or the host is not an IP, the
                            // printer is built from the name and the full path instead.
                            if (DhcpInfoReader.isValidIp(name)) {
                                NameCache.releaseName(name);
                                NbName nbName = new NbHost(name).resolveName();
                                if (nbName != null) {
                                    printer = PrinterFactory.createPrinterForService(nbName, steps[3], nameText, name);
                                } else {
                                    printer = null;
                                }
                            } else {
                                printer = null;
                            }
                            if (printer == null) {
                                printer = PrinterFactory.createPrinterFromName(nameText, address);
                            }
                            break;
                        }
                        printer = null;
                        break;
                    }
                    printer = null;
                    break;
                }
            }
            // If the address gave no printer and the name is an absolute path that
            // canCreateDirectory accepts (and creates), a descriptor is built from that path.
            if (SettingsFacade.isReady() && ManualAddPrinterFragment.canCreateDirectory(nameText) && printer == null) {
                printer = ManualAddPrinterFragment.createPrinterDescriptor(nameText);
            }
            FragmentState state;
            PrintAppActivity service;
            Printer2 connection;
            int networkType;
            // If any piece is missing (no printer, state already released or no service), the
            // result is status 2 with no connection. Otherwise the printer is matched against the
            // service's favourites and that connection is probed.
            if (printer != null && (state = ManualAddPrinterFragment.this.state) != null && (service = state.printerService) != null) {
                Printer2 sess = PrinterFactory.toSession(printer, service.getNetworkName());
                connection = service.getFavourites().findPrinter(sess);
                networkType = ManualAddPrinterFragment.probeStatus(connection);
            } else {
                networkType = 2;
                connection = null;
            }
            ProbeRequest result = new ProbeRequest(this, (byte) 0);
            result.connection = connection;
            // The result's address is never null; an empty string means none.
            if (address == null) {
                address = "";
            }
            result.address = address;
            // State is read again because onDestroy may have cleared it while the probe ran; with
            // no handler, the result is dropped.
            FragmentState manager = ManualAddPrinterFragment.this.state;
            if (manager != null) {
                handler = manager.handler;
            }
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(5062985, networkType, 0, result));
            }
        }
    }

    private enum InputMode {
        IP,
        SHARE
    }

    /**
     * Creates the missing parent directories of an absolute path and the file itself,
     * and reports whether it is writable. Returns false when the path is an existing directory.
     */
    private static boolean canCreateDirectory(String path) {
        // For "/a/b/c", the loop pushes /a/b, then /a, then /, so popping creates them from the
        // top down: /, /a, /a/b. A failed mkdir stops the walk, and false is returned without
        // creating the file. Null, empty and relative paths also give false.
        if (path != null && path.length() > 0 && path.charAt(0) == '/') {
            File scan = new File(path);
            if (!scan.exists() || !scan.isDirectory()) {
                Stack<File> createPath = new Stack<>();
                for (File parent = scan.getParentFile(); parent != null; parent = parent.getParentFile()) {
                    createPath.push(parent);
                }
                boolean created = true;
                while (createPath.size() > 0) {
                    File dir = createPath.pop();
                    if (!dir.exists() && !dir.mkdir()) {
                        created = false;
                        break;
                    }
                }
                try {
                    // An existing file is reused rather than recreated, and an IOException from
                    // createNewFile also gives false.
                    if (created && (scan.exists() || scan.createNewFile())) {
                        created = scan.canWrite();
                    }
                    return created;
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * IP mode accepts an absolute path in the name field that canCreateDirectory can create (when
     * settings are ready), which already creates it on disk, or else a non-empty IP that
     * DhcpInfoReader accepts. Share mode only checks for a leading double backslash; PrintToIpTask
     * checks the full shape.
     */
    private boolean isInputValid() {
        boolean valid = false;
        switch (this.inputMode) {
            case IP:
                String ip = getIpText();
                String fileName = getNameText();
                if (SettingsFacade.isReady() && canCreateDirectory(fileName)) {
                    valid = true;
                    break;
                } else if (ip.length() > 0) {
                    valid = DhcpInfoReader.isValidIp(ip);
                    break;
                }
                break;
            case SHARE:
                valid = isUncPath(getSharePath());
                break;
        }
        return valid;
    }

    private String getNameText() {
        return this.mNameEditText.getText().toString();
    }

    public final String getIpText() {
        return this.mIpEditText.getText();
    }

    public final String getSharePath() {
        return this.mShareEditText.getText().toString();
    }

    private static boolean isUncPath(String sharePath) {
        // A null path is not a share path.
        return sharePath != null ? sharePath.startsWith("\\\\") : false;
    }

    /**
     * Writes the flag into state so updateFormVisibility can reapply it after the view is
     * recreated.
     */
    private void setBusy(boolean busy) {
        this.state.busy = busy;
        ProgressHelper.setProgressVisible(getActivity(), busy);
    }

    private void showErrorAlert(Printer2 connection) {
        showAlert(1, connection, this.state.handler);
    }

    private void finishAddingPrinter(Printer2 connection) {
        // Refreshes the printer through PrinterCredentials, closes the dialog and the host
        // activity, then shows a short confirmation toast.
        PrinterCredentials.refreshPrinter(getActivity(), connection);
        closeDialogAndActivity();
        Toast.makeText(getContext(), "Printer Added", Toast.LENGTH_SHORT).show();
    }

    private void closeDialogAndActivity() {
        getDialog().dismiss();
        getActivity().finish();
    }

    private void setInputMode(InputMode mode) {
        // Toggles the radio buttons, the label, and which of the IP and share fields is visible;
        // the hidden field keeps its text.
        this.inputMode = mode;
        switch (mode) {
            case IP:
                this.mRadioIp.setChecked(true);
                this.mRadioShare.setChecked(false);
                this.mModeLabel.setText(R.string.add_by_ip);
                this.mIpEditText.setVisibility(View.VISIBLE);
                this.mShareEditText.setVisibility(View.GONE);
                return;
            case SHARE:
                this.mRadioIp.setChecked(false);
                this.mRadioShare.setChecked(true);
                this.mModeLabel.setText(R.string.connection_windows_share);
                this.mIpEditText.setVisibility(View.GONE);
                this.mShareEditText.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Returns 4 for a collating connection, 2 when the status is acceptable and 1 when it is not;
     * PrintToIpTask sends this as arg1. For code -6 it applies probeOptions, stores a refresh
     * deadline 900000 ms (15 minutes) from now, resets counters and repeats setMargins and
     * getFormat. A second failure sets the incompatible property unless the code is -6, the
     * connection collates, or it has no capabilities.
     */
    private static int probeStatus(Printer2 connection) {
        int result;
        if (connection.isCollate()) {
            result = 4;
        } else {
            connection.setMargins(3000, 3);
            Descriptor status = connection.getFormat();
            if (!isStatusOk(status)) {
                PropertyStore pref = PropertyRegistry.getStore(connection.getInfo());
                if (status.getCode() == -6) {
                    Time now = new Time();
                    now.setToNow();
                    connection.setSettings(probeOptions);
                    pref.setProperty("com.syveza.printApp.DEFAULT_REFRESH_TTL", now.toMillis(false) + 900000L);
                    connection.resetCounters();
                    connection.setMargins(3000, 3);
                    status = connection.getFormat();
                }
                if (!isStatusOk(status)) {
                    if (status.getCode() != -6 && !connection.isCollate() && !connection.getCapabilities().isEmpty()) {
                        pref.setProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER", new Object());
                    }
                    return 1;
                }
            }
            result = 2;
        }
        return result;
    }

    private static boolean isStatusOk(Descriptor status) {
        // A default descriptor is acceptable; a non-default one is acceptable only when
        // isSpecialCode is true.
        if (!status.isDefault()) {
            return status.isSpecialCode();
        }
        return true;
    }

    private static PrinterInfo3 createPrinterDescriptor(String filePath) {
        // The path is passed both as given and in the form returned by
        // PathUtils.canonicalizeAbsolutePath.
        return PrinterFactory.createPrinterFromSpec(filePath, PathUtils.canonicalizeAbsolutePath(filePath));
    }

    private void showAlert(int type, Printer2 connection, Handler handler) {
        // type selects the message through PrinterListFragment4.setupDialog. This fragment uses 0
        // for a collating connection, 1 for an incompatible printer, 2 when no connection was
        // found and 3 when the network has no link. The dialog's buttons report to handler.
        DialogParams params = new DialogParams();
        params.titleId = R.string.add_printer_manually;
        MessageDialogFragment f = new MessageDialogFragment(params, handler);
        getActivity();
        PrinterListFragment4.setupDialog(f, type, connection);
        f.show(getFragmentManager(), "AlertDialogFragment");
    }

    /**
     * Holds what must outlive the view: the busy flag, the pending probe task, the handler and the
     * printer service it is registered with. The constructor registers the handler and release
     * unregisters it, so each state must be released once.
     */
    static final class FragmentState {
        private boolean busy;
        /**
         * Task of the only probe whose result process accepts, compared by identity. It is cleared
         * by message 5262660 with arg1 1.
         */
        private Runnable pendingRequest;
        final ManualAddHandler handler = new ManualAddHandler((byte) 0);
        public boolean checkNetworkOnResume = true;
        private final PrintAppActivity printerService;

        FragmentState(FragmentActivity host) {
            this.printerService = PrintAppActivity.getInstance(host);
            this.printerService.addHandler(this.handler);
        }

        public final void release() {
            this.printerService.removeHandler(this.handler);
        }
    }
}
