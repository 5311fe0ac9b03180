/*
 * Alert dialog with one negative button. A click sends a copy of the base class's result message
 * to the Handler, the same message a cancel sends, so the receiver sees a click and a cancel
 * alike. The button text is saved and restored together with the base class's title and message.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * @brief Shows a message with a single negative button
 */
public class NegativeButtonDialog extends BaseMessageDialog
    implements DialogInterface.OnClickListener
{
    public String buttonText = "";

    public NegativeButtonDialog() {}

    public NegativeButtonDialog(
        Handler handler, String title, String message, String buttonText)
    {
        super(handler, title, message);
        // A null text keeps the empty default.
        this.buttonText = buttonText != null ? buttonText : this.buttonText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        removeDimming();

        dialog = new AlertDialog.Builder(getActivity())
            .setMessage(message)
            .setNegativeButton(buttonText, this)
            .create();

        // An empty title leaves the alert without one.
        if (title.length() > 0) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The listener serves only the negative button; nothing is sent when no Handler was given.
        if (Dialog.BUTTON_NEGATIVE == which && resultMessage != null) {
            Message msg = Message.obtain(resultMessage);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString(ButtonText, buttonText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String value = savedInstanceState.getString(ButtonText);
            // Keeps the current text when the Bundle has none.
            buttonText = value != null ? value : buttonText;
        }
    }

    protected static final String ButtonText = "ButtonText";
}
