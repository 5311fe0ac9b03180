/*
 * Shows a yes/no dialog asking whether to use Wi-Fi, titled by the given mode, and reports the
 * user's choice to a handler. The caller should call setHandler before the user can answer, or no
 * result message is sent. Choosing yes when Wi-Fi is off or there is no network also opens the
 * system Wi-Fi settings. The mode lives only in a field, so it is carried across recreation
 * through the saved instance state.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public final class NoWifiDialog extends DialogFragment implements
        DialogInterface.OnClickListener, HandlerAware {
    public static String TAG = "NoWiFiDlg";

    public final static class WifiState {
        public final static int TYPE_WIFI_OFF = 1;
        public final static int TYPE_NO_NETWORK = 2;
        public final static int TYPE_OTHER = 3;

        /**
         * Order matters: the saved index is a position in this array, so each value must sit at
         * index value minus one.
         */
        private final static int allValues[] = { TYPE_WIFI_OFF,
                TYPE_NO_NETWORK, TYPE_OTHER };

        public static int[] copyValues() {
            return allValues.clone();
        }

        protected WifiState() {
        }
    };

    /**
     * Templates only; each answer sends a copy from Message.obtain so the templates are never
     * handed off and can be reused.
     */
    private Message okMessage, cancelMessage;

    private int mode;

    private static NoWifiDialog newInstance(int mode) {
        NoWifiDialog dialogFragment = new NoWifiDialog();
        dialogFragment.mode = mode;

        return dialogFragment;
    }

    @Override
    public final void setHandler(Handler handler) {
        // Both messages share the same what code; arg1 tells them apart, 0 for yes and 1 for no or
        // cancel.
        okMessage = handler.obtainMessage(5134148, 0, 0);
        cancelMessage = handler.obtainMessage(5134148, 1, 0);
    }

    public static void show(FragmentActivity activity, int mode) {
        FragmentManager fm = activity.getSupportFragmentManager();
        NoWifiDialog fragment = newInstance(mode);
        fragment.show(fm, TAG);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stored as an array index, e.g. TYPE_NO_NETWORK (2) is saved as 1.
        outState.putInt("AddPrinters", mode - 1);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        if (savedInstanceState != null) {
            // Index 1 maps back to TYPE_NO_NETWORK; a missing key gives index 0, i.e.
            // TYPE_WIFI_OFF.
            mode = WifiState.copyValues()[savedInstanceState.getInt(
                    "AddPrinters", 0)];
        }
        final Activity activity = getActivity();
        builder = new AlertDialog.Builder(activity);
        applyIcon(builder);
        AlertDialog dialog = builder.create();
        return configureDialog(activity, dialog);
    }

    /**
     * setIconAttribute needs API level 11, hence the annotation.
     */
    @TargetApi(11)
    private static void applyIcon(AlertDialog.Builder builder) {
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
    }

    private Dialog configureDialog(Activity activity, AlertDialog dialog) {
        String message = activity.getString(R.string.text_ask_use_wifi);
        // Only TYPE_NO_NETWORK gets its own title; TYPE_WIFI_OFF and TYPE_OTHER both show the
        // inactive title.
        if (mode == WifiState.TYPE_NO_NETWORK) {
            dialog.setTitle(R.string.text_no_wifi_connection);
            dialog.setMessage("");
        } else {
            dialog.setTitle(R.string.text_wifi_inactive);
            dialog.setMessage("");
        }
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.text_use_wifi), this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getString(R.string.text_no), this);
        dialog.setOnCancelListener(this);
        return dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Message m = null;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // TYPE_OTHER falls through with no settings screen, but still sends the yes message.
            switch (mode) {
            case WifiState.TYPE_NO_NETWORK:
            case WifiState.TYPE_WIFI_OFF:
                getActivity().startActivity(
                        new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            if (okMessage != null)
                m = Message.obtain(okMessage);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (cancelMessage != null)
                m = Message.obtain(cancelMessage);
        }
        if (m != null)
            m.sendToTarget();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A back press or outside touch reports the same result as the no button.
        if (cancelMessage != null) {
            Message m = Message.obtain(cancelMessage);
            if (m != null)
                m.sendToTarget();
        }
        super.onCancel(dialog);
    }
}
