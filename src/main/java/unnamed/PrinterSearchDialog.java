package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TwoLineListItem;

/**
 * A DialogFragment that is displayed when the user wants to search for a printer; it shows an introductory message
 * explaining how to search and then places an extra line of message beneath the text to show if the printer could not
 * be found.
 */
public final class PrinterSearchDialog extends DialogFragment implements View.OnClickListener, HandlerAware {

    private String title;
    private int messageId, layoutId;

    private Message handlerMessage = null;

    /**
     * Creates a new dialog.
     *
     * @param handler a handler that will be called when the user stops the search.
     */
    public static PrinterSearchDialog newInstance(Handler handler) {
        // With no handler, cancelling sends nothing, and the showPrinterNotFound methods need a
        // handler to have been set.
        PrinterSearchDialog fragment = new PrinterSearchDialog();
        // make sure we are getting messages from the user (clicking the 'leave' button)
        if (handler != null) {
            fragment.setHandler(handler);
        }
        return fragment;
    }

    /**
     * Sets a handler message.
     *
     * @param handler handler whose {@link android.os.Handler#handleMessage(Message)} method will be called when the
     *                user wants to stop searching.
     */
    @Override
    public final void setHandler(Handler handler) {
        // The template message is kept, and each notification sends a fresh copy so the template
        // can be reused.
        handlerMessage = handler.obtainMessage(1347634500, 0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain this instance across configuration changes
        setHasOptionsMenu(true);
        // A retained instance keeps handlerMessage and the fields below across configuration
        // changes.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        // Arguments are required. Callers must set them before onCreate, as the
        // showPrinterNotFound methods do.
        if (arguments == null)
            throw new IllegalArgumentException("No arguments specified for PrinterSearchDialog!");

        this.title = arguments.getString("title");
        // getInt returns 0 for a missing key, so messageId and layoutId must be present.
        this.messageId = arguments.getInt("messageId");
        this.layoutId = arguments.getInt("layoutId");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the arguments, so the same fragment can show the search or the
        // not-found layout.
        View root = inflater.inflate(layoutId,
                container, false);
        // make sure we can click the 'cancel button'
        final View clickable = root.findViewById(R.id.clickableBottom);
        if (clickable != null) {
            clickable.setOnClickListener(this);
        }
        RelativeLayoutFixer.fixView(root);
        return root;
    }

    /**
     * Implements the View.OnClickListener to stop the auto search.
     *
     * @param view the view that the user has clicked (if it's the clickable dialog area.)
     */
    @Override
    public final void onClick(View view) {
        // Only the clickable area notifies the handler, but any click dismisses.
        if (view.getId() == R.id.clickableBottom) {
            notifyHandler();
        }
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        } else {
            LogFacade.debug("Expecting PrinterSearchDialog to be a dialog!");
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Back or outside-touch cancellation also notifies the handler.
        notifyHandler();
    }

    private void notifyHandler() {
        // catch the users request to cancel and post this message to the fragment handler
        if (handlerMessage != null) {
            // Copying keeps the template unsent, so later notifications can still use it.
            Message message = Message.obtain(handlerMessage);
            if (message != null) {
                message.sendToTarget();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TwoLineListItem item;
        final Dialog dialog = getDialog();

        // Without a dialog the fragment is embedded, so the title and detail item come from the
        // activity.
        if (dialog != null) {
            // even if we are not in a searching state it doesn't hurt to set the listener
            dialog.setOnCancelListener(this);
            dialog.setTitle(title);

            // find the detail item within the dialog
            item = (TwoLineListItem) dialog.findViewById(R.id.detail);
        } else {
            // without a dialog the fragment is shown inside the activity
            final FragmentActivity activity = getActivity();
            if (activity instanceof ActionBarActivity) {
                ((ActionBarActivity) activity).getSupportActionBar().setTitle(title);
            } else {
                activity.setTitle(title);
            }
            // find the detail item within the activity
            item = (TwoLineListItem) getActivity().findViewById(R.id.detail);
        }
        // The detail item must be present in both cases. The message is formatted with the app
        // name.
        TextView text = (TextView) item.findViewById(android.R.id.text2);
        String printApp = getString(R.string.app_name);
        text.setText(getString(messageId, printApp));
    }

    @Override
    public final void onDestroyView() {
        // get rid of the dismiss message so the retained instance doesn't
        // reference the old dialog
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Shows a message informing the user that the printer could not be found.
     *
     * @param parent  a parent fragment object.
     * @param message the title of the dialog.
     */
    public final void showPrinterNotFound(Fragment parent, String message) {
        // mark the message object as 'search failed'
        handlerMessage.arg2 = 1;
        // Existing arguments are reused, and these keys overwrite the earlier values. arg2 = 1 set
        // above is carried by every later copy notifyHandler sends.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", message);
        bundle.putInt("messageId", R.string.manual_search_failed);
        bundle.putInt("layoutId", R.layout.dialog_manual_search_complete);
        setArguments(bundle);
        // Uses the same request code 20548 as AddPrinterMethodDialog.
        setTargetFragment(parent, 20548);
        show(parent.getFragmentManager(), "PrinterNotFoundDlg");
    }

    public final void showPrinterNotFoundFromActivity(FragmentActivity activity, String message) {
        // mark the message object as 'search failed'
        handlerMessage.arg2 = 1;
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", message);
        bundle.putInt("messageId", R.string.manual_search_failed);
        bundle.putInt("layoutId", R.layout.displayed_print_settings_manual_search_complete);
        setArguments(bundle);
        // No target fragment is set here, and a different layout is used.
        show(activity.getSupportFragmentManager(), "PrinterNotFoundDlg");
    }
}
