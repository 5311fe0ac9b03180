/*
 * Connects the shared shape callbacks to a slide converter (PptDocumentConverter), whose fields
 * hold most of the state. parseHostData replays the embedded records and remembers which
 * placeholder they named. While master objects are replayed, parseText copies the resulting runs
 * and text into placeholder slots 7 to 10 and tags the shape as date, slide number, footer or
 * header. isPrintable later reads the slot for the remembered placeholder, and renderShape passes
 * the shape to the converter's flushText. Color references resolve against the writer's normal or
 * alternate color table.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;

import java.util.Vector;

public final class HostShapeHandler extends ShapeHandler
{

    private PptDocumentConverter owner;
    private DrawShape layout;
    /**
     * Placeholder id found by the last parseHostData, or -1; parseData and a successful
     * isPrintable reset it.
     */
    private int currentType;

    HostShapeHandler(PptDocumentConverter owner)
    {
        this.owner = owner;
    }

    @Override
    final void parseText(SectorStream blob, int startOffset, int endOffset, TextRun shape)
    {
        // During master replay only placeholders 7 to 10 have their text processed here. Any other
        // placeholder is cleared and its text records are skipped.
        if(owner.replayingMasterObjects && owner.lastPlaceholder != null)
        {
            int whichPlaceholder = owner.lastPlaceholder.placeholderType;
            if(whichPlaceholder < 7 || whichPlaceholder > 10)
            {
                owner.lastPlaceholder = null;
                return;
            }
        }
        Log.logPrintf(2, "Parsing host PPT text records\n");
        // The log indent for level 2 is saved and restored around the replay, so nested record
        // dumps are indented four more.
        int savedIndent = Log.indents[2];
        Log.indent(2, savedIndent + 4);
        // Cleared so that the shape only gets text from the replay or from a master placeholder;
        // suppressPlaceholders stays true until the end of this method.
        owner.currentShape.text = null;
        owner.suppressPlaceholders = true;
        owner.textWriter.linkRanges = new Vector<>();
        Log.logPrintf(5, "$$ dumping records on hostText\n");
        Log.shiftIndent(8, 4);
        owner.dumpRecords(blob, startOffset, endOffset);
        Log.shiftIndent(8, -4);
        if(owner.replayingMasterObjects && owner.lastPlaceholder != null)
        {
            int whichPlaceholder = owner.lastPlaceholder.placeholderType;
            if(whichPlaceholder >= 7 && whichPlaceholder <= 10)
            {
                // New vectors receive the writer's paragraph and character stacks, so the
                // placeholder keeps its own run lists.
                owner.placeholders[whichPlaceholder].paragraphRuns = new Vector<>();
                owner.placeholders[whichPlaceholder].paragraphRuns.addAll(owner.textWriter.paraStack);
                owner.placeholders[whichPlaceholder].charRuns = new Vector<>();
                owner.placeholders[whichPlaceholder].charRuns.addAll(owner.textWriter.charStack);
                owner.placeholders[whichPlaceholder].textType = owner.textWriter.styleIndex;
                // Text already held by the placeholder's saved shape replaces what the replay
                // produced.
                if(owner.placeholders[whichPlaceholder].shape != null && owner.placeholders[whichPlaceholder].shape.text != null)
                    owner.currentShape.text = owner.placeholders[whichPlaceholder].shape.text;
                if(owner.currentShape.text != null)
                {
                    // A shape is only tagged when none of its four flags is set yet; for example,
                    // placeholder 9 sets footerFlag.
                    if(!owner.currentShape.dateFlag && !owner.currentShape.slideNumberFlag && !owner.currentShape.footerFlag && !owner.currentShape.headerFlag)
                    {
                        if(whichPlaceholder == 8)
                            owner.currentShape.slideNumberFlag = true;
                        if(whichPlaceholder == 7)
                            owner.currentShape.dateFlag = true;
                        if(whichPlaceholder == 9)
                            owner.currentShape.footerFlag = true;
                        if(whichPlaceholder == 10)
                            owner.currentShape.headerFlag = true;
                    }
                    // Slide numbering is enabled when a shape already tagged as a slide number
                    // lands in a different placeholder.
                    if(owner.currentShape.slideNumberFlag && whichPlaceholder != 8)
                        owner.slideNumberEnabled = true;
                    // The placeholder keeps a new TextRun built from the current shape;
                    // isPrintable reads it later.
                    owner.placeholders[whichPlaceholder].shape = new TextRun(owner.currentShape);
                    Log.logPrintf(2, (new StringBuilder()).append("[").append(owner.currentShape.text).append("] from myShape is placed into PH%d.\n").toString(), whichPlaceholder);
                }
            }
        }
        owner.lastPlaceholder = null;
        Log.indent(2, savedIndent);
        // The bullet spec gathered on the current shape is handed to the caller's shape.
        shape.bulletSpec = owner.currentShape.bulletSpec;
        owner.suppressPlaceholders = false;
    }

    @Override
    final void renderShape(TextRun shape)
    {
        Log.logPrintf(2, "Printing to the child or host defined location TLBR=%d,%d,%d,%d\n", shape.paraProps.getBoundTop(0), shape.paraProps.getBoundLeft(0), shape.paraProps.getBoundBottom(0), shape.paraProps.getBoundRight(0));
        owner.flushText(shape);
    }

    @Override
    final void parseHostData(SectorStream blob, int startOffset, int endOffset, TextRun shape)
    {
        Log.logPrintf(2, "Parsing host PPT data records\n");
        int savedIndent = Log.indents[2];
        Log.indent(2, savedIndent + 4);
        // Cleared before the replay, so currentType below reflects only a placeholder found in
        // this record, or -1.
        owner.lastPlaceholder = null;
        owner.roundTripChecksumSeen = false;
        Log.logPrintf(5, "$$ dumping records on hostData\n");
        Log.shiftIndent(5, 4);
        owner.dumpRecords(blob, startOffset, endOffset);
        Log.shiftIndent(5, -4);
        currentType = owner.lastPlaceholder != null ? owner.lastPlaceholder.placeholderId : -1;
        Log.indent(2, savedIndent);
    }

    @Override
    final void prepareLayout(DrawShape layout)
    {
        layout.noClip = true;
    }

    @Override
    final int resolveIndex(int textIndex)
    {
        // Ignores its argument and returns the end index of the converter's current shape, or -1
        // when there is none.
        return owner.currentShape != null ? owner.currentShape.endIndex : -1;
    }

    @Override
    final void bindShape(TextRun shape)
    {
        owner.currentShape = shape;
    }

    @Override
    final void parseData(SectorStream blob, int startOffset, int endOffset, TextRun shape)
    {
        int numberOfBytes = endOffset - startOffset;
        // An 8-byte record holds four signed 16-bit values in top, left, right, bottom order. A
        // 16-byte record holds four 32-bit values in left, top, right, bottom order. Any other
        // length leaves the bounds unchanged.
        if(numberOfBytes == 8)
        {
            // The cast to short makes a word such as 0xFFFF read as -1 before conversion with
            // toMasterUnits.
            shape.paraProps.setBoundTop(PptDocumentConverter.toMasterUnits((short)blob.readUnsignedShort(startOffset)));
            shape.paraProps.setBoundLeft(PptDocumentConverter.toMasterUnits((short)blob.readUnsignedShort(startOffset + 2)));
            shape.paraProps.setBoundRight(PptDocumentConverter.toMasterUnits((short)blob.readUnsignedShort(startOffset + 4)));
            shape.paraProps.setBoundBottom(PptDocumentConverter.toMasterUnits((short)blob.readUnsignedShort(startOffset + 6)));
        } else
        if(numberOfBytes == 16)
        {
            shape.paraProps.setBoundLeft(PptDocumentConverter.toMasterUnits(blob.readInt(startOffset)));
            shape.paraProps.setBoundTop(PptDocumentConverter.toMasterUnits(blob.readInt(startOffset + 4)));
            shape.paraProps.setBoundRight(PptDocumentConverter.toMasterUnits(blob.readInt(startOffset + 8)));
            shape.paraProps.setBoundBottom(PptDocumentConverter.toMasterUnits(blob.readInt(startOffset + 12)));
        }
        // The shape becomes current and any placeholder id from parseHostData is dropped.
        owner.currentShape = shape;
        Log.logPrintf(2, "Host-defined location for shape type=%d ", shape.paraProps.shapeType);
        Log.logPrintf(2, "scaled with TLBR:%d/%d/%d/%d into myShape\n", shape.paraProps.getBoundTop(0), shape.paraProps.getBoundLeft(0), shape.paraProps.getBoundBottom(0), shape.paraProps.getBoundRight(0));
        currentType = -1;
    }

    @Override
    final Bounds newBounds()
    {
        Bounds result = new Bounds();
        result.top = 0;
        result.left = 0;
        result.right = owner.textWriter.layoutContext.currentSection.pageRight;
        result.bottom = owner.textWriter.layoutContext.currentSection.pageBottom;
        return result;
    }

    @Override
    final int getShapeType(TextRun shape)
    {
        // A nonzero startIndex gives type 75; otherwise the type is 201.
        return shape.startIndex != 0 ? 75 : 201;
    }

    @Override
    final boolean hasRecord(SectorStream detailBlob, TextRun shape)
    {
        return owner.pictureStore.convertBlip(shape);
    }

    @Override
    public final int translateIndex(int colorIndex)
    {
        // The alternate table is used while useAltColors is set. With bit 0x8000000 set, the low
        // four bits choose the entry, so 0x8000003 returns colors[3].
        int[] colors = null;
        if(owner.textWriter.useAltColors)
            colors = owner.textWriter.altColors;
        else
            colors = owner.textWriter.normalColors;
        return (0x8000000 & colorIndex) != 0 ? colors[colorIndex & 0xf] : colorIndex;
    }

    @Override
    public final void applyFontColor(FontInfo info)
    {
        int[] colors = null;
        if(owner.textWriter.useAltColors)
            colors = owner.textWriter.altColors;
        else
            colors = owner.textWriter.normalColors;
        String hint = owner.textWriter.useAltColors ? "master" : "local";
        int idx = info.colorRaw;
        // The top byte selects the mode: 254 keeps only the low 24 bits, 8 takes the entry named
        // by the low three bits, and 1 to 7 use the top byte itself as the index. Any other value
        // stays raw. For example, 0x08000005 resolves to colors[5] and 0x03000000 to colors[3].
        int r = idx >>> 24;
        int g = idx & 7;
        Log.logPrintf(2, "Font color (%s)= ", hint);
        Log.logPrintf(2, "0x%X ->", info.colorRaw);
        info.resolvedColor = info.colorRaw;
        if(r == 254)
            info.resolvedColor &= 0xffffff;
        if(r == 8)
            info.resolvedColor = colors[g];
        if(r > 0 && r < 8)
            info.resolvedColor = colors[r];
        info.finalColor = info.resolvedColor;
        Log.logPrintf(2, " 0x%X\n", info.resolvedColor);
    }

    @Override
    public final boolean isPlaceholder()
    {
        return owner.followMasterTitle;
    }

    @Override
    final void storeLayout(DrawShape layout)
    {
        this.layout = layout.copy();
    }

    @Override
    public final DrawShape getLayout()
    {
        return layout;
    }

    @Override
    public final boolean needsRedraw()
    {
        return owner.textWriter.sectionPending;
    }

    @Override
    public final void markDirty()
    {
        owner.textWriter.sectionPending = true;
    }

    @Override
    public final boolean hasMasterData()
    {
        return owner.followMasterBody;
    }

    @Override
    final boolean isTitleMode()
    {
        return owner.replayingMasterObjects;
    }

    @Override
    final boolean isNotesMode()
    {
        return owner.replayingMaster;
    }

    @Override
    final boolean acceptsShape(TextRun shape)
    {
        return owner.printing;
    }

    @Override
    final void setLayoutFor(int index, DrawShape layout)
    {
        owner.setSlideLayout(index, layout);
    }

    @Override
    final DrawShape getLayoutFor(int index)
    {
        return owner.getSlideLayout(index);
    }

    @Override
    final int getPlaceholderIndex()
    {
        return currentType;
    }

    @Override
    final TextRun findShape(int whichPlaceholder)
    {
        // Only slots 0 to 19 are looked up; indexes outside that range, or empty slots, give null.
        if(whichPlaceholder >= 0 && whichPlaceholder < 20 && owner.placeholders[whichPlaceholder] != null)
            return owner.placeholders[whichPlaceholder].shape;
        else
            return null;
    }

    @Override
    final boolean isPrintable(TextRun shape)
    {
        boolean printable = true;
        // Uses the id remembered by parseHostData. Printing needs a slot, a saved shape in it and
        // a non-null shape, and only ids 7 to 10 can print.
        PptDocumentConverter.Placeholder ph = owner.placeholders[currentType];
        if(ph == null)
            printable = false;
        else
        if(ph.shape == null)
            printable = false;
        else
        if(shape == null)
            printable = false;
        else
        if(currentType >= 7 && currentType <= 10)
        {
            shape.endIndex = currentType;
            // With savedWithFonts set, these placeholders are suppressed on the first slide.
            if(owner.savedWithFonts && owner.slideCounter == owner.firstSlideNumber)
            {
                Log.logPrintf(2, "Do not print placeholder %d on title page.\n", currentType);
                printable = false;
            } else
            {
                owner.placeholders[currentType].shape.paraProps.noClip = true;
                // A leading '*' is stripped unless the shape is a date field with date and time
                // enabled and a formatted value, or a slide number with slide numbers enabled.
                // Stripping also shortens the first character run and first paragraph run by one,
                // so both still match the text length.
                if(ph.shape.text != null && ph.shape.text.startsWith("*") && (!owner.dateTimeEnabled || !ph.shape.dateFlag || owner.formattedDateTime == null) && (!owner.slideNumberEnabled || !ph.shape.slideNumberFlag))
                {
                    owner.placeholders[currentType].shape.text = owner.placeholders[currentType].shape.text.substring(1);
                    if(owner.placeholders[currentType].charRuns != null)
                    {
                        SlideTextWriter.CharState cs = (SlideTextWriter.CharState)owner.placeholders[currentType].charRuns.elementAt(0);
                        cs.length--;
                    }
                    if(owner.placeholders[currentType].paragraphRuns != null)
                    {
                        SlideTextWriter.ParaState ps = (SlideTextWriter.ParaState)owner.placeholders[currentType].paragraphRuns.elementAt(0);
                        ps.charCount--;
                    }
                }
                // The remembered id is cleared once the placeholder is printable.
                currentType = -1;
                printable = true;
            }
        } else
        {
            printable = false;
        }
        return printable;
    }

}
