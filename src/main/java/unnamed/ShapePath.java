/*
 * Keeps an ordered collection of Path2, RectF2 and ScanlineTracker objects, each added as a copy,
 * and applies affine transforms to every member. The list is created lazily on the first add, so
 * until then iterator returns null and isEmpty returns true. Any other element type only produces
 * a log message in addAll, applyTransform and getTransform. transform and prependTransform differ
 * only in which side of an element's existing transform the new one is concatenated on.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ShapePath
{
    /**
     * Holds mixed element types, so each use dispatches by instanceof; the list stays null until
     * the first add.
     */
    protected List<Object> shapes;

    public ShapePath()
    {
    }

    public final void replaceAll(ShapePath path)
    {
        if(shapes != null)
            shapes.clear();
        addAll(path);
    }

    public final void addCurve(Path2 curve)
    {
        if(curve != null)
        {
            if(shapes == null)
                shapes = new Vector<Object>();
            shapes.add(new Path2(curve));
        }
    }
    
    public final void addLine(RectF2 line)
    {
    	if(line != null)
        {
            if(shapes == null)
                shapes = new Vector<Object>();
            shapes.add(new RectF2(line));
        }
    }
    
    public final void addQuad(ScanlineTracker quad)
    {
    	if(quad != null)
    	{
    		if(shapes == null)
    			shapes = new Vector<Object>();
    		shapes.add(new ScanlineTracker(quad));
    	}
    }
    
    /**
     * Copies each element by its type; a null path or a source with no list leaves this path
     * unchanged.
     */
    public final void addAll(ShapePath path)
    {
        if(path != null && path.shapes != null)
        {
            if(shapes == null)
                shapes = new Vector<Object>();
            
            for(Object s : path.shapes)
            {
                if(s instanceof Path2)
                {
                    shapes.add(new Path2((Path2) s));
                    continue;
                }
                if(s instanceof RectF2)
                {
                	shapes.add(new RectF2((RectF2) s));
                	continue;
                }
                if(s instanceof ScanlineTracker)
                {
                	shapes.add(new ScanlineTracker((ScanlineTracker) s));
                	continue;
                }
                LogFacade.info("Unknown shape was found");
            }
        }
    }

    public final Iterator<Object> iterator()
    {
        return shapes != null ? shapes.iterator() : null;
    }

    public final boolean isEmpty()
    {
        return shapes == null || shapes.size() == 0;
    }
    
    private static void applyTransform(Object o, AffineTransform t)
    {
    	if(o instanceof Path2)
    	{
    		((Path2) o).setTransform(t);
    		return;
    	}
    	if(o instanceof RectF2)
    	{
    		((RectF2) o).setTransform(t);
    		return;
    	}
    	if(o instanceof ScanlineTracker)
    	{
    		((ScanlineTracker) o).setTransform(t);
    		return;
    	}
    	LogFacade.info("Unknown shape was found");
    }
    
    private static AffineTransform getTransform(Object o)
    {
    	AffineTransform t = null;
    	if(o instanceof Path2)
    	{
    		t = ((Path2) o).getTransform();
    	}
    	else if(o instanceof RectF2)
    	{
    		t = ((RectF2) o).getTransform();
    	}
    	else if(o instanceof ScanlineTracker)
    	{
    		t = ((ScanlineTracker) o).getTransform();
    	}
    	else
    	{
    		LogFacade.info("Unknown shape was found");
    	}
    	
    	return t;
    }
    
    public final void transform(AffineTransform t)
    {
    	if(shapes != null)
    	{
    		for(Object s : shapes)
    		{
    			// Builds t·(element transform) in a fresh object, so t is not changed by the loop
    			// and each element gets its own instance.
    			AffineTransform nt = new AffineTransform(t);
    			nt.concatenate(getTransform(s));
    			applyTransform(s, nt);
    		}
    	}
    }
    
    public final void prependTransform(AffineTransform t)
    {
    	if(shapes != null)
    	{
    		for(Object s : shapes)
    		{
    			// Here the element's own transform stays on the left, the reverse order of
    			// transform().
    			AffineTransform nt = new AffineTransform(getTransform(s));
    			nt.concatenate(t);
    			applyTransform(s, nt);
    		}
    	}
    }

    /**
     * Wraps curve in a new path. When asRectF yields a line, it is stored as a RectF2; otherwise a
     * copy of the curve is stored. Either way the element carries t as its transform.
     */
    public static ShapePath fromCurve(Path2 curve, AffineTransform t)
	{
		RectF2 l = curve.asRectF();
		ShapePath path = new ShapePath();
		if(l != null)
		{
			l.setTransform(t);
			path.addLine(l);
		}
		else
		{
			curve = new Path2(curve);
			curve.setTransform(t);
			path.addCurve(curve);
		}
		return path;
	}
}
