/*
 * Asks a session once for a printer's color, quality and duplex support and its paper size
 * indexes, then turns these into option lists. The constructor throws IOException when the session
 * is null or either query fails, so an instance exists only with all results filled. The add
 * methods append to lists the caller supplies and can be called in any order.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class PrinterCapabilities
{
    private final PrintClient.BooleanHolder scalingOptions;
    private final PrintClient.BooleanHolder colorModes;
    private final PrintClient.BooleanHolder qualityModes;
    private final PrintClient.BooleanHolder duplexModes;
    private final PrintClient.BooleanHolder staplingOptions;
    private final PrintClient.BooleanHolder pageRangeOptions;
    private final int[] paperSizes;
    
    public PrinterCapabilities(final LicenseVerifier.CacheResult session, final VersionedPair versionedPair) throws IOException {
        // Scaling, stapling and page-range holders are passed to checkPage as null; only the
        // color, quality and duplex holders receive results.
        this.scalingOptions = null;
        this.colorModes = new PrintClient.BooleanHolder();
        this.qualityModes = new PrintClient.BooleanHolder();
        this.duplexModes = new PrintClient.BooleanHolder();
        this.staplingOptions = null;
        this.pageRangeOptions = null;
        if (session == null) {
            throw new IOException("Null session");
        }
        if (!session.checkPage(versionedPair, this.scalingOptions, this.colorModes, this.qualityModes, this.duplexModes, this.staplingOptions, this.pageRangeOptions)) {
            throw new IOException("Failed to get printer capabilities");
        }
        this.paperSizes = session.parseIndexes(versionedPair);
        if (this.paperSizes == null) {
            throw new IOException("Failed to get paper size list");
        }
    }
    
    public final void addColorModes(final List<TypeValue> list) {
        // Value 0 is always offered; 1 and 2 are added only when color is supported.
        list.add(new TypeValue(0));
        if (this.colorModes.value) {
            list.add(new TypeValue(1));
            list.add(new TypeValue(2));
        }
    }
    
    public final void addQualityModes(final List<IntBoolPair> list) {
        // Quality and duplex options are added as a pair or not at all, so an unsupported feature
        // leaves the list unchanged.
        if (this.qualityModes.value) {
            list.add(new IntBoolPair(1, false));
            list.add(new IntBoolPair(1, true));
        }
    }
    
    public final void addDuplexModes(final List<ToggleValue> list) {
        if (this.duplexModes.value) {
            list.add(new ToggleValue(false));
            list.add(new ToggleValue(true));
        }
    }
    
    public final void addPaperSizes(final List<PaperSelection> list) {
        for (final int n : this.paperSizes) {
            // Each index is looked up with Paper.findPaper and stored with the index narrowed to
            // short.
            final PaperSize paper = Paper.findPaper(n);
            list.add(new PaperSelection((short)n, paper));
        }
    }
}
