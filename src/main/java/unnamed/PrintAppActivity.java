package unnamed;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.syveza.printApp.App;
import com.syveza.printApp.PrintNotificationService;
import com.syveza.printApp.usb.UnsupportedUSBActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public final class PrintAppActivity
        extends PrintApplication
        implements ServiceConnection
{
    public static boolean debugEnabled;
    private final Vector<PrinterRegistrationListener> listeners = new Vector<PrinterRegistrationListener>();
    private final CacheFileStore cacheCallback = new CacheFileStore(this);
    private final PrinterList favourites = new PrinterFavourites();
    private Analytics analytics;
    private RemoteSettings remoteSettings;
    private LocationTracker jobNotifier;
    private AuxCache cacheLoader;
    private PrinterDatabase printManager;
    /** Used to access service state. */
    private PrintNotificationService.LocalBinder notificationBinder;
    /** True after reading favourite printers from disk. */
    private boolean favouritesLoaded;
    private boolean largeScreen;
    private static boolean dsgEnabled;

    /** Constructor. */
    public PrintAppActivity(Context context) {
        super(context);
    }

    /**
     * Runs when the class is loaded, so the delegate is in place before any instance exists and
     * before createPrintSetupIntent builds its first intent.
     */
    static
    {
        // Inject implementation of IntentFactoryDelegate.
        IntentFactory.setDelegate(new IntentResolver());
    }

    /** Applies layout settings and registers the activity icon callbacks. */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitApp()
    {
        largeScreen = getResources().getBoolean(R.bool.LARGE);
        // Determine the default paper ID.
        ConnectionHandle.rpcProgramId = getDefaultPaperId(this);
        // Icon callbacks are registered only when the layout is not mirrored and the application
        // context is an App.
        if ( !SettingsFacade.isMirrored() )
        {
            final Context context = getApplicationContext();
            if ( context instanceof App )
            {
                final ActivityIconCallbacks callback = new ActivityIconCallbacks();
                ((App)context).registerActivityLifecycleCallbacks(callback);
            }
        }
    }

    /** Initialises services, settings and the stored data. */
    @Override
    public void onStartApp()
    {
        AppStartup.init(getApplicationContext());
        analytics = Analytics.getInstance(getApplicationContext());
        // remoteSettings is assigned only here and is later dereferenced by getOpenCount,
        // getSuccessfulPrintCount and scheduleReviewPrompt, so those must not run before
        // onStartApp.
        remoteSettings = RemoteSettings.getInstance();
        remoteSettings.setDefaults();
        remoteSettings.fetch();
        remoteSettings.activate();

        dsgEnabled = getResources().getBoolean(R.bool.DSG);
        final DeviceChecker2 checker = configureDriver();
        DeviceCompatibility.setImplementation(checker);
        try {
            final PackageManager manager = getPackageManager();
            if (manager != null) {
                final PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                // A missing package info skips only the version log line; the native library
                // directory is still set.
                if (info != null)
                    LogFacade.error(getString(R.string.APP_NAME) + "_" + info.versionName);
                final ApplicationInfo appInfo = manager.getApplicationInfo(getPackageName(), 0);
                FontRegistryBase.setFontDirectory(appInfo.nativeLibraryDir);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logException(e);
        }
        BrandingFacade.getBrandingOptions();
        printManager = PrinterDatabase.create(this, new NoopCallback());
        PrinterRegistry.setSource(printManager);
        loadFavourites();
        recordInstallTime();
        jobNotifier = new LocationTracker(this);
        initAvd();
        // The binder arrives later through onServiceConnected. Until then, and after a disconnect,
        // notificationBinder is null and every notification method returns without posting.
        bindService(new Intent(this, PrintNotificationService.class), this, Context.BIND_AUTO_CREATE);
        ResourceRegistrar.initResources(this);
        initStrings();
    }

    /** Prepares the ads; the ad services are a plain stand-in that needs no set-up. */
    private void initAvd()
    {
    }

    /** Chooses the device checker, preferring one supplied by the branding data. */
    private DeviceChecker2 configureDriver()
    {
        final DeviceChecker2 checker;
        final Object brandingData = BrandingFacade.getBrandingData();
        // The instanceof test is already false for null, so missing branding data or data of
        // another type falls through to the library check.
        if ( brandingData != null && brandingData instanceof DeviceChecker2 )
            checker = (DeviceChecker2)brandingData;
        else {
            final String libraryName = getString(R.string.LEAK_LIBRARY);
            boolean found = false;
            try {
                final ApplicationInfo info = getApplicationInfo();
                if ( info.sharedLibraryFiles != null ) {
                    for ( String library : info.sharedLibraryFiles ) {
                        // A substring match: any shared library path that contains the resource
                        // name selects the manufacturer checker.
                        if ( library.contains(libraryName) ) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            catch (Exception e) {
                // Any failure while reading the library list selects the Play Services checker.
                LogFacade.logException(e);
                found = false;
            }
            checker = found ? new ManufacturerChecker() : new PlayServicesChecker();
        }
        return checker;
    }

    @Override
    public Collection<String> getAppIds() { return null; }

    /** Initialise strings used in displayed text. */
    private void initStrings()
    {
        ServiceConstants.serviceType  = getString(R.string.serviceType);
        FileCopyThread.defaultFileName = getString(R.string.DEFAULT_MIME_TYPE);
        PrintSpooler.configure(getString(R.string.DEFAULT_MIME_TYPE));
        final String appName = getString(R.string.APP_NAME);
        DriverRegistry2.CREATOR = getString(R.string.PRINTER_CREATOR, appName);
        ServerFinder.configure(
                getString(R.string.PACKAGE_BASE, appName),
                getString(R.string.APP_NAME),
                getString(R.string.downloadLink),
                getString(R.string.chooserText)
        );
        MessageDialog.setTexts(
                getString(R.string.titleSysAlertAndroid),
                getString(R.string.warnSystemSettingsAndroid),
                getString(R.string.button_cancel)
        );
    }

    /** Called when a connection to the Service has been established. */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // Only the local binder of PrintNotificationService is kept; any other binder leaves the
        // field unchanged.
        if ( service != null )
            if ( service instanceof PrintNotificationService.LocalBinder )
                notificationBinder = (PrintNotificationService.LocalBinder)service;
    }

    /** Called when a connection to the Service has been lost. */
    @Override
    public void onServiceDisconnected(ComponentName arg) {
        notificationBinder = null;
    }

    /** Returns the cache whose entries are persisted by {@link CacheFileStore}. */
    public AuxCache getCacheLoader()
    {
        // Created on first call and reused afterwards; CacheFileStore persists its entries.
        if ( cacheLoader == null )
            cacheLoader = new AuxCache(cacheCallback);
        return cacheLoader;
    }

    /** Returns the complete list of favourites. */
    @Override
    public PrinterList getFavourites() {
        // Refreshed on every call, and the same shared instance is returned each time.
        favourites.waitForRestore();
        return favourites;
    }

    /**
     * Replaces the contents of {@code destination} with that of {@code source}.
     *
     * @param source      The name of the file to rename.
     * @param destination The name of the file to overwrite.
     */
    private void swapFiles(String source, String destination)
    {
        final File sourceFile   = getFileStreamPath(source);
        final File targetLogger = getFileStreamPath(destination);
        // The destination is deleted first, even when the source is missing, so the rename does
        // not depend on whether the platform overwrites an existing file. Both failures are only
        // logged and the caller carries on.
        if ( !targetLogger.delete() )
            LogFacade.debug("Unable to delete " + destination);
        if ( !sourceFile.renameTo(targetLogger) )
            LogFacade.debug("Unable to rename " + source + " to " + destination);
    }

    /**
     * Saves the list of favourites to disk.
     *
     * @param call indicates whether saving in a background thread is okay.
     */
    @Override
    public void saveFavourites(final PrinterList printers, boolean call)
    {
        // A null list writes nothing and leaves all three files as they were.
        if ( printers != null )
        {
            final String nominal ;
            final String backup  ;
            final String scratch ;
            // With call true the method re-enters itself on a new thread with call false; the file
            // work is only ever done on the false path.
            if ( call ) {
                // Save in another thread to prevent blocking the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        saveFavourites(printers, false);
                    }
                }.start();
            }
            else {
                final PrintAppActivity ctx = this;
                // Saves are serialised on this object so two threads never interleave the backup,
                // scratch and primary renames.
                synchronized ( ctx )
                {
                    nominal = getString(R.string.FAVOURITES_FILE);
                    backup  = getString(R.string.FAVOURITES_BACKUP2_FILE);
                    scratch = getString(R.string.NEW_FAVOURITES_FILE);
                    FileOutputStream stream = null;
                    try
                    {   // Keep the current file as the backup, then write to a scratch file.
                        // The current primary file becomes the backup before anything is written,
                        // so an interrupted save still leaves the last complete list readable from
                        // the backup. swapFiles deletes the old backup even when no primary exists
                        // yet, so on the first save no backup is left.
                        swapFiles(nominal, backup);
                        // Removes any scratch file left by an earlier failed save before writing
                        // begins.
                        deleteFile(scratch);
                        stream = openFileOutput(scratch, Context.MODE_PRIVATE);
                        printers.saveTo(stream);
                        // A failed write returns before the final rename and leaves no primary
                        // file; loadFavourites and countFavourites then fall back to the backup.
                        stream.flush();
                    }
                    catch (FileNotFoundException e) { LogFacade.logException(e); return; }
                    catch (IOException e )          { LogFacade.logException(e); return; }
                    finally                         { StreamUtils2.closeQuietly(stream); }
                    // Only a completely written scratch file replaces the primary file.
                    swapFiles(scratch, nominal);
                }
            }
        }
    }

    /** Keeps a changed printer with the favourites and saves them. */
    public void savePrinter(final Printer2 printer)
    {
        favourites.updatePrinter(printer);
        saveFavourites(favourites, true);
    }

    /** Drops a printer from the favourites and saves them. */
    public void forgetPrinter(final Printer2 printer)
    {
        favourites.removePrinter(printer);
        saveFavourites(favourites, true);
    }

    /** Load the current lists of favourite printers. */
    private void loadFavourites()
    {
        boolean ok = false;

        // The primary file is tried first, and the backup only when the primary does not exist. If
        // neither exists the list keeps its current contents.
        final String nominal = getString(R.string.FAVOURITES_FILE);
        try {
            final FileInputStream stream = openFileInput(nominal);
            favourites.restoreFrom(stream);
            ok = true;
        }
        catch (FileNotFoundException e) {
            LogFacade.debug("No file means no favourites");
        }
        if ( !ok )
        {
            final String backup2 = getString(R.string.FAVOURITES_BACKUP2_FILE);
            LogFacade.debug("Restoring favourites from backup.");
            try
            {
                final FileInputStream stream = openFileInput(backup2);
                favourites.restoreFrom(stream);
            }
            catch (FileNotFoundException e) {
                LogFacade.debug("No file means no favourites");
            }
        }
        // Set even when no file was found; from here countFavourites answers from the in-memory
        // list instead of reading files.
        favouritesLoaded = true;
    }

    /** Returns the number of favourite printers. */
    public int countFavourites()
    {
        if ( favouritesLoaded )
            return favourites.getSize();
        else
        {
            // Before loading, the count is read from the files in the same primary-then-backup
            // order without filling the list; no file at all gives 0.
            int count = 0;
            boolean ok = false;
            final String nominal = getString(R.string.FAVOURITES_FILE);
            try {
                final FileInputStream stream = openFileInput(nominal);
                count = favourites.readCount(stream);
                ok = true;
            }
            catch (FileNotFoundException e) {
                LogFacade.debug("No file means no favourites");
            }
            if ( !ok )
            {
                final String backup2 = getString(R.string.FAVOURITES_BACKUP2_FILE);

                LogFacade.debug("Restoring favourites from backup.");
                try
                {
                    final FileInputStream stream = openFileInput(backup2);
                    count = favourites.readCount(stream);
                }
                catch (FileNotFoundException e) {
                    LogFacade.debug("No file means no favourites");
                }
            }
            return count;
        }
    }

    /**
     * Starts a background check of the document and printer, unless storage conditions prevent it.
     *
     * @return A tasklet that notifies the user of the storage problem, or null.
     */
    public Runnable getPrintCheck(Context context, DocumentSource source, Printer2 driver, DocumentInfo gathering)
    {
        Runnable job = null;
        // A null source returns null and starts nothing. When a storage message is returned, no
        // check thread is started.
        if ( source != null ) {
            job = createStatusToast(context);
            if ( job == null ) {
                Runnable segment = new DeferredPrint(source, driver, gathering);
                new Thread(segment, "CheckAndAdd").start();
            }
        }
        return job;
    }

    // /////////////
    // Intent Starters
    // /////////////

    /**
     * Start the print setup screen.
     *
     * @param context The context in which to do so.
     */
    public static final void startPrintSetup(Context context)
    {
        final Intent intent = createPrintSetupIntent(context);
        context.startActivity(intent);
    }

    /**
     * Prepare an Intent to start the print setup screen.
     *
     * @param context
     * @return The execution details that identify the next Activity.
     */
    public static Intent createPrintSetupIntent(Context context)
    {
        final Intent next = IntentFactory.createIntent(context, 3);
        next.setAction(context.getString(R.string.ACTION_PRINT_SETUP));
        return next;
    }

    /**
     * Indicate that something failed.
     *
     * @param context The context in which to do so.
     */
    public static final void showErrorToast(Context context) {
        Toast.makeText(context, R.string.simple_general_error_message, Toast.LENGTH_LONG).show();
    }


    public static final void showWarningToast(Context context) {
        Toast.makeText(context, R.string.page_range_invalid, Toast.LENGTH_LONG).show();
    }

    public static final void showPrinterNameToast(Context context) {
        final String appName = context.getString(R.string.PACKAGE_BASE, context.getString(R.string.APP_NAME));
        final String message = String.format(context.getString(R.string.force_printer_names), appName);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show the dialog for the given reason.
     *
     * @param fragmentActivity The activity that hosts the dialog.
     */
    public static final void showFragmentDialog(FragmentActivity fragmentActivity, int reason)
    {
        NoWifiDialog.show(fragmentActivity, reason);
    }

    /**
     * Notifies the user when the storage state will prevent printing from executing.
     *
     * @param context A Context in which to execute the notification.
     * @return A tasklet to run on the UI thread, or null.
     */
    public static final Runnable createStatusToast(final Context context)
    {
        final int             status    = ExternalStorageHelper.getMaxStorageState();
        // Construct a tasklet that will display the errant status to the user.
        final Runnable toast;
        // Storage states 0, 1 and 3 share one message, while 2 and 4 each have their own. Any
        // other state returns null, which getPrintCheck takes as leave to start the check. The
        // Runnable is only built here; the caller runs it on the UI thread, where Toast can be
        // shown.
        switch ( status )
        {
        case 0 :
        case 1 :
        case 3 :
            toast = new Runnable() {
                @Override
                public void run() {
                    toast(context, R.string.tryuploadagain);
                }
            };
            break;
        case 2 :
            toast = new Runnable() {
                @Override
                public void run() {
                    toast(context, R.string.unmountfilessystemread);
                }
            };
            break;
        case 4 :
            toast = new Runnable() {
                @Override
                public void run() {
                    toast(context, R.string.no_printer_toast);
                }
            };
            break;
        default :
            toast = null;
        }
        return toast;
    }

    /**
     * Wrapper for the Toast constructor.
     *
     * @param context The context in which to execute the notification.
     * @param message One of the pre-defined messages.
     */
    static final void toast(Context context, int message ) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /** Persist the date of the first install, or a fixed value when it is unavailable. */
    private void recordInstallTime()
    {
        // Kept when the package lookup throws for any reason.
        long time = 35896541432372L;
        try
        {
            final PackageManager manager = getPackageManager();
            final PackageInfo    details = manager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            time = details.firstInstallTime;
        }
        catch ( Exception ignored ) {}
        // Slot 1 receives the encoded decimal text of the install time in milliseconds.
        CipherRegistry.setSlot(1, SlotEncoder.encode(Long.toString(time)));
    }

    /**
     * Returns a string resource that can be used in a notification.
     *
     * @param reason The reason code of a print job.
     * @return The resource that will be useful in a notification, or -1 upon failure.
     */
    private static int reasonToStringRes(int reason)
    {
        final int stringId;
        // Reasons other than 1 and 2 give -1; callers test for a positive id and fall back to a
        // generic message.
        switch ( reason )
        {
        case 1  : stringId = R.string.print_error_msg   ; break;
        case 2  : stringId = R.string.simple_general_error_message ; break;
        default : stringId = -1;
        }
        return stringId;
    }

    /**
     * Display a notification in the notification area.
     *
     * @param identity
     * @param ticker
     * @param line2
     * @param onGoing
     * @param ok
     */
    private void postNotification(Object identity, String ticker, String line2, boolean onGoing, boolean ok, Intent tappable)
    {
        // Without a bound service the call does nothing. An ongoing notification uses type 2 and
        // any other uses type 1; these are the same values passed to cancelNotification below.
        if ( notificationBinder != null )
        {
            final PrintNotificationService s = notificationBinder.getService();
            final int                      t = onGoing ? 2 : 1;
            final int                    img = ok ? R.drawable.print_success : R.drawable.print_fail;
            s.showNotification( identity, line2, ticker, line2, t, img, tappable );
        }
    }

    /** Dismiss all notifications created by this class. */
    public final void cancelAllNotifications()
    {
        if ( notificationBinder != null )
        {
            final PrintNotificationService service = notificationBinder.getService();
            service.cancelNotification(1);
            service.cancelNotification(2);
        }
    }

    /** Dismiss only this class' notifications relating to an active print job. */
    private void cancelPrintingNotification()
    {
        if ( notificationBinder != null )
        {
            final PrintNotificationService service = notificationBinder.getService();
            service.cancelNotification(1);
        }
    }

    /**
     * Displays a failure notification for a job in state 3.
     *
     * @param item The print job.
     */
    @Override
    public void onStarted(DownloadItem item)
    {
        if ( item != null && item.isResumable() && notificationBinder != null )
        {
            // Only resumable items in state 3 post a notification.
            if ( 3 == item.getState() )
            {
                final int         textRes = reasonToStringRes(item.getReason());
                final String ticker =   textRes > 0     ?
                        getString(textRes)          :
                        getString(R.string.print_error_msg); //Generic error message for invalid reason
                item.getDisplayName();
                final boolean ok     = true;
                final Intent  intent = JobListAdapter.createOpenIntent(this);
                postNotification(item, ticker, ticker, true, ok, intent);
            }
        }
    }

    /**
     * A signal that one of the print jobs has changed its status.
     *
     * @param item What has happened, or null to dismiss the notification.
     */
    @Override
    public void onUpdated(DownloadItem item)
    {
        // A null item cancels only the type 1 notification; non-resumable items are ignored.
        if ( notificationBinder != null )
            if ( item != null )
            {
                if ( item.isResumable() ) {
                    final String  ticker = getString(R.string.SAVED_FILE);
                    item.getDisplayName();
                    final boolean success = false;
                    final Intent  intent = JobListAdapter.createOpenIntent(this);
                    postNotification(item, null, ticker, false, success, intent);
                }
            }
            else cancelPrintingNotification();
    }

    /**
     * Reports the outcome of a print job to analytics and the notification panel.
     *
     * @param item The print job.
     */
    @Override
    public void onFinished(DownloadItem item)
    {
        if ( item != null && notificationBinder != null )
        {
            String        ticker = null;
            String  title  = item.getDisplayName();
            final PrinterInfo3 actual  = item.getSource().getInfo();
            final String       printer = actual.getPrinterName();
            final String type    = actual.getConnectionType().name();
            final String format  = item.getUrl();
            boolean onGoing = false;
            boolean   success = true;
            // Create a new Bundle instance and populate with print job details
            Bundle params = new Bundle();
            params.putString("printer_name", printer);
            params.putString("discovery_mechanism", type);
            params.putString("mime_type", format);
            // States 3, 9, 8, 11, 12 and any unknown state log a printer_job analytics event,
            // while 4, 5 and 13 log none. State 8 also raises the stored success count used by
            // shouldShowReviewPrompt.
            switch ( item.getState() )
            {
            case 3:
            case 9:
            {
                final int reason = reasonToStringRes(item.getReason());
                if (reason > 0) {
                    ticker = getString(reason);
                } else {
                    ticker = getString(R.string.connectionFailed);
                }
                params.putString("result", "failed");
                params.putString("reason", ticker);
                analytics.logEvent("printer_job", params);
                PrintJobLogger.logPrintJobState(item);
                onGoing = true;
                success = true;
                break;
            }
            case 4:
            case 5:
            {
                final int bytes = item.getTotalBytes();
                // The byte count is shown only when positive; otherwise the saved-file text is
                // used.
                ticker  = bytes > 0             ?
                        getString(R.string.ticker_download_success, Integer.toString(bytes)) :
                        getString(R.string.SAVED_FILE);
                success = false;
                break;
            }
            case 8:
                ticker  = getString( R.string.downloadCompleted);
                params.putString("result", "successful");
                params.putInt("pages_printed", item.getTotalBytes());
                analytics.logEvent("printer_job", params);
                PrintJobLogger.logPrintJobState(item);
                incrementSuccessfulJobs(getBaseContext());
                success = true;
                break;
            case 11:
                ticker  = getString(R.string.ticker_print_aborted);
                params.putString("result", "aborted");
                analytics.logEvent("printer_job", params);
                PrintJobLogger.logPrintJobState(item);
                onGoing = true;
                success = true;
                break;
            case 12:
                ticker  = getString(R.string.CANT_UPLOAD);
                params.putString("result", "aborted");
                params.putString("reason", "incompatible printer");
                analytics.logEvent("printer_job", params);
                PrintJobLogger.logPrintJobState(item);
                onGoing = true;
                success = true;
                break;
            case 13:
                ticker  = getString(R.string.ticker_print_done);
                success = false;
                break;
            default:
                params.putString("result", "default");
                params.putString("reason", "Unknown state of printer.");
                params.putString("state", Integer.toString(item.getState()));
                analytics.logEvent("printer_job", params);
                onGoing = true;
                success = true;
                ticker  = "Unknown state of printer.";
                break;
            }
            // A notification is posted only for a non-empty ticker and a resumable item. A missing
            // display name falls back to the ticker text.
            if ( ! TextUtils.isEmpty(ticker) )
            {
                if ( title == null ) title = ticker;
                if ( item.isResumable() ) {
                    item.getDisplayName();
                    final Intent intent = JobListAdapter.createOpenIntent(this);
                    postNotification(item, title, ticker, success, onGoing, intent);
                }
            }
        }
    }

    /**
     * Issue a string for display in the notification panel.
     *
     * @param device  Identifies the notification.
     * @param message The printer's make and model, or null if there is no printer.
     */
    private void notifyPrintIssue(UsbDeviceInfo device, String message, boolean ok) {
        if ( notificationBinder != null ) {
            // A null message (no printer) and a failed connection both post an issue whose tap
            // opens the add-printer screen. A success posts text only, with no tap target.
            if ( message == null ) {
                final Intent  intent = AddPrinterFragment.createIntent(this);
                final String  ticker = getString(R.string.ticker_print_failure);
                final boolean succeeded = true;
                final boolean onGoing   = true;
                postNotification(device, getString(R.string.print_issue), ticker, onGoing, succeeded, intent);
            }
            else if ( ok ) {
                final String text1 = getString(R.string.noti_fy_print_issue, message);
                getString(R.string.ticker_print_success);
                final boolean succeeded = false;
                final boolean onGoing   = false;
                postNotification(device, text1, text1, onGoing, succeeded, null);
            } else {
                final Intent  intent = AddPrinterFragment.createIntent(this);
                final String  ticker = getString(R.string.ticker_print_failure);
                final boolean succeeded = true;
                final boolean onGoing   = true;
                postNotification(device, getString(R.string.print_issue_quotes, message), ticker, onGoing, succeeded, intent);
            }

        }
    }

    /**
     * Notify the user of the result of connecting to a USB printer.
     *
     * @param device Identifies the source of the message.
     * @param identity The printer, or null.
     * @param imager The printer's identification.
     * @param ok Indicates the outcome of the connection.
     */
    @Override
    public void onDeviceEvent(UsbDeviceInfo device, Object identity, Object imager, boolean ok)
    {
        String message = null;
        // identity must be a Printer2 or null, and imager must be a PrinterId2 whenever identity
        // is not null; other types throw ClassCastException. A null identity starts nothing and
        // leaves message null.
        final Printer2    driver = (Printer2   )identity;
        if ( driver != null )
        {
            final PrinterId2 id = (PrinterId2)imager;
            message = id.getMakeAndModel();
            if ( ok )
                startPrintThread(message);
            else
                openUnsupportedUsb(driver, message);
        }
        notifyPrintIssue(device, message, ok);
    }

    @Override
    public void onFinished() {
        startPrintThread(null);
    }

    private static final int e_nagRepeats = 5;

    public static boolean shouldShowNag(Activity context)
    {
        final String    tag = context.getPackageName();
        final SharedPreferences persist = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // The stored counter cycles from 0 to 4. A stored 0 returns true and stores 1, and a
        // stored 4 returns false and stores 0, so the nag shows on the 1st, 6th, 11th call and so
        // on.
        final int           nag = persist.getInt("NAG", 0);
        persist.edit().putInt("NAG", (nag + 1) % e_nagRepeats).apply();
        return nag % e_nagRepeats == 0;
    }

    private int getSuccessfulPrintCount() {
        return (int) this.remoteSettings.getLong("review_prompt_successful_print_count");
    }

    private int getOpenCount() {
        return (int) this.remoteSettings.getLong("review_prompt_open_count");
    }

    public static int getReviewPromptPage(Context context) {
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Page 1 is returned until setReviewPromptPage stores another value.
        return preferences.getInt("ReviewPromptPage", 1);
    }

    public static int getDismissalCount(Context context) {
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return preferences.getInt("ReviewPromptDismissalCount", 0);
    }

    public static Boolean incrementDismissalCount(Context context) {
        // Reads the count, stores it plus one and reads it back. The result is true when the
        // read-back differs from the previous value. apply() updates the in-memory preferences at
        // once, so the read-back already sees the new value before the disk write finishes.
        final int prevCount = getDismissalCount(context);
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        preferences.edit().putInt("ReviewPromptDismissalCount", prevCount + 1).apply();
        return getDismissalCount(context) != prevCount;
    }

    public static boolean setReviewPromptPage(Context context, int pageNum) {
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        preferences.edit().putInt("ReviewPromptPage", pageNum).apply();
        // True when the value read back matches pageNum. An unset page reads as 1.
        return  (preferences.getInt("ReviewPromptPage", 1) == pageNum);
    }

    public static int getStoredOpenCount(Context context) {
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return preferences.getInt("OpenCount", 0);
    }

    public static Boolean incrementOpenCount(Context context) {
        // Same read, store and read-back pattern as incrementDismissalCount.
        final int prevCount = getStoredOpenCount(context);
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        preferences.edit().putInt("OpenCount", prevCount + 1).apply();
        return getStoredOpenCount(context) != prevCount;
    }

    public static int getSuccessfulJobsCount(Context context) {
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return preferences.getInt("SuccessFulPrinterJobsCount", 0);
    }

    private static Boolean incrementSuccessfulJobs(Context context) {
        // Same read, store and read-back pattern as incrementDismissalCount. The count it keeps is
        // the one shouldShowReviewPrompt compares against its target.
        final int prevCount = getSuccessfulJobsCount(context);
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        preferences.edit().putInt("SuccessFulPrinterJobsCount", prevCount + 1).apply();
        return getSuccessfulJobsCount(context) != prevCount;
    }

    private static Long getReviewPromptDelay(Context context) {
        // Returns the time before which the dialog is not displayed
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return preferences.getLong("ReviewPromptSuccessfulDelay", 0L);
    }

    public final void scheduleReviewPrompt(Context context) {
        // Store the time before which the review dialog is not displayed.
        long delay = System.currentTimeMillis() + this.remoteSettings.getLong("review_prompt_successful_delay_ms");
        final PrintAppActivity self = getInstance(context);
        final String tag = self.getPackageName();
        final SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        preferences.edit().putLong("ReviewPromptSuccessfulDelay", delay).apply();
    }

    public final Boolean shouldShowReviewPrompt(Context context) {
        Boolean shouldDisplayReviewDialog = false;
        final int reviewPromptOpenCt = getStoredOpenCount(context);
        // Targets come from remote settings, which onStartApp must have assigned. The cast from
        // long to int drops the high bits of values outside the int range.
        final int reviewPromptOpenCtTarget = getOpenCount();
        final int appSuccessPrintCt = getSuccessfulJobsCount(context);
        final int appSuccessPrintCtTarget = getSuccessfulPrintCount();
        final int appRatingDismissCt = getDismissalCount(context);
        final int appRatingDismissCtLimit = 5;
        long curTime = System.currentTimeMillis();

        // Up to 5 dismissals still allow the prompt (count below 6); from the 6th dismissal on it
        // never shows.
        if (appRatingDismissCt < appRatingDismissCtLimit + 1) {
            // The stored time defaults to 0, so until scheduleReviewPrompt has run the delay never
            // holds the prompt back.
            if (curTime >= getReviewPromptDelay(context)) {
                // If user still has dismissals left, display on open count + (dismiss count factor)
                // or successful print job + (dismissal count factor)
                if (appRatingDismissCt > 0) {
                    // Each dismissal raises the threshold by one more multiple of the target. With
                    // an open-count target of 10 and 2 dismissals, 30 stored opens are needed.
                    // Every path also requires at least one favourite printer.
                    if (reviewPromptOpenCt >= reviewPromptOpenCtTarget * (appRatingDismissCt + 1) && countFavourites() > 0) {
                        shouldDisplayReviewDialog = true;
                    }
                    else if (appSuccessPrintCt >= appSuccessPrintCtTarget * (appRatingDismissCt + 1) && countFavourites() > 0) {
                        shouldDisplayReviewDialog = true;
                    }
                }
                // If dismissals==0 (never dismissed), display on open count or successful print job action
                else {
                    if (reviewPromptOpenCt >= reviewPromptOpenCtTarget && countFavourites() > 0) {
                        shouldDisplayReviewDialog = true;
                    }
                    else if (appSuccessPrintCt >= appSuccessPrintCtTarget && countFavourites() > 0) {
                        shouldDisplayReviewDialog = true;
                    }
                }
            }
        }
        // Return whether dialog should show
        return shouldDisplayReviewDialog;
    }

    @Override
    protected void onRegister(NameProvider onRegister)
    {
        ResourceRegistrar.registerAttributes(onRegister);
    }

    /**
     * Stops the listener from receiving any further information.
     *
     * @param listener Receiver whose updates are no longer required.
     */
    public void removeListener(PrinterRegistrationListener listener)
    {
        if ( listeners.contains(listener) )
            listeners.remove(listener);
    }

    /**
     * Instructs the object to begin notifying the receiver.
     *
     * @param listener
     *                The receiver of the notifications.
     */
    public void addListener(PrinterRegistrationListener listener) {
        listeners.add(listener);
    }

    /** Returns the registered PrinterRegistrationListeners. **/
    @Override
    public Iterable<PrinterRegistrationListener> getListeners()
    {
        // Returns the live Vector itself, so listeners added or removed later are visible through
        // it.
        return listeners;
    }

    @Override
    public LocationTracker getJobNotifier()
    {
        return jobNotifier;
    }

    /**
     * Opens the UnsupportedUSBActivity.
     *
     * @param printer
     *            The object that travels with the Intent.
     * @param printerName
     *            Name to show on the label. Should be name of printer.
     */
    private void openUnsupportedUsb(final Printer2 printer, String printerName) {
        final Intent intent = new Intent(this, UnsupportedUSBActivity.class);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        final int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_FROM_BACKGROUND;
        intent.addFlags(flags);
        final PrinterExtras usbPrinter = new PrinterExtras(intent);
        usbPrinter.setPrinter(printer);
        intent.putExtra("com.syveza.printApp.PRINTER_NAME", printerName);

        startActivity(intent);
    }

    /** <b>Android specific functions below.</b> **/

    @Override
    protected String getServiceName() {
        return getString(R.string.printAppContext);
    }

    @Override
    public boolean isPrintEnabled() { return false; }

    @Override
    protected String getClassName(Class<?> type){
        // Only ContextTracker2 has a class name; every other type gets null.
        return type == ContextTracker2.class ? getString(R.string.TRACKER) : null;
    }

    public boolean hasNotificationService() {
        return notificationBinder != null;
    }

    public static int getLayoutMode() {
        return dsgEnabled ? 1 : 2;
    }

    /** Persists the entries of the {@link AuxCache} in the context's local store area. */
    static final class CacheFileStore
            implements AuxCache.Storage
    {
        /** Needed to open the persistence files in the context's local store area. */
        private final Context context;

        /**
         * @param callback The context in which to open files.
         */
        CacheFileStore(Context callback) {
            context = callback;
        }

        /**
         * Save the cache entries.
         *
         * @param saving Keys and cache data entry values.
         */
        @Override
        @SuppressWarnings("boxing")
        public void save(HashMap<String, CacheEntry> saving )
        {
            FileOutputStream stream = null;
            try
            {   // Create the persistence file.
                final String fileName = context.getString(R.string.FLOATER_FILE);
                // The old file is deleted before the size is checked, so an empty cache leaves no
                // file and the next load yields no entries.
                context.deleteFile(fileName);
                // Holding the map's lock keeps its key set stable while it is counted and written;
                // load takes the same lock.
                synchronized ( saving )
                { // Only write the cache if it is not empty.
                    final Set<String> keys  = saving.keySet();
                    final int           size  = keys.size();
                    if ( size > 0 ) {
                        stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        // The file layout is a magic marker, the record count, then a key string
                        // and an entry for each record; load reads the same order.
                        Persister.writeMagic(stream);
                        // Store the number of records.
                        Persister.writeInteger(size, stream);
                        // Store the cache records one by one.
                        for ( String key : keys )
                            if ( (CachedBlob) saving.get(key) != null ) {
                                Persister.writeString(key, stream);
                                Persister.writePersistable((Persistable) saving.get(key), stream);
                            }
                    }
                }
            }
            catch ( IOException e ) { LogFacade.logException(e); }
            finally         { StreamUtils2.closeQuietly(stream); }
        }

        /**
         * Reload the persisted cache entries.
         *
         * @param loading A cache to hold the new records once they are loaded.
         */
        @Override
        public void load(HashMap<String, CacheEntry> loading ) {
            FileInputStream stream = null;
            try  {
                final String inputFile = context.getString(R.string.FLOATER_FILE);
                stream = context.openFileInput(inputFile);
                // A missing file, a wrong marker or a count that is not an Integer leaves the map
                // unchanged.
                if ( Persister.checkMagic(stream) ) {
                    final Object  size    = Persister.readObjectFrom(stream);
                    if ( size != null && size.getClass() == Integer.class ) {
                        final int length  = (int)    size;
                        for ( int i = 0 ; i < length ; i++ ) {
                            final Object    headBlob = Persister.readObjectFrom(stream);
                            if ( headBlob != null && headBlob.getClass() == String.class ) {
                                final Object   bodyBlob = Persister.readObjectFrom(stream);
                                // Only values whose class is exactly CachedBlob are accepted, not
                                // subclasses.
                                if ( bodyBlob != null && bodyBlob.getClass() == CachedBlob.class)
                                {
                                    final String key   = (String)headBlob;
                                    final CacheEntry val = (CachedBlob)bodyBlob;
                                    synchronized ( loading ) {
                                        // Existing entries take precedence.
                                        if ( !loading.containsKey(key) )
                                            loading.put(key, val);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch ( FileNotFoundException ignored ) { LogFacade.debug("No file means no cache"); }
            finally         { StreamUtils2.closeQuietly(stream); }
        }
    }

    public static short getDefaultPaperId(Context context)
    {
        final Resources resources = context.getResources();
        return resources.getBoolean(R.bool.LETTER_PRINTER) ? Paper.getDefaultPaperId() : (short)9;
    }

    /**
     * Notifies the user of the Bluetooth pairing state.
     *
     * @param address Identifies a device suitable for pairing, or null.
     * @param context Where to start an Intent to re-open the setup screen.
     */
    private void pairDevice(String address, Context context)
    {
        // A null address means the device is already connected, so only a notification is posted
        // and no pairing thread starts.
        if ( address != null ) {
            String name = BluetoothFacade.resolveDeviceName(address);
            if ( name == null ) {
                // Unresolved devices are named from the last five characters of the address, e.g.
                // "00:11:22:33:44:55" gives "44:55". An address shorter than five characters
                // throws.
                name = address.substring(address.length() - 5);
                name = getApplicationContext().getString(R.string.madeUpHostname, name);
            }
            final String text = getString(R.string.BT_ON_AND_PAIRING, name);
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            getString(R.string.ticker_print_success);
            postNotification(adapter, text, text, false, false, null);
            startPrintThreadWithArgs(name, address);
            if ( context != null ) startPrintSetup(context);
        } else {
            final String text = getString(R.string.BT_ON_AND_CONNECTED);
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            getString(R.string.ticker_print_success);
            postNotification(adapter, text, text, true, true, null);
        }
    }

    static final class EnableBluetoothTask
            extends AsyncTask<Void, Void, Boolean>
    {
        private final String address;
        private final Context context;
        private final PrintAppActivity host;

        public EnableBluetoothTask(PrintAppActivity self, String address, Context context)
        {
            this.host = self ;
            this.address = address;
            this.context = context;
        }
        @Override
        protected Boolean doInBackground(Void ... not) {
            // Runs off the UI thread. onPostExecute then runs on the UI thread and pairs only when
            // enabling succeeded.
            return enableBluetooth();
        }

        private static Boolean enableBluetooth() {
            return BluetoothFacade.enable();
        }

        @Override
        protected void onPostExecute(Boolean isEnabled) {
            onEnabled(isEnabled);
        }

        private void onEnabled(Boolean isEnabled) {
            if (isEnabled)
                host.pairDevice(address, context);
        }
    }

    @Override
    public void onSetup(final String model, final Context context)
    {
        // Nothing happens unless the notification service is bound; model is passed on as the
        // Bluetooth address.
        if ( notificationBinder != null )
            new EnableBluetoothTask(this, model, context).execute();
    }

    /** Sets the action bar icon of resumed activities. */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static final class ActivityIconCallbacks
            implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only an ActionBarActivity with a non-null action bar gets the icon; every other
            // lifecycle event is ignored.
            if ( activity instanceof ActionBarActivity ) {
                final ActionBarActivity support = (ActionBarActivity)activity;
                final ActionBar         compat  = support.getActionBar();
                if ( compat != null ) compat.setIcon(R.drawable.icon);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {}
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }

    public static PrintAppActivity getInstance(Context context)
    {
        final PrintApplication app = PrintApplication.getInstance(context);
        // Null when the registered application object is not a PrintAppActivity.
        return app instanceof PrintAppActivity ? (PrintAppActivity)app : null;
    }

}
