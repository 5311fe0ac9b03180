/*
 * Turns the shape entries of a parsed drawing into extra chart items on the given converter. The
 * constructor does all the work: it sets up a lenient MarkupParser, registers this object for
 * element code 2343 at level 1, and parses the colors argument. When an element ends, onEnd looks
 * at the innermost frame. For code 2343 it walks the collected children and builds one
 * ChartOptions per ReferenceHandler child. The position comes from sizeA and sizeB fractions or
 * from the link frame's offset and extent, and the label settings come from the stroke's body
 * properties. Each finished item is appended to converter.extraItems.
 */
package com.syvinex.zmps.conversion.chart3;

import app.xml.content.ChildCollectingHandler;
import app.xml.content.ReferenceHandler;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.StyleReference;

import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartConverter;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

final class DrawingShapeHandler implements ParseListener
{
    /**
     * Set by the extent check and read by the add step in onEnd; once onEnd returns it holds only
     * the last child's result.
     */
    private boolean hasSize = true;
    /**
     * Supplies width, height and the primaryFrame origin for the position math, and receives every
     * built item in extraItems.
     */
    private ChartConverter converter;

    public DrawingShapeHandler(ColorTable colors, ChartConverter conv, PlaybackBuffer tree, ColorScheme colorScheme, StyleReference inheritedRef)
    {
        converter = conv;
        // Parsing runs inside the constructor, so converter.extraItems already holds the new items
        // when construction returns.
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        // The listener must be registered before parseDocument runs, or no callbacks reach this
        // handler.
        parser.addStartListener(this, 1,
                                ElementId.forCode(2343));
        parser.parseDocument(colors);
    }


    @Override
    public final void onStart(MarkupParser pars)
    {
    }

    @Override
    public final void onEnd(MarkupParser parser)
    {
        // The elementId of the frame at ancestor index 0 picks the case; any code other than 2343
        // is ignored.
        MarkupParser.ElementFrame s = parser.getAncestor(0);
        switch(s.elementId.getCode()) {
           case 2343:
                // The handler for code 2343 is assumed to be a ChildCollectingHandler; any other
                // type throws ClassCastException.
                ChildCollectingHandler child = (ChildCollectingHandler)s.handler;
                if(child.children!=null)
                for(int i = 0; i < child.children.size(); i++)
                {

                    // A fresh ChartOptions per child keeps the appended items independent of one
                    // another.
                    ChartOptions ct = new ChartOptions();
                    hasSize = true;
                    ElementBase ins = child.children.get(i);
                    // Children that are not ReferenceHandler instances add nothing.
                    if((ins instanceof ReferenceHandler))
                    {
                        ReferenceHandler inst = (ReferenceHandler)ins;
                        // Fill and bounds are created before any position math, so every later
                        // step can write into them.
                        ct.fill = new SeriesSettings();
                        ct.fill.numberFormat = new Bounds();
                        if(inst.sizeA != null)
                        {
                            // sizeA holds fractions of the converter's width and height, measured
                            // from the primary frame's top-left corner. Example: frame left 100,
                            // width 1000 and sizeA.x 0.25 give left = 350. A zero fraction leaves
                            // the coordinate unset.
                            if(inst.sizeA.x != 0.0D)
                                ct.fill.numberFormat.left = converter.primaryFrame.numberFormat.left + (int)((double)converter.width * inst.sizeA.x);
                            if(inst.sizeA.y != 0.0D)
                                ct.fill.numberFormat.top = converter.primaryFrame.numberFormat.top + (int)((double)converter.height * inst.sizeA.y);
                        }
                        if(inst.sizeB != null)
                        {
                            // sizeB is added to the left and top computed just above, so it must
                            // come after sizeA. Example: with left 350, width 1000 and sizeB.x 0.5,
                            // right = 850.
                            if(inst.sizeB.x != 0.0D)
                                ct.fill.numberFormat.right = ct.fill.numberFormat.left + (int)((double)converter.width * inst.sizeB.x);
                            if(inst.sizeB.y != 0.0D)
                                ct.fill.numberFormat.bottom = ct.fill.numberFormat.top + (int)((double)converter.height * inst.sizeB.y);
                        }
                        // Without a link nothing is appended, even when sizeA or sizeB set a
                        // position.
                        if(inst.link != null)
                        {
                            if(inst.link.frame != null && inst.link.frame.transform != null)
                            {
                                // 635 EMUs per twip
                                if(inst.link.frame.transform.outlineStyle != null)
                                {
                                    // These values replace any left and top from sizeA. The
                                    // division truncates, so an x of "1270000" gives 2000. A
                                    // non-numeric string throws NumberFormatException and stops
                                    // onEnd for the remaining children.
                                    ct.fill.numberFormat.left = Integer.parseInt(inst.link.frame.transform.outlineStyle.x) / 635;
                                    ct.fill.numberFormat.top = Integer.parseInt(inst.link.frame.transform.outlineStyle.y) / 635;
                                }
                                if(inst.link.frame.transform.fillStyle != null)
                                {
                                    if(inst.link.frame.transform.fillStyle.width != 0L && inst.link.frame.transform.fillStyle.height != 0L)
                                    {
                                        // Extents are added to the left and top just set. Example:
                                        // top 2000 and cy 635000 give bottom = 3000.
                                        ct.fill.numberFormat.right = (int)(ct.fill.numberFormat.left + inst.link.frame.transform.fillStyle.width / 635L);
                                        ct.fill.numberFormat.bottom = (int)(ct.fill.numberFormat.top + inst.link.frame.transform.fillStyle.height / 635L);
                                    } else
                                    if(inst.link.frame.transform.fillStyle.width == 0L && inst.link.frame.transform.fillStyle.height == 0L)
                                        hasSize = false;
                                }
                            }
                            // hasSize is reset to true for each child. A child with zero cx and
                            // zero cy is skipped, and later children are still handled.
                            if(hasSize)
                            {
                                if(inst.link.stroke != null)
                                {
                                    if(inst.link.stroke.bodyProperties != null)
                                    {
                                        // The wrap name is matched case-insensitively, so "Square"
                                        // also turns showHighlight on.
                                        if(inst.link.stroke.bodyProperties.wrapText != null && inst.link.stroke.bodyProperties.wrapText.getXmlName().equalsIgnoreCase("square"))
                                            ct.fill.showHighlight = true;
                                        // Each inset is parsed as an int; a non-numeric value
                                        // throws and ends processing of the remaining children.
                                        if(inst.link.stroke.bodyProperties.leftInset != null)
                                            ct.fill.labelIndex = Integer.parseInt(inst.link.stroke.bodyProperties.leftInset);
                                        if(inst.link.stroke.bodyProperties.topInset != null)
                                            ct.fill.labelSize = Integer.parseInt(inst.link.stroke.bodyProperties.topInset);
                                        if(inst.link.stroke.bodyProperties.rightInset != null)
                                            ct.fill.labelOffset = Integer.parseInt(inst.link.stroke.bodyProperties.rightInset);
                                        if(inst.link.stroke.bodyProperties.bottomInset != null)
                                            ct.fill.labelPosition = Integer.parseInt(inst.link.stroke.bodyProperties.bottomInset);
                                        // "vert" and "eaVert" give 1, "vert270" gives 2, and any
                                        // other vertical value leaves labelRotation unchanged.
                                        if((inst.link.stroke.bodyProperties.vertical != null && inst.link.stroke.bodyProperties.vertical.value().equalsIgnoreCase("vert")) || (inst.link.stroke.bodyProperties.vertical != null && inst.link.stroke.bodyProperties.vertical.value().equalsIgnoreCase("eaVert")))
                                            ct.fill.labelRotation = 1;
                                        if((inst.link.stroke.bodyProperties.vertical != null && inst.link.stroke.bodyProperties.vertical.value().equalsIgnoreCase("vert270")))
                                            ct.fill.labelRotation = 2;
                                    }
                                    ct.fill.stroke = inst.link.stroke;
                                }
                                // The item is added only when hasSize survived the extent check.
                                converter.extraItems.add(ct);
                            }
                        }
                    }
                }
                break;
           default:
                break;
        }
    }

}
