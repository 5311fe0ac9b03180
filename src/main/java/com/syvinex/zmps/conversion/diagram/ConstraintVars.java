/*
 * Stores one layout node's position and size values under lower-cased keys and resolves them into
 * a complete box. resolve reads the parent's l, w, t and h. For each axis it picks one branch by
 * which edge, centre and size values are present and fills in the rest. It then applies optional
 * offsets and text clamping, writes the box back into the same table, and finally shrinks it to an
 * aspect ratio. Missing entries read as 0 instead of failing, so a parent should be resolved
 * before its children read it.
 */
package com.syvinex.zmps.conversion.diagram;

import app.conversion.model.CustomLayoutProps;
import app.conversion.model.AlgorithmType;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;

import java.util.Hashtable;

/**
 * Constraints are Hashtables of double with case insensitive keys.
 */
public final class ConstraintVars {

    /**
     * Every accessor lower-cases the key, so "W" and "w" name one entry; values come from
     * primitive doubles and so are never null.
     */
    private Hashtable<String, Double> constraints;
    /**
     * Appears only in the undefined-constraint log message; string concatenation prints null if it
     * was never set.
     */
    String name;

    public ConstraintVars() {
        constraints = new Hashtable<String, Double>();
    }

    final void setConstraint(String key, double val) {
        // Lower-casing here and in the other accessors makes lookups case-insensitive; a null key
        // throws NullPointerException on this call.
        String upKey = key.toLowerCase();
        constraints.put(upKey, val);
    }

    final void removeConstraint(String key) {
        String upKey = key.toLowerCase();
        constraints.remove(upKey);
    }

    final boolean hasConstraint(String key) {
        String upKey = key.toLowerCase();
        return constraints.get(upKey) != null;
    }

    final double getConstraint(String key) {
        double val;
        String upKey = key.toLowerCase();
        // A missing key is logged and read as 0, so callers that must tell a stored 0 from an
        // absent key check hasConstraint first.
        if (constraints.get(upKey) == null) {
            Log.logPrintf(11, "Constraint "+name+"."+upKey+" undefined, returning 0\n");
            val = 0;
        } else val = constraints.get(upKey);
        return val;
    }

    /**
     * Requires a non-null node.parent; any of its l, w, t or h not yet set reads as 0 here.
     */
    final void resolve(LayoutNode node) {
        LayoutNode parent = node.parent;
        double px = parent.values.getConstraint("l");
        double pw = parent.values.getConstraint("w");
        double py = parent.values.getConstraint("t");
        double ph = parent.values.getConstraint("h");
        // -1 marks a value as not given; a combination matched by no branch leaves these at -1,
        // and they are stored that way.
        double x=-1, xc=-1, w=-1, xr=-1;
        double y=-1, yc=-1, h=-1, yb=-1;
        boolean hasL = hasConstraint("l");
        if (hasL) x = getConstraint("l");
        boolean hasR = hasConstraint("r");
        if (hasR) xr = getConstraint("r");
        boolean hasCtrX = hasConstraint("ctrx");
        if (hasCtrX) xc = getConstraint("ctrx");
        boolean hasW = hasConstraint("w");
        if (hasW) {
            w = getConstraint("w");
            // never wider than the parent
            if (pw < w) w = pw;
        }
        // The neighbour shift applies only when a width is given and none of linFactX, linFactY,
        // scaleX or scaleY is set: linFactNeighborX 50000 gives factor 0.5, so w 20 moves l, ctrx
        // and r by 10.
        double adjust = 0.0;
        if (node.geometry!=null && node.geometry.propertySet!=null) {
            CustomLayoutProps adj = node.geometry.propertySet;
            boolean autoAdjust = adj.linFactX==null && adj.linFactY==null &&
                adj.scaleX==null && adj.scaleY==null;
            if (autoAdjust && adj.linFactNeighborX!=null) {
                double fact = adj.linFactNeighborX.doubleValue()/100000.0;
                if (hasW) adjust = fact*w;
            }
        }
        if (hasL) x += adjust;
        if (hasCtrX) xc += adjust;
        if (hasR) xr += adjust;
        // Branches are tried in order and the first match wins, so centre plus width overrides any
        // l or r: ctrx 50 with w 20 gives l 40 and r 60.
        if (hasW && hasCtrX) {
            x = xc-w/2; xr = x+w;
        } else
        if (hasL && hasW && !hasR) {
            xr = x+w;
        } else
        if (!hasL && hasW && hasR) { //anchored at right
            x = xr-w;
        } else
        if (hasL && !hasW && !hasCtrX && hasR) {
            w = xr-x;
        } else
        if (!hasL && !hasW && !hasCtrX && hasR) { //use right
            Log.logPrintf(11, "    got r; using parent for l\n");
            x = px;
            w = xr-x;
        } else
        if (!hasL && hasW && !hasCtrX && !hasR) { //use ctr if conn
            LayoutNode originNode = null;
            String originName = node.stringProps.get("originnode");
            if (originName!=null)
                originNode = node.findFromRoot(originName);
            if (node.kind.equals(AlgorithmType.CONN) && originNode!=null) {
                Log.logPrintf(11,"    got w ; using origin node's ctrX for l\n");
                x = originNode.values.getConstraint("ctrx");
            } else {
                Log.logPrintf(11,"    got w; using parent for l\n");
                x = px;
                if (parent.autoFit) {
                    x = px+(pw-parent.posX-w)/2;
                }
            }
            xr = x+w;
        } else
        if (hasL && !hasW && !hasCtrX && !hasR) { //use w
            Log.logPrintf(11,"    got l; using parent for w\n");
            xr = x+pw; w = pw;
        } else
        if (!hasL && !hasW && !hasCtrX && !hasR) { //no constraints, use parent
            Log.logPrintf(11,"    no horizontal constraints; using parent\n");
            x = px;
            w = pw; xr = px+pw;
        } else {
            // Combinations such as l with ctrx but no w land here; the problem is only logged, and
            // resolution continues.
            reportProblem("problem during resolving width constraints");
        }
        // Moves both edges, so the width is unchanged.
        if (hasConstraint("ctrxoff")) {
            double off = getConstraint("ctrxoff");
            x += off; xr += off;
        }
        // Text linked to another node is clamped to that node's xmin/xmax, read as fractions of
        // its width, only when the text starts at the linked node's left: cx 10, cw 100, xmin 0.1,
        // xmax 0.9 bound it to 20..100.
        if (node.kind==AlgorithmType.TX && node.linkedNode!=null) {
            double cx = node.linkedNode.values.getConstraint("l");
            double cw = node.linkedNode.values.getConstraint("w");
            double xmin = node.linkedNode.values.getConstraint("xmin")*cw;
            double xmax = node.linkedNode.values.getConstraint("xmax")*cw;
            if (Units.isEqual(x, cx) && (xmin>0 || xmax>0)) {
                xmin += cx; xmax += cx;
                if (xmin>x) x = xmin;
                if (xmax<xr)xr= xmax;
                w = xr-x;
            }
        }

        // Overwrites the input values with the resolved horizontal box; the vertical pass below
        // reads none of them.
        setConstraint("l", x); setConstraint("r", xr);
        setConstraint("w", w); setConstraint("ctrx", (x+xr)/2);
        // The vertical pass mirrors the horizontal one with t, b, ctry, h, linFactNeighborY and
        // ctryoff; here centring in the parent depends on parent.autoSize.
        boolean hasT = hasConstraint("t");
        if (hasT) y = getConstraint("t");
        boolean hasB = hasConstraint("b");
        if (hasB) yb = getConstraint("b");
        boolean hasCtrY = hasConstraint("ctry");
        if (hasCtrY) yc = getConstraint("ctry");
        boolean hasH = hasConstraint("h");
        if (hasH) {
            h = getConstraint("h");
            // never higher than the parent
            if (ph < h) h = ph;
        }
        adjust = 0.0;
        if (node.geometry!=null && node.geometry.propertySet!=null) {
            CustomLayoutProps adj = node.geometry.propertySet;
            boolean autoAdjust = adj.linFactX==null && adj.linFactY==null &&
                adj.scaleX==null && adj.scaleY==null;
            if (autoAdjust && adj.linFactNeighborY!=null) {
                double fact = adj.linFactNeighborY.doubleValue()/100000.0;
                if (hasH) adjust = fact*h;
            }
        }
        if (hasT) y += adjust;
        if (hasCtrY) yc += adjust;
        if (hasB) yb += adjust;
        if (hasH && hasCtrY) {
            y = yc-h/2; yb = y+h;
        } else
        if (hasT && hasH && !hasB) {
            yb = y+h;
        } else
        if (!hasT && hasH && hasB) {
            y = yb-h;
        } else
        if (hasT && !hasH && !hasCtrY && hasB) {
            h = yb-y;
        } else
        if (!hasT && hasH && !hasCtrY && !hasB) {
            LayoutNode originNode = null;
            String originName = node.stringProps.get("originnode");
            if (originName!=null)
                originNode = node.findFromRoot(originName);
            if (node.kind.equals(AlgorithmType.CONN) && originNode!=null) {
                Log.logPrintf(11,"    got h ; using origin node's ctrY for t\n");
                y = originNode.values.getConstraint("ctry");
            } else {
                Log.logPrintf(11,"    got h; using parent for t\n");
                y = py;
                if (parent.autoSize) {
                    y = py+(ph-parent.posY-h)/2;
                }
            }
            yb = y+h;
        } else
        if (!hasT && !hasH && !hasCtrY && hasB) { //use bottom
            Log.logPrintf(11, "    got b; using parent for t\n");
            y = py;
            h = yb-y;
        } else
        if (hasT && !hasH && !hasCtrY && !hasB) { //use h
            Log.logPrintf(11,"    got t; using parent for h\n");
            yb = y+ph; h = ph;
        } else
        if (!hasT && !hasH && !hasCtrY && !hasB) { //no constraints, use parent
            Log.logPrintf(11,"    no vertical constraints; using parent\n");
            y = py;
            h = ph; yb = py+ph;
        } else {
            reportProblem("problem during resolving height constraints");
        }
        if (hasConstraint("ctryoff")) {
            double off = getConstraint("ctryoff");
            y += off; yb += off;
        }
        if (node.kind==AlgorithmType.TX && node.linkedNode!=null) {
            double cy = node.linkedNode.values.getConstraint("t");
            double ch = node.linkedNode.values.getConstraint("h");
            double ymin = node.linkedNode.values.getConstraint("ymin")*ch;
            double ymax = node.linkedNode.values.getConstraint("ymax")*ch;
            if (Units.isEqual(y, cy) && (ymin>0 || ymax>0)) {
                ymin += cy; ymax += cy;
                if (ymin>y) y = ymin;
                if (ymax<yb)yb= ymax;
                h = yb-y;
            }
        }
        setConstraint("t", y); setConstraint("b", yb);
        setConstraint("h", h); setConstraint("ctry", (y+yb)/2);

        // minValue acts as a width/height ratio. The dimension too large for it shrinks
        // symmetrically, so ctrx and ctry stay correct without being rewritten: w 100, h 40, ratio
        // 2 gives aw 80, and l moves in by 10.
        if (node.minValue!=null) {
            Double fva = node.minValue;
            double fw = getConstraint("w");
            double fh = getConstraint("h");
            double ah=fw/fva, aw=fh*fva;
            if (aw<fw) {
                double newX=getConstraint("l")+(fw-aw)/2;
                node.inheritsWidth=true;
                setConstraint("l", newX);
                setConstraint("w", aw);
                setConstraint("r", newX+aw);
                Log.logPrintf(11, "  for ar=%.2f adjusting X shrink=%.2f\n", fva, aw/fw);
                // Composite nodes record where content sits in the freed width: l 0, ctr 1, r 2,
                // defaulting to ctr; any other value leaves hAlign unchanged.
                if (node.kind.equals(AlgorithmType.COMPOSITE)) {
                    String r = node.stringProps.get("horzAlign");
                    if (r==null) r = "ctr";
                    if (r.equals("l"))   node.hAlign = 0;
                    if (r.equals("ctr")) node.hAlign = 1;
                    if (r.equals("r"))   node.hAlign = 2;
                }
            }
            else if (ah<fh) {
                // Example: w 40, h 100, ratio 2; aw 200 is not smaller, ah 20 is, so t moves down
                // by 40.
                double newY=getConstraint("t")+(fh-ah)/2;
                node.inheritsHeight = true;
                setConstraint("t", newY);
                setConstraint("h", ah);
                setConstraint("b", newY+ah);
                Log.logPrintf(11, "  for ar=%.2f adjusting Y shrink=%.2f\n", fva, ah/fh);
                if (node.kind.equals(AlgorithmType.COMPOSITE)) {
                    String r = node.stringProps.get("vertAlign");
                    if (r==null) r = "mid";
                    if (r.equals("t"))   node.vAlign = 0;
                    if (r.equals("mid")) node.vAlign = 1;
                    if (r.equals("b"))   node.vAlign = 2;
                }
            }
        }

        // Re-read only for the trace log, so it shows the aspect-adjusted box.
        x = getConstraint("l");
        y = getConstraint("t");
        w = getConstraint("w");
        h = getConstraint("h");
        xr = getConstraint("r");
        yb = getConstraint("b");
        Log.logPrintf(11, "  derive x:%.2f/%.2f/%.2f ctr:%.2f\n", x, w, xr, (x+xr)/2);
        Log.logPrintf(11, "         y:%.2f/%.2f/%.2f ctr:%.2f\n", y, h, yb, (y+yb)/2);
    }

    /**
     * Only logs and does not throw, so resolve carries on with the values it has.
     */
    private static void reportProblem(String s) {
        Log.logPrintf(11, "!!!oops ConstraintVars: %s\n", s);
    }

}
