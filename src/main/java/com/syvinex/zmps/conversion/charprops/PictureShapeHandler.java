/*
 * Handles picture shapes for the document converter. parseText reads a blip number from the
 * record's second word and stores it minus one as the shape's endIndex, which renderShape passes
 * to the text box table when one exists. hasRecord loads the blip whose offset is indexed by the
 * shape's startIndex. Host data and location records are ignored.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;

public final class PictureShapeHandler extends ShapeHandler
{

    private WordShapeConverter owner;

    PictureShapeHandler(WordShapeConverter owner)
    {
        this.owner = owner;
    }

    @Override
    final void parseHostData(SectorStream blob, int startOffset, int endOffset, TextRun shape)
    {
    }

    @Override
    final void parseText(SectorStream blob, int startOffset, int endOffset, TextRun shape)
    {
        blob.readUnsignedShort(startOffset);
        int blipIndex = blob.readUnsignedShort(startOffset + 2);
        // A stored value of 3 gives endIndex 2; a stored 0 gives -1.
        shape.endIndex = blipIndex - 1;
    }

    @Override
    final void renderShape(TextRun shape)
    {
        if(owner.tableHandler != null)
            owner.tableHandler.parseTextBoxes(shape.endIndex);
    }

    @Override
    final void parseData(SectorStream imageData, int startOffset, int endOffset, TextRun shape)
    {
    }

    @Override
    final Bounds newBounds()
    {
        Bounds result = new Bounds();
        result.top = 0;
        result.left = 0;
        result.right = owner.layoutWriter.currentSection.pageRight;
        result.bottom = owner.layoutWriter.currentSection.pageBottom;
        return result;
    }

    @Override
    final int getShapeType(TextRun shape)
    {
        return shape.paraProps.shapeType;
    }

    @Override
    final boolean hasRecord(SectorStream detailBlob, TextRun shape)
    {
        boolean haveObject = false;
        // Index 0 and any index beyond the offset table are logged and rejected without loading,
        // so the method returns false.
        if(shape.startIndex <= 0 || shape.startIndex >= owner.blipStore.blipOffsets.length)
        {
            Log.logPrintf(1, "Skipping bad blip number: %d\n", shape.startIndex);
        } else
        {
            int blipOffset = owner.blipStore.blipOffsets[shape.startIndex];
            shape.paraProps.getBoundLeft(0);
            shape.paraProps.getBoundTop(0);
            shape.paraProps.getBoundRight(0);
            shape.paraProps.getBoundBottom(0);
            haveObject = owner.blipStore.loadBlip(detailBlob, blipOffset, shape, owner.layoutSink, false, false);
        }
        return haveObject;
    }
}
