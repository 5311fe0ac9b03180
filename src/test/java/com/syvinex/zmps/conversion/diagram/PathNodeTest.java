package com.syvinex.zmps.conversion.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.conversion.model.DiagramPoint;
import app.conversion.model.PointType2;
import app.conversion.model.Rule;

import com.syvinex.zmps.conversion.markup.ElementId;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/** The SmartArt layout's point selection: axis steps filtered by point type, then sliced. */
public class PathNodeTest {
    private static int serial;

    private static PathNode point(PathNode parent, PointType2 type) {
        DiagramPoint dp = new DiagramPoint(4, ElementId.fromName("pt"));
        dp.modelId = String.format("{00000000-0000-0000-0000-%012d}", ++serial);
        dp.type = type;
        PathNode node = new PathNode(dp, parent);
        if (parent != null)
            parent.children.add(node);
        return node;
    }

    private static Rule rule(String... nameValues) throws Exception {
        AttributesImpl atts = new AttributesImpl();
        for (int i = 0; i < nameValues.length; i += 2)
            atts.addAttribute("", nameValues[i], nameValues[i], "CDATA", nameValues[i + 1]);
        Rule rule = new Rule(4, ElementId.fromName("if"));
        rule.onStartElement("", "if", "if", atts);
        return rule;
    }

    @Test
    public void stepsFilterByTypeAndSliceFromOne() throws Exception {
        PathNode doc = point(null, PointType2.DOC);
        PathNode a = point(doc, PointType2.NODE);
        point(doc, PointType2.PAR_TRANS);
        PathNode sibA = point(doc, PointType2.SIB_TRANS);
        PathNode b = point(doc, PointType2.NODE);
        PathNode c = point(doc, PointType2.NODE);
        PathNode a1 = point(a, PointType2.NODE);

        ElementList nodes = doc.selectByStep(rule("axis", "ch", "ptType", "node"));
        assertEquals(3, nodes.size());
        assertSame(c, nodes.get(2));

        ElementList second = doc.selectByStep(rule("axis", "ch", "ptType", "node", "st", "2", "cnt", "1"));
        assertEquals(1, second.size());
        assertSame(b, second.get(0));

        ElementList sibling = doc.selectByStep(
                rule("axis", "ch followSib", "ptType", "node sibTrans", "cnt", "1 0"));
        assertEquals(1, sibling.size());
        assertSame(sibA, sibling.get(0));

        ElementList all = doc.selectByStep(rule("axis", "des", "ptType", "node"));
        assertEquals(4, all.size());
        assertSame(a1, all.get(1));
    }
}
