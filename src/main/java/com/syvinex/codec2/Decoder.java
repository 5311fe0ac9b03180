/*
 * Reports width, height and bit depth, and decodes a region into an int buffer that it returns.
 */
package com.syvinex.codec2;

public interface Decoder {

    public int getWidth();

    public int getHeight();
    
    public int getBitDepth();

    public int[] decode(int startCol, int dataWidth, int startRow, int dataHeight, int[] drawBuffer, int x, int y);

}
