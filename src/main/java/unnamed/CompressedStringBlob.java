package unnamed;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// Holds a string representation of Deflate-compressed bytes,
// even if the bytes contain zero or negative numbers.
// To save memory, the bytes are not decompressed until needed.
public abstract class CompressedStringBlob {

	String encodedData;
	int inflatedSize;

	public CompressedStringBlob(String encodedValue, int inflatedSizeValue) {
		encodedData = encodedValue;
		inflatedSize = inflatedSizeValue;
	}

	// Return value may be null.
	public final byte[] inflate() {
		char[] compressedChars = encodedData.toCharArray();
		// Each char carries two bytes, high byte first. "AB" (0x4142) gives 0x41, 0x42.
		byte[] compressedBytes = new byte[2 * compressedChars.length];

		int outputIndex = 0;
		for (char nextChar : compressedChars) {
			compressedBytes[outputIndex++] = (byte)(nextChar >>> 8);
			compressedBytes[outputIndex++] = (byte)(nextChar & 0xFF);
		}

		Inflater inflator = new Inflater();
		inflator.setInput(compressedBytes, 0, compressedBytes.length);
		// Output is capped at inflatedSize bytes; a larger decompressed size is cut off.
		byte[] decompressedBytes = new byte[inflatedSize];
		try {
			inflator.inflate(decompressedBytes);
		} catch (DataFormatException e) {
			decompressedBytes = null;
		}
		// Frees the Inflater's native memory, on both success and failure.
		inflator.end();

		return decompressedBytes;
	}
}
