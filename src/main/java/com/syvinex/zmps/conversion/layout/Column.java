/*
 * Holds a column's text items and floating tables and lays them out for a page. computeOffset sets
 * offset from the last item. The other methods shift by offset minus the section's content bottom
 * (height - bottomMargin) unless isFixedType is true, so offset is zero and the shift is off until
 * computeOffset runs. applyLayout works on copies of the items when isActiveFor accepts the page,
 * and layoutAll moves boxes, footnotes and floats. getStartY and getEndY report the vertical
 * extent, and finishLayout restores tab stops and resets floats.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class Column
{

    public Column(int type)
    {
        this.type = type;
        this.items = new Vector();
        this.floats = new Vector();
    }

    public final void applyLayout(LayoutContext context, int page_number)
    {
        if (!isActiveFor(page_number, context))
        {
            return;
        }
        Vector vector;
        if (items != null && (short) items.size() > 0)
        {
            TextItem textitem;
            textitem = (TextItem) items.elementAt(0);
            // A font on the first item clears the FontInfo cache before the copies are prepared.
            if (textitem != null)
            {
                if (textitem.font != null)
                {
                    FontInfo.resetCache();
                }
            }
        }
        // lay out copies so the column keeps its own items
        vector = new Vector();
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                TextItem original = (TextItem) items.elementAt(i);
                TextItem textitem1 = new TextItem(original, original.position, original.text, original.wrapped);
                textitem1.style = new ParagraphLayout(original.style);
                vector.addElement(textitem1);
            }
        }
        context.currentSection.prepareText(context, vector);
        boolean fixedType = isFixedType();
        // Only non-fixed types shift. With offset 700, height 792, bottomMargin 72 and no table
        // translation, offset_y is -20 and alignVertically receives 20; the first table's
        // translateY is added to offset_y.
        if (!fixedType)
        {
            double offset_y = 0;
            double offset_x = 0;
            if (context.tables != null && context.tables.size() > 0)
            {
                TableLayout table = (TableLayout) context.tables.elementAt(0);
                if (table.translateY != 0.0)
                {
                    offset_y = offset_y + table.translateY;
                }
                if (table.translateX != 0.0)
                {
                    offset_x = offset_x + table.translateX;
                }
            }
            offset_y = offset_y + (offset - (context.currentSection.height - context.currentSection.bottomMargin));
            PageLayout pagelayout = context.currentSection;
            PageLayout.alignVertically(vector, 2, 0, -offset_y);
            // A negative translateX is not applied.
            if (offset_x > 0)
            {
                PageLayout pagelayout1 = context.currentSection;
                PageLayout.offsetItems(vector, -offset_x, 0.0, -1.0);
            }
        }
        context.placeItems(vector, context.marginLeft, true, false, 0.0, context.topMargin, context.marginRight, context.marginLeft);
        context.placeFloats(floats, false);
        vector.removeAllElements();
    }

    /**
     * Boxes, then footnotes, then each float wrapped in an ItemAdapter all move by the same
     * amount.
     */
    final void layoutAll(LayoutContext context)
    {
        shiftItems(context, context.boxes);
        shiftItems(context, context.footnotes);
        Vector vector = new Vector();
        for (int i = 0; i < floats.size(); i++)
        {
            TableLayout table = (TableLayout) floats.elementAt(i);
            ItemAdapter adapter = new ItemAdapter(table);
            vector.add(adapter);
        }

        shiftItems(context, vector);
    }

    /**
     * Fixed types move nothing. Otherwise each node that is floating, has the pageIndex flag and
     * is not keep-together gets adjustSize(-d); with d = -20 it receives 20. Elements must be
     * LayoutNodes or the cast fails.
     */
    private void shiftItems(LayoutContext context, Vector vector)
    {
        boolean fixedType = isFixedType();
        double d = offset - (context.currentSection.height - context.currentSection.bottomMargin);
        if (fixedType)
        {
            return;
        }
        if (items != null)
        {
            int size = items.size();
            if (size > 0)
            {
                items.elementAt(size - 1);
            }
        }
        int i = 0;
        do
        {

            if (i >= vector.size())
            {
                break;
            }
            LayoutNode node = (LayoutNode) vector.elementAt(i);
            if (node.isFloating() && node.hasFlag(pageIndex) && !node.isKeepTogether())
            {
                node.adjustSize(-d, context);
            }
            i++;
        } while (true);
    }

    /**
     * The two startY terms cancel, so offset is the last item's marginRight - position.y plus the
     * section's startY: marginRight 500, y 480 and startY 100 give 120. No items gives the
     * section's startY; items must not be null.
     */
    final void computeOffset(LayoutContext context)
    {
        double offset_y;
        int max = items.size();
        TextItem textitem = null;
        if (items.size() > 0)
        {
            textitem = (TextItem) items.elementAt(max - 1);
        }
        if (textitem != null)
        {
            double startY = textitem.position.y + (context.currentSection.startY - textitem.position.y);
            offset_y = textitem.marginRight - textitem.position.y + startY;
        } else
        {
            offset_y = context.currentSection.startY;
        }
        offset = offset_y;
    }

    /**
     * begin is true on even pages, and initial_begin only on a mirrored section's first page (its
     * page number, or 1 when that is -1). Types 1 and 3 match the other odd pages, 0 and 2 the
     * other even pages, and 4 and 5 only that first page; any other type never matches. Page 1 of
     * a mirrored section numbered -1 activates only types 4 and 5.
     */
    public final boolean isActiveFor(int page, LayoutContext context)
    {
        boolean initial_begin;
        boolean active;
        boolean begin;

        active = false;
        {
            begin = (page % 2 == 0);
            initial_begin = (page == (context.currentSection.getPageNumber() != -1 ? context.currentSection.getPageNumber() : 1)) && context.currentSection.mirrored;
            switch (type)
            {
                case 1:
                case 3:
                    active = !initial_begin && !begin;
                    break;

                case 0:
                case 2:
                    active = !initial_begin && begin;
                    break;

                case 4:
                case 5:
                    active = initial_begin;
                    break;
            }
            return active;
        }
    }

    /**
     * Get the Y-coordinate of the end of the column.
     */
    public final double getEndY()
    {
        double endY = 0;
        TextItem lastItem = null;
        int itemCount = (items != null) ? items.size() : 0;
        if (itemCount > 0) {
            lastItem = (TextItem) items.lastElement();
        }
        // No items gives 0, and an item without text ends at its y; a text item adds font descent
        // and line gap under a floating style, and otherwise adds leading and ascent.
        if (lastItem != null) {
            endY = lastItem.position.y;
            if (lastItem.text != null) {
                if (lastItem.style.hasFloat) {
                    endY += (lastItem.font.descent + lastItem.font.lineGap);
                } else {
                    endY = lastItem.position.y + lastItem.leading + lastItem.ascent;
                }
            }
        }
        return endY;
    }

    public final double getStartY(LayoutContext context)
    {
        double startY = 0;
        TextItem firstItem = null;
        int itemCount = (items != null) ? items.size() : 0;
        if (itemCount > 0)
        {
            firstItem = (TextItem) items.firstElement();
        }
        // A floating style subtracts the font ascent; an auto-hyphen style with empty border entry
        // 0 uses the style's leftPosition y; otherwise the largest descent among items at the
        // first item's y is subtracted, taken from metrics when text is null.
        if (firstItem != null)
        {
            startY = firstItem.position.y;
            if (firstItem.style.hasFloat) {
                startY -= firstItem.font.ascent;
            } else if (firstItem.style.autoHyphen && firstItem.style.borders.isEmptyEntry(0)) {
                startY = firstItem.style.leftPosition.y;
            } else {
                Vector lines = items;
                double leading = 0;
                for (int i = 0; i<lines.size(); i++) {
                    TextItem line = (TextItem) lines.elementAt(i);
                    if (line.position.y == startY) {
                        leading = (line.text != null) ? Math.max(leading, line.descent) : ((line.metrics != null) ? Math.max(leading, line.metrics.getDescent()) : leading);
                    }
                }
                startY = firstItem.position.y - leading;
            }
        }

        // check for any floaters
        int floatCount = (floats != null) ? floats.size() : 0;
        boolean hasFloats = false;
        double floaterOrigin = -1;
        // Floats with placement 0 that are not absolutely positioned cap the result at their
        // smallest origin y; -1 marks none found.
        for (int i = 0; i<floatCount; i++) {
            TableLayout float_layout = (TableLayout) floats.elementAt(i);
            hasFloats = (float_layout.placement == 0 && !float_layout.absolutePositioned);
            if (hasFloats && !float_layout.absolutePositioned) {
                if (floaterOrigin == -1) {
                    floaterOrigin = float_layout.origin.y;
                } else {
                    floaterOrigin = Math.min(floaterOrigin, float_layout.origin.y);
                }
            }
        }

        if (!isFixedType() && items != null) {
            startY -= (offset - (context.currentSection.height - context.currentSection.bottomMargin));
        }
        double returnValue = (floaterOrigin != -1) ? Math.min(startY, floaterOrigin) : startY;

        // A non-fixed column with null items reports 0 whatever the floats.
        returnValue = (!isFixedType() && items == null) ? 0 : returnValue;

        return returnValue;
    }

    /**
     * Types 0, 1 and 4 are fixed; all other values take the offset shift.
     */
    public final boolean isFixedType()
    {
        boolean fixed;

        fixed = false;
        switch (type)
        {
            case 0:
            case 1:
            case 4:
                fixed = true;
                break;
        }
        return fixed;
    }

    /**
     * context.footnotes and context.boxes must be non-null; only floats with needsReset are reset.
     */
    public final void finishLayout(LayoutContext context)
    {
        int max = 0;
        if (items != null)
        {
            max = items.size();
        }
        for (int i = 0; i < max; i++)
        {
            TextItem textitem = (TextItem) items.elementAt(i);
            if (textitem.style != null)
            {
                textitem.style.restoreTabStops(context, false);
            }
        }
        markFinished(context.footnotes);
        markFinished(context.boxes);
        Vector vector = floats;
        if (vector != null)
        {
            for (int j = 0; j < vector.size(); j++)
            {
                TableLayout table = (TableLayout) vector.elementAt(j);
                if (table.needsReset)
                {
                    table.reset();
                }
            }

        }
    }

    /**
     * Only ShapeLayoutAdapter nodes whose WrapBox has a contour get anchorType 4.
     */
    private static void markFinished(Vector vector)
    {
        for (int i = 0; i < vector.size(); i++)
        {
            LayoutNode node = (LayoutNode) vector.elementAt(i);
            if (node instanceof ShapeLayoutAdapter)
            {
                WrapBox box = ((ShapeLayoutAdapter) node).delegate;
                if (box.contour != null)
                {
                    box.anchorType = 4;
                }
            }
        }
    }

    int type;
    Vector items;
    Vector floats;
    PointD origin;
    public int pageIndex;
    /**
     * Read by applyLayout, shiftItems and getStartY; written only by computeOffset.
     */
    private double offset;

}
