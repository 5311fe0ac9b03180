/*
 * Reads a theme override part and a theme part. The parsed theme is stored on either a
 * ConversionContext or a WorkbookReader, and the font scheme's two font groups are kept in static
 * fields. Because those fields are static, every instance shares them: the last theme parsed
 * decides what getMajorFontForLanguage and getMinorFontForLanguage return, until clearTheme
 * empties them. The getters return a script-specific typeface for ja-JP and ko-KR, and otherwise
 * the group's default typeface.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.FontSpecHandler;
import app.docx.drawingml.ShapeElement;
import app.docx.drawingml.ShapeRef;
import app.docx.drawingml.ShapeTextFrame;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.StyleReference;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.chart2.WorkbookReader;

public final class ThemeParser implements ParseListener
{
    private WorkbookReader reader;
    private ConversionContext owner;

    /**
     * These four strings are filled by the static getters, not by parsing, and they keep their
     * last values between calls.
     */
    private static String majorFont = null;
    private static String minorFont = null;
    private static String eastAsianMajorFont = null;
    private static String eastAsianMinorFont = null;
    /**
     * Set from the override's ownerRef name when a theme override part is parsed for a
     * ConversionContext; otherwise the previous value remains.
     */
    public static String themeName = null;     // theme name

    /**
     * Set when the font scheme element (code 1126) ends: majorFonts takes secondaryShape and
     * minorFonts takes primaryShape.
     */
    private static ShapeElement majorFonts = null; // theme fonts
    private static ShapeElement minorFonts = null; // theme fonts

    /**
     * ob decides where the results go. A ConversionContext receives both theme and themeOverride.
     * A WorkbookReader receives only the theme, stored as sheetContext. Any other object receives
     * neither, although the font groups are still stored in the static fields.
     */
    public ThemeParser( Object ob, ColorTable srcTable1, ColorTable srcTable2 )
    {
        if ( ob instanceof ConversionContext ) {
            owner = ( ConversionContext ) ob;
        }
        else if ( ob instanceof WorkbookReader ) {
            reader = ( WorkbookReader ) ob;
        }

        MarkupParser p = new MarkupParser();
        p.enableLenientParsing();
        // The override part, srcTable2, is parsed before the theme part. Either part may be null,
        // and a null part is skipped.
        if ( srcTable2 != null ) {
            p.addStartListener( this, 0, ElementId.of( 2249 ) );
            p.parseDocument( srcTable2 );
        }

        if ( srcTable1 != null ) {
            p.addStartListener( this, 0, ElementId.of( 1126 ) );
            p.addStartListener( this, 0, ElementId.of( 1603 ) );
            p.addStartListener( this, 0, ElementId.of( 2245 ) );
            p.parseDocument( srcTable1 );
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    public ThemeParser()
    {
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onStart( MarkupParser p )
    {
        // Only the theme element (code 2245) gets its own log line; every other start event is
        // logged as unknown.
        switch ( p.getAncestor( 0 ).elementId.getCode() )
        {
            case 2245:
                Log.logPrintf( 2, "$$Theme\n" );
                break;
            default:
                Log.logPrintf( 2, "ParseTheme: Unknown Element\n" );
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onEnd( MarkupParser p )
    {
        ShapeTextFrame fontSchemeElement;
        MarkupParser.ElementFrame ef = p.getAncestor( 0 );

        switch ( ef.elementId.getCode() )
        {
            case 1603:
            {
                ShapeRef objectDefaultsElement = ( ShapeRef ) ef.handler;
                break;
            }
            case 2245:
            {
                StyleReference themeElement;
                if ( owner != null ) {
                    themeElement = ( StyleReference ) ef.handler;
                    owner.theme = themeElement;
                }
                else if ( reader != null ) {
                    reader.sheetContext = ( StyleReference ) ef.handler;
                }

                break;
            }
            case 2249:
            {
                SingleRefHandler themeOverrideElement;
                if ( owner != null ) {
                    themeOverrideElement = ( SingleRefHandler ) ef.handler;
                    owner.themeOverride = themeOverrideElement;
                    // themeName changes only when the override has an ownerRef.
                    if ( owner.themeOverride != null && owner.themeOverride.ownerRef != null ) {
                        themeName = owner.themeOverride.ownerRef.name;
                    }
                }
                else if ( reader != null ) {
                }

                break;
            }
            case 1126:
            {
                // Keep both font groups; the names are resolved per language later.
                fontSchemeElement = ( ShapeTextFrame ) ef.handler;
                minorFonts = fontSchemeElement.primaryShape;
                majorFonts = fontSchemeElement.secondaryShape;
                // majorFont and minorFont are set only by the static getters, so this line logs
                // null unless one of them has run since the last clearTheme.
                Log.logPrintf( 2, "Default Major Font :" + majorFont + "\nDefault Minor Font :" + minorFont );
                break;
            }
            default:
                Log.logPrintf( 2, "ParseTheme: Unknown Element\n" );
                break;
        }
    }

    /**
     * Reads the group stored in minorFonts. Its effect typeface becomes the default and its line
     * typeface the east Asian name, and both are written to the static caches. For ja-JP or ko-KR,
     * the first shapeItems entry with script Jpan or Hang respectively replaces the east Asian
     * name, and a non-empty east Asian name is returned. In every other case the default is
     * returned. Example: ko-KR with an empty line typeface and no Hang entry returns the default.
     * When minorFonts is null, the earlier cached values are used.
     */
    public static String getMajorFontForLanguage( String language )
    {
        if ( minorFonts != null ) {
            if ( minorFonts.effect != null ) {
                majorFont = minorFonts.effect.typeface;
            }
            if ( minorFonts.line != null ) {
                eastAsianMajorFont = minorFonts.line.typeface;
            }
        }
        if ( ( minorFonts != null ) && ( minorFonts.shapeItems != null ) && ( language != null ) ) {
            if ( language.equalsIgnoreCase( "ja-JP" ) || language.equalsIgnoreCase( "ko-KR" ) ) {
                for ( int i = 0; i < minorFonts.shapeItems.size(); i++ ) {
                    FontSpecHandler ob1 = minorFonts.shapeItems.get( i );
                    if ( language.equalsIgnoreCase( "ja-JP" ) && ob1 != null && ob1.script.equalsIgnoreCase( "Jpan" ) ) {
                        eastAsianMajorFont = ob1.typeface;
                        break;
                    }
                    else if ( language.equalsIgnoreCase( "ko-KR" ) && ob1 != null && ob1.script.equalsIgnoreCase( "Hang" ) ) {
                        eastAsianMajorFont = ob1.typeface;
                        break;
                    }
                }
            }
        }
        if ( ( language != null ) && ( language.equalsIgnoreCase( "ja-JP" ) || language.equalsIgnoreCase( "ko-KR" ) ) ) {
            if ( eastAsianMajorFont != null && !eastAsianMajorFont.equalsIgnoreCase( "" ) ) {
                return ( eastAsianMajorFont );
            }
        }
        return ( majorFont );
    }

    /**
     * Mirrors getMajorFontForLanguage but reads the group stored in majorFonts and writes
     * minorFont and eastAsianMinorFont. For en-US it returns that group's effect typeface, or null
     * when the group has none and no earlier call cached one.
     */
    public static String getMinorFontForLanguage( String language )
    {
        if ( majorFonts != null ) {
            if ( majorFonts.effect != null ) {
                minorFont = majorFonts.effect.typeface;
            }
            if ( majorFonts.line != null ) {
                eastAsianMinorFont = majorFonts.line.typeface;
            }
        }
        if ( ( majorFonts != null ) && ( majorFonts.shapeItems != null ) && ( language != null ) ) {
            if ( language.equalsIgnoreCase( "ja-JP" ) || language.equalsIgnoreCase( "ko-KR" ) ) {
                for ( int i = 0; i < majorFonts.shapeItems.size(); i++ ) {
                    FontSpecHandler ob1 = majorFonts.shapeItems.get( i );
                    if ( language.equalsIgnoreCase( "ja-JP" ) && ob1 != null && ob1.script.equalsIgnoreCase( "Jpan" ) ) {
                        eastAsianMinorFont = ob1.typeface;
                        break;
                    }
                    else if ( language.equalsIgnoreCase( "ko-KR" ) && ob1 != null && ob1.script.equalsIgnoreCase( "Hang" ) ) {
                        eastAsianMinorFont = ob1.typeface;
                        break;
                    }
                }
            }
        }

        if ( ( language != null ) && ( language.equalsIgnoreCase( "ja-JP" ) || language.equalsIgnoreCase( "ko-KR" ) ) ) {
            if ( eastAsianMinorFont != null && !eastAsianMinorFont.equalsIgnoreCase( "" ) ) {
                return ( eastAsianMinorFont );
            }
        }
        return ( minorFont );
    }


    /** Drops the theme that the last parsed theme part left in the static caches. */
    public static void clearTheme()
    {
        // After this, both font getters return null for every language until another theme part is
        // parsed, because they find no group and every cache is null.
        majorFont = null;
        minorFont = null;
        eastAsianMajorFont = null;
        eastAsianMinorFont = null;
        themeName = null;
        majorFonts = null;
        minorFonts = null;
    }
}
