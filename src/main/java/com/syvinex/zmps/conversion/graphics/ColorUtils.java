package com.syvinex.zmps.conversion.graphics;

/**
 * Converts colours between RGB and HSL for the DrawingML colour transforms (satMod, lumMod).
 * Hue is in degrees 0..360, saturation and lightness in 0..1; RGB channels are 0..255.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Returns {hue, saturation, lightness}, in out when it holds three values, else in a new array. */
    public static float[] rgbToHsl(int r, int g, int b, float[] out) {
        float[] hsl = out != null && out.length >= 3 ? out : new float[3];
        float rf = r / 255.0f, gf = g / 255.0f, bf = b / 255.0f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float delta = max - min;
        float l = (max + min) / 2.0f;
        float h = 0.0f, s = 0.0f;
        if (delta != 0.0f) {
            s = delta / (1.0f - Math.abs(2.0f * l - 1.0f));
            if (max == rf) {
                h = ((gf - bf) / delta) % 6.0f;
            } else if (max == gf) {
                h = (bf - rf) / delta + 2.0f;
            } else {
                h = (rf - gf) / delta + 4.0f;
            }
            h *= 60.0f;
            if (h < 0.0f) {
                h += 360.0f;
            }
        }
        hsl[0] = h;
        hsl[1] = Math.min(1.0f, s);
        hsl[2] = l;
        return hsl;
    }

    /** Returns the colour as 0xRRGGBB. */
    public static int hslToRgb(float h, float s, float l) {
        float c = (1.0f - Math.abs(2.0f * l - 1.0f)) * s;
        float x = c * (1.0f - Math.abs((h / 60.0f) % 2.0f - 1.0f));
        float m = l - c / 2.0f;
        float rf, gf, bf;
        int sector = (int) (h / 60.0f) % 6;
        switch (sector) {
            case 0: rf = c; gf = x; bf = 0; break;
            case 1: rf = x; gf = c; bf = 0; break;
            case 2: rf = 0; gf = c; bf = x; break;
            case 3: rf = 0; gf = x; bf = c; break;
            case 4: rf = x; gf = 0; bf = c; break;
            default: rf = c; gf = 0; bf = x; break;
        }
        int r = Math.round((rf + m) * 255.0f);
        int g = Math.round((gf + m) * 255.0f);
        int b = Math.round((bf + m) * 255.0f);
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
