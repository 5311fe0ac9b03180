package com.syvinex.zmps.conversion.layout;

import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.FontFace;
import com.syvinex.zmps.conversion.postscript.FontStyle;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A paragraph played into the layout (PlaybackBuffer -> LayoutContext -> TextStringProcessor) is
 * broken into lines where the widths of its font (Helvetica, from the metrics library) say: a
 * line ends after the last word that fits the section's text width, a word wider than the line is
 * broken where the line ends, lines stand one line height apart, and a line that would pass the
 * bottom margin starts the next page. Each paragraph starts below the one before.
 */
public class ParagraphBreakTest {

    /** What the layout put out: "page", and each text with its x and baseline. */
    private final List<String> out = new ArrayList<>();

    private PostScriptOutput output() {
        final FontDescriptor[] fonts = new com.syvinex.zmps.conversion.presets.FontTable().fonts;
        final int[] at = new int[2];
        return (PostScriptOutput) Proxy.newProxyInstance(PostScriptOutput.class.getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "lookupFont":
                            for (FontDescriptor f : fonts)
                                if (f.getName().equalsIgnoreCase((String) args[0]))
                                    return f.newInstance();
                            return null;
                        case "matchFont":
                            TextStyle style = (TextStyle) args[0];
                            return Settings.getFontMapper().findFont(style.getRequestedTargetFontName(), style,
                                    (PostScriptOutput) proxy).style;
                        case "pageStart":
                            out.add("page");
                            return null;
                        case "moveTo":
                            at[0] = (Integer) args[0];
                            at[1] = (Integer) args[1];
                            return null;
                        case "textOut":
                            out.add(at[0] + "," + at[1] + " " + args[0]);
                            return null;
                        default:
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    private void layOut(int textWidth, String text) {
        layOut(textWidth, 0, text);
    }

    /**
     * Lays one paragraph of 12 pt Helvetica out, single spaced, with default tab stops every half
     * inch and the alignment given (0 left, 1 centred, 2 right), on a letter page of the given
     * text width.
     */
    private void layOut(int textWidth, int alignment, String text) {
        Settings.resetFontMapper(null);
        PlaybackBuffer.reset();
        PlaybackBuffer buffer = new PlaybackBuffer(new LayoutContext("doc", output()));
        PageLayout section = new PageLayout();
        section.setRightMargin(12240 - 1800 - textWidth);
        buffer.startSection(section, 0, 0);
        ParagraphLayout paragraph = new ParagraphLayout();
        paragraph.lineRule = 1;
        paragraph.lineSpacing = 240;
        paragraph.alignment = alignment;
        paragraph.defaultTab = 720;
        buffer.addParagraph(paragraph);
        FontInfo font = new FontInfo();
        font.setFontName("Helvetica");
        font.fontSize = 24;
        buffer.addText(text, font);
        buffer.endParagraph();
        buffer.flush();
    }

    @Test
    public void linesBreakAfterTheLastWordThatFits() {
        // "The quick brown fox jumps over the " is 3855 twips wide, "lazy" another 427: the line
        // of 4000 breaks before "lazy". Baselines: top margin 1440 plus the ascent 175, then one
        // line height (ascent and descent, 240) lower.
        layOut(4000, "The quick brown fox jumps over the lazy dog and keeps running across the wide field.");
        assertEquals(Arrays.asList("page",
                "1800,1615 The quick brown fox jumps over the ",
                "1800,1855 la", "1987,1855 zy dog and keeps running across ",
                "1800,2095 the", "2134,2095  wide field."), out);
    }

    @Test
    public void eachParagraphOfARunStartsBelowTheOneBefore() {
        // Paragraphs of the default format, given to the layout as a converter gives them: each
        // line is one line height (200 twips at 10 pt) below the one before.
        Settings.resetFontMapper(null);
        LayoutContext context = new LayoutContext("doc", output());
        context.beginSection(new PageLayout(), 0);
        FontInfo font = new FontInfo(context);
        font.setFamily("Helvetica");
        for (String text : new String[] { "First.", "Second.", "Third." }) {
            context.beginParagraph(new ParagraphLayout());
            context.addTextRun(text, font);
            context.layoutParagraphEnd();
        }
        assertEquals(Arrays.asList("page", "1800,1586 First.", "1800,1786 Second.", "1800,1986 Third."), out);
    }

    @Test
    public void aWordWiderThanTheLineBreaksWhereTheLineEnds() {
        // 'W' is 944 thousandths of the em, 227 twips at 12 pt: four (906) fit in 1000, five do not.
        layOut(1000, "WWWWWW");
        assertEquals(Arrays.asList("page", "1800,1615 WWWW", "1800,1855 WW"), out);
    }

    @Test
    public void aLineThatPassesTheBottomMarginStartsTheNextPage() {
        // The body is 15840 - 2 * 1440 = 12960 twips high: 54 lines of 240.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 55; i++)
            text.append("line ");
        layOut(500, text.toString());
        assertEquals(57, out.size());
        assertEquals("1800,14335 line ", out.get(54));
        assertEquals("page", out.get(55));
        assertEquals("1800,1615 line ", out.get(56));
    }

    @Test
    public void aWordBreaksAtItsOptionalHyphenWhichShowsAtTheLineEnd() {
        // "abcdefghij" does not fit after "over ", "a" does: the soft hyphen after it breaks the
        // word and shows as '-'.
        layOut(4000, "The quick brown fox jumps over a\u00adbcdefghij");
        assertEquals(Arrays.asList("page", "1800,1615 The quick brown fox jumps over a-",
                "1800,1855 bcde", "2320,1855 fghij"), out);
    }

    @Test
    public void centredAndRightAlignedLinesMoveByTheSpaceTheyLeave() {
        // "Centred text" is 1307 twips wide: (4000 - 1307) / 2 to the right of the margin.
        layOut(4000, 1, "Centred text");
        assertEquals(Arrays.asList("page", "3146,1615 Centred text"), out);
        out.clear();
        // "Right" is 560 wide and ends at the right margin, 1800 + 4000.
        layOut(4000, 2, "Right");
        assertEquals(Arrays.asList("page", "5240,1615 Right"), out);
    }

    @Test
    public void aTabMovesTheTextToTheNextDefaultStopFromTheLeftMargin() {
        // "Tab" (414 wide) ends before the first stop; the stops stand at 1800 + 720 * n. "here and"
        // (947 wide) from 2520 passes 3240, so the next tab goes to 3960.
        layOut(4000, "Tab\there and\tthere");
        assertEquals(Arrays.asList("page", "1800,1615 Tab", "2520,1615 here and", "3960,1615 there"), out);
    }

    @Test
    public void aTightOutlineThatCrossesOnlyTheLeftEdgeOfALineBlocksIt() throws Exception {
        // The line runs from x 1000 to 3000 and from y 1000 to 1480; the outline's spike reaches
        // from x 500 to 1100 at y 1200 to 1280, crossing only the line's left edge.
        LayoutContext context = new LayoutContext("doc", output());
        context.page = new PageLayout();
        WrapBox box = new WrapBox();
        box.width = 1;
        box.xCoords = new float[] { 500, 1100, 500 };
        box.yCoords = new float[] { 1200, 1240, 1280 };
        Method probe = WrapBox.class.getDeclaredMethod("computeWrapIntersection", PointD.class, PointD.class,
                double.class, LayoutContext.class, PointD.class, PointD.class, boolean.class);
        probe.setAccessible(true);
        assertEquals(true, probe.invoke(box, new PointD(1000, 1000), new PointD(3000, 1000), 480.0, context, null, null, false));
    }

    @Test
    public void aGlyphFallsBackOnlyToTheFallbackFontThatHoldsIt() {
        // Only the fonts named "Kana..." hold kana. One font info after the other asks for its own.
        Settings.resetFontMapper(null);
        GlyphMapping.clearCaches();
        new LayoutContext("doc", (PostScriptOutput) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, m, args) -> m.getName().equals("lookupFont")
                        || m.getName().equals("matchFont") ? face(String.valueOf(args[0]).startsWith("kana")) : null));
        FontInfo font = new FontInfo();
        font.setFontName("Latin");
        font.fallbackFontName = "Latin";
        assertEquals(null, GlyphMapping.mapGlyph(font, '\u3042'));
        font.fallbackFontName = "Kana";
        assertEquals("Kana", GlyphMapping.mapGlyph(font, '\u3042').fontName);
    }

    private static FontFace face(boolean kana) {
        FontStyle style = (FontStyle) Proxy.newProxyInstance(FontStyle.class.getClassLoader(),
                new Class<?>[] { FontStyle.class }, (proxy, m, args) -> m.getName().equals("isWideChar") ? kana : null);
        return (FontFace) Proxy.newProxyInstance(FontFace.class.getClassLoader(),
                new Class<?>[] { FontFace.class }, (proxy, m, args) -> m.getName().equals("getStyle") ? style : null);
    }
}
