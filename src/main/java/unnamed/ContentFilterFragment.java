/*
 * Shows content filters as an icon-and-label grid below a header that holds a closable dialog, and
 * passes the tapped filter to the host activity. newInstance stores the filter array in a field
 * that the inner adapter reads directly. onCreateView inflates the layout, attaches the header and
 * then sets the adapter. Item taps are shifted past the header cells before the array is indexed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveza.printApp.content.ContentFilter;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Notifies the parent activity of the selected item through the
 * {@link OnContentFilterSelectedListener} interface.
 */
public final class ContentFilterFragment extends Fragment implements AdapterView.OnItemClickListener, com.syveza.view.custom.controls.ReviewDialog.OnCloseListener
{

    private View headerView;
    private com.syveza.printApp.content.HeaderGridView gridView;
    /**
     * Shared with ContentFilterAdapter; a null array gives an empty grid through getCount.
     */
    public ContentFilter.FilterItem[] contentFilters;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    @Deprecated
    public ContentFilterFragment()
    {
    }

    /**
     * The filters go into a field rather than fragment arguments, so they live only as long as
     * this instance.
     */
    public static ContentFilterFragment newInstance(ContentFilter.FilterItem[] filters)
    {
        ContentFilterFragment fragment = new ContentFilterFragment();
        fragment.setContentFilters(filters);
        return fragment;
    }

    private void setContentFilters(ContentFilter.FilterItem[] filters)
    {
        this.contentFilters = filters;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeping the instance across activity recreation preserves contentFilters, which exists
        // only in memory.
        setRetainInstance(true);
        LogFacade.warn("*** ContentFilterFragment.onCreate()");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The grid shows as many columns as fit, so the column count used for tap offsets depends
        // on the screen width.
        View view = inflater.inflate(R.layout.fragment_contentfilter, container, false);

        gridView = (com.syveza.printApp.content.HeaderGridView) view.findViewById(R.id.gridView);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setOnItemClickListener(this);
        addHeaderView();

        // Set the adapter
        gridView.setAdapter(new ContentFilterAdapter(getActivity()));
        gridView.setSelection(0);

        RelativeLayoutFixer.fixView(view);
        return view;
    }

    @Override
    public final void onClose()
    {
        // Hides the header when its dialog closes; the header stays attached to the grid but takes
        // no space.
        if (null != headerView)
            headerView.setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    private void addHeaderView()
    {
        // Inflated with no parent (hence the lint suppression) and throws if the layout yields no
        // view.
        headerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dialog_content_filter, null);
        if (null == headerView)
        {
            throw new IllegalStateException("Expecting header layout");
        }

        com.syveza.view.custom.controls.ReviewDialog dialog =
                (com.syveza.view.custom.controls.ReviewDialog) headerView.findViewById(R.id.messageDialog);
        dialog.setOnCloseListener(this);

        gridView.addHeaderView(headerView);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The header fills one full row per header view, so header count times column count is
        // subtracted. With one header and 3 columns, tap position 4 maps to filter index 1. Header
        // taps and out-of-range positions fall outside the check and are ignored.
        position = position - (gridView.getHeaderViewCount() * gridView.getNumColumns());
        if ((position >= 0) && (position < contentFilters.length))
        {
            final FragmentActivity activity = getActivity();
            if (activity instanceof OnContentFilterSelectedListener)
            {
                ((OnContentFilterSelectedListener) activity).onContentFilterSelected(contentFilters[position]);
            }
            else
            {
                // A host that does not implement the listener only produces an info log, and the
                // tap has no effect.
                LogFacade.info("The activity must implement the OnContentFilterSelection interface: " + activity.getLocalClassName());
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     */
    public interface OnContentFilterSelectedListener
    {
        void onContentFilterSelected(ContentFilter.FilterItem item);
    }

    /**
     * Inner, non-static class, so it always reads the fragment's current contentFilters.
     */
    public final class ContentFilterAdapter extends BaseAdapter
    {

        private final LayoutInflater inflater;

        public ContentFilterAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount()
        {
            return contentFilters != null ? contentFilters.length : 0;
        }

        @Override
        public final Object getItem(int position)
        {
            // Returns the position itself rather than the FilterItem.
            return position;
        }

        @Override
        public final long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            if (null == convertView)
                convertView = this.inflater.inflate(R.layout.imageview_item, null);

            // The tag records which position a recycled view last showed. A view tagged 2 and
            // asked for position 5 is rebound to the icon and label of index 5 and retagged 5. A
            // view already tagged 5 skips rebinding.
            Integer pos = (Integer) convertView.getTag();

            if ((null == pos) || (pos != position))
            {
                ImageView icon = (ImageView) convertView.findViewById(R.id.imageview);
                icon.setImageResource(contentFilters[position].iconId);

                TextView label = (TextView) convertView.findViewById(R.id.label);
                label.setText(contentFilters[position].labelResId);
                label.requestLayout();

                convertView.setTag(position);
            }

            // Runs on every call, including views that were not rebound.
            RelativeLayoutFixer.fixView(convertView);
            return convertView;
        }
    }
}
