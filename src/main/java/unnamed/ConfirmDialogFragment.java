/*
 * Shows a two-button alert whose title and message are built from a DialogParams object, and
 * reports the user's choice by sending prepared Message templates to a Handler. The handler comes
 * from the constructor or later from setHandler. The payload and the button text resources come
 * from the constructor. onSaveInstanceState and onCreate carry the texts, theme, icon flag,
 * payload and DialogParams across a saved state, but not the messages. onCreateDialog assembles
 * the dialog, and onClick and onCancel copy the matching template and send it. All three templates
 * share one what code and differ only by arg1: 1 for yes, 2 for no, 3 for cancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import java.io.Serializable;

public class ConfirmDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener, HandlerAware
{

    /**
     * No-argument form with no handler, so nothing is sent until setHandler is called. Both button
     * text resources start at -1, and DialogParams is a fresh instance that onCreate fills only
     * when a saved bundle exists.
     */
    public ConfirmDialogFragment()
    {
        theme = 0;
        yesTextRes = -1;
        noTextRes = -1;
        positiveMessage = null;
        negativeMessage = null;
        cancelMessage = null;
        payload = null;
        callbacks = new DialogParams();
    }

    /**
     * With a null targetHandler the three message fields stay null, and every click or cancel is
     * dropped. The yes and no templates carry payload as obj; the cancel template carries none.
     */
    public ConfirmDialogFragment(Handler targetHandler, Serializable payload, DialogParams dialogParams, int yesTextRes, int noTextRes)
    {
        theme = 0;
        this.payload = payload;
        if(targetHandler != null)
        {
            positiveMessage = targetHandler.obtainMessage(1498302020, 1, 0);
            negativeMessage = targetHandler.obtainMessage(1498302020, 2, 0);
            cancelMessage = targetHandler.obtainMessage(1498302020, 3, 0);
            positiveMessage.obj = negativeMessage.obj = this.payload = payload;
        }
        callbacks = dialogParams;
        this.yesTextRes = yesTextRes;
        this.noTextRes = noTextRes;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Retaining the instance keeps the message templates, which are never written to the
        // bundle, across configuration changes.
        setRetainInstance(true);
        if(bundle != null)
        {
            // Keys must match those written in onSaveInstanceState exactly, including
            // "Seriablizable". An absent int key reads back as 0, not -1.
            callbacks.restoreFromBundle(bundle);
            yesTextRes = bundle.getInt("YesText");
            noTextRes = bundle.getInt("NoText");
            payload = bundle.getSerializable("Seriablizable");
            theme = bundle.getInt("Theme");
            showIcon = bundle.getBoolean("ShowIcon", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        callbacks.saveToBundle(outState);
        outState.putInt("YesText", yesTextRes);
        outState.putInt("NoText", noTextRes);
        outState.putInt("Theme", theme);
        outState.putSerializable("Seriablizable", payload);
        outState.putBoolean("ShowIcon", showIcon);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder;
        // A theme of 0 means no explicit theme, so the builder uses the activity's default.
        if(theme != 0)
            builder = new AlertDialog.Builder(getActivity(), theme);
        else
            builder = new AlertDialog.Builder(getActivity());
        if(showIcon)
            builder.setIconAttribute(0x1010355);
        // Title precedence is a subtitle resource, then a literal callbacks.title, then the plain
        // titleId. In the first two cases titleId must be a format string: "Delete %1$s?" with
        // title "Report" gives "Delete Report?". If no case applies, title keeps its earlier
        // value.
        if(callbacks.subTitleId != -1)
            title = getString(callbacks.titleId, new Object[] {
                getString(callbacks.subTitleId)
            });
        else
        if(callbacks.title != null)
            title = getString(callbacks.titleId, new Object[] {
                callbacks.title
            });
        else
        if(callbacks.titleId != -1)
            title = getString(callbacks.titleId);
        // The message follows the same precedence, using messageId, subMessageId and subMessage.
        if(callbacks.subMessageId != -1)
            message = getString(callbacks.messageId, new Object[] {
                getString(callbacks.subMessageId)
            });
        else
        if(callbacks.subMessage != null)
            message = getString(callbacks.messageId, new Object[] {
                callbacks.subMessage
            });
        else
        if(callbacks.messageId != -1)
            message = getString(callbacks.messageId);
        // Both buttons route to this fragment's onClick, which tells them apart by the which
        // index.
        dialog = builder.setTitle(title).setMessage(message).setNegativeButton(noTextRes, this).setPositiveButton(yesTextRes, this).create();
        // Sets the dialog window's dimAmount to 0, so nothing behind the dialog is dimmed.
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.0F;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Message m = null;
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; any other index sends
        // nothing. Message.obtain copies the template, so the stored one is never consumed and can
        // be sent again.
        if(which == -2)
        {
            if(negativeMessage != null)
                m = Message.obtain(negativeMessage);
        } else
        if(which == -1 && positiveMessage != null)
            m = Message.obtain(positiveMessage);
        if(m != null)
            m.sendToTarget();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling sends the arg1 3 template without a payload, then lets the base class finish
        // the cancel.
        if(cancelMessage != null)
        {
            Message m = Message.obtain(cancelMessage);
            if(m != null)
                m.sendToTarget();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView()
    {
        // keeps a retained dialog from being dismissed on rotation
        if(getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Must be called before the dialog is built, since the flag is read only in onCreateDialog; it
     * is also kept in the saved state.
     */
    public final void enableIcon()
    {
        showIcon = true;
    }

    /**
     * Rebuilds all three templates on the given handler. The payload is read at call time, so
     * calling this before onCreate restores a payload attaches null to yes and no.
     */
    @Override
    public final void setHandler(Handler handler)
    {
        positiveMessage = handler.obtainMessage(1498302020, 1, 0);
        positiveMessage.obj = payload;
        negativeMessage = handler.obtainMessage(1498302020, 2, 0);
        negativeMessage.obj = payload;
        cancelMessage = handler.obtainMessage(1498302020, 3, 0);
    }

    public static final String TAG = ConfirmDialogFragment.class.getSimpleName();
    private DialogParams callbacks;
    private int yesTextRes;
    private int noTextRes;
    private Message positiveMessage;
    private Message negativeMessage;
    private Message cancelMessage;
    private Serializable payload;
    private String title;
    private String message;
    private int theme;
    private boolean showIcon;
    private AlertDialog dialog;

}
