/*
 * Runs a short-lived activity that asks the user to confirm printer credentials and then reports
 * the outcome by broadcast. On first creation it reads the printer from the preview settings extra
 * and adds a retained CredentialsFragment with no view. That fragment posts the launch of the
 * credentials dialog and receives its result through processActivityResult. A successful result
 * replaces userCredentials and sets credentialsChecked, and every result then finishes the
 * activity. When the activity is destroyed while finishing, onDestroy rebuilds the preview
 * settings with the current printer and broadcasts a completion intent carrying the file extras
 * and a success or error marker.
 */
package com.syveza.apf.service;

import com.syveza.printApp.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.syveza.printPreview.domp.DOMPPreviewJobSettings;

import unnamed.ActivityResultListener;
import unnamed.PrinterCredentials;
import unnamed.Printer2;

public class PrintServiceCheckUserCredentials extends ActionBarActivity {
    /**
     * Set only when the dialog returns RESULT_OK, and read by onDestroy to choose between the
     * success and error markers.
     */
    private boolean credentialsChecked;
    /**
     * Printer taken from the incoming settings and replaced by the one extracted from the dialog
     * result on success; onDestroy puts it into the broadcast settings. It is package-visible so
     * the nested fragment can read and write it.
     */
    Printer2 userCredentials;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after a configuration change the retained fragment is still
        // attached, so adding it again would create a second one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            DOMPPreviewJobSettings settings = intent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
            // The settings extra is required; if it is absent, getParcelableExtra returns null and
            // this call throws.
            userCredentials = settings.getPrinterOptions().getPrinter();

            final CredentialsFragment dataFragment = new
                    CredentialsFragment();
            // Add the headless fragment to the activity.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Added by tag with no container, so the fragment has no view and exists only to
            // launch the dialog and take its result.
            ft.add(dataFragment, "CredentialsFragment");
            ft.commit();
        }
    }

    @Override
    public void onPause() {
        // Leaving the foreground in any way finishes the activity, and onDestroy then sends the
        // broadcast.
        closeActivity();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling already finishes the activity; closeActivity then sets the
        // exit animations.
        closeActivity();
    }

    public final void closeActivity() {
        // Sets the enter and exit animation resources used as this activity finishes.
        overridePendingTransition(R.anim.silent, R.anim.ani_slide_to_bottom);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only a real finish reports back; a destroy for a configuration change skips the
        // broadcast and the retained fragment carries on.
        if (isFinishing()) {
            Intent originalIntent = getIntent();
            final Intent completeIntent = new Intent();
            completeIntent.setAction("com.directoffice.android.intent.action.CREDENTIAL_CHECK_COMPLETE");
            // Limits delivery to receivers in this app's own package.
            completeIntent.setPackage(getPackageName());
            completeIntent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
            // The file index, id and name are copied unchanged from the launching intent; missing
            // ints become -1.
            completeIntent.putExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", originalIntent.getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1));
            completeIntent.putExtra("com.directoffice.android.intent.extra.APF_FILEID", originalIntent.getIntExtra("com.directoffice.android.intent.extra.APF_FILEID", -1));
            completeIntent.putExtra("com.directoffice.android.intent.extra.APF_FILENAME", originalIntent.getStringExtra("com.directoffice.android.intent.extra.APF_FILENAME"));

            final DOMPPreviewJobSettings joSettings = originalIntent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
            // Keeps the original settings and job options and swaps in userCredentials, which
            // holds the dialog's printer after a success or the original printer otherwise.
            final DOMPPreviewJobSettings newSettings = new DOMPPreviewJobSettings(joSettings.getSettings(), userCredentials, joSettings.getJobOptions());

            completeIntent.putExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS", newSettings);
            if (credentialsChecked) {
                completeIntent.putExtra("com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK", "com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK_SUCCESS");
            } else {
                completeIntent.putExtra("com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK", "com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK_ERROR");
            }

            sendBroadcast(completeIntent);
        }
        super.onDestroy();
    }

    /**
     * Fragment with no view, kept across configuration changes, that launches the credentials
     * dialog and handles its result for the host activity.
     */
    public static final class CredentialsFragment extends Fragment implements ActivityResultListener {
        @Override
        public final void onCreate(Bundle data) {
            super.onCreate(data);
            // Retaining the instance keeps this listener alive while the host activity is
            // recreated.
            setRetainInstance(true);
        }

        @Override
        public final void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // Applies the translucent theme resource to the host activity before the dialog is
            // launched.
            getActivity().setTheme(R.style.Theme_TransluscentTheme);
            Handler handler = new Handler();
            // Posting to the main-thread queue runs the launch after onActivityCreated has
            // returned rather than inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes this fragment, which is an ActivityResultListener, together with the
                    // activity's current printer.
                    PrinterCredentials.launchCredentials(CredentialsFragment.this, getActivity(), ((PrintServiceCheckUserCredentials)getActivity()).userCredentials, null,false, true);
                }
            });
        }

		@Override
		public final void processActivityResult(int requestCode, int resultCode, Intent data) {
			// Other request codes are ignored and leave the activity open.
			switch (requestCode) {
			// request code of the credentials dialog
			case 21059:
	            // The dialog is dismissed before the result is read, whatever the result code.
	            PrinterCredentials.dismissDialog(getFragmentManager());
	            PrintServiceCheckUserCredentials activity = (PrintServiceCheckUserCredentials)getActivity();
	            switch (resultCode) {
	                // Only RESULT_OK updates the printer and marks the check as passed; cancel or
	                // any other code keeps the original printer and leads to the error broadcast.
	                case Activity.RESULT_OK:
	                    activity.userCredentials = PrinterCredentials.extractPrinter(data);
	                    activity.credentialsChecked = true;
	                    break;
	                default:
	                    break;
	            }
	            // Every credentials result ends the activity, which triggers the broadcast in
	            // onDestroy.
	            activity.closeActivity();
			}
		}
    }
}
