package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Collects the alert table entries received while walking the alert
 * part of the printer MIB.
 */
public final class PrinterAlertHandler extends PrinterMibResponseHandler {
    /** The indexed alert entries. */
    private final Hashtable<Integer, Hashtable<Integer, AlertEntry>> entries = new Hashtable<Integer, Hashtable<Integer, AlertEntry>>();

    /**
     * Instantiates a new printer mib handler.
     * 
     * @param host
     *            the host
     * @param community
     *            the community
     */
    public PrinterAlertHandler(final String host, final String community) {
        // This is the root of the walk; parseVariableBinding expects the byte 18 at index 7 to
        // match it.
        super(host, community, "1.3.6.1.2.1.43.18");
    }

    /**
     * Gets all relevant alerts.
     * 
     * @return the printer states built from the alert entries that have a status
     */
    public final List<CodeDescriptor> getAlerts() {
        final List<CodeDescriptor> alerts = new ArrayList<CodeDescriptor>();
        for (final Enumeration<Hashtable<Integer, AlertEntry>> enumda = entries.elements(); enumda.hasMoreElements();) {
            final Hashtable<Integer, AlertEntry> curTable = enumda.nextElement();
            for (final Enumeration<AlertEntry> defna = curTable.elements(); defna.hasMoreElements();) {
                final AlertEntry entry = defna.nextElement();
                // Severity maps as follows: 1 gives 1, 4 or 5 give 2, 3 gives 3, and anything
                // else, including an unset 0, gives -1.
                int reason1 = -1;
                switch (entry.severity) {
                case 1:
                    reason1 = 1;
                    break;
                case 4:
                case 5:
                    reason1 = 2;
                    break;
                case 3:
                    reason1 = 3;
                    break;
                default:
                    break;
                }
                // Entries with status 0 and no description are skipped. The call also stores
                // status 2 in the entry, so later calls see that value.
                if (applyDefaultStatus(entry)) {
                    continue;
                }
                alerts.add(new CodeDescriptor(reason1, entry.status, entry.priority, entry.description));
            }
        }
        return alerts;
    }

    /**
     * Parses a variable binding.
     */
    @Override
    protected final void parseVariableBinding(final byte[] barr, int pos, final VarBind binding) {
        // For example, 1.3.6.1.2.1.43.18.1.1.2.1.7 has barr[7] = 18, so pos becomes 8, typeIdx is
        // 10 (column 2, severity), indexIdx is 11 (table 1) and dataIdx is 12 (row 7).
        if (barr[pos++] == 18) {
            // after the sub-identifiers 1 and 1 follow the column, the table index and the row index
            final int typeIdx = pos + 2;
            final int indexIdx = pos + 3;
            final int dataIdx = pos + 4;
            final AlertEntry entry;
            // Checking dataIdx, the highest index read, also covers typeIdx and indexIdx.
            if (dataIdx < barr.length) {
                if (barr[pos] == 1 && barr[pos + 1] == 1) {
                    // Entries are keyed first by table index and then by row, each taken from a
                    // single byte.
                    final Integer index = new Integer(barr[indexIdx]);
                    final Hashtable<Integer, AlertEntry> curEntry;
                    if (entries.containsKey(index)) {
                        curEntry = entries.get(index);
                    }
                    else {
                        curEntry = new Hashtable<Integer, AlertEntry>();
                        entries.put(index, curEntry);
                    }
                    final Integer dataIndex = new Integer(barr[dataIdx]);
                    if (curEntry.containsKey(dataIndex)) {
                        entry = curEntry.get(dataIndex);
                    }
                    else {
                        entry = new AlertEntry();
                        curEntry.put(dataIndex, entry);
                    }
                    switch (barr[typeIdx]) {
                    case 2:
                        entry.severity = binding.getValue().toInt();
                        break;
                    case 4:
                        entry.priority = binding.getValue().toInt();
                        break;
                    case 7:
                        entry.status = binding.getValue().toInt();
                        break;
                    case 8:
                        entry.description = binding.getValue().toString();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the status to 2 if none is given but a description is present.
     * 
     * @return true if the entry still has no status
     */
    private static boolean applyDefaultStatus(final AlertEntry entry) {
        // A description without a status promotes the entry to status 2, so it is still reported.
        if(entry.status == 0 && !StringUtils.isEmpty(entry.description)){
            entry.status = 2;
        }
        // This returns true only when the entry still has no status, which tells getAlerts to skip
        // it.
        return entry.status == 0;
    }

    /**
     * Represents the kind of info we have about an alert table entry.
     * 
     */
    final class AlertEntry {
        /** The severity level. */
        public int severity;
        /** The status. */
        public int status;
        /** The priority. */
        public int priority;
        /** The description (e.g. jam in printer input unit) . */
        public String description;
    }
}
