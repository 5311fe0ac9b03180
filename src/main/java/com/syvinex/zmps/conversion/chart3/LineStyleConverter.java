/*
 * Maps DrawingML line properties onto a StrokeStyle built fresh on each convert call. The string
 * enum values become small integer codes for dash, join, cap, compound type and both arrow ends,
 * and anything that matches nothing leaves the StrokeStyle default in place. The static
 * mapLineDash translates one byte dash code into the same code range that convert writes to
 * dashStyle.
 */
package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.LineProperties;

import com.syvinex.zmps.conversion.layout.StrokeStyle;

public final class LineStyleConverter {

    /**
     * Holds the most recent result; each call replaces it with a new object, so a style returned
     * earlier is not changed by later calls.
     */
    private StrokeStyle style = null;

	/**
	 * With a null props, only hidden is set; every other field keeps its StrokeStyle default.
	 */
	public final StrokeStyle convert(LineProperties props, boolean ignore) {
        style = new StrokeStyle();


         // A null props or a present noFill marks the line hidden. When props is non-null, the
         // other fields are still filled in from it.
         if(props==null || props.noFill!=null) {
             style.hidden=true;
         }

        if(props!=null && props.presetDash!=null) {
            // The dash name is read from miterJoin.alignment and compared case-sensitively. The names
            // are distinct, so at most one branch assigns, and a name matching none leaves
            // dashStyle as StrokeStyle set it. Example: "lgDash" gives 7.
            if(props.presetDash.alignment.value().equals("dash")) {
                style.dashStyle=6;
            }
            if(props.presetDash.alignment.value().equals("dashDot")) {
                style.dashStyle=8;
            }
            if(props.presetDash.alignment.value().equals("dot")) {
                style.dashStyle=5;
            }
            if(props.presetDash.alignment.value().equals("lgDash")) {
                style.dashStyle=7;
            }
            if(props.presetDash.alignment.value().equals("lgDashDot")) {
                style.dashStyle=9;
            }
            if(props.presetDash.alignment.value().equals("lgDashDotDot")) {
                style.dashStyle=10;
            }
            if(props.presetDash.alignment.value().equals("solid")) {
                style.dashStyle=0;
            }
            if(props.presetDash.alignment.value().equals("sysDash")) {
                style.dashStyle=1;
            }
            if(props.presetDash.alignment.value().equals("sysDashDot")) {
                style.dashStyle=3;
            }
            if(props.presetDash.alignment.value().equals("sysDashDotDot")) {
                style.dashStyle=4;
            }
            if(props.presetDash.alignment.value().equals("sysDot")) {
                style.dashStyle=2;
            }
        }
         // The join checks run in order bevel, miter, round, so if several are present the last
         // one wins. Example: bevel and round both present give lineJoin = 2.
         if(props!=null) {
             if(props.widthValue!=null) {
                // The width is copied as given, with no unit conversion.
                style.lineWidth=props.widthValue;
            }
            if(props.bevelJoin!=null) {
                style.lineJoin=0;
            }
             if(props.miterJoin!=null) {
                 style.lineJoin=1;
                 // The miter limit string is parsed with Integer.parseInt; a non-numeric limit
                 // throws NumberFormatException.
                 style.sizeLimit = Integer.parseInt(props.miterJoin.limit);
             }
             if(props.roundJoin!=null) {
                 style.lineJoin=2;
             }
         }
        if(props!=null && props.capType!=null) {
            // The comparisons here are case-sensitive, so "Flat" or "RND" match nothing and
            // leave lineCap unchanged.
            if(props.capType.value().equals("flat")) {
                // The codes do not follow the listing order: "flat" gives 2, "rnd" gives 0 and
                // "sq" gives 1.
                style.lineCap=2;
            }
            if(props.capType.value().equals("rnd")) {
                style.lineCap=0;
            }
            if(props.capType.value().equals("sq")) {
                style.lineCap=1;
            }
        }
         // Unknown compound names leave lineType unchanged. Example: "thinThick" gives 3.
         if(props!=null && props.compoundType!=null) {
             if(props.compoundType.value().equals("sng"))
            {
                style.lineType=0;
            }
            if(props.compoundType.value().equals("dbl"))
            {
                style.lineType=1;
            }
            if(props.compoundType.value().equals("thickThin"))
            {
                style.lineType=2;
            }
            if(props.compoundType.value().equals("thinThick"))
            {
                style.lineType=3;
            }
            if(props.compoundType.value().equals("tri"))
            {
                style.lineType=4;
            }
        }
         // The tail end's length, type and width are checked independently, so a tail with only a
         // type leaves endArrowLength and endArrowWidth at their defaults.
         if(props!=null && props.tailEndLine!=null) {
             if(props.tailEndLine.length!=null)
            {
                // For both length and width, "sm", "med" and "lg" give 0, 1 and 2.
                if(props.tailEndLine.length.value().equals("lg"))
                {
                    style.endArrowLength=2;
                }
                if(props.tailEndLine.length.value().equals("med"))
                {
                    style.endArrowLength=1;
                }
                if(props.tailEndLine.length.value().equals("sm"))
                {
                    style.endArrowLength=0;
                }
            }
             if(props!=null && props.tailEndLine.lineType!=null)
            {
                // Example: "stealth" gives 2 and "arrow" gives 5, with "none" giving 0.
                if(props.tailEndLine.lineType.value().equals("arrow"))
                {
                    style.endArrowType=5;
                }
                if(props.tailEndLine.lineType.value().equals("diamond"))
                {
                    style.endArrowType=3;
                }
                if(props.tailEndLine.lineType.value().equals("none"))
                {
                    style.endArrowType=0;
                }
                if(props.tailEndLine.lineType.value().equals("oval"))
                {
                    style.endArrowType=4;
                }
                if(props.tailEndLine.lineType.value().equals("stealth"))
                {
                    style.endArrowType=2;
                }
                if(props.tailEndLine.lineType.value().equals("triangle"))
                {
                    style.endArrowType=1;
                }
            }
            if(props!=null && props.tailEndLine.lineWidth!=null)
            {
                if(props.tailEndLine.lineWidth.value().equals("lg"))
                {
                    style.endArrowWidth=2;
                }
                if(props.tailEndLine.lineWidth.value().equals("med"))
                {
                    style.endArrowWidth=1;
                }
                if(props.tailEndLine.lineWidth.value().equals("sm"))
                {
                    style.endArrowWidth=0;
                }
            }
        }
             // The head end uses the same names and codes as the tail end but writes the
             // startArrow fields.
             if(props!=null && props.headEnd!=null) {
                 if(props.headEnd.length!=null)
                {
                    if(props.headEnd.length.value().equals("lg"))
                    {
                        style.startArrowLength=2;
                    }
                    if(props.headEnd.length.value().equals("med"))
                    {
                        style.startArrowLength=1;
                    }
                    if(props.headEnd.length.value().equals("sm"))
                    {
                        style.startArrowLength=0;
                    }
                }
                if(props!=null && props.headEnd.lineType!=null)
                {
                    if(props.headEnd.lineType.value().equals("arrow"))
                    {
                        style.startArrowType=5;
                    }
                    if(props.headEnd.lineType.value().equals("diamond"))
                    {
                        style.startArrowType=3;
                    }
                    if(props.headEnd.lineType.value().equals("none"))
                    {
                        style.startArrowType=0;
                    }
                    if(props.headEnd.lineType.value().equals("oval"))
                    {
                        style.startArrowType=4;
                    }
                    if(props.headEnd.lineType.value().equals("stealth"))
                    {
                        style.startArrowType=2;
                    }
                    if(props.headEnd.lineType.value().equals("triangle"))
                    {
                        style.startArrowType=1;
                    }
                }
                if(props!=null && props.headEnd.lineWidth!=null)
                {
                    if(props.headEnd.lineWidth.value().equals("lg"))
                    {
                        style.startArrowWidth=2;
                    }
                    if(props.headEnd.lineWidth.value().equals("med"))
                    {
                        style.startArrowWidth=1;
                    }
                    if(props.headEnd.lineWidth.value().equals("sm"))
                    {
                        style.startArrowWidth=0;
                    }
                }
            }
        // This is the same object now held in the style field.
        return style;
	}
    /**
     * Several inputs share an output: 2 and 5 give 6, 1 and 6 give 5, 3, 8 and 9 give 8, and 4 and
     * 10 give 9. The outputs 0, 1, 5, 6, 7, 8 and 9 are all values that convert also assigns to
     * dashStyle.
     */
    public static byte mapLineDash(byte excelStyle) {
        switch(excelStyle) {
        case 2:
            return 6;
        case 3:
            return 8;
        case 4:
            return 9;
        case 5:
            return 6;
        case 6:
        case 1:
            return 5;
        case 8:
        case 9:
            return 8;
        case 10:
            return 9;
        // Input 0 is the only one that yields 1, the code convert uses for "sysDash".
        case 0:
            return 1;
        case 7:
            return 7;
        // Any other input, including negative bytes, gives 0, the code convert uses for "solid".
        default:
            return 0;
        }
    }

}
