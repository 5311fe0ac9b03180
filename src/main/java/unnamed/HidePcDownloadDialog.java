package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

/**
 * Displays a message to the user indicating that it is possible to print by downloading a PC application, offering to
 * e-mail the download details.
 * <p/>
 * A check box lets the user hide this message in future.
 */
public final class HidePcDownloadDialog extends DialogFragment {

    private AddPrinterFragment printerListFragment;
    private CheckBox dontAskChkBx;

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // An AddPrinterFragment tagged "AddPrinters" must exist, because the negative button calls
        // it.
        printerListFragment = (AddPrinterFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "AddPrinters");

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hide_pc_download, null);
        dontAskChkBx = (CheckBox) view.findViewById(R.id.dont_ask_checkbox);

        // The message names the download site.
        String okText = getString(R.string.get_pc_application,
                getString(R.string.software_download_windows_site));

        RelativeLayoutFixer.fixView(view);
        // Both buttons use ButtonClickListener: positive offers the email, negative opens the
        // printer settings.
        return new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.button_ok, new ButtonClickListener(this, true))
                .setNegativeButton(R.string.button_dont, new ButtonClickListener(this, false))
                .setView(view)
                .setMessage(okText).create();
    }

    /**
     * Checks to see if the user doesn't want to see this message again. If they haven't then we show the
     * dialog about print by PC download. If they have then the fragment's openPrinterSettings
     * method is called immediately.
     *
     * @param fragment the fragment that opens the printer settings.
     */
    public static void showIfNeeded(AddPrinterFragment fragment) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // Defaults to false, so the dialog shows until the user opts out.
        boolean dontShowAgain = sp.getBoolean("KEY_HIDE_PRINT_BY_PC_DOWNLOAD", false);
        // if the user wants to see this message then we will show it
        if (!dontShowAgain) {
            new HidePcDownloadDialog().show(fragment.getFragmentManager(),
                    null);
        } else {
            // if the user has chosen not to see the message, we can just open the printer settings page
            // directly
            fragment.openPrinterSettings();
        }
    }

    /**
     * Handles the 'don't show again' (if clicked) and button events, passing these events on to the
     * e-mail request or the parent fragment.
     */
    final class ButtonClickListener implements DialogInterface.OnClickListener, View.OnClickListener {

        private final HidePcDownloadDialog dialog;
        private final boolean positive;

        ButtonClickListener(HidePcDownloadDialog dialog, boolean positive) {
            this.dialog = dialog;
            this.positive = positive;
        }

        /**
         * Internal utility function ensures that we respect the user preference whilst kindly proceeding with business
         * as usual.
         */
        @SuppressLint("CommitPrefEdits")
        private void saveAndProceed() {
            // if the user has clicked the 'don't show again' option, save this during the complete
            // event.
            if (dontAskChkBx != null && dontAskChkBx.isChecked()) {
                // The opt-out is saved only when the box is ticked, before either action. apply()
                // writes asynchronously.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sp.edit().putBoolean("KEY_HIDE_PRINT_BY_PC_DOWNLOAD", true).apply();
            }

            if (positive) {
                dialog.emailHelp();
            } else {
                // Uses the fragment found in onCreateDialog.
                printerListFragment.openPrinterSettings();
            }
        }

        @Override
        public void onClick(View view) {
            saveAndProceed();
            // The view path dismisses explicitly. The dialog buttons dismiss on their own.
            dialog.dismiss();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            saveAndProceed();
        }
    }

    /**
     * Sends a request via an installed mail application requesting that a link to the PC download site should
     * be sent.
     *
     * @see #sendEmail(String, String)
     */
    public final void emailHelp() {
        String subject = getString(R.string.print_by_pc_request_email_subject, getString(R.string.app_name), getString(R.string.software_download_windows_site));
        String body = getString(R.string.print_by_pc_request_email_body, getString(R.string.app_name), getString(R.string.software_download_windows_site),
                getString(R.string.program_name_pc));
        sendEmail(subject, body);
    }

    /**
     * Internal utility function that lets the user choose one of the installed mail applications to send a
     * message.
     *
     * @param subject the subject of the message
     * @param body    the text of the message
     */
    private void sendEmail(String subject, String body) {
        // SENDTO with a bare mailto: limits the choice to email apps and leaves the recipient for
        // the user to fill in.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // only email apps should handle this
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, (String[]) null);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, getString(R.string.chooser_title_get_application)));
    }
}
