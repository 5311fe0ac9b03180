/*
 * Shows a searchable, checkable list of discovered printers, adds the checked ones to the
 * favourites store when the floating button is pressed, then finishes the activity. The fragment
 * owns the views and dialogs. Its nested PrinterListState is kept across configuration changes
 * along with the retained fragment, and holds the printers, selection, filter text, discovery and
 * background checks. Discovery callbacks, background tasks and activity results reach the fragment
 * by posting runnables or coded messages to that state, a handler whose process method calls back
 * into the fragment. Checking a box starts a compatibility check, and a newly checked printer is
 * selected only after it passes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syveza.printApp.PrinterSettingsActivityBase;
import com.syveza.printApp.testPage.PrintTestPage;
import com.syveza.view.custom.controls.EmptyListMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Encapsulates a list of printer candidates from which printers can be added.
 */
public abstract class PrinterListFragment4 extends ListFragment
        implements View.OnClickListener,
                         ReadyCheck,
                         ActivityResultListener,
                         Refreshable,
                         MenuSearchHelper.QueryListener {

    /**
     * Tags of the dialog fragments this list may show. They go to FragmentHandlers when the
     * activity is created and to the menu helper on each menu preparation, and the progress dialog
     * is later looked up by the second tag.
     */
    private static final String[] dialogTags = {
            "AlertDialogFragment",
            "progressDialog",
            "PrinterNotFoundDlg",
            PrintTestPage.logTag
    };

    /**
     * The object used to interact with the activity.
     */
    private MessageHandler callbacks;

    /**
     * Copied from the attached activity's isPrinting when that activity is a
     * PrinterSettingsActivityBase; finishWithResult sends its finishing message only while this is
     * true.
     */
    private boolean settingsFlag;

    /**
     * The state of the search and of the selection.
     */
    protected PrinterListState state;

    /**
     * The secondary message shown with the list.
     */
    public EmptyListMessage searchingMessage;

    /**
     * Shown when there are no printers to list.
     */
    protected EmptyListMessage emptyMessage;

    /**
     * Controls the search box.
     */
    protected SearchBoxController searchHelper;

    /**
     * Created once, from the first menu given to onCreateOptionsMenu; it stays null until then,
     * and each use checks for that.
     */
    private MenuSearchHelper menuHelper;

    /**
     * Indicates that the activity has been created.
     */
    private boolean activityCreated;

    /**
     * Fetched in onCreate; every analytics event of the fragment goes through it, so methods that
     * log must not run before onCreate.
     */
    private AnalyticsTracker analytics;

    /**
     * The button container set up for the floating action button.
     */
    private LinearLayout buttonContainer;

    /**
     * Created in onCreateView; updateFab keeps it enabled and visible only while the selection is
     * non-empty, and onPause hides it.
     */
    private FloatingActionButton fab;

    /**
     * Optional loading indicator from the layout; shown or hidden according to
     * state.showLoadingView, which process switches on for message arg1 value 5 and off for value
     * 2.
     */
    private View loadingView;

    /**
     * The last menu passed to onCreateOptionsMenu or onPrepareOptionsMenu, kept so that updateMenu
     * can change item visibility outside the menu callbacks.
     */
    private Menu optionsMenu;

    /**
     * Required by onCreate, which throws if the target fragment is missing.
     */
    private Fragment targetFragment;

    /**
     * The state calls this only when the list's emptiness has just flipped, so !wasEmpty equals
     * the new emptiness: a list that was empty and now has three rows passes false.
     */
    private void updateMenu(boolean wasEmpty) {
        if (menuHelper != null) {
            MenuSearchHelper.updateVisibility(menuHelper, optionsMenu, !wasEmpty);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = AnalyticsTracker.getInstance(getContext());
        setHasOptionsMenu(true);
        // A retained fragment survives configuration changes together with its state handler, its
        // printers and its running discovery, so onCreate runs once per instance.
        setRetainInstance(true);

        // This fragment's results fall through to the target fragment in processActivityResult, so one
        // is required.
        targetFragment = getTargetFragment();
        if (targetFragment == null) {
            throw new IllegalStateException("Expecting parent target fragment");
        }

        // The state must exist before anything else reads it; createState comes from the subclass,
        // and the state's constructor reads getActivity(), so the fragment must already be
        // attached here.
        state = createState();
        // When restore returns true, the saved printers are shown with the no printers yet message
        // and no search starts; when it returns false, a fresh discovery begins.
        if (PrinterListBundler.restore(state.printers, savedInstanceState, null)) {
            state.messageState = new EmptyListDescriptor(R.string.no_printers_yet);
        }  else {
            state.startSearch();
        }
    }

    @Override
    public final boolean isReady() {
        // Back navigation counts as handled when the state's backHandled flag is set; otherwise it
        // counts as handled only if finishWithResult sent the finishing message to the activity.
        boolean handled = state.backHandled;
        if (!handled) {
            handled = finishWithResult();
        }

        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching it; the framework attaches the returned view,
        // while the button container below is added to the container directly.
        View result = inflater.inflate(R.layout.fragment_printer_list,
                                       container,
                                       false);

        // setupEmptyMessage lets the subclass fill in the message shown when no printers exist.
        emptyMessage = (EmptyListMessage) result.findViewById(R.id.list_empty_message);
        setupEmptyMessage(emptyMessage);

        searchingMessage = (EmptyListMessage) result.findViewById(R.id.list_searching_message);

        // Restores the secondary message kept in the retained state, so a recreated view shows the
        // same text as before.
        if (state.messageState != null) {
            state.messageState.populate(getActivity(), searchingMessage);
        }

        loadingView = result.findViewById(R.id.list_loading);

        fab = new FloatingActionButton(getContext());
        fab.setImageResource(R.drawable.ic_fab_add);
        fab.setClickable(true);
        fab.setEnabled(true);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                FragmentActivity activity = getActivity();
                if (null != activity) {

                    // Adding and finishing run on the UI thread. The toast text is chosen before
                    // commitSelection clears the selection, so one selected printer gives the
                    // singular text and two give the plural.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            String message = (state.selected.size() == 1)
                                ? "Printer Added"
                                : "Printers Added";

                            // commitSelection writes the favourite changes and empties the
                            // selection; the activity is then finished.
                            commitSelection();
                            Toast.makeText(
                                    getContext(),
                                    message,
                                    Toast.LENGTH_SHORT
                            ).show();
                            getActivity().finish();

                        }
                    });
                }
            }
        });

        // The container fills its parent and pins its only child, the button, to the bottom right
        // corner.
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams fabParams =
                new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        fabParams.weight = 1.0f;
        fabParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Converts 16 dp to pixels for the current screen; at a display density of 2.0 this gives
        // a 32 pixel margin on each side.
        int fabMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());

        fabParams.setMargins(fabMargin, fabMargin, fabMargin, fabMargin);
        fab.setLayoutParams(fabParams);

        buttonContainer.addView(fab);
        // The container goes into the parent container, not into the inflated layout, so container
        // must be non-null here. onDestroyView must remove it again, or a recreated view would add
        // a second button.
        container.addView(buttonContainer);

        // Restores the toggled selection only for a restored list with no search running and
        // search not suppressed. Each saved printer selects the first listed printer that
        // isSamePrinter reports as equal, and saved entries with no match are dropped.
        if ( !state.isSearching() && !state.suppressSearch &&
            PrinterListBundler.restore(state.printers, savedInstanceState, null)) {

            // Restore the printers that were toggled when the state was saved.
            ArrayList<Printer2> savedPrinters = new ArrayList<>();
            PrinterListBundler.restore(savedPrinters,
                    savedInstanceState,
                    "com.syveza.printApp.browse.PrinterSearch.TOGGLED");

            state.selected.clear();
            for (Printer2 item : savedPrinters) {
                for (Printer2 printer : state.printers) {
                    if (printer.isSamePrinter(item)) {
                        // The temporary checked marker of each reselected printer is set to the
                        // opposite of its isCollate value.
                        PropertyStore props = PropertyRegistry.getStore(printer.getInfo());
                        props.setProperty(
                                PrinterListState.SAVE_AS_FAVORITE,
                                !printer.isCollate());

                        state.selected.add(printer);
                        break;
                    }
                }
            }

            // Makes the button visible when at least one saved printer was matched.
            updateFab();
        }

        RelativeLayoutFixer.fixView(result);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // process, startSearch and the update methods check this flag before they touch any views.
        activityCreated = true;

        FragmentActivity parentActivity = getActivity();

        // Created only on the first call. When create returns null, binding is skipped and
        // searchHelper stays null.
        if (searchHelper == null) {
            searchHelper = SearchBoxController.create(parentActivity, null);
        }

        if (searchHelper != null) {
            searchHelper.bind(
                    parentActivity,
                    null,
                    this,
                    R.string.search_hint,
                    state != null ? state.filterText : null);
        }

        Bundle args = getArguments();
        // Arguments are required. The title resource id defaults to -1 when it is missing, and
        // that value is passed on unchanged.
        if (args == null) {
            throw new IllegalArgumentException("Expecting args!");
        }

        int titleId = args.getInt("com.syveza.title_id", -1);
        PrinterSettingsActivityBase.setActivityTitle(parentActivity, titleId);

        ListView listView = getListView();
        // The subclass prepares the list view before the busy indicator is restored from the
        // retained state and swipe to refresh is attached.
        setupListView(listView);
        setBusy(state.busy);
        SwipeRefreshHelper.setupSwipeRefresh(getActivity(), this);

        // Leaves 200 pixels of padding under the last row. With clipping to padding turned off,
        // rows still draw into that space while scrolling, so the last row can be scrolled up
        // above the area where the button sits.
        getListView().setPadding(0, 0, 0, 200);
        getListView().setClipToPadding(false);

        if (loadingView != null) {
            // The loading list is looked up in the activity, not in the fragment view. It gets the
            // single header row, and any click on it opens the add printer method dialog.
            ListView loadingList = (ListView) parentActivity.findViewById(R.id.list_loading_list);
            if (loadingList != null) {
                loadingList.setOnItemClickListener(new ListItemClickListener());
                loadingList.setAdapter(createAdapter());
            }
        }

        // Raises the button container above its siblings in the shared parent, so the list does
        // not cover the button.
        buttonContainer.bringToFront();
        FragmentHandlers.setHandlerForFragments(getFragmentManager(), state, dialogTags);

    }

    @Override
    public void onPause() {
        // The state is paused and the button hidden; in onResume, updateFab shows the button again
        // when a selection exists.
        state.pause();
        fab.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    /**
     * <p>
     * Logs discovery of printers for analytics.
     * </p>
     *
     * @param discoveryMethod The discovery method used.
     */
    public final void logDiscovery(final String discoveryMethod) {

        // Builds one flat bundle: the count, then numbered keys for each adapter printer, starting
        // at 1. With two printers the keys are printers_found, printer_1_name, printer_1_pdl,
        // printer_2_name, printer_2_pdl and discovery_method.
        Bundle parameters = new Bundle();

        parameters.putInt(
                "printers_found",
                state.adapter.getCount());

        int index = 1;
        for (Printer2 connection : state.adapter.printers) {

            String prefix = "printer_" + index;

            parameters.putString(prefix + "_name", connection.getInfo().getModel());
            parameters.putString(prefix + "_pdl", connection.getRenderer().toString());

            index++;
        }

        parameters.putString("discovery_method", discoveryMethod);
        analytics.logEvent("printer_search", parameters);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the current printers so that onCreate and onCreateView can restore them from the
        // bundle later.
        PrinterListBundler.save(state.printers, savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {

        // Results normally arrive here through the state's message 4281426. Code 21059 dismisses
        // the credentials dialog and goes back unless the result is OK. Code 21317 with result 2
        // passes the result on and finishes. Code 21584 handles the test page outcome. Result 5
        // pops the back stack, and anything else goes to the target fragment.
        if (requestCode == 21059) {
            // Clears backHandled so that a later isReady call tries finishWithResult again.
            state.backHandled = false;
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                PrinterCredentials.dismissDialog(manager);
                if (resultCode != Activity.RESULT_OK) {
                    // A cancelled or failed credentials request leaves the list through the
                    // activity's go back message.
                    goBack();
                }
            }
        } else if (21317 == requestCode &&
                   resultCode == 2) {

            // Hands the same code and data to the activity as its own result before finishing it.
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        } else if (21584 == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK: {

                    // A confirmed test page returns the printer in the intent. The driver type
                    // extra defaults to 0 when absent, and the printer is then checked and
                    // replaces its listed copy.
                    PrinterExtras extras = new PrinterExtras(data);
                    final Printer2 item = extras.getPrinter();

                    if (item == null) {
                        throw new IllegalStateException("PrinterConnection should never be null!");
                    }

                    PrintTestPage.markDriverIncompatible(
                            item,
                            data.getIntExtra("com.syveza.PrintTestPage.ConfirmedDriverType", 0));

                    onPrinterAdded(item);
                    break;
                }

                // Result 1 from the test page: the printer is unchecked and marked unsupported in
                // the background, and the failure is logged to analytics and to AddPrinterLogger.
                case 1: {
                    PrinterExtras incompatibleExtras = new PrinterExtras(data);
                    final Printer2 driverChanged = incompatibleExtras.getPrinter();

                    if (driverChanged == null) {
                        throw new IllegalStateException("PrinterConnection should never be null!");
                    }

                    // Uncheck the incompatible printer.
                    onPrinterUnsupported(driverChanged);

                    PrinterInfo3 dc_printer = driverChanged.getInfo();

                    Bundle item = new Bundle();
                    item.putString("printer_name", dc_printer.getPrinterName());
                    item.putString("discovery_mechanism", dc_printer.getConnectionType().name());
                    item.putBoolean("in_db", driverChanged.isOnline());
                    item.putString("pdl", driverChanged.getRenderer().toString());
                    item.putString("reason", "incompatible printer");

                    analytics.logEvent("add_printer_failed", item);
                    AddPrinterLogger.addPrinter(driverChanged, AddPrinterLogger.PrintMethod.AUTOTESTPAGE, "Fail");
                    break;
                }

                default:
                    break;
            }
        }
        else if (5 == resultCode) {
            if (callbacks != null) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    fm.popBackStack();
                }
            }
        } else {
            // Any other result goes to the target fragment under the target request code rather
            // than requestCode; the target must implement ActivityResultListener, or the cast
            // throws.
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                ActivityResultListener resultListener = (ActivityResultListener) fragment;
                resultListener.processActivityResult(getTargetRequestCode(), resultCode, data);
            }
        }
    }

    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {

        if (state != null) {

            // Results are not handled here but queued as message 4281426 on the state handler,
            // where process forwards them only once the activity is created. With no state, the
            // result is dropped.
            ActivityResult args = new ActivityResult(requestCode, resultCode, data);
            state.sendMessage(state.obtainMessage(4281426, 0, 0, args));
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Hides the progress indicator and stores false as the state's busy flag, so a recreated
        // view starts idle.
        setBusy(false);

        // Removes the button container from whatever parent it was added to, so the next
        // onCreateView can add a fresh one.
        if (buttonContainer != null && buttonContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) buttonContainer.getParent()).removeView(buttonContainer);
        }

        if (searchHelper != null) {
            searchHelper.destroy();
        }

        // From here on, process and the update methods skip view work until onActivityCreated runs
        // again.
        activityCreated = false;
    }

    @Override
    public void onDestroy() {

        if (menuHelper != null) {
            menuHelper.hideKeyboard(getActivity());
        }

        if (state != null) {
            // The filter constraint is reset before the state, and with it its printers, tasks and
            // scanner, is destroyed.
            state.adapter.getFilter().setConstraint("");
            state.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {

            // The host activity must implement MessageHandler; every go back, result and
            // favourites message goes through it.
            callbacks = (MessageHandler) activity;

            if (activity instanceof PrinterSettingsActivityBase) {
                settingsFlag = ((PrinterSettingsActivityBase) activity).isPrinting;
            }
        }
        catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() +
                                         " must implement OnArticleSelectedListener");
        }
    }

    /**
     * If any printers are selected, adds them to the favorites database
     * and clears the selection.
     */
    private void commitSelection() {

        // Nothing is written when the selection is empty, so the favourites store is left alone.
        if (state.hasSelection()) {

            addPrinters();
            state.selected.clear();
        }
    }

    /**
     * If started from the settings section, sends the result to the activity.
     * @return <em>true</em> if a result was sent.
     */
    private boolean finishWithResult() {

        boolean handled = false;

        // Sends the same code, 21317 with arg2 2, that processActivityResult turns into a finished
        // activity.
        if (callbacks != null && settingsFlag) {

            Message message      = new Message();
            message.what         = 21317;
            // arg1 carries the target request code that this fragment was given.
            message.arg1         = getTargetRequestCode();
            message.arg2         = 2;
            callbacks.dispatchMessage(message);
            handled              = true;
        }

        return handled;
    }

    /**
     * Adds checked printers to the database and removes unchecked printers
     * from it.
     */
    private void addPrinters() {

        List<Printer2> added   = new ArrayList<>();
        List<Printer2> removed = new ArrayList<>();

        // The adapter fills added with the printers to store and removed with those to drop. Both
        // lists start empty, so when nothing changed only the save and the activity message below
        // run.
        state.adapter.collectFavouriteChanges(added, removed);

        PrintAppActivity context  = PrintAppActivity.getInstance(getActivity());
        FragmentActivity activity = getActivity();

        if (!added.isEmpty()) {

            // Logs one success line for the whole batch, then one analytics event per added
            // printer.
            AddPrinterLogger.addPrinters(added, "Success");

            for (int i = 0; i < added.size(); i++) {

                Printer2 connection = added.get(i);
                PrinterInfo3 info = connection.getInfo();

                Bundle item = new Bundle();
                item.putString("printer_name", info.getPrinterName());
                item.putString("discovery_mechanism", info.getConnectionType().name());
                item.putBoolean("in_db", connection.isOnline());
                item.putString("pdl", connection.getRenderer().toString());

                analytics.logEvent("add_printer_success", item);
            }
        }

        // Each added printer is flagged for a status refresh and gets a location request, and its
        // temporary checked marker is removed because it is now stored.
        for (Printer2 connection : added) {

            // Flag the status to be refreshed.
            PropertyStore props = PropertyRegistry.getStore(connection.getInfo());
            props.setProperty("com.syveza.printApp.REFRESH_STATUS", Boolean.TRUE);

            LocationRequester.requestLocation(state.printerStore,
                                              context,
                                              context,
                                              connection,
                                              activity);

            props.removeProperty(PrinterListState.SAVE_AS_FAVORITE);
        }

        // A single added printer becomes the favorite.
        if (added.size() == 1) {
            state.printerStore.setFavourite(added.get(0));
        }

        // Removals go to the same store before it is saved.
        for (Printer2 connection : removed) {
            state.printerStore.removePrinter(connection);
        }

        // The store is persisted, then message 1 is dispatched to the host activity.
        context.saveFavourites(state.printerStore, true);
        callbacks.dispatchMessage(callbacks.obtainMessage(1));
    }

    /**
     * Clears all check boxes.
     */
    private void clearSelection() {

        // Undoes the temporary checked markers of every printer the adapter would add or remove,
        // then empties the selection; the favourites store itself is not touched.
        if (state == null) {
            throw new IllegalStateException("State not expected to be null");
        }

        List<Printer2> added   = new ArrayList<>();
        List<Printer2> removed = new ArrayList<>();
        state.adapter.collectFavouriteChanges(added, removed);

        for (Printer2 connection : added) {
            PropertyStore props = PropertyRegistry.getStore(connection.getInfo());
            props.removeProperty(PrinterListState.SAVE_AS_FAVORITE);
        }

        for (Printer2 connection : removed) {
            PropertyStore props = PropertyRegistry.getStore(connection.getInfo());
            props.removeProperty(PrinterListState.SAVE_AS_FAVORITE);
        }

        state.selected.clear();

        updateFab();
    }

    /**
     * Asks the activity to go back.
     */
    public final void goBack() {
        callbacks.dispatchMessage(callbacks.obtainMessage(0));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The state resumes before the adapter is set and the printers are synchronised with the
        // favourites store.
        state.resume();

        updateFab();

        // The state's adapter becomes the list adapter here, so the state's isEmpty check reads a
        // real adapter only from the first resume on.
        setListAdapter(state.adapter);
        state.updatePrinterStates();

        // On the first resume of this state, an empty result lets the subclass react through
        // onSearchStopped; later resumes skip this.
        if (state.firstResume) {

            if (!state.hasPrinters()) {
                getActivity();
                onSearchStopped();
            }

            state.firstResume = false;
        }

        // updateEmptyState runs before updateState, so an empty result has already cleared the
        // printers before the adapter is refreshed.
        updateEmptyState();
        updateState();

        // A request to open the add printer dialog that arrived while the activity was not created
        // is carried out now, once.
        if (state.pendingOpen) {
            state.pendingOpen = false;
            AddPrinterMethodDialog.show(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the first menu creates the helper; later menus are picked up by
        // onPrepareOptionsMenu.
        if (menuHelper == null) {
            optionsMenu = menu;
            menuHelper = MenuSearchHelper.forMenu(optionsMenu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        super.onPrepareOptionsMenu(menu);
        // The menu state and secondary message are refreshed on every preparation, then the helper
        // is set up again with the stored filter text.
        updateMenuState(menu);

        if (menuHelper != null) {
            menuHelper.setup(
                    menu,
                    this,
                    getString(R.string.search_hint),
                    state != null ? state.filterText : null,
                    this,
                    dialogTags);
        }
    }

    /**
     * Updates the state of the menu items to match the representation shown in the window.
     * @param menu The menu to be updated.
     */
    private void updateMenuState(Menu menu) {

        if (state != null) {

            // Emptiness is judged from the filtered item count, so a query with no matches counts
            // as empty.
            boolean isEmpty = isListEmpty(state.adapter);

            // An empty list shows one of two messages, depending on whether a search is running; a
            // non-empty list always shows the printers found message.
            if (isEmpty) {
                // Nothing in the list, meaning no printers are displayed.
                int messageId = state.isSearching()
                                    ? R.string.no_favourite_printers
                                    : R.string.no_printers_message;

                state.messageState = new EmptyListDescriptor(messageId);
            } else {
                state.messageState = new EmptyListDescriptor(R.string.no_printers_found);
            }

            state.messageState.populate(getActivity(), searchingMessage);

            updateSearchState();
            MenuSearchHelper.updateVisibility(menuHelper, menu, isEmpty);
        }
    }

    /**
     * Enables or disables the search widget appropriately
     * based on contents of the printer list.
     */
    private void updateSearchState() {

        if (state != null) {

            boolean isEmpty = isListEmpty(state.adapter);
            // The search box is disabled whenever the filtered list is empty and enabled
            // otherwise.
            SearchBoxController.setEnabledSafely(searchHelper, !isEmpty);
        }
    }

    /**
     * Determines if the specified adapter is empty.
     * @param adapter The adapter to query.
     * @return <em>true</em> if the adapter is missing or shows no printers.
     */
    private static boolean isListEmpty(final PrinterSectionIndexer adapter) {
        // Uses the filter's item count rather than the adapter's own count, so five listed
        // printers of which none match the query give true.
        return adapter == null || adapter.getFilter().getItemCount() == 0;
    }

    @Override
    public void onClick(View v) {
        // Only check box clicks are handled, and by the time this runs the box already shows its
        // new state. Unchecking just removes the printer from the selection; checking is undone at
        // once and done again only after the printer passes a check.
        if (v instanceof CheckBox) {
            if (menuHelper != null) {
                menuHelper.clearFocus();
            }

            // findViewById also returns the view itself when its id matches, so v is expected to
            // be the check box that carries its printer as tag.
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            final Printer2 info = (Printer2) checkBox.getTag();

            if (info != null) {
                PropertyStore props = PropertyRegistry.getStore(info.getInfo());
                // The temporary checked marker is cleared on every click and is set to true again
                // only by a passing check.
                props.setProperty(PrinterListState.SAVE_AS_FAVORITE, Boolean.FALSE);

                if (!checkBox.isChecked()) {
                    // The box was cleared, so just toggle the selection.
                    state.toggleSelection(info);
                    updateFab();
                } else {
                    checkBox.setChecked(false);
                    checkBox.postInvalidate();

                    Boolean isChecking = (Boolean) props.getProperty("CheckingStatus");
                    boolean isWifiDirect = PrinterFavourites.isWifiDirect(info);

                    // When a check is already running for this printer, it only becomes the
                    // pending printer and progress is shown; onCheckCompleted continues once that
                    // task finishes.
                    if (isChecking != null && isChecking) {
                        state.pendingPrinter = info;
                        showProgress(isWifiDirect);
                    } else if (!info.getFormat().isDefault() && !isWifiDirect) {
                        handleCheckedPrinter(info, props, checkBox);
                    } else {

                        // Otherwise a background ConnectTask checks the printer. The task is
                        // tracked in the state's list, and CheckingStatus sends a second click on
                        // the same printer to the pending branch above instead of starting another
                        // task.
                        ConnectTask task = new ConnectTask(this, isWifiDirect);
                        state.tasks.add(task);
                        state.pendingPrinter = info;
                        props.setProperty("CheckingStatus", true);
                        task.execute(info);
                    }
                }
            }
        }
    }

    /**
     * Enables and shows the button while the selection holds at least one printer; with an empty
     * selection the button is disabled and invisible.
     */
    private void updateFab() {
        if (null != fab) {
            fab.setEnabled(state
                    .hasSelection());

            if (state.hasSelection()) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.INVISIBLE);
            }
        }
    }

    private final void handleCheckedPrinter(final Printer2 connection,
                                            PropertyStore props,
                                            final CheckBox checkBox) {

        // Checks run in this order: a special format code opens the test page dialog, the
        // incompatible marker left by ConnectTask shows a dialog and logs the failure, an offline
        // printer gets a warning, and only the remaining printers are checked and selected.
        if (connection.getFormat().isSpecialCode()) {
            showTestPageDialog(connection);
        } else if (props.getProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER") != null) {
            showPrinterDialog(connection);

            PrinterInfo3 info = connection.getInfo();

            Bundle item = new Bundle();
            item.putString("printer_name", info.getPrinterName());
            item.putString("discovery_mechanism", info.getConnectionType().name());
            item.putString("pdl", connection.getRenderer().toString());
            item.putString("reason", "incompatible printer");
            item.putBoolean("in_db", connection.isOnline());

            analytics.logEvent("add_printer_failed", item);
            AddPrinterLogger.addPrinterDefault(connection, "Fail");

            // make sure that the state of the checkbox is set correctly
            // by calling notifyDataSetChanged
            state.adapter.notifyDataSetChanged();

        } else if (!connection.isOnline()) {

            PrintTestPage.showWarningDialog(
                    getActivity(),
                    state,
                    connection);

        } else {

            // With no check box the selection is not toggled, yet the printer is still marked as
            // checked below.
            if (checkBox != null) {
                checkBox.setChecked(true);
                state.toggleSelection(connection);
                updateFab();
            }

            props.setProperty(PrinterListState.SAVE_AS_FAVORITE, Boolean.TRUE);
            // make sure that the state of the checkbox is set correctly
            // by calling notifyDataSetChanged
            state.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the dialog for a printer found to be incompatible.
     * @param connection The printer to display in the dialog.
     */
    private void showPrinterDialog(Printer2 connection) {

        String name = connection.getInfo().getPrinterName();
        PrinterSearchDialog.newInstance(state).showPrinterNotFound(this, name);
    }

    /**
     * Starts the Wi-Fi Direct connection on the main thread and waits
     * until it reports back.
     */
    @TargetApi(14)
    private static void runConnection(Printer2 connection,
                                      final PrinterListFragment4 fragment) {

        // Must run on a background thread. The task is started by a runnable posted to the main
        // looper, and this thread then waits on the state's lock until onSuccess or onFinished
        // sets connectDone; on the main thread the posted runnable could never run.
        Handler item = new Handler(Looper.getMainLooper());
        // connectDone is reset before the task starts, so a flag left over from an earlier
        // connection cannot end the wait early.
        fragment.state.connectDone = false;
        fragment.state.connectTask = WifiDirectConnectTask.create(fragment.getActivity(),
                                                                fragment.state,
                                                                connection,
                true,
                false);
        item.post(new Runnable() {

            @Override
            public void run() {
                fragment.state.connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
            }
        });

        synchronized (fragment.state.lock) {

            // The loop checks the flag again after every wake-up; an interrupt is only logged, and
            // the wait resumes.
            while (!fragment.state.connectDone) {

                try {
                    fragment.state.lock.wait();
                }
                catch (InterruptedException e) {
                    LogFacade.logException(e);
                }
            }
        }
    }

    private void onCheckCompleted(final Printer2 connection) {
        // Acts only when the finished check belongs to the printer clicked last, compared by
        // identity; results for earlier clicks are ignored.
        if (state.pendingPrinter == connection) {
            PropertyStore props = PropertyRegistry.getStore(connection.getInfo());
            // The row's check box is read from the printer's property store, where CheckBoxView
            // holds it.
            CheckBox checkBox = (CheckBox) props.getProperty("CheckBoxView");
            if (checkBox != null) {
                checkBox.setChecked(false);
                checkBox.postInvalidate();
            }

            props.setProperty(PrinterListState.SAVE_AS_FAVORITE, Boolean.FALSE);

            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                BaseMessageDialog dialog = (BaseMessageDialog)manager.findFragmentByTag("progressDialog");
                // The printer goes on to handleCheckedPrinter only while the progress dialog is
                // showing; otherwise the box simply stays cleared.
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                    setBusy(false);
                    handleCheckedPrinter(connection, props, checkBox);
                    updateFab();
                }
            }
        }
    }

    /**
     * Shows a warning dialog with the
     * specified connection.
     * @param connection The printer to display in the dialog.
     */
    private void showTestPageDialog(final Printer2 connection) {

        DialogParams info = new DialogParams();
        info.titleId = R.string.option_manage_printers;
        MessageDialogFragment dialog = new MessageDialogFragment(info, state);

        getActivity();
        // Code 2 makes setupDialog add the no printers message and use the printer's name as the
        // title.
        setupDialog(dialog, 2, connection);
        dialog.show(getFragmentManager(), "AlertDialogFragment");
    }

    private void showProgress(boolean isWifiDirect) {

        // Only Wi-Fi Direct connections get a cancellable dialog, named after the pending printer
        // when one is set; every call turns the busy indicator on.
        if (isWifiDirect) {

            BaseMessageDialog progressDialog = new NegativeButtonDialog(
                    state,
                    getString(R.string.connecting_to_printer),
                    getString(R.string.connecting_to_printer),
                    getString(R.string.cancel_button));

            if (state.pendingPrinter != null) {
                // The connecting_to_named_printer string takes the printer name as its format
                // argument.
                progressDialog.setMessage(String.format(
                        getString(R.string.connecting_to_named_printer),
                        state.pendingPrinter.getInfo().getPrinterName()));
            }
            progressDialog.show(getFragmentManager(), "progressDialog");
        }

        setBusy(true);
    }

    public final void updateState() {

        // Does nothing until the state has a printer context and the activity is created, so
        // handler callbacks that arrive before the views exist have no effect.
        if ((state != null) && (state.printerContext != null) && activityCreated) {
            state.updateAdapter();
            // The busy indicator follows whether discovery is still running.
            setBusy(state.isSearching());

            if (loadingView != null) {
                loadingView.setVisibility(state.showLoadingView ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void updateEmptyState() {

        if ((state != null) && (state.printerContext != null) && activityCreated) {

            // With printers, the list and the secondary message are shown and the adapter is
            // refreshed; without any, the empty message replaces them and the printer collection
            // is cleared.
            if (state.hasPrinters()) {
                emptyMessage.setVisibility(View.GONE);
                state.updateAdapter();
                getListView().setVisibility(View.VISIBLE);
                searchingMessage.setVisibility(View.VISIBLE);
                setBusy(state.isSearching());
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
                searchingMessage.setVisibility(View.GONE);
                setBusy(false);
                state.clearPrinters();
            }

            if (loadingView != null) {
                loadingView.setVisibility(state.showLoadingView ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setBusy(final boolean isBusy) {
        // Stores the flag in the retained state so onActivityCreated can restore it, then shows or
        // hides the activity's progress indicator; state must already exist.
        state.busy = isBusy;
        ProgressHelper.setProgressVisible(getActivity(), isBusy);
    }

    @Override
    public final void refresh() {
        // While refreshing is set, repeated refresh requests are ignored. The selection and query
        // are cleared first, and the empty query is applied to the filter at once because
        // apply is true.
        if (state != null && !state.refreshing) {
            clearSelection();
            if (searchHelper != null) {
                searchHelper.reset();
            }

            if (menuHelper != null) {
                menuHelper.reset();
            }

            onQueryChange("", true);
            // The answer of shouldRefresh becomes the refreshing flag, so a subclass that returns
            // false allows the next refresh at once.
            state.refreshing = shouldRefresh();
        }
    }

    /**
     * Wraps the specified cache entry so that it can be serialized.
     * @param entry The entry to be wrapped.
     * @return The serializable wrapper of the entry.
     */
    public static final Serializable toSerializable(CacheEntry entry) {
        return new ResultHandler(entry);
    }

    private ListAdapter createAdapter() {
        // Returns the one-row header adapter used by the loading list.
        return new LoadingAdapter(getActivity());
    }

    private void onPrinterAdded(Printer2 connection) {
        // The box is checked and the selection toggled only while the box is still unchecked,
        // because toggleSelection removes a printer that is already selected.
        PropertyStore props = PropertyRegistry.getStore(connection.getInfo());
        CheckBox checkBox = (CheckBox) props.getProperty("CheckBoxView");
        if (checkBox != null && !checkBox.isChecked()) {
            checkBox.setChecked(true);
            checkBox.postInvalidate();

            state.toggleSelection(connection);
            updateFab();
        }

        // The marker is set even when there is no check box, and the listed copy is then swapped
        // for the returned printer.
        props.setProperty(PrinterListState.SAVE_AS_FAVORITE, Boolean.TRUE);

        // replace the old connection
        state.replacePrinter(connection);
    }

    private void onPrinterUnsupported(Printer2 connection) {

        // Mirrors onPrinterAdded: the box is cleared and the printer leaves the selection only
        // while the box is checked.
        final PrinterInfo3   info = connection.getInfo();
        final DeviceCapabilities capabilities = connection.getCapabilities();

        final PropertyStore props = PropertyRegistry.getStore(info);
        CheckBox checkBox = (CheckBox)props.getProperty("CheckBoxView");
        if (checkBox != null && checkBox.isChecked()) {
            checkBox.setChecked(false);
            checkBox.postInvalidate();

            state.toggleSelection(connection);
            updateFab();
        }

        props.setProperty(PrinterListState.SAVE_AS_FAVORITE, Boolean.FALSE);

        // A worker thread stores whether getMaxCopies returns -1 as the unsupported driver
        // property, then asks the UI thread to redraw the list; if the activity is gone by then,
        // no redraw happens.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean result = capabilities.getMaxCopies() == -1;
                props.setProperty(
                        "com.syveza.printApp.UNSUPPORTED_DRIVER",
                        result);

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            state.adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        thread.start();
    }

    public static void setupDialog(MessageDialogFragment dialog,
                                   final int code,
                                   final Printer2 connection) {

        // Works on a copy of the dialog's parameters and writes it back at the end. A printer,
        // when given, supplies the title, and the code chooses the messages.
        DialogParams params = dialog.copyParams();
        if (connection != null) {
            params.title = connection.getInfo().getPrinterName();
        }

        switch (code) {

            // Code 0 sets the add printer title and, with a printer, the manual message and the
            // printer's string form as sub message; with a null printer only the title resource is
            // set.
            case 0:

                params.titleId = R.string.add_printer_title;
                if (connection != null) {

                    params.messageId = R.string.add_printer_manually_message;
                    params.subMessage = connection.toString();
                }

                break;

            case 1:
                params.messageId = R.string.searching_message;
                params.subMessageId = R.string.printer_app_name;
                break;

            case 2:
                params.messageId = R.string.no_printers_message;
                break;

            case 3:
                params.messageId = R.string.bluetooth_search_message;
                break;

            // Any other code leaves only the title change, but the code is still stored as arg2.
            default:
                break;
        }

        dialog.copyParamsFrom(params);
        dialog.setMessageArg2(code);
    }

    @Override
    public final void onQueryChange(final String query, final boolean apply) {

        if (state  != null) {

            if (!state.isSearching()) {
                // While no search runs, every query change sets the secondary message's title to
                // the searching title.
                searchingMessage.setTitle(R.string.searching_printers_title);
            }

            // The text is stored on every call, but the adapter is filtered only when apply
            // is true.
            state.filterText = query;
            if (apply) {
                state.adapter.getFilter().setConstraint(query);
            }
        }
    }

    public final String getFilterText() {
        return state.filterText;
    }

    /**
     * Called from onActivityCreated, after the list view exists and before the busy indicator is
     * restored.
     */
    protected abstract void setupListView(ListView listView);
    /**
     * Called from onCreateView with the view for the message shown when the list is empty.
     */
    protected abstract void setupEmptyMessage(EmptyListMessage message);
    /**
     * Called once from onCreate; the returned state stays with the retained fragment across
     * configuration changes.
     */
    protected abstract PrinterListState createState();
    /**
     * Its result becomes state.refreshing after a refresh; while that is true, further refresh
     * calls do nothing.
     */
    protected abstract boolean shouldRefresh();
    /**
     * Called on the first resume of a state that has no printers.
     */
    protected abstract void onSearchStopped();

    /**
     * Shows exactly one header row, whatever the data; each row's item and id are its position.
     */
    final class LoadingAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public LoadingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return 1;
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(final int position, View inflatedView, ViewGroup parent) {
            View result = inflatedView;
            try {
                if (result == null) {
                    result = inflater.inflate(R.layout.printer_list_header, null);
                }

                // The tag records the position the row was filled for, so a recycled row for the
                // same position skips setting the heading again.
                Object tag = result.getTag();
                if (tag == null || (Integer) tag != position) {
                    TextView headingMessage = (TextView) result.findViewById(R.id.list_heading_text);
                    headingMessage.setText(R.string.list_heading);
                    result.setTag(position);
                }
            } catch (Throwable t) {
                LogFacade.logWithException("Unexpected error in getView()", t);
            }

            RelativeLayoutFixer.fixView(result);
            return result;
        }
    }

    /**
     * Checks one printer in the background and reports back through the state's message 5461057
     * with arg1 4; the flag holds whether the printer is Wi-Fi Direct.
     */
    static final class ConnectTask extends AsyncTask<Printer2, Void, Printer2> {

        final boolean            showProgressFlag;
        private final PrinterListFragment4 fragment;

        public ConnectTask(PrinterListFragment4 host, boolean showProgressFlag) {
            this.fragment = host;
            this.showProgressFlag = showProgressFlag;
        }

        @Override
        protected final void onPreExecute() {

            super.onPreExecute();
            if (fragment != null) {
                // Progress is shown under the fragment's monitor, the same one onChecked holds.
                synchronized (fragment) {
                    fragment.showProgress(!showProgressFlag);
                }
            }
        }

        @Override
        protected final Printer2 doInBackground(Printer2... params) {
            return checkPrinter(params);
        }

        private Printer2 checkPrinter(Printer2[] params) {

            // execute must be given exactly one printer.
            if (params.length != 1) {
                throw new IllegalStateException("Expecting printer connection in doInBackground");
            }

            Printer2 connection = params[0];
            PropertyStore props = PropertyRegistry.getStore(connection.getInfo());

            // Wi-Fi Direct printers are connected first; runConnection blocks this worker until
            // the connection reports back.
            if (PrinterFavourites.isWifiDirect(connection)) {
                PrinterListFragment4.runConnection(connection, fragment);
            }

            Descriptor format = connection.getFormat();
            // A default format leads to setMargins(3000, 3), and the format is read again
            // afterwards.
            if (format.isDefault()) {
                connection.setMargins(3000, 3);
                format = connection.getFormat();
            }

            final int code = format.getCode();

            // Special codes and code -6 skip the compatibility test and leave any earlier marker
            // untouched. Otherwise the printer passes if isCollate is true, its connection type is
            // PRINT_BY_PC, or its capabilities report duplex by default.
            if (!format.isSpecialCode() && (code != -6)) {
                boolean passed = connection.isCollate()
                        || connection.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.PRINT_BY_PC
                        || connection.getCapabilities().isDuplexDefault();

                if (!passed) {

                    // Only the presence of the marker matters, since handleCheckedPrinter tests it
                    // for null, so any new object works.
                    props.setProperty(
                            "com.syveza.printApp.INCOMPATIBLE_PRINTER",
                            new Object());

                } else {
                    props.removeProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER");
                }
            }

            return connection;
        }

        @Override
        protected final void onPostExecute(Printer2 printer2) {
            onChecked(printer2);
        }

        private void onChecked(Printer2 result) {

            // A null result throws. Otherwise CheckingStatus is removed so the printer can be
            // checked again, and the result goes to the state as a message, which makes process
            // call onCheckCompleted.
            super.onPostExecute(result);

            if (result == null) {
                throw new IllegalStateException("Expecting printer connection in onPostExecute");
            }

            PropertyRegistry.getStore(result.getInfo()).removeProperty("CheckingStatus");
            if ((fragment != null) && (fragment.state != null)) {
                synchronized (fragment) {
                    Handler state = fragment.state;
                    state.sendMessage(state.obtainMessage(5461057, 4, 0, (Object) result));
                    // tasks becomes null once the state is destroyed, hence the check.
                    if (fragment.state.tasks != null) {
                        fragment.state.tasks.remove(this);
                    }
                }
            }
        }
    }

    final class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every row of the loading list, whatever its position, opens the add printer method
            // dialog.
            AddPrinterMethodDialog.show(PrinterListFragment4.this);
        }
    }

    /**
     * Holds everything that must outlive a view: printers, selection, filter text, message,
     * discovery and background checks. As a handler, it lets discovery and tasks reach the
     * fragment through post and sendMessage, and process acts on the fragment only while it is
     * still set.
     */
    public static abstract class PrinterListState extends PausableHandler
            implements ListRefreshTask.Refreshable,
            WifiDirectConnectTask.ConnectCallback,
            PrinterDiscoveryListener {

        /**
         * Controls the order in which items are sorted.
         */
        protected static final NameComparator NAME_COMPARATOR = new NameComparator();

        /**
         * Used to temporarily mark a printer as checked.
         */
        private static final String SAVE_AS_FAVORITE = "SaveAsFavourite";

        /**
         * The printer checks that are running.
         */
        private ArrayList<ConnectTask> tasks = new ArrayList<>();

        /**
         * Set <em>true</em> once the object has been destroyed.
         */
        protected boolean              destroyed;

        /**
         * Set <em>true</em> if the view needs to be refreshed.
         */
        private boolean                dataStale = true;

        /**
         * The results of the search.
         */
        protected final Collection<Printer2>    printers;

        /**
         * The current filter text.
         */
        public String                  filterText;

        /**
         * The message shown in the secondary message view.
         */
        public EmptyListDescriptor messageState;

        /**
         * The search robot.
         */
        protected Transaction                 discoverer;

        /**
         * When true, message 5133124 with arg1 1 dismisses the credentials dialog and goes back
         * instead of restarting the search.
         */
        private final boolean          finishOnEmpty;

        /**
         * The adapter containing printers found through the search.
         */
        final PrinterSectionIndexer                adapter;

        /**
         * The list of printers the user has selected for inclusion.
         */
        private final HashSet<Printer2>         selected = new HashSet<>();

        /**
         * Read by isReady; processActivityResult resets it to false for request code 21059.
         */
        protected boolean              backHandled;

        /**
         * True until the first onResume has run, so the empty-list hook runs once per state.
         */
        public boolean                 firstResume      = true;

        /**
         * The controller for refreshing printer status.
         */
        private ListRefreshTask        scanner;

        /**
         * The database where favorites are stored.
         */
        protected PrinterList          printerStore;

        /**
         * Indicates that the activity is being refreshed
         * and should not be refreshed again shortly.
         */
        public boolean refreshing;

        /**
         * The last printer clicked.
         */
        private Printer2 pendingPrinter;
        /**
         * The last busy value the fragment set, restored when a new view's activity is created.
         */
        private boolean busy;

        /**
         * Used to gate long running Wifi Direct connections.
         */
        private final Object lock = new Object();

        /**
         * Used to gate long running Wifi Direct connections.
         */
        protected volatile boolean connectDone;

        /**
         * The controller that attempts to connect
         * to a print service.
         */
        protected WifiDirectConnectTask connectTask;
        /**
         * Fixed at construction from the fragment's activity; the update methods do nothing while
         * it is null.
         */
        protected final PrintAppActivity         printerContext;

        /**
         * When true, onCreateView does not restore the toggled selection.
         */
        private boolean suppressSearch;

        /**
         * Cleared by destroy; process, finished, startSearch and refresh check it before reaching
         * the fragment.
         */
        protected PrinterListFragment4 fragment;

        /**
         * Set <code>true</code> to show the loading view.
         */
        private boolean showLoadingView;

        /**
         * <code>true</code> if the add printer dialog
         * should be shown once the activity is created.
         */
        private boolean pendingOpen;

        @Override
        public final boolean shouldQueue(final Message message) {
            return true;
        }

        protected PrinterListState(PrinterListFragment4 fragment,
                                   Collection<Printer2> items,
                                   boolean finishOnEmpty) {
            // The fragment is stored first because createPrinterContext reads its activity. setup
            // runs before the adapter and scanner exist, so a subclass's setup must not use them.
            this.fragment = fragment;
            this.printers  = items;
            this.finishOnEmpty = finishOnEmpty;
            this.printerContext = createPrinterContext();
            this.printerStore   = printerContext.getFavourites();

            if (shouldSetup()) {
                setup();
            }

            adapter = new PrinterSectionIndexer(fragment);
            // The refresh task receives this state, which implements its Refreshable interface.
            scanner = new ListRefreshTask(this);
        }

        /**
         * <p>
         * Starts a search for printers.
         * </p>
         */
        public final void startSearch() {

            // Any running discovery is ended first, so at most one discoverer is active; if
            // createDiscoverer returns null, isSearching stays false and no UI change is posted.
            stopSearch();

            final PrinterListFragment4 frag = fragment;
            if (frag != null) {
                discoverer = createDiscoverer();

                if (discoverer != null) {
                    discoverer.begin();

                    // Propagate the change to the UI.
                    post(new Runnable() {

                        @Override
                        public void run() {
                            // The posted update is skipped if the activity is not created by the
                            // time it runs.
                            if (frag.activityCreated) {
                                final EmptyListDescriptor message = new EmptyListDescriptor(R.string.no_favourite_printers);
                                PrinterListState state = frag.state;
                                if (state != null) {
                                    state.messageState = message;
                                }
                                message.populate(printerContext, frag.searchingMessage);
                                frag.setBusy(true);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Indicates that the search is active.
         * @return <em>true</em> if the search is running.
         */
        public final boolean isSearching() {
            return (discoverer != null);
        }

        /**
         * Stops any underlying search.
         */
        public void stopSearch() {

            // Once discoverer is null, repeated calls do nothing.
            if (discoverer != null) {
                discoverer.end();
                discoverer = null;
            }
        }

        @Override
        public final void printerLocated(PrinterInfo3 discoveredInfo) {

            // Discovery results that arrive after destroy, and null results, are ignored.
            if (destroyed || (discoveredInfo == null)) {
                return;
            }

            CacheEntry item = discoveredInfo.getSettings();

            final Printer2 searchResult = PrinterFactory.toSession(
                    discoveredInfo,
                    printerContext.getNetworkName());

            // Get the printer from the list if it exists.
            Printer2 connection = printerStore.findPrinter(searchResult);

            // findPrinter's result is used without a null check, so it must always return a
            // printer; the discovered settings are copied onto it.
            connection.setSettings(item);

            boolean passed = true;

            // The range test with isInRange(3000, 3) applies only when the subclass asks for it;
            // otherwise every located printer passes this step.
            if (shouldTestPrinter()) {
                passed = connection.isInRange(3000, 3);
            }

            if (passed && isPrinterAcceptable(connection)) {
                addPrinter(connection);
            }
        }

        /**
         * Determines if the specified printer can be added to the result.
         * @param connection The connection to be validated.
         * @return <code>true</code> to indicate that the connection should be displayed.
         */
        private static boolean isPrinterAcceptable(final Printer2 connection) {
            boolean result;

            // Offline printers are rejected only while debug is enabled; every other printer is
            // accepted.
            if (!connection.isOnline() && PrintAppActivity.debugEnabled) {

                BrandingFacade.hasBranding();
                result = false;
            }
            else {
                result = true;
            }

            return result;
        }

        @Override
        public final void finished(final int event) {

            // Discovery is ended before the result message is posted, so isSearching is already
            // false when ShowMessageRunnable runs.
            stopSearch();

            if (fragment != null) {
                post(new ShowMessageRunnable(event));
            }
        }


        /**
         * Gets the application context for the fragment's activity.
         * @return The application context.
         */
        protected final PrintAppActivity createPrinterContext() {
            return PrintAppActivity.getInstance(fragment.getActivity());
        }

        /**
         * Updates the contents of the temporary adapter.
         */
        public final void updateAdapter() {

            // Emptiness is read from the fragment's list adapter before and after the update, and
            // the menu is told only when it changed, for example from no rows to three.
            boolean wasEmpty = isEmpty();
            synchronized (printers) {
                adapter.updateData(printers);
            }
            boolean isEmpty = isEmpty();

            if (wasEmpty != isEmpty) {
                fragment.updateMenu(wasEmpty);
            }
        }

        private boolean isEmpty() {
            // With no fragment, or no list adapter set yet, the list counts as empty.
            boolean result = true;
            if (fragment != null) {
                ListAdapter adapter = fragment.getListAdapter();
                if (adapter != null) {
                    result = adapter.isEmpty();
                }
            }
            return result;
        }

        private final boolean containsPrinter(Printer2 searchResult) {

            // A linear scan using isSamePrinter under the printers lock; addPrinter calls it while
            // already holding that lock, which Java's reentrant monitors allow.
            boolean found = false;
            synchronized (printers) {
                for (Printer2 oldPrinter : printers) {
                    if (oldPrinter.isSamePrinter(searchResult)) {
                        found = true;
                        break;
                    }
                }
            }

            return found;
        }

        /**
         * Adds a new printer to the result.
         * @param connection The printer to be added.
         */
        private void addPrinter(final Printer2 connection) {

            // Marks the data stale so the next refresh cycle picks it up. A duplicate by
            // isSamePrinter is not added, so the earlier copy stays, though the format handling
            // below still runs for it.
            dataStale = true;
            synchronized (printers) {

                Descriptor format = connection.getFormat();
                // A non-default special format gets a default refresh time of 0, and its counters
                // are reset.
                if (!format.isDefault() && format.isSpecialCode()) {

                    PropertyStore props = PropertyRegistry.getStore(connection.getInfo());
                    props.setProperty("com.syveza.printApp.DEFAULT_REFRESH_TTL", 0L);
                    connection.resetCounters();
                }

                if (!containsPrinter(connection)) {
                    printers.add(connection);
                }
            }
        }

        /**
         * Replaces an existing printer in the result.
         * @param connection The printer to be replaced.
         */
        public final void replacePrinter(final Printer2 connection) {

            // Unlike addPrinter, this keeps the new copy: the first printer that matches by
            // isSamePrinter is removed, the loop stops right after the removal, and the new
            // printer is added whether or not a match was found.
            dataStale = true;
            synchronized (printers) {

                for (Printer2 curConnection : printers) {

                    if (curConnection.isSamePrinter(connection)) {
                        printers.remove(curConnection);
                        break;
                    }
                }

                printers.add(connection);
            }
        }

        /**
         * Clears all printers in the result.
         */
        public final void clearPrinters() {

            dataStale = true;

            synchronized (printers) {
                printers.clear();
            }
        }

        @Override
        protected final void finalize() {
            // Garbage collection also runs destroy, so destroy may run a second time after an
            // explicit call; the null checks on tasks and scanner keep that cleanup from
            // repeating.
            destroy();
        }

        /**
         * <p>
         * Finally cleans up the object.
         * </p>
         */
        public final void destroy() {

            // Marked destroyed first so that late discovery results are dropped; then the printers
            // are cleared, the multicast lock released, subclass resources freed when setup was
            // used, tasks and scanner dropped, the fragment unlinked and discovery ended.
            destroyed = true;
            clearPrinters();

            WifiService.releaseMulticastLock();

            if ( (printerContext != null) && shouldSetup()) {
                releaseResources();
            }

            if (tasks != null) {
                tasks.clear();
                tasks = null;
            }

            if (scanner != null) {
                scanner.cancel();
                scanner = null;
            }

            fragment = null;
            stopSearch();
        }

        /**
         * <p>
         * Updates the state and synchronizes the printerlist
         * and local instance list.
         * </p>
         */
        public final void updatePrinterStates() {

            if (printers != null) {
                synchronized (printers) {
                    // Swaps each listed printer whose isCollate is false for the store's copy when
                    // that copy reports true. The pairs are collected first and applied after the
                    // loop, so the collection is not changed while it is being iterated.
                    List<Pair2<Printer2, Printer2>> toUpdate = new ArrayList<>();

                    for (Printer2 oldPrinter : printers) {

                        if (!oldPrinter.isCollate()) {
                            // findPrinter's result is used without a null check here as well.
                            Printer2 connection = printerStore.findPrinter(oldPrinter);
                            if (connection.isCollate()) {
                                toUpdate.add(new Pair2<>(oldPrinter, connection));
                            }
                        }
                    }

                    for (Pair2<Printer2, Printer2> oldPrinter : toUpdate) {
                        printers.remove(oldPrinter.first);
                        printers.add(oldPrinter.second);
                    }
                }
            }
        }

        @Override
        public final void onSuccess() {

            // Wakes the worker thread blocked in runConnection.
            synchronized (lock) {
                connectDone = true;
                lock.notifyAll();
            }

        }

        @Override
        public final void onFinished(final boolean passed) {
            synchronized (lock) {

                // If onSuccess already ended the wait, the pending printer is cleared later
                // through message 5262660 with arg1 1 on the handler; otherwise this call ends the
                // wait itself and clears the pending printer at once.
                if (connectDone) {
                    sendMessage(obtainMessage(
                            5262660,
                            1,
                            0));
                } else {
                    connectDone = true;
                    clearPendingPrinter();
                    lock.notifyAll();
                }
            }
        }

        @Override
        public final void process(final Message msg) {

            // Every message is ignored once destroy has cleared the fragment; the cases dispatch
            // on the message code, and arg1 chooses the action.
            if (fragment != null) {
                switch (msg.what) {

                    case 4281426:
                        // Activity results wait for a created activity; without one, the result is
                        // dropped, not retried.
                        if (fragment.activityCreated) {
                            ActivityResult activityResult = (ActivityResult) msg.obj;
                            if (activityResult != null) {
                                fragment.processActivityResult(activityResult.requestCode,
                                        activityResult.resultCode,
                                        activityResult.data);
                            }
                        }
                        break;

                    case 5133124:
                        switch (msg.arg1) {
                            // arg1 1 clears the list and ends discovery. In the finishOnEmpty
                            // branch, the break leaves only the inner switch, so neither the
                            // search restart nor updateEmptyState runs.
                            case 1:
                                clearPrinters();
                                stopSearch();
                                if (finishOnEmpty) {
                                    PrinterCredentials.dismissDialog(fragment.getFragmentManager());
                                    fragment.goBack();
                                    break;
                                }

                                // The search restarts only while the network is connected; the
                                // empty state is refreshed either way.
                                if (PrintApplication.isNetworkConnected(printerContext)) {
                                    startSearch();
                                }

                                fragment.updateEmptyState();
                                break;

                            default:
                                break;
                        }

                        break;

                    case 5262660:
                        switch (msg.arg1) {
                            case 1:
                                clearPendingPrinter();
                                break;

                            default:
                                break;
                        }

                        break;

                    case 5461057:
                        // arg1 1 to 6 in turn: the printers found hook, hiding the loading view,
                        // opening the add printer dialog, a completed check, showing the loading
                        // view while stopping the search, and refreshing the empty state.
                        switch (msg.arg1) {

                            case 1:
                                onPrintersFound();
                                break;

                            case 2:
                                showLoadingView = false;
                                if (fragment.loadingView != null) {
                                    fragment.loadingView.setVisibility(View.GONE);
                                }

                                break;

                            // arg1 3 opens the add printer method dialog unless a NoWifiDialog is
                            // present. Before the activity exists, it sets pendingOpen instead,
                            // and onResume opens the dialog later.
                            case 3:
                                if (fragment.activityCreated) {
                                    FragmentManager fm = fragment.getFragmentManager();
                                    Fragment curFragment =
                                            fm.findFragmentByTag(NoWifiDialog.TAG);
                                    pendingOpen = false;

                                    if (curFragment == null) {
                                        AddPrinterMethodDialog.show(fragment);
                                    }
                                } else {
                                    pendingOpen = true;
                                }

                                break;

                            case 4:
                                // Check results that arrive with no created activity are dropped;
                                // the task has already removed the printer's CheckingStatus.
                                if (fragment.activityCreated) {
                                    Printer2 connection = (Printer2) msg.obj;
                                    fragment.onCheckCompleted(connection);
                                }

                                break;

                            case 5:

                                // arg1 5 shows the loading view, clears busy and ends discovery.
                                showLoadingView = true;
                                if (fragment.loadingView != null) {
                                    fragment.loadingView.setVisibility(View.VISIBLE);
                                }

                                fragment.setBusy(false);
                                stopSearch();
                                break;

                            case 6:
                                fragment.updateEmptyState();
                                break;

                            default:
                                break;
                        }

                        break;

                    case 1095517254:
                        switch (msg.arg1) {

                            case 1:
                            case 2:
                                // Only arg2 values 1 and 2 redraw the list.
                                if (msg.arg2 == 1 || msg.arg2 == 2) {
                                    adapter.notifyDataSetChanged();
                                }
                                break;

                            default:
                                break;
                        }

                        break;

                    // arg1 1 launches the test page with request code 21584, whose result is
                    // handled in processActivityResult. If no activity handles the intent, the error
                    // is only logged, and the list is refreshed either way.
                    case 1498302020:
                        switch (msg.arg1) {

                            case 1:

                                try {
                                    PersistableHolder extras = (PersistableHolder) msg.obj;
                                    if (extras != null) {
                                        Intent intent = PrintTestPage.createIntent(
                                                fragment.getActivity(),
                                                extras);

                                        fragment.startActivityForResult(
                                                intent,
                                                21584);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    LogFacade.logException(e);
                                }

                                adapter.notifyDataSetChanged();
                                break;

                            case 2:
                                adapter.notifyDataSetChanged();
                                break;

                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }
            }
        }

        private void clearPendingPrinter() {

            if (fragment != null) {
                fragment.setBusy(false);
            }
            // Dropping pendingPrinter makes onCheckCompleted ignore any later result for that
            // printer.
            pendingPrinter = null;
        }

        /**
         * Adds or removes the specified printer from
         * the pending installed queue.
         * @param connection The connection to be added to or removed from the queue.
         */
        public final void toggleSelection(final Printer2 connection) {

            // remove returns false when the printer was absent, and the printer is then added, so
            // toggling a printer twice leaves the selection as it was; membership follows
            // Printer2's equals and hashCode.
            if (!selected.remove(connection)) {
                selected.add(connection);
            }
        }

        /**
         * Indicates that one or more printers are waiting to be added.
         * @return <em>true</em> if at least one printer is selected.
         */
        public final boolean hasSelection() {
            return !selected.isEmpty();
        }

        @Override
        public final int getCount() {
            // Counts the raw printers, not the filtered adapter rows.
            return printers.size();
        }


        @Override
        public final boolean isReady() {
            // Reports whether the printers changed since the last refresh.
            return dataStale;
        }

        @Override
        public final void refresh() {

            // The stale flag is cleared before posting, so changes made after this point mark the
            // data stale again for the next cycle; the view update itself runs on the UI thread.
            dataStale = false;

            final PrinterListFragment4 frag = fragment;
            if (frag != null) {

                FragmentActivity activity = frag.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            frag.updateState();
                        }
                    });
                }
            }
        }

        /**
         * Releases what is held when the state is destroyed.
         */
        protected abstract void releaseResources();
        /**
         * May return null, and startSearch then starts nothing.
         */
        protected abstract Transaction createDiscoverer();
        protected abstract void onPrintersFound();
        /**
         * When true, printerLocated keeps only printers that pass isInRange(3000, 3).
         */
        protected abstract boolean shouldTestPrinter();
        /**
         * Chooses between the list and the empty message in updateEmptyState, and drives the
         * first-resume hook in onResume.
         */
        protected abstract boolean hasPrinters();
        /**
         * Governs both whether the constructor calls setup and whether destroy calls
         * releaseResources.
         */
        protected abstract boolean shouldSetup();
        protected abstract void setup();
        /**
         * Builds the secondary message for the event code passed to finished.
         */
        protected abstract EmptyListDescriptor createMessage(final int event);

        /**
         * Shows the message for the result of a finished search.
         */
        final class ShowMessageRunnable implements Runnable {

            private final int resultCode;

            ShowMessageRunnable(final int resultCode) {
                this.resultCode = resultCode;
            }

            @Override
            public final void run() {

                PrinterListFragment4 frag = fragment;
                // Runs on the handler after discovery has finished, and does nothing once the
                // state is destroyed, the activity is not created, or the activity is finishing.
                if ((frag != null) &&
                        frag.activityCreated &&
                        !frag.getActivity().isFinishing()) {

                    final EmptyListDescriptor message = createMessage(resultCode);
                    PrinterListState state = frag.state;
                    if (state != null) {
                        state.messageState = message;
                    }

                    message.populate(frag.getActivity(), frag.searchingMessage);
                    frag.setBusy(false);
                }
            }
        }

        /**
         * Compares printers by name, ignoring case.
         */
        static final class NameComparator implements Comparator {

            private NameComparator() {
            }

            @Override
            public final int compare(final Object a, final Object b) {
                // A raw Comparator, so both arguments must be Printer2 or the cast throws. Names
                // compare ignoring case: alpha sorts before Beta, and Laser equals LASER.
                return compareNames((Printer2) a, (Printer2) b);
            }

            private static int compareNames(final Printer2 a, final Printer2 b) {
                return a.getInfo().getPrinterName().compareToIgnoreCase(b.getInfo().getPrinterName());
            }
        }

        /**
         * Holds a listed printer together with its replacement from the store for
         * updatePrinterStates.
         */
        static final class Pair2<F, S> {

            private final F first;
            private final S second;

            Pair2(F first, S second) {
                this.first = first;
                this.second = second;
            }
        }
    }
}
