package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.NumberFormats;
import com.syvinex.zmps.conversion.chart2.ColorPalette;
import com.syvinex.zmps.conversion.chart2.XlsNumberFormatter;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

public final class TextMeasurer {
    
    private int baseAbove = 0;

    private NumberFormats textOptions = 
        new NumberFormats ();

    /** palette used for series colors */
    ColorPalette palette;
    LayoutContext layoutContext;

    public PlaybackBuffer fontSpec;
    
    /** constructor */
    public TextMeasurer (LayoutContext ctx,
        NumberFormats textOptions, ColorPalette palette) {
        // A null textOptions keeps the default formats, and a null palette gets a new palette.
        // palette is therefore never null after construction.
        this.layoutContext = ctx;
        if (textOptions != null) {
            this.textOptions = textOptions;
        }
        if (palette != null) {
            this.palette = palette;
        } else {
            this.palette = new ColorPalette ();
        }
    }
    
    /** 
     * Find the largest digit of the font.
     * @param f current text style
     */
    public final double maxDigitWidth (FontInfo f) {
        // Takes the widest glyph of '0' to '9' and subtracts 0.5. A widest digit of 120 twips
        // gives 119.5.
        double digitWidth = 0.0;
        prepare (f);
        /* find the widest digit */
        for (int index = 0; index < 10; index++) {
            char ch = Character.forDigit (index, 10);
            double width = f.glyphWidthTwips (ch);
            if (width > digitWidth) {
                digitWidth = width;
            }
        }
        Log.logPrintf (0, " max width = %f\n", digitWidth);
        digitWidth -= 0.5;
        return digitWidth;
    } // maxDigitWidth

    /**
     * Returns the width of the letter 'w'.
     * @param f text style
     */
    public final double wideCharWidth (FontInfo f) {
        return glyphWidth (f, 'w');
    }

    /**
     * Returns the width of a single character glyph.
     * @param f text style
     * @param c character
     */
    public final double glyphWidth (FontInfo f, char c) {
        double width = 0.0;
        prepare (f);
        width = f.glyphWidthTwips (c);
        return width;
    }

    /**
     * Returns the text width of a chart string.
     * @param f text style
     * @param s text string
     */
    public final double stringWidth (FontInfo f, String s) {
        double width = 0.0;
        prepare (f);
        // Sums single glyph widths with no kerning. An empty string gives 0, and prepare runs
        // again for every character.
        for (int i = 0; i < s.length(); i++) {
            width += glyphWidth (f, s.charAt (i));
        }
        return width;
    }
    
    /**
     * Returns the text height of the font.
     * @param f text style
     */
    public final double textHeight (FontInfo f) {
        prepare (f);
        return f.getHeight ();
    }
    
    /**
     * Formats a number
     * @param value value to format
     * @param digits format index
     * @param format format pattern or null
     */
    public final String formatNumber (
        double value, int digits, String format) {
        String s = new XlsNumberFormatter 
            (null, textOptions, value, digits, format)
            .format ();
        return s;
    }

    /**
     * Binds the font to the layout context; every measuring method here calls this first. A font
     * matching the context's current one is updated, and any other is stored through the context's
     * font.
     */
    public final void prepare (FontInfo f) {
        FontInfo previous = new FontInfo (layoutContext);
	    f.context = layoutContext; // pass reference
	    if (previous.isSameAs (f)) {
	        f.update ();
	    }
        else {
            previous.store (f);
        }
    } // prepare
    
} // TextMeasurer
