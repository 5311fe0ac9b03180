/*
 * Describes a shape's fill and turns it into PostScriptOutput drawing commands, and also reports
 * some of its fields through the FillRule getters. paint takes the fill kind, colors, focus, angle
 * and matrix terms from shape.fillState and branches on startColor into solid, picture, linear,
 * radial, centered radial, clip or delegated painting. The helpers it calls (adjustColor,
 * shadeMultiAxial, shadeMultiRadial and reverseStops) read colorMode, the stop arrays and painter
 * of this instance instead, so the output depends on both objects unless shape.fillState is this
 * instance. Colors keep red in the low byte, and angles, matrix terms and stop offsets are 16.16
 * fixed point, where 65536 stands for 1.0.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.postscript.FillRule;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

/**
 * Shading Fill states information and pattern information.
 */
public final class ShadingFill implements FillRule {

    private static int instances = 0;
	
	/**
	 * Not copied by the copy constructor, so a copy starts with owner set to null.
	 */
	PathWriter owner;
    
    /**
     * Despite its name, this selects the fill kind in paint: 0, 10 and unknown values give a solid
     * fill, 1 to 3 a picture, 4 and 7 a linear shading, 5 and 6 radial shadings, 9 a mapped solid
     * color, 11 a ShadingPainter fill, and 12 to 14 clip or save steps.
     */
    public int startColor  = 0x000000;
    /**
     * Base color of the fill; paint passes it through adjustColor and uses it as the start color
     * of every shading.
     */
    public int endColor    = 0xFFFFFF;
    /**
     * Passed as the first argument of out.fill on each solid path; 0x010000 is 65536, the value
     * this class treats as 1.0.
     */
    public int startOpacity = 0x010000;

    /**
     * Second shading color, used unadjusted as the end color and as the solid color of kind 9 when
     * the shape has no index mapper.
     */
    public int endColor2   = 0xFFFFFF;
    public int endOpacity  = 0x010000;
    
    /**
     * Brightness step applied by adjustColor: 1 and 2 lighten by 88 and 44 per channel, 3 and 4
     * darken by the same amounts.
     */
    public byte colorMode    = 0;
    
    /**
     * Rotation in 16.16 form; paint shifts it right by 16 to get whole degrees, so 90 degrees is
     * stored as 0x5A0000.
     */
    public int angle = 0;
    /**
     * Gradient focus; the linear branch handles 0, 50, 100 and -50, and the radial branches single
     * out 0 and 100.
     */
    public int focus = 0;
    
    /**
     * matrixA to matrixD are 16.16 terms that paint divides by 65536.0 and compares with exactly
     * 1.0 or 0.5 to choose a radial centre.
     */
    public int matrixA = 0;
    public int matrixB = 0;
    public int matrixC = 0;
    public int matrixD = 0;
    
    /**
     * Only read by getMiterLimit and copied by the copy constructor.
     */
    public int opacity = 0;
    
    /**
     * Passed on to ShadingPainter.shadeShape for fill kind 11.
     */
    public int pictureFlags = 0;

    /** for uneven shadings */
    public int stopCount = 0;

    /**
     * Colors of the gradient stops; only the first stopCount entries are read.
     */
    public int[]  stopColors;
    /**
     * Stop positions in 16.16, read as fractions of the shading axis or radius, so 0x8000 is the
     * middle; reverseStops maps each value o to 65536 - o.
     */
    public int[]  stopOffsets;

    /**
     * Bit 0x10 makes paint fill with a single solid color and skip the kind switch.
     */
    public int flags = 0;

    /**
     * Starts at -1 and is not copied by the copy constructor.
     */
    public int index = -1;

    /**
     * paint draws nothing only when both this and usePattern are false; either one alone lets
     * painting go on.
     */
    public boolean enabled = true;
    
    public boolean usePattern = false;

    /**
     * paint reads this instance's offset on the bit 0x10 solid path, and fill.offset from
     * shape.fillState on every other solid path.
     */
    public int offset = 0;
    public boolean mirror;
    /**
     * scaleX and scaleY start at 100 and are returned unchanged by getScaleX and getScaleY.
     */
    public int scaleX = 100;
    public int scaleY = 100;

    /** Pointer to output shading command. */
    PostScriptOutput painter;

    /** Constructs empty fill. */
    public ShadingFill() {
    }

    /** Deep copy constructor. */
    private ShadingFill(ShadingFill source) {
        // Copies every field except owner and index, which keep their defaults of null and -1.
        startColor = source.startColor;
        endColor   = source.endColor;
        startOpacity = source.startOpacity;

        endColor2   = source.endColor2;
        endOpacity  = source.endOpacity;

        angle = source.angle;
        focus = source.focus;

        matrixA = source.matrixA;
        matrixB = source.matrixB;
        matrixC = source.matrixC;
        matrixD = source.matrixD;

        opacity = source.opacity;

        flags = source.flags;

        enabled = source.enabled;
        mirror = source.mirror;

        usePattern = source.usePattern;

        // The painter reference is shared between source and copy, not duplicated.
        painter = source.painter;

        stopCount = source.stopCount;
        // New arrays of exactly stopCount entries are filled from the source, so the source arrays
        // must hold at least stopCount values; with stopCount 0 the copy gets empty arrays even if
        // the source arrays are null.
        stopColors = new int[stopCount];
        stopOffsets = new int[stopCount];

        for (int i = 0; i < stopCount; i++) {
            stopColors[i] = source.stopColors[i];
            stopOffsets[i] = source.stopOffsets[i];
        }

        scaleX = source.scaleX;
        scaleY = source.scaleY;

        colorMode = source.colorMode;
        offset = source.offset;
        pictureFlags = source.pictureFlags;
        x = source.x;
        y = source.y;
    }

    /** Creates deep copy. */
    public final ShadingFill copy() {
        // The result has its own stop arrays, so reverseStops on the copy leaves the original's
        // stops untouched.
        return new ShadingFill(this);
    }

    /**
     * Paints filled shape.
     */
    public final void paint(DrawShape shape, int x, int y, int w, int h
    						, PostScriptOutput out) {
        // Kind, colors, focus and matrix come from the shape's fill state, not from this instance.
        ShadingFill fill = shape.fillState;
        
        // The start color is the adjusted endColor, since startColor holds the fill kind.
        int start = adjustColor(fill.endColor);
        int end = fill.endColor2;
        // With a colorMode set and stops present, the kind stored in shape.fillState is
        // overwritten with 0, so this and every later paint of that state falls to the solid case,
        // using the adjusted last stop color.
        if ((fill.colorMode != 0) && (fill.stopCount != 0)) {
            fill.startColor = 0;
            start = adjustColor(fill.stopColors[fill.stopCount - 1]);
        }
        
        // Focus is copied before the linear branch changes its own copy, so the radial cases see
        // the stored value.
        int endX = fill.focus;
        // Dividing by 65536.0 turns the 16.16 matrix terms into doubles; a stored 0x8000 becomes
        // 0.5.
        double ratioX = ((double)fill.matrixA) / 65536.0;
        double skewX  = ((double)fill.matrixC) / 65536.0;
        double skewY  = ((double)fill.matrixB) / 65536.0;
        double ratioY = ((double)fill.matrixD) / 65536.0;
        int angle = fill.angle >> 16;
        
        // A negative ratio grows the box only toward smaller x: with adjustRatioX = -1 and w =
        // 200, x moves back by 200 and w becomes 400, so the box spans x - 200 to x + 200; a
        // positive ratio keeps x and widens to the right.
        if (shape.adjustRatioX != 0) {
        	if(shape.adjustRatioX < 0) x += (shape.adjustRatioX * w); 
        	w*=  (1 + Math.abs(shape.adjustRatioX));
        }
        
        if (shape.adjustRatioY != 0) {
        	if(shape.adjustRatioY < 0) y += (shape.adjustRatioY * h); 
        	h*=  (1 + Math.abs(shape.adjustRatioY));
        }
        
        // a and b are opposite corners, c shares a's x, d shares a's y; f is the midpoint of edge
        // a-d, h1 of edge a-c and g the centre, all using integer halves, so w = 5 puts f at x +
        // 2.
        PointD c = new PointD(x, y + h);
        PointD d = new PointD(x + w, y);
        PointD b = new PointD(x + w, y + h);
        PointD a = new PointD(x, y);
        PointD e = new PointD(x + (w / 2), y + h);
        PointD f = new PointD(x + (w / 2), y);
        PointD h1 = new PointD(x, y + (h / 2));
        PointD i = new PointD(x + w, y + (h / 2));
        PointD g = new PointD(x + (w / 2), y + (h / 2));
        
        // Radius for the corner-centred radial shadings is the box diagonal: w = 300 and h = 400
        // give R = 500.
        double R = Math.sqrt((((double) w) * w) + ((((double) h) * h)));
        
        // Bit 1 of styleFlags suppresses painting after the box has been adjusted, so the early
        // return costs no output.
        if ((shape.styleFlags & 1) == 1) {
        	return;
        }
        
        if (!fill.enabled && !fill.usePattern) {
            return;
        }
            
            // This path passes this instance's offset to out.fill, unlike the other solid paths.
            if ((fill.flags & 0x10) != 0) {
                // two-sided shading is painted with a solid color
                out.setRGBColor(start);
                out.fill(fill.startOpacity, offset);
                return;
            }

            switch (fill.startColor) {

            // picture fills
            case 1:
            case 2:
            case 3:
                boolean ret;
            	double stretchX = 1.0;
            	double stretchY = 1.0;
            	// A picture fill without an image logs an error and falls back to the solid start
            	// color below.
            	if (shape.imageState != null) {
                	int pageIndex = 0;
                	// The gsave here is balanced by the grestore after drawing, so the scale and
                	// translate below do not leak into later output.
                	shape.imageState.active = true;
                    out.gsave();
                    // Kind 3 with matrix terms first draws the image into the page container and
                    // then uses its source pixel size; the other kinds take the shape's box size.
                    if (shape.hasMatrixTerms() && fill.startColor == 3) {
                    	
                    	if(shape.page != null) {
                    		pageIndex = shape.page.section.index;
                    		// pageIndex stays 0 when the shape has no page, and that index is also
                    		// used for the bounds in the final draw.
                    		shape.imageState.draw(shape.getBoundLeft(pageIndex)
                    				, shape.getBoundTop(pageIndex), shape, shape.page.container);
                    	}
                    	shape.imageState.width = shape.imageState.sourceWidth;
                    	shape.imageState.height = shape.imageState.sourceHeight;
                    	
                    } else {
	                    shape.imageState.width = (int) shape.getBoxWidth();
	                    shape.imageState.height = (int) shape.getBoxHeight();
                    }
                    // Apply ratio relative (on top of)to fixed box dimensions of the image.
                    if ((shape.adjustRatioX != 0) && 
                    	(fill.startColor != 3)) { 
                        // Both branches give a stretch of 1.1 plus the magnitude of the ratio, so
                        // adjustRatioX of 1 or -1 multiplies the width by 2.1; kind 3 is never
                        // stretched.
                        if (shape.adjustRatioX < 0) {
                        	stretchX = (1.1 - shape.adjustRatioX);
                            shape.imageState.width *= stretchX; 
                        } else {
                        	stretchX = (1.1 + shape.adjustRatioX);
                            shape.imageState.width *= stretchX;
                        }
                    }
                    
                    if ((shape.adjustRatioY != 0) && 
                    	(fill.startColor != 3)) {
                        if (shape.adjustRatioY < 0) {
                        	stretchY = (1.1 - shape.adjustRatioY);
                            shape.imageState.height *= stretchY;
                        } else {
                        	stretchY = (1.1 + shape.adjustRatioY);
                            shape.imageState.height *= stretchY;
                        }
                    }
                    
                    // The image size is divided by the geometric scale only when both factors are
                    // non-zero and finite; otherwise a warning is logged and the unscaled size is
                    // used.
                    double scaleX = shape.imageState.width;
                    double scaleY = shape.imageState.height;
                    
                    if ((shape.geoScaleX != 0) && (shape.geoScaleY != 0)) { 
                    	if(Double.isInfinite(shape.geoScaleX) || Double.isInfinite(shape.geoScaleY)) {
                    		Log.logPrintf(0, "Warning: geoScaling is INFINITE!\n");
                    	} else {
                    		scaleX /= shape.geoScaleX;
                    		scaleY /= shape.geoScaleY;
                    	}
                    } else {
                    	Log.logPrintf(0, "Warning: geoScaling is ZERO!\n");
                    }
                    out.scale(scaleX, scaleY);
                    // The shift is in scaled image units: with no stretch it is -0.5, moving the
                    // image back by half its size; with a stretch of 2.1 it is 0.5/2.1 - 1, about
                    // -0.76, for a negative ratio and -0.5/2.1, about -0.24, otherwise.
                    double rottranslateDeltaX = (shape.adjustRatioX < 0 
                    		&& fill.startColor != 3) ? (0.5 / stretchX - 1) : (-0.5 / stretchX);
                    double rottranslateDeltaY = (shape.adjustRatioY < 0 
                    		&& fill.startColor != 3) ? (0.5 / stretchY - 1) : (-0.5 / stretchY);
                    
                    // Kind 3 with matrix terms replaces that shift with the distance from the box
                    // centre to the image offset, as a fraction of the source size.
                    if (shape.hasMatrixTerms() && fill.startColor == 3) {
                    	rottranslateDeltaX = -(((double)shape.getBoundLeft(pageIndex) 
                    			- shape.imageState.offsetX + shape.getBoxWidth() / 2.) / shape.imageState.sourceWidth);
                    	rottranslateDeltaY = -(((double)shape.getBoundTop(pageIndex) 
                    			- shape.imageState.offsetY + shape.getBoxHeight() / 2.) / shape.imageState.sourceHeight);
                    }
                    out.translate(rottranslateDeltaX, rottranslateDeltaY);
                    
                    ret = shape.imageState.draw(shape.getBoundLeft(pageIndex)
                    			, shape.getBoundTop(pageIndex), shape, out);

                    out.grestore();
                } else {
                    Log.logPrintf(0,
                            "!!! ERROR: no image for picture fill! Using solid color.\n");
                    ret = false;
                }
                // ret is false when there is no image or the draw reports failure, and then the
                // area is filled with the solid start color.
                if (!ret) {
                    out.setRGBColor(start);
                    out.fill(fill.startOpacity, fill.offset);
                }
                break;

            // linear shadings
            case 4:
            case 7: {
                // Only values of 360 or more are brought down; negative angles are kept as they
                // are.
                int _endX = fill.focus;
                int rot = fill.angle >> 16;
                while (rot >= 360) {
                	rot -= 360;
                }
                Log.logPrintf(0, " Fill angle= %d focus=%d ", rot, _endX);

                // conditions test the original angle, the result goes to newRot
                int newRot = rot;

                // Angles from 181 to 359 pass through unchanged and usually yield a fillcase above
                // 16, so nothing is drawn: 270 with focus 0 gives 2 + 6 * 4 = 26.
                if ((rot > 180) || (rot < -180)) {
                    Log.logPrintf(0, " Shading maybe incorrect due to abs(rot)>180.\n");
                } else if (rot <= 0) {
                    // Diagonals -45 and -135 are swapped, and focus 100 then turns the direction
                    // by 180, so -45 with focus 100 becomes 45.
                    if (rot == -45) {
                        newRot = -135;
                    }

                    if (rot == -135) {
                        newRot = -45;
                    }

                    if (_endX == 100) {
                        newRot += 180;
                    }

                    // Only an angle of 0 reaches this test; focus 50 becomes -50 and -50 becomes
                    // 50.
                    if ((newRot == 0) && (_endX != 100)) {
                        _endX = -_endX;
                    }

                } else { // rot > 0
                    // For positive angles only focus 50 is rewritten: 180, 135 and 45 map to 0, 45
                    // and 135, other angles stay, and the focus always becomes -50.
                    if (_endX == 50) {

                        if (rot == 180) {
                            newRot = 0;
                        }

                        if (rot == 135) {
                            newRot = 45;
                        }

                        if (rot == 45) {
                            newRot = 135;
                        }

                        _endX = -_endX;
                    }
                }

                Log.logPrintf(0, "converted to angle=%d focus=%d ", newRot,
                        _endX);

                // fillcase stays 0 for any other focus, and no case below matches it.
                int fillcase = 0;

                // Integer division keeps whole multiples of 45: angle 90 with stored focus 50
                // becomes focus -50, so fillcase = 3 + 2 * 4 = 11, shading out from f toward d and
                // a.
                if (_endX == -50) {
                    fillcase = 3 + (Math.abs(newRot) / 45 * 4);
                } else if (_endX == 50) {
                    fillcase = 4 + (Math.abs(newRot) / 45 * 4);
                } else if (_endX == 0) {
                    fillcase = 2 + (Math.abs(newRot) / 45 * 4);
                } else if (_endX == 100) {
                    // Focus 100 counts down from the far end: angle 0 becomes 180 above, giving (4
                    // - 4) * 4 + 1 = 1, while angle -90 becomes 90, giving (4 - 2) * 4 + 1 = 9.
                    fillcase = Math.abs(((4 - Math.abs(newRot) / 45) * 4) + 1);
                }

                Log.logPrintf(0, "fillcase=%d\n", fillcase);

                // Cases come in fours per axis: 1-4 on edge a-c, 5-8 on diagonal a-b, 9-12 on edge
                // a-d, 13-16 on diagonal c-d. In each group the first case runs from the first
                // point, the second reverses it, the third shades both halves from the midpoint
                // outward with the end color at the middle, and the fourth puts the start color
                // there; without stops two colors are used, otherwise shadeMultiAxial.
                switch (fillcase) {

                case 1:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(a, c, start, end, true);
                    } else {
                        shadeMultiAxial(a, c, out);
                    }

                    break;

                case 2:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(c, a, start, end, true);
                    } else {
                        shadeMultiAxial(c, a, out);
                    }

                    break;

                // With stops, each half runs from an edge toward h1, so the last stop lands in the
                // middle, matching the swapped colors of the two-color path.
                case 3:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(h1, c, end, start, true);
                        out.shadeGeoAxial(h1, a, end, start, true);
                    } else {
                        shadeMultiAxial(c, h1, out);
                        shadeMultiAxial(a, h1, out);
                    }

                    break;

                case 4:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(h1, a, start, end, true);
                        out.shadeGeoAxial(h1, c, start, end, true);
                    } else {
                        shadeMultiAxial(h1, a, out);
                        shadeMultiAxial(h1, c, out);
                    }

                    break;

                case 5:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(a, b, start, end, true);
                    } else {
                        shadeMultiAxial(a, b, out);
                    }

                    break;

                case 6:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(b, a, start, end, true);
                    } else {
                        shadeMultiAxial(b, a, out);
                    }

                    break;

                case 7:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(g, a, end, start, true);
                        out.shadeGeoAxial(g, b, end, start, true);
                    } else {
                        shadeMultiAxial(a, g, out);
                        shadeMultiAxial(b, g, out);
                    }

                    break;

                case 8:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(g, a, start, end, true);
                        out.shadeGeoAxial(g, b, start, end, true);
                    } else {
                        shadeMultiAxial(g, a, out);
                        shadeMultiAxial(g, b, out);
                    }

                    break;

                case 9:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(a, d, start, end, true);
                    } else {
                        shadeMultiAxial(a, d, out);
                    }

                    break;

                case 10:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(d, a, start, end, true);
                    } else {
                        shadeMultiAxial(d, a, out);
                    }

                    break;

                case 11:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(f, d, end, start, true);
                        out.shadeGeoAxial(f, a, end, start, true);
                    } else {
                        shadeMultiAxial(d, f, out);
                        shadeMultiAxial(a, f, out);
                    }

                    break;

                case 12:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(f, d, start, end, true);
                        out.shadeGeoAxial(f, a, start, end, true);
                    } else {
                        shadeMultiAxial(f, d, out);
                        shadeMultiAxial(f, a, out);
                    }

                    break;

                case 13:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(c, d, start, end, true);
                    } else {
                        shadeMultiAxial(c, d, out);
                    }

                    break;

                case 14:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(d, c, start, end, true);
                    } else {
                        shadeMultiAxial(d, c, out);
                    }

                    break;

                case 15:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(g, c, end, start, true);
                        out.shadeGeoAxial(g, d, end, start, true);
                    } else {
                        shadeMultiAxial(c, g, out);
                        shadeMultiAxial(d, g, out);
                    }

                    break;

                case 16:

                    if (fill.stopCount == 0) {
                        out.shadeGeoAxial(g, c, start, end, true);
                        out.shadeGeoAxial(g, d, start, end, true);
                    } else {
                        shadeMultiAxial(g, c, out);
                        shadeMultiAxial(g, d, out);
                    }

                    break;

                }

                break;
            }

            // radial shading
            case 5:

                // A non-zero angle is only logged at level 1; no rotation is applied to the radial
                // shading.
                if (angle != 0) {
                    Log.logPrintf(1, "Rotation may change shading!\n");
                }

                // TODO: different fill colors etc.
                if ((ratioX == 1.0) && (skewX == 1.0) && (skewY == 1.0)
                        && (ratioY == 1.0)) {

                    // All four matrix terms equal to 1.0 (0x10000 each) centre the shading on
                    // corner b with the full diagonal as radius.
                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(b, 0.0, R, start, end, true);
                    } else {
                        shadeMultiRadial(b, R);
                    }

                } else if ((ratioX == 1.0) && (skewX == 1.0)) {

                    // The later tests look at pairs of terms: ratioX and skewX both 1.0 centre it
                    // on d, skewY and ratioY on c.
                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(d, 0.0, R, start, end, true);
                    } else {
                        shadeMultiRadial(d, R);
                    }

                } else if ((skewY == 1.0) && (ratioY == 1.0)) {

                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(c, 0.0, R, start, end, true);
                    } else {
                        shadeMultiRadial(c, R);
                    }

                } else if ((endX == 100) && (ratioX == 0.5) && (skewX == 0.5)
                        && (skewY == 0.5) && (ratioY == 0.5)) {

                    // All terms 0.5 with focus 100 centre it on g with half the diagonal, start
                    // color at the centre.
                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(g, 0.0, R / 2, start, end, true);
                    } else {
                        shadeMultiRadial(g, R / 2);
                    }

                } else if ((endX == 0) && (ratioX == 0.5) && (skewX == 0.5)
                        && (skewY == 0.5) && (ratioY == 0.5)) {

                    // Focus 0 swaps the colors so the end color sits at the centre; a focus of 50
                    // with these terms falls to the last branch instead.
                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(g, 0.0, R / 2, end, start, true);
                    } else {
                        // reverseStops maps itself back when applied twice, so the second call
                        // restores the stop arrays after drawing.
                        reverseStops();
                        shadeMultiRadial(g, R / 2);
                        reverseStops();
                    }
                    
                }
                else {
                    // Any other matrix centres the shading on corner a.
                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(a, 0.0, R, start, end, true);
                    } 
                    else {
                        shadeMultiRadial(a, R);
                    }
                }

                break;

            // centered radial shading
            case 6:

                // Only focus 100 keeps the start color at the centre; every other focus swaps
                // colors or reverses the stops.
                if (endX == 100) {

                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(g, 0.0, R / 2, start, end, true);
                    } else {
                        shadeMultiRadial(g, R / 2);
                    }

                } else {

                    if (fill.stopCount == 0) {
                        out.shadeGeoRadial(g, 0.0, R / 2, end, start, true);
                    } else {
                        reverseStops();
                        shadeMultiRadial(g, R / 2);
                        reverseStops();
                    }
                    
                }

                break;

            case 9:
                // With an index mapper the color comes unadjusted from the mapper layout's fill
                // state endColor, else from endColor2.
                out.setRGBColor(shape.indexMapper != null
                        ? shape.indexMapper.getLayout().fillState.endColor : end);
                out.fill(fill.startOpacity, fill.offset);
                break;

            case 0:
            case 10:
                out.setRGBColor(start);
                out.fill(fill.startOpacity, fill.offset);

                break;

            case 11:
                // Needs shape.page to be set, since the section is read from it.
                new ShadingPainter();
                ShadingPainter.shadeShape(out, shape.page.section, fill.endColor2, fill.endColor, fill.pictureFlags);

                break;

            case 14:
            	// Kind 14 clips and then falls through to save the graphics state as in kind 12;
            	// kind 13 falls through to the break and emits nothing.
            	out.clip();
            	
            case 12:
            	out.saveGS("ClippedGS");
            	
            case 13:
            	
                break;

            default:
                // Unlisted kinds, such as 8, get the same solid fill as kinds 0 and 10.
                out.setRGBColor(start);
                out.fill(fill.startOpacity, fill.offset);

                break;
            }

    }

	/**
	 * Shifts each channel by the amount chosen by this instance's colorMode and clamps it to
	 * 0-255; unknown modes return the channels unchanged.
	 */
	private int adjustColor(int color) {
    
		// Red is the low byte and blue bits 16-23; the top byte is dropped from the result.
		int r = (color & 0x000000FF);
		int g = ((color & 0x0000FF00) >> 8);
		int b = ((color & 0x00FF0000) >> 16);
		
		switch (colorMode) {
		
		case 1:
			r += 88;
			g += 88;
			b += 88;
			break;
			
		case 2:
			r += 44;
			g += 44;
			b += 44;
			break;
			
		case 3:
			r -= 88;
			g -= 88;
			b -= 88;
			break;
			
		case 4:
			r -= 44;
			g -= 44;
			b -= 44;
			break;
			
		default:
			break;
		}
		
		// Clamping keeps each channel inside its byte: red 200 with mode 1 gives 288, stored as
		// 255, and red 48 with mode 4 gives 4.
		if(r > 255) r = 255;
		if(r < 0)   r = 0;
		if(g > 255) g = 255;
		if(g < 0)   g = 0;
		if(b > 255) b = 255;
		if(b < 0)  b = 0;
		
		return (r | (g << 8) | (b << 16));
    }

    /** Paints mulit axial shadings. */
    private void shadeMultiAxial(PointD begin, PointD end, PostScriptOutput out) {
        // Paints one axial segment per neighbouring pair of stops along begin to end; fewer than
        // two stops draw nothing.
        PointD delta = PointD.subtract(end, begin);

        for (int i = 0; i < (stopCount - 1); i++) {
            Log.logPrintf(0, "multiShadeGeoAxial fill with %d colors ", stopCount);

            // Offsets 0x4000 and 0xC000 give 0.25 and 0.75, so with begin (0,0) and end (100,0)
            // the points are (25,0) and (75,0).
            double sp1 = ((double) stopOffsets[i]) / 65536.0;
            double sp2 = ((double) stopOffsets[i + 1]) / 65536.0;
            PointD p1 = PointD.add(begin, PointD.scale(delta, sp1));
            PointD p2 = PointD.add(begin, PointD.scale(delta, sp2));

            // If the first stop is past 0, the span from begin to it is filled with the flat first
            // color, and the last check below does the same after the last stop, so the whole axis
            // is covered.
            if ((i == 0) && (sp1 != 0.0)) {
                Log.logPrintf(0, "extend from 0 to sp1=%f and then ", sp1);
                out.shadeGeoAxial(begin, p1, stopColors[0], stopColors[0], 
                		false);
            }

            Log.logPrintf(0, "from sp1=%f to sp2=%f ", sp1, sp2);

            Log.logPrintf(0, "between p1[%d,%d] and p2[%d,%d] ", (int) p1.x,
                    (int) p1.y, (int) p2.x, (int) p2.y);

            out.shadeGeoAxial(p1, p2, stopColors[i], stopColors[i + 1], false);

            if ((i == (stopCount - 2)) && (sp2 != 1.0)) {
                Log.logPrintf(0, "and then extend from sp2=%f to 1",
                        sp2);
                out.shadeGeoAxial(p2, end, stopColors[stopCount - 1], 
                		stopColors[stopCount - 1], false);
            }

            Log.logPrintf(0, "\n");
        }
    }

    /** Paints multi radial shadings. */
    private void shadeMultiRadial(PointD center, double radius) {

        // Draws one ring per neighbouring pair of stops through the painter field rather than
        // paint's out argument, so painter must be non-null when a radial fill has stops.
        for (int i = 0; i < (stopCount - 1); i++) {
            boolean doClip = false;

            // Only the outermost ring, for the last pair of stops, is drawn with the clip flag
            // set.
            if (i == (stopCount - 2)) {
                doClip = true;
            }

            double spP1 = ((double) stopOffsets[i]) / 65536.0;
            double spP2 = ((double) stopOffsets[i + 1]) / 65536.0;
            Log.logPrintf(0, "multiShadeGeoRadial fill from sp1=%f to sp2=%f\n", spP1,
                    spP2);
            // Radii are the stop fractions times radius: offsets 0x8000 and 0x10000 with radius
            // 500 give a ring from 250 to 500.
            painter.shadeGeoRadial(center, spP1 * radius, spP2 * radius, stopColors[i],
                    stopColors[i + 1], doClip);
        }
    }

    /** Reverse stops. */
    private void reverseStops() {
        // Swaps entries from both ends toward the middle; with an odd count the middle stop stays
        // in place.
        int mid = stopCount / 2;

        for (int i = 0; i < mid; i++) {
            int tmp = stopColors[i];
            stopColors[i] = stopColors[stopCount - i - 1];
            stopColors[stopCount - i - 1] = tmp;

            tmp = stopOffsets[i];
            stopOffsets[i] = stopOffsets[stopCount - i - 1];
            stopOffsets[stopCount - i - 1] = tmp;
        }

        // Mirroring the offsets keeps them ascending after the swap: 0, 0x4000, 0x10000 become 0,
        // 0xC000, 0x10000.
        for (int i = 0; i < stopCount; i++) {
            stopOffsets[i] = 65536 - stopOffsets[i];
        }
    }

    /**
     * Sets flag according if object is intended for filling.
     * 
     * @param value
     *            <CODE>true</CODE> if object should be filled
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Checks if content should be filled.
     * 
     * @return <CODE>true</CODE> if object should be filled
     */
    @Override
    public final boolean isClosed() {
        // Reports the enabled flag only; usePattern has no effect here.
        return enabled;
    }

    /**
     * Returns the stored fill rule.
     */
    @Override
    public final int getFillRule() {
        // Returns startOpacity, the same value passed to out.fill.
        return startOpacity;
    }

    @Override
    public final int getLineCap() {
        // Returns endColor, the base color of the fill.
        return this.endColor;
    }

    @Override
    public final int getLineJoin() {
        // Returns startColor, which paint uses as the fill kind.
        return this.startColor;
    }

    @Override
    public final int getMiterLimit() {
        // Returns the opacity field.
        return this.opacity;
    }
    
    public final int getScaleX() {
		return scaleX;
	}

	public final int getScaleY() {
		return scaleY;
	}

    /** A picture tile's offset (tx, ty of a:tile), in units of 1000 EMU. */
    public int x;
    /**
     * Vertical counterpart of x, in the same units.
     */
    public int y;
}
