package unnamed;

import java.io.IOException;

/**
 * The LogBrush defines a logical brush.
 * 
 *
 */
public final class LogBrush {
	/**
	 * The style of the brush.
	 */
	int brushStyle = 0;

    /**
     * The color of the brush. 
     */
    RgbQuad color;
    
    /**
     * The hatch pattern of the brush.
     */
    int hatch;
 
    /*
     * Constructor
     */
    
    public LogBrush(RgbQuad color) {
    	this.color = color;
    	this.hatch = 0;
    }

	/*
	 * Methods.
     */
    
    public final void writeTo(EndianDataOutput dataOutput) throws IOException {
    	// Style, color, hatch is the written layout order.
    	dataOutput.writeInt(brushStyle);
    	color.writeTo(dataOutput);
    	dataOutput.writeInt(hatch);
    }

	@Override
	public final boolean equals(Object b) {
		boolean isSame = false;
		
		// The brushes are equal when style, color and hatch all match. instanceof already rejects
		// null.
		if (b != null && b instanceof LogBrush) {
			LogBrush logBrush = (LogBrush)b;
			isSame = (brushStyle == logBrush.brushStyle && color.equals(logBrush.color) && hatch == logBrush.hatch);
		}
		return(isSame);
	}

	@Override
	public final int hashCode() {
		// The hash XORs the three fields, and a null color adds 0.
		int result = (brushStyle ^ hatch);
		result ^= ((color == null) ? 0 : color.hashCode());
		return(result);
	}
}
