/*
 * Captures stroke settings from an element's attributes into public fields as the element starts,
 * then hands it to ElementBase. color, dashstyle and weight are kept as raw text. The arrow heads,
 * lengths and widths, endcap, filltype, joinstyle and linestyle go through their types' parse
 * methods. forcedash, insetpen and on go through BooleanValue.fromString, and miterlimit through
 * the inherited parseBigDecimal. A field is assigned only when its attribute is present, and
 * attach errors go to the base unchanged.
 */
package com.a.a.a.vml;

import java.math.BigDecimal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.ArrowHead;
import com.sysafen.vml.ArrowLength;
import com.sysafen.vml.ArrowWidth;
import com.sysafen.vml.EditMode;
import com.sysafen.vml.FillType;
import com.sysafen.vml.FitMode;
import com.sysafen.vml.LineCap;
import com.sysafen.vml.LineJoin;
import com.sysafen.vml.LineStyle;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

/**
 * Formatting properties for an object's stroke
 */
public final class StrokeProperties extends ElementBase
{
    public StrokeProperties(final int nElementToken, final ElementId nId)
    {
        super(nElementToken, nId);
    }

    @Override
    public final void onStartElement(final java.lang.String  namespaceUri,
                                     final java.lang.String  localName,
                                     final java.lang.String  qName,
                                     final Attributes        attributes)
      throws SAXException
    {
        // althref, like forcedash, href and title below, is looked up by office namespace URI plus
        // local name; the remaining attributes are looked up by qualified name.
        final java.lang.String rawvalue34 = attributes.getValue("urn:schemas-microsoft-com:office:office", "althref");

        // Only a present color overwrites strokeColor; if onStartElement runs again on the same
        // instance without color, the earlier value stays.
        final java.lang.String rawvalue43 = attributes.getValue("color");
        if (rawvalue43 != null)
        {
            this.strokeColor = rawvalue43;
        }

        final java.lang.String rawvalue32 = attributes.getValue("color2");

        final java.lang.String rawvalue26 = attributes.getValue("dashstyle");
        if (rawvalue26 != null)
        {
            this.dashStyle = rawvalue26;
        }

        // The end-arrow attributes fill endArrow, endArrowLength and endArrowWidth. The
        // start-arrow attributes further down fill the matching start fields with the same three
        // types.
        final java.lang.String rawvalue42 = attributes.getValue("endarrow");
        if (rawvalue42 != null)
        {
            this.endArrow = ArrowHead.parse(rawvalue42);
        }

        final java.lang.String rawvalue44 = attributes.getValue("endarrowlength");
        if (rawvalue44 != null)
        {
            this.endArrowLength = ArrowLength.parse(rawvalue44);
        }

        final java.lang.String rawvalue41 = attributes.getValue("endarrowwidth");
        if (rawvalue41 != null)
        {
            this.endArrowWidth = ArrowWidth.parse(rawvalue41);
        }

        final java.lang.String rawvalue96 = attributes.getValue("endcap");
        if (rawvalue96 != null)
        {
            this.endCap = LineCap.parse(rawvalue96);
        }

        final java.lang.String rawvalue21 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue21 != null)
        {
            EditMode.fromValue(rawvalue21);
        }

        // filltype is parsed through FillType even though this element describes a stroke, so its
        // value must be accepted by that parser.
        final java.lang.String rawvalue22 = attributes.getValue("filltype");
        if (rawvalue22 != null)
        {
           this.fillType = FillType.parse(rawvalue22);
        }

        // forcedash must be in the office namespace to be found; insetpen and on use plain
        // qualified-name lookup.
        final java.lang.String rawvalue98 = attributes.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
        if (rawvalue98 != null)
        {
            this.forceDash = BooleanValue.fromString(rawvalue98);
        }

        final java.lang.String rawvalue38 = attributes.getValue("urn:schemas-microsoft-com:office:office", "href");

        final java.lang.String rawvalue17 = attributes.getValue("imagealignshape");
        if (rawvalue17 != null)
        {
            BooleanValue.fromString(rawvalue17);
        }

        final java.lang.String rawvalue95 = attributes.getValue("imageaspect");
        if (rawvalue95 != null)
        {
            FitMode.parse(rawvalue95);
        }

        final java.lang.String rawvalue1 = attributes.getValue("imagesize");

        final java.lang.String rawvalue25 = attributes.getValue("insetpen");
        if (rawvalue25 != null)
        {
            this.insetPen = BooleanValue.fromString(rawvalue25);
        }

        final java.lang.String rawvalue30 = attributes.getValue("joinstyle");
        if (rawvalue30 != null)
        {
            this.joinStyle = LineJoin.parse(rawvalue30);
        }

        final java.lang.String rawvalue3  = attributes.getValue("linestyle");
        if (rawvalue3 != null)
        {
            this.lineStyle = LineStyle.parse(rawvalue3);
        }

        // miterlimit is the one value stored as a number, a BigDecimal from the inherited
        // parseBigDecimal. weight stays raw text.
        final java.lang.String rawvalue39 = attributes.getValue("miterlimit");
        if (rawvalue39 != null)
        {
            this.miterLimit = parseBigDecimal(rawvalue39);
        }

        final java.lang.String rawvalue0  = attributes.getValue("on");
        if (rawvalue0 != null)
        {
            this.onFlag = BooleanValue.fromString(rawvalue0);
        }

        final java.lang.String rawvalue15 = attributes.getValue("opacity");

        final java.lang.String rawvalue40 = attributes.getValue("src");

        final java.lang.String rawvalue23 = attributes.getValue("startarrow");
        if (rawvalue23 != null)
        {
            this.startArrow = ArrowHead.parse(rawvalue23);
        }

        final java.lang.String rawvalue7  = attributes.getValue("startarrowlength");
        if (rawvalue7 != null)
        {
            this.startArrowLength = ArrowLength.parse(rawvalue7);
        }

        final java.lang.String rawvalue33 = attributes.getValue("startarrowwidth");
        if (rawvalue33 != null)
        {
            this.startArrowWidth = ArrowWidth.parse(rawvalue33);
        }

        final java.lang.String rawvalue97 = attributes.getValue("urn:schemas-microsoft-com:office:office", "title");

        // weight is stored exactly as written, with no numeric parsing, so its text reaches
        // readers of the field unchanged.
        final java.lang.String rawvalue8 = attributes.getValue("weight");
        if (rawvalue8 != null)
        {
            this.weight = rawvalue8;
        }

        // All fields are assigned before this call, so they are already set while ElementBase
        // processes the start.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        // No event or element code is handled here, so every attach error reaches ElementBase.
        super.reportAttachError(eventToken, elementId, elementBase);
    }

    /**
     * Public, mutable fields with no accessors. Every one is a reference type, so each stays null
     * unless its attribute was present during onStartElement.
     */
    public String strokeColor = null;       // color
    public String dashStyle = null;         // dashstyle
    public ArrowHead endArrow;
    public ArrowLength endArrowLength;
    public ArrowWidth endArrowWidth;
    public LineCap endCap;
    public FillType fillType;
    public BooleanValue forceDash;
    public BooleanValue insetPen;
    public LineJoin joinStyle;
    public LineStyle lineStyle;
    public BigDecimal miterLimit;
    public BooleanValue onFlag;             // on
    /**
     * Start-side counterparts of endArrow, endArrowLength and endArrowWidth, filled from
     * startarrow, startarrowlength and startarrowwidth.
     */
    public ArrowHead startArrow;
    public ArrowLength startArrowLength;
    public ArrowWidth startArrowWidth;
    /**
     * Raw weight text, null when the attribute was absent.
     */
    public String weight;
}
