/*
 * Shows the printer list screen: a list fragment with a floating add-printer button, a search box
 * in the action bar and options menu, and a review dialog. Most list behaviour is delegated to a
 * PrinterPickerFragment helper. The helper receives this fragment's lifecycle calls, activity
 * results and list view. The search text is stored in the helper's state and applied to its
 * adapter's filter. The instance is retained across configuration changes, while the button and
 * its container are rebuilt with each view and detached when the view is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syveza.view.custom.controls.ReviewDialog;

public final class PrinterListFragment extends ListFragmentBase implements PrinterPickerFragment.Host, MenuSearchHelper.QueryListener, ReviewDialog.OnCloseListener {
    private SearchBoxController mainMenuHelper;
    private MenuSearchHelper optionsMenuHelper;
    /**
     * Created with the fragment and kept with the retained instance; the register call in onCreate
     * pairs with unregister in onDestroy.
     */
    private PrinterPickerFragment printerHelper = new PrinterPickerFragment();

    private View rootView;
    private FloatingActionButton addPrinterButton;
    private LinearLayout buttonContainer;

    public PrinterListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setRetainInstance(true);

        printerHelper.register(getActivity());
    }

    /**
     * Called when the review dialog closes; hides its container found in rootView.
     */
    @Override
    public void onClose() {
        rootView.findViewById(R.id.review_dialog_container).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button and its container are built in code and added to the parent container, not to
        // the view returned below.
        addPrinterButton =  new FloatingActionButton(getContext());
        addPrinterButton.setImageResource(R.drawable.ic_add_white_24dp);
        addPrinterButton.setClickable(true);
        addPrinterButton.setEnabled(true);
        addPrinterButton.setVisibility(View.VISIBLE);

        addPrinterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the add-printers screen marked as internally launched; its result comes
                // back through onActivityResult to the helper.
                Intent intent = IntentFactory.createIntentFor(getContext(), 3, getActivity().getIntent());
                intent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
                intent.putExtra("com.syveza.printApp.MainFrag.SHOW_ADD_PRINTERS", true);
                startActivityForResult(intent, 19782);
            }
        });

        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // 16 dp converted to pixels; on a display with density 2.0 that is a 32 px margin on each
        // side.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        layoutParams.setMargins(pixels, pixels, pixels, pixels);
        addPrinterButton.setLayoutParams(layoutParams);
        buttonContainer.addView(addPrinterButton);

        // Because the container goes straight into the parent, onDestroyView must remove it or the
        // next onCreateView would add a second button; rootView is that parent, not the inflated
        // layout.
        container.addView(buttonContainer);
        View view = inflater.inflate(R.layout.main, container, false);
        RelativeLayoutFixer.fixView(view);
        rootView = container;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list view exists only after onCreateView has returned, so the helper receives it
        // here.
        printerHelper.init(this, this, (ActionBarActivity) getActivity(), getListView());
        registerForContextMenu(getListView());

        active = true;

        // The search box controller is created once and kept across view recreation; bind starts
        // it with the current query text, if any.
        if (mainMenuHelper == null) mainMenuHelper = SearchBoxController.create(this.getActivity(), null);
        if (mainMenuHelper != null) {
            mainMenuHelper.bind(this.getActivity(), null, this,
                    R.string.app_search, getCurrentPrinterInfo() != null
                            ? getCurrentPrinterInfo().title
                            : null);
        }

        SwipeRefreshHelper.setupSwipeRefresh(getActivity(), getPrinterHelper());
        // Raises the button container above its siblings in the parent so the button is drawn over
        // the list.
        buttonContainer.bringToFront();
        ReviewDialog dialog = (ReviewDialog) rootView.findViewById(R.id.review_dialog);
        dialog.setOnCloseListener(this);
    }

    @Override
    public void onStart() {

        super.onStart();
        printerHelper.onStart();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        printerHelper.onAttach(activity);
    }

    @Override
    public void onStop() {

        printerHelper.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();

        // The button is visible only while resumed; onPause hides it again.
        addPrinterButton.setVisibility(View.VISIBLE);

        printerHelper.onResume();
    }

    @Override
    public void onPause() {
        printerHelper.onPause();

        addPrinterButton.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both search helpers may still be null if the menu or the activity setup never ran, hence
        // the checks.
        if (optionsMenuHelper != null) optionsMenuHelper.hideKeyboard(getActivity());
        if (mainMenuHelper != null) mainMenuHelper.destroy();

        printerHelper.unregister(getActivity());

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes the button container from whichever parent holds it; active becomes false only
        // after the superclass has torn down the view.
        if (buttonContainer != null && buttonContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) buttonContainer.getParent()).removeView(buttonContainer);
        }
        super.onDestroyView();

        active = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for activities started here go to the helper's onActivityResult, while
        // handleActivityResult is a separate entry point calling processActivityResult.
        printerHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent2) {
        printerHelper.processActivityResult(requestCode, resultCode, intent2);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.context_menu, menu);
        // The search helper is bound to the first menu created; later menu creations reuse it.
        if (optionsMenuHelper == null) optionsMenuHelper = MenuSearchHelper.forMenu(menu);
    }

    private void updateMenu(Menu menu) {
        // Nothing is updated while the helper has no state. An empty adapter gets one image and
        // text pair for the empty view; otherwise the empty view shows the search pair.
        if (getCurrentPrinterInfo() != null) {
            boolean empty = PrinterListController.isListEmpty(getCurrentPrinterInfo().adapter);
            if (empty) PrinterListController.setEmptyMessage(getListView(), R.drawable.order_this_background, R.string.ordering_you_tag, R.string.order_this);
            else PrinterListController.setEmptyMessage(getListView(), R.drawable.hidden_pin, R.string.empty_search_list, R.string.order_this);

            updateFavouriteButton();
            MenuSearchHelper.updateVisibility(optionsMenuHelper, menu, empty);
        }
    }

    private void updateFavouriteButton() {
        if (getCurrentPrinterInfo() != null) {
            boolean adapter = PrinterListController.isListEmpty(getCurrentPrinterInfo().adapter);
            // The search box is disabled while the adapter is empty.
            SearchBoxController.setEnabledSafely(mainMenuHelper, !adapter);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        updateMenu(menu);
        if (optionsMenuHelper != null) {
            optionsMenuHelper.setup(menu, this,
                    getString(R.string.app_search),
                    getPrinterHelper().getState() != null
                            ? getPrinterHelper().getState().title
                            : null,
                    this, null);
        }
    }

    @Override
    public void onQueryChange(String newQuery, boolean apply) {
        // Ignored until the helper has state.
        if (getCurrentPrinterInfo() != null) {
            // The typed text is stored on every call, but the filter applies it only when apply is true.
            getCurrentPrinterInfo().title = newQuery;

            if (apply) getCurrentPrinterInfo().adapter.getFilter().setConstraint(newQuery);
        }
    }

    @Override
    public ListFragment getListFragment() {
        return this;
    }

    @Override
    public void refresh() {
        if (mainMenuHelper != null) mainMenuHelper.reset();
        if (optionsMenuHelper != null) optionsMenuHelper.reset();

        // Clearing both search fields and applying an empty query removes any active filter.
        onQueryChange("", true);
    }

    public PrinterPickerFragment getPrinterHelper() {
        return printerHelper;
    }

    /**
     * Null when the helper has no state yet; every caller checks for this before using title or
     * adapter.
     */
    private PrinterPickerFragment.PickerState getCurrentPrinterInfo() {
        return printerHelper != null ? printerHelper.getState() : null;
    }
}
