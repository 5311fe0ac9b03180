package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Controller that holds the print settings of a job and fetches the capabilities of the selected printer
 */
public final class ChatRoomController implements WifiDirectConnectTask.ConnectCallback {

	/**
	 * The order here sets the order of getFeatures results, and only the first entry of each
	 * listed type is kept.
	 */
	public static final int[] preferredTypes = { 2, 1, 0 };
	public static final int[] preferredOptions = { 3, 1, 2 };
	/**
	 * One capability task per printer, replaced only once the old one is no longer pending.
	 */
	private final HashMap<Printer2, CapabilityTask> capabilityTasks = new HashMap<Printer2, CapabilityTask>();
	private final CallbackHandler handler = new CallbackHandler();
	private final boolean autoPrint;
	private final PrintFilter printOptions;
	private final Intent printIntent;
	private final DocumentSource source;
	private final DocumentData capabilities;
	private final FragmentActivity activity;
	private DocumentInfo printSettings;
	private Printer2 currentItem;
	private boolean startRequested;
	private boolean unsupportedFlag;

	/**
	 * Constructor
	 */
	ChatRoomController(IntentUtils host, Intent printIntent, DocumentInfo printSettings, DocumentData capabilities) {
		activity = host.getActivity();
		Intent intent = activity.getIntent();
		source = PrintSourceFactory.createPrintSource(activity, printIntent);

		this.printIntent = printIntent;
		printOptions = new PrintIntentFilter(intent, this.printIntent);
		// Settings passed in are kept as given. Only a null gets fresh defaults taken from the
		// launching intent.
		if (printSettings != null)
			this.printSettings = printSettings;
		else {
			this.printSettings = new JobSettings();
			printOptions.applyTo(this.printSettings);
		}

		// QR sources always get resolution 6, even when settings were passed in.
		if (source instanceof QrCodePrintSource)
			this.printSettings.setResolution(6);

		Bundle arguments = host.getArguments();
		PrintJobExtras args = new PrintJobExtras(arguments);
		autoPrint = args.isForcePrint();
		this.capabilities = capabilities;
		unsupportedFlag = false;
	}

	/**
	 * Describe function
	 */
	final String describeSource() {
		// Gives an empty string rather than null when there is no source.
		String mimeType = "";
		if (source != null) {
			StringBuilder sb = new StringBuilder();
			PrintSourceFactory.appendSourceNames(sb, source);
			mimeType = sb.toString();
		}

		return mimeType;
	}

	/**
	 * Attach Host function
	 */
	final void attachHost(IntentUtils host) {
		handler.setHost(host);
	}

	/**
	 * Pause function
	 */
	final void pause() {
		handler.pause();
	}

	/**
	 * Resume function
	 */
	final void resume() {
		handler.resume();
	}

	/**
	 * Get Handler function
	 */
	final PausableHandler getHandler() {
		return handler;
	}

	/**
	 * Set Current Item function
	 */
	final void setCurrentItem(Printer2 current) {
		currentItem = current;
		// When capabilities were given to the constructor, no fetch is ever started. A null item
		// only clears the selection.
		if (currentItem != null && capabilities == null)
			startCapabilityCheck();
	}

	/**
	 * Send Event function
	 */
	final void sendEvent(int eventId, Object param) {
		// Every event shares one message code: the event id travels in arg1 and the parameter in
		// obj, so the host tells events apart by arg1.
		handler.sendMessage(handler.obtainMessage(5264213, eventId, 0, param));
	}

	/**
	 * Post Task function
	 */
	final void postTask(Runnable task) {
		handler.post(task);
	}

	/**
	 * Get Source function
	 */
	final DocumentSource getSource() {
		return source;
	}

	/**
	 * Get Source Title function
	 */
	final String getSourceTitle() {
		return source.getPageImage(0);
	}

	/**
	 * Get Source Mime Type function
	 */
	final String getSourceMimeType() {
		return source.getMimeType();
	}

	/**
	 * Get Current Item function
	 */
	final Printer2 getCurrentItem() {
		return currentItem;
	}

	/**
	 * Maybe Start Print function
	 */
	final void maybeStartPrint() {
		if (isReady() && autoPrint) {
			// startRequested is never reset here, so a controller sends the start event at most
			// once, even if readiness changes again.
			if (!startRequested) {
				startRequested = true;
				if (autoPrint)
					sendEvent(2, null);
				else
					sendEvent(3, null);
			}
		}
	}

	/**
	 * Check if the job can be printed using the current item function
	 */
	final boolean canPrint() {
		boolean ret = false;
		if (isReady())
			ret = printOptions.showsSettings();

		return ret;
	}

	/**
	 * Check if the job can be printed directly using the current item function
	 */
	final boolean canPrintDirect() {
		boolean ret = false;
		if (isReady() && printOptions.getEffectiveMimeType() == 1)
			ret = supportsMode(printOptions.getEffectiveMimeType());
		return ret;
	}

	/**
	 * Check if the job can be printed on the current item function
	 */
	final boolean canPrintItem() {
		boolean ret = false;
		if (isReady())
			ret = printOptions.forceRaster(currentItem);
		return ret;
	}

	/**
	 * Get content kind function
	 */
	final PrinterInfo3 getContentKind() {
		PrinterInfo3 ret = null;
		if (currentItem != null)
			ret = currentItem.getInfo();

		return ret;
	}

	/**
	 * Support Mode function
	 */
	private boolean supportsMode(int version) {
		boolean ret = false;
		if (source != null && currentItem != null) {
			DeviceCapabilities d = currentItem.getCapabilities();
			// Both the duplex default and support for the size of the source's version are
			// required.
			ret = d.isDuplexDefault() && d.supportsSize(version, source.getVersion());
		}

		return ret;
	}

	/**
	 * Get Capabilities function
	 */
	final DocumentData getCapabilities() {
		DocumentData caps = capabilities;
		if (caps == null) {
			CapabilityTask task = findCapabilityTask();
			// Callers must check isReady first. A finished task whose fetch was skipped still
			// returns its caps, with unset fields.
			if (task == null || task.pending)
				throw new IllegalStateException("Capabilities should have been retrieved!");

			caps = task.getCaps();
		}

		return caps;
	}

	/**
	 * Get Features function for the current item
	 */
	final List<TypeValue> getFeatures() {
		List<TypeValue> ret = new ArrayList<TypeValue>();
		DocumentData caps = getCapabilities();
		if (caps.entries != null) {
			// At most one entry per preferred type, in preferredTypes order. For example, entries
			// of types 0, 2, 2, 5 give the first type 2 entry, then the type 0 entry.
			for (int i = 0; i < preferredTypes.length; i++) {
				for (TypeValue feature : caps.entries) {
					if (feature.type == preferredTypes[i]) {
						ret.add(feature);
						break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Get Options function for the current item
	 */
	final List<Copies> getOptions() {
		List<Copies> ret = new ArrayList<Copies>();
		DocumentData caps = getCapabilities();
		if (caps.images != null) {
			// With more than one quality, a Copies(3) is placed first, in addition to any matched
			// entry with count 3.
			if (caps.images.size() > 1)
				ret.add(new Copies(3));

			for (int i = 0; i < preferredOptions.length; i++) {
				for (Copies cc : caps.images) {
					if (cc.copies == preferredOptions[i]) {
						ret.add(cc);
						break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Check if the current item supports paper size function
	 */
	final boolean supportsPaperSize() {
		DocumentData caps = getCapabilities();
		return printOptions.showIntBoolPairs(caps.texts);
	}

	/**
	 * Check if the current item supports layout function
	 */
	final boolean supportsLayout() {
		DocumentData caps = getCapabilities();
		return printOptions.showToggleValues(caps.lines);
	}

	/**
	 * Check if the current item supports orientation function
	 */
	final boolean supportsOrientation() {
		DocumentData caps = getCapabilities();
		// The result of updateColorModes is inverted here.
		return !printOptions.showBoolBoxes(caps.rects);
	}

	/**
	 * Get the sorted page counts of the current item up to a limit function
	 */
	final List<Short> getSupportedPageCounts(int limit) {
		List<Short> v = new ArrayList<>();
		DocumentData caps = getCapabilities();
		if (caps.flags != null) {
			for (short count : caps.flags) {
				// Keeps counts from 0 to limit inclusive, then sorts them. For example, {5, -1, 2,
				// 9} with limit 5 gives [2, 5].
				if (count >= 0 && count <= limit)
					v.add(count);
			}
		}

		Collections.sort(v);
		return v;
	}

	/**
	 * Start Capabilities check for the current item function
	 */
	private void startCapabilityCheck() {
		if (currentItem != null) {
			CapabilityTask task = capabilityTasks.get(currentItem);
			// A pending task for the same item is reused, so selecting it again does not start a
			// second fetch. A finished task is replaced, so the item is fetched again.
			if (task == null || !task.pending) {
				task = new CapabilityTask(currentItem);
				capabilityTasks.put(currentItem, task);
				// FILE printers are fetched synchronously on the calling thread, and all others on
				// the task's own thread.
				if (currentItem.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.FILE) {
					task.fetchCaps();
				} else {
					task.start();
				}
			}
		}
	}

	/**
	 * Is Ready function
	 */
	final boolean isReady() {
		boolean ret = false;
		if (currentItem != null) {
			ret = true;
			// With fixed capabilities, any selected item counts as ready. Otherwise its task must
			// have finished with capsReady set.
			if (capabilities == null) {
				CapabilityTask task = findCapabilityTask();
				ret = task != null && !task.pending && task.capsReady;
			}
		}

		return ret;
	}

	/**
	 * Check if the caps of the current item are still being loaded function
	 */
	final boolean isCapsLoaded() {
		boolean ret = false;
		// Returns true only while the current item's task is still pending. It returns false with
		// fixed capabilities or with no task.
		if (capabilities == null) {
			CapabilityTask task = findCapabilityTask();
			if (task != null)
				ret = task.pending;
		}

		return ret;
	}

	/**
	 * Apply Features function for the specified features
	 */
	final boolean applyFeatures(List<TypeValue> features) {
		return printOptions.showTypeValues(features);
	}

	/**
	 * Apply options for the current item function
	 */
	final boolean applyOptions(List<Copies> options) {
		return printOptions.showCopies(options);
	}

	/**
	 * Set color function
	 */
	final boolean setColor(boolean value) {
		return printOptions.supportsDirectPrint(value);
	}

	/**
	 * Get the current color mode function
	 */
	private int getColorMode() {
		return printOptions.getEffectiveMimeType();
	}

	/**
	 * Set print settings function
	 */
	final void setPrintSettings(DocumentInfo printSettings) {
		this.printSettings = printSettings;
	}

	/**
	 * Check if we have any print settings function
	 */
	final boolean hasPrintSettings() {
		return printSettings != null;
	}

	/**
	 * Get a copy of the print settings function
	 */
	final DocumentInfo getSettingsCopy() {
		return printSettings.getOriginal();
	}

	/**
	 * Reset the page count function
	 */
	final void setCopies() {
		printSettings.setPageCount(0);
	}

	/**
	 * Get the current number of copies function
	 */
	final int getPrintCopies() {
		return printSettings.getPageCount();
	}

	/**
	 * Get collate function
	 */
	final boolean isCollated() {
		return printSettings.isDraft();
	}

	/**
	 * Get the number of copies function
	 */
	final int getCopyCount() {
		// Returns 0 when there are no settings or the paper name is not an integer.
		int ret = 0;
		if (printSettings != null) {
			String txt = printSettings.getPaperName();
			if (StringUtils.isInteger(txt))
				ret = Integer.parseInt(txt);
		}

		return ret;
	}

	/**
	 * Get the number of copies text function
	 */
	final String getCopyText() {
		if (printSettings == null)
			return "";
		else
			return printSettings.getPaperName();
	}

	/**
	 * Get single sided print function
	 */
	final boolean isColorPrint() {
		return printSettings.isSingleSided();
	}

	/**
	 * Get Paper Size function
	 */
	final short getPaperSizeCode() {
		return printSettings.getPaperSize();
	}

	/**
	 * Get Settings Value function
	 */
	final Object getSettingsValue() {
		return printSettings.getValue();
	}

	/**
	 * Get Orientation function
	 */
	final int getOrientation() {
		return printSettings.getOrientation();
	}

	/**
	 * Reset Orientation function
	 */
	final void resetOrientation() {
		printSettings.setOrientation(0);
	}

	/**
	 * Set Draft function
	 */
	final void setPrinted() {
		printSettings.setDraft(true);
	}

	/**
	 * Get Duplex function
	 */
	public final boolean isDraft() {
		return printSettings.isDuplex();
	}

	/**
	 * Get Duplex Mode function
	 */
	final int getDuplexMode() {
		return printSettings.getQuality();
	}

	/**
	 * Get Output Type function
	 */
	final int getOutputType() {
		int ret = 0;
		if (printSettings != null)
			ret = printSettings.getPageCopies();

		return ret;
	}

	/**
	 * Set Output Type function
	 */
	final void setOutputType(int type) {
		printSettings.setPageCopies(type);
	}

	/**
	 * Create Intent function
	 */
	final Intent createIntentCopy() {
		return new Intent(printIntent);
	}

	/**
	 * Find Capabilities task function
	 */
	private final CapabilityTask findCapabilityTask() {
		CapabilityTask ret;
		if (currentItem == null || !capabilityTasks.containsKey(currentItem))
			ret = null;
		else
			ret = capabilityTasks.get(currentItem);

		return ret;
	}

	/**
	 * Cancel Capabilities task function
	 */
	final void cancelCapabilityTask() {
		CapabilityTask task = findCapabilityTask();
		if (task != null) {
			if (task.pending)
				task.cancel();

			// The task is dropped even when finished, so the next check starts a fresh fetch. A
			// cancelled thread still runs to the end and reports through onItemChanged.
			capabilityTasks.remove(currentItem);
		}
	}

	/**
	 * ItemChanged function
	 */
	private final void onItemChanged(final Printer2 item) {
		// The comparison is by identity, so a fetch for an item that is no longer current sends no
		// event.
		if (item == currentItem)
			if (handler != null)
				sendEvent(1, null);

		// Saving favourites runs on its own thread, off the handler's thread.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				if (item.isCollate() && item.isAbortedState()) {
					PrintAppActivity app = PrintAppActivity.getInstance(activity);
					app.saveFavourites(app.getFavourites(), true);
				}
			}
		}).start();
	}

	/**
	 * Check if the current item is supported function
	 */
	final boolean isItemSupported() {
		return printOptions.isSupported(currentItem);
	}

	/**
	 * Check if the default print can be used function
	 */
	final boolean canPrintDefault() {
		boolean ret = false;
		if (currentItem != null) {
			PrinterInfo3 d = currentItem.getInfo();
			// Also requires the value from getDuplexMode (the settings' quality) to be 1.
			ret = isSupportedContentKind(d) && getDuplexMode() == 1;
		}

		return ret;
	}

	/**
	 * Check if the specified content kind is supported function
	 */
	private boolean isSupportedContentKind(PrinterInfo3 info) {
		boolean ret = printOptions.isPrinterShown(info);
		// unsupportedFlag overrides the options' answer. It is set to false only in the
		// constructor.
		if (ret && unsupportedFlag)
			ret = false;

		return ret;
	}

	/**
	 * Check if we need to run a capabilities check function
	 */
	final boolean needsCapabilityCheck() {
		return currentItem != null && !isReady();
	}

	/**
	 * Check if the source can handle the specified settings function
	 */
	final boolean saveSettings(DocumentInfo info) {
		// Calls on the same source object are serialized.
		synchronized (source) {
			return source.canHandle(info);
		}
	}

	/**
	 * Fit to page function
	 */
	public final boolean isFitToPage() {
		return printOptions.isRestricted();
	}

	/**
	 * Fix orientation function
	 */
	public final void fixOrientation(DocumentInfo info) {
		// Only page copies value 3 is replaced: by 2 for a raster color mode, otherwise by 1.
		if (info.getPageCopies() == 3)
			info.setPageCopies(getOrientationValue());
	}

	/**
	 * Get the default print orientation for the current color mode function
	 */
	public final int getOrientationValue() {
		return MimeTypes.isRasterFormat(getColorMode()) ? 2 : 1;
	}

	@Override
	public final void onSuccess() {
		// Each event carries whichever item is current when the callback arrives.
		sendEvent(7, getCurrentItem());
	}

	@Override
	public final void onFinished(boolean mustReconnect) {
		sendEvent(mustReconnect ? 8 : 9, getCurrentItem());
	}

	/**
	 * CapabilityTask class
	 */
	final class CapabilityTask extends Thread {

		private final DocumentData caps;
		private final Printer2 item;
		/**
		 * Volatile because these fields are written on the fetch thread and read from the
		 * handler's thread.
		 */
		private volatile boolean capsReady, pending, cancelled;

		/**
		 * Constructor
		 */
		private CapabilityTask(Printer2 item) {
			super("GetCaps");
			pending = true;
			caps = new DocumentData();
			this.item = item;
		}

		/**
		 * Get caps function
		 */
		private DocumentData getCaps() {
			return caps;
		}

		/**
		 * Run function
		 */
		@Override
		public final void run() {
			fetchCaps();
		}

		/**
		 * Fetch Capabilities function
		 */
		public final void fetchCaps() {
			capsReady = false;
			boolean check = PrinterFavourites.isNotBluetoothOrWifiDirect(item);
			boolean doCheck = false;
			// When the helper returns false, the fetch goes ahead without a status check.
			// Otherwise an offline status skips it and leaves capsReady false.
			if (!check) {
				LogFacade.trace("Reachable: no Check will be made");
				doCheck = true;
			} else {
				item.setMargins(3000, 3);
				if (!item.getFormat().isOffline()) {
					doCheck = true;
				}
			}

			// Cancellation is checked before each field, so a cancel leaves the caps partly
			// filled. capsReady is still set once doCheck passed.
			if (!cancelled && doCheck) {
				DeviceCapabilities d = item.getCapabilities();
				if (!cancelled)
					caps.entries = d.getSources();

				// Checks the controller's current item, which may differ from this task's item.
				if (!cancelled && isItemSupported())
					caps.flags = d.getPageFormats();

				if (!cancelled)
					caps.texts = d.getTrays();

				if (!cancelled)
					caps.rects = d.getColorModes();

				if (!cancelled)
					caps.images = d.getQualities();

				if (!cancelled)
					caps.lines = d.getResolutions();

				capsReady = true;
			}

			// pending is cleared after the fields are written and before the event, so the handler
			// sees complete caps.
			pending = false;
			onItemChanged(item);
		}

		/**
		 * Cancel function
		 */
		private final void cancel() {
			cancelled = true;
		}
	}

	/**
	 * CallbackHandler class
	 */
	final static class CallbackHandler extends PausableHandler {
		private IntentUtils host;

		@Override
		public final boolean shouldQueue(Message msg) {
			// Every message is queued while the handler is paused.
			return true;
		}

		@Override
		public final void process(Message msg) {
			// A local copy, so a concurrent setHost(null) cannot clear the host between the check
			// and the call.
			IntentUtils lhost = host;
			if (lhost != null)
				lhost.handleMessage(msg);
		}

		private void setHost(IntentUtils host) {
			this.host = host;
		}
	}
}
