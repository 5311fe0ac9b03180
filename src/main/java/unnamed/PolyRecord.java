package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Defines an EmfRecord holding a bounding rectangle and a list of points.
 *
 */
public final class PolyRecord extends EmfRecord {
    private final ArrayList<Point2> points;
    private final ArrayList<ShortPoint> shortPoints;
    
    
    private IntRect bounds;
    
    public PolyRecord() {
    	super(5);
    	points = new ArrayList<Point2>();
    	shortPoints = new ArrayList<ShortPoint>();
    }
    
    public final void setBounds(IntRect rect) {
    	this.bounds = rect;
    }

    public final void addPoint(Point2 point) {
    	points.add(point);
    }
    
    @Override
    public final long getSize() {
    	// The 28 bytes are 8 of header, 16 of bounds and 4 of count. Each Point2 adds 8, so 3
    	// points give 28 + 24 = 52.
    	long size = 28;
    	
    	// We only have one or the other of these, so it should be ok to test the length of either
    	if (shortPoints.size() != 0) size += shortPoints.size() * 4;
    	else if (points.size() != 0) size += points.size() * 2 * 4;
    	return(size);
    }
    
    @Override
    public final void writeData(EndianDataOutput dataOutput) throws IOException {
    	// setBounds must be called before writing.
    	bounds.writeTo(dataOutput);
    	// points is checked first, so it wins if both lists hold entries. The count always
    	// precedes the points.
    	if (points.size() != 0) {
    		dataOutput.writeInt(points.size());
    		for (Point2 point: points) {
        		point.writeTo(dataOutput);
    		}
    	}
    	else if (shortPoints.size() != 0) {
    		dataOutput.writeInt(shortPoints.size());
    		for (ShortPoint point: shortPoints) {
        		point.writeTo(dataOutput);
    		}
    	}
    	else {
    		dataOutput.writeInt(0);
    	}
    }
}
