package wordml.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A DOCX body as the markup parser reads it for the DOCX converters: each paragraph (w:p) and
 * table (w:tbl) ends with the handler that the converters cast it to, holding what they read —
 * a table's properties, grid, rows and cells; a run's properties (character spacing in twips,
 * highlight), its field characters, field instruction and tab; a bookmark's name, a hyperlink's
 * runs and a simple field's instruction.
 */
public class DocumentBodyParseTest {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private final List<ElementBase> blocks = new ArrayList<>();

    private void parse(String body) {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        ParseListener keep = new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                // Only the body's own blocks: document, body and the block are on the stack.
                if (p.getStackSize() == 3)
                    blocks.add((ElementBase) p.getAncestor(0).handler);
            }
        };
        // Paragraphs (p) and tables (tbl) of the main namespace, told of their end.
        parser.addStartListener(keep, 35, ElementId.fromName("p"));
        parser.addStartListener(keep, 35, ElementId.fromName("tbl"));
        String xml = "<w:document xmlns:w=\"" + W + "\" xmlns:r=\"http://schemas.openxmlformats.org/"
                + "officeDocument/2006/relationships\"><w:body>" + body + "</w:body></w:document>";
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void tableRowsAndCellsReachTheirHandlers() {
        parse("<w:tbl><w:tblPr><w:tblStyle w:val=\"TableGrid\"/><w:tblW w:w=\"0\" w:type=\"auto\"/>"
                + "</w:tblPr><w:tblGrid><w:gridCol w:w=\"4000\"/><w:gridCol w:w=\"5000\"/></w:tblGrid>"
                + "<w:tr><w:tc><w:tcPr><w:gridSpan w:val=\"2\"/></w:tcPr><w:p><w:r><w:t>A1</w:t></w:r>"
                + "</w:p></w:tc></w:tr></w:tbl>");

        assertEquals(1, blocks.size());
        ParagraphProperties table = (ParagraphProperties) blocks.get(0);
        IgnoringSubelement tableProps = table.tableProps;
        assertNotNull(tableProps);
        assertEquals(2, table.grid.items.size());
        ContentList row = (ContentList) table.children.get(0);
        ContainerElement4 cell = (ContainerElement4) row.children.get(0);
        assertEquals(2, cell.cellProps.gridSpan.value.intValue());
        RevisionElement paragraph = (RevisionElement) cell.children.get(0);
        RevisionContainer run = (RevisionContainer) paragraph.children.get(0);
        assertEquals("A1", ((PreserveSpaceElement) run.children.get(0)).getText());
    }

    @Test
    public void runsKeepTheirFieldsPropertiesAndMarks() {
        parse("<w:p><w:bookmarkStart w:id=\"0\" w:name=\"_Toc1\"/>"
                + "<w:r><w:rPr><w:spacing w:val=\"20\"/><w:highlight w:val=\"yellow\"/></w:rPr>"
                + "<w:fldChar w:fldCharType=\"begin\"/></w:r>"
                + "<w:r><w:instrText xml:space=\"preserve\"> PAGE </w:instrText></w:r>"
                + "<w:r><w:tab/></w:r><w:bookmarkEnd w:id=\"0\"/>"
                + "<w:hyperlink r:id=\"rId4\"><w:r><w:t>link</w:t></w:r></w:hyperlink>"
                + "<w:fldSimple w:instr=\" NUMPAGES \"><w:r><w:t>9</w:t></w:r></w:fldSimple></w:p>");

        RevisionElement paragraph = (RevisionElement) blocks.get(0);
        List<ElementBase> parts = paragraph.children;
        assertEquals("_Toc1", ((NamedRange) parts.get(0)).name);

        RevisionContainer first = (RevisionContainer) parts.get(1);
        assertEquals(20, first.body.spacing.offsetMeasure.getTwips());
        assertEquals(HighlightColor.YELLOW, first.body.highlight.mode);
        assertEquals("begin", ((FldChar) first.children.get(0)).fldCharType.getXmlValue());

        RevisionContainer instruction = (RevisionContainer) parts.get(2);
        assertEquals(" PAGE ", ((PreserveSpaceElement) instruction.children.get(0)).getText());
        RevisionContainer tab = (RevisionContainer) parts.get(3);
        assertTrue(tab.children.get(0) instanceof EmptyContainerElement);

        HyperlinkElement link = (HyperlinkElement) parts.get(5);
        assertEquals(1, link.children.size());
        assertEquals(" NUMPAGES ", ((FieldElement) parts.get(6)).instruction);
    }
}
