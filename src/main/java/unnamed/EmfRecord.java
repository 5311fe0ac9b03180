package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The base class for all EMF records.
 *
 * Each record is written as its type, its size and then its data.
 */
public abstract class EmfRecord {	
	/**
	 * The type of the record.
	 */
	long type;

	/**
	 * type is held as a long so it can be written as an unsigned int.
	 */
	public EmfRecord(int emfRecordType) {
		this.type = emfRecordType;
	}

	/*
	 * Methods.
	 */
	
	public final void write(OutputStream outputStream) throws IOException {
		// A new EndianDataOutput wraps the stream on each call.
		EndianDataOutput dataOutput = new EndianDataOutput(outputStream);
		// Type and size come first as unsigned ints, so every getSize must count these 8 bytes.
		dataOutput.writeUnsignedInt(this.type);
		dataOutput.writeUnsignedInt(this.getSize());
		writeData(dataOutput);
	}
	
	/**
	 * Writes the binary data for this record.
	 * @param dataOutput The output the record data is written to
	 * @throws IOException thrown if there is an error writing the data
	 */
	public abstract void writeData(EndianDataOutput dataOutput) throws IOException;

	/**
	 * Obtains the size of this record in bytes as an unsigned long. This value must include
	 * all the fields defined for the specific subclass, as well as the fields defined in the
	 * base class.
	 * @return the size of this record, in bytes.
	 */
	public abstract long getSize();
}
