/*
 * Collects output tray rows from variable bindings whose identifier bytes start with table id 9
 * followed by 2 and 1. Rows are stored in a two-level table keyed by the two index bytes.
 * parseVariableBinding creates or reuses the row for the indices and stores the value of one known
 * column per binding. listTrays then reports only each row's column 23 value, as a flag paired
 * with the second index, and does not read the other stored columns. Rows build up across calls,
 * so listTrays reflects only bindings parsed before it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class OutputTrayParser extends PrinterMibResponseHandler
{
    /**
     * The wrappers are allocated up front so each column write only sets .value. Only level is
     * non-final; the rest keep the same wrapper for the life of the row.
     */
    final class OutputTrayEntry
    {
        public final PrinterMibResponseHandler.ErrorLevel trayIndex;
        public PrinterMibResponseHandler.ClearedLevel level;
        public final PrinterMibResponseHandler.DebugLevel maxCopies;
        public final PrinterMibResponseHandler.NoticeLevel stackType;
        public final PrinterMibResponseHandler.DebugLevel stackOrder;
        public final PrinterMibResponseHandler.DebugLevel capacityUnit;
        public final PrinterMibResponseHandler.DebugLevel tokenStatus;
        public final PrinterMibResponseHandler.DebugLevel tokenLevel;
        
        private OutputTrayEntry()
        {
            super();
            this.trayIndex = new PrinterMibResponseHandler.ErrorLevel();
            this.level = new PrinterMibResponseHandler.ClearedLevel();
            this.maxCopies = new PrinterMibResponseHandler.DebugLevel();
            this.stackType = new PrinterMibResponseHandler.NoticeLevel();
            this.stackOrder = new PrinterMibResponseHandler.DebugLevel();
            this.capacityUnit = new PrinterMibResponseHandler.DebugLevel();
            this.tokenStatus = new PrinterMibResponseHandler.DebugLevel();
            this.tokenLevel = new PrinterMibResponseHandler.DebugLevel();
        }
        
    }
    
    /**
     * Maps the first index byte to the second index byte to the row. It is filled by
     * parseVariableBinding and read by listTrays.
     */
    private final Hashtable<Integer, Hashtable<Integer, OutputTrayParser.OutputTrayEntry>> trayTable;
    
    public OutputTrayParser(final String address, final String community) {
        super(address, community, "1.3.6.1.2.1.43.9");
        this.trayTable = new Hashtable<Integer, Hashtable<Integer, OutputTrayParser.OutputTrayEntry>>();
    }
    
    /**
     * Lists one IntBoolPair per row whose column 23 value is 4 (flag false) or 3 (flag true). All
     * other rows are skipped.
     */
    public final List<IntBoolPair> listTrays() {
        final List<IntBoolPair> containers = new ArrayList<IntBoolPair>();
        final Enumeration<Hashtable<Integer, OutputTrayParser.OutputTrayEntry>> firstLevel = this.trayTable.elements();
        while (firstLevel.hasMoreElements()) {
            final Hashtable<Integer, OutputTrayParser.OutputTrayEntry> secondTable = firstLevel.nextElement();
            // Iterates keys rather than values because the second index becomes the IntBoolPair key.
            // The first index is not used, so rows under different first indices can yield
            // IntBoolPair objects with the same key.
            final Enumeration<Integer> indices = secondTable.keys();
            while (indices.hasMoreElements()) {
                final int key = indices.nextElement();
                final OutputTrayParser.OutputTrayEntry entry = secondTable.get(key);
                // A row whose column 23 never arrived keeps its wrapper's initial value. It is
                // listed only if that value happens to be 3 or 4.
                switch (entry.tokenStatus.value) {
                                            case 4: {
                                                containers.add(new IntBoolPair(key, false));
                                                break;
                                            }
										
											case 3: {
                                                containers.add(new IntBoolPair(key, true));
                                                break;
											}
                }
            }
        }
        return containers;
    }
    
    /**
     * Identifier layout from idx: table id 9, then 2 and 1, then the column, then the first index,
     * then the second index at idx+5, which must lie inside data. Example: bytes 9, 2, 1, 23, 1, 3
     * at idx 0 with value 4 set row (1, 3) tokenStatus to 4. listTrays then yields key 3 with
     * false.
     */
    @Override
    protected final void parseVariableBinding(final byte[] data, final int idx, final VarBind asn) {
        int offset = idx;
        if (data[offset++] != 9) {
            return;
        }
        // after the table id: two fixed bytes, the column, then the two table indices
        final int offType = offset + 2;
        final int offIdx1 = offset + 3;
        final int offIdx2 = offset + 4;
        if (offIdx2 >= data.length) {
            return;
        }
        if (data[offset] != 2 || data[offset + 1] != 1) {
            return;
        }
        // Index bytes widen with sign extension, so a raw 0x90 becomes key -112.
        final Integer index1 = Integer.valueOf(data[offIdx1]);
        Hashtable<Integer, OutputTrayParser.OutputTrayEntry> index2Table;
        if (this.trayTable.containsKey(index1)) {
            index2Table = this.trayTable.get(index1);
        }
        else {
            index2Table = new Hashtable<Integer, OutputTrayParser.OutputTrayEntry>();
            this.trayTable.put(index1, index2Table);
        }
        final Integer index2 = Integer.valueOf(data[offIdx2]);
        OutputTrayEntry entry;
        if (index2Table.containsKey(index2)) {
            entry = index2Table.get(index2);
        }
        else {
            entry = this.new OutputTrayEntry();
            index2Table.put(index2, entry);
        }
        // Columns 2, 4 and 5 read the value and keep nothing. Columns not listed here still leave
        // a new row behind with no value set.
        switch (data[offType]) {
            case 6: {
                entry.level.value = asn.getValue().intValue();
                break;
            }
            case 2: {
                asn.getValue().intValue();
                break;
            }
            case 3: {
                entry.trayIndex.value = asn.getValue().intValue();
                break;
            }
            case 4: {
                asn.getValue().intValue();
                break;
            }
            case 5: {
                asn.getValue().intValue();
                break;
            }
            case 13: {
                entry.maxCopies.value = asn.getValue().intValue();
                break;
            }
            case 14: {
                entry.stackType.value = asn.getValue().intValue();
                break;
            }
            case 21: {
                entry.stackOrder.value = asn.getValue().intValue();
                break;
            }
            case 22: {
                entry.capacityUnit.value = asn.getValue().intValue();
                break;
            }
            case 23: {
                entry.tokenStatus.value = asn.getValue().intValue();
                break;
            }
            case 24: {
                entry.tokenLevel.value = asn.getValue().intValue();
                break;
            }
        }
    }

}
