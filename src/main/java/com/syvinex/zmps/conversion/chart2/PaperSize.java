/*
 * Maps a numeric paper-size code to a width and height in inches, swaps them for landscape, and
 * stores them in twips at 1440 per inch together with a zoom scale. Call setPaperSize before the
 * getters, which otherwise return 0 width and height and a scale of 1.
 */
package com.syvinex.zmps.conversion.chart2;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.metrics.Units;

public final class PaperSize
{
	//These are typically document dimensions:
	private double width  = 0.0;
	private double height = 0.0;
	private double scale  = 1.0;
	
	public final void setPaperSize( int paperSize, boolean landscape, double sheetZoom )
	{
		double w, h;
		// The scale follows sheetZoom, except that code 135 forces 0.58.
		scale = sheetZoom;
		switch( paperSize ){
			case 1:
			case 2:
				w = 8.5;
				h = 11.0;
				break;
			case 3:
				w = 11.0;
				h = 17.0;
				break;
			case 4:
				w = 17.0;
				h = 11.0;
				break;
			case 5:
				w = 8.5;
				h = 14.0;
				break;
			case 6:
				w = 5.5;
				h = 8.5;
				break;
			case 7:
				w = 7.25;
				h = 10.5;
				break;
			case 8:
				w = 11.7;
				h = 16.5;
				break;
			case 9:
			case 10:
				w = 8.27;
				h = 11.7;
				break;
			case 11:
				w = 5.83;
				h = 8.27;
				break;
			case 12:
				w = 9.84;
				h = 13.94;
				break;
			case 13:
				w = 7.17;
				h = 10.12;
				break;
			case 14:
				w = 8.5;
				h = 13.0;
				break;
			case 15:
				w = 8.46;
				h = 10.83;
				break;
			case 16:
				w = 10.0;
				h = 14.0;
				break;
			case 17:
				w = 11.0;
				h = 17.0;
				break;
			case 18:
				w = 8.5;
				h = 11.0;
				break;
			case 19:
				w = 3.875;
				h = 8.875;
				break;
			case 20:
				w = 4.125;
				h = 9.5;
				break;
			case 21:
				w = 4.5;
				h = 10.375;
				break;
			case 22:
				w = 4.75;
				h = 11.0;
				break;
			case 23:
				w = 5.0;
				h = 11.5;
				break;
			case 28:
				w = 6.378;
				h = 9.016;
				break;
			case 135:
				w = 5.83;
				h = 8.27;
				scale = .58;
				break;
			default:
				// Any unlisted code, including 0 or a negative one, falls back to 8.5 by 11
				// inches.
				Log.logPrintf( 2, "Don't recognize paper size %d; using letter...\n", paperSize );
				w = 8.5;
				h = 11.0;
				break;
		}
		if( landscape ){
			// Each product is truncated before it is stored, so 8.27 inches gives 11908 twips, not
			// 11909.
			width  = (int)(h * 1440.0);
			height = (int)(w * 1440.0);
		}else{
			width  = (int)(w * 1440.0);
			height = (int)(h * 1440.0);
		}
		
	}
	
	public final int getPaperWidth()
	{
		return Units.roundDouble( width );
	}
	
	public final int getPaperHeight()
	{
		return Units.roundDouble( height );
	}
	
	public final double getScale()
	{
		return scale;
	}
}
