/*
 * Turns one requested glyph and font into a GlyphMapping that holds the code to emit and, in some
 * cases, a replacement font name, or into null when no mapping is accepted. mapGlyph picks a
 * branch by the exact requested target font name. Four named fonts are rewritten onto Wingdings
 * codes through fixed switch tables, a few others only have their codes shifted into the
 * 0xF020–0xF0FF range, and any other name goes through special cases and then isWideChar probes of
 * the target style, a Symbol style and an optional fallback style. findCode is the table lookup
 * each table branch starts from. The Symbol and fallback styles are static caches shared by all
 * calls, and clearCaches drops them so the next call that needs them reloads them through the font
 * mapper from Settings.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.FontMapper;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.postscript.FontStyle;

/**
 * A mapping of glyphs to target characters and fonts
 * 
 * 
 */
public final class GlyphMapping {
    /**
     * Style loaded for the most recently requested fallback name. It holds one font at a time and
     * is reloaded whenever the requested fallback name differs from fallbackFontName. clearCaches
     * resets it to null.
     */
    private static FontStyle fallbackFont = null;
    /**
     * Name under which fallbackFont was loaded, compared with the requested fallback name to
     * decide whether the cached style can be reused. clearCaches leaves it set; that does no harm,
     * because a null fallbackFont alone forces a reload that overwrites this name.
     */
    private static String fallbackFontName = null;
    /**
     * Symbol style, loaded the first time the last branch of mapGlyph reaches its style probes.
     * All later calls share it until clearCaches resets it.
     */
    private static FontStyle symbolFont = null;

    /**
     * Glyph
     */
    char glyph;

    /**
     * Font name
     */
    String fontName;

    /**
     * Code table; a glyph's index plus 128 gives its code
     */
    private static final char[] codeTable = new char[] {};

    /**
     * Get mapping for a glyph and a requested font
     * 
     * @param fontInfo
     *            Font info object
     * @param glyph
     *            Glyph
     * @return glyph mapping, or null
     */
    static GlyphMapping mapGlyph(FontInfo fontInfo, char glyph) {
        // The target style is used only in the last branch, both to decide whether certain codes
        // go to Wingdings and to reject glyphs for which its isWideChar is true.
        FontStyle sp = fontInfo.getTargetFontStyle();
        // The branches below compare this name by exact, case-sensitive equals, so a name with
        // other spacing or case, such as "wingdings", lands in the last, general branch.
        String fontName = fontInfo.getRequestedTargetFontName();

        // Every branch sets this before the shared return at the end, except the special cases in
        // the last branch, which return at once.
        GlyphMapping mapping;

        // Wingdings needs no table: the code is only looked up and shifted, and fontName is left
        // null.
        if (fontName.equals("Wingdings")) {
            // Fetch and look up code
            mapping = new GlyphMapping();
            char code;
            // findCode gives the code table index plus 128 for a glyph it finds, so a match at
            // index 5 yields 0x85.
            code = findCode(glyph);
            // 0xFFFF is findCode's not-found marker; the raw glyph is then used as the code.
            if (code == 0xFFFF) {
                code = glyph;
            }
            // Only codes 0x20 through 0xFF are shifted. Codes below 0x20 and codes of 0x100 or
            // more keep their value, so 0x41 becomes 0xF041 while 0x2022 stays 0x2022.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }
            // The stored code is either a shifted code in 0xF020–0xF0FF or an unshifted code
            // outside 0x20–0xFF.
            mapping.glyph = code;
        } else if (fontName.equals("Wingdings 2")) {
            // Fetch and look up code
            mapping = new GlyphMapping();
            // This branch writes Wingdings codes, so the mapping names Wingdings as its font.
            mapping.fontName = "Wingdings";
            char code;
            code = findCode(glyph);
            // A glyph with no table match passes through, so raw 0x41 and an already shifted
            // 0xF041 reach the switch as the same code, since the shift skips values of 0x100 and
            // more.
            if (code == 0xFFFF) {
                code = glyph;
            }
            // Example: glyph 0x41 becomes 0xF041 here, and the table below turns it into 0xF046.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }
            // Rewrites each Wingdings 2 code into a Wingdings code. Many inputs share one output,
            // for example 0xF021 through 0xF024 all give 0xF021, so the table cannot be inverted.
            // Codes with no case go to the default.
            switch(code) {

            // This is the only case below 0xF000. The shift never produces it, so it matches only
            // an unshifted code of exactly 0xEFCF.
            case 0xEFCF:
                code = 0xF0FB;
                break;
            // An identity entry: 0xF021 keeps its value, and listing it keeps it out of the
            // default case, which would replace it with 0xF04C.
            case 0xF021:
                code = 0xF021;
                break;
            case 0xF022:
                code = 0xF021;
                break;
            case 0xF023:
                code = 0xF021;
                break;
            case 0xF024:
                code = 0xF021;
                break;
            case 0xF025:
                code = 0xF022;
                break;
            case 0xF026:
                code = 0xF023;
                break;
            case 0xF027:
                code = 0xF028;
                break;
            case 0xF028:
                code = 0xF029;
                break;
            // 0xF029 through 0xF031 cycle through 0xF032, 0xF033 and 0xF034 in groups of three.
            case 0xF029:
                code = 0xF032;
                break;
            case 0xF02A:
                code = 0xF033;
                break;
            case 0xF02B:
                code = 0xF034;
                break;
            case 0xF02C:
                code = 0xF032;
                break;
            case 0xF02D:
                code = 0xF033;
                break;
            case 0xF02E:
                code = 0xF034;
                break;
            case 0xF02F:
                code = 0xF032;
                break;
            case 0xF030:
                code = 0xF033;
                break;
            case 0xF031:
                code = 0xF034;
                break;
            // The switch runs once, so entries do not chain: 0xF032 ends at 0xF033 even though
            // 0xF033 itself maps on to 0xF078.
            case 0xF032:
                code = 0xF033;
                break;
            case 0xF033:
                code = 0xF078;
                break;
            case 0xF034:
                code = 0xF030;
                break;
            case 0xF035:
                code = 0xF030;
                break;
            case 0xF036:
                code = 0xF03B;
                break;
            case 0xF037:
                code = 0xF03B;
                break;
            case 0xF038:
                code = 0xF0A4;
                break;
            case 0xF039:
                code = 0xF03E;
                break;
            case 0xF03A:
                code = 0xF038;
                break;
            case 0xF03B:
                code = 0xF038;
                break;
            // 0xF03C and 0xF03D map to 0xF043 and 0xF044, and then 0xF03E through 0xF045 alternate
            // between 0xF045 and 0xF046.
            case 0xF03C:
                code = 0xF043;
                break;
            case 0xF03D:
                code = 0xF044;
                break;
            case 0xF03E:
                code = 0xF045;
                break;
            case 0xF03F:
                code = 0xF046;
                break;
            case 0xF040:
                code = 0xF045;
                break;
            case 0xF041:
                code = 0xF046;
                break;
            case 0xF042:
                code = 0xF045;
                break;
            case 0xF043:
                code = 0xF046;
                break;
            case 0xF044:
                code = 0xF045;
                break;
            case 0xF045:
                code = 0xF046;
                break;
            // 0xF046 through 0xF04D alternate between 0xF047 and 0xF048, and 0xF04E breaks the
            // pattern with 0xF049.
            case 0xF046:
                code = 0xF047;
                break;
            case 0xF047:
                code = 0xF048;
                break;
            case 0xF048:
                code = 0xF047;
                break;
            case 0xF049:
                code = 0xF048;
                break;
            case 0xF04A:
                code = 0xF047;
                break;
            case 0xF04B:
                code = 0xF048;
                break;
            case 0xF04C:
                code = 0xF047;
                break;
            case 0xF04D:
                code = 0xF048;
                break;
            case 0xF04E:
                code = 0xF049;
                break;
            // 0xF04F through 0xF052 map in order onto 0xF0FB through 0xF0FE.
            case 0xF04F:
                code = 0xF0FB;
                break;
            case 0xF050:
                code = 0xF0FC;
                break;
            case 0xF051:
                code = 0xF0FD;
                break;
            case 0xF052:
                code = 0xF0FE;
                break;
            // The six codes 0xF053 through 0xF058 all give 0xF078, the same output as 0xF033.
            case 0xF053:
                code = 0xF078;
                break;
            case 0xF054:
                code = 0xF078;
                break;
            case 0xF055:
                code = 0xF078;
                break;
            case 0xF056:
                code = 0xF078;
                break;
            case 0xF057:
                code = 0xF078;
                break;
            case 0xF058:
                code = 0xF078;
                break;
            case 0xF059:
                code = 0xF06A;
                break;
            case 0xF05A:
                code = 0xF06B;
                break;
            case 0xF05B:
                code = 0xF06B;
                break;
            case 0xF05C:
                code = 0xF06B;
                break;
            // 0xF05D through 0xF060 all give 0xF0B4.
            case 0xF05D:
                code = 0xF0B4;
                break;
            case 0xF05E:
                code = 0xF0B4;
                break;
            case 0xF05F:
                code = 0xF0B4;
                break;
            case 0xF060:
                code = 0xF0B4;
                break;
            // 0xF061 through 0xF068 map in order onto 0xF096 through 0xF09D.
            case 0xF061:
                code = 0xF096;
                break;
            case 0xF062:
                code = 0xF097;
                break;
            case 0xF063:
                code = 0xF098;
                break;
            case 0xF064:
                code = 0xF099;
                break;
            case 0xF065:
                code = 0xF09A;
                break;
            case 0xF066:
                code = 0xF09B;
                break;
            case 0xF067:
                code = 0xF09C;
                break;
            case 0xF068:
                code = 0xF09D;
                break;
            // 0xF069 through 0xF07E map in order onto 0xF080 through 0xF095, each output being the
            // input plus 0x17.
            case 0xF069:
                code = 0xF080;
                break;
            case 0xF06A:
                code = 0xF081;
                break;
            case 0xF06B:
                code = 0xF082;
                break;
            case 0xF06C:
                code = 0xF083;
                break;
            case 0xF06D:
                code = 0xF084;
                break;
            case 0xF06E:
                code = 0xF085;
                break;
            case 0xF06F:
                code = 0xF086;
                break;
            case 0xF070:
                code = 0xF087;
                break;
            case 0xF071:
                code = 0xF088;
                break;
            case 0xF072:
                code = 0xF089;
                break;
            case 0xF073:
                code = 0xF08A;
                break;
            case 0xF074:
                code = 0xF08B;
                break;
            case 0xF075:
                code = 0xF08C;
                break;
            case 0xF076:
                code = 0xF08D;
                break;
            case 0xF077:
                code = 0xF08E;
                break;
            case 0xF078:
                code = 0xF08F;
                break;
            case 0xF079:
                code = 0xF090;
                break;
            case 0xF07A:
                code = 0xF091;
                break;
            case 0xF07B:
                code = 0xF092;
                break;
            case 0xF07C:
                code = 0xF093;
                break;
            case 0xF07D:
                code = 0xF094;
                break;
            case 0xF07E:
                code = 0xF095;
                break;
            // There is no case for 0xF07F. It is above 0xF020, so the default case turns it into
            // 0xF04C.
            case 0xF080:
                code = 0xF0A4;
                break;
            case 0xF081:
                code = 0xF0A1;
                break;
            case 0xF082:
                code = 0xF05A;
                break;
            case 0xF083:
                code = 0xF05A;
                break;
            case 0xF084:
                code = 0xF06C;
                break;
            case 0xF085:
                code = 0xF055;
                break;
            case 0xF086:
                code = 0xF055;
                break;
            // 0xF087 through 0xF092 keep a fixed offset of 0x30, ending at 0xF0C2; from 0xF093 the
            // offset changes.
            case 0xF087:
                code = 0xF0B7;
                break;
            case 0xF088:
                code = 0xF0B8;
                break;
            case 0xF089:
                code = 0xF0B9;
                break;
            case 0xF08A:
                code = 0xF0BA;
                break;
            case 0xF08B:
                code = 0xF0BB;
                break;
            case 0xF08C:
                code = 0xF0BC;
                break;
            case 0xF08D:
                code = 0xF0BD;
                break;
            case 0xF08E:
                code = 0xF0BE;
                break;
            case 0xF08F:
                code = 0xF0BF;
                break;
            case 0xF090:
                code = 0xF0C0;
                break;
            case 0xF091:
                code = 0xF0C1;
                break;
            case 0xF092:
                code = 0xF0C2;
                break;
            case 0xF093:
                code = 0xF0CB;
                break;
            case 0xF094:
                code = 0xF0CC;
                break;
            case 0xF095:
                code = 0xF09E;
                break;
            case 0xF096:
                code = 0xF09F;
                break;
            case 0xF097:
                code = 0xF09F;
                break;
            case 0xF098:
                code = 0xF06C;
                break;
            case 0xF099:
                code = 0xF0A1;
                break;
            case 0xF09A:
                code = 0xF0A2;
                break;
            case 0xF09B:
                code = 0xF0A2;
                break;
            case 0xF09C:
                code = 0xF0A3;
                break;
            case 0xF09D:
                code = 0xF0A4;
                break;
            case 0xF09E:
                code = 0xF0A4;
                break;
            case 0xF09F:
                code = 0xF0A0;
                break;
            case 0xF0A0:
                code = 0xF0A0;
                break;
            case 0xF0A1:
                code = 0xF0A0;
                break;
            case 0xF0A2:
                code = 0xF06E;
                break;
            case 0xF0A3:
                code = 0xF06F;
                break;
            case 0xF0A4:
                code = 0xF070;
                break;
            case 0xF0A5:
                code = 0xF070;
                break;
            case 0xF0A6:
                code = 0xF0A8;
                break;
            case 0xF0A7:
                code = 0xF06F;
                break;
            case 0xF0A8:
                code = 0xF070;
                break;
            case 0xF0A9:
                code = 0xF070;
                break;
            case 0xF0AA:
                code = 0xF0A8;
                break;
            case 0xF0AB:
                code = 0xF073;
                break;
            case 0xF0AC:
                code = 0xF073;
                break;
            case 0xF0AD:
                code = 0xF077;
                break;
            case 0xF0AE:
                code = 0xF075;
                break;
            case 0xF0AF:
                code = 0xF075;
                break;
            case 0xF0B0:
                code = 0xF075;
                break;
            case 0xF0B1:
                code = 0xF075;
                break;
            case 0xF0B2:
                code = 0xF075;
                break;
            case 0xF0B3:
                code = 0xF075;
                break;
            case 0xF0B4:
                code = 0xF073;
                break;
            case 0xF0B5:
                code = 0xF077;
                break;
            case 0xF0B6:
                code = 0xF074;
                break;
            case 0xF0B7:
                code = 0xF075;
                break;
            case 0xF0B8:
                code = 0xF074;
                break;
            case 0xF0B9:
                code = 0xF074;
                break;
            case 0xF0BA:
                code = 0xF06C;
                break;
            case 0xF0BB:
                code = 0xF06C;
                break;
            case 0xF0BC:
                code = 0xF06C;
                break;
            case 0xF0BD:
                code = 0xF06C;
                break;
            case 0xF0BE:
                code = 0xF06E;
                break;
            case 0xF0BF:
                code = 0xF075;
                break;
            case 0xF0C0:
                code = 0xF0AB;
                break;
            case 0xF0C1:
                code = 0xF0AB;
                break;
            case 0xF0C2:
                code = 0xF0AC;
                break;
            case 0xF0C3:
                code = 0xF0AD;
                break;
            case 0xF0C4:
                code = 0xF0AE;
                break;
            case 0xF0C5:
                code = 0xF0AE;
                break;
            // 0xF0C6 through 0xF0CC all give 0xF0AA.
            case 0xF0C6:
                code = 0xF0AA;
                break;
            case 0xF0C7:
                code = 0xF0AA;
                break;
            case 0xF0C8:
                code = 0xF0AA;
                break;
            case 0xF0C9:
                code = 0xF0AA;
                break;
            case 0xF0CA:
                code = 0xF0AA;
                break;
            case 0xF0CB:
                code = 0xF0AA;
                break;
            case 0xF0CC:
                code = 0xF0AA;
                break;
            // 0xF0CD through 0xF0D3 all give 0xF0FB, the same output as 0xEFCF and 0xF04F.
            case 0xF0CD:
                code = 0xF0FB;
                break;
            case 0xF0CE:
                code = 0xF0FB;
                break;
            case 0xF0CF:
                code = 0xF0FB;
                break;
            case 0xF0D0:
                code = 0xF0FB;
                break;
            case 0xF0D1:
                code = 0xF0FB;
                break;
            case 0xF0D2:
                code = 0xF0FB;
                break;
            case 0xF0D3:
                code = 0xF0FB;
                break;
            // 0xF0D4 through 0xF0D9 give 0xF0AB, 0xF0DA through 0xF0DF give 0xF0AC, and 0xF0E0
            // through 0xF0E4 give 0xF0AD.
            case 0xF0D4:
                code = 0xF0AB;
                break;
            case 0xF0D5:
                code = 0xF0AB;
                break;
            case 0xF0D6:
                code = 0xF0AB;
                break;
            case 0xF0D7:
                code = 0xF0AB;
                break;
            case 0xF0D8:
                code = 0xF0AB;
                break;
            case 0xF0D9:
                code = 0xF0AB;
                break;
            case 0xF0DA:
                code = 0xF0AC;
                break;
            case 0xF0DB:
                code = 0xF0AC;
                break;
            case 0xF0DC:
                code = 0xF0AC;
                break;
            case 0xF0DD:
                code = 0xF0AC;
                break;
            case 0xF0DE:
                code = 0xF0AC;
                break;
            case 0xF0DF:
                code = 0xF0AC;
                break;
            case 0xF0E0:
                code = 0xF0AD;
                break;
            case 0xF0E1:
                code = 0xF0AD;
                break;
            case 0xF0E2:
                code = 0xF0AD;
                break;
            case 0xF0E3:
                code = 0xF0AD;
                break;
            case 0xF0E4:
                code = 0xF0AD;
                break;
            case 0xF0E5:
                code = 0xF0A9;
                break;
            case 0xF0E6:
                code = 0xF0A9;
                break;
            case 0xF0E7:
                code = 0xF0AA;
                break;
            case 0xF0E8:
                code = 0xF0AA;
                break;
            case 0xF0E9:
                code = 0xF0AB;
                break;
            case 0xF0EA:
                code = 0xF0AB;
                break;
            case 0xF0EB:
                code = 0xF0AC;
                break;
            case 0xF0EC:
                code = 0xF059;
                break;
            case 0xF0ED:
                code = 0xF0AD;
                break;
            case 0xF0EE:
                code = 0xF0AD;
                break;
            case 0xF0EF:
                code = 0xF0AE;
                break;
            case 0xF0F0:
                code = 0xF0AE;
                break;
            case 0xF0F1:
                code = 0xF0A9;
                break;
            case 0xF0F2:
                code = 0xF0B2;
                break;
            case 0xF0F3:
                code = 0xF0B6;
                break;
            case 0xF0F4:
                code = 0xF0B6;
                break;
            case 0xF0F5:
                code = 0xF0AF;
                break;
            case 0xF0F6:
                code = 0xF0AA;
                break;
            case 0xF0F7:
                code = 0xF0AA;
                break;
            case 0xF0F8:
                code = 0xF076;
                break;
            // 0xF0F9 is the last entry, so 0xF0FA through 0xF0FF go to the default and become
            // 0xF04C.
            case 0xF0F9:
                code = 0xF054;
                break;
            // Any code above 0xF020 with no case becomes 0xF04C. 0xF020, codes below 0x20 and
            // unshifted codes of 0x100 up to 0xF020 keep their value, so 0xF07F gives 0xF04C while
            // 0xF020 and 0x2022 stay as they are.
            default:
                if (code > 0xF020)
                    code = 0xF04C;
            }
            // The code is stored under the Wingdings font name set at the start of this branch.
            mapping.glyph = code;
        } else if (fontName.equals("Wingdings 3")) {
            // Fetch and look up code
            mapping = new GlyphMapping();
            // Same lookup and shift as the Wingdings 2 branch, followed by a separate table onto
            // Wingdings codes.
            mapping.fontName = "Wingdings";
            char code;
            code = findCode(glyph);
            if (code == 0xFFFF) {
                code = glyph;
            }
            // Example: glyph 0x21 becomes 0xF021 here, and the table below gives 0xF0DF.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }
            // In the Wingdings 3 table most inputs land on a small set of outputs; 0xF021, 0xF029,
            // 0xF033 and 0xF048, for example, all give 0xF0DF.
            switch(code) {
            // 0xF021 through 0xF028 map in order onto 0xF0DF through 0xF0E6.
            case 0xF021:
                code = 0xF0DF;
                break;
            case 0xF022:
                code = 0xF0E0;
                break;
            case 0xF023:
                code = 0xF0E1;
                break;
            case 0xF024:
                code = 0xF0E2;
                break;
            case 0xF025:
                code = 0xF0E3;
                break;
            case 0xF026:
                code = 0xF0E4;
                break;
            case 0xF027:
                code = 0xF0E5;
                break;
            case 0xF028:
                code = 0xF0E6;
                break;
            case 0xF029:
                code = 0xF0DF;
                break;
            case 0xF02A:
                code = 0xF0E0;
                break;
            case 0xF02B:
                code = 0xF0E1;
                break;
            case 0xF02C:
                code = 0xF0E2;
                break;
            case 0xF02D:
                code = 0xF0E3;
                break;
            case 0xF02E:
                code = 0xF0E6;
                break;
            case 0xF02F:
                code = 0xF0E1;
                break;
            case 0xF030:
                code = 0xF0E2;
                break;
            case 0xF031:
                code = 0xF0F3;
                break;
            case 0xF032:
                code = 0xF0F4;
                break;
            case 0xF033:
                code = 0xF0DF;
                break;
            case 0xF034:
                code = 0xF0E0;
                break;
            case 0xF035:
                code = 0xF0E1;
                break;
            case 0xF036:
                code = 0xF0E2;
                break;
            case 0xF037:
                code = 0xF0F2;
                break;
            // 0xF038 through 0xF03F map in order onto 0xF0C3 through 0xF0CA.
            case 0xF038:
                code = 0xF0C3;
                break;
            case 0xF039:
                code = 0xF0C4;
                break;
            case 0xF03A:
                code = 0xF0C5;
                break;
            case 0xF03B:
                code = 0xF0C6;
                break;
            case 0xF03C:
                code = 0xF0C7;
                break;
            case 0xF03D:
                code = 0xF0C8;
                break;
            case 0xF03E:
                code = 0xF0C9;
                break;
            case 0xF03F:
                code = 0xF0CA;
                break;
            case 0xF040:
                code = 0xF0C3;
                break;
            case 0xF041:
                code = 0xF0C4;
                break;
            case 0xF042:
                code = 0xF0C3;
                break;
            case 0xF043:
                code = 0xF0C4;
                break;
            case 0xF044:
                code = 0xF0F3;
                break;
            case 0xF045:
                code = 0xF0F4;
                break;
            case 0xF046:
                code = 0xF0F3;
                break;
            case 0xF047:
                code = 0xF0F4;
                break;
            case 0xF048:
                code = 0xF0DF;
                break;
            case 0xF049:
                code = 0xF0E0;
                break;
            case 0xF04A:
                code = 0xF0E1;
                break;
            case 0xF04B:
                code = 0xF0E2;
                break;
            // 0xF04C through 0xF04F run the same four outputs as 0xF048 through 0xF04B, but in
            // reverse, from 0xF0E2 down to 0xF0DF.
            case 0xF04C:
                code = 0xF0E2;
                break;
            case 0xF04D:
                code = 0xF0E1;
                break;
            case 0xF04E:
                code = 0xF0E0;
                break;
            case 0xF04F:
                code = 0xF0DF;
                break;
            case 0xF050:
                code = 0xF0E4;
                break;
            case 0xF051:
                code = 0xF0E3;
                break;
            case 0xF052:
                code = 0xF0E3;
                break;
            case 0xF053:
                code = 0xF0E1;
                break;
            case 0xF054:
                code = 0xF0E1;
                break;
            case 0xF055:
                code = 0xF0E0;
                break;
            case 0xF056:
                code = 0xF0FA;
                break;
            case 0xF057:
                code = 0xF0FA;
                break;
            case 0xF058:
                code = 0xF0F1;
                break;
            case 0xF059:
                code = 0xF0F1;
                break;
            // 0xF05A through 0xF065 alternate between 0xF0EF and 0xF0F0, starting with 0xF0EF.
            case 0xF05A:
                code = 0xF0EF;
                break;
            case 0xF05B:
                code = 0xF0F0;
                break;
            case 0xF05C:
                code = 0xF0EF;
                break;
            case 0xF05D:
                code = 0xF0F0;
                break;
            case 0xF05E:
                code = 0xF0EF;
                break;
            case 0xF05F:
                code = 0xF0F0;
                break;
            case 0xF060:
                code = 0xF0EF;
                break;
            case 0xF061:
                code = 0xF0F0;
                break;
            case 0xF062:
                code = 0xF0EF;
                break;
            case 0xF063:
                code = 0xF0F0;
                break;
            case 0xF064:
                code = 0xF0EF;
                break;
            case 0xF065:
                code = 0xF0F0;
                break;
            case 0xF066:
                code = 0xF0DF;
                break;
            case 0xF067:
                code = 0xF0E0;
                break;
            case 0xF068:
                code = 0xF0E1;
                break;
            case 0xF069:
                code = 0xF0E2;
                break;
            case 0xF06A:
                code = 0xF0E3;
                break;
            case 0xF06B:
                code = 0xF0E4;
                break;
            case 0xF06C:
                code = 0xF0E5;
                break;
            case 0xF06D:
                code = 0xF0E6;
                break;
            case 0xF06E:
                code = 0xF0F3;
                break;
            case 0xF06F:
                code = 0xF0F4;
                break;
            case 0xF070:
                code = 0xF0D9;
                break;
            case 0xF071:
                code = 0xF0DA;
                break;
            case 0xF072:
                code = 0xF0D9;
                break;
            case 0xF073:
                code = 0xF0DA;
                break;
            case 0xF074:
                code = 0xF0D7;
                break;
            case 0xF075:
                code = 0xF0D8;
                break;
            case 0xF076:
                code = 0xF0D7;
                break;
            case 0xF077:
                code = 0xF0D8;
                break;
            case 0xF078:
                code = 0xF0ED;
                break;
            case 0xF079:
                code = 0xF0EE;
                break;
            case 0xF07A:
                code = 0xF0EB;
                break;
            case 0xF07B:
                code = 0xF0EC;
                break;
            case 0xF07C:
                code = 0xF0D7;
                break;
            case 0xF07D:
                code = 0xF0D8;
                break;
            case 0xF07E:
                code = 0xF0D9;
                break;
            case 0xF080:
                code = 0xF0DA;
                break;
            case 0xF081:
                code = 0xF0D9;
                break;
            case 0xF082:
                code = 0xF0DA;
                break;
            case 0xF083:
                code = 0xF0D7;
                break;
            case 0xF084:
                code = 0xF0D8;
                break;
            case 0xF085:
                code = 0xF0D7;
                break;
            case 0xF086:
                code = 0xF0D8;
                break;
            case 0xF087:
                code = 0xF0D9;
                break;
            case 0xF088:
                code = 0xF0DA;
                break;
            // 0xF089 through 0xF0A6 cycle through 0xF0DF, 0xF0E0, 0xF0E1 and 0xF0E2 in groups of
            // four; for example 0xF08D starts the cycle again at 0xF0DF.
            case 0xF089:
                code = 0xF0DF;
                break;
            case 0xF08A:
                code = 0xF0E0;
                break;
            case 0xF08B:
                code = 0xF0E1;
                break;
            case 0xF08C:
                code = 0xF0E2;
                break;
            case 0xF08D:
                code = 0xF0DF;
                break;
            case 0xF08E:
                code = 0xF0E0;
                break;
            case 0xF08F:
                code = 0xF0E1;
                break;
            case 0xF090:
                code = 0xF0E2;
                break;
            case 0xF091:
                code = 0xF0DF;
                break;
            case 0xF092:
                code = 0xF0E0;
                break;
            case 0xF093:
                code = 0xF0E1;
                break;
            case 0xF094:
                code = 0xF0E2;
                break;
            case 0xF095:
                code = 0xF0DF;
                break;
            case 0xF096:
                code = 0xF0E0;
                break;
            case 0xF097:
                code = 0xF0E1;
                break;
            case 0xF098:
                code = 0xF0E2;
                break;
            case 0xF099:
                code = 0xF0DF;
                break;
            case 0xF09A:
                code = 0xF0E0;
                break;
            case 0xF09B:
                code = 0xF0E1;
                break;
            case 0xF09C:
                code = 0xF0E2;
                break;
            case 0xF09D:
                code = 0xF0DF;
                break;
            case 0xF09E:
                code = 0xF0E0;
                break;
            case 0xF09F:
                code = 0xF0E1;
                break;
            case 0xF0A0:
                code = 0xF0E2;
                break;
            case 0xF0A1:
                code = 0xF0DF;
                break;
            case 0xF0A2:
                code = 0xF0E0;
                break;
            case 0xF0A3:
                code = 0xF0E1;
                break;
            case 0xF0A4:
                code = 0xF0E2;
                break;
            case 0xF0A5:
                code = 0xF0DF;
                break;
            case 0xF0A6:
                code = 0xF0E0;
                break;
            case 0xF0A7:
                code = 0xF0F4;
                break;
            case 0xF0A8:
                code = 0xF0D9;
                break;
            case 0xF0A9:
                code = 0xF0DF;
                break;
            case 0xF0AA:
                code = 0xF0E0;
                break;
            case 0xF0AB:
                code = 0xF0DF;
                break;
            case 0xF0AC:
                code = 0xF0F9;
                break;
            case 0xF0AD:
                code = 0xF0FA;
                break;
            case 0xF0AE:
                code = 0xF0FA;
                break;
            case 0xF0AF:
                code = 0xF0FA;
                break;
            case 0xF0B0:
                code = 0xF0E0;
                break;
            case 0xF0B1:
                code = 0xF0DF;
                break;
            case 0xF0B2:
                code = 0xF0E0;
                break;
            case 0xF0B3:
                code = 0xF0DF;
                break;
            case 0xF0B4:
                code = 0xF0E0;
                break;
            case 0xF0B5:
                code = 0xF0DF;
                break;
            case 0xF0B6:
                code = 0xF0E0;
                break;
            case 0xF0B7:
                code = 0xF0E1;
                break;
            case 0xF0B8:
                code = 0xF0E2;
                break;
            case 0xF0B9:
                code = 0xF0DF;
                break;
            case 0xF0BA:
                code = 0xF0E0;
                break;
            case 0xF0BB:
                code = 0xF0E1;
                break;
            case 0xF0BC:
                code = 0xF0E2;
                break;
            case 0xF0BD:
                code = 0xF0DF;
                break;
            case 0xF0BE:
                code = 0xF0E0;
                break;
            case 0xF0BF:
                code = 0xF0E1;
                break;
            case 0xF0C0:
                code = 0xF0E2;
                break;
            case 0xF0C1:
                code = 0xF0DF;
                break;
            case 0xF0C2:
                code = 0xF0E0;
                break;
            case 0xF0C3:
                code = 0xF0E1;
                break;
            case 0xF0C4:
                code = 0xF0E2;
                break;
            case 0xF0C5:
                code = 0xF0DF;
                break;
            case 0xF0C6:
                code = 0xF0E0;
                break;
            case 0xF0C7:
                code = 0xF0E1;
                break;
            case 0xF0C8:
                code = 0xF0E2;
                break;
            // 0xF0C9 through 0xF0D0 map in order onto 0xF0C3 through 0xF0CA, each output being the
            // input minus 6.
            case 0xF0C9:
                code = 0xF0C3;
                break;
            case 0xF0CA:
                code = 0xF0C4;
                break;
            case 0xF0CB:
                code = 0xF0C5;
                break;
            case 0xF0CC:
                code = 0xF0C6;
                break;
            case 0xF0CD:
                code = 0xF0C7;
                break;
            case 0xF0CE:
                code = 0xF0C8;
                break;
            case 0xF0CF:
                code = 0xF0C9;
                break;
            case 0xF0D0:
                code = 0xF0CA;
                break;
            case 0xF0D1:
                code = 0xF0DF;
                break;
            case 0xF0D2:
                code = 0xF0E0;
                break;
            case 0xF0D3:
                code = 0xF0E1;
                break;
            case 0xF0D4:
                code = 0xF0E2;
                break;
            case 0xF0D5:
                code = 0xF0E3;
                break;
            case 0xF0D6:
                code = 0xF0E4;
                break;
            case 0xF0D7:
                code = 0xF0E5;
                break;
            case 0xF0D8:
                code = 0xF0E6;
                break;
            // 0xF0D9 through 0xF0E8 start over at 0xF0DF and rise by one per code, each output
            // being the input plus 6; for example 0xF0E0 gives 0xF0E6.
            case 0xF0D9:
                code = 0xF0DF;
                break;
            case 0xF0DA:
                code = 0xF0E0;
                break;
            case 0xF0DB:
                code = 0xF0E1;
                break;
            case 0xF0DC:
                code = 0xF0E2;
                break;
            case 0xF0DD:
                code = 0xF0E3;
                break;
            case 0xF0DE:
                code = 0xF0E4;
                break;
            case 0xF0DF:
                code = 0xF0E5;
                break;
            case 0xF0E0:
                code = 0xF0E6;
                break;
            case 0xF0E1:
                code = 0xF0E7;
                break;
            case 0xF0E2:
                code = 0xF0E8;
                break;
            case 0xF0E3:
                code = 0xF0E9;
                break;
            case 0xF0E4:
                code = 0xF0EA;
                break;
            case 0xF0E5:
                code = 0xF0EB;
                break;
            case 0xF0E6:
                code = 0xF0EC;
                break;
            case 0xF0E7:
                code = 0xF0ED;
                break;
            case 0xF0E8:
                code = 0xF0EE;
                break;
            // 0xF0E9 through 0xF0F0 map in order onto 0xF0D7 through 0xF0DE, each output being the
            // input minus 0x12.
            case 0xF0E9:
                code = 0xF0D7;
                break;
            case 0xF0EA:
                code = 0xF0D8;
                break;
            case 0xF0EB:
                code = 0xF0D9;
                break;
            case 0xF0EC:
                code = 0xF0DA;
                break;
            case 0xF0ED:
                code = 0xF0DB;
                break;
            case 0xF0EE:
                code = 0xF0DC;
                break;
            case 0xF0EF:
                code = 0xF0DD;
                break;
            case 0xF0F0:
                code = 0xF0DE;
                break;
            // Codes from 0xF0F1 up, and unlisted codes such as 0xF07F, are above 0xF020 and become
            // 0xF04C; only codes of 0xF020 or less keep their value.
            default:
                if (code > 0xF020)
                    code = 0xF04C;
            }
            mapping.glyph = code;
        } else if (fontName.equals("Webdings")) {
            // Fetch and look up code
            mapping = new GlyphMapping();
            // Webdings input is also rewritten into Wingdings codes under the Wingdings font name.
            mapping.fontName = "Wingdings";
            char code;
            code = findCode(glyph);
            if (code == 0xFFFF) {
                code = glyph;
            }
            // Example: glyph 0x61 becomes 0xF061 here, and the table below turns it into 0xF0FC.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }
            // The most frequent output of the Webdings table is 0xF09F, which serves many inputs
            // across the whole range. The table has a case for every code from 0xF021 to 0xF0FF
            // except 0xF07F.
            switch(code) {

            case 0xF021:
                code = 0xF09F;
                break;
            case 0xF022:
                code = 0xF09F;
                break;
            case 0xF023:
                code = 0xF04E;
                break;
            // 0xF024 maps to itself, which keeps it from being replaced with 0xF04C in the default
            // case.
            case 0xF024:
                code = 0xF024;
                break;
            case 0xF025:
                code = 0xF050;
                break;
            case 0xF026:
                code = 0xF050;
                break;
            case 0xF027:
                code = 0xF09F;
                break;
            case 0xF028:
                code = 0xF09F;
                break;
            case 0xF029:
                code = 0xF09F;
                break;
            case 0xF02A:
                code = 0xF0AE;
                break;
            case 0xF02B:
                code = 0xF0AE;
                break;
            case 0xF02C:
                code = 0xF09F;
                break;
            case 0xF02D:
                code = 0xF09F;
                break;
            case 0xF02E:
                code = 0xF09F;
                break;
            case 0xF02F:
                code = 0xF09F;
                break;
            case 0xF030:
                code = 0xF09F;
                break;
            case 0xF031:
                code = 0xF072;
                break;
            case 0xF032:
                code = 0xF072;
                break;
            case 0xF033:
                code = 0xF0DF;
                break;
            case 0xF034:
                code = 0xF0E0;
                break;
            case 0xF035:
                code = 0xF0E1;
                break;
            case 0xF036:
                code = 0xF0E2;
                break;
            case 0xF037:
                code = 0xF0DF;
                break;
            case 0xF038:
                code = 0xF0E0;
                break;
            case 0xF039:
                code = 0xF0DF;
                break;
            case 0xF03A:
                code = 0xF0E0;
                break;
            case 0xF03B:
                code = 0xF078;
                break;
            case 0xF03C:
                code = 0xF06E;
                break;
            case 0xF03D:
                code = 0xF06C;
                break;
            // 0xF03E through 0xF04B all give 0xF09F, except 0xF04C right after them, which gives
            // 0xF0B1.
            case 0xF03E:
                code = 0xF09F;
                break;
            case 0xF03F:
                code = 0xF09F;
                break;
            case 0xF040:
                code = 0xF09F;
                break;
            case 0xF041:
                code = 0xF09F;
                break;
            case 0xF042:
                code = 0xF09F;
                break;
            case 0xF043:
                code = 0xF09F;
                break;
            case 0xF044:
                code = 0xF09F;
                break;
            case 0xF045:
                code = 0xF09F;
                break;
            case 0xF046:
                code = 0xF09F;
                break;
            case 0xF047:
                code = 0xF09F;
                break;
            case 0xF048:
                code = 0xF09F;
                break;
            case 0xF049:
                code = 0xF09F;
                break;
            case 0xF04A:
                code = 0xF09F;
                break;
            case 0xF04B:
                code = 0xF09F;
                break;
            case 0xF04C:
                code = 0xF0B1;
                break;
            case 0xF04D:
                code = 0xF09F;
                break;
            case 0xF04E:
                code = 0xF09F;
                break;
            case 0xF04F:
                code = 0xF09F;
                break;
            case 0xF050:
                code = 0xF09F;
                break;
            case 0xF051:
                code = 0xF09F;
                break;
            case 0xF052:
                code = 0xF09F;
                break;
            case 0xF053:
                code = 0xF09F;
                break;
            case 0xF054:
                code = 0xF09F;
                break;
            case 0xF055:
                code = 0xF09F;
                break;
            case 0xF056:
                code = 0xF09F;
                break;
            case 0xF057:
                code = 0xF09F;
                break;
            case 0xF058:
                code = 0xF09F;
                break;
            case 0xF059:
                code = 0xF09F;
                break;
            case 0xF05A:
                code = 0xF07B;
                break;
            case 0xF05B:
                code = 0xF09F;
                break;
            case 0xF05C:
                code = 0xF09F;
                break;
            case 0xF05D:
                code = 0xF09F;
                break;
            case 0xF05E:
                code = 0xF09F;
                break;
            case 0xF05F:
                code = 0xF09F;
                break;
            case 0xF060:
                code = 0xF09F;
                break;
            case 0xF061:
                code = 0xF0FC;
                break;
            case 0xF062:
                code = 0xF09F;
                break;
            case 0xF063:
                code = 0xF06F;
                break;
            case 0xF064:
                code = 0xF09F;
                break;
            case 0xF065:
                code = 0xF06E;
                break;
            case 0xF066:
                code = 0xF09F;
                break;
            case 0xF067:
                code = 0xF06E;
                break;
            case 0xF068:
                code = 0xF09F;
                break;
            case 0xF069:
                code = 0xF0B5;
                break;
            case 0xF06A:
                code = 0xF051;
                break;
            case 0xF06B:
                code = 0xF051;
                break;
            case 0xF06C:
                code = 0xF0AA;
                break;
            case 0xF06D:
                code = 0xF04A;
                break;
            case 0xF06E:
                code = 0xF06C;
                break;
            case 0xF06F:
                code = 0xF05D;
                break;
            case 0xF070:
                code = 0xF09F;
                break;
            case 0xF071:
                code = 0xF09F;
                break;
            case 0xF072:
                code = 0xF078;
                break;
            case 0xF073:
                code = 0xF0B4;
                break;
            case 0xF074:
                code = 0xF09F;
                break;
            case 0xF075:
                code = 0xF09F;
                break;
            case 0xF076:
                code = 0xF09F;
                break;
            case 0xF077:
                code = 0xF09F;
                break;
            case 0xF078:
                code = 0xF0A1;
                break;
            case 0xF079:
                code = 0xF0A1;
                break;
            case 0xF07A:
                code = 0xF0A1;
                break;
            case 0xF07B:
                code = 0xF0AE;
                break;
            case 0xF07C:
                code = 0xF09F;
                break;
            case 0xF07D:
                code = 0xF0AE;
                break;
            case 0xF07E:
                code = 0xF09F;
                break;
            // The fourteen codes 0xF080 through 0xF08D all give 0xF04A.
            case 0xF080:
                code = 0xF04A;
                break;
            case 0xF081:
                code = 0xF04A;
                break;
            case 0xF082:
                code = 0xF04A;
                break;
            case 0xF083:
                code = 0xF04A;
                break;
            case 0xF084:
                code = 0xF04A;
                break;
            case 0xF085:
                code = 0xF04A;
                break;
            case 0xF086:
                code = 0xF04A;
                break;
            case 0xF087:
                code = 0xF04A;
                break;
            case 0xF088:
                code = 0xF04A;
                break;
            case 0xF089:
                code = 0xF04A;
                break;
            case 0xF08A:
                code = 0xF04A;
                break;
            case 0xF08B:
                code = 0xF04A;
                break;
            case 0xF08C:
                code = 0xF04A;
                break;
            case 0xF08D:
                code = 0xF04A;
                break;
            case 0xF08E:
                code = 0xF09F;
                break;
            case 0xF08F:
                code = 0xF032;
                break;
            case 0xF090:
                code = 0xF09F;
                break;
            case 0xF091:
                code = 0xF09F;
                break;
            case 0xF092:
                code = 0xF09F;
                break;
            case 0xF093:
                code = 0xF09F;
                break;
            case 0xF094:
                code = 0xF04A;
                break;
            case 0xF095:
                code = 0xF04E;
                break;
            case 0xF096:
                code = 0xF09F;
                break;
            case 0xF097:
                code = 0xF04A;
                break;
            case 0xF098:
                code = 0xF0B6;
                break;
            case 0xF099:
                code = 0xF02A;
                break;
            case 0xF09A:
                code = 0xF02B;
                break;
            case 0xF09B:
                code = 0xF02B;
                break;
            case 0xF09C:
                code = 0xF02B;
                break;
            case 0xF09D:
                code = 0xF032;
                break;
            case 0xF09E:
                code = 0xF032;
                break;
            // 0xF09F does not keep its value: it becomes 0xF032, although 0xF09F is the output for
            // many other inputs.
            case 0xF09F:
                code = 0xF032;
                break;
            case 0xF0A0:
                code = 0xF04C;
                break;
            case 0xF0A1:
                code = 0xF0B7;
                break;
            case 0xF0A2:
                code = 0xF033;
                break;
            case 0xF0A3:
                code = 0xF033;
                break;
            case 0xF0A4:
                code = 0xF030;
                break;
            case 0xF0A5:
                code = 0xF032;
                break;
            case 0xF0A6:
                code = 0xF032;
                break;
            case 0xF0A7:
                code = 0xF05D;
                break;
            case 0xF0A8:
                code = 0xF09F;
                break;
            case 0xF0A9:
                code = 0xF026;
                break;
            case 0xF0AA:
                code = 0xF033;
                break;
            case 0xF0AB:
                code = 0xF09F;
                break;
            case 0xF0AC:
                code = 0xF09F;
                break;
            case 0xF0AD:
                code = 0xF033;
                break;
            case 0xF0AE:
                code = 0xF09F;
                break;
            case 0xF0AF:
                code = 0xF09F;
                break;
            case 0xF0B0:
                code = 0xF09F;
                break;
            case 0xF0B1:
                code = 0xF09F;
                break;
            case 0xF0B2:
                code = 0xF09F;
                break;
            case 0xF0B3:
                code = 0xF03E;
                break;
            case 0xF0B4:
                code = 0xF09F;
                break;
            case 0xF0B5:
                code = 0xF09F;
                break;
            case 0xF0B6:
                code = 0xF09F;
                break;
            case 0xF0B7:
                code = 0xF09F;
                break;
            case 0xF0B8:
                code = 0xF09F;
                break;
            case 0xF0B9:
                code = 0xF039;
                break;
            case 0xF0BA:
                code = 0xF09F;
                break;
            case 0xF0BB:
                code = 0xF03B;
                break;
            case 0xF0BC:
                code = 0xF09F;
                break;
            case 0xF0BD:
                code = 0xF09F;
                break;
            case 0xF0BE:
                code = 0xF03A;
                break;
            case 0xF0BF:
                code = 0xF03A;
                break;
            case 0xF0C0:
                code = 0xF03A;
                break;
            case 0xF0C1:
                code = 0xF037;
                break;
            case 0xF0C2:
                code = 0xF03A;
                break;
            case 0xF0C3:
                code = 0xF038;
                break;
            case 0xF0C4:
                code = 0xF038;
                break;
            // 0xF0C5 through 0xF0C8 all give 0xF029, and 0xF0C9 gives 0xF028.
            case 0xF0C5:
                code = 0xF029;
                break;
            case 0xF0C6:
                code = 0xF029;
                break;
            case 0xF0C7:
                code = 0xF029;
                break;
            case 0xF0C8:
                code = 0xF029;
                break;
            case 0xF0C9:
                code = 0xF028;
                break;
            case 0xF0CA:
                code = 0xF03B;
                break;
            case 0xF0CB:
                code = 0xF03B;
                break;
            case 0xF0CC:
                code = 0xF030;
                break;
            case 0xF0CD:
                code = 0xF03D;
                break;
            case 0xF0CE:
                code = 0xF09F;
                break;
            case 0xF0CF:
                code = 0xF09F;
                break;
            case 0xF0D0:
                code = 0xF09F;
                break;
            case 0xF0D1:
                code = 0xF09F;
                break;
            case 0xF0D2:
                code = 0xF0E2;
                break;
            case 0xF0D3:
                code = 0xF0E1;
                break;
            case 0xF0D4:
                code = 0xF09F;
                break;
            // 0xF0D5 through 0xF0D7 give 0xF052, 0xF0DA gives 0xF054, and 0xF0D8, 0xF0D9 and
            // 0xF0DB through 0xF0DD give 0xF053.
            case 0xF0D5:
                code = 0xF052;
                break;
            case 0xF0D6:
                code = 0xF052;
                break;
            case 0xF0D7:
                code = 0xF052;
                break;
            case 0xF0D8:
                code = 0xF053;
                break;
            case 0xF0D9:
                code = 0xF053;
                break;
            case 0xF0DA:
                code = 0xF054;
                break;
            case 0xF0DB:
                code = 0xF053;
                break;
            case 0xF0DC:
                code = 0xF053;
                break;
            case 0xF0DD:
                code = 0xF053;
                break;
            case 0xF0DE:
                code = 0xF09F;
                break;
            case 0xF0DF:
                code = 0xF09F;
                break;
            case 0xF0E0:
                code = 0xF05A;
                break;
            case 0xF0E1:
                code = 0xF09F;
                break;
            case 0xF0E2:
                code = 0xF09F;
                break;
            case 0xF0E3:
                code = 0xF09F;
                break;
            case 0xF0E4:
                code = 0xF09F;
                break;
            case 0xF0E5:
                code = 0xF09F;
                break;
            case 0xF0E6:
                code = 0xF09F;
                break;
            case 0xF0E7:
                code = 0xF09F;
                break;
            case 0xF0E8:
                code = 0xF09F;
                break;
            case 0xF0E9:
                code = 0xF09F;
                break;
            case 0xF0EA:
                code = 0xF09F;
                break;
            case 0xF0EB:
                code = 0xF09F;
                break;
            case 0xF0EC:
                code = 0xF09F;
                break;
            case 0xF0ED:
                code = 0xF09F;
                break;
            case 0xF0EE:
                code = 0xF09F;
                break;
            case 0xF0EF:
                code = 0xF09F;
                break;
            case 0xF0F0:
                code = 0xF09F;
                break;
            // 0xF0F1 is the only code from 0xF0E1 up that does not give 0xF09F; it gives 0xF051.
            case 0xF0F1:
                code = 0xF051;
                break;
            case 0xF0F2:
                code = 0xF09F;
                break;
            case 0xF0F3:
                code = 0xF09F;
                break;
            case 0xF0F4:
                code = 0xF09F;
                break;
            case 0xF0F5:
                code = 0xF09F;
                break;
            case 0xF0F6:
                code = 0xF09F;
                break;
            case 0xF0F7:
                code = 0xF09F;
                break;
            case 0xF0F8:
                code = 0xF09F;
                break;
            case 0xF0F9:
                code = 0xF09F;
                break;
            case 0xF0FA:
                code = 0xF09F;
                break;
            case 0xF0FB:
                code = 0xF09F;
                break;
            case 0xF0FC:
                code = 0xF09F;
                break;
            case 0xF0FD:
                code = 0xF09F;
                break;
            case 0xF0FE:
                code = 0xF09F;
                break;
            case 0xF0FF:
                code = 0xF09F;
                break;

            // The cases cover 0xF021 through 0xF0FF except 0xF07F, so only 0xF07F and codes above
            // 0xF0FF reach this default and become 0xF04C.
            default:
                if (code > 0xF020)
                    code = 0xF04C;
            }
            mapping.glyph = code;
        } else if (fontName.equals("Marlett")) {
            // Fetch and look up code
            mapping = new GlyphMapping();
            // Marlett output is likewise written in Wingdings codes under the Wingdings font name.
            mapping.fontName = "Wingdings";
            char code;
            code = findCode(glyph);
            if (code == 0xFFFF) {
                code = glyph;
            }
            // Example: glyph 0x61 becomes 0xF061 here, and the table below turns it into 0xF0FC.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }

            // The Marlett table has cases only for 0xF030–0xF039, 0xF057, 0xF061–0xF079 and
            // 0xF0A1–0xF0A3, so a code such as 0xF041 goes to the default and becomes 0xF04C.
            switch(code) {
            // 0xF030, 0xF067 and 0xF071 all give 0xF06E.
            case 0xF030:
                code = 0xF06E;
                break;
            case 0xF031:
                code = 0xF032;
                break;
            case 0xF032:
                code = 0xF033;
                break;
            // 0xF033 through 0xF036 map in order onto 0xF0D7 through 0xF0DA.
            case 0xF033:
                code = 0xF0D7;
                break;
            case 0xF034:
                code = 0xF0D8;
                break;
            case 0xF035:
                code = 0xF0D9;
                break;
            case 0xF036:
                code = 0xF0DA;
                break;
            case 0xF037:
                code = 0xF0DA;
                break;
            case 0xF038:
                code = 0xF0D8;
                break;
            case 0xF039:
                code = 0xF0DA;
                break;
            case 0xF057:
                code = 0xF0FF;
                break;
            case 0xF061:
                code = 0xF0FC;
                break;
            case 0xF062:
                code = 0xF0FC;
                break;
            case 0xF063:
                code = 0xF0C6;
                break;
            case 0xF064:
                code = 0xF0C3;
                break;
            case 0xF065:
                code = 0xF0C9;
                break;
            case 0xF066:
                code = 0xF0C8;
                break;
            case 0xF067:
                code = 0xF06E;
                break;
            case 0xF068:
                code = 0xF09F;
                break;
            case 0xF069:
                code = 0xF09F;
                break;
            // 0xF06A through 0xF06D all give 0xF0A1.
            case 0xF06A:
                code = 0xF0A1;
                break;
            case 0xF06B:
                code = 0xF0A1;
                break;
            case 0xF06C:
                code = 0xF0A1;
                break;
            case 0xF06D:
                code = 0xF0A1;
                break;
            case 0xF06E:
                code = 0xF06C;
                break;
            case 0xF06F:
                code = 0xF0E6;
                break;
            case 0xF070:
                code = 0xF0EE;
                break;
            case 0xF071:
                code = 0xF06E;
                break;
            case 0xF072:
                code = 0xF0FB;
                break;
            case 0xF073:
                code = 0xF0B4;
                break;
            case 0xF074:
                code = 0xF0D9;
                break;
            case 0xF075:
                code = 0xF0DA;
                break;
            case 0xF076:
                code = 0xF0F4;
                break;
            case 0xF077:
                code = 0xF0D7;
                break;
            case 0xF078:
                code = 0xF0E5;
                break;
            case 0xF079:
                code = 0xF0ED;
                break;
            // 0xF0A1 and 0xF0A2 both give 0xF04F.
            case 0xF0A1:
                code = 0xF04F;
                break;
            case 0xF0A2:
                code = 0xF04F;
                break;
            case 0xF0A3:
                code = 0xF0F4;
                break;
            // Every other code above 0xF020 becomes 0xF04C, including all of 0xF03A–0xF056 and
            // 0xF058–0xF060.
            default:
                if (code > 0xF020)
                    code = 0xF04C;
            }
            // The code is stored under the Wingdings font name set at the start of this branch.
            mapping.glyph = code;
        } else if (fontName.equals("Monotype Sorts")) {
            mapping = new GlyphMapping();
            // Unlike the other table branches, this one does not call findCode: the glyph is only
            // shifted, and fontName is left null.
            char code = glyph;
            // Example: 0x30 becomes 0xF030, while 0x1F and 0xF030 keep their value.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }
            mapping.glyph = code;
        } else if (fontName.equals("Zapf Dingbats")) {
            // Fetch and look up code
            mapping = new GlyphMapping();
            // Same steps as the Wingdings branch: lookup, raw glyph when there is no match, shift,
            // and no font name.
            char code;
            code = findCode(glyph);
            if (code == 0xFFFF) {
                code = glyph;
            }
            // Example: glyph 0x7E becomes 0xF07E, while a glyph that is already 0xF07E is outside
            // 0x20–0xFF and stays 0xF07E.
            if (code >= 0x20 && code < 0x100) {
                code += 0xF000;
            }
            mapping.glyph = code;
        } else if (fontName.equals("")) {
            mapping = new GlyphMapping();
            // No font name is set and no lookup or shift happens: glyphs at or above 0xF000 become
            // '*', others pass through, so 0xF041 gives '*' while 'A' stays 'A'.
            mapping.glyph = (glyph >= 0xF000) ? '*' : glyph;
        } else {
            // The special cases start here, and each returns at once without consulting any style.
            // 0x25BA is sent to Wingdings as 0xF0D8.
            if (glyph == 0x25BA) {
                mapping = new GlyphMapping();
                mapping.fontName = "Wingdings";
                mapping.glyph = 0xf0d8;
                return mapping;
            }
            // 0xF057 goes to Wingdings with its value unchanged, whatever the target style
            // reports.
            if (glyph == 0xF057) {
                mapping = new GlyphMapping();
                mapping.fontName = "Wingdings";
                mapping.glyph = glyph;
                return mapping;
            }

            // These codes go to Wingdings with their value unchanged only when the target style's
            // isWideChar is false for them; otherwise they go on to the general path below. 0xF0E3
            // lies outside both ranges and has its own Symbol case.
            if (glyph == 0xF057 || glyph == 0xF071 || glyph == 0xF07A
                    || glyph == 0xF04C
                    || (glyph >= 0xF0DF && glyph <= 0xF0E2)
                    || (glyph >= 0xF0E4 && glyph <= 0xF0F8)) {
                if (!sp.isWideChar(glyph)) {
                    mapping = new GlyphMapping();
                    mapping.fontName = "Wingdings";
                    mapping.glyph = glyph;
                    return mapping;
                }
            } else if (glyph == 0x3A9) {
                // A run of fixed substitutions into Symbol codes follows. For example 0x3A9 is
                // sent to Symbol as 0xF057, the same number Wingdings receives unchanged above.
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF057;
                return mapping;
            } else if (glyph == 0x2026) {
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0BC;
                return mapping;
            } else if (glyph == 0x2260) {
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0B9;
                return mapping;
            } else if (glyph == 0x2660) {
                // 0x2660, 0x2663, 0x2665 and 0x2666 give 0xF0AA, 0xF0A7, 0xF0A9 and 0xF0A8, so the
                // outputs do not follow the input order.
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0AA;
                return mapping;
            } else if (glyph == 0x2663) {
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0A7;
                return mapping;
            } else if (glyph == 0x2665) {
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0A9;
                return mapping;
            } else if (glyph == 0x2666) {
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0A8;
                return mapping;
            } else if (glyph == 0x3A7) {
                // 0x3A7 and 0x2206 give the adjacent codes 0xF043 and 0xF044.
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF043;
                return mapping;
            } else if (glyph == 0x2206) {
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF044;
                return mapping;
            } else if (glyph == 0xf0e3) {
                // 0xF0E3 keeps its value but is tagged with the Symbol font rather than Wingdings.
                mapping = new GlyphMapping();
                mapping.fontName = "Symbol";
                mapping.glyph = 0xF0E3;
                return mapping;
            }

            // When the target style's isWideChar is true for the glyph, no mapping is made and the
            // method returns null, before any other style is consulted.
            if (sp.isWideChar(glyph)) {
                mapping = null;
            } else {
                // The mapping starts from the unchanged glyph. The checks below mostly only choose
                // a font name or drop the mapping; only the Symbol case changes the code.
                mapping = new GlyphMapping();
                // Start out with glyph
                mapping.glyph = glyph;

                // Lazy load: the Symbol style is fetched through the font mapper from Settings the
                // first time it is needed, then reused until clearCaches.
                if (symbolFont == null) {
                    FontMapper pfm = Settings.getFontMapper();
                    LayoutContext ctx2 = fontInfo.layoutContext;
                    // The font mapper is asked for "Symbol" with a null second argument and the
                    // shared LayoutContext.renderer, and the style is then chosen by the result's
                    // filled and clipped flags.
                    ShadeInfo sg2 = pfm.findFont("Symbol", null,
                            LayoutContext.renderer);
                    symbolFont = sg2.style.getStyle(
                            sg2.filled, sg2.clipped);
                }

                // For a Symbol request the code is shifted and tested against the Symbol style;
                // this case comes before the general Symbol check, so a Symbol request keeps the
                // shifted code.
                if (fontName.equals("Symbol")) {
                    // The sum is cast to char, which keeps the low 16 bits: glyph 0x41 gives
                    // 0xF041, while glyph 0x1234 wraps to 0x0234 and 0xF041 wraps to 0xE041.
                    char newCode = (char) (0xF000 + glyph);
                    // The shifted code is kept only when the Symbol style's isWideChar is true for
                    // it; fontName stays null, otherwise the result is null.
                    if (symbolFont.isWideChar(newCode)) {
                        mapping.glyph = newCode;
                    } else {
                        mapping = null;
                    }
                } else if (fontName.equals("Wingdings")) {
                    // A Wingdings request that gets this far has no mapping.
                    mapping = null;
                } else if (glyph == 0xF04A && fontInfo.substituteFontName != null) {
                    // Only glyph 0xF04A uses FontInfo's substituteFontName, and only when one is
                    // set. The code is unchanged and just takes that font name.
                    mapping.fontName = fontInfo.substituteFontName;
                } else if (symbolFont.isWideChar(glyph)) {
                    // When the Symbol style's isWideChar is true for the glyph, it keeps its code
                    // and is tagged with the Symbol font.
                    mapping.fontName = "Symbol";
                } else if (Settings.useFallbackFont) {
                    // Try the fallback font
                    String size = "MS-PGothic";
                    // The fallback name starts as the fixed literal above and is replaced by
                    // FontInfo's fallbackFontName when one is set.
                    if (fontInfo.fallbackFontName != null)
                        size = fontInfo.fallbackFontName;
                    // This cache holds one entry: the style is reloaded when nothing is cached or
                    // the requested name differs from the cached one, so alternating between two
                    // fallback names reloads it on every switch.
                    if (fallbackFont == null || !size.equals(fallbackFontName)) {
                        FontMapper pfm = Settings.getFontMapper();
                        LayoutContext ctx2 = fontInfo.layoutContext;
                        ShadeInfo sg2 = pfm.findFont(size,
                                null, LayoutContext.renderer);
                        fallbackFont = sg2.style.getStyle(
                                sg2.filled, sg2.clipped);
                        // Storing the name right after loading keeps fallbackFont and
                        // fallbackFontName in step for the next comparison.
                        fallbackFontName = size;
                    }
                    // The glyph keeps its code and takes the fallback font name only when the
                    // fallback style's isWideChar is true for it; otherwise the result is null.
                    if (fallbackFont.isWideChar(glyph)) {
                        mapping.fontName = size;
                    } else {
                        mapping = null;
                    }
                } else {
                    // When Settings turns the fallback font off, a glyph that none of the checks
                    // above accepted has no mapping.
                    mapping = null;
                }
            }
        }
        // Returns the mapping from whichever branch ran; the table branches and the empty-name
        // branch always give a non-null mapping, so null can only come from the last branch.
        return mapping;
    }

    /**
     * Find code for given glyph
     * 
     * @param glyph
     *            Glyph
     * @return Code, or 0xFFFF if not found.
     */
    private static char findCode(char glyph) {
        // Linear search in which the first match wins, so when a glyph occurs twice the lower
        // index decides the code.
        for (int i = 0; i < codeTable.length; i++) {
            // Index plus 128: index 0 gives 0x80 and index 127 gives 0xFF, which the caller then
            // shifts into 0xF080–0xF0FF; an index of 128 or more gives 0x100 or more, which the
            // caller does not shift.
            if (codeTable[i] == glyph)
                return (char) (i + 128);
        }
        // When nothing matches, including when the table has no entries, the result is the 0xFFFF
        // marker, which each caller in this class replaces with the raw glyph.
        return (char) 0xFFFF;
    }

    /**
     * Clear out the cached fonts.
     */
    public static final void clearCaches() {

        // Reset caches
        fallbackFont = null;

        // With both style caches cleared, the next mapGlyph call that needs them reloads them
        // through the font mapper. fallbackFontName stays set, but a null fallbackFont forces the
        // reload anyway.
        symbolFont = null;
    }

}
