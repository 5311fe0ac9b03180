package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An embedded TrueType font (/FontFile2): its glyph outlines (glyf, through loca) in font units,
 * read when first drawn, and the glyph of each one-byte code from its cmap: (3,0) symbolic
 * codes, (1,0) Mac codes or (3,1) Unicode.
 */
public final class TrueTypeFont extends EmbeddedFontBuffer {
    private final byte[] data;
    private int glyf = -1;
    private int[] loca;

    private TrueTypeFont(final byte[] d, final int l) {
        super(d, l);
        this.data = d;
    }

    /** The font of the data, or null when it has no glyph outlines. */
    public static TrueTypeFont fromBytes(final byte[] d, final int l) {
        final TrueTypeFont font = new TrueTypeFont(d, l);
        try {
            return font.parse() ? font : null;
        } catch (final RuntimeException e) {
            return null;
        }
    }

    private int u16(final int p) {
        return (data[p] & 0xff) << 8 | (data[p + 1] & 0xff);
    }

    private int s16(final int p) {
        return (short) u16(p);
    }

    private int u32(final int p) {
        return u16(p) << 16 | u16(p + 2);
    }

    private int table(final String tag) {
        final int n = u16(4);
        for (int i = 0; i < n; i++) {
            final int rec = 12 + 16 * i;
            if (new String(data, rec, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals(tag)) {
                return u32(rec + 8);
            }
        }
        return -1;
    }

    private boolean parse() {
        final int head = table("head");
        final int maxp = table("maxp");
        final int locaTable = table("loca");
        glyf = table("glyf");
        if (head < 0 || maxp < 0 || locaTable < 0 || glyf < 0) {
            return false;
        }
        scale = u16(head + 18);
        final boolean longOffsets = s16(head + 50) != 0;
        count = u16(maxp + 4);
        loca = new int[count + 1];
        for (int i = 0; i <= count; i++) {
            loca[i] = longOffsets ? u32(locaTable + 4 * i) : u16(locaTable + 2 * i) * 2;
        }
        blocks = new Path2[count];
        flags = new boolean[count];
        offsets = new int[256];
        final int cmap = table("cmap");
        if (cmap >= 0) {
            int sub30 = -1, sub10 = -1, sub31 = -1;
            for (int i = 0; i < u16(cmap + 2); i++) {
                final int rec = cmap + 4 + 8 * i;
                final int platform = u16(rec);
                final int encoding = u16(rec + 2);
                final int offset = cmap + u32(rec + 4);
                if (platform == 3 && encoding == 0) {
                    sub30 = offset;
                } else if (platform == 1 && encoding == 0) {
                    sub10 = offset;
                } else if (platform == 3 && encoding == 1) {
                    sub31 = offset;
                }
            }
            for (int code = 0; code < 256; code++) {
                int gid = 0;
                if (sub30 >= 0) {
                    gid = lookup(sub30, 0xF000 + code);
                    if (gid == 0) {
                        gid = lookup(sub30, code);
                    }
                }
                if (gid == 0 && sub10 >= 0) {
                    gid = lookup(sub10, code);
                }
                if (gid == 0 && sub31 >= 0) {
                    gid = lookup(sub31, code);
                }
                offsets[code] = gid < count ? gid : 0;
            }
        }
        return true;
    }

    /** The glyph of a character in a cmap subtable of format 0, 4 or 6; 0 when none. */
    private int lookup(final int sub, final int c) {
        final int format = u16(sub);
        if (format == 0) {
            return c < 256 ? data[sub + 6 + c] & 0xff : 0;
        } else if (format == 6) {
            final int first = u16(sub + 6);
            final int n = u16(sub + 8);
            return c >= first && c < first + n ? u16(sub + 10 + 2 * (c - first)) : 0;
        } else if (format == 4) {
            final int segs = u16(sub + 6) / 2;
            final int ends = sub + 14;
            final int starts = ends + 2 * segs + 2;
            final int deltas = starts + 2 * segs;
            final int ranges = deltas + 2 * segs;
            for (int i = 0; i < segs; i++) {
                if (c <= u16(ends + 2 * i)) {
                    if (c < u16(starts + 2 * i)) {
                        return 0;
                    }
                    final int range = u16(ranges + 2 * i);
                    if (range == 0) {
                        return (c + s16(deltas + 2 * i)) & 0xffff;
                    }
                    final int g = u16(ranges + 2 * i + range + 2 * (c - u16(starts + 2 * i)));
                    return g == 0 ? 0 : (g + s16(deltas + 2 * i)) & 0xffff;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onSeek(final int index) {
        if (index < 0 || index >= count) {
            return;
        }
        try {
            final List<float[]> contours = new ArrayList<float[]>();
            outline(index, 1, 0, 0, 1, 0, 0, contours, 0);
            if (!contours.isEmpty()) {
                final Path2 path = new Path2();
                for (final float[] c : contours) {
                    addContour(path, c);
                }
                blocks[index] = path;
            }
        } catch (final RuntimeException e) {
            // a damaged glyph draws nothing
        }
        flags[index] = true;
    }

    /**
     * Adds the contours of glyph index, through the matrix (a b c d e f), to contours: each an
     * array of x, y and on-curve (1 or 0) triples.
     */
    private void outline(final int index, final float a, final float b, final float c, final float d, final float e,
            final float f, final List<float[]> contours, final int depth) {
        if (index >= count || loca[index] >= loca[index + 1] || depth > 8) {
            return;
        }
        final int g = glyf + loca[index];
        final int nContours = s16(g);
        if (nContours >= 0) {
            final int[] ends = new int[nContours];
            for (int i = 0; i < nContours; i++) {
                ends[i] = u16(g + 10 + 2 * i);
            }
            final int nPoints = nContours == 0 ? 0 : ends[nContours - 1] + 1;
            int p = g + 10 + 2 * nContours;
            p += 2 + u16(p);
            final int[] fl = new int[nPoints];
            for (int i = 0; i < nPoints;) {
                final int flag = data[p++] & 0xff;
                fl[i++] = flag;
                if ((flag & 8) != 0) {
                    for (int r = data[p++] & 0xff; r > 0 && i < nPoints; r--) {
                        fl[i++] = flag;
                    }
                }
            }
            final int[] xs = new int[nPoints];
            final int[] ys = new int[nPoints];
            int v = 0;
            for (int i = 0; i < nPoints; i++) {
                if ((fl[i] & 2) != 0) {
                    final int dv = data[p++] & 0xff;
                    v += (fl[i] & 16) != 0 ? dv : -dv;
                } else if ((fl[i] & 16) == 0) {
                    v += s16(p);
                    p += 2;
                }
                xs[i] = v;
            }
            v = 0;
            for (int i = 0; i < nPoints; i++) {
                if ((fl[i] & 4) != 0) {
                    final int dv = data[p++] & 0xff;
                    v += (fl[i] & 32) != 0 ? dv : -dv;
                } else if ((fl[i] & 32) == 0) {
                    v += s16(p);
                    p += 2;
                }
                ys[i] = v;
            }
            int start = 0;
            for (int k = 0; k < nContours; k++) {
                final float[] contour = new float[(ends[k] - start + 1) * 3];
                for (int i = start, j = 0; i <= ends[k]; i++) {
                    contour[j++] = a * xs[i] + c * ys[i] + e;
                    contour[j++] = b * xs[i] + d * ys[i] + f;
                    contour[j++] = fl[i] & 1;
                }
                contours.add(contour);
                start = ends[k] + 1;
            }
        } else {
            int p = g + 10;
            int flag;
            do {
                flag = u16(p);
                final int component = u16(p + 2);
                p += 4;
                float dx;
                float dy;
                if ((flag & 1) != 0) {
                    dx = s16(p);
                    dy = s16(p + 2);
                    p += 4;
                } else {
                    dx = data[p];
                    dy = data[p + 1];
                    p += 2;
                }
                float ca = 1, cb = 0, cc = 0, cd = 1;
                if ((flag & 8) != 0) {
                    ca = cd = s16(p) / 16384f;
                    p += 2;
                } else if ((flag & 0x40) != 0) {
                    ca = s16(p) / 16384f;
                    cd = s16(p + 2) / 16384f;
                    p += 4;
                } else if ((flag & 0x80) != 0) {
                    ca = s16(p) / 16384f;
                    cb = s16(p + 2) / 16384f;
                    cc = s16(p + 4) / 16384f;
                    cd = s16(p + 6) / 16384f;
                    p += 8;
                }
                if ((flag & 2) == 0) {
                    // point matching is not supported: the component stays in place
                    dx = 0;
                    dy = 0;
                }
                // the component's matrix, then this glyph's
                outline(component, a * ca + c * cb, b * ca + d * cb, a * cc + c * cd, b * cc + d * cd,
                        a * dx + c * dy + e, b * dx + d * dy + f, contours, depth + 1);
            } while ((flag & 0x20) != 0);
        }
    }

    /** A contour of on- and off-curve points as lines and quadratic curves. */
    private static void addContour(final Path2 path, final float[] c) {
        final int n = c.length / 3;
        if (n == 0) {
            return;
        }
        // start at an on-curve point, or between two off-curve ones
        int first = -1;
        for (int i = 0; i < n; i++) {
            if (c[i * 3 + 2] != 0) {
                first = i;
                break;
            }
        }
        float sx;
        float sy;
        if (first >= 0) {
            sx = c[first * 3];
            sy = c[first * 3 + 1];
        } else {
            first = 0;
            sx = (c[0] + c[3 % c.length]) / 2;
            sy = (c[1] + c[4 % c.length]) / 2;
        }
        path.moveTo(sx, sy);
        float cx = 0;
        float cy = 0;
        boolean pending = false;
        for (int k = 1; k <= n; k++) {
            final int i = (first + k) % n;
            final float x = c[i * 3];
            final float y = c[i * 3 + 1];
            final boolean on = c[i * 3 + 2] != 0 || (k == n && c[first * 3 + 2] != 0);
            final float px = k == n ? sx : x;
            final float py = k == n ? sy : y;
            if (on || k == n) {
                if (!on && pending) {
                    // point 0 is off-curve: curve to between the last control and it, then on to the start
                    path.quadTo(cx, cy, (cx + x) / 2, (cy + y) / 2);
                    cx = x;
                    cy = y;
                }
                if (pending) {
                    path.quadTo(cx, cy, px, py);
                } else {
                    path.lineTo(px, py);
                }
                pending = false;
            } else if (pending) {
                final float mx = (cx + x) / 2;
                final float my = (cy + y) / 2;
                path.quadTo(cx, cy, mx, my);
                cx = x;
                cy = y;
            } else {
                cx = x;
                cy = y;
                pending = true;
            }
        }
        path.close();
    }
}
