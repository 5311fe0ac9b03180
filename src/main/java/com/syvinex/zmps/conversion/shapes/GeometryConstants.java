package com.syvinex.zmps.conversion.shapes;

import com.syvinex.zmps.conversion.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The geometry of the DrawingML preset shapes (XmlPresetShapes, XmlAutoShapePresets, ShapePresets),
 * read from the preset shape definitions of ECMA-376 (presetShapeDefinitions.xml, which the
 * org.apache.poi:poi jar carries) in the arrays that GuideLayout takes: the path commands and
 * their repeat counts, the path values, the guide formulas (operator and three arguments) and the
 * two corners of the text rectangle. A value or argument with bit 0x8000000 (in a value or point)
 * or the argument's flag bit (in an operator) names a guide: a guide of the shape by its index,
 * 320 and 321 the left and top, 322 and 323 the width and height, 327 to 336 the adjust values.
 * The shape-wide guides of the standard (hc, ss, wd2, ...) are added as guides where a shape uses
 * them. A shape that the definitions do not hold has empty arrays.
 */
public final class GeometryConstants {
    static final String RESOURCE = "/org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml";

    /** The arrays of one preset, in the order GuideLayout takes them. */
    static final class Preset {
        short[] commands = new short[0];
        short[] counts = new short[0];
        int[] values = new int[0];
        int[] ops = new int[0];
        int[] arg1 = new int[0];
        int[] arg2 = new int[0];
        int[] arg3 = new int[0];
        int[] pointX = new int[0];
        int[] pointY = new int[0];
    }

    private static HashMap<String, Element> shapes;

    static synchronized Preset preset(String name) {
        if (shapes == null) {
            shapes = new HashMap<String, Element>();
            try (InputStream in = GeometryConstants.class.getResourceAsStream(RESOURCE)) {
                if (in == null) {
                    Log.logPrintf(1, "Warning: preset shape definitions not found\n");
                } else {
                    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                    f.setNamespaceAware(true);
                    Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
                    for (Element e : children(root, null)) {
                        shapes.put(e.getLocalName() != null ? e.getLocalName() : e.getTagName(), e);
                    }
                }
            } catch (Exception ex) {
                Log.logPrintf(1, "Warning: preset shape definitions unreadable: " + ex + "\n");
            }
        }
        Element shape = shapes.get(name);
        return shape == null ? new Preset() : new Builder(shape).build();
    }

    private static ArrayList<Element> children(Element parent, String name) {
        ArrayList<Element> list = new ArrayList<Element>();
        if (parent == null) {
            return list;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                if (name == null || name.equals(local)) {
                    list.add((Element) n);
                }
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        ArrayList<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static final String[] OPERATORS = {
        "+-", "*/", null, "abs", "min", "max", "?:", "mod", "at2", "sin", "cos", "cat2", "sat2", "sqrt",
        null, null, "tan", "val", "+/", "pin"
    };

    /** Turns one shape's definition into its arrays. */
    private static final class Builder {
        private final Element shape;
        private final HashMap<String, Integer> guides = new HashMap<String, Integer>();
        private final ArrayList<int[]> formulas = new ArrayList<int[]>();
        private final ArrayList<Short> commands = new ArrayList<Short>();
        private final ArrayList<Integer> values = new ArrayList<Integer>();

        Builder(Element shape) {
            this.shape = shape;
            guides.put("l", 320);
            guides.put("t", 321);
            guides.put("w", 322);
            guides.put("r", 322);
            guides.put("h", 323);
            guides.put("b", 323);
            int slot = 327;
            for (Element gd : children(child(shape, "avLst"), "gd")) {
                guides.put(gd.getAttribute("name"), slot++);
            }
        }

        Preset build() {
            for (Element gd : children(child(shape, "gdLst"), "gd")) {
                String[] f = gd.getAttribute("fmla").trim().split("\\s+");
                int op = 0;
                while (op < OPERATORS.length && !f[0].equals(OPERATORS[op])) {
                    op++;
                }
                int[] args = new int[3];
                for (int i = 1; i < f.length && i <= 3; i++) {
                    long a = operand(f[i]);
                    if (a >= 0x100000000L) {
                        op |= 0x10000000 << (i - 1);
                    }
                    args[i - 1] = (int) a;
                }
                formulas.add(new int[] { op, args[0], args[1], args[2] });
                guides.put(gd.getAttribute("name"), formulas.size() - 1);
            }
            Preset p = new Preset();
            Element rect = child(shape, "rect");
            int[] corners = rect == null
                ? new int[] { value("l"), value("t"), value("r"), value("b") }
                : new int[] { value(rect.getAttribute("l")), value(rect.getAttribute("t")),
                              value(rect.getAttribute("r")), value(rect.getAttribute("b")) };
            p.pointX = new int[] { corners[0], corners[2] };
            p.pointY = new int[] { corners[1], corners[3] };
            String space = null;
            for (Element path : children(child(shape, "pathLst"), "path")) {
                String w = path.getAttribute("w");
                String h = path.getAttribute("h");
                String here = w.length() > 0 || h.length() > 0 ? w + " " + h : null;
                if (here == null ? space != null : !here.equals(space)) {
                    command(101, here == null ? "0" : w, here == null ? "0" : h);
                }
                space = here;
                if ("none".equals(path.getAttribute("fill"))) {
                    command(30);
                } else if (path.getAttribute("fill").length() > 0) {
                    String[] modes = { "lighten", "lightenLess", "darken", "darkenLess" };
                    for (int i = 0; i < modes.length; i++) {
                        if (modes[i].equals(path.getAttribute("fill"))) {
                            command(52 + i);
                        }
                    }
                }
                if ("false".equals(path.getAttribute("stroke")) || "0".equals(path.getAttribute("stroke"))) {
                    command(31);
                }
                for (Element step : children(path, null)) {
                    String kind = step.getLocalName() != null ? step.getLocalName() : step.getTagName();
                    if (kind.equals("moveTo")) {
                        points(2, step);
                    } else if (kind.equals("lnTo")) {
                        points(0, step);
                    } else if (kind.equals("cubicBezTo")) {
                        points(1, step);
                    } else if (kind.equals("quadBezTo")) {
                        points(29, step);
                    } else if (kind.equals("arcTo")) {
                        command(100, step.getAttribute("wR"), step.getAttribute("hR"),
                                step.getAttribute("stAng"), step.getAttribute("swAng"));
                    } else if (kind.equals("close")) {
                        command(3);
                    }
                }
                command(4);
            }
            p.commands = new short[commands.size()];
            p.counts = new short[commands.size()];
            for (int i = 0; i < p.commands.length; i++) {
                p.commands[i] = commands.get(i);
            }
            p.values = new int[values.size()];
            for (int i = 0; i < p.values.length; i++) {
                p.values[i] = values.get(i);
            }
            int n = formulas.size();
            p.ops = new int[n];
            p.arg1 = new int[n];
            p.arg2 = new int[n];
            p.arg3 = new int[n];
            for (int i = 0; i < n; i++) {
                int[] f = formulas.get(i);
                p.ops[i] = f[0];
                p.arg1[i] = f[1];
                p.arg2[i] = f[2];
                p.arg3[i] = f[3];
            }
            return p;
        }

        private void points(int code, Element step) {
            ArrayList<String> list = new ArrayList<String>();
            for (Element pt : children(step, "pt")) {
                list.add(pt.getAttribute("x"));
                list.add(pt.getAttribute("y"));
            }
            command(code, list.toArray(new String[list.size()]));
        }

        private void command(int code, String... operands) {
            commands.add((short) code);
            for (String o : operands) {
                values.add(value(o));
            }
        }

        /** A path value or text corner: a number, or 0x8000000 with the guide it names. */
        private int value(String token) {
            long a = operand(token);
            return a >= 0x100000000L ? 0x8000000 | (int) a : (int) a;
        }

        /**
         * A formula operand: a number as it is, or a guide's id above 32 bits. A shape-wide guide
         * of the standard is added where it is first used; the angle constants are numbers.
         */
        private long operand(String token) {
            Integer id = guides.get(token);
            if (id != null) {
                return 0x100000000L | id;
            }
            switch (token) {
                case "cd2": return 10800000;
                case "cd4": return 5400000;
                case "cd8": return 2700000;
                case "3cd4": return 16200000;
                case "3cd8": return 8100000;
                case "5cd8": return 13500000;
                case "7cd8": return 18900000;
                case "hc": return define(token, 1, "w", "1", "2");
                case "vc": return define(token, 1, "h", "1", "2");
                case "ls": return define(token, 5, "w", "h", "0");
                case "ss": return define(token, 4, "w", "h", "0");
                default: break;
            }
            if (token.matches("(wd|hd|ssd)\\d+")) {
                String base = token.startsWith("wd") ? "w" : token.startsWith("hd") ? "h" : "ss";
                return define(token, 1, base, "1", token.substring(base.equals("ss") ? 3 : 2));
            }
            try {
                return Long.parseLong(token);
            } catch (NumberFormatException e) {
                Log.logPrintf(1, "Warning: preset guide " + token + " unknown\n");
                return 0;
            }
        }

        private long define(String name, int op, String a1, String a2, String a3) {
            String[] operands = { a1, a2, a3 };
            int[] args = new int[3];
            for (int i = 0; i < 3; i++) {
                long a = operand(operands[i]);
                if (a >= 0x100000000L) {
                    op |= 0x10000000 << i;
                }
                args[i] = (int) a;
            }
            formulas.add(new int[] { op, args[0], args[1], args[2] });
            guides.put(name, formulas.size() - 1);
            return 0x100000000L | (formulas.size() - 1);
        }
    }

    // The presets of XmlPresetShapes.
    private static final Preset RECT = preset("rect");
    public static final short[] RECT_DATA_0 = RECT.commands;
    public static final short[] RECT_DATA_1 = RECT.counts;
    public static final int[] RECT_DATA_2 = RECT.values;
    public static final int[] RECT_DATA_3 = RECT.ops;
    public static final int[] RECT_DATA_4 = RECT.arg1;
    public static final int[] RECT_DATA_5 = RECT.arg2;
    public static final int[] RECT_DATA_6 = RECT.arg3;
    public static final int[] RECT_DATA_7 = RECT.pointX;
    public static final int[] RECT_DATA_8 = RECT.pointY;

    private static final Preset ROUND_RECT = preset("roundRect");
    public static final short[] ROUND_RECT_DATA_0 = ROUND_RECT.commands;
    public static final short[] ROUND_RECT_DATA_1 = ROUND_RECT.counts;
    public static final int[] ROUND_RECT_DATA_2 = ROUND_RECT.values;
    public static final int[] ROUND_RECT_DATA_3 = ROUND_RECT.ops;
    public static final int[] ROUND_RECT_DATA_4 = ROUND_RECT.arg1;
    public static final int[] ROUND_RECT_DATA_5 = ROUND_RECT.arg2;
    public static final int[] ROUND_RECT_DATA_6 = ROUND_RECT.arg3;
    public static final int[] ROUND_RECT_DATA_7 = ROUND_RECT.pointX;
    public static final int[] ROUND_RECT_DATA_8 = ROUND_RECT.pointY;

    private static final Preset ELLIPSE = preset("ellipse");
    public static final short[] ELLIPSE_DATA_0 = ELLIPSE.commands;
    public static final short[] ELLIPSE_DATA_1 = ELLIPSE.counts;
    public static final int[] ELLIPSE_DATA_2 = ELLIPSE.values;
    public static final int[] ELLIPSE_DATA_3 = ELLIPSE.ops;
    public static final int[] ELLIPSE_DATA_4 = ELLIPSE.arg1;
    public static final int[] ELLIPSE_DATA_5 = ELLIPSE.arg2;
    public static final int[] ELLIPSE_DATA_6 = ELLIPSE.arg3;
    public static final int[] ELLIPSE_DATA_7 = ELLIPSE.pointX;
    public static final int[] ELLIPSE_DATA_8 = ELLIPSE.pointY;

    private static final Preset DIAMOND = preset("diamond");
    public static final short[] DIAMOND_DATA_0 = DIAMOND.commands;
    public static final short[] DIAMOND_DATA_1 = DIAMOND.counts;
    public static final int[] DIAMOND_DATA_2 = DIAMOND.values;
    public static final int[] DIAMOND_DATA_3 = DIAMOND.ops;
    public static final int[] DIAMOND_DATA_4 = DIAMOND.arg1;
    public static final int[] DIAMOND_DATA_5 = DIAMOND.arg2;
    public static final int[] DIAMOND_DATA_6 = DIAMOND.arg3;
    public static final int[] DIAMOND_DATA_7 = DIAMOND.pointX;
    public static final int[] DIAMOND_DATA_8 = DIAMOND.pointY;

    private static final Preset TRIANGLE = preset("triangle");
    public static final short[] TRIANGLE_DATA_0 = TRIANGLE.commands;
    public static final short[] TRIANGLE_DATA_1 = TRIANGLE.counts;
    public static final int[] TRIANGLE_DATA_2 = TRIANGLE.values;
    public static final int[] TRIANGLE_DATA_3 = TRIANGLE.ops;
    public static final int[] TRIANGLE_DATA_4 = TRIANGLE.arg1;
    public static final int[] TRIANGLE_DATA_5 = TRIANGLE.arg2;
    public static final int[] TRIANGLE_DATA_6 = TRIANGLE.arg3;
    public static final int[] TRIANGLE_DATA_7 = TRIANGLE.pointX;
    public static final int[] TRIANGLE_DATA_8 = TRIANGLE.pointY;

    private static final Preset RT_TRIANGLE = preset("rtTriangle");
    public static final short[] RT_TRIANGLE_DATA_0 = RT_TRIANGLE.commands;
    public static final short[] RT_TRIANGLE_DATA_1 = RT_TRIANGLE.counts;
    public static final int[] RT_TRIANGLE_DATA_2 = RT_TRIANGLE.values;
    public static final int[] RT_TRIANGLE_DATA_3 = RT_TRIANGLE.ops;
    public static final int[] RT_TRIANGLE_DATA_4 = RT_TRIANGLE.arg1;
    public static final int[] RT_TRIANGLE_DATA_5 = RT_TRIANGLE.arg2;
    public static final int[] RT_TRIANGLE_DATA_6 = RT_TRIANGLE.arg3;
    public static final int[] RT_TRIANGLE_DATA_7 = RT_TRIANGLE.pointX;
    public static final int[] RT_TRIANGLE_DATA_8 = RT_TRIANGLE.pointY;

    private static final Preset PARALLELOGRAM = preset("parallelogram");
    public static final short[] PARALLELOGRAM_DATA_0 = PARALLELOGRAM.commands;
    public static final short[] PARALLELOGRAM_DATA_1 = PARALLELOGRAM.counts;
    public static final int[] PARALLELOGRAM_DATA_2 = PARALLELOGRAM.values;
    public static final int[] PARALLELOGRAM_DATA_3 = PARALLELOGRAM.ops;
    public static final int[] PARALLELOGRAM_DATA_4 = PARALLELOGRAM.arg1;
    public static final int[] PARALLELOGRAM_DATA_5 = PARALLELOGRAM.arg2;
    public static final int[] PARALLELOGRAM_DATA_6 = PARALLELOGRAM.arg3;
    public static final int[] PARALLELOGRAM_DATA_7 = PARALLELOGRAM.pointX;
    public static final int[] PARALLELOGRAM_DATA_8 = PARALLELOGRAM.pointY;

    private static final Preset TRAPEZOID = preset("trapezoid");
    public static final short[] TRAPEZOID_DATA_0 = TRAPEZOID.commands;
    public static final short[] TRAPEZOID_DATA_1 = TRAPEZOID.counts;
    public static final int[] TRAPEZOID_DATA_2 = TRAPEZOID.values;
    public static final int[] TRAPEZOID_DATA_3 = TRAPEZOID.ops;
    public static final int[] TRAPEZOID_DATA_4 = TRAPEZOID.arg1;
    public static final int[] TRAPEZOID_DATA_5 = TRAPEZOID.arg2;
    public static final int[] TRAPEZOID_DATA_6 = TRAPEZOID.arg3;
    public static final int[] TRAPEZOID_DATA_7 = TRAPEZOID.pointX;
    public static final int[] TRAPEZOID_DATA_8 = TRAPEZOID.pointY;

    private static final Preset HEXAGON = preset("hexagon");
    public static final short[] HEXAGON_DATA_0 = HEXAGON.commands;
    public static final short[] HEXAGON_DATA_1 = HEXAGON.counts;
    public static final int[] HEXAGON_DATA_2 = HEXAGON.values;
    public static final int[] HEXAGON_DATA_3 = HEXAGON.ops;
    public static final int[] HEXAGON_DATA_4 = HEXAGON.arg1;
    public static final int[] HEXAGON_DATA_5 = HEXAGON.arg2;
    public static final int[] HEXAGON_DATA_6 = HEXAGON.arg3;
    public static final int[] HEXAGON_DATA_7 = HEXAGON.pointX;
    public static final int[] HEXAGON_DATA_8 = HEXAGON.pointY;

    private static final Preset OCTAGON = preset("octagon");
    public static final short[] OCTAGON_DATA_0 = OCTAGON.commands;
    public static final short[] OCTAGON_DATA_1 = OCTAGON.counts;
    public static final int[] OCTAGON_DATA_2 = OCTAGON.values;
    public static final int[] OCTAGON_DATA_3 = OCTAGON.ops;
    public static final int[] OCTAGON_DATA_4 = OCTAGON.arg1;
    public static final int[] OCTAGON_DATA_5 = OCTAGON.arg2;
    public static final int[] OCTAGON_DATA_6 = OCTAGON.arg3;
    public static final int[] OCTAGON_DATA_7 = OCTAGON.pointX;
    public static final int[] OCTAGON_DATA_8 = OCTAGON.pointY;

    private static final Preset PLUS = preset("plus");
    public static final short[] PLUS_DATA_0 = PLUS.commands;
    public static final short[] PLUS_DATA_1 = PLUS.counts;
    public static final int[] PLUS_DATA_2 = PLUS.values;
    public static final int[] PLUS_DATA_3 = PLUS.ops;
    public static final int[] PLUS_DATA_4 = PLUS.arg1;
    public static final int[] PLUS_DATA_5 = PLUS.arg2;
    public static final int[] PLUS_DATA_6 = PLUS.arg3;
    public static final int[] PLUS_DATA_7 = PLUS.pointX;
    public static final int[] PLUS_DATA_8 = PLUS.pointY;

    private static final Preset STAR5 = preset("star5");
    public static final short[] STAR5_DATA_0 = STAR5.commands;
    public static final short[] STAR5_DATA_1 = STAR5.counts;
    public static final int[] STAR5_DATA_2 = STAR5.values;
    public static final int[] STAR5_DATA_3 = STAR5.ops;
    public static final int[] STAR5_DATA_4 = STAR5.arg1;
    public static final int[] STAR5_DATA_5 = STAR5.arg2;
    public static final int[] STAR5_DATA_6 = STAR5.arg3;
    public static final int[] STAR5_DATA_7 = STAR5.pointX;
    public static final int[] STAR5_DATA_8 = STAR5.pointY;

    private static final Preset RIGHT_ARROW = preset("rightArrow");
    public static final short[] RIGHT_ARROW_DATA_0 = RIGHT_ARROW.commands;
    public static final short[] RIGHT_ARROW_DATA_1 = RIGHT_ARROW.counts;
    public static final int[] RIGHT_ARROW_DATA_2 = RIGHT_ARROW.values;
    public static final int[] RIGHT_ARROW_DATA_3 = RIGHT_ARROW.ops;
    public static final int[] RIGHT_ARROW_DATA_4 = RIGHT_ARROW.arg1;
    public static final int[] RIGHT_ARROW_DATA_5 = RIGHT_ARROW.arg2;
    public static final int[] RIGHT_ARROW_DATA_6 = RIGHT_ARROW.arg3;
    public static final int[] RIGHT_ARROW_DATA_7 = RIGHT_ARROW.pointX;
    public static final int[] RIGHT_ARROW_DATA_8 = RIGHT_ARROW.pointY;

    private static final Preset HOME_PLATE = preset("homePlate");
    public static final short[] HOME_PLATE_DATA_0 = HOME_PLATE.commands;
    public static final short[] HOME_PLATE_DATA_1 = HOME_PLATE.counts;
    public static final int[] HOME_PLATE_DATA_2 = HOME_PLATE.values;
    public static final int[] HOME_PLATE_DATA_3 = HOME_PLATE.ops;
    public static final int[] HOME_PLATE_DATA_4 = HOME_PLATE.arg1;
    public static final int[] HOME_PLATE_DATA_5 = HOME_PLATE.arg2;
    public static final int[] HOME_PLATE_DATA_6 = HOME_PLATE.arg3;
    public static final int[] HOME_PLATE_DATA_7 = HOME_PLATE.pointX;
    public static final int[] HOME_PLATE_DATA_8 = HOME_PLATE.pointY;

    private static final Preset CUBE = preset("cube");
    public static final short[] CUBE_DATA_0 = CUBE.commands;
    public static final short[] CUBE_DATA_1 = CUBE.counts;
    public static final int[] CUBE_DATA_2 = CUBE.values;
    public static final int[] CUBE_DATA_3 = CUBE.ops;
    public static final int[] CUBE_DATA_4 = CUBE.arg1;
    public static final int[] CUBE_DATA_5 = CUBE.arg2;
    public static final int[] CUBE_DATA_6 = CUBE.arg3;
    public static final int[] CUBE_DATA_7 = CUBE.pointX;
    public static final int[] CUBE_DATA_8 = CUBE.pointY;

    private static final Preset ARC = preset("arc");
    public static final short[] ARC_DATA_0 = ARC.commands;
    public static final short[] ARC_DATA_1 = ARC.counts;
    public static final int[] ARC_DATA_2 = ARC.values;
    public static final int[] ARC_DATA_3 = ARC.ops;
    public static final int[] ARC_DATA_4 = ARC.arg1;
    public static final int[] ARC_DATA_5 = ARC.arg2;
    public static final int[] ARC_DATA_6 = ARC.arg3;
    public static final int[] ARC_DATA_7 = ARC.pointX;
    public static final int[] ARC_DATA_8 = ARC.pointY;

    private static final Preset LINE = preset("line");
    public static final short[] LINE_DATA_0 = LINE.commands;
    public static final short[] LINE_DATA_1 = LINE.counts;
    public static final int[] LINE_DATA_2 = LINE.values;
    public static final int[] LINE_DATA_3 = LINE.ops;
    public static final int[] LINE_DATA_4 = LINE.arg1;
    public static final int[] LINE_DATA_5 = LINE.arg2;
    public static final int[] LINE_DATA_6 = LINE.arg3;
    public static final int[] LINE_DATA_7 = LINE.pointX;
    public static final int[] LINE_DATA_8 = LINE.pointY;

    private static final Preset PLAQUE = preset("plaque");
    public static final short[] PLAQUE_DATA_0 = PLAQUE.commands;
    public static final short[] PLAQUE_DATA_1 = PLAQUE.counts;
    public static final int[] PLAQUE_DATA_2 = PLAQUE.values;
    public static final int[] PLAQUE_DATA_3 = PLAQUE.ops;
    public static final int[] PLAQUE_DATA_4 = PLAQUE.arg1;
    public static final int[] PLAQUE_DATA_5 = PLAQUE.arg2;
    public static final int[] PLAQUE_DATA_6 = PLAQUE.arg3;
    public static final int[] PLAQUE_DATA_7 = PLAQUE.pointX;
    public static final int[] PLAQUE_DATA_8 = PLAQUE.pointY;

    private static final Preset CAN = preset("can");
    public static final short[] CAN_DATA_0 = CAN.commands;
    public static final short[] CAN_DATA_1 = CAN.counts;
    public static final int[] CAN_DATA_2 = CAN.values;
    public static final int[] CAN_DATA_3 = CAN.ops;
    public static final int[] CAN_DATA_4 = CAN.arg1;
    public static final int[] CAN_DATA_5 = CAN.arg2;
    public static final int[] CAN_DATA_6 = CAN.arg3;
    public static final int[] CAN_DATA_7 = CAN.pointX;
    public static final int[] CAN_DATA_8 = CAN.pointY;

    private static final Preset DONUT = preset("donut");
    public static final short[] DONUT_DATA_0 = DONUT.commands;
    public static final short[] DONUT_DATA_1 = DONUT.counts;
    public static final int[] DONUT_DATA_2 = DONUT.values;
    public static final int[] DONUT_DATA_3 = DONUT.ops;
    public static final int[] DONUT_DATA_4 = DONUT.arg1;
    public static final int[] DONUT_DATA_5 = DONUT.arg2;
    public static final int[] DONUT_DATA_6 = DONUT.arg3;
    public static final int[] DONUT_DATA_7 = DONUT.pointX;
    public static final int[] DONUT_DATA_8 = DONUT.pointY;

    private static final Preset STRAIGHT_CONNECTOR1 = preset("straightConnector1");
    public static final short[] STRAIGHT_CONNECTOR1_DATA_0 = STRAIGHT_CONNECTOR1.commands;
    public static final short[] STRAIGHT_CONNECTOR1_DATA_1 = STRAIGHT_CONNECTOR1.counts;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_2 = STRAIGHT_CONNECTOR1.values;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_3 = STRAIGHT_CONNECTOR1.ops;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_4 = STRAIGHT_CONNECTOR1.arg1;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_5 = STRAIGHT_CONNECTOR1.arg2;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_6 = STRAIGHT_CONNECTOR1.arg3;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_7 = STRAIGHT_CONNECTOR1.pointX;
    public static final int[] STRAIGHT_CONNECTOR1_DATA_8 = STRAIGHT_CONNECTOR1.pointY;

    private static final Preset BENT_CONNECTOR2 = preset("bentConnector2");
    public static final short[] BENT_CONNECTOR2_DATA_0 = BENT_CONNECTOR2.commands;
    public static final short[] BENT_CONNECTOR2_DATA_1 = BENT_CONNECTOR2.counts;
    public static final int[] BENT_CONNECTOR2_DATA_2 = BENT_CONNECTOR2.values;
    public static final int[] BENT_CONNECTOR2_DATA_3 = BENT_CONNECTOR2.ops;
    public static final int[] BENT_CONNECTOR2_DATA_4 = BENT_CONNECTOR2.arg1;
    public static final int[] BENT_CONNECTOR2_DATA_5 = BENT_CONNECTOR2.arg2;
    public static final int[] BENT_CONNECTOR2_DATA_6 = BENT_CONNECTOR2.arg3;
    public static final int[] BENT_CONNECTOR2_DATA_7 = BENT_CONNECTOR2.pointX;
    public static final int[] BENT_CONNECTOR2_DATA_8 = BENT_CONNECTOR2.pointY;

    private static final Preset BENT_CONNECTOR3 = preset("bentConnector3");
    public static final short[] BENT_CONNECTOR3_DATA_0 = BENT_CONNECTOR3.commands;
    public static final short[] BENT_CONNECTOR3_DATA_1 = BENT_CONNECTOR3.counts;
    public static final int[] BENT_CONNECTOR3_DATA_2 = BENT_CONNECTOR3.values;
    public static final int[] BENT_CONNECTOR3_DATA_3 = BENT_CONNECTOR3.ops;
    public static final int[] BENT_CONNECTOR3_DATA_4 = BENT_CONNECTOR3.arg1;
    public static final int[] BENT_CONNECTOR3_DATA_5 = BENT_CONNECTOR3.arg2;
    public static final int[] BENT_CONNECTOR3_DATA_6 = BENT_CONNECTOR3.arg3;
    public static final int[] BENT_CONNECTOR3_DATA_7 = BENT_CONNECTOR3.pointX;
    public static final int[] BENT_CONNECTOR3_DATA_8 = BENT_CONNECTOR3.pointY;

    private static final Preset BENT_CONNECTOR4 = preset("bentConnector4");
    public static final short[] BENT_CONNECTOR4_DATA_0 = BENT_CONNECTOR4.commands;
    public static final short[] BENT_CONNECTOR4_DATA_1 = BENT_CONNECTOR4.counts;
    public static final int[] BENT_CONNECTOR4_DATA_2 = BENT_CONNECTOR4.values;
    public static final int[] BENT_CONNECTOR4_DATA_3 = BENT_CONNECTOR4.ops;
    public static final int[] BENT_CONNECTOR4_DATA_4 = BENT_CONNECTOR4.arg1;
    public static final int[] BENT_CONNECTOR4_DATA_5 = BENT_CONNECTOR4.arg2;
    public static final int[] BENT_CONNECTOR4_DATA_6 = BENT_CONNECTOR4.arg3;
    public static final int[] BENT_CONNECTOR4_DATA_7 = BENT_CONNECTOR4.pointX;
    public static final int[] BENT_CONNECTOR4_DATA_8 = BENT_CONNECTOR4.pointY;

    private static final Preset BENT_CONNECTOR5 = preset("bentConnector5");
    public static final short[] BENT_CONNECTOR5_DATA_0 = BENT_CONNECTOR5.commands;
    public static final short[] BENT_CONNECTOR5_DATA_1 = BENT_CONNECTOR5.counts;
    public static final int[] BENT_CONNECTOR5_DATA_2 = BENT_CONNECTOR5.values;
    public static final int[] BENT_CONNECTOR5_DATA_3 = BENT_CONNECTOR5.ops;
    public static final int[] BENT_CONNECTOR5_DATA_4 = BENT_CONNECTOR5.arg1;
    public static final int[] BENT_CONNECTOR5_DATA_5 = BENT_CONNECTOR5.arg2;
    public static final int[] BENT_CONNECTOR5_DATA_6 = BENT_CONNECTOR5.arg3;
    public static final int[] BENT_CONNECTOR5_DATA_7 = BENT_CONNECTOR5.pointX;
    public static final int[] BENT_CONNECTOR5_DATA_8 = BENT_CONNECTOR5.pointY;

    private static final Preset CURVED_CONNECTOR2 = preset("curvedConnector2");
    public static final short[] CURVED_CONNECTOR2_DATA_0 = CURVED_CONNECTOR2.commands;
    public static final short[] CURVED_CONNECTOR2_DATA_1 = CURVED_CONNECTOR2.counts;
    public static final int[] CURVED_CONNECTOR2_DATA_2 = CURVED_CONNECTOR2.values;
    public static final int[] CURVED_CONNECTOR2_DATA_3 = CURVED_CONNECTOR2.ops;
    public static final int[] CURVED_CONNECTOR2_DATA_4 = CURVED_CONNECTOR2.arg1;
    public static final int[] CURVED_CONNECTOR2_DATA_5 = CURVED_CONNECTOR2.arg2;
    public static final int[] CURVED_CONNECTOR2_DATA_6 = CURVED_CONNECTOR2.arg3;
    public static final int[] CURVED_CONNECTOR2_DATA_7 = CURVED_CONNECTOR2.pointX;
    public static final int[] CURVED_CONNECTOR2_DATA_8 = CURVED_CONNECTOR2.pointY;

    private static final Preset CURVED_CONNECTOR3 = preset("curvedConnector3");
    public static final short[] CURVED_CONNECTOR3_DATA_0 = CURVED_CONNECTOR3.commands;
    public static final short[] CURVED_CONNECTOR3_DATA_1 = CURVED_CONNECTOR3.counts;
    public static final int[] CURVED_CONNECTOR3_DATA_2 = CURVED_CONNECTOR3.values;
    public static final int[] CURVED_CONNECTOR3_DATA_3 = CURVED_CONNECTOR3.ops;
    public static final int[] CURVED_CONNECTOR3_DATA_4 = CURVED_CONNECTOR3.arg1;
    public static final int[] CURVED_CONNECTOR3_DATA_5 = CURVED_CONNECTOR3.arg2;
    public static final int[] CURVED_CONNECTOR3_DATA_6 = CURVED_CONNECTOR3.arg3;
    public static final int[] CURVED_CONNECTOR3_DATA_7 = CURVED_CONNECTOR3.pointX;
    public static final int[] CURVED_CONNECTOR3_DATA_8 = CURVED_CONNECTOR3.pointY;

    private static final Preset CURVED_CONNECTOR4 = preset("curvedConnector4");
    public static final short[] CURVED_CONNECTOR4_DATA_0 = CURVED_CONNECTOR4.commands;
    public static final short[] CURVED_CONNECTOR4_DATA_1 = CURVED_CONNECTOR4.counts;
    public static final int[] CURVED_CONNECTOR4_DATA_2 = CURVED_CONNECTOR4.values;
    public static final int[] CURVED_CONNECTOR4_DATA_3 = CURVED_CONNECTOR4.ops;
    public static final int[] CURVED_CONNECTOR4_DATA_4 = CURVED_CONNECTOR4.arg1;
    public static final int[] CURVED_CONNECTOR4_DATA_5 = CURVED_CONNECTOR4.arg2;
    public static final int[] CURVED_CONNECTOR4_DATA_6 = CURVED_CONNECTOR4.arg3;
    public static final int[] CURVED_CONNECTOR4_DATA_7 = CURVED_CONNECTOR4.pointX;
    public static final int[] CURVED_CONNECTOR4_DATA_8 = CURVED_CONNECTOR4.pointY;

    private static final Preset CURVED_CONNECTOR5 = preset("curvedConnector5");
    public static final short[] CURVED_CONNECTOR5_DATA_0 = CURVED_CONNECTOR5.commands;
    public static final short[] CURVED_CONNECTOR5_DATA_1 = CURVED_CONNECTOR5.counts;
    public static final int[] CURVED_CONNECTOR5_DATA_2 = CURVED_CONNECTOR5.values;
    public static final int[] CURVED_CONNECTOR5_DATA_3 = CURVED_CONNECTOR5.ops;
    public static final int[] CURVED_CONNECTOR5_DATA_4 = CURVED_CONNECTOR5.arg1;
    public static final int[] CURVED_CONNECTOR5_DATA_5 = CURVED_CONNECTOR5.arg2;
    public static final int[] CURVED_CONNECTOR5_DATA_6 = CURVED_CONNECTOR5.arg3;
    public static final int[] CURVED_CONNECTOR5_DATA_7 = CURVED_CONNECTOR5.pointX;
    public static final int[] CURVED_CONNECTOR5_DATA_8 = CURVED_CONNECTOR5.pointY;

    private static final Preset CALLOUT1 = preset("callout1");
    public static final short[] CALLOUT1_DATA_0 = CALLOUT1.commands;
    public static final short[] CALLOUT1_DATA_1 = CALLOUT1.counts;
    public static final int[] CALLOUT1_DATA_2 = CALLOUT1.values;
    public static final int[] CALLOUT1_DATA_3 = CALLOUT1.ops;
    public static final int[] CALLOUT1_DATA_4 = CALLOUT1.arg1;
    public static final int[] CALLOUT1_DATA_5 = CALLOUT1.arg2;
    public static final int[] CALLOUT1_DATA_6 = CALLOUT1.arg3;
    public static final int[] CALLOUT1_DATA_7 = CALLOUT1.pointX;
    public static final int[] CALLOUT1_DATA_8 = CALLOUT1.pointY;

    private static final Preset CALLOUT2 = preset("callout2");
    public static final short[] CALLOUT2_DATA_0 = CALLOUT2.commands;
    public static final short[] CALLOUT2_DATA_1 = CALLOUT2.counts;
    public static final int[] CALLOUT2_DATA_2 = CALLOUT2.values;
    public static final int[] CALLOUT2_DATA_3 = CALLOUT2.ops;
    public static final int[] CALLOUT2_DATA_4 = CALLOUT2.arg1;
    public static final int[] CALLOUT2_DATA_5 = CALLOUT2.arg2;
    public static final int[] CALLOUT2_DATA_6 = CALLOUT2.arg3;
    public static final int[] CALLOUT2_DATA_7 = CALLOUT2.pointX;
    public static final int[] CALLOUT2_DATA_8 = CALLOUT2.pointY;

    private static final Preset CALLOUT3 = preset("callout3");
    public static final short[] CALLOUT3_DATA_0 = CALLOUT3.commands;
    public static final short[] CALLOUT3_DATA_1 = CALLOUT3.counts;
    public static final int[] CALLOUT3_DATA_2 = CALLOUT3.values;
    public static final int[] CALLOUT3_DATA_3 = CALLOUT3.ops;
    public static final int[] CALLOUT3_DATA_4 = CALLOUT3.arg1;
    public static final int[] CALLOUT3_DATA_5 = CALLOUT3.arg2;
    public static final int[] CALLOUT3_DATA_6 = CALLOUT3.arg3;
    public static final int[] CALLOUT3_DATA_7 = CALLOUT3.pointX;
    public static final int[] CALLOUT3_DATA_8 = CALLOUT3.pointY;

    private static final Preset ACCENT_CALLOUT1 = preset("accentCallout1");
    public static final short[] ACCENT_CALLOUT1_DATA_0 = ACCENT_CALLOUT1.commands;
    public static final short[] ACCENT_CALLOUT1_DATA_1 = ACCENT_CALLOUT1.counts;
    public static final int[] ACCENT_CALLOUT1_DATA_2 = ACCENT_CALLOUT1.values;
    public static final int[] ACCENT_CALLOUT1_DATA_3 = ACCENT_CALLOUT1.ops;
    public static final int[] ACCENT_CALLOUT1_DATA_4 = ACCENT_CALLOUT1.arg1;
    public static final int[] ACCENT_CALLOUT1_DATA_5 = ACCENT_CALLOUT1.arg2;
    public static final int[] ACCENT_CALLOUT1_DATA_6 = ACCENT_CALLOUT1.arg3;
    public static final int[] ACCENT_CALLOUT1_DATA_7 = ACCENT_CALLOUT1.pointX;
    public static final int[] ACCENT_CALLOUT1_DATA_8 = ACCENT_CALLOUT1.pointY;

    private static final Preset ACCENT_CALLOUT2 = preset("accentCallout2");
    public static final short[] ACCENT_CALLOUT2_DATA_0 = ACCENT_CALLOUT2.commands;
    public static final short[] ACCENT_CALLOUT2_DATA_1 = ACCENT_CALLOUT2.counts;
    public static final int[] ACCENT_CALLOUT2_DATA_2 = ACCENT_CALLOUT2.values;
    public static final int[] ACCENT_CALLOUT2_DATA_3 = ACCENT_CALLOUT2.ops;
    public static final int[] ACCENT_CALLOUT2_DATA_4 = ACCENT_CALLOUT2.arg1;
    public static final int[] ACCENT_CALLOUT2_DATA_5 = ACCENT_CALLOUT2.arg2;
    public static final int[] ACCENT_CALLOUT2_DATA_6 = ACCENT_CALLOUT2.arg3;
    public static final int[] ACCENT_CALLOUT2_DATA_7 = ACCENT_CALLOUT2.pointX;
    public static final int[] ACCENT_CALLOUT2_DATA_8 = ACCENT_CALLOUT2.pointY;

    private static final Preset ACCENT_CALLOUT3 = preset("accentCallout3");
    public static final short[] ACCENT_CALLOUT3_DATA_0 = ACCENT_CALLOUT3.commands;
    public static final short[] ACCENT_CALLOUT3_DATA_1 = ACCENT_CALLOUT3.counts;
    public static final int[] ACCENT_CALLOUT3_DATA_2 = ACCENT_CALLOUT3.values;
    public static final int[] ACCENT_CALLOUT3_DATA_3 = ACCENT_CALLOUT3.ops;
    public static final int[] ACCENT_CALLOUT3_DATA_4 = ACCENT_CALLOUT3.arg1;
    public static final int[] ACCENT_CALLOUT3_DATA_5 = ACCENT_CALLOUT3.arg2;
    public static final int[] ACCENT_CALLOUT3_DATA_6 = ACCENT_CALLOUT3.arg3;
    public static final int[] ACCENT_CALLOUT3_DATA_7 = ACCENT_CALLOUT3.pointX;
    public static final int[] ACCENT_CALLOUT3_DATA_8 = ACCENT_CALLOUT3.pointY;

    private static final Preset BORDER_CALLOUT1 = preset("borderCallout1");
    public static final short[] BORDER_CALLOUT1_DATA_0 = BORDER_CALLOUT1.commands;
    public static final short[] BORDER_CALLOUT1_DATA_1 = BORDER_CALLOUT1.counts;
    public static final int[] BORDER_CALLOUT1_DATA_2 = BORDER_CALLOUT1.values;
    public static final int[] BORDER_CALLOUT1_DATA_3 = BORDER_CALLOUT1.ops;
    public static final int[] BORDER_CALLOUT1_DATA_4 = BORDER_CALLOUT1.arg1;
    public static final int[] BORDER_CALLOUT1_DATA_5 = BORDER_CALLOUT1.arg2;
    public static final int[] BORDER_CALLOUT1_DATA_6 = BORDER_CALLOUT1.arg3;
    public static final int[] BORDER_CALLOUT1_DATA_7 = BORDER_CALLOUT1.pointX;
    public static final int[] BORDER_CALLOUT1_DATA_8 = BORDER_CALLOUT1.pointY;

    private static final Preset BORDER_CALLOUT2 = preset("borderCallout2");
    public static final short[] BORDER_CALLOUT2_DATA_0 = BORDER_CALLOUT2.commands;
    public static final short[] BORDER_CALLOUT2_DATA_1 = BORDER_CALLOUT2.counts;
    public static final int[] BORDER_CALLOUT2_DATA_2 = BORDER_CALLOUT2.values;
    public static final int[] BORDER_CALLOUT2_DATA_3 = BORDER_CALLOUT2.ops;
    public static final int[] BORDER_CALLOUT2_DATA_4 = BORDER_CALLOUT2.arg1;
    public static final int[] BORDER_CALLOUT2_DATA_5 = BORDER_CALLOUT2.arg2;
    public static final int[] BORDER_CALLOUT2_DATA_6 = BORDER_CALLOUT2.arg3;
    public static final int[] BORDER_CALLOUT2_DATA_7 = BORDER_CALLOUT2.pointX;
    public static final int[] BORDER_CALLOUT2_DATA_8 = BORDER_CALLOUT2.pointY;

    private static final Preset BORDER_CALLOUT3 = preset("borderCallout3");
    public static final short[] BORDER_CALLOUT3_DATA_0 = BORDER_CALLOUT3.commands;
    public static final short[] BORDER_CALLOUT3_DATA_1 = BORDER_CALLOUT3.counts;
    public static final int[] BORDER_CALLOUT3_DATA_2 = BORDER_CALLOUT3.values;
    public static final int[] BORDER_CALLOUT3_DATA_3 = BORDER_CALLOUT3.ops;
    public static final int[] BORDER_CALLOUT3_DATA_4 = BORDER_CALLOUT3.arg1;
    public static final int[] BORDER_CALLOUT3_DATA_5 = BORDER_CALLOUT3.arg2;
    public static final int[] BORDER_CALLOUT3_DATA_6 = BORDER_CALLOUT3.arg3;
    public static final int[] BORDER_CALLOUT3_DATA_7 = BORDER_CALLOUT3.pointX;
    public static final int[] BORDER_CALLOUT3_DATA_8 = BORDER_CALLOUT3.pointY;

    private static final Preset ACCENT_BORDER_CALLOUT1 = preset("accentBorderCallout1");
    public static final short[] ACCENT_BORDER_CALLOUT1_DATA_0 = ACCENT_BORDER_CALLOUT1.commands;
    public static final short[] ACCENT_BORDER_CALLOUT1_DATA_1 = ACCENT_BORDER_CALLOUT1.counts;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_2 = ACCENT_BORDER_CALLOUT1.values;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_3 = ACCENT_BORDER_CALLOUT1.ops;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_4 = ACCENT_BORDER_CALLOUT1.arg1;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_5 = ACCENT_BORDER_CALLOUT1.arg2;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_6 = ACCENT_BORDER_CALLOUT1.arg3;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_7 = ACCENT_BORDER_CALLOUT1.pointX;
    public static final int[] ACCENT_BORDER_CALLOUT1_DATA_8 = ACCENT_BORDER_CALLOUT1.pointY;

    private static final Preset ACCENT_BORDER_CALLOUT2 = preset("accentBorderCallout2");
    public static final short[] ACCENT_BORDER_CALLOUT2_DATA_0 = ACCENT_BORDER_CALLOUT2.commands;
    public static final short[] ACCENT_BORDER_CALLOUT2_DATA_1 = ACCENT_BORDER_CALLOUT2.counts;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_2 = ACCENT_BORDER_CALLOUT2.values;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_3 = ACCENT_BORDER_CALLOUT2.ops;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_4 = ACCENT_BORDER_CALLOUT2.arg1;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_5 = ACCENT_BORDER_CALLOUT2.arg2;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_6 = ACCENT_BORDER_CALLOUT2.arg3;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_7 = ACCENT_BORDER_CALLOUT2.pointX;
    public static final int[] ACCENT_BORDER_CALLOUT2_DATA_8 = ACCENT_BORDER_CALLOUT2.pointY;

    private static final Preset ACCENT_BORDER_CALLOUT3 = preset("accentBorderCallout3");
    public static final short[] ACCENT_BORDER_CALLOUT3_DATA_0 = ACCENT_BORDER_CALLOUT3.commands;
    public static final short[] ACCENT_BORDER_CALLOUT3_DATA_1 = ACCENT_BORDER_CALLOUT3.counts;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_2 = ACCENT_BORDER_CALLOUT3.values;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_3 = ACCENT_BORDER_CALLOUT3.ops;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_4 = ACCENT_BORDER_CALLOUT3.arg1;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_5 = ACCENT_BORDER_CALLOUT3.arg2;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_6 = ACCENT_BORDER_CALLOUT3.arg3;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_7 = ACCENT_BORDER_CALLOUT3.pointX;
    public static final int[] ACCENT_BORDER_CALLOUT3_DATA_8 = ACCENT_BORDER_CALLOUT3.pointY;

    private static final Preset RIBBON = preset("ribbon");
    public static final short[] RIBBON_DATA_0 = RIBBON.commands;
    public static final short[] RIBBON_DATA_1 = RIBBON.counts;
    public static final int[] RIBBON_DATA_2 = RIBBON.values;
    public static final int[] RIBBON_DATA_3 = RIBBON.ops;
    public static final int[] RIBBON_DATA_4 = RIBBON.arg1;
    public static final int[] RIBBON_DATA_5 = RIBBON.arg2;
    public static final int[] RIBBON_DATA_6 = RIBBON.arg3;
    public static final int[] RIBBON_DATA_7 = RIBBON.pointX;
    public static final int[] RIBBON_DATA_8 = RIBBON.pointY;

    private static final Preset RIBBON2 = preset("ribbon2");
    public static final short[] RIBBON2_DATA_0 = RIBBON2.commands;
    public static final short[] RIBBON2_DATA_1 = RIBBON2.counts;
    public static final int[] RIBBON2_DATA_2 = RIBBON2.values;
    public static final int[] RIBBON2_DATA_3 = RIBBON2.ops;
    public static final int[] RIBBON2_DATA_4 = RIBBON2.arg1;
    public static final int[] RIBBON2_DATA_5 = RIBBON2.arg2;
    public static final int[] RIBBON2_DATA_6 = RIBBON2.arg3;
    public static final int[] RIBBON2_DATA_7 = RIBBON2.pointX;
    public static final int[] RIBBON2_DATA_8 = RIBBON2.pointY;

    private static final Preset CHEVRON = preset("chevron");
    public static final short[] CHEVRON_DATA_0 = CHEVRON.commands;
    public static final short[] CHEVRON_DATA_1 = CHEVRON.counts;
    public static final int[] CHEVRON_DATA_2 = CHEVRON.values;
    public static final int[] CHEVRON_DATA_3 = CHEVRON.ops;
    public static final int[] CHEVRON_DATA_4 = CHEVRON.arg1;
    public static final int[] CHEVRON_DATA_5 = CHEVRON.arg2;
    public static final int[] CHEVRON_DATA_6 = CHEVRON.arg3;
    public static final int[] CHEVRON_DATA_7 = CHEVRON.pointX;
    public static final int[] CHEVRON_DATA_8 = CHEVRON.pointY;

    private static final Preset PENTAGON = preset("pentagon");
    public static final short[] PENTAGON_DATA_0 = PENTAGON.commands;
    public static final short[] PENTAGON_DATA_1 = PENTAGON.counts;
    public static final int[] PENTAGON_DATA_2 = PENTAGON.values;
    public static final int[] PENTAGON_DATA_3 = PENTAGON.ops;
    public static final int[] PENTAGON_DATA_4 = PENTAGON.arg1;
    public static final int[] PENTAGON_DATA_5 = PENTAGON.arg2;
    public static final int[] PENTAGON_DATA_6 = PENTAGON.arg3;
    public static final int[] PENTAGON_DATA_7 = PENTAGON.pointX;
    public static final int[] PENTAGON_DATA_8 = PENTAGON.pointY;

    private static final Preset NO_SMOKING = preset("noSmoking");
    public static final short[] NO_SMOKING_DATA_0 = NO_SMOKING.commands;
    public static final short[] NO_SMOKING_DATA_1 = NO_SMOKING.counts;
    public static final int[] NO_SMOKING_DATA_2 = NO_SMOKING.values;
    public static final int[] NO_SMOKING_DATA_3 = NO_SMOKING.ops;
    public static final int[] NO_SMOKING_DATA_4 = NO_SMOKING.arg1;
    public static final int[] NO_SMOKING_DATA_5 = NO_SMOKING.arg2;
    public static final int[] NO_SMOKING_DATA_6 = NO_SMOKING.arg3;
    public static final int[] NO_SMOKING_DATA_7 = NO_SMOKING.pointX;
    public static final int[] NO_SMOKING_DATA_8 = NO_SMOKING.pointY;

    private static final Preset STAR8 = preset("star8");
    public static final short[] STAR8_DATA_0 = STAR8.commands;
    public static final short[] STAR8_DATA_1 = STAR8.counts;
    public static final int[] STAR8_DATA_2 = STAR8.values;
    public static final int[] STAR8_DATA_3 = STAR8.ops;
    public static final int[] STAR8_DATA_4 = STAR8.arg1;
    public static final int[] STAR8_DATA_5 = STAR8.arg2;
    public static final int[] STAR8_DATA_6 = STAR8.arg3;
    public static final int[] STAR8_DATA_7 = STAR8.pointX;
    public static final int[] STAR8_DATA_8 = STAR8.pointY;

    private static final Preset STAR16 = preset("star16");
    public static final short[] STAR16_DATA_0 = STAR16.commands;
    public static final short[] STAR16_DATA_1 = STAR16.counts;
    public static final int[] STAR16_DATA_2 = STAR16.values;
    public static final int[] STAR16_DATA_3 = STAR16.ops;
    public static final int[] STAR16_DATA_4 = STAR16.arg1;
    public static final int[] STAR16_DATA_5 = STAR16.arg2;
    public static final int[] STAR16_DATA_6 = STAR16.arg3;
    public static final int[] STAR16_DATA_7 = STAR16.pointX;
    public static final int[] STAR16_DATA_8 = STAR16.pointY;

    private static final Preset STAR32 = preset("star32");
    public static final short[] STAR32_DATA_0 = STAR32.commands;
    public static final short[] STAR32_DATA_1 = STAR32.counts;
    public static final int[] STAR32_DATA_2 = STAR32.values;
    public static final int[] STAR32_DATA_3 = STAR32.ops;
    public static final int[] STAR32_DATA_4 = STAR32.arg1;
    public static final int[] STAR32_DATA_5 = STAR32.arg2;
    public static final int[] STAR32_DATA_6 = STAR32.arg3;
    public static final int[] STAR32_DATA_7 = STAR32.pointX;
    public static final int[] STAR32_DATA_8 = STAR32.pointY;

    private static final Preset WEDGE_RECT_CALLOUT = preset("wedgeRectCallout");
    public static final short[] WEDGE_RECT_CALLOUT_DATA_0 = WEDGE_RECT_CALLOUT.commands;
    public static final short[] WEDGE_RECT_CALLOUT_DATA_1 = WEDGE_RECT_CALLOUT.counts;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_2 = WEDGE_RECT_CALLOUT.values;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_3 = WEDGE_RECT_CALLOUT.ops;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_4 = WEDGE_RECT_CALLOUT.arg1;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_5 = WEDGE_RECT_CALLOUT.arg2;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_6 = WEDGE_RECT_CALLOUT.arg3;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_7 = WEDGE_RECT_CALLOUT.pointX;
    public static final int[] WEDGE_RECT_CALLOUT_DATA_8 = WEDGE_RECT_CALLOUT.pointY;

    private static final Preset WEDGE_ROUND_RECT_CALLOUT = preset("wedgeRoundRectCallout");
    public static final short[] WEDGE_ROUND_RECT_CALLOUT_DATA_0 = WEDGE_ROUND_RECT_CALLOUT.commands;
    public static final short[] WEDGE_ROUND_RECT_CALLOUT_DATA_1 = WEDGE_ROUND_RECT_CALLOUT.counts;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_2 = WEDGE_ROUND_RECT_CALLOUT.values;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_3 = WEDGE_ROUND_RECT_CALLOUT.ops;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_4 = WEDGE_ROUND_RECT_CALLOUT.arg1;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_5 = WEDGE_ROUND_RECT_CALLOUT.arg2;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_6 = WEDGE_ROUND_RECT_CALLOUT.arg3;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_7 = WEDGE_ROUND_RECT_CALLOUT.pointX;
    public static final int[] WEDGE_ROUND_RECT_CALLOUT_DATA_8 = WEDGE_ROUND_RECT_CALLOUT.pointY;

    private static final Preset WEDGE_ELLIPSE_CALLOUT = preset("wedgeEllipseCallout");
    public static final short[] WEDGE_ELLIPSE_CALLOUT_DATA_0 = WEDGE_ELLIPSE_CALLOUT.commands;
    public static final short[] WEDGE_ELLIPSE_CALLOUT_DATA_1 = WEDGE_ELLIPSE_CALLOUT.counts;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_2 = WEDGE_ELLIPSE_CALLOUT.values;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_3 = WEDGE_ELLIPSE_CALLOUT.ops;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_4 = WEDGE_ELLIPSE_CALLOUT.arg1;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_5 = WEDGE_ELLIPSE_CALLOUT.arg2;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_6 = WEDGE_ELLIPSE_CALLOUT.arg3;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_7 = WEDGE_ELLIPSE_CALLOUT.pointX;
    public static final int[] WEDGE_ELLIPSE_CALLOUT_DATA_8 = WEDGE_ELLIPSE_CALLOUT.pointY;

    private static final Preset WAVE = preset("wave");
    public static final short[] WAVE_DATA_0 = WAVE.commands;
    public static final short[] WAVE_DATA_1 = WAVE.counts;
    public static final int[] WAVE_DATA_2 = WAVE.values;
    public static final int[] WAVE_DATA_3 = WAVE.ops;
    public static final int[] WAVE_DATA_4 = WAVE.arg1;
    public static final int[] WAVE_DATA_5 = WAVE.arg2;
    public static final int[] WAVE_DATA_6 = WAVE.arg3;
    public static final int[] WAVE_DATA_7 = WAVE.pointX;
    public static final int[] WAVE_DATA_8 = WAVE.pointY;

    private static final Preset FOLDED_CORNER = preset("foldedCorner");
    public static final short[] FOLDED_CORNER_DATA_0 = FOLDED_CORNER.commands;
    public static final short[] FOLDED_CORNER_DATA_1 = FOLDED_CORNER.counts;
    public static final int[] FOLDED_CORNER_DATA_2 = FOLDED_CORNER.values;
    public static final int[] FOLDED_CORNER_DATA_3 = FOLDED_CORNER.ops;
    public static final int[] FOLDED_CORNER_DATA_4 = FOLDED_CORNER.arg1;
    public static final int[] FOLDED_CORNER_DATA_5 = FOLDED_CORNER.arg2;
    public static final int[] FOLDED_CORNER_DATA_6 = FOLDED_CORNER.arg3;
    public static final int[] FOLDED_CORNER_DATA_7 = FOLDED_CORNER.pointX;
    public static final int[] FOLDED_CORNER_DATA_8 = FOLDED_CORNER.pointY;

    private static final Preset LEFT_ARROW = preset("leftArrow");
    public static final short[] LEFT_ARROW_DATA_0 = LEFT_ARROW.commands;
    public static final short[] LEFT_ARROW_DATA_1 = LEFT_ARROW.counts;
    public static final int[] LEFT_ARROW_DATA_2 = LEFT_ARROW.values;
    public static final int[] LEFT_ARROW_DATA_3 = LEFT_ARROW.ops;
    public static final int[] LEFT_ARROW_DATA_4 = LEFT_ARROW.arg1;
    public static final int[] LEFT_ARROW_DATA_5 = LEFT_ARROW.arg2;
    public static final int[] LEFT_ARROW_DATA_6 = LEFT_ARROW.arg3;
    public static final int[] LEFT_ARROW_DATA_7 = LEFT_ARROW.pointX;
    public static final int[] LEFT_ARROW_DATA_8 = LEFT_ARROW.pointY;

    private static final Preset DOWN_ARROW = preset("downArrow");
    public static final short[] DOWN_ARROW_DATA_0 = DOWN_ARROW.commands;
    public static final short[] DOWN_ARROW_DATA_1 = DOWN_ARROW.counts;
    public static final int[] DOWN_ARROW_DATA_2 = DOWN_ARROW.values;
    public static final int[] DOWN_ARROW_DATA_3 = DOWN_ARROW.ops;
    public static final int[] DOWN_ARROW_DATA_4 = DOWN_ARROW.arg1;
    public static final int[] DOWN_ARROW_DATA_5 = DOWN_ARROW.arg2;
    public static final int[] DOWN_ARROW_DATA_6 = DOWN_ARROW.arg3;
    public static final int[] DOWN_ARROW_DATA_7 = DOWN_ARROW.pointX;
    public static final int[] DOWN_ARROW_DATA_8 = DOWN_ARROW.pointY;

    private static final Preset UP_ARROW = preset("upArrow");
    public static final short[] UP_ARROW_DATA_0 = UP_ARROW.commands;
    public static final short[] UP_ARROW_DATA_1 = UP_ARROW.counts;
    public static final int[] UP_ARROW_DATA_2 = UP_ARROW.values;
    public static final int[] UP_ARROW_DATA_3 = UP_ARROW.ops;
    public static final int[] UP_ARROW_DATA_4 = UP_ARROW.arg1;
    public static final int[] UP_ARROW_DATA_5 = UP_ARROW.arg2;
    public static final int[] UP_ARROW_DATA_6 = UP_ARROW.arg3;
    public static final int[] UP_ARROW_DATA_7 = UP_ARROW.pointX;
    public static final int[] UP_ARROW_DATA_8 = UP_ARROW.pointY;

    private static final Preset LEFT_RIGHT_ARROW = preset("leftRightArrow");
    public static final short[] LEFT_RIGHT_ARROW_DATA_0 = LEFT_RIGHT_ARROW.commands;
    public static final short[] LEFT_RIGHT_ARROW_DATA_1 = LEFT_RIGHT_ARROW.counts;
    public static final int[] LEFT_RIGHT_ARROW_DATA_2 = LEFT_RIGHT_ARROW.values;
    public static final int[] LEFT_RIGHT_ARROW_DATA_3 = LEFT_RIGHT_ARROW.ops;
    public static final int[] LEFT_RIGHT_ARROW_DATA_4 = LEFT_RIGHT_ARROW.arg1;
    public static final int[] LEFT_RIGHT_ARROW_DATA_5 = LEFT_RIGHT_ARROW.arg2;
    public static final int[] LEFT_RIGHT_ARROW_DATA_6 = LEFT_RIGHT_ARROW.arg3;
    public static final int[] LEFT_RIGHT_ARROW_DATA_7 = LEFT_RIGHT_ARROW.pointX;
    public static final int[] LEFT_RIGHT_ARROW_DATA_8 = LEFT_RIGHT_ARROW.pointY;

    private static final Preset UP_DOWN_ARROW = preset("upDownArrow");
    public static final short[] UP_DOWN_ARROW_DATA_0 = UP_DOWN_ARROW.commands;
    public static final short[] UP_DOWN_ARROW_DATA_1 = UP_DOWN_ARROW.counts;
    public static final int[] UP_DOWN_ARROW_DATA_2 = UP_DOWN_ARROW.values;
    public static final int[] UP_DOWN_ARROW_DATA_3 = UP_DOWN_ARROW.ops;
    public static final int[] UP_DOWN_ARROW_DATA_4 = UP_DOWN_ARROW.arg1;
    public static final int[] UP_DOWN_ARROW_DATA_5 = UP_DOWN_ARROW.arg2;
    public static final int[] UP_DOWN_ARROW_DATA_6 = UP_DOWN_ARROW.arg3;
    public static final int[] UP_DOWN_ARROW_DATA_7 = UP_DOWN_ARROW.pointX;
    public static final int[] UP_DOWN_ARROW_DATA_8 = UP_DOWN_ARROW.pointY;

    private static final Preset IRREGULAR_SEAL1 = preset("irregularSeal1");
    public static final short[] IRREGULAR_SEAL1_DATA_0 = IRREGULAR_SEAL1.commands;
    public static final short[] IRREGULAR_SEAL1_DATA_1 = IRREGULAR_SEAL1.counts;
    public static final int[] IRREGULAR_SEAL1_DATA_2 = IRREGULAR_SEAL1.values;
    public static final int[] IRREGULAR_SEAL1_DATA_3 = IRREGULAR_SEAL1.ops;
    public static final int[] IRREGULAR_SEAL1_DATA_4 = IRREGULAR_SEAL1.arg1;
    public static final int[] IRREGULAR_SEAL1_DATA_5 = IRREGULAR_SEAL1.arg2;
    public static final int[] IRREGULAR_SEAL1_DATA_6 = IRREGULAR_SEAL1.arg3;
    public static final int[] IRREGULAR_SEAL1_DATA_7 = IRREGULAR_SEAL1.pointX;
    public static final int[] IRREGULAR_SEAL1_DATA_8 = IRREGULAR_SEAL1.pointY;

    private static final Preset IRREGULAR_SEAL2 = preset("irregularSeal2");
    public static final short[] IRREGULAR_SEAL2_DATA_0 = IRREGULAR_SEAL2.commands;
    public static final short[] IRREGULAR_SEAL2_DATA_1 = IRREGULAR_SEAL2.counts;
    public static final int[] IRREGULAR_SEAL2_DATA_2 = IRREGULAR_SEAL2.values;
    public static final int[] IRREGULAR_SEAL2_DATA_3 = IRREGULAR_SEAL2.ops;
    public static final int[] IRREGULAR_SEAL2_DATA_4 = IRREGULAR_SEAL2.arg1;
    public static final int[] IRREGULAR_SEAL2_DATA_5 = IRREGULAR_SEAL2.arg2;
    public static final int[] IRREGULAR_SEAL2_DATA_6 = IRREGULAR_SEAL2.arg3;
    public static final int[] IRREGULAR_SEAL2_DATA_7 = IRREGULAR_SEAL2.pointX;
    public static final int[] IRREGULAR_SEAL2_DATA_8 = IRREGULAR_SEAL2.pointY;

    private static final Preset LIGHTNING_BOLT = preset("lightningBolt");
    public static final short[] LIGHTNING_BOLT_DATA_0 = LIGHTNING_BOLT.commands;
    public static final short[] LIGHTNING_BOLT_DATA_1 = LIGHTNING_BOLT.counts;
    public static final int[] LIGHTNING_BOLT_DATA_2 = LIGHTNING_BOLT.values;
    public static final int[] LIGHTNING_BOLT_DATA_3 = LIGHTNING_BOLT.ops;
    public static final int[] LIGHTNING_BOLT_DATA_4 = LIGHTNING_BOLT.arg1;
    public static final int[] LIGHTNING_BOLT_DATA_5 = LIGHTNING_BOLT.arg2;
    public static final int[] LIGHTNING_BOLT_DATA_6 = LIGHTNING_BOLT.arg3;
    public static final int[] LIGHTNING_BOLT_DATA_7 = LIGHTNING_BOLT.pointX;
    public static final int[] LIGHTNING_BOLT_DATA_8 = LIGHTNING_BOLT.pointY;

    private static final Preset HEART = preset("heart");
    public static final short[] HEART_DATA_0 = HEART.commands;
    public static final short[] HEART_DATA_1 = HEART.counts;
    public static final int[] HEART_DATA_2 = HEART.values;
    public static final int[] HEART_DATA_3 = HEART.ops;
    public static final int[] HEART_DATA_4 = HEART.arg1;
    public static final int[] HEART_DATA_5 = HEART.arg2;
    public static final int[] HEART_DATA_6 = HEART.arg3;
    public static final int[] HEART_DATA_7 = HEART.pointX;
    public static final int[] HEART_DATA_8 = HEART.pointY;

    private static final Preset QUAD_ARROW = preset("quadArrow");
    public static final short[] QUAD_ARROW_DATA_0 = QUAD_ARROW.commands;
    public static final short[] QUAD_ARROW_DATA_1 = QUAD_ARROW.counts;
    public static final int[] QUAD_ARROW_DATA_2 = QUAD_ARROW.values;
    public static final int[] QUAD_ARROW_DATA_3 = QUAD_ARROW.ops;
    public static final int[] QUAD_ARROW_DATA_4 = QUAD_ARROW.arg1;
    public static final int[] QUAD_ARROW_DATA_5 = QUAD_ARROW.arg2;
    public static final int[] QUAD_ARROW_DATA_6 = QUAD_ARROW.arg3;
    public static final int[] QUAD_ARROW_DATA_7 = QUAD_ARROW.pointX;
    public static final int[] QUAD_ARROW_DATA_8 = QUAD_ARROW.pointY;

    private static final Preset LEFT_ARROW_CALLOUT = preset("leftArrowCallout");
    public static final short[] LEFT_ARROW_CALLOUT_DATA_0 = LEFT_ARROW_CALLOUT.commands;
    public static final short[] LEFT_ARROW_CALLOUT_DATA_1 = LEFT_ARROW_CALLOUT.counts;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_2 = LEFT_ARROW_CALLOUT.values;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_3 = LEFT_ARROW_CALLOUT.ops;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_4 = LEFT_ARROW_CALLOUT.arg1;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_5 = LEFT_ARROW_CALLOUT.arg2;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_6 = LEFT_ARROW_CALLOUT.arg3;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_7 = LEFT_ARROW_CALLOUT.pointX;
    public static final int[] LEFT_ARROW_CALLOUT_DATA_8 = LEFT_ARROW_CALLOUT.pointY;

    private static final Preset RIGHT_ARROW_CALLOUT = preset("rightArrowCallout");
    public static final short[] RIGHT_ARROW_CALLOUT_DATA_0 = RIGHT_ARROW_CALLOUT.commands;
    public static final short[] RIGHT_ARROW_CALLOUT_DATA_1 = RIGHT_ARROW_CALLOUT.counts;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_2 = RIGHT_ARROW_CALLOUT.values;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_3 = RIGHT_ARROW_CALLOUT.ops;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_4 = RIGHT_ARROW_CALLOUT.arg1;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_5 = RIGHT_ARROW_CALLOUT.arg2;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_6 = RIGHT_ARROW_CALLOUT.arg3;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_7 = RIGHT_ARROW_CALLOUT.pointX;
    public static final int[] RIGHT_ARROW_CALLOUT_DATA_8 = RIGHT_ARROW_CALLOUT.pointY;

    private static final Preset UP_ARROW_CALLOUT = preset("upArrowCallout");
    public static final short[] UP_ARROW_CALLOUT_DATA_0 = UP_ARROW_CALLOUT.commands;
    public static final short[] UP_ARROW_CALLOUT_DATA_1 = UP_ARROW_CALLOUT.counts;
    public static final int[] UP_ARROW_CALLOUT_DATA_2 = UP_ARROW_CALLOUT.values;
    public static final int[] UP_ARROW_CALLOUT_DATA_3 = UP_ARROW_CALLOUT.ops;
    public static final int[] UP_ARROW_CALLOUT_DATA_4 = UP_ARROW_CALLOUT.arg1;
    public static final int[] UP_ARROW_CALLOUT_DATA_5 = UP_ARROW_CALLOUT.arg2;
    public static final int[] UP_ARROW_CALLOUT_DATA_6 = UP_ARROW_CALLOUT.arg3;
    public static final int[] UP_ARROW_CALLOUT_DATA_7 = UP_ARROW_CALLOUT.pointX;
    public static final int[] UP_ARROW_CALLOUT_DATA_8 = UP_ARROW_CALLOUT.pointY;

    private static final Preset DOWN_ARROW_CALLOUT = preset("downArrowCallout");
    public static final short[] DOWN_ARROW_CALLOUT_DATA_0 = DOWN_ARROW_CALLOUT.commands;
    public static final short[] DOWN_ARROW_CALLOUT_DATA_1 = DOWN_ARROW_CALLOUT.counts;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_2 = DOWN_ARROW_CALLOUT.values;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_3 = DOWN_ARROW_CALLOUT.ops;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_4 = DOWN_ARROW_CALLOUT.arg1;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_5 = DOWN_ARROW_CALLOUT.arg2;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_6 = DOWN_ARROW_CALLOUT.arg3;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_7 = DOWN_ARROW_CALLOUT.pointX;
    public static final int[] DOWN_ARROW_CALLOUT_DATA_8 = DOWN_ARROW_CALLOUT.pointY;

    private static final Preset LEFT_RIGHT_ARROW_CALLOUT = preset("leftRightArrowCallout");
    public static final short[] LEFT_RIGHT_ARROW_CALLOUT_DATA_0 = LEFT_RIGHT_ARROW_CALLOUT.commands;
    public static final short[] LEFT_RIGHT_ARROW_CALLOUT_DATA_1 = LEFT_RIGHT_ARROW_CALLOUT.counts;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_2 = LEFT_RIGHT_ARROW_CALLOUT.values;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_3 = LEFT_RIGHT_ARROW_CALLOUT.ops;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_4 = LEFT_RIGHT_ARROW_CALLOUT.arg1;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_5 = LEFT_RIGHT_ARROW_CALLOUT.arg2;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_6 = LEFT_RIGHT_ARROW_CALLOUT.arg3;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_7 = LEFT_RIGHT_ARROW_CALLOUT.pointX;
    public static final int[] LEFT_RIGHT_ARROW_CALLOUT_DATA_8 = LEFT_RIGHT_ARROW_CALLOUT.pointY;

    private static final Preset UP_DOWN_ARROW_CALLOUT = preset("upDownArrowCallout");
    public static final short[] UP_DOWN_ARROW_CALLOUT_DATA_0 = UP_DOWN_ARROW_CALLOUT.commands;
    public static final short[] UP_DOWN_ARROW_CALLOUT_DATA_1 = UP_DOWN_ARROW_CALLOUT.counts;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_2 = UP_DOWN_ARROW_CALLOUT.values;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_3 = UP_DOWN_ARROW_CALLOUT.ops;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_4 = UP_DOWN_ARROW_CALLOUT.arg1;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_5 = UP_DOWN_ARROW_CALLOUT.arg2;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_6 = UP_DOWN_ARROW_CALLOUT.arg3;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_7 = UP_DOWN_ARROW_CALLOUT.pointX;
    public static final int[] UP_DOWN_ARROW_CALLOUT_DATA_8 = UP_DOWN_ARROW_CALLOUT.pointY;

    private static final Preset QUAD_ARROW_CALLOUT = preset("quadArrowCallout");
    public static final short[] QUAD_ARROW_CALLOUT_DATA_0 = QUAD_ARROW_CALLOUT.commands;
    public static final short[] QUAD_ARROW_CALLOUT_DATA_1 = QUAD_ARROW_CALLOUT.counts;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_2 = QUAD_ARROW_CALLOUT.values;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_3 = QUAD_ARROW_CALLOUT.ops;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_4 = QUAD_ARROW_CALLOUT.arg1;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_5 = QUAD_ARROW_CALLOUT.arg2;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_6 = QUAD_ARROW_CALLOUT.arg3;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_7 = QUAD_ARROW_CALLOUT.pointX;
    public static final int[] QUAD_ARROW_CALLOUT_DATA_8 = QUAD_ARROW_CALLOUT.pointY;

    private static final Preset BEVEL = preset("bevel");
    public static final short[] BEVEL_DATA_0 = BEVEL.commands;
    public static final short[] BEVEL_DATA_1 = BEVEL.counts;
    public static final int[] BEVEL_DATA_2 = BEVEL.values;
    public static final int[] BEVEL_DATA_3 = BEVEL.ops;
    public static final int[] BEVEL_DATA_4 = BEVEL.arg1;
    public static final int[] BEVEL_DATA_5 = BEVEL.arg2;
    public static final int[] BEVEL_DATA_6 = BEVEL.arg3;
    public static final int[] BEVEL_DATA_7 = BEVEL.pointX;
    public static final int[] BEVEL_DATA_8 = BEVEL.pointY;

    private static final Preset LEFT_BRACKET = preset("leftBracket");
    public static final short[] LEFT_BRACKET_DATA_0 = LEFT_BRACKET.commands;
    public static final short[] LEFT_BRACKET_DATA_1 = LEFT_BRACKET.counts;
    public static final int[] LEFT_BRACKET_DATA_2 = LEFT_BRACKET.values;
    public static final int[] LEFT_BRACKET_DATA_3 = LEFT_BRACKET.ops;
    public static final int[] LEFT_BRACKET_DATA_4 = LEFT_BRACKET.arg1;
    public static final int[] LEFT_BRACKET_DATA_5 = LEFT_BRACKET.arg2;
    public static final int[] LEFT_BRACKET_DATA_6 = LEFT_BRACKET.arg3;
    public static final int[] LEFT_BRACKET_DATA_7 = LEFT_BRACKET.pointX;
    public static final int[] LEFT_BRACKET_DATA_8 = LEFT_BRACKET.pointY;

    private static final Preset RIGHT_BRACKET = preset("rightBracket");
    public static final short[] RIGHT_BRACKET_DATA_0 = RIGHT_BRACKET.commands;
    public static final short[] RIGHT_BRACKET_DATA_1 = RIGHT_BRACKET.counts;
    public static final int[] RIGHT_BRACKET_DATA_2 = RIGHT_BRACKET.values;
    public static final int[] RIGHT_BRACKET_DATA_3 = RIGHT_BRACKET.ops;
    public static final int[] RIGHT_BRACKET_DATA_4 = RIGHT_BRACKET.arg1;
    public static final int[] RIGHT_BRACKET_DATA_5 = RIGHT_BRACKET.arg2;
    public static final int[] RIGHT_BRACKET_DATA_6 = RIGHT_BRACKET.arg3;
    public static final int[] RIGHT_BRACKET_DATA_7 = RIGHT_BRACKET.pointX;
    public static final int[] RIGHT_BRACKET_DATA_8 = RIGHT_BRACKET.pointY;

    private static final Preset LEFT_BRACE = preset("leftBrace");
    public static final short[] LEFT_BRACE_DATA_0 = LEFT_BRACE.commands;
    public static final short[] LEFT_BRACE_DATA_1 = LEFT_BRACE.counts;
    public static final int[] LEFT_BRACE_DATA_2 = LEFT_BRACE.values;
    public static final int[] LEFT_BRACE_DATA_3 = LEFT_BRACE.ops;
    public static final int[] LEFT_BRACE_DATA_4 = LEFT_BRACE.arg1;
    public static final int[] LEFT_BRACE_DATA_5 = LEFT_BRACE.arg2;
    public static final int[] LEFT_BRACE_DATA_6 = LEFT_BRACE.arg3;
    public static final int[] LEFT_BRACE_DATA_7 = LEFT_BRACE.pointX;
    public static final int[] LEFT_BRACE_DATA_8 = LEFT_BRACE.pointY;

    private static final Preset RIGHT_BRACE = preset("rightBrace");
    public static final short[] RIGHT_BRACE_DATA_0 = RIGHT_BRACE.commands;
    public static final short[] RIGHT_BRACE_DATA_1 = RIGHT_BRACE.counts;
    public static final int[] RIGHT_BRACE_DATA_2 = RIGHT_BRACE.values;
    public static final int[] RIGHT_BRACE_DATA_3 = RIGHT_BRACE.ops;
    public static final int[] RIGHT_BRACE_DATA_4 = RIGHT_BRACE.arg1;
    public static final int[] RIGHT_BRACE_DATA_5 = RIGHT_BRACE.arg2;
    public static final int[] RIGHT_BRACE_DATA_6 = RIGHT_BRACE.arg3;
    public static final int[] RIGHT_BRACE_DATA_7 = RIGHT_BRACE.pointX;
    public static final int[] RIGHT_BRACE_DATA_8 = RIGHT_BRACE.pointY;

    private static final Preset LEFT_UP_ARROW = preset("leftUpArrow");
    public static final short[] LEFT_UP_ARROW_DATA_0 = LEFT_UP_ARROW.commands;
    public static final short[] LEFT_UP_ARROW_DATA_1 = LEFT_UP_ARROW.counts;
    public static final int[] LEFT_UP_ARROW_DATA_2 = LEFT_UP_ARROW.values;
    public static final int[] LEFT_UP_ARROW_DATA_3 = LEFT_UP_ARROW.ops;
    public static final int[] LEFT_UP_ARROW_DATA_4 = LEFT_UP_ARROW.arg1;
    public static final int[] LEFT_UP_ARROW_DATA_5 = LEFT_UP_ARROW.arg2;
    public static final int[] LEFT_UP_ARROW_DATA_6 = LEFT_UP_ARROW.arg3;
    public static final int[] LEFT_UP_ARROW_DATA_7 = LEFT_UP_ARROW.pointX;
    public static final int[] LEFT_UP_ARROW_DATA_8 = LEFT_UP_ARROW.pointY;

    private static final Preset BENT_UP_ARROW = preset("bentUpArrow");
    public static final short[] BENT_UP_ARROW_DATA_0 = BENT_UP_ARROW.commands;
    public static final short[] BENT_UP_ARROW_DATA_1 = BENT_UP_ARROW.counts;
    public static final int[] BENT_UP_ARROW_DATA_2 = BENT_UP_ARROW.values;
    public static final int[] BENT_UP_ARROW_DATA_3 = BENT_UP_ARROW.ops;
    public static final int[] BENT_UP_ARROW_DATA_4 = BENT_UP_ARROW.arg1;
    public static final int[] BENT_UP_ARROW_DATA_5 = BENT_UP_ARROW.arg2;
    public static final int[] BENT_UP_ARROW_DATA_6 = BENT_UP_ARROW.arg3;
    public static final int[] BENT_UP_ARROW_DATA_7 = BENT_UP_ARROW.pointX;
    public static final int[] BENT_UP_ARROW_DATA_8 = BENT_UP_ARROW.pointY;

    private static final Preset BENT_ARROW = preset("bentArrow");
    public static final short[] BENT_ARROW_DATA_0 = BENT_ARROW.commands;
    public static final short[] BENT_ARROW_DATA_1 = BENT_ARROW.counts;
    public static final int[] BENT_ARROW_DATA_2 = BENT_ARROW.values;
    public static final int[] BENT_ARROW_DATA_3 = BENT_ARROW.ops;
    public static final int[] BENT_ARROW_DATA_4 = BENT_ARROW.arg1;
    public static final int[] BENT_ARROW_DATA_5 = BENT_ARROW.arg2;
    public static final int[] BENT_ARROW_DATA_6 = BENT_ARROW.arg3;
    public static final int[] BENT_ARROW_DATA_7 = BENT_ARROW.pointX;
    public static final int[] BENT_ARROW_DATA_8 = BENT_ARROW.pointY;

    private static final Preset STAR24 = preset("star24");
    public static final short[] STAR24_DATA_0 = STAR24.commands;
    public static final short[] STAR24_DATA_1 = STAR24.counts;
    public static final int[] STAR24_DATA_2 = STAR24.values;
    public static final int[] STAR24_DATA_3 = STAR24.ops;
    public static final int[] STAR24_DATA_4 = STAR24.arg1;
    public static final int[] STAR24_DATA_5 = STAR24.arg2;
    public static final int[] STAR24_DATA_6 = STAR24.arg3;
    public static final int[] STAR24_DATA_7 = STAR24.pointX;
    public static final int[] STAR24_DATA_8 = STAR24.pointY;
}
