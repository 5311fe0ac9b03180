/*
 * Adapts a PrinterList into a ListView of printer cards and keeps the list's checked row in step
 * with the chosen printer. refreshSelection copies the sorted printers into the adapter,
 * remembering the previously checked printer by its info and checking it again at its new
 * position, then tells the PrinterPickerFragment which printer is selected. Card clicks send the
 * tapped printer to the picker. A DataSetObserver checks the favourite's row after each data
 * change, or clears the choices and the favourite when the favourite is not among the filtered
 * items.
 */
package unnamed;

import android.database.DataSetObserver;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter to get the printer list.
 */
public final class PrinterListAdapter extends PrinterListAdapter3 {
    /**
     * Source list whose printers and favourite drive the display; it may be null, in which case
     * refreshes show no new rows.
     */
    private PrinterList selection;
    private final PrinterPickerFragment cardSelector;
    public final ListFragmentBase listFragment;
    final ListView listView;
    /**
     * True until the first refresh that has a selection; it is passed to restoreFromIntent and
     * then cleared.
     */
    private boolean firstLoad;
    private final DataSetObserver dataObserver;
    /** When set, the list shows no checked printer. */
    private boolean choiceDisabled;

    /**
     * The observer is registered here so that every later data change re-syncs the checked row;
     * the fragment's activity must be an ActionBarActivity for the cast to succeed.
     */
    public PrinterListAdapter(final ListFragmentBase listFragment, final PrinterPickerFragment cardSelector, final PrinterList printers) {
        super((ActionBarActivity)listFragment.getActivity(), null);
        this.listFragment = listFragment;
        this.cardSelector = cardSelector;
        this.listView = listFragment.getListView();
        this.selection = printers;
        this.firstLoad = true;
        this.dataObserver = new DataChangeObserver();
        this.registerDataSetObserver(this.dataObserver);
    }

    @Override
    public final View getView(int position, final View existing, final ViewGroup parent) {
        final Printer2 printer = this.getItemAt(position);
        final View view = super.getView(position, existing, parent);

        final CardView cardView = (CardView)view.findViewById(R.id.cardView);

        if (Build.VERSION.SDK_INT < 21) {
            cardView.setCardElevation(0.0f);
            cardView.setMaxCardElevation(0.0f);
        }

        // Add the click listener to choose the printer
        if (cardView.findViewById(R.id.setDefaultPrinter).isEnabled()) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // Passes true here, whereas the refresh path passes false.
                    PrinterListAdapter.this.cardSelector.setPrinter(printer, true);
                }
            });
        } else {
            cardView.setOnClickListener(null);
        }
        return view;
    }

    /**
     * A null selection is stored but triggers no refresh, so the rows already shown remain.
     */
    public final void setSelection(final PrinterList selection) {
        this.selection = selection;
        if (this.selection != null) {
            this.refreshSelection();
        }
    }

    /**
     * Captures the checked printer's info, rebuilds the rows from the sorted list, then finds that
     * info among the new rows and checks it.
     */
    public final void refreshSelection() {
        // Remember the printer selected before the refresh
        PrinterInfo3 info = null;
        if (this.listView != null) {
            final int checkedPosition = this.listView.getCheckedItemPosition();
            final Printer2 previouslySelectedPrinter;
            // When no row is checked (position -1), the list's favourite is used as the printer to
            // restore.
            if (checkedPosition >= 0) {
                previouslySelectedPrinter = this.getItemAt(checkedPosition);
            } else if (this.selection != null) {
                previouslySelectedPrinter = this.selection.getFavourite();
            } else {
                previouslySelectedPrinter = null;
            }
            if (previouslySelectedPrinter != null) {
                info = previouslySelectedPrinter.getInfo();
            }
        }
        final ArrayList<Printer2> printersDisplayed = new ArrayList<Printer2>();
        if (this.selection != null) {
            // Sorting happens in place on the PrinterList before the rows are copied.
            PrinterListController.sortPrinterList(this.selection);
            final List<Printer2> printers = this.selection.getPrinters();
            if (printers != null) {
                // The copy is taken while holding the list's monitor, so the adapter then works on
                // its own ArrayList.
                synchronized (printers) {
                    for (final Printer2 printer : printers) {
                        printersDisplayed.add(printer);
                    }
                }
                // The options menu is invalidated when the list was empty before setItems or is
                // empty after it, for example when going from 0 rows to 3 or from 3 rows to 0.
                final boolean empty = this.isEmpty();
                this.setItems(printersDisplayed);
                if (this.listFragment != null) {
                    if (empty || this.isEmpty()) {
                        this.listFragment.getActivity().supportInvalidateOptionsMenu();
                    }
                }
            }
            if (this.listFragment != null) {
                this.getCount();
                this.cardSelector.restoreFromIntent(this.firstLoad);
            }
            this.firstLoad = false;
        }
        if (this.listView != null) {
            int position = -1;
            Printer2 newSelectedPrinter = null;
            // If there is no match, position stays -1 and newSelectedPrinter stays null, so the
            // picker is told that no printer is selected.
            if (info != null) {
                for (int i = 0; i < printersDisplayed.size(); i++) {
                    final Printer2 printer2 = printersDisplayed.get(i);
                    if (info.isSame(printer2.getInfo())) {
                        newSelectedPrinter = printer2;
                        position = i;
                        break;
                    }
                }
            }
            this.setCheckedPosition(position);
            if (this.listFragment != null) {
                this.cardSelector.setPrinter(newSelectedPrinter, false);
            }
        }
    }

    /**
     * Does nothing when choiceDisabled is set; otherwise it checks the row and moves the list to
     * it through setSelection.
     */
    private void setCheckedPosition(final int i) {
        if (!choiceDisabled) {
            listView.setItemChecked(i, true);
            this.listView.setSelection(i);
        }
    }

    @Override
    public final boolean isItemDisabled(final int position) {
        final Printer2 printer = this.getItemAt(position);
        // A null printer is never disabled. Printers that pass isNotBluetoothOrWifiDirect are
        // disabled when isPrinterUsable fails; all others are disabled when isUnreachable holds.
        return printer != null && ((PrinterFavourites.isNotBluetoothOrWifiDirect(printer)) ? (!PrinterPickerFragment.isPrinterUsable(printer)) : PrinterListAdapter3.isUnreachable(printer));
    }

    @Override
    protected final String getFilterText() {
        // The filter text is the picker state's title, or null when there is no fragment.
        return (this.listFragment == null) ? null : this.cardSelector.getState().getTitle();
    }

    /**
     * Invoked whenever the adapter reports a data change, because it was registered in the
     * constructor.
     */
    private final class DataChangeObserver extends DataSetObserver
    {
        @Override
        public final void onChanged() {
            super.onChanged();
            // Re-select the favourite printer after the list changed, or clear the selection.
            final Collection<Printer2> printers = PrinterListAdapter.this.getFilter().getFilteredItems();
            final Printer2 favourite = (PrinterListAdapter.this.selection == null) ? null : PrinterListAdapter.this.selection.getFavourite();
            int i = -1;
            if (favourite != null) {
                int index = 0;
                for (final Printer2 printer2 : printers) {
                    if (favourite.isSamePrinter(printer2)) {
                        i = index;
                        break;
                    }
                    ++index;
                }
            }
            // For example, a favourite that is third among the filtered items gives i = 2 and row
            // 2 is checked; a missing favourite leaves i at -1, which clears the choices, notifies
            // the listener with null and drops the favourite.
            if (i >= 0) {
                PrinterListAdapter.this.setCheckedPosition(i);
            }
            else {
                PrinterListAdapter.this.listView.clearChoices();
                if (PrinterListAdapter.this.listFragment != null) {
                    PrinterListAdapter.this.cardSelector.listener.onPrinterSet(null, false);
                    if (PrinterListAdapter.this.selection != null) {
                        PrinterListAdapter.this.selection.setFavourite((Printer2) null);
                    }
                }
            }
        }
    }
}
