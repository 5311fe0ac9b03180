package app.docx.drawingml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A theme part keeps its format scheme's style lists, which a shape's fillRef / lnRef index
 *  picks from, and its major and minor Latin fonts. */
public class ThemePartTest {
    private static String fills(String tag) {
        return "<a:" + tag + "><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>"
                + "<a:gradFill rotWithShape=\"1\"><a:gsLst><a:gs pos=\"0\"><a:schemeClr val=\"phClr\"/></a:gs>"
                + "<a:gs pos=\"100000\"><a:schemeClr val=\"phClr\"/></a:gs></a:gsLst><a:lin ang=\"5400000\" scaled=\"0\"/></a:gradFill>"
                + "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:" + tag + ">";
    }

    private static String colour(String tag, String rgb) {
        return "<a:" + tag + "><a:srgbClr val=\"" + rgb + "\"/></a:" + tag + ">";
    }

    private static final String THEME = "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " name=\"Office Theme\"><a:themeElements><a:clrScheme name=\"Office\">"
            + "<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
            + "<a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
            + colour("dk2", "44546A") + colour("lt2", "E7E6E6") + colour("accent1", "4472C4") + colour("accent2", "ED7D31")
            + colour("accent3", "A5A5A5") + colour("accent4", "FFC000") + colour("accent5", "5B9BD5") + colour("accent6", "70AD47")
            + colour("hlink", "0563C1") + colour("folHlink", "954F72") + "</a:clrScheme>"
            + "<a:fontScheme name=\"Office\"><a:majorFont><a:latin typeface=\"Calibri Light\"/><a:ea typeface=\"\"/>"
            + "<a:cs typeface=\"\"/></a:majorFont><a:minorFont><a:latin typeface=\"Calibri\"/><a:ea typeface=\"\"/>"
            + "<a:cs typeface=\"\"/></a:minorFont></a:fontScheme>"
            + "<a:fmtScheme name=\"Office\">" + fills("fillStyleLst")
            + "<a:lnStyleLst><a:ln w=\"6350\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:ln>"
            + "<a:ln w=\"12700\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:ln>"
            + "<a:ln w=\"19050\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:ln></a:lnStyleLst>"
            + "<a:effectStyleLst><a:effectStyle><a:effectLst/></a:effectStyle></a:effectStyleLst>"
            + fills("bgFillStyleLst") + "</a:fmtScheme></a:themeElements></a:theme>";

    private StyleReference theme;

    private static int rgb(FillStyleSet entry) {
        return (entry.scene3d.value.red << 16) | (entry.scene3d.value.green << 8) | entry.scene3d.value.blue;
    }

    @Test
    public void colourSchemeEntriesLandInTheSlotsThatThemeColoursAreReadFrom() throws Exception {
        parse();
        // ChartConverter.ColorResolver reads accent1..6 from accent1..6, dk1/dk2 from dark1/2,
        // lt1/lt2 from light1/2, hlink from hyperlink and folHlink from followedHyperlink.
        FormatScheme colours = theme.colorRef.colorScheme;
        assertEquals(0x4472C4, rgb(colours.accent1));
        assertEquals(0xFFC000, rgb(colours.accent4));
        assertEquals(0x70AD47, rgb(colours.accent6));
        assertEquals(0x44546A, rgb(colours.dark2));
        assertEquals(0x0563C1, rgb(colours.hyperlink));
        assertEquals(0x954F72, rgb(colours.followedHyperlink));
        assertEquals(0xFFFFFF, colours.light1.shape3d.color.toRgb());
    }

    @Test
    public void formatSchemeListsAndFontsAreKept() throws Exception {
        parse();
        FillHolder lists = theme.colorRef.styleLists;
        assertEquals(3, lists.fillStyleList.children.size());
        assertTrue(lists.fillStyleList.children.get(1) instanceof ShapeTransform);   // the gradient
        assertEquals(3, lists.lineStyleList.properties.size());
        assertEquals(3, lists.backgroundFillStyleList.children.size());
        assertEquals("Calibri Light", theme.colorRef.fonts.primaryShape.effect.typeface);
        assertEquals("Calibri", theme.colorRef.fonts.secondaryShape.effect.typeface);
    }

    private void parse() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                theme = (StyleReference) p.getAncestor(0).handler;
            }
        }, 0, ElementId.of(2245));
        parser.parseStream(new ByteArrayInputStream(THEME.getBytes("UTF-8")));
    }
}
