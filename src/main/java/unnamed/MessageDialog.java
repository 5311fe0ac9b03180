/*
 * Shows a non-cancelable alert with one negative button and reports its cancellation to a
 * PausableHandler. setup stores the activity, the texts, the handler, and the what and arg1 values
 * to send. Texts left null fall back to the static defaults from setTexts. The handler is paused
 * and resumed along with the fragment. The class also turns a scanner's result intent into a
 * BarcodeResult.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public final class MessageDialog extends BaseMessageDialog implements DialogInterface.OnClickListener {

    private String title2;
    private String message2;
    private String negativeText;
    private PausableHandler resultHandler;
    private int resultArg;
    private Activity activity;
    private int resultWhat;

    /** The texts shown when setup left them out; set once at the start from the resources. */
    private static String defaultTitle;
    private static String defaultMessage;
    private static String defaultNegativeText;

    /**
     * These defaults are static, so they apply to every instance whose setup passed null for a
     * text.
     */
    public static void setTexts(String title, String message, String cancel) {
        defaultTitle = title;
        defaultMessage = message;
        defaultNegativeText = cancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle instance) {
        // The builder uses the stored activity and strings, or the host activity when setup did not run.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity != null ? activity : getActivity());

        builder.setTitle(title2 != null ? title2 : defaultTitle);
        builder.setMessage(message2 != null ? message2 : defaultMessage);
        builder.setCancelable(false);
        builder.setNegativeButton(negativeText != null ? negativeText : defaultNegativeText, this);

        return builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calling cancel rather than dismiss routes the button through onCancel, so the result
        // message is sent.
        dialog.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(resultHandler != null){
            // The message carries resultWhat and resultArg with no object. Without setup,
            // resultHandler is null and nothing is sent.
            resultHandler.sendMessage(resultHandler.obtainMessage(resultWhat, resultArg, 0));
        }
        super.onCancel(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(resultHandler != null){
            resultHandler.resume();
        }
    }

    @Override
    public void onPause() {
        if(resultHandler != null){
            resultHandler.pause();
        }

        super.onPause();
    }

    /**
     * Everything stored here lives in plain fields that are never written to a Bundle, so setup
     * must run on the instance that is shown.
     */
    public void setup(Activity activity, String title, String message, String cancel, PausableHandler resultHandler, int what, int result) {
        this.activity = activity;
        this.title2 =title;
        this.message2 = message;
        this.negativeText = cancel;
        this.resultHandler =resultHandler;
        this.resultWhat = what;
        this.resultArg = result;

    }

    /**
     * Reads the answer of a barcode scanner started with request code 49374. Returns null for
     * another request code and an empty result when the scan was cancelled.
     */
    public static BarcodeResult parseBarcodeResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 49374) {
            return null;
        }
        // A cancelled scan or missing data gives an empty result rather than null, so callers can
        // tell "no scan" from "another request".
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new BarcodeResult();
        }
        // Integer.MIN_VALUE marks a missing orientation extra, which becomes null. For example, an
        // extra of 90 becomes Integer 90.
        final int orientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        return new BarcodeResult(data.getStringExtra("SCAN_RESULT"),
                data.getStringExtra("SCAN_RESULT_FORMAT"),
                data.getByteArrayExtra("SCAN_RESULT_BYTES"),
                orientation == Integer.MIN_VALUE ? null : Integer.valueOf(orientation),
                data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
    }
}
