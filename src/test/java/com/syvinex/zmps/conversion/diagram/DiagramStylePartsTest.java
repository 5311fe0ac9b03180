package com.syvinex.zmps.conversion.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.conversion.model.GroupContainer;
import app.conversion.model.LayoutDefinition;
import app.conversion.model.NamedItem;
import app.conversion.model.NamedRuleGroup;
import app.conversion.model.OverflowMode;
import app.docx.drawingml.ColorSchemeIndex;
import app.docx.drawingml.SchemeColor;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A SmartArt's quick-style and colour parts parse into the style labels that its shapes' fills, lines and colours are taken from. */
public class DiagramStylePartsTest {
    private static final String STYLE_DEF = "<dgm:styleDef"
            + " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" uniqueId=\"urn:simple1\">"
            + "<dgm:title val=\"\"/><dgm:desc val=\"\"/>"
            + "<dgm:styleLbl name=\"node0\"><dgm:scene3d><a:camera prst=\"orthographicFront\"/><a:lightRig rig=\"threePt\" dir=\"t\"/></dgm:scene3d>"
            + "<dgm:style><a:lnRef idx=\"2\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:lnRef>"
            + "<a:fillRef idx=\"1\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:fillRef>"
            + "<a:effectRef idx=\"0\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:effectRef>"
            + "<a:fontRef idx=\"minor\"><a:schemeClr val=\"lt1\"/></a:fontRef></dgm:style></dgm:styleLbl>"
            + "<dgm:styleLbl name=\"sibTrans2D1\"/></dgm:styleDef>";

    private static final String COLORS_DEF = "<dgm:colorsDef"
            + " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" uniqueId=\"urn:accent1_2\">"
            + "<dgm:title val=\"\"/><dgm:desc val=\"\"/>"
            + "<dgm:styleLbl name=\"node0\">"
            + "<dgm:fillClrLst meth=\"repeat\"><a:schemeClr val=\"accent1\"/></dgm:fillClrLst>"
            + "<dgm:linClrLst meth=\"repeat\"><a:schemeClr val=\"lt1\"/></dgm:linClrLst>"
            + "<dgm:effectClrLst/><dgm:txLinClrLst/>"
            + "<dgm:txFillClrLst meth=\"repeat\"><a:schemeClr val=\"dk1\"/></dgm:txFillClrLst>"
            + "<dgm:txEffectClrLst/></dgm:styleLbl></dgm:colorsDef>";

    private LayoutDefinition styles;
    private GroupContainer colors;

    @Test
    public void styleLabelsKeepTheirLineAndFillReferences() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                styles = (LayoutDefinition) p.getAncestor(0).handler;
            }
        }, 4, ElementId.of(2127));
        parser.parseStream(new ByteArrayInputStream(STYLE_DEF.getBytes("UTF-8")));

        assertEquals(2, styles.nodes.size());
        NamedItem node = styles.nodes.get(0);
        assertEquals("node0", node.name);
        assertEquals(2, node.style.end.index);   // lnRef
        assertEquals(1, node.style.mid.index);   // fillRef
        assertEquals(0, node.style.start.index); // effectRef
        assertEquals("sibTrans2D1", styles.nodes.get(1).name);
    }

    @Test
    public void colourLabelsKeepEachColourListInItsPlace() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                colors = (GroupContainer) p.getAncestor(0).handler;
            }
        }, 4, ElementId.of(707));
        parser.parseStream(new ByteArrayInputStream(COLORS_DEF.getBytes("UTF-8")));

        assertEquals(1, colors.groups.size());
        NamedRuleGroup node = colors.groups.get(0);
        assertEquals("node0", node.name);
        assertEquals(OverflowMode.REPEAT, node.fillColors.method);   // fillClrLst
        assertEquals(ColorSchemeIndex.ACCENT_1, ((SchemeColor) node.fillColors.children.get(0)).value);
        assertEquals(ColorSchemeIndex.LT_1, ((SchemeColor) node.lineColors.children.get(0)).value); // linClrLst: lines
        assertEquals(ColorSchemeIndex.DK_1, ((SchemeColor) node.textFillColors.children.get(0)).value);  // txFillClrLst: text
        assertNull(node.effectColors.children);                                                // effectClrLst
    }
}
