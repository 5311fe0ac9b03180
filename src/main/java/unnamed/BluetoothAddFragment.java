/*
 * Discovers Bluetooth printers on top of PrinterListFragment4, whose state is a
 * BluetoothDiscoveryHandler. The handler keeps found printers in a set ordered by name. A refresh
 * clears that set, updates the screen, and restarts the search on a separate thread. Results with
 * request code 20548 are handled before the base class sees them. Result 3 is passed on to the
 * target fragment with that fragment's own request code, and result 4 triggers a refresh.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.syveza.view.custom.controls.EmptyListMessage;

import java.util.TreeSet;

public final class BluetoothAddFragment extends PrinterListFragment4 {
    public BluetoothAddFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // A discovery log entry is written on every pause.
        logDiscovery("Bluetooth");
    }

    @Override
    public void onClick(View v) {
        // Any running search is stopped before the base class handles the click.
        PrinterListState discoverer = state;

        if (discoverer.isSearching()) {
            discoverer.stopSearch();
        }

        super.onClick(v);
    }

    @Override
    protected PrinterListState createState() {
        BluetoothDiscoveryHandler disc = new BluetoothDiscoveryHandler(this);
        return disc;
    }

    @Override
    protected void setupListView(ListView list) {
    }

    /**
     * The cast relies on createState returning a BluetoothDiscoveryHandler. Callers check for null
     * in case the state has not been created yet.
     */
    final BluetoothDiscoveryHandler getDiscoveryHandler() {
        return (BluetoothDiscoveryHandler)state;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.printer_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void onSearchStopped() {
    }

    /**
     * Clears the found printers and calls updateState so the screen shows the empty list, then
     * restarts discovery off the UI thread. It returns true even when there is no handler.
     */
    @Override
    protected boolean shouldRefresh() {
        BluetoothDiscoveryHandler disc = getDiscoveryHandler();

        if (disc != null) {
            disc.clearPrinters();

            updateState();

            Thread t = new Thread(new RestartDiscoveryTask(), "PrinterDiscoveryRestart");
            t.start();
        }

        return true;
    }

    @Override
    protected void setupEmptyMessage(EmptyListMessage msg) {
        msg.setTitle(R.string.empty_bluetooth_list_title);
        msg.setMessage("");
        msg.setSrcImage(R.drawable.bluetooth_reset);
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20548) {
            switch (resultCode) {
                case 3:
                    Fragment target = getTargetFragment();

                    if (target != null)
                        ((ActivityResultListener) target).processActivityResult(getTargetRequestCode(), resultCode, data);
                    break;

                case 4:
                    shouldRefresh();
                    break;
            }
        }

        // The base class processes every result after the cases above, whatever the codes are.
        super.processActivityResult(requestCode, resultCode, data);
    }

    final class RestartDiscoveryTask implements Runnable {
        @Override
        public void run() {
            BluetoothDiscoveryHandler disc = getDiscoveryHandler();

            if (disc != null) {
                disc.stopSearch();
                disc.startSearch();
                // The refreshing flag is cleared only after the stop and restart calls have
                // returned.
                disc.refreshing = false;
            }
        }
    }

    static final class BluetoothDiscoveryHandler extends PrinterListState {
        private AnalyticsTracker analytics;

        BluetoothDiscoveryHandler(BluetoothAddFragment parent) {
            // Because the TreeSet uses a name comparator, printers that compare equal by name are
            // kept only once.
            super(parent, new TreeSet<Printer2>(NAME_COMPARATOR), false);

            this.analytics = AnalyticsTracker.getInstance(createPrinterContext().getApplicationContext());
        }

        @Override
        protected boolean shouldSetup() {
            return false;
        }

        @Override
        protected void setup() {
        }

        @Override
        protected void releaseResources() {
        }

        /**
         * Reports true while Bluetooth is enabled or a search is running, regardless of whether
         * any printer has been found.
         */
        @Override
        protected boolean hasPrinters() {
            boolean ret = BluetoothFacade.isEnabled() || isSearching();

            return ret;
        }

        @Override
        protected boolean shouldTestPrinter() {
            return false;
        }

        /**
         * Posts two messages with arg1 2 and then 6 before handing back the discovery factory.
         */
        @Override
        protected Transaction createDiscoverer() {
            sendMessage(
                    obtainMessage(5461057, 2, 0));

            sendMessage(
                    obtainMessage(5461057, 6, 0));
            return new BluetoothDiscoveryFactory(this);
        }

        /**
         * Status 5 gives the empty-list title and posts arg1 6. Any other status gives the list
         * description, then posts arg1 3 with an Integer 0 when no printers are held, or arg1 5
         * otherwise.
         */
        @Override
        protected EmptyListDescriptor createMessage(int status) {
            int msgId;
            EmptyListDescriptor desc;

            if (status == 5) {
                msgId = R.string.empty_bluetooth_list_title;
                desc = new EmptyListDescriptor(msgId);
                sendMessage(
                        obtainMessage(5461057, 6, 0));
            } else {
                msgId = R.string.bluetooth_printer_list_desc;
                desc = new EmptyListDescriptor(msgId);
                if (printers.isEmpty()) {
                    Integer msgObj = Integer.valueOf(0);
                    sendMessage(obtainMessage(5461057, 3, 0, msgObj));
                } else {
                    sendMessage(obtainMessage(5461057, 5, 0));
                }
            }

            return desc;
        }

        @Override
        public void invalidCredentials(String message) {
        }

        @Override
        protected void onPrintersFound() {
        }
    }
}
