package unnamed;

/**
 * The page geometry as a loaded vendor formatter takes it at the start of a page.
 */
public final class PageSpecData {
    public final int orientation;
    public final int pageWidth;
    public final int pageHeight;
    public final int printOriginX;
    public final int printOriginY;
    public final int printWidth;
    public final int printHeight;

    PageSpecData(PageSpec spec) {
        this.orientation = spec.getOrientation();
        this.pageWidth = spec.getPageWidth();
        this.pageHeight = spec.getPageHeight();
        this.printOriginX = spec.getPrintOriginX();
        this.printOriginY = spec.getPrintOriginY();
        this.printWidth = spec.getPrintWidth();
        this.printHeight = spec.getPrintHeight();
    }
}
