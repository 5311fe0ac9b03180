/*
 * Adapts the shared shape callbacks to a chart sheet model (SheetLayout), which it reads and
 * changes. Location records are scaled into bounds, widened to at least one unit, and stored both
 * on the shape and as the model's host shape. Shapes of type 201 also call updateHost. Each text
 * record claims the model's next text entry, getShapeType draws the model and renderShape finishes
 * the drawing. Color references with bit 0x8000000 set are looked up in the model's palette.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart2.SheetLayout;

public final class ChartShapeHandler extends ShapeHandler
{

    private SheetLayout chartModel;

    public ChartShapeHandler(SheetLayout model)
    {
        chartModel = model;
    }

    @Override
    public final void parseHostData(SectorStream detailBlob, int startOffset, int endOffset, TextRun shape)
    {
        Log.logPrintf(2, "Parsing hostData XLS data records, p = 0x%x, lim =  0x%x\n", startOffset, endOffset);
        // Only writes the record bytes to the log and stores nothing on the shape. Bytes below 32
        // or at 127 and above are shown as 46, a period, and a line break follows every 64 bytes,
        // that is after c = 63, 127 and so on.
        int textLen = endOffset - startOffset;
        for(int c = 0; c < textLen; c++)
        {
            int ch = detailBlob.readByte(startOffset + c);
            if(ch < 32 || ch >= 127)
                ch = 46;
            Log.logPrintf(2, "%c ", ch);
            if(c % 64 == 63)
                System.err.println();
        }

    }

    @Override
    final void parseText(SectorStream imageData, int startOffset, int endOffset, TextRun shape)
    {
        Log.logPrintf(2, "Parsing hostText XLS data records, p = 0x%x, lim =  0x%x\n", startOffset, endOffset);
        // The shape takes the model's current text index as its endIndex, and nextText moves the
        // cursor on, so text records claim entries in order. An index past the list size is only
        // logged and the cursor stays where it is. With a null textList nothing happens.
        int textIndex = chartModel.textIndex;
        if(chartModel.textList != null)
        {
            if(textIndex <= chartModel.textList.size())
            {
                shape.endIndex = textIndex;
                chartModel.nextText();
            } else
            {
                Log.logPrintf(1, "Skipping reference to missing text record\n");
            }
        }
    }

    @Override
    final int resolveIndex(int textIndex)
    {
        // Negative indexes, meaning no text, pass through unchanged and valid ones are kept.
        // Anything else maps to -1, which acceptsShape uses to reject shapes that point at missing
        // text.
        return textIndex < 0 || chartModel.isValidIndex(textIndex) ? textIndex : -1;
    }

    @Override
    final void renderShape(TextRun shape)
    {
        Log.logPrintf(2, "Parsing convertTextBox XLS data records\n");
        // The fill reference is resolved through translateIndex before finishDraw.
        shape.paraProps.fillState.endColor = translateIndex(shape.paraProps.fillColorRef);
        chartModel.finishDraw();
    }

    @Override
    final void parseData(SectorStream blob, int startOffset, int endOffset, TextRun shape)
    {
        Log.logPrintf(2, "Parsing hostLocation XLS data records, p = 0x%x, lim =  0x%x\n", startOffset, endOffset);
        Bounds b = new Bounds();
        // Each edge comes from two consecutive unsigned 16-bit words, starting two bytes into the
        // record (offsets 2 to 16), which the model's scale methods combine.
        b.left = chartModel.scaleWidth(blob.readUnsignedShort(startOffset + 2), blob.readUnsignedShort(startOffset + 4));
        b.top = chartModel.scaleHeight(blob.readUnsignedShort(startOffset + 6), blob.readUnsignedShort(startOffset + 8));
        b.right = chartModel.scaleWidth(blob.readUnsignedShort(startOffset + 10), blob.readUnsignedShort(startOffset + 12));
        b.bottom = chartModel.scaleHeight(blob.readUnsignedShort(startOffset + 14), blob.readUnsignedShort(startOffset + 16));
        // Degenerate boxes are widened. For example, left 40 and right 30 gives right 41, so width
        // and height are always at least one.
        if(b.right <= b.left)
            b.right = b.left + 1;
        if(b.bottom <= b.top)
            b.bottom = b.top + 1;
        shape.paraProps.setBoundLeft(b.left);
        shape.paraProps.setBoundTop(b.top);
        shape.paraProps.setBoundRight(b.right);
        shape.paraProps.setBoundBottom(b.bottom);
        chartModel.hostShape = shape;
        chartModel.hostBounds = b;
        if(shape.paraProps.shapeType == 201)
            chartModel.updateHost();
        Log.logPrintf(2, "Host-defined location scaled TLRB:%d/%d/%d/%d\n", b.top, b.left, b.right, b.bottom);
    }

    @Override
    public final void bindHostShape(TextRun shape)
    {
        Bounds b = new Bounds();
        // Registers the host shape the same way as parseData, but uses bounds already on the
        // shape, with each side defaulting to 0.
        b.left = shape.paraProps.getBoundLeft(0);
        b.right = shape.paraProps.getBoundRight(0);
        b.top = shape.paraProps.getBoundTop(0);
        b.bottom = shape.paraProps.getBoundBottom(0);
        chartModel.hostShape = shape;
        chartModel.hostBounds = b;
        if(shape.paraProps.shapeType == 201)
            chartModel.updateHost();
    }

    @Override
    final Bounds newBounds()
    {
        Bounds result = new Bounds();
        result.top = 0;
        result.left = 0;
        // The default box runs from the origin to the model's table page edges.
        result.right = chartModel.tableLayout.pageRight;
        result.bottom = chartModel.tableLayout.pageBottom;
        return result;
    }

    @Override
    final int getShapeType(TextRun shape)
    {
        Log.logPrintf(2, "Draw XLS Chart\n");
        chartModel.draw();
        return shape.paraProps.shapeType;
    }

    @Override
    final boolean hasRecord(SectorStream detailBlob, TextRun shape)
    {
        return chartModel.acceptor.convertBlip(shape);
    }

    @Override
    public final int translateIndex(int colorIndex)
    {
        // Bit 0x8000000 marks a palette reference. For example, 0x8000005 resolves palette entry 5
        // from the low byte, while any other value is returned as a literal color.
        return (0x8000000 & colorIndex) != 0 ? chartModel.palette.resolveColor(colorIndex & 0xff, -1) : colorIndex;
    }

    @Override
    final boolean acceptsShape(TextRun shape)
    {
        // A shape with no text (negative endIndex) is always accepted.
        return shape.endIndex < 0 || resolveIndex(shape.endIndex) >= 0;
    }

}
