/*
 * Wraps one printer profile and the PageSink channel made from it, and caches the printer's
 * status, capability lists and driver-match results. Most operations first rebuild the channel
 * through protocolOf when it is null or aborted. Each capability getter fetches its list once,
 * records that in one slot of the fetched array, and skips fetching while the connection is
 * suspended. The shared status descriptor is written by the reachability checks, mostly while
 * holding its own monitor, and setSuspended swaps it for a placeholder and later restores it.
 * writeTo and readFrom persist everything in a tagged, versioned layout, and getAddressText and
 * isNamed move a smaller GZIP-compressed subset through an encoded string for QR codes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/*
 * Wrapper class that represents a single Printer Connection
 * Printer Connections are persisted so that they can be restored in a
 * subsequent session, and can be encoded as a compressed string for a QR code
 */

public final class ConnectionHandle implements Printer2, EventBus.Condition
    {
	/**
	 * Paper id used by getPortCodes as the single fallback entry when a WIN_RPC printer reports no
	 * papers.
	 */
	public static short rpcProgramId;
	/**
	 * Returned by isCollate and set by setEnabled; persisted, but forced to false when restored
	 * from a QR string.
	 */
	public boolean enabled;
	/**
	 * When non-zero, matchesCode ignores cachedResults and matches only the one code derived from
	 * this flag; set by selectPage and persisted from version 4 on.
	 */
	int protocolType;
	/**
	 * Set by needsFetch whenever a capability list still has to be fetched; isAbortedState reads
	 * it and clears it.
	 */
	private boolean fetchPending;
	/**
	 * Stays null until refreshCache accepts a non-empty result, and then refers to reachableCache
	 * itself. It can also be restored from persisted data.
	 */
	private VersionList cachedResults;
	/**
	 * Holds the real status while setSuspended has installed its placeholder.
	 */
	private CodeDescriptor savedStatus;
	/**
	 * Returned by getCopies and persisted; the QR format does not carry it.
	 */
	public int number;
	/**
	 * While true, the capability getters, isInRange, resetCounters and isDone leave the channel
	 * alone.
	 */
	private boolean suspended;
    /**
     * Refilled in place by refreshCache; once accepted, cachedResults points at this same list.
     */
    private final VersionList reachableCache = new VersionList();

	/**
	 * Last reachability status of the printer
	 * --- 1 : Not Ready ---
	 * --- 0 : Ready ---
	 */
	private int lastStatus = 	1;

	/*
	 * Cached status of this connection
	 */
	private CodeDescriptor status = new CodeDescriptor();

	/*
	 * Containers for the Printer Options
	 * They are not populated until they are explicitly requested through the corresponding getX methods
	 */
	private final List<TypeValue> optionList = new ArrayList<TypeValue>();
    /**
     * Each list is filled by one getter and flagged in fetched at a fixed index: flagList 0,
     * modeList 1, stepList 2, portList 3, optionList 4, sessionList 5, rpcIdList 6.
     */
    private final List<IntBoolPair> sessionList = new ArrayList<IntBoolPair>();
    private final List<BoolBox> modeList = new ArrayList<BoolBox>();
    private final List<Duplex2> stepList = new ArrayList<Duplex2>();
    private final List<PaperSelection> rpcIdList = new ArrayList<PaperSelection>();
    private final List<Copies> portList = new ArrayList<Copies>();
    private final List<ToggleValue> flagList = new ArrayList<ToggleValue>();
	/**
	 * Mask tested by isPageSelected: 6 has bits 2 and 4 set, so connection flags containing either
	 * bit count as having the device.
	 */
	private final int linkFlags = 6;

	/**
	 * Exposed through getLocation and written in every format, including the QR string.
	 */
	GeoPoint settings = new GeoPoint();

	public Date created = new Date();

	/**
	 * Status view bound to this connection
	 */
	private final DeviceCapabilities listener = new PrinterStatusView(this);

	/**
	 * Locale text of the matched driver entry, filled by getPcType, hasDescription or
	 * setPageFormat.
	 */
	private String statusText = "";
	/**
	 * Stays -1 until getPcType finds a matching driver entry; after that it is never queried
	 * again, and from version 7 on it is persisted.
	 */
	private int code = -1;
	/**
	 * Memo for hasDescription: 0 means not checked yet, 1 means no driver matched, 2 means one
	 * matched.
	 */
	private int checkState = 0;

	/*
	 * Booleans indicating printer capability options have been fetched
	 */
	private final boolean[] fetched = new boolean[7];

	/**
	 * Defaults to "New connection"; equals compares it when either profile is local.
	 */
	public String name;

	/**
	 * Remote Device description generically refer as Printer Profile
	 */
	private AbstractPrinter profile;

	/**
	 * Channel through which print data is sent to the remote printer
	 */
	private PageSink channel;

    /**
     * Leaves profile and channel null, so the instance must be filled by readFrom or isNamed
     * before most methods can be used.
     */
    public ConnectionHandle() {
    	this.clearProtocol();
    }

	/**
	 * The profile must be non-null, because its session is opened at once to become the channel.
	 */
	private ConnectionHandle(AbstractPrinter pi, String file)
	{
		this.clearProtocol();

		this.name = file;

		if (file == null) {
			this.name = "New connection";
		}

		this.profile = pi;
		this.channel = this.profile.createSession();
	}

    /**
     * Zero makes matchesCode use the cached capability results instead of a single selected flag.
     */
    private void clearProtocol() {
    	this.protocolType = 0;
	}

	/**
	 * Same as create(pi, null), which gives the default name.
	 */
	public static final ConnectionHandle create(AbstractPrinter pi)
	{
		return new ConnectionHandle(pi, null);
	}

	public static final ConnectionHandle create(AbstractPrinter pi, String file)
	{
		return new ConnectionHandle(pi, file);
	}

	/**
	 * Requires a profile; the printer name comes from the profile, not from the connection name.
	 */
	@Override
	public final String toString()
	{
			return this.profile.getPrinterName();
	}

	@Override
	public final int getCopies() {
		return this.number;
	}

	@Override
	public final Date getCreationDate() {
		return this.created;
	}

	/**
	 * Replaces a missing or aborted channel before wrapping it, so every writer gets a live
	 * channel.
	 */
	@Override
	public final PageWriter openStream(JobListener listener) throws IOException {
		if (this.channel == null || this.channel.isAborted()) {
			this.channel = protocolOf(this.profile);
		}
		return new PrintJobWriter(this, listener, this.channel);
	}

	/**
	 * Returns the live descriptor, which the status checks below keep changing.
	 */
	@Override
	public final Descriptor getFormat() {
		return this.status;
	}

	/**
	 * Checks whether the printer is reachable and updates the cached status accordingly
	 *
	 * @return true when the printer is reachable
	 */
	@Override
	public final synchronized boolean isInRange(int width, int imageSize) {
		int v;
		// A suspended connection reports ready without contacting the printer and leaves the
		// placeholder status from setSuspended as it is.
		if (this.suspended) {
			v = 0;
		} else {
			if (this.channel == null || this.channel.isAborted()) {
				this.channel = protocolOf(this.profile);
			}
			// The value 1 (not ready) stands when the channel is null or getPageStatus throws.
			v = 1;
			try {
				if (this.channel != null) {
					v = this.channel.getPageStatus(width, imageSize);
					// Only a status in group 4, the failure group set below, is replaced once the
					// printer answers 0. The reset comes first, so a null descriptor from
					// createSpoolFile still leaves a cleared status.
					if ((v == 0) && this.status.group == 4) {
						CodeDescriptor c = this.channel.createSpoolFile();
						this.status.reset();
						if (c != null) {
							this.status = c;
						}
					}
				}
			} catch (Exception e) {
				LogFacade.warn("Exception when checking Reachable");
				LogFacade.logException(e);
			}
			if (v != 0) {
				synchronized (this.status) {
					// Status 6 counts as finished: the profile settings are marked finished and
					// the code becomes -6 in group 2, the same result isDone produces.
					if (v == 6) {
						CacheEntry s = getInfo().getSettings();
						if (s != null) {
							s.markFinished();
						}
						this.status.code = -6;
						this.status.group = 2;
					} else {
						// For example v = 4 becomes code -5 in group 4.
						this.status.code = toStatusCode(v);
						this.status.group = 4;
					}
				}
			}
		}
		// setPageFormat and setSuspended read lastStatus right after this call.
		this.lastStatus = v;
		if (this.lastStatus == 0) {
			return true;
		} else {
			return false;
		}
	}

	final List<TypeValue> getCoreItems()
	{
		// Index 4 marks this list. If a driver matches and reports isEnabled false, a single
		// TypeValue(0) is added. Otherwise, whether a driver matched or not, the channel fills the
		// list.
		if (!this.suspended && needsFetch(4)) {
			FontOpener item = findReachableConfig();
			try {
				if ((item != null) && !item.openFont(getConnectionString(), this.isPortRequired()).isEnabled()) {
					this.optionList.add(new TypeValue(0));
				} else {
					this.channel.drawFonts(this.optionList);
				}
				// The flag is set only when no exception occurred, so a failed fetch is tried
				// again on the next call.
				this.fetched[4] = true;
			} catch (Exception e) {
				LogFacade.logException(e);
			}
		}
		return this.optionList;
	}

	final List<IntBoolPair> getQueueItems() {
		// Index 5. The channel is asked first, and only an empty answer falls back to the matched
		// driver's isReady check.
		if (!suspended && needsFetch(5)) {
			try {
				this.channel.drawTexts(this.sessionList);

				if (this.sessionList.isEmpty()) {
					FontOpener i = findReachableConfig();
					if (i != null
							&& i.openFont(this.getConnectionString(), this.isPortRequired()).isReady()) {
						this.sessionList.add(new IntBoolPair(1, true));

					}
				}
				this.fetched[5] = true;
			} catch (Exception e) {
				LogFacade.logException(e);
			}
		}
		return this.sessionList;
	}

	final List<ToggleValue> getPinItems() {
		// Index 0; the fallback uses the driver's hasGraphics check in the same way.
		if (!this.suspended && needsFetch(0)) {
			try {
				this.channel.drawImages(this.flagList);

				// if flagList is empty use renderer param to query
				if (this.flagList.isEmpty()) {
					FontOpener i = findReachableConfig();
					if (i != null
							&& i.openFont(this.getConnectionString(), this.isPortRequired()).hasGraphics()) {
						this.flagList.add(new ToggleValue(true));

					}
				}
				this.fetched[0] = true;
			} catch (Exception e) {
				LogFacade.logException(e);

			}
		}
		return this.flagList;
	}

	final List<BoolBox> getReportItems() {
		// Index 1; filled only from the channel, with no driver fallback.
		if (!this.suspended && needsFetch(1)) {
			try {
				this.channel.drawLines(this.modeList);
				this.fetched[1] = true;
			} catch (Exception e) {
				LogFacade.logException(e);
			}
		}
		return this.modeList;
	}

	@Override
	public final List<Duplex2> getOptions() {
		// Index 2. attachListener also clears and refills this list directly, without looking at
		// the flag.
		if (!this.suspended && needsFetch(2)) {
			try {
				this.channel.drawRects(this.stepList);
				this.fetched[2] = true;
			} catch (Exception e) {
				LogFacade.logException(e);
			}
		}
		return this.stepList;
	}

	final short[] getPortCodes() {
		short[] portInfo = null;

		// Index 6. The fetch runs once, but the conversion and filtering below run on every call.
		if (!this.suspended && needsFetch(6)) {

			try {
				this.channel.drawShapes(this.rpcIdList);
				this.fetched[6] = true;

				// An empty answer from a WIN_RPC printer is replaced by one entry built from
				// rpcProgramId.
				if (this.rpcIdList.isEmpty() && getInfo().getConnectionType() == PrinterInfo3.ConnectionType.WIN_RPC) {
					PaperSelection nameId = new PaperSelection(ConnectionHandle.rpcProgramId,
							Paper.findPaper(ConnectionHandle.rpcProgramId));
					this.rpcIdList.add(nameId);
				}
			} catch (Exception e) {
				LogFacade.logException(e);
			}

		}
		// The array keeps list order: papers with ids 3 and 7 give {3, 7} before the driver
		// filters it. An empty list, or an IOException from the driver, gives null.
		if (!this.rpcIdList.isEmpty()) {
			portInfo = new short[this.rpcIdList.size()];
			int a = 0;
			Iterator i = this.rpcIdList.iterator();
			while (i.hasNext()) {
				PaperSelection r = (PaperSelection) i.next();
				portInfo[a] = r.paperId;
				++a;
			}
			FontOpener item = findReachableConfig();
			if ((item != null)) {
				try {
					PrintDriver r = item.openFont(this.getConnectionString(), this.isPortRequired());

					// For Writable drivers the duplex list is fetched first, and the output mode
					// is set from it, with TWO_SIDED as the second argument, before the sizes are
					// filtered.
					if (r instanceof Writable) {

						// ensure that duplex is updated
						this.getOptions();

						((Writable) r).setOutputMode(Duplex2.lastSides(this.stepList,
								Duplex2.Sides.TWO_SIDED));
					}
					portInfo = r.getPaperSizes().filterSupported(portInfo);

				} catch (IOException e) {
					LogFacade.logException(e);
					portInfo = null;
				}
			}

		} else {
			portInfo = null;
		}
		return portInfo;
	}

	/**
	 * Empty until a matched driver entry supplies its locale text.
	 */
	final String getDescription() {
		return this.statusText;
	}

	private static int toInternalCode(final int cap) {
		final int v;
		// Maps each single-bit flag from 1 to 524288 onto an internal code, for example 512 gives
		// 42. Any other value, including combined bits such as 6, gives -1.
		switch (cap) {
		case 1:
			v = 18;
			break;
		case 2:
			v = 21;
			break;
		case 4:
			v = 24;
			break;
		case 8:
			v = 19;
			break;
		case 16:
			v = 35;
			break;
		case 32:
			v = 38;
			break;
		case 64:
			v = 39;
			break;
		case 128:
			v = 40;
			break;
		case 256:
			v = 41;
			break;
		case 512:
			v = 42;
			break;
		case 1024:
			v = 45;
			break;
		case 2048:
			v = 46;
			break;
		case 4096:
			v = 47;
			break;
		case 8192:
			v = 48;
			break;
		case 16384:
			v = 50;
			break;
		case 32768:
			v = 51;
			break;
		case 65536:
			v = 52;
			break;
		case 131072:
			v = 53;
			break;
		case 262144:
			v = 54;
			break;
		case 524288:
			v = 32;
			break;
		default:
			v = -1;
			break;
		}
		return v;
	}

	/**
	 * Maps an internal capability code back to its flag value; 0 when the code is unknown
	 */
	public static final int fromInternalCode(final int idCode) {
		final int v;
		// This is the inverse of toInternalCode, except that 20 also maps to 2, so
		// toInternalCode(fromInternalCode(20)) gives 21, not 20. Unknown codes give 0.
		switch (idCode) {
		case 18:
			v = 1;
			break;
		case 21:
			v = 2;
			break;
		case 24:
			v = 4;
			break;
		case 19:
			v = 8;
			break;
		case 20:
			v = 2;
			break;
		case 35:
			v = 16;
			break;
		case 32:
			v = 524288;
			break;
		case 38:
			v = 32;
			break;
		case 39:
			v = 64;
			break;
		case 40:
			v = 128;
			break;
		case 41:
			v = 256;
			break;
		case 42:
			v = 512;
			break;
		case 45:
			v = 1024;
			break;
		case 46:
			v = 2048;
			break;
		case 47:
			v = 4096;
			break;
		case 48:
			v = 8192;
			break;
		case 50:
			v = 16384;
			break;
		case 51:
			v = 32768;
			break;
		case 52:
			v = 65536;
			break;
		case 53:
			v = 131072;
			break;
		case 54:
			v = 262144;
			break;
		default:
			v = 0;
			break;
		}
		return v;
	}

	public final int getPcType() {
		// check status
		if (!this.profile.isAvailable() && this.code == -1) {
			refreshCache(false);

			// obtain capability
			if (this.cachedResults != null) {
				FontSpec2 status = (FontSpec2) findReachableConfig();

				// populate data
				if (status != null) {
					this.statusText = status.getLocale();
					this.code = status.getFontId();
				}
			}
		}
		return this.code;
	}

	final boolean hasDescription()
	{
		// Only the first call does the lookup; a miss is stored as 1 and never retried. The cast
		// holds because findReachableConfig returns only FontSpec2 items.
		if (this.checkState == 0) {
			FontSpec2 item = (FontSpec2) findReachableConfig();

			if (item != null) {
				this.statusText = item.getLocale();
				this.checkState = 2;
			} else {
				this.checkState = 1;
			}
		}
		if (this.checkState == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Capability 27 with version -1 and no font path. Because toInternalCode never yields 27, this
	 * is always false while protocolType is non-zero.
	 */
	private boolean isPortRequired() {
		return this.matchesCapability(27, -1);
	}

	final boolean matchesCapability(int code, int pcVersion) {
		return this.matches(code, pcVersion, null);
	}

	/**
	 * Reports profile.isAvailable(), and false when there is no profile.
	 */
	final boolean isLocal()
	{
		boolean local = false;
		if (this.profile != null) {
			local = this.profile.isAvailable();
		}
		return local;
	}

	/**
	 * The profile model, or null without a profile; it is passed to openFont and to job creation.
	 */
	public final String getConnectionString() {
		String str = null;
		if (this.profile != null) {
			str = this.profile.getModel();
		}
		return str;
	}

    @Override
	public final void setMargins(int horizontalMargin, int verticalMargin) {

    	// Forces the refresh, so it runs even while the connection is suspended.
    	this.setPageFormat(horizontalMargin, verticalMargin, true);
	}

	@Override
	public final void setPageFormat(int width, int imageSize, boolean forceRefresh)
    {
		// A suspended connection is refreshed only when forceRefresh is true.
		if (!this.suspended || forceRefresh) {

			if (this.channel == null || this.channel.isAborted()) {
				this.channel = protocolOf(this.profile);
			}

			// The reset comes first, so a status that nothing below reassigns stays default and
			// receives code 507 at the end.
			this.status.reset();

			if (this.channel != null) {

				// Sets lastStatus, which the rest of this method depends on. When the channel is
				// null, the previous lastStatus is used instead.
				isInRange(width, imageSize);

				if (this.lastStatus == 0) {
					try {
						CodeDescriptor c = this.channel.createSpoolFile();
						if (c != null) {
							this.status = c;
						}
					} catch (Exception e) {
						LogFacade.logException(e);
						// A failed descriptor fetch marks the printer not ready, which sends it to
						// the failure branch below (code -2, group 4).
						this.lastStatus = 1;
					}
				}
			}

			if (this.lastStatus == 0 || this.lastStatus == 6) {
				// The locale text is refreshed only for ready printers whose profile is not
				// available, when SettingsFacade.isEmpty() is true, and when the status is not 6.
				if (SettingsFacade.isEmpty() && !this.profile.isAvailable() && this.lastStatus != 6) {
					refreshCache(false);
					if (this.cachedResults != null) {
						FontSpec2 status = (FontSpec2) findReachableConfig();
						if (status != null) {
							this.statusText = status.getLocale();
						}
					}
				}
			} else {
				synchronized (this.status) {
					// For example lastStatus 2 gives code -3 in group 4.
					this.status.code = toStatusCode(this.lastStatus);
					this.status.group = 4;
				}
			}
			
			if (this.status.isDefault()) {
				this.status.code = 507;
			}
		}
	}

    /*
     * Maps a reachability status to the status code shown for this connection
     */
    private static int toStatusCode(final int code) {
		final int v;
		// Maps 1 to 4 onto -2 to -5, 5 onto 508 and 6 onto -6. Any other value is logged and
		// treated like 1. Every caller in this class passes a non-zero status.
		switch (code) {
		case 1:
			v = -2;
			break;
		case 2:
			v = -3;
			break;
		case 3:
			v = -4;
			break;
		case 4:
			v = -5;
			break;
		case 5:
			v = 508;
			break;
		case 6:
			v = -6;
			break;
		default:
			LogFacade.info("Unexpected status value passed in");
			v = -2;
			break;
		}
		return v;
	}

	@Override
	public final void resetCounters()
	{
		// Skipped while suspended, so the placeholder status is kept.
		if (!this.suspended) {
			synchronized (this.status) {
				this.status.reset();
			}
		}
	}

	@Override
	public final boolean isDone() {
		// An exception or a missing channel counts as not done. A done channel marks the settings
		// finished and sets code -6 in group 2, the same result as status 6 in isInRange.
		boolean v = false;
		if (!this.suspended) {
			if (this.channel == null || this.channel.isAborted()) {
				this.channel = protocolOf(this.profile);
			}
			if (this.channel != null) {
				try {
					v = this.channel.isDone();
				} catch (Exception e) {
					LogFacade.logException(e);
				}
			}
			if (v) {
				synchronized (this.status) {
					CacheEntry s = getInfo().getSettings();
					if (s != null) {
						s.markFinished();
					}
					this.status.code = -6;
					this.status.group = 2;
				}
			}
		}
		return v;
	}

	@Override
	public final CacheEntry getSettings() {
		return this.profile.getSettings();
	}

    @Override
    public final void setSettings(CacheEntry settings4) {
		// Both the profile and a live channel receive the settings. An aborted channel is skipped
		// because protocolOf replaces it on its next use.
		if (this.profile != null) {
			this.profile.setSettings(settings4);
		}
		if (this.channel != null && !this.channel.isAborted()) {
			this.channel.setSettings(settings4);
		}
	}

	@Override
	public final RasterJob attachListener(JobListener listener) {
		// Returns null when no driver matches, when the stream cannot be opened, or when building
		// the job throws.
		RasterJob job = null;
		FontOpener item = findReachableConfig();

		if (item != null) {
			PageWriter out = null;
			try {
				out = openStream(listener);
			} catch (IOException ioe) {
				LogFacade.logException(ioe);
			}

			if (out != null) {
				try {
					// The duplex list is refreshed straight from the channel, regardless of its
					// fetched flag, so the job gets the current options; getPortCodes is also
					// evaluated here.
					this.stepList.clear();
					this.channel.drawRects(this.stepList);
					job = DriverRegistry2.createJob(out, getPortCodes(), item,
							this.getConnectionString(), isPortRequired(), this.stepList);
				} catch (Exception e) {
					LogFacade.logException(e);
				}
			}
		}
		return job;
	}

	/**
	 * Returns the first driver entry whose capability matches this connection
	 */
	public final FontOpener findReachableConfig() {
		// Needs a channel. The channel filters the global driver registry, and each entry is
		// tested through matches, which may rebuild the cache for each entry; the first match is
		// returned.
		Iterator i = this.channel.filterItems(DriverRegistry2.drivers).iterator();
		FontOpener capabilityTable = null;
		while (i.hasNext()) {
			FontSpec2 item = (FontSpec2) i.next();
			if (this.matches(item.getFontId(), item.getFontStyle(), item.getFontName())) {
				capabilityTable = item;
				break;
			}
		}
		return capabilityTable;
	}

	private static final boolean isSpecialCode(int code) {
		// Accepts the codes toInternalCode can produce, plus 20, 22 and 23. matches does not force
		// a cache rebuild for these codes.
		switch (code) {
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 32:
		case 35:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 45:
		case 46:
		case 47:
		case 48:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Refreshes the capability cache when needed and checks for the given capability
	 */
    private boolean matches(int code, int pcVersion, String fontPath) {
		if (this.channel == null || this.channel.isAborted()) {
			this.channel = protocolOf(this.profile);
		}
		if (this.channel != null) {
			// A rebuild is forced only for available profiles and codes that isSpecialCode
			// rejects. For example, isPortRequired (code 27) on an available profile rebuilds on
			// every call; otherwise the existing cache is reused once it is set.
			refreshCache(this.profile.isAvailable() && !isSpecialCode(code));
		}
		return matchesCode(code, pcVersion, fontPath);
	}

	private final synchronized void refreshCache(boolean rebuildCache)
	{
		// Synchronized because the cache list is cleared and refilled in place.
		if (rebuildCache || this.cachedResults == null) {
			// When cachedResults already points at this list, clearing and refilling it also
			// changes cachedResults.
			this.reachableCache.clear();
			List results = new ArrayList();
			try {
				// A failing channel is logged, and the empty result then leaves cachedResults as
				// it was.
				this.channel.drawPaths(results);
			} catch (Exception e) {
				LogFacade.logException(e);
			}
			for (Iterator i = results.iterator(); i.hasNext();) {
				VersionInfo v = (VersionInfo) i.next();
				// Entries with code -1 are dropped.
				if (v.getCode() != -1) {
					this.reachableCache.add(v);
				}
			}
			// The result is accepted only when it is non-empty and isEnabled is false; otherwise a
			// null cachedResults stays null and the next call rebuilds again.
			if (!this.reachableCache.isEnabled() && this.reachableCache.size() > 0) {
				this.cachedResults = this.reachableCache;
			}
		}
	}

	@Override
	public final int hashCode() {
		// 31 + profile hash, with 0 for a null profile. The name is left out because equals ignores it for non-local profiles.
		return 31 + ((this.profile == null) ? 0 : this.profile.hashCode());
	}

	@Override
	public final boolean equals(Object obj) {
		boolean v = false;
		if (obj instanceof ConnectionHandle) {
			ConnectionHandle p = (ConnectionHandle) obj;
			// Both profiles must be present and equal according to isSame; names matter only when
			// either profile is local.
			if (this.profile != null && p.profile != null
					&& this.profile.isSame(p.profile)) {
				if (this.profile.isLocal() || p.profile.isLocal()) {
					if (this.name.compareTo(p.name) != 0) {
						v = false;
					} else {
						v = true;
					}
				} else {
					v = true;
				}
			}
		}
		return v;
	}

	@Override
	public final void writeTo(EndianDataOutput out) throws IOException {
		// Writes tag 1347568463 with version 7. The order below must match readV3 through readV7:
		// profile, cache flag and list, settings, then the fields and lists.
		Persister.writeIntPair(1347568463, 7, out);

		Persister.writeObjectBody(this.profile, out);

		boolean isAvailable = (this.cachedResults != null);
		out.writeBoolean(isAvailable);
		if (isAvailable) {
			this.cachedResults.write(out);
		}
		this.settings.writeTo(out);
		writeFields(out);

	}

    /**
     * The order must match readV3 (name, number, created, enabled), then readV4 (protocolType),
     * readV5 (statusText), readV6 (lists) and readV7 (code).
     */
    private void writeFields(EndianDataOutput out) throws IOException {
		out.writeString(this.name);
		out.writeInt(this.number);
		out.writeLong(this.created.getTime());

		out.writeBoolean(this.enabled);
		out.writeInt(this.protocolType);
		out.writeString(this.statusText);

		writeLists(out);
		out.writeInt(this.code);

	}

	private void writeLists(EndianDataOutput out) throws IOException {
		// Each list is written as a count followed by its items, in the order readLists expects,
		// followed by the seven fetched flags.
		out.writeInt(this.optionList.size());
		for (Iterator iterator3 = this.optionList.iterator(); iterator3.hasNext();) {
			TypeValue s = (TypeValue) iterator3.next();
			s.writeTo(out);
		}
		out.writeInt(this.sessionList.size());
		for (Iterator iterator3 = this.sessionList.iterator(); iterator3.hasNext();) {
			IntBoolPair s = (IntBoolPair) iterator3.next();
			s.writeTo(out);
		}
		out.writeInt(this.modeList.size());
		for (Iterator iterator3 = this.modeList.iterator(); iterator3.hasNext();) {
			BoolBox s = (BoolBox) iterator3.next();
			s.writeTo(out);
		}
		out.writeInt(this.stepList.size());
		for (Iterator iterator3 = this.stepList.iterator(); iterator3.hasNext();) {
			Duplex2 s = (Duplex2) iterator3.next();
			s.writeTo(out);
		}
		out.writeInt(this.rpcIdList.size());
		for (Iterator iterator3 = this.rpcIdList.iterator(); iterator3.hasNext();) {
			PaperSelection s = (PaperSelection) iterator3.next();
			s.writeTo(out);
		}
		out.writeInt(this.portList.size());
		for (Iterator iterator3 = this.portList.iterator(); iterator3.hasNext();) {
			Copies s = (Copies) iterator3.next();
			s.writeTo(out);
		}
		out.writeInt(this.flagList.size());
		for (Iterator iterator3 = this.flagList.iterator(); iterator3.hasNext();) {
			ToggleValue s = (ToggleValue) iterator3.next();
			s.writeTo(out);
		}
		for (int i = 0; i != 7; i++) {
			out.writeBoolean(this.fetched[i]);
		}
	}

	/**
	 * Items are appended to the current lists, which are empty on a newly constructed instance.
	 */
	private void readLists(EndianDataInput in) throws IOException {
		int i = in.readInt();
		for (int x = 0; x != i; x++) {
			TypeValue item = new TypeValue();
			item.readFrom(in);
			this.optionList.add(item);
		}
		i = in.readInt();
		for (int x = 0; x != i; x++) {
			IntBoolPair item = new IntBoolPair();
			item.readFrom(in);
			this.sessionList.add(item);
		}
		i = in.readInt();
		for (int x = 0; x != i; x++) {
			BoolBox item = new BoolBox();
			item.readFrom(in);
			this.modeList.add(item);
		}
		i = in.readInt();
		for (int x = 0; x != i; x++) {
			Duplex2 item = new Duplex2();
			item.read(in);
			this.stepList.add(item);
		}
		i = in.readInt();
		for (int x = 0; x != i; x++) {
			PaperSelection item = new PaperSelection();
			item.read(in);
			this.rpcIdList.add(item);
		}
		i = in.readInt();
		for (int x = 0; x != i; x++) {
			Copies item = new Copies();
			item.read(in);
			this.portList.add(item);
		}
		i = in.readInt();
		for (int x = 0; x != i; x++) {
			ToggleValue item = new ToggleValue();
			item.readFrom(in);
			this.flagList.add(item);
		}
		for (int x = 0; x != 7; x++) {
			this.fetched[x] = in.readBoolean();
		}
	}

	@Override
	public final void readFrom(EndianDataInput in) throws IOException {
		// A wrong tag or a version outside 1 to 7 is logged and ends in an IOException.
		Persister.VersionTag vt = Persister.readIntPair(in);
		if (vt.tag != 1347568463) {
			LogFacade.info("Version tag missmatch");
			throw new IOException();
		}
		switch (vt.version) {
		case 1:
			readV1(in);
			break;
		case 2:
			readV2(in);
			break;
		case 3:
			readV3(in);
			break;
		case 4:
			readV4(in);
			break;
		case 5:
			readV5(in);
			break;
		case 6:
			readV6(in);
			break;
		case 7:
			readV7(in);
			break;
		default:
			LogFacade.info("Cannot restore version: "
							+ Integer.toString(1347568463) + "_"
							+ Integer.toString(vt.version));
			throw new IOException();
		}

	}

	private final void readV1(EndianDataInput in) throws IOException {

		this.profile = (AbstractPrinter) Persister.readObject(in);
		// The channel is rebuilt from the restored profile because shouldDropReachability inspects
		// it.
		this.channel = protocolOf(this.profile);
		boolean readMinimal = in.readBoolean();
		if (readMinimal) {
			this.cachedResults = new VersionList();
			this.cachedResults.read(in);
			if (this.shouldDropReachability()) {
				this.cachedResults = null;
			}
		}
		// Version 1 stores the name in the legacy settings layout; the string list at the end is
		// read and discarded.
		this.name = this.settings.readLegacy(in);
		this.number = in.readInt();
		this.created = new Date(in.readLong());

		this.enabled = in.readBoolean();
		int z = in.readInt();
		for (int i = 0; i < z; i++) {
			in.readString();
		}
	}

	/**
	 * Must be called only with a non-null cachedResults. It drops an empty list, or any list when
	 * the channel is a FileDevice and the settings are locked.
	 */
	private boolean shouldDropReachability() {
		return ((this.cachedResults.size() == 0) || ((this.channel instanceof FileDevice) && SettingsFacade
				.isLocked()));
	}

	private final void readV2(EndianDataInput in) throws IOException {

		this.profile = (AbstractPrinter) Persister.readObject(in);
		this.channel = protocolOf(this.profile);
		// Version 2 differs from version 1 only by this leading boolean, which is read and
		// ignored.
		in.readBoolean();
		boolean readMinimal = in.readBoolean();
		if (readMinimal) {
			this.cachedResults = new VersionList();
			this.cachedResults.read(in);
			if (this.shouldDropReachability()) {
				this.cachedResults = null;
			}
		}
		this.name = this.settings.readLegacy(in);
		this.number = in.readInt();
		this.created = new Date(in.readLong());

		this.enabled = in.readBoolean();
		int z = in.readInt();
		for (int i = 0; i < z; i++) {
			in.readString();
		}
	}

	private final void readV3(EndianDataInput in) throws IOException {

		this.profile = (AbstractPrinter) Persister.readObject(in);
		this.channel = protocolOf(this.profile);
		boolean readMinimal = in.readBoolean();
		if (readMinimal) {
			this.cachedResults = new VersionList();
			this.cachedResults.read(in);
			if (this.shouldDropReachability()) {
				this.cachedResults = null;
			}
		}
		// From version 3 on, the settings use the current layout and the name follows as a plain
		// string, with no trailing string list.
		this.settings.readFrom(in);
		this.name = in.readString();
		this.number = in.readInt();
		this.created = new Date(in.readLong());

		this.enabled = in.readBoolean();
	}

	private final void readV4(EndianDataInput in) throws IOException {
		// Each later version reads the previous layout and then one more block at the end.
		readV3(in);
		this.protocolType = in.readInt();
	}

	private final void readV5(EndianDataInput in) throws IOException {
		readV4(in);
		this.statusText = in.readString();
	}

	private final void readV6(EndianDataInput in) throws IOException {
		readV5(in);
		readLists(in);
	}

	private final void readV7(EndianDataInput in) throws IOException {
		readV6(in);
		this.code = in.readInt();
	}

	@Override
	public final String getAddressText() {
		// Returns null when encoding fails.
		String printerQRInfoString = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// only output GZIP for QR Code
		GZIPOutputStream gout = null;
		try {
			// The compact format uses the same tag with version 1: the port byte (read back by
			// createPrinter to pick the profile type), the saved profile, the cache, the settings,
			// the name and protocolType.
			gout = new GZIPOutputStream(out);
			EndianDataOutput encode = new EndianDataOutput(gout);

			encode.writeInt(1347568463);
			encode.writeInt(1);

			encode.writeByte(this.profile.getPort());
			this.profile.save(encode);
			boolean isAvailable = (this.cachedResults != null);
			encode.writeBoolean(isAvailable);
			if (isAvailable) {
				this.cachedResults.write(encode);
			}

			this.settings.writeTo(encode);
			encode.writeNullTerminated(this.name);
			encode.writeInt(this.protocolType);
			// Closing finishes the GZIP stream, so the trailer is in the buffer before toByteArray
			// reads it.
			gout.close();
			byte[] data = out.toByteArray();
			if (LogFacade.isErrorEnabled()) {
				LogFacade.trace("QR Encode printer connection number of bytes = " + data.length);
			}
			printerQRInfoString = Codec.encode(data);

		} catch (IOException e) {
			LogFacade.logException(e);
		} finally {
			if (gout != null) {
				try {
					gout.close();
				} catch (IOException e) {
					LogFacade.logException(e);
				}
			}
		}

		return printerQRInfoString;
	}

	@Override
	public final boolean isNamed(String data) {
		// Restores into this instance and returns false on any IOException; fields read before the
		// failure keep their new values. A null or empty argument throws IllegalStateException
		// instead.
		boolean result = true;
		if (data == null || data.length() == 0) {
			throw new IllegalStateException(
					"Expecting non-null, non-empty, encoded PC");
		}
		GZIPInputStream gin = null;
		try {
			byte[] bytesData = Codec.decode(data);
			ByteArrayInputStream in = new ByteArrayInputStream(bytesData);
			gin = new GZIPInputStream(in);

			EndianDataInput decode = new EndianDataInput(gin);

			Persister.VersionTag vt = new Persister.VersionTag(decode.readInt(), decode.readInt());

			if (vt.tag != 1347568463) {
				LogFacade.info("Version tag missmatch");
				throw new java.io.IOException();
			}
			switch (vt.version) {
			case 1:
				readQrBody(decode);
				break;
			default:
				LogFacade
						.info("Cannot restore QR version: " + Integer.toString(1347568463) + "_" + Integer.toString(vt.version));
				throw new java.io.IOException();
			}

		} catch (IOException e) {
			result = false;
			LogFacade.logException(e);
		} finally {
			if (gin != null) {
				try {
					gin.close();
				} catch (IOException e) {
					LogFacade.logException(e);
				}
			}
		}

		return result;
	}

	private final void readQrBody(EndianDataInput in) throws IOException {

		// Mirrors the order written by getAddressText. number and created are not part of this
		// format and keep their current values.
		this.profile = AbstractPrinter.createPrinter(in.readByte());
		this.profile.readFrom(in);
		this.channel = protocolOf(this.profile);
		boolean readMinimal = in.readBoolean();
		if (readMinimal) {
			this.cachedResults = new VersionList();
			this.cachedResults.read(in);
			if (this.shouldDropReachability()) {
				this.cachedResults = null;
			}
		}
		this.settings.readFrom(in);
		this.name = in.readUtf8String();
		this.protocolType = in.readInt();
		// A connection restored from a QR code always starts not enabled.
		this.enabled = false;

	}

	@Override
	public final String getTypeName() {
		return "14E2BC38-927A-4bb7-8C2A-E6B2FEE6FDA8";

	}

	/**
	 * Returns null when there is no profile, so callers that dereference the result need a
	 * profile.
	 */
	private static PageSink protocolOf(AbstractPrinter i) {
		PageSink d = null;
		if (i != null) {
			d = i.createSession();
		}
		return d;
	}

	private final boolean matchesCode(int code, int pcVersion, String fontPath) {
		boolean hasFeature = false;
		// With a selected flag, only one triple matches: the code from toInternalCode, a version
		// of 0 for the flags listed first and -1 for the others, and a null font path. For
		// example, protocolType 16 matches (35, 0, null), while protocolType 8 matches (19, -1,
		// null).
		if (hasFeatureFlags()) {
			int code2 = toInternalCode(this.protocolType);

			int version = -1;
			switch (this.protocolType) {
			case 4:
			case 16:
			case 4096:
			case 8192:
			case 16384:
			case 32768:
				version = 0;
				break;
			case 8:
			case 32:
			case 64:
			case 128:
			case 256:
			case 512:
			case 1024:
			case 2048:
			case 131072:
			case 65536:
			case 262144:
			case 524288:
				break;
			}
			if (code2 == code && pcVersion == version
					&& fontPath == null) {
				hasFeature = true;
			} else {
				hasFeature = false;
			}
		} else if (this.cachedResults != null) {
			hasFeature = this.cachedResults.contains(code, pcVersion, fontPath);
		} else {
			hasFeature = false;
		}

		return hasFeature;

	}

    final void setSuspended(boolean isSuspended)
	{
		// Entering suspension saves the status and installs CodeDescriptor(1, 20001); repeated
		// calls do nothing.
		if (isSuspended) {
			if (!this.suspended) {
				this.savedStatus = this.status;
				this.status = new CodeDescriptor(1, 20001);
				this.suspended = true;
			}
		} else {
			if (this.suspended) {
				// isInRange sets lastStatus to 0 while suspended, so after such a call the saved
				// status comes back. Otherwise a failure status is built from lastStatus unless
				// the code is 508.
				if (this.lastStatus == 0) {
					if (this.savedStatus != null) {
						this.status = this.savedStatus;
					} else {
						this.status = new CodeDescriptor();
					}
				} else {
					if (this.status.code != 508) {
						this.status = new CodeDescriptor(4, toStatusCode(this.lastStatus));
					}

				}

				this.suspended = false;
				this.savedStatus = null;
			}

		}
	}

	@Override
	public final boolean isPageSelected(int connectionFlags)
	{
		boolean hasDevice = true;
		// Only network printers are checked. For example, flags 8 give false and code -2 in group
		// 4, while flags 4 give true. Other printers always give true and leave the status alone.
		if (this.profile.isNetworkPrinter()) {
			hasDevice = BitFlags.hasAnyFlag(connectionFlags, this.linkFlags);
			if (!hasDevice) {
				synchronized (this.status) {
					this.status.code = -2;
					this.status.group = 4;
				}
			}
		}
		return hasDevice;
	}

	@Override
	public final boolean accepts(EventBus.Condition criteria) {
    	// Delegates to equals, so profile and name decide.
    	return this.equals(criteria);
	}

	@Override
	public final boolean isCollate() {
		return this.enabled;
	}

	@Override
	public final void setEnabled(boolean arg) {
		this.enabled = arg;
	}

	@Override
	public final boolean isSamePrinter(Printer2 p2) {
		return this.equals(p2);
	}

	/**
	 * Returns the name of this printer connection
	 */
	@Override
	public final String getName() {
		return this.name;
	}

	/**
	 * Returns the printer profile of this connection
	 */
	@Override
	public final PrinterInfo3 getInfo() {
		return this.profile;
	}

	/**
	 * Returns the status view of this connection
	 */
	@Override
	public final DeviceCapabilities getCapabilities() {
		return this.listener;
	}

	@Override
	public final GeoLocation getLocation() {
		return this.settings;
	}

	@Override
	public final int getMaxDpi(int height, int width) {

		// Recreates the channel only when it is null, and requires a profile in that case.
		if (this.channel == null) {
			this.channel = protocolOf(this.profile);
		}
		return this.channel.getMaxPages(height, width);
	}

	@Override
	public final List<Integer> getPageNumbers()
	{
		if (this.channel == null) {
			this.channel = protocolOf(this.profile);
		}
		List<Integer> l = new ArrayList<Integer>();
		// Only for profiles that are not available. Each cached code is mapped back to its flag
		// and added once if some driver entry has that id; codes 18 and 20 both give 2, and
		// contains keeps a single 2.
		if (this.profile != null && !this.profile.isAvailable()) {
			refreshCache(false);
			if (this.cachedResults != null) {
				this.channel.filterItems(DriverRegistry2.drivers);
				Collection items = this.channel.filterItems(DriverRegistry2.drivers);
				for (int i = 0; i < this.cachedResults.size(); i++) {
					VersionInfo v = (VersionInfo)this.cachedResults.get(i);
					int code = fromInternalCode(v.getCode());
					if (code != 0 && !l.contains(code)) {
						for (Iterator x = items.iterator(); x.hasNext();) {
							FontSpec2 item = (FontSpec2) x.next();
							if (item.getFontId() == v.getCode()) {
								l.add(code);
								break;
							}
						}
					}
				}
			}

		}
		return l;
	}

	@Override
	public final void selectPage(int arg) {
		// A non-zero value switches matchesCode to single-flag mode; 0 returns it to the cache.
		this.protocolType = arg;
	}

	private final boolean hasFeatureFlags() {
		return this.protocolType != 0;
	}

	/**
	 * Returns whether the printer is online
	 */
	@Override
	public final boolean isOnline() {
		return this.channel.isOnline();
	}

	final List<Copies> getSessionItems() {
		// Index 3. One entry is added for each media type of the matched driver; with no match,
		// the list stays empty but is still marked fetched.
		if (!this.suspended && needsFetch(3)) {
			try {
				FontOpener i = findReachableConfig();
				if (i != null) {
					int[] items = i.openFont(this.getConnectionString(), this.
							isPortRequired()).getSupportedMediaTypes();
					for (int s : items) {
						this.portList.add(new Copies(s));
					}
				}
				this.fetched[3] = true;
			} catch (Exception e) {
				LogFacade.logException(e);
			}
		}
		return this.portList;
	}

	@Override
	public final String getHostName()
	{
		// Returns the file name of a channel rebuilt when it is missing or aborted.
		if (this.channel == null || this.channel.isAborted()) {
			this.channel = protocolOf(this.profile);
		}
		return this.channel.getFileName();
	}

	@Override
	public final boolean isDuplex() {
		// Only WifiPortDriver channels are verified against the profile; every other channel
		// reports true.
		boolean isDuplex = true;
		if (this.channel instanceof WifiPortDriver) {
			isDuplex = ((WifiPortDriver) this.channel).verifyPrinter(this.profile);
		}
		return isDuplex;
	}

	@Override
	public final PageSink getRenderer() {
		return this.channel;
	}

	@Override
	public final boolean isAbortedState()
	{
		// Returns true once after any needsFetch call that found a list unfetched, even if that
		// fetch then failed.
		boolean aborted = this.fetchPending;
		this.fetchPending = false;
		return aborted;
	}

	final boolean hasFetched() {
		// True as soon as any of the seven lists has been fetched.
		for (boolean f : this.fetched)
			if (f)
				return true;
		return false;
	}

	private boolean needsFetch(int i) {
		boolean needsFetch = true;
		// Rebuilding the channel here is needed, because each getter calls the channel right after
		// this check.
		if (this.channel == null || this.channel.isAborted()) {
			this.channel = protocolOf(this.profile);
		}
		if (!this.fetched[i]) {
			this.fetchPending = true;
			LogFacade.warn("Fetching Capabilities");
		} else {
			needsFetch = false;
		}
		return needsFetch;
	}

	@Override
	public final void refresh() {
		// Runs every lazy getter once. getPortCodes may also fetch the duplex list for Writable
		// drivers before getOptions is reached.
		this.getPcType();
		this.getPinItems();
		this.getQueueItems();
		this.getReportItems();
		this.getCoreItems();
		this.getPortCodes();
		this.getOptions();
		this.getSessionItems();
	}
}
