// Stand-in for the Samsung print SDK's SPL composer (not on any registry): writes a plain framed job (header of options, pages, deflated bands) instead of SPL.
package com.sec.print.mobileprint;

import com.sec.print.mobileprint.io.ISPSOutputStream;
import com.sec.print.mobileprint.printoptionattribute.Chromaticity;
import com.sec.print.mobileprint.printoptionattribute.PrintOptionAttribute;
import com.sec.print.mobileprint.printoptionattribute.PrintOptionAttributeSet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

public class SPLComposer {
    private static final int STATUS_ERROR = 7;

    private final List<IPrintStatusCallback> listeners = new ArrayList<IPrintStatusCallback>();
    private ISPSOutputStream out;
    private boolean mono;
    private boolean inPage;

    public void registerListener(IPrintStatusCallback listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(IPrintStatusCallback listener) {
        listeners.remove(listener);
    }

    public boolean startJob(PrintOptionAttributeSet options, ISPSOutputStream output) {
        if (out != null || output == null || !output.open()) return fail(1);
        out = output;
        Chromaticity c = options.get(Chromaticity.class);
        mono = c == null || c.getValue() == Chromaticity.EnumChromaticity.MONOCHROME;
        StringBuilder header = new StringBuilder("SPL-STANDIN 1\n");
        for (PrintOptionAttribute a : options.toList()) header.append(a.describe()).append('\n');
        return text(header.append('\n').toString());
    }

    public boolean startPage(int copies, int bitsPerPixel) {
        if (out == null || inPage) return fail(2);
        inPage = true;
        return text("PAGE copies=" + copies + " bpp=" + bitsPerPixel + "\n");
    }

    /** One band of ARGB pixels: grey (mono) or RGB bytes, deflated, after a line giving its size. */
    public boolean writeBand(int index, int[] pixels, int width, int stride, int height) {
        if (!inPage) return fail(3);
        int channels = mono ? 1 : 3;
        byte[] raw = new byte[width * height * channels];
        int k = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * stride + x];
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                if (mono) {
                    raw[k++] = (byte) ((r * 30 + g * 59 + b * 11) / 100);
                } else {
                    raw[k++] = (byte) r;
                    raw[k++] = (byte) g;
                    raw[k++] = (byte) b;
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) data.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        byte[] bytes = data.toByteArray();
        return text("BAND " + index + " " + width + "x" + height + " " + (mono ? "grey" : "rgb") + " " + bytes.length + "\n")
                && write(bytes);
    }

    public boolean endPage() {
        if (!inPage) return fail(4);
        inPage = false;
        return text("ENDPAGE\n");
    }

    public boolean endJob() {
        if (out == null) return fail(5);
        boolean ok = text("ENDJOB\n") && out.close();
        out = null;
        return ok;
    }

    public void cancelJob() {
        if (out != null) out.cancel();
        out = null;
        inPage = false;
    }

    public void destroy() {
        listeners.clear();
    }

    private boolean text(String s) {
        return write(s.getBytes(StandardCharsets.US_ASCII));
    }

    private boolean write(byte[] bytes) {
        return (out != null && out.write(bytes, bytes.length)) || fail(6);
    }

    private boolean fail(int code) {
        for (IPrintStatusCallback l : new ArrayList<IPrintStatusCallback>(listeners)) l.statusChanged(STATUS_ERROR, code);
        return false;
    }
}
