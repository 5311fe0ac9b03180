/*
 * Static helpers that turn element geometry and styling into Android drawing objects. Bounds are
 * scaled by the viewport's scaleNum/scaleDen ratio and shifted by its translation. Paint styles
 * come from an element's attribute flags, write mode and dash array, and image assets decode from
 * raw bytes when present.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class RenderUtils {
	
    public static RectF scaledRect(BoundsUtil absBounds, RenderState viewport) {
        // The numerator is cast before dividing to avoid integer division. Example: scaleNum 1,
        // scaleDen 2, translateX 10, x 100 and width 40 give left 60 and right 80.
        float ratio = (float)viewport.scaleNum / viewport.scaleDen;       
        return new RectF(
                    (float)absBounds.x * ratio + (float)viewport.translateX, 
                    (float)absBounds.y * ratio + (float)viewport.translateY, 
                    (absBounds.x + absBounds.width) * ratio + (float)viewport.translateX, 
                    (absBounds.y + absBounds.height) * ratio + (float)viewport.translateY);
    }

    /**
     * Apply the line style to the paint object
     */
    public static void applyPaintStyle(Element4 element, Paint paint, RenderState viewport) {
        Element4.Attributes2 attributes = element.attributes;
        // Anti-Alias
        if((attributes.flags & 1) != 0) {
            // Flag bit 1 only turns anti-aliasing off; when it is clear, the paint's setting is
            // left as it was.
            paint.setAntiAlias(false);
        }

        // Stroke Cap
        if((attributes.flags & 0x30) != 0) {
            // If both cap bits are set, ROUND wins over SQUARE; with neither set, the paint's cap
            // is left unchanged.
            if(element.hasFlag((char) 0x10)) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
            else if(element.hasFlag((char) 0x20)) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        }

        // Stroke Join
        if((attributes.flags & 0xC0) != 0) {
            // If both join bits are set, ROUND wins over BEVEL.
            if(element.hasFlag((char) 0x40)) {
                paint.setStrokeJoin(Paint.Join.ROUND);
            }
            else if(element.hasFlag((char) 0x80)) {
                paint.setStrokeJoin(Paint.Join.BEVEL);
            }
        }
        
        // Write mode, only for fully opaque elements
        if(attributes.dashPhase!=0 && attributes.fillAlpha == 0xFF)
        {
        		// dashPhase values other than 1, 2, 4, 5, 10 and 15 keep DST.
        		android.graphics.PorterDuff.Mode mode = PorterDuff.Mode.DST;
        		
        		if(attributes.dashPhase == 1) {
        			mode = PorterDuff.Mode.MULTIPLY;
        		}
        		else if( attributes.dashPhase == 2) {
        			mode = PorterDuff.Mode.SCREEN;
        		}
        		else if( attributes.dashPhase == 4) {
        			mode = PorterDuff.Mode.DARKEN;
        		}
        		else if( attributes.dashPhase == 5) {
        			mode = PorterDuff.Mode.LIGHTEN;
        		}
        		else if( attributes.dashPhase == 10 ) {
        			
        			// Value 10 paints the element's RGB inverted and forced fully opaque, drawn
        			// with SRC_OVER.
        			mode = PorterDuff.Mode.SRC_OVER;
        			int transparentColor = invertColor(element.color); 			
        			paint.setColor(0xff000000|transparentColor);
        		}
        		else if( attributes.dashPhase == 15 ) {
        			mode = PorterDuff.Mode.MULTIPLY;
        		}
        		
        		PorterDuffXfermode xfer = new PorterDuffXfermode(mode);
        		paint.setXfermode(xfer);
        		
        }
        // Dash pattern
        if(attributes.dashArray != null) {
            int segments = attributes.dashArray.length;
            // DashPathEffect needs at least two intervals, so a single-entry pattern is padded and
            // then mirrored. Example: [5] at ratio 2 becomes [10, 10].
            float[] dash = new float[Math.max(segments, 2)];
            float ratio = (float)viewport.scaleNum / viewport.scaleDen;
            for(int i = 0; i < segments; i++) {
                dash[i] = attributes.dashArray[i] * ratio;
            }
            if(segments == 1) {
                dash[1] = dash[0];
            }
            // The offset is scaled by the same ratio as the intervals so the pattern keeps its
            // phase at any zoom.
            paint.setPathEffect(new DashPathEffect(dash, attributes.dashOffset * ratio));
        }
    }

    // Inverts the RGB color
    private static int invertColor(int color) {
    	// Alpha is dropped. Example: 0x102030 becomes 0xEFDFCF, and the caller adds the opaque
    	// alpha back.
    	int r = 255-(color >> 16 & 0xFF);
		int g = 255-(color >> 8 & 0xFF);
		int b = 255-(color & 0xFF);
		return r<<16|g<<8|b;
    }
    /**
     * Unlike scaledRect, this applies no viewport scaling or translation.
     */
    public static RectF toRectF(BoundsUtil bounds) {
        RectF rect = new RectF();
        rect.left = (float)bounds.x;
        rect.top = (float)bounds.y;
        rect.right = bounds.x + bounds.width;
        rect.bottom = bounds.y + bounds.height;
        return rect;
    }
    
    protected static Bitmap decodeBitmap(ImageDecoder2 asset) {
    	
    	byte[] array = asset.getBitmapBytes();
    	// Raw bytes take priority. BitmapFactory returns null for bytes it can't decode, and only
    	// a null array falls through to ShapeUtils.
    	if(array!=null)
    	{
    		return BitmapFactory.decodeByteArray(array, 0, array.length);
    	}
    	
    	return ShapeUtils.toBitmap(asset.getBitmap());
    	
    }
}
