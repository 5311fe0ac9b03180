package com.syveza.printApp.content;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A grid whose header views each take a whole row above the items. The header rows occupy the
 * first getHeaderViewCount() * getNumColumns() positions: the header in the row's first cell and
 * empty cells after it.
 */
public class HeaderGridView extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();
    private HeaderAdapter wrapper;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            wrapper.release();
        }
        wrapper = adapter != null ? new HeaderAdapter(adapter) : null;
        super.setAdapter(wrapper);
    }

    /** The number of columns, at least one while AUTO_FIT is still unresolved. */
    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(observer);
        }

        void release() {
            items.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            int item = position - headerCells();
            return item >= 0 ? items.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headerCells();
            return item >= 0 ? items.getItemId(item) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headerCells();
            return item >= 0 && items.isEnabled(item);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headerCells();
            return item >= 0 ? items.getItemViewType(item) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = position - headerCells();
            if (item >= 0) {
                return items.getView(item, convertView, parent);
            }
            if (position % columns() == 0) {
                return headers.get(position / columns());
            }
            View empty = new View(parent.getContext());
            empty.setVisibility(View.INVISIBLE);
            return empty;
        }
    }
}
