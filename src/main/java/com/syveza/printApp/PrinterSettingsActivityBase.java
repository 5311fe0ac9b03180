/*
 * Hosts the printer settings screens (favourite printers, jobs, add printers and about/help) and
 * switches between them through tabs, menu items, the add button and the launching intent. State
 * that must survive a configuration change lives in a retained StateFragment: each page's search
 * filter and a pausable message handler. Barcode results, activity results, printer-registration
 * changes and fragment callbacks are all wrapped as Messages and passed through dispatchMessage
 * into that handler. ActivityHandler.process then acts on them against whichever activity instance
 * is currently attached. Subclasses supply the control layouts that are handed to the add-printers
 * fragment.
 */
package com.syveza.printApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.syveza.printApp.utils.ui.ControlLayout;

import java.util.Vector;

import unnamed.ActivityResultListener;
import unnamed.AboutHelpFragment;
import unnamed.BarcodeResult;
import unnamed.ConfirmDialogFragment;
import unnamed.DeviceCompatibility;
import unnamed.DialogParams;
import unnamed.DownloadItem;
import unnamed.JobListAdapter;
import unnamed.LogFacade;
import unnamed.MenuSearchHelper;
import unnamed.MessageDialog;
import unnamed.MessageHandler;
import unnamed.NfcHandler;
import unnamed.PausableHandler;
import unnamed.NfcTagListener;
import unnamed.PrintAppActivity;
import unnamed.PrintApplication;
import unnamed.PrinterAddFragment;
import unnamed.AddPrinterFragment;
import unnamed.PrinterListController;
import unnamed.PrinterRegistrationListener;
import unnamed.ProgressHelper;
import unnamed.ReadyCheck;
import unnamed.Refreshable;
import unnamed.RelativeLayoutFixer;
import unnamed.SelectionFragment;
import unnamed.SwipeRefreshHelper;

/**
 * Abstract base: a subclass only has to implement createControlLayouts, and everything else,
 * including message routing and page switching, is shared here.
 */
public abstract class PrinterSettingsActivityBase extends ActionBarActivity implements
        ActivityResultListener, MessageHandler, Refreshable,
        MenuSearchHelper.QueryListener {

    /**
     * Comes from the SHOW_ADD_PRINTERS extra on first launch and from saved state afterwards. When
     * true, an add-printer result with arg2 == 2 finishes the activity, and the add-printers page
     * is never pushed onto the back stack.
     */
    public boolean isPrinting;
    public PrinterListController favouritesList;
    private SelectionFragment.MenuHolder selectionHost;
    /**
     * Set to null by releaseJobs in onDestroy, after which no page may use it.
     */
    private JobListAdapter jobsList;

    private final RefreshListener refreshListener = new RefreshListener();
    /**
     * Tag used to find the headless PrinterAddFragment again after recreation, so that a single
     * instance is reused rather than a second one being added.
     */
    private static String controllerTag = "QR_Controller";
    /**
     * Passed to jobsList.setData each time the jobs page is applied.
     */
    Vector<DownloadItem> jobItems;
    /**
     * Looked up again in every applyPage call.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Saved as its ordinal in onSaveInstanceState and restored in onCreate.
     */
    private Page currentPage = Page.P0_FAVOURITE_PRINTERS;

    /**
     * Used by ActivityHandler to forward barcode-result messages.
     */
    private PrinterAddFragment getController() {
        return controllerFragment;
    }

    /**
     * Ordinals are persisted under "current_position", so reordering the constants changes which
     * page a saved state restores. Tab position 0 maps to P0_FAVOURITE_PRINTERS and position 1 to
     * P1_JOBS.
     */
    public enum Page {
        P0_FAVOURITE_PRINTERS,
        P1_JOBS,
        P2_ADD_PRINTERS,
        P3_ABOUT,
        INVALID
    }

    /**
     * Stays null until onCreate runs NfcHandler.create; every use is guarded by a null check.
     */
    private NfcHandler printController;

    /**
     * The same listener object is passed to NfcHandler.create, which is what lets onNewIntent read
     * the MAC address from it.
     */
    private final NfcTagListener deviceInfo = new NfcTagListener();
    private PrinterAddFragment controllerFragment;
    /**
     * Read from the "from_apf" intent extra. AboutHelp is shown with its negation, and message
     * 4604246 finishes the activity when this is true.
     */
    boolean fromApf;

    /**
     * The list controllers exist before onCreate, so favouritesList.attach and later page switches
     * never find them null.
     */
    public PrinterSettingsActivityBase() {
        jobsList = new JobListAdapter();
        jobItems = new Vector<>();
        favouritesList = new PrinterListController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DeviceCompatibility.checkAvailable(getApplicationContext())) {
            finish();
        }

        // After a recreation the fragment manager has already restored the tagged fragment, so a
        // new one is added only on first launch. setActivity re-points the fragment at this
        // instance either way.
        FragmentManager fm = getSupportFragmentManager();
        controllerFragment = (PrinterAddFragment)
                fm.findFragmentByTag(controllerTag);
        if (controllerFragment == null) {
            controllerFragment = new PrinterAddFragment();
            fm.beginTransaction().add(controllerFragment, controllerTag).commit();
        }
        controllerFragment.setActivity(this);


        Intent intent = getIntent();

        setContentView(R.layout.activity_printer_detail);

        // Evaluated against the launching intent before any setIntent call replaces it.
        fromApf = isFromApf(intent);
        ProgressHelper.setProgressVisible(
                this, false);

        setTitle(R.string.title_printers);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        PrintAppActivity printApp = PrintAppActivity.getInstance(this);

        // Favourite Printers...
        favouritesList.attach(this, savedInstanceState);

        // On first launch StateFragment is added with commitNow so that findFragmentByTag("State")
        // finds it immediately in handleIntentAction and in the steps that follow. With a plain
        // commit the lookup would return null until the transaction ran.
        if (savedInstanceState == null) {
            // On initial activation add the StateFragment holding the state information
            fm.beginTransaction().add(new StateFragment(), "State").commitNow();
            this.isPrinting = intent.getBooleanExtra("com.syveza.printApp.MainFrag.SHOW_ADD_PRINTERS", false);

            handleIntentAction(intent.getAction());
        } else {
            // retrieve any state required
            // when screen rotates, StateFragment is retained
            this.isPrinting = savedInstanceState.getBoolean("is_printing");
            // For example, a saved value of 1 restores P1_JOBS.
            Page pos = Page.values()[savedInstanceState.getInt("current_position")];
            this.currentPage = pos;
        }
        this.printController = NfcHandler.create(this, deviceInfo);
        // listen for printer changes
        printApp.addListener(refreshListener);

        RelativeLayoutFixer.fixActivity(this);
    }


    @Override
    protected void onDestroy() {
        // The listener is removed after the lists stop listening, so no further registration
        // changes post messages for this instance.
        releaseJobs();
        favouritesList.stopListening();
        PrintAppActivity.getInstance(this).removeListener(refreshListener);
        super.onDestroy();
    }

    /**
     * The null check makes a second call harmless.
     */
    private void releaseJobs() {
        if (jobsList != null) {
            jobsList.stopListening();
            jobsList = null;
        }
    }

    private static boolean isFromApf(Intent intent) {
        return intent.getBooleanExtra("from_apf", false);
    }


    /**
     * NFC intents are handled only when the handler exists. The MAC address taken from deviceInfo
     * is passed to PrintApplication.onSetup.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (printController != null) {
            printController.handleIntent(intent);
            // deviceInfo is the same listener object given to NfcHandler.create, so its
            // MAC address is read after handleIntent has processed this intent.
            String macAddress = deviceInfo.getMacAddress();
            PrintApplication.getInstance(this).onSetup(macAddress, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (printController != null) {
            printController.resumeForeground(this);
        }

        // Any page other than favourites selects tab 1; for example P2_ADD_PRINTERS and P3_ABOUT
        // both select the jobs tab.
        TabLayout tabs = ((TabLayout) findViewById(R.id.tab_layout));
        if (tabs != null)
            tabs.getTabAt(currentPage == Page.P0_FAVOURITE_PRINTERS ? 0 : 1).select();

        refreshUi();
    }

    /**
     * Called from handler message 100 with message.obj, which must be a MenuHolder or the cast
     * throws. It registers this activity as the search query listener and then binds the menu to
     * the current page.
     */
    private void setSelectionHost(Object host) {
        this.selectionHost = (SelectionFragment.MenuHolder) host;
        this.selectionHost.getMenuHelper().setListener(this);
        updatePageState(currentPage);
    }

    /**
     * Does nothing until both StateFragment and selectionHost exist. It binds the menu to the
     * favourites or jobs controller and, while the search view is visible, restores that page's
     * hint and stored filter before refreshing the list.
     */
    private void updatePageState(Page page_id) {
        FragmentManager fm = getSupportFragmentManager();
        StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");
        if (stateInfo != null) {
            if (selectionHost != null) {
                if (page_id == Page.P0_FAVOURITE_PRINTERS) {
                    favouritesList.setMenu(selectionHost.getMenuHelper(), selectionHost.getMenu());
                } else if (page_id == Page.P1_JOBS) {
                    jobsList.attachMenu(selectionHost.getMenuHelper(), selectionHost.getMenu());
                }

                if (selectionHost.getMenuHelper().isVisible()) {
                    // The jobs hint is the default, so any page that is not favourites (for
                    // example P3_ABOUT) gets it.
                    int title_id = R.string.search_jobs;
                    if (page_id == Page.P0_FAVOURITE_PRINTERS) {
                        title_id = R.string.search_printers;
                    }

                    selectionHost.getMenuHelper().setQueryHint(getString(title_id));
                    selectionHost.getMenuHelper().setQueryText(stateInfo.getFilter(page_id), selectionHost.getMenu());
                    refreshCurrentPage();
                }
            }
        }
    }

    /**
     * Returns the stored filter for the current page, or "" when there is no selection host. The
     * result can be null if no filter was ever set for that page.
     */
    public final String getPageTitle() {
        String title = "";
        if (selectionHost != null) {
            FragmentManager fm = getSupportFragmentManager();
            StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");
            title = stateInfo.getFilter(currentPage);
        }
        return title;
    }

    /**
     * Runs on handler message 101. It sets up the search menu with the page's hint and current
     * filter, attached to the SelectionFragment.
     */
    public final void showPageActions() {
        if (selectionHost != null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("SelectionFragment");
            StateFragment state_info = (StateFragment) fm.findFragmentByTag("State");
            if (state_info != null) {
                selectionHost.getMenuHelper().setup(selectionHost.getMenu(), this,
                        getString(currentPage == Page.P0_FAVOURITE_PRINTERS ?
                                R.string.search_printers :
                                R.string.search_jobs),
                        state_info.getFilter(currentPage), fragment, null);
            }
        }
    }

    /**
     * Stores the query under the current page, so each page keeps its own filter, and then
     * re-applies it.
     */
    @Override
    public final void onQueryChange(String query, boolean apply) {
        FragmentManager fm = getSupportFragmentManager();
        StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");
        if (stateInfo != null) {
            stateInfo.setFilter(currentPage, query);
            refreshCurrentPage();
        }
    }

    /**
     * Pages other than favourites and jobs have no list to refresh.
     */
    private void refreshCurrentPage() {
        switch (currentPage) {
            case P0_FAVOURITE_PRINTERS:
                favouritesList.applySettings();
                break;
            case P1_JOBS:
                jobsList.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Attaches the tab listener, at most once until the flag is reset.
     */
    private boolean tabListenerAttached = false;

    /**
     * The flag stops applyPage from adding a duplicate listener on every call.
     * showPage(P2_ADD_PRINTERS) and handler message 99 clear it, so the next applyPage registers a
     * listener again.
     */
    private void attachTabListener() {
        TabLayout tabs = ((TabLayout) findViewById(R.id.tab_layout));
        if (tabs != null && !tabListenerAttached) {
            tabListenerAttached = true;
            final Activity host = this;
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public final void onTabSelected(TabLayout.Tab tab) {
                    if (selectionHost != null) {
                        selectionHost.getMenuHelper().hideKeyboard(host);
                    }
                    // Tab positions other than 0 and 1 are ignored.
                    if (tab.getPosition() == 0) {
                        navigateTo(Page.P0_FAVOURITE_PRINTERS);
                    } else if (tab.getPosition() == 1) {
                        navigateTo(Page.P1_JOBS);
                    }
                }

                @Override
                public final void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public final void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Foreground NFC handling is paused before super.onPause.
        if (printController != null) {
            printController.pauseForeground(this);
        }

        super.onPause();
    }

    /**
     * Chooses the start page in priority order. A null or about action gives P3_ABOUT, the jobs
     * action gives P1_JOBS, and then the add-printers action or isPrinting gives P2_ADD_PRINTERS;
     * anything else gives null. For example, a jobs action with isPrinting true still opens the
     * jobs page.
     */
    private void handleIntentAction(String action) {
        Page startPos;

        boolean addToBackStack = true;

        if (action == null || action.equals(getString(R.string.action_about_help))) {
            startPos = Page.P3_ABOUT;
        } else if (action.equals(getString(R.string.action_jobs))) {
            startPos = Page.P1_JOBS;
        } else if (action.equals(getString(R.string.action_addprinters)) || this.isPrinting) {
            startPos = Page.P2_ADD_PRINTERS;
        } else {
            startPos = null;
        }
        // A true "show_addprinters" extra overrides the action and keeps that page off the back
        // stack.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("show_addprinters")) {
            addToBackStack = false;
            startPos = Page.P2_ADD_PRINTERS;
        }

        FragmentManager fm = getSupportFragmentManager();
        // Jobs can be shown directly only when a SelectionFragment already exists, because
        // applyPage sets the choice on it. Otherwise a new SelectionFragment replaces the
        // container, preset to the start page when there is one.
        if (startPos != null && (startPos != Page.P1_JOBS
                || fm.findFragmentByTag("SelectionFragment") != null)) {
            showPage(startPos, false, addToBackStack);
        } else {
            SelectionFragment selFragment = SelectionFragment.newInstance(null);
            if (startPos != null)
                selFragment.setCurrentChoice(startPos);
            fm.beginTransaction()
                    .replace(R.id.container, selFragment, "SelectionFragment")
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The favourites controller writes its own state into the same bundle.
        if (favouritesList != null) {
            favouritesList.onSaveInstanceState(outState);
        }
        outState.putBoolean("is_printing", isPrinting);
        outState.putInt("current_position", currentPage.ordinal());
        super.onSaveInstanceState(outState);
    }

    /*
     * Barcode scan result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 49374 is handled. The parsed result travels as a 5329488 message with
        // arg1 5, and the handler passes it on to the PrinterAddFragment.
        if (requestCode == 49374) {
            BarcodeResult result = MessageDialog.parseBarcodeResult(requestCode, resultCode, data);
            if (result != null) {
                Message msg = new Message();
                msg.what = 5329488;
                msg.arg1 = 5;
                msg.obj = result;
                dispatchMessage(msg);
            }
        }
    }

    /*
     * Result forwarded to the state fragment's handler
     */
    @Override
    public final void processActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // The request code goes into arg1 and the result code into arg2 of a 5064274 message, so
        // the handler switches on the request code. For example, requestCode 1 runs
        // refreshEnabledState. Nothing is sent when StateFragment is missing.
        FragmentManager fm = getSupportFragmentManager();
        StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");

        if (stateInfo != null) {
            Message msg = stateInfo.messageHandler
                    .obtainMessage(5064274, requestCode,
                            resultCode);
            msg.obj = data;
            dispatchMessage(msg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home pops one back-stack entry when there is one, and otherwise hides the keyboard and
        // finishes. The add item pushes the add-printers page onto the back stack.
        int clickedId = item.getItemId();
        if (clickedId == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                if (selectionHost != null)
                    selectionHost.getMenuHelper().hideKeyboard(this);
                finish();
            }
            return true;
        } else if (clickedId == R.id.menu_item_add) {
            showPage(Page.P2_ADD_PRINTERS, false, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void dispatchMessage(Message message) {
        boolean handled = false;
        // While printing, a 16720 message with arg2 == 2 finishes the activity at once instead of
        // being queued, so it never reaches the handler.
        if (message.what == 16720 && message.arg2 == 2 && isPrinting) {
            if (selectionHost != null)
                selectionHost.getMenuHelper().hideKeyboard(this);
            finish();
            handled = true;
        }
        if (!handled) {
            FragmentManager fm = getSupportFragmentManager();
            StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");

            // Messages are dropped when no StateFragment is present.
            if (stateInfo != null) {
                stateInfo.messageHandler.sendMessage(message);
            }
        }
    }

    @Override
    public final Message obtainMessage(int code) {
        // For example, obtainMessage(1) gives what = 5064274, arg1 = 1, arg2 = 0, which the
        // handler treats as a refreshEnabledState request.
        Message msgForDispatch = Message.obtain();
        msgForDispatch.what = 5064274;
        msgForDispatch.arg1 = code;
        msgForDispatch.arg2 = 0;
        msgForDispatch.obj = null;
        return msgForDispatch;
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed only when the container fragment is a ReadyCheck that reports
        // ready; otherwise default back handling runs.
        boolean isReady = false;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment frag = fm.findFragmentById(R.id.container);
            if (frag instanceof ReadyCheck) {
                isReady = ((ReadyCheck) frag).isReady();
            }
        }
        if (!isReady) {
            super.onBackPressed();
        }
    }

    private void navigateTo(Page pageId) {
        // Animate is true, so applyPage clears the whole back stack.
        showPage(pageId, true, true);
    }

    /**
     * Registered with PrintAppActivity. Each printer-registration change becomes an
     * obtainMessage(1), which makes the SelectionFragment refresh its enabled state once the
     * handler runs.
     */
    final class RefreshListener implements PrinterRegistrationListener {
        @Override
        public final void refresh() {
            dispatchMessage(obtainMessage(1));
        }
    }

    @Override
    public final void refresh() {
        // Swipe-refresh callback: SwipeRefreshHelper is given this activity only on the favourites
        // page. It reloads the favourites and then stops the spinner.
        this.favouritesList.refresh();
        swipeRefresh.setRefreshing(false);
    }

    private void showPage(Page position, boolean animate, boolean addToBackStack) {
        // currentPage is set first so that refreshUi and the later page logic see the new page.
        currentPage = position;
        if (position == Page.P2_ADD_PRINTERS) {
            showAddPrinters(addToBackStack);
            // clear listener to reset for next use
            tabListenerAttached = false;
        } else if (position == Page.P3_ABOUT) {
            AboutHelpFragment.showAboutHelp(getSupportFragmentManager(),
                    !fromApf);
        } else {
            // Only favourites, jobs and INVALID reach applyPage.
            applyPage(position, animate);
        }
    }

    /**
     * Sets the SelectionFragment's choice and then rebinds the add button, search, swipe refresh,
     * tab listener and list adapter for the page.
     */
    private void applyPage(Page position, Boolean animate) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag("SelectionFragment");
            if (fragment != null && fragment instanceof SelectionFragment) {
                ((SelectionFragment) fragment).setCurrentChoice(position);
            }

            if (animate) {
                // popBackStack is asynchronous, so getBackStackEntryCount stays the same during
                // the loop and one pop is queued for each entry.
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();
                }
            }
            refreshUi();

            this.swipeRefresh = (SwipeRefreshLayout)
                    findViewById(R.id.swipe_container);
            if (this.swipeRefresh != null) {
                // Passing null on the jobs page gives it no refresh callback.
                SwipeRefreshHelper.setupSwipeRefresh(this, (position != Page.P0_FAVOURITE_PRINTERS ? null : this));
            }
            ProgressHelper.setProgressVisible(this, false);

            attachTabListener();
            ListView v = (ListView) findViewById(android.R.id.list);
            if (v != null) {
                switch (position) {
                    case P0_FAVOURITE_PRINTERS:
                        // Replaces the stored intent so that later getIntent calls see the
                        // favourites action.
                        setIntent(new Intent(getString(R.string.action_favourites)));
                        // Stopping before starting keeps the controller from listening twice when
                        // the page is applied again.
                        favouritesList.stopListening();
                        favouritesList.startListening(this);
                        PrinterListController.setEmptyMessage(v,
                                R.drawable.ko_printers,
                                R.string.printerCtrl_empty_title,
                                R.string.printerCtrl_empty_message);
                        break;
                    case P1_JOBS:
                        // The same stop-then-start order applies here; the adapter is rebound to
                        // jobItems and then updated.
                        jobsList.stopListening();
                        jobsList.setData(this, jobItems);
                        v.setAdapter(jobsList);
                        jobsList.startListening();
                        jobsList.update();
                        PrinterListController.setEmptyMessage(v,
                                R.drawable.ko_logo,
                                R.string.empty_jobs_title,
                                R.string.empty_jobs_message);
                        break;
                    default:
                        // INVALID reaches here and throws whenever a list view is present.
                        throw new IllegalStateException("Invalid list entry position: " + position);
                }
            }
        }
    }

    private void refreshUi() {
        updateAddButton(currentPage);
        updatePageState(currentPage);
    }

    /**
     * On pages other than favourites and jobs the button is left as it is.
     */
    private void updateAddButton(Page currentPage) {
        View addBtn = findViewById(R.id.btnAdd);
        if (addBtn != null) {
            switch (currentPage) {
                case P0_FAVOURITE_PRINTERS:
                    addBtn.setVisibility(View.VISIBLE);
                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            showPage(Page.P2_ADD_PRINTERS, true, true);
                        }
                    });
                    break;
                case P1_JOBS:
                    addBtn.setVisibility(View.INVISIBLE);
                    addBtn.setOnClickListener(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears search focus and hides the keyboard before the confirmation dialog opens.
     */
    public final void clearSelection() {
        if (selectionHost != null) {
            selectionHost.getMenuHelper().clearFocus();
            selectionHost.getMenuHelper().hideKeyboard(this);
        }
        showConfirmDialog();
    }

    /**
     * The dialog receives the state fragment's handler. That handler's 1498302020 case runs
     * clearNotifications only when arg1 == 1.
     */
    private void showConfirmDialog() {
        DialogParams params = new DialogParams();
        params.titleId = R.string.clear_printers_title;
        params.messageId = R.string.clear_printers_confirm;

        FragmentManager fm = getSupportFragmentManager();
        StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");
        if (stateInfo != null) {
            ConfirmDialogFragment confirmFrag = new ConfirmDialogFragment(stateInfo.messageHandler,
                    null, params, R.string.reset_history_title, R.string.reset_history_message);
            confirmFrag.enableIcon();
            confirmFrag.show(fm, ConfirmDialogFragment.TAG);
        }
    }

    /**
     * Resets application state, cancels every notification from PrintAppActivity and then redraws
     * the job list.
     */
    private void clearNotifications() {
        PrintApplication.resetState();
        PrintAppActivity.getInstance(this).cancelAllNotifications();
        jobsList.update();
    }

    /**
     * The stored intent is replaced with the add-printers action. An existing AddPrinters fragment
     * is put back into the container as it is.
     */
    private void showAddPrinters(boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        setIntent(new Intent(getString(R.string.action_addprinters)));

        ControlLayout[] controls = createControlLayouts();
        Bundle args = new Bundle();
        args.putParcelableArray("VIEW_OBJECTS", controls);

        AddPrinterFragment addFragment =
                (AddPrinterFragment) fm.findFragmentByTag("AddPrinters");
        if (addFragment != null) {
            ft.replace(R.id.container, addFragment, "AddPrinters");
            ft.commit();
        } else {
            // A new fragment gets the control layouts, its titles and the SelectionFragment as
            // target with request code 21317, matching the handler's add-printer result case.
            addFragment = new AddPrinterFragment();
            args.putInt("com.syveza.title_id", R.string.app_name);
            args.putInt("com.syveza.parent_title_id", R.string.title_printers);
            addFragment.setArguments(args);

            Fragment fragment = fm.findFragmentByTag("SelectionFragment");
            // The target is null when no SelectionFragment exists.
            final SelectionFragment selFrag = fragment != null && fragment instanceof SelectionFragment ? (SelectionFragment) fragment : null;
            addFragment.setTargetFragment(selFrag, 21317);

            ft.replace(R.id.container, addFragment, "AddPrinters");
            // While printing, the page is never added to the back stack, whatever the caller asked
            // for.
            if (!isPrinting && addToBackStack)
                ft.addToBackStack(null);

            // allowing state loss...
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * ActionBarActivity hosts set the action bar title; any other FragmentActivity sets the window
     * title.
     */
    public static void setActivityTitle(FragmentActivity activity, int nId) {
        if (activity instanceof ActionBarActivity) {
            ActionBarActivity host = (ActionBarActivity) activity;
            host.getSupportActionBar().setTitle(nId);
        } else {
            activity.setTitle(nId);
        }
    }

    public static void showFragment(Fragment current, Fragment next) {
        // Always added to the back stack with no tag.
        showFragment(current.getActivity().getSupportFragmentManager(), next, true, null);
    }

    /**
     * Replaces whatever fragment is in the container.
     */
    public static void showFragment(FragmentManager fm, Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Returned array is stored in the add-printers fragment's arguments as the "VIEW_OBJECTS"
     * parcelable array.
     */
    protected abstract ControlLayout[] createControlLayouts();

    /**
     * Retained across configuration changes, so the handler and the filters outlive each activity
     * instance. The handler is tied to the current activity between onResume and onDestroy.
     */
    public static class StateFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        public ActivityHandler messageHandler = new ActivityHandler();


        @Override
        public void onResume() {
            super.onResume();
            // The activity is attached before resume, so messages held while paused are processed
            // against the current instance.
            messageHandler.setActivity((PrinterSettingsActivityBase) getActivity());
            messageHandler.resume();
        }

        @Override
        public void onPause() {
            messageHandler.pause();
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Dropping the reference means later messages are ignored rather than acting on a
            // destroyed activity.
            messageHandler.setActivity(null);
            super.onDestroy();
        }

        /**
         * Both filters start as null and are changed only through setFilter.
         */
        private String favouriteFilter;
        private String jobsFilter;

        public String getFilter(Page position) {
            // Returns "" for pages without a filter and null for a page whose filter was never
            // set.
            String filter = "";
            switch (position) {
                case P0_FAVOURITE_PRINTERS:
                    filter = favouriteFilter;
                    break;
                case P1_JOBS:
                    filter = jobsFilter;
                    break;
                default:
                    break;
            }
            return filter;
        }

        private void setFilter(Page position, String queryText) {
            // Queries for other pages are discarded.
            switch (position) {
                case P0_FAVOURITE_PRINTERS:
                    this.favouriteFilter = queryText;
                    break;
                case P1_JOBS:
                    this.jobsFilter = queryText;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null when the fragment manager or StateFragment is missing.
     */
    protected final PausableHandler getMessageHandler() {
        PausableHandler messageHandler = null;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            StateFragment stateInfo = (StateFragment) fm.findFragmentByTag("State");
            if (stateInfo != null) {
                messageHandler = stateInfo.messageHandler;
            }
        }
        return messageHandler;
    }

    /**
     * Routes each message by its what code, then by arg1 or arg2, to an action on the attached
     * activity.
     */
    static final class ActivityHandler extends PausableHandler {

        private PrinterSettingsActivityBase activity;

        public final void setActivity(PrinterSettingsActivityBase activity) {
            this.activity = activity;
        }

        @Override
        public final boolean shouldQueue(Message message) {
            // Returns true for every message, so no message type is exempt from the handler's
            // queuing decision.
            return true;
        }

        @Override
        public final void process(Message message) {
            final PrinterSettingsActivityBase activity = this.activity;
            // Messages that arrive while no activity is attached are dropped.
            if (activity != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                if (fm != null) {
                    Fragment fragment = fm.findFragmentByTag("SelectionFragment");
                    SelectionFragment selection = (fragment != null && fragment instanceof SelectionFragment ? (SelectionFragment) fragment : null);

                    switch (message.what) {
                        case 16720:
                        case 21317:// add printer result
                            // With arg2 == 2: finish if printing, otherwise go to favourites when
                            // a SelectionFragment exists, otherwise finish. Any other arg2 only
                            // logs a warning.
                            switch (message.arg2) {
                                case 2:
                                    if (activity.isPrinting) {
                                        activity.finish();
                                        break;
                                    }
                                    if (fragment != null) {
                                        activity.navigateTo(Page.P0_FAVOURITE_PRINTERS);
                                        break;
                                    }
                                    activity.finish();
                                    break;
                                default:
                                    LogFacade.warn("Message not handled: " + message.toString());
                                    break;
                            }
                            break;
                        case 5064274:// processActivityResult / obtainMessage
                            // arg1 holds the code from obtainMessage or the request code from
                            // processActivityResult.
                            switch (message.arg1) {
                                case 0:
                                    fm.popBackStack();
                                    break;
                                case 1:
                                    if (selection != null) {
                                        selection.refreshEnabledState();
                                    }
                                    break;
                                case 99:
                                    // Clearing the flag lets navigateTo register the tab listener
                                    // again. message.obj must be a Page, and only favourites or
                                    // jobs also select a tab.
                                    activity.tabListenerAttached = false;
                                    activity.navigateTo((Page) message.obj);
                                    final TabLayout tabs = ((TabLayout) activity.findViewById(R.id.tab_layout));
                                    if (tabs != null) {
                                        if (message.obj == Page.P0_FAVOURITE_PRINTERS) {
                                            tabs.getTabAt(0).select();
                                        } else if (message.obj == Page.P1_JOBS) {
                                            tabs.getTabAt(1).select();
                                        }
                                    }
                                    activity.refreshUi();
                                    break;
                                case 100:
                                    activity.setSelectionHost(message.obj);
                                    break;
                                case 101:
                                    activity.showPageActions();
                                    break;
                                case 4604246:
                                    // Goes back to favourites when a SelectionFragment exists and
                                    // the activity was not opened with from_apf; otherwise
                                    // finishes.
                                    if (selection != null && !activity.fromApf) {
                                        selection.refreshEnabledState();
                                        activity.navigateTo(Page.P0_FAVOURITE_PRINTERS);
                                    } else {
                                        activity.finish();
                                    }
                                    break;
                                default:
                                    LogFacade.warn("Message not handled: " + message.toString());
                                    break;
                            }
                            break;
                        case 5329488:// barcode result
                            // The barcode message is passed unchanged to the PrinterAddFragment.
                            activity.getController().dispatchMessage(message);
                            break;
                        case 1498302020:// reset history confirmation
                            if (message.arg1 == 1) {
                                activity.clearNotifications();
                            }
                            break;
                        default:
                            LogFacade.warn("Message not handled: " + message.toString());
                            break;
                    }
                }
            }
        }
    }
}
