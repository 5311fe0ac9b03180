/*
 * Checks on a background thread whether the printer held by connectionManager is in range, while a
 * non-cancelable progress dialog is shown. onPreExecute shows the dialog on the UI thread,
 * doInBackground runs the blocking range check, and onPostExecute posts the outcome to
 * resultHandler with connectionManager as the message object. The task never dismisses the dialog
 * itself.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

public final class ConnectivityCheckTask extends AsyncTask<Object, Void, Boolean>{

	private final FragmentActivity activity;
	private final Printer2 connectionManager;
	private final PausableHandler resultHandler;

	public ConnectivityCheckTask(Printer2 connectionManager, FragmentActivity context, PausableHandler resultHandler) {
		this.connectionManager = connectionManager;
		this.activity = context;
		this.resultHandler = resultHandler;
	}

	@Override
	protected void onPreExecute() {

		NegativeButtonDialog fragment = new NegativeButtonDialog(null, connectionManager.getInfo().getPrinterName(), activity.getString(R.string.connecting_to_printer), null);
		fragment.setCancelable(false);
		// The "progressDialog" tag is the one CredentialsDialog's handler looks up when it
		// dismisses a progress dialog.
		fragment.show(activity.getSupportFragmentManager(), "progressDialog");
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return checkConnection();
	}

	private Boolean checkConnection() {
		// Runs on the worker thread, so the wait inside isInRange never blocks the UI thread.
		return connectionManager.isInRange(3000, 3);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onResult(result);
	}

	// 5394516: printer reachable, 5591124: printer not reachable
	private void onResult(Boolean result) {
		resultHandler.sendMessage(resultHandler.obtainMessage(result ? 5394516 : 5591124, connectionManager));
	}
}
