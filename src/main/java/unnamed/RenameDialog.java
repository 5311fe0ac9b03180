/*
 * Shows a dialog with one text field for a new name and sends the confirmed, non-empty text to a
 * Handler as the obj of a copied message. The field's text and selection are kept in instance
 * fields. onStop and onSaveInstanceState read them from the field, onCreateDialog reloads them
 * from the Bundle, and onStart writes them back, cut to a length limit read from resources. A
 * length filter shows a toast and restarts the input method when typing is cut short. A text
 * watcher enables the confirm button only while the field holds text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Dialog for entering a new name
 */
public final class RenameDialog extends DialogFragment implements
        HandlerAware {

    public static String TAG = "renameDialog";

    private EditText inputField;
    /**
     * A value of -1 means no selection is known, and populateInput then selects the whole text.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;
    /**
     * Stays null until setHandler runs, and while it is null, confirming sends nothing.
     */
    private Message resultMessage = null;
    /**
     * Holds the text shown in the field. It comes from newInstance, the saved Bundle or
     * captureInput.
     */
    private String name = null;

    /**
     * Create new instance of the dialog
     *
     * @param resultHandler
     *            callback handler for reporting user choice
     * @param defaultNickname
     *            initial name shown in the input field
     * @return new RenameDialog instance
     */
    public static RenameDialog newInstance(Handler resultHandler, String defaultNickname) {
        RenameDialog result = new RenameDialog();
        if (resultHandler != null) {
            result.setHandler(resultHandler);
        }
        // The name is stored only on this instance. After the fragment is recreated it returns
        // only through the Bundle read in onCreateDialog.
        result.name = defaultNickname;
        return result;
    }

    /**
     * The template keeps the handler as its target, with arg1 set to 1 and arg2 to 0. confirm
     * copies it for each send, so the template itself is never sent.
     */
    @Override
    public final void setHandler(Handler resultHandler) {
        // template message, copied each time a name is confirmed
        resultMessage = resultHandler.obtainMessage(5394500, 1, 0);
    }

    @Override
    @SuppressLint("InflateParams")
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity parent = getActivity();
        // The theme is applied to the activity before inflating, so the inflated layout picks up
        // the input dialog style.
        parent.setTheme(R.style.InputDialogStyle);
        LayoutInflater dialogInflater = parent.getLayoutInflater();
        View dialogContainer = dialogInflater.inflate(R.layout.normaltext_input_container, null);
        inputField = (EditText) dialogContainer.findViewById(R.id.normalinputText);
        // restore state
        if (savedInstanceState != null) {
            // These keys must match those written in saveToBundle. A restored value replaces the
            // name given to newInstance.
            name = savedInstanceState.getString("Name");
            selectionStart = savedInstanceState.getInt("AnchorLocStart");
            selectionEnd = savedInstanceState.getInt("AnchorLocEnd");
        }
        // The positive button reaches confirm(false), and AlertDialog closes the dialog itself
        // after its button callback. The negative button has no listener, so it only closes the
        // dialog.
        Dialog result = new AlertDialog.Builder(parent).setTitle(R.string.rename_dialog_title)
                .setPositiveButton(R.string.rename_dialog_ok, new ConfirmClickListener(this))
                .setNegativeButton(R.string.rename_dialog_cancel, null).setView(dialogContainer)
                .create();
        Window resultWindow = result.getWindow();
        // Asks for the soft keyboard to be shown whenever the dialog window has focus.
        resultWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        RelativeLayoutFixer.fixView(dialogContainer);
        return result;

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Reads the field first, so the Bundle holds the current text even if onStop has not run
        // yet.
        saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs after onCreateDialog has created inputField, so the saved or initial text reaches
        // the field each time the dialog starts.
        populateInput();
    }

    @Override
    public final void onStop() {
        // Saves the text and selection before stopping, so the next onStart can put them back.
        captureInput();
        super.onStop();
    }

    /**
     * Capture content of UI elements
     */
    private final void captureInput() {
        // inputField is null until onCreateDialog runs, and in that case the fields keep their
        // earlier values.
        if (inputField != null) {
            name = inputField.getText().toString();
            selectionStart = inputField.getSelectionStart();
            selectionEnd = inputField.getSelectionEnd();
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        // Checks both the dialog and its button for null, so a call made before they exist does
        // nothing.
        AlertDialog thisDialog = (AlertDialog) getDialog();
        if (thisDialog != null) {
            Button confirmButton = thisDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (confirmButton != null) {
                confirmButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Put previous saved content into UI elements
     */
    private final void populateInput() {
        if (inputField != null) {
            Resources resources = getResources();
            int maxLength = resources.getInteger(R.integer.input_length_max);
            if (maxLength > 0) {
                // A limit of zero or less means no limit. With a limit of 20, a 25-character name
                // is cut to its first 20 characters, while an 8-character name is kept whole.
                int endIndex = (maxLength > name.length()) ? name.length() : maxLength;
                inputField.setText(name.subSequence(0, endIndex));
            } else {
                inputField.setText(name);
            }
            // If start is saved and end is -1, only the cursor is placed. If both are saved, that
            // range is selected. With no saved start, for example on first show, all the text is
            // selected.
            if (selectionStart != -1) {
                if (selectionEnd == -1) {
                    inputField.setSelection(selectionStart);
                } else {
                    inputField.setSelection(selectionStart, selectionEnd);
                }
            } else {
                inputField.selectAll();
            }
            // limit input length
            final Activity parent = getActivity();
            // The toast may be null when the message string is empty, and the filter checks for
            // that.
            Toast maxExceededToast = LengthLimitFilter.createLimitToast(parent);
            LengthLimitFilter hashfilter = new LengthLimitFilter(inputField, maxLength,
                    maxExceededToast);
            // The filter is always built, but it is installed only when a positive limit exists.
            if (maxLength > 0) {
                inputField.setFilters(new InputFilter[]{hashfilter});
            }
            inputField.addTextChangedListener(new ButtonStateWatcher());
        }
        // Sets the starting button state, disabled for empty text. From then on the watcher keeps
        // it in step.
        setConfirmEnabled((inputField != null) && (inputField.getText().length() > 0));
    }

    /**
     * Put state of dialog into bundle for saving it
     *
     * @param outBundle bundle to write the state into
     */
    private final void saveToBundle(Bundle outBundle) {
        // The field is read first, so the values written below are current.
        captureInput();
        outBundle.putString("Name", name);
        outBundle.putInt("AnchorLocStart", selectionStart);
        outBundle.putInt("AnchorLocEnd", selectionEnd);
    }

    /**
     * Filter that limits field input to certain length.
     */
    public static final class LengthLimitFilter extends InputFilter.LengthFilter {

        private final EditText inputView;
        private final Toast limitToast;

        /**
         * Class c-tor.
         *
         * @param observedField field to observe
         * @param max           maximum allowed length
         * @param toast         toast to show when length limit exceeded
         */
        public LengthLimitFilter(EditText observedField, int max, Toast toast) {
            super(max);
            inputView = observedField;
            limitToast = toast;
        }

        /**
         * Create toast to be shown when input length limit exceeded.
         *
         * @param context context for creating message
         * @return toast instance, or null if the message is empty
         */
        @SuppressLint("ShowToast")
        public static Toast createLimitToast(Activity context) {
            // An empty message string turns the toast off.
            String exceededMessage = context.getString(R.string.snip_charlimit_exceeded);
            if (!exceededMessage.isEmpty()) {
                return Toast.makeText(context, exceededMessage, Toast.LENGTH_LONG);
            } else {
                return null;
            }
        }

        /**
         * LengthFilter returns null when the edit fits, otherwise the part of the source that
         * fits, which may be empty. So a non-null result means input was cut. For example, with a
         * limit of 10, 9 characters present and "abc" pasted, the result is "a" and the toast
         * shows.
         */
        @Override
        public final CharSequence filter(
                CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            CharSequence result = super.filter(source, start, end, dest, dstart, dend);
            // some action if truncated
            if (result != null) {
                if (limitToast != null) {
                    limitToast.show();
                }
                InputMethodManager imeManager = (InputMethodManager) inputView.getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Restarting input makes the input method reread the field, whose content now
                // differs from what it sent.
                imeManager.restartInput(inputView);
            }
            return result;
        }
    }

    /**
     * Handlers for confirm button clicks
     */
    final class ConfirmClickListener implements DialogInterface.OnClickListener,
            View.OnClickListener {

        /**
         * The fragment that confirm dismisses when asked.
         */
        private final DialogFragment dialog;

        /**
         * Dialog click-ables handlers
         *
         * @param confirmedDialog dialog to confirm
         */
        ConfirmClickListener(DialogFragment confirmedDialog) {
            dialog = confirmedDialog;
        }

        /**
         * Empty text, or a missing field, sends no message and turns off dismissing. The text is
         * also stored in name, so it survives until the next capture.
         */
        private void confirm(boolean needDismiss) {
            if (inputField != null) {
                name = inputField.getText().toString();
                if (name.length() > 0) {
                    if (resultMessage != null) {
                        // Copies what, arg1, arg2 and target into a new message, so the template
                        // can be reused for later confirms.
                        Message result = Message.obtain(resultMessage);
                        if (result != null) {
                            result.obj = name;
                            result.sendToTarget();
                        }
                    }
                } else {
                    needDismiss = false;
                }
            } else {
                needDismiss = false;
            }
            if (needDismiss) {
                dialog.dismiss();
            }
        }

        @Override
        public final void onClick(View v) {
            confirm(true);
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            confirm(false);
        }
    }

    /**
     * Keeps the confirm button enabled only while the field holds at least one character.
     */
    final class ButtonStateWatcher implements TextWatcher {

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Only afterTextChanged acts, since it sees the final text after any filter has cut
            // it.
            if (s != null) {
                setConfirmEnabled(s.length() > 0);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start,
                                            int count, int after) {
        }
    }
}
