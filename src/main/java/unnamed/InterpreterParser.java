/*
 * Builds a two-level table of interpreter rows from variable bindings whose identifier bytes start
 * with table id 15, then turns each row into a VersionInfo. parseVariableBinding reads the column
 * and two indices from the identifier, gets or creates the row for those indices, and stores one
 * field per binding. listLanguages later walks every row and picks a numeric index from its kind
 * byte and, for kinds 1 and 3, from its text fields and the bUrf flag. Rows build up in
 * interpreterTable across calls, so listLanguages sees only bindings parsed before it runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class InterpreterParser extends PrinterMibResponseHandler
{

    /**
     * One row, filled field by field as its columns arrive. kind starts at 2, which matches no
     * case in listLanguages, so a row whose column 2 never arrives gets index -1.
     */
    final static class LanguageLevel
    {
        public String series;
        public byte   kind;
        public String language;
        public String vendor;
        
        private LanguageLevel()
        {
            super();
            this.kind = 2;
        }
        
    }
    
    /**
     * Maps the first index to the second index to the row. Hashtable enumeration follows neither
     * index nor insertion order, so the order of the listed entries is not tied to the indices.
     */
    private final Hashtable<Integer, Hashtable<Integer, InterpreterParser.LanguageLevel>> interpreterTable;
    /**
     * Read only in the kind 3 branch of listLanguages. There, true lets a row reach 21 without a
     * 3GUI language or a 3 vendor, as long as the language lacks "5c" and the series lacks "XL".
     */
    private final boolean                                                 bUrf;
    
    public InterpreterParser(final String address, final String community, final boolean bUrf)
    {
        super(address, community, "1.3.6.1.2.1.43.15");
        this.interpreterTable = new Hashtable<Integer, Hashtable<Integer, InterpreterParser.LanguageLevel>>();
        this.bUrf = bUrf;
    }
    
    /**
     * Yields one VersionInfo per stored row, carrying the row's language even when it is null. The
     * index stays -1 when no case or test matches. Kinds 6 and 42 both give 18, and kind 47 gives
     * the same 19 as a kind 3 row with language 6 or XL.
     */
    public final List<VersionInfo> listLanguages()
    {
        final List<VersionInfo> versions = new ArrayList<>();
        final Enumeration<Hashtable<Integer, InterpreterParser.LanguageLevel>> firstLevel = this.interpreterTable.elements();
        while (firstLevel.hasMoreElements()) {
            final Enumeration<InterpreterParser.LanguageLevel> secondLevel = firstLevel.nextElement().elements();
            while (secondLevel.hasMoreElements()) {
                final InterpreterParser.LanguageLevel entry = secondLevel.nextElement();
                int index = -1;
                switch (entry.kind) {
                    case 1: {
                        // Tests run in this order and the first match wins. Series DPL with
                        // language ESCPR1 gives 42, not 24, and series RPCS with language
                        // ESCPAGE-04 gives 50, not 47.
                        if (isDpl(entry.series)) {
                            index = 42;
                            break;
                        }
                        if (isEscpr1(entry.language)) {
                            index = 24;
                            break;
                        }
                        if (isEscpage04(entry.language)) {
                            index = 50;
                            break;
                        }
                        if (isEscpagecolor01(entry.language)) {
                            index = 51;
                            break;
                        }
                        if (isRpcs(entry.series)) {
                            index = 47;
                            break;
                        }
                        if (isRpcsRaster(entry.series)) {
                            index = 48;
                            break;
                        }
                        break;
                    }
                    case 54: {
                        index = 1;
                        break;
                    }
                    case 47: {
                        index = 19;
                        break;
                    }
                    case 3: {
                        // 20 is the fallback when neither test below matches. A language or series
                        // column that never arrived counts as lacking the text tested below.
                        index = 20;
                        // Example: language XL, series null, vendor other than 3. With bUrf false
                        // the first test fails and isSixOrXl gives 19. With bUrf true it gives 21,
                        // because the XL exclusion checks the series, not the language. The "5c"
                        // check is case-sensitive, unlike the helpers.
                        if ((entry.language == null || !entry.language.contains("5c")) && (entry.series == null || !entry.series.contains("XL")) && (isThreeGui(entry.language) || 
                        																	   isThree(entry.vendor) || 
                        																	   this.bUrf)) {
                            index = 21;
                            break;
                        }
                        if (isSixOrXl(entry.language)) {
                            index = 19;
                            break;
                        }
                        break;
                    }
                    case 5: {
                        index = 27;
                        break;
                    }
                    case 4: {
                        index = 26;
                        break;
                    }
                    case 6: {
                        index = 18;
                        break;
                    }
                    case 42: {
                        index = 18;
                        break;
                    }
                    case 9: {
                        index = 23;
                        break;
                    }
                }
                versions.add(new VersionInfo(index, entry.language));
            }
        }
        return versions;
    }
    
    /**
     * A null argument gives false. Otherwise the whole string must equal the literal, ignoring
     * case, so "3gui" matches but "3GUI " with a trailing space does not.
     */
    private static final boolean isThreeGui(final String language) {
        return language != null && language.compareToIgnoreCase("3GUI") == 0;
    }
    
    private static final boolean isEscpr1(final String language) {
        return language != null && language.compareToIgnoreCase("ESCPR1") == 0;
    }
    
    private static final boolean isSixOrXl(final String language) {
        return language != null && (language.compareToIgnoreCase("6") == 0 || language.compareToIgnoreCase("XL") == 0);
    }
    
    private static final boolean isThree(final String vendor) {
        return vendor != null && vendor.compareToIgnoreCase("3") == 0;
    }
    
    private static final boolean isDpl(final String series) {
        return series != null && series.compareToIgnoreCase("DPL") == 0;
    }
    
    private static boolean isRpcs(final String series) {
        return series != null && series.compareToIgnoreCase("RPCS") == 0;
    }
    
    private static boolean isRpcsRaster(final String series) {
        return series != null && series.compareToIgnoreCase("RPCS Raster") == 0;
    }
    
    /**
     * Unlike most helpers this match is case-sensitive, so "escpage-04" gives false.
     */
    private static boolean isEscpage04(final String language) {
        return language != null && language.equals("ESCPAGE-04");
    }
    
    private static boolean isEscpagecolor01(final String language) {
        return language != null && language.equals("ESCPAGECOLOR-01");
    }
    
    /**
     * Expects data to hold identifier bytes with idx at the table id. Byte idx must be 15 and the
     * next two must be 1 and 1. idx+3 is the column, and idx+4 and idx+5 are the first and second
     * index. Any other layout returns without storing anything.
     */
    @Override
    protected final void parseVariableBinding(final byte[] data, final int idx, final VarBind asn) {
        int offset = idx;
        if (data[offset++] != 15) {
            return;
        }
        // after the table id: two fixed bytes, the column, then the two table indices
        final int first = offset;
        final int column = offset + 2;
        final int second = offset + 3;
        offset = offset + 4;
        // Requires idx+5 to lie inside data. Passing this check also keeps the reads of the two
        // fixed bytes and the column in bounds.
        if (offset >= data.length) {
            return;
        }
        if (data[first] != 1 || data[first + 1] != 1) {
            return;
        }
        // Each index is one raw byte widened with sign extension, so a byte of 0x81 becomes key
        // -127.
        final Integer index1 = (int)data[second];
        Hashtable<Integer, InterpreterParser.LanguageLevel> index2Table;
        // Get-or-create, so bindings for the same row merge into one entry in whatever order they
        // arrive. An unknown column still creates the row, which then lists with index -1.
        if (this.interpreterTable.containsKey(index1)) {
            index2Table = this.interpreterTable.get(index1);
        }
        else {
            index2Table = new Hashtable<Integer, InterpreterParser.LanguageLevel>();
            this.interpreterTable.put(index1, index2Table);
        }
        final Integer index2 = (int)data[offset];
        LanguageLevel entry;
        if (index2Table.containsKey(index2)) {
            entry = index2Table.get(index2);
        }
        else {
            entry = new LanguageLevel();
            index2Table.put(index2, entry);
        }
        // Columns 4 and 6 both write vendor, so the later one wins. Columns 8 and 9 read the value
        // and keep nothing.
        switch (data[column]) {
            case 3: {
                entry.language = asn.getValue().toString();
                break;
            }
            case 4: {
                entry.vendor = asn.getValue().toString();
                break;
            }
            case 5: {
                entry.series = asn.getValue().toString();
                break;
            }
            case 6: {
                entry.vendor = asn.getValue().toString();
                break;
            }
            case 8: {
                asn.getValue().intValue();
                break;
            }
            case 2: {
                // The cast keeps only the low eight bits, so a value of 300 is stored as 44.
                entry.kind = (byte)asn.getValue().intValue();
                break;
            }
            case 9: {
                asn.getValue().intValue();
                break;
            }
        }
    }

}
