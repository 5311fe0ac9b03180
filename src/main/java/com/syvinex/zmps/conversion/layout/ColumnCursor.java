/*
 * Tracks one layout column: a fixed origin, a moving cursor and a count of entries placed so far.
 * advance moves the cursor down to the last line in the context, and hasRoom compares the cursor
 * against the origin plus the frame height and the count against a maximum packed into the flags.
 * For kind 2, fitText narrows the available width and stores what is left as the origin x. reset
 * restarts the column at a new point.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class ColumnCursor {
    private PointD origin = null;
    private PointD cursor = null;
    private int flags;
    private TextItem owner = null;
    private int count = 0;
    private ParagraphLayout metrics = null;
    float width;
    ParagraphLayout next = null;

    public ColumnCursor(int flags, PointD start, ParagraphLayout metrics, float width, ParagraphLayout next) {
        this.flags = flags;
        this.origin = (PointD)start.copy();
        this.cursor = (PointD)this.origin.copy();
        this.metrics = metrics;
        this.width = width;
        this.next = next;
    }

    // The low three bits of the flags hold the kind.
    public final short getKind() {
        return (short)(this.flags & 7);
    }

    public final void setOwner(TextItem owner) {
        this.owner = owner;
    }

    public final PointD computeOrigin() {
        PointD result = new PointD(0, 0);
        // The x value is the owner's left position plus its measured width plus the shading
        // amount, so setOwner must be called before this method.
        result.x = this.owner.position.x + this.owner.measureWidth() + this.metrics.shadingType;
        result.y = this.owner.marginLeft;
        result.y = this.origin.y;

        return result;
    }

    public final void advance(LayoutContext context) {
        TextItem last = null;
        Vector lines = context.currentLineList();
        // A null line list counts as empty. When there are no lines the cursor y is left
        // unchanged, but the entry count still goes up.
        int size = lines != null ? lines.size() : 0;
        if (lines != null && size > 0) {
            last = (TextItem)lines.lastElement();
        }

        if (last != null) {
            this.cursor.y = last.position.y;
        }

        ++this.count;
    }

    public final double resolveX(double x) {
        // The owner-based x is used only while the column has room and an owner is set; otherwise
        // the caller's x is returned unchanged.
        if (this.hasRoom() && this.owner != null) {
            x = this.origin.x + this.owner.measureWidth() + this.metrics.shadingType;
        }

        return x;
    }

    public final double fitText(double available, String text, FontInfo font) {
        // Only kind 2 changes the width. For example, 100 available minus a text width of 30 and
        // shading of 5 leaves 65, which also becomes the origin x; a text width of 120 would give
        // -25, which is clamped to 0.
        if (this.getKind() == 2) {
            available -= font.textWidth(text, true) + this.metrics.shadingType;
            double shadingGap = available;
            if (available < 0.0D) {
                shadingGap = 0.0;
                available = 0.0;
            }

            this.origin.x = shadingGap;
        }

        return available;
    }

    public final boolean hasRoom() {
        double limit = this.origin.y + this.metrics.frameHeight;
        // Bits 3 to 7 of the flags hold the maximum number of entries.
        int maxCount = ((short)(this.flags >> 3)) & 31;
        return this.cursor.y < limit && this.count < maxCount;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Only the position, width and next layout are reset; the count, flags, owner and metrics keep
     * their values.
     */
    public final void reset(PointD start) {
        this.origin = PointD.copyOf(start);
        this.cursor = (PointD)start.copy();
        this.width = 0.0F;
        this.next = null;
    }
}
