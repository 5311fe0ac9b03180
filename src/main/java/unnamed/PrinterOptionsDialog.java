/*
 * Shows the name, address and connection type of a printer passed in by setPrinter. The confirm
 * button hands that printer on through notifyActivity before the dialog closes. setPrinter must
 * run before the view is created, because bindViews only fills the texts once a name has been set.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Dialog showing a printer's name, address and connection type
 * with buttons to confirm or cancel.
 */
public final class PrinterOptionsDialog extends BaseDialogFragment
    implements android.view.View.OnClickListener
{

    public PrinterOptionsDialog()
    {
        // NETWORK is the default, so the network label is shown unless setPrinter records Wi-Fi
        // Direct; any other type also shows the network label.
        discoveryType = PrinterInfo.ConnectionType.NETWORK;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.dialog_add_printer_options, container, false);
        bindViews(rootView);
        RelativeLayoutFixer.fixView(rootView);
        return rootView;
    }

    private void bindViews(View rootView)
    {
        rootView.findViewById(R.id.dialogPrintBtn).setOnClickListener(this);
        rootView.findViewById(R.id.dialogCancelBtn).setOnClickListener(this);
        if (printerName != null)
        {
            ((TextView)rootView.findViewById(R.id.dialogPrinterName)).setText(printerName);
            ((TextView)rootView.findViewById(R.id.dialogPrinterAddress)).setText(printerDetails);
            ((TextView)rootView.findViewById(R.id.dialogPrinterConnectionType)).setText(discoveryType == PrinterInfo.ConnectionType.WIFIDIRECT ? getString(R.string.printer_discovery_wifi_direct) : getString(R.string.printer_discovery_network));
        }
    }

    @Override
    public final void onClick(View v)
    {
        // Only the two buttons have listeners here; the confirm button passes the printer on
        // before dismissing.
        if (v.getId() == R.id.dialogPrintBtn )
        {
        	notifyActivity(printer);
            getDialog().dismiss();
        } else
        if (v.getId() == R.id.dialogCancelBtn )
        {	
        	getDialog().dismiss();
        }
    }

    public final void setPrinter(Printer2 printer)
    {
        this.printer = printer;
        PrinterInfo printerInfo = printer.getInfo();
        printerName = printerInfo.getPrinterName();
        // An empty or null name falls back to the model, which then becomes the displayed name.
        if (TextUtils.isEmpty(printerName))
            printerName = printerInfo.getModel();
        printerDetails = printerInfo.getUri();
        discoveryType = printerInfo.getConnectionType();
    }
    
    private View rootView;
    private String printerName;
    private String printerDetails;
    private Printer2 printer;
    private PrinterInfo.ConnectionType discoveryType;
}
