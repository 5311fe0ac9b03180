/*
 * Wraps the SearchView in a menu's search item and reports typed and submitted queries to a
 * QueryListener. forMenu creates a helper only when the menu has that item. setup then attaches
 * the expand, collapse and query listeners and records the SearchView. Until setup finds a view,
 * the instance methods that need it do nothing or return null or false. The expanded flag, set by
 * the expand listener, together with the current query text, tells updateVisibility whether to
 * reopen the search when the item is shown again.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class MenuSearchHelper
{
    /**
     * Returns null when the menu has no search item, so callers must check before calling setup.
     */
    public static MenuSearchHelper forMenu(final Menu menu)
    {
        final MenuItem findItem = menu.findItem(R.id.search_item);
        if (findItem != null)
        {
            return new MenuSearchHelper();
        }
        return null;
    }
    
    /**
     * Passing true collapses the item, then hides and disables it. Passing false shows it again
     * and re-expands it if the helper was active, so a search in progress survives a hide/show
     * cycle. The helper argument may be null.
     */
    public static void updateVisibility(final MenuSearchHelper menuSearchHelper, final Menu menu, final boolean b)
    {
        final MenuItem findItem = menu.findItem(R.id.search_item);
        if (findItem != null)
        {
            if (b)
            {
                MenuItemCompat.collapseActionView(findItem);
            }
            else if (menuSearchHelper != null && menuSearchHelper.isActive())
            {
                MenuItemCompat.expandActionView(findItem);
            }
            findItem.setVisible(!b);
            findItem.setEnabled(!b);
        }
    }
    
    private SearchView searchView;
    private boolean expanded;
    private QueryListener listener;
    
    public final boolean isVisible()
    {
        // 0 is View.VISIBLE.
        return this.searchView != null && this.searchView.getVisibility() == 0;
    }
    
    public final void setListener(final QueryListener listener)
    {
        this.listener = listener;
    }
    
    private MenuSearchHelper()
    {
    }
    
    public final void setup(final Menu menu, final QueryListener listener, final String queryHint, final String query, final Fragment fragment, final String[] array)
    {
        final MenuItem findItem = menu.findItem(R.id.search_item);
        this.listener = listener;
        if (findItem != null)
        {
            this.searchView = (SearchView)MenuItemCompat.getActionView(findItem);
            if (this.searchView != null)
            {
                // Collapsing clears the query text and focus and resets expanded, so after a
                // collapse isActive reports false.
                MenuItemCompat.setOnActionExpandListener(findItem, (MenuItemCompat.OnActionExpandListener)new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public final boolean onMenuItemActionExpand(final MenuItem menuItem) {
                        expanded = true;
                        return true;
                    }
                    
                    @Override
                    public final boolean onMenuItemActionCollapse(final MenuItem menuItem) {
                        final View actionView = MenuItemCompat.getActionView(menuItem);
                        if (actionView instanceof SearchView) {
                            final SearchView searchView = (SearchView)actionView;
                            searchView.setQuery((CharSequence)"", true);
                            searchView.clearFocus();
                            expanded = false;
                        }
                        return true;
                    }
                });
                final SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
                    @Override
                    public final boolean onQueryTextChange(final String s) {
                        MenuSearchHelper.this.listener.onQueryChange(s, true);
                        return true;
                    }
                    
                    @Override
                    public final boolean onQueryTextSubmit(final String s) {
                        MenuSearchHelper.this.listener.onQueryChange(s, false);
                        return false;
                    }
                };
                this.searchView.setOnQueryTextListener(onQueryTextListener);
                // Shows the text field inside the item instead of only an icon.
                this.searchView.setIconifiedByDefault(false);
                // Restores a non-empty previous query and submits it, so the query listener above
                // is told about it.
                if (query != null && query.length() != 0) {
                    this.searchView.setQuery((CharSequence)query, true);
                }
                if (queryHint != null) {
                    this.searchView.setQueryHint((CharSequence)queryHint);
                }
                this.searchView.setFocusable(false);
                // When FragmentHandlers.hasFragments reports a match for the given array in the
                // fragment's manager, focus is cleared and the keyboard hidden. A null array skips
                // this check.
                if (array != null && fragment.getFragmentManager() != null && FragmentHandlers.hasFragments(fragment.getFragmentManager(), array)) {
                    this.clearFocus();
                    this.hideKeyboard(fragment.getActivity());
                }
            }
        }
    }
    
    public final boolean isActive()
    {
        // Either condition counts, so a collapsed view that still holds text reports true.
        return this.expanded || (this.searchView != null && this.searchView.getQuery().length() != 0);
    }
    
    public final void hideKeyboard(final Context context)
    {
        // The window token comes from the SearchView, so nothing happens until setup has found
        // one.
        if (this.searchView != null)
        {
            ((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
        }
    }
    
    public final void clearFocus()
    {
        if (this.searchView != null)
        {
            this.searchView.clearFocus();
        }
    }
    
    public final void setQueryHint(final String queryHint)
    {
        if (this.searchView != null)
        {
            this.searchView.setQueryHint((CharSequence)queryHint);
        }
    }
    
    public final void setQueryText(final String query, final Menu menu)
    {
        if (this.searchView != null)
        {
            final MenuItem findItem = menu.findItem(R.id.search_item);
            if (findItem != null)
            {
                // A non-empty query opens the item and fills the text without submitting. A null
                // or empty query collapses the item, which also runs the collapse listener's
                // clearing.
                if (query != null && !query.isEmpty())
                {
                    MenuItemCompat.expandActionView(findItem);
                    this.searchView.setQuery((CharSequence)query, false);
                }
                else
                {
                    MenuItemCompat.collapseActionView(findItem);
                    this.searchView.setQuery((CharSequence)"", true);
                }
            }
        }
    }
    
    public final String getQuery()
    {
        if (this.searchView != null)
        {
            return this.searchView.getQuery().toString();
        }
        return null;
    }
    
    public final void reset()
    {
        if (this.searchView != null)
        {
            this.searchView.setQuery((CharSequence)"", true);
        }
    }
    
    public interface QueryListener
    {
        /**
         * apply is true for text changes and false for submits.
         */
        void onQueryChange(final String query, final boolean apply);
    }
}
