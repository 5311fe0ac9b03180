/*
 * Drives the credentials step of a printer list screen for one proxy server. It reads the proxy
 * server, raw domain and server names and any earlier credentials from the fragment's arguments,
 * keeps credentials in a shared cache keyed by name, and opens a credentials dialog when printers
 * are found. createMessage picks the empty-list text and, for type 3, either falls back to guest
 * credentials and starts a search or sends a follow-up message. setup and releaseResources
 * register and unregister it as a handler on the printer context, and setCredentials passes each
 * new credential to the proxy server.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;
import java.util.TreeSet;

public final class CredentialsListPresenter extends PrinterListFragment4.PrinterListState implements TimeoutTask.TimeoutListener
{
	protected CacheEntry credentials;
	
	private ServerInfo proxyServer;
	
	protected NbName domainName;
	protected final NbName serverName;
	protected final AuxCache cache;
	
	/**
	 * Fallback used when no credentials exist; onPrintersFound compares against it by hash code so
	 * the guest entry is not offered as domain credentials.
	 */
	private static final CacheEntry guestCredentials = new CachedBlob("guest");
	
	// Selects the header text shown in the credentials dialog
	protected int searchState = 0;
	/**
	 * Set by PrinterSettingsFragment after the credentials dialog returns OK.
	 */
	protected boolean credentialsSubmitted;

	protected CredentialsListPresenter(PrinterListFragment4 fragment)
	{
		// Printers are kept sorted by NAME_COMPARATOR, and the TreeSet drops any entry the
		// comparator treats as equal to one already present.
		super(fragment, new TreeSet<>(NAME_COMPARATOR), true);
		
		this.cache = printerContext.getCacheLoader();
		
		Bundle b = fragment.getArguments();
		
		byte[] byteName = b.getByteArray("com.syveza.printApp.WINDOWS_PRINTER_SEARCH_DOMAIN_NAME");
		if (byteName != null)
			this.domainName = new NbName(byteName);
		
		// serverName is final, so each branch must assign it; it stays null when the argument is
		// absent.
		byteName = b.getByteArray("com.syveza.printApp.WINDOWS_PRINTER_SEARCH_SERVER_NAME");
		if (byteName != null)
			this.serverName = new NbName(byteName);
		else this.serverName = null;
		
		readArguments(b);
	}

	@Override
	protected final Transaction createDiscoverer()
	{
		Transaction result = null; 
		// Returns null, meaning no discoverer, when there is no proxy server or the network type
		// lacks link flags.
		if (proxyServer != null && hasPrinters())
			result = new ProxyPrinterResolver(this, proxyServer);
		
		return result;
	}

	@Override
	public final void timedOut()
	{
		// The size is checked under the printers lock; with zero printers the timeout is ignored.
		synchronized (printers)
		{
			if (printers.size() > 0)
				sendMessage(obtainMessage(5461057, 5, 0));
		}
	}

	@Override
	protected final EmptyListDescriptor createMessage(int type)
	{
		EmptyListDescriptor result = null;
		switch (type)
		{
		// Type 0 also stores the current credentials under both the domain and server names before
		// flushing the cache.
		case 0:
			result = new EmptyListDescriptor(R.string.credentials_not_accepted);
			{
				if (this.domainName != null)
					cache.put(this.domainName.getName(), credentials);
				if (this.serverName != null)
					cache.put(this.serverName.getName(), credentials);
				cache.flush();
			}
			break;
		// Type 3 first drops the cached entries for both names. Without credentials it switches to
		// the guest entry, starts a search and saves the guest entry under the proxy's key;
		// otherwise it titles the list with the server name and sends a follow-up message.
		case 3:
			{
				clearCachedNames();
				
				if (credentials == null)
				{
					
					result = new EmptyListDescriptor(R.string.searching_ellipsis);
					this.setCredentials(guestCredentials);
					startSearch();
					saveCredentials();
					break;
				}
				else
				{
					if (this.serverName != null && this.serverName.getName() != null)
						result = new EmptyListDescriptor(this.serverName.toString());
					else result = new EmptyListDescriptor();
					
					sendMessage(obtainMessage(5461057, 1, 0, 0));
				}
			}
			break;
		default:
			result = new EmptyListDescriptor(R.string.searching_for_printers);
			break;
		}
		
		return result;
	}

	@Override
	public final void invalidCredentials(String serverName)
	{
		stopSearch();
		
		if (LogFacade.isWarnEnabled())
			LogFacade.warn(String.format("Invalid credentials for %s", serverName));
	}

	public final void saveCredentials()
	{
		String n = getDomainName();
		// Does nothing without a proxy server, because getDomainName then returns null.
		if (cache != null && credentials != null && n != null)
		{
			cache.put(n, credentials);
			cache.flush();
		}
	}
	
	private void clearCachedNames()
	{
		if (cache != null)
		{
			if (domainName != null)
				cache.remove(domainName.getName());
			if (serverName != null)
				cache.remove(serverName.getName());
			
			cache.flush();
		}
	}

	public final void setCredentials(CacheEntry credentials)
	{
		this.credentials = credentials;
		if (proxyServer != null)
			proxyServer.storeCredentials(this.credentials);
	}

	public final void markSearching()
	{
		this.searchState = 2;
	}

	@Override
	protected final boolean shouldTestPrinter()
	{
		return true;
	}

	@Override
	protected final void onPrintersFound()
	{
		// Builds the extras for CredentialsDialog. PrinterSettingsFragment.processActivityResult reads
		// a ResultHandler back from the OBJECT_NEEDING_CREDENTIALS key.
		FragmentActivity fa = fragment.getActivity();
		
		Bundle extras = new Bundle();
		
		extras.putString("com.syveza.printApp.TileString", getTileString(fa));
		// A fresh empty CachedBlob is wrapped in the ResultHandler that the dialog fills and
		// returns under the same key.
		extras.putSerializable("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS", new ResultHandler(new CachedBlob()));
		
		String n = getDomainName();
		if (n != null)
			extras.putString("com.syveza.printApp.DEFAULT_DOMAIN", n);
		n = getServerName();
		if (n != null)
			extras.putString("com.syveza.printApp.ServerString", n);
		// Only real credentials prefill the dialog: null or guest-hashed entries are left out.
		if (credentials != null && credentials.hashCode() != guestCredentials.hashCode())
			extras.putSerializable("com.syveza.printApp.DOMAIN_CREDENTAILS", new SerializableSettings(credentials));
		
		extras.putString("com.syveza.printApp.HeaderString", getHeaderString(fa));
		
		//Create the dialog and give it a target fragment
		CredentialsDialog.showDialog(fragment, extras);

		//Tell the underlying fragment we did handle the back press
		backHandled = true;
	}
	
	private String getDomainName()
	{
		// The proxy server's toString is the cache key and the dialog's default domain.
		return proxyServer != null ? proxyServer.toString() : null;
	}

	@Override
	protected final boolean hasPrinters()
	{
		return BitFlags.hasLinkFlags(this.printerContext.getNetworkType());
	}

	@Override
	protected final boolean shouldSetup()
	{
		return true;
	}

	@Override
	protected final void setup()
	{		
		printerContext.addHandler(this);
	}

	@Override
	protected final void releaseResources()
	{
		printerContext.removeHandler(this);
	}
	
	private void readArguments(Bundle args)
	{
		//Get the values from our creator
		ObjectHolder oo = (ObjectHolder)args.getSerializable("com.syveza.printApp.PrintByProxyServer");
		if (oo != null)
			proxyServer = (ServerInfo) oo.get();
		
		Serializable s = args.getSerializable("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS");
		// An entry with a secondary string becomes the credentials, one without it clears them,
		// and a null entry leaves them as they were.
		if (s != null && s instanceof ResultHandler)
		{
			CacheEntry cse = ((ResultHandler)s).getSettings();
			if (cse != null)
			{
				if (cse.getSecondaryString() != null)
					this.credentials = cse;
				else this.credentials = null;
			}
		}
	}
	
	private static String getTileString(Context ctx)
	{
		return ctx.getString(R.string.credentials_tile, ctx.getString(R.string.credentials_tile_name));
	}
	
	private String getHeaderString(Context ctx)
	{
		int resId;
		// searchState 1 and 2 pick the none and searching headers; 0 or any other value picks the
		// default header.
		switch (this.searchState)
		{
		case 1:
			resId = R.string.credentials_header_none;
			break;
		case 2:
			resId = R.string.credentials_header_searching;
			break;
		default:
			resId = R.string.credentials_header;
			break;
		}
		
		// Falls back to a generic server label when there is no proxy server or it has no name.
		String serverTag =
			this.proxyServer != null && this.proxyServer.getServerName() != null
				?
				this.proxyServer.getServerName() : ctx.getString(R.string.server);
		
		return ctx.getString(resId, serverTag);
	}
	
	private String getServerName()
	{
		return proxyServer != null ? proxyServer.getServerName() : null;
	}
}
