package wordml.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A styles part parses into the style model that the DOCX converter's StyleResolver reads: each
 * w:style keeps its run properties (runProps) and paragraph properties (paragraphProps).
 */
public class StylePartTest {

    private final List<StyleElement> styles = new ArrayList<StyleElement>();

    @Test
    public void styleKeepsItsRunAndParagraphProperties() throws Exception {
        String xml = "<w:styles xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                + "<w:docDefaults><w:rPrDefault><w:rPr><w:sz w:val=\"22\"/></w:rPr></w:rPrDefault></w:docDefaults>"
                + "<w:style w:type=\"paragraph\" w:default=\"1\" w:styleId=\"Normal\"><w:name w:val=\"Normal\"/></w:style>"
                + "<w:style w:type=\"paragraph\" w:styleId=\"Heading1\"><w:name w:val=\"heading 1\"/>"
                + "<w:basedOn w:val=\"Normal\"/><w:pPr><w:keepNext/><w:spacing w:before=\"240\"/></w:pPr>"
                + "<w:rPr><w:b/><w:sz w:val=\"32\"/></w:rPr></w:style>"
                + "<w:style w:type=\"table\" w:styleId=\"Grid\"><w:tblPr><w:tblStyleRowBandSize w:val=\"1\"/></w:tblPr>"
                + "<w:tblStylePr w:type=\"firstRow\"><w:rPr><w:b/></w:rPr><w:tcPr><w:shd w:val=\"clear\" w:fill=\"FF0000\"/></w:tcPr></w:tblStylePr></w:style></w:styles>";
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                MarkupParser.ElementFrame frame = p.getAncestor(0);
                if (frame.elementId.getValue() == 2125) {
                    styles.add((StyleElement) frame.handler);
                }
            }
        }, -1, ElementId.of(2125));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(3, styles.size());
        assertNull(styles.get(0).runProps);
        StyleElement heading = styles.get(1);
        assertEquals("Heading1", heading.styleId);
        assertNotNull(heading.runProps);
        assertNotNull(heading.runProps.bold);
        assertNotNull(heading.paragraphProps);
        assertNull(heading.tableProps);
        StyleElement grid = styles.get(2);
        assertNotNull(grid.tableProps);
        assertEquals(1, grid.children.size());
        assertEquals(ElementType.FIRST_ROW, grid.children.get(0).typeValue);
        assertNotNull(grid.children.get(0).runProps.bold);
        assertNotNull(grid.children.get(0).cellProps);
    }
}
