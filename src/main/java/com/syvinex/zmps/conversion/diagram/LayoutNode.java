/*
 * Keeps one node of a layout tree and computes its geometry from named constraint values such as
 * l, t, w, h, margins and font sizes. applyRules writes rule values straight into the node's
 * ConstraintVars. applyConstraints then copies position and size from the linked node and parent,
 * evaluates each NodeInfo through applyConstraint and resolves the result. A referenced value can
 * be read before it has been computed; it is then stored as a negative marker and evaluated on
 * demand. Children of a composite node report their size through updateCompositeMax, and
 * computeCompositeShifts turns those maxima into hShift and vShift. Those shifts stay 0 until it
 * runs, and later constraint evaluation adds them to positions.
 */
package com.syvinex.zmps.conversion.diagram;

import app.conversion.model.AlgorithmType;
import app.conversion.model.Constraint;
import app.conversion.model.DiagramPoint;
import app.conversion.model.ConnectionList;
import app.conversion.model.FunctionRuleList;
import app.conversion.model.PointType;
import app.conversion.model.RelationTarget;

import com.syvinex.zmps.conversion.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LayoutNode {
    String nodeName;
    LayoutNode parent;
    ElementList context;
    /**
     * Compared by identity, not equality, when findRelated matches a point to a child.
     */
    PointType element;
    int order;
    /**
     * 1000 is also the value applyConstraint treats as "no font size given", along with 0.
     */
    double primaryFontSize = 1000.0D;
    double secondaryFontSize = 1000.0D;
    List<LayoutNode> children = new ArrayList();
    /**
     * When set, applyConstraints copies this node's l and t into the owner before evaluating
     * constraints.
     */
    LayoutNode linkedNode = null;
    LayoutNode nextNode = null;

    /**
     * Receives a w or h value that applyConstraint did not write to the owner because the
     * constraint was already satisfied.
     */
    LayoutNode shadow = null;

    double posX = 0.0D;
    double posY = 0.0D;

    double leftBound;
    double topBound;
    double rightBound;

    double width = 0.0D;
    double height = 0.0D;

    /**
     * 0, 1 or 2 selects how computeCompositeShifts places content horizontally; the default -1
     * leaves hShift at 0.
     */
    int hAlign = -1;
    int vAlign = -1;
    /**
     * Largest child w and h reported through updateCompositeMax, used only when this node is a
     * composite.
     */
    private double maxH = 0.0D;
    private double maxV = 0.0D;
    /**
     * Offsets added to this node's l and t wherever a child or a referencing constraint positions
     * itself against this node.
     */
    private double hShift = 0.0D;
    private double vShift = 0.0D;

    AlgorithmType kind;

    String shape = null;

    double scale = 0.0D;

    DiagramPoint geometry = null;

    boolean pinned = false;

    HashMap<Integer, Double> numericProps = new HashMap();
    HashMap<String, String> stringProps = new HashMap();

    boolean changed = false;

    int minLevel = -1;
    int maxLevel = -1;

    String text;

    Double minValue;
    Double maxValue;

    String mode = new String("norm");

    String tag = new String("");

    /**
     * Evaluated in list order, except that applyConstraints moves self-referencing entries to the
     * end of the list.
     */
    List<NodeInfo> constraints = new ArrayList();
    ConnectionList rules = null;
    FunctionRuleList styleInfo;

    /**
     * Holds the evaluated value of every named constraint; lookups elsewhere use lowercase names,
     * except the font-size keys.
     */
    ConstraintVars values = new ConstraintVars();

    boolean autoFit = true;
    boolean autoSize = true;

    /**
     * When true, each child copies this node's w or h at the start of its applyConstraints. A
     * scale of 1.0 on that dimension may then overwrite the child's existing value.
     */
    boolean inheritsWidth = false;
    boolean inheritsHeight = false;

    boolean locked = false;

    /**
     * Set by applyConstraint when the matching margin is derived from a font size and converted to
     * millimetres.
     */
    boolean leftMarginSet = false;
    boolean rightMarginSet = false;
    boolean topMarginSet = false;
    boolean bottomMarginSet = false;

    boolean ready = false;
    int count = 0;

    /**
     * Gives the constraint store the same name so it can refer back to its node.
     */
    LayoutNode(String name) {
        this.nodeName = name;
        this.values.name = this.nodeName;
    }

    /**
     * Checks direct children only, in list order, and returns the first whose name matches, or
     * null.
     */
    final LayoutNode findChild(String name) {
        for (int n = 0; n < this.children.size(); n++) {
            LayoutNode it = this.children.get(n);
            if (it.nodeName.equals(name)) {
                return it;
            }
        }

        return null;
    }

    /**
     * Climbs to the root and searches depth-first below it. The root itself is never compared, so
     * its own name is not found.
     */
    final LayoutNode findFromRoot(String name) {
        LayoutNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }

        return node.findDescendant(name);
    }

    /**
     * Searches depth-first in pre-order. A child is compared before its subtree, and its subtree
     * is searched before its next sibling. Returns null when nothing matches or when there are no
     * children, because the last recursive result is null.
     */
    private LayoutNode findDescendant(String name) {
        LayoutNode child = null;
        for (int n = 0; n < this.children.size(); n++) {
            child = this.children.get(n);
            if (child.nodeName.equals(name)) {
                break;
            }

            child = child.findDescendant(name);
            if (child != null) {
                break;
            }
        }

        return child;
    }

    /**
     * CH checks direct children only; DES searches the whole subtree; any other target logs an
     * error and returns null.
     */
    final LayoutNode findRelated(PointType point, String name, RelationTarget type) {
        if (type == RelationTarget.CH) {
            for (int n = 0; n < this.children.size(); n++) {
                LayoutNode child = this.children.get(n);

                // A child matches by name, by identical element, or by a name equal to the point's
                // typeName. When there is exactly one child it is returned whatever it holds.
                if ((name != null && child.nodeName.equals(name)) || (point != null && ((child.element != null && child.element == point) || (child.nodeName != null && child.nodeName.equals(point.typeName())))) || this.children.size() == 1) {
                    return child;
                }
            }
        } else if (type == RelationTarget.DES) {
            for (int n = 0; n < this.children.size(); n++) {
                LayoutNode child = this.children.get(n);
                // DES matching is narrower than CH: only the name or an identical element counts,
                // with no typeName match and no single-child fallback.
                if ((name != null && child.nodeName.equals(name)) || (point != null && child.element == point)) {
                    return child;
                }

                child = child.findRelated(point, name, type);
                if (child != null) {
                    return child;
                }
            }
        } else {
            logError("non-CH relationship");
        }

        return null;
    }

    /**
     * Writes each constraint to the log at level 11 as a reference times a factor, a plain scale,
     * or no value, followed by its tag.
     */
    final void dumpConstraints() {
        for (NodeInfo info : this.constraints) {
            Log.logPrintf(11, "  activeConstraint %s := ", new Object[] { info.name });
            if (info.node != null) {
                Log.logPrintf(11, info.node.nodeName + ":" + info.kind + " * %.2f", new Object[] { info.size });
            } else if (info.scale != null) {
                Log.logPrintf(11, "%.2f", new Object[] { info.scale });
            } else {
                Log.logPrintf(11, "<no value>", new Object[0]);
            }

            if (info.tag != null)
                Log.logPrintf(11, " op=%s\n", new Object[] { info.tag });
            else
                Log.logPrintf(11, "\n", new Object[0]);
        }
    }

    /**
     * Requires a non-null parent, because the parent's inherit flags and values are read
     * unconditionally.
     */
    final void applyConstraints(int fontSize) {
        if (this.linkedNode != null) {
            this.values.setConstraint("l", this.linkedNode.values.getConstraint("l"));
            this.values.setConstraint("t", this.linkedNode.values.getConstraint("t"));
        }

        if (this.parent.inheritsHeight) {
            this.values.setConstraint("h", this.parent.values.getConstraint("h"));
        }
        if (this.parent.inheritsWidth) {
            this.values.setConstraint("w", this.parent.values.getConstraint("w"));
        }

        // k is read once; the remove and add below keep the size unchanged, so the bound stays
        // valid.
        int k = this.constraints.size();
        int l = 0;
        // l counts the entries already moved to the tail, so the while loop stops before it
        // revisits them. Example: [A(self), B, C] becomes [B, C, A]; B, C and then A are applied,
        // because at n=2 the bound 2 < 3-1-1 fails.
        for (int n = 0; n < k; n++) {
            NodeInfo it = this.constraints.get(n);

            // constraints that refer to this node itself are moved to the end of the list
            while ((it.node != null) && (it.node.equals(this)) && (n < k - 1 - l)) {
                this.constraints.remove(n);
                this.constraints.add(it);
                it = this.constraints.get(n);
                l++;
            }
            applyConstraint(this, it, fontSize, true);
        }

        // Resolution runs only after every constraint has been applied, so it sees the final raw
        // values.
        this.values.resolve(this);
    }

    /**
     * Reference constraints take the referenced node's value times size. Scale constraints take a
     * literal value, which is made relative to the parent for positions. A constraint with neither
     * sets defaults for l, t, margins or line sizes.
     */
    private void applyConstraint(LayoutNode target, NodeInfo it, int fontSize, boolean logging) {
        if (logging) {
            Log.logPrintf(11, "  applying constraint %s := ", new Object[] { it.name });
        }

        String left = it.name.toLowerCase();
        double fixed = 0.0D;
        boolean isLeftish = (left.equals("l")) || (left.equals("r")) || (left.equals("ctrx"));
        boolean isUpish = (left.equals("t")) || (left.equals("b")) || (left.equals("ctry"));
        boolean isFontSize = (left.equalsIgnoreCase("primfontsz")) || (left.equalsIgnoreCase("secfontsz"));
        boolean isAnyMargin = (left.equals("lmarg")) || (left.equals("rmarg")) || (left.equals("tmarg")) || (left.equals("bmarg"));

        boolean isWidth = left.equals("w");
        boolean isHeight = left.equals("h");

        if (it.node != null) {
            String right = it.kind.toLowerCase();
            boolean rightIsFontSz = (right.equalsIgnoreCase("primfontsz")) || (right.equalsIgnoreCase("secfontsz"));

            boolean rightIsSize = (right.equals("w")) || (right.equals("h"));

            // A real font size (not 0 or the 1000 default) is written to the owner when the
            // referenced node has no font-size value of its own.
            if ((rightIsFontSz) && (fontSize != 1000) && (fontSize != 0)) {
                if (!it.node.values.hasConstraint(right)) {
                    target.values.setConstraint("primfontsz", fontSize);
                }

            }

            if ((target.kind.equals(AlgorithmType.CONN)) && (left.equals("diam"))) {
                target.stringProps.put("originnode", it.node.nodeName);
            }

            // A referenced value that is not there yet is stored further down as minus the factor,
            // which marks it unresolved.
            if (it.node.values.hasConstraint(right)) {
                fixed = it.node.values.getConstraint(right);
                if ((rightIsFontSz) && (!isFontSize) && (fontSize != 0) && (fontSize != 1000)) {
                    fixed = fontSize;
                    target.values.setConstraint("fontSz", fixed);
                }

                // a negative value marks an unresolved reference: evaluate the referenced constraint first
                if (fixed < 0.0D) {
                    LayoutNode source = it.node;
                    boolean found = false;
                    for (NodeInfo other : source.constraints) {
                        if (other.name.equalsIgnoreCase(right)) {
                            found = true;
                            Log.logPrintf(11, " [reevaluate " + source.nodeName + ".activeConstraint " + other.name + " := ", new Object[0]);
                            applyConstraint(source, other, fontSize, false);
                            fixed = source.values.getConstraint(right);
                            if (fixed < 0.0D) {
                                logError(new StringBuilder().append(source.nodeName).append(".").append(right).append(" is not resolved, returning ABS.").toString());

                                fixed = -fixed;
                            }
                            if (other.node != null) {
                                Log.logPrintf(11, other.node.nodeName + ":" + other.kind + " * %.2f = %.2f] ", new Object[] { other.size, Double.valueOf(fixed) });
                            }
                            break;
                        }
                    }
                    if (!found) {
                        fixed = 0.0D;
                    }
                }

                // Example: the reference is w of a node whose w is 40, the factor is 0.5 and the
                // target is l. fixed becomes 20, and the offset added further down brings it to
                // that node's l + hShift + 20.
                fixed *= it.size.doubleValue();

                if (logging) {
                    Log.logPrintf(11, it.node.nodeName + ":" + it.kind + " * %.2f", new Object[] { it.size });
                }

                boolean adjusted = false;
                // points to millimetres
                if ((isAnyMargin) && (rightIsSize) && (it.size.doubleValue() > 1.0D)) {
                    fixed *= 0.35277777777777775D;
                    if (logging) {
                        Log.logPrintf(11, " (REF primFontSz to MM)", new Object[0]);
                    }
                }

                // Font sizes are in points while geometry is in millimetres. Example: 12 pt *
                // 0.3528 ≈ 4.23.
                if ((rightIsFontSz) && (!isFontSize)) {
                    adjusted = true;
                    fixed *= 0.35277777777777775D;
                    if (logging) {
                        Log.logPrintf(11, " (points are converted to MM)", new Object[0]);
                    }

                    if (left.equalsIgnoreCase("lmarg")) {
                        target.leftMarginSet = true;
                    }
                    if (left.equalsIgnoreCase("rmarg")) {
                        target.rightMarginSet = true;
                    }
                    if (left.equalsIgnoreCase("tmarg")) {
                        target.topMarginSet = true;
                    }
                    if (left.equalsIgnoreCase("bmarg")) {
                        target.bottomMarginSet = true;
                    }
                }

                // Positions derived from a size are measured from the referenced node's edge,
                // including its composite shift.
                if ((isLeftish) && (rightIsSize))
                    fixed += it.node.values.getConstraint("l") + it.node.hShift;
                else if ((isUpish) && (rightIsSize)) {
                    fixed += it.node.values.getConstraint("t") + it.node.vShift;
                }

                // A first value is always written. After that, the tag decides: lte only lowers,
                // gte only raises, equ overwrites only when the reference is the owner itself or
                // its linked node, none keeps it, and any other tag keeps it too.
                if (!target.values.hasConstraint(it.name)) {
                    target.values.setConstraint(it.name, fixed);
                    if (logging)
                        Log.logPrintf(11, " => %.2f\n", new Object[] { Double.valueOf(fixed) });
                }
                else if (it.tag != null) {
                    double v = target.values.getConstraint(it.name);
                    if (it.tag.equalsIgnoreCase("lte")) {
                        if (!(v > fixed)) {
                            if (logging)
                                Log.logPrintf(11, " (LTE) did not change\n", new Object[0]);
                        }
                        else {
                            target.values.setConstraint(it.name, fixed);
                            if (logging)
                                Log.logPrintf(11, " => (LTE) %.2f\n", new Object[] { Double.valueOf(fixed) });
                        }
                    }
                    else if (it.tag.equalsIgnoreCase("gte")) {
                        if (!(v < fixed)) {
                            if (logging)
                                Log.logPrintf(11, " (GTE) did not change\n", new Object[0]);
                        }
                        else {
                            target.values.setConstraint(it.name, fixed);
                            if (logging)
                                Log.logPrintf(11, " => (GTE) %.2f\n", new Object[] { Double.valueOf(fixed) });
                        }
                    }
                    else if (it.tag.equalsIgnoreCase("equ")) {
                        if ((target == it.node) || (target.linkedNode == it.node)) {
                            target.values.setConstraint(it.name, fixed);
                            if (logging) Log.logPrintf(11, " => (EQU) %.2f\n", new Object[] { Double.valueOf(fixed) }); 
                        }
                        else {
                            if (logging)
                                Log.logPrintf(11, " (EQU) did not change\n", new Object[0]);
                        }
                    }
                    else if ((it.tag.equalsIgnoreCase("none")) && 
                            (logging)) Log.logPrintf(11, " (NONE) did not change\n", new Object[0]); 
                }
                else
                {
                    // With no tag, an existing value is replaced when the factor is not 1 and no
                    // font conversion happened, or when the factor is 1 and the name differs from
                    // the referenced kind (case-sensitive). Otherwise w or h goes only to the
                    // shadow node.
                    if (((it.size.doubleValue() != 1.0D) && (!adjusted)) || ((it.size.doubleValue() == 1.0D) && (!it.name.equals(it.kind))))
                    {
                        target.values.setConstraint(it.name, fixed);
                        if (logging)
                            Log.logPrintf(11, " => %.2f\n", new Object[] { Double.valueOf(fixed) });
                    } else {
                        if (target.shadow != null) {
                            if (left.equals("w")) {
                                target.shadow.width = fixed;
                            }
                            if (left.equals("h")) {
                                target.shadow.height = fixed;
                            }
                        }

                        if (logging)
                            Log.logPrintf(11, " did not change\n", new Object[0]);
                    }
                }
            }
            else {
                if (logging) {
                    Log.logPrintf(11, "  " + it.node.nodeName + ":" + it.kind + " * %.2f", new Object[] { it.size });

                    Log.logPrintf(11, " => ref not set, return -fact\n", new Object[0]);
                }
                // Stores minus the factor so that a later reader detects a negative and
                // re-evaluates. Example: a factor of 0.5 is stored as -0.5.
                target.values.setConstraint(it.name, -it.size.doubleValue());
            }

        }
        else if (it.scale != null) {
            fixed = it.scale.doubleValue();
            if (logging) {
                Log.logPrintf(11, "%.2f", new Object[] { it.scale });
            }

            // A margin given as a non-zero literal is ignored; a zero margin is accepted.
            if ((isAnyMargin) && (fixed != 0.0D)) {
                if (logging) {
                    Log.logPrintf(11, "<absoulte value not allowed!>\n", new Object[0]);
                }
            }
            else if ((it.scale.isInfinite()) || (it.scale.isNaN())) {
                if (logging)
                    logError("Skipping bogus value");
            }
            else {
                // A scale of 1.0 on an unset name copies the parent's value first. The write
                // further down then replaces it only when the parent inherits that dimension.
                // Example: h with 1.0 and no inheriting keeps the parent's h.
                if ((!target.values.hasConstraint(left)) && (fixed == 1.0D)) {
                    target.values.setConstraint(left, target.parent.values.getConstraint(left));
                    Log.logPrintf(11, " (from parent)", new Object[0]);
                }

                if (left.equalsIgnoreCase("primfontsz")) {
                    target.primaryFontSize = fixed;
                }
                if (left.equalsIgnoreCase("secfontsz")) {
                    target.secondaryFontSize = fixed;
                }
                // A literal position is an offset from the parent's edge. Example: l = 5 with
                // parent l = 30 stores 35.
                if (isLeftish) {
                    fixed += target.parent.values.getConstraint("l");

                    Log.logPrintf(11, " (adj.to parL)", new Object[0]);
                } else if (isUpish) {
                    fixed += target.parent.values.getConstraint("t");
                    Log.logPrintf(11, " (adj.to parT)", new Object[0]);
                }

                boolean inherits = ((left.equals("w")) && (fixed == 1.0D) && (target.parent.inheritsWidth)) || ((left.equals("h")) && (fixed == 1.0D) && (target.parent.inheritsHeight));

                if ((!target.values.hasConstraint(left)) || (inherits)) {
                    target.values.setConstraint(left, fixed);
                    if (logging)
                        Log.logPrintf(11, " => %.2f\n", new Object[] { Double.valueOf(fixed) });
                }
                else if (logging) {
                    Log.logPrintf(11, " is already set, do not change to %.2f\n", new Object[] { Double.valueOf(fixed) });
                }

            }

        }
        else if (it.name.equals("l")) {
            if (logging) {
                Log.logPrintf(11, "<no value: using parent>\n", new Object[0]);
            }
            // These defaults read the parent of the node this method is called on. During a nested
            // re-evaluation that parent is not the target's parent.
            target.values.setConstraint(it.name, this.parent.values.getConstraint("l") + this.parent.hShift);
        }
        else if (it.name.equals("t")) {
            if (logging) {
                Log.logPrintf(11, "<no value: using parent>\n", new Object[0]);
            }
            target.values.setConstraint(it.name, this.parent.values.getConstraint("t") + this.parent.vShift);
        }
        else if (((this.shape == null) || (!this.shape.equals("line"))) || (
                (!it.name.equals("w")) && (!it.name.equals("h")))) {
            if ((left.equalsIgnoreCase("lmarg")) || (left.equalsIgnoreCase("rmarg")) || (left.equalsIgnoreCase("tmarg")) || (left.equalsIgnoreCase("bmarg")))
            {
                if (logging) {
                    Log.logPrintf(11, "<no value, set to 0>\n", new Object[0]);
                }
                target.values.setConstraint(it.name, 0.0D);
            }
            else if (logging) {
                Log.logPrintf(11, "<definition, no value>\n", new Object[0]);
            }
        } else {
            if (logging) {
                Log.logPrintf(11, "<no value, set to 0.1>\n", new Object[0]);
            }
            target.values.setConstraint(it.name, 0.1D);
        }
    }

    /**
     * Each finite rule replaces any existing value for its key. Font-size rules are stored under
     * keys ending in "Ruled" and are read by the Ruled getters, leaving the plain font-size values
     * untouched.
     */
    final void applyRules() {
        boolean fsrule = false;
        if ((this.rules != null) && (this.rules.connections != null)) {
            int k = this.rules.connections.size();
            for (int n = 0; n < k; n++) {
                Constraint c = this.rules.connections.get(n);
                fsrule = false;

                String key = c.type.getName();

                if ((key.equals("primFontSz")) || (key.equals("secFontSz"))) {
                    key = key + "Ruled";
                    fsrule = true;
                }

                // Font-size rules need only a finite value; other rules also need a finite fact.
                if ((!Double.isNaN(c.value.doubleValue())) && (!Double.isInfinite(c.value.doubleValue())) && 
                    ((fsrule) || ((!Double.isNaN(c.fact.doubleValue())) && (!Double.isInfinite(c.fact.doubleValue()))))) {
                    Log.logPrintf(11, new StringBuilder().append("  applying rule for ").append(key).append(" := %.2f\n").toString(), new Object[] { c.value });

                    if (this.values.hasConstraint(key)) {
                        this.values.removeConstraint(key);
                    }
                    this.values.setConstraint(key, c.value.doubleValue());
                }
            }
        }
    }

    /**
     * Called on a child. Only a composite parent is updated, and only its running maxima grow, so
     * calling it for each child leaves the largest w and h.
     */
    public final void updateCompositeMax() {
        if ((this.parent != null) && (this.parent.kind != null) && (this.parent.kind.equals(AlgorithmType.COMPOSITE))) {
            double h = this.values.getConstraint("w");
            double v = this.values.getConstraint("h");

            if (h > this.parent.maxH) {
                this.parent.maxH = h;
            }
            if (v > this.parent.maxV)
                this.parent.maxV = v;
        }
    }

    /**
     * Needs each child's updateCompositeMax to have run first; otherwise the maxima stay 0 and
     * fall back to this node's own size, which gives a shift of 0.
     */
    public final void computeCompositeShifts()
    {
        if ((this.kind != null) && (this.kind.equals(AlgorithmType.COMPOSITE))) {
            Log.logPrintf(11, "Composite " + 
                    new StringBuilder().append("hMax=%.2f").append(" vMax=%.2f").toString(), new Object[] { Double.valueOf(this.maxH), Double.valueOf(this.maxV) });

            double w = this.values.getConstraint("w");
            if (this.maxH == 0.0D) {
                this.maxH = w;
            }
            // 0 gives no shift, 1 centres by splitting the spare width, 2 pushes to the far side,
            // and negative spare is clamped to 0. Example: w=100, maxH=60, hAlign=1 gives 20.
            // Other values keep the previous shift.
            switch (this.hAlign) {
            case 0:
                this.hShift = 0.0D;
                break;
            case 1:
                this.hShift = Math.max(0.0D, (w - this.maxH) / 2.0D);
                break;
            case 2:
                this.hShift = Math.max(0.0D, w - this.maxH);
            }

            // The same local variable is reused for the height, which is handled like the width.
            w = this.values.getConstraint("h");
            if (this.maxV == 0.0D) {
                this.maxV = w;
            }
            switch (this.vAlign) {
            case 0:
                this.vShift = 0.0D;
                break;
            case 1:
                this.vShift = Math.max(0.0D, (w - this.maxV) / 2.0D);
                break;
            case 2:
                this.vShift = Math.max(0.0D, w - this.maxV);
            }

            Log.logPrintf(11, " hShift=%.2f vShift=%.2f\n", new Object[] { Double.valueOf(this.hShift), Double.valueOf(this.vShift) });
        }
    }

    /**
     * Values are truncated toward zero by the int cast, so 10.9 becomes 10.
     */
    final int getPrimaryFontSize()
    {
        return (int)this.values.getConstraint("primFontSz");
    }

    final int getPrimaryFontSizeRuled() {
        int ruled = (int)this.values.getConstraint("primFontSzRuled");
        return ruled;
    }

    final int getSecondaryFontSize()
    {
        return (int)this.values.getConstraint("secFontSz");
    }

    final int getSecondaryFontSizeRuled() {
        return (int)this.values.getConstraint("secFontSzRuled");
    }

    private static void logError(String message) {
        Log.logPrintf(11, "!!!oops: %s\n", new Object[] { message });
    }
}
