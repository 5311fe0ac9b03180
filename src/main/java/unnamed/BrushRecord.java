package unnamed;

import java.io.IOException;

/**
 * Record that defines a brush object, identified by a handle.
 *
 */
public final class BrushRecord extends HandledRecord {
	/**
	 * The size of the record header in bytes.
	 */
	private static int HEADER_SIZE = 12;
	
	/*
	 * Fields
	 */
	
	/**
	 * The actual brush object that this record represents.
	 */
	private final LogBrush logBrush;

	/*
     * Constructors
     */
	
	/**
	 * Creates a new BrushRecord given a handle for the record itself, and a LogBrush object. 
	 * @param brushHandle Identifies the brush in this metafile
	 * @param brush The LogBrush object represented by this record
	 */
	public BrushRecord(int brushHandle, LogBrush brush) {
		// The record type is fixed; the handle goes straight into the inherited field, with the
		// same effect as setHandle.
		super(39);
		handle = brushHandle;
		logBrush = brush;	
	}

	/*
	 * Method overrides
	 */
	
	/**
	 * Determines the size of this record in bytes.
	 */
	@Override
	public final long getSize() {
		// The size is fixed whatever the brush holds: 12 + 12 = 24 bytes.
		return(HEADER_SIZE + 12);
	}

	/**
	 * Writes the brush handle and the LogBrush binary data to an output stream.
	 */
	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		
		// Add the brush index, then the actual brush definition.
		
		dataOutput.writeInt(handle);
		// The handle is written before the brush fields, and swapping them changes the byte
		// layout.
		logBrush.writeTo(dataOutput);
	}
	
	/**
	 * Compares this record for equality to another object. If the other object is a BrushRecord,
	 * its contained LogBrush is compared to this objects LogBrush. If they have the same style,
	 * color, and hatch pattern, then the two LogBrush objects are said to be equal, and so are 
	 * the two records.
	 */
	@Override
	public final boolean equals(Object rec) {
		boolean isSame = false;
		
		// Handles are ignored, so two records with different handles but equal brushes are equal.
		// A null or non-BrushRecord argument gives false.
		if (rec instanceof BrushRecord) {
			BrushRecord brushRec = (BrushRecord)rec;
			isSame = logBrush.equals(brushRec.logBrush);
			
		}
		return(isSame);
	}
	
	/**
	 * Returns an integer that is guaranteed to be equal for any two records that are equal.
	 */
	@Override
	public final int hashCode() {
		// This hash depends only on the brush, matching equals and not the handle-based hash of
		// HandledRecord. A missing brush gives 0.
		return(logBrush != null ? logBrush.hashCode() : 0);
	}
}
