/*
 * Lays out text chunks through the font cast to FormatWriter, and remembers the encoded byte of
 * each chunk's first character for later lookup.
 */
package unnamed;

import java.io.IOException;

public abstract class EncodedCharProcessor extends TextSegment {
	
	/**
	 * Stays -1 until layoutChunk has run at least once.
	 */
	private byte encodedChar = -1;
	
    public final byte getEncodedChar() {
		return encodedChar;
	}

	@Override
    protected final int layoutChunk(boolean whiteSpace,boolean wordBreak) throws IOException {
        encodedChar = getEncoder().getByteAt(run.charAt(offset));
        return getEncoder().writeText(buffer, run, offset, whiteSpace, wordBreak);
    }

    public final FormatWriter getEncoder() {
        return (FormatWriter) font;
    }
}
