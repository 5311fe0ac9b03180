/*
 * A list fragment that shows the app's top-level choices, favourite printers and jobs. It relays
 * page choices and menu events to its host activity as Messages with what 5064274, with arg1
 * telling them apart. The host must implement MessageHandler, which onAttach enforces. The choice
 * list is a static array shared by every instance and its adapter. In two-pane layouts the
 * favourites entry is disabled while no favourites exist. The current page survives recreation
 * through its ordinal in saved state.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveza.printApp.PrinterSettingsActivityBase;
import com.syveza.printApp.PrinterSettingsActivityBase.Page;

public final class SelectionFragment extends ListFragment implements MenuSearchHelper.QueryListener {
    /**
     * Their enabled flags are changed by refreshEnabledState, so that state is shared across
     * fragment instances.
     */
    private static final ChoiceItem[] choices =
            new ChoiceItem[] {
                    new ChoiceItem(Page.P0_FAVOURITE_PRINTERS, R.drawable.favourites, R.string.selection_favourites),
                    new ChoiceItem(Page.P1_JOBS, R.drawable.printer, R.string.menu_jobs), };

    /**
     * Read by the static adapter; set to the full choices array at class load and again in
     * newInstance.
     */
    private static ChoiceItem[] activeChoices;

    private SearchBoxController loader;
    private PrintAppActivity printerRegistry;
    private MenuSearchHelper menuHelper;
    private FragmentActivity hostActivity;
    private boolean isTwoPane;
    /**
     * Defaults to favourites; it is restored from saved state and re-sent to the host on every
     * resume.
     */
    private Page currentChoice = Page.P0_FAVOURITE_PRINTERS;

    static {
        activeChoices = choices;
    }

    public SelectionFragment() {}

    public static SelectionFragment newInstance(Page[] choices) {
        SelectionFragment fragment = new SelectionFragment();
        activeChoices = SelectionFragment.choices;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps loader and menuHelper across configuration changes, which is
        // why they are only created when null.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // onAttach runs before onCreate and already sets hostActivity. printerRegistry is fetched
        // once here for refreshEnabledState.
        hostActivity = getActivity();
        printerRegistry = PrintAppActivity.getInstance(hostActivity);
        isTwoPane = getResources().getBoolean(R.bool.two_pane);
    }

    public void setCurrentChoice(Page choice) {currentChoice = choice;}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.selection_list_fragment, container, false);
        RelativeLayoutFixer.fixView(result);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores by ordinal, so reordering the Page constants changes what a saved state
            // maps to. A missing key falls back to INVALID.
            currentChoice = Page.values()[savedInstanceState.getInt("curChoice", Page.INVALID.ordinal())];
        }

        if (loader == null) {
            loader = SearchBoxController.create(getActivity(), null);
        }

        // bind runs on every activity creation, so a retained loader attaches to the new activity
        // and reports queries to this fragment.
        if (loader != null) loader.bind(getActivity(), null, this, R.id.fp_search_text, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored as an ordinal; onActivityCreated reads it back.
        outState.putInt("curChoice", currentChoice.ordinal());
        super.onSaveInstanceState(outState);
    }

    /**
     * arg1 99 marks a page choice, and obj carries the Page. The cast relies on the
     * MessageHandler check in onAttach.
     */
    private void sendChoice(Page newChoice) {
        Message m = new Message();
        // Every message this fragment sends uses this same what value, and arg1 selects the
        // meaning.
        m.what = 5064274;
        m.arg1 = 99;
        m.obj = newChoice;
        ((MessageHandler) hostActivity).dispatchMessage(m);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final boolean isOkActivity = activity instanceof MessageHandler;

        // Failing here, before any message is sent, is what makes the MessageHandler casts
        // elsewhere hold.
        if (!isOkActivity)
            throw new IllegalArgumentException("Activity should implement the OnActivityCallback interface");

        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The enabled state is updated before the host hears the current choice, so the list
        // matches the latest favourites count.
        refreshEnabledState();

        PrinterSettingsActivityBase.setActivityTitle(hostActivity, R.string.app_name);

        sendChoice(currentChoice);
    }

    public void refreshEnabledState() {
        if (isTwoPane) {
            for (ChoiceItem choiceItem : activeChoices) {
                if (choiceItem.choice == Page.P0_FAVOURITE_PRINTERS) {
                    // Only in two-pane layouts; in single-pane the favourites item keeps its last
                    // enabled value, true by default.
                    choiceItem.enabled = printerRegistry.countFavourites() > 0;
                    break;
                }
            }
        }

        // The cast assumes any list adapter set on this fragment is a SelectionAdapter; when none
        // is set nothing is redrawn.
        final SelectionAdapter adapter = (SelectionAdapter) getListAdapter();

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /////////////////////// implement QueryListener
    @Override
    public void onQueryChange(String query, boolean apply) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_menu, menu);
        // Created only on the first call and reused for later menus.
        if (menuHelper == null) {
            menuHelper = MenuSearchHelper.forMenu(menu);
        }

        Message m = new Message();
        m.what = 5064274;
        m.arg1 = 100;
        // arg1 100 hands the inflated menu and its search helper to the host.
        m.obj = new MenuHolder(menu, menuHelper) ;

        ((MessageHandler) hostActivity).dispatchMessage(m);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // arg1 101 is sent only once menuHelper exists, that is, after onCreateOptionsMenu has
        // run.
        if (menuHelper != null) {
            Message m = new Message();
            m.what = 5064274;
            m.arg1 = 101;
            ((MessageHandler) hostActivity).dispatchMessage(m);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean handled = false;

        // About is routed as a page choice like the list rows. Any other item returns false so it
        // can be handled elsewhere.
        if (itemId == R.id.menu_about) {
            sendChoice(Page.P3_ABOUT);
            handled = true;
        }
        return handled;
    }

    ///////////////////////////// SelectionFragment.SelectionAdapter

    static final class SelectionAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return activeChoices.length;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows reported as disabled, such as favourites with none saved, cannot be clicked.
            return activeChoices[position].enabled;
        }

        @Override
        public Object getItem(int i) {
            // Both item and id are just the position, which callers map through activeChoices.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            try {
                if (view == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                    view = inflater.inflate(R.layout.selection_list_item, null);
                }

                Object tag = view.getTag();
                TextView text  = (TextView) view.findViewById(android.R.id.text1);
                ImageView image = (ImageView) view.findViewById(R.id.selection_icon);

                // The tag holds the position the view was last bound to, so text and icon are
                // reset only when a recycled view shows a different row; enabled state is applied
                // every time.
                if (tag == null || ((int) (Integer) tag) != position) {
                    // A zero resource id leaves the current text or icon unchanged.
                    if (activeChoices[position].textResId != 0) {
                        text.setText(activeChoices[position].textResId);
                    }

                    if (activeChoices[position].iconId != 0) {
                        image.setImageResource(activeChoices[position].iconId);
                    }

                    view.setTag((Integer) position);
                }

                text.setEnabled(activeChoices[position].enabled);
                image.setEnabled(activeChoices[position].enabled);
            } catch (Throwable e) {
                // Any binding failure is logged and the view is still returned, possibly only
                // partly bound.
                LogFacade.info("Error in SelectionFragment: " + e.getMessage());
            }

            RelativeLayoutFixer.fixView(view);
            return view;
        }
    }

    ///////////////////////////// SelectionFragment.ChoiceItem

    static final class ChoiceItem {
        public final Page choice;
        public final int iconId;
        public final int textResId;
        /**
         * Mutable and shared through the static arrays; starts as true.
         */
        public boolean enabled = true;

        public ChoiceItem(Page choice, int iconId, int textResId) {
            this.choice = choice;
            this.iconId = iconId;
            this.textResId = textResId;
        }
    }

    /**
     * Sent as Message.obj, so the host receives the menu and the search helper created for it
     * together.
     */
    public final class MenuHolder {
        private final Menu menu;
        private final MenuSearchHelper menuHelper;

        public MenuHolder(Menu menu, MenuSearchHelper menuHelper) {
            this.menu = menu;
            this.menuHelper = menuHelper;
        }

        public Menu getMenu() {
            return menu;
        }

        public MenuSearchHelper getMenuHelper() {
            return menuHelper;
        }
    }
}
