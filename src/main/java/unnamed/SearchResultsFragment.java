/*
 * List screen that shows servers found by a SearchPresenter and opens a printer settings screen
 * for the one the user picks. It retains its instance and presenter, starts the first search once
 * the activity is created with a network connected, and switches between a hint and the result
 * list based on the network's link flags. Activity results are wrapped and queued on the
 * presenter, then handled once the view is ready; code 2 results from the settings screen are
 * passed on to the target fragment that opened this one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syveza.printApp.PrinterSettingsActivityBase;

public final class SearchResultsFragment extends ListFragment implements ReadyCheck, ActivityResultListener, Refreshable
{
	private final int emptyMessageId = R.string.no_hosts_searching;
	
	protected SearchPresenter presenter;
	
	protected boolean viewReady;

	protected TextView titleView;
	public TextView statusView;
	
	private MessageHandler listener;
	private Fragment targetFragment;
	
	/**
	 * Only the first onActivityCreated with a connected network starts a search; being retained,
	 * the instance keeps this false after recreation.
	 */
	private boolean firstLaunch = true;
	
	public SearchResultsFragment()
	{
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		setRetainInstance(true);
		
		// A target fragment is required because processActivityResult forwards results to it as an
		// ActivityResultListener.
		targetFragment = this.getTargetFragment();
		if (targetFragment == null)
		{
			throw new IllegalStateException("Expecting parent target fragment");
		}
		
		this.presenter = createPresenter();
		this.presenter.fragment = this;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_search_results, container, false);
		
		RelativeLayoutFixer.fixView(view);
		
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// viewReady gates both deferred activity results in the presenter and updateVisibility.
		viewReady = true;

		FragmentActivity act = getActivity();
		
		titleView = (TextView) act.findViewById(R.id.printer_settings_main_hint);
		statusView = (TextView) act.findViewById(R.id.search_screen_text);
		
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        lv.setFastScrollEnabled(true);

        SwipeRefreshHelper.setupSwipeRefresh(getActivity(), this);
		
		// Update the title bar
		Bundle b = getArguments();
		if (b != null)
		{
			PrinterSettingsActivityBase.setActivityTitle(act, b.getInt("com.syveza.title_id", -1));
		}
		
		// When the network is down here, no search starts; a later refresh or network change
		// message restarts it.
		if (firstLaunch && PrintApplication.isNetworkConnected(act))
		{
			firstLaunch = false;
			presenter.startSearch();
		}
	}

	private SearchPresenter createPresenter()
	{
		return new SearchPresenter(this);
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		this.presenter.resume();
		updateVisibility();

		// resumePending starts true in the presenter, so the no-Wi-Fi dialog check happens only on
		// the first resume.
		if (presenter.resumePending)
		{
			FragmentActivity fa = getActivity();
			if (!PrintApplication.isNetworkConnected(fa))
			{
				PrintAppActivity.showFragmentDialog(fa, NoWifiDialog.WifiState.TYPE_WIFI_OFF);
			}
			
			presenter.resumePending = false;
		}
	}

	@Override
	public final void onPause()
	{
		this.presenter.pause();
		
		super.onPause();
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		
		viewReady = false;
	}

	@Override
	public final void onDestroy()
	{
		if (presenter != null)
			presenter.destroy();

		super.onDestroy();
	}

	@Override
	public final void onAttach(Activity act)
	{
		super.onAttach(act);
		
        try
        {
            // The activity must implement MessageHandler; a ClassCastException is rethrown with
            // the activity's description.
            this.listener = (MessageHandler)act;
        }
        catch (ClassCastException ex)
        {
            throw new ClassCastException(act.toString()+" must implement OnArticleSelectedListener");
        }
	}

	/**
	 * Results are wrapped in an ActivityResult and queued on the presenter, whose process calls
	 * processActivityResult only when viewReady is true; with no presenter they are dropped.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//In case we are already alive
    	if (presenter != null)
    		presenter.sendMessage(presenter.obtainMessage(4281426, 0, 0, new ActivityResult(requestCode, resultCode, data)));
    }

	@Override
	public final void processActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 2 under request 21317 is forwarded, using this fragment's own target
		// request code.
		if (requestCode == 21317)
		{
			switch (resultCode)
			{
			case 2:
				((ActivityResultListener)targetFragment).processActivityResult(getTargetRequestCode(), resultCode, data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final boolean isReady()
	{
		// Returns the presenter's backPressed flag, logging a warning whenever it is true.
		boolean result = presenter.backPressed;
		if (result)
			LogFacade.warn("Misdirected back press message ignored!");
		
		return result;
	}

	@Override
	public final void refresh()
	{
		presenter.restartSearch();
	}

	public final void postRefresh()
	{
		// Posted through the presenter so the visibility update runs on its handler instead of the
		// caller's thread.
		if (presenter != null)
			presenter.post(new Runnable()
			{
				@Override
				public final void run()
				{
					updateVisibility();
				}
			});
	}

	public final void updateVisibility()
	{
		if (viewReady)
		{
			// With link flags the list and status text show; without them the hint shows and the
			// adapter is dropped, so a later search starts from an empty list.
			boolean canPrint = BitFlags.hasLinkFlags(presenter.accessor.getNetworkType());
			
			// They must enable WiFi
	        if (canPrint)
	        {
		        titleView.setVisibility(View.GONE);
		        statusView.setVisibility(View.VISIBLE);
		        getListView().setVisibility(View.VISIBLE);
	    		setEmptyText(statusView);

	        }
	        else
	        {
	            titleView.setVisibility(View.VISIBLE);
		        statusView.setVisibility(View.GONE);
		        getListView().setVisibility(View.GONE);
		        presenter.clearAdapter();
	        }
		}			
	}

	private final void setEmptyText(TextView tv)
    {
    	// States 0 to 2 show the searching text; 3 (finished) and 4 (timed out) show the no-hosts
    	// message.
    	switch (presenter.getState())
    	{
    	case 0:
    	case 1:
    	case 2:
    		tv.setText(R.string.searching_ellipsis);
    		break;
    	case 3:
    	case 4:
    		tv.setText(emptyMessageId);
    		break;
    	default:
    		break;
    	}
    }

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id)
	{
		ServerInfo oo = (ServerInfo) presenter.adapter.getItem(position);
		if (oo != null)
		{
			Bundle extras = this.getActivity().getIntent().getExtras();
			
			// Copies the activity's intent extras so the settings arguments carry them without
			// changing the intent's bundle.
			Bundle args = extras != null ? new Bundle(extras) : new Bundle();
			
			// Servers whose check did not succeed are ignored on click.
			if (oo.isSucceeded())
			{
				CacheEntry cse = presenter.getCredentials(oo.toString());
				// Cached credentials for the server's string key are passed on only when
				// storeCredentials accepts them.
				if (oo.storeCredentials(cse))
					args.putSerializable("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS", PrinterListFragment4.toSerializable(cse));
				
				args.putSerializable("com.syveza.printApp.PrintByProxyServer", new ObjectHolder(oo));
				
				args.putInt("com.syveza.title_id", R.string.title_printer_settings);
				args.putInt("com.syveza.parent_title_id", R.string.title_search_results);
				
				PrinterSettingsFragment settings = new PrinterSettingsFragment();
				settings.setArguments(args);
				
				// Request code 21317 routes the settings fragment's results back to
				// processActivityResult here.
				settings.setTargetFragment(this, 21317);
				
				//Tell the parent to replace our fragment
				PrinterSettingsActivityBase.showFragment(this, settings);
			}
		}
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
	}

}
