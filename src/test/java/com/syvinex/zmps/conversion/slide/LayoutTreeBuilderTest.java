package com.syvinex.zmps.conversion.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.conversion.model.AlgorithmType;
import app.conversion.model.DataModel;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A SmartArt layout definition parses into its named nodes, each with its algorithm, direction and shape. */
public class LayoutTreeBuilderTest {
    private static final String LAYOUT_DEF = "<dgm:layoutDef"
            + " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" uniqueId=\"urn:default\">"
            + "<dgm:title val=\"\"/>"
            + "<dgm:layoutNode name=\"diagram\">"
            + "<dgm:choose name=\"Name0\"><dgm:if name=\"Name1\" func=\"var\" arg=\"dir\" op=\"equ\" val=\"norm\">"
            + "<dgm:alg type=\"snake\"><dgm:param type=\"linDir\" val=\"fromL\"/></dgm:alg></dgm:if>"
            + "<dgm:else name=\"Name2\"><dgm:alg type=\"snake\"><dgm:param type=\"linDir\" val=\"fromR\"/></dgm:alg></dgm:else></dgm:choose>"
            + "<dgm:shape/>"
            + "<dgm:constrLst><dgm:constr type=\"w\" for=\"ch\" forName=\"node\" refType=\"w\"/></dgm:constrLst>"
            + "<dgm:forEach name=\"Name3\" axis=\"ch\" ptType=\"node\">"
            + "<dgm:layoutNode name=\"node\"><dgm:alg type=\"tx\"/><dgm:shape type=\"rect\"/></dgm:layoutNode>"
            + "</dgm:forEach></dgm:layoutNode></dgm:layoutDef>";

    private DataModel layoutDef;

    @Test
    public void namedNodesKeepTheirAlgorithmDirectionAndShape() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                layoutDef = (DataModel) p.getAncestor(0).handler;
            }
        }, 4, ElementId.of(1346));
        parser.parseStream(new ByteArrayInputStream(LAYOUT_DEF.getBytes("UTF-8")));

        LayoutTreeBuilder tree = new LayoutTreeBuilder(layoutDef);
        LayoutInfo diagram = tree.getLayout("diagram");
        assertEquals(AlgorithmType.SNAKE, diagram.algorithm);
        assertEquals("fromL", diagram.linearDirection);   // the first branch of a choice
        assertNull(diagram.shapeType);
        LayoutInfo node = tree.getLayout("node");          // found under forEach
        assertEquals(AlgorithmType.TX, node.algorithm);
        assertEquals("rect", node.shapeType);
    }
}
