package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent layout box (aka paragraph). This class has methods for filling it with lines.
 */
public final class BlockLayout {

    /**
     * Vertical metrics of one line: offset is the distance from the line top to the baseline,
     * endOffset is the extent below the baseline used for the fit test, and trailingSpace is what
     * the Y position advances after the baseline.
     */
    static final class LineBounds {

        private final int offset;
        private final int endOffset;
        private final int trailingSpace;

        private LineBounds(final int offset, final int endOffset, final int trailingSpace) {
            this.offset = offset;
            this.endOffset = endOffset;
            this.trailingSpace = trailingSpace;
        }
    }

    private int xOffset;

    private int yOffset;

    private int currentY;

    private int collapsedMargin;

    private boolean atLineStart;
    
    private int lineIndex;

    private int contentHeight;

    private int height;

    private int width;
    
    private final List<IntRect2> floats = new ArrayList<IntRect2>();
    
    /**
     * Creates a new instance.
     */
    public BlockLayout() {
        this.configure(0, 0, 0, 0, 0);
    }

    /**
     * Creates a new instance; the argument is ignored.
     */
    public BlockLayout(final byte ignored) {
        this.configure(0, 0, 0, 0, 0);
    }
    
    /**
     * Lays out a paragraph.
     *
     * <p>This method fills the layout with lines held by the given paragraph. Layout will stop
     * when all lines have been transferred, or when the layout can hold no more lines.
     *
     * @param paragraph  a paragraph.
     * @return           <code>true</code> if the last line could not be placed in the layout.
     */
    public final boolean layout(final Paragraph paragraph) throws SessionException {
        boolean finished = false;

        while (!finished && !paragraph.isComplete()) {
            finished = this.layoutLine(paragraph);
        }

        return finished;
    }
    
    /**
     * Measures the preferred width and height of a paragraph.
     * 
     * @param paragraph   a paragraph.
     * @return            the measured width and height.
     */
    public final IntSize measure(final Paragraph paragraph) throws SessionException {
        // The trial layout below moves the Y position, margin and content height, so they are
        // saved here and put back after measuring. The floats list is not saved or restored.
        final boolean atLineStart = this.atLineStart;
        final int contentHeight = this.contentHeight;
        final int currentY = this.currentY;
        final int collapsedMargin = this.collapsedMargin;

        final boolean pending = paragraph.isPending();
        final LayoutContext context = paragraph.getContext();
        final byte alignment = context.alignment;

        // The trial line is laid out with alignment 0; the caller's alignment is put back right
        // after.
        context.alignment = 0;

        this.layoutLine(paragraph);
        
        context.alignment = alignment;
        
        // The height comes from the saved values, taken before the trial line: the saved Y
        // position, plus the saved collapsed margin when a line had already been placed.
        final int height = !atLineStart ? collapsedMargin : 0;
        
        final IntSize size = new IntSize(
            paragraph.measureWidth(this.xOffset),
            height + currentY
        );
        
        this.currentY = currentY;
        this.collapsedMargin = collapsedMargin;
        this.atLineStart = atLineStart;
        this.contentHeight = contentHeight;
        
        // Drop the trial line and restore the pending flag so the paragraph can be laid out for
        // real afterwards.
        paragraph.clearLines();
        paragraph.setPending(pending);
        
        return size;
    }

    /**
     * Layouts a strip of inline cells.
     *
     * @param  strip  a strip to lay out.     
     * @return        <code>true</code> if all cells were transferred; <code>false</code> otherwise.
     */
    public final boolean render(final Strip strip) throws SessionException {
        // Any margin left by the previous paragraph is applied first, so the strip starts below
        // it.
        this.collapseMargin();

        strip.setOrigin(this.xOffset, this.currentY);
        // The strip gets the full width and all the height left down to the bottom of the box.
        strip.setSize(this.width, (this.height + this.yOffset - this.currentY));

        final boolean finished = strip.layoutCells();
        this.currentY += strip.getHeight();
        
        return finished;
    }

    // @group Configuring

    /**
     * Reconfigures geometry to be used for further layout operations. The current Y position is
     * reset to the Y offset and the content height is cleared.
     *
     * @param xOffset        an X offset.
     * @param yOffset        an Y offset.
     * @param width          a width.
     * @param height         a height.
     * @param index          an index; odd values swap left and right borders when they are mirrored.
     */
    public final void configure(final int xOffset, final int yOffset, final int width,
                                final int height, final int index) {
        // The collapsed margin, the line-start flag and the floats are kept across
        // reconfiguration.
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.currentY = yOffset;
        this.width = width;
        this.height = height;
        this.lineIndex = index;
        this.contentHeight = 0;
    }

    /**
     * Sets a new current Y position.
     *
     * @param p  a new Y position.
     * @return   the previous Y position.
     */
    public final int replaceCurrentY(final int p) {
        final int ret = this.currentY;
        this.currentY = p;
        
        return ret;
    }

    /**
     * Gets the height of the content accumulated in the box.
     *
     * @return  a content height.
     */
    public final int getContentHeight() {
        return this.contentHeight;
    }

    // @group Floats array

    /**
     * Adds a float to the layout.
     *
     * @param r  a rectangle representing the float.
     */
    public final void addFloat(final IntRect2 r) {
        this.floats.add(r);
    }

    /**
     * Gets the list of floats in the layout.
     * 
     * @return  the list of floats.
     */
    public final List<IntRect2> getFloats() {
        // This is the live list; changes made by the caller affect later layout.
        return this.floats;
    }
    
    /**
     * Clears the list of floats in the layout.
     */
    public final void clearFloats() {
        this.floats.clear();
    }

    // @group Mutators

    /**
     * Collapses margin to current Y offset.
     */
    public final void collapseMargin() {
        this.currentY += this.collapsedMargin;
        this.collapsedMargin = 0;
    }

    // @group Layout methods

    /**
     * Lays out a line of a paragraph. This method <code>returns</code> <code>false</code> when the
     * line fits vertically and other lines can be transferred to this layout.
     */
    private final boolean layoutLine(final Paragraph paragraph) throws SessionException {
        final LayoutContext context = paragraph.getContext();
        final int leftInset = this.computeLeftInset(context, paragraph.isPending());
        final int rightInset = this.computeRightInset(context);
        
        if (paragraph.isPending()) {
            paragraph.getBreakpoints().add(new Marker(
                this.computeLeftInset(
                    context,
                    false
                ),
                (byte) 0, (byte) 0, true
            ));
        }
        
        Line2 line = paragraph.layoutLine(this.width, leftInset, rightInset, null);
        LineBounds bounds = null;
        int offset = 0;
        boolean finished = false;
        
        if (line != null) {
            // Repeats only when floats leave no room for text: the line is then moved below the
            // floats and checked again at the new Y position.
            do {
                bounds = computeLineBounds(context, line);
                
                offset = this.adjustOffset(paragraph, context, bounds.offset, line);
                
                final FloatCollection collection = this.findFloatsAt(line, offset);
                
                if (collection != null) {
                    // One merged float covering the whole span between the insets leaves no room,
                    // so the baseline jumps below the float's limit.
                    if (collection.size() == 1 &&
                        collection.getStart() <= this.xOffset + leftInset &&
                        collection.getEnd() >= this.xOffset - rightInset + this.width) {
                        
                        this.currentY = collection.getLimit() + line.getMaxAscent();
                        finished = true;
                    }
                    else {
                        // Float rectangles are in layout coordinates, while the paragraph lays out
                        // relative to the box, so they are shifted by -xOffset.
                        collection.shift(-this.xOffset);
                        
                        line = paragraph.layoutLine(this.width, leftInset, rightInset, collection);
                        
                        if (line.isEmpty()) {
                            line = paragraph.layoutLine(this.width, leftInset, rightInset, null);
                            this.currentY = collection.getLimit() + line.getMaxAscent();
                        }
                        else {
                            finished = true;
                        }
                    }
                }
                else {
                    finished = true;
                }
            }
            while (!finished);
        }
        
        // A null line leaves fits false, so the method returns true and layout() stops.
        boolean fits = false;
        
        if (finished) {
            if (bounds != null) {
                // Fit is tested before the Y position moves. For example, currentY 100, offset 12
                // and endOffset 4 test 116 against yOffset + height.
                fits = this.fitsInHeight(context, (bounds.endOffset + offset));
            }
            
            // The line is added even when it does not fit; it is marked closed below instead.
            paragraph.addLine(line);
            this.atLineStart = false;
            
            this.currentY += offset;
            
            if (line != null) {
                line.setOriginX(this.xOffset);
                line.setOriginY(this.currentY);
            }
            
            // This runs after the origin is set and before the trailing space. Because of that
            // order, the content height below includes the new bottom margin.
            this.updateBottomMargin(paragraph, context, line);
            
            if (bounds != null) {
                this.currentY += bounds.trailingSpace;
            }
            
            if (fits) {
                this.contentHeight = this.currentY - this.yOffset + this.collapsedMargin;
            }
            
            if (line != null) {
                line.setClosed(!fits);
            }
        }
        
        return !fits;
    }
    
    private final int adjustOffset(final Paragraph paragraph, final LayoutContext context,
                                   int offset, final Line2 line) {
        
        // Adding 0.5 before the int cast rounds half up for non-negative values. Kind 1 scales by
        // the line height: a value of 1.5 with height 20 gives 30.
        final int marginStart = (int) (context.marginStart.value + 0.5F);
        final int marginStartEm = (int) (context.marginStart.value * line.getHeight() + 0.5F);
        
        // Only the first line of a paragraph (while it is pending) receives a top margin.
        if (paragraph.isPending()) {
            if (this.currentY == this.yOffset) {
                final int topMargin;

                switch (context.marginStart.kind) {

                    case 0:
                        topMargin = marginStart;
                        break;

                    case 1:
                        topMargin = marginStartEm;
                        break;

                    default:
                        topMargin = 0;
                }
                
                // At the top of the box, only the part of the margin beyond the already collapsed
                // margin is added. For example, a margin of 10 with 4 collapsed adds 6.
                if (topMargin > this.collapsedMargin && !context.marginStart.startFlush) {
                    offset += topMargin - this.collapsedMargin;
                }
            }
            else {
                switch (context.marginStart.kind) {

                    case 0:
                    case 2:
                        if (context.marginStart.startFlush && !context.marginStart.endFlush) {
                            offset += this.collapsedMargin;
                        }
                        else if (!context.marginStart.startFlush && context.marginStart.endFlush) {
                            offset += Math.max(marginStart - this.collapsedMargin, 0);
                        }
                        else if (!context.marginStart.startFlush && !context.marginStart.endFlush) {
                            offset += Math.max(this.collapsedMargin, marginStart);
                        }
                        break;

                    case 1:
                        if (context.marginStart.startFlush && !context.marginStart.endFlush) {
                            offset += this.collapsedMargin;
                        }
                        else if (!context.marginStart.startFlush && context.marginStart.endFlush) {
                            offset += Math.max(marginStartEm - this.collapsedMargin, 0);
                        }
                        else if (!context.marginStart.startFlush && !context.marginStart.endFlush) {
                            offset += Math.max(this.collapsedMargin, marginStartEm);
                        }
                        break;

                    case 3:
                        if (!context.marginStart.endFlush) {
                            offset += this.collapsedMargin;
                        }
                        break;
                }
            }
        }
        
        return offset;
    }
    
    private final void updateBottomMargin(final Paragraph paragraph, final LayoutContext context,
                                          final Line2 line) {

        // The bottom margin is only recorded once the paragraph's last line is placed. Kinds other
        // than 0 to 3 leave the previous margin in place.
        if (paragraph.isComplete()) {
            switch (context.marginEnd.kind) {

                case 0:
                case 2:
                    this.collapsedMargin = (int) (context.marginEnd.value + 0.5F);
                    break;

                case 1:
                    this.collapsedMargin = (int) (context.marginEnd.value * line.getHeight() + 0.5F);
                    break;

                case 3:
                    this.collapsedMargin = 0;
                    break;
            }
        }
    }

    private static final LineBounds computeLineBounds(final LayoutContext context, final Line2 line) {
        int offset = line.getMaxAscent();
        final int descent = line.getMaxDescent();
        
        final int spaceBefore = line.getMaxSpaceBefore();
        final int spaceAfter = line.getMaxSpaceAfter();

        int endOffset;
        int trailingSpace;

        switch (context.indent.kind) {

            case 0:
                // Enforces a minimum line height by lowering the baseline. For example, ascent 10,
                // descent 4 and value 20 give offset 16.
                if (offset + descent < context.indent.value) {
                    offset = (int) (context.indent.value - descent + 0.5F);
                    endOffset = descent;
                    trailingSpace = descent;
                    break;
                }
                // falls through

            default:
                endOffset = descent;
                trailingSpace = descent;
                break;

            // Scales the line spacing. For example, spaceBefore 3, spaceAfter 2 and value 1.5 add
            // 3 to the descent.
            case 1:
                endOffset = descent;
                trailingSpace = (int) ((spaceBefore + spaceAfter) * (context.indent.value - 1.0F) + 0.5F)
                        + descent;
                break;

            case 2:
                // A fixed line height split by the ratio of space before to space after. For
                // example, 6 and 2 with value 24 give offset 18 and trailing space 6. If both are
                // 0, the float division yields NaN, which casts to 0.
                offset = (int) ((float) spaceBefore / (spaceBefore + spaceAfter) * context.indent.value + 0.5F);
                trailingSpace = (int) (context.indent.value - offset + 0.5F);
                endOffset = trailingSpace;
                break;
        }

        return new LineBounds(offset, endOffset, trailingSpace);
    }
    
    /**
     * Determines whether a line fits vertically in the block layout.
     *
     * @param context     a paragraph context.
     * @param lineHeight  a height of the line to fit.
     * @return
     *
     *          <code>true</code> if the line fits in the current y location of the layout;
     *          <code>false</code> otherwise.
     */
    private final boolean fitsInHeight(final LayoutContext context, final int lineHeight) {
        final boolean overflow;

        switch (context.indent.kind) {

            case 0:
            case 1:
                overflow = (this.currentY + lineHeight > this.yOffset + this.height);
                break;

            case 2:
                // Kind 2 also requires room for indent.value below the line. Unknown kinds never
                // fit.
                overflow = !(this.currentY + lineHeight + context.indent.value
                          <= this.yOffset + this.height);
                break;

            default:
                overflow = true;
        }

        return !overflow;
    }
    
    private final int computeLeftInset(final LayoutContext context, final boolean pending) {
        int inset = 0;
        
        // For a pending paragraph, the top border width counts toward the left inset. Only border
        // kinds 0 and 1 take space.
        if (pending) {
            switch (context.border.topKind) {

                case 0:
                case 1:
                    inset += context.border.topWidth;
                    break;
            }
        }
        
        // With mirrored borders, an odd line index takes the right border as the left inset.
        // computeRightInset swaps the same way.
        if (!(context.border.mirrored && this.lineIndex % 2 > 0)) {
            switch (context.border.leftKind) {

                case 0:
                case 1:
                    inset += context.border.leftWidth;
                    break;
            }
        }
        else {
            switch (context.border.rightKind) {

                case 0:
                case 1:
                    inset += context.border.rightWidth;
                    break;
            }
        }
        
        return inset;
    }
    
    private final int computeRightInset(final LayoutContext context) {
        int inset = 0;
        
        final boolean oddLine = context.border.mirrored && this.lineIndex % 2 > 0;
        
        if (!oddLine) {
            switch (context.border.rightKind) {

                case 0:
                case 1:
                    inset += context.border.rightWidth;
                break;
            }
        }
        else {
            switch (context.border.leftKind) {

                case 0:
                case 1:
                    inset += context.border.leftWidth;
                    break;
            }
        }
        
        return inset;
    }
    
    // @group public accessors
    
    public final void setWidth(final int width) {
        this.width = width;
    }
    
    public final int getXOffset() {
        return this.xOffset;
    }
    
    public final void setXOffset(final int xOffset) {
        this.xOffset = xOffset;
    }
    
    public final int getYOffset() {
        return this.yOffset;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    // @group private methods
    
    private final FloatCollection findFloatsAt(final Line2 line, final int offset) {
        FloatCollection collection = null;
        
        for (final IntRect2 floatBox : this.floats) {
            final int lineBottom = this.currentY + offset + line.getMaxDescent();
            
            // A float is hit when the line top or line bottom lies strictly inside its vertical
            // span, so touching edges do not count.
            final boolean hit = (this.currentY > floatBox.top &&
                                 this.currentY < floatBox.top + floatBox.height) ||
                                (lineBottom > floatBox.top &&
                                lineBottom < floatBox.top + floatBox.height);
            
            if (hit) {
                if (collection == null) {
                    collection = new FloatCollection();
                }
                
                collection.addBox(floatBox);
            }
        }
        
        if (collection != null) {
            collection.merge();
        }
        
        // Returns null when no float is hit, and otherwise the hit floats already merged.
        return collection;
    }
}
