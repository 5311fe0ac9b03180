package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

/**
 * A class that asks whether the user wants to delete the selected printer.
 */
public final class RemovePrintersDialog extends DialogFragment implements HandlerAware {
	public static String TAG = "removeDialog";

	private Message pendingMessage = null;

	private int printerCount = 1;

	public static RemovePrintersDialog newInstance(Handler owner) {
		RemovePrintersDialog dialog = new RemovePrintersDialog();
		// The count is always 1 here, and setHandler bakes it into arg2 of the pending message.
		dialog.printerCount = 1;
		if (owner != null) {
			dialog.setHandler(owner);
		}
		return dialog;
	}

	@Override
	public void setHandler(Handler handler) {
		// Without a handler no message is built, and confirming the dialog then does nothing.
		pendingMessage = handler
				.obtainMessage(5391952, 1, printerCount);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("NumPrinters", printerCount);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Creates a dialog to obtain confirmation of a user to remove the selected printers.
	 * 
	 * @param savedInstanceState
	 *            The saved state of the dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A restored count changes only the message text, not the pending message.
			printerCount = savedInstanceState.getInt("NumPrinters", printerCount);
		}

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.title_remove_printer)
				.setMessage(
						getResources().getQuantityString(R.plurals.msg_remove_printers,
								printerCount, printerCount))
				.setPositiveButton(R.string.button_remove,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// If the POSITIVE button was clicked, send the pending removal
								// message. Otherwise, do nothing.
								if (which == DialogInterface.BUTTON_POSITIVE
										&& pendingMessage != null) {
									// A copy is sent because sendToTarget consumes the message,
									// and the template must stay reusable for later clicks.
									Message msg = Message.obtain(pendingMessage);
									if (msg != null) {
										msg.sendToTarget();
									}
								}
							}
						}).setNegativeButton(R.string.button_cancel, null).create();
	}
}
