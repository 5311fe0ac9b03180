package unnamed;

/**
 * The current path of the PDF graphics state in user space: subpaths built by moveTo, lineTo,
 * curveTo and close, turned into a device path and device bounds with a transform
 * [a b c d e f].
 */
final class PathBuilder2 {

    private static final byte MOVE = 0, LINE = 1, CURVE = 2, CLOSE = 3;

    private byte[] kinds = new byte[16];
    private float[] coords = new float[64];
    private int kindCount, coordCount;
    /** Drawing segments (lines and curves). */
    private int segmentCount;
    private float startX, startY;
    /** The device path made by applyCtm. */
    private Path2 shape;
    private float[] shapeCtm;
    /** The last line or curve of the path made by toPath, in device space (NaN without one). */
    Segment lastSegment = new Segment();

    /** The start and end points of one line or curve. */
    static final class Segment {
        private float startX = Float.NaN, startY = Float.NaN, endX = Float.NaN, endY = Float.NaN;

        float getStartX() {
            return startX;
        }

        float getStartY() {
            return startY;
        }

        float getEndX() {
            return endX;
        }

        float getEndY() {
            return endY;
        }
    }

    private void add(byte kind, float... points) {
        if (kindCount == kinds.length) {
            kinds = java.util.Arrays.copyOf(kinds, 2 * kinds.length);
        }
        if (coordCount + points.length > coords.length) {
            coords = java.util.Arrays.copyOf(coords, 2 * coords.length + points.length);
        }
        kinds[kindCount++] = kind;
        System.arraycopy(points, 0, coords, coordCount, points.length);
        coordCount += points.length;
    }

    void moveTo(float x, float y) {
        // a move right after a move replaces it
        if (kindCount > 0 && kinds[kindCount - 1] == MOVE) {
            kindCount--;
            coordCount -= 2;
        }
        add(MOVE, x, y);
        startX = x;
        startY = y;
    }

    void lineTo(float x, float y) {
        if (kindCount == 0) {
            moveTo(x, y);
            return;
        }
        add(LINE, x, y);
        segmentCount++;
    }

    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        if (kindCount == 0) {
            moveTo(x1, y1);
        }
        add(CURVE, x1, y1, x2, y2, x3, y3);
        segmentCount++;
    }

    /** Closes the subpath; the current point returns to its start. */
    void close() {
        if (kindCount > 0 && kinds[kindCount - 1] != CLOSE && kinds[kindCount - 1] != MOVE) {
            add(CLOSE);
        }
    }

    void clear() {
        kindCount = coordCount = segmentCount = 0;
        shape = null;
        shapeCtm = null;
    }

    float getStartX() {
        return startX;
    }

    float getStartY() {
        return startY;
    }

    /** No line or curve has been drawn. */
    boolean isEmpty() {
        return segmentCount == 0;
    }

    /** There is a current point. */
    boolean isOpen() {
        return kindCount > 0;
    }

    /** The number of lines and curves. */
    int getPathType() {
        return segmentCount;
    }

    /** Every subpath ends with close. */
    boolean isClosed() {
        for (int i = 0; i < kindCount; i++) {
            boolean last = i + 1 == kindCount || kinds[i + 1] == MOVE;
            if (last && kinds[i] != CLOSE && kinds[i] != MOVE) {
                return false;
            }
        }
        return segmentCount > 0;
    }

    /** The path in device space under ctm. */
    Path2 toPath(float[] ctm) {
        Path2 path = new Path2();
        Segment last = new Segment();
        float curX = Float.NaN, curY = Float.NaN, moveX = Float.NaN, moveY = Float.NaN;
        int c = 0;
        for (int i = 0; i < kindCount; i++) {
            switch (kinds[i]) {
            case MOVE:
                path.moveTo(curX = moveX = x(ctm, c), curY = moveY = y(ctm, c));
                c += 2;
                break;
            case LINE:
                last.startX = curX;
                last.startY = curY;
                path.lineTo(curX = last.endX = x(ctm, c), curY = last.endY = y(ctm, c));
                c += 2;
                break;
            case CURVE:
                last.startX = curX;
                last.startY = curY;
                path.cubicTo(x(ctm, c), y(ctm, c), x(ctm, c + 2), y(ctm, c + 2),
                        curX = last.endX = x(ctm, c + 4), curY = last.endY = y(ctm, c + 4));
                c += 6;
                break;
            default:
                path.close();
                curX = moveX;
                curY = moveY;
            }
        }
        lastSegment = last;
        return path;
    }

    private float x(float[] ctm, int c) {
        return ctm[0] * coords[c] + ctm[2] * coords[c + 1] + ctm[4];
    }

    private float y(float[] ctm, int c) {
        return ctm[1] * coords[c] + ctm[3] * coords[c + 1] + ctm[5];
    }

    /** Keeps the device path under ctm for getShape and isRect. */
    void applyCtm(float[] ctm) {
        shape = toPath(ctm);
        shapeCtm = ctm.clone();
    }

    Path2 getShape() {
        return shape;
    }

    /**
     * The device path of applyCtm is one axis-aligned rectangle: a move and three or four lines
     * whose corners share their x and y in turn.
     */
    boolean isRect() {
        if (shapeCtm == null || kindCount == 0 || kinds[0] != MOVE) {
            return false;
        }
        int n = kindCount;
        if (kinds[n - 1] == CLOSE) {
            n--;
        }
        if (n != 4 && n != 5) {
            return false;
        }
        for (int i = 1; i < n; i++) {
            if (kinds[i] != LINE) {
                return false;
            }
        }
        float[] xs = new float[4], ys = new float[4];
        for (int i = 0; i < 4; i++) {
            xs[i] = x(shapeCtm, 2 * i);
            ys[i] = y(shapeCtm, 2 * i);
        }
        if (n == 5 && (x(shapeCtm, 8) != xs[0] || y(shapeCtm, 8) != ys[0])) {
            return false;
        }
        return xs[0] == xs[1] && ys[1] == ys[2] && xs[2] == xs[3] && ys[3] == ys[0]
                || ys[0] == ys[1] && xs[1] == xs[2] && ys[2] == ys[3] && xs[3] == xs[0];
    }

    /**
     * The device bounds of the path's points under ctm, widened by half the stroke width on each
     * side and rounded outwards.
     */
    BoundsUtil getBounds(float[] ctm, float strokeWidth) {
        if (coordCount == 0) {
            return new BoundsUtil(0, 0, 0, 0);
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int c = 0; c < coordCount; c += 2) {
            float px = x(ctm, c), py = y(ctm, c);
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }
        float half = strokeWidth / 2;
        int left = (int) Math.floor(minX - half), top = (int) Math.floor(minY - half);
        return new BoundsUtil(left, top, (int) Math.ceil(maxX + half) - left, (int) Math.ceil(maxY + half) - top);
    }
}
