/*
 * Runs the print system's printer discovery session for SIPrintService. When discovery starts, it
 * removes listed printers that PrinterCache no longer knows, adds the favourites and binds a
 * remote IPrinterDiscovery service. That service's listener sends located online printers back
 * through the session's handler. Validation and state tracking run on background tasks. A static
 * capabilityCache, shared by all sessions, records for each printer when it was last found
 * reachable and its fetched capabilities. isReachable and getCachedInfo maintain it, and
 * updatePrinterInfo reads it to build color modes, media sizes, margins and duplex modes;
 * PrintJobTask also calls createPrinterInfo after finding a printer in the service list.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrinterDiscoverySession;
import android.util.Pair;

import com.syveza.android.printservice.SIPrintService;
import com.syveza.print.discovery.IPrinterDiscovery;
import com.syveza.print.discovery.IPrinterDiscoveryListener;
import com.syveza.print.discovery.Printer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(19)
public final class PrinterDiscoveryService
	extends PrinterDiscoverySession
	implements ServiceConnection 
{

	/**
	 * Milliseconds of SystemClock.elapsedRealtime during which a positive reachability result is
	 * reused before the printer is probed again.
	 */
	private static long cacheTimeout = 30000;
	/**
	 * Each value pairs the printer's capabilities, which are null until getCachedInfo fetches
	 * them, with the elapsedRealtime of the last successful reachability probe. Every access
	 * synchronizes on the map itself because validation tasks, print job tasks and the session
	 * thread all touch it.
	 */
	private static final HashMap<Printer2, Pair<DeviceCapabilities, Long>>
		capabilityCache = new HashMap<Printer2, Pair<DeviceCapabilities, Long>>();

	private final SIPrintService service;
	/**
	 * The Handler binds to the looper of the thread that constructs the session, so posted work
	 * runs there and not on the binder thread.
	 */
	private final Handler handler = new Handler();
	private final IPrinterDiscoveryListener.Stub discoveryListener = 
		new IPrinterDiscoveryListener.Stub()
	{

		// Runs on a binder thread. It keeps only printers whose info is an AbstractPrinter and
		// whose Printer2 reports online, then posts them so that addPrinters is called on the
		// session's thread.
		@Override
		public final void printersLocated(final List<com.syveza.print.discovery.Printer> printerList)
			throws RemoteException 
		{
			// Callbacks arriving after disconnectService has cleared printerDiscovery are ignored,
			// as are null or empty lists.
			if(printerDiscovery != null && printerList != null && printerList.size() > 0)
			{
				final List<Printer2> connectionList = new ArrayList<Printer2>();
				for(Printer printer : printerList)
				{
					PrinterInfo3 jp3Printer = printer.getPrinterInfo();
					if(jp3Printer instanceof AbstractPrinter)
					{
						Printer2 printer2 = PrintApplication.getPrinterFor(jp3Printer);
						if(printer2.isOnline())
						{
							connectionList.add(printer2);
						}
					}
				}
				handler.post(
					new Runnable()
					{
						@Override
						public final void run()
						{
							addPrinterConnections(connectionList, service, PrinterDiscoveryService.this, false);
						}
					});
			}
		}
	};
	private IPrinterDiscovery printerDiscovery;
	private boolean serviceBound;
	private final String bindAction;
	private PrinterStateTracker stateTracker;

	public PrinterDiscoveryService(SIPrintService service, String bindAction)
	{
		this.service = service;
		this.bindAction = bindAction;
		PrinterCache.initialize(this.service);
	}

	/**
	 * viaOnChanged is true when the connections are the favourites themselves; no favourites are
	 * loaded then, so none are filtered out. Listener results pass false, so printers matching a
	 * favourite by isSamePrinter are skipped because onStartPrinterDiscovery already added them.
	 * Every PrinterInfo is built with quick=true, so no device is probed and each gets
	 * STATUS_IDLE.
	 */
	private static void addPrinterConnections
		(List<Printer2> connections, SIPrintService service, PrinterDiscoverySession session, boolean viaOnChanged) 
	{

		LogFacade.warn("SIPrinterDiscoveryService.addPrinterConnections()");
		List<PrinterInfo> list = new ArrayList<PrinterInfo>();

		List<Printer2> favoritePrinters = null;
		if(!viaOnChanged)
		{
			favoritePrinters = PrintApplication.getInstance(service).getFavourites().getPrinters();
		}

		for(Printer2 printer : connections)
		{
			boolean itemAdded = false;
			if(favoritePrinters != null)
			{
				for(Printer2 favorite : favoritePrinters)
				{
					if(favorite.isSamePrinter(printer))
					{
						itemAdded = true;
						break;
					}
				}
			}
			if(!itemAdded)
			{
				list.add(createPrinterInfo(service, printer, true));
			}
		}
		session.addPrinters(list);
	}

	@Override
	public final void onDestroy() 
	{
		// The cache is static, so destroying one session clears reachability and capabilities for
		// all sessions.
		synchronized(capabilityCache) {
			capabilityCache.clear();
		}

		if(stateTracker != null)
		{
			stateTracker.onDestroy();
		}

		disconnectService();
	}

	@Override
	public final void onStartPrinterDiscovery(List<PrinterId> priorityList)
	{
		// Stale entries are removed before the favourites are re-added, so printers that
		// PrinterCache no longer resolves are not left in the list.
		removeStalePrinters();
		addPrinterConnections
			(PrintApplication.getInstance(service).getFavourites().getPrinters(), service, this, true);

		Intent i = new Intent(bindAction);
		// Restricting the intent to this app's own package makes the bind resolve only against a
		// service in the same package.
		i.setPackage(service.getPackageName());

		// serviceBound records whether binding succeeded, so disconnectService calls unbindService
		// only when a bind is active.
		serviceBound = service.bindService(i, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStartPrinterStateTracking(PrinterId printerId)
	{
		LogFacade.warn("SIPrinterDiscoveryService.onStartPrinterStateTracking("+printerId+")");

		// The tracker is created and executed once and then reused for every tracked printer;
		// onStopPrinterStateTracking drops it when its last printer is removed, so the next call
		// here creates a fresh one.
		if(stateTracker == null)
		{
			stateTracker = new PrinterStateTracker(this);
			stateTracker.execute();
		}
		stateTracker.addPrinter(printerId);
	}

	/**
	 * Reads the sides setting from the connection's options through Duplex2.lastSides, passing
	 * defaultOption for it to use.
	 */
	private static int getOptionValue(ConnectionHandle connection, int defaultOption) 
	{
		return Duplex2.lastSides(connection.getOptions(), defaultOption);
	}

	/**
	 * Returns null when the printer is unknown, unreachable, has no capabilities or cached
	 * capabilities, or lists no page formats. It returns a copy with STATUS_UNAVAILABLE when
	 * isDuplexDefault is false or no page format maps to a MediaSize. Otherwise it returns a copy
	 * carrying the built capabilities.
	 */
	protected static PrinterInfo updatePrinterInfo(PrinterInfo printer)
	{
		PrinterId printerId = printer.getId();
		LogFacade.warn("SIPrinterDiscoveryService.updatePrinterInfo("+printerId+")");
		PrinterCapabilitiesInfo.Builder capabilities = new PrinterCapabilitiesInfo.Builder(printerId);
		Printer2 foundPrinter = PrinterCache.findDeviceById(printerId);
		// isReachable may block for a network probe, so this method is meant for background
		// threads.
		if(foundPrinter != null && isReachable(foundPrinter))
		{
			DeviceCapabilities printerCaps = foundPrinter.getCapabilities();
			if(printerCaps == null)
			{
				return null;
			}
			if(!printerCaps.isDuplexDefault())
			{
				return new PrinterInfo.Builder(printer).setStatus(PrinterInfo.STATUS_UNAVAILABLE).build();
			}
			// The capabilities are fetched again through the cache, which reuses them while the
			// entry exists and fills in the entry isReachable left with null capabilities.
			DeviceCapabilities deviceCaps = getCachedInfo(foundPrinter);
			if(deviceCaps != null)
			{
				boolean supportsColor = false;
				// Color is offered, and made the default, if at least one color mode entry has its
				// flag set; otherwise only monochrome is offered.
				for(BoolBox b : deviceCaps.getColorModes())
				{
					if(b.flag)
					{
						supportsColor = true;
						break;
					}
				}
				if(supportsColor)
				{
					capabilities.setColorModes(
							PrintAttributes.COLOR_MODE_COLOR | PrintAttributes.COLOR_MODE_MONOCHROME,
							PrintAttributes.COLOR_MODE_COLOR);
				}
				else
				{
					capabilities.setColorModes(
							PrintAttributes.COLOR_MODE_MONOCHROME, PrintAttributes.COLOR_MODE_MONOCHROME);
				}
				short supported[] = deviceCaps.getPageFormats();
				if(supported != null && supported.length > 0)
				{
					// When the default paper ID is absent from the supported list,
					// foundDefaultPaper stays false, which makes the first resolved size the
					// default.
					short default_paper = Paper.getDefaultPaperId();
					boolean foundDefaultPaper = false;
					for(int i = 0; i < supported.length; i++)
					{
						if(supported[i] == default_paper)
						{
							foundDefaultPaper = true;
							break;
						}
					}
					boolean mediaSizeAdded = false;
					for(int i = 0; i < supported.length; i++)
					{
						// Example: with formats {A, B, C} and default B, only B is the default.
						// When the default is absent, only the first size that resolves is the
						// default.
						boolean isDefault = (!foundDefaultPaper || (supported[i] == default_paper));
						PrintAttributes.MediaSize resolved = MediaSizeMapper.findMediaSize(supported[i]);
						if(resolved != null)
						{
							capabilities.addMediaSize(resolved, isDefault);
							mediaSizeAdded = true;
							// only the first resolved size can be the default when the default paper is missing
							foundDefaultPaper = true;
						}
						else
						{
							LogFacade.warn("Failed to support paperID: "+supported[i]);
						}
					}

					if(!mediaSizeAdded) 
					{
						// capabilities without any media size can't be built
						return new PrinterInfo.Builder(printer).setStatus(PrinterInfo.STATUS_UNAVAILABLE).build();
					}
					else
					{
						// pdl stays null when the connection has no reachable config or opening it
						// throws, and in either case the fixed fallback margins below are used.
						PrintDriver pdl = null;
						ConnectionHandle connection = (ConnectionHandle)foundPrinter;
						FontOpener fontOpener = connection.findReachableConfig();
						if(fontOpener != null)
						{
							try
							{
								pdl = fontOpener.openFont(((ConnectionHandle)foundPrinter).getHostName(), false);
							}
							catch(IOException e)
							{
								LogFacade.logException(e);
							}
						}
						PrintAttributes.Margins margins;
						if(pdl != null)
						{
							// The sides value defaults to TWO_SIDED when the options give none,
							// and it is written to the driver before its paper settings are read.
							if(pdl instanceof Writable)
							{
								int optionValue = getOptionValue(connection, Duplex2.Sides.TWO_SIDED);
								((Writable)pdl).setOutputMode(optionValue);
							}
							PaperSizeRegistry pdlSettings = pdl.getPaperSizes();
							// Falls back to the first registered setting when the default paper
							// has none, so settings must hold at least one entry.
							PaperSetting setting = pdlSettings.createSetting(Paper.getDefaultPaperId());
							if(setting == null)
							{
								setting = pdlSettings.settings[0];
							}
							// Margins are in thousandths of an inch, so des converts device units
							// assuming scale is units per inch. Example: scale 600 and margin 60
							// give a left margin of 100. Bounds 5100, print area 4920 and margin 60
							// give 120 units, so a right margin of 200.
							double des = 1000.0 / setting.scale;
							int left = (int)Math.floor(setting.portraitLayout.margin.width * des);
							int top = (int)Math.floor(setting.portraitLayout.margin.height * des);
							int right = (int)Math.ceil((setting.portraitLayout.bounds.width - 
								(setting.portraitLayout.printArea.width + setting.portraitLayout.margin.width)) * des);
							int bottom = (int)Math.ceil((setting.portraitLayout.bounds.height - 
								(setting.portraitLayout.printArea.height + setting.portraitLayout.margin.height)) * des);
							margins = new PrintAttributes.Margins(left, top, right, bottom);
						}
						else
						{
							// 1000 * 11 / 60 is 183.33, so the floor gives 183 for left and top
							// and the ceiling gives 184 for right and bottom.
							int left = (int)Math.floor(1000.0 * 11 / 60);
							int top = (int)Math.ceil(1000.0 * 11 / 60);
							margins = new PrintAttributes.Margins(left, left, top, top);
						}
						capabilities.setMinMargins(margins);

						// Duplex modes exist in PrintAttributes only from API 23. Sources of type
						// 1 add long edge and type 2 adds short edge, while NONE stays both
						// allowed and the default.
						if(Build.VERSION.SDK_INT >= 23)
						{
							int duplexBits = PrintAttributes.DUPLEX_MODE_NONE;
							for(TypeValue source : deviceCaps.getSources())
							{
								switch(source.type)
								{
									case 1 :
										duplexBits |= PrintAttributes.DUPLEX_MODE_LONG_EDGE;
										break;
									case 2 :
										duplexBits |= PrintAttributes.DUPLEX_MODE_SHORT_EDGE;
										break;
									default :
										// no op
								}
							}
							capabilities.setDuplexModes(duplexBits, PrintAttributes.DUPLEX_MODE_NONE);
						}
					}
					deviceCaps.getTrays();
					deviceCaps.getSources();
					deviceCaps.getQualities();
					// One fixed 300 by 300 resolution is always added as the default, because the
					// builder needs at least one resolution.
					capabilities.addResolution(
						new PrintAttributes.Resolution("300", "300", 300, 300), true);
					return new PrinterInfo.Builder(printer).setCapabilities(capabilities.build()).build();
				}
			}
		}
		return null;
	}

	@Override
	public final void onStopPrinterDiscovery()
	{
		disconnectService();
	}

	@Override
	public final void onStopPrinterStateTracking(PrinterId printerId)
	{
		LogFacade.warn("SIPrinterDiscoveryService.onStopPrinterStateTracking("+printerId+")");
		if(stateTracker != null)
		{
			stateTracker.removePrinter(printerId);
			// Removing the last tracked printer drops the tracker reference, so a later
			// onStartPrinterStateTracking starts a new one.
			if(stateTracker.hasNoPrinters())
			{
				stateTracker = null;
			}
		}
	}

	@Override
	public final void onValidatePrinters(List<PrinterId> printerIds) 
	{
		LogFacade.warn("SIPrinterDiscoveryService.onValidatePrinters()");
		// A new task is started for each request, so several validations can run at the same time.
		PrinterValidationTask validationTask = new PrinterValidationTask(this);
		validationTask.execute(printerIds);
	}

	final static class PrinterValidationTask
		extends AsyncTask<List<PrinterId>, PrinterInfo, Void> 
	{

		PrinterDiscoveryService discoveryOwner;

		public PrinterValidationTask(PrinterDiscoveryService owner)
		{
			discoveryOwner = owner;
		}

		@Override
		protected final Void doInBackground(List<PrinterId>...arg0)
		{
			SIPrintService service = discoveryOwner.getService();
			// Only the first varargs list is processed. IDs that PrinterCache can't resolve are
			// skipped with no progress published.
			for(PrinterId id : arg0[0])
			{
				Printer2 foundDevice = PrinterCache.findDeviceById(id);
				if(foundDevice == null)
				{
					continue;
				}
				if(LogFacade.isErrorEnabled())
				{
					LogFacade.trace("Validating: "+foundDevice.toString());
				}
				// quick=false probes reachability here on the worker thread, so each info reports
				// idle or unavailable from a real check.
				PrinterInfo jpPrinter = createPrinterInfo(service, foundDevice, false);
				publishProgress(jpPrinter);
				// Cancellation is checked only after each printer, so an in-flight probe still
				// finishes and publishes.
				if(isCancelled())
				{
					break;
				}
			}
			return null;
		}

		@Override
		protected final void onProgressUpdate(PrinterInfo...infos)
		{
			// Runs on the main thread and adds one printer for each published update.
			List<PrinterInfo> list = new ArrayList<PrinterInfo>();
			list.add(infos[0]);
			discoveryOwner.addPrinters(list);
		}
	};


	@Override
	public final void onServiceConnected(ComponentName component, IBinder binder)
	{
		// A listener is registered only while no interface is held; onServiceDisconnected and
		// disconnectService clear it, so the next connection registers again.
		if(printerDiscovery == null)
		{
			printerDiscovery = IPrinterDiscovery.Stub.asInterface(binder);
			if(printerDiscovery != null)
			{
				final IPrinterDiscovery discovery = printerDiscovery;
				// addListener is a remote call, so it runs on a separate thread to keep the
				// connection callback from blocking.
				Thread thread = new Thread()
				{
					@Override
					public final void run()
					{
						try
						{
							discovery.addListener(discoveryListener);
						}
						catch(RemoteException e1)
						{
							LogFacade.logException(e1);
						}
					}
				};
				thread.start();
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component)
	{
		printerDiscovery = null;
	}

	/**
	 * With quick set, the printer is assumed reachable and no probe is made. PrinterCache supplies
	 * an existing or new PrinterInfo with STATUS_IDLE or STATUS_UNAVAILABLE.
	 */
	static PrinterInfo createPrinterInfo(SIPrintService service, Printer2 printer, boolean quick)
	{
		boolean reachable = (quick ? true : isReachable(printer));
		if(LogFacade.isErrorEnabled())
		{
			LogFacade.trace("SIPrinterDiscovery: createPrinterInfo for '" + printer.toString()+"' reachable: " + reachable);
		}
		return PrinterCache.getOrCreatePrinterInfo(
				service, printer, reachable ? PrinterInfo.STATUS_IDLE: PrinterInfo.STATUS_UNAVAILABLE);
	}

	/**
	 * Clearing printerDiscovery first makes later listener callbacks no-ops even before unbinding
	 * completes.
	 */
	private void disconnectService()
	{
		printerDiscovery = null;
		if(serviceBound)
		{
			service.unbindService(this);
			serviceBound = false;
		}
	}

	public final SIPrintService getService()
	{
		return service;
	}

	/**
	 * A printer with no cache entry uses lastChecked 0, and one with an entry younger than
	 * cacheTimeout returns true without a probe.
	 */
	private static boolean isReachable(Printer2 printer)
	{
		boolean reachable = true;
		boolean cached = false;
		long lastChecked = 0;
		synchronized(capabilityCache) {
			cached = capabilityCache.containsKey(printer);
			if(cached)
			{
				lastChecked = capabilityCache.get(printer).second;
			}
		}
		long now = SystemClock.elapsedRealtime();
		// the device is checked again only once the cache timeout has passed
		if(lastChecked <= (now - cacheTimeout))
		{
			// After probing with these arguments, reachability is read from the format's offline
			// state.
			printer.isInRange(3000, 3);
			if(!printer.getFormat().isOffline())
			{
				reachable = true;
			}
			else
			{
				reachable = false;
			}
			// A reachable result replaces the entry with fresh time and null capabilities, so
			// capabilities are fetched again afterwards. An unreachable printer loses its entry
			// and is probed on the next call.
			synchronized(capabilityCache) {
				if(reachable)
				{
					capabilityCache.put(printer, new Pair<DeviceCapabilities, Long>(null, now));
				}
				else
				{
					if(cached)
					{
						capabilityCache.remove(printer);
					}
				}
			}
		}
		return reachable;
	}

	/**
	 * Returns cached capabilities when present. Otherwise it asks the printer and caches the
	 * answer with the existing probe time, or the current time when there was no entry.
	 */
	private static DeviceCapabilities getCachedInfo(Printer2 printer)
	{
		DeviceCapabilities deviceCaps = null;

		long lastChecked = 0;
		synchronized(capabilityCache) {
			if(capabilityCache.containsKey(printer))
			{
				// The entry is removed and put back only if it holds capabilities; an entry with
				// null capabilities stays removed, and also stays removed if the fetch below
				// returns null.
				Pair<DeviceCapabilities, Long> cached = capabilityCache.remove(printer);
				deviceCaps = cached.first;
				lastChecked = cached.second;
				if(deviceCaps != null)
				{
					capabilityCache.put(printer, cached);
				}
			}
		}

		if(deviceCaps == null)
		{
			deviceCaps = printer.getCapabilities();
			if(deviceCaps != null)
			{
				if(lastChecked == 0)
				{
					lastChecked = SystemClock.elapsedRealtime();
				}
				synchronized(capabilityCache) {
					capabilityCache.put(printer, new Pair<DeviceCapabilities, Long>(deviceCaps, lastChecked));
				}
			}
		}

		return deviceCaps;
	}

	/**
	 * Removes every printer currently in the session whose ID PrinterCache no longer resolves to a
	 * device; an empty or null list does nothing.
	 */
	private void removeStalePrinters() {
		LogFacade.warn("SIPrinterDiscoveryService: Refreshing Printer List");
		List<PrinterInfo> favourites = getPrinters();
		if(favourites != null) {
			if(favourites.size() > 0)
			{
				List<PrinterId> staleList = new ArrayList<PrinterId>();
				for(PrinterInfo info : favourites)
				{
					PrinterId printerId = info.getId();

					Printer2 foundDevice = PrinterCache.findDeviceById(printerId);
					if(foundDevice == null)
					{
						staleList.add(printerId);
					}
				}
				if(staleList.size() > 0)
				{
					if(LogFacade.isWarnEnabled()) {
						LogFacade.warn
							(MessageFormat.format("SIPrinterDiscoveryService: Removing {0} old favourites", staleList.size()));
					}
					removePrinters(staleList);
				}
			}
		}
	}
}
