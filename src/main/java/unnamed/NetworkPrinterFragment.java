package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ListView;

import com.syveza.network.NetworkedPrinterResolver;
import com.syveza.view.custom.controls.EmptyListMessage;

import java.util.TreeSet;

/**
 * A printer list fragment which discovers networked printers automatically.
 * <p/>
 * Restarting the discovery is performed on another thread by an inner runnable class.
 */
public final class NetworkPrinterFragment extends PrinterListFragment4 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Discovery for the "Auto" mode is logged whenever this fragment pauses.
        logDiscovery("Auto");
    }

    @Override
    protected PrinterListState createState() {
       return new PrinterSearchHandler(this);
    }

    @Override
    protected void setupListView(ListView list) {
        // not required for our implementation (floating action button)
    }

    /**
     * @return the current discovery state.
     */
    PrinterSearchHandler getDiscoveryAdapter() {
        // The cast holds because createState here always creates a PrinterSearchHandler.
        return (PrinterSearchHandler) state;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // add the items in the menu.
        inflater.inflate(R.menu.fragment_printer_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected boolean shouldRefresh() {
        PrinterSearchHandler state = getDiscoveryAdapter();
        if (state != null) {
            // Clearing and updating first empties the list at once. The stop and restart then run
            // off the calling thread so the caller does not wait for them.
            state.clearPrinters();
            updateState();
            // restart the discovery on a background thread
            Thread thread = new Thread(new RestartSearchTask(), "PrinterDiscoveryRestart");
            thread.start();
        }
        return true;
    }

    /**
     * Handles the results sent by the add printer method dialog.
     */
    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // 20548 is the request code AddPrinterMethodDialog.show sets. Result 3 is passed on to
        // this fragment's own target with its target request code, and result 4 restarts
        // discovery. Other codes, including the 5 that AddPrinterMethodDialog sends, reach only
        // the superclass.
        if (requestCode == 20548) {
            switch (resultCode) {
                case 3:
                    Fragment parent = getTargetFragment();
                    if (parent != null) {
                        ActivityResultListener listener = (ActivityResultListener) parent;
                        listener.processActivityResult(getTargetRequestCode(), resultCode, data);
                    }
                    break;
                case 4:
                    shouldRefresh();
                    break;
            }
        }

        // The superclass sees every result, including those handled above.
        super.processActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSearchStopped() {
        PrintAppActivity.showFragmentDialog(getActivity(), NoWifiDialog.WifiState.TYPE_WIFI_OFF);
    }

    @Override
    protected void setupEmptyMessage(EmptyListMessage message) {
        message.setTitle(R.string.printing_message_search_msg);
    }

    /**
     * The discovery state which searches the network for printers and aborts the search on a timeout.
     */
    static final class PrinterSearchHandler extends PrinterListState implements TimeoutTask.TimeoutListener {

        private TimeoutTask timeout;

        PrinterSearchHandler(NetworkPrinterFragment printerListFragment) {
            // In a TreeSet ordered by NAME_COMPARATOR, printers whose names compare equal are
            // stored once, and iteration is in name order.
            super(printerListFragment, new TreeSet<Printer2>(NAME_COMPARATOR), false);
        }

        @Override
        protected boolean hasPrinters() {
            // Discovery needs a link flag on the network type and Wi-Fi enabled. Otherwise
            // createDiscoverer returns null and no timeout is started.
            return BitFlags.hasLinkFlags(printerContext.getNetworkType()) && WifiService.isWifiEnabled();
        }

        @Override
        protected boolean shouldTestPrinter() {
            return true;
        }

        @Override
        protected boolean shouldSetup() {
            return true;
        }

        @Override
        protected void setup() {
            printerContext.addHandler(this);
        }

        @Override
        protected void releaseResources() {
            printerContext.removeHandler(this);
        }

        @Override
        protected final Transaction createDiscoverer() {
            Transaction transaction = null;
            // The timeout is created only when a discoverer is. 30000L is 30 seconds.
            if (hasPrinters()) {
                transaction = new NetworkedPrinterResolver(printerContext,
                        printerContext.getString(R.string.print_service_id), this);
                // first send a discovery message, then use a timeout to abort the request if there is no response
                sendMessage(obtainMessage(5461057, 2, 0));
                // check for timeouts
                timeout = new TimeoutTask(this, 30000L);
            }
            return transaction;
        }

        @Override
        public void invalidCredentials(String message) {
            // NOOP - ignored
        }

        @Override
        public void timedOut() {
            synchronized (this.printers) {
                // The search is stopped only if something was found. With no printers, the timeout
                // does nothing.
                if (this.printers.size() > 0) {
                    // first stop the search
                    sendMessage(obtainMessage(5461057, 5, 0));
                }
            }
        }


        @Override
        protected void onPrintersFound() {

        }

        @Override
        protected final EmptyListDescriptor createMessage(int printerCount) {
            EmptyListDescriptor msg = new EmptyListDescriptor(R.string.printing_message_no_printers);
            // Any result cancels the pending timeout, so timedOut cannot fire after the list has
            // been reported.
            if (timeout != null) {
                timeout.cancel();
                timeout = null;
            }
            // The completion message is sent only when no printers were found.
            if (printers.isEmpty()) {
                // the search for printers is complete
                sendMessage(obtainMessage(5461057, 3, 0, Integer.valueOf(0)));
            }
            return msg;
        }


        @Override
        public void stopSearch() {
            // The timeout is cancelled before stopping so it cannot fire against a stopped search.
            if (timeout != null) {
                timeout.cancel();
                timeout = null;
            }
            super.stopSearch();
        }
    }

    /**
     * Stops the current search and then requests the adapter to perform its discovery again.
     */
    private final class RestartSearchTask implements Runnable {

        @Override
        public void run() {
            PrinterSearchHandler state = getDiscoveryAdapter();
            if (state != null) {
                // Stopping before starting leaves one search running. The refreshing flag is
                // cleared on this background thread once startSearch returns.
                state.stopSearch();
                state.startSearch();
                state.refreshing = false;
            }
        }
    }
}
