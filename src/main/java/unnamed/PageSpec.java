/*
 * Holds one page's size, print-area origin and size, and device size as floats, built from an
 * OutputPage and validated on construction. applyTransform rewrites all four in place with the
 * bounding boxes of the transformed rectangles. After BandingThread applies its turns and then its
 * scale, the getters therefore answer in device pixels. Integer getters round the stored floats,
 * and getPrintArea and toPageInfo derive margins and a whole-pixel print area from them.
 */
package unnamed;

public final class PageSpec {

    private final int orientation;
    private final FloatSize pageSize;
    private final FloatSize printOrigin;
    private final FloatSize printSize;
    private final FloatSize deviceSize;

    /**
     * A page size with negative area is rejected but zero area passes, while the device size must
     * have positive area; the print area must fit within the page.
     */
    private PageSpec(int orientation, FloatSize pageSize, RectF2 printArea,
                     IntSize deviceSize) {
        if (pageSize == null || Float.compare(0f, pageSize.area()) > 0) {
            throw new IllegalArgumentException("Invalid page size");
        }
        if (printArea == null || !printArea.fitsWithin(pageSize)) {
            throw new IllegalArgumentException("Invalid print area");
        }
        if (deviceSize == null || deviceSize.area() <= 0) {
            throw new IllegalArgumentException("Invalid page size");
        }

        this.orientation = orientation;
        // Each size is held in a new FloatSize of its own, because applyTransform later changes
        // them in place.
        this.pageSize = new FloatSize(pageSize);
        this.printOrigin = new FloatSize(printArea.left, printArea.top);
        this.printSize = new FloatSize(printArea.width, printArea.height);
        this.deviceSize = new FloatSize(deviceSize.width, deviceSize.height);
    }

    /**
     * Arguments are evaluated left to right, so pageSizeFrom rejects a null page before the other
     * helpers read it.
     */
    public PageSpec(int orientation, OutputPage pageInfo) {
        this(orientation, pageSizeFrom(pageInfo),
             printAreaFrom(pageInfo), deviceSizeFrom(pageInfo));
    }

    public final PageSpecData getSpec() {
        return new PageSpecData(this);
    }

    public final int getOrientation() {
        return orientation;
    }

    /**
     * The last two values are the right and bottom margins, not a width and height: a 600-wide
     * page with origin 20 and print width 560 gives a right margin of 20.
     */
    public final IntRect getPrintArea() {
        return new IntRect(getPrintOriginX(), getPrintOriginY(),
                           getMarginRight(), getMarginBottom());
    }

    public final int getPrintWidth() {
        return Math.round(printSize.width);
    }

    public final int getPrintHeight() {
        return Math.round(printSize.height);
    }

    public final int getPageWidth() {
        return Math.round(pageSize.width);
    }

    public final int getPageHeight() {
        return Math.round(pageSize.height);
    }

    public final int getPrintOriginX() {
        return Math.round(printOrigin.width);
    }

    public final int getPrintOriginY() {
        return Math.round(printOrigin.height);
    }

    private int getMarginRight() {
        return Math.round(pageSize.width - printSize.width - printOrigin.width);
    }

    private int getMarginBottom() {
        return Math.round(
                pageSize.height - printSize.height - printOrigin.height);
    }

    private FloatSize copyPageSize() {
        return new FloatSize(pageSize);
    }

    private IntSize getDeviceSize() {
        return new IntSize(Math.round(deviceSize.width), Math.round(deviceSize.height));
    }

    public final int getDeviceWidth() {
        return Math.round(deviceSize.width);
    }

    public final int getDeviceHeight() {
        return Math.round(deviceSize.height);
    }

    /**
     * Each page dimension goes through convertToDpi with the device dimension as divisor: width
     * 612 over device width 72 gives round(25400 * 612 / 72) = 215900.
     */
    public final IntSize getScaledPageSize() {
        FloatSize pgSize = copyPageSize();
        IntSize devSize = getDeviceSize();
        return new IntSize(convertToDpi(pgSize.width, devSize.width),
                           convertToDpi(pgSize.height, devSize.height));
    }

    /**
     * Scale is resolution over device size, so 300 over a device width of 100 gives 3.0 on x, with
     * no translation.
     */
    public final AffineTransform createScaleTransform(
            double scaleX, double scaleY) {
        IntSize devSize = getDeviceSize();
        return new AffineTransform(scaleX / devSize.width,
                                   0.0, 0.0,
                                   scaleY / devSize.height,
                                   0.0, 0.0);
    }

    /**
     * Only the transformed bounding boxes are kept, so a quarter turn swaps width and height, and
     * the print origin becomes the transformed print box's top-left corner.
     */
    public final void applyTransform(AffineTransform t) {
        RectF2 page = new RectF2();
        RectF2 print = new RectF2();
        RectF2 device = new RectF2();
        RectF2 actualPage = new RectF2(0, 0, pageSize.width, pageSize.height);
        RectF2 actualPrint = new RectF2(printOrigin.width, printOrigin.height,
                                          printSize.width, printSize.height);
        RectF2 actualDevice =
            new RectF2(0, 0, deviceSize.width, deviceSize.height);
        t.transformRect(page, actualPage);
        t.transformRect(print, actualPrint);
        t.transformRect(device, actualDevice);
        pageSize.width = page.width;
        pageSize.height = page.height;
        printSize.width = print.width;
        printSize.height = print.height;
        printOrigin.width = print.left;
        printOrigin.height = print.top;
        deviceSize.width = device.width;
        deviceSize.height = device.height;
    }

    private static final int convertToDpi(float size, int dpi) {
        return Math.round((25400.0f * size) / dpi);
    }

    private static final FloatSize pageSizeFrom(OutputPage pageInfo) {
        if (pageInfo == null) {
            throw new IllegalArgumentException("Invalid page object");
        }
        return new FloatSize(pageInfo.getWidth(), pageInfo.getHeight());
    }

    private static final RectF2 printAreaFrom(OutputPage pageInfo) {
        return new RectF2
                (pageInfo.getPrintAreaLeft(), pageInfo.getPrintAreaTop(),
                 pageInfo.getPrintAreaWidth(), pageInfo.getPrintAreaHeight());
    }

    private static final IntSize deviceSizeFrom(OutputPage pageInfo) {
        return new IntSize(Math.round(pageInfo.getX()), Math.round(pageInfo.getY()));
    }

    /**
     * The print area shrinks to whole pixels inside the float one: origin 10.4 and width 100.3
     * give left 11 and width 110 - 11 = 99.
     */
    @Deprecated
    public final PageInfo toPageInfo() {
        PageInfo pageinfo = new PageInfo();
        pageinfo.orientation = orientation;
        pageinfo.pageSize = new FloatSize(pageSize.width, pageSize.height);
        pageinfo.deviceSize = new IntSize(
                Math.round(deviceSize.width), Math.round(deviceSize.height));
        pageinfo.printArea = new IntRect2();
        pageinfo.printArea.left = (int) Math.ceil(printOrigin.width);
        pageinfo.printArea.top = (int) Math.ceil(printOrigin.height);
        pageinfo.printArea.width =
                (int) (printOrigin.width + printSize.width) -
                        pageinfo.printArea.left;
        pageinfo.printArea.height =
                (int) (printOrigin.height + printSize.height) -
                        pageinfo.printArea.top;
        return pageinfo;
    }

    /**
     * Copies the two values into the held size, so later changes to the argument do not reach this
     * object.
     */
    @Deprecated
    public final void setPrintSize(FloatSize printSize) {
        this.printSize.width = printSize.width;
        this.printSize.height = printSize.height;
    }
}
