package wordml.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A numbering part's abstract list parses into the level model that the DOCX converter's
 * NumberingManager reads: each w:lvl with its start, format, label text, justification, suffix
 * legal numbering (isLgl) and paragraph properties.
 */
public class NumberingLevelTest {

    private AbstractNumElement parsed;

    @Test
    public void levelChildrenReachTheirFields() throws Exception {
        String xml = "<w:numbering xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                + "<w:abstractNum w:abstractNumId=\"0\">"
                + "<w:lvl w:ilvl=\"0\"><w:start w:val=\"3\"/><w:numFmt w:val=\"lowerRoman\"/>"
                + "<w:lvlText w:val=\"%1.\"/><w:lvlJc w:val=\"right\"/><w:suff w:val=\"space\"/><w:isLgl/>"
                + "<w:pPr><w:ind w:left=\"720\" w:hanging=\"360\"/></w:pPr></w:lvl>"
                + "<w:lvl w:ilvl=\"1\"><w:start w:val=\"1\"/><w:lvlText w:val=\"%1.%2\"/></w:lvl>"
                + "</w:abstractNum></w:numbering>";
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                MarkupParser.ElementFrame frame = p.getAncestor(0);
                if (frame.elementId.getValue() == 334) {
                    parsed = (AbstractNumElement) frame.handler;
                }
            }
        }, -1, ElementId.of(334));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertNotNull(parsed);
        assertEquals(2, parsed.levels.size());
        FontRecord first = parsed.levels.get(0);
        assertEquals(0, first.level.intValue());
        assertEquals(3, first.start.value.intValue());
        assertEquals("lowerRoman", first.numberFormat.value.getXmlValue());
        assertEquals("%1.", first.text.value);
        assertEquals("right", first.justification.mode.getXmlValue());
        assertEquals(SuffixType.fromXmlValue("space"), first.suffix.mode);
        assertNotNull(first.paragraphProps.indentation);
        assertNotNull(first.legalNumbering);
        assertEquals("%1.%2", parsed.levels.get(1).text.value);
    }
}
