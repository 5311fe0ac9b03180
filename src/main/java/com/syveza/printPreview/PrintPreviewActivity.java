/*
 * Shows the rendered pages of a print job and lets the user either send a print result back to a
 * list or open a setup dialog to print. onCreate builds a PrintPreviewJob from the parcelable
 * settings in the launching intent, or from the saved render path and name when the activity is
 * re-created. It also registers a receiver for cancel broadcasts. The job is bound in onStart and
 * unbound in onStop, and the job reports render progress through update(), which copies newly
 * ready pages into the scroll view and drives the progress bar. Activity results, connectivity
 * outcomes and the ad-closed signal are posted as messages to an ActivityHandler that is kept
 * across configuration changes, paused in onPause and resumed in onResume. Exit paths set
 * resultCode and send a preview-complete broadcast through reportPreviewResult.
 */
package com.syveza.printPreview;

import com.syveza.printApp.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syveza.printPreview.domp.DOMPPreviewJobSettings;
import com.syveza.view.ScrollableDocumentView;

import java.util.ArrayList;

import unnamed.ActivityResult;
import unnamed.BrandingFacade;
import unnamed.PageSelection;
import unnamed.DocumentData;
import unnamed.DocumentInfo;
import unnamed.IntentActions;
import unnamed.IntentUtils;
import unnamed.PausableHandler;
import unnamed.PreviewBroadcasts;
import unnamed.PrintAppActivity;
import unnamed.ConnectivityCheckTask;
import unnamed.PrinterListController;
import unnamed.InterstitialAdHelper;
import unnamed.PrinterCredentials;
import unnamed.PrinterFavourites;
import unnamed.PrinterList;
import unnamed.FabAnimator;
import unnamed.PrintSourceFactory;
import unnamed.ImageListener;
import unnamed.RelativeLayoutFixer;
import unnamed.SettingsObserver;
import unnamed.PageSelectionListener;
import unnamed.SettingsProvider;
import unnamed.WifiDirectConnectTask;
import unnamed.Printer2;

public class PrintPreviewActivity extends AppCompatActivity
        implements InterstitialAdHelper.InterstitialCallback, IntentUtils.PrintSetupCallbacks, ImageListener, SettingsProvider
{


    /**
     * Last value given to setProgressShown; the bar is hidden only when this and rendering are
     * both false.
     */
    private boolean                     progressShown;


    /**
     * True between job.bind in onStart and the unbind in unbindJob, so a second unbindJob call
     * (receiver, then onStop) does not unbind twice.
     */
    private boolean                     bound;

    /**
     * Page selection built from the original document info on a fresh start and saved as a
     * Serializable across re-creation; the setup dialog reads it through getSettings.
     */
    private PageSelection settingsNotifier;
    private PrintPreviewJob   job;

    /**
     * Set by update() from the render status and saved under "show_progress", so a re-created
     * activity restores the bar without waiting for the next status.
     */
    private boolean                     showProgress                = true;
    /**
     * Starts true and is cleared only by onAdDisplaying; while true the FAB stays disabled and the
     * progress bar stays visible whatever progressShown says.
     */
    private boolean                     rendering                   = true;
    /**
     * Copied from the settings' isCollated flag. When true, the FAB reports REASON_PRINT and
     * closes instead of opening the setup dialog, the toolbar gets a title and subtitle, and the
     * options menu is inflated.
     */
    private boolean                     fromList;
    /**
     * Reason carried by every completion broadcast; it keeps REASON_SHUTTING_DOWN unless a user
     * action or the receiver overwrote it before finishing.
     */
    private int resultCode = PreviewBroadcasts.PreviewReason.REASON_SHUTTING_DOWN;

    /**
     * Kept across configuration changes through onRetainCustomNonConfigurationInstance so messages
     * posted before a rotation still reach the new instance.
     */
    private ActivityHandler             handler;

    private PageSelectionListener notifierListener;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this instance
     * exists.
     */
    private PrintPreviewReceiver        receiver                    = new PrintPreviewReceiver();

    /**
     * Printer resolved by startRenderTask; the handler's credential retry reads it again, so it
     * must be set before that retry runs.
     */
    private Printer2 printSettings;
    private InterstitialAdHelper             setupDialog;

    /**
     * Pages already handed to the scroll view. syncImagesToView appends from index images.size(),
     * so replacing it with an empty list makes the next sync start again from page 0.
     */
    private ArrayList<SkiaImage> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the handler kept from the previous instance; onResume later points it at this
        // instance with attachActivity.
        this.handler = (ActivityHandler) getLastCustomNonConfigurationInstance();
        if (this.handler == null) {
            this.handler = new ActivityHandler(this);
        }

        final IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.directoffice.android.intent.action.APF_MESSAGE_UPDATE");
        // RECEIVER_NOT_EXPORTED exists from API 33, so older platforms use the flagless overload.
        if (Build.VERSION.SDK_INT >= 33)
        {
            registerReceiver(this.receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(this.receiver, receiverFilter);
        }

        final DOMPPreviewJobSettings jobSettings = getPreviewSettings();
        // The settings extra is mandatory: without it creation fails at once instead of showing an
        // empty preview.
        if (jobSettings == null)
        {
            throw new IllegalStateException("Expecting preview settings in bundle!");
        }
        this.fromList = jobSettings.getSettings().isCollated();

        setContentView(R.layout.activity_printpreview);

        final Printer2 printerHelper = jobSettings.getPrinterOptions().getPrinter();
        // Fresh start: the job gets a new print source and the page selection comes from the
        // original document. Re-creation: the job reopens the saved render document and original
        // name, and progress and scroll position are restored.
        if (savedInstanceState == null)
        {
            final DocumentInfo docInfo = jobSettings.getSettings().getOriginal();
            jobSettings.getSettings().setValue(null);
            this.job = new PrintPreviewJob(PrintSourceFactory.createPrintSourceFor(this), jobSettings, true,
                    getString(R.string.apfPrinterDisabled), printerHelper);
            this.settingsNotifier = new PageSelection(docInfo);
        }
        else
        {
            this.job = new PrintPreviewJob(savedInstanceState.getString("PrintPreviewRenderDoc"),
                    savedInstanceState.getString("PrintPreviewOriginalName"), jobSettings, true,
                    getString(R.string.apfPrinterDisabled), printerHelper);
            this.settingsNotifier =
                    (PageSelection) savedInstanceState.getSerializable("job_settings_notifier");
            this.showProgress = savedInstanceState.getBoolean("show_progress", true);
            setProgressShown(this.showProgress);

            // The offset is saved as a long in onSaveInstanceState and narrowed back to int here.
            final int savedScrollPosition = (int) savedInstanceState.getLong("scrollPosition", 0);
            final ScrollableDocumentView scrollView = getScrollView();
            scrollView.setScrollPosition(savedScrollPosition);
        }

        if (this.job != null)
        {
            this.job.setImageListener(this);
        }

        final ActionBar toolbar = getSupportActionBar();
        if (toolbar != null)
        {
            // Title and subtitle appear only for previews opened from a list.
            if (this.fromList)
            {
                toolbar.setTitle(jobSettings.getSettings().getDisplayName());
                toolbar.setSubtitle(printerHelper.getInfo().getPrinterName());
            }

            // The up arrow is always shown for non-list previews; list previews show it only when
            // the launching intent sets the launched-from-list extra.
            if (!this.fromList || getIntent().getBooleanExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST", false))
            {
                toolbar.setDisplayHomeAsUpEnabled(true);
            }
        }

        final ScrollableDocumentView scrollView = getScrollView();
        // Pages are drawn in grayscale unless the settings are marked draft.
        scrollView.setGrayScale(!jobSettings.getSettings().isDraft());

        // The dialog calls back into onAdDisplaying and onAdClosed, which enable the FAB and start
        // the print path.
        this.setupDialog = new InterstitialAdHelper(this, this, BrandingFacade.shouldShow(this));

        RelativeLayoutFixer.fixActivity(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // job is null here after PrintPreviewReceiver cancelled the preview, so a restarted
        // activity just closes.
        if (this.job == null)
        {
            finish();
        }
        else
        {
            this.job.bind(this);
            this.bound = true;
        }
    }

    @Override
    public void onStop()
    {
        if (this.settingsNotifier != null && this.notifierListener != null)
        {
            this.settingsNotifier.removeListener(this.notifierListener);
        }
        // Ends the job only if the activity is finishing; a plain stop or rotation keeps the
        // rendered job.
        unbindJob();
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes message processing that onPause paused and binds the retained handler to this
        // instance.
        this.handler.resume();
        this.handler.attachActivity(this);
        this.setupDialog.setBackgrounded(false);

        final View fab = findViewById(R.id.fab);
        // Refreshes the FAB and progress bar, whose state may have changed while the activity was
        // paused.
        updateProgressUi();

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // A list preview reports REASON_PRINT to the caller and closes; otherwise the
                // setup dialog opens so the user can print from here.
                if (PrintPreviewActivity.this.fromList)
                {
                    PrintPreviewActivity.this.resultCode = PreviewBroadcasts.PreviewReason.REASON_PRINT;
                    reportPreviewResult(false);
                    finish();
                }
                else
                {
                    showSetupDialog();
                }
            }
        });
    }

    @Override
    public void onPause()
    {
        this.setupDialog.onPause();
        this.handler.pause();
        super.onPause();
    }

    /**
     * Ends the job only when the activity is finishing, so configuration changes keep the job's
     * state; the bound flag makes repeated calls harmless.
     */
    private void unbindJob()
    {
        if (this.job != null)
        {
            if (isFinishing())
            {
                this.job.finish();
            }

            if (this.bound)
            {
                this.job.unbind(this);
                this.bound = false;
            }
        }
    }

    /**
     * Keys written here must match the ones onCreate reads when savedInstanceState is non-null.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        if (this.job != null)
        {
            outState.putString("PrintPreviewRenderDoc", this.job.getPath());
            outState.putString("PrintPreviewOriginalName", this.job.getOriginalName());
        }
        outState.putSerializable("job_settings_notifier", this.settingsNotifier);
        outState.putBoolean("show_progress", this.showProgress);
        outState.putLong("scrollPosition", getScrollView().getScrollOffset());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Setup and cancel items exist only for list previews.
        if (this.fromList)
        {
            getMenuInflater().inflate(R.menu.print_preview, menu);
        }

        // Return true to display menu
        return true;
    }

    /**
     * Returns true for every id, including ones not handled below.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int id = item.getItemId();
        if (id == R.id.menuSetup)
        {
            PrintAppActivity.startPrintSetup(this);
        }
        else if (id == android.R.id.home)
        {
            onBackPressed();
        }
        else if (id == R.id.menuCancel)
        {
            cancel();

        }

        // Return true to consume the click event.
        return true;
    }

    /**
     * Read from the intent on every call; startRenderTask and reportPreviewResult both call it, so
     * the extra must stay in the intent.
     */
    private DOMPPreviewJobSettings getPreviewSettings()
    {
        return getIntent().getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
    }

    @Override
    protected void onDestroy()
    {
        // When finishing, a further broadcast is sent with forKill set, carrying the last
        // resultCode (REASON_SHUTTING_DOWN if nothing else set it).
        if (isFinishing())
        {
            reportPreviewResult(true);
        }
        if (this.job != null)
        {
            this.job.setImageListener(null);
        }
        this.job = null;
        this.settingsNotifier = null;
        this.notifierListener = null;
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    /**
     * The returned handler is what the next instance receives from
     * getLastCustomNonConfigurationInstance in onCreate.
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance()
    {
        return this.handler;
    }

    /**
     * REASON_CANCEL is reported only when a job exists; the activity closes either way.
     */
    private void cancel()
    {
        if (this.job != null)
        {
            this.job.finish();
            this.resultCode = PreviewBroadcasts.PreviewReason.REASON_CANCEL;
            reportPreviewResult(false);
        }
        finish();
    }

    /**
     * The result code and the launching intent are set only when a job still exists; otherwise the
     * activity closes with whatever result was set before.
     */
    private void finishWithResult(final int result)
    {
        if (this.job != null)
        {
            this.job.finish();
            setResult(result, getIntent());
        }
        finish();
    }

    public final void showSetupDialog()
    {
        this.setupDialog.show();
    }

    /**
     * Takes the printer from the settings, swaps in the matching favourites entry when there is a
     * list, then connects it. A Wi-Fi Direct printer goes through WifiDirectConnectTask, whose
     * callbacks post a print-server message. Example: onFinished(false) posts arg1 3, and the
     * handler calls finishWithResult(5). Other printers are checked with ConnectivityCheckTask
     * only when handleStatusError returns true.
     */
    private void startRenderTask()
    {
        this.printSettings = null;
        final DOMPPreviewJobSettings jobSettings = getPreviewSettings();
        if (jobSettings != null)
        {
            this.printSettings = jobSettings.getPrinterOptions().getPrinter();
            final PrinterList printers = PrintAppActivity.getInstance(this).getFavourites();
            if (this.printSettings != null && printers != null)
            {
                this.printSettings = printers.findPrinter(this.printSettings);
            }
        }

        if (this.printSettings != null && this.handler != null)
        {
            if (PrinterFavourites.isWifiDirect(this.printSettings))
            {
                WifiDirectConnectTask.create(this, this.handler, this.printSettings)
                        .execute();
            }
            else if (PrinterListController.handleStatusError(this, null, this.printSettings))
            {
                new ConnectivityCheckTask(this.printSettings, this, this.handler).execute();
            }
        }
    }

    /**
     * The result is wrapped and posted rather than handled here, so it is processed by the handler
     * against the attached activity.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (this.handler != null)
        {
            // 4281426: activity result message
            this.handler
                    .sendMessage(this.handler.obtainMessage(4281426, 0, 0, new ActivityResult(requestCode,
                            resultCode, data)));
        }
    }

    /**
     * Called by the job, possibly off the UI thread, hence the runOnUiThread calls. Statuses 0 and
     * 1 show progress; 4 and 6 hide it; 5 shows a raster error toast and hides it; other statuses
     * change nothing. Statuses 0, 4 and 5 also reset the page list. Example: status 4 sets
     * showProgress false, clears images and hides the bar once rendering is false.
     */
    @Override
    public final void update(final int status)
    {
        boolean handledStatus = false;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                syncImagesToView();
            }
        });
        switch (status)
        {
            case 0:
                this.showProgress = true;
                handledStatus = true;
                break;
            case 1:
                this.showProgress = true;
                handledStatus = true;
                break;
            case 4:
            case 6:
                this.showProgress = false;
                handledStatus = true;
                break;
            case 5:
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(PrintPreviewActivity.this, R.string.apfRasterError, Toast.LENGTH_LONG).show();
                    }
                });
                this.showProgress = false;
                handledStatus = true;
                break;
            default:
                break;
        }
        if (handledStatus)
        {
            // The sync was posted before this reset, so it still runs against the old list; the
            // next update rebuilds from page 0.
            if (status == 4 || status == 0 || status == 5)
            {
                // start collecting the pages afresh
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PrintPreviewActivity.this.images = new ArrayList<>();
                    }
                });
            }
            setProgressShown(this.showProgress);
        }
    }

    private void setProgressShown(final boolean enabled)
    {
        this.progressShown = enabled;
        updateProgressUi();
    }

    /**
     * The views are touched only on the UI thread. Example: progressShown false but rendering
     * still true keeps the bar visible and indeterminate.
     */
    private void updateProgressUi()
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
                ProgressBar p = (ProgressBar) findViewById(R.id.progressBar);
                if (fab != null)
                {
                    // The FAB is enabled only after onAdDisplaying clears rendering. It is
                    // animated only on a real change, so repeated updates do not replay the
                    // animation.
                    final boolean enabled = !PrintPreviewActivity.this.rendering;
                    // Animates only on a real change, so repeated updates do not replay the
                    // animation.
                    if (enabled != fab.isEnabled())
                    {
                        FabAnimator.animateFabVisibility(enabled, fab, PrintPreviewActivity.this);
                    }
                }
                if (p != null)
                {
                    if (!PrintPreviewActivity.this.progressShown && !PrintPreviewActivity.this.rendering)
                    {
                        p.setVisibility(View.GONE);
                    }
                    else
                    {
                        p.setVisibility(View.VISIBLE);
                        p.setIndeterminate(true);
                    }
                }
            }
        });
    }

    /**
     * Appends only the pages between the current list size and job.getCount(), so a sync after 3
     * of 5 pages adds indices 3 and 4. Null images are not added.
     */
    private void syncImagesToView()
    {
        // The scroll view can be missing before setContentView, and the job is null after cancel
        // or destroy.
        if (getScrollView() != null && this.job != null)
        {
            final int pagesAdded = this.images.size();
            for (int i = pagesAdded; i < this.job.getCount(); i++)
            {
                final SkiaImage image = this.job.getImageAt(i);
                if (image != null)
                {
                    this.images.add(image);
                }
            }
            setImages(this.images);
        }
    }

    private void setImages(final ArrayList<SkiaImage> images)
    {
        getScrollView().setData(this, images);
    }

    /**
     * Looked up on every call rather than cached, so it reflects the current content view.
     */
    private ScrollableDocumentView getScrollView()
    {
        return (ScrollableDocumentView) findViewById(R.id.scrolldocview);
    }

    //-------------------------------------------------------------------------------
    // InterstitialAdHelper.InterstitialCallback
    //-------------------------------------------------------------------------------

    @Override
    public final void onAdClosed()
    {
        // 5461076: print server message, 4: start printing
        this.handler.sendMessage(this.handler.obtainMessage(5461076, 4, 0, null));
    }

    /**
     * The only place rendering becomes false, which enables the FAB.
     */
    @Override
    public final void onAdDisplaying()
    {
        this.rendering = false;
        updateProgressUi();
    }

    //-------------------------------------------------------------------------------
    // PrintSetupCallbacks
    //-------------------------------------------------------------------------------

    @Override
    public final PageSelection getSettings()
    {
        return this.settingsNotifier;
    }

    /**
     * Hands the document info to the dialog fragment tagged "PrintSetupDialog"; that fragment must
     * be showing when this callback arrives.
     */
    @Override
    public final void applySettings(final Printer2 printer, final DocumentInfo info,
                                    final DocumentData data)
    {
        final IntentUtils fragment =
                (IntentUtils) getSupportFragmentManager().findFragmentByTag("PrintSetupDialog");
        fragment.printJob(info);
    }

    @Override
    public final void onDialogCancel(final Printer2 printer, final DocumentInfo info,
                                     final DocumentData data)
    {
    }

    /**
     * These three callbacks close with a bare result code, unlike finishWithResult, which also
     * ends the job and attaches the launching intent.
     */
    @Override
    public final void finishWithStatusTwo()
    {
        setResult(2);
        finish();
    }

    @Override
    public final void finishWithStatusFour()
    {
        setResult(4);
        finish();
    }

    @Override
    public final void finishWithStatusFive()
    {
        setResult(5);
        finish();
    }

    //-------------------------------------------------------------------------------
    //Callback interface methods go above this line//
    //-------------------------------------------------------------------------------

    @Override
    public void onBackPressed()
    {
        // The reason must be broadcast before super closes the activity.
        this.resultCode = PreviewBroadcasts.PreviewReason.REASON_BACK;
        reportPreviewResult(false);
        super.onBackPressed();
    }

    /**
     * forKill is true only from onDestroy; the preview settings are read from the intent again.
     */
    private void reportPreviewResult(final boolean forKill)
    {
        PreviewBroadcasts.sendPreviewCompleteBroadcast(this, true, this.resultCode, getIntent(), forKill,
                getPreviewSettings(), false);
    }

    /**
     * Static so it keeps no hidden reference to an activity; the activity field is replaced on
     * each onResume through attachActivity.
     */
    public static final class ActivityHandler extends PausableHandler implements WifiDirectConnectTask.ConnectCallback
    {


        //this stuff needs to outlive every activity
        PrintPreviewActivity activity;

        public ActivityHandler(final PrintPreviewActivity activity)
        {
            this.activity = activity;
        }

        public final void attachActivity(final PrintPreviewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected final boolean shouldQueue(final Message msg)
        {
            return true;
        }

        @Override
        protected final void process(final Message msg)
        {

            // Messages are dropped when no activity is attached or it has no fragment manager.
            if (this.activity == null)
            {
                return;
            }

            final FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            if (fragmentManager == null)
            {
                return;
            }

            // Activity results retry the connectivity check when credentials come back RESULT_OK.
            // The two agent message kinds dismiss the progress dialog and finish with 2 or 5.
            // Print-server messages map arg1 to an outcome.
            switch (msg.what)
            {
                // activity result
                case 4281426:
                {
                    final ActivityResult result = (ActivityResult) msg.obj;
                    if (result == null)
                    {
                        return;
                    }
                    switch (result.requestCode)
                    {
                        // printer credentials request
                        case 21059:
                        {
                            PrinterCredentials.dismissDialog(fragmentManager);
                            switch (result.resultCode)
                            {
                                case Activity.RESULT_OK:
                                {
                                    // retry the print job
                                    final ConnectivityCheckTask task =
                                            new ConnectivityCheckTask(this.activity.printSettings, this.activity,
                                                    this);
                                    task.execute();
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;
                case 5394516:
                case 5591124:
                {
                    // Example: what 5394516 gives agentStatus 1 and finishWithResult(2); what
                    // 5591124 gives 0 and finishWithResult(5).
                    final int agentStatus;
                    if (msg.what == 5394516)
                    {
                        agentStatus = 1;
                    }
                    else
                    {
                        agentStatus = 0;
                    }
                    dismissProgressDialog(fragmentManager);
                    if (agentStatus != 0)
                    {
                        this.activity.finishWithResult(2);
                    }
                    else
                    {
                        this.activity.finishWithResult(5);
                    }
                }
                break;
                // print server message
                case 5461076:
                {
                    // arg1 1 finishes with 2, 2 with 8, 3 with 5, and 4 starts the printer
                    // connection; other values are ignored.
                    switch (msg.arg1)
                    {
                        case 1:
                            this.activity.finishWithResult(2);
                            break;
                        case 2:
                            this.activity.finishWithResult(8);
                            break;
                        case 3:
                            this.activity.finishWithResult(5);
                            break;
                        case 4:
                            // Posted by onAdClosed.
                            this.activity.startRenderTask();
                            break;
                        default:
                            break;
                    }
                }
                break;
                default:
                    break;
            }

        }

        /**
         * Dismisses the dialog tagged "progressDialog" only when it is present.
         */
        private static void dismissProgressDialog(final FragmentManager fragmentManager)
        {
            if (fragmentManager != null)
            {
                final DialogFragment progress =
                        (DialogFragment) fragmentManager.findFragmentByTag("progressDialog");
                if (progress != null)
                {
                    progress.dismiss();
                }
            }
        }

        @Override
        public final void onSuccess()
        {
            // Leads to finishWithResult(2) through the print-server case.
            sendMessage(obtainMessage(5461076, 1, 0));
        }

        @Override
        public final void onFinished(final boolean success)
        {
            // true posts arg1 2 (result 8), false posts 3 (result 5).
            sendMessage(obtainMessage(5461076, success ? 2 : 3, 0));
        }
    }

    public class PrintPreviewReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            // A missing extra defaults to KIND_SINGLE - 1, which is not the finish reason.
            final int reason = intent.getIntExtra("com.directoffice.android.intent.extra.PREVIEW_MSG_REASON",
                    IntentActions.ActionKind.KIND_SINGLE - 1);
            if (reason == IntentActions.ActionKind.KIND_MULTIPLE - 1)
            {
                // Unbinds before the job is dropped, so unbindJob still has the job; a null job
                // then makes onStart close the activity and onDestroy skip the job.
                unbindJob();
                //We got a reason to finish this Activity
                PrintPreviewActivity.this.job = null;
                PrintPreviewActivity.this.resultCode = PreviewBroadcasts.PreviewReason.REASON_CANCELLED_FROM_APF;
                reportPreviewResult(false);
                finish();
            }
        }
    }
}
