package wordml.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A paragraph mark's run properties (pPr/rPr) parse into the element types of a run's rPr, which
 * the DOCX converter's TextConverter copies one by one into a DocumentBody.
 */
public class ParagraphMarkPropertiesTest {

    private RevisionElement parsed;

    @Test
    public void markPropertiesKeepARunsTypes() throws Exception {
        String xml = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                + "<w:p><w:pPr><w:rPr><w:b/><w:i w:val=\"0\"/><w:lang w:val=\"ja-JP\"/><w:u w:val=\"single\"/>"
                + "<w:sz w:val=\"28\"/><w:rFonts w:ascii=\"Arial\"/></w:rPr></w:pPr></w:p>"
                + "</w:body></w:document>";
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                parsed = (RevisionElement) p.getAncestor(0).handler;
            }
        }, -1, ElementId.of(1647));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertNotNull(parsed);
        SectionProperties mark = parsed.properties.runProps;
        assertNotNull(mark.bold);
        assertTrue(mark.bold.value == null);
        assertEquals(false, mark.italic.value.value);
        assertNotNull(mark.language);
        assertNotNull(mark.underline);
        assertEquals("28", mark.size.value);
        assertEquals("Arial", mark.fonts.ascii);
    }
}
