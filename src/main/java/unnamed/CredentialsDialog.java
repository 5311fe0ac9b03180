/*
 * Collects a user name, domain and password, checks them in the background against the object that
 * needs credentials, and reports the outcome to a target fragment or to the host activity. All
 * data lives in one CredentialsState, which holds the field values, the flags and a
 * CredentialsHandler. Because the fragment retains its instance, that state outlives activity
 * recreation. CredentialsCheckThread posts its status to the handler, and the handler dismisses
 * the progress dialog, shows errors or delivers the result. showDialog shows the dialog either as
 * a fragment with request code 21059 or through WrapperActivity started for a result. Field values
 * go into state in onDestroyView and into the Bundle in onSaveInstanceState, and onActivityCreated
 * writes them back into the new views.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syveza.printApp.WrapperActivity;

import java.io.Serializable;

public final class CredentialsDialog extends DialogFragment {

    static String extractUserName(String input) {
        String userName = null;
        int index = input.indexOf("\\");
        int index2 = input.indexOf("@");
        if (index != -1) {
            userName = input.substring(index+1, input.length());
        } else if (index2 != -1) {
            userName = input.substring(0, index2);
        }
        if (userName == null) {
            userName = input;
        }
        return userName;
    }

    /**
     * This mirrors extractUserName. It returns the part before the first backslash, otherwise the
     * part after the first "@". It returns null when neither separator is present or the part is
     * empty. Examples: "CORP\\ann" gives "CORP", "ann@lab" gives "lab", and "\\ann", "ann@" and
     * "ann" all give null.
     */
    private static String extractDomain(String input) {
        String domain = null;
        int index = input.indexOf("\\");
        int index2 = input.indexOf("@");
        if (index != -1) {
            domain = input.substring(0, index);
        } else if (index2 != -1) {
            domain = input.substring(index2+1, input.length());
        }
        if (domain != null && domain.length() > 0) {
            return domain;
        } else {
            return null;
        }
    }

    /**
     * Fragment tag used by showDialog when the dialog is shown as a fragment.
     */
    public static String TAG = "CredentialsDialog";

    private View progressView;

    private TextView headerText;

    private Button okButton;

    private Button cancelButton;

    private EditText userNameField;

    private EditText passwordField;

    private EditText domainField;

    private TextView defaultDomainText;

    private CheckBox savePasswordCheck;

    private CheckBox showPasswordCheck;

    /**
     * One static filter array is shared by every instance; the filter keeps no state between
     * calls.
     */
    private static final InputFilter[] nameFilters = { new FileNameInputFilter() };

    /**
     * This is created only in the first onActivityCreated. It then survives recreation together
     * with the retained fragment, so a running check thread keeps writing to the same state.
     */
    private CredentialsState state;

    /**
     * True from onActivityCreated until onDestroyView. updateProgress touches views and the
     * activity only while this is true, so a result that arrives between views is not applied to
     * destroyed widgets.
     */
    private boolean viewCreated;

    public CredentialsDialog() {}

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setHasOptionsMenu(true);
        // Keeping the instance keeps state, and with it the handler and any running check, across
        // activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onActivityCreated runs before onResume and creates state, so state is non-null here.
        this.state.handler.resume();

    }

    @Override
    public void onPause() {
        // Pausing here pairs with the resume in onResume, so the handler is paused whenever the
        // fragment is not resumed.
        this.state.handler.pause();

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credential_fragment, container, false);

        okButton = (Button) view.findViewById(R.id.confirmButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        userNameField = (EditText) view.findViewById(R.id.promptUserNameField);
        if (userNameField != null) {
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a
            // full-screen edit box, so the dialog stays visible while typing. The same flag is set
            // on every text field.
            userNameField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        domainField = (EditText) view.findViewById(R.id.promptDomainField);
        if (domainField != null) {
            // Only the domain field is filtered. The filter removes backslashes, so a domain typed
            // here cannot hold the separator that extractDomain splits on.
            domainField.setFilters(nameFilters);
            domainField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        defaultDomainText = (TextView) view.findViewById(R.id.promptDomainName);
        passwordField = (EditText) view.findViewById(R.id.promptPasswordField);
        if (passwordField != null) {
            passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        showPasswordCheck = (CheckBox) view.findViewById(R.id.showPasswordState);
        savePasswordCheck = (CheckBox) view.findViewById(R.id.passwordSaveState);
        headerText = (TextView) view.findViewById(R.id.locationTextView);
        progressView = view.findViewById(R.id.pbProgressLayout);

        RelativeLayoutFixer.fixView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is set before updateProgress runs further down, so the progress view can show for a
        // check that starts here.
        viewCreated = true;

        // This becomes true only when state is first built. A recreated view with existing state
        // never starts a second initial check.
        boolean needsCheck = false;

        if (state == null) {
            state = new CredentialsState();

            Bundle arguments = getArguments();
            if (arguments == null) {
                // showDialog also refuses null args, so every path that shows this dialog supplies
                // a bundle.
                throw new IllegalStateException("Expecting arguments");
            }

            state.credentials.reset();

            state.savePassword = true;
            state.showPassword = false;
            state.checking = false;
            state.title = arguments.getString("com.syveza.printApp.TileString");
            state.header = arguments.getString("com.syveza.printApp.HeaderString");
            state.serverName = arguments.getString("com.syveza.printApp.ServerString");

            // When no request object is passed, no initial check runs and the OK button does
            // nothing, because SubmitListener checks only when a request exists.
            state.credentialsRequest = (JobFilter) arguments.getSerializable("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS");
            if (state.credentialsRequest != null) {
                // isAvailable decides whether to try the request once before the user has typed
                // anything. That check is started below with a null entry.
                needsCheck = state.credentialsRequest.isAvailable();
                state.defaultDomain = arguments.getString("com.syveza.printApp.DEFAULT_DOMAIN");
                SerializableSettings serializableSettings = (SerializableSettings) arguments.getSerializable("com.syveza.printApp.DOMAIN_CREDENTAILS");
                if (serializableSettings != null) {
                    CacheEntry cachedSettings = serializableSettings.getSettings();
                    if (cachedSettings != null) {
                        // The cached entry supplies a user name. A non-empty secondary string
                        // replaces the default domain taken from the arguments.
                        if (state.userName == null) {
                            state.userName = cachedSettings.getPrimaryString();
                        }
                        String tempDomainName = cachedSettings.getSecondaryString();
                        if (tempDomainName != null && tempDomainName.length() > 0) {
                            state.defaultDomain = tempDomainName;
                        }
                    }
                }

            }
        }

        // These links tie state and handler to this fragment. CredentialsCheckThread reads the
        // activity through state.owner, and the handler delivers results through its dialog field.
        state.owner = this;
        state.handler.setDialog(this);

        // Saved values overwrite state. A key missing from the bundle yields a null string, even
        // for defaultDomain, while the two booleans fall back to the values state already holds.
        if (savedInstanceState != null) {
            state.userName = savedInstanceState.getString("UserName");
            state.password = savedInstanceState.getString("Password");
            state.domainName = savedInstanceState.getString("DomainName");
            state.defaultDomain = savedInstanceState.getString("DefaultDomainName");
            state.savePassword = savedInstanceState.getBoolean("SaveState", state.savePassword);
            state.showPassword = savedInstanceState.getBoolean("ShowState", state.showPassword);
        }

        headerText.setText(state.header);
        userNameField.setText(state.userName);
        // The watcher is added after setText, so restoring the text does not fire it;
        // restoreDomainField sets the domain visibility instead.
        userNameField.addTextChangedListener(new UserNameWatcher());
        userNameField.setSelectAllOnFocus(true);
        passwordField.setText(state.password);

        // This requires domainField and defaultDomainText to exist, because restoreDomainField
        // uses both without null checks.
        restoreDomainField();

        passwordField.setSelectAllOnFocus(true);
        // This forces the default typeface on the password field whatever the layout specifies.
        passwordField.setTypeface(Typeface.DEFAULT);
        savePasswordCheck.setChecked(state.savePassword);
        showPasswordCheck.setChecked(state.showPassword);

        if (needsCheck) {
            state.checking = true;
            // A null entry tells the thread that nothing was entered, so it reports status 1 or 2
            // and never the rejected-credentials status.
            new CredentialsCheckThread(state, null).start();
        }

        // The progress view and the action-bar spinner now match state.checking, including a check
        // that is still running from before recreation.
        updateProgress();

        if (showPasswordCheck != null) {
            CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The selection is saved and restored because swapping the transformation
                    // method can move the cursor.
                    int selStart = passwordField.getSelectionStart();
                    int selEnd = passwordField.getSelectionEnd();
                    // The listener reads the checkbox rather than isChecked. That works because
                    // setChecked above has already run when the listener is called by hand with a
                    // null button.
                    if (showPasswordCheck.isChecked()) {
                        passwordField.setTransformationMethod(null);
                    } else {
                        PasswordTransformationMethod passTran = PasswordTransformationMethod.getInstance();
                        passwordField.setTransformationMethod(passTran);
                    }
                    passwordField.setSelection(selStart, selEnd);
                }
            };
            // Calling the listener once by hand makes the password field match the restored
            // showPassword before any user toggle.
            listener.onCheckedChanged(null, state.showPassword);
            showPasswordCheck.setOnCheckedChangeListener(listener);
        }

        if (okButton != null) {
            okButton.setOnClickListener(new SubmitListener());
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only shows the info alert; it neither dismisses this dialog nor
                    // reports a result.
                    InfoAlertDialog.showFor(CredentialsDialog.this);
                }
            });
        }

        Activity activity = getActivity();
        // Keeps the soft keyboard hidden when the screen opens, even though fields are focusable.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // With a Dialog, the title and cancel listener go on the dialog. Without one, the fragment
        // is embedded, and the title goes on the activity's action bar or the activity itself.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnCancelListener(this);
            dialog.setTitle(state.title);
        } else {
            if (activity instanceof ActionBarActivity) {
                ActionBarActivity aActivity = (ActionBarActivity) activity;
                aActivity.getSupportActionBar().setTitle(state.title);
            } else {
                activity.setTitle(state.title);
            }
        }
    }

    /**
     * Returns the domain: the one written into the user-name text, otherwise the domain field's
     * text, with empty mapped to null. It reads the domain field even while that field is hidden.
     * Examples: "CORP\\ann" gives "CORP"; "ann" with field "LAB" gives "LAB"; "ann" with an empty
     * field gives null.
     */
    private String resolveUserName() {
        String tempDomainName = null;
        if (userNameField != null) {
            String userName2 = userNameField.getText().toString();
            tempDomainName = extractDomain(userName2);
            if (tempDomainName == null) {
                if (domainField != null) {
                    tempDomainName = domainField.getText().toString();
                }
            }
            if (tempDomainName == null || tempDomainName.length() == 0) {
                tempDomainName = null;
            }
        }
        return tempDomainName;
    }

    @Override
    public void onDestroyView() {
        if (userNameField != null) {
            // Live field values are copied into the retained state, so the next onActivityCreated
            // can refill the new views.
            state.userName = userNameField.getText().toString();
        }
        if (domainField != null) {
            state.domainName = domainField.getText().toString();
        }
        if (passwordField != null) {
            state.password = passwordField.getText().toString();
        }
        if (savePasswordCheck != null) {
            state.savePassword = savePasswordCheck.isChecked();
        }
        if (showPasswordCheck != null) {
            state.showPassword = showPasswordCheck.isChecked();
        }

        if (getDialog() != null && getRetainInstance()) {
            // For a retained fragment, clearing the dismiss message stops the old Dialog from
            // dismissing the fragment when that Dialog is destroyed during recreation.
            getDialog().setDismissMessage(null);
        }

        // From here on, updateProgress calls from the handler leave views and the activity alone.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The cast needs the host to be an ActionBarActivity. The spinner is hidden so it does not
        // stay on after the fragment leaves.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        activity.setSupportProgressBarIndeterminateVisibility(false);

        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.dialog_items, menu);

    }

    /**
     * Shows the progress layout and the action-bar spinner while state.checking is true and hides
     * both otherwise. It does nothing while no view exists. Like onDetach, it needs the host to be
     * an ActionBarActivity.
     */
    private void updateProgress() {
        if (viewCreated) {
            if (!state.checking) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
            } else {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
                ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
            }
        }
    }

    /**
     * The target fragment is set only on the fragment path of showDialog, and it must implement
     * ActivityResultListener. It receives RESULT_CANCELED with null data under the target request
     * code.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Fragment target = getTargetFragment();
        if (target == null) {
            throw new IllegalStateException("Expecting target fragment");
        }

        ActivityResultListener resultTarget = (ActivityResultListener) target;
        resultTarget.processActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (userNameField != null) {
            outState.putString("UserName", userNameField.getText().toString());
        }
        if (domainField != null) {
            outState.putString("DomainName", domainField.getText().toString());
        }
        if (state != null) {
            // defaultDomain has no widget, so it is saved from state rather than from a view.
            outState.putString("DefaultDomainName", state.defaultDomain);
        }
        if (passwordField != null) {
            outState.putString("Password", passwordField.getText().toString());
        }
        if (savePasswordCheck != null) {
            outState.putBoolean("SaveState", savePasswordCheck.isChecked());
        }
        if (showPasswordCheck != null) {
            outState.putBoolean("ShowState", showPasswordCheck.isChecked());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * With fragment true, the dialog is shown in the owner's fragment manager with the owner as
     * target; results then reach the owner through ActivityResultListener. Otherwise the args
     * become WrapperActivity extras, and the result comes back to the owner's onActivityResult.
     * Both paths use request code 21059.
     */
    public static void showDialog(Fragment owner, Bundle args, boolean fragment) {
        if (args == null) {
            throw new IllegalStateException("Expecting args!");
        }

        if (fragment) {
            FragmentManager fm = owner.getFragmentManager();
            CredentialsDialog credential = new CredentialsDialog();
            credential.setTargetFragment(owner, 21059);
            credential.setArguments(args);
            credential.show(fm, TAG);
        } else {
            Activity activity = owner.getActivity();

            Intent intent = new Intent(activity, WrapperActivity.class);
            intent.putExtras(args);
            intent.putExtra("ToLaunch", 5);

            owner.startActivityForResult(intent, 21059);
        }
    }

    /**
     * The default path launches WrapperActivity instead of showing a fragment.
     */
    public static void showDialog(Fragment owner, Bundle args) {
        showDialog(owner, args, false);
    }

    /**
     * Without a credentials request this listener does nothing. With one, it sets checking and
     * pendingCheck before starting the thread, so the result is treated as a submitted check. It
     * also shows a progress dialog that is wired to state.handler and tagged "progressDialog", the
     * tag the handler dismisses.
     */
    final class SubmitListener extends CredentialsClickListener {
        @Override
        protected void onCredentialsReady(CachedBlob credentials) {
            boolean needsCheck = state.credentialsRequest != null;
            if (needsCheck) {
                state.checking = true;
                state.pendingCheck = true;
                updateProgress();
                new NegativeButtonDialog(state.handler, getActivity().getString(R.string.printer_setup_progress_text), getActivity().getString(R.string.checking_credentials), getActivity().getString(R.string.cancelhelptitle)).show(getFragmentManager(),
                        "progressDialog");
                new CredentialsCheckThread(state, credentials).start();
            }
        }
    }

    /**
     * Builds the credentials from the form. The user name has any domain part removed. The domain
     * comes from resolveUserName, otherwise defaultDomain, and may stay null. hasExtra records the
     * save-password choice. Example: "CORP\\ann" yields name "ann" and domain "CORP".
     */
    abstract class CredentialsClickListener implements View.OnClickListener {
        protected abstract void onCredentialsReady(CachedBlob credentials);

        @Override
        public void onClick(View v) {
            String userName2 = extractUserName(userNameField.getText().toString());
            String tempDomainName = resolveUserName();
            if (tempDomainName == null) {
                tempDomainName = state.defaultDomain;
            }
            CachedBlob credentials = new CachedBlob();
            credentials.setAll(userName2, tempDomainName, passwordField.getText().toString(), 0);
            credentials.hasExtra = savePasswordCheck.isChecked();
            onCredentialsReady(credentials);
        }
    }

    /**
     * A domain known from the user-name text or from defaultDomain is shown as fixed text, and the
     * editable domain field appears only when neither gives one. Example: typing "ann@lab" hides
     * the field and shows "lab"; clearing back to "ann" with no default shows the field again.
     */
    private void updateDomainVisibility(String userNameString) {
        String tempDomainName = null;
        if (userNameString != null && userNameString.length() > 0) {
            tempDomainName = extractDomain(userNameString);
        }
        if (tempDomainName == null) {
            tempDomainName = state.defaultDomain;
        }

        if (tempDomainName == null) {
            domainField.setVisibility(View.VISIBLE);
            defaultDomainText.setVisibility(View.GONE);
        } else {
            domainField.setVisibility(View.GONE);
            defaultDomainText.setVisibility(View.VISIBLE);
            defaultDomainText.setText(tempDomainName);
        }
    }

    private void restoreDomainField() {
        // The domain text is restored before visibility is computed from the restored user name.
        domainField.setText(state.domainName);
        updateDomainVisibility(state.userName);
    }

    /**
     * The class is static, so it refers to the fragment only through the dialog field, which
     * setDialog sets after each onActivityCreated.
     */
    static final class CredentialsHandler extends PausableHandler {

        private CredentialsDialog dialog;

        public CredentialsHandler() {}

        public void setDialog(CredentialsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        public void process(Message msg) {
            CredentialsDialog owner = this.dialog;
            // Messages that arrive before setDialog are dropped.
            if (owner == null) {
                return;
            }
            Activity activity = owner.getActivity();
            // 4408148: result of a credentials check, 5262660: connection state change
            if (activity != null && 4408148 == msg.what) {
                // Every check result closes the "progressDialog" progress fragment, whether or not
                // a submitted check is pending.
                dismissProgress();
                // A result is acted on only while a submitted check is pending. Results of the
                // initial check only dismiss the progress dialog and end the check.
                if (owner.state == null || owner.state.pendingCheck) {
                    if (owner.state != null) {
                        owner.state.pendingCheck = false;
                    }

                    // Status 1 hands back an intent with the original arguments plus the request
                    // object and returns at once. Status 2 only ends the check. Status 3 also
                    // shows a toast. Any other status returns without changing checking.
                    switch (msg.arg1) {
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtras(owner.getArguments());
                        intent.putExtra("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS", (Serializable) msg.obj);

                        Fragment target = owner.getTargetFragment();
                        if (target == null) {
                            // Without a target, the dialog runs inside WrapperActivity, so the
                            // result goes to that activity, which then finishes.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            ActivityResultListener resultTarget = (ActivityResultListener) target;
                            resultTarget.processActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK, intent);
                        }
                        return;

                    case 2:
                        break;

                    case 3:
                        // When no server name was passed, a generic server label goes into the
                        // toast text instead.
                        String serverName = (owner.state == null || owner.state.serverName == null) ? activity.getString(R.string.printer_setup_server_label)
                                : owner.state.serverName;
                        Toast.makeText(activity, String.format(activity.getString(R.string.remote_invalid_username_password), serverName), Toast.LENGTH_LONG).show();
                        break;

                    default:
                        return;
                    }

                    if (owner.state != null) {
                        owner.state.checking = false;
                        owner.updateProgress();
                    }
                } else {
                    owner.state.checking = false;
                    owner.updateProgress();
                }
            } else if (msg.what == 5262660) {
                switch (msg.arg1) {
                case 1:
                    if (owner.state.pendingCheck) {
                        sendMessage(obtainMessage(4408148, 2, 0, owner.state.credentialsRequest));
                    }

                    break;
                }
            }
        }

        /**
         * Looks up the fragment by the shared "progressDialog" tag in the dialog's fragment
         * manager and dismisses it only while it is showing. The local variable shadows the dialog
         * field after the lookup.
         */
        private void dismissProgress() {
            FragmentManager fm = dialog.getFragmentManager();
            if (fm != null) {
                BaseMessageDialog dialog = (BaseMessageDialog) fm.findFragmentByTag("progressDialog");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * This state is shared by the fragment, its handler and the check thread. The thread reads
     * owner and credentialsRequest, and the UI thread writes the rest.
     */
    static final class CredentialsState {
        private final CredentialsHandler handler;

        private final CacheEntry credentials;

        private String userName;

        private String domainName;

        private String defaultDomain;

        private String password;

        private boolean savePassword;

        private boolean showPassword;

        private boolean checking;

        private JobFilter credentialsRequest;

        private CredentialsDialog owner;

        private String title;
        private String header;
        private String serverName;

        private CredentialsState() {
            // Each state owns one handler for its whole life, so messages from a thread started
            // before recreation still arrive.
            handler = new CredentialsHandler();
            credentials = new CachedBlob();
        }

        /**
         * Set when the user submits, and cleared by the handler when it takes the next check
         * result.
         */
        public boolean pendingCheck;

    }

    final class UserNameWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, so the domain field appears or hides as separators are typed
            // or removed.
            updateDomainVisibility(editable.toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Runs the request's check off the UI thread. A null entry marks the initial check made before
     * the user has typed anything.
     */
    static final class CredentialsCheckThread extends Thread {

        private final CacheEntry entry;

        private final CredentialsState state;

        public CredentialsCheckThread(CredentialsState state, CacheEntry entry) {
            super("CheckCredentials");

            this.state = state;
            this.entry = entry;
        }

        @Override
        public void run() {
            if (state == null) {
                return;
            }
            // The activity is read through state.owner on this worker thread; owner is set before
            // any thread is started.
            PrintAppActivity activity = PrintAppActivity.getInstance(state.owner.getActivity());
            boolean checkStatus = state.credentialsRequest.process(activity, entry);
            // 1: accepted, 3: rejected credentials, 2: nothing entered to check
            int status = checkStatus ? 1 : (entry != null ? 3 : 2);
            // The request object travels as the message object, and the handler puts it into the
            // result intent for status 1.
            state.handler.sendMessage(state.handler.obtainMessage(4408148, status, 0, state.credentialsRequest));
        }

    }

    static final class FileNameInputFilter implements InputFilter {

        // Drops whitespace, control characters and characters not allowed in a domain name
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int srcLength = source.length();
            if (srcLength > 0) {
                CharSequence value = source;
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < srcLength; i++) {
                    char ch = source.charAt(i);
                    if (ch > '\u0020') {
                        switch (ch) {
                        case '"':
                        case '*':
                        case '/':
                        case ':':
                        case ';':
                        case '<':
                        case '>':
                        case '?':
                        case '\\':
                        case '|':
                            break;
                        default:
                            sb.append(ch);
                        }
                    }
                }
                // Example: pasting "a b:c" gives "abc". When nothing was removed, the original
                // sequence is returned as is.
                if (sb.length() != srcLength) {
                    value = sb;
                }
                return value;
            }
            return source;
        }
    }
}
