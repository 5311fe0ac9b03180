package unnamed;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;

/**
 * An adapter which extends our existing adapter to implement the
 * {@link android.widget.SectionIndexer} interface (to create letter
 * indicators down the side of the view).
 *
 * @see android.widget.SectionIndexer
 */
public final class PrinterSectionIndexer extends PrinterListAdapter2 implements SectionIndexer {

    private final String[] sectionLabels;
    private final Collator collator;

    private SparseIntArray sectionPositions;
    private String[] printerNamesUpper;

    public PrinterSectionIndexer(PrinterListFragment4 fragment) {
        super(fragment);
        // Section labels come from one space-separated string resource. Their order is the section
        // order, and the search below assumes printer names are sorted to match it.
        sectionLabels = fragment.getString(R.string.labels).split(" ");

        // we use this to compare section labels rather than the
        // printer name values to avoid some issues related to
        // localized letters
        collator = Collator.getInstance();
        // PRIMARY strength ignores case and accents, so a name starting with an accented letter
        // compares equal to its base-letter label.
        collator.setStrength(Collator.PRIMARY);
    }

    @SuppressLint("DefaultLocale")
    public final void updateData(Collection<Printer2> printers) {
        // A null collection leaves the adapter unchanged. The caller's collection is copied under
        // its own lock so it cannot change mid-copy.
        if (printers != null) {
            synchronized (printers) {
                setPrinters(new ArrayList<Printer2>(printers));
            }

            synchronized (this.printers) {

                final int count = this.printers.size();
                // The cached names and section positions are rebuilt on every update, since a new
                // list of the same size may hold different printers. The favourite flags are
                // cleared only when the printer count changes.
                final boolean resized = printerNamesUpper == null
                        || count != printerNamesUpper.length;
                printerNamesUpper = null;
                if (printerNamesUpper == null
                        || count != printerNamesUpper.length) {
                    sectionPositions = new SparseIntArray(
                            sectionLabels.length);

                    printerNamesUpper = new String[count];

                    // clear any favourite selection left on the printers
                    // and cache the upper case printer names
                    int i = 0;
                    // Index i follows the iteration order of this.printers, so
                    // printerNamesUpper[i] is the i-th printer in that order.
                    for (Printer2 printer : this.printers) {
                        PropertyStore store = PropertyRegistry
                                .getStore(printer.getInfo());
                        if (resized && store.getProperty("SaveAsFavourite") != null) {
                            store.removeProperty("SaveAsFavourite");
                        }

                        // Upper-casing uses the default locale.
                        printerNamesUpper[i] = printer.getInfo()
                                .getPrinterName().toUpperCase();
                        i++;
                    }
                }
            }
        }
    }

    /**
     * A utility function responsible for comparing a string with a
     * given section label.
     *
     * @param name         the string to compare.
     * @param sectionLabel the section label to compare this string to
     * @return a negative value if the given string is "before" the section
     * label, 0 when they are equal and a positive value when the string
     * is "after" the label.
     */
    private int compare(String name, String sectionLabel) {

        // select the leading character from the string. If the string
        // is an empty string (which it shouldn't be) substitute it
        // with a space so that it sorts "first"
        String character = (name.length() == 0) ? " "
                : name.substring(0, 1);
        return collator.compare(character, sectionLabel);
    }

    @Override
    public int getPositionForSection(int section) {
        // When this function is called it returns the starting
        // position of the nth section in the list.

        // binary search the printer name array
        if (section <= 0) {
            return 0;
        }
        // Section 0 and below always map to position 0. Sections past the end clamp to the last
        // label.
        if (section >= sectionLabels.length) {
            section = sectionLabels.length - 1;
        }
        final int max = printerNamesUpper.length;
        final String label = sectionLabels[section];
        final char ch = label.charAt(0);

        // Positions are cached by the label's first character. Integer.MIN_VALUE means "not
        // cached", since a real position is never negative.
        int position = sectionPositions.get(ch, Integer.MIN_VALUE);
        if (position != Integer.MIN_VALUE) {
            return position;
        }

        // let's start by looking in a reasonable place
        int min = 0;
        // Because names are sorted, the previous section's start, when cached, is a lower bound
        // for this one. Otherwise the search starts at 0.
        if (section > 0) {
            position = sectionLabels[section - 1].charAt(0);
            min = sectionPositions.get(position,
                    Integer.MIN_VALUE);
            min = (min == Integer.MIN_VALUE) ? 0 : min;
        }

        int start = min;
        int end = max;

        // take the average for a guess for now
        int guess = (end + start) / 2;
        // Binary search for the first name whose leading character is not before the label. A
        // match narrows the search toward the start. Example: names A, B, B, C with label B give
        // position 1.
        while (guess < end) {
            // compare the current label to the nth
            // section label
            int cmp = compare(printerNamesUpper[guess], label);
            if (cmp == 0) {
                if (start == guess) {
                    // we had a match before and figured this should
                    // be the exclusive high bound - it
                    // isn't.
                    break;
                }
                end = guess;
                guess = start;

            } else if (cmp < 0) {
                // guess is 'less' than the letter so we knew the
                // result would be after
                // this point, start = position after the guess.
                start = guess + 1;
                // When every remaining name sorts before the label, the result is max, one past
                // the last item.
                if (start >= max) {
                    // it is beyond the interval end so it's equal to
                    // the end
                    guess = max;
                    break;
                }
            } else {
                // the guess is greater than the letter so the upper
                // bound is where the guess
                // was
                end = guess;
                guess = min;
            }
            guess = (end + start) / 2;
        }

        // cache the result for speed
        sectionPositions.put(ch, guess);
        return guess;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions, and names that match no label, map to section 0.
        if (position >= 0 && position < printerNamesUpper.length) {
            final String name = printerNamesUpper[position];
            // check every section label for this printer
            for (int i = 0; i < sectionLabels.length; i++) {
                if (compare(name, sectionLabels[i]) == 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Returns the label array itself, in resource order.
        return sectionLabels;
    }
}
