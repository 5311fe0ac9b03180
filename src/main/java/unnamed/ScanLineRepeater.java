/*
 * Tracks one run of identical scan lines. beginRun stores a private copy of a line with count 1,
 * and extendRun adds to the count while each new line matches. When a line does not match, the
 * caller reads getLine and getRepeatCount, then calls beginRun again. A zero-length line stands
 * for a blank row.
 */
package unnamed;

import java.util.Arrays;

// Counts how many times the same scan line is repeated in a row.
public final class ScanLineRepeater {

    public interface RowMatcher {
        boolean allWhite(int[] line);
    }

    private final ScanLineRepeater.RowMatcher lineMatcher;

    private int[] previousLine;
    private int repeatCount;

    ScanLineRepeater(ScanLineRepeater.RowMatcher lineMatcher) {
        this.lineMatcher = lineMatcher;
    }

    // true once a run has been started
    public final boolean isReady() {
        return previousLine != null;
    }

    public final void beginRun( int[] line) {
        if (line == null) {
            throw new IllegalArgumentException("Null scan line passed");
        }
        // The stored array is reused when the length is unchanged, and the copy lets callers
        // overwrite their own line buffer afterwards.
        if ((previousLine == null) || (previousLine.length != line.length)) {
            previousLine = new int[line.length];
        }
        System.arraycopy(line, 0, previousLine, 0, previousLine.length);
        repeatCount = 1;
    }

    public final boolean extendRun( int[] line) {
        if (line == null) {
            throw new IllegalArgumentException("Null scan line passed");
        }
        if (previousLine == null) {
            throw new IllegalStateException("Repeat counter has not been initialized");
        }
        boolean result = false;
        if (linesMatch(line, previousLine)) {
            result = true;
            repeatCount++;
        }
        return result;
    }

    /**
     * Returns the internal array, which the next beginRun overwrites.
     */
    public final int[] getLine() {
        return previousLine;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    private final boolean linesMatch(int[] line1, int[] line2) {
        boolean result = false;
        if (line1.length == line2.length) {
            result = Arrays.equals(line1, line2);
        } else {
            // Example: a stored 800-pixel all-white line matches an incoming empty line, so the
            // count grows while the stored line is unchanged. Two non-empty lines of different
            // lengths never match.
            if (line1.length == 0) { // line1 is blank, line2 is not
                result = lineMatcher.allWhite(line2);
            } else {
                if (line2.length == 0) { // line1 is not blank, line2 is
                    result = lineMatcher.allWhite(line1);
                } // else line lengths are wrong
            }
        }
        return result;
    }

}
