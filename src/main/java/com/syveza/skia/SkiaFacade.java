/*
 * Turns a sequence of drawing calls (rectangles, paths, clips, glyph runs, bitmaps, gradients and
 * bitmap shaders) into shapes and text written to an OutputPage through a RasterJob factory, and
 * also answers the PrintPageSink page-setup and page-selection queries. State left by earlier
 * calls is used by later draws: setMatrix and sendClip fix the transform and clip that applyState
 * puts on each shape, setupGradient or setBitmapShader plus a send call arm one shader for the
 * next drawShape, and needsFontData and createFont register the font files that applyFont loads.
 * Lookup and I/O errors set failed and stream errors set cancelled; nothing here clears either
 * flag, so the entry points that check isActive stop drawing for good. parseText runs the glyph
 * code to record text extents in the page boundary instead of writing output, and close deletes
 * the font and pending bitmap temporary files.
 */
package com.syveza.skia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BinaryReader;
import unnamed.ImageElement;
import unnamed.ColorUtils;
import unnamed.Element3;
import unnamed.FileBackedStream;
import unnamed.FloatBounds;
import unnamed.AffineTransform;
import unnamed.IntSize;
import unnamed.LogFacade;
import unnamed.LookupException;
import unnamed.OutlineNode;
import unnamed.OutputPage;
import unnamed.PageLayout;
import unnamed.PathContainer;
import unnamed.PathElement;
import unnamed.PathShape;
import unnamed.PatternPaint;
import unnamed.Paint2;
import unnamed.Path2;
import unnamed.PaintState3;
import unnamed.PointF;
import unnamed.PrintJob2;
import unnamed.PrintPageSink;
import unnamed.RandomAccessFileReader;
import unnamed.RasterJob;
import unnamed.RectF2;
import unnamed.SettingsFacade;
import unnamed.ShaderState;
import unnamed.StreamException;
import unnamed.StreamUtils2;
import unnamed.StrokeProperties;
import unnamed.StyleSink2;
import unnamed.TempFileManager;
import unnamed.TextShape;
import unnamed.TextStyle;
import unnamed.TransferException;
import unnamed.ImageDecoder;

public class SkiaFacade implements PrintPageSink {
	/**
	 * Drawing transform built by setMatrix from the incoming values with pageMatrix concatenated;
	 * applyState sets it on every shape, and sendClip inverts it.
	 */
	private AffineTransform matrix;
	private TextStyle font;
	/**
	 * Sticky error flags: failed marks lookup or I/O errors, cancelled marks a StreamException,
	 * and no code here resets either.
	 */
	private boolean failed, cancelled;
	/**
	 * pathMatrix is set as the transform of gradient paints and shaderMatrix as the transform of
	 * bitmap pattern paints; either is null when setMatrix got fewer than six values.
	 */
	private AffineTransform pathMatrix, shaderMatrix;
	/**
	 * textMatrix holds the same values as matrix but without pageMatrix and maps the first glyph
	 * position when text bounds are measured; pageMatrix starts as identity until initPageSize
	 * scales it.
	 */
	private AffineTransform textMatrix, pageMatrix = new AffineTransform();
	private final RasterJob renderFactory;
	private final OutputPage printSurface;
	private final PrintJob2 printContext;
	/**
	 * Mapping of FontIDs to FileIDs stored on disk.
	 */
	private final Map<Long, Integer> fontMap = new HashMap<Long, Integer>();
	/**
	 * fontStyle is the text style the current font was built with, and textStyle is the latest one
	 * from setTextStyles; applyFont rebuilds the font whenever the two differ.
	 */
	private final PaintState3 fontStyle = new PaintState3();
	private final PaintState3 textStyle = new PaintState3();
	/**
	 * Shader armed for the next drawShape only; drawShape sets it back to NONE after every shape.
	 */
	private int pendingShaderType = GradientType.NONE;
	/**
	 * requestedFontId is recorded by needsFontData, and currentFontId is the id of the font file
	 * applyFont last loaded.
	 */
	private long requestedFontId, currentFontId;
	private int[] gradientColors;
	private float[] gradientPositions;
	/**
	 * Gradient geometry from setupGradient (start and end points) and sendRadialGradient (radius);
	 * the radial and sweep paints use only the start point as centre.
	 */
	private float gradientX0, gradientY0, gradientX1, gradientY1, gradientRadius;
	private PageLayout pageBoundary;
	/**
	 * Clip group attached to each shape; null means no clip is in effect.
	 */
	private PathContainer clipStack;
	final ShaderState pathStyle = new ShaderState();
	
	/**
	 * Integer shader kinds held in pendingShaderType; getAllTypes returns a clone, so callers
	 * cannot alter the shared array.
	 */
	static final class GradientType {
	    public static final int NONE = 1;
	    public static final int LINEAR = 2;
	    public static final int RADIAL = 3;
	    public static final int SWEEP = 4;
	    public static final int BITMAP = 5;
	    
	    // list of all shader types
	    private static final int [] ALL_TYPES;
	    // initialize the list
	    static {
	        ALL_TYPES = new int [] {NONE, LINEAR, RADIAL, SWEEP, BITMAP};
	    }
	    
	    public static int [] getAllTypes() {
	        return ALL_TYPES.clone();
	    }

        protected GradientType() {
        }

	}
	
	
	public SkiaFacade(final RasterJob renderFactory, final OutputPage printSurface, final PrintJob2 printContext) {
		this.renderFactory = renderFactory;
		this.printSurface = printSurface;
		this.printContext = printContext;
		try {
			// requestedFontId is still 0 here, so this builds the default-family font at size 16
			// and leaves font non-null before any text is drawn.
			applyFont(16);
		} catch (TransferException e) {
			LogFacade.logException(e);
		}
	}
	
	@Override
	public void initPageSize(final int divX, final int divY) {
		if (printSurface != null) {
			pageMatrix = new AffineTransform();
			// Scale factor is surface size over the divisor, e.g. width 612 with divX 2 gives 306
			// surface units per incoming unit.
			pageMatrix.scale(printSurface.getWidth() / divX, printSurface.getHeight() / divY, true);
		}
	}

	public void drawRect(final float left, final float top, final float right, final float bottom, final int paintId) {
		if (isActive()) {
			if (printSurface != null) {
				try {
					// RectF2 takes origin and size, so edges are turned into a width and height:
					// left 10, right 60 gives width 50.
					final RectF2 rect = new RectF2(left, top, right - left, bottom - top);
					drawShape(paintId, renderFactory.createRectShape(rect));
				} catch (LookupException e) {
					failed = true;
					LogFacade.logException(e);
				} catch (StreamException e) {
					cancelled = true;
				} catch (IOException e) {
					failed = true;
					LogFacade.logException(e);
				}
			}
		}
	}
	
	private Paint2 openStream(int id) throws LookupException {
		// The id is treated as a colour whose alpha, taken by ColorUtils.alphaFraction, becomes
		// the layer opacity.
		return renderFactory.getLayer(id, ColorUtils.alphaFraction(id));
	}

	public boolean hasFailed() {
		return failed;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	private boolean isActive() {
		return !failed && !cancelled;
	}

	/**
	 * Null verbs or points drop the clip even when drawing has stopped; otherwise combine adds the
	 * path to the current clip group and false starts a new group.
	 */
	public void sendClip(final int count, final byte[] verbs, final float[] points, final boolean combine) {
		if (verbs == null || points == null) {
			clipStack = null;
		} else if (isActive()) {
			if (!combine || clipStack == null) {
				clipStack = renderFactory.createGroup();
			}
			Path2 path = buildPath(count, verbs, points);
			// The clip path is mapped through pageMatrix and the inverse of the current matrix, so
			// it is relative to the matrix that applyState later sets on each shape; this relies
			// on setMatrix having set matrix beforehand.
			AffineTransform transform = new AffineTransform(pageMatrix);
			AffineTransform inverse = new AffineTransform(matrix);
			inverse.invert();
			transform.concatenate(inverse);
			path.transform(transform);
			clipStack.addCurve(path);
		}
	}

	/**
	 * Each verb byte is an index into PathVerb.values() and takes its points in order: move and
	 * line take 2 floats, quad 4, cubic 6, and close and done none. For example, move, line, close
	 * uses points[0..3]. Only count verbs are read.
	 */
	private static Path2 buildPath(final int count, final byte[] verbs, final float[] points) {
		final Path2 path = new Path2();
		int pointIndex = 0;
		for (int v = 0; v != count; ++v) {
			final byte verb = verbs[v];
			switch (PathVerb.values()[verb]) {
			case kClose_Verb:
			    path.close();
				break;
			case kCubic_Verb:
			    path.cubicTo(points[pointIndex], points[pointIndex + 1],
						points[pointIndex + 2], points[pointIndex + 3],
						points[pointIndex + 4], points[pointIndex + 5]);
				pointIndex += 6;
				break;
			case kDone_Verb:
				break;
			case kLine_Verb:
			    path.lineToPoint(new PointF(points[pointIndex],
						points[pointIndex + 1]));
				pointIndex += 2;
				break;
			case kMove_Verb:
			    path.moveToPoint(new PointF(points[pointIndex],
						points[pointIndex + 1]));
				pointIndex += 2;
				break;
			case kQuad_Verb:
			    path.quadTo(points[pointIndex], points[pointIndex + 1],
						points[pointIndex + 2], points[pointIndex + 3]);
				pointIndex += 4;
				break;
			}
		}
		return path;
	}

	/**
	 * Target 1 sets the gradient matrix, 2 the bitmap-shader matrix, 3 is ignored, and any other
	 * value sets both the drawing matrix (with pageMatrix) and the text matrix (without it).
	 */
	public void setMatrix(final int target, final int count, final float[] values) {
		switch (target) {
		case 1:
			pathMatrix = toMatrix(count, values, null);
			break;
		case 2:
			shaderMatrix = toMatrix(count, values, null);
			break;
		case 3:
			break;
		default:
			matrix = toMatrix(count, values, pageMatrix);
			textMatrix = toMatrix(count, values, null);
			break;
		}
	}

	public void drawPath(final int count, final byte[] verbs, final float[] points, final int id) {
		if (isActive()) {
			if (printSurface != null) {
				try {
					PathShape shape = renderFactory.createDefault();
					((PathElement) shape).setBuilder(buildPath(count, verbs, points));
					drawShape(id, shape);
				} catch (LookupException e) {
					failed = true;
					LogFacade.logException(e);
				} catch (StreamException e) {
					cancelled = true;
				} catch (IOException e) {
					failed = true;
					LogFacade.logException(e);
				}
			}
		}
	}

	/**
	 * applyState runs first so every branch gets the current matrix and clip. A plain shape is
	 * styled by applyPathStyle; a gradient shape gets only the gradient paint as its style; a
	 * bitmap shape is written inside drawShader.
	 */
	private void drawShape(final int id, final PathShape shape) throws LookupException, IOException {
		if (printSurface != null) {
			Paint2 paint = null;
			applyState(shape);
			switch (pendingShaderType) {
			case GradientType.NONE:
				applyPathStyle(shape, id);
				printSurface.writeShape(shape);
				break;
			case GradientType.LINEAR:
				paint = RasterJob.createLinearGradientStops(gradientColors, gradientX0, gradientY0,
						gradientX1, gradientY1, gradientPositions, getSpreadMode());
				paint.setOpacity(ColorUtils.alphaFraction(id));
				paint.setTransform(pathMatrix);
				break;
			case GradientType.RADIAL:
				paint = RasterJob.createRadialGradientStops(gradientColors, gradientX0, gradientY0,
						gradientRadius, gradientPositions, getSpreadMode());
				paint.setOpacity(ColorUtils.alphaFraction(id));
				paint.setTransform(pathMatrix);
				break;
			case GradientType.SWEEP:
				paint = RasterJob.createSweepGradientStops(gradientColors, gradientX0, gradientY0,
						gradientPositions, getSpreadMode());
				paint.setOpacity(ColorUtils.alphaFraction(id));
				paint.setTransform(pathMatrix);
	            break;
			case GradientType.BITMAP:
				drawShader(shape);
				break;
			}
			if (paint != null) {
				shape.setStyle(paint);
				printSurface.writeShape(shape);
			}
			// Resetting here makes an armed gradient or bitmap shader apply to exactly one shape.
			pendingShaderType = GradientType.NONE;
		}
	}

	private int getSpreadMode() {
		// Tile modes map to spread modes as follows: clamp (0) to 0, mirror (2) to 1, and repeat
		// (1) to 2. Unknown values are logged and treated as repeat.
		int mode = 2;
		switch (pathStyle.tileMode) {
		case 0: // clamp
			mode = 0;
			break;
		case 2: // mirror
			mode = 1;
			break;
		case 1: // repeat
			break;
		default:
			LogFacade.warn("Unexpected spread method: " + pathStyle.tileMode);
			break;
		}
		return mode;
	}

	public void drawText(int count, int[] glyphs, boolean useUniText, float nullX, float nullY, boolean hasXY, float[] positions, float size, int id) {
		try {
			drawGlyphs(count, glyphs, useUniText, nullX, nullY, hasXY, positions, size, id, false);
		} catch (TransferException e) {
			failed = true;
			LogFacade.logException(e);
		} catch (StreamException e) {
			cancelled = true;
		} catch (IOException e) {
			failed = true;
			LogFacade.logException(e);
		}
	}

	/**
	 * Running sum of glyph advances from x: with x 10 and advances 5 and 7 the result is [10, 15],
	 * so each glyph starts where the previous one ended.
	 */
	private float[] computeOffsets(int count, int[] glyphs, float x) {
		float[] offsetsList = new float[count];
		for (int k = 0; k != count; ++k) {
			offsetsList[k] = x;
			x += font.getAdvance(glyphs[k]);
		}
		return offsetsList;
	}
	
	/**
	 * Besides answering whether a file is still needed, this records the id that the next
	 * applyFont will load, so it must be called before the matching draw.
	 */
	public boolean needsFontData(final long fontId) {
		requestedFontId = fontId;
		return !fontMap.containsKey(fontId);
	}

	public void createFont(final long newFontId, final int fileId) {
		LogFacade.trace("SkiaFacae: Creating Font = "+fileId);
		fontMap.put(newFontId, fileId);
	}
	
	private float toPoints(final float pixels) {
		// Converts device pixels to points at 72 per inch using the driver's horizontal
		// resolution: 300 pixels at 600 dpi gives 36 points.
		return pixels * 72 / renderFactory.getDriver().getX();
	}
	
	private void applyFont(float size) throws TransferException {
		// The font is rebuilt when a different id is requested, when the default id 0 is in use,
		// or when the text style changed; otherwise only its size is updated.
		if (currentFontId != requestedFontId || requestedFontId == 0 || !fontStyle.isEqualTo(textStyle)) {
			fontStyle.copyFrom(textStyle);
			final StyleSink2 sink = RasterJob.createFontStyle();
			sink.setCategoryPair((byte) 0, (byte) 0);
			sink.setWeight(fontStyle.hasFlag ? 700 : 400);
			sink.setSize(size);
			// The stored offset is used as a slant; offset 0.25 gives atan of about 14.04 degrees,
			// cast to -14.
			int degrees = (int) -Math.toDegrees(Math.atan(fontStyle.offset));
			sink.setFlags(setStyle(), 0.02f, degrees);
			// Id 0 selects the built-in default family; any other id loads the temporary file
			// registered by createFont under the family name Skia_ followed by the id.
			if (requestedFontId == 0) {
				sink.setFamily("Arial");
				sink.setFlagByte((byte) 0);
			} else {
				currentFontId = requestedFontId;
				sink.setFlagByte((byte) 2);
				String fontName = "Skia_" + Long.toString(currentFontId);
				sink.setFamily(fontName);
				sink.setStyleName(fontName);
				Integer fileID = fontMap.get(currentFontId);
				// A font id that needsFontData reported but createFont never registered has no
				// file, and the TransferException makes the caller mark the facade failed.
				if (fileID == null) {
					LogFacade.info("font map lookup failed for currentFont: " +currentFontId);
					throw new TransferException();
				}
				sink.setPaint(new RandomAccessFileReader(new File(TempFileManager.getPath(fileID.intValue()))));
			}
			font = renderFactory.resolveFont(sink);
		} else {
			font.setFontSize(size);
		}
	}

	public short setStyle() {
		// Result codes: 64 for plain, 32 for bold, 1 for slanted and 33 for bold and slanted,
		// based on fontStyle.
		int i = 64;
		if (fontStyle.hasFlag && Float.compare(fontStyle.offset,0) != 0)  
			i = 33;
		else if (fontStyle.hasFlag) 
			i = 32;
		else if (Float.compare(fontStyle.offset, 0) != 0) 
			i = 1;
		return (short) i ;
	}
	
	public void drawBitmapRect(RectF2 srcRect, RectF2 dstRect, BinaryReader reader) throws LookupException, IOException {
		if (printSurface != null) {
			final PathShape shape = renderFactory.createRectShape(dstRect);
			final Paint2 paint = renderFactory.createBoundsPaint(reader, dstRect);
			applyState(shape);
			shape.setStyle(paint);
			printSurface.writeShape(shape);
		}
	}

	public void drawBitmap(float[] srcBounds, float[] dstBounds, int srcId) {
		if (printSurface != null) {
			try {
				String fileName = TempFileManager.getPath(srcId);
				if (fileName == null) {
					failed = true;
					LogFacade.info("Failed to open logical stream for the bitmap");
				} else {
					FileBackedStream fileBackedStream = new FileBackedStream(fileName);
					try {
						// Bounds arrive as left, top, right, bottom and become origin plus size:
						// [10, 20, 110, 70] gives (10, 20, 100, 50).
						RectF2 srcRect = new RectF2(srcBounds[0], srcBounds[1], srcBounds[2] - srcBounds[0], srcBounds[3] - srcBounds[1]);
						RectF2 dstRect  = new RectF2(dstBounds[0], dstBounds[1], dstBounds[2] - dstBounds[0], dstBounds[3] - dstBounds[1]);
						drawBitmapRect(srcRect, dstRect, fileBackedStream);
					} finally {
						// The bitmap stream is closed even when drawing throws.
						StreamUtils2.closeStream(fileBackedStream);
					}
				}
			} catch (LookupException e) {
				failed = true;
				LogFacade.logException(e);
			} catch (StreamException e) {
				cancelled = true;
			} catch (IOException e) {
				failed = true;
				LogFacade.logException(e);
			}
		}
	}

	private void applyState(final PathShape shape) {
		// The clip is attached as the shape contents, so a null clipStack leaves the shape
		// unclipped.
		shape.setTransform(matrix);
		shape.setContents(clipStack);
	}

	public static int createTemporaryFileID() {
		int id = TempFileManager.createTempFile();
		if (id != -1) {
			return id;
		} else {
			return -1;
		}
	}

	public static String getTemporaryFilename(final int fileID) {
		return TempFileManager.getPath(fileID);
	}

	public static void removeTemporaryFile(final int fileID) {
		TempFileManager.delete(fileID);
	}

	public static void releaseTemporaryFile(final int fileID) {
		TempFileManager.getFileName(fileID);
	}
	
	public void setPathStyles(int capType, int joinType, int miterLimit, float width, float pathEffect) {
		// Note the stored fields: cap goes to paintStyle, join to strokeCap, miter limit to
		// strokeJoin, width to strokeWidth and path effect to strokeMiter. applyPathStyle reads
		// them back in that mapping.
		pathStyle.paintStyle = capType;
		pathStyle.strokeCap = joinType;
		pathStyle.strokeJoin = miterLimit;
		pathStyle.strokeWidth = width;
		pathStyle.strokeMiter = pathEffect;
	}
	

	/**
	 * The value stored as paintStyle picks the painting: 1 fills, 0 and 2 stroke, and 3 does
	 * both. Values outside these do neither.
	 */
	private void applyPathStyle(final PathShape shape, final int id) throws LookupException {
		if (pathStyle.paintStyle == 1
				|| pathStyle.paintStyle == 3) {
			shape.setStyle(openStream(id));
		}
		if (pathStyle.paintStyle == 0
				|| pathStyle.paintStyle == 2
				|| pathStyle.paintStyle == 3) {
		    // The stored strokeMiter value is passed to createStroke with the colour id; cap and
		    // join codes 1 and 2 pass through and any other value becomes 0.
		    final StrokeProperties stroke = RasterJob.createStroke(pathStyle.strokeMiter, id);
            switch(pathStyle.strokeCap){
			case 1:
				stroke.setLineCap(1);
				break;
			case 2:
				stroke.setLineCap(2);
				break;
			default:
				stroke.setLineCap(0);
				break;
			}
			switch(pathStyle.strokeJoin){
			case 1:
				stroke.setLineJoin(1);
				break;
			case 2:
				stroke.setLineJoin(2);
				break;
			default:
				stroke.setLineJoin(0);
				break;
			}
			stroke.setWidth(pathStyle.strokeWidth);
			shape.setStroke(stroke);
		}
	}
	
	public void setTextStyles(boolean isFauxBold, int textAlign, float xScale, float angle) {
		textStyle.hasFlag  = isFauxBold;
		textStyle.mode = textAlign;
		// Alignment is stored but only logged here; nothing in the glyph code reads mode.
		if (textStyle.mode != 0) {
			LogFacade.trace("SkiaTextAlignment: " + textAlign);
		}
		textStyle.scale  = xScale;
		textStyle.offset = angle;
	}

	public void sendLinearGradient() {
		pendingShaderType = GradientType.LINEAR;
	}

	public void sendRadialGradient(float radius) {
		pendingShaderType = GradientType.RADIAL;
		gradientRadius = radius;
	}

	public void sendSweepGradient() {
		pendingShaderType = GradientType.SWEEP;
	}
	
	public void setupGradient(final int[] colors, final float[] positions, final int tileOffset) {
		gradientColors = new int[colors.length];
		// The first four positions are the start and end points and the rest are stop offsets, so
		// positions needs at least four entries: length 7 gives three stops. Both arrays are
		// copied, so the caller may reuse its own.
		gradientPositions = new float[positions.length - 4];
		gradientX0 = positions[0];
		gradientY0 = positions[1];
		gradientX1 = positions[2];
		gradientY1 = positions[3];
		System.arraycopy(colors, 0, gradientColors, 0, colors.length);
		System.arraycopy(positions, 4, gradientPositions, 0, positions.length - 4);
		pathStyle.setTileMode(tileOffset);
	}
	
	public void setBitmapShader(final int width, final int height, final int tileOffset) {
		pendingShaderType = GradientType.BITMAP;
		pathStyle.setBitmapShader(width, height, tileOffset);
	}

	/**
	 * Builds a pattern paint from the pending shader bitmap and writes the shape with it. Mirrored
	 * axes add flipped copies and double the pattern step on that axis, and clamp is only logged.
	 */
	private void drawShader(final PathShape shape) throws LookupException {
		if (printSurface != null) {
			ImageDecoder fileBackedStream = null;
			FileBackedStream streamb = null;
			final int bitmapFileId = pathStyle.bitmapFileId;
			// bitmapFileId holds the temporary file id of the shader bitmap, and -1 means none is
			// pending.
			if (bitmapFileId == -1) {
				failed = true;
				LogFacade.info("Expecting a shader bitmap");
			} else {
				final String fileName = TempFileManager.getPath(bitmapFileId);
				if (fileName == null) {
					failed = true;
					LogFacade.info("Failed to open logical stream for the bitmap");
				} else {
					try {
						streamb = new FileBackedStream(fileName);
						fileBackedStream = ImageDecoder.createReader(streamb);
						if (fileBackedStream != null) {
						    final FloatBounds bounds = shape.getBounds();
							// Each tile covers the shape's own width and height starting at the
							// origin, not the image size.
							final RectF2 rect = new RectF2(0, 0, bounds.getWidth(), bounds.getHeight());
							final IntSize size = fileBackedStream.getSize();
							final PathElement tile = makeTile(fileBackedStream, size, rect, false, false);
							final PatternPaint pattern = (PatternPaint) Element3.create((byte) 5);
							final List<PathShape> list = new ArrayList<PathShape>();
							// tile modes: 0 = clamp, 1 = repeat, 2 = mirror
							switch (pathStyle.tileModeX) {
							case 0:
								LogFacade.info("Clamp Tile mode not implemented");
								break;
							case 2:
								switch (pathStyle.tileModeY) {
								case 0:
									LogFacade.info("Clamp Tile mode not implemented");
									break;
								case 2:
									list.add(tile);
									list.add(makeTile(fileBackedStream, size, rect, true, false));
									list.add(makeTile(fileBackedStream, size, rect, false, true));
									list.add(makeTile(fileBackedStream, size, rect, true, true));
									// Mirror on both axes uses four tiles in a doubled cell: a 100
									// by 50 image steps 200 across and 100 down.
									pattern.setXStep(size.width * 2);
									pattern.setYStep(size.height * 2);
									break;
								case 1:
									list.add(tile);
									list.add(makeTile(fileBackedStream, size, rect, true, false));
									pattern.setXStep(size.width * 2);
									pattern.setYStep(size.height);
									break;
								}
								break;
							case 1:
								switch (pathStyle.tileModeY) {
								case 0:
									LogFacade.info("Clamp Tile mode not implemented");
									break;
								case 2:
									list.add(tile);
									list.add(makeTile(fileBackedStream, size, rect, false, true));
									pattern.setXStep(size.width);
									pattern.setYStep(size.height * 2);
									break;
								case 1:
									list.add(tile);
									pattern.setXStep(size.width);
									pattern.setYStep(size.height);
									break;
								}
								break;
							}
							// For clamp, or any other tile code, the list stays empty and no step
							// is set before the pattern is applied.
							pattern.setElements(list);
							pattern.setTransform(shaderMatrix);
							shape.setStyle(pattern);
							printSurface.writeShape(shape);
						} else {
							failed = true;
							LogFacade.info("Unrecognized image format");
						}
					} catch (StreamException e) {
						cancelled = true;
					} catch (IOException e) {
						failed = true;
						LogFacade.logException(e);
					} finally {
						if (fileBackedStream != null) {
							fileBackedStream.close();
						}
						if (streamb != null) {
							StreamUtils2.closeStream(streamb);
						}
					}
				}
				// Reached whether or not the bitmap decoded, so the temporary file is used once
				// and then deleted, and -1 shows no shader bitmap is pending.
				removeTemporaryFile(bitmapFileId);
				pathStyle.bitmapFileId = -1;
			}
		}
	}

	private PathElement makeTile(final ImageDecoder fileBackedStream, final IntSize size, final RectF2 rect, final boolean flipX, final boolean flipY) throws LookupException {
		final PathElement shape = (PathElement) renderFactory.createRectShape(rect);
		final ImageElement tile = (ImageElement) Element3.create((byte) 4);
		tile.setContainer(fileBackedStream);
		tile.setSourceRect(rect);
		tile.setTargetRect(rect);
		shape.setStyle(tile);
		// A flipped tile is scaled by -1 on each chosen axis and shifted by twice the image size
		// on it, one full step of the doubled pattern.
		if (flipX | flipY) {
			final AffineTransform tileMatrix = new AffineTransform();
			tileMatrix.scale(flipX ? -1.0 : 1.0, flipY ? -1.0 : 1.0, false);
			tileMatrix.translate(flipX ? -size.width * 2 : 0.0, flipY ? -size.height * 2 : 0.0, false);
			shape.setTransform(tileMatrix);
		}
		return shape;
	}

	/**
	 * Fewer than six values, or none, return the default unchanged: null for the path and shader
	 * targets, pageMatrix for the drawing matrix.
	 */
	private static AffineTransform toMatrix(int count, float[] values, final AffineTransform defaultMatrix) {
		AffineTransform lclMatrix = defaultMatrix;
		if (values != null && count >= 6) {
			lclMatrix = new AffineTransform(values[0], values[1], values[2], values[3], values[4], values[5]);
			if (defaultMatrix != null) {
				lclMatrix.concatenate(defaultMatrix);
			}
		}
		return lclMatrix;
	}

	public void parseText(int count, int[] glyphs, boolean useUniText, float nullX, float nullY, boolean hasXY, float[] positions, float size) {
		try {
			// Colour id 0 and parseRaster true make drawGlyphs record extents in the page boundary
			// instead of writing text.
			drawGlyphs(count, glyphs, useUniText, nullX, nullY, hasXY, positions, size, 0, true);
		} catch (TransferException e) {
			failed = true;
			LogFacade.logException(e);
		} catch (StreamException e) {
			cancelled = true;
		} catch (IOException e) {
			failed = true;
			LogFacade.logException(e);
		}
	}

	private void drawGlyphs(int count, int[] glyphs, boolean useUniText, float nullX, float nullY, boolean hasXY, float[] positions, float size, int id, final boolean parseRaster) throws TransferException, IOException {
		if (isActive()) {
			final TextShape text = renderFactory.createFillWithAlpha(id, ColorUtils.alphaFraction(id));
			// The size arrives in device pixels and the font is built in points.
			applyFont(toPoints(size));
			text.setTextRun(font);
			
			if (!parseRaster && printSurface != null) {
				text.setContents(clipStack);
			}
			
			text.setTransform(matrix);
			// A horizontal scale other than 1 forces glyph-by-glyph drawing, because each glyph
			// then needs its own scaled transform.
			boolean hasTextScale = Float.compare(fontStyle.scale, 1) != 0;
			if (useUniText && hasTextScale) {
				// The unicode run is turned into one x position per glyph with y fixed at nullY,
				// the same layout as the non-XY positioned case.
				positions = computeOffsets(count, glyphs, nullX);
				useUniText = false;
				hasXY = false;
			}
			float x, y;
			if (useUniText) {
				final char[] chars = new char[count];
				text.translate(nullX, nullY);
				// low word of unichar from int
				for (int k = 0; k < count; ++k)
					chars[k] = (char) glyphs[k];
				text.setString(new String(chars));
				if (parseRaster) {
					addTextBounds(nullX, nullY, text.getWidth());
				} else if (printSurface != null) {
					printSurface.writeText(text);
				}
			} else {
				final char[] charCode = new char[1];
				// low word of unichar from int
				for (int k = 0; k != count; ++k) {
					// With hasXY positions holds x,y pairs; otherwise it holds only x values and
					// every glyph sits on the baseline nullY.
					if (hasXY) {
						x = positions[k * 2];
						y = positions[k * 2 + 1];
					} else {
						x = positions[k];
						y = nullY;
					}
					if (hasTextScale) {
						// The glyph position goes into the scaled transform, so x and y are reset
						// to 0 and not applied a second time by translate.
						AffineTransform fontTransform = new AffineTransform(fontStyle.scale, 0.0, 0.0, 1.0, x, y);
						fontTransform.concatenate(matrix);
						x = 0;
						y = 0;
						text.setTransform(fontTransform);
					}
					if (parseRaster) {
						float stringWidth = 10;
						if (SettingsFacade.isSorted()) {
							charCode[0] = (char) glyphs[k];
							text.setString(new String(charCode));
							stringWidth = text.getWidth();
						}
						// Only the first glyph adds bounds, and only at sizes up to 32 (0.75 times
						// 32 is 24); the width is 10 unless SettingsFacade.isSorted lets the glyph
						// be measured.
						if (k == 0 && 0.75f * size <= 24) {
							float[] point = {x, y};
							if (textMatrix != null) {
								textMatrix.transformCoordsInPlace(point);
							}
							addTextBounds(point[0], point[1], stringWidth);
						}
					} else if (printSurface != null) {
						text.translate(x, y);
						charCode[0] = (char) glyphs[k];
						text.setString(new String(charCode));
						printSurface.writeText(text);
					}
				}
			}
		}
	}
	
	private void addTextBounds(float x, float y, float stringWidth) {
		// The range runs from tracking above the baseline to leading below it; pageBoundary must
		// have been set by setPageBoundary before text is measured.
		pageBoundary.addRange(x, y - font.getTracking(), x + stringWidth, y + font.getLeading());
	}

	@Override
	public void startPage() throws IOException {
		printSurface.start();
	}

	@Override
	public void endPage() throws IOException {
		printSurface.end();
	}

	@Override
	public IntSize getImageableSize() {
		// The imageable size reports the print area's width and height, each rounded to whole units.
		int marginLeft = Math.round(printSurface.getPrintAreaWidth());
		int marginTop = Math.round(printSurface.getPrintAreaHeight());
		IntSize pos = new IntSize(marginLeft, marginTop);
		return pos;
	}

	@Override
	public IntSize getPhysicalSize() {
		int width = Math.round(printSurface.getWidth());
		int height = Math.round(printSurface.getHeight());
		IntSize size = new IntSize(width, height);
		return size;
	}

	@Override
	public IntSize getPrintableOffset() {
		// The offset is the print area's left and top, rounded.
		int marginRight = Math.round(printSurface.getPrintAreaLeft());
		int marginBottom = Math.round(printSurface.getPrintAreaTop());
		IntSize size = new IntSize(marginRight, marginBottom);
		return size;
	}

	@Override
	public boolean printThisPage(int pageNum) {
		boolean isPrintable = true;
		// With no outline root every page prints; otherwise the page prints only when the root
		// reports it expanded.
		final OutlineNode root = (OutlineNode) printContext.getInfo().getValue();
		if (root != null)
			isPrintable = root.isExpanded(pageNum);
		return isPrintable;
	}
	
	@Override
	public void setPageBoundary(PageLayout pageBoundary) {
		this.pageBoundary = pageBoundary;
	}

	@Override
	public PageLayout getPageBoundary() {
		// A new PageLayout is built from the stored boundary on every call.
		return new PageLayout(pageBoundary);
	}

	public void clearPageBoundary() {
		if (pageBoundary != null) {
			pageBoundary.clearRanges();
		}
	}
	
	/**
	 * Clears the measured text ranges, deletes every registered font file and any bitmap shader
	 * file still pending.
	 */
	public void close() {
		clearPageBoundary();
		removeFonts();
		if (pathStyle.bitmapFileId != -1) {
			SkiaFacade.removeTemporaryFile(pathStyle.bitmapFileId);
			pathStyle.bitmapFileId = -1;
		}
	}
	
	private void removeFonts() {
		// Removing through the iterator empties fontMap as each file is deleted, so a later close
		// finds nothing left to delete.
		Iterator<Map.Entry<Long, Integer>> iterator = fontMap.entrySet().iterator();
		int fileId;
		while(iterator.hasNext()){
		    fileId = iterator.next().getValue();
		    removeTemporaryFile(fileId);
		    LogFacade.trace("SkiaFacae: Deleting Font = "+fileId);
		    iterator.remove();
		}
	}
}
