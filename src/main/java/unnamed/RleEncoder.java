package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Run-length encoder for 24-bit scan lines; repeated lines are written once with a repeat count.
public final class RleEncoder implements ScanLineRepeater.RowMatcher {

    /**
     * Zero-length line used for margin rows; linesMatch treats it as equal to any all-white line.
     */
    private static final int[] EMPTY_LINE = new int[0];

    private final ScanLineRepeater runCounter;
    private final ByteArrayOutputStream runBuffer;
    private final byte[] pixelBytes;
    private final IntRect bounds;
    private final byte[] header;
    private final OutputStream out;

    public RleEncoder(
            IntRect pageBounds, OutputStream destStream) throws IOException {
        runCounter = new ScanLineRepeater(this);
        runBuffer = new ByteArrayOutputStream();
        pixelBytes = new byte[3];
        bounds = new IntRect(pageBounds);

        // pre-encoded white pixels for the left margin of every line
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Empty when the left margin is 0, since writeRun emits nothing for a count of 0.
        writeRun(0xffffff, bounds.getLeft(), buf);
        header = buf.toByteArray();

        out = new BufferedOutputStream(destStream, 8 * 1024);

        // Top-margin rows go through the repeat counter. They are encoded only when a different
        // line arrives or finish runs.
        writeBlankRows(bounds.getTop());
    }

    public final void writeBlankRows(int rows) throws IOException {
        for (int i = 0; i < rows; i++)
            writeLine(EMPTY_LINE);
    }

    public void writeLine(int[] line) throws IOException {
        if (runCounter.isReady()) {
            if (runCounter.extendRun(line)) {
                // same line as before: the run was extended
                return;
            }
            else {
                // else encode stored run and start another
                flushRun(runCounter, out);
            }
        }

        runCounter.beginRun(line);
    }

    public void finish() throws IOException {
        // getBottom() is used as a count of blank rows.
        writeBlankRows(bounds.getBottom());
        flushRun(runCounter, out);
        runBuffer.close();
        // Flushes the buffered output but leaves the destination stream open.
        out.flush();
    }

    /**
     * An empty line counts as all white.
     */
    @Override
    public final boolean allWhite(int[] line) {
        boolean result = false;
        if (line.length > 0) {
            // all pixels in scan line are white
            for (int i = 0; i < line.length; i++) {
                if (!isWhitePixel(line[i])) return result;
            }
        }
        result = true;
        return result;
    }

    // writes the encoded line once per chunk of at most 256 repeats, preceded by (count - 1)
    private void flushRun(ScanLineRepeater runCounter, OutputStream out) throws IOException {
        final int repeatCount = runCounter.getRepeatCount();
        final byte[] lineData = encodeLine(runCounter.getLine());

        int count, rep = repeatCount;
        // Example: 300 repeats write byte 255 followed by the line, then byte 43 followed by the
        // line again.
        while (rep > 0) {
            count = (rep < 256) ? rep : 256;
            out.write(count - 1);
            rep -= count;
            out.write(lineData);
        }
    }

    private static final boolean isWhitePixel(int pixel) {
        // The top 8 bits are ignored, so alpha does not affect whiteness.
        return ((pixel & 0xffffff) == 0xffffff);
    }

    private static final void packPixel(
            int pixel,  byte[] target) {
        // The top byte is dropped; bits 23-16, 15-8 and 7-0 are written in that order.
        target[0] = (byte) ((pixel >> 16) & 0xff);
        target[1] = (byte) ((pixel >> 8) & 0xff);
        target[2] = (byte) ((pixel >> 0) & 0xff);
    }

    private final byte[] encodeLine(int[] data) throws IOException {
        runBuffer.reset();
        //check for blank line (all white)
        if (!allWhite(data)) {

            int start = 0;
            // The pre-encoded left-margin white pixels come before the line's own pixels.
            writeHeader(runBuffer);
            while(start < data.length) {
                int next = encodeRun(data, start, runBuffer);
                if(start == next) {
                    // no repeated pixels here, write literal pixels instead
                    next = encodeDiffRun(data, start, runBuffer);
                }
                start = next;
            }
            writeRowEnd(runBuffer);
        } else {
            //output as blank line
            runBuffer.write((byte)0x80);
        }
        runBuffer.flush();
        return runBuffer.toByteArray();
    }

    private void writeHeader( OutputStream out) throws IOException {
        out.write(header);
    }

    private void writeRowEnd( OutputStream out) throws IOException {
        // Writes 0x80 only when the right margin is positive; otherwise encodeRun may write it.
        if (bounds.getRight() > 0)
            out.write(0x80);
    }


    private int encodeRun(int[] data, int start, OutputStream out) throws IOException {
        int count = countRepeats(data, start);

        // Returns start unchanged when the pixel at start is not followed by an equal one.
        if (count > 1) {
            int pixel = data[start];
            start += count;

            // A trailing white run is not encoded. With no right margin the 0x80 here ends the
            // row; otherwise writeRowEnd writes it.
            if ((start >= data.length) && isWhitePixel(pixel)) {
                // special case for white pixels at end of line
                if (bounds.getRight() <= 0) {
                    out.write(0x80);
                }
            } else {
                writeRun(pixel, count, out);
            }
        }
        return start;
    }

    private void writeRun(int pixel, int count, OutputStream out) throws IOException {
        packPixel(pixel, pixelBytes);
        while (count > 0) {
            count = writeRunHeader(true, count, out);
            out.write(pixelBytes);
        }
    }

    /**
     * Called only when data[start + 1] differs from data[start], so count is at least 1 and the
     * loop always advances.
     */
    private int encodeDiffRun(int[] data, int start, OutputStream out)
            throws IOException {
        int count = countDistinct(data, start);

        int sub;
        while (count > 0) {
            // number of literal pixels covered by this header
            sub = count - writeRunHeader(false, count, out);
            count -= sub;
            start = writeLiterals(start, start + sub, data, out);
        }
        return start;
    }

    // writes pixels data[start..end) as three bytes each
    private int writeLiterals(
            int start, int end, int[] data, OutputStream out) throws IOException {
        for (; start < end; start++) {
            packPixel(data[start], pixelBytes);
            out.write(pixelBytes);
        }
        return end;
    }

    // writes a header for up to 128 pixels and returns how many are left
    private static int writeRunHeader(
            boolean isRep, int count, OutputStream out) throws IOException {
        // Example: 300 repeats give headers 127, 127 and 43, each followed by the pixel.
        final int runSize = 128;
        int length = count;
        if (length > runSize) {
            length = runSize;
        }
        // A repeat header is length - 1, from 0 to 127. A literal header is 1 - length, so 3
        // literals write -2, which goes out as 0xFE.
        if (isRep) {
            out.write(length - 1);
        } else {
            out.write(1 - length);
        }
        return count - length;
    }

    // number of pixels from start up to the next pair of equal neighbours
    private static final int countDistinct(int[] data, int start) {
        // Example: A, B, C, C starting at A gives 2, which leaves the C pair to encodeRun. At the
        // last pixel the result is 1.
        int count = 1;
        int end = start + 1;
        while (end < data.length) {
            if (data[end] == data[end - 1]) {
                count--;
                break;
            }
            count++;
            end++;
        }
        return count;
    }

    /**
     * Counts the pixel at start itself, so the result is at least 1.
     */
    private static final int countRepeats( int[] data, int start) {
        int value = data[start];
        int count = 0;
        int index = start;
        while (index < data.length) {
            if (value != data[index]) {
                break;
            }
            count++;
            index++;
        }
        return count;
    }


}
