/*
 * Builds a fixed 16x16 table of dither thresholds once, at class load, and turns a gray level into
 * a 1-bit bitmap by comparing the level with each cell. The static block places 128 ranks with
 * setThreshold, and each call also fills a mirrored cell. encode writes two color ints and then
 * the rows, packed eight pixels per byte.
 */
package unnamed;

import java.nio.ByteBuffer;

final class DitherEncoder {

    /** 16x16 dither threshold matrix. */
    private static float[][] thresholds = new float[16][16];
    
    private static int[][] offsets = {
        {  1,  1 }, {  1,  1 },
        {  0, -1 }, { -1,  1 },
        {  0, -2 }, {  1,  3 },
        {  1, -2 }, { -3,  1 },
        {  2, -2 }, { -1,  3 },
        {  2, -1 }, { -3, -1 } };

    static {
        int n, x, y, bx, by, i;
        x = y = bx = by = 0;
        // The first 96 ranks start at x=y=0 for n=0, and offsets[0] moves them to (1,1), so
        // thresholds[1][1] is 0.5/256 and its mirror thresholds[14][1] is 255.5/256. Every 12
        // steps the base jumps by an offset multiplied by 8 (<<3).
        for(n = 0; n < 96; n++) {
            if (n%48 == 0)
                bx = by = y = x = (n / 12);
            else if (n%12 == 0) {
                i = (n/12) % 4;
                x = bx + (offsets[i][0] << 3);
                y = by + (offsets[i][1] << 3);
                by = y;
                bx = x;
            }
            i = n%12;
            x = x + offsets[i][0];
            y = y + offsets[i][1];
            setThreshold(x, y, n);
        }
        // Ranks 96 to 127 move in steps of 3 from a start of -3, so for n=0 the first cell is
        // (0,0) with 96.5/256.
        for(n = 0; n < 32; n++) {
            if (n%16 == 0)
                bx = by = y = x = (n / 4) - 3;
            else if (n%4 == 0) {
                i = (n/4) % 4;
                x = bx + (offsets[i][0] << 3);
                y = by + (offsets[i][1] << 3);
                by = y;
                bx = x;
            }
            i = n%4;
            x = x + offsets[i][0] * 3;
            y = y + offsets[i][1] * 3;
            setThreshold(x, y, (n + 96));
        }
    }

    /**
     * Sets the threshold at (x, y) and its mirrored counterpart in the lower half.
     */
    private static void setThreshold(int x, int y, int i) {
        thresholds[y][x] = (i + 0.500f) / 256;
        thresholds[15 - y][x] = (255.50f - i) / 256;
    }
    
    /**
     * Encodes the dither pattern for the given level as a 1-bit image, row by row.
     */
    static byte[] encode(double level, int fillColor) {
    	int width = thresholds[0].length;
    	int height = thresholds.length;
    	BmpGlyphImage output = new BmpGlyphImage(width, height);
    	ByteBuffer buffer = output.getBuffer();
    	int padding = output.getPaddingBytes();
    	
    	byte[] fbuff = (padding != 0) ? new byte[padding] : null;
    	
    	buffer.putInt(fillColor);
    	buffer.putInt(0x00ffffff);
    	
    	for(int y = 0; y < height; y++) {
    		float[] trow = thresholds[y];
    		
    		for(int x = 0; x < width; x += 8) {
    			int e = Math.min(width, x + 8);
    			byte byteCount = 0;
    			
    	        for (int c = x; c < e; c++) {
    	        	byteCount <<= 1;
    	            // A bit is 1 where level is below the threshold, filled most significant
    	            // first. Every threshold lies strictly between 0 and 1, so level 0 sets every
    	            // bit and level 1 sets none.
    	            if (level < trow[c])
    	            	byteCount |= 1;
    	        }
    	        buffer.put(byteCount);
    		}
    		
    		// When the image reports padding, each row is followed by that many zero bytes.
    		if(null != fbuff) {
    			buffer.put(fbuff);
    		}
    	}
    	
    	return buffer.array();
    }

    /**
     * Returns the shared table itself, so a caller that changes it changes every later encode.
     */
    static float[][] getThresholds() {
        return thresholds;
    }
}
