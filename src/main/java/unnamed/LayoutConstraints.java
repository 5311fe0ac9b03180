/*
 * Holds the placement settings of a floating element and turns them into a rectangle on a page.
 * Setters copy values into measure objects the class owns. resolveWidth and resolveHeight build a
 * cached measure on first use, swapping width and height when setRotation marks a quarter turn.
 * place adds horizontal and vertical origins, chosen from anchor and source codes against
 * PageRenderer geometry, to start and top offsets and the resolved size. Percentage measures (mode
 * 2) are resolved against a base picked by an anchor code and written back in place, so the
 * measure objects change state during layout.
 */
package unnamed;

public abstract class LayoutConstraints implements TableHost {
    /**
     * Kept within 0 to 3 by setState. State 0 is start-aligned only, 3 is end-aligned only, 2
     * counts as both, and 1 as neither.
     */
    private byte state = 0;
    /**
     * Only 0 or 1 is stored, and 0 makes isFitParent true.
     */
    private byte fitMode = 0;

    /**
     * Any nonzero value makes isAligned true, and 4 also makes isStretched true.
     */
    public byte layoutKind = 0;

    /**
     * Anchor codes passed to percentOfWidth and percentOfHeight when a mode-2 width or height is
     * resolved. The default 6 takes the full content area as the base.
     */
    public byte widthUnit = 6;
    public byte heightUnit = 6;

    /**
     * Unit codes for NumberFormats.convertUnits, used when percentMode makes minStart and minEnd
     * the offsets.
     */
    public byte minStartUnit = 9;
    public byte minEndUnit = 9;

    /**
     * Select which branch of computeHorizontalOffset and computeVerticalPlacement runs. They also
     * choose the base for percentage start and top offsets.
     */
    public byte horizontalAnchor = 6;
    public byte verticalAnchor = 6;

    /**
     * Select which candidate position is returned once the anchor has fixed the reference frame.
     */
    public byte horizontalSource = 0;
    public byte verticalSource = 0;

    public float biasX;
    public float biasY;
    public float ratioX;
    public float ratioY;

    /**
     * Set by setRotation. resolveWidth and resolveHeight read it only when their cache is first
     * built, while place reads it on every call.
     */
    private boolean rotatedQuarter;

    /**
     * When true, offsets come only from minStart and minEnd, and the anchor-based origins collapse
     * to renderer.bodyLeft and renderer.pageLeft.
     */
    public boolean percentMode;

    public long leftInset;
    public long topInset;
    public long rightInset;
    public long bottomInset;

    public long minStart;
    public long minEnd;

    /**
     * Filled on the first resolveWidth or resolveHeight call and never reset. Later setWidth,
     * setHeight or setRotation calls therefore do not change the resolved size.
     */
    private Measures.HorizontalMeasure cachedWidthSource;
    private Measures.VerticalMeasure cachedHeightSource;

    /**
     * These instances are final, and setters assign into them rather than replacing them.
     */
    private final Measures.HorizontalMeasure widthMeasure = Measures.HorizontalMeasure.ofInt(0, (byte) 3);
    private final Measures.VerticalMeasure heightMeasure = Measures.VerticalMeasure.ofMode((byte) 3);

    private final Measures.HorizontalMeasure startOffset = Measures.HorizontalMeasure.ofInt(0, (byte) 3);

    private final Measures.VerticalMeasure topOffset = Measures.VerticalMeasure.ofMode((byte) 3);

    /**
     * Values outside 0 to 3 are ignored, keeping the previous state.
     */
    public final void setState(byte state) {
        if (state < 0 || state > 3) return;
        this.state = state;
    }

    public final byte getState() {
        return this.state;
    }

    private boolean isEndAligned() {
        return this.state == 3 || this.state == 2;
    }

    private int order = 0;

    /**
     * Defaults to 0.75 with mode 4. getWidthConstraint hands out this same instance, so changes
     * made through the returned object alter this one.
     */
    private final Measures.HorizontalMeasure widthConstraint = Measures.HorizontalMeasure.ofFloat(0.75f, (byte) 4);
    private boolean enabled = true;

    public final void setWidth(Measures.HorizontalMeasure value) {
        this.widthMeasure.assign(value);
    }

    public final void setHeight(Measures.VerticalMeasure value) {
        this.heightMeasure.assign(value);
    }

    /**
     * Converts the cached measure with renderer.resolution on every call, so only the percentage
     * step is done once.
     */
    @Override
    public final int resolveWidth(PageRenderer renderer) {
        if (cachedWidthSource == null) {
            // a quarter turn swaps width and height
            cachedWidthSource = this.rotatedQuarter
                    ? Measures.HorizontalMeasure.ofFloat(heightMeasure.length, heightMeasure.mode)
                    : Measures.HorizontalMeasure.ofFloat(widthMeasure.length, widthMeasure.mode);
        }
        // Mode 2 holds a percentage. It is turned into a value against the base chosen by
        // widthUnit and stored back with mode 10, so the next call reads the stored value instead
        // of re-deriving it. Example: length 50 with a base of 800 becomes 400.
        if (cachedWidthSource.mode == 2) {
            int percentWidth = percentOfWidth(renderer, (int) cachedWidthSource.length, this.widthUnit);
            cachedWidthSource.set(percentWidth, (byte) 10);
        }
        return cachedWidthSource.get(renderer.resolution);
    }

    @Override
    public final int resolveHeight(PageRenderer renderer) {
        // Mirrors resolveWidth: the measure is built once and swapped on a quarter turn, and a
        // percentage is resolved against the base chosen by heightUnit.
        if (cachedHeightSource == null) {
            cachedHeightSource = rotatedQuarter
                    ? Measures.VerticalMeasure.of(widthMeasure.length, widthMeasure.mode)
                    : Measures.VerticalMeasure.of(heightMeasure.length, heightMeasure.mode);
        }

        if (cachedHeightSource.mode == 2) {
            int percentHeight = percentOfHeight(renderer, (int) cachedHeightSource.length, this.heightUnit);
            cachedHeightSource.set(percentHeight, (byte) 10);
        }
        return cachedHeightSource.get(renderer.resolution);
    }

    public final void setStartOffset(Measures.HorizontalMeasure startOffset) {
        this.startOffset.assign(startOffset);
    }

    public final void setTopOffset(Measures.VerticalMeasure topOffset) {
        this.topOffset.assign(topOffset);
    }

    /**
     * Stored as given with no range check.
     */
    public final void setOrder(int order) {
        this.order = order;
    }

    @Override
    public final int getOrder() {
        return this.order;
    }

    public final void setWidthConstraint(Measures.HorizontalMeasure constraint) {
        this.widthConstraint.assign(constraint);
    }

    @Override
    public final Measures.HorizontalMeasure getWidthConstraint() {
        return this.widthConstraint;
    }

    /**
     * Indexed left, top, right, bottom. The setters map index 1 to top and 3 to bottom, not to the
     * right side. All four slots are HorizontalMeasure, even for top and bottom.
     */
    private final Measures.HorizontalMeasure[] pads = new Measures.HorizontalMeasure[4];

    /**
     * Seeds the four pads with mode 7 defaults, 0.1 for left and right and 0.05 for top and
     * bottom, so each pad setter has an instance to assign into.
     */
    public LayoutConstraints() {
        pads[0] = Measures.HorizontalMeasure.ofFloat(0.1f, (byte) 7);
        pads[1] = Measures.HorizontalMeasure.ofFloat(0.05f, (byte) 7);
        pads[2] = Measures.HorizontalMeasure.ofFloat(0.1f, (byte) 7);
        pads[3] = Measures.HorizontalMeasure.ofFloat(0.05f, (byte) 7);
    }

    public final void setLeftPad(Measures.HorizontalMeasure leftPad) {
        this.pads[0].assign(leftPad);
    }

    @Override
    public final Measures.HorizontalMeasure getLeftPad() {
        return this.pads[0];
    }

    public final void setRightPad(Measures.HorizontalMeasure rightPad) {
        this.pads[2].assign(rightPad);
    }

    @Override
    public final Measures.HorizontalMeasure getRightPad() {
        return this.pads[2];
    }

    public final void setTopPad(Measures.HorizontalMeasure topPad) {
        this.pads[1].assign(topPad);
    }

    @Override
    public final Measures.HorizontalMeasure getTopPad() {
        return this.pads[1];
    }

    public final void setBottomPad(Measures.HorizontalMeasure bottomPad) {
        this.pads[3].assign(bottomPad);
    }

    @Override
    public final Measures.HorizontalMeasure getBottomPad() {
        return this.pads[3];
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Takes the magnitude of the angle modulo 360 and treats 45 to 135 and 225 to 315 as a quarter
     * turn. Example: -450 % 360 is -90, which becomes 90, so rotatedQuarter becomes true, while
     * 180 gives false.
     */
    public final void setRotation(int rotation) {
        int angle = rotation % 360;
        if (angle < 0) angle *= -1;

        if (angle >= 45 && angle <= 135)
            this.rotatedQuarter = true;
        else if (angle >= 225 && angle <= 315)
            this.rotatedQuarter = true;
        else
            this.rotatedQuarter = false;
    }

    /**
     * Any value other than 0 or 1 leaves the mode unchanged.
     */
    public final void setFitMode(byte fitMode) {
        if (fitMode == 1 || fitMode == 0)
            this.fitMode = fitMode;
    }

    @Override
    public final boolean isFitParent() {
        return this.fitMode == 0;
    }

    @Override
    public final boolean isStartAligned() {
        return this.state == 0 || this.state == 2;
    }

    @Override
    public final boolean isAligned() {
        return this.layoutKind != 0;
    }

    @Override
    public final boolean isStretched() {
        return this.layoutKind == 4;
    }

    /**
     * Resolves both origins before the size. computeHorizontalOffset already calls resolveWidth,
     * so the cached sources exist by the time w and h are read.
     */
    @Override
    public final IntRect2 place(PageRenderer renderer, IntSize cellSize) throws SessionException {
        int offsetX = this.computeHorizontalOffset(renderer, cellSize.width);
        int vOffset = this.computeVerticalPlacement(renderer, cellSize.height);
        int w = this.resolveWidth(renderer);
        int h = this.resolveHeight(renderer);
        int leftEdge = this.computeStartOffset(renderer);
        // right and bottom are absolute edges, used only to derive the rectangle's size.
        int right = leftEdge + w;
        int topEdge = this.computeTopOffset(renderer);
        int bottom = topEdge + h;
        // On a quarter turn the box is moved by half the difference between height and width,
        // keeping its size. Example: w 100 and h 40 give halfDiff -30, so left drops by 30 and top
        // grows by 30.
        int halfDiff = this.rotatedQuarter ? (h - w) / 2 : 0;
        int left = leftEdge + halfDiff;
        int top = topEdge - halfDiff;
        // The size is just w by h, since right and bottom were built by adding them to the edges.
        return new IntRect2(offsetX + left, vOffset + top, right - leftEdge, bottom - topEdge);
    }

    /**
     * In percentMode the start comes from minStart in minStartUnit. Otherwise a mode-2 offset is a
     * percentage of the width base picked by horizontalAnchor, and it is stored back with mode 10
     * like the size caches.
     */
    private int computeStartOffset(PageRenderer renderer) {
        int x;
        if (this.percentMode) {
            x = (int) NumberFormats.convertUnits(renderer.resolution, this.minStart, this.minStartUnit);
        } else if (startOffset.mode == 2) {
            x = percentOfWidth(renderer, (int) startOffset.length, this.horizontalAnchor);
            startOffset.set(x, (byte) 10);
        } else {
            x = startOffset.get(renderer.resolution);
        }
        return x;
    }

    /**
     * Vertical twin of computeStartOffset, using minEnd, minEndUnit, verticalAnchor and topOffset.
     */
    private int computeTopOffset(PageRenderer renderer) {
        int y;
        if (this.percentMode) {
            y = (int) NumberFormats.convertUnits(renderer.resolution, this.minEnd, this.minEndUnit);
        } else if (topOffset.mode == 2) {
            y = percentOfHeight(renderer, (int) topOffset.length, this.verticalAnchor);
            topOffset.set(y, (byte) 10);
        } else {
            y = topOffset.get(renderer.resolution);
        }
        return y;
    }

    /**
     * Returns the horizontal origin the start offset is added to. Anchors 0, 1, 6 and 8 build
     * candidate positions and pick one by horizontalSource. Anchors 2 to 5 delegate to
     * computeHorizontalSource for the left side (true) or right side (false), and any other anchor
     * returns renderer.bodyLeft.
     */
    private int computeHorizontalOffset(PageRenderer renderer, int cellSize) {
        int result = renderer.bodyLeft;
        if (this.percentMode) return result;

        boolean even = renderer.isEvenPage();
        int resolvedWidth = this.resolveWidth(renderer);

        switch (this.horizontalAnchor) {
            case 0:
            case 1:
            case 6:
            case 8: {
                int leftX;
                int startX;
                int centerX;
                int rightX;
                int insideX;
                int outsideX = 0;
                // Anchor 6 measures against the page body, with inside and outside swapping
                // between rightX and startX by page parity.
                if (this.horizontalAnchor == 6) {
                    leftX = renderer.bodyLeft;
                    startX = renderer.bodyLeft;
                    centerX = renderer.pageCenterX - resolvedWidth / 2;
                    rightX = renderer.bodyRight - resolvedWidth;
                    insideX = renderer.isEvenPage() ? rightX : startX;
                    outsideX = renderer.isEvenPage() ? startX : rightX;
                } else if (this.horizontalAnchor != 0 && this.horizontalAnchor != 1) {
                    if (this.horizontalAnchor == 8) {
                        // anchored to the enclosing cell
                        insideX = 0;
                        rightX = cellSize - resolvedWidth;
                        centerX = cellSize - resolvedWidth / 2;
                        startX = cellSize;
                        leftX = cellSize;
                    } else {
                        insideX = 0;
                        rightX = 0;
                        centerX = 0;
                        startX = 0;
                        leftX = 0;
                    }
                } else {
                    // Anchors 0 and 1 measure against the column geometry, from leftColumnWidth to
                    // middleX.
                    leftX = renderer.leftColumnWidth;
                    startX = renderer.leftColumnWidth;
                    centerX = renderer.rightColumnCenter - resolvedWidth / 2;
                    rightX = renderer.middleX - resolvedWidth;
                    insideX = renderer.isEvenPage() ? rightX : startX;
                    outsideX = renderer.isEvenPage() ? startX : rightX;
                }
                // Source codes not listed fall back to renderer.bodyLeft. Under anchor 8, outsideX
                // stays 0.
                switch (this.horizontalSource) {
                    case 0: return leftX;
                    case 3: return centerX;
                    case 4: return insideX;
                    case 5: return outsideX;
                    case 6: return startX;
                    case 7: return rightX;
                    default: return result;
                }
            }
            case 2:
                return this.computeHorizontalSource(renderer, true, resolvedWidth);
            case 3:
                return this.computeHorizontalSource(renderer, false, resolvedWidth);
            // Anchor 4 uses the right side only on odd pages, and anchor 5 only on even pages. The
            // other parity breaks out to the left-side call after the switch.
            case 4:
                if (!even) {
                    return this.computeHorizontalSource(renderer, false, resolvedWidth);
                }
                break;
            case 5:
                if (even) {
                    return this.computeHorizontalSource(renderer, false, resolvedWidth);
                }
                break;
            default:
                return result;
        }

        // the other page side is placed from the left edge
        return this.computeHorizontalSource(renderer, true, resolvedWidth);
    }

    /**
     * Returns the vertical origin the top offset is added to. It starts from renderer.pageLeft and
     * keeps that value in percentMode, for unlisted anchors, and for source codes the inner switch
     * does not list. Anchor 6 is the exception, because it first sets the result to startY.
     */
    private int computeVerticalPlacement(PageRenderer renderer, int cellSize) {
        int result = renderer.pageLeft;
        if (this.percentMode) return result;

        boolean even = renderer.isEvenPage();
        int resolvedHeight = this.resolveHeight(renderer);

        switch (this.verticalAnchor) {
            case 1:
            case 6:
            case 7:
            case 9: {
                int topY;
                int startY;
                int centerY;
                int bottomY;
                int insideY;
                int outsideY = 0;
                if (this.verticalAnchor == 6) {
                    // Anchor 6 pulls the inside and outside positions in from the page edges by a
                    // 360-twip margin scaled to the resolution, and parity decides which edge is
                    // used.
                    int margin = NumberFormats.scaleTwips(renderer.resolution, 360);
                    topY = renderer.pageLeft;
                    startY = renderer.pageLeft;
                    centerY = renderer.pageCenterY - resolvedHeight / 2;
                    bottomY = renderer.pageBottom - resolvedHeight;
                    insideY = even ? bottomY - margin : startY + margin;
                    outsideY = even ? margin + startY : bottomY - margin;
                    result = startY;
                } else if (this.verticalAnchor == 1) {
                    topY = renderer.topInset;
                    startY = renderer.topInset;
                    centerY = renderer.bodyMidY - resolvedHeight / 2;
                    bottomY = renderer.bodyTop - resolvedHeight;
                    insideY = even ? bottomY : startY;
                    outsideY = even ? startY : bottomY;
                } else if (this.verticalAnchor != 7 && this.verticalAnchor != 9) {
                    insideY = 0;
                    bottomY = 0;
                    centerY = 0;
                    startY = 0;
                    topY = 0;
                } else {
                    // anchored to the enclosing cell
                    centerY = cellSize - resolvedHeight / 2;
                    bottomY = cellSize - resolvedHeight;
                    outsideY = cellSize - resolvedHeight;
                    startY = cellSize;
                    topY = cellSize;
                    insideY = cellSize;
                }
                switch (this.verticalSource) {
                    case 0: result = topY; break;
                    case 1: result = startY; break;
                    case 2: result = bottomY; break;
                    case 3: result = centerY; break;
                    case 4: result = insideY; break;
                    case 5: result = outsideY; break;
                    default: break;
                }
                break;
            }
            // Anchors 4 and 5 let page parity choose between the two reference frames, while 10
            // and 11 fix the frame regardless of parity.
            case 4:
            case 5:
                result = this.computeVerticalOffset(renderer, resolvedHeight);
                break;
            case 10:
                result = this.computeVerticalSource(renderer, true, resolvedHeight);
                break;
            case 11:
                result = this.computeVerticalSource(renderer, false, resolvedHeight);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Gives the horizontal start for one side of the page. isLeftEdge selects bodyLeft,
     * leftColumnCenter or the column width, and otherwise middleX, rightColumnX or bodyRight is
     * used. The third argument receives the resolved width, and unlisted source codes give 0.
     */
    private int computeHorizontalSource(PageRenderer renderer, boolean isLeftEdge, int cellSize) {
        int min = 0;
        switch (this.horizontalSource) {
            case 0:
            case 6:
                min = isLeftEdge ? renderer.bodyLeft : renderer.middleX;
                break;
            case 3:
                min = (isLeftEdge ? renderer.leftColumnCenter : renderer.rightColumnX) - cellSize / 2;
                break;
            // For the left side the right-aligned value is clamped by state: end-aligned states
            // keep it at or below 0, and the others at or above 0. Example: leftColumnWidth 500
            // and width 600 give diff -100, so the result is -100 when end-aligned and 0
            // otherwise.
            case 7:
                if (isLeftEdge) {
                    int diff = renderer.leftColumnWidth - cellSize;
                    min = this.isEndAligned() ? Math.min(0, diff) : Math.max(0, diff);
                } else {
                    min = renderer.bodyRight - cellSize;
                }
                break;
        }
        return min;
    }

    /**
     * isSource picks the first reference frame (pageLeft, topInset, halfTopInset) over the second
     * (bodyTop, pageBottom, bodyCenterY). Codes 4 and 5 are mirror images chosen by page parity,
     * and unlisted codes give 0.
     */
    private int computeVerticalSource(PageRenderer renderer, boolean isSource, int cellSize) {
        boolean even = renderer.isEvenPage();
        int min = 0;
        switch (this.verticalSource) {
            case 0:
            case 1:
                min = isSource ? renderer.pageLeft : renderer.bodyTop;
                break;
            case 2:
                min = (isSource ? renderer.topInset : renderer.pageBottom) - cellSize;
                break;
            case 3:
                min = (isSource ? renderer.halfTopInset : renderer.bodyCenterY) - cellSize / 2;
                break;
            case 4:
                min = isSource ? (even ? renderer.topInset - cellSize : renderer.pageLeft) : (even ? renderer.pageBottom - cellSize : renderer.bodyTop);
                break;
            case 5:
                min = isSource ? (even ? renderer.pageLeft : renderer.topInset - cellSize) : (even ? renderer.bodyTop : renderer.pageBottom - cellSize);
                break;
        }
        return min;
    }

    /**
     * Gives the same positions as computeVerticalSource, but page parity picks the frame. Even
     * pages use the bodyTop and pageBottom frame, and odd pages the pageLeft and topInset frame.
     */
    private int computeVerticalOffset(PageRenderer renderer, int cellSize) {
        boolean even = renderer.isEvenPage();
        int min = 0;
        switch (this.verticalSource) {
            case 0:
            case 1:
                min = even ? renderer.bodyTop : renderer.pageLeft;
                break;
            case 2:
                min = even ? renderer.pageBottom - cellSize : renderer.topInset - cellSize;
                break;
            case 3:
                min = even ? renderer.bodyCenterY - cellSize / 2 : renderer.halfTopInset - cellSize / 2;
                break;
            case 4:
                min = even ? renderer.pageBottom - cellSize : renderer.pageLeft;
                break;
            case 5:
                min = even ? renderer.bodyTop : renderer.topInset - cellSize;
                break;
        }
        return min;
    }

    /**
     * Returns percent of a base width chosen by anchor, and codes not listed use
     * contentArea.width. The product is taken in double and truncated, so 25 percent of a base of
     * 1001 gives 250.
     */
    private static int percentOfWidth(PageRenderer renderer, int percent, byte anchor) {
        double base = renderer.contentArea.width;
        switch (anchor) {
            case 1: base = renderer.bodySize.width; break;
            case 2: base = renderer.leftColumnWidth; break;
            // Anchor 5 takes the left column on odd pages, while anchor 4 does the opposite and
            // takes the left column on even pages.
            case 5:
                if (!renderer.isEvenPage()) {
                    base = renderer.leftColumnWidth;
                    break;
                }
                // even pages use the right part, as for anchor 3
            case 3:
                base = renderer.contentArea.width - renderer.middleX; break;
            case 4: base = renderer.isEvenPage() ? renderer.leftColumnWidth : renderer.contentArea.width - renderer.middleX; break;
            case 6: base = renderer.contentArea.width; break;
        }
        return (int) (base * percent / 100);
    }

    /**
     * Height counterpart of percentOfWidth. Anchors 4 and 5 both use the area below bodyTop on
     * even pages and topInset on odd pages, and unlisted codes use contentArea.height.
     */
    private static int percentOfHeight(PageRenderer renderer, int percent, byte anchor) {
        double base = renderer.contentArea.height;
        switch (anchor) {
            case 1: base = renderer.bodySize.height; break;
            case 4:
            case 5:
                if (renderer.isEvenPage()) base = renderer.contentArea.height - renderer.bodyTop;
                else base = renderer.topInset; break;
            case 6: base = renderer.contentArea.height; break;
            case 10: base = renderer.topInset; break;
            case 11: base = renderer.contentArea.height - renderer.bodyTop; break;
        }
        return (int) (base * percent / 100);
    }

    /**
     * Builds a new Margins on each call from the four insets, converted by
     * NumberFormats.emuToInches at the given resolution and truncated to int.
     */
    @Override
    public final PageRenderer.Margins computeInsets(int resolution) {
        PageRenderer.Margins mgn = new PageRenderer.Margins();
        mgn.left = (int) NumberFormats.emuToInches(resolution, this.leftInset);
        mgn.right = (int) NumberFormats.emuToInches(resolution, this.rightInset);
        mgn.top = (int) NumberFormats.emuToInches(resolution, this.topInset);
        mgn.bottom = (int) NumberFormats.emuToInches(resolution, this.bottomInset);
        return mgn;
    }

    @Override
    public final float getBiasX() {
        return this.biasX;
    }

    @Override
    public final float getBiasY() {
        return this.biasY;
    }

    @Override
    public final float getRatioX() {
        return this.ratioX;
    }

    @Override
    public final float getRatioY() {
        return this.ratioY;
    }
}
