package com.syvinex.zmps.conversion.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.conversion.model.AlgorithmType;

import org.junit.Before;
import org.junit.Test;

/** The SmartArt layout's constraints: values from the parent and from siblings, resolved into boxes. */
public class LayoutNodeTest {
    private LayoutNode root;

    @Before
    public void setUp() {
        root = new LayoutNode("root");
        root.kind = AlgorithmType.LIN;
        root.values.setConstraint("l", 20);
        root.values.setConstraint("t", 5);
        root.values.setConstraint("w", 100);
        root.values.setConstraint("h", 60);
    }

    private LayoutNode child(String name, AlgorithmType kind, LayoutNode parent) {
        LayoutNode node = new LayoutNode(name);
        node.kind = kind;
        node.parent = parent;
        parent.children.add(node);
        return node;
    }

    private static void literal(LayoutNode node, String name, double value) {
        NodeInfo info = new NodeInfo();
        info.name = name;
        info.scale = value;
        node.constraints.add(info);
    }

    private static void reference(LayoutNode node, String name, LayoutNode of, String kind, double factor, String op) {
        NodeInfo info = new NodeInfo();
        info.name = name;
        info.node = of;
        info.kind = kind;
        info.size = factor;
        info.tag = op;
        node.constraints.add(info);
    }

    private static void assertBox(LayoutNode node, double l, double t, double w, double h) {
        assertEquals(node.nodeName + ".l", l, node.values.getConstraint("l"), 1e-9);
        assertEquals(node.nodeName + ".t", t, node.values.getConstraint("t"), 1e-9);
        assertEquals(node.nodeName + ".w", w, node.values.getConstraint("w"), 1e-9);
        assertEquals(node.nodeName + ".h", h, node.values.getConstraint("h"), 1e-9);
        assertEquals(node.nodeName + ".r", l + w, node.values.getConstraint("r"), 1e-9);
        assertEquals(node.nodeName + ".ctrY", t + h / 2, node.values.getConstraint("ctrY"), 1e-9);
    }

    @Test
    public void constraintsPlaceNodesFromTheParentAndTheirSiblings() {
        LayoutNode first = child("first", AlgorithmType.SP, root);
        literal(first, "l", 10);                           // literal positions are relative to the parent
        literal(first, "w", 40);
        reference(first, "h", root, "h", 0.5, null);       // no t: centred in the parent
        first.applyConstraints(0);
        assertBox(first, 30, 20, 40, 30);

        LayoutNode second = child("second", AlgorithmType.SP, root);
        reference(second, "l", first, "w", 1.0, null);     // a position from a size starts at that node's l
        literal(second, "w", 30);
        reference(second, "w", first, "w", 0.5, "lte");    // lte keeps the smaller value
        literal(second, "t", 0);
        literal(second, "h", 10);
        second.applyConstraints(0);
        assertBox(second, 70, 5, 20, 10);

        LayoutNode wide = child("wide", AlgorithmType.SP, root);
        literal(wide, "w", 150);                           // never wider than the parent; no l: centred
        literal(wide, "t", 0);
        literal(wide, "h", 60);
        wide.applyConstraints(0);
        assertBox(wide, 20, 5, 100, 60);

        LayoutNode margin = child("margin", AlgorithmType.TX, root);
        literal(margin, "lMarg", 3);                       // only 0 may be a literal margin
        reference(margin, "rMarg", root, "h", 2.0, null);  // a margin from a size is in points: to mm
        margin.applyConstraints(0);
        assertTrue(!margin.values.hasConstraint("lMarg"));
        assertEquals(120 * 0.35277777777777775, margin.values.getConstraint("rMarg"), 1e-9);
    }

    @Test
    public void aspectRatioShrinksTheLongSideAndAlignsACompositesChildren() {
        LayoutNode composite = child("composite", AlgorithmType.COMPOSITE, root);
        literal(composite, "l", 0);
        literal(composite, "w", 40);
        literal(composite, "t", 0);
        literal(composite, "h", 30);
        composite.minValue = 1.0;
        composite.applyConstraints(0);
        assertBox(composite, 25, 5, 30, 30);              // 40 wide at ratio 1: 30, centred in the old span
        assertEquals(1, composite.hAlign);

        LayoutNode sized = child("sized", AlgorithmType.SP, composite);
        reference(sized, "w", composite, "w", 0.5, null);  // replaces the width inherited from the shrunk parent
        literal(sized, "h", 30);
        sized.applyConstraints(0);
        assertEquals(15, sized.values.getConstraint("w"), 1e-9);
        sized.updateCompositeMax();
        composite.computeCompositeShifts();

        LayoutNode placed = child("placed", AlgorithmType.SP, composite);
        NodeInfo unset = new NodeInfo();
        unset.name = "l";
        placed.constraints.add(unset);                     // no value: the parent's l and its centring shift
        placed.applyConstraints(0);
        assertEquals(25 + (30 - 15) / 2.0, placed.values.getConstraint("l"), 1e-9);
    }
}
