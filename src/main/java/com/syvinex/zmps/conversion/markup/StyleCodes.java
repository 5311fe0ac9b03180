/*
 * Converts values read from document markup into the integer codes, flags and strings the
 * conversion uses: measurement strings, dash descriptions, byte arrays, integer lists and
 * constants of wordprocessing, drawing and VML enums. Every method is static and uses only its
 * arguments, so calls can come in any order; the only shared data is the constant DASH_PATTERNS
 * table that dashStyleCode searches. Most enum mappers set a fallback code and overwrite it in a
 * switch, so constants without a case keep the fallback; some return it on null, others switch on
 * the argument directly and need a non-null value. The fill-style methods hand colour work to
 * ChartConverter, and formatNumber renders list numbers through letterLabel and BoolParser.
 */
package com.syvinex.zmps.conversion.markup;

import app.docx.drawingml.FillStyleSet;
import app.docx.drawingml.NamedValue;
import app.layout.wrap.HorizontalAlign;
import app.layout.wrap.HorizontalRelativeFrom;
import app.layout.wrap.VerticalAlign;
import app.layout.wrap.VerticalRelativeFrom;
import wordml.props.BorderStyle;
import wordml.props.DropCapType;
import wordml.props.FrameAnchor;
import wordml.props.HAnchor;
import wordml.props.HighlightColor;
import wordml.props.HorizontalAlignment;
import wordml.props.JustificationKind;
import wordml.props.JustificationType;
import wordml.props.NumberFormat;
import wordml.props.SectionType2;
import wordml.props.ShadingPatternType;
import wordml.props.TabAlignment;
import wordml.props.TabLeader;
import wordml.props.TextDirection;
import wordml.props.TextWrapType;
import wordml.props.UnderlineStyle;
import wordml.props.VerticalAlignment;
import wordml.props.VerticalAlignment2;

import com.a.a.a.vml.ConnectorType;
import com.a.a.a.wrapping.AnchorX;
import com.a.a.a.wrapping.AnchorY;
import com.sysafen.vml.ArrowHead;
import com.sysafen.vml.ArrowLength;
import com.sysafen.vml.ArrowWidth;
import com.sysafen.vml.FillType;
import com.sysafen.vml.LineCap;
import com.sysafen.vml.LineJoin;
import com.sysafen.vml.LineStyle;
import com.sysafen.vml.ShadowType;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart3.ChartConverter;

import ooxml.types.BooleanValue;
import ooxml.types.ShapeAnchor;
import ooxml.types.TextAlignment;
import ooxml.types.VerticalAlignRun;

import java.util.ArrayList;

import unnamed.BoolParser;

/**
 * Final, with only static methods and the nested DashPattern row type; callers use the methods
 * directly without creating an instance.
 */
public final class StyleCodes
{
    /**
     * Reads a length or fraction string into an int scaled so that 65536 stands for one whole
     * unit. A trailing "f" means the digits are already in scaled units and are taken as an
     * integer, so "1.5f" throws NumberFormatException. A trailing "%" is a percentage: "50%" gives
     * 50 * 655.36 = 32768. With no suffix, pct chooses between a plain fraction ("0.5" gives
     * 32768) and hundred-thousandths ("50000" gives 50000 * 0.65536 = 32768). The cast truncates
     * toward zero, so "33.3%" gives 21823. A null string throws NullPointerException at endsWith.
     */
    public static int parseMeasure( String measureString, boolean pct )
    {
        int value;

        // Only the final character selects the branch; the text before it must then be a plain
        // integer for "f", or something Double.parseDouble accepts for the other branches,
        // otherwise NumberFormatException reaches the caller.
        if ( measureString.endsWith( "f" ))
            value = Integer.parseInt( measureString.substring(
                0, measureString.length() - 1 ));
        else if ( measureString.endsWith( "%" ))
            value = (int) (Double.parseDouble( measureString.substring(
                0, measureString.length() - 1 )) * 655.36);
        else if ( pct )
            value = (int) (Double.parseDouble( measureString ) * 65536);
        else
            value = (int) (Double.parseDouble( measureString ) * 0.65536);

        return value;
    }

    /**
     * Uses the same scale as parseMeasure with pct set, but without percentage support: "0.25"
     * gives 16384, "-1" gives -65536 and "12f" gives 12 unchanged, while "50%" reaches
     * Double.parseDouble and throws NumberFormatException.
     */
    public static int parseFixedPoint( String measureString )
    {
        int value;

        if ( measureString.endsWith( "f" ))
            value = Integer.parseInt( measureString.substring(
                0, measureString.length() - 1 ));
        else
            value = (int) (Double.parseDouble( measureString ) * 65536);

        return value;
    }

    /**
     * Performs exactly the same steps as parseFixedPoint, so both return the same value for every
     * input: "2" gives 131072 and "7f" gives 7.
     */
    public static int parseFixedPointValue( String fixedPointString )
    {
        int value;

        if ( fixedPointString.endsWith( "f" ))
            value = Integer.parseInt(
                fixedPointString.substring( 0, fixedPointString.length() - 1 ));
        else
            value = (int) (Double.parseDouble( fixedPointString ) * 65536);

        return value;
    }

    // Segment count, sum of segment lengths and resulting style code
    private static final DashPattern[] DASH_PATTERNS =
    {
        new DashPattern( 1, 1, 0), new DashPattern( 2, 4, 1), new DashPattern( 2, 2, 2), new DashPattern( 4, 6, 3),
        new DashPattern( 4, 10, 7), new DashPattern( 6, 8, 4), new DashPattern( 6, 12, 9), new DashPattern( 8, 14, 10)
    };

    /**
     * Maps a dash description to a style code. Null gives 0, and an empty string throws
     * StringIndexOutOfBoundsException at charAt. A string whose first character is a digit is read
     * as a list of segment lengths and matched against DASH_PATTERNS; any other string is compared
     * with the named styles, and unknown names give 0. A leading space therefore sends a numeric
     * list down the name path, where it yields 0.
     */
    public static int dashStyleCode( String dashStyleString )
    {
        int ret = 0;

        if ( dashStyleString != null )
        {
            // Numeric path: for "3 1" the split gives two tokens summing to 4, which equals the
            // second table entry exactly and returns code 1. Each token must be an integer, or
            // Integer.parseInt throws NumberFormatException.
            if ( Character.isDigit( dashStyleString.charAt( 0 )))
            {
                // The pattern splits on a comma with any following spaces or on a run of
                // whitespace, so "4, 2" and "4 2" both give two tokens; trailing empty tokens are
                // dropped by String.split.
                String[] numberStrings = dashStyleString.split( ",\\s*|\\s+" );
                int sum = 0;
                for ( int n = 0; n < numberStrings.length; n++ )
                    sum += Integer.parseInt( numberStrings[ n ]);
                // i ends at DASH_PATTERNS.length only when no entry matched both count and sum; i0
                // tracks the nearest sum seen so far and starts at entry 0, the single-segment
                // pattern.
                int i, i0 = 0;
                for ( i = 0; i < DASH_PATTERNS.length; i++ )
                {
                    // Only entries with the same number of segments are considered. For "3 2" (sum
                    // 5), entry 1 (sum 4, gap 1) beats the starting entry 0 (sum 1, gap 4), and
                    // entry 2 (sum 2, gap 3) does not beat entry 1, so the result is code 1.
                    // Because the test uses <=, a tie moves i0 to the later entry.
                    if ( DASH_PATTERNS[ i ].segmentCount == numberStrings.length)
                    {
                        if (DASH_PATTERNS[ i ].sum == sum )
                            break;
                        else if ( Math.abs( DASH_PATTERNS[ i ].sum - sum ) <=
                            Math.abs( DASH_PATTERNS[ i0 ].sum - sum ))
                            i0 = i;
                    }
                }
                // No exact match: use the closest pattern found
                if ( i == DASH_PATTERNS.length)
                    i = i0;
                // If no entry has the token count at all, for example a ten-segment list, i0 never
                // moves and the result is entry 0's code 0.
                ret = DASH_PATTERNS[ i ].styleCode;
            }
            else
            {
                // Names are matched case-insensitively, so "DashDot" and "dashdot" both give 8;
                // several of these codes equal the codes of the numeric patterns, such as 1 for
                // "shortdash" and for a two-segment list summing to 4.
                if ( dashStyleString.equalsIgnoreCase( "dash" ))
                    ret = 6;
                else if ( dashStyleString.equalsIgnoreCase( "dashdot" ))
                    ret = 8;
                else if ( dashStyleString.equalsIgnoreCase( "dot" ))
                    ret = 5;
                else if ( dashStyleString.equalsIgnoreCase( "longdash" ))
                    ret = 7;
                else if ( dashStyleString.equalsIgnoreCase( "longdashdot" ))
                    ret = 9;
                else if ( dashStyleString.equalsIgnoreCase( "longdashdotdot" ))
                    ret = 10;
                else if ( dashStyleString.equalsIgnoreCase( "shortdash" ))
                    ret = 1;
                else if ( dashStyleString.equalsIgnoreCase( "shortdashdot" ))
                    ret = 3;
                else if ( dashStyleString.equalsIgnoreCase( "shortdashdotdot" ))
                    ret = 4;
                else if ( dashStyleString.equalsIgnoreCase( "shortdot" ))
                    ret = 2;
            }
        }

        return ret;
    }

    /**
     * Packs up to the first four bytes big-endian into an int: {0x01, 0x02} gives 258, and bytes
     * after the fourth are ignored. Null or empty input gives 0. The & 0xFF stops a negative byte
     * from sign-extending over earlier bytes, so {0xFF} gives 255, while four 0xFF bytes give -1
     * because the top bit lands in the sign bit.
     */
    public static int bytesToInt( byte[] bytes )
    {
        int v = 0;
        if ( bytes != null )
        {
            for ( int n = 0, to = Math.min( bytes.length, 4 ); n < to; n++ )
                v = (v << 8) | (bytes[ n ] & 0xFF);
        }
        return v;
    }

    /**
     * Splits a comma- or whitespace-separated list into ints. Null gives null rather than an empty
     * array. Empty tokens take defaultValue: "1,,3" gives {1, default, 3}, and an empty or blank
     * string gives a one-element array holding the default, since splitting "" yields one empty
     * token. Any other token must be an integer, or NumberFormatException propagates.
     */
    public static int[] parseIntList( String listString, int defaultValue )
    {
        int[] ints = null;

        if ( listString != null )
        {
            // Trimming first keeps leading or trailing whitespace from producing an empty first
            // token; a leading comma, as in ",5", still produces one, and that slot takes the
            // default.
            String trimmed = listString.trim();
            String[] intStrings = trimmed.split( ",\\s*|\\s+" );
            ints = new int[ intStrings.length ];
            for ( int n = 0; n < ints.length; n++ )
            {
                if ( intStrings[ n ].length() == 0 )
                    ints[ n ] = defaultValue;
                else
                    ints[ n ] = Integer.parseInt( intStrings[ n ]);
            }
        }

        return ints;
    }

    /**
     * LEFT through OUTSIDE map to 1 through 5 in the order listed; null and any other constant
     * give 0.
     */
    public static int horizontalAlignCode( HorizontalAlign align )
    {
        int alignCode = 0;

        if ( align != null )
        {
            switch ( align )
            {
            case LEFT:
                alignCode = 1;
                break;
            case CENTER:
                alignCode = 2;
                break;
            case RIGHT:
                alignCode = 3;
                break;
            case INSIDE:
                alignCode = 4;
                break;
            case OUTSIDE:
                alignCode = 5;
                break;
            }
        }

        return alignCode;
    }

    /**
     * Uses the same numbers as horizontalAlignCode: TOP and LEFT both give 1, CENTER gives 2 in
     * both, BOTTOM matches RIGHT at 3, and INSIDE and OUTSIDE give 4 and 5 in both; null and any
     * other constant give 0.
     */
    public static int verticalAlignCode( VerticalAlign align )
    {
        int alignCode = 0;

        if ( align != null )
        {
            switch ( align )
            {
            case TOP:
                alignCode = 1;
                break;
            case CENTER:
                alignCode = 2;
                break;
            case BOTTOM:
                alignCode = 3;
                break;
            case INSIDE:
                alignCode = 4;
                break;
            case OUTSIDE:
                alignCode = 5;
                break;
            }
        }

        return alignCode;
    }

    /**
     * Maps a border style to one code covering both plain line styles and art borders: line styles
     * such as SINGLE, THICK, DOUBLE, DOTTED, DASHED, the thin-thick families, WAVE and the 3D
     * styles fall in 1 to 25, art borders run from 64 upward, and NIL and NONE give 0. artType
     * must not be null, since switching on a null enum throws NullPointerException.
     */
    public static int pageBorderArtCode( BorderStyle artType )
    {
        // -1 is left only for a constant that has no case below, which keeps it distinct from the
        // 0 given for NIL and NONE.
        int pageBorderArt = -1;

        switch ( artType )
        {
        case APPLES:
            pageBorderArt = 64;
            break;
        case ARCHED_SCALLOPS:
            pageBorderArt = 65;
            break;
        case BABY_PACIFIER:
            pageBorderArt = 66;
            break;
        case BABY_RATTLE:
            pageBorderArt = 67;
            break;
        case BALLOONS_3_COLORS:
            pageBorderArt = 68;
            break;
        case BALLOONS_HOT_AIR:
            pageBorderArt = 69;
            break;
        case BASIC_BLACK_DASHES:
            pageBorderArt = 70;
            break;
        case BASIC_BLACK_DOTS:
            pageBorderArt = 71;
            break;
        case BASIC_BLACK_SQUARES:
            pageBorderArt = 72;
            break;
        case BASIC_THIN_LINES:
            pageBorderArt = 73;
            break;
        case BASIC_WHITE_DASHES:
            pageBorderArt = 74;
            break;
        case BASIC_WHITE_DOTS:
            pageBorderArt = 75;
            break;
        case BASIC_WHITE_SQUARES:
            pageBorderArt = 76;
            break;
        case BASIC_WIDE_INLINE:
            pageBorderArt = 77;
            break;
        case BASIC_WIDE_MIDLINE:
            pageBorderArt = 78;
            break;
        case BASIC_WIDE_OUTLINE:
            pageBorderArt = 79;
            break;
        case BATS:
            pageBorderArt = 80;
            break;
        case BIRDS:
            pageBorderArt = 81;
            break;
        case BIRDS_FLIGHT:
            pageBorderArt = 82;
            break;
        case CABINS:
            pageBorderArt = 83;
            break;
        case CAKE_SLICE:
            pageBorderArt = 84;
            break;
        case CANDY_CORN:
            pageBorderArt = 85;
            break;
        case CELTIC_KNOTWORK:
            pageBorderArt = 86;
            break;
        case CERTIFICATE_BANNER:
            pageBorderArt = 87;
            break;
        case CHAIN_LINK:
            pageBorderArt = 88;
            break;
        case CHAMPAGNE_BOTTLE:
            pageBorderArt = 89;
            break;
        case CHECKED_BAR_BLACK:
            pageBorderArt = 90;
            break;
        case CHECKED_BAR_COLOR:
            pageBorderArt = 91;
            break;
        case CHECKERED:
            pageBorderArt = 92;
            break;
        case CHRISTMAS_TREE:
            pageBorderArt = 93;
            break;
        case CIRCLES_LINES:
            pageBorderArt = 94;
            break;
        case CIRCLES_RECTANGLES:
            pageBorderArt = 95;
            break;
        case CLASSICAL_WAVE:
            pageBorderArt = 96;
            break;
        case CLOCKS:
            pageBorderArt = 97;
            break;
        case COMPASS:
            pageBorderArt = 98;
            break;
        case CONFETTI:
            pageBorderArt = 99;
            break;
        case CONFETTI_GRAYS:
            pageBorderArt = 100;
            break;
        case CONFETTI_OUTLINE:
            pageBorderArt = 101;
            break;
        case CONFETTI_STREAMERS:
            pageBorderArt = 102;
            break;
        case CONFETTI_WHITE:
            pageBorderArt = 103;
            break;
        case CORNER_TRIANGLES:
            pageBorderArt = 104;
            break;
        case COUPON_CUTOUT_DASHES:
            pageBorderArt = 105;
            break;
        case COUPON_CUTOUT_DOTS:
            pageBorderArt = 106;
            break;
        case CRAZY_MAZE:
            pageBorderArt = 107;
            break;
        case CREATURES_BUTTERFLY:
            pageBorderArt = 108;
            break;
        case CREATURES_FISH:
            pageBorderArt = 109;
            break;
        case CREATURES_INSECTS:
            pageBorderArt = 110;
            break;
        case CREATURES_LADY_BUG:
            pageBorderArt = 111;
            break;
        case CROSS_STITCH:
            pageBorderArt = 112;
            break;
        case CUP:
            pageBorderArt = 113;
            break;
        case DASH_DOT_STROKED:
            pageBorderArt = 23;
            break;
        case DASH_SMALL_GAP:
            pageBorderArt = 22;
            break;
        case DASHED:
            pageBorderArt = 7;
            break;
        case DECO_ARCH:
            pageBorderArt = 114;
            break;
        case DECO_ARCH_COLOR:
            pageBorderArt = 115;
            break;
        case DECO_BLOCKS:
            pageBorderArt = 116;
            break;
        case DIAMONDS_GRAY:
            pageBorderArt = 117;
            break;
        case DOT_DASH:
            pageBorderArt = 8;
            break;
        case DOT_DOT_DASH:
            pageBorderArt = 9;
            break;
        case DOTTED:
            pageBorderArt = 6;
            break;
        case DOUBLE:
            pageBorderArt = 3;
            break;
        case DOUBLE_D:
            pageBorderArt = 118;
            break;
        case DOUBLE_DIAMONDS:
            pageBorderArt = 119;
            break;
        case DOUBLE_WAVE:
            pageBorderArt = 21;
            break;
        case EARTH_1:
            pageBorderArt = 120;
            break;
        case EARTH_2:
            pageBorderArt = 121;
            break;
        case ECLIPSING_SQUARES_1:
            pageBorderArt = 122;
            break;
        case ECLIPSING_SQUARES_2:
            pageBorderArt = 123;
            break;
        case EGGS_BLACK:
            pageBorderArt = 124;
            break;
        case FANS:
            pageBorderArt = 125;
            break;
        case FILM:
            pageBorderArt = 126;
            break;
        case FIRECRACKERS:
            pageBorderArt = 127;
            break;
        case FLOWERS_BLOCK_PRINT:
            pageBorderArt = 128;
            break;
        case FLOWERS_DAISIES:
            pageBorderArt = 129;
            break;
        case FLOWERS_MODERN_1:
            pageBorderArt = 130;
            break;
        case FLOWERS_MODERN_2:
            pageBorderArt = 131;
            break;
        case FLOWERS_PANSY:
            pageBorderArt = 132;
            break;
        case FLOWERS_RED_ROSE:
            pageBorderArt = 133;
            break;
        case FLOWERS_ROSES:
            pageBorderArt = 134;
            break;
        case FLOWERS_TEACUP:
            pageBorderArt = 135;
            break;
        case FLOWERS_TINY:
            pageBorderArt = 136;
            break;
        case GEMS:
            pageBorderArt = 137;
            break;
        case GINGERBREAD_MAN:
            pageBorderArt = 138;
            break;
        case GRADIENT:
            pageBorderArt = 139;
            break;
        case HANDMADE_1:
            pageBorderArt = 140;
            break;
        case HANDMADE_2:
            pageBorderArt = 141;
            break;
        case HEART_BALLOON:
            pageBorderArt = 142;
            break;
        case HEART_GRAY:
            pageBorderArt = 143;
            break;
        case HEARTS:
            pageBorderArt = 144;
            break;
        case HEEBIE_JEEBIES:
            pageBorderArt = 145;
            break;
        case HOLLY:
            pageBorderArt = 146;
            break;
        case HOUSE_FUNKY:
            pageBorderArt = 147;
            break;
        case HYPNOTIC:
            pageBorderArt = 148;
            break;
        case ICE_CREAM_CONES:
            pageBorderArt = 149;
            break;
        case LIGHT_BULB:
            pageBorderArt = 150;
            break;
        case LIGHTNING_1:
            pageBorderArt = 151;
            break;
        case LIGHTNING_2:
            pageBorderArt = 152;
            break;
        case MAP_PINS:
            pageBorderArt = 153;
            break;
        case MAPLE_LEAF:
            pageBorderArt = 154;
            break;
        case MAPLE_MUFFINS:
            pageBorderArt = 155;
            break;
        case MARQUEE:
            pageBorderArt = 156;
            break;
        case MARQUEE_TOOTHED:
            pageBorderArt = 157;
            break;
        case MOONS:
            pageBorderArt = 158;
            break;
        case MOSAIC:
            pageBorderArt = 159;
            break;
        case MUSIC_NOTES:
            pageBorderArt = 160;
            break;
        // NIL and NONE give the same 0, so the result does not tell the two constants apart.
        case NIL:
            pageBorderArt = 0;
            break;
        case NONE:
            pageBorderArt = 0;
            break;
        case NORTHWEST:
            pageBorderArt = 161;
            break;
        case OVALS:
            pageBorderArt = 162;
            break;
        case PACKAGES:
            pageBorderArt = 163;
            break;
        case PALMS_BLACK:
            pageBorderArt = 164;
            break;
        case PALMS_COLOR:
            pageBorderArt = 165;
            break;
        case PAPER_CLIPS:
            pageBorderArt = 166;
            break;
        case PAPYRUS:
            pageBorderArt = 167;
            break;
        case PARTY_FAVOR:
            pageBorderArt = 168;
            break;
        case PARTY_GLASS:
            pageBorderArt = 169;
            break;
        case PENCILS:
            pageBorderArt = 170;
            break;
        case PEOPLE:
            pageBorderArt = 171;
            break;
        case PEOPLE_HATS:
            pageBorderArt = 172;
            break;
        case PEOPLE_WAVING:
            pageBorderArt = 173;
            break;
        case POINSETTIAS:
            pageBorderArt = 174;
            break;
        case POSTAGE_STAMP:
            pageBorderArt = 175;
            break;
        case PUMPKIN_1:
            pageBorderArt = 176;
            break;
        case PUSH_PIN_NOTE_1:
            pageBorderArt = 177;
            break;
        case PUSH_PIN_NOTE_2:
            pageBorderArt = 178;
            break;
        case PYRAMIDS:
            pageBorderArt = 179;
            break;
        case PYRAMIDS_ABOVE:
            pageBorderArt = 180;
            break;
        case QUADRANTS:
            pageBorderArt = 181;
            break;
        case RINGS:
            pageBorderArt = 182;
            break;
        case SAFARI:
            pageBorderArt = 183;
            break;
        case SAWTOOTH:
            pageBorderArt = 184;
            break;
        case SAWTOOTH_GRAY:
            pageBorderArt = 185;
            break;
        case SCARED_CAT:
            pageBorderArt = 186;
            break;
        case SEATTLE:
            pageBorderArt = 187;
            break;
        case SHADOWED_SQUARES:
            pageBorderArt = 188;
            break;
        case SHARKS_TEETH:
            pageBorderArt = 189;
            break;
        case SHOREBIRD_TRACKS:
            pageBorderArt = 190;
            break;
        case SINGLE:
            pageBorderArt = 1;
            break;
        case SKYROCKET:
            pageBorderArt = 191;
            break;
        case SNOWFLAKE_FANCY:
            pageBorderArt = 192;
            break;
        case SNOWFLAKES:
            pageBorderArt = 193;
            break;
        case SOMBRERO:
            pageBorderArt = 194;
            break;
        case SOUTHWEST:
            pageBorderArt = 195;
            break;
        case STARS:
            pageBorderArt = 196;
            break;
        case STARS_TOP:
            pageBorderArt = 197;
            break;
        case STARS_3_D:
            pageBorderArt = 198;
            break;
        case STARS_BLACK:
            pageBorderArt = 199;
            break;
        case STARS_SHADOWED:
            pageBorderArt = 200;
            break;
        case SUN:
            pageBorderArt = 201;
            break;
        case SWIRLIGIG:
            pageBorderArt = 202;
            break;
        case THICK:
            pageBorderArt = 2;
            break;
        // The thin-thick families step by gap size: small gaps use 11 to 13, medium 14 to 16 and
        // large 17 to 19, with thin-thick, thick-thin and thin-thick-thin taking the first, second
        // and third code of each band.
        case THICK_THIN_LARGE_GAP:
            pageBorderArt = 18;
            break;
        case THICK_THIN_MEDIUM_GAP:
            pageBorderArt = 15;
            break;
        case THICK_THIN_SMALL_GAP:
            pageBorderArt = 12;
            break;
        case THIN_THICK_LARGE_GAP:
            pageBorderArt = 17;
            break;
        case THIN_THICK_MEDIUM_GAP:
            pageBorderArt = 14;
            break;
        case THIN_THICK_SMALL_GAP:
            pageBorderArt = 11;
            break;
        case THIN_THICK_THIN_LARGE_GAP:
            pageBorderArt = 19;
            break;
        case THIN_THICK_THIN_MEDIUM_GAP:
            pageBorderArt = 16;
            break;
        case THIN_THICK_THIN_SMALL_GAP:
            pageBorderArt = 13;
            break;
        case THREE_D_EMBOSS:
            pageBorderArt = 24;
            break;
        case THREE_D_ENGRAVE:
            pageBorderArt = 25;
            break;
        case TORN_PAPER:
            pageBorderArt = 203;
            break;
        case TORN_PAPER_BLACK:
            pageBorderArt = 204;
            break;
        case TREES:
            pageBorderArt = 205;
            break;
        // The six triangle constants all return 207, so later code receives one value for all of
        // them.
        case TRIANGLE_1:
            pageBorderArt = 207;
            break;
        case TRIANGLE_2:
            pageBorderArt = 207;
            break;
        case TRIANGLE_CIRCLE_1:
            pageBorderArt = 207;
            break;
        case TRIANGLE_CIRCLE_2:
            pageBorderArt = 207;
            break;
        case TRIANGLE_PARTY:
            pageBorderArt = 207;
            break;
        case TRIANGLES:
            pageBorderArt = 207;
            break;
        case TRIPLE:
            pageBorderArt = 10;
            break;
        case TWISTED_LINES_1:
            pageBorderArt = 214;
            break;
        case TWISTED_LINES_2:
            pageBorderArt = 215;
            break;
        case VINE:
            pageBorderArt = 216;
            break;
        case WAVE:
            pageBorderArt = 20;
            break;
        case WAVELINE:
            pageBorderArt = 217;
            break;
        case WEAVING_ANGLES:
            pageBorderArt = 218;
            break;
        case WEAVING_BRAID:
            pageBorderArt = 219;
            break;
        case WEAVING_RIBBON:
            pageBorderArt = 220;
            break;
        case WEAVING_STRIPS:
            pageBorderArt = 221;
            break;
        case WHITE_FLOWERS:
            pageBorderArt = 222;
            break;
        case WOODWORK:
            pageBorderArt = 223;
            break;
        case X_ILLUSIONS:
            pageBorderArt = 224;
            break;
        case ZANY_TRIANGLES:
            pageBorderArt = 225;
            break;
        case ZIG_ZAG:
            pageBorderArt = 226;
            break;
        case ZIG_ZAG_STITCH:
            pageBorderArt = 227;
            break;
        default:
            break;
        }

        return pageBorderArt;
    }

    /**
     * STRAIGHT, ELBOW and CURVED give 0 to 2; null and any other connector type keep the starting
     * 3, which has no case of its own.
     */
    public static int connectorTypeCode( ConnectorType connectorType )
    {
        int connectorTypeCode = 3;

        if ( connectorType != null )
        {
            switch ( connectorType )
            {
            case STRAIGHT:
                connectorTypeCode = 0;
                break;
            case ELBOW:
                connectorTypeCode = 1;
                break;
            case CURVED:
                connectorTypeCode = 2;
                break;
            }
        }

        return connectorTypeCode;
    }

    /**
     * DROP gives 1 and MARGIN 2; null and any other drop-cap type give 0.
     */
    public static int framePositionCode( DropCapType dropCapType )
    {
        int positionCode = 0;

        if ( dropCapType != null )
        {
            switch ( dropCapType )
            {
            case DROP:
                positionCode = 1;
                break;
            case MARGIN:
                positionCode = 2;
                break;
            }
        }

        return positionCode;
    }

    /**
     * Maps a frame's horizontal anchor: TEXT gives 0, MARGIN 1, and null or any other anchor keeps
     * the starting 2.
     */
    public static int wrapTypeCode( HAnchor horizontalAnchor )
    {
        int wrapTypeCode = 2;

        if ( horizontalAnchor != null )
        {
            switch ( horizontalAnchor )
            {
            case TEXT:
                wrapTypeCode = 0;
                break;
            case MARGIN:
                wrapTypeCode = 1;
                break;
            }
        }

        return wrapTypeCode;
    }

    /**
     * PAGE, TEXT and CHAR give 1 to 3 and any other constant 0; anchorX must not be null, since
     * there is no null test before the switch.
     */
    public static int anchorXCode( AnchorX anchorX )
    {
        int code = 0;

        switch ( anchorX )
        {
        case PAGE:
            code = 1;
            break;
        case TEXT:
            code = 2;
            break;
        case CHAR:
            code = 3;
            break;
        }

        return code;
    }

    /**
     * Every case and the default assign code, so the starting 2 is always overwritten. START
     * shares 0 with LEFT and END shares 2 with RIGHT, and the three kashida kinds, NUM_TAB and any
     * unlisted constant all give 7. type must not be null.
     */
    public static int justificationCode( JustificationType type )
    {
        int code = 2;

        switch ( type )
        {
        case LEFT:
        case START:
            code = 0;
            break;
        case RIGHT:
        case END:
            code = 2;
            break;
        case CENTER:
            code = 1;
            break;
        case BOTH:
            code = 3;
            break;
        case DISTRIBUTE:
            code = 4;
            break;
        case THAI_DISTRIBUTE:
            code = 5;
            break;
        case MEDIUM_KASHIDA:
        case HIGH_KASHIDA:
        case LOW_KASHIDA:
            code = 7;
            break;
        case NUM_TAB:
            code = 7;
            break;
        default:
            code = 7;
            break;
        }

        return code;
    }

    /**
     * Only three constants change the result: CENTER gives 1, RIGHT and END give 2, and every
     * other constant gives 0. A null alignment throws NullPointerException at the switch.
     */
    public static int paragraphAlignCode( HorizontalAlignment alignment )
    {
        int paragraphAlignCode = 0;

        switch ( alignment )
        {
        case CENTER:
            paragraphAlignCode = 1;
            break;
        case RIGHT:
            paragraphAlignCode = 2;
            break;
        case END:
            paragraphAlignCode = 2;
            break;
        }

        return paragraphAlignCode;
    }

    /**
     * The eight basic colours take 1 to 8 in the order BLACK, BLUE, CYAN, GREEN, MAGENTA, RED,
     * YELLOW, WHITE; the six dark variants take 9 to 14, DARK_GRAY 15 and LIGHT_GRAY 16. colorVal
     * must not be null.
     */
    public static int colorCode( HighlightColor colorVal )
    {
        int color;

        switch ( colorVal )
        {
            case BLACK:
                color = 1;
                break;

            case BLUE:
                color = 2;
                break;

            case CYAN:
                color = 3;
                break;

            case DARK_BLUE:
                color = 9;
                break;

            case DARK_CYAN:
                color = 10;
                break;

            case DARK_GRAY:
                color = 15;
                break;

            case DARK_GREEN:
                color = 11;
                break;

            case DARK_MAGENTA:
                color = 12;
                break;

            case DARK_RED:
                color = 13;
                break;

            case DARK_YELLOW:
                color = 14;
                break;

            case GREEN:
                color = 4;
                break;

            case LIGHT_GRAY:
                color = 16;
                break;

            case MAGENTA:
                color = 5;
                break;

            case RED:
                color = 6;
                break;

            case WHITE:
                color = 8;
                break;

            case YELLOW:
                color = 7;
                break;

            default:
                color = -1; //None
                break;
        }

        return color;
    }

    /**
     * Stripe and cross patterns take 14 to 25 in the order listed. PCT_5, 10, 20, 25, 30, 40, 50,
     * 60, 70, 75, 80 and 90 take 2 to 13, while the other percentages use non-contiguous codes
     * from 35 up, for example PCT_12 gives 37 and PCT_95 gives 60. Unlisted constants give 0; a
     * null argument throws NullPointerException.
     */
    public static int patternCode( ShadingPatternType patternCode )
    {
        int pattern = 0;

        switch ( patternCode )
        {
        case SOLID:
            pattern = 1;
            break;
        case HORZ_STRIPE:
            pattern = 14;
            break;
        case VERT_STRIPE:
            pattern = 15;
            break;
        case REVERSE_DIAG_STRIPE:
            pattern = 16;
            break;
        case DIAG_STRIPE:
            pattern = 17;
            break;
        case HORZ_CROSS:
            pattern = 18;
            break;
        case DIAG_CROSS:
            pattern = 19;
            break;
        case THIN_HORZ_STRIPE:
            pattern = 20;
            break;
        case THIN_VERT_STRIPE:
            pattern = 21;
            break;
        case THIN_REVERSE_DIAG_STRIPE:
            pattern = 22;
            break;
        case THIN_DIAG_STRIPE:
            pattern = 23;
            break;
        case THIN_HORZ_CROSS:
            pattern = 24;
            break;
        case THIN_DIAG_CROSS:
            pattern = 25;
            break;
        case PCT_5:
            pattern = 2;
            break;
        case PCT_10:
            pattern = 3;
            break;
        case PCT_12:
            pattern = 37;
            break;
        case PCT_15:
            pattern = 38;
            break;
        case PCT_20:
            pattern = 4;
            break;
        case PCT_25:
            pattern = 5;
            break;
        case PCT_30:
            pattern = 6;
            break;
        case PCT_35:
            pattern = 35;
            break;
        case PCT_37:
            pattern = 44;
            break;
        case PCT_40:
            pattern = 7;
            break;
        case PCT_45:
            pattern = 46;
            break;
        case PCT_50:
            pattern = 8;
            break;
        case PCT_55:
            pattern = 49;
            break;
        case PCT_60:
            pattern = 9;
            break;
        case PCT_62:
            pattern = 51;
            break;
        case PCT_65:
            pattern = 52;
            break;
        case PCT_70:
            pattern = 10;
            break;
        case PCT_75:
            pattern = 11;
            break;
        case PCT_80:
            pattern = 12;
            break;
        case PCT_85:
            pattern = 57;
            break;
        case PCT_87:
            pattern = 58;
            break;
        case PCT_90:
            pattern = 13;
            break;
        case PCT_95:
            pattern = 60;
            break;
        }

        return pattern;
    }

    /**
     * NEXT_COLUMN, NEXT_PAGE, EVEN_PAGE and ODD_PAGE give 1 to 4; every other section type gives 0
     * through the default branch. sectionType must not be null.
     */
    public static int sectionBreakCode( SectionType2 sectionType )
    {
        int result;

        switch ( sectionType )
        {
        case NEXT_COLUMN:
            result = 1;
            break;
        case NEXT_PAGE:
            result = 2;
            break;
        case EVEN_PAGE:
            result = 3;
            break;
        case ODD_PAGE:
            result = 4;
            break;
        default:
            result = 0;
            break;
        }

        return result;
    }

    /**
     * PATTERN, TILE and FRAME give 1 to 3 and the two gradients 6 and 7, so 4 and 5 are never
     * produced here; null and any other fill type give 0.
     */
    public static int fillTypeCode( FillType fillType )
    {
        int fillTypeCode = 0;

        if ( fillType != null )
        {
            switch ( fillType )
            {
            case PATTERN:
                fillTypeCode = 1;
                break;
            case TILE:
                fillTypeCode = 2;
                break;
            case FRAME:
                fillTypeCode = 3;
                break;
            case GRADIENT_RADIAL:
                fillTypeCode = 6;
                break;
            case GRADIENT:
                fillTypeCode = 7;
                break;
            }
        }

        return fillTypeCode;
    }

    /**
     * Works out a one-based code and then lowers it by one, so PAGE gives 1, COLUMN 2, CHARACTER
     * 3, and every other reference, handled by default, gives 0. anchorType must not be null.
     */
    public static int anchorTypeCode( HorizontalRelativeFrom anchorType )
    {
        int anchorTypeCode = 1;

        switch ( anchorType )
        {
        case PAGE:
            anchorTypeCode = 2;
            break;
        case COLUMN:
            anchorTypeCode = 3;
            break;
        case CHARACTER:
            anchorTypeCode = 4;
            break;
        default:
            anchorTypeCode = 1;
            break;
        }

        // Codes are zero-based
        anchorTypeCode--;

        return anchorTypeCode;
    }

    public static int numberingLevelCode( VerticalRelativeFrom verticalFrom )
    {
        int numberingLevelCode = 1;

        switch ( verticalFrom )
        {
        case PAGE:
            numberingLevelCode = 2;
            break;
        case PARAGRAPH:
            numberingLevelCode = 3;
            break;
        case LINE:
            numberingLevelCode = 4;
            break;
        default:
            break;
        }

        // Codes are zero-based
        numberingLevelCode--;

        return numberingLevelCode;
    }

    /**
     * THIN_THIN, THICK_THIN, THIN_THICK and THICK_BETWEEN_THIN give 1 to 4; null and any other
     * line style give 0.
     */
    public static int borderStyleCode( LineStyle style )
    {
        int styleCode = 0;

        if ( style != null )
        {
            switch ( style )
            {
            case THIN_THIN:
                styleCode = 1;
                break;
            case THICK_THIN:
                styleCode = 2;
                break;
            case THIN_THICK:
                styleCode = 3;
                break;
            case THICK_BETWEEN_THIN:
                styleCode = 4;
                break;
            }
        }

        return styleCode;
    }

    /**
     * SHORT gives 0, LONG 2, and null or any other length the middle value 1, the same 0-1-2 scale
     * that widthCode uses.
     */
    public static int lengthCode( ArrowLength length )
    {
        int widthVal = 1;

        if ( length != null )
        {
            switch ( length )
            {
            case SHORT:
                widthVal = 0;
                break;
            case LONG:
                widthVal = 2;
                break;
            }
        }

        return widthVal;
    }

    /**
     * BLOCK gives 1, CLASSIC 2, DIAMOND 3, OVAL 4 and OPEN 5, so the code order differs from the
     * case order; null and any other head give 0.
     */
    public static int arrowTypeCode( ArrowHead value )
    {
        int type = 0;

        if ( value != null )
        {
            switch ( value )
            {
            case BLOCK:
                type = 1;
                break;
            case CLASSIC:
                type = 2;
                break;
            case OVAL:
                type = 4;
                break;
            case DIAMOND:
                type = 3;
                break;
            case OPEN:
                type = 5;
                break;
            }
        }

        return type;
    }

    /**
     * The default label sits between the cases, but Java matches case labels regardless of where
     * default appears, so NARROW gives 0, WIDE 2, and null or any other width 1.
     */
    public static int widthCode( ArrowWidth value )
    {
        int widthVal = 1;

        if ( value != null )
        {
            switch ( value )
            {
            case NARROW:
                widthVal = 0;
                break;
            default:
                break;
            case WIDE:
                widthVal = 2;
                break;
            }
        }

        return widthVal;
    }

    /**
     * ROUND gives 0 and SQUARE 1; null and any other cap keep the starting 2.
     */
    public static int endCapCode( LineCap value )
    {
        int capCode = 2;

        if ( value != null )
        {
            switch ( value )
            {
            case ROUND:
                capCode = 0;
                break;
            case SQUARE:
                capCode = 1;
                break;
            }
        }

        return capCode;
    }

    /**
     * MITER gives 1 and ROUND 2; null and any other join stay at 0.
     */
    public static int joinCode( LineJoin value )
    {
        int lineJoin = 0;

        if ( value != null )
        {
            switch ( value )
            {
            case ROUND:
                lineJoin = 2;
                break;
            case MITER:
                lineJoin = 1;
                break;
            }
        }

        return lineJoin;
    }

    /**
     * CLEAR is the only case giving -1, which sets it apart from every real alignment. START
     * shares 0 with LEFT and END shares 2 with RIGHT, and NUM gives 5. Null and unlisted constants
     * also give 0, so a 0 result does not show whether LEFT was given.
     */
    public static int tabAlignmentCode( TabAlignment alignment )
    {
        int alignmentCode = 0;

        if ( alignment != null )
        {
            switch ( alignment )
            {
            case START:
            case LEFT:
                alignmentCode = 0;
                break;
            case CENTER:
                alignmentCode = 1;
                break;
            case END:
            case RIGHT:
                alignmentCode = 2;
                break;
            case DECIMAL:
                alignmentCode = 3;
                break;
            case BAR:
                alignmentCode = 4;
                break;
            case CLEAR:
                alignmentCode = -1;
                break;
            case NUM:
                alignmentCode = 5;
                break;
            }
        }

        return alignmentCode;
    }

    /**
     * DOT gives 1, HYPHEN 2, UNDERSCORE 3, HEAVY 4 and MIDDLE_DOT 5; any other leader gives 0.
     * leaderChar must not be null.
     */
    public static int leaderCharCode( TabLeader leaderChar )
    {
        int leaderCharCode = 0;

        switch ( leaderChar )
        {
        case UNDERSCORE:
            leaderCharCode = 3;
            break;
        case HEAVY:
            leaderCharCode = 4;
            break;
        case MIDDLE_DOT:
            leaderCharCode = 5;
            break;
        case DOT:
            leaderCharCode = 1;
            break;
        case HYPHEN:
            leaderCharCode = 2;
            break;
        }

        return leaderCharCode;
    }

    /**
     * Only _FALSE_ and F give false; null and every other constant give true, so an absent value
     * reads as true.
     */
    public static boolean booleanValueCode( BooleanValue value )
    {
        boolean result = true;

        if ( value != null )
        {
            switch ( value )
            {
            case _FALSE_:
            case F:
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * SINGLE, WORDS, DOUBLE and DOTTED take 1 to 4, while heavy, long and wavy variants use
     * scattered higher codes such as 20, 23, 25 to 27, 39, 43 and 55. Unlisted constants give 0;
     * styleCode must not be null.
     */
    public static int underlineStyleCode( UnderlineStyle styleCode )
    {
        int result;

        switch ( styleCode )
        {
        case DASH:
            result = 7;
            break;
        case DASH_DOT_DOT_HEAVY:
            result = 26;
            break;
        case DASH_DOT_HEAVY:
            result = 25;
            break;
        case DASH_LONG:
            result = 39;
            break;
        case DASH_LONG_HEAVY:
            result = 55;
            break;
        case DASHED_HEAVY:
            result = 23;
            break;
        case DOT_DASH:
            result = 9;
            break;
        case DOT_DOT_DASH:
            result = 10;
            break;
        case DOTTED:
            result = 4;
            break;
        case DOTTED_HEAVY:
            result = 20;
            break;
        case DOUBLE:
            result = 3;
            break;
        case SINGLE:
            result = 1;
            break;
        case THICK:
            result = 6;
            break;
        case WAVE:
            result = 11;
            break;
        case WAVY_DOUBLE:
            result = 43;
            break;
        case WAVY_HEAVY:
            result = 27;
            break;
        case WORDS:
            result = 2;
            break;
        default:
            result = 0;
            break;
        }

        return result;
    }

    /**
     * MARGIN gives 0 and TEXT 2, and null or any other anchor keeps 1; this is a different order
     * from wrapTypeCode, where TEXT gives 0 and MARGIN 1.
     */
    public static int textWrapCode( FrameAnchor wrapCode )
    {
        int textWrap = 1;

        if ( wrapCode != null )
        {
            switch ( wrapCode )
            {
            case MARGIN:
                textWrap = 0;
                break;
            case TEXT:
                textWrap = 2;
                break;
            }
        }

        return textWrap;
    }

    /**
     * SUPERSCRIPT gives 1 and SUBSCRIPT 2; null and any other alignment give 0.
     */
    public static int fieldAnchorCode( VerticalAlignRun alignment )
    {
        int fieldAnchorCode = 0;

        if ( alignment != null )
        {
            switch ( alignment )
            {
            case SUPERSCRIPT:
                fieldAnchorCode = 1;
                break;
            case SUBSCRIPT:
                fieldAnchorCode = 2;
                break;
            }
        }

        return fieldAnchorCode;
    }

    /**
     * Matches anchorXCode for PAGE (1) and TEXT (2), with LINE taking the 3 that CHAR takes there;
     * any other constant gives 0, and anchorY must not be null.
     */
    public static int anchorYCode( AnchorY anchorY )
    {
        int code = 0;

        switch ( anchorY )
        {
        case PAGE:
            code = 1;
            break;
        case TEXT:
            code = 2;
            break;
        case LINE:
            code = 3;
            break;
        }

        return code;
    }

    /**
     * CENTER gives 1 and BOTTOM 2; null and any other alignment give 0.
     */
    public static int vAnchorCode( VerticalAlignment2 alignment )
    {
        int verticalAnchor = 0;

        if ( alignment != null )
        {
            switch ( alignment )
            {
            case CENTER:
                verticalAnchor = 1;
                break;
            case BOTTOM:
                verticalAnchor = 2;
                break;
            }
        }

        return verticalAnchor;
    }

    /**
     * NOT_BESIDE, AROUND, NONE, TIGHT and THROUGH give 1 to 5 in that order; null and any other
     * wrap type give 0.
     */
    public static int wrapCode( TextWrapType type )
    {
        int wrapCode = 0;

        if ( type != null )
        {
            switch ( type )
            {
            case NOT_BESIDE:
                wrapCode = 1;
                break;
            case AROUND:
                wrapCode = 2;
                break;
            case NONE:
                wrapCode = 3;
                break;
            case TIGHT:
                wrapCode = 4;
                break;
            case THROUGH:
                wrapCode = 5;
                break;
            }
        }

        return wrapCode;
    }

    /**
     * CENTER gives 1, RIGHT 2, INSIDE 3 and OUTSIDE 4, with null and any other constant at 0; this
     * is a different scale from horizontalAlignCode, where LEFT is 1 and INSIDE is 4.
     */
    public static int hPositionCode( TextAlignment position )
    {
        int hPositionCode = 0;

        if ( position != null )
        {
            switch ( position )
            {
            case CENTER:
                hPositionCode = 1;
                break;
            case RIGHT:
                hPositionCode = 2;
                break;
            case INSIDE:
                hPositionCode = 3;
                break;
            case OUTSIDE:
                hPositionCode = 4;
                break;
            }
        }

        return hPositionCode;
    }

    /**
     * Uses the same scale as hPositionCode, with BOTTOM and BOT both giving 2, CENTER 1, INSIDE 3
     * and OUTSIDE 4; null and any other anchor give 0.
     */
    public static int vPositionCode( ShapeAnchor position )
    {
        int vPositionCode = 0;

        if ( position != null )
        {
            switch ( position )
            {
            case CENTER:
                vPositionCode = 1;
                break;
            case BOTTOM:
                vPositionCode = 2;
                break;
            case BOT:
                vPositionCode = 2;
                break;
            case INSIDE:
                vPositionCode = 3;
                break;
            case OUTSIDE:
                vPositionCode = 4;
                break;
            }
        }

        return vPositionCode;
    }

    /**
     * Each result is a distinct power of two: TOP 2, CENTER 4, BASELINE 8, BOTTOM 16, and null or
     * any other constant 1, so no two results share a bit.
     */
    public static int textAnchorCode( VerticalAlignment textAnchor )
    {
        int textAnchorCode = 1;

        if ( textAnchor != null )
        {
            switch ( textAnchor )
            {
            case BASELINE:
                textAnchorCode = 8;
                break;
            case BOTTOM:
                textAnchorCode = 16;
                break;
            case CENTER:
                textAnchorCode = 4;
                break;
            case TOP:
                textAnchorCode = 2;
                break;
            }
        }

        return textAnchorCode;
    }

    /**
     * COMPRESS_PUNCTUATION gives 1 and COMPRESS_PUNCTUATION_AND_JAPANESE_KANA 2; null and any
     * other kind give 0.
     */
    public static int punctuationCompressionCode( JustificationKind punctuationCompression )
    {
        int punctuationCompressionCode = 0;

        if ( punctuationCompression != null )
        {
            switch ( punctuationCompression )
            {
                case COMPRESS_PUNCTUATION:
                    punctuationCompressionCode = 1;
                    break;
                case COMPRESS_PUNCTUATION_AND_JAPANESE_KANA:
                    punctuationCompressionCode = 2;
                    break;
            }
        }

        return punctuationCompressionCode;
    }

    /**
     * DOUBLE gives 1, PERSPECTIVE 2 and EMBOSS 5, so 3 and 4 are never produced; null and any
     * other shadow type give 0.
     */
    public static int shadowTypeCode( ShadowType type )
    {
        int shadowTypeCode = 0;

        if (type != null)
        {
            switch (type)
            {
                case DOUBLE:
                    shadowTypeCode = 1;
                    break;

                case EMBOSS:
                    shadowTypeCode = 5;
                    break;

                case PERSPECTIVE:
                    shadowTypeCode = 2;
                    break;
            }
        }

        return shadowTypeCode;
    }

    /**
     * Returns a packed RGB value for the fill, or -1 when neither scene3d nor shape3d is set.
     * fillStyle itself must not be null, since its fields are read without a test.
     */
    public static int resolveFillColorIndex(FillStyleSet fillStyle)
    {
        int colorIndex = -1; // No color

        if (fillStyle.scene3d != null)
        {
            // The colour is packed from its red, green and blue through ChartConverter.packRgb,
            // then any child elements are passed with that value to
            // ChartConverter.ColorResolver.applyTransforms, whose return replaces it.
            ColorRef color = fillStyle.scene3d.value;
            colorIndex = ChartConverter.packRgb(color.red, color.green, color.blue);

            if (fillStyle.scene3d.children != null)
            {
                colorIndex = ChartConverter.ColorResolver.applyTransforms((ArrayList<ElementBase>) fillStyle.scene3d.children, colorIndex);
            }
        }
        // Runs after the scene3d block, so when both are present the shape3d colour replaces the
        // scene3d result rather than combining with it.
        if (fillStyle.shape3d != null)
        {
            ColorRef color = fillStyle.shape3d.color;
            colorIndex = ChartConverter.packRgb(color.red, color.green, color.blue);

            if (fillStyle.shape3d.children != null)
            {
                colorIndex = ChartConverter.ColorResolver.applyTransforms((ArrayList<ElementBase>) fillStyle.shape3d.children, colorIndex);
            }
        }

        return colorIndex;
    }

    /**
     * Reads one transform value from the fill's child elements and scales it to 0 to 255; returns
     * -1 when there is no list or no matching element.
     */
    public static int resolveBorderAlpha(FillStyleSet fillStyle)
    {
        int alpha = -1;

        ArrayList<ElementBase> transforms = null;
        if (fillStyle.scene3d!= null && fillStyle.scene3d.children != null)
        {
            transforms = (ArrayList<ElementBase>) fillStyle.scene3d.children;
        }
        // When shape3d has children they replace the scene3d list, so only one list is ever
        // scanned.
        if (fillStyle.shape3d != null && fillStyle.shape3d.children != null)
        {
            transforms = (ArrayList<ElementBase>) fillStyle.shape3d.children;
        }
        if (transforms != null)
        {
            for (int i=0; i<transforms.size(); i++)
            {
                if (transforms.get(i) instanceof NamedValue)
                {
                    NamedValue namedVal = (NamedValue) transforms.get(i);
                    // Compares each NamedValue's elementId with the id for code 386; every match
                    // overwrites alpha, so the last matching entry in the list decides the result.
                    if (namedVal.elementId == ElementId.fromCode(386))
                    {
                        // The value is taken as a fraction of 100000 and scaled to 255 with
                        // truncation: "50000" gives 127 (127.5 cut), "100000" gives 255; a
                        // non-numeric value throws NumberFormatException.
                        alpha = (int)((Float.parseFloat(namedVal.value) / 100000.0f) * 255);
                    }
                }
            }
        }

        return alpha;
    }

    /**
     * Returns the second whitespace-separated token of a field instruction containing "PAGEREF
     * _TOC", or null for null and for any other instruction; the contains test is case-sensitive.
     */
    public static String extractPageRef(String instrText)
    {
        String result = null;

        // the case of table of contents of which generated page ref which refer to the target book mark
        if (instrText != null && instrText.contains("PAGEREF _TOC"))
        {
            // The matched text contains a space, so after trimming the split yields at least two
            // tokens and index 1 exists. For " PAGEREF _TOC12 \h " the result is "_TOC12". The
            // split uses single whitespace characters, so index 1 is the text between the first
            // and second whitespace.
            instrText = instrText.trim();
            String[] splitText = instrText.split("\\s");
            if (splitText.length > 0)
            {
                result = splitText[1];
            }
        }
        return result;
    }

    /**
     * numberFormat must not be null. Decimal forms use Integer.toString, letters go through
     * letterLabel, and roman numerals come from BoolParser.toRoman, with the lower form lowercased
     * afterwards.
     */
    public static String formatNumber(NumberFormat numberFormat, int numericVal)
    {
        String numbering;

        switch (numberFormat)
        {
            case DECIMAL:
                numbering = Integer.toString(numericVal);
                break;
            case DECIMAL_ZERO:
                // Any value below 10 gets one leading zero, so 7 gives "07", while 12 is left as
                // "12".
                numbering = (numericVal < 10) ? "0" + Integer.toString(numericVal) : Integer.toString(numericVal);
                break;
            case HEX:
                // Integer.toHexString gives lowercase digits with no prefix, so 255 gives "ff" and
                // 26 gives "1a".
                numbering = Integer.toHexString(numericVal);
                break;
            case LOWER_LETTER:
                numbering = letterLabel(numericVal, 'a');
                break;
            case LOWER_ROMAN:
                numbering = BoolParser.toRoman(numericVal).toLowerCase(java.util.Locale.ROOT);
                break;
            case UPPER_LETTER:
                numbering = letterLabel(numericVal, 'A');
                break;
            case UPPER_ROMAN:
                numbering = BoolParser.toRoman(numericVal);
                break;
            default:
                // Formats with no case above are logged on every call and rendered as plain
                // decimal, so the method still returns text.
                Log.logPrintf(2, "Unsupporting STNumberFormat \"" + numberFormat.getXmlValue() + "\" for numbering representation\n");
                numbering = Integer.toString(numericVal);
                break;
        }

        return numbering;
    }

    /**
     * Letters repeat once the alphabet is used up, so 27 gives "aa" and 53 gives "aaa". Values
     * below 1 are written as plain decimal.
     */
    private static String letterLabel(int value, char base)
    {
        if (value <= 0)
            return Integer.toString(value);
        // The letter comes from the value modulo 26: for 28 with base 'a', (28 - 1) % 26 = 1 gives
        // 'b'.
        char letter = (char)(base + (value - 1) % 26);
        // The repeat count is one more than the number of full passes: (28 - 1) / 26 + 1 = 2, so
        // 28 gives "bb", while 26 gives count 1 and "z".
        int count = (value - 1) / 26 + 1;
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++)
            sb.append(letter);
        return sb.toString();
    }

    /**
     * One row of DASH_PATTERNS: dashStyleCode needs both segmentCount and sum to equal the parsed
     * list for an exact match, and otherwise ranks rows of the same count by how close sum is. The
     * fields are set only by the constructor.
     */
    static final class DashPattern
    {
        /**
         * Number of lengths in a numeric dash string, compared with the token count after
         * splitting.
         */
        int segmentCount;
        /**
         * Total of those lengths; the closest-match search compares absolute differences from it.
         */
        int sum;
        /**
         * Code dashStyleCode returns when this row is chosen; the values coincide with the named
         * styles' codes, so two segments summing to 4 give 1 like "shortdash", and four summing to
         * 10 give 7 like "longdash".
         */
        int styleCode;

        public DashPattern( int segmentCount, int sum, int styleCode )
        {
            this.segmentCount = segmentCount;
            this.sum = sum;
            this.styleCode = styleCode;
        }
    }

    /**
     * A section's text direction as the layout codes it: 0 horizontal, 1 vertical (rotated 90
     * degrees), 2 bottom to top (rotated 270 degrees). Null gives 0.
     */
    public static int toCode( TextDirection direction )
    {
        if ( direction == null )
            return 0;
        switch ( direction )
        {
        // RL, TB_RL and the four constants ending in _V give 1.
        case RL:
        case RL_V:
        case TB_RL:
        case TB_RL_V:
        case LR_V:
        case TB_LR_V:
            return 1;
        // LR and BT_LR share 2; any constant not named in this switch gives 0 through default, the
        // same as null.
        case LR:
        case BT_LR:
            return 2;
        default:
            return 0;
        }
    }
}
