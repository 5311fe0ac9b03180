/*
 * Shows a one-button alert dialog built from DialogParams and reports the outcome to a Handler
 * through two prepared message templates. The instance is retained across configuration changes.
 * onSaveInstanceState writes the params, icon id and button id, and onCreateDialog reads them
 * back. A button press posts a copy of the first template, while cancel and dismissal post the
 * second. onDestroyView removes the dismiss message, so tearing down the view of the retained
 * instance does not report a dismissal.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener,HandlerAware {
    private int buttonId = android.R.string.ok;
    private int iconId = -1;

    private final DialogParams params;

    private Message positiveMessage = null;
    private Message cancelMessage = null;

    /**
     * The system uses this no-argument form when it recreates the fragment; params start unset and
     * are refilled from the saved bundle in onCreateDialog.
     */
    public MessageDialogFragment() {
        params = new DialogParams();
    }

    public MessageDialogFragment( DialogParams params ) {
        this.params = params;
    }

    public MessageDialogFragment( DialogParams params, Handler handler ) {
        this.params = params;
        setHandler( handler );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Retaining the instance keeps the handler message templates alive across configuration
        // changes, since onSaveInstanceState does not save them.
        setRetainInstance( true );
    }

    @Override
    public final void setHandler( Handler handler ) {
        // arg1: 1 = button pressed, 2 = dismissed
        positiveMessage = handler.obtainMessage( 1095517254, 1, 0 );
        cancelMessage = handler.obtainMessage( 1095517254, 2, 0 );
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        params.saveToBundle( outState );
        outState.putInt( "IconId", iconId );
        outState.putInt( "BtnResId", buttonId );
        super.onSaveInstanceState( outState );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        if ( savedInstanceState != null ) {
            params.restoreFromBundle( savedInstanceState );

            iconId = savedInstanceState.getInt( "IconId", -1 );
            buttonId = savedInstanceState.getInt( "BtnResId", android.R.string.ok );
        }

        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

        if ( params.titleId != -1 ) {
            builder.setTitle( params.titleId );
        }
        else {
            builder.setTitle( params.title );
        }

        // Text is chosen in this order: the extended concatenation of the messageId, subMessage
        // and subMessageId strings; subMessageId's text formatted into messageId; subMessage
        // formatted into messageId; messageId alone; otherwise no message is set.
        String text = null;
        if ( params.extendedMessage ) {
            text = getString( params.messageId ) + params.subMessage + getString( params.subMessageId );
        }
        else if ( params.subMessageId != -1 ) {
            text = getString( params.messageId, getString( params.subMessageId ) );
        }
        else if ( params.subMessage != null ) {
            text = getString( params.messageId, params.subMessage );
        }
        else if ( params.messageId != -1 ) {
            text = getString( params.messageId );
        }

        if ( text != null ) {
            // Spans from Linkify or Html only become clickable through the LinkMovementMethod set
            // in onStart.
            if ( params.styleFlag == 0x01 ) {
                SpannableString spannableString = new SpannableString( text );
                Linkify.addLinks( spannableString,
                        Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES );
                builder.setMessage( spannableString );
            }
            else if ( params.styleFlag == 0x02 ) {
                builder.setMessage( Html.fromHtml( text ) );
            }
            else {
                builder.setMessage( text );
            }
        }

        builder.setNeutralButton( buttonId, this );

        Dialog dialog;
        if ( iconId != -1 ) {
            dialog = builder.setIcon( iconId ).create();
        }
        else
            dialog = builder.create();

        // Without a handler the dialog gets no dismiss message.
        if ( cancelMessage != null ) {
            dialog.setDismissMessage( cancelMessage );
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        TextView textView = (TextView )getDialog().findViewById( android.R.id.message );
        if ( textView != null ) {
            textView.setMovementMethod( LinkMovementMethod.getInstance() );
        }
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        if ( which == DialogInterface.BUTTON_NEUTRAL ) {
            if ( positiveMessage != null ) {
                // A copy is sent because sendToTarget passes the message to the queue, which
                // recycles it; sending a copy keeps the template reusable.
                Message msg = Message.obtain( positiveMessage );
                if ( msg != null ) {
                    msg.sendToTarget();
                }
            }
        }
    }

    @Override
    public void onCancel( DialogInterface dialog ) {
        if ( cancelMessage != null ) {
            Message msg = Message.obtain( cancelMessage );
            if ( msg != null ) {
                msg.sendToTarget();
            }
        }

        super.onCancel( dialog );
    }

    @Override
    public void onDestroyView() {
        // This must run before super.onDestroyView, which dismisses the dialog; clearing the
        // message first keeps a retained fragment's view teardown from posting the cancel message.
        if ( getDialog() != null && getRetainInstance() ) {
            getDialog().setDismissMessage( null );
        }

        super.onDestroyView();
    }

    public final void useDefaultTitle() {
        params.titleId = R.string.msg_title_alert;
    }

    public final void setMessageId( int id ) {
        params.messageId = id;
    }

    public final void setButtonId( int id ) {
        buttonId = id;
    }

    /**
     * Has an effect only after setHandler has created the templates; copies already sent keep
     * their old arg2.
     */
    public final void setMessageArg2( int arg2 ) {
        if ( positiveMessage != null ) {
            positiveMessage.arg2 = arg2;
        }

        if ( cancelMessage != null ) {
            cancelMessage.arg2 = arg2;
        }
    }

    /**
     * Copies from the argument into this fragment's own params, keeping the same params object in
     * the final field.
     */
    public final void copyParamsFrom( DialogParams params ) {
        params.copyTo( this.params );
    }

    public final DialogParams copyParams() {
        DialogParams params = new DialogParams();
        this.params.copyTo( params );
        return params;
    }

}
