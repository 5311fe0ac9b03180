package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syveza.printApp.PrinterSettingsActivityBase;
import com.syveza.printApp.testPage.PrintTestPage;
import com.syveza.view.custom.controls.EmptyListMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An object used to decouple the logic of the printer list from the specific
 * UI components in the app.
 */
public final class PrinterListController implements ActivityResultListener,
		PrinterRegistrationListener, Refreshable, DownloadListener {
	/**
	 * The list of dialogs that can be shown.
	 */
	private static final String[] DIALOG_TAGS = { RenameDialog.TAG, RemovePrintersDialog.TAG,
			"progressDialog" };

	/**
	 * The ProgressDialog shown while the printer list is loading.
	 */
	final class WaitDialog extends ProgressDialog {
		public WaitDialog(Context context) {
			super(context);
		}

		@Override
		public void cancel() {
			super.cancel();
		}
	}

	/**
	 * A {@link PrinterListAdapter3} implementation that adapts to the controller's
	 * state and updates its back-end printer list when it is changed.
	 */
	static final class PrinterListAdapter extends PrinterListAdapter3 {
		/**
		 * The list of items managed by this adapter.
		 */
		private PrinterList printers;

		/**
		 * An owner object associated with this adapter.
		 */
		private final PrinterListController controller;

		/**
		 * Initialize this instance with a set of printers
		 * 
		 * @param controller
		 *            The controller associated with this adapter.
		 * 
		 * @param printers
		 *            The list of printers to populate this view.
		 */
		public PrinterListAdapter(PrinterListController controller, PrinterList printers) {
			// The adapter starts with no items; rows appear only after setPrinters is called with
			// a non-null list.
			super(controller.getActivity(), null);
			this.controller = controller;
			this.printers = printers;
			this.showMenuButton = true;
		}

		@Override
		public boolean isItemDisabled(int position) {
			// A null item (position out of range) is never reported as disabled.
			boolean result = false;
			Printer2 printer = getItemAt(position);

			if (printer != null) {
				// Bluetooth and Wi-Fi Direct printers are judged only by their not-reachable
				// status; all other printers by whether they are usable.
				if (PrinterFavourites.isNotBluetoothOrWifiDirect(printer)) {
					result = !PrinterPickerFragment.isPrinterUsable(printer);
				} else {
					result = PrinterListAdapter3.isUnreachable(printer);
				}
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = super.getView(position, convertView, parent);
			CardView card = (CardView) result.findViewById(R.id.printer_card);

			// Below API level 21 the card elevation is removed.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				card.setCardElevation(0);
				card.setMaxCardElevation(0);
			}

			return result;
		}

		/**
		 * Sets the list of {@link Printer2}s managed by this adapter. If the provided
		 * list instance is not null, the adapter is automatically notified of the update
		 * (refreshing its internal list) in the calling thread.
		 * 
		 * Note that this method will *not* automatically call
		 * {@link #notifyDataSetChanged()} to refresh the view associated with this
		 * adapter.
		 * 
		 * @param printers
		 *            The new list of printers to associate with this adapter.
		 */
		public void setPrinters(PrinterList printers) {
			// Passing null keeps the rows already shown, because refreshList is skipped and the
			// old items stay in the adapter.
			this.printers = printers;
			if (this.printers != null) {
				refreshList();
			}
		}

		/**
		 * Updates the list of printers managed by this adapter.
		 */
		private void refreshList() {
			if (printers != null) {
				List<Printer2> nextList = printers.getPrinters();

				// The list is locked while it is iterated.
				if (nextList != null) {
					// The adapter receives a snapshot copied while holding the list's own lock.
					// This keeps iteration consistent with writers that lock the same list
					// instance.
					ArrayList<Printer2> newList = new ArrayList<Printer2>();

					synchronized (nextList) {
						for (Printer2 p : nextList) {
							newList.add(p);
						}
					}

					boolean isEmpty = isEmpty();

					setItems(newList);

					if (!isEmpty) {
						isEmpty();
					}
				}
			}
		}

		@Override
		protected String getFilterText() {
			// The filter text is the page title, so the host activity must be a
			// PrinterSettingsActivityBase or this cast throws.
			return ((PrinterSettingsActivityBase) activity).getPageTitle();
		}
	}

	/**
	 * A local handler that receives messages and processes them on behalf of the
	 * controller. This eliminates the need to implement the handler methods in any
	 * single component (such as an Activity).
	 */
	static final class PrinterListHandler extends PausableHandler implements
			WifiDirectConnectTask.ConnectCallback {
		/**
		 * The owner (controller) of this handler.
		 */
		private PrinterListController controller;

		public void setOwner(PrinterListController controller) {
			this.controller = controller;
		}

		private PrinterListHandler() {
			// Hide constructor.
		}

		@Override
		public void process(Message msg) {
			// Messages that arrive before setOwner, or after it is cleared, are dropped. All
			// handling below runs while holding the controller's lock.
			if (controller != null) {
				// memory barrier
				synchronized (controller) {
					ListState state = controller.state;

					switch (msg.what) {
					case 4281426: {
						// Forwarded activity results are replayed into processActivityResult while
						// holding the lock.
						ActivityResult result = (ActivityResult) msg.obj;
						if (result != null) {
							controller.processActivityResult(result.requestCode,
									result.resultCode, result.data);
						}
						break;
					}
					case 4604756:
						switch (msg.arg1) {
						// arg1 0 comes from setPrinterList once the loader thread has stored the
						// list.
						case 0:
							onPrintersLoaded(controller, state);
							break;
						// arg1 1 comes from onSuccess. The test page starts on its own thread
						// before the reachable state is updated here.
						case 1: {
							Printer2 p = (Printer2) msg.obj;
							startTestPage(controller.getActivity(), p);
							if (updateUnreachableStatus(p, controller.getActivity(), true)) {
								refreshAndSave(false);
							}
							break;
						}
						// arg1 2 and 3 come from onFinished: 2 for a successful test and 3 for a
						// failed one. Only a change in reachability refreshes the list.
						case 2:
							if (updateUnreachableStatus((Printer2) msg.obj,
									controller.getActivity(), true)) {
								refreshAndSave(false);
							}
							break;
						case 3:
							if (updateUnreachableStatus((Printer2) msg.obj,
									controller.getActivity(), false)) {
								refreshAndSave(false);
							}
							break;
						default:
							break;
						}
						break;
					case 5067350:
						// Sent by the loader after the first load. The list is sorted and
						// redisplayed but not saved, since nothing in it changed.
						controller.sort();
						refreshAndSave(false);
						break;
					case 5133124:
						switch (msg.arg1) {
						case 1:
							// Update the invalidated printer state.
							if (state != null) {
								if (state.printers != null) {
									state.printers.refreshPrinters(PrinterList.PrinterListAction.NETWORK_TYPES);
								}
								state.refreshState();
							}
							break;
						default:
							break;
						}
						break;
					case 5391952:
						switch (msg.arg1) {
						case 1:
							// Sent by RemovePrintersDialog on confirmation. The owner is notified
							// synchronously before the list is redrawn and the favourites are
							// saved.
							state.removePrinter(state.selectedPrinter);
							controller.listener.dispatchMessage(controller.listener
									.obtainMessage(1));
							refreshAndSave(true);
							break;
						default:
							break;
						}
						break;
					case 5394500:
						switch (msg.arg1) {
						case 1:
							// Rename the selected printer.
							if (state.selectedPrinter != null) {
								// The text carried in msg.obj is stored as the name of the
								// selected printer. Without a selection the message is ignored.
								state.selectedPrinter.getInfo().setPrinterName((String) msg.obj);

								// Update the printer list.
								state.printers.updatePrinter(state.selectedPrinter);
								controller.sort();
								refreshAndSave(true);
							}
							break;
						default:
							break;
						}
						break;
					case 5394516:
					case 5591124: {
						// Both codes share this branch; only the first counts as connected. The
						// preview runs here on the handler thread, not on a new thread.
						boolean isConnected = msg.what == 5394516;
						Printer2 p = (Printer2) msg.obj;
						dismissProgressDialog(controller);
						if (updateUnreachableStatus(p, controller.getActivity(), isConnected)) {
							refreshAndSave(true);
						}
						if (isConnected) {
							PrintTestPage.startPreview(p, controller.getActivity());
						}
						break;
					}
					case 5456725:
						switch (msg.arg1) {
						case 1:
							// Sent by ListState.refreshState when PrintJobCallback.refreshPrinters
							// reports a change.
							controller.sort();
							refreshAndSave(true);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				}
			}
		}

		private static void onPrintersLoaded(PrinterListController controller,
				ListState state) {
			PrinterListAdapter adapter;
			ActionBarActivity activity;
			int type;

			// Update the printer adapter with the newly-loaded printer list.
			if (state != null && state.adapter != null) {
				// The adapter must hold the list before refreshPrinters(LOADED) and refreshState
				// run, so that their results can be shown.
				state.adapter.setPrinters(state.printers);
				if (state.printers != null) {
					state.printers.refreshPrinters(PrinterList.PrinterListAction.EXPIRED_OR_USB);
				}
				controller.state.refreshState();
			}

			// dismiss progress dialog from initial refresh
			if (controller.progressDialog.isShowing()) {
				controller.progressDialog.dismiss();
			}

			// Only display the warnings once when the list is loaded.
			if (state != null && state.adapter != null && state.displayedWarnings) {
				state.displayedWarnings = false;
			} else {
				return;
			}
			// Display relevant warning to the user, if a connection is not available.
			adapter = state.adapter;
			activity = controller.getActivity();

			type = adapter.getPrimaryConnectionType();

			// TYPE_WIFI_OFF is shown only if no network is connected, and TYPE_NO_NETWORK only if
			// Wi-Fi is disabled.
			if (type == NoWifiDialog.WifiState.TYPE_WIFI_OFF) {
				if (!PrintApplication.isNetworkConnected(activity)) {
					PrintAppActivity.showFragmentDialog(activity,
							NoWifiDialog.WifiState.TYPE_WIFI_OFF);
				}
			} else if (type == NoWifiDialog.WifiState.TYPE_NO_NETWORK) {
				if (!WifiService.isWifiEnabled()) {
					PrintAppActivity.showFragmentDialog(activity,
							NoWifiDialog.WifiState.TYPE_NO_NETWORK);
				}
			}
		}

		private static void dismissProgressDialog(PrinterListController controller) {
			FragmentManager fm = controller.getActivity().getSupportFragmentManager();
			if (fm != null) {
				// This is the fragment tagged "progressDialog", one of DIALOG_TAGS, not the
				// WaitDialog field. Nothing happens if it is not showing.
				DialogFragment df = (DialogFragment) fm.findFragmentByTag("progressDialog");
				if (df != null) {
					df.dismiss();
				}
			}
		}

		/**
		 * Refresh the list of active printers and optionally save the list.
		 * 
		 * @param save
		 *            If true, the printer favourites will be saved as well.
		 */
		private void refreshAndSave(boolean save) {
			if (controller != null && controller.state != null) {
				if (controller.state.adapter != null) {
					// This uses the same adapter lock as RefreshRunnable, so the two refreshes
					// never interleave.
					synchronized (controller.state.adapter) {
						controller.state.adapter.refreshList();
					}
				}
				if (save) {
					PrintAppActivity pam = PrintAppActivity.getInstance(controller
							.getActivity());
					pam.saveFavourites(controller.state.printers, true);
				}
			}
		}

		@Override
		public void onSuccess() {
			if (controller != null && controller.state != null) {
				// The result is posted rather than handled directly, so it runs in process while
				// holding the controller's lock. The printer is whichever one is selected when the
				// callback fires.
				sendMessage(obtainMessage(4604756, 1, 0, controller.state.selectedPrinter));
			}
		}

		@Override
		public void onFinished(boolean success) {
			if (controller != null && controller.state != null) {
				// Update the reachable status of the printer from the result of the test.
				sendMessage(obtainMessage(4604756, success ? 2 : 3, 0,
						controller.state.selectedPrinter));
			}
		}

		@Override
		public boolean shouldQueue(Message msg) {
			// Every message is treated as queueable; no message type is exempt.
			return true;
		}
	}

	/**
	 * A runnable that can be used to refresh the printer list.
	 */
	final class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			if (state != null && state.adapter != null) {
				synchronized (state.adapter) {
					state.adapter.refreshList();
				}
			}
		}
	}

	/**
	 * The progress dialog that is displayed to the user.
	 */
	private ProgressDialog progressDialog;

	/**
	 * The activity that hosts the standard list UI.
	 */
	private ActionBarActivity activity;

	/**
	 * The message handler that receives and processes UI and connectivity events.
	 */
	private MessageHandler listener;

	/**
	 * A flag that indicates whether the menu is currently enabled to be shown.
	 */
	private boolean menuEnabled = true;

	/**
	 * The menu that is updated to reflect the current state of the list.
	 */
	private Menu menu;

	/**
	 * The menu owner that is responsible for updating the menu state and visibility.
	 */
	private MenuSearchHelper menuOwner;

	/**
	 * The current state of the list controller.
	 */
	private ListState state;

	@Override
	public void processActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 21059:
			// The credentials dialog is dismissed for any result code. Only RESULT_OK acts on the
			// result, and then data must be non-null.
			PrinterCredentials.dismissDialog(activity.getSupportFragmentManager());
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data.getBooleanExtra("CREDENTIALS_PRINTER_ACTION_EXTRA", false)) {
					// The connectivity check reports to state.handler, so its outcome is processed
					// as a handler message.
					new ConnectivityCheckTask(
							PrinterCredentials.extractPrinter(data), activity,
							state.handler).execute();
				}

				// Refresh the list adapter, so that it can display the updated printer list.
				if (state.adapter != null) {
					state.adapter.refreshList();
				}

				state.refreshState();
				break;
			}
			break;
		}
	}

	/**
	 * Attach the controller to the activity that hosts the list.
	 * 
	 * @param activity
	 *            The owner of this object.
	 * 
	 * @param savedInstanceState
	 *            A Bundle provided to the object.
	 */
	public void attach(final ActionBarActivity activity, Bundle savedInstanceState) {
		this.activity = activity;

		// State is created only once and reused across later attaches, so a loaded list and
		// selection survive them.
		if (state == null) {
			state = new PrinterListController.ListState(activity);
		}

		if (savedInstanceState != null) {
			// This must follow state creation because restoreState writes into state.
			restoreState(savedInstanceState);
		}
	}

	/**
	 * Binds this object to the activity displaying the list of printers to track.
	 * 
	 * @param owner
	 *            The activity that will serve as the attached object's owner.
	 */
	public void startListening(ActionBarActivity owner) {
		this.activity = owner;
		PrintAppActivity pm = PrintAppActivity.getInstance(activity);
		pm.addListener((PrinterRegistrationListener) this);
		try {
			// The owner must also implement MessageHandler; otherwise the cast fails and is
			// rethrown with the owner's description.
			listener = (MessageHandler) owner;
		} catch (ClassCastException ex) {
			throw new ClassCastException(owner.toString()
					+ " must implement OnArticleSelectedListener");
		}

		final ListView list = (ListView) owner.findViewById(android.R.id.list);
		if (list != null
				&& activity.getResources().getBoolean(
						R.bool.two_pane_mode)) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
				}
			});
		}

		// Order matters here. Dialogs and the adapter are bound and the owner is set before the
		// handler resumes, and the wait dialog exists before then. Messages queued earlier can
		// then reach a complete controller.
		FragmentHandlers.setHandlerForFragments(activity.getSupportFragmentManager(), state.handler,
				DIALOG_TAGS);
		state.attachAdapter(this);
		state.handler.setOwner(this);

		progressDialog = new WaitDialog(owner);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle(R.string.progress_loading_printers);
		progressDialog.setMessage(owner.getText(R.string.msg_update_printers));

		ProgressHelper.setProgressVisible(owner, false);

		// Register as a status listener.
		PrintApplication.addDownloadListener(this);

		// Resume the state handler.
		state.handler.resume();

		// The wait dialog appears only while the first load is still pending.
		if (state.printers == null) {
			progressDialog.show();
		}

		if (list != null) {
			list.setAdapter(state.adapter);
			// Refresh the list state after attaching the adapter.
			refreshList();
		}

		// warningsShown is consumed here: warnings appear after the first start, and again only if
		// a restored state sets the flag back to true.
		if (state.warningsShown) {
			state.displayedWarnings = true;
			state.warningsShown = false;
		}
		applySettings();
	}

	/**
	 * Stops updating the device list: dismisses the progress dialog and removes this
	 * object from the status and printer listeners.
	 */
	public void stopListening() {
		if (activity != null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			PrintApplication.removeDownloadListener(this);

			PrintAppActivity pm = PrintAppActivity.getInstance(activity);
			pm.removeListener((PrinterRegistrationListener) this);
		}
	}

	/**
	 * Sets the menu of the controller owner's activity and updates its visibility to
	 * reflect the current state of the host list.
	 * 
	 * @param owner
	 *            The {@link MenuSearchHelper} object that is responsible for the menu
	 *            display.
	 * 
	 * @param menu
	 *            The menu in the activity.
	 */
	public void setMenu(MenuSearchHelper owner, Menu menu) {
		this.menuOwner = owner;
		this.menu = menu;

		if (menuOwner != null && this.menu != null) {
			// The menu is enabled only when the adapter has a list and the favourites count is 0.
			// The value is computed on the calling thread and applied on the UI thread.
			final boolean enabled = state.adapter != null
					&& state.adapter.printers != null && getPrinterCount() == 0;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					menuEnabled = enabled;
					MenuSearchHelper.updateVisibility(menuOwner,
							PrinterListController.this.menu, menuEnabled);
				}
			});
		}
	}

	/**
	 * Enables the menu set by {@link #setMenu(MenuSearchHelper, Menu)} when
	 * {@link #getPrinterCount()} is 0.
	 */
	private void updateMenuState() {
		boolean updated = getPrinterCount() == 0;

		// Only update the view if the state has changed.
		if (updated != menuEnabled) {
			// Without a menu, menuEnabled keeps its old value, so a later call still sees a change
			// and applies it.
			if (menuOwner != null && menu != null) {
				menuEnabled = updated;

				MenuSearchHelper.updateVisibility(menuOwner, menu, menuEnabled);
			}
		}
	}

	/**
	 * Checks the status of the given printer. If credential verification failed, the
	 * credential screen is shown to the user.
	 * 
	 * @param activity
	 *            The parent activity.
	 * 
	 * @param fragment
	 *            The fragment that launches the credential screen.
	 * 
	 * @param printer
	 *            The printer whose status is checked.
	 * 
	 * @return False if the credential screen was shown; otherwise, true.
	 */
	public static boolean handleStatusError(FragmentActivity activity, Fragment fragment,
			Printer2 printer) {
		boolean handled = false;
		Descriptor format = printer.getFormat();

		// Launching the credential screen makes the method return false; any other format returns
		// true. printer.getFormat() must not return null.
		if (format.getGroup() == 2
				&& format.getCode() == -6) {
			PrinterCredentials.launchCredentials(fragment, activity, printer,
					activity.getIntent(), false);
		} else {
			handled = true;
		}
		return handled;
	}

	/**
	 * Determines the number of printers that are in the list.
	 * 
	 * @return The number of printers in the list, or 0 if it is not yet loaded.
	 */
	private int getPrinterCount() {
		// This counts the favourites held by PrintAppActivity, not the adapter's filtered rows.
		PrinterList list = PrintAppActivity.getInstance(getActivity()).getFavourites();
		return list == null ? 0 : list.getPrinters().size();
	}

	private ActionBarActivity getActivity() {
		return activity;
	}

	/**
	 * Determines whether the given adapter is valid and has items.
	 * 
	 * @param adapter
	 *            The adapter to check for items.
	 * 
	 * @return True if the adapter is null or its filter has no items; otherwise, false.
	 */
	public static boolean isListEmpty(PrinterListAdapter3 adapter) {
		// A list whose printers are all filtered out also counts as empty.
		return adapter == null || adapter.getFilter().getItemCount() == 0;
	}

	/**
	 * Determines whether the given {@link Printer2} is a USB printer, by checking the
	 * connection type of its info.
	 * 
	 * @param p
	 *            The printer to examine.
	 * 
	 * @return True if the printer is a USB printer, otherwise false.
	 */
	public static boolean isUsbPrinter(Printer2 p) {
		return PrinterInfo3.ConnectionType.USB == p.getInfo().getConnectionType();
	}

	/**
	 * A method that sets common properties for the Empty List text in the subclass.
	 * 
	 * @param list
	 *            The {@link ListView} whose emptyView is to be updated.
	 * @param srcResource
	 *            The drawable resource of the image.
	 * @param title
	 *            The contents of the header message view.
	 * @param message
	 *            The contents of the footer message view.
	 */
	public static void setEmptyMessage(ListView list, int srcResource, int title,
			int message) {
		// The list's empty view must be an EmptyListMessage, or this cast throws.
		EmptyListMessage emptyView = (EmptyListMessage) list.getEmptyView();
		emptyView.setTitle(title);
		emptyView.setMessage(message);
		emptyView.setSrcImage(srcResource);
	}

	@Override
	public void refresh() {
		if (state != null && state.printers != null) {
			// Order: the printers are refreshed first, then the search query is cleared and
			// submitted, then the rows and states are redrawn.
			state.printers.refreshPrinters(PrinterList.PrinterListAction.ALWAYS);
		}

		// Reset the query to an empty string and submit it.
		((PrinterSettingsActivityBase) activity).onQueryChange("", true);

		refreshList();
	}

	/**
	 * Updates the currently-selected printer, which affects the operations that can be
	 * performed on it at any time.
	 * 
	 * @param printer
	 *            The new printer selected in the host activity.
	 */
	public void setSelectedPrinter(Printer2 printer) {
		if (state != null) {
			state.selectedPrinter = printer;
		}
	}

	/**
	 * Display a dialog to the user by its associated identifier.
	 * 
	 * @param id
	 *            The identifier of the dialog to be displayed.
	 */
	public void showDialog(int id) {
		if (state != null) {
			DialogFragment df;
			String tag;

			switch (id) {
			case 1:
				// Id 1 requires a selected printer, because getInfo is called on it.
				df = RenameDialog.newInstance(state.handler, state.selectedPrinter.getInfo().getPrinterName());
				tag = RenameDialog.TAG;
				break;
			case 2:
				df = RemovePrintersDialog.newInstance(state.handler);
				tag = RemovePrintersDialog.TAG;
				// Id 2 updates the menu state before the dialog is shown. Both dialogs send their
				// results back through state.handler.
				updateMenuState();
				break;
			default:
				throw new IllegalStateException("Invalid dialog id provided");
			}

			df.show(activity.getSupportFragmentManager(), tag);
		}
	}

	/**
	 * Sends a status message for the given printer to the owner.
	 * 
	 * @param owner
	 *            The handler used to send the message
	 * 
	 * @param printer
	 *            The printer sent with the message
	 */
	public static void sendStatusMessage(MessageHandler owner, Printer2 printer) {
		Message msg = new Message();
		msg.what = 5329488;
		msg.arg1 = 2;
		msg.obj = printer;
		owner.dispatchMessage(msg);
	}

	/**
	 * Makes the calculation to adjust the given properties in the {@link Printer2}, based
	 * on whether the printer was reachable from the last test.
	 * 
	 * @param target
	 *            The printer to adjust.
	 * 
	 * @param activity
	 *            The place to display an error, if the printer is not reachable.
	 * 
	 * @param successful
	 *            True if the last test or communication test was successful; false
	 *            otherwise.
	 * 
	 * @return True if the status was changed; false if there was no change.
	 */
	public static boolean updateUnreachableStatus(Printer2 target,
			FragmentActivity activity, boolean successful) {
		final String KEY = "com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS";

		PropertyStore props = PropertyRegistry.getStore(target.getInfo());
		// originalStatus is true when the printer counted as reachable, meaning the property is
		// absent or false. A stored value must be a Boolean.
		boolean originalStatus = !(Boolean) props.getPropertyOrDefault(KEY, false);
		if (successful) {
			props.removeProperty(KEY);
		} else {
			props.setProperty(KEY, true);

			// The error toast is shown on every failure, even when the printer was already
			// unreachable.
			PrintAppActivity.showErrorToast(activity);
		}

		// Return true if the reachable status is updated.
		return successful != originalStatus;
	}

	/**
	 * Start a thread that sends the printer a test page.
	 * 
	 * @param activity
	 *            The activity that should be referred to when sending the test page.
	 * 
	 * @param printer
	 *            The printer to send the page to.
	 */
	public static void startTestPage(final FragmentActivity activity, final Printer2 printer) {
		// The preview runs on a thread of its own and is not tied to the activity's lifecycle.
		new Thread(new Runnable() {
			@Override
			public void run() {
				{
					PrintTestPage.startPreview(printer, activity);
				}
			}
		}).start();
	}

	private void sort() {
		if (state != null && state.printers != null) {
			sortPrinterList(state.printers);
		}
	}

	/**
	 * Sort the printers in a {@link PrinterList} by the adapter comparator, then by the
	 * default comparator.
	 * 
	 * @param list
	 *            The source printer list to sort.
	 */
	public static void sortPrinterList(PrinterList list) {
		ArrayList<Comparator<Printer2>> comparators = new ArrayList<Comparator<Printer2>>();
		comparators.add(PrinterListAdapter3.COMPARATOR);
		comparators.add(PrinterComparators.getDefaultComparator());
		// The adapter comparator decides first; the default comparator breaks only its ties.
		list.sort(new PrinterComparators.ChainComparator(comparators));
	}

	/**
	 * Holds the printer list, its adapter and handler for this controller.
	 */
	private final static class ListState {
		/**
		 * Receives status updates for the printers in the list.
		 */
		private final PrintJobCallback statusListener;

		/**
		 * The last status that was processed.
		 */
		private Descriptor lastStatus;

		/**
		 * Loads the printer list in the background.
		 */
		private final StateLoaderThread loader;

		/**
		 * The handler that is attached to this state.
		 */
		final PrinterListHandler handler = new PrinterListHandler();

		/**
		 * The management object that requests for content refreshes.
		 */
		final PrintAppActivity printerManager;

		/**
		 * The adapter that displays information about the current printer list.
		 */
		PrinterListAdapter adapter;

		/**
		 * The most recent status request.
		 */
		private EventBus.Request statusTask;

		PrinterList printers;

		/**
		 * The current printer selection in the list.
		 */
		Printer2 selectedPrinter;

		/**
		 * A flag that indicates whether the warnings on wireless state are to be shown the
		 * next time the controller starts listening.
		 */
		private boolean warningsShown = true;

		/**
		 * A flag that indicates whether warnings are to be shown when the list is next
		 * loaded.
		 */
		public boolean displayedWarnings;

		/**
		 * A class used to asynchronously load the printer list from
		 * {@link PrintAppActivity}.
		 */
		final class StateLoaderThread extends Thread {
			/**
			 * The management handle used to access printer list data.
			 */
			private final PrintAppActivity manager;

			boolean started;

			/**
			 * Initialize this instance with a reference to the {@link PrintAppActivity}
			 * object, from which the printers will be retrieved.
			 * 
			 * @param controls
			 *            The app reference with access to the printer list.
			 */
			StateLoaderThread(PrintAppActivity controls) {
				this.manager = controls;
			}

			@Override
			public void run() {
				// The flag is set when run begins, and attachAdapter checks it so that the loader
				// is not started again.
				started = true; // Prevent multiple invocations.

				if (manager != null) {
					PrinterList loaded = manager.getFavourites();

					// setPrinterList queues the loaded message before the sort request, so the
					// handler processes them in that order. A null manager sends neither.
					setPrinterList(loaded);

					// Request a sort of the loaded list.
					handler.sendMessage(handler.obtainMessage(5067350));
				}
			}
		}

		ListState(Activity owner) {
			this.printerManager = PrintAppActivity.getInstance(owner);

			// Construct the loader thread and activate the handler.
			loader = new StateLoaderThread(printerManager);
			// The handler is registered when the state is built, before any controller owns it.
			printerManager.addHandler(handler);

			this.statusListener = new PrintJobCallback(handler);
		}

		public void refreshState() {
			if (printers != null) {
				List<Printer2> nextList = new ArrayList<Printer2>();
				if (PrintJobCallback.refreshPrinters(printerManager,
						printers.getPrinters(), nextList)) {
					handler.sendMessage(handler.obtainMessage(5456725, 1, 0));
				}

				// Add all collected printers to the status refresh task.
				if (nextList.size() > 0) {
					// Each refresh replaces the pending status request, so at most one is
					// submitted at a time. An empty collection leaves the current request running.
					if (statusTask != null) {
						EventBus.cancel(statusTask);
					}
					statusTask = EventBus.newRequest(nextList);
					EventBus.submit(statusTask, statusListener);
				}
			}
		}

		/**
		 * Create the adapter and load the printer list if it is not loaded yet.
		 * 
		 * @param controller
		 *            The controller associated with the adapter.
		 */
		public void attachAdapter(PrinterListController controller) {
			// A new adapter is made on every attach. The loader runs at most once; an
			// already-loaded list is pushed in directly.
			adapter = new PrinterListAdapter(controller, printers);
			if (printers == null && !loader.started) {
				loader.start();
			} else if (printers != null) {
				adapter.setPrinters(printers);
				adapter.notifyDataSetChanged();
			}
		}

		/**
		 * Sets the printer list and notifies the handler that it is loaded.
		 * 
		 * @param list
		 *            The list instance to set.
		 */
		private void setPrinterList(PrinterList list) {
			printers = list;
			handler.sendMessage(handler.obtainMessage(4604756, 0, 0));
		}

		/**
		 * Removes a printer from the controller list.
		 * 
		 * @param selectedPrinter
		 *            The printer to remove.
		 */
		private void removePrinter(Printer2 selectedPrinter) {
			printers.removePrinter(selectedPrinter);
			printerManager.forgetPrinter(selectedPrinter);
		}
	}

	public void applySettings() {
		if (state != null && state.adapter != null) {
			PrinterListFilter filter = state.adapter.getFilter();
			if (filter != null) {
				filter.setConstraint(((PrinterSettingsActivityBase) activity)
						.getPageTitle());
			}
		}
	}

	private final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			PrinterList favs = PrintAppActivity.getInstance(getActivity()).getFavourites();

			// The saved selection is resolved against the current favourites.
			state.selectedPrinter = new PrinterExtras(savedInstanceState)
					.getPrinterAdjusted(favs);
			// A missing key reads as false, so no warnings are shown after such a restore.
			state.warningsShown = savedInstanceState
					.getBoolean("com.syveza.printApp.DISPLAYED_WARNINGS");
		}
	}

	private final void saveState(Bundle outState) {
		if (state != null) {
			// The selection is written only when one exists.
			if (state.selectedPrinter != null) {
				new PrinterExtras(outState).setPrinter(state.selectedPrinter);
			}
			outState.putBoolean("com.syveza.printApp.DISPLAYED_WARNINGS",
					state.warningsShown);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		saveState(outState);
	}

	/**
	 * Refreshes the printer states and posts a refresh of the visible rows in the list.
	 */
	private final void refreshList() {
		if (state != null) {
			state.refreshState();
			// Printer states refresh immediately, while the rows refresh later on the handler's
			// thread.
			state.handler.post(new RefreshRunnable());
		}
	}

	@Override
	public void onStarted(DownloadItem item) {
		// Don't have the controller handle this message.
	}

	@Override
	public void onFinished(DownloadItem item) {
		ListState state = this.state;
		if (state != null) {
			Descriptor status = item.getSource().getFormat();
			// A repeated status triggers no refresh; only a status that differs from the last one
			// does.
			if (state.lastStatus == null || status.compareTo(state.lastStatus) != 0) {
				state.lastStatus = status.copy();
				state.handler.post(new RefreshRunnable());
			}
		}
	}

	@Override
	public void onUpdated(DownloadItem item) {
		ListState state = this.state;
		if (state != null) {
			if (item != null) {
				// This records the status without refreshing. A null item clears it, so the next
				// onFinished always refreshes.
				state.lastStatus = item.getSource().getFormat().copy();
			} else {
				state.lastStatus = null;
			}
		}
	}

		public void onStatusChanged() {
		// The list is redrawn only when refreshPrinters reports a change.
		if (state != null && state.printers != null
				&& state.printers.refreshPrinters(PrinterList.PrinterListAction.EXPIRED)) {
			refreshList();
		}
	}
}
