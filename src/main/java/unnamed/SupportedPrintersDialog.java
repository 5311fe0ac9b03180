/*
 * Shows printer names in a dialog with a search box. The names arrive in the arguments bundle and
 * are kept across recreation in saved state, together with the current query. A
 * SearchBoxController, when one is created, reports query changes to onQueryChange, which stores
 * the text and, when asked to apply it, runs the adapter's PrinterFilter. The filter keeps a
 * case-insensitive substring subset of the full list. The adapter reads count, items and rows from
 * that subset and highlights the query in each row.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.syveza.view.custom.controls.EmptyListMessage;

import java.util.ArrayList;

public class SupportedPrintersDialog extends DialogFragment implements MenuSearchHelper.QueryListener {

    public final static String TAG = SupportedPrintersDialog.class.getCanonicalName();

    private int title;
    private ArrayList<String> supportedPrinters;
    private SearchBoxController searchPresenter;
    private String searchText;
    private ListView printerListView;

    /**
     * The title is always choose_printer_title; the list is put into the arguments and read back
     * in onCreate.
     */
    public static SupportedPrintersDialog newInstance(ArrayList<String> content) {

        final SupportedPrintersDialog f = new SupportedPrintersDialog();

        final Bundle args = new Bundle();
        args.putInt("Title", R.string.choose_printer_title);
        args.putStringArrayList("SupportedPrinters", content);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getInt("Title");
        supportedPrinters = getArguments().getStringArrayList("SupportedPrinters");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_printer_list_dialog, container);
        getDialog().setTitle(title);
        getDialog().setCanceledOnTouchOutside(true);

        printerListView = (ListView) v.findViewById(R.id.printer_list_view);

        EmptyListMessage emptyMessageView = (EmptyListMessage) v.findViewById(android.R.id.empty);
        emptyMessageView.setMessage("");
        printerListView.setEmptyView(emptyMessageView);

        RelativeLayoutFixer.fixView(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over the arguments: after recreation, both the list and the query come
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            supportedPrinters = savedInstanceState.getStringArrayList("SupportedPrinters");
            searchText = savedInstanceState.getString("SearchText");
        }

        // With a null list no adapter is set, and ListView then shows the empty view.
        if (supportedPrinters != null) {
            printerListView.setAdapter(new PrinterListAdapter(this, supportedPrinters));
        }

        // The controller is created once per instance; a null result leaves the dialog without a
        // search box binding. Binding passes the restored searchText, so the box shows the
        // previous query.
        if (searchPresenter == null) {
            searchPresenter = SearchBoxController.create(getActivity(), getDialog());
        }

        if (searchPresenter != null) {
            searchPresenter.bind(getActivity(), getDialog(), this, R.string.search_hint, searchText);
        }

        // Asks for the soft keyboard to be shown whenever the dialog window gets focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("SupportedPrinters", supportedPrinters);
        outState.putString("SearchText", searchText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the search controller along with the fragment.
        if (searchPresenter != null) {
            searchPresenter.destroy();
        }
    }

    /**
     * The query is stored on every change so rows highlight it. Filtering runs only when apply
     * is true.
     */
    @Override
    public final void onQueryChange(final String query, final boolean apply) {

        searchText = query;

        // Filter.filter runs performFiltering off the UI thread and publishResults back on it, so
        // the list updates after this method returns.
        if (apply) {

            ((ArrayAdapter) printerListView.getAdapter()).getFilter().filter(query);

            // Go to top of the list.
            if (StringUtils.isEmpty(query)) {
                printerListView.setSelectionAfterHeaderView();
            }
        }
    }

    /**
     * Read by every row in getView for highlighting, so rows show the latest text even when a
     * change is not applied as a filter.
     */
    public final String getSearchText() {
        return searchText;
    }

    /**
     * Holds the full list and the current subset. filteredPrinters starts as the same list object
     * as allPrinters, so before any filtering the adapter shows every printer.
     */
    public static final class PrinterFilter extends Filter {

        private final PrinterListAdapter adapter;

        private final ArrayList<String> allPrinters;
        private ArrayList<String> filteredPrinters;

        PrinterFilter(PrinterListAdapter adapter, ArrayList<String> printers) {
            allPrinters = printers;
            filteredPrinters = allPrinters;
            this.adapter = adapter;
        }

        public final ArrayList<String> getFilteredPrinters() {
            return filteredPrinters;
        }

        /**
         * Both sides are lowercased with the default locale and tested for containment: a query of
         * "jet" or "JET" keeps "LaserJet 4". A null or empty constraint returns the full list
         * object itself, not a copy.
         */
        @Override
        @SuppressLint("DefaultLocale")
        protected final FilterResults performFiltering(CharSequence constraint) {

            final FilterResults oReturn = new FilterResults();

            if (constraint != null && constraint.length() > 0) {

                final ArrayList<String> results = new ArrayList<>();
                final String searchString = constraint.toString().toLowerCase();
                for (String printer : allPrinters) {

                    final String printerString = printer.toLowerCase();
                    if ( printerString.contains(searchString)) {
                        results.add(printer);
                    }
                }

                oReturn.values = results;
                oReturn.count = results.size();
            } else {
                oReturn.values = allPrinters;
                oReturn.count = allPrinters.size();
            }

            return oReturn;
        }

        /**
         * Runs on the UI thread; replaces the subset and notifies the adapter, whose getCount and
         * getView read it.
         */
        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {

            filteredPrinters = (ArrayList<String>) results.values;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The array passed to ArrayAdapter is built from the list, but count, items, ids and rows are
     * read from the filter's current subset, so positions index that subset.
     */
    public static final class PrinterListAdapter extends ArrayAdapter {

        private final SupportedPrintersDialog fragment;
        private final PrinterFilter filter;

        public PrinterListAdapter(SupportedPrintersDialog fragment, ArrayList<String> printers) {
            super(fragment.getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, printers.toArray(new String[printers.size()]));
            this.fragment = fragment;
            filter = new PrinterFilter(this, printers);
        }

        @Override
        public final int getCount() {
            return filter.getFilteredPrinters().size();
        }

        /**
         * Ids are positions in the current subset, so the same printer gets a different id as the
         * filter changes.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        private String getPrinterAt(int position) {

            return filter.getFilteredPrinters().get(position);
        }

        @Override
        public final Object getItem(int position) {
            return getPrinterAt(position);
        }

        @Override
        public final Filter getFilter() {
            return getFilterInstance();
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(int position, View view, ViewGroup parent) {

            final ArrayList<String> printers = filter.getFilteredPrinters();

            final int printerCount = printers.size();
            // A position past the subset leaves the passed view as it is. Otherwise a recycled
            // view is reused or the row layout is inflated, then the text is set and the query
            // highlighted.
            if (printerCount > position) {

                if (view == null) {
                    view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.printer_list_dialog_title, null);
                }

                TextView listViewItemText = (TextView) view.findViewById(android.R.id.text1);
                listViewItemText.setText((printers.get(position)));

                TextHighlighter.highlightText(getContext(), listViewItemText, fragment.getSearchText());
            }

            RelativeLayoutFixer.fixView(view);

            return view;
        }

        private PrinterFilter getFilterInstance() {
            return filter;
        }
    }
}
