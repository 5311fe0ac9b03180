package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.GuideLayout;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

import java.util.Vector;

////////////////////////////
// Polyline/polygon handling
////////////////////////////

public final class  PolyBuilder
{
    Vector points = null ;  	// Vector of points
    Vector pointIndices = null ; // Vector of point indices
    Vector pointTypes = null ; 	// Vector of point types

    PolyBuilder()
    {
	points = new Vector() ;
	pointIndices = new Vector() ;
	pointTypes = new Vector() ;
    } // END PolyBuilder constructor

    //-----------------------------------------
    // drawPolygon() - Convert metafile polygon/polyline data
    // to vector shape list or object list data
    //------------------------------------------ 
    public final void drawPolygon(BufferedSegment seg,
                                    BorderSpec bord,
				    boolean outline, boolean fill,
				    PlaybackBuffer cl,
				    int width, int height, DrawState app)
    {
	// Start drawing an inline shape
	final DrawShape geom = new DrawShape() ;

	geom.setBoundLeft(0);
	geom.setBoundTop(0);
	geom.setBoundRight(width);
	geom.setBoundBottom(height);

	// Set the shape type
	geom.shapeType = 0;

	// Set the outline visibility
	if(outline) geom.strokeStyle.hidden = false;
	else geom.strokeStyle.hidden = true;

	// Set the line color
	geom.strokeStyle.color = bord.color;

	final GuideLayout noa = geom.geometry;
	noa.rightEdge = width;
	noa.bottomEdge = height;
	
     	noa.lowShorts = new short[points.size() + 2];
        noa.highShorts = new short[points.size() + 2];
        noa.values = new int[pointIndices.size()];
	noa.valueCount = pointIndices.size();
	int name = points.size() + 1;


	for(int i = 0 ; i < noa.lowShorts.length - 2; i++)
	    {
                noa.lowShorts[i] = ((Short)points.elementAt(i)).shortValue();
                noa.highShorts[i] = ((Short)pointTypes.elementAt(i)).shortValue() ;
	    }
 
	// Set Index[] values
	for(int i = 0 ; i < pointIndices.size(); i++)
	    noa.values[i] = ((Integer)pointIndices.elementAt(i)).intValue();
    
	// Set the fill color
	if(fill && seg.style != 1)
	    {
		geom.fillState.endColor = seg.color;
		geom.fillState.setEnabled(true);
		geom.fillState.colorMode = (byte) app.polyFillMode;

                 noa.lowShorts[name - 1] = 4;
		Log.logPrintf(2, "drawPoly16 filltype=%d, color=0x%x\n", geom.fillState.startColor, geom.fillState.endColor);
	    }
	else
	    {
		geom.fillState.setEnabled(false);
		name--;
	    }
		
	// A border value of 5 hides the outline
	if(bord.style == 5)
            geom.strokeStyle.hidden = true;

	cl.startDrawingItem(new InlineLayout(geom));
	cl.endDrawingItem();

	// Finally, set the "count" value back to
	// the correct size.
    	noa.stopCount = name;

	points = null;
	pointTypes = null;
	pointIndices = null;
	}
	
//-----------------------------------------
// addPoint() - Add a point to the Point[] array
//-----------------------------------------     
public final void addPoint(int [] idents, short flg)
{
// Add the point data to the shape's point[] array
points.addElement(new Short(flg));
pointTypes.addElement(new Short((short)0x01));				

// If the ident pointer is valid and non null then add ident data to list
if(idents != null)
    {
	for(int idn = 0; idn < idents.length ; idn++)
            pointIndices.addElement(new Integer(idents[idn]));
    } // END if ident

} // POINT END addPoint
} // END class PolyBuilder
