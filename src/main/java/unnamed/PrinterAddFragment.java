/*
 * Runs the add-printer flow, driven by messages. A scan request starts the barcode scanner, and a
 * scanned payload is parsed into a printer shown in PrinterOptionsDialog. A printer arriving with
 * action 1 is added in one of three ways: directly, after a Wi-Fi Direct connection, or after a
 * background reachability check followed by PrinterConnectTask. obtainMessage builds the messages,
 * and dispatchMessage routes them on their arg1 action. A successful add saves the favourites
 * list, logs analytics and finishes the host activity. setActivity must be called before any
 * message is dispatched, since dialogs and tasks use that stored activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.syveza.printApp.PrinterManager;

public final class PrinterAddFragment extends Fragment implements ActivityResultListener, MessageHandler
{

	/**
	 * Host activity supplied through setActivity, used for dialogs, string lookups, intents and
	 * the background tasks.
	 */
	private FragmentActivity activity;
	/**
	 * Printer under verification. verifyPrinter sets it before the task starts, because
	 * VerifyPrinterTask reads the printer from this field in every phase instead of taking it as
	 * an argument.
	 */
	private Printer2 printer;
	private AnalyticsTracker analytics;
	/**
	 * Lazily built copy of the intent extras with title ids added; buildArguments builds it once
	 * and every later options dialog reuses it.
	 */
	private Bundle argumentsBundle;
	
	/**
	 * Retaining the instance keeps this fragment and its fields, such as the stored activity and
	 * printer, across activity re-creation.
	 */
	public PrinterAddFragment(){
        super();
        setRetainInstance(true);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setRetainInstance(true);
        analytics = AnalyticsTracker.getInstance(getContext());
    }
    
    /**
     * Must be called before dispatchMessage, since almost every message path dereferences the
     * stored activity.
     */
    public final void setActivity(FragmentActivity activity2)
    {
        activity = activity2;
    }
	
	/**
     * Show the alert dialog containing the details of a printer
     * so the user can add it.
     */
	private void showPrinterOptions(Printer2 foundPrinter)
	{
		PrinterOptionsDialog dialog = new PrinterOptionsDialog();
		dialog.setPrinter(foundPrinter);
		dialog.setArguments(buildArguments());
		dialog.show(activity.getSupportFragmentManager(), null);
	}
	
	/**
	 * Copies the extras instead of writing into them, so the title ids never land in the
	 * activity's own intent. An intent with no extras starts from an empty bundle.
	 */
	private Bundle buildArguments()
	{
		if (argumentsBundle == null){
			Bundle bundle = activity.getIntent().getExtras();
			argumentsBundle = bundle != null ? new Bundle(bundle) : new Bundle();
			argumentsBundle.putInt("com.syveza.title_id", R.string.addPrinter_title);
			argumentsBundle.putInt("com.syveza.parent_title_id", R.string.title_activity_main);
		}
		return argumentsBundle;
	}
	
	@Override
	public final void dispatchMessage(Message message)
    {
        // Only messages carrying the tag that obtainMessage writes into what are handled; other
        // messages and unknown actions are ignored.
        if (message.what == 5329488)
            switch (message.arg1)
            {
            // Action 5: obj carries the scanner's BarcodeResult.
            case 5: // '\005'
                onPrinterRequest((BarcodeResult)message.obj);
                return;

            // Action 1 takes one of three paths. Wi-Fi Direct printers connect first, WIN_RPC
            // printers go through VerifyPrinterTask, and all others are added at once. A null obj
            // does nothing.
            case 1: // '\001'
                Printer2 printer = (Printer2)message.obj;
                if (printer != null)
                {
                    if (PrinterFavourites.isWifiDirect(printer))
                        connectWifiDirect(printer);
                    else if (printer.getInfo().getConnectionType() == PrinterInfo.ConnectionType.WIN_RPC)
                        verifyPrinter(printer);
                    else
                        addPrinter(printer);
                    Toast.makeText(getContext(), "Printer Added",Toast.LENGTH_SHORT).show();
                }
                return;
             
            // Action 2: a USB printer only gets an explanatory dialog. Any other printer goes to
            // PrinterManager through the print intent that QrPrinter builds.
            case 2: // '\002'
                printer = (Printer2)message.obj;
                if (PrinterListController.isUsbPrinter(printer))
                {
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.titleId = R.string.qr_usb_printer_title;
                    dialogParams.messageId = R.string.qr_usb_printer_message;
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment(dialogParams);
                    messageDialogFragment.show(activity.getSupportFragmentManager(), "AlertDialogFragment");
                    return;
                } else
                {
                    Intent intent;
                    intent = QrPrinter.buildPrintIntent(activity.getApplicationContext(), PrinterManager.class, printer);
                    activity.startActivity(intent);
                    return;
                }

            case 0: // '\0'
                // Starts the barcode scanner app, whose answer reaches the activity under request
                // code 49374; without the app its install offer is shown with these texts.
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setTitle(activity.getString(R.string.install_scanner_title));
                integrator.setMessage(activity.getString(R.string.install_scanner_message));
                integrator.setButtonYes(activity.getString(R.string.button_yes));
                integrator.setButtonNo(activity.getString(R.string.button_no));
                integrator.initiateScan();
                return;
            }
    }
	
	/**
     * Process a detected barCode to check if 
     * it belongs to a printer
     */
	private void onPrinterRequest(BarcodeResult result)
	{

		Printer2 foundPrinter;
		// A null result from the parser means the payload does not describe a printer, which leads
		// to the error dialog.
		foundPrinter = QrPrinter.parseQrPayload(result.getText());
				
		if (foundPrinter != null)
		{
			showPrinterOptions(foundPrinter);
			return;
		} else
		{
			showNoPrinterError();
			return;
		}
	}
	
	/**
	 * Show an error AlertDialog if no printer 
	 * was found with the detected qr code
	 */
	private void showNoPrinterError()
	{
		DialogParams params = new DialogParams();
		params.titleId = R.string.addPrinter_title;
		MessageDialogFragment dialog;
		dialog = new MessageDialogFragment(params);
		PrinterListFragment4.setupDialog(dialog, 2, null);
		dialog.show(activity.getSupportFragmentManager(), "AlertDialogFragment");
	}
	
	
	@Override
	public final Message obtainMessage(int action)
    {
        Message message = Message.obtain();
        message.what = 5329488;
        message.arg1 = action;
        message.arg2 = 0;
        message.obj = null;
        return message;
    }
	
	/**
     * Add a printer to the list to persist it.
     */
	private boolean addPrinter(Printer2 printer)
	{
		// Returns false only for a null printer. Otherwise the matching favourites entry is added
		// and saved, the add is logged under the QR code method, and that entry's status store is
		// flagged for refresh before the host activity finishes.
		boolean result = true;
        if (printer != null)
        {
        	PrintAppActivity printAppActivity = PrintAppActivity.getInstance(activity);
            PrinterList printList = printAppActivity.getFavourites();
            // The entry the favourites list returns for this printer, not the passed object, is
            // what gets stored, logged and flagged below.
            Printer2 saved = printList.findPrinter(printer);
            printList.addPrinter(saved);
            printAppActivity.saveFavourites(printList, true);
            AddPrinterLogger.addPrinter(saved,AddPrinterLogger.PrintMethod.QRCODE, "Success");
            
            //Analytics
            PrinterInfo pi = saved.getInfo();
            
            Bundle params = new Bundle();
        	params.putString("printer_name", pi.getPrinterName());
        	params.putString("discovery_mechanism", pi.getConnectionType().name());
        	// in_db and pdl come from the passed printer, while the name and connection type come
        	// from the saved entry.
        	params.putBoolean("in_db", printer.isOnline());
        	params.putString("pdl", printer.getRenderer().toString());
        	analytics.logEvent("add_printer_success", params);
            
        	PropertyRegistry.getStore(saved.getInfo()).setProperty("com.syveza.printApp.REFRESH_STATUS", true);
            getActivity().finish();
        } else {
        	result = false;
        }
        return result;
	}
	
	/**
	 * Uses the short create overload, so the saved Wi-Fi network is restored and the dialog
	 * dismissed when the attempt ends. Only success adds the printer; failure or cancel does
	 * nothing here.
	 */
	private void connectWifiDirect(final Printer2 printer)
    {
		WifiDirectConnectTask.create(activity, new WifiDirectConnectTask.ConnectCallback(){
			@Override
			public final void onSuccess()
            {
                addPrinter(printer);
            }

			@Override
			public final void onFinished(boolean flag)
            {
            }
        }
        , printer).execute(new Void[0]);
    }
	
	private void verifyPrinter(Printer2 targetPrinter)
    {
        printer = targetPrinter;
        new VerifyPrinterTask(this).execute(new Void[0]);
    }
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		
		// Forwards to processActivityResult so both entry points share one path.
		processActivityResult(requestCode, resultCode, data);
    }
	
    @Override
    public final void processActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The credentials dialog is dismissed for every result, including one with no data, which
        // adds nothing.
        PrinterCredentials.dismissDialog(getFragmentManager());
        if (data != null)
            confirmAndAdd(PrinterCredentials.extractPrinter(data));
    }
    
    private void confirmAndAdd(final Printer2 printer)
    {
    	
        // Success adds the printer. onFinished runs only when the task ends cancelled, and shows
        // the network error when flag is false, meaning the range check failed or was cancelled
        // before it returned.
        PrinterConnectTask.create(activity, new PrinterConnectTask.ResultCallback() {
            @Override
            public final void onSuccess()
            {
                addPrinter(printer);
            }

            @Override
            public final void onFinished(boolean flag)
            {
                if (!flag)
                    showConnectError();
            }
            
        }, printer).execute(new Void[0]);
    }
    
    private void showConnectError()
    {
        Toast.makeText(getActivity(), activity.getString(R.string.error_no_network), Toast.LENGTH_LONG).show();
    }
    
    /**
     * Checks the stored printer in the background behind a progress dialog, then lets
     * PrinterListController decide whether to continue into confirmAndAdd.
     */
    final class VerifyPrinterTask extends AsyncTask
    {

        @Override
        protected final Object doInBackground(Object aobj[])
        {
            return verifyInBackground();
        }

        @Override
        protected final void onPostExecute(Object obj)
        {
            finishVerify();
        }

        public VerifyPrinterTask(PrinterAddFragment fragment1)
        {
            // verified starts true and only the background check overwrites it.
            verified = true;
            fragment = fragment1;
        }

        @Override
        protected final void onPreExecute()
        {
            Context context = fragment.getActivity().getApplicationContext();
            progressDialog = PrinterConnectTask.ProgressDialogFragment.newInstance(this, PrinterAddFragment.this.printer.getInfo().getPrinterName(), context.getString(R.string.connecting_to_printer), context.getString(R.string.cancel_button));
            progressDialog.show(fragment.getFragmentManager(), "progressDialog");
        }

        private Void verifyInBackground()
        {
        	
            // Verification rests on whether the printer's format reports offline after this range
            // probe.
            PrinterAddFragment.this.printer.isInRange(1000, 1);
            verified = !PrinterAddFragment.this.printer.getFormat().isOffline();
            return null;
        }

        @Override
        protected final void onCancelled()
        {
            // A cancelled check only closes the dialog; no error or add follows.
            progressDialog.dismiss();
        }

        private void finishVerify()
        {
            progressDialog.dismiss();
            // An unreachable printer shows the network error. A reachable one proceeds only when
            // handleStatusError returns true.
            if (!verified)
                showConnectError();
            else
            if (PrinterListController.handleStatusError(PrinterAddFragment.this.getActivity(), fragment, PrinterAddFragment.this.printer))
                confirmAndAdd(PrinterAddFragment.this.printer);
        }

        private Fragment fragment;
        private PrinterConnectTask.ProgressDialogFragment progressDialog;
        private boolean verified;



    }
}
