/*
 * Shows a list of open print previews, and on each resume decides whether to jump straight into a
 * single preview activity instead. A static map from APF file index to PreviewEntry is the shared
 * model. onResume adds entries from the launching intent, the receiver removes them when a preview
 * finishes or an APF update arrives, and the adapter copies the map into its own list through
 * update(). The single static PreviewReceiver is registered in onCreate and unregistered in
 * onDestroy. Its needsRefresh flag decides whether onResume may auto-launch, and its pending
 * intent, saved on completion, is rebroadcast and cleared in onStart. Thumbnails and page counts
 * load asynchronously through DocumentThumbnail and are written into the entry before the list is
 * redrawn on the UI thread.
 */
package com.syveza.apf.preview;

import com.syveza.printApp.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syveza.android.printservice.SIPrintService;
import com.syveza.printPreview.PrintPreviewActivity;
import com.syveza.printPreview.domp.DOMPPreviewJobSettings;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DocumentThumbnail;
import unnamed.IntentActions;
import unnamed.LogFacade;
import unnamed.PreviewBroadcasts;
import unnamed.SettingsFacade;
import unnamed.TempFileManager;
import unnamed.TimeText;

@TargetApi(19)
public class PrintPreviewManager extends ListActivity
{
    // receives preview completion and APF update broadcasts
    final static class PreviewReceiver extends BroadcastReceiver
    {
        /**
         * Cleared by a fresh onCreate and by onNewIntent. Set by a completion, a settings launch,
         * or a resume that launched nothing. While it is set, onResume only refreshes the list and
         * skips the auto-launch.
         */
        private boolean needsRefresh;
        /**
         * True when the completed preview was not opened from the list; onStart then finishes the
         * manager after rebroadcasting.
         */
        private boolean finishWhenDone;
        /**
         * Completion intent saved by handleCompletion for onStart to rebroadcast; cleared at the
         * end of every onStart.
         */
        private Intent pendingIntent;
        /**
         * Activity from the latest register call; because the receiver is static, a newer manager
         * instance replaces it.
         */
        private PrintPreviewManager owner;

        public final void register(PrintPreviewManager owner)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.directoffice.android.intent.action.PreviewActivityComplete");
            filter.addAction("com.directoffice.android.intent.action.APF_MESSAGE_UPDATE");

            this.owner = owner;

            // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33;
            // older releases only have the two-argument form.
            if (Build.VERSION.SDK_INT >= 33)
            {
                this.owner.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                this.owner.registerReceiver(this, filter);
            }
        }

        public final void clearPendingIntent()
        {
            pendingIntent = null;
        }

        public final Intent getPendingIntent()
        {
            return pendingIntent;
        }

        public final void unregister()
        {
            // Must follow a register on the same owner; onDestroy calls it.
            owner.unregisterReceiver(this);
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Intents without an action are ignored.
            if (action != null)
            {
                if (action.equals("com.directoffice.android.intent.action.PreviewActivityComplete"))
                {
                    handlePreviewActivityComplete(intent);
                }
                else if (action.equals("com.directoffice.android.intent.action.APF_MESSAGE_UPDATE"))
                {
                    handleApfMessageUpdate(intent);
                }
            }
        }

        private void handleApfMessageUpdate(Intent intent)
        {
            int reason = PreviewBroadcasts.getPreviewMessageReason(intent);

            // Only one message reason causes a change. For it the entry is dropped from the shared
            // map and the adapter list is resynchronised; every other reason is ignored.
            if (reason == IntentActions.ActionKind.KIND_MULTIPLE - 1)
            {
                // The map is keyed by the same APF_FILE_IDX extra that onResume read when it added
                // the entry.
                int previewId = intent.getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1);

                // The map is static and is also read and written by the adapter, onResume and
                // removeEntry, so access goes through its monitor.
                synchronized (previewsByFileIndex)
                {
                    previewsByFileIndex.remove(previewId);
                    owner.adapter.update();
                }
            }
        }

        private void handlePreviewActivityComplete(Intent intent)
        {
            String previewAction = intent.getStringExtra("com.directoffice.android.intent.extra.PREVIEW_ACTION");

            // A completion broadcast without an action extra throws inside onReceive.
            if ( previewAction == null)
            {
                throw new IllegalStateException("Preview action cannot be null");
            }

            // A preview that may restart is not treated as finished, so nothing changes for it.
            if (!previewAction.equals("com.directoffice.android.intent.extra.PREVIEW_SHUTTING_DOWN_MAY_RESTART"))
            {
                int previewId = intent.getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1);
                boolean cameFromList = intent.getBooleanExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST", false);
                boolean isPreviewComplete = intent.getBooleanExtra("com.directoffice.android.intent.extra.PREVIEW_IS_COMPLETE", false);

                // When a preview opened from the list ends without completing, its stored intent
                // loses the from-list flag. A later launch of the same entry, such as onResume's
                // auto-launch, is then not marked as from the list; a click in the list puts the
                // flag back.
                if (cameFromList && !isPreviewComplete)
                {
                    synchronized (previewsByFileIndex)
                    {
                        // remove the launched from list boolean
                        PreviewEntry previewEntry = previewsByFileIndex.get(previewId);

                        if (previewEntry != null)
                        {
                            previewEntry.getIntent().removeExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST");
                        }
                    }
                }

                // Back from a preview opened from the list keeps the entry. Back from an
                // auto-launched preview is handled like cancel: the entry is removed, and
                // finishWhenDone makes onStart finish the manager.
                boolean back = previewAction.equals("com.directoffice.android.intent.extra.PREVIEW_BACK");

                if (previewAction.equals("com.directoffice.android.intent.extra.PREVIEW_CANCEL") ||
                        previewAction.equals("com.directoffice.android.intent.extra.PREVIEW_CANCELLED_FROM_APF") ||
                        previewAction.equals("com.directoffice.android.intent.extra.PREVIEW_PRINT") ||
                        (back && !cameFromList))
                {
                    handleCompletion(intent, isPreviewComplete, previewId, cameFromList);
                }
            }
        }

        private void handleCompletion(Intent intent, boolean isPreviewComplete, int previewId, boolean cameFromList)
        {
            // Completed previews are left in the list untouched; only incomplete ones are removed
            // here.
            if (!isPreviewComplete)
            {
                // adapter is set to null in onDestroy, while this static receiver can still get a
                // broadcast.
                if (owner.adapter != null) {
                    // Rows must leave the adapter before the map entry goes, because the adapter's
                    // remove finds rows by scanning the map.
                    owner.adapter.remove(previewId);
                }

                removeEntry(previewId);
                // Makes the next onResume show the list instead of launching a preview.
                needsRefresh = true;
                String previewAction = intent.getStringExtra("com.directoffice.android.intent.extra.PREVIEW_ACTION");

                // A cancellation that came from the APF is not forwarded. Any other action is
                // saved for onStart to rebroadcast as PreviewManagerComplete.
                if (previewAction != null &&
                        !previewAction.equals("com.directoffice.android.intent.extra.PREVIEW_CANCELLED_FROM_APF"))
                {
                    pendingIntent = intent;
                    finishWhenDone = !cameFromList;
                }
            }
        }
    }

    /**
     * Binds PreviewEntry rows to cards and receives thumbnail results. Its entries list is kept in
     * step with the static map by update and remove.
     */
    final static class PreviewListAdapter extends ArrayAdapter<PreviewEntry> implements DocumentThumbnail.Listener
    {
        final class PreviewClickListener implements View.OnClickListener
        {
            private final PreviewEntry entry;

            public PreviewClickListener(PreviewEntry entry)
            {
                this.entry = entry;
            }

            @Override
            public final void onClick(View view)
            {
                // Sets the history flags from the number of open previews, as updateTaskFlags
                // expects, before launching.
                synchronized (previewsByFileIndex)
                {
                    updateTaskFlags(entry.getIntent(), previewsByFileIndex.size());
                }

                // Marks the launch so the receiver keeps the entry when the user goes back from
                // this preview.
                entry.getIntent().putExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST", true);
                activity.startActivity(entry.getIntent());
            }
        }

        /**
         * Cached row views stored in the view tag, so recycled rows skip findViewById; entry
         * records which preview the row shows now.
         */
        static final class ViewHolder
        {
            public PreviewEntry entry;
            public TextView nameView;
            public TextView detailView;
            public TextView pageCountView;
            public ProgressBar progressView;
            public TextView dateView;
            public ImageView thumbnailView;
        }

        private final Activity activity;
        private final List<PreviewEntry> entries;

        public PreviewListAdapter(Activity activity, List<PreviewEntry> previewEntries)
        {
            // The built-in layout id is only the ArrayAdapter default; getView inflates its own
            // card layout.
            super(activity, android.R.layout.simple_list_item_activated_2, previewEntries);

            this.activity = activity;
            // ArrayAdapter keeps the given list as its data, so edits through entries are what the
            // ListView shows after notifyDataSetChanged.
            this.entries = previewEntries;
        }

        /**
         * Matches on the APF_FILE_IDX extra in each entry's intent rather than on the map key. It
         * only finds entries still in the map, so callers must call it before removing the map
         * entry.
         */
        public final void remove(int fileIdx)
        {
            synchronized (previewsByFileIndex)
            {
                for (Map.Entry<Integer, PreviewEntry> entry : previewsByFileIndex.entrySet())
                {
                    PreviewEntry previewEntry = entry.getValue();
                    int fileIndex = previewEntry.getIntent().getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1);

                    if (fileIndex == fileIdx)
                    {
                        entries.remove(previewEntry);
                    }
                }
            }

            // Redraws even when nothing matched.
            notifyDataSetChanged();
        }

        /**
         * Makes the adapter list match the map's values. Map entries not yet listed are appended
         * in map insertion order, then rows no longer in the map are dropped. The list is redrawn
         * only if either step changed something.
         */
        public final void update()
        {
            boolean hasChanges = false;

            synchronized (previewsByFileIndex)
            {
                for (Map.Entry<Integer, PreviewEntry> entry : previewsByFileIndex.entrySet())
                {
                    PreviewEntry previewEntry = entry.getValue();

                    if (!entries.contains(previewEntry))
                    {
                        entries.add(previewEntry);
                        hasChanges = true;
                    }
                }

                // Removals are collected first, because removing from entries while iterating it
                // would throw ConcurrentModificationException.
                ArrayList<PreviewEntry> entriesToRemove = new ArrayList<>();

                for (PreviewEntry entry : entries)
                {
                    if (!previewsByFileIndex.containsValue(entry))
                    {
                        entriesToRemove.add(entry);
                    }
                }

                if (entriesToRemove.size() > 0)
                {
                    hasChanges = true;
                    entries.removeAll(entriesToRemove);
                }
            }

            if (hasChanges)
            {
                notifyDataSetChanged();
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(int position, View view, ViewGroup parent) {

            // The card and holder are built only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (view == null)
            {
                LayoutInflater inflater = activity.getLayoutInflater();

                view = inflater.inflate(R.layout.preview_entry, null);
                CardView cardView = (CardView)view.findViewById(R.id.card_view);

                if (android.os.Build.VERSION.SDK_INT < 21)
                {
                    cardView.setCardElevation(0.0f);
                    cardView.setMaxCardElevation(0.0f);
                }

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) view.findViewById(R.id.previewFileNameLbl);
                viewHolder.detailView = (TextView) view.findViewById(R.id.previewPrintDetailsLbl);
                viewHolder.dateView = (TextView) view.findViewById(R.id.previewDateLbl);
                viewHolder.pageCountView = (TextView) view.findViewById(R.id.previewPageCountLbl);
                // A new row starts with the spinner shown and the thumbnail and page count hidden;
                // binding then decides what to show.
                viewHolder.pageCountView.setVisibility(View.GONE);
                viewHolder.thumbnailView = (ImageView) view.findViewById(R.id.previewThumbnail);
                viewHolder.thumbnailView.setVisibility(View.GONE);
                viewHolder.entry = null;
                viewHolder.progressView = (ProgressBar)view.findViewById(R.id.previewProgress);
                viewHolder.progressView.setVisibility(View.VISIBLE);
                view.setTag(viewHolder);
            }

            ViewHolder holder = (ViewHolder) view.getTag();
            PreviewEntry previewEntry = entries.get(position);
            // Each entry's intent carries its job settings, its file URI and the APF file index
            // used elsewhere.
            DOMPPreviewJobSettings previewJobSettings = previewEntry.getIntent().getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
            String filePath = Uri.parse(previewEntry.getIntent().getData().toString()).getPath();
            String jobName = previewJobSettings.getSettings().getDisplayName();
            String detailsLabel = previewJobSettings.getPrinterOptions().getPrinter().getInfo().getPrinterName();
            Date creationTime = new Date(previewJobSettings.getSettings().getCreationTime());

            holder.nameView.setText(jobName);
            holder.detailView.setText(detailsLabel);
            holder.dateView.setText(TimeText.format(creationTime));

            // pages divided by pages per sheet, rounded up
            int pageCount = previewEntry.getPageCount();
            // Integer division rounded up: 7 pages with a divisor of 2 gives (7 + 2 - 1) / 2 = 4,
            // and 8 pages also gives 4.
            pageCount = (pageCount + previewJobSettings.getSettings().getPriority() - 1) / previewJobSettings.getSettings().getPriority();

            holder.pageCountView.setText(MessageFormat.format("{0}", formatPageCount(pageCount)));
            holder.entry = previewEntry;

            // A load starts only while no thumbnail is stored and the entry is still in the
            // loading state. Each bind starts another load until a thumbnail arrives; an entry
            // that has one is shown as it is.
            if (previewEntry.getThumbnail() == null && previewEntry.getError() == previewEntry.STATE_LOADING)
            {
                holder.thumbnailView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.pageCountView.setVisibility(View.GONE);
                loadThumbnail(filePath, holder, previewJobSettings.getSettings().isColor());
            }
            else
            {
                holder.thumbnailView.setImageBitmap(previewEntry.getThumbnail());
                holder.progressView.setVisibility(View.GONE);
                holder.thumbnailView.setVisibility(View.VISIBLE);
                holder.pageCountView.setVisibility(View.VISIBLE);
            }

            // Listeners are rebuilt on every bind, so a recycled row acts on the entry it now
            // shows.
            PreviewClickListener clickListener = new PreviewClickListener(previewEntry);
            view.findViewById(R.id.previewThumbnail).setOnClickListener(clickListener);
            view.findViewById(R.id.previewCard).setOnClickListener(clickListener);
            view.findViewById(R.id.previewCancelBtn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // Cancel and print go straight to the completion broadcasts without opening
                    // the preview.
                    launchAction(PreviewBroadcasts.PreviewReason.REASON_CANCEL, previewEntry.getIntent());
                }
            });

            view.findViewById(R.id.previewPrintBtn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    launchAction(PreviewBroadcasts.PreviewReason.REASON_PRINT, previewEntry.getIntent());
                }
            });

            return view;
        }

        private void launchAction(int cancel, Intent previewEntryIntent)
        {
            // Only REASON_OTHER opens the preview; the cancel and print buttons pass other reasons
            // and take the broadcast path.
            if (cancel == PreviewBroadcasts.PreviewReason.REASON_OTHER)
            {
                previewEntryIntent.putExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST", true);
                activity.startActivity(previewEntryIntent);
            }
            else
            {
                // Two completion broadcasts go out for the same entry, differing only in the
                // second argument.
                PreviewBroadcasts.sendPreviewCompleteBroadcast(activity, true, cancel, previewEntryIntent, false,
                        previewEntryIntent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS"), true);
                PreviewBroadcasts.sendPreviewCompleteBroadcast(activity, false, cancel, previewEntryIntent, false,
                        previewEntryIntent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS"), true);
            }
        }

        private void loadThumbnail(String filePath, ViewHolder holder, boolean isSharedPrintObject)
        {
            if (filePath != null)
            {
                // keep the entry and views as they were when this load started
                ViewHolder state = new ViewHolder();
                // The copy fixes the entry reference now, so the result lands on this entry even
                // if the recycled holder later shows another. Its view fields are the same objects
                // the holder has.
                state.entry = holder.entry;
                state.progressView = holder.progressView;
                state.thumbnailView = holder.thumbnailView;
                state.pageCountView = holder.pageCountView;
                DocumentThumbnail thumbnail = new DocumentThumbnail(filePath, state, isSharedPrintObject);

                thumbnail.setListener(this);
                // The result arrives in onLoadComplete together with this state object.
                thumbnail.loadAsync();
            }
        }

        @SuppressWarnings("boxing")
        private String formatPageCount(int pageCount)
        {
            // Picks the plural form of pageText for pageCount and fills it in; boxing pageCount
            // into the varargs is why the boxing warning is suppressed.
            return getContext().getResources().getQuantityString(R.plurals.pageText, pageCount, pageCount);
        }

        @Override
        public final void onLoadComplete(int status, DocumentThumbnail track, final Object state)
        {
            try
            {
                // Any other status leaves the entry and views unchanged, so the row keeps its
                // spinner.
                if (status == 1 || status == 2) {
                    int pageCount = track.getPageCount();
                    Bitmap thumbNail = track.getThumbnail();
                    final ViewHolder holder = (ViewHolder)state;

                    holder.entry.setPageCount(pageCount);
                    holder.entry.setThumbnail(thumbNail);

                    // Status 1 stores the results but keeps the loading state; status 2 marks the
                    // entry ready.
                    if (status == 1)
                    {
                        holder.entry.setError(holder.entry.STATE_LOADING);
                    }
                    else
                    {
                        holder.entry.setError(holder.entry.STATE_READY);
                    }

                    // Views may only be changed on the UI thread, so the visibility changes and
                    // the redraw are posted to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override public final void run()
                        {
                            holder.progressView.setVisibility(View.GONE);
                            holder.thumbnailView.setVisibility(View.VISIBLE);
                            holder.pageCountView.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            catch (Exception err)
            {
                // Any failure here, for example a state that is not a ViewHolder, is logged and
                // does not propagate.
                LogFacade.info(err.getMessage());
                LogFacade.logException(err);
            }
        }
    }

    // holds the preview entry state
    static final class PreviewEntry
    {
        /**
         * Entry state codes stored through setError. STATE_LOADING keeps the int default of 0,
         * which is also where error starts, so a new entry counts as loading.
         */
        private static int STATE_LOADING;
        private static int STATE_READY = 1;
        private int error;
        private Intent intent;
        private Bitmap thumbnail;
        private int pageCount;

        /**
         * Accessors lock the entry because onLoadComplete writes fields that getView reads.
         */
        final synchronized Intent getIntent()
        {
            return intent;
        }

        final synchronized void setIntent(Intent intent)
        {
            this.intent = intent;
        }

        final synchronized Bitmap getThumbnail()
        {
            return thumbnail;
        }

        final synchronized void setThumbnail(Bitmap thumbnail)
        {
            this.thumbnail = thumbnail;
        }

        final synchronized int getPageCount()
        {
            return pageCount;
        }

        final synchronized void setPageCount(int pageCount)
        {
            this.pageCount = pageCount;
        }

        final synchronized void setError(int pageError)
        {
            this.error = pageError;
        }

        final synchronized int getError()
        {
            return error;
        }
    }

    /**
     * One static receiver serves whichever manager instance registered last, so its flags outlive
     * activity recreation.
     */
    private final static PreviewReceiver receiver = new PreviewReceiver();

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, PreviewEntry> previewsByFileIndex = new LinkedHashMap<>();

    private ListView listView;
    private PreviewListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // set the content view
        setContentView(R.layout.preview_manager_list);

        // set the title
        setTitle(R.string.app_print_preview);

        listView = getListView();

        // create and associate the adapter
        List<PreviewEntry> entries = new ArrayList<>();

        // The adapter starts empty and is filled from the shared map by update() in onResume.
        adapter = new PreviewListAdapter(this, entries);
        listView.setAdapter(adapter);

        ImageButton backBtn = (ImageButton) findViewById(R.id.btnBack);

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                finish();
            }
        });

        // start receiving messages
        receiver.register(this);

        // A fresh start clears needsRefresh so onResume may auto-launch; a restored instance keeps
        // the earlier value.
        if (savedInstanceState == null)
        {
            receiver.needsRefresh = false;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Delivers a completion that was saved while this activity was not started.
        Intent pendingIntent = receiver.getPendingIntent();

        if (pendingIntent != null)
        {
            // The saved intent is reused with only its action changed, so all its extras go with
            // it.
            pendingIntent.setAction("com.directoffice.android.intent.action.PreviewManagerComplete");
            sendBroadcast(pendingIntent);

            // finishWhenDone comes from that saved completion, so a preview that was not opened
            // from the list closes the manager too.
            if (receiver.finishWhenDone)
            {
                finish();
            }
        }

        if (!SettingsFacade.isMirrored())
        {
            ActionBar actionBar = getActionBar();

            if (actionBar != null)
            {
                actionBar.setIcon(R.drawable.directofficeicon);
            }
        }

        // reset the pending intent
        receiver.clearPendingIntent();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Syncs the list with the map before deciding whether to launch.
        adapter.update();
        boolean launchSucceeded = false;

        // Opening from settings always shows the list.
        if (launchedFromSettings())
        {
            receiver.needsRefresh = true;
        }

        // Auto-launch runs only when no refresh is pending.
        if (!receiver.needsRefresh)
        {
            int fileIndex = getIntent().getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1);

            synchronized (previewsByFileIndex)
            {
                File previewSpoolFile = TempFileManager.getFile(fileIndex);

                // A launch needs the spool file for this index on disk and the print service still
                // holding the job; otherwise a single existing entry may be reopened.
                if (previewSpoolFile != null && previewSpoolFile.exists() && SIPrintService.hasJob(fileIndex))
                {
                    // a known job that is the only entry is relaunched, a new job gets a new entry
                    boolean isMemberOfCollection = previewsByFileIndex.containsKey(fileIndex);

                    // A known job while other previews are open is neither launched nor added, so
                    // the list shows.
                    if (isMemberOfCollection && previewsByFileIndex.size() == 1)
                    {
                        PreviewEntry previewEntry = previewsByFileIndex.get(fileIndex);

                        updateTaskFlags(previewEntry.getIntent(), previewsByFileIndex.size());
                        startActivity(previewEntry.getIntent());
                        launchSucceeded = true;
                    }
                    else if (!isMemberOfCollection)
                    {
                        Intent intentFromParentAPF = getIntent();
                        // The preview activity gets a clone of the manager's intent, so later
                        // edits to one leave the other unchanged.
                        Intent intentForPreviewActivity = createPreviewIntent(this, intentFromParentAPF);
                        PreviewEntry entry = new PreviewEntry();

                        entry.setIntent(intentForPreviewActivity);
                        previewsByFileIndex.put(fileIndex, entry);
                        updateTaskFlags(intentForPreviewActivity, previewsByFileIndex.size());
                        // Drops the internally-launched marker from the manager's own intent once
                        // the entry exists.
                        getIntent().removeExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED");
                        startActivity(intentForPreviewActivity);
                        launchSucceeded = true;
                    }
                }
                else
                {
                    // Without a valid job, a lone existing preview is reopened; with none or
                    // several open, the list stays.
                    if (previewsByFileIndex.size() == 1)
                    {
                        Map.Entry<Integer, PreviewEntry> entry = previewsByFileIndex.entrySet().iterator().next();

                        updateTaskFlags(entry.getValue().getIntent(), previewsByFileIndex.size());
                        startActivity(entry.getValue().getIntent());
                        launchSucceeded = true;
                    }
                }
            }
        }

        // When nothing launched, later resumes skip the auto-launch until onNewIntent or a fresh
        // onCreate clears the flag.
        receiver.needsRefresh = !launchSucceeded;
    }

    private boolean launchedFromSettings()
    {
        return getIntent().getBooleanExtra("com.directoffice.android.intent.extra.FROM_SETTINGS", false);
    }

    /**
     * size is the map size at launch time; at 2 or more, NO_HISTORY is added.
     */
    private static void updateTaskFlags(Intent intent, int size)
    {
        if (size >= 2)
        {
            // with several previews open, keep them out of the history
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        else
        {
            // turn off no-history mode.
            int flag = intent.getFlags() & (0xFFFFFFFF - Intent.FLAG_ACTIVITY_NO_HISTORY);

            // 0xFFFFFFFF is -1 as an int, so subtracting the flag gives its bitwise complement,
            // and the AND clears only that bit. For example, FLAG_ACTIVITY_NEW_TASK |
            // FLAG_ACTIVITY_NO_HISTORY becomes FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(flag);
        }
    }

    private static Intent createPreviewIntent(Context context, Intent intentFromParent)
    {
        // setFlags(0) discards the flags of the parent launch; only the component changes to the
        // preview activity, while the data and extras stay.
        Intent intent = (Intent)intentFromParent.clone();
        intent.setFlags(0);
        intent.setClass(context, PrintPreviewActivity.class);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces getIntent so onResume reads the new file index, and clears needsRefresh so that
        // resume may auto-launch.
        setIntent(intent);
        receiver.needsRefresh = false;
    }

    @Override
    protected void onDestroy()
    {
        // Without this, the static receiver would keep this activity as its owner. adapter is
        // nulled, which handleCompletion checks for.
        receiver.unregister();
        adapter = null;
        super.onDestroy();
    }

    /**
     * Locks on the class and also on the map, like every other map access; handleCompletion calls
     * it after adapter.remove.
     */
    public static synchronized void removeEntry(int fileId)
    {
        synchronized (previewsByFileIndex)
        {
            previewsByFileIndex.remove(fileId);
        }
    }
}
