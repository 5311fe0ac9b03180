/*
 * Holds a tree of diagram points with parent and child links and runs step-by-step node selections
 * over it. The three select methods pass a model's axes, point types, start values and counts to
 * evaluateAxes. That method handles one axis at a time and moves on to the next axis from a single
 * selected node. findRoot, depth, isListedBy and findChildByName walk the same links. parentRefs
 * records which nodes list a point, which isListedBy checks for root-level points.
 */
package com.syvinex.zmps.conversion.diagram;

import app.conversion.model.AxisType;
import app.conversion.model.DiagramPoint;
import app.conversion.model.ParamSet;
import app.conversion.model.PointType2;
import app.conversion.model.PointType;
import app.conversion.model.Rule;
import app.conversion.model.SeriesSettings;

import com.syvinex.zmps.conversion.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Document tree node for diagram point hierarchy traversal.
 */
public final class PathNode {
    /**
     * A node without a source scans its own children in the PAR_TRANS case of evaluateAxes; the
     * child loops read child.source.type without a null check.
     */
    DiagramPoint source;
    double offset;
    /**
     * The order of children matters: FOLLOW_SIB and PAR_TRANS scan for the first match after a
     * node, and the start and count values slice results in this order.
     */
    List<PathNode> children;
    /**
     * Nodes that list this node; isListedBy searches this list for root-level children.
     */
    List<PathNode> parentRefs;
    PathNode parent;
    double width;
    double height;
    double left;
    double top;
    boolean matched;
    boolean marked;
    boolean resolved;
    PathNode previous;

    PathNode(DiagramPoint dp, PathNode parentNode) {
        offset = 0.0;
        matched = false;
        marked = false;
        resolved = false;
        previous = null;
        source = dp;
        if (dp != null && dp.modelId.length() >= 37) {
            dp.modelId.substring(33, 37);
        }
        parent = parentNode;
        children = new ArrayList();
        parentRefs = new ArrayList();
    }

    /**
     * Each select method passes its model's four parallel lists to evaluateAxes; selectByPath
     * passes styles as the start list.
     */
    final ElementList selectByStep(Rule rule) {
        return evaluateAxes(rule.axes, rule.ptTypes, rule.startValues, rule.counts);
    }

    final ElementList selectByPath(ParamSet paramSet) {
        return evaluateAxes(paramSet.axes, paramSet.ptTypes, paramSet.styles, paramSet.counts);
    }

    final ElementList selectByExpression(SeriesSettings seriesSettings) {
        return evaluateAxes(seriesSettings.axes, seriesSettings.ptTypes, seriesSettings.starts, seriesSettings.counts);
    }

    private ElementList evaluateAxes(List<AxisType> axes, List<PointType> pointTypes, List<Integer> starts, List<Long> counts) {
        PointType ptype;
        ElementList srcList = new ElementList();
        PathNode pathNode = this;
        ElementList newList = null;
        if (axes != null) {
            int axisIdx = 0;
            Iterator<AxisType> it = axes.iterator();
            while (it.hasNext()) {
                AxisType axis = it.next();
                // SELF and DES_OR_SELF first consider the current node itself. Without point types
                // it is added unconditionally; with them it is added only when its type's XML name
                // matches.
                if (axis == AxisType.SELF || axis == AxisType.DES_OR_SELF) {
                    if (pointTypes == null) {
                        srcList.add(pathNode);
                    } else {
                        PointType pt = pointTypes.get(axisIdx);
                        if (pathNode.source != null && pathNode.source.type.getXmlName().equals(pt.typeName())) {
                            addIfAbsent(srcList, pathNode);
                        }
                        // PAR_TRANS also adds the first node of that type after the current node
                        // among its parent's children; a node without a source scans its own
                        // children from the start. Example: parent children [A, T1, B, T2] with
                        // current node A add only T1.
                        if (pt.equals(PointType.PAR_TRANS)) {
                            int state = 0;
                            PathNode next;
                            if (pathNode.source != null) {
                                next = pathNode.parent;
                            } else {
                                state = 1;
                                next = pathNode;
                            }
                            Iterator<PathNode> it2 = next.children.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                PathNode child = it2.next();
                                if (state != 0) {
                                    if (child.source.type.getXmlName().equals(pt.typeName())) {
                                        addIfAbsent(srcList, child);
                                        break;
                                    }
                                } else if (child.equals(pathNode)) {
                                    state = 1;
                                }
                            }
                        }
                    }
                }
                // DES_OR_SELF falls through to the DES collection, so it gives the node itself
                // followed by the matching descendants.
                switch (axis) {
                    case CH:
                        // With no point type for this axis, CH and DES use NODE, FOLLOW_SIB uses
                        // SIB_TRANS and PAR uses DOC.
                        PointType ptType = PointType.NODE;
                        if (pointTypes != null && axisIdx < pointTypes.size()) {
                            ptType = pointTypes.get(axisIdx);
                        }
                        // enhanced for: iterate children, addIfAbsent if XML name equals ptType
                        for (PathNode child : pathNode.children) {
                            if (child.source.type.getXmlName().equals(ptType.typeName())) {
                                addIfAbsent(srcList, child);
                            }
                        }
                        break;
                    case DES_OR_SELF:
                    case DES:
                        ptype = PointType.NODE;
                        if (pointTypes != null && axisIdx < pointTypes.size()) {
                            ptype = pointTypes.get(axisIdx);
                        }
                        collectDescendants(ptype, pathNode, srcList);
                        break;
                    case FOLLOW_SIB:
                        // Adds at most one node, the first later sibling of the wanted type; a
                        // node with no parent adds nothing.
                        int foundStart = 0;
                        PointType ptSib = PointType.SIB_TRANS;
                        if (pointTypes != null && axisIdx < pointTypes.size()) {
                            ptSib = pointTypes.get(axisIdx);
                        }
                        if (pathNode.parent != null) {
                            Iterator<PathNode> it3 = pathNode.parent.children.iterator();
                            while (true) {
                                if (!it3.hasNext()) {
                                    break;
                                }
                                PathNode sib = it3.next();
                                if (foundStart == 0) {
                                    if (sib.equals(pathNode)) {
                                        foundStart = 1;
                                    }
                                } else if (sib.source.type.getXmlName().equals(ptSib.typeName())) {
                                    addIfAbsent(srcList, sib);
                                    break;
                                }
                            }
                        }
                        break;
                    case PAR:
                        // Gives the parent; at the root it gives instead the root's children of
                        // the wanted type.
                        if (pathNode.parent != null) {
                            srcList.add(pathNode.parent);
                        } else {
                            PointType ptDoc = PointType.DOC;
                            if (pointTypes != null && axisIdx < pointTypes.size()) {
                                ptDoc = pointTypes.get(axisIdx);
                            }
                            Iterator<PathNode> it4 = pathNode.children.iterator();
                            while (it4.hasNext()) {
                                PathNode dchild = it4.next();
                                if (dchild.source.type.getXmlName().equals(ptDoc.typeName())) {
                                    addIfAbsent(srcList, dchild);
                                }
                            }
                        }
                        break;
                    case SELF:
                        break;
                    case ROOT:
                        // Ignores the point type and adds the top of the parent chain.
                        srcList.add(findRoot());
                        break;
                    default:
                        logError("axis:" + axis.getAxisName());
                        break;
                }
                // Start values are 1-based, and a missing or non-positive start begins at 0; a
                // count of 0 or none keeps everything from the start. Example: five candidates
                // with start 2 and count 2 keep indices 1 and 2. Both lists need an entry for
                // every axis.
                int startVal = 0;
                if (starts != null && starts.get(axisIdx) != null) {
                    startVal = starts.get(axisIdx).intValue() - 1;
                }
                int countVal = 0;
                if (counts != null && counts.get(axisIdx) != null) {
                    countVal = counts.get(axisIdx).intValue();
                }
                if (startVal < 0) {
                    startVal = 0;
                }
                newList = new ElementList();
                if (countVal == 0) {
                    for (int k = startVal; k < srcList.size(); k++) {
                        newList.add(srcList.get(k));
                    }
                } else {
                    for (int k = startVal; k < srcList.size() && countVal > 0; k++) {
                        newList.add(srcList.get(k));
                        countVal--;
                    }
                }
                // After the last axis the slice is the result. Earlier axes expect one node: an
                // empty slice returns empty, and with several the error is logged and only the
                // first becomes the node for the next axis, with a new candidate list.
                axisIdx++;
                if (axes.size() <= axisIdx) {
                    return newList;
                }
                if (newList.size() != 1) {
                    logError("Prescreening axis has more points!");
                }
                if (newList.size() <= 0) {
                    return newList;
                }
                PathNode next = newList.get(0);
                ElementList newList2 = new ElementList();
                srcList = newList2;
                pathNode = next;
            }
        }
        // Reached only when axes is null or empty, so the result is empty.
        return srcList;
    }

    /**
     * Skips node only when some node already in result has it among its children; it does not
     * check whether node itself is in result. Example: with result [P] and C a child of P, C is
     * not added.
     */
    private static void addIfAbsent(ElementList result, PathNode node) {
        boolean found = false;
        for (int i = 0; i < result.size(); i++) {
            PathNode existing = result.get(i);
            for (int j = 0; j < existing.children.size(); j++) {
                if (existing.children.get(j).equals(node)) {
                    found = true;
                }
            }
        }
        if (!found) {
            result.add(node);
        }
    }

    private PathNode findRoot() {
        PathNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    private static void logError(String message) {
        Log.logPrintf(11, "!!!oops: %s\n", message);
    }

    /**
     * Works depth-first: each matching child is added, then its matching descendants, before the
     * next child; a child of another type is skipped along with its whole subtree.
     */
    private void collectDescendants(PointType ptType, PathNode node, ElementList result) {
        // enhanced for: iterate node.children, if child's XML name equals ptType, add and recurse
        for (PathNode child : node.children) {
            if (child.source.type.getXmlName().equals(ptType.typeName())) {
                result.add(child);
                collectDescendants(ptType, child, result);
            }
        }
    }

    /**
     * Counts parent links up to the root: the root gives 0 and a grandchild of the root gives 2.
     */
    public final int depth() {
        PathNode node = this;
        int d = 0;
        while (true) {
            PathNode current = node;
            if (current.parent != null) {
                node = current.parent;
                d++;
            } else {
                return d;
            }
        }
    }

    /**
     * True only when dp is, by identity, the source of one of the root's direct children and that
     * child's parentRefs holds this node by identity; a dp deeper in the tree gives false.
     */
    public final boolean isListedBy(DiagramPoint dp) {
        List<PathNode> refs = null;
        PathNode root = findRoot();
        // enhanced for: iterate root.children, find node whose source matches dp
        PathNode matchedNode = null;
        for (PathNode child : root.children) {
            if (child.source == dp) {
                matchedNode = child;
                break;
            }
        }
        if (matchedNode != null) {
            refs = matchedNode.parentRefs;
        }
        if (refs != null && refs.size() > 0) {
            int size = refs.size();
            for (int i = 0; i < size; i++) {
                if (refs.get(i) == this) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first child of type PRES whose presName equals name and, when ancestor has a
     * source, whose presAssocID equals that source's modelId; an ancestor without a source accepts
     * any association.
     */
    public final PathNode findChildByName(String name, PathNode ancestor) {
        PathNode child;
        int n = children.size();
        String modelId = ancestor.source == null ? null : ancestor.source.modelId;
        for (int i = 0; i < n; i++) {
            child = children.get(i);
            if (child.source.type.equals(PointType2.PRES)
                    && child.source.propertySet.presName.equals(name)
                    && (modelId == null || child.source.propertySet.presAssocID.equals(modelId))) {
                return child;
            }
        }
        return null;
    }
}
