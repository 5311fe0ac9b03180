package app.docx.drawingml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A theme part parses into the theme elements the shape converter reads: the link colour of the
 *  colour scheme, the fill and line style lists of the format scheme and the major and minor fonts. */
public class ThemePartTest {
    private static final String THEME = "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"Office\">"
            + "<a:themeElements><a:clrScheme name=\"Office\">"
            + "<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1><a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
            + "<a:accent1><a:srgbClr val=\"4472C4\"/></a:accent1><a:hlink><a:srgbClr val=\"0563C1\"/></a:hlink>"
            + "</a:clrScheme>"
            + "<a:fontScheme name=\"Office\"><a:majorFont><a:latin typeface=\"Calibri Light\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/></a:majorFont>"
            + "<a:minorFont><a:latin typeface=\"Calibri\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/></a:minorFont></a:fontScheme>"
            + "<a:fmtScheme name=\"Office\"><a:fillStyleLst><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>"
            + "<a:gradFill rotWithShape=\"1\"><a:gsLst><a:gs pos=\"0\"><a:schemeClr val=\"phClr\"/></a:gs></a:gsLst><a:lin ang=\"5400000\" scaled=\"0\"/></a:gradFill>"
            + "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:fillStyleLst>"
            + "<a:lnStyleLst><a:ln w=\"6350\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:ln>"
            + "<a:ln w=\"12700\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:ln></a:lnStyleLst>"
            + "<a:effectStyleLst><a:effectStyle><a:effectLst/></a:effectStyle></a:effectStyleLst>"
            + "<a:bgFillStyleLst><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:bgFillStyleLst></a:fmtScheme>"
            + "</a:themeElements></a:theme>";

    private StyleReference theme;

    @Test
    public void linkColourStyleListsAndFontsReachTheThemeElements() throws Exception {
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

        assertNotNull(theme);
        ThemeElements elements = theme.colorRef;
        assertNotNull(elements);
        // the hyperlink colour of the colour scheme
        assertEquals(0x0563C1, elements.formatScheme.bgFillStyle1.scene3d.value.toRgb());
        // fill styles in order (solid, gradient, solid) and the line styles with their widths
        assertEquals(3, elements.styleLists.lineStyle.children.size());
        assertEquals(ShapeTransform.class, elements.styleLists.lineStyle.children.get(1).getClass());
        assertEquals(2, elements.styleLists.effectList.properties.size());
        assertEquals(Integer.valueOf(12700), elements.styleLists.effectList.properties.get(1).widthValue);
        // latin typefaces of the major and minor fonts
        assertEquals("Calibri Light", elements.fonts.primaryShape.effect.typeface);
        assertEquals("Calibri", elements.fonts.secondaryShape.effect.typeface);
    }
}
