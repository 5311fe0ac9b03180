/*
 * Base Android application context for the print app. Its static initialiser wires logging,
 * settings, rendering, cipher, persistence and other back ends before any instance exists.
 * onCreate then picks a mode from the process name suffix, sets up temporary storage and the print
 * engine for that mode, starts network services and registers for connectivity changes. One static
 * print engine backs the static queue helpers, which do nothing or return false or null while it
 * is absent. Subclasses supply start-up hooks and names, and other threads can block in initialize
 * until onCreate marks the instance ready.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;

import com.syveza.android.io.net.NetworkStatus;
import com.syveza.android.logger.AndroidLogger;
import com.syveza.android.wifidirect.WifiDirectImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public abstract class PrintApplication extends ContextWrapper
	implements FavouritesStore, Copyable, ListenerSource, DownloadListener, UsbEventListener
{
    /**
     * Shared by every instance and created only in MAIN mode, in onCreate or resetPrintEngine. It
     * stays null in preview and discovery processes, or when temp storage was not ready, which is
     * why the static wrappers below check it for null.
     */
    static DownloadManager printEngine;
    public static boolean enabledFlag;
    protected boolean useJOffice;
    protected UsbPrinterMonitor remoteService;
    /**
     * Also the broadcast receiver registered in onCreate; its connection flags feed
     * isNetworkConnected, getNetworkType and MessageHandler.
     */
    private final NetworkStatus networkStatus = new NetworkStatus(this);
    private final PictureCache preferences = new PictureCache();
    /**
     * Set once in the static block and handed to CipherRegistry as slot 0, with idValues as slot
     * 1.
     */
    protected final static Object idKey;
    protected final static Object idValues;
    /**
     * Read and written only while holding this instance's monitor; onCreate sets it as its last
     * step and initialize waits on it.
     */
    private boolean ready;
    /**
     * True when StrictModeHelper's class initialisation succeeded, that is when the StrictMode
     * class could be loaded; onCreate touches StrictMode only when this is set.
     */
    protected static boolean strictModeAvailable;
    /**
     * At most one search thread started through startPrintThread or startPrintThreadWithArgs is
     * kept, because each joins the old one before replacing it.
     */
    private DeviceSearchThread printThread;
    public LocaleResolver printStatusRegistry;
    /**
     * Receives copies of network-change messages. It is guarded by its own monitor because add and
     * remove can run on any thread while MessageHandler iterates it.
     */
    private final Collection<Handler> handlers = new ArrayList<Handler>();
    public boolean splashShown;
    /**
     * Defaults to MAIN; onCreate switches it from the process name suffix before any
     * mode-dependent setup reads it.
     */
    protected int printMode = PrintMode.MAIN;
    private final MessageHandler messageHandler = new MessageHandler();

    public PrintApplication(Context base) {
        super(base);
    }


    /**
     * Refreshes the favourites on a new thread so the caller, such as the message handler, is not
     * blocked. An UnsupportedOperationException from the favourites store is logged and the thread
     * ends.
     */
    protected final void invalidateStatus(final int action) {
        new Thread(new Runnable() {
            public final void run() {
                try {
                    getFavourites().refreshPrinters(action);
                }
                catch (final UnsupportedOperationException ex) {
                    LogFacade.logException(ex);
                }
            }
        }, "InvalidateStatus").start();
    }

    public final PictureCache getPreferences() {
        return this.preferences;
    }

    /**
     * Builds a dot followed by the package name, e.g. package a.b gives ".a.b"; both the temp and
     * the queue storage are named with it.
     */
    private static String getTempPrefix(final Context context) {
        final String s = ".";
        final String packageName = context.getPackageName();
        return new StringBuilder(String.valueOf(s)).append(packageName).toString();
    }

    /**
     * Returns the last-modified time of the installed APK file, or 0 when the package lookup
     * fails. File.lastModified also yields 0 when the file cannot be read, so 0 means unknown
     * either way.
     */
    private static long getAppModifiedTime(final Context context) {
        long modifiedTime = 0L;
        try
        {
            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            // get date of modification
            final long lastModified = new File(appInfo.sourceDir).lastModified();
            modifiedTime = lastModified;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            LogFacade.logException(e);
        }

        return modifiedTime;
    }

    /**
     * Defaults to a tracker that does nothing. A ContextTracker2 is used only when it is available
     * and settings are not fixed; it is built from the configured URL if there is one, else from a
     * non-empty ID the subclass gives through getClassName.
     */
    private void initLogging() {
        AnalyticsTracker2 tracker = new NoOpTracker();
        if (ContextTracker2.isAvailable() && !SettingsFacade.isFixed()) {
            // Use the configured URL first if it is not null:
            String url = SettingsFacade.getUrl();
            if (url == null) {
                // Otherwise check the tracker ID and create a tracker:
                String trackerId = getClassName(ContextTracker2.class);
                if (trackerId != null && !trackerId.isEmpty()) {
                    tracker = new ContextTracker2(this, trackerId);
                }
            }
            else {
                tracker = new ContextTracker2(this, url);
            }
        }
        TrackerFacade.setTracker(tracker);
    }

    /**
     * The order matters. Logging and onInitApp run first, the mode must be set before initPrintTmp
     * picks a temp directory, and storage must be ready before the engine is built; otherwise the
     * engine is left for resetPrintEngine to build later.
     */
    public final void onCreate() {
        if (PrintApplication.strictModeAvailable) {
            if (SettingsFacade.isCompact()) {
                StrictModeHelper.enable();
            }
            else {
                StrictModeHelper.disable();
            }
        }
        initLogging();
        onInitApp();

        // A process named a.b:printPreview gives PREVIEW and a.b:printerDiscovery gives DISCOVERY;
        // the main process with no suffix, or any other suffix, stays MAIN.
        String processSuffix = getProcessSuffix(this);
        if (StringUtils.isNotEmpty(processSuffix)) {
            if (processSuffix.compareTo("printPreview") == 0) {
                printMode = PrintMode.PREVIEW;   // Mode for Print Preview
            }
            else if (processSuffix.compareTo("printerDiscovery") == 0) {
                printMode = PrintMode.DISCOVERY;    // Mode for printer discovery
            }
        }
        initPrintTmp();

       // Use the modification time of the APK file of the App as the font cache signature:
       FontCacheManager.setSignature(PrintApplication.getAppModifiedTime(this));

        if (TempFileManager.isStorageReady()) {
            initPrintQueue();
            switch (printMode) {
                case PrintMode.PREVIEW: {
                    PrintInitializer.initPreview(FontConfig.create(this));
                    break;
                }
                case PrintMode.DISCOVERY: {
                    break;
                }
                default: {
                    // Only MAIN mode gets a print spooler; preview sets up just its driver, and
                    // discovery neither.
                    PrintApplication.printEngine = PrintSpooler.create();
                    PrintInitializer.initEngine(FontConfig.create(this), true);
                    break;
                }
            }
        }
        else {
            LogFacade.debug("TemporaryFile is not available now. TemporaryFile and objects depending on it will be re-initialised when used.");
        }

        TimeText.setFormatter(new DateTextFormatter(this));
        ValueRegistry.setValueSource(new HeapSizeProvider(this));

        WifiService.setBackend(new AndroidNetConnection(this));
        ServerList.setEntries(WifiService.getWinsServers());

        // Query the current network state; later changes are picked up
        // by the receiver registered below.
        final boolean networkAvailable = networkStatus.updateNetworkState();

        // If there is connectivity, set up the MacAddressCache
        // and start the network services
        if (networkAvailable)
        {
            // With a connection at start-up, the MAC cache is emptied before its search starts,
            // then printer search and name services begin; applyNetworkState repeats the same
            // sequence on later changes.
            MacAddressCache.flushCache();
            MacAddressCache.startMacSearch();
            PrinterSearch.start();
            NameCache.start();
            NameService.start();
        }

        // Start receiving notification when network events take place
        networkStatus.registerHandler(messageHandler, 6);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStatus, intentFilter);
        // The same string table serves NameRegistry lookups and the subclass hook onRegister. It
        // must be set before the NameRegistry lookup that names the status file below.
        final ResourceStringTable strings = new ResourceStringTable(this);

        NameRegistry.setProvider(strings);
        onRegister(strings);

        PowerManagerHolder.setCallbacks(new WakeLockHolder(this));
        BluetoothFacade.setImplementation(new BluetoothDiscoveryController(this));
        // WifiDirect support is installed only when the system offers the wifip2p service.
        if (getSystemService("wifip2p") != null) {
            WifiDirectManager.setBackend(new WifiDirectImpl(this));
        }
        BluetoothImageSender.init(this);
        // In modes where no engine was built this call does nothing, so this instance then gets no
        // download events.
        PrintApplication.addDownloadListener(this);
        // Only the main process keeps the printer status file and, when the subclass names a
        // service, starts USB monitoring; onTerminate stops that monitor.
        if (printMode == PrintMode.MAIN) {
            printStatusRegistry = new FileCache(this, NameRegistry.lookupName(1129270867, 24));
            final String serviceName = getServiceName();
            if (null != serviceName) {
                remoteService = new UsbPrinterMonitor(printStatusRegistry, this, this, serviceName);
                remoteService.startMonitoring();
            }
        }
        PrintManager.create(useJOffice);

        // Allow the extending class to finish its start-up:
        this.onStartApp();

        // Mark the application as ready and wake any waiting threads
        synchronized (this) {
            // Kept as the last step so that threads released from initialize see every service set
            // up above.
            ready = true;
            notifyAll();
        }
    }

    /**
     * Repeats the mode-dependent part of onCreate for when temp storage becomes ready later, as
     * DeferredPrint does. The engine is created under the PrintSpooler class lock, so concurrent
     * resets build it only once.
     */
    public final void resetPrintEngine(final boolean force) {
        initPrintTmp();
        initPrintQueue();
        switch (printMode) {
            case PrintMode.PREVIEW: {
                PrintInitializer.resetPreview(FontConfig.create(this), true);
                break;
            }
            case PrintMode.DISCOVERY: {
                break;
            }
            default: {
                synchronized(PrintSpooler.class) {
                    if (printEngine == null) {
                        PrintApplication.printEngine = PrintSpooler.create();
                    }
                }
                PrintInitializer.resetEngine(FontConfig.create(this), true);
                break;
            }
        }
    }

    /**
     * Installs the queue storage only if none is available; later calls keep the existing
     * implementation.
     */
    private void initPrintQueue() {
        if (!Platform.isAvailable()) {
            final String prefix = getTempPrefix(this);
            Platform.setImpl(new AppStorageDir(prefix, "PrintQueue"));
        }
    }

    /**
     * The directory name depends on the mode, keeping preview files apart from print files.
     * Discovery installs none, and a service that is already ready is kept.
     */
    private void initPrintTmp() {
        final String prefix = getTempPrefix(this);

        if (!TempFileManager.isStorageReady()) {
            switch (printMode) {
                case PrintMode.PREVIEW: {
                    TempFileManager.setService(new TempFileServiceImpl(prefix, "PrintPreviewTmp"));
                    break;
                }
                case PrintMode.DISCOVERY: {
                    break;
                }
                default: {
                    TempFileManager.setService(new TempFileServiceImpl(prefix, "PrintTmp"));
                    break;
                }
            }
        }
    }

    /**
     * Checks whether the caller or this process holds the fine location permission.
     */
    public static boolean hasLocationPermission(final Context context) {
        final String[] permission ={Manifest.permission.ACCESS_FINE_LOCATION};
        return context.checkCallingOrSelfPermission(permission[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the text after the colon when the name has exactly one, e.g. a.b:printPreview gives
     * printPreview. A name without a colon, with several, or an unknown name gives an empty
     * string.
     */
    private static final String getProcessSuffix(final Context context) {
        final String processName = getProcessName(context);
        String suffix = "";

        if (processName != null && processName.length() > 0) {
            final String[] processPart = processName.split(":");

            if (processPart.length == 2) {
                suffix = processPart[1];
            }
        }
        return suffix;
    }

    /**
     * Finds this process in the running-process list by its PID, and returns null if it is not
     * listed.
     */
    private static final String getProcessName(final Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int pid = android.os.Process.myPid();
        final List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
        String processName = null;

        for (final ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Connected means the link flags are set in the connection flags currently held by the
     * application's NetworkStatus.
     */
    public static final boolean isNetworkConnected(final Context context) {
        final PrintApplication app = getInstance(context);
        return BitFlags.hasLinkFlags(app.networkStatus.getConnectionFlags());
    }

    public final String getNetworkName() {
        return (this.networkStatus != null) ? this.networkStatus.getNetworkDescription() : "";
    }

    /**
     * Null handlers are ignored. A duplicate is stored again, so it then receives one message copy
     * per entry, and each removeHandler call drops only one entry.
     */
    public final void addHandler(final Handler handler) {
        if (null != handler) {
            synchronized (this.handlers) {
                this.handlers.add(handler);
            }
        }
    }

    public final void removeHandler(final Handler handler) {
        if (null != handler) {
            synchronized (this.handlers) {
                this.handlers.remove(handler);
            }
        }
    }

    public final int getNetworkType() {
        return (this.networkStatus != null) ? this.networkStatus.getConnectionFlags() : 0;
    }

    /**
     * Blocks until the previous search thread ends. An interrupt ends the wait early, but the
     * reference is still dropped.
     */
    private void joinPrintThread() {
        if (printThread != null) {
            try {
                printThread.join();
            } catch (final InterruptedException e) {}
            printThread = null;
        }
    }

    /**
     * Because the old thread is joined first, the caller blocks until that thread has finished.
     */
    protected final void startPrintThread(final String name) {
        joinPrintThread();
        printThread = DeviceSearchThread.create(this, this, this, name);
        printThread.start();
    }

    private LocaleResolver getPrintStatus() {
        return printStatusRegistry;
    }

    /**
     * Stores the status with the current time under the printer's model string, so printers with
     * the same model share one entry, and saves at once. printStatusRegistry exists only in MAIN
     * mode, and findPrinter must know the printer.
     */
    public final void updateStatus(final Printer2 printer, final int status) {
        final PrinterInfo3 info = getFavourites().findPrinter(printer).getInfo();
        final String key = info.getModel();
        final LocaleResolver map = getPrintStatus();
        map.put(key, status, Calendar.getInstance().getTimeInMillis());
        map.save();
    }

    /**
     * Removes the model's entry and saves at once; it has the same preconditions as updateStatus.
     */
    public final void clearStatus(final Printer2 printer) {
        final PrinterInfo3 info = getFavourites().findPrinter(printer).getInfo();
        final String key = info.getModel();
        final LocaleResolver map = getPrintStatus();
        map.remove(key);
        map.save();
    }

    /**
     * Stops the USB monitor started in onCreate, if one was started.
     */
    public final void onTerminate() {
        if (remoteService != null) {
            remoteService.stopMonitoring();
        }
    }

    /**
     * Subclasses that receive USB events must override this; the base version throws.
     */
    @Override
    public void onDeviceEvent(final UsbDeviceInfo deviceInfo, final Object model, final Object address, final boolean attached) {
        throw new IllegalStateException("Derived classes must implement");
    }

    /**
     * Must be overridden by subclasses that are told when downloads finish; the base version
     * throws.
     */
    @Override
    public void onFinished() {
        throw new IllegalStateException("Derived classes must implement");
    }

    /**
     * Printers that findPrinter does not know, or that report isCollate, are left alone. Otherwise
     * a REFRESH_STATUS property marks the stored entry before the list is updated with the given
     * printer and saved.
     */
    public final void refreshPrinterStatus(final Printer2 printer) {
        final PrinterList list = getFavourites();
        final Printer2 known = list.findPrinter(printer);
        if (known != null && !known.isCollate()) {
            // Flag the printer so that its status is fetched again
            PropertyRegistry.getStore(known.getInfo()).setProperty("com.syveza.printApp.REFRESH_STATUS", Boolean.TRUE);
            list.updatePrinter(printer);
            saveFavourites(list, true);
        }
    }

    /**
     * Created in a field initialiser, so it binds to the looper of the thread that constructs the
     * application.
     */
    final class MessageHandler extends Handler {
        public final void handleMessage(final Message msg) {
            switch(msg.what) {
                // On this message the local services are reset first, then a copy goes to each
                // registered handler, because a Message that is already being delivered cannot be
                // sent again.
                case 5133124: {
                    applyNetworkState(BitFlags.hasLinkFlags(networkStatus.getConnectionFlags()));
                    synchronized (handlers) {
                        for (final Handler it : handlers) {
                            final Message msg2 = new Message();
                            msg2.copyFrom(msg);
                            it.sendMessage(msg2);
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * Every network-bound service is stopped and the MAC cache emptied before any restart, so
         * no service keeps running against the old network; the print engine's online state
         * follows the link flags.
         */
        private final void applyNetworkState(final boolean online) {
            invalidateStatus(PrinterList.PrinterListAction.NETWORK_TYPES);
            NameCache.stop();
            NameService.stop();
            MacAddressCache.flushCache();
            PrinterSearch.stop();

            if (PrintApplication.printEngine != null) {
                PrintApplication.printEngine.setOnline(online);
            }

            if (online) {
                WifiService.connect();
                ServerList.setEntries(WifiService.getWinsServers());
                MacAddressCache.startMacSearch();
                PrinterSearch.start();
                NameCache.start();
                NameService.start();
            }
            else {
                WifiService.disconnect();
            }
        }
    }

    public static void warmUp() {
    }

    /**
     * Waits until the application's onCreate has finished, so a screen that starts early sees its
     * services in place.
     */
    public static void initialize(final Context context) {
        // Returns at once when the application is not a PrintApplication or is already ready. An
        // interrupt ends the wait early even though the application is not yet ready.
        final PrintApplication app = getInstance(context);
        if (app != null) {
            synchronized (app) {
                while (!app.ready) {
                    try {
                        app.wait();
                    }
                    catch (final InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    public static void onLowMemory() {
    }

    // NOP
    public static void shrink() {
    }

    public static boolean hasCamera(final Context context) {
        return ( hasRearCamera(context) || hasFrontCamera( context ) );
    }

    /**
     * Both catches only log, so a failed cipher install does not stop the caller.
     */
    protected static final void installCipher() {
        try {
            Cipher2.install(new CipherSetup());
        }
        catch (final IOException ex) {
            LogFacade.logException(ex);
        }
        catch (final Exception ex2) {
            LogFacade.logException(ex2);
        }
    }


    /**
     * Runs a print request later. If storage was missing when onCreate ran, the engine is reset
     * first; then a job is created and started, and any exception is logged instead of thrown.
     */
    public final class DeferredPrint implements Runnable
    {
        final DocumentSource source;
        final Printer2 printer;
        final DocumentInfo settings;
        final DownloadItem item;

        public DeferredPrint(final DocumentSource source, final Printer2 printer, final DocumentInfo settings) {
            super();
            this.source = source;
            this.printer = printer;
            this.settings = settings;
            item = null;
        }

        public final void run() {
            try {
                // Re-initialise the print engine if temporary storage was not ready before.
                if (!TempFileManager.isStorageReady()) {
                    resetPrintEngine(true);
                }

                if (this.item != null) {
                    PrintApplication.printEngine.addItem(this.item);
                }
                else {
                    createItem(this.source, this.printer, this.settings);
                }
            }
            catch (final Exception ex) {
                LogFacade.logException(ex);
            }
        }
    }

    private static boolean hasRearCamera(Context context) {
        return ( context.getPackageManager().hasSystemFeature( "android.hardware.camera" ) );
    }

    private static boolean hasFrontCamera(Context context) {
        return ( context.getPackageManager().hasSystemFeature( "android.hardware.camera.front" ) );
    }

    /**
     * Disables the hardware acceleration for the given view
     * by switching it to a software layer.
     */
    public static void disableHardwareAcceleration(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Same as startPrintThread, but the extra argument is passed on to the new thread.
     */
    protected final void startPrintThreadWithArgs(final String name, final String arg) {
        joinPrintThread();
        printThread = DeviceSearchThread.create(this, this, this, name, arg);
        printThread.start();
    }

    /**
     * Subclasses must override this; the base version throws.
     */
    public void onSetup(final String name, final Context context) {
        throw new IllegalStateException("Derived classes must implement");
    }

    /**
     * Returns null, after logging, when the application context does not implement Copyable.
     */
    private static Copyable getPrintAppFromContext(final Context context) {
        // The application context is tested instead of the given one, so activities and services
        // all resolve to the single application object.
        final Context realContext = context.getApplicationContext();
        Copyable printApp = null;
        if (realContext instanceof Copyable) {
            final Copyable app = (Copyable)realContext;
            printApp = app.copy();
        }
        else {
            LogFacade.info("Application does not derive from IPrintApp");
        }
        return printApp;
    }

    /**
     * Returns null when the application is not a PrintApplication.
     */
    public static PrintApplication getInstance(final Context context) {
        final Copyable app = getPrintAppFromContext(context);
        return (app instanceof PrintApplication) ? (PrintApplication)app : null;
    }

    @Override
    public final Copyable copy() {
        // Returns this same instance, which getInstance relies on.
        return this;
    }

    protected abstract void onInitApp();

    protected abstract void onStartApp();

    protected abstract Collection<String> getAppIds();

    protected abstract String getServiceName();

    protected abstract void onRegister(NameProvider provider);

    /**
     * Shortcut that starts the job at once.
     */
    public static final DownloadItem createItem(final DocumentSource source, final Printer2 printer, final DocumentInfo doc) {
        return createItem(source, printer, doc, true);
    }

    /**
     * Returns null when the source, the printer or the engine is missing; doc is not checked and
     * is passed on as it is.
     */
    public static final DownloadItem createItem(final DocumentSource source, final Printer2 printer, final DocumentInfo doc, final boolean start) {
        if (null != source && null != printer && null != printEngine) {
            return printEngine.createItem(source, printer, doc, start);
        }
        return null;
    }

    /**
     * Reuses the printer of a queued job with the same address, so the job and the caller share
     * one object. Otherwise it wraps the info in a new ConnectionHandle, which needs it to be an
     * AbstractPrinter. Unlike the other helpers, it does not check printEngine for null.
     */
    public static Printer2 getPrinterFor(final PrinterInfo3 printer) {
        final List<DownloadItem> items = new ArrayList<DownloadItem>();
        PrintApplication.printEngine.restoreItems(items);
        for (final DownloadItem item : items) {
            final Printer2 printer2 = item.getSource();
            if (printer.getAddress().equals(printer2.getInfo().getAddress())) {
                return printer2;
            }
        }
        return ConnectionHandle.create((AbstractPrinter)printer);
    }

    /**
     * This and the forwarding helpers below do nothing, or return false, while there is no engine.
     */
    public static final void addDownloadListener(final DownloadListener listener) {
        if (null != PrintApplication.printEngine) {
            PrintApplication.printEngine.addDownloadListener(listener);
        }
    }

    public static final void removeDownloadListener(final DownloadListener listener) {
        if (null != PrintApplication.printEngine) {
            PrintApplication.printEngine.removeDownloadListener(listener);
        }
    }

    public static final void startAll() {
        if (null != PrintApplication.printEngine) {
            PrintApplication.printEngine.startAll();
        }
    }

    public abstract boolean isPrintEnabled();

    public static final boolean isRunning() {
        return (PrintApplication.printEngine != null) ? PrintApplication.printEngine.isRunning() : false;
    }

    public static final void restoreItems(final Vector<DownloadItem> items) {
        if (null != PrintApplication.printEngine) {
            PrintApplication.printEngine.restoreItems(items);
        }
    }

    public static final boolean removeItem(final DownloadItem item) {
        return (PrintApplication.printEngine != null) ? PrintApplication.printEngine.removeItem(item) : false;
    }

    /**
     * True when the queue holds ended jobs that the job list can clear.
     */
    public static final boolean hasClearableItems() {
        // An empty queue or a missing engine gives false; one ended job is enough for true.
        final Vector<DownloadItem> items = new Vector<DownloadItem>();
        restoreItems(items);
        for (final DownloadItem item : items) {
            if (!isActive(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the job history: every job that has ended leaves the queue.
     */
    public static final void resetState() {
        // Works on a local snapshot filled by restoreItems, so removing items from the engine does
        // not disturb this loop.
        final Vector<DownloadItem> items = new Vector<DownloadItem>();
        restoreItems(items);
        for (final DownloadItem item : items) {
            if (!isActive(item)) {
                removeItem(item);
            }
        }
    }

    /**
     * Cancels a job that is still starting or printing; false for a job that has ended, which the
     * caller then removes.
     */
    public static final boolean cancelItem(final DownloadItem item) {
        if (isActive(item)) {
            item.cancel();
            return true;
        }
        return false;
    }

    /** Like the job list, this reads the job's phase from getJobStatus. */
    private static boolean isActive(final DownloadItem item) {
        // Only STATUS_STARTING and STATUS_PRINTING count as active; every other phase counts as
        // ended.
        final int phase = item.getJobStatus();
        return phase == PrintJobState.JobStatus.JobPhase.STATUS_STARTING
                || phase == PrintJobState.JobStatus.JobPhase.STATUS_PRINTING;
    }

    public static final boolean startItem(final DownloadItem item) {
        return (PrintApplication.printEngine != null) ? PrintApplication.printEngine.startItem(item) : false;
    }

    static {
        idKey = new byte[] { 0, 0, 0, 0 };
        idValues = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

        // Loading StrictModeHelper runs its static block, which throws if StrictMode is missing.
        // Any Throwable, such as the resulting initialisation error, clears the flag.
        try {
            StrictModeHelper.ensureLoaded();
            PrintApplication.strictModeAvailable = true;
        }
        catch (final Throwable e) {
            PrintApplication.strictModeAvailable = false;
        }

        // Set up the logging thing:
        LogFacade.setDelegate(new AndroidLogger());

        // Set up the settings
        SettingsFacade.setDelegate(new PrintConfig());

        // These registrations run once, when the class is loaded, before any PrintApplication is
        // constructed.
        PrintEngineBridge.initAndroidAWTShim();
        ProviderHolder.setProvider(new BitmapRendererFactory());
        SkiaFactoryRegistry.setFactory(SkiaPageStreamWriter.getFactory());
        FontRegistryBase.setProvider(PicturePrinter.getFactory());
        CipherRegistry.setCipherClass(PbeCipher.class);
        CipherRegistry.setSlot(0, PrintApplication.idKey);
        CipherRegistry.setSlot(1, PrintApplication.idValues);
        ResourceOpener.setFactory(new ConnectionOpener());

        // Set up our rasterizer
        RenderContextHolder.setContext(new BitmapRasterizer());

        // Set up the decompressor
        StreamFilterHolder.setStreamFilter(new InflaterDecompressor());

        // Setup the image decoder
        ImageDecoder.setCodecSource(new BitmapStreamDecoder());

        // Setup the image compressor
        ImageCompressor.setEncoder(new RawImageDecoder());

        // Setup the object factory
        Persister.setImplementation(new ObjectFactory());

        // Periodic dump code coverage
        if(CoverageDumper.isEnabled() && SettingsFacade.getWidth()!=0)
        {
            // Coverage dumping runs only when it is enabled and the settings width, passed as the
            // dump interval, is non-zero.
            int dumpfilecount=0;
            LogFacade.warn("Running Code Coverage Thread");
            synchronized(CoverageDumper.class)
            {
                File test;
                // Counts up from 1 until a name is free: with coverage_1.ec and coverage_2.ec
                // present, coverage_3.ec is used.
                do
                {
                    dumpfilecount++;
                    // pick the first dump file name that does not exist yet
                    test=new File(Environment.getExternalStorageDirectory()+"/coverage_"+dumpfilecount+".ec");
                }while(test.exists());

                // The path is built again from the final count, so it matches the file that was
                // last tested.
                CoverageDumper.startPeriodicDump(Environment.getExternalStorageDirectory()+"/coverage_"+dumpfilecount+".ec",SettingsFacade.getWidth());
            }
        }

        // Set the string table provider:
        StringTables.setProvider(new DnsConfigReader());

        // Register the observer factory for printers
        EventBus.registerFactory(Printer2.class, new CheckerProvider());

       PrintablePictureHolder.setPrintablePicture(new SkiaPrintablePicture());
    }

    protected abstract String getClassName(Class<?> clazz);

    /**
     * Process modes chosen in onCreate from the process name suffix.
     */
    static final class PrintMode
    {
        public static final int MAIN = 1;
        public static final int PREVIEW = 2;
        public static final int DISCOVERY = 3;
    }

    /**
     * Keeps the StrictMode calls in one class whose static block fails when StrictMode cannot be
     * loaded.
     */
    public static final class StrictModeHelper
    {
        static {
            try {
                Class.forName("android.os.StrictMode");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Has no body; calling it only forces the static block to run.
         */
        public static void ensureLoaded() {
        }

        public static void enable() {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
           }

        /**
         * Only the thread policy is relaxed; a VM policy set by enable stays in place.
         */
        public static void disable() {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
           }
    }
}
