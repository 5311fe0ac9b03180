/*
 * Turns a VML shape's CSS-like style attribute into a set of public fields that the DOCX
 * conversion code can read. The constructor cuts the string into declarations and hands each one
 * to parseDeclaration, which splits it at the first colon and picks a branch by the exact property
 * name. Lengths become Measurement objects, keyword values become small int codes, and numbers
 * become int or Long. Later declarations overwrite earlier ones, so the result follows declaration
 * order. Unknown properties are skipped, and a null string leaves every field at its default.
 */
package com.syvinex.zmps.conversion.docx;

import com.syvinex.zmps.conversion.markup.Measurement;

public final class VmlStyle
{
    /**
     * Each geometry and margin length stays null until a matching declaration is seen; it is then
     * built from the raw value text by Measurement, so unit handling and parse failures are
     * decided there.
     */
    public Measurement   height;
    public Measurement   left;
    public Measurement   top;
    public Measurement   right;
    public Measurement   bottom;
    public Measurement   width;
    public String        fontFamily;
    public String        fontStyle;
    public String        fontWeight;
    public Measurement   fontSize;
    /**
     * Code taken from layout-flow: horizontal 0, vertical 1, vertical-ideographic 2,
     * horizontal-ideographic 3; any other value also gives 0.
     */
    public int           layoutFlow                   = 0;
    /**
     * Holds the integer written in mso-height-percent as is; without that declaration the default
     * 1000 stays.
     */
    public int           heightPercent                = 1000;
    public boolean       bottomToTop                  = false;
    public String        nextTextbox                  = null;
    public int           positionHorizontal           = 0;
    /**
     * -1 means no mso-position-horizontal-relative declaration was seen, because the parser only
     * ever assigns 0 to 7 here; an unrecognised keyword becomes 2 rather than -1.
     */
    public int           positionHorizontalRelative   = -1;
    public int           positionVertical             = 0;
    /**
     * Same convention as positionHorizontalRelative: -1 until a declaration arrives, and an
     * unknown keyword is stored as 2.
     */
    public int           positionVerticalRelative     = -1;
    public int           widthPercent                 = 1000;
    public int           positionMode                 = 0;
    /**
     * Null when the style has no rotation; otherwise the value parsed by the rotation branch,
     * where plain numbers and radians are scaled by 65536 and fd values are kept unscaled.
     */
    public Long          rotation                     = null;
    public int           textAnchor                   = 0;
    /**
     * Set to true only by a z-index value of exactly "auto"; in that case zIndex is left as it was
     * rather than cleared.
     */
    private boolean      zIndexAuto                   = false;
    public Long          zIndex                       = null;
    public Measurement   marginRight;
    public Measurement   marginBottom;
    public Measurement   marginTop;
    public Measurement   marginLeft;
    public Measurement   wrapDistanceBottom;
    public Measurement   wrapDistanceLeft;
    public Measurement   wrapDistanceRight;
    public Measurement   wrapDistanceTop;
    /**
     * Both flags come from a single flip declaration, which sets each of them on every occurrence.
     */
    public boolean       flipHorizontal               = false;
    public boolean       flipVertical                 = false;
    
    private VmlStyle()
    {
    }
    
    /**
     * Every declaration is parsed eagerly here. A NumberFormatException from any Integer, Long,
     * Float or Double parse propagates out, so one malformed numeric value fails the whole style.
     */
    public VmlStyle(String css)
    {
        super();
        if (css != null)
        {
            // String.split drops trailing empty pieces, so a closing semicolon adds nothing. Empty
            // or colon-less pieces such as the one between ";;" are discarded by parseDeclaration.
            String[] lines = css.split(";");
            for (int i = 0; i < lines.length; i++)
                parseDeclaration(lines[i]);
        }
    }
    
    private void parseDeclaration(String s)
    {
        String property = null;
        String value = null;
        // Splitting at the first colon keeps later colons in the value, e.g.
        // "mso-next-textbox:#a:b" gives property "mso-next-textbox" and value "#a:b".
        int pos = s.indexOf(':');
        if (pos >= 0)
        {
            property = s.substring(0, pos);
            value = s.substring(pos + 1);
        }
        // A piece with no colon has no value and is ignored. A piece like "top:" still passes with
        // an empty value and reaches its branch.
        if (value == null)
            return;
        
        // Names are compared exactly, without trimming or case folding, so " top:5pt" matches
        // nothing and is ignored. Values are not trimmed either.
        if (property.equals("flip"))
        {
            // Letters are tested independently: "x" sets only the horizontal flip, "xy" or "yx"
            // sets both, and any value without x or y clears both.
            flipHorizontal = value.contains("x");
            flipVertical = value.contains("y");
        }
        else if (property.equals("height") || property.equals("   height"))
            height = new Measurement(value);
        else if (property.equals("left") || property.equals("   left"))
            left = new Measurement(value);
        else if (property.equals("margin-bottom"))
            marginBottom = new Measurement(value);
        else if (property.equals("margin-left"))
            marginLeft = new Measurement(value);
        else if (property.equals("margin-right"))
            marginRight = new Measurement(value);
        else if (property.equals("margin-top"))
            marginTop = new Measurement(value);
        else if (property.equals("mso-height-percent"))
            heightPercent = Integer.parseInt(value);
        else if (property.equals("mso-position-horizontal"))
        {
            // Keyword to code: absolute 0, left 1, center 2, right 3, inside 4, outside 5; an
            // unknown keyword also yields 0.
            if (value.equals("absolute"))
                positionHorizontal = 0;
            else if (value.equals("left"))
                positionHorizontal = 1;
            else if (value.equals("center"))
                positionHorizontal = 2;
            else if (value.equals("right"))
                positionHorizontal = 3;
            else if (value.equals("inside"))
                positionHorizontal = 4;
            else if (value.equals("outside"))
                positionHorizontal = 5;
            else
                positionHorizontal = 0;
        }
        else if (property.equals("mso-position-horizontal-relative"))
        {
            // An unknown keyword falls back to 2, the same code as "text", so "foo" and "text"
            // cannot be told apart afterwards.
            if (value.equals("margin"))
                positionHorizontalRelative = 0;
            else if (value.equals("page"))
                positionHorizontalRelative = 1;
            else if (value.equals("text"))
                positionHorizontalRelative = 2;
            else if (value.equals("char"))
                positionHorizontalRelative = 3;
            else if (value.equals("left-margin-area"))
                positionHorizontalRelative = 4;
            else if (value.equals("right-margin-area"))
                positionHorizontalRelative = 5;
            else if (value.equals("inside-margin-area"))
                positionHorizontalRelative = 6;
            else if (value.equals("outside-margin-area"))
                positionHorizontalRelative = 7;
            else
                positionHorizontalRelative = 2;
        }
        else if (property.equals("mso-position-vertical"))
        {
            // Same numbering as the horizontal case, with top and bottom in place of left and
            // right; unknown keywords give 0.
            if (value.equals("absolute"))
                positionVertical = 0;
            else if (value.equals("top"))
                positionVertical = 1;
            else if (value.equals("center"))
                positionVertical = 2;
            else if (value.equals("bottom"))
                positionVertical = 3;
            else if (value.equals("inside"))
                positionVertical = 4;
            else if (value.equals("outside"))
                positionVertical = 5;
            else
                positionVertical = 0;
        }
        else if (property.equals("mso-position-vertical-relative"))
        {
            // "line" takes code 3 here, where the horizontal table has "char"; unknown keywords
            // fall back to 2 as for "text".
            if (value.equals("margin"))
                positionVerticalRelative = 0;
            else if (value.equals("page"))
                positionVerticalRelative = 1;
            else if (value.equals("text"))
                positionVerticalRelative = 2;
            else if (value.equals("line"))
                positionVerticalRelative = 3;
            else if (value.equals("top-margin-area"))
                positionVerticalRelative = 4;
            else if (value.equals("bottom-margin-area"))
                positionVerticalRelative = 5;
            else if (value.equals("inside-margin-area"))
                positionVerticalRelative = 6;
            else if (value.equals("outside-margin-area"))
                positionVerticalRelative = 7;
            else
                positionVerticalRelative = 2;
        }
        else if (property.equals("mso-width-relative"))
        {
            if (value.equals("margin"))
            {
            }
            else if (value.equals("page"))
            {
            }
            else if (value.equals("left-margin-area"))
            {
            }
            else if (value.equals("right-margin-area"))
            {
            }
            else if (value.equals("inner-margin-area"))
            {
            }
            else if (value.equals("outer-margin-area"))
            {
            }
        }
        else if (property.equals("mso-height-relative"))
        {
            if (value.equals("margin"))
            {
            }
            else if (value.equals("page"))
            {
            }
            else if (value.equals("top-margin-area"))
            {
            }
            else if (value.equals("bottom-margin-area"))
            {
            }
            else if (value.equals("inner-margin-area"))
            {
            }
            else if (value.equals("outer-margin-area"))
            {
            }
        }
        else if (property.equals("mso-width-percent"))
            widthPercent = Integer.parseInt(value);
        else if (property.equals("mso-wrap-distance-bottom"))
            wrapDistanceBottom = new Measurement(value);
        else if (property.equals("mso-wrap-distance-left"))
            wrapDistanceLeft = new Measurement(value);
        else if (property.equals("mso-wrap-distance-right"))
            wrapDistanceRight = new Measurement(value);
        else if (property.equals("mso-wrap-distance-top"))
            wrapDistanceTop = new Measurement(value);
        else if (property.equals("mso-wrap-edited"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("mso-wrap-style"))
        {
            if (value.equals("none"))
                ;
        }
        else if (property.equals("position"))
        {
            // static 0, absolute 1, relative 2; any other value, e.g. "fixed", is stored as 0 like
            // static.
            if (value.equals("static"))
                positionMode = 0;
            else if (value.equals("absolute"))
                positionMode = 1;
            else if (value.equals("relative"))
                positionMode = 2;
            else
                positionMode = 0;
        }
        else if (property.equals("rotation"))
        {
            // Three accepted forms: a trailing "fd" is stripped and the integer kept as is, e.g.
            // "5898240fd" gives 5898240; a trailing "rad" is turned into degrees, multiplied by
            // 65536 and truncated; anything else is taken as a whole number shifted left by 16.
            long l = 0;
            if (value.endsWith("fd"))
            {
                String s1 = value.substring(0, value.length() - 2);
                l = Long.parseLong(s1);
            }
            else if (value.endsWith("rad"))
            {
                String s1 = value.substring(0, value.length() - 3);
                double d = Double.parseDouble(s1);
                // Example: "1.5707963rad" gives 89.99999979 degrees, times 65536 is 5898239.986,
                // and the cast truncates that to 5898239.
                l = (long)(d * 180.0 / Math.PI * 65536.0);
            }
            else
            {
                // Example: "90" becomes 90 << 16 = 5898240. A fractional value such as "45.5"
                // throws NumberFormatException instead.
                l = Long.parseLong(value) << 16;
            }
            this.rotation = new Long(l);
        }
        else if (property.equals("top"))
            top = new Measurement(value);
        else if (property.equals("right"))
            right = new Measurement(value);
        else if (property.equals("bottom"))
            bottom = new Measurement(value);
        else if (property.equals("visibility"))
        {
            if (value.equals("visible"))
                ;
            else if (value.equals("hidden"))
                ;
            else if (value.equals("inherit"))
                ;
        }
        else if (property.equals("width"))
            width = new Measurement(value);
        else if (property.equals("z-index"))
        {
            // A numeric value is parsed as a Long, and negative values are accepted. Any other
            // non-"auto" text throws NumberFormatException.
            zIndexAuto = value.equals("auto");
            if (!zIndexAuto)
                zIndex = new Long(value);
        }
        else if (property.equals("direction"))
        {
            if (value.equals("ltr"))
                ;
            else if (value.equals("rtl"))
                ;
        }
        else if (property.equals("layout-flow"))
        {
            if (value.equals("horizontal"))
                layoutFlow = 0;
            else if (value.equals("vertical"))
                layoutFlow = 1;
            else if (value.equals("vertical-ideographic"))
                layoutFlow = 2;
            else if (value.equals("horizontal-ideographic"))
                layoutFlow = 3;
            else
                layoutFlow = 0;
        }
        else if (property.equals("mso-direction-alt"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("mso-fit-shape-to-text"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("mso-fit-text-to-shape"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("mso-layout-flow-alt"))
        {
            // Only the exact text "bottom-to-top" sets the flag. Any other value, including a
            // later different one, resets it to false.
            bottomToTop = value != null && value.equals("bottom-to-top");
        }
        else if (property.equals("mso-next-textbox"))
        {
            // Kept verbatim, with no quote stripping or trimming, unlike font-family.
            nextTextbox = value;
        }
        else if (property.equals("mso-rotate"))
        {
            int rotate =Integer.parseInt(value);
        }
        else if (property.equals("mso-text-scale"))
        {
            float  mso = Float.parseFloat(value);
        }
        else if (property.equals("v-text-anchor"))
        {
            // Unknown anchors fall back to 0, the same code as "top".
            if (value.equals("top"))
                textAnchor = 0;
            else if (value.equals("middle"))
                textAnchor = 2;
            else if (value.equals("bottom"))
                textAnchor = 3;
            else if (value.equals("top-center"))
                textAnchor = 4;
            else if (value.equals("middle-center"))
                textAnchor = 5;
            else if (value.equals("bottom-center"))
                textAnchor = 6;
            else if (value.equals("top-baseline"))
                textAnchor = 7;
            else if (value.equals("bottom-baseline"))
                textAnchor = 8;
            else if (value.equals("top-center-baseline"))
                textAnchor = 9;
            else if (value.equals("bottom-center-baseline"))
                textAnchor = 10;
            else
                textAnchor = 0;
        }
        else if (property.equals("font"))
        {
            // Splits on a comma plus optional spaces, or on runs of whitespace. A family name with
            // spaces therefore breaks into several tokens, and a leading space puts an empty token
            // at index 0, shifting every position by one.
            String[] parts = value.split(",\\s*|\\s+");
            for (int i = 0; i < parts.length; i++)
            {
                // Tokens are read by position only: 0 is style, 2 is weight, 3 is size and 5 is
                // family, while 1 and 4 are skipped. "normal normal bold 12pt normal Arial" gives
                // style normal, weight bold, size 12pt and family Arial. With five tokens, no
                // family is set.
                switch (i)
                {
                case 0:
                    fontStyle = parts[0];
                    break;
                case 2:
                    fontWeight = parts[2];
                    break;
                case 3:
                    fontSize = new Measurement(parts[3]);
                    break;
                case 5:
                    fontFamily = parts[5];
                    break;
                }
            }
        }
        else if (property.equals("font-family"))
        {
            // One leading and one trailing double quote are removed independently: "\"Arial\""
            // becomes Arial, a lone quote becomes the empty string, and single quotes are kept.
            if (value.startsWith("\""))
                value = value.substring(1);
            if (value.endsWith("\""))
                value = value.substring(0, value.length() - 1);
            fontFamily = value;
        }
        else if (property.equals("font-size"))
            fontSize = new Measurement(value);
        else if (property.equals("font-style"))
            fontStyle = value;
        else if (property.equals("font-variant"))
        {
            if (value.equals("normal"))
                ;
            else if (value.equals("small-caps"))
                ;
        }
        else if (property.equals("font-weight"))
            fontWeight = value;
        else if (property.equals("mso-text-shadow"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("text-direction"))
        {
            // text direction = none
            if (value.equals("none"))
            {
            }
            // text direction = underline
            else if (value.equals("underline"))
            {
            }
            // text direction = overline
            else if (value.equals("overline"))
            {
            }
            // text direction = line through
            else if (value.equals("line-through"))
            {
            }
            // text direction = blink
            else if (value.equals("blink"))
            {
            }
        }
        else if (property.equals("v-rotate-letters"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("v-same-letter-heights"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("v-text-align"))
        {
            // text-align = left
            if (value.equals("left"))
            {
            }
            // text-align = right
            else if (value.equals("right"))
            {
            }
            // text-align = center
            else if (value.equals("center"))
            {
            }
            // text-align = justify
            else if (value.equals("justify"))
            {
            }
            // text-align = letter-justify
            else if (value.equals("letter-justify"))
            {
            }
            // text-align = stretch-justify
            else if (value.equals("stretch-justify"))
            {
            }
        }
        else if (property.equals("v-text-kern"))
        {
            if (value == null || value.startsWith("t") || value.equals("1"))
                ;
        }
        else if (property.equals("v-text-reverse"))
        {
            if (value == null || value.equals("true") || value.equals("1"))
                ;
        }
        else if (property.equals("v-text-spacing-mode"))
        {
            if (value.equals("tightening"))
                ;
            else if (value.equals("tracking"))
                ;
        }
        else if (property.equals("v-text-spacing"))
        {
            // Accepts an integer with or without a trailing "f", so "200f" and "200" both parse to
            // 200. Any other form throws NumberFormatException out of the constructor.
            int spacing;
            if (value.endsWith("f"))
            {
                spacing = Integer.parseInt(value.substring(0, value.length() - 1));
            }
            else
            {
                spacing = Integer.parseInt(value);
            }
        }
    }
}
