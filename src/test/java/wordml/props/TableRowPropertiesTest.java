package wordml.props;

import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A table row's properties (trPr) keep their children for the DOCX converter's TableBuilder: the
 * row height with its rule, the row alignment and the cantSplit switch.
 */
public class TableRowPropertiesTest {

    private ContentList row;

    @Test
    public void rowPropertiesKeepHeightAlignmentAndSwitches() throws Exception {
        String xml = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                + "<w:tbl><w:tr><w:trPr><w:trHeight w:val=\"400\" w:hRule=\"exact\"/><w:cantSplit w:val=\"0\"/>"
                + "<w:jc w:val=\"center\"/></w:trPr><w:tc><w:p/></w:tc></w:tr></w:tbl>"
                + "</w:body></w:document>";
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                row = (ContentList) p.getAncestor(0).handler;
            }
        }, -1, ElementId.of(2276));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(3, row.props.children.size());
        RowHeightElement height = (RowHeightElement) row.props.children.get(0);
        assertEquals(400L, height.value.getTwips());
        assertEquals(HRule.EXACT, height.rule);
        assertEquals(false, LiteralValue.toBoolean(((ValueElement3) row.props.children.get(1)).value, true));
        assertEquals(HorizontalAlignment.CENTER, ((EnumValueSecondElement) row.props.children.get(2)).mode);
    }
}
