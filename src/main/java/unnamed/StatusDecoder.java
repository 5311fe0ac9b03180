package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a spooler printer status word (PRINTER_INFO_6) into its conditions.
 */
public final class StatusDecoder {
    /** PRINTER_STATUS bits, their printer MIB alert codes and severities. */
    private static final int[][] BITS = {
        {0x1, 1, 1},          // paused
        {0x2, 1, 2},          // error
        {0x8, 8, 2},          // paper jam
        {0x10, 808, 2},       // paper out
        {0x20, 1, 1},         // manual feed
        {0x40, 1, 2},         // paper problem
        {0x80, 22, 2},        // offline
        {0x800, 903, 2},      // output bin full
        {0x1000, 9, 2},       // not available
        {0x20000, 12, 1},     // toner low
        {0x40000, 13, 2},     // no toner
        {0x100000, 1, 2},     // user intervention
        {0x200000, 1, 2},     // out of memory
        {0x400000, 3, 2},     // door open
        {0x1000000, 23, 0},   // power save
    };

    private StatusDecoder() {
    }

    /** One entry per known set bit, lowest bit first; an idle printer (0) gives none. */
    public static List<StatusEntry> decode(final int status) {
        final List<StatusEntry> entries = new ArrayList<StatusEntry>();
        for (final int[] bit : BITS) {
            if ((status & bit[0]) != 0)
                entries.add(new StatusEntry(bit[1], bit[2]));
        }
        return entries;
    }
}
