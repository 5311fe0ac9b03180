package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syveza.android.io.net.NetworkStatus;

/**
 * A dialog which displays a message to the user about how printers can be added. Clicking the button reports the
 * result to the target fragment.
 */
public class AddPrinterMethodDialog extends MessageDialogFragment {

    public static final String TAG = AddPrinterMethodDialog.class.getCanonicalName();

    public static void show(Fragment fragment) {
        AddPrinterMethodDialog dialog = new AddPrinterMethodDialog();
        // NetworkPrinterFragment.processActivityResult checks for request code 20548.
        dialog.setTargetFragment(fragment, 20548);
        dialog.show(fragment.getFragmentManager(), TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useDefaultTitle();

        // set the appropriate message using the resource identifier
        final String googleCloudPrinter = getResources().getString(R.string.GoogleCloudPrinter);
        // The cloud printer message is shown only when its string resource is non-empty and
        // NetworkStatus.connectedOverride is set.
        final boolean isGCPEnabled = !googleCloudPrinter.isEmpty() && NetworkStatus.connectedOverride;

        // if cloud printing is available, show its message
        if (isGCPEnabled) {
            setMessageId(R.string.GoogleCloudPrinter);
            setButtonId(R.string.button_email_file);
        } else {
            setMessageId(R.string.add_printer_method);
            setButtonId(R.string.button_dont_show);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        super.onClick(dialogInterface, i);
        // Every button click reports a result after the superclass has handled it.
        sendAddPrinterResult();
    }

    private void sendAddPrinterResult() {
        Fragment parent = getTargetFragment();

        // The dialog must be shown through show(Fragment) so a target exists. Otherwise this
        // throws.
        if (parent == null)
            throw new IllegalStateException("Expecting a parent fragment!");

        Intent data = new Intent();
        data.putExtra("com.syveza.extra.add_printer_method", -1);
        ActivityResultListener listener = (ActivityResultListener) parent;
        // Result code 5, with the extra set to -1.
        listener.processActivityResult(getTargetRequestCode(), 5, data);
    }
}
