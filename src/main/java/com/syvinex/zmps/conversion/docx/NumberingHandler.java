/*
 * Collects item definitions while a part is parsed and later renders the referenced items as one
 * story, with their numbers. onEnd stores each element with id 1012 in a map keyed by its id.
 * addEntry records, in order, which ids are referenced, together with a label for each.
 * applySectionNumbering sets the number format, counters and restart scope, and advance counts
 * references. renderItems replays the stored children of each entry, while getLabel supplies the
 * number or label being drawn.
 */
package com.syvinex.zmps.conversion.docx;

import wordml.props.AlignmentKind;
import wordml.props.NoteRestart;
import wordml.props.NumberFormat;
import wordml.props.ParagraphNumberingBase;
import wordml.props.RevisionElement;
import wordml.props.SdtElement;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.StyleCodes;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NumberingHandler extends ShapeHandlerBase
{
    /**
     * The first parser seen by onStart; renderItems passes it to the converters.
     */
    private MarkupParser eventSource;
    /**
     * The current item number; getLabel formats it when stored labels are not used.
     */
    private int itemCounter;
    /**
     * The number that renderItems restarts from, and stores back once it finishes.
     */
    private int baseCounter;
    private NumberFormat format;
    /*
     * Keys and labels added through addEntry(), kept at matching indices.
     */
    private ArrayList numberValues;
    private ArrayList numberLabels;
    private AlignmentKind restartScope;
    /*
     * Parsed items by their id.
     */
    private HashMap numberDefinitions;
    /**
     * Raised by advance() and never reset here; CONTINUOUS, and a start value without a restart
     * element, count from it.
     */
    private int sectionIndex;
    /**
     * True only inside renderItems. It stops advance() and makes getLabel use the stored labels.
     */
    private boolean rendering;
    /**
     * -1 until an entry is rendered; after renderItems it stays at the last index.
     */
    private int currentIndex;
    private DocxConverter context;

    public NumberingHandler(DocxConverter state)
    {
        itemCounter = 0;
        baseCounter = 0;
        format = NumberFormat.LOWER_ROMAN;
        numberValues = null;
        numberLabels = null;
        restartScope = AlignmentKind.DOC_END;
        numberDefinitions = null;
        sectionIndex = 0;
        rendering = false;
        currentIndex = -1;
        context = state;
    }

    /**
     * A repeated key is added again, so that definition is rendered once per entry.
     */
    public final void addEntry(BigInteger key, Object value)
    {
        if (numberValues == null)
            numberValues = new ArrayList();
        if (numberLabels == null)
            numberLabels = new ArrayList();
        numberValues.add(key);
        numberLabels.add(value);
    }

    /**
     * Advances the counters unless the items are being rendered.
     */
    final void advance()
    {
        // While rendering, renderItems sets itemCounter itself, so counting references is paused.
        if (!rendering)
        {
            ++itemCounter;
            ++sectionIndex;
        }
    }

    /**
     * Returns the stored label of the item being rendered, or else the current
     * counter in the current number format.
     */
    public final String getLabel()
    {
        String symbol = null;
        // With the SECT_END scope, the counter is formatted even while rendering.
        if (rendering && restartScope != AlignmentKind.SECT_END)
        {
            // With no entry rendered yet, the result is null.
            if (currentIndex != -1)
                symbol = (String) numberLabels.get(currentIndex);
        } else
        {
            symbol = StyleCodes.formatNumber(format, itemCounter);
        }
        return symbol;
    }

    /**
     * Resets the format to lower roman first, so an item without a format falls back to it.
     * EACH_SECT restarts at numStart, or at 0 when no start is given. For example, EACH_SECT with
     * start 5 sets both counters to 5, and renderItems then counts the first item as 6. A start
     * value without a restart element works like CONTINUOUS. The scope always comes from the
     * settings' endnotePosition, so settings must be loaded.
     */
    public final void applySectionNumbering(ParagraphNumberingBase item)
    {
        format = NumberFormat.LOWER_ROMAN;
        if (item != null)
        {
            if (item.numberFormat != null)
                format = item.numberFormat.value;
            if (item.numRestart != null)
            {
                if (item.numRestart.valueType == NoteRestart.EACH_SECT)
                {
                    itemCounter = 0;
                    if (item.numStart != null)
                        itemCounter = item.numStart.value.intValue();
                    baseCounter = itemCounter;
                } else if (item.numRestart.valueType == NoteRestart.CONTINUOUS)
                {
                    // CONTINUOUS applies numStart when it is set. For example, sectionIndex 4
                    // and start 1 give itemCounter 4.
                    if (item.numStart != null)
                        itemCounter = sectionIndex + item.numStart.value.intValue() - 1;
                }
                // Runs for every restart value, including any not matched above; those keep the
                // current counter as the base.
                baseCounter = itemCounter;
            } else if (item.numStart != null)
            {
                itemCounter = sectionIndex + item.numStart.value.intValue() - 1;
                baseCounter = itemCounter;
            }
        }
        restartScope = context.settings.endnotePosition;
    } /* applySectionNumbering */

    /**
     * @param entryNumber  is the current index in the entry.
     * @param elementCount is the total number of entries.
     * @return true for the last entry, or for every entry when the scope is the
     *         section end.
     */
    public final boolean isLastItem(int entryNumber, int elementCount)
    {
        // For example, with 3 entries, index 2 always counts as last, while indices 0 and 1 count
        // as last only under SECT_END.
        return (entryNumber < elementCount - 1 && restartScope == AlignmentKind.SECT_END) || //
                (entryNumber == elementCount - 1);
    }

    /**
     * Emits the content of every added entry into the document.
     */
    public final void renderItems()
    {
        rendering = true;
        // Each render starts from the saved base; the counter is incremented before each entry's
        // children are converted.
        itemCounter = baseCounter;
        if (numberValues != null && numberValues.size() > 0)
        {
            context.document.beginStory();
            for (int i = 0; i < numberValues.size(); i++)
            {
                currentIndex = i;
                BigInteger key = (BigInteger) numberValues.get(i);
                // Each key needs a definition stored by onEnd before rendering.
                SdtElement item = (SdtElement) numberDefinitions.get(key);
                ++itemCounter;
                List<ElementBase> children = item.children;
                if (children != null)
                {
                    for (int j = 0; j < children.size(); j++)
                    {
                        Object obj = children.get(j);
                        if (obj instanceof ElementHandler)
                        {
                            ElementHandler handler = (ElementHandler) obj;
                            // Revision elements go straight to FieldConverter.convertParagraph;
                            // all other handlers go through ConversionContext.processElement.
                            if (handler instanceof RevisionElement)
                            {
                                final RevisionElement revisionItem = (RevisionElement) handler;
                                FieldConverter.convertParagraph(context, eventSource, revisionItem);
                            } else
                            {
                                context.conversionState.processElement(eventSource, handler);
                            }
                        }
                    }
                }
            }
            context.document.endStory();
            // Release all internal resources.
            numberValues = null;
            numberLabels = null;
        }
        // Carries the count forward. For example, base 2 with 3 entries ends at 5, and a later
        // render starts from 5.
        baseCounter = itemCounter;
        rendering = false;
    } /* renderItems */

    @Override
    public final void onEnd(MarkupParser eventSource1)
    {
        Log.logPrintf(2, "End event received in " + getClass().getName() + "\n");
        MarkupParser.ElementFrame frame = eventSource1.getAncestor(0);
        switch (frame.elementId.getId())
        {
        case 1012:
            if (numberDefinitions == null)
                numberDefinitions = new HashMap();
            SdtElement msgItem = (SdtElement) frame.handler;
            BigInteger key = msgItem.id;
            // A definition with an id already in the map replaces the earlier one.
            numberDefinitions.put(key, msgItem);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onStart(MarkupParser eventSource1)
    {
        // Only the first parser is kept.
        if (eventSource == null)
            eventSource = eventSource1;
        Log.logPrintf(2, "Start event received in " + getClass().getName() + "\n");
        MarkupParser.ElementFrame frame = eventSource1.getAncestor(0);
        switch (frame.elementId.getId())
        {
        case 1016:
            eventSource1.addListener(this);
            break;
        default:
            break;
        }
    } /* onStart */
}
