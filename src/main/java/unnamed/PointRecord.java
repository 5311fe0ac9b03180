/*
 * Record of a caller-chosen type whose only data is one point, written by Point2.
 */
package unnamed;

import java.io.IOException;

public final class PointRecord extends EmfRecord {
    private final Point2 point;
    public PointRecord(Point2 pt, int recordType) {
    	super(recordType);
    	this.point = pt;
    }
    
    @Override
    public final long getSize() {
    	// 8 bytes of type and size, plus 8 for the point.
    	return(16);
    }
    
    @Override
    public final void writeData(EndianDataOutput dataOutput) throws IOException {
    	point.writeTo(dataOutput);
    }
}
