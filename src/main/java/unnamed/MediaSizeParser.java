/*
 * Collects media size rows from variable bindings whose identifier bytes start with table id 13
 * followed by 4 and 1. Rows are keyed by two index bytes, and parseVariableBinding fills one field
 * of a row per binding. listFeedTypes reads only the feed direction. listSizes turns each row's
 * width and height limits into paper ids through Paper and returns them as PaperSelection objects.
 * Both listing methods see only rows parsed before they run, and the two reference sizes used by
 * listSizes are looked up once in the static block at the end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class MediaSizeParser extends PrinterMibResponseHandler
{
    /**
     * The int limits stay 0 until their columns arrive. The level wrappers are allocated here so
     * parseVariableBinding can assign .value directly.
     */
    final class MediaSizeEntry
    {
        public int maxWidth;
        public int maxHeight;
        public int minWidth;
        public int minHeight;
        public PrinterMibResponseHandler.MinorLevel paperType;
        public PrinterMibResponseHandler.NoticeLevel  orientation;
        public PrinterMibResponseHandler.InfoLevel feedDirection;
        public PrinterMibResponseHandler.ClearedLevel level;
        
        private MediaSizeEntry()
        {
            super();
            this.paperType = new PrinterMibResponseHandler.MinorLevel();
            this.orientation = new PrinterMibResponseHandler.NoticeLevel();
            this.feedDirection = new PrinterMibResponseHandler.InfoLevel();
            this.level = new PrinterMibResponseHandler.ClearedLevel();
        }
        
    }
    
    /**
     * Papers 9 and 1, set in the static block. marginRange.height is the floor for a row's maximum
     * width, and areaRange.width is the floor for its maximum height.
     */
    private static final PaperSize marginRange;
    private static final PaperSize areaRange;
    /**
     * Maps the first index byte to the second index byte to the row. It is filled by
     * parseVariableBinding and read by both listing methods.
     */
    private final Hashtable<Integer, Hashtable<Integer, MediaSizeParser.MediaSizeEntry>>    sizeTable;
    
    public MediaSizeParser(final String address, final String community) {
        super(address, community, "1.3.6.1.2.1.43.13");
        this.sizeTable = new Hashtable<Integer, Hashtable<Integer, MediaSizeParser.MediaSizeEntry>>();
    }
    
    /**
     * For each first-level table, walked in enumeration order, this adds a TypeValue(0) for every
     * row visited. At the first row whose feed direction is 3 or 4 it also adds 1 and 2, then
     * stops scanning that table. Example: rows with directions 2, 2, 4 give 0, 0, 0, 1, 2. The
     * flag resets for each table, so the result can repeat values.
     */
    public final List<TypeValue> listFeedTypes() {
        final List<TypeValue> duplexes = new ArrayList<TypeValue>();
        final Enumeration<Hashtable<Integer, MediaSizeParser.MediaSizeEntry>> firstLevel = this.sizeTable.elements();
        while (firstLevel.hasMoreElements()) {
            final Enumeration<MediaSizeParser.MediaSizeEntry> secondLevel = firstLevel.nextElement().elements();
            boolean bDuplex = true;
            while (bDuplex && secondLevel.hasMoreElements()) {
                final MediaSizeParser.MediaSizeEntry entry = secondLevel.nextElement();
                duplexes.add(new TypeValue(0));
                if (entry.feedDirection.value != 3 && entry.feedDirection.value != 4) {
                    continue;
                }
                duplexes.add(new TypeValue(1));
                duplexes.add(new TypeValue(2));
                bDuplex = false;
            }
        }
        return duplexes;
    }

	/**
	 * Builds the union of paper ids across all rows, in the order each id is first found, then
	 * maps each id to its PAPER_SIZES entry. An empty table gives an empty list.
	 */
	public final List<PaperSelection> listSizes() {
		final List<Short> sizes = new ArrayList<>();
		final Enumeration<Hashtable<Integer, MediaSizeParser.MediaSizeEntry>> firstLevel = this.sizeTable.elements();
		while (firstLevel.hasMoreElements()) {
			final Enumeration<MediaSizeParser.MediaSizeEntry> secondLevel = firstLevel.nextElement()
																																		 .elements();
			while (secondLevel.hasMoreElements()) {
				final MediaSizeParser.MediaSizeEntry entry = secondLevel.nextElement();
				
				double height = entry.minHeight, width = entry.minWidth;
				double maxHeight = entry.maxHeight, maxWidth = entry.maxWidth;
				Double newWidth = null, newHeight = null;
				// The unit code starts at 3 and switches to 1 for orientation 3, and the minimum
				// width then overrides that. Orientation 3 with minWidth 127000 ends at unit 3,
				// and any other orientation with minWidth 5000 ends at unit 1.
				int unit = 3;
				if (entry.orientation.value == 3) {
                    unit = 1;
                }
				if (entry.minWidth == 127000 && unit == 1) {
                    unit = 3;
                }
				else if (entry.minWidth == 5000 && unit == 3) {
                    unit = 1;
                }
				// Sentinels: maxWidth -1 means no upper bound. -2 on a maximum takes a reference
				// paper dimension given in unit 3 and converted to the row's unit. -2 on a minimum
				// means 0. A maxHeight of -1 has no special case and enters the floor check below
				// as -1.
				if (entry.maxWidth == -1) {
                    maxWidth = Double.MAX_VALUE;
                }
				else if (entry.maxWidth == -2) {
                    maxWidth = Paper.convert(Paper.PAPER_SIZES[9].height, 3, unit);
                }
				if (entry.maxHeight == -2) {
                    maxHeight = Paper.convert(Paper.PAPER_SIZES[1].width, 3, unit);
                }
				if (entry.minWidth == -2) {
                    width = 0.0;
                }
				if (entry.minHeight == -2) {
                    height = 0.0;
                }
				
				// raise the maxima to at least the reference paper sizes
				newWidth = maxWidth;
				// Compares in the reference paper's unit. When the row's maximum is smaller, it is
				// replaced with the reference dimension converted back to the row's unit. A
				// maximum of Double.MAX_VALUE is never lowered.
				if (Double.compare(Paper.convert(newWidth.doubleValue(), unit, MediaSizeParser.marginRange.unit), MediaSizeParser.marginRange.height) < 0) {
					newWidth = Paper.convert(MediaSizeParser.marginRange.height, MediaSizeParser.marginRange.unit, unit);
				}
				newHeight = maxHeight;
				if (Double.compare(Paper.convert(newHeight.doubleValue(), unit, MediaSizeParser.areaRange.unit), MediaSizeParser.areaRange.width) < 0) {
					newHeight = Paper.convert(MediaSizeParser.areaRange.width, MediaSizeParser.areaRange.unit, unit);
				}
				
				// Arguments are minimum height, minimum width, maximum height and maximum width,
				// then the unit code that all four share.
				final Iterable<Short> sizeIds = Paper.findPaperIds(height, width, newHeight.doubleValue(), newWidth.doubleValue(), unit);
				for (final Short id : sizeIds) {
					if (!sizes.contains(id)) {
						sizes.add(id);
					}
				}
			}
		}
		final List<PaperSelection> selections = new ArrayList<PaperSelection>();
		// Each id is used directly as an index into PAPER_SIZES, so the ids returned by
		// findPaperIds must lie within that array.
		for (final short id2 : sizes) {
			selections.add(new PaperSelection(id2, Paper.PAPER_SIZES[id2]));
		}
		return selections;
	}
    
    /**
     * Same layout check as the other table parsers, with table id 13 and fixed bytes 4 and 1.
     * idx+5 must lie inside data, and each index byte is sign-extended into its key.
     */
    @Override
    protected final void parseVariableBinding(final byte[] data, final int idx, final VarBind asn) {
        int offset = idx;
        if (data[offset++] != 13) {
            return;
        }
        // after the table id: two fixed bytes, the column, then the two table indices
        final int first = offset;
        final int column = offset + 2;
        final int second = offset + 3;
        offset = offset + 4;
        if (offset >= data.length) {
            return;
        }
        if (data[first] != 4 || data[first + 1] != 1) {
            return;
        }

        final Integer index1 = Integer.valueOf(data[second]);
        Hashtable<Integer, MediaSizeParser.MediaSizeEntry> index2Table;
        if (this.sizeTable.containsKey(index1)) {
			index2Table = this.sizeTable.get(index1);
		}
        else {
            index2Table = new Hashtable<Integer, MediaSizeParser.MediaSizeEntry>();
            this.sizeTable.put(index1, index2Table);
        }
        final Integer index2 = (int)data[offset];
        MediaSizeEntry entry;
        if (index2Table.containsKey(index2)) {
            entry = index2Table.get(index2);
        }
        else {
            entry = this.new MediaSizeEntry();
            index2Table.put(index2, entry);
        }
        // Column 3 steers the unit choice in listSizes and columns 5 to 8 set its limits. Column 9
        // feeds listFeedTypes. Columns 2 and 11 are stored without being read in this class, and
        // columns 4 and 10 are read and dropped. An unknown column still creates a row, which then
        // takes part in listSizes with all limits 0.
        switch (data[column]) {
            case 2: {
                entry.paperType.value = asn.getValue().intValue();
                break;
            }
            case 3: {
                entry.orientation.value = asn.getValue().intValue();
                break;
            }
            case 4: {
                asn.getValue().intValue();
                break;
            }
            case 5: {
                entry.maxWidth = asn.getValue().intValue();
                break;
            }
            case 6: {
                entry.maxHeight = asn.getValue().intValue();
                break;
            }
            case 7: {
                entry.minWidth = asn.getValue().intValue();
                break;
            }
            case 8: {
                entry.minHeight = asn.getValue().intValue();
                break;
            }
            case 11: {
                entry.level.value = asn.getValue().intValue();
                break;
            }
            case 9: {
                entry.feedDirection.value = asn.getValue().intValue();
                break;
            }
            case 10: {
                asn.getValue().toString();
                break;
            }
        }
    }
    
    static {
        // Runs once when the class loads, before any listSizes call can read these references.
        marginRange = Paper.findPaper((short)9);
        areaRange = Paper.findPaper((short)1);
    }

}
