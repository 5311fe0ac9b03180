/*
 * Holds one printer row found by PrinterDatabase.find, with its flags fixed at construction and
 * its personality and paper size lists loaded lazily through PrinterRegistry. personalityFor turns
 * a personality name stored in the database into a VersionInfo, and the lazy getters cache what
 * the registry's source returns.
 */
package unnamed;

import java.util.List;

public final class PrinterDatabaseEntry {
    /**
     * Row id in the Printer table, which PrinterDatabase uses to query personalities and paper
     * sizes.
     */
    final int id;
    public final int rank;
    public final boolean flagZero;
    public final boolean hasColour;
    public final boolean hasDuplex;
    public final int colorMode;
    private List<VersionInfo> personalities;
    private List<PaperSelection> paperSizes;

    /**
     * Matching ignores case, so 'postscript' and 'PostScript' both give 18; PCL3GUIA and PCL3GUI
     * share 20 and differ only in the second argument. Unknown names are logged and give null, and
     * id must not be null.
     */
    static VersionInfo personalityFor(String id) {
        VersionInfo ret = null;
        if (id.equalsIgnoreCase("HPGL2")) {
            ret = new VersionInfo(22, null);
        } else if (id.equalsIgnoreCase("PCLXL")) {
            ret = new VersionInfo(19, null);
        } else if (id.equalsIgnoreCase("PostScript")) {
            ret = new VersionInfo(18, null);
        } else if (id.equalsIgnoreCase("ESC-PR")) {
            ret = new VersionInfo(24, null);
        } else if (id.equalsIgnoreCase("ESCPage")) {
            ret = new VersionInfo(50, null);
        } else if (id.equalsIgnoreCase("ESCPageColour")) {
            ret = new VersionInfo(51, null);
        } else if (id.equalsIgnoreCase("PCL3GUIA")) {
            ret = new VersionInfo(20, "3GUI");
        } else if (id.equalsIgnoreCase("PCL3GUI")) {
            ret = new VersionInfo(20, "3");
        } else if (id.equalsIgnoreCase("IVEC")) {
            ret = new VersionInfo(35, null);
        } else if (id.equalsIgnoreCase("SPL3")) {
            ret = new VersionInfo(38, null);
        } else if (id.equalsIgnoreCase("SPL5")) {
            ret = new VersionInfo(39, null);
        } else if (id.equalsIgnoreCase("FX_SFP")) {
            ret = new VersionInfo(40, null);
        } else if (id.equalsIgnoreCase("FX_AIO")) {
            ret = new VersionInfo(41, null);
        } else if (id.equalsIgnoreCase("DPL")) {
            ret = new VersionInfo(42, null);
        } else if (id.equalsIgnoreCase("RPCS")) {
            ret = new VersionInfo(47, null);
        } else if (id.equalsIgnoreCase("RPCS-RASTER")) {
            ret = new VersionInfo(48, null);
        } else if (id.equalsIgnoreCase("BRJPEG")) {
            ret = new VersionInfo(52, null);
        } else if (id.equalsIgnoreCase("PRINTSTIK")) {
            ret = new VersionInfo(53, null);
        } else if (id.equalsIgnoreCase("URF")) {
            ret = new VersionInfo(54, null);
        } else if (id.equalsIgnoreCase("EMF")) {
            ret = new VersionInfo(32, null);
        } else {
            LogFacade.debug("Unrecognized printer personality: '" + id + "'");
            ret = null;
        }
        return ret;
    }

    PrinterDatabaseEntry(int id, boolean hasColour, boolean hasDuplex, boolean duplexZeroFirst) {
        this.id = id;
        // Rank and flagZero are fixed at 999 and false for every entry built here.
        this.rank = 999;
        this.flagZero = false;
        this.hasColour = hasColour;
        this.hasDuplex = hasDuplex;
        // The third flag chooses TWO_SIDED over ONE_SIDED from Duplex2.Sides.
        this.colorMode = (duplexZeroFirst ? Duplex2.Sides.TWO_SIDED : Duplex2.Sides.ONE_SIDED);
    }

    public final List<VersionInfo> getPersonalities() {
        // A null result from the registry is not cached, so the lookup repeats on the next call; a
        // non-null list is reused.
        if (personalities == null)
            personalities = PrinterRegistry.getPersonalities(this);
        return personalities;
    }

    public final List<PaperSelection> getPaperSizes() {
        // Uses the same caching as getPersonalities and needs PrinterRegistry's source to be set.
        if (paperSizes == null) {
            paperSizes = PrinterRegistry.getPaperSizes(this);
        }
        return paperSizes;
    }
}
