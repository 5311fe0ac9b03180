package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The content-stream interpreter: reads the operators of a page, a form or a Type 3 glyph and
 * turns each into a change of the graphics state (DrawState) or a call of the output device
 * (BaseRenderer): paths, clips, colours, text with its fonts, images and forms.
 */
final class ContentInterpreter {
    private static final int MAX_FORM_DEPTH = 16;

    private final PdfDocument document;
    private final BaseRenderer out;
    private final PositionTracker tracker;
    private DrawState state;
    private PdfDictionary resources;
    private int clipMode; // 0 none, 1 nonzero (W), 2 even-odd (W*)
    private int depth;
    /** The state that the running content began with; its Q operators do not restore below it. */
    private DrawState floor;
    private final CharInfo charInfo = new CharInfo();
    private final HashMap<Object, FontProgram> fonts;
    /** The page's default matrix, that shading patterns are placed in. */
    private final float[] baseMatrix;

    ContentInterpreter(final PdfDocument document, final BaseRenderer out, final DrawState state,
            final PositionTracker tracker) {
        this(document, out, state, tracker, new HashMap<Object, FontProgram>());
    }

    private ContentInterpreter(final PdfDocument document, final BaseRenderer out, final DrawState state,
            final PositionTracker tracker, final HashMap<Object, FontProgram> fonts) {
        this.document = document;
        this.out = out;
        this.state = state;
        this.tracker = tracker;
        this.fonts = fonts;
        this.baseMatrix = state.getCtm().clone();
    }

    final DrawState getState() {
        return state;
    }

    /** Runs contents (a stream or an array of streams) with the given resources. */
    final void run(final Object contents, final PdfDictionary res) {
        final PdfDictionary saved = resources;
        resources = res;
        final CharClass input;
        if (contents instanceof ByteSource2) {
            input = new CharClass((ByteSource2) contents);
        } else if (contents instanceof PdfArray) {
            input = new CharClass((PdfArray) contents);
        } else {
            resources = saved;
            return;
        }
        final ObjectParser parser = new ObjectParser(document, input, false);
        final List<Object> args = new ArrayList<Object>();
        final DrawState start = state;
        final DrawState savedFloor = floor;
        floor = start;
        try {
            while (!parser.atEnd()) {
                if (tracker != null && tracker.isReady()) {
                    break;
                }
                if (parser.atOperator()) {
                    final String op = (String) parser.parseNext();
                    try {
                        if (op == "BI") {
                            inlineImage(parser);
                        } else {
                            execute(op, args);
                        }
                    } catch (final RuntimeException e) {
                        Log2.error(parser.getPos(), "Bad operator '" + op + "': " + e);
                    }
                    args.clear();
                } else {
                    args.add(parser.parseNext());
                }
            }
        } finally {
            parser.close();
            resources = saved;
            floor = savedFloor;
            // a q without its Q ends here
            while (state != start && state.hasParent()) {
                state = state.restoreState();
                out.restoreState();
            }
        }
    }

    private static float num(final List<Object> args, final int i) {
        final Object o = i < args.size() ? args.get(i) : null;
        return o instanceof Number ? ((Number) o).floatValue() : 0f;
    }

    private void execute(final String op, final List<Object> a) {
        switch (op) {
        case "q":
            state = state.saveState();
            out.saveState();
            break;
        case "Q":
            if (state != floor && state.hasParent()) {
                state = state.restoreState();
                out.restoreState();
                out.updateTransformFlag(state);
                out.updateFillMapperFlag(state);
                out.updateStrokeMapperFlag(state);
            }
            break;
        case "cm":
            state.concatCtm(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5));
            out.updateTransformFlag(state);
            break;
        case "w":
            state.setLineWidth(num(a, 0) * 100f);
            break;
        case "J":
            state.setLineCap((int) num(a, 0));
            break;
        case "j":
            state.setLineJoin((int) num(a, 0));
            break;
        case "M":
            state.setMiterLimit(num(a, 0));
            break;
        case "d":
            setDash(a.isEmpty() ? null : a.get(0), num(a, 1));
            break;
        case "gs":
            extGState(a.isEmpty() ? null : a.get(0));
            break;
        case "m":
            state.pathMoveTo(num(a, 0), num(a, 1));
            break;
        case "l":
            state.pathLineTo(num(a, 0), num(a, 1));
            break;
        case "c":
            state.pathCurveTo(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5));
            break;
        case "v":
            state.pathCurveTo(state.getCurrentX(), state.getCurrentY(), num(a, 0), num(a, 1), num(a, 2), num(a, 3));
            break;
        case "y":
            state.pathCurveTo(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 2), num(a, 3));
            break;
        case "h":
            state.closePath();
            break;
        case "re": {
            final float x = num(a, 0), y = num(a, 1), w = num(a, 2), h = num(a, 3);
            state.pathMoveTo(x, y);
            state.pathLineTo(x + w, y);
            state.pathLineTo(x + w, y + h);
            state.pathLineTo(x, y + h);
            state.closePath();
            break;
        }
        case "S":
            paint(0);
            break;
        case "s":
            state.closePath();
            paint(0);
            break;
        case "f":
        case "F":
            paint(1);
            break;
        case "f*":
            paint(2);
            break;
        case "B":
            paint(3);
            break;
        case "B*":
            paint(4);
            break;
        case "b":
            state.closePath();
            paint(3);
            break;
        case "b*":
            state.closePath();
            paint(4);
            break;
        case "n":
            paint(-1);
            break;
        case "W":
            clipMode = 1;
            break;
        case "W*":
            clipMode = 2;
            break;
        case "CS":
            state.setStrokeMapper(colorSpace(a.isEmpty() ? null : a.get(0), state.getStrokeMapper()));
            state.setStrokeColor(state.getStrokeMapper().getInitialColor());
            out.updateStrokeMapperFlag(state);
            break;
        case "cs":
            state.setFillMapper(colorSpace(a.isEmpty() ? null : a.get(0), state.getFillMapper()));
            state.setFillColor(state.getFillMapper().getInitialColor());
            state.setFillShading(null);
            out.updateFillMapperFlag(state);
            break;
        case "SC":
        case "SCN":
            state.setStrokeColor(color(a));
            break;
        case "sc":
        case "scn":
            // a pattern's name last: the shading pattern that fills from now on
            if (!a.isEmpty() && a.get(a.size() - 1) instanceof String) {
                final Object pattern = resource("/Pattern", a.get(a.size() - 1));
                state.setFillShading(pattern != null ? ShadingPattern.fromObject(pattern) : null);
            } else {
                state.setFillColor(color(a));
            }
            break;
        case "G":
            setColor(false, new DefaultColorMapper(), a);
            break;
        case "g":
            setColor(true, new DefaultColorMapper(), a);
            break;
        case "RG":
            setColor(false, new RgbColorSpace(), a);
            break;
        case "rg":
            setColor(true, new RgbColorSpace(), a);
            break;
        case "K":
            setColor(false, new CmykColorSpace(), a);
            break;
        case "k":
            setColor(true, new CmykColorSpace(), a);
            break;
        case "BT":
            state.setTextMatrix(1, 0, 0, 1, 0, 0);
            state.setTextLocation(0, 0);
            out.updateTextMatrixFlag(state);
            out.resetTextRun();
            break;
        case "ET":
            out.endTextRun(state);
            break;
        case "Tc":
            state.setCharSpacing(num(a, 0));
            out.updateCharSpacingFlag(state);
            break;
        case "Tw":
            state.setWordSpacing(num(a, 0));
            out.updateWordSpacingFlag(state);
            break;
        case "Tz":
            state.setHorizScale(num(a, 0) / 100f);
            out.updateHorizScaleFlag(state);
            break;
        case "TL":
            state.setLeading(num(a, 0));
            break;
        case "Ts":
            state.setRise(num(a, 0));
            out.updateRiseFlag(state);
            break;
        case "Tr":
            state.setRenderMode((int) num(a, 0));
            out.updateRenderModeFlag(state);
            break;
        case "Tf":
            state.setFont(font(a.isEmpty() ? null : a.get(0)), num(a, 1));
            out.updateFontFlag(state);
            break;
        case "Td":
            state.setTextLocation(state.getTextX() + num(a, 0), state.getTextY() + num(a, 1));
            break;
        case "TD":
            state.setLeading(-num(a, 1));
            state.setTextLocation(state.getTextX() + num(a, 0), state.getTextY() + num(a, 1));
            break;
        case "Tm":
            state.setTextMatrix(num(a, 0), num(a, 1), num(a, 2), num(a, 3), num(a, 4), num(a, 5));
            state.setTextLocation(0, 0);
            out.updateTextMatrixFlag(state);
            break;
        case "T*":
            nextLine();
            break;
        case "Tj":
            showText(a.isEmpty() ? null : a.get(0));
            break;
        case "'":
            nextLine();
            showText(a.isEmpty() ? null : a.get(0));
            break;
        case "\"":
            state.setWordSpacing(num(a, 0));
            out.updateWordSpacingFlag(state);
            state.setCharSpacing(num(a, 1));
            out.updateCharSpacingFlag(state);
            nextLine();
            showText(a.size() > 2 ? a.get(2) : null);
            break;
        case "TJ":
            showArray(a.isEmpty() ? null : a.get(0));
            break;
        case "Do":
            xObject(a.isEmpty() ? null : a.get(0));
            break;
        case "sh":
            shading(resource("/Shading", a.isEmpty() ? null : a.get(0)));
            break;
        default:
            // d0, d1, marked content, compatibility sections and unknown operators draw nothing.
            break;
        }
    }

    /** Paints the current path: -1 none, 0 stroke, 1 fill, 2 even-odd fill, 3 fill and stroke, 4 even-odd fill and stroke; then clips. */
    private void paint(final int mode) {
        if (!state.isPathEmpty() && mode >= 1 && state.getFillShading() instanceof ShadingPattern2) {
            patternFill(mode, (ShadingPattern2) state.getFillShading());
        } else if (!state.isPathEmpty()) {
            switch (mode) {
            case 0:
                out.strokePath(state);
                break;
            case 1:
                out.fillPath(state);
                break;
            case 2:
                out.fillPathEvenOdd(state, true);
                break;
            case 3:
                out.fillNonZeroAndStrokePath(state);
                break;
            case 4:
                out.fillAndStrokePath(state);
                break;
            default:
                break;
            }
            if (clipMode != 0) {
                state.clip();
                if (clipMode == 1) {
                    out.clipNonZero(state);
                } else {
                    out.clipEvenOdd(state);
                }
            }
        }
        clipMode = 0;
        state.setPath(new PathBuilder2());
    }

    /**
     * Fills the path with a shading pattern: the shading, placed by the pattern's matrix in the
     * page's default space, painted within the path; then strokes it (modes 3 and 4) and clips.
     */
    private void patternFill(final int mode, final ShadingPattern2 pattern) {
        final PathBuilder2 path = state.getPath();
        final DrawState outer = state;
        state = state.saveState();
        out.saveState();
        try {
            state.clip();
            if (mode == 2 || mode == 4) {
                out.clipEvenOdd(state);
            } else {
                out.clipNonZero(state);
            }
            final float[] m = pattern.getMatrix();
            final float[] b = baseMatrix;
            state.setCtm(m[0] * b[0] + m[1] * b[2], m[0] * b[1] + m[1] * b[3], m[2] * b[0] + m[3] * b[2],
                    m[2] * b[1] + m[3] * b[3], m[4] * b[0] + m[5] * b[2] + b[4], m[4] * b[1] + m[5] * b[3] + b[5]);
            drawShading(pattern.getShading());
        } finally {
            while (state != outer && state.hasParent()) {
                state = state.restoreState();
                out.restoreState();
            }
            state.setPath(path);
            out.updateTransformFlag(state);
        }
        if (mode >= 3) {
            out.strokePath(state);
        }
        if (clipMode != 0) {
            state.clip();
            if (clipMode == 1) {
                out.clipNonZero(state);
            } else {
                out.clipEvenOdd(state);
            }
        }
    }

    private void setDash(final Object array, final float phase) {
        if (!(array instanceof PdfArray) || ((PdfArray) array).getLength() == 0) {
            state.setDash(null, phase);
            return;
        }
        final PdfArray arr = (PdfArray) array;
        final float[] dash = new float[arr.getLength()];
        for (int i = 0; i < dash.length; i++) {
            final Object o = arr.get(i);
            dash[i] = o instanceof Number ? ((Number) o).floatValue() : 0f;
        }
        state.setDash(dash, phase);
    }

    private Object resource(final String category, final Object name) {
        if (resources == null || !(name instanceof String)) {
            return null;
        }
        final Object dict = resources.lookup(category);
        return dict instanceof PdfDictionary ? ((PdfDictionary) dict).lookup((String) name) : null;
    }

    private void extGState(final Object name) {
        final Object obj = resource("/ExtGState", name);
        if (!(obj instanceof PdfDictionary)) {
            return;
        }
        final PdfDictionary gs = (PdfDictionary) obj;
        Object v = gs.lookup("/LW");
        if (v instanceof Number) {
            state.setLineWidth(((Number) v).floatValue() * 100f);
        }
        v = gs.lookup("/LC");
        if (v instanceof Number) {
            state.setLineCap(((Number) v).intValue());
        }
        v = gs.lookup("/LJ");
        if (v instanceof Number) {
            state.setLineJoin(((Number) v).intValue());
        }
        v = gs.lookup("/ML");
        if (v instanceof Number) {
            state.setMiterLimit(((Number) v).floatValue());
        }
        v = gs.lookup("/D");
        if (v instanceof PdfArray && ((PdfArray) v).getLength() == 2) {
            final Object phase = ((PdfArray) v).get(1);
            setDash(((PdfArray) v).get(0), phase instanceof Number ? ((Number) phase).floatValue() : 0f);
        }
        v = gs.lookup("/CA");
        if (v instanceof Number) {
            state.setStrokeAlpha(((Number) v).doubleValue());
        }
        v = gs.lookup("/ca");
        if (v instanceof Number) {
            state.setFillAlpha(((Number) v).doubleValue());
        }
        v = gs.lookup("/BM");
        if (v != null) {
            final Integer mode = state.getBlendModeIndex(v);
            if (mode != null) {
                state.setBlendMode(mode);
            }
        }
        v = gs.lookup("/Font");
        if (v instanceof PdfArray && ((PdfArray) v).getLength() == 2) {
            final Object size = ((PdfArray) v).get(1);
            state.setFont(makeFont(((PdfArray) v).getUnresolved(0), ((PdfArray) v).get(0)),
                    size instanceof Number ? ((Number) size).floatValue() : 0f);
            out.updateFontFlag(state);
        }
    }

    /** The colour space that a name or array names, looked up in the resources first; dflt when unknown. */
    private ColorMapper colorSpace(final Object obj, final ColorMapper dflt) {
        Object cs = obj;
        final Object named = resource("/ColorSpace", obj);
        if (named != null) {
            cs = named;
        }
        if (cs == "/Pattern" || (cs instanceof PdfArray && ((PdfArray) cs).getLength() > 0
                && ((PdfArray) cs).get(0) == "/Pattern")) {
            return dflt;
        }
        final ColorMapper map = ColorMapper.create(cs);
        return map != null ? map : dflt;
    }

    private static ColorSample color(final List<Object> a) {
        final ColorSample color = new ColorSample();
        for (int i = 0, n = 0; i < a.size() && n < color.c.length; i++) {
            if (a.get(i) instanceof Number) {
                color.c[n++] = ColorSample.toFixed(((Number) a.get(i)).doubleValue());
            }
        }
        return color;
    }

    private void setColor(final boolean fill, final ColorMapper map, final List<Object> a) {
        if (fill) {
            state.setFillShading(null);
            state.setFillMapper(map);
            state.setFillColor(color(a));
            out.updateFillMapperFlag(state);
        } else {
            state.setStrokeMapper(map);
            state.setStrokeColor(color(a));
            out.updateStrokeMapperFlag(state);
        }
    }

    private void nextLine() {
        state.setTextLocation(state.getTextX(), state.getTextY() - state.getLeading());
    }

    private FontProgram font(final Object name) {
        Object fontDict = null;
        Object ref = null;
        if (resources != null && name instanceof String) {
            final Object dict = resources.lookup("/Font");
            if (dict instanceof PdfDictionary) {
                ref = ((PdfDictionary) dict).lookupRaw((String) name);
                fontDict = ((PdfDictionary) dict).lookup((String) name);
            }
        }
        return makeFont(ref, fontDict);
    }

    /** The font of a font dictionary, made once for each object. */
    private FontProgram makeFont(final Object ref, final Object fontDict) {
        if (!(fontDict instanceof PdfDictionary)) {
            return null;
        }
        final Object key = ref instanceof PdfIntPairSource ? ref : fontDict;
        FontProgram font = fonts.get(key);
        if (font == null) {
            final PdfDictionary dict = (PdfDictionary) fontDict;
            // a direct font: object 0, which no object has, and a generation of its own
            final PdfIntPairSource id = ref instanceof PdfIntPairSource ? (PdfIntPairSource) ref : new PdfIntPairSource(0, fonts.size());
            final Object base = dict.lookup("/BaseFont");
            final String baseName = base instanceof String ? ((String) base).substring(1) : null;
            final Object subtype = dict.lookup("/Subtype");
            try {
                if (subtype == "/Type0") {
                    font = new Type0Font(document, id, baseName, dict);
                } else if (subtype == "/Type3") {
                    font = new EmbeddedGlyphCache(document, id, dict);
                } else {
                    font = new SimpleFont(document, id, baseName, dict);
                }
            } catch (final InvalidFontException e) {
                Log2.error(-1, "Bad font: " + e.getMessage());
                return null;
            }
            fonts.put(key, font);
        }
        return font;
    }

    private void showArray(final Object obj) {
        if (!(obj instanceof PdfArray)) {
            return;
        }
        final PdfArray array = (PdfArray) obj;
        for (int i = 0; i < array.getLength(); i++) {
            final Object o = array.get(i);
            if (o instanceof Number) {
                final float dx = -((Number) o).floatValue() / 1000f * state.getFontSize() * state.getHorizScale();
                final FloatPoint d = state.getFont() != null && state.getFont().getWritingMode() == 1
                        ? state.transformTextDelta(0, -((Number) o).floatValue() / 1000f * state.getFontSize())
                        : state.transformTextDelta(dx, 0);
                state.moveCurrentBy(d.x, d.y);
            } else {
                showText(o);
            }
        }
    }

    private void showText(final Object obj) {
        final FontProgram font = state.getFont();
        if (font == null || !(obj instanceof PdfNameSource)) {
            return;
        }
        final String str = ((PdfNameSource) obj).getString();
        final float fontSize = state.getFontSize();
        final boolean vertical = font.getWritingMode() == 1;
        final FloatPoint rise = state.transformTextDelta(0, state.getRise());
        int i = 0;
        while (i < str.length()) {
            font.fillCharInfo(charInfo, str, i, str.length() - i);
            final int n = Math.max(1, charInfo.byteCount);
            float dx;
            float dy;
            if (vertical) {
                dx = 0;
                dy = charInfo.dy / 1000f * fontSize + state.getCharSpacing();
                if (n == 1 && str.charAt(i) == ' ') {
                    dy += state.getWordSpacing();
                }
            } else {
                dx = charInfo.dx / 1000f * fontSize + state.getCharSpacing();
                if (n == 1 && str.charAt(i) == ' ') {
                    dx += state.getWordSpacing();
                }
                dx *= state.getHorizScale();
                dy = charInfo.dy / 1000f * fontSize;
            }
            final FloatPoint t = state.transformTextDelta(dx, dy);
            final FloatPoint origin = state.transformTextDelta(charInfo.originX / 1000f * fontSize,
                    charInfo.originY / 1000f * fontSize);
            final char unicode = charInfo.unicodeLength > 0 ? (char) charInfo.unicode[0] : (char) charInfo.code;
            out.drawGlyph(state, state.getCurrentX() + rise.x, state.getCurrentY() + rise.y, t.x, t.y, origin.x,
                    origin.y, unicode, (char) charInfo.code);
            state.moveCurrentBy(t.x, t.y);
            i += n;
        }
        out.endTextRun(state);
    }

    /**
     * sh: paints an axial or radial shading over the clip, as an image of its colours sampled
     * about every 4 device pixels (at most 256 by 256); points the shading does not reach are
     * masked out and keep the page.
     */
    private void shading(final Object obj) {
        drawShading(Shading.create(obj));
    }

    private void drawShading(final Shading sh) {
        if (sh == null || (sh.getType() != 2 && sh.getType() != 3)) {
            return;
        }
        final FloatQuad clip = state.getClipRect();
        final float x0 = Math.max(0, clip.first);
        final float y0 = Math.max(0, clip.second);
        final float w = clip.third - x0;
        final float h = clip.fourth - y0;
        if (w <= 0 || h <= 0) {
            return;
        }
        final int cols = Math.max(1, Math.min(256, (int) (w / 4)));
        final int rows = Math.max(1, Math.min(256, (int) (h / 4)));
        final float[] m = state.getCtm();
        final float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) {
            return;
        }
        final byte[] rgb = new byte[cols * rows * 3];
        // a stencil of the points left unpainted, one bit each
        final int maskRow = (cols + 7) / 8;
        final byte[] gaps = new byte[maskRow * rows];
        boolean anyGap = false;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // the sample's centre, device to user space
                final float dx = x0 + (c + 0.5f) * w / cols - m[4];
                final float dy = y0 + (r + 0.5f) * h / rows - m[5];
                final float ux = (m[3] * dx - m[2] * dy) / det;
                final float uy = (m[0] * dy - m[1] * dx) / det;
                final double t = sh.getType() == 2 ? axial((AxialShading) sh, ux, uy) : radial((RadialShading) sh, ux, uy);
                if (Double.isNaN(t)) {
                    gaps[r * maskRow + (c >> 3)] |= (byte) (0x80 >> (c & 7));
                    anyGap = true;
                    continue;
                }
                final ColorSample sample = sh.getType() == 2 ? ((AxialShading) sh).evaluate(t) : ((RadialShading) sh).evaluate(t);
                final ColorPaint paint = sh.getColorSpace().toColor(sample);
                final int i = r * cols + c;
                rgb[i * 3] = (byte) ColorSample.clampToByte(paint.r);
                rgb[i * 3 + 1] = (byte) ColorSample.clampToByte(paint.g);
                rgb[i * 3 + 2] = (byte) ColorSample.clampToByte(paint.b);
            }
        }
        final DecodeTable spec;
        try {
            spec = new DecodeTable(8, null, new RgbColorSpace());
        } catch (final PdfFormatException e) {
            return;
        }
        final DrawState outer = state;
        state = state.saveState();
        out.saveState();
        // the unit square onto the clip, the image's first row at its top
        state.setCtm(w, 0, 0, -h, x0, y0 + h);
        out.updateTransformFlag(state);
        try {
            final ByteSource2 image = new ByteArrayStream(rgb, 0, rgb.length, null);
            if (anyGap) {
                out.drawSoftMaskedImage(state, null, image, cols, rows, spec,
                        new ByteArrayStream(gaps, 0, gaps.length, null), cols, rows, false, true);
            } else {
                out.drawImage(state, null, image, cols, rows, spec, null, false, true);
            }
        } finally {
            while (state != outer && state.hasParent()) {
                state = state.restoreState();
                out.restoreState();
            }
            out.updateTransformFlag(state);
        }
    }

    /** The parameter of the axial shading at a point, or NaN beyond an end it does not extend. */
    private static double axial(final AxialShading sh, final float x, final float y) {
        final double ddx = sh.getX1() - sh.getX0();
        final double ddy = sh.getY1() - sh.getY0();
        final double len = ddx * ddx + ddy * ddy;
        double s = len == 0 ? 0 : ((x - sh.getX0()) * ddx + (y - sh.getY0()) * ddy) / len;
        if (s < 0) {
            if (!sh.isExtendStart()) {
                return Double.NaN;
            }
            s = 0;
        } else if (s > 1) {
            if (!sh.isExtendEnd()) {
                return Double.NaN;
            }
            s = 1;
        }
        return sh.getDomainStart() + s * (sh.getDomainEnd() - sh.getDomainStart());
    }

    /**
     * The parameter of the radial shading at a point: the largest s whose circle holds it, or NaN
     * where no circle (of the extended ones) does.
     */
    private static double radial(final RadialShading sh, final float x, final float y) {
        final double cdx = sh.getX1() - sh.getX0();
        final double cdy = sh.getY1() - sh.getY0();
        final double dr = sh.getR1() - sh.getR0();
        final double px = x - sh.getX0();
        final double py = y - sh.getY0();
        final double a = cdx * cdx + cdy * cdy - dr * dr;
        final double b = px * cdx + py * cdy + sh.getR0() * dr;
        final double c = px * px + py * py - sh.getR0() * sh.getR0();
        double s;
        if (Math.abs(a) < 1e-9) {
            if (b == 0) {
                return Double.NaN;
            }
            s = c / (2 * b);
        } else {
            final double disc = b * b - a * c;
            if (disc < 0) {
                return Double.NaN;
            }
            s = (b + Math.sqrt(disc)) / a;
            if (sh.getR0() + s * dr < 0) {
                s = (b - Math.sqrt(disc)) / a;
            }
        }
        if (sh.getR0() + s * dr < 0) {
            return Double.NaN;
        }
        if (s < 0) {
            if (!sh.isExtendStart()) {
                return Double.NaN;
            }
            s = 0;
        } else if (s > 1) {
            if (!sh.isExtendEnd()) {
                return Double.NaN;
            }
            s = 1;
        }
        return sh.getT0() + s * (sh.getT1() - sh.getT0());
    }

    private void xObject(final Object name) {
        final Object obj = resource("/XObject", name);
        if (!(obj instanceof ByteSource2)) {
            return;
        }
        final ByteSource2 str = (ByteSource2) obj;
        final PdfDictionary dict = str.getDict();
        if (dict == null) {
            return;
        }
        final Object subtype = dict.lookup("/Subtype");
        if (subtype == "/Image") {
            image(str, dict, false);
        } else if (subtype == "/Form") {
            form(str, dict);
        }
    }

    /**
     * Draws the normal appearance (/AP /N, by /AS when it has states) of each annotation that is
     * printed (flag Print set, Hidden clear): its form, its box (/BBox through /Matrix) fitted to
     * the annotation's /Rect.
     */
    final void drawAnnotations(final Object annots) {
        if (!(annots instanceof PdfArray)) {
            return;
        }
        final PdfArray array = (PdfArray) annots;
        for (int i = 0; i < array.getLength(); i++) {
            final Object a = array.get(i);
            if (!(a instanceof PdfDictionary)) {
                continue;
            }
            final PdfDictionary annot = (PdfDictionary) a;
            final Object flags = annot.lookup("/F");
            final int f = flags instanceof Number ? ((Number) flags).intValue() : 0;
            final Object ap = annot.lookup("/AP");
            Object appearance = ap instanceof PdfDictionary ? ((PdfDictionary) ap).lookup("/N") : null;
            if (appearance instanceof PdfDictionary) {
                final Object as = annot.lookup("/AS");
                appearance = as instanceof String ? ((PdfDictionary) appearance).lookup((String) as) : null;
            }
            final float[] rect = numbers(annot.lookup("/Rect"), 4);
            if ((f & 4) == 0 || (f & 2) != 0 || !(appearance instanceof ByteSource2) || rect == null
                    || ((ByteSource2) appearance).getDict() == null) {
                continue;
            }
            final PdfDictionary form = ((ByteSource2) appearance).getDict();
            final float[] box = numbers(form.lookup("/BBox"), 4);
            if (box == null) {
                continue;
            }
            float[] m = numbers(form.lookup("/Matrix"), 6);
            if (m == null) {
                m = new float[] { 1, 0, 0, 1, 0, 0 };
            }
            // the bounds of the box through the form's matrix
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int c = 0; c < 4; c++) {
                final float x = box[(c & 1) * 2];
                final float y = box[1 + (c >> 1) * 2];
                final float tx = m[0] * x + m[2] * y + m[4];
                final float ty = m[1] * x + m[3] * y + m[5];
                minX = Math.min(minX, tx);
                maxX = Math.max(maxX, tx);
                minY = Math.min(minY, ty);
                maxY = Math.max(maxY, ty);
            }
            final float sx = maxX > minX ? (Math.abs(rect[2] - rect[0])) / (maxX - minX) : 1;
            final float sy = maxY > minY ? (Math.abs(rect[3] - rect[1])) / (maxY - minY) : 1;
            final DrawState outer = state;
            state = state.saveState();
            out.saveState();
            state.concatCtm(sx, 0, 0, sy, Math.min(rect[0], rect[2]) - minX * sx, Math.min(rect[1], rect[3]) - minY * sy);
            out.updateTransformFlag(state);
            try {
                form((ByteSource2) appearance, form);
            } finally {
                while (state != outer && state.hasParent()) {
                    state = state.restoreState();
                    out.restoreState();
                }
                out.updateTransformFlag(state);
            }
        }
    }

    private void form(final ByteSource2 str, final PdfDictionary dict) {
        if (depth >= MAX_FORM_DEPTH) {
            return;
        }
        final Object res = dict.lookup("/Resources");
        final DrawState outer = state;
        state = state.saveState();
        out.saveState();
        final float[] m = numbers(dict.lookup("/Matrix"), 6);
        if (m != null) {
            state.concatCtm(m[0], m[1], m[2], m[3], m[4], m[5]);
            out.updateTransformFlag(state);
        }
        final float[] box = numbers(dict.lookup("/BBox"), 4);
        if (box != null) {
            state.setPath(new PathBuilder2());
            state.pathMoveTo(box[0], box[1]);
            state.pathLineTo(box[2], box[1]);
            state.pathLineTo(box[2], box[3]);
            state.pathLineTo(box[0], box[3]);
            state.closePath();
            clipMode = 1;
            paint(-1);
        }
        depth++;
        try {
            run(str, res instanceof PdfDictionary ? (PdfDictionary) res : resources);
        } finally {
            depth--;
            while (state != outer && state.hasParent()) {
                state = state.restoreState();
                out.restoreState();
            }
            out.updateTransformFlag(state);
        }
    }

    private static float[] numbers(final Object obj, final int n) {
        if (!(obj instanceof PdfArray) || ((PdfArray) obj).getLength() < n) {
            return null;
        }
        final float[] v = new float[n];
        for (int i = 0; i < n; i++) {
            final Object o = ((PdfArray) obj).get(i);
            v[i] = o instanceof Number ? ((Number) o).floatValue() : 0f;
        }
        return v;
    }

    private static Object entry(final PdfDictionary dict, final String key, final String abbreviation) {
        final Object v = dict.lookup(key);
        return v != null || abbreviation == null ? v : dict.lookup(abbreviation);
    }

    private static int intEntry(final PdfDictionary dict, final String key, final String abbreviation, final int dflt) {
        final Object v = entry(dict, key, abbreviation);
        return v instanceof Number ? ((Number) v).intValue() : dflt;
    }

    /** Draws an image XObject or inline image. */
    private void image(final ByteSource2 str, final PdfDictionary dict, final boolean inline) {
        final int width = intEntry(dict, "/Width", inline ? "/W" : null, 0);
        final int height = intEntry(dict, "/Height", inline ? "/H" : null, 0);
        if (width <= 0 || height <= 0) {
            Log2.error(-1, "Bad image size");
            return;
        }
        final Object decode = entry(dict, "/Decode", inline ? "/D" : null);
        if (Boolean.TRUE.equals(entry(dict, "/ImageMask", inline ? "/IM" : null))) {
            final boolean invert = decode instanceof PdfArray && ((PdfArray) decode).getLength() > 0
                    && ((PdfArray) decode).get(0) instanceof Number
                    && ((Number) ((PdfArray) decode).get(0)).intValue() == 1;
            out.drawImageMask(state, null, str, width, height, true, invert, true);
            return;
        }
        Object cs = entry(dict, "/ColorSpace", inline ? "/CS" : null);
        if (inline && cs instanceof String) {
            if (cs == "/G") {
                cs = "/DeviceGray";
            } else if (cs == "/RGB") {
                cs = "/DeviceRGB";
            } else if (cs == "/CMYK") {
                cs = "/DeviceCMYK";
            } else if (cs == "/I") {
                cs = "/Indexed";
            }
        }
        int bits = intEntry(dict, "/BitsPerComponent", inline ? "/BPC" : null, 0);
        ColorMapper map = cs == null ? null : colorSpace(cs, null);
        if (map == null || bits == 0) {
            final ByteSource2.ImageInfo info = str.parseHeader();
            if (bits == 0) {
                bits = info != null ? info.bitsPerComponent : 8;
            }
            if (map == null) {
                map = info != null && info.colorSpace == 1 ? new DefaultColorMapper()
                        : info != null && info.colorSpace == 3 ? (ColorMapper) new CmykColorSpace()
                        : new RgbColorSpace();
            }
        }
        final DecodeTable spec;
        try {
            spec = new DecodeTable(bits, decode, map);
        } catch (final PdfFormatException e) {
            Log2.error(-1, "Bad image parameters");
            return;
        }
        final Object smask = inline ? null : dict.lookup("/SMask");
        final Object mask = inline ? null : dict.lookup("/Mask");
        if (smask instanceof ByteSource2 && ((ByteSource2) smask).getDict() != null) {
            final PdfDictionary md = ((ByteSource2) smask).getDict();
            out.drawSoftMaskedImage(state, null, str, width, height, spec, (ByteSource2) smask,
                    intEntry(md, "/Width", null, 0), intEntry(md, "/Height", null, 0), false, true);
        } else if (mask instanceof ByteSource2 && ((ByteSource2) mask).getDict() != null) {
            final PdfDictionary md = ((ByteSource2) mask).getDict();
            DecodeTable maskSpec = null;
            try {
                maskSpec = new DecodeTable(1, md.lookup("/Decode"), new DefaultColorMapper());
            } catch (final PdfFormatException e) {
                Log2.error(-1, "Bad image mask parameters");
            }
            out.drawMaskedImage(tracker, state, null, str, width, height, spec, (ByteSource2) mask,
                    intEntry(md, "/Width", null, 0), intEntry(md, "/Height", null, 0), maskSpec, true);
        } else if (mask instanceof PdfArray) {
            final PdfArray keys = (PdfArray) mask;
            final int[] ranges = new int[keys.getLength()];
            for (int i = 0; i < ranges.length; i++) {
                final Object o = keys.get(i);
                ranges[i] = o instanceof Number ? ((Number) o).intValue() : 0;
            }
            out.drawImage(state, null, str, width, height, spec, ranges, false, true);
        } else {
            out.drawImage(state, null, str, width, height, spec, null, false, true);
        }
    }

    /** BI: the image's dictionary up to ID, its data up to EI, then the image is drawn. */
    private void inlineImage(final ObjectParser parser) {
        final PdfDictionary dict = new PdfDictionary(document);
        while (!parser.atEnd() && !parser.atOperator()) {
            final Object key = parser.parseNext();
            if (parser.atEnd() || parser.atOperator()) {
                break;
            }
            final Object value = parser.parseNext();
            if (key instanceof String) {
                dict.put((String) key, value);
            }
        }
        if (parser.atEnd()) {
            return;
        }
        // The parser stands on ID, with its input at the first byte of the data.
        final CharClass input = parser.getSource();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int c;
        int prev1 = ' ';
        while ((c = input.readChar()) != -1) {
            if (prev1 == 'I' && data.size() >= 2 && CharClass.isWhitespace(c)) {
                final byte[] b = data.toByteArray();
                if (b[b.length - 2] == 'E' && (b.length == 2 || CharClass.isWhitespace(b[b.length - 3] & 0xff))) {
                    final byte[] image = new byte[Math.max(0, b.length - 3)];
                    System.arraycopy(b, 0, image, 0, image.length);
                    parser.endInlineData();
                    final ByteSource2 raw = new ByteArrayStream(image, 0, image.length, dict);
                    image(raw.decode(dict), dict, true);
                    return;
                }
            }
            data.write(c);
            prev1 = c;
        }
        parser.endInlineData();
    }
}
