/*
 * Drives printing to a favourite printer. On first creation it adds a retained state fragment, may
 * build a forced-print printer from a stored tap label, and then either opens the browse screen
 * for a result when there are no favourites or shows the favourites list. Choosing a printer opens
 * or updates a print setup fragment on the back stack. Setup callbacks build the result intent and
 * tell that fragment to print or preview, and the finish callbacks set the result or pop the back
 * stack. Activity results and unreachable-printer notices go through the state fragment's pausable
 * handler, which calls back into whichever activity instance is currently resumed.
 */
package com.syveza.printApp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import unnamed.ActivityResult;
import unnamed.ActivityResultListener;
import unnamed.BrandingFacade;
import unnamed.DocumentData;
import unnamed.DocumentInfo;
import unnamed.DocumentSource;
import unnamed.IntentActions;
import unnamed.IntentFactory;
import unnamed.NfcHandler;
import unnamed.PausableHandler;
import unnamed.NfcTagListener;
import unnamed.PrintAppActivity;
import unnamed.PrintApplication;
import unnamed.PrintIntentFilter;
import unnamed.PrintJobExtras;
import unnamed.IntentUtils;
import unnamed.PrintSourceFactory;
import unnamed.PrinterFactory;
import unnamed.PrinterListFragment;
import unnamed.PrinterPickerFragment;
import unnamed.ProgressHelper;
import unnamed.PropertyRegistry;
import unnamed.Printer2;
import unnamed.RelativeLayoutFixer;
import unnamed.SettingsFacade;
import unnamed.TempFileCleaner;

public class FavouritesPrintActivity extends ActionBarActivity implements PrinterPickerFragment.PrinterSelectionListener,
                                                            ActivityResultListener, IntentUtils.PrintSetupCallbacks
{
    /**
     * Passed to NfcHandler.create and read back in onNewIntent after the handler has processed the
     * intent, so both sides share one tag listener.
     */
    private final NfcTagListener deviceInfo = new NfcTagListener();
    /**
     * Created at the end of onCreate; every lifecycle method checks it for null before using it.
     */
    private NfcHandler connectionHelper;
    /**
     * Resolved from the launching intent's action; its kind decides whether the tap-label shortcut
     * applies.
     */
    private IntentActions.ActionInfo printAction;
    /**
     * Result data built in applySettings and returned by finishWithStatusTwo; if that finish runs
     * before any applySettings call, the result carries null data.
     */
    private Intent choice;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);
        ProgressHelper.setProgressVisible(FavouritesPrintActivity.this, false);

        // An action that IntentActions does not recognise makes onCreate throw, so the activity
        // cannot run without one.
        printAction = IntentActions.findAction(getIntent().getAction());
        if (printAction == null)
        {
            throw new IllegalStateException("Expecting a valid action type");
        }

        // Only modified in the tap-label branch below.
        PrintJobExtras extras = new PrintJobExtras(getIntent());

        // Skipped on recreation: the retained StateFragment and the fragment back stack are
        // restored by the FragmentManager, so adding them again would leave duplicates under the
        // same tags.
        if (savedInstanceState == null)
        {
            // Create the state-maintaining fragment
            getSupportFragmentManager().beginTransaction().add(StateFragment.create(this), "State")
                    .commit();

            // Used both for the network name of a tap-label printer and for the favourites count.
            final PrintAppActivity mainActivity = PrintAppActivity.getInstance(this);

            // If there is a tap label available, print straight to it
            final String tapLabel = SettingsFacade.getLabel();
            // A tap label is only used for printable action kinds; other kinds fall through to the
            // normal favourites flow.
            if (tapLabel != null && IntentActions.ActionKinds.isPrintable(printAction.kind))
            {
                // Create a new printer from the tap label
                final Printer2 printer = PrinterFactory.toSession(PrinterFactory.createPrinterFromSpec(tapLabel, tapLabel),
                                                                mainActivity.getNetworkName());

                // Add an entry for com.syveza.printApp.UNSUPPORTED_DRIVER to the printer info
                PropertyRegistry.getStore(printer.getInfo()).setProperty("com.syveza.printApp.UNSUPPORTED_DRIVER", false);

				// Clear the hardware margins
				printer.setMargins(0, 0);

                // Force print
                extras.setForcePrint();
                // Forced printing and the printer are set only after the margins and the driver
                // property have been applied to the printer.
                extras.setPrinter(printer);
            }

            // With no favourites, the browse screen opens in add-printer mode. Its result comes
            // back through processActivityResult, which finishes this activity if there are still no
            // favourites. The state fragment is added above first because results are forwarded
            // only through it.
            if (mainActivity.countFavourites() == 0)
            {
                // Go straight to manual entry mode...
                Intent browseIntent = IntentFactory.createIntentFor(this,
                        3, getIntent());

                // Indicate that we were launched internally
                browseIntent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
                browseIntent.putExtra("com.syveza.printApp.MainFrag.SHOW_ADD_PRINTERS", true);

                // The same request code is checked in processActivityResult, which shows the list
                // or finishes with RESULT_CANCELED.
                startActivityForResult(browseIntent, 19782);
            }
            else
            {
                // Show the favourites list
                showFavouritesPrint();
            }
        }

        // Runs on every creation, including recreation, unlike the fragment setup above.
        connectionHelper = NfcHandler.create(this, deviceInfo);
        RelativeLayoutFixer.fixActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		// setIntent is not called, so getIntent() keeps returning the original launching intent;
		// the new intent only feeds the NFC handler.
		if (connectionHelper != null)
        {
			connectionHelper.handleIntent(intent);

            String tapLabel = deviceInfo.getMacAddress();
            // The value read from the tag listener is handed to application setup together with a
            // null second argument.
            PrintApplication.getInstance(this).onSetup(tapLabel, null);
		}
	}

    @Override
    protected void onResume() 
	{
        super.onResume();

        if (connectionHelper != null)
        {
        	// Paired with pauseForeground in onPause, so foreground NFC handling is active only
        	// while this activity is resumed.
        	connectionHelper.resumeForeground(this);
        }
    }

    @Override
    protected void onPause() 
	{    	
        if (connectionHelper != null)
        {
            // Called before super.onPause so the foreground handling is released while the
            // activity is still in its resumed state.
            connectionHelper.pauseForeground(FavouritesPrintActivity.this);
        }
        
        super.onPause();        
    }

    /**
     * Returns null until onPrinterSet has added the setup fragment under the "PrintSetupDialog"
     * tag.
     */
    private IntentUtils findPrintSetupDialog()
    {
        // Retrieve an existing print setup fragment
        return (IntentUtils)getSupportFragmentManager().findFragmentByTag("PrintSetupDialog");
    }

    /**
     * With a printer, an existing setup fragment just receives it; otherwise a new one is created
     * only if sizeSupported is true, and nothing happens when it is false. A null printer only
     * clears the printer in an existing setup fragment.
     */
    @Override
    public final void onPrinterSet(Printer2 printer, boolean sizeSupported)
    {
        if (printer != null)
        {
            final IntentUtils printSetupFragment = findPrintSetupDialog();
            if (printSetupFragment != null)
            {
                // Pass the printer to the existing setup dialog
                printSetupFragment.updatePrinter(printer);
            }
            else
            if (sizeSupported)
            {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final Intent mainIntent = getIntent();

                // The launching intent's extras may be absent, and an empty bundle is used in that
                // case.
                Bundle printOptions = mainIntent.getExtras();
                if (printOptions != null)
                {
                    // setPrinter writes into this bundle, and the bundle becomes the fragment's
                    // arguments, so it is kept separate from the launching intent.
                    printOptions = new Bundle(printOptions);
                }
                else
                {
                    printOptions = new Bundle();
                }

                // Important to apply the printer AFTER creating the copy bundle
                final PrintJobExtras extras = new PrintJobExtras(printOptions);

                // Apply the printer that has been loaded
                extras.setPrinter(printer);

                final DocumentInfo printSettings = extras.getJobSettings();
                final DocumentData capabilities = extras.getCapsData();

                final Intent originalDocIntent = PrinterManager.getTargetIntent(mainIntent);
                final boolean menuSupported = PrinterManager.isNotPrintServiceChooser(mainIntent);

                // Use the stored settings and capabilities if available
                final IntentUtils fragment;

                // Stored settings and capabilities are used only when both are present; if either
                // is missing, the fragment starts from the document intent alone.
                if (printSettings != null && capabilities != null)
                {
                    fragment = IntentUtils.create(originalDocIntent, printSettings,
                            capabilities, menuSupported);
                }
                else
                {
                    fragment = IntentUtils.newInstance(originalDocIntent, menuSupported);
                }

                fragment.setArguments(printOptions);

                // Added to the back stack so that finishWithStatusFour and finishWithStatusFive
                // can pop back to the favourites list.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment, fragment, "PrintSetupDialog")
                        .addToBackStack(null)
                        .commit();
            }
        }
        else
        {
            final IntentUtils printSetupFragment = findPrintSetupDialog();
            if (printSetupFragment != null)
            {
                // Clear the printer in the existing setup dialog
                printSetupFragment.updatePrinter(null);
            }
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
        final int itemId = item.getItemId();

        if (itemId == R.id.actionBrowse)
        {
            // Go back to manual entry mode...
            Intent browseIntent = IntentFactory.createIntentFor(this,
                    3, getIntent());

            // Indicate that we were launched internally
            browseIntent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
            browseIntent.putExtra("com.syveza.printApp.MainFrag.SHOW_ADD_PRINTERS", true);

            startActivity(browseIntent);
        }
        else
        if (itemId == R.id.actionSettings)
        {
            PrintAppActivity.startPrintSetup(this);
        }
        else
        if (itemId == android.R.id.home)
        {
            onBackPressed();
        }
        else
        {
            return false;
        }

        return true;
	}

	@Override
	public final void onDialogCancel(Printer2 printer, DocumentInfo printJobSettings, DocumentData capabilities)
	{
		// Takes the print branch of applySettings (printNotPreview is true).
		applySettings(true, printer, printJobSettings, capabilities);
	}

	@Override
	public final void applySettings(Printer2 printer, DocumentInfo print_settings, DocumentData capabilities)
	{
		// Takes the preview branch of applySettings.
		applySettings(false, printer, print_settings, capabilities);
	}

    private void applySettings(boolean printNotPreview, Printer2 printer, DocumentInfo printJobSettings,
                               DocumentData capabilities)
	{
        // Each of printer, settings and capabilities is required; a missing one throws instead of
        // producing a partial result.
        if (printer == null)
		{
            throw new IllegalStateException("Expecting printer connection from setup");
        }

		if (printJobSettings == null)
		{
			throw new IllegalStateException("Expecting print settings from setup");
		}

		if (capabilities == null)
		{
			throw new IllegalStateException("Expecting capabilities from setup");
		}
		
		// Retrieve an operable clone of the original print settings
        printJobSettings = printJobSettings.getOriginal();

        // Collation stays as configured only if at least one capability rect is marked; otherwise
        // it is switched off.
        if (!PrintIntentFilter.anyMarked(capabilities.rects))
        {
            // Disable collation
            printJobSettings.setCollated(false);
        }

        // What the job hands back to its caller (a printer chooser reads it with PrintJobExtras):
        // the printer, the settings and the capabilities.
        choice = new Intent();
        final PrintJobExtras extras = new PrintJobExtras(choice);
        extras.setPrinter(printer);
        extras.setJobSettings(printJobSettings);
        extras.setCapsData(capabilities);

        // These callbacks arrive while the setup fragment is on screen, so the lookup is expected
        // to find it.
        final IntentUtils printSetupFragment = findPrintSetupDialog();
        if (printNotPreview)
        {
            printSetupFragment.printJob(printJobSettings);
        }
        else
        {
            printSetupFragment.previewJob(printJobSettings);
        }
    }

    @Override
    public final void finishWithStatusTwo()
    {
        // Notify the state fragment that the activity is finishing
        final StateFragment state = getStateFragment();
        if (state != null)
        {
            // Tells the state fragment to clear its temp-file list, so its onDestroy no longer
            // deletes the files once the job has been handed back.
            state.notifyFinish();
        }

        // Set the result of this activity
        setResult(RESULT_OK, choice);
        // Returns whatever applySettings last stored in choice.
        finish();
    }

    @Override
    public final void finishWithStatusFour()
    {
        final FragmentManager fragManager = getSupportFragmentManager();
        if (fragManager != null)
        {
            // Pops the setup fragment added by onPrinterSet, which returns to the favourites list.
            fragManager.popBackStack();
        }
    }

    @Override
    public final void finishWithStatusFive()
    {
        final FragmentManager fragManager = getSupportFragmentManager();
        if (fragManager != null)
        {
            fragManager.popBackStack();
        }

        // Post message to mark the current printer as unreachable
        final StateFragment state = getStateFragment();
        if (state != null)
        {
            // The what value and an arg1 of 0 match the first branch of MessageHandler.process,
            // which marks the printer unreachable in the "FavouritesPrint" list.
            state.handler.sendMessage(state.handler.obtainMessage(1179669332, 0, 0));
        }
    }

    private StateFragment getStateFragment()
    {
        // Returns null if no fragment is tagged "State", for example before the onCreate
        // transaction has been committed.
        final FragmentManager fragManager = getSupportFragmentManager();
        if (fragManager != null)
        {
            return (StateFragment)fragManager.findFragmentByTag("State");
        }

        return null;
    }

    /**
     * Uses add rather than replace; it is called from onCreate when favourites exist, or after the
     * browse result once favourites exist.
     */
    private void showFavouritesPrint()
    {
        // Get a new instance of the favourites list fragment
        final PrinterListFragment availablePrinters = new PrinterListFragment();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.fragment, availablePrinters, "FavouritesPrint");
        fragmentTransaction.commit();
    }

    /**
     * Results are forwarded through the retained fragment's handler, which StateFragment pauses in
     * onPause and resumes in onResume with the current activity attached. processActivityResult is
     * reached that way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        final StateFragment state = getStateFragment();
        if (state != null)
        {
            // The result is wrapped in an ActivityResult and posted rather than handled directly;
            // with no state fragment, it is dropped.
            state.handler.sendMessage(state.handler.obtainMessage(StateFragment.MSG_ACTIVITY_RESULT, 0, 0, new ActivityResult(requestCode, resultCode, data)));
        }
    }

    @Override
    public final void processActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Give the branding the first chance to handle the result
		if (BrandingFacade.onActivityResult(requestCode, resultCode, data))
		{
			// A result consumed by the branding layer is not checked against this activity's own
			// request code.
			return;
		}

        if (requestCode == 19782)
        {
            final PrintAppActivity activity = PrintAppActivity.getInstance(this);

            // If at least one favourite is available, display the favourites list. Otherwise finish
            // activity
            if (activity.countFavourites() == 0)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
            else
            {
                showFavouritesPrint();
            }
        }
    }

    /**
     * Retained across configuration changes (setRetainInstance), so its handler and temp-file
     * cleaner outlive each activity instance.
     */
    public static final class StateFragment extends Fragment
    {
        /**
         * Tags posted activity results, separating them from the unreachable-printer message in
         * MessageHandler.process.
         */
        private static final int MSG_ACTIVITY_RESULT = 4281426;

        private final MessageHandler handler = new MessageHandler();
        /**
         * Cleaner instance to be used to delete temporary files
         */
        private TempFileCleaner callbacks;

        /**
         * A cleaner is attached only when a document source exists and the action is not a printer
         * chooser; otherwise onDestroy deletes nothing.
         */
        public static StateFragment create(FavouritesPrintActivity activity)
        {
            final StateFragment state = new StateFragment();

            // Create a document-specific cleaner instance (if applicable)
            final DocumentSource printDoc = PrintSourceFactory.createPrintSourceFor(activity);

            // Query the source and enable the callbacks
            if (printDoc != null &&
                !IntentActions.isPrinterChooser(activity.getIntent().getAction()))
            {
                state.setCallbacks(new TempFileCleaner(printDoc));
            }

            return state;
        }

        private void setCallbacks(TempFileCleaner callbacks)
        {
            this.callbacks = callbacks;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Called again in onResume, because the retained fragment is reattached to each new
            // activity instance.
            updateActionBar();

            setRetainInstance(true);
        }

        @Override
        public final void onResume()
        {
            super.onResume();

            // The activity reference is refreshed on every resume, since the retained fragment
            // outlives the activity that created it; queued messages then reach the current
            // instance.
            handler.attach((FavouritesPrintActivity)getActivity());
            handler.resume();

            updateActionBar();
        }

        private void updateActionBar()
        {
            // Enable up navigation in the action bar
            final FragmentActivity activity = getActivity();
            if (activity instanceof ActionBarActivity)
            {
                final ActionBarActivity actionBarActivity = (ActionBarActivity)activity;

                actionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        @Override
        public final void onPause()
        {
            // Paused before super.onPause, so no message reaches the activity after this point
            // until the next resume.
            handler.pause();
            super.onPause();
        }

        @Override
        public final void onDestroy()
        {
            // Clear temporary files (if available)
            if (callbacks != null)
            {
                // For a retained fragment, this runs only when the activity goes away for good,
                // not on rotation; it deletes temp files unless notifyFinish ran first.
                callbacks.deleteTempFiles();
            }

            // Detach the activity reference
            handler.attach(null);

            super.onDestroy();
        }

        final void notifyFinish()
        {
            // Notify the state that it won't need to delete temporary files
            // when onDestroy is called
            if (callbacks != null)
            {
                callbacks.clearTempFiles();
            }
        }

        static final class MessageHandler extends PausableHandler
        {
            /**
             * Set by StateFragment.onResume and cleared in onDestroy; process dereferences it
             * without a null check.
             */
            private FavouritesPrintActivity activity;

            public final void attach(FavouritesPrintActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public final boolean shouldQueue(Message message)
            {
                // Always accept messages
                return true;
            }

            @Override
            public final void process(Message message)
            {
                // Marks the current printer unreachable in the favourites list if that list
                // fragment is present; otherwise the message is ignored.
                if (message.what == 1179669332 && message.arg1 == 0)
                {
                    final FragmentManager fragManager = activity.getSupportFragmentManager();
                    if (fragManager != null)
                    {
                        final PrinterListFragment printerList = (PrinterListFragment)fragManager.findFragmentByTag("FavouritesPrint");
                        if (printerList != null)
                        {
                            printerList.getPrinterHelper().markPrinterUnreachable();
                        }
                    }
                }
                else
                if (message.what == MSG_ACTIVITY_RESULT)
                {
                    final ActivityResult result = (ActivityResult)message.obj;
                    if (result != null)
                    {
                        // Hands the unwrapped result to processActivityResult on the currently
                        // attached activity; messages with other what values are ignored.
                        activity.processActivityResult(result.requestCode, result.resultCode, result.data);
                    }
                }
            }
        }
    }
}
