/*
 * Base for dialog fragments that show a title and message and report a cancel to a Handler. The
 * constructor or setHandler prepares a template Message, and onCancel sends a fresh copy of it.
 * Title and message survive recreation through the saved-state Bundle, and the retained instance
 * keeps the other fields, such as the template. Subclasses build the dialog in onCreateDialog and
 * store it in dialog; they may call removeDimming there so that onStart later sets the window's
 * dim amount to zero.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseMessageDialog extends DialogFragment
    implements HandlerAware
{
    /**
     * Defaults to an empty string, and the constructor keeps that default when given null, so
     * subclasses can call length() without a null check.
     */
    protected String title = "";
    protected String message = "";
    /**
     * Template that is copied on each send; it stays null when no Handler was given, and then
     * nothing is sent.
     */
    protected Message resultMessage;
    protected Dialog dialog;
    private boolean undimmed;

    public BaseMessageDialog() {}

    protected BaseMessageDialog(Handler handler, String title, String message)
    {
        if (handler != null) {
            setHandler(handler);
        } else {
            resultMessage = null;
        }
        this.title = title != null ? title : this.title;
        this.message = message != null ? message : this.message;
    }

    /**
     * Final, so the constructor's call cannot reach a subclass override; obtain binds the message
     * to handler as its target.
     */
    @Override
    public final void setHandler(Handler handler)
    {
        resultMessage = handler.obtainMessage(5262660, 1, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps fields such as resultMessage across configuration changes,
        // which the Bundle does not carry.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            String savedValue = savedInstanceState.getString(Title);
            // Only a saved non-null value replaces the current one.
            if (savedValue != null) {
                title = savedValue;
            }
            savedValue = savedInstanceState.getString(MessageKey);
            if (savedValue != null) {
                message = savedValue;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString(Title, title);
        outState.putString(MessageKey, message);
        super.onSaveInstanceState(outState);
    }

    protected
    final void removeDimming()
    {
        // Called from onCreateDialog, before the dialog exists; onStart clears its dim.
        undimmed = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (undimmed) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.0f;
            // Changes the dialog window's attributes.
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (resultMessage != null) {
            // Copies the template so the stored one stays unsent and can be copied again on a
            // later cancel.
            Message msg = Message.obtain(resultMessage);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView()
    {
        // Clears the dialog's dismiss message so that destroying the view of a retained instance
        // does not dismiss the fragment itself.
        if(getDialog()!=null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Updates only the stored text; a dialog already on screen keeps its old message.
     */
    public final void setMessage(String message) {
        this.message = message != null ? message : "";
    }

    /**
     * Needs onCreateDialog to have run first, because dialog is null before then.
     */
    public final boolean isShowing() { return dialog.isShowing(); }

    protected static final ProgressDialog createProgressDialog(int style, String title, String message, Context context)
    {
        ProgressDialog result = new ProgressDialog(context);
        result.setProgressStyle(style);
        // A null or empty title or message leaves the progress dialog's own value unset.
        if (title != null && title.length() > 0) {
            result.setTitle(title);
        }
        if (message != null && message.length() > 0) {
            result.setMessage(message);
        }
        return result;
    }

    private static final String Title = "Title";
    private static final String MessageKey = "Message";
}
