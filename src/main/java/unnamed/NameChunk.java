package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Holds a title and a description, each stored as UTF-16LE text.
 *
 */
public final class NameChunk {
	/**
	 * The title text.
	 */
	private byte[] name;
	
	/**
	 * The description text.
	 */
	private byte[] description;
	
	/**
	 * This value is always 65536.
	 */
	private final byte[] signature = new byte[] { 0x00, 0x00, 0x01, 0x00 };

	/**
	 * These buffers are rewritten on every write call.
	 */
	private final byte[] sizeBytes = new byte[4];
	private final byte[] nameOffset = new byte[4];
	private final byte[] descriptionOffset = new byte[4];
	
	/**
	 * Zero bytes used for string terminators and for padding to a multiple of four bytes.
	 */
	private final byte[] padding = new byte[3];

	/*
	 * Constructors
	 */
	
	public NameChunk() {
	}
	
	public NameChunk(String title, String description) {
		setName(title);
		setDescription(description);
	}
	
	/*
	 * Properties
	 */
	
	private void setName(String inputTitle) {
		if (inputTitle != null) {
			try {
				// UTF-16LE is a standard Java charset. On failure the error is only logged and
				// name keeps its previous value.
				name = inputTitle.getBytes("UTF-16LE");
			}
			catch (UnsupportedEncodingException e) {
				LogFacade.logException(e);
			}
		}
		else name = null;
	}
	
	private void setDescription(String inputDescription) {
		if (inputDescription != null) {
			try {
				// The failure case is handled the same way as for the name.
				description = inputDescription.getBytes("UTF-16LE");
			}
			catch (UnsupportedEncodingException e) {
				LogFacade.logException(e);
			}
		}
		else description = null;
	}
	
	/*
	 * Methods
	 */

	/**
	 * Writes out the signature, size, offsets, name and description.
	 */
	public final void write(OutputStream stream) throws IOException {
		// The fixed part is signature, size and two offsets, 4 bytes each, which makes 16.
		int offset = 0x10; // Size of the fixed part.

		// Write the signature
		stream.write(this.signature);
		
		// Set the offsets to the start of text, if there is any
		if (name != null) {
			// Offsets are computed before anything after the signature is written, because the
			// size precedes the texts.
			LittleEndianCodec.writeInt(offset, this.nameOffset);

			// Start the next item after the data for this one, and the preceding 2 zero bytes
			offset += name.length + 2;
		}
		else {
			// Set it to 0 if no name
			Arrays.fill(this.nameOffset, (byte)0);
		}
		if (description != null) {
			LittleEndianCodec.writeInt(offset, this.descriptionOffset);
			offset += description.length + 2;
		}
		else {
			// Set it to 0 if no description
			Arrays.fill(this.descriptionOffset, (byte)0);
		}

		// Next, compute the final size
		int pad = (offset % 4);
		// The total is rounded up to a multiple of 4. For example, name "AB" takes 4 bytes plus 2,
		// so 16 + 6 = 22, padded by 2 to 24.
		if (pad > 0) pad = (4 - pad);
		offset += pad;

		// Write the size
		LittleEndianCodec.writeInt(offset, this.sizeBytes);
		// The size counts the whole structure, including the 16-byte fixed part.
		stream.write(this.sizeBytes);

		// Write the offsets to the start of the name and description data
		stream.write(this.nameOffset);
		// An offset of 0 marks a missing name or description.
		stream.write(this.descriptionOffset);
		
		// Write the texts, each followed by two zero bytes
		Arrays.fill(padding, (byte)0);
		if (name != null) {
			stream.write(this.name);
			stream.write(padding, 0, 2);
		}
		if (description != null) {
			stream.write(this.description);
			stream.write(padding, 0, 2);
		}
		
		// pad is 0 to 3, which fits the three bytes of padding.
		if (pad > 0) {
			stream.write(padding, 0, pad);
		}
	}
}
