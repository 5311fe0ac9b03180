/*
 * Wi-Fi Direct printer list, in which WifiDirectPresenter holds the found printers in a TreeSet
 * ordered by NAME_COMPARATOR and discovers them through WifiDirectDiscoveryProvider. Refreshing
 * clears the list, updates the view and restarts the search on a separate thread. Clicks stop any
 * running search before base handling, and pausing logs a discovery event labelled WiFi Direct.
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

public final class WifiDirectPrinterFragment extends PrinterListFragment4
{
    @Override
    public final void onPause()
    {
        super.onPause();
        logDiscovery("WiFi Direct");
    }

    @Override
    public final void onClick(View v)
    {
        // Stops an active search before the base class handles the click.
        if (state.isSearching())
            state.stopSearch();
        super.onClick(v);
    }

    @Override
    protected final PrinterListState createState()
    {
        return new WifiDirectPresenter(this);
    }

    /**
     * The cast holds because createState always returns a WifiDirectPresenter.
     */
    final WifiDirectPresenter getPresenter()
    {
        return (WifiDirectPresenter) state;
    }

    @Override
    public final void processActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For request code 20548, result 3 is forwarded to the target fragment with that
        // fragment's own request code, and result 4 triggers a refresh. The base class handles
        // every result afterwards. The forward assumes the target fragment implements
        // ActivityResultListener.
        if (requestCode == 20548)
            switch (resultCode)
            {
                default:
                    break;
                case 3:
                    Fragment targetFragment = getTargetFragment();
                    if (null != targetFragment)
                        ((ActivityResultListener) targetFragment).processActivityResult(getTargetRequestCode(), resultCode, data);
                    break;
                case 4:
                    shouldRefresh();
                    break;
            }
        super.processActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.indirectprinter_filter_option_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected final void setupListView(ListView list)
    {
    }

    @Override
    protected final void setupEmptyMessage(EmptyListMessage messageView)
    {
        messageView.setTitle(R.string.help);
    }

    @Override
    protected final void onSearchStopped()
    {
        // Ending a search shows the no-network dialog.
        PrintAppActivity.showFragmentDialog(getActivity(), NoWifiDialog.WifiState.TYPE_NO_NETWORK);
    }

    /**
     * Always returns true. The list is cleared and the view updated on the calling thread, while
     * stopping and restarting discovery runs on the PrinterDiscoveryRestart thread.
     */
    @Override
    protected final boolean shouldRefresh()
    {
        WifiDirectPresenter presenter = getPresenter();
        if (null != presenter)
        {
            presenter.clearPrinters();
            updateState();
            new Thread(new RestartSearchTask(), "PrinterDiscoveryRestart").start();
        }

        return true;
    }

    final class RestartSearchTask implements Runnable
    {
        public final void run()
        {
            // Fetches the presenter again because this runs later on another thread; the search is
            // stopped before restarting, and refreshing is cleared only afterwards.
            WifiDirectPresenter presenter = getPresenter();
            if (null != presenter)
            {
                presenter.stopSearch();
                presenter.startSearch();
                presenter.refreshing = false;
            }
        }
    }

    static final class WifiDirectPresenter extends PrinterListState
    {
        private AnalyticsTracker analytics;

        WifiDirectPresenter(WifiDirectPrinterFragment owner)
        {
            super(owner, new TreeSet<Printer2>(NAME_COMPARATOR), false);

            analytics = AnalyticsTracker.getInstance(createPrinterContext().getApplicationContext());
        }

        @Override
        protected final Transaction createDiscoverer()
        {
            // Posts two messages to itself, with arg1 values 2 and 6, before returning the
            // discovery provider.
            sendMessage(obtainMessage(5461057, 2, 0));
            sendMessage(obtainMessage(5461057, 6, 0));
            return new WifiDirectDiscoveryProvider(this);
        }

        @Override
        protected final EmptyListDescriptor createMessage(int type)
        {
            EmptyListDescriptor descriptor;

            // Type 5 shows the help text and posts arg1 6. Any other type shows the discovering
            // text and posts arg1 3 with object 0 when no printers are listed, or arg1 5
            // otherwise.
            if (5 == type)
            {
                descriptor = new EmptyListDescriptor(R.string.help);
                sendMessage(this.obtainMessage(5461057, 6, 0));
            }
            else
            {
                descriptor = new EmptyListDescriptor(R.string.discovering_printers);

                if (printers.isEmpty())
                    this.sendMessage(this.obtainMessage(5461057, 3, 0, Integer.valueOf(0)));
                else
                    sendMessage(this.obtainMessage(5461057, 5, 0));
            }

            return descriptor;
        }

        @Override
        public final void invalidCredentials(String message)
        {
        }

        @Override
        protected final boolean shouldTestPrinter()
        {
            // Found Wi-Fi Direct printers are neither test printed nor set up, and the related
            // hooks do nothing.
            return false;
        }

        @Override
        protected final boolean hasPrinters()
        {
            // Reports whether Wi-Fi is enabled, not whether the list holds printers.
            return WifiService.isWifiEnabled();
        }

        @Override
        protected final boolean shouldSetup()
        {
            return false;
        }

        @Override
        protected final void setup()
        {
        }

        @Override
        protected final void releaseResources()
        {
        }

        @Override
        protected final void onPrintersFound()
        {
        }
    }
}
