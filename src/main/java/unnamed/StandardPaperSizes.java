package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports all paper sizes with codes 1-126 that are known to
 * <code>Paper</code>.
 */
public final class StandardPaperSizes extends PaperSizeRegistry {

    /**
     * Computed once when the class loads. getSupportedIds hands out this same array to every
     * caller.
     */
    private static final short[] supportedIds = calculateSupportedIds();

    private static short[] calculateSupportedIds() {
        List PAPER_LIST = new ArrayList();
        short i = 1;

        // Ids 1 through 126 are scanned in ascending order, and those known to Paper are
        // kept.
        for (i = 1; i <= 126; i++) {
            if (Paper.findPaper(i) != null) {
                PAPER_LIST.add(new Short(i));
            }
        }
        short[] temp = new short[PAPER_LIST.size()];

        for (i = 0; i < temp.length; i++) {
            temp[i] = ((Short) PAPER_LIST.get(i)).shortValue();
        }
        PAPER_LIST.clear();
        return temp;
    }

    @Override
    protected final short[] getSupportedIds() {
        return supportedIds;
    }
}
