package com.sysafen.vml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.a.a.a.wrapping.WrapSettings;
import com.a.a.a.wrapping.WrapSide;
import com.a.a.a.wrapping.WrapType;
import com.syvinex.zmps.conversion.docx.VmlStyle;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import wordml.props.ChildList3;

/**
 * A legacy picture (w:pict) parses into the VML shape types that the DOCX converter's
 * ElementHandlerDefault and FloatConverter read: the shape type it refers to, the shape with its
 * style, its text box and its w10 wrapping.
 */
public class PictureParseTest {

    private ChildList3 parsed;

    @Test
    public void pictureKeepsShapeTypeShapeTextBoxAndWrap() throws Exception {
        String xml = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\""
                + " xmlns:w10=\"urn:schemas-microsoft-com:office:word\"><w:body><w:p><w:r><w:pict>"
                + "<v:shapetype id=\"_x0000_t202\" coordsize=\"21600,21600\" path=\"m,l,21600r21600,l21600,xe\">"
                + "<o:lock v:ext=\"edit\" aspectratio=\"t\"/></v:shapetype>"
                + "<v:shape type=\"#_x0000_t202\" style=\"position:absolute;left:36pt;top:18pt;width:144pt;height:72pt;mso-width-percent:500\">"
                + "<v:textbox><w:txbxContent><w:p><w:r><w:t>Boxed</w:t></w:r></w:p></w:txbxContent></v:textbox>"
                + "<w10:wrap type=\"square\" side=\"left\"/></v:shape>"
                + "</w:pict></w:r></w:p></w:body></w:document>";
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                parsed = (ChildList3) p.getAncestor(0).handler;
            }
        }, -1, ElementId.of(1696));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, parsed.items.size());
        VmlShape2 shapeType = (VmlShape2) parsed.items.get(0);
        assertEquals("_x0000_t202", shapeType.shapeId);
        ShapeType shape = (ShapeType) parsed.items.get(1);
        assertEquals("#_x0000_t202", shape.type);
        VmlStyle style = new VmlStyle(shape.style);
        assertEquals(720L, style.left.getTwips());
        assertEquals(2880L, style.width.getTwips());
        assertEquals(500, style.widthPercent);

        VmlTextBox textBox = null;
        WrapSettings wrap = null;
        for (Object child : shape.children) {
            if (child instanceof VmlTextBox) {
                textBox = (VmlTextBox) child;
            } else if (child instanceof WrapSettings) {
                wrap = (WrapSettings) child;
            }
        }
        assertNotNull(textBox);
        assertEquals(1, textBox.textBoxContent.children.size());
        assertEquals(WrapType.SQUARE, wrap.type);
        assertEquals(WrapSide.LEFT, wrap.side);
    }
}
