/*
 * Writes PostScript that fills the current path with an uncolored tiling pattern, approximating
 * partial opacity with a ThresholdMask bit mask. The mask procedure and pattern for each opacity
 * level are emitted once and remembered in written. Every call then switches to a Pattern color
 * space over the current one, fills in the current color, and restores the color space and color.
 * setStream must be called first, or writePattern throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;

public final class PostScriptPatternSink implements PatternSink {

    private final MaskSource mask;
    private final int width;
    private final int height;
    private final String hexDigits = "0123456789ABCDEF";
    /**
     * One flag per opacity level; a flag is set once that level's Mask and Pattern definitions
     * have been written.
     */
    private final byte[] written;
    private PrintStream out;

    public PostScriptPatternSink() {
        mask = new ThresholdMask();
        written = new byte[0x100];
        width = mask.getDimension();
        height = mask.getDimension();
    }

    public final void setStream(PrintStream out) {
        this.out = out;
    }

    /**
     * Compression is not supported; the flag is ignored.
     */
    public final void setCompressed(boolean compressed) {
    }

    public final void writePattern(int windingRule, float opacity) throws IOException {
        if (out != null) {
            StringBuffer buffer = new StringBuffer();
            // Example: opacity 0.5 gives level 128, which names Mask128 and Pattern128.
            int indx = (int) (opacity * 0x100);
            if (written[indx] == 0) {
                // makepattern uses the current matrix, so the matrix is saved on the stack and
                // reset here, then put back by the setmatrix appended below.
                out.print("matrix currentmatrix initmatrix\n");
                out.print(
                        "/Mask" + indx +
                        " {  << /ImageType 1 /Width " + width + " /Height " + height +
                        " /ImageMatrix [" + width + " 0 0 " + height + " 0 0]" +
                        "/DataSource < ");
                // The mask header and hex data go straight to out, while the rest is collected in
                // buffer and printed after them, so the output order is kept.
                writeHex(mask.buildBitMask((int) (opacity * 0x100)));

                // With /Decode [1 0], imagemask paints the set bits, which are the table entries
                // below the opacity threshold.
                buffer.append(">" +
                        "/BitsPerComponent 1/Decode [1 0]>> imagemask} def\n");

                // PaintType 2 makes the pattern uncolored, so it paints in the color components
                // passed to setcolor together with it.
                buffer.append("<< /PatternType 1/PaintType 2/TilingType 1" +
                        "/BBox [0 0 " + width + " " + height + " ]" +
                        "/XStep 1/YStep 1/PaintProc{ begin Mask" + indx + " end } bind" +
                        ">>matrix makepattern\n" +
                        "/Pattern" + indx + " exch def\n");

                buffer.append("setmatrix\n");
                written[indx] = 1;
            }

            // Pushes color, color space and color again. The top copy is consumed by the pattern
            // setcolor, and the two below restore the color space and color after the fill.
            buffer.append("currentcolor\n");
            buffer.append("currentcolorspace\n");
            buffer.append("currentcolor\n");

            buffer.append("[/Pattern currentcolorspace aload pop] setcolorspace\n");
            buffer.append("Pattern" + indx + " setcolor\n");
            // A nonzero windingRule selects the even-odd fill; zero selects the nonzero-winding
            // fill.
            if (windingRule != 0) {
                buffer.append("eofill");
            } else {
                buffer.append("fill");
            }
            buffer.append("\n").
                    append("setcolorspace\n").
                    append("setcolor\n");

            out.print(buffer.toString());
            out.flush();

        } else {
            throw new IOException("Output Mask - printStream is null");
        }
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first. The & 15 in hexChar drops the
     * sign bits from elem >> 4; for example, byte -1 gives FF.
     */
    private void writeHex(byte[] data) {
        final StringBuffer buffer = new StringBuffer();
        for (byte elem : data) {
            buffer.append(hexChar(elem >> 4));
            buffer.append(hexChar(elem));
        }
        out.print(buffer.toString());
    }

    private static char hexChar(int value) {
        return "0123456789ABCDEF".charAt(value & 15);
    }

}
