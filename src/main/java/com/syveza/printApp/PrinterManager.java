/*
 * Routes an incoming intent by its action. It can return a list of print options, forward to
 * another screen through startActivityForResult under request code 20564, or hand the intent on as
 * a print request. Print requests are posted as messages to a handler owned by a retained
 * fragment. That handler queues messages while the activity is paused; on resume it dismisses any
 * progress dialog and launches FavouritesPrintActivity. onActivityResult relays the outcome for
 * request 20564 and finishes.
 */
package com.syveza.printApp;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import java.util.ArrayList;

import unnamed.BaseMessageDialog;
import unnamed.DeviceCompatibility;
import unnamed.IntentActions;
import unnamed.IntentFactory;
import unnamed.MimeTypes;
import unnamed.PausableHandler;
import unnamed.PrintApplication;
import unnamed.PrintAppActivity;
import unnamed.PrintSourceFactory;
import unnamed.ExtraIntentBuilder;

public class PrinterManager extends ActionBarActivity {

	/**
	 * Returns the intent stored in the target-print extra, or the chooser intent itself when that
	 * extra is absent.
	 */
	public static Intent getTargetIntent(Intent chooserIntent) {
		Intent targetIntent = chooserIntent.getParcelableExtra("com.directoffice.android.intent.extra.TARGET_PRINT_INTENT");
		return targetIntent != null ? targetIntent : chooserIntent;
	}

	/**
	 * True when the action is anything other than the print-service chooser action; the intent's
	 * action must be non-null, or equals is called on null.
	 */
	public static boolean isNotPrintServiceChooser(Intent chooserIntent) {
		return !chooserIntent.getAction().equals("com.directoffice.android.intent.action.CHOOSE_PRINTER_AND_SETTINGS_PRINT_SERVICE");
	}

	/**
	 * Kept across configuration changes by setRetainInstance, so its handler and any queued
	 * messages outlive activity recreation. It binds the current activity on resume and unbinds it
	 * on destroy.
	 */
	public static final class StateFragment extends Fragment {

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setRetainInstance(true);
		}

		@Override
		public final void onResume() {
			super.onResume();
			// Binds the possibly new activity instance before resuming, so queued messages are
			// processed against a live activity.
			handler.setActivity((PrinterManager)getActivity());
			handler.resume();
		}

		@Override
		public final void onPause() {
			// Pauses before super so that messages arriving in the background are queued rather
			// than processed.
			handler.pause();
			super.onPause();
		}

		@Override
		public final void onDestroy() {
			handler.setActivity(null);
			super.onDestroy();
		}

		private final PrintResultHandler handler = new PrintResultHandler();

		/**
		 * shouldQueue returns true for every message, so anything sent while paused is held until
		 * resume.
		 */
		static final class PrintResultHandler extends PausableHandler {
			@Override
			public final boolean shouldQueue(Message msg) { return true; }

			@Override
			public final void process(Message msg) {
				// Acts only on the print message with arg1 of zero while an activity is bound; all
				// other messages are dropped.
				if (msg.what != 1347244884 || msg.arg1 != 0 ||
					activity == null) return;

				FragmentManager fm = activity.getSupportFragmentManager();
				if (fm == null) return;

				BaseMessageDialog d = (BaseMessageDialog)fm.findFragmentByTag("progressDialog");
				if (d != null && d.isVisible()) d.dismiss();

				// Copies the carried intent and redirects it to FavouritesPrintActivity, keeping
				// its action, data and extras; the result comes back through onActivityResult
				// under 20564.
				final Intent msgIntentExtra = new Intent((Intent)msg.obj);
				msgIntentExtra.setComponent(new ComponentName(activity, FavouritesPrintActivity.class));
				activity.startActivityForResult(msgIntentExtra, 20564);
			}

			public final void setActivity(PrinterManager a) {
				activity = a;
			}

			private PrinterManager activity;
		}
	}

	/**
	 * Entries returned for the get-print-options action; onCreate resets the print-setup entry's
	 * enabled flag on each such request.
	 */
	private final ExtraIntentBuilder.Item[] printOptions = {
		new ExtraIntentBuilder.Item(R.string.action_choose_printer, className, R.string.option_choose_printer, R.string.option_choose_printer_desc),
		new ExtraIntentBuilder.Item(R.string.action_print_setup, className, R.string.option_print_setup, R.string.option_print_setup_desc),
		new ExtraIntentBuilder.Item(R.string.action_manage_printers, className, R.string.option_manage_printers, R.string.option_manage_printers_desc),
		new ExtraIntentBuilder.Item(R.string.action_about, className, R.string.about_help_title, 0x00),
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PrintAppActivity pal = PrintAppActivity.getInstance(this);
		if (!DeviceCompatibility.checkAvailable(pal)) {
			finish();
			return;
		}

		// Works on a copy with flags cleared, leaving getIntent() unchanged for onActivityResult
		// to copy later.
		Intent intent = new Intent(getIntent());
		intent.setFlags(0);
		IntentActions.normalizeMimeType(intent);

		FragmentManager fm = getSupportFragmentManager();
		StateFragment f = (StateFragment)fm.findFragmentByTag("State");
		if (f == null) {
			f = new StateFragment();
			// Running the pending transaction makes the fragment findable by tag at once, which
			// handleIntent relies on later in this same onCreate.
			fm.beginTransaction().add(f, "State").commit();
			fm.executePendingTransactions();
		}

		// On recreation the request was already dispatched; any pending message is still held by
		// the retained fragment's handler.
		if (savedInstanceState != null) return;

		boolean handled = true;
		String action = intent.getAction();
		if (action != null) {
			if (action.compareTo(getString(R.string.action_get_print_options)) == 0) {
				ExtraIntentBuilder.Item o;
				for (int i = 0; i < printOptions.length; ++i) {
					o = printOptions[i];
					if (R.string.action_print_setup == o.actionId) {
						// Setup is offered only when at least one favourite exists; a count of 0
						// disables it.
						o.enabled = pal.countFavourites() > 0;
					}
				}
				setResult(RESULT_OK, helper.build(this, printOptions));
				// This path answers through setResult and then finishes instead of printing.
				handled = false;
			}
			else if (action.compareTo(getString(R.string.action_print_setup)) == 0) {
				startActivityForResult(PrintAppActivity.createPrintSetupIntent(this), 20564);
				return;
			}
			else if (action.compareTo(getString(R.string.action_choose_printer)) == 0 ||
					 action.compareTo(getString(R.string.action_add_printer)) == 0 ||
					 action.compareTo(getString(R.string.action_manage_printers)) == 0 ||
					 action.compareTo(getString(R.string.action_about)) == 0) {
				startActivityForResult(IntentFactory.createIntentFor(this, 3, intent), 20564);
				return;
			}
			else if (action.compareTo(getString(R.string.action_choose_printer_forward)) == 0) {
				forwardWithAction(intent, R.string.action_choose_printer);
				return;
			}
			else if (action.compareTo(getString(R.string.action_manage_printers_forward)) == 0) {
				forwardWithAction(intent, R.string.action_manage_printers);
				return;
			}
			else if (action.compareTo(getString(R.string.action_about_forward)) == 0) {
				forwardWithAction(intent, R.string.action_about);
				return;
			}
			else {
				IntentActions.ActionInfo ai = IntentActions.findAction(action);
				// For a matching action the stream URIs are collected. If the MIME index is 33 or
				// there are several streams, the intent becomes a document intent titled with the
				// joined names.
				if (ai != null && ai.kind == 1 && ai.flags == 2) {
					ArrayList<String> names = new ArrayList<String>();
					boolean isMultiStream = IntentActions.collectStreamUris(getContentResolver(), intent, names);
					int mimeTypeIdx = MimeTypes.findTypeIndex(intent.getType());
					if (mimeTypeIdx == 33 || isMultiStream) {
						IntentActions.convertToDocumentIntent(intent, joinNames(names));
					}
				}
			}
		}

		if (handled) {
			handleIntent(intent);
		}
		else {
			finish();
		}
	}

	/**
	 * Replaces the action with its non-forward counterpart and builds the kind-3 intent. It adds
	 * from_apf so the target can tell the request was forwarded.
	 */
	private void forwardWithAction(Intent intent, int actionId) {
		intent.setAction(getString(actionId));
		Intent newTargetIntent = IntentFactory.createIntentFor(this, 3, intent);
		newTargetIntent.putExtra("from_apf", true);
		startActivityForResult(newTargetIntent, 20564);
	}

	/**
	 * Joins with ", ", so ["a","b"] gives "a, b"; an empty list yields null rather than an empty
	 * string.
	 */
	private static String joinNames(ArrayList<String> names) {
		StringBuilder b = new StringBuilder();
		for (String n : names) {
			if (b.length() > 0) b.append(", ");
			b.append(n);
		}

		return b.length() > 0 ? b.toString() : null;
	}

	/**
	 * Defaults a missing action to the plain print action. It finishes if no print source can be
	 * built and the action is not a printer chooser; otherwise it posts the intent to the retained
	 * handler.
	 */
	private void handleIntent(Intent s) {
		if (s.getAction() == null) {
			s.setAction("com.directoffice.android.intent.action.PRINT");
		}

		if (PrintSourceFactory.createPrintSource(this, s) == null &&
			!IntentActions.isPrinterChooser(s.getAction())) {
			finish();
		}
		else {
			PrintApplication app = PrintApplication.getInstance(this);
			FragmentManager fm = getSupportFragmentManager();
			StateFragment f = (StateFragment)fm.findFragmentByTag("State");

			getTargetIntent(s);

			app.isPrintEnabled();

			// Sending a message instead of launching directly defers the launch until the fragment
			// is resumed.
			Message m = f.handler.obtainMessage(1347244884, 0, 0, s);
			f.handler.sendMessage(m);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a printer-chooser request, passes back the callee's result code and a copy of its
		// data, or null if there is none. Otherwise it reports RESULT_OK with a copy of the
		// original intent.
		if (requestCode == 20564) {
			Intent result = null;
			if (IntentActions.isPrinterChooser(getIntent().getAction())) {
				if (data != null) {
					result = new Intent(data);
				}
			}
			else {
				result = new Intent(getIntent());
				resultCode = RESULT_OK;
			}
			setResult(resultCode, result);
			finish();
		}
	}

	private static final String className = PrinterManager.class.getName();
	private static final ExtraIntentBuilder helper = new ExtraIntentBuilder();
}
