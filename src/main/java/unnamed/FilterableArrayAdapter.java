/*
 * Backs an Android list or dropdown with an in-memory item list and filters it by a
 * case-insensitive prefix of each item's toString. addAll and clear replace the master list while
 * holding a lock on that list. visibleItems points either at the master list itself or at a match
 * list built by the filter. The Filter runs performFiltering on a worker thread, then
 * publishResults swaps visibleItems and notifies observers. Every count, item and view lookup
 * reads visibleItems. Each row is a single TextView inflated from a one-line dropdown layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple array-backed adapter with prefix filtering capability
 */
public abstract class FilterableArrayAdapter<T> extends BaseAdapter
        implements Filterable
{
    protected final Context context;
    private final FilterableArrayAdapter<T>.ItemFilter filter;
    private final int itemLayoutResId;
    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<T>();
    // Items visible in the UI could be the full list or a subset depending on
    // whether filtering is being used
    private List<T> visibleItems = items;

    public FilterableArrayAdapter(final Context context)
    {
        this.filter = new ItemFilter();
        if (context == null)
        {
            throw new IllegalArgumentException("context must not be null");
        }
        this.context = context;
        // Rows always come from this layout, and getView casts the inflated root to TextView, so
        // the layout's root must be a TextView.
        this.itemLayoutResId = R.layout.simple_dropdown_item_1line;
        inflater = LayoutInflater.from(context);
    }

    public final void addAll(final T[] items)
    {
        // Locks the master list so a filter pass copying it never sees a half-filled list. clear()
        // takes the same lock again, which works because Java monitors are reentrant.
        synchronized (this.items)
        {
            clear();
            for (final T item : items)
            {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public final void clear()
    {
        synchronized (items)
        {
            items.clear();
        }
        // Invalidated rather than changed, so observers treat the old rows as gone.
        notifyDataSetInvalidated();
    }

    @Override
    public boolean isEnabled(final int position)
    {
        // Positions past the visible list give a null item and so read as disabled rows.
        return getItem(position) != null;
    }

    @Override
    public int getCount()
    {
        return visibleItems.size();
    }

    @Override
    public T getItem(final int position)
    {
        return position < visibleItems.size() ? visibleItems.get(position)
                : null;
    }

    @Override
    public long getItemId(final int position)
    {
        // Ids come from the item's hashCode, so equal items share an id, and -1 marks a position
        // with no item.
        return getItem(position) != null ? getItem(position).hashCode()
                : -1L;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are derived from item hashCode rather than from position, so they survive filtering.
        return true;
    }

    @Override
    public View getView(final int position, final View v, final ViewGroup parent)
    {
        // Reuses the recycled row when one is passed in. Otherwise it inflates a new row without
        // attaching it to the parent.
        final View view = v == null ? inflater.inflate(itemLayoutResId,
                parent, false) : v;
        final T item = getItem(position);
        if (item != null)
        {
            ((TextView) view).setText(item.toString());
        }
        return view;
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    final class ItemFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(final CharSequence cs)
        {
            final FilterResults fr = new FilterResults();
            // An empty or null constraint shows the master list itself, not a copy, so later
            // addAll calls appear without refiltering.
            if (cs == null || cs.length() == 0)
            {
                synchronized (items)
                {
                    fr.values = items;
                    fr.count = items.size();
                }
            }
            else
            {
                List<T> itemsCopy;
                synchronized (items)
                {
                    // Copy in case of concurrency with the setter
                    itemsCopy = new ArrayList<T>(items);
                }
                // Both sides are lower-cased, so the prefix test ignores case; for example 'ab'
                // matches 'Abacus' but not 'Cab'.
                final String constraint = cs.toString().toLowerCase();
                final List<T> matches = new ArrayList<T>();
                for (final T item : itemsCopy)
                {
                    if (item.toString().toLowerCase().startsWith(constraint))
                    {
                        matches.add(item);
                    }
                }
                fr.values = matches;
                fr.count = matches.size();
            }
            return fr;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(final CharSequence cs,
                final FilterResults results)
        {
            // After construction, this is the only place visibleItems changes; it runs once
            // performFiltering has produced the result.
            visibleItems = (List<T>) results.values;
            notifyDataSetChanged();
        }
    }
}
