/*
 * Draws a horizontal rule and flushes the items queued around it. layoutLine works out the line's
 * endpoints from the current section's pen position and column margins, using the height of a
 * 24-point font, and moves the pen below the line. paint then draws the line, places the pending
 * items and the deferred floats, and marks itself drawn, so it paints only once until reset clears
 * it.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class Underline {
    public int position;
    private boolean drawn = false;
    private PointD start = null;
    private PointD end = null;
    Vector pending = new Vector();
    Vector deferred = new Vector();
    LayoutContext page;

    public Underline(int position, LayoutContext page) {
        this.position = position;
        this.page = page;
    }

    public final void paint(LayoutContext context) {
        // Nothing is painted while renderer output is disabled; the drawn flag is left unset, so a
        // later call can still paint.
        if (!LayoutContext.renderer.outputDisabled() && !this.drawn) {
            if (this.pending != null && this.pending.size() > 0) {
                LayoutContext.renderer.setLineWidth(10.0D);
                // The endpoints are set only by layoutLine, so the line is drawn only if layout
                // ran first and pending items exist.
                if (this.start != null && this.end != null) {
                    LayoutContext.renderer.drawLine(this.start, this.end);
                }

                context.placeItems(this.pending, context.marginLeft, true, true, 0.0D, context.bottomLimit, context.marginRight, context.marginLeft);
            }

            // Deferred floats are placed even when there are no pending items.
            if (this.deferred != null) {
                context.placeFloats(this.deferred, false);
            }

            this.drawn = true;
        }

    }

    /**
     * Only the last underline survives: it is reset, the list is cleared, and it is added back
     * only when the current element is an UnderlineElement.
     */
    public static void flushPending(Vector underlines, LayoutContext context) {
        if (underlines.size() > 0) {
            Underline last = (Underline)underlines.lastElement();
            last.reset();
            underlines.removeAllElements();
            if (context.currentElement() instanceof UnderlineElement) {
                underlines.add(last);
            }
        }
    }

    public final void reset() {
        this.drawn = false;
        this.pending.removeAllElements();
        this.deferred.removeAllElements();
        this.start = null;
        this.end = null;
    }

    public final void layoutLine(LayoutContext context, boolean fullWidth) {
        double tabWidth = 0.0D;
        if (context.lastParagraph != null) {
            tabWidth = context.lastParagraph.getTabWidth();
        }

        PageLayout section = context.currentSection;
        double x = context.currentSection.penX;
        double y = context.currentSection.penY;
        int pageWidth = section.pageWidth;
        int leftMargin = section.leftMargin(section.currentColumn);
        // For example, a page width of 12000 with margins of 1000 on each side gives 10000;
        // without fullWidth that becomes 3333.33.
        double lineLength = (double)(pageWidth - (section.rightMargin(section.currentColumn) + leftMargin));
        if (!fullWidth) {
            lineLength /= 3.0D;
        }

        FontInfo font = new FontInfo(context);
        font.pointSize = 24;
        font.setFamily("TimesNewRoman");
        // A font that is already registered is replaced by its resolved instance; otherwise this
        // one is registered.
        if (font.isRegistered(font)) {
            font = font.resolve();
        } else {
            font.register(font);
        }

        double height = font.getHeight();
        // The line sits half a font height below the pen plus the tab offset, centring it in one
        // line of text.
        this.start = new PointD(x, y + tabWidth + height / 2.0D);
        this.end = new PointD(lineLength + x, y + tabWidth + height / 2.0D);
        // The pen stays at the same x and moves down by the tab offset plus one full font height.
        context.currentSection.moveTo(new PointD(x, tabWidth + (height + y)));
    }

    public static void warmUp() {
    }
}
