/*
 * Runs and tracks a background server search for SearchResultsFragment and feeds found servers
 * into its list adapter. startSearch moves state from 0 to 1 and, on a new thread, to 2 once
 * ServerFinder starts, arming a 30-second TimeoutTask; a null result in onServersFound marks the
 * search finished (3), and timedOut stops it and sets 4. Most state changes lock on the presenter
 * itself, while UI work is posted to the activity's UI thread or through postRefresh. It registers
 * as a handler on PrintAppActivity in the constructor and unregisters in destroy.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;

public final class SearchPresenter extends PausableHandler implements ServerFinder.ServerListener, TimeoutTask.TimeoutListener
{
	private ServerFinder searchTask;
	private TimeoutTask responseTimer;
	
	public ListAdapter adapter;
	
	protected SearchResultsFragment fragment;
	
	private final long timeoutMillis;
	
	// 0 stopped, 1 starting, 2 searching, 3 finished, 4 timed out
	private int state = 0;
	
	/**
	 * Set while a restart is in progress so repeated restartSearch calls are ignored until the
	 * restart thread clears it.
	 */
	private boolean restarting;
	
	/**
	 * Lets SearchResultsFragment run its network check only on the first resume.
	 */
	public boolean resumePending = true;
	
	public final PrintAppActivity accessor;
	
	protected boolean backPressed;

	public AuxCache cache;
	
	protected SearchPresenter(SearchResultsFragment fragment)
	{
		this.fragment = fragment;
		
		// The timer is armed when the search reaches state 2, so the 30000 ms count from then.
		this.timeoutMillis = 30000L;
		
		accessor = PrintAppActivity.getInstance(fragment.getActivity());
		
		accessor.addHandler(this);
		
		cache = accessor.getCacheLoader();
	}
	
	private final void updateAdapter(final ServerInfo[] results)
	{
		SearchResultsFragment frag = this.fragment;
		if (frag != null)
		{
			// Created lazily on the first update and attached to the list; clearAdapter nulls it
			// so the next update builds a fresh one.
			if (adapter == null)
			{
				adapter = new SearchResultAdapter(frag.getActivity());
				frag.setListAdapter(adapter);
			}
			
			// A null result, sent when the search finishes, only refreshes the view without
			// touching the entries.
			if (results != null)
				((SearchResultAdapter)adapter).setResults(results);
			
			frag.postRefresh();
		}
	}

	@Override
	public final boolean shouldQueue(Message newMsg)
	{
		return true;
	}

	@Override
	public final void process(Message msg)
	{
		switch (msg.what)
		{
		// Deferred activity result
		case 4281426:
			// Results that arrive while the view is gone are dropped, not retried.
			if (fragment.viewReady)
			{
				ActivityResult ar = (ActivityResult)msg.obj;
				
				if (ar != null)
					fragment.processActivityResult(ar.requestCode, ar.resultCode, ar.data);
			}
			break;
		case 5133121:
			if (msg.arg1 == 1)
			{
				Object obj = msg.obj;
			}
			break;
		case 5133124:
			switch (msg.arg1)
			{
			// Network availability changed
			case 1:
				SearchResultsFragment f = fragment;
				if (f != null)
				{
					// With link flags the search restarts; without them it stops and returns to
					// state 0.
					if (BitFlags.hasLinkFlags(this.accessor.getNetworkType()))
						this.restartSearch();
					else stopSearch();
					
					f.postRefresh();
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	private final void postResults(final ServerInfo[] result)
	{
		final SearchResultsFragment f = fragment;
		if (f != null)
		{
			synchronized(f)
			{
				f.getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public final void run()
					{
						updateAdapter(result);
					}
				});
			}
		}
	}

	@Override
	public final void onServersFound(ServerInfo[] result)
	{
		if (result == null)
			markFinished();

		postResults(result);
	}
	
	private synchronized boolean isSearchRunning()
	{
		return getState() == 1 || getState() == 2;
	}
	
	private synchronized void markFinished()
	{
		cancelTimer();
		
		state = 3;
	}

	public final synchronized void startSearch()
	{
		// Starts only from states 0, 3 or 4; state becomes 1 at once so a second call before the
		// thread runs does nothing.
		if (!isSearchRunning())
		{
			this.state = 1;
			
			new Thread(new Runnable()
			{
				@Override
				public final void run()
				{
					synchronized (SearchPresenter.this)
					{
						// Rechecked under the lock because stopSearch may have reset the state
						// before the thread ran; when beginSearch returns false the state stays 1.
						if (getState() == 1)
						{
							if (beginSearch())
							{
								state = 2;
								
								makeNewResponseTimer();
								
								SearchResultsFragment f = fragment;
								if (f != null)
									f.postRefresh();
							}
						}
					}
				}
			}).start();
		}
	}

	protected final void restartSearch()
	{
		// Refreshes the view at once, then clears the list and restarts the search on a daemon
		// thread.
		if (!restarting)
		{
			synchronized(this)
			{
				restarting = true;
				
				SearchResultsFragment f = fragment;
				if (f != null)
					f.postRefresh();
				
				new RestartSearchThread().start();
			}
		}
	}
	
	private synchronized void stopSearch()
	{
		cancelTimer();
		
		stopTask();

		state = 0;
	}

	protected final void makeNewResponseTimer()
	{
		cancelTimer();
		
		responseTimer = new TimeoutTask(this, timeoutMillis);
	}
	
	private void cancelTimer()
	{
		if (responseTimer != null)
		{
			responseTimer.cancel();
			responseTimer = null;
		}
	}

	protected final void destroy()
	{
		stopSearch();
		
		accessor.removeHandler(this);
		
		fragment = null;
	}
	
	@Override
	public final synchronized void timedOut()
	{
		SearchResultsFragment frag = fragment; 
		if (frag != null)
		{
			// stopSearch sets state 0, so the timed-out state 4 must be assigned after it.
			stopSearch();
			
			state = 4;
			frag.postRefresh();
		}
	}


	/**
	 * Returns null for a null domain or a missing cache, otherwise whatever the cache holds for
	 * that key.
	 */
	public final CacheEntry getCredentials(String domain)
	{
		return cache != null && domain != null ? cache.get(domain) : null;
	}

	static final class SearchResultAdapter extends FilterableArrayAdapter<ServerInfo>
	{
		private SearchResultAdapter(Context context)
		{
			super(context);
		}
	
		public final void setResults(ServerInfo[] results)
		{
			this.addAll(results);
		}
	}
	
	final class RestartSearchThread extends Thread
	{
		RestartSearchThread()
		{
			super("RestartSearch");
			super.setDaemon(true);
		}
		
		@Override
		public final void run()
		{
			// Holds the presenter lock through the restart, so the worker thread started by
			// startSearch waits until it ends.
			synchronized (SearchPresenter.this)
			{
				final SearchResultsFragment f = fragment;
				if (f != null)
				{
					final FragmentActivity act = f.getActivity();
					if (act != null)
					{
						act.runOnUiThread(new Runnable()
							{
								@Override
								public final void run()
								{
									clearAdapter();
								}
							});
						
						restartTaskAndSearch();
					}
				}
			}
			
			// Cleared outside the lock, including when no fragment or activity exists, so later
			// restarts are not blocked.
			restarting = false;
		}
		
	}

	protected final void clearAdapter()
	{
		if (adapter != null)
		{
			((SearchResultAdapter)adapter).clear();
			adapter = null;
		}
	}

	protected final boolean beginSearch()
	{
		boolean result = false; 
		
		if (BitFlags.hasLinkFlags(this.accessor.getNetworkType()))
		{
			// One multicast lock is taken per started finder and released in stopTask when that
			// finder is stopped.
			WifiService.acquireMulticastLock();
			searchTask = ServerFinder.startFinder(this);
			
			result = true;
		}
		
		return result;
	}

	protected final void restartTaskAndSearch()
	{
		// Keeps the old finder before stopSearch nulls it, then joins it so the new search starts
		// only after the old one has ended.
		ServerFinder task = searchTask;
		
		stopSearch();
		
		waitForTask(task);
		
		startSearch();
	}
	
	private static void waitForTask(ServerFinder task)
	{
		if (task != null)
		{
			try
			{
				task.join();
			}
			catch (InterruptedException e)
			{
				// An interrupted wait is logged and the restart goes ahead anyway.
				LogFacade.logException(e);
			}
		}
	}

	private void stopTask()
	{
		if (searchTask != null)
		{
			searchTask.stopSearch();
			searchTask = null;
			
			WifiService.releaseMulticastLock();
		}
	}

	public final int getState()
	{
		return state;
	}
}
