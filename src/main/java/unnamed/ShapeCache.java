/*
 * Registers paper settings for two ids at 200 units per inch and serves them by id. The
 * constructor fills the map first, then copies its keys, in the map's iteration order, into the
 * short array that getSupportedIds returns.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ShapeCache extends PaperSizeRegistry {

    private final Map<Integer, PaperSetting> entries = new HashMap<Integer, PaperSetting>();
    private final short[] keys;

    public ShapeCache() {
        addEntry(9); // A4
        addEntry(1); // Letter
        keys = new short[entries.size()];
        int i = 0;
        for (Integer key : entries.keySet()) {
            keys[i++] = key.shortValue();
        }
    }

    final Set<Integer> getSupportedKeys() {
        return entries.keySet();
    }

    private void addEntry(int id) {
        PaperSize paperSize = Paper.findPaper(id);
        // Ids the paper lookup does not find are skipped, which leaves the key array shorter.
        if(paperSize != null) {

            double widthIn = paperSize.getWidthIn(0);
            double heightIn = paperSize.getHeightIn(0);

            // Inches are scaled by 200 and rounded, so 8.5 × 11 in gives 1700 × 2200; the second
            // layout swaps width and height.
            int w = (int) Math.round(widthIn * 200.0D);
            int h = (int) Math.round(heightIn * 200.0D);

            PaperSetting setting =
                    new PaperSetting((short) id, null, 200,
                            makeLayout(w, h, 64, 64),
                            makeLayout(h, w, 64, 64));
            entries.put(id, setting);
        }
    }

    @Override
    public final PaperSetting createSetting(short id) {
        // Returns null for ids not in the map.
        return entries.get((int) id);
    }

    @Override
    protected final short[] getSupportedIds() {
        return keys;
    }
}
