package unnamed;

/**
 * An abstract base class for records that carry a handle, a sort key and a type value.
 */
public abstract class HandledRecord extends EmfRecord implements Comparable {
	/** A handle identifying the object of this record. */
	protected int handle;
	
	/** A value used only to order records; it is not written as part of the record. */
	private int sortKey;
	
    /**
     * This is set only through setType. It is separate from the record type in EmfRecord and is
     * not written by this class.
     */
    private int objectType;
    
    /*
     * Constructors
     */

    public HandledRecord(int recordType) {
    	super(recordType);
    }
	
	/*
	 * Properties
	 */
    
    /**
     * Returns the handle of the object.
     */
	public final int getHandle() {
		return(handle);
	}
	
	/**
	 * Sort key used to order records.
	 */
	private int getSortKey() {
		return(sortKey);
	}
	
	public final void setSortKey(int key) {
		sortKey = key;
	}
	
	/*
	 * Methods
	 */
	
	/**
	 * Compares the sort key of this record to the sort key of another record. The result is
	 * negative, zero or positive as this record's key is less than, equal to or greater than
	 * the other's.
	 */
	private int compareKey(HandledRecord rec) {
		return(getSortKey() - rec.getSortKey());
	}

	@Override
	public int compareTo(Object rec) {
		// Anything that is not a HandledRecord throws ClassCastException. Ordering uses the sort
		// key alone, so equal keys compare as 0 even when the handles differ.
		return(compareKey((HandledRecord)rec));
	}	

	public final void setType(int typeValue) {
		this.objectType = typeValue;
	}
	
	/**
	 * Returns the type value set through setType.
	 */
	public final int getType() {
		return(objectType);
	}
	
	/**
	 * Provides the opportunity for subclassed records to supply the handle for themselves.
	 * @param index
	 */
	public final void setHandle(int index) {
		handle = index;
	}
	
	/**
	 * Combines the handle and the type value.
	 */
	@Override
	public int hashCode() {
		// The handle and type value are combined with XOR. BrushRecord and BitmapRecord override
		// this to match their own equals.
		int hash = handle ^ objectType;
		return(hash);
	}
}
