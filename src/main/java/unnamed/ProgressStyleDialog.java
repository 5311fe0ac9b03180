/*
 * Progress dialog fragment whose style, a spinner at first, is saved and restored together with
 * the base class's title and message.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

/**
 * @brief Shows a progress dialog whose style is kept across restarts
 */
public class ProgressStyleDialog extends BaseMessageDialog
{
    private int style = ProgressDialog.STYLE_SPINNER;

    public ProgressStyleDialog() {}

    public ProgressStyleDialog(Handler handler, String title, String message)
    {
        // The handler is not passed on, so the base keeps resultMessage null and a cancel sends
        // nothing.
        super(null, title, message);
        style = ProgressDialog.STYLE_SPINNER;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Marks the window for undimming before the dialog exists; the base applies this in
        // onStart.
        removeDimming();
        dialog = createProgressDialog(style, title, message, getActivity());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to the current style when the Bundle lacks the key.
            style = savedInstanceState.getInt(Style, style);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt(Style, style);
        super.onSaveInstanceState(outState);
    }

    private static final String Style = "Style";
}
