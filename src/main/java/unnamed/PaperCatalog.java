/*
 * Maps paper ids to printer paper codes in one static table and builds the 1200-dpi PaperSetting
 * for a paper id. The constructor copies the table's keys into a short array for getSupportedIds.
 * createSetting takes the paper's inch size from Paper, names it by its size in points and chooses
 * margins from mediaSize. getKeys and getMappedValue expose the table to callers directly.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

/**
 * Maps paper IDs to the printer's paper codes.
 */
public final class PaperCatalog extends PaperSizeRegistry {

    /**
     * Filled only by the static initializer, through putMapping.
     */
    private static final HashMap<Integer, Integer> resolutionMap = new HashMap<Integer, Integer>();

    private final int mediaSize;
    private final short[] keys;

    private static void putMapping(int paperId, int epsonPaperFormat) {
        resolutionMap.put(paperId, epsonPaperFormat);
    }

    public PaperCatalog(int mediaSize) {
        super();

        Set<Integer> k = resolutionMap.keySet();

        this.mediaSize = mediaSize;

        // Key order follows HashMap iteration, not the order of the putMapping calls.
        keys = new short[k.size()];
        int i = 0;
        for (int key: k) {
            keys[i] = (short)key;
            ++i;
        }
    }

    @Override
    protected final short[] getSupportedIds() {
        return keys;
    }

    @Override
    public final PaperSetting createSetting(short paperId) {
        // Stays null when Paper.findPaper knows no such id.
        PaperSetting setting = null;
        PaperSize paperSize =  Paper.findPaper(paperId);
        if(paperSize != null) {
            double width  = paperSize.getWidthIn(0);
            double height = paperSize.getHeightIn(0);
            // The name comes from the size in points; for example, 8.5 by 11 inches gives 612 and
            // 792.
            String name = formatName((int)Math.round(width * 72.0), (int)Math.round(height * 72.0));
            int resolution = 1200;
            int imageabletop = 310;
            int imageableleft = 310;
            int imageblefttortop;
            int imagebrighttobottom = imageableleft;

            // When mediaSize is neither 0 nor TWO_SIDED, every margin is 310 device units.
            // Otherwise imagebrighttobottom becomes 500, and imageblefttortop becomes 500 for ids
            // that isLongPage accepts and 310 for the rest.
            if(mediaSize != 0
            && mediaSize != Duplex2.Sides.TWO_SIDED) {
                imageblefttortop = 310;
            } else {
                imageblefttortop = isLongPage(paperId) ? 500 : imageabletop;
                imagebrighttobottom = 500;
            }
            // Device size at 1200 per inch; for example, 8.5 inches gives 10200.
            int pwid = (int)Math.round(width * resolution);
            int phei = (int)Math.round(height * resolution);
            PageLayout2 pl = makeLayoutWithMargins(pwid,phei,
                                                   imageabletop,
                                                   imageblefttortop,
                                                   imageableleft,
                                                   imagebrighttobottom);
            // The second layout swaps width and height and pairs the margins to match.
            PageLayout2 pp = makeLayoutWithMargins(phei,pwid,
                                                   imageblefttortop,
                                                   imageabletop,
                                                   imagebrighttobottom,
                                                   imageableleft);
            setting =  new PaperSetting( paperId, name, resolution, pl, pp);
        }

        return setting;
    }

    /**
     * True for the five listed ids, which get the larger imageblefttortop margin.
     */
    private static boolean isLongPage(short paperId) {
        boolean ok;
        switch(paperId) {
            case 20:
            case 27:
            case 28:
            case 34:
            case 37:
                ok = true;
                break;
            default:
                ok = false;
        }

        return ok;
    }

    public static Set<Integer> getKeys() {
        return resolutionMap.keySet();
    }

    /**
     * Returns null for an id that is not in the table.
     */
    public static Integer getMappedValue(int paperId) {
        return resolutionMap.get(paperId);
    }

    static {
        putMapping( 7, 1 );
        putMapping( 1, 2 );
        putMapping( 5, 3 );
        putMapping( 4, 6 );
        putMapping( 11, 25 );
        putMapping( 9, 26 );
        putMapping( 8, 27 );
        putMapping( 13, 44 );
        putMapping( 12, 45 );
        putMapping( 43, 71 );
        putMapping( 69, 72 );
        putMapping( 37, 80 );
        putMapping( 20, 81 );
        putMapping( 27, 90 );
        putMapping( 28, 91 );
        putMapping( 34, 100 );
        putMapping( 124, 121 );
        putMapping( 121, 74 );
        putMapping( 122, 122 );
        putMapping( 123, 7 );
    }
}
