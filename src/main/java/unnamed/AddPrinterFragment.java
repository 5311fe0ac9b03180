/*
 * Shows a list of ways to add a printer, built from an array of ControlLayout entries passed in
 * the fragment arguments. It logs an analytics event each time the view is built, and another each
 * time a method is chosen. Each choice opens a child screen, a dialog, or sends a message to the
 * host activity. Child screens get a copy of the activity intent's extras plus title and
 * parent-title string ids. A child that returns result code 3 pops itself off the back stack, and
 * the method id it carries is replayed through onMethodSelected. The host activity must implement
 * MessageHandler, and that reference is only held between onAttach and onDetach.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syveza.printApp.PrinterSettingsActivityBase;
import com.syveza.printApp.utils.ui.ControlLayout;

import java.util.ArrayList;

/**
 * Lists the ways to add a printer. Picking one logs the method and opens its flow. Child screens
 * are targeted at this fragment with request code 21317 and report back through processActivityResult.
 */
public final class AddPrinterFragment extends Fragment implements ActivityResultListener, InterstitialAdHelper.InterstitialCallback {
    /**
     * Obtained in onCreate and used for both the dialog-shown event and the per-method event.
     */
    private AnalyticsTracker analytics;
    /**
     * Built in onCreate with this fragment as its callback, and shown every time the view is
     * created.
     */
    private InterstitialAdHelper presenter;
    /**
     * Set in onAttach and cleared in onDetach, so startQrCodeScan only works while the fragment is
     * attached.
     */
    private MessageHandler activityCallback;

    /**
     * Builds the entry intent from IntentFactory with selector 3 and sets the search-for-printer
     * action string on it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = IntentFactory.createIntent(context, 3);
        intent.setAction(context.getString(R.string.action_search_for_printer));
        return intent;
    }

    public AddPrinterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance survives configuration changes, so the tracker and ad helper created
        // below are kept rather than rebuilt.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(false);

        this.analytics = AnalyticsTracker.getInstance(getContext());
        this.presenter = new InterstitialAdHelper(getContext(), this, BrandingFacade.shouldShow(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.add_printer_group_1, container, false);

        // Without arguments the list gets no adapter and stays empty, but the shown event is still
        // logged and the ad helper still runs.
        Bundle args = getArguments();
        if (args != null) {
            ControlLayout[] controls = null;
            // The arguments must hold a VIEW_OBJECTS array, and every element must be a
            // ControlLayout for the cast below to succeed.
            Parcelable[] parcels = args.getParcelableArray("VIEW_OBJECTS");
            ArrayList<ControlLayout> tmp = new ArrayList<ControlLayout>();

            for (Parcelable item : parcels) {
                tmp.add((ControlLayout) item);
            }

            // Entry order is kept, so the rows appear in the order they were parcelled.
            controls = tmp.toArray(new ControlLayout[0]);
            MethodListAdapter adapter = new MethodListAdapter(getActivity(), controls);
            // The adapter's card click listeners call onMethodSelected on this host with the
            // card's view id.
            adapter.setHost(this);
            ListView list = (ListView) ret.findViewById(R.id.listViewPrinters);
            list.setAdapter(adapter);
            // Row selection is handled by the click listeners on each card view, not by this
            // list-level listener.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Analytics hooked from adapter
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }
            });
        }

        Bundle params = new Bundle();
        params.putBoolean("shown", true);
        // Logged on every view creation, including each recreation after a configuration change.
        this.analytics.logEvent("add_printer_dialog", params);

        RelativeLayoutFixer.fixView(ret);
        this.presenter.show();
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.presenter.setBackgrounded(true);
    }

    /**
     * Maps a method id to an analytics label and its action. The id comes either from a card view
     * id or from a child's result extra. For example, id 7 logs "USB" and shows the USB help
     * dialog. Id -1 logs "Unknown" and starts nothing. Any id not listed logs the event with an
     * empty bundle and does nothing else.
     */
    public void onMethodSelected(int id) {
        Bundle params = new Bundle();

        switch (id) {
            case -1:
                params.putString("method", "Unknown");
                break;

            case 1:
                params.putString("method", "Auto");
                AutoAddMethod.showAutoAddFragment(this);
                break;

            case 7:
                params.putString("method", "USB");
                showUsbHelp();
                break;

            case 8:
                params.putString("method", "Bluetooth");

                // From API 23, the location permission is checked first, and the Bluetooth screen
                // opens right away only if it is already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestLocationPermission();
                } else {
                    showBluetoothAddFragment(this);
                }

                break;

            case 9:
                params.putString("method", "WiFi Direct");
                showWifiDirectAddFragment(this);
                break;

            case 6:
                params.putString("method", "QR Code");
                startQrCodeScan();
                break;

            case 5:
                params.putString("method", "Print By Pc");
                startPrintByPc();
                break;

            case 4:
                params.putString("method", "Manual");
                showManualAddFragment(this);
                break;
        }

        // Logged after the action has been started, on every path, including ids that matched no
        // case.
        this.analytics.logEvent("find_printer_method", params);
    }

    /**
     * When the permission is missing, a request with code 599 is made and the Bluetooth screen is
     * not opened here. It opens directly only when the permission is already granted.
     */
    @TargetApi(23)
    private void requestLocationPermission() {
        FragmentActivity activity = this.getActivity();
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Activity.checkSelfPermission only exists from API 23, which is why the method carries
        // @TargetApi(23).
        int check = activity.checkSelfPermission(permission);

        if (check != PackageManager.PERMISSION_GRANTED) {
            // Bluetooth discovery needs location access on API 23+
            requestPermissions(new String[]{ permission }, 599);
        } else if (check == PackageManager.PERMISSION_GRANTED) {
            showBluetoothAddFragment(this);
        }
    }

    /**
     * With a camera, the host activity is asked to start the scan through a message with arg1 0.
     * Without one, an explanatory dialog is shown instead.
     */
    private void startQrCodeScan() {
        boolean hasCamera = PrintApplication.hasCamera(getActivity().getApplicationContext());

        if (hasCamera) {
            Message msg = new Message();
            msg.what = 5329488;
            msg.arg1 = 0;
            // activityCallback is null once the fragment is detached, so this call depends on the
            // fragment being attached.
            this.activityCallback.dispatchMessage(msg);
        } else {
            DialogParams params = new DialogParams();
            params.titleId = R.string.qr_not_found_option;
            params.messageId = R.string.qr_not_found_message;

            MessageDialogFragment fragment = new MessageDialogFragment(params);
            fragment.show(getFragmentManager(), "AlertDialogFragment");
        }
    }

    private void showUsbHelp() {
        DialogParams params = new DialogParams();
        params.titleId = R.string.usb_not_found_option;
        params.messageId = R.string.usb_add_help_message;

        // Besides the main help text, the dialog gets a second text: a literal of two CRLF line
        // breaks, the instructions string id, and the extendedMessage flag set to true.
        params.subMessage = "\r\n\r\n";
        params.subMessageId = R.string.usb_view_instructions_message;
        params.extendedMessage = true;

        MessageDialogFragment fragment = new MessageDialogFragment(params);
        fragment.show(getFragmentManager(), "AlertDialogFragment");
    }

    private void startPrintByPc() {
        // Whether anything is shown is decided inside HidePcDownloadDialog.
        HidePcDownloadDialog.showIfNeeded(this);
    }

    /**
     * Opens the search results screen. The intent extras are copied into a new Bundle, so adding
     * title ids does not change the activity intent's own extras.
     */
    public void openPrinterSettings() {
        SearchResultsFragment fragment = new SearchResultsFragment();

        Intent intent = getActivity().getIntent();
        Bundle args = intent.getExtras();
        if (args != null)
            args = new Bundle(args);
        else
            args = new Bundle();

        args.putInt("com.syveza.title_id", R.string.search_results);
        args.putInt("com.syveza.parent_title_id", R.string.add_printer);
        fragment.setArguments(args);
        // Targeting this fragment with 21317 routes the child's results to processActivityResult here.
        fragment.setTargetFragment(this, 21317);
        PrinterSettingsActivityBase.showFragment(this, fragment);
    }

    /**
     * Empty base type. AutoAddMethod only adds a static helper to it.
     */
    public static abstract class AddMethodBase {
    }

    public static final class AutoAddMethod extends AddMethodBase {
        /**
         * Builds the auto-discovery screen the same way as the other add screens: copied extras,
         * title ids, and this fragment as target with code 21317.
         */
        public static void showAutoAddFragment(AddPrinterFragment caller) {
            NetworkPrinterFragment fragment = new NetworkPrinterFragment();

            Fragment target = caller;
            Intent intent = target.getActivity().getIntent();
            Bundle args = intent.getExtras();
            if (args != null)
                args = new Bundle(args);
            else
                args = new Bundle();

            args.putInt("com.syveza.title_id", R.string.auto_discovery);
            args.putInt("com.syveza.parent_title_id", R.string.add_printer);
            fragment.setArguments(args);
            fragment.setTargetFragment(target, 21317);
            PrinterSettingsActivityBase.showFragment(target, fragment);
        }
    }

    /**
     * Unlike the other add screens, the manual screen is shown with its own show method on the
     * caller's FragmentManager with a null tag, not through showFragment.
     */
    private static final void showManualAddFragment(AddPrinterFragment caller) {
        ManualAddPrinterFragment fragment = new ManualAddPrinterFragment();

        Fragment target = caller;
        Intent intent = target.getActivity().getIntent();
        Bundle args = intent.getExtras();
        if (args != null)
            args = new Bundle(args);
        else
            args = new Bundle();

        args.putInt("com.syveza.title_id", R.string.add_manually);
        args.putInt("com.syveza.parent_title_id", R.string.add_printer);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 21317);

        fragment.show(caller.getFragmentManager(), null);
    }

    /**
     * Opens the Bluetooth discovery screen. It reports back through processActivityResult via the
     * target set here.
     */
    private static final void showBluetoothAddFragment(AddPrinterFragment caller) {
        BluetoothAddFragment fragment = new BluetoothAddFragment();

        Fragment target = caller;
        Intent intent = target.getActivity().getIntent();
        Bundle args = intent.getExtras();
        if (args != null)
            args = new Bundle(args);
        else
            args = new Bundle();

        args.putInt("com.syveza.title_id", R.string.add_bluetooth_printer);
        args.putInt("com.syveza.parent_title_id", R.string.add_printer);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 21317);
        PrinterSettingsActivityBase.showFragment(target, fragment);
    }

    /**
     * Opens the Wi-Fi Direct discovery screen with the same argument and target setup as the other
     * add screens.
     */
    private static final void showWifiDirectAddFragment(AddPrinterFragment caller) {
        WifiDirectPrinterFragment fragment = new WifiDirectPrinterFragment();

        Fragment target = caller;
        Intent intent = target.getActivity().getIntent();
        Bundle args = intent.getExtras();
        if (args != null)
            args = new Bundle(args);
        else
            args = new Bundle();

        args.putInt("com.syveza.title_id", R.string.add_wifi_direct_printer);
        args.putInt("com.syveza.parent_title_id", R.string.add_printer);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 21317);
        PrinterSettingsActivityBase.showFragment(target, fragment);
    }

    /**
     * Throws IllegalArgumentException unless the host activity implements MessageHandler, so every
     * host must implement it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof MessageHandler) {
            this.activityCallback = (MessageHandler) activity;
        } else {
            throw new IllegalArgumentException("Activity must implement onActivityCallback");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            // The default of -1 means no title id was supplied, and the activity title is then
            // left unchanged.
            int titleId = args.getInt("com.syveza.title_id", -1);

            if (titleId != -1)
                PrinterSettingsActivityBase.setActivityTitle(activity, titleId);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep the old activity.
        this.activityCallback = null;
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 21317) {
            FragmentManager fm = getFragmentManager();

            switch (resultCode) {
                case 3:
                    int method;
                    if (fm != null)
                        fm.popBackStack();
                    // The default of -1 means no method was supplied, and nothing further happens.
                    method = data.getIntExtra("com.syveza.extra.add_printer_method", -1);
                    if (method != -1) {
                        onMethodSelected(method);
                    }
                    break;
            }
        }
    }

    /**
     * Both ad callbacks do nothing in this fragment.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdDisplaying() {
    }
}
