package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Responsible for displaying data returned from {@link PrinterListFragment4}.
 */
public abstract class PrinterListAdapter2 extends BaseAdapter {

    private final LayoutInflater inflater;
    private final PrinterListFragment4 fragment;

    /**
     * Starts empty so the filter never sees null before setPrinters. Iteration over it in this
     * class locks on the collection.
     */
    protected Collection<Printer2> printers = new ArrayList<>();

    private final PrinterFilter filter;

    /**
     * Stores references to each view item in the list.
     */
    private static final class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView detailView;
        CheckBox checkBox;
    }

    /**
     * Creates a new instance of the {@link PrinterListAdapter2} class.
     *
     * @param fragment a parent fragment
     */
    public PrinterListAdapter2(PrinterListFragment4 fragment) {
        super();
        this.fragment = fragment;

        inflater = LayoutInflater.from(this.fragment.getActivity());
        // The filter reads printers through this adapter, so it is created after the other fields.
        this.filter = new PrinterFilter(this);
    }

    /**
     * {@link PrinterListFilter} class that works with this adapter
     */
    final class PrinterFilter extends PrinterListFilter {

        protected PrinterFilter(BaseAdapter adapter) {
            super(adapter);
        }

        @Override
        protected Collection<Printer2> getSourceItems() {
            return printers;
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected boolean matchesFilter(Printer2 printer, String filter) {
            PrinterInfo3 info = printer.getInfo();
            // Case-insensitive substring match against the name or the URI, in the default locale.
            // An empty filter matches every printer.
            String nameLower = info.getPrinterName().toLowerCase();
            String uriLower = info.getUri().toLowerCase();
            String filterLower = filter.toLowerCase();
            return nameLower.contains(filterLower) || uriLower.contains(filterLower);
        }
    }

    /**
     * Updates the model - at present all we have to do here is set the printers we want and notify the holder that our
     * model has changed so it can repaint itself.
     *
     * @param printers a collection of printers.
     */
    public final void setPrinters(Collection<Printer2> printers) {
        // The collection is held by reference, not copied.
        this.printers = printers;
        this.notifyDataSetChanged();

        // refilter the changes
        this.filter.refilter();
    }

    @Override
    public int getCount() {
        // Counts the filtered items, not the full source collection.
        Collection<Printer2> items = filter.getFilteredItems();
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * Called to solve the problem that Collections do not provide indexing.
     *
     * @param location an index property
     * @return the printer for the index.
     */
    private Printer2 getPrinterAt(int location) {
        // The filter might be busy - we get a reference to the current collection
        // of items.
        Collection<Printer2> items = filter.getFilteredItems();
        // A linear walk, so each lookup is O(n). It returns null for a negative location or one
        // past the end.
        synchronized (items) {
            for (Printer2 printer : items) {
                if (location-- == 0)
                    return printer;
            }
            return null;
        }
    }

    @Override
    public Object getItem(int i) {
        return getPrinterAt(i);
    }

    @Override
    public long getItemId(int i) {
        // IDs are list positions, so they change when the filter changes.
        return i;
    }

    /**
     * Determines whether or not the printer in a list may be incompatible.
     *
     * @param location a location (index) of the printer in the list.
     * @return true if there is potentially an incompatibility with the printer, false otherwise.
     */
    private boolean isIncompatibleAt(int location) {
        Printer2 printer = getPrinterAt(location);
        if (printer != null) {
            PropertyStore store = PropertyRegistry.getStore(printer.getInfo());
            // A printer is incompatible if its store carries the incompatible flag or its format
            // is a special code.
            return store.getProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER") != null
                    || printer.getFormat().isSpecialCode();
        } else {
            return false;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // A recycled view is reused only if it contains the expected child view. Otherwise a new
        // row is inflated and its holder attached as the tag.
        if (!isViewHolder(convertView)) {
            // the operating system has supplied us a view of the wrong type
            if (convertView != null) {
                // this might be serious as it means the old list is being discarded
                LogFacade.debug("Wrong type of view supplied by OS - memory may become exhausted.");
            }

            view = inflater.inflate(R.layout.list_item_printer, null);

            // cache the fields and save the object for performance.
            holder = new ViewHolder();
            holder.nameView = (TextView) view
                    .findViewById(R.id.printerName);
            holder.detailView = (TextView) view
                    .findViewById(R.id.printerDetail);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.checkBox);
            holder.icon = (ImageView) view
                    .findViewById(R.id.printerIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // make sure the onclick handler is called when the view is
        // clicked
        holder.checkBox.setOnClickListener(fragment);

        // update the view so that incompatible printers
        // cannot be selected.
        boolean enabled = !isIncompatibleAt(position);

        Printer2 printer = getPrinterAt(position);
        if (printer != null) {
            PrinterInfo3 info = printer.getInfo();
            PropertyStore store = PropertyRegistry.getStore(info);

            // associate a reference to the checkbox with the
            // printer store (and vice versa) to avoid
            // conflicting actions that make the checkbox get
            // clicked in error.
            store.setProperty("CheckBoxView", holder.checkBox);
            // The tag lets the fragment's click handler get the printer from the checkbox alone.
            holder.checkBox.setTag(printer);

            holder.nameView.setText(info
                    .getPrinterName());

            holder.detailView.setText(info
                    .getUri());

            // see if the item has been explicitly set by
            // the user.
            Boolean checked = (Boolean) store
                    .getProperty("SaveAsFavourite");
            // An explicit user choice overrides isCollate. Only without one is the box disabled
            // for collated printers.
            if (checked != null) {
                // the user appears to have tried to change the status
                holder.checkBox.setChecked(checked.booleanValue());
                holder.checkBox.setEnabled(true);
            } else {
                holder.checkBox.setChecked(printer
                        .isCollate());
                // collated printers stay checked
                holder.checkBox.setEnabled(!printer
                        .isCollate());
            }

            // if we found errors, then this
            // printer may not be compatible
            if (!enabled) {

                // work out which error message to display
                Descriptor descriptor = printer
                        .getFormat();
                // A special-code error message takes precedence over the incompatible-printer
                // text.
                if (descriptor.isSpecialCode()) {
                    holder.detailView.setText(ErrorMessages
                            .getErrorMessage(fragment.getActivity(),
                                    descriptor));
                } else {
                    // check to see if the printer has been
                    // marked as possibly not
                    // compatible
                    if (store.getProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER") != null) {
                        holder.detailView
                                .setText(R.string.incompatible_printer);
                    }
                }
            }

            // set the correct icon for the printer
            holder.icon
                    .setImageResource(PrinterIconMapper.getIconResId(info.getConnectionType(), enabled));

        } else {
            // unexpected error getting printer
            LogFacade.debug("Unexpected call to getView()");
            // A null printer clears the text and icon, but the row is still returned and bound
            // below.
            holder.nameView.setText(null);
            holder.detailView.setText(null);
            holder.icon.setImageBitmap(null);
        }

        // find words to highlight if any
        TextHighlighter.highlightText(fragment.getActivity(), holder.nameView, fragment.getFilterText());

        // make sure the top views are enabled AFTER the view
        // has been updated
        view.setEnabled(enabled);
        // These run after the content is set, so all parts of the row share one enabled state.
        holder.detailView.setEnabled(enabled);
        holder.nameView.setEnabled(enabled);
        holder.icon.setEnabled(enabled);

        // This path only disables the checkbox; an enabled row keeps whatever state was set above.
        if (!enabled) {
            // the check box is disabled only if the item is
            // disabled.
            holder.checkBox.setEnabled(enabled);
        }

        // if anyone clicks this view, make sure the checkbox property is toggled
        final CardView cardView = (CardView) view.findViewById(R.id.mainCard);

        // Below API 21 the card is given no elevation.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardView.setCardElevation(0);
            cardView.setMaxCardElevation(0);
        }
        if (cardView != null) {
            // A new listener is attached on every bind. Clicking the card toggles the checkbox and
            // passes it to the fragment as a direct click would, but only when the card and the
            // box are both enabled.
            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view.isEnabled()) {
                        CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
                        if (box != null && box.isEnabled()) {
                            box.setChecked(!box.isChecked());
                            fragment.onClick(box);
                            box.postInvalidate();
                        }
                    }
                }
            });
        }
        RelativeLayoutFixer.fixView(view);

        return view;
    }

    private static boolean isViewHolder(View view) {
        return view != null && view.findViewById(R.id.printer_item_marker) != null;
    }

    /**
     * @return the filter that controls the adapter items.
     */
    public final PrinterListFilter getFilter() {
        return filter;
    }

    /**
     * Extracts printers that set their favourite property to true or false.
     *
     * @param favouritePrinters a list of printers to be added to favourites.
     * @param nonFavouritePrinters a list of printers to be removed from favourites
     */
    public void collectFavouriteChanges(List<Printer2> favouritePrinters, List<Printer2> nonFavouritePrinters) {
        // Only explicit choices that differ from isCollate are reported: true on a non-collated
        // printer is an addition, false on a collated one is a removal. The lists are appended to,
        // not cleared.
        synchronized (printers) {
            for (Printer2 printer: printers) {
                Boolean favourite = (Boolean) PropertyRegistry.getStore(printer.getInfo())
                        .getProperty("SaveAsFavourite");
                // if the printer hasn't had the property set just ignore it
                if (favourite != null) {
                    if  (favourite && !printer.isCollate()) {
                        favouritePrinters.add(printer);
                    } else if (!favourite && printer.isCollate()) {
                        nonFavouritePrinters.add(printer);
                    }
                }
            }
        }
    }
}
