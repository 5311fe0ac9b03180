/*
 * Lists printable files from a content provider, filtered by MIME type and by a typed name, and
 * opens a tapped file for printing. SearchState holds the resolver, the query and a ResultAdapter.
 * Typed text reaches onQueryChange and runs through the adapter's filter and QueryProvider into
 * queryFiles, which builds its selection with buildMimeFilter. The scanner service is bound from
 * onStart to onStop and listened to from onResume to onPause, and ScanHandler turns its messages
 * into the spinner or the empty view. The instance is retained, so SearchState and the search box
 * survive activity recreation and are reattached in onActivityCreated.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syveza.content.PrintableProvider;
import com.syveza.printApp.PrintableScannerService;
import com.syveza.view.custom.controls.EmptyListMessage;

import java.io.File;

public final class FileSearchFragment extends ListFragment implements ServiceConnection, MenuSearchHelper.QueryListener {
    /**
     * Fallback list used by setupListAdapter when the arguments carry no MIME types; each entry
     * becomes one OR term of the selection built by buildMimeFilter, in this order.
     */
    private static String[] DEFAULT_MIME_TYPES = {
            MimeTypes.getTypeStringAt(0),
            MimeTypes.getTypeStringAt(4),
            MimeTypes.getTypeStringAt(10),
            MimeTypes.getTypeStringAt(11),
            MimeTypes.getTypeStringAt(12),
            MimeTypes.getTypeStringAt(13),
            MimeTypes.getTypeStringAt(1),
            MimeTypes.getTypeStringAt(2),
            MimeTypes.getTypeStringAt(3),
            MimeTypes.getTypeStringAt(8),
            MimeTypes.getTypeStringAt(9),
            MimeTypes.getTypeStringAt(15)
    };

    //region QueryProvider

    final class QueryProvider implements FilterQueryProvider {
        /**
         * Called from ResultAdapter.runQueryOnBackgroundThread off the main thread; the typed text
         * becomes the name LIKE term added to the MIME filter.
         */
        @Override
        public final Cursor runQuery(CharSequence constraint) {
            return searchState.queryFiles(constraint.toString());
        }
    }

    //endregion

    private SearchState searchState;
    /**
     * Kept so setSearchArgs can invalidate the layout after swapping the adapter.
     */
    private View rootView;
    private int titleResId;
    /**
     * True between onResume and onPause; onServiceConnected reads it to register the listener only
     * when the connection completes after resume.
     */
    private boolean resumed;
    private int searchPromptId;
    /**
     * Search box controller created once in onActivityCreated and kept across recreation because
     * the instance is retained; it stays null if create returns null.
     */
    private SearchBoxController loader;
    /**
     * Component that connected, compared in onServiceDisconnected before the binder is dropped.
     */
    private ComponentName scannerName;
    private PrintableScannerService.ScannerBinder scannerBinder;
    /**
     * Set by bindScanner and cleared by unbindScanner, so unbindService runs only after a bind.
     */
    private boolean scannerBound;
    private MenuSearchHelper searchMenu;
    private Menu optionsMenu;
    private String[] mimeTypes;

    public final MenuSearchHelper getSearchMenu() {
        return searchMenu;
    }

    /**
     * The parameters go into the argument bundle rather than fields so they survive recreation;
     * onCreate reads them back under the same three keys.
     */
    public static FileSearchFragment newInstance(String[] mimeTypes, int titleResId, int searchPromptId) {
        FileSearchFragment frag = new FileSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("mimeTypes", mimeTypes);
        bundle.putInt("titleResId", titleResId);
        bundle.putInt("searchPromptId", searchPromptId);
        frag.setArguments(bundle);
        return frag;
    }

    //region Accessors

    public final void setSearchArgs(String[] mimeTypes, int titleId, int promptId, String query, boolean invalidateMenu) {
        //Store the search params
        Bundle bundle = this.getArguments();
        // Writing the arguments as well as the fields keeps the new settings if the fragment is
        // later rebuilt from its arguments.
        bundle.putStringArray("mimeTypes", mimeTypes);
        bundle.putInt("titleResId", titleId);
        bundle.putInt("searchPromptId", promptId);
        this.mimeTypes = mimeTypes;
        this.titleResId = titleId;
        this.searchPromptId = promptId;

        //Reset the list adapter
        // The query is stored first, so setupListAdapter refilters the list with it.
        searchState.query = query;
        this.setupListAdapter();
        this.rootView.invalidate();

        //Update the menu and taskbar with the new search settings
        if (invalidateMenu) {
            // Makes the activity rebuild its menu, so onPrepareOptionsMenu runs again with the new
            // prompt and query.
            this.getActivity().supportInvalidateOptionsMenu();
        }
        // With no menu yet, the hint is applied later by onPrepareOptionsMenu.
        if (searchMenu != null) {
            searchMenu.setQueryHint(this.getString(promptId));
            this.updateMenuState(optionsMenu);
        }
        if (loader != null) {
            loader.setHint(this.getString(promptId));
        }
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    //endregion

    //region Lifetime Methods

    private void bindScanner() {
        //Bind to the scanner service
        Intent svc = new Intent(this.getActivity(), PrintableScannerService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder only arrives later in
        // onServiceConnected, so no listener is added here.
        this.getActivity().bindService(svc, this, Context.BIND_AUTO_CREATE);
        scannerBound = true;
    }

    private void unbindScanner() {
        if (scannerBound) {
            this.getActivity().unbindService(this);
            scannerBound = false;
        }
        // The binder is dropped even when nothing was bound, so registerScanner skips the service
        // until the next connection.
        scannerBinder = null;
    }

    /**
     * Runs from onPause, so scan messages stop reaching the handler while the fragment is not in
     * front.
     */
    private void unregisterScanner() {
        if (scannerBinder != null && searchState != null) {
            //Disassociate with the report handler
            scannerBinder.removeListener(searchState.handler);
        }
    }

    /**
     * Runs from onResume or onServiceConnected, whichever comes last; it first reads the current
     * scanning state so the spinner matches a scan already under way, then subscribes the handler
     * for later changes.
     */
    private void registerScanner() {
        //Bind report handler to service
        if (scannerBinder != null && searchState != null) {
            //Restore the scan state
            this.setScanning(scannerBinder.isScanning());

            //Associate with the report handler
            scannerBinder.addListener(searchState.handler);
        }
        this.updateEmptyView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get the fragment arguments
        Bundle bundle = this.getArguments();
        // Read once here; because the instance is retained, onCreate does not run again on
        // rotation and these fields carry over.
        mimeTypes = bundle.getStringArray("mimeTypes");
        titleResId = bundle.getInt("titleResId");
        searchPromptId = bundle.getInt("searchPromptId");

        //Ensure view elements are retained through the activity lifetime
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout
        this.rootView = inflater.inflate(R.layout.view_file_search, container, false);
        RelativeLayoutFixer.fixView(this.rootView);
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Reset the list adapter
        this.setupListAdapter();

        //Build and display the loader
        if (loader == null) {
            // Created only on the first call; later calls just rebind the retained controller to
            // the new activity.
            loader = SearchBoxController.create(this.getActivity(), null);
        }
        if (loader != null) {
            // Passing the stored query lets the search box show the text typed before recreation;
            // create may return null, hence the second check.
            loader.bind(this.getActivity(), null, this, searchPromptId, searchState != null ? searchState.query : null);
        }
    }

    @Override
    public final void onPause() {
        // Cleared before unregistering so a connection that completes during the pause does not
        // add the listener.
        resumed = false;
        unregisterScanner();
        super.onPause();
    }

    @Override
    public final void onStop() {
        //Unbind scan service
        if (scannerBound) {
            this.unbindScanner();
        }
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();

        //Bind scan service
        this.bindScanner();
    }

    @Override
    public final void onResume() {
        super.onResume();

        //Turn on fast scrolling
        this.getListView().setFastScrollEnabled(true);

        // Set before registerScanner so a connection that completes later also registers.
        resumed = true;
        this.registerScanner();
    }

    //endregion

    //region Setup & Loading Methods

    private void setupListAdapter() {
        //Create a search state object and configure it
        if (mimeTypes == null) {
            // A null list would make buildMimeFilter return no selection, which lists every row
            // the provider has.
            mimeTypes = DEFAULT_MIME_TYPES;
        }
        // Reused across calls, so the query and scanning flag survive a new activity or new search
        // arguments.
        if (searchState == null) {
            searchState = new SearchState();
        }
        searchState.mimeTypes = mimeTypes;
        // Builds a fresh adapter with an unfiltered cursor on each call and closes the previous
        // one.
        searchState.attachFragment(this);

        //Construct a new adapter and associate with list view
        this.setListAdapter(searchState.adapter);

        //Set the query filter
        searchState.adapter.setFilterQueryProvider(new QueryProvider());

        //Load search (if not empty)
        if (searchState.query != null) {
            // The new adapter starts unfiltered, so a stored query, even an empty one, is applied
            // again.
            searchState.adapter.getFilter().filter(searchState.query);
        }
    }

    //endregion

    //region Menu Handling Methods

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //Build the menu
        menu.removeItem(R.id.action_printer);
        inflater.inflate(R.menu.menu_search, menu);

        //Configure the search view
        if (searchMenu == null) {
            // Created only with the first menu; later menus reuse the helper, and
            // onPrepareOptionsMenu keeps optionsMenu current.
            this.searchMenu = MenuSearchHelper.forMenu(menu);
            this.optionsMenu = menu;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Kept so setSearchArgs can update the menu that is currently shown.
        this.optionsMenu = menu;

        //Handle searching menu state
        this.updateMenuState(menu);

        //Setup the search menu
        if (searchMenu != null) {
            // Runs on each menu rebuild, so the prompt and stored query are pushed back into the
            // search view.
            searchMenu.setup(menu, this, this.getString(searchPromptId), searchState != null ? searchState.query : null, this, null);
        }
    }

    private void updateMenuState(Menu menu) {
        //Get the result list
        if (searchState != null) {
            ListAdapter list = this.getListAdapter();
            boolean empty = (list == null || list.isEmpty());
            // resultCount holds the unfiltered count, which separates no files from no matches:
            // with 5 files and a query matching none, empty is true but noResults is false and the
            // search items stay visible; they hide only with 0 files and an empty list.
            boolean noResults = (searchState.adapter.resultCount == 0 && empty);

            //Set loading state
            this.updateLoadingState(empty);

            //Update item visibility
            MenuSearchHelper.updateVisibility(searchMenu, menu, noResults);
            // When there are results, the search view is refilled with the stored query so it is
            // not lost across menu rebuilds.
            if (!noResults) {
                searchMenu.setQueryText(searchState.query, optionsMenu);
            }
        }
    }

    private void updateLoadingState(boolean empty) {
        if (searchState != null) {
            // The search box is disabled only when there are no files at all, such as before a
            // first scan finds any; a list emptied by a filter keeps it enabled so the query can
            // be changed.
            boolean scanningEmptyList = (searchState.adapter.resultCount == 0 && empty);
            SearchBoxController.setEnabledSafely(loader, !scanningEmptyList);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_printer) {
            PrintAppActivity.startPrintSetup(this.getActivity());
        }
        // Returns true for every item, marking each selection as handled.
        return true;
    }

    //endregion

    //region Cleanup Methods

    @Override
    public final void onDestroy() {
        if (searchMenu != null) {
            searchMenu.hideKeyboard(this.getActivity());
        }
        if (loader != null) {
            loader.destroy();
        }

        //Clear any adapter fragment references
        if (searchState != null) {
            // Detaches only when the adapter still points at this fragment; changeCursor(null)
            // closes the current cursor.
            if (searchState.adapter != null && this == searchState.adapter.fragment) {
                searchState.adapter.changeCursor(null);
                searchState.adapter.fragment = null;
            }
            // Clearing the handler's reference turns any late scan message into a no-op.
            searchState.handler.fragment = null;
        }

        super.onDestroy();
    }

    //endregion

    //region Open Intent Handling Methods

    private Intent createOpenIntent(ResultAdapter.FileTag tag) {
        return createOpenIntent(tag, this.getString(R.string.quick_print_intent_action));
    }

    private Intent createOpenIntent(ResultAdapter.FileTag tag, String action) {
        //Create an intent to load the file
        Intent intent = IntentFactory.createIntent(this.getActivity(), 2);
        intent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
        intent.setAction(action);
        // The data is a file URI built from the stored path, with the MIME type taken from the
        // provider row.
        intent.setDataAndType(Uri.fromFile(new File(tag.path)), tag.mimeType);
        return intent;
    }

    //endregion

    //region Service Connection Handlers

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The exact class is compared, not instanceof, so a subclass or a binder proxy leaves
        // scannerBinder unchanged.
        if (name != null && service != null && service.getClass() == PrintableScannerService.ScannerBinder.class) {
            scannerBinder = (PrintableScannerService.ScannerBinder)service;
            // A copy of the component name is kept for matching in onServiceDisconnected.
            scannerName = new ComponentName(name.getPackageName(), name.getClassName());
        }
        //Complete handshake for response hooks
        if (resumed) {
            // Registers here only if onResume has already run; otherwise onResume does it.
            this.registerScanner();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (scannerName.equals(name)) {
            // Only the binder is dropped; scannerBound stays true, so onStop still unbinds.
            scannerBinder = null;
        }
    }

    //endregion

    //region Scan & Mechanical Methods

    private void setScanning(boolean scanning) {
        // Called by registerScanner with the service's current state and by ScanHandler on start
        // and finish messages.
        searchState.scanning = scanning;
        this.updateEmptyView();
    }

    private void updateEmptyView() {
        //Update progress indicator state
        ProgressHelper.setProgressVisible(this.getActivity(), searchState.scanning);

        //Update appearance of the empty state view
        EmptyListMessage emptyView = (EmptyListMessage) this.getListView().getEmptyView();
        // While scanning, the empty view shows the spinner text and loading icon; once a scan ends
        // with no rows, it shows the empty-result text and cancel icon.
        int messageId = searchState.scanning ? (R.string.quick_print_file_search_spinner) : (R.string.quick_print_file_search_results_empty);
        int iconId = searchState.scanning ? R.drawable.ic_loading_dark : R.drawable.ic_action_cancel_dark;
        if (emptyView != null) {
            emptyView.setTitle(messageId);
            // The message line is cleared so only the title shows.
            emptyView.setMessage("");
            emptyView.setSrcImage(iconId);
        }
    }

    public final String getSearchQuery() {
        // Reads the live search view text, which is null until the options menu has been created.
        return this.searchMenu != null ? this.searchMenu.getQuery() : null;
    }

    //endregion

    //region Utility Members

    private static final String buildMimeFilter(String[] mimeTypes, String query) {
        //Build the MIME type filter
        String filter = null;
        // Returns null for a null or empty type list, which leaves the provider query unrestricted
        // and drops the name term too. For types {"image/png", "application/pdf"} and query o'k
        // the result is (mimetype="image/png" OR mimetype="application/pdf")AND name LIKE
        // '%o''k%'; doubling the apostrophe keeps it inside the SQL literal.
        if (mimeTypes != null && mimeTypes.length > 0) {
            StringBuilder filterBuilder = new StringBuilder();
            filterBuilder.append("(");
            for (int i = 0; i < mimeTypes.length; i++) {
                filterBuilder.append("mimetype").append("=\"").append(mimeTypes[i]).append("\"");
                if (i + 1 < mimeTypes.length) {
                    filterBuilder.append(" OR ");
                }
            }
            filterBuilder.append(")");

            //Add additional filter terms if necessary (quotes escaped for the SQL literal)
            if (query != null) {
                // An empty query gives LIKE '%%', which matches every non-null name.
                filterBuilder.append("AND ").append("name").append(" LIKE '%").append(query.replace("'", "''")).append("%'");
            }
            filter = filterBuilder.toString();
        }
        return filter;
    }

    //endregion

    //region Callback Members

    @Override
    public final void onQueryChange(String query, boolean apply) {
        if (searchState != null) {
            // The query is stored on every call, but the list is only refiltered when apply is true.
            searchState.query = query;

            if (apply) {
                // The filter calls runQueryOnBackgroundThread off the main thread, then swaps the
                // resulting cursor into the adapter on the main thread.
                searchState.adapter.getFilter().filter(query);
            }
        }
    }

    //endregion

    //region Nested Classes

    static final class SearchState {
        /**
         * Created once with the state and kept across reattachment, so the same handler instance
         * is added to and removed from the service.
         */
        final ScanHandler handler;

        private ContentResolver resolver;
        private ResultAdapter adapter;
        /**
         * Last text from onQueryChange or setSearchArgs; ResultAdapter.bindView also reads it for
         * highlighting.
         */
        private String query;
        private String[] mimeTypes;
        /**
         * Last state reported by the scanner service; updateEmptyView reads it.
         */
        private boolean scanning;

        SearchState() {
            this.handler = new ScanHandler();
        }

        final Cursor queryFiles(String query) {
            //Query the data provider for the files
            String[] projection = {"_id", "path", "mimetype", "name"};
            // The projection order fixes the column indexes the adapter reads: 1 path, 2 mimetype,
            // 3 name.
            String filter = buildMimeFilter(mimeTypes, query);
            // Sorting by name also serves the AlphabetIndexer on column 3, which needs the rows in
            // alphabetical order.
            String sortOrder = new StringBuilder().append("name").append(" COLLATE LOCALIZED").toString();
            Cursor realCursor = this.resolver.query(PrintableProvider.printableUri, projection, filter, null, sortOrder);

            //Move to the first item (if valid)
            if (realCursor != null) {
                // A null cursor from the provider is returned as is.
                realCursor.moveToFirst();
            }
            return realCursor;
        }

        public final void attachFragment(FileSearchFragment frag) {
            //Get an instance of the content resolver
            Activity currentActivity = frag.getActivity();
            // Taken from the newly attached activity each time, since the old one may be gone
            // after recreation.
            this.resolver = currentActivity.getContentResolver();

            //Create result adapter
            if (this.adapter != null) {
                // Closes the old adapter's cursor before the adapter is replaced.
                this.adapter.changeCursor(null);
            }
            Cursor resultCursor = this.queryFiles(null);
            // The new adapter gets an unfiltered cursor; setupListAdapter applies any stored query
            // afterwards.
            this.adapter = new ResultAdapter(currentActivity, resultCursor, this);

            //Set reporting context
            this.handler.fragment = frag;
            // Both point at the current fragment, so scan messages and item clicks reach it until
            // onDestroy clears them.
            this.adapter.fragment = frag;
        }
    }

    /**
     * A Handler built with no Looper argument runs on the thread that created SearchState, so the
     * service's messages are handled there.
     */
    static final class ScanHandler extends Handler {
        private FileSearchFragment fragment;

        @Override
        public final void handleMessage(Message message) {
            // After onDestroy the fragment is null and every message is dropped.
            if (fragment != null) {
                switch (message.what) {
                    case 5264211:
                        // arg1 1 turns scanning on and 2 turns it off; any other arg1, and any
                        // other what value, is ignored.
                        switch (message.arg1) {
                            case 1:
                            case 2:
                                fragment.setScanning(message.arg1 == 1);
                                break;
                        }
                        break;
                }
            }
        }
    }


    /**
     * Binds provider rows to card views and supplies fast-scroll sections from an AlphabetIndexer
     * over the name column.
     */
    static final class ResultAdapter extends CursorAdapter implements SectionIndexer {
        private final SearchState searchState;
        private final AlphabetIndexer indexer;
        private FileSearchFragment fragment;

        @Override
        public final CharSequence convertToString(Cursor cur) {
            // Gives the name column as the row's text.
            return labelOf(cur);
        }

        public ResultAdapter(Context c, Cursor cursor, SearchState parent) {
            super(c, cursor);

            this.inflater = LayoutInflater.from(c);
            this.searchState = parent;

            //Construct an alphabet indexer and set the column 3 as sort order index
            String alphabetValues = c.getString(R.string.alphabet_values);
            // Column 3 is name in the queryFiles projection; the section letters come from a
            // string resource.
            indexer = new AlphabetIndexer(cursor, 3, alphabetValues);
            // Counts the unfiltered cursor, since attachFragment builds each adapter from
            // queryFiles(null); the cursor must be non-null here.
            this.resultCount = cursor.getCount();
        }

        /**
         * Path and MIME type of one row, stored on the name TextView so the click handler can
         * build the open intent without the cursor.
         */
        static final class FileTag {
            public String path;
            public String mimeType;

            FileTag(String path, String mimeType) {
                this.path = path;
                this.mimeType = mimeType;
            }
        }

        //region New/Update Members

        private final LayoutInflater inflater;
        /**
         * Number of files matching the MIME filter alone, without the name term; only unfiltered
         * queries update it.
         */
        private int resultCount;

        @Override
        @SuppressLint("InflateParams")
        public final View newView(Context context, Cursor cursor, ViewGroup parent) {
            //inflate a search result
            View result = inflater.inflate(R.layout.view_file_search_item, null);

            //Update the index cursor and bind
            indexer.setCursor(cursor);
            // Binding here gives the card a tag before its first click; bindView runs again each
            // time the view is reused, so the tag tracks the row shown.
            this.bindView(result, context, cursor);

            //Setup the card elevation
            CardView card = (CardView)result.findViewById(R.id.search_result_card);
            // Below Lollipop the card's shadow is removed by zeroing both elevations.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                card.setCardElevation(0);
                card.setMaxCardElevation(0);
            }
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView nameField = (TextView) v.findViewById(R.id.rawFileName);
                    // The tag from the last bindView, so a reused card opens the file it currently
                    // shows.
                    FileTag tag = (FileTag) nameField.getTag();
                    Intent createIntent = fragment.createOpenIntent(tag);
                    fragment.startActivity(createIntent);
                }
            });
            return result;
        }

        @Override
        public final void changeCursor(Cursor cursor) {
            // The indexer is switched first so section lookups follow the adapter's new cursor, a
            // null one included.
            indexer.setCursor(cursor);
            super.changeCursor(cursor);
        }

        @Override
        public final void bindView(View frame, Context context, Cursor cursor) {
            //Find fields to populate in inflated template
            String path = cursor.getString(1);
            String type = cursor.getString(2);
            String rawFileName = cursor.getString(3);

            //Bind file path info
            TextView nameField = (TextView)frame.findViewById(R.id.rawFileName);
            FileTag tag = new FileTag(path, type);
            nameField.setTag(tag);
            nameField.setText(rawFileName);

            //Highlight the search text
            TextHighlighter.highlightText(fragment.getActivity(), nameField, searchState.query);
        }

        private static String labelOf(Cursor cur) {
            return cur.getString(3);
        }

        @Override
        public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            //Use the filter query provider (if available)
            Cursor ret;
            // Without a provider, the constraint is ignored and every file of the chosen types is
            // returned.
            if (this.getFilterQueryProvider() != null) {
                ret = getFilterQueryProvider().runQuery(constraint);
            } else {
                ret = searchState.queryFiles(null);
            }

            //Update the result count based on the returned cursor
            if (constraint == null || constraint.length() == 0) {
                // Only a null or empty constraint updates the count, so it keeps the total while a
                // name filter is active: 40 files filtered down to 3 leave resultCount at 40.
                this.resultCount = ret.getCount();
            }
            return ret;
        }

        //endregion

        //region Content Change Members

        @Override
        public final void onContentChanged() {
            //Remember if the cursor was empty to detect content changes
            boolean wasEmpty = this.isEmpty();
            // wasEmpty is sampled before the superclass requeries the cursor.
            super.onContentChanged();

            //Update the options menu if necessary
            if (fragment != null && wasEmpty && !this.isEmpty()) {
                ActionBarActivity ah = (ActionBarActivity)fragment.getActivity();
                if (ah != null) {
                    ah.supportInvalidateOptionsMenu();
                }
            }
        }

        //endregion

        //region Section Helpers

        @Override
        public final int getPositionForSection(int sectionIndex) {
            return indexer.getPositionForSection(sectionIndex);
        }

        @Override
        public final int getSectionForPosition(int position) {
            Cursor cursor = this.getCursor();
            // Moves the adapter's cursor to its first row as a side effect.
            cursor.moveToFirst();
            // Positions outside the cursor map to section 0: with 10 rows, both -1 and 10 return
            // 0.
            return (position >= 0 && position < cursor.getCount())
                    ? indexer.getSectionForPosition(position) : 0;
        }

        @Override
        public final Object[] getSections() {
            return indexer.getSections();
        }

        //endregion
    }

    //endregion
}
