package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Draws paths and paints through an EMF record writer.
 *
 */
public final class RasterGraphics extends DrawState {
	/**
	 * One encoder is shared by every instance of this class, because the field is static.
	 */
	private static final Renderer imageEncoder = RenderContextHolder.getContext();
	private static MaskSource halftone = TransparencyFactory.createMaskSource();

	private EmfWriter output;

	private float scaleX, scaleY;

	/**
	 * -1 means no mode has been written yet, so the first applyRasterMode or setColorDepth call
	 * with any other value always writes a record.
	 */
	private byte rasterMode = -1;
	private int colorMode = -1;
	private ImageKey imageKey;
	private BrushKey brushKey;

	private int deviceY;
	private int deviceX;
	private float offsetX;
	private float offsetY;

	RasterGraphics() {
	}

	private boolean isRasterMode(byte mode) {
		return rasterMode == mode;
	}

	private void setRasterMode(byte value) {
		rasterMode = value;
	}

	private boolean isColorMode(int value) {
		return colorMode == value;
	}

	private void setColorMode(int value) {
		colorMode = value;
	}

	/**
	 * Uses the index of the stored brush key, so setBrush must have stored the new key before this
	 * is called.
	 */
	private void sendColor() throws IOException {
		RgbQuad c = toColor(brushKey.getIndex());
		output.selectBrush(c);
	}

	/**
	 * Sets or checks whether the paint of this key is current.
	 * @param obj the paint for compare with the selected paint.
	 * @return true if the paint differs from the current or its key
	 * was not set otherwise false.
	 */
	private boolean setBrush(BrushKey obj) {
		// Returns true when the key changed, and stores it. A missing current key also counts as a
		// change, so the first call always selects.
		boolean result = false;
		if (brushKey == null || !brushKey.equals(obj)) {
			brushKey = obj;
			result = true;
		}
		return result;
	}

	/**
	 * Sets or checks whether the image of this key is current.
	 * @param obj the key to compare.
	 * @return true if the pen differs from the current or its key
	 * was not set otherwise false.
	 */
	private boolean setImageKey(ImageKey obj) {
		boolean result = false;
		if (imageKey == null || !imageKey.equals(obj)) {
			imageKey = obj;
			result = true;
		}
		return result;
	}

	/**
	 * Creates the RGB color for the color index.
	 * @param colorIndex - the color index for conversion.
	 * @return created color representation of the index.
	 */
	private static RgbQuad toColor(int colorIndex) {
		float[] rgb = ColorUtil.toRgbFloats(colorIndex);
		byte[] cc = new byte[3];
		for (int i = 0; i < cc.length; i++) {
			cc[i] = (byte) (rgb[i] * 255);
		}
		return new RgbQuad(cc[0], cc[1], cc[2]);
	}

	/**
	 * Destroys the current image object if any.
	 * @throws IOException
	 */
	private void resetImage() throws IOException {
		// All empty keys are equal, so a second reset in a row writes nothing.
		if (setImageKey(new ImageKey())) {
			output.selectDefaultObject();
		}
	}

	/**
	 * Destroys the current brush object if any.
	 * @throws IOException
	 */
	private void resetBrush() throws IOException {
		if (setBrush(new BrushKey(null))) {
			output.deleteCurrentObject();
		}
	}

	public final void drawImage(StrokeProperties stroke) throws IOException {
		// A null stroke selects the default object instead of a pen.
		if (stroke == null) {
			resetImage();
		} else {
			Element3 p = (Element3) stroke.getPaint();
			// A null paint leaves the current pen selected and writes nothing.
			if (p != null) {
				switch (p.getCapStyle()) {
					case 0:
						drawImageData(((SolidPaint) p).getOpaqueColor(), stroke);
						break;
					case 5:
						drawImageObject((PatternPaint) p);
						break;
					default:
						throw new UnsupportedOperationException("Not supported yet.");
				}
			}
		}
	}

	/**
	 * Writes the data into the EMF file initializing the current image to the
	 * specified color index and stroke.
	 * @param aColorIndex - the color index for the image.
	 * @param stroke - the line properties of the image.
	 * @throws IOException
	 */
	private void drawImageData(int aColorIndex, StrokeProperties stroke) throws IOException {
		// A pen record is written only when the color, stroke values or dash array differ from the
		// current key.
		if (setImageKey(new ImageKey(aColorIndex, stroke))) {
			RgbQuad c = toColor(aColorIndex);
			int stylePen = imageKey.getFlags();
			// Only the X scale is applied to the pen width, and the value is rounded when the pen
			// is selected.
			float scaledPenWidth = scaleX * imageKey.getWidth();

			if (stroke.getDashes() == null) {
				output.selectPen(0x10000 | stylePen, Math.round(scaledPenWidth), c, null);
			} else {
				int[] values = stroke.getDashes();
				for (int i = 0; i != values.length; i++) {
					// Compound assignment truncates back to int. For example, dash 3 with scaleX
					// 2.5 becomes 7. The array from getDashes is changed in place.
					values[i] *= scaleX;
				}
				output.selectPen(0x10007 | stylePen, Math.round(scaledPenWidth), c, values);
			}
		}
	}

	/**
	 * Sets the raster graphics properties of the brush. If the specified
	 * argument differs from the current the appropriate brush properties
	 * will be applied (i.e. index and image).
	 * @param br - this key of the brush.
	 * @param mode - the raster operation mode.
	 * @throws IOException
	 */
	public final void setPaint(Paint2 br, byte mode) throws IOException {
		// Select the brush only if it differs from the current one
		if (setBrush(new BrushKey(br))) {
			if (br == null) {
				output.deleteCurrentObject();
			} else {
				switch (br.getCapStyle()) {
					case 0:
						//如果颜色有透明就绘制点树圖
						if (brushKey.getScale() < 1.0f) {
							drawHalftone();
						} else {
							sendColor();
						}
						break;
					case 1:
					case 2:
						sendColor();
						break;
					case 5:
						drawImageObject((PatternPaint) br);
						break;
					default:
						throw new UnsupportedOperationException("Not supported yet.");
				}
			}
		}
		// The raster mode is applied even when the brush is unchanged.
		applyRasterMode(mode);
	}

	/**
	 * Temporarily changes the pattern's bounds and steps to rasterize one cell, then puts the
	 * previous values back before the pixels are written.
	 */
	private void drawImageObject(PatternPaint obj) throws IOException {
		float rectXStep = obj.getXStep();
		float rectYStep = obj.getYStep();
		AffineTransform rectBounds = obj.getTransform();

		AffineTransform bounds = obj.getTransform();
		if (bounds == null) {
			bounds = new AffineTransform();
		}
		/* Get the size of the cell for the pattern
		 * to use it as an output rectangle.
		 */
		IntSize rect = SizeCalculator.computeSize(obj);

		/* Stretch the bounds of the rectangle to the current transformation. */
		float[] scale = bounds.getScale();
		// The factor is 4 divided by the current scale. For example, a current scale of 2 gives a
		// factor of 2.0. A zero scale gives infinity in double arithmetic.
		double scale1 = 4.0 / scale[0];
		double scale2 = 4.0 / scale[1];
		bounds.scale(scale1, scale2, true);

		obj.setTransform(bounds);

		float[] sizeXy = new float[]{rect.width, rect.height};
		bounds.transformCoordsInPlace(sizeXy);

		// The transformed size is truncated toward zero.
		rect.width = (int) sizeXy[0];
		rect.height = (int) sizeXy[1];

		// Steps of 1 are used only while the cell is rasterized.
		obj.setXStep(1);
		obj.setYStep(1);

		byte[] data = imageEncoder.readBytes(obj, rect.width, rect.height);

		/*Смена размера для обратного восстановления*/
		obj.setTransform(rectBounds);
		obj.setXStep(rectXStep);
		obj.setYStep(rectYStep);

		// The pixels are staged in a non-persistent temp file, and emitImage deletes it after
		// writing.
		int tempKey = TempFileManager.createTempFile();
		OutputStream os = TempFileManager.openOutputStream(tempKey);
		os.write(ColorUtils.argbRowsToRgb(data, rect.width, rect.height));
		os.close();

		TempFileManager.setPersistent(tempKey, false);

		emitImage(tempKey, rect.width, rect.height);
	}

	private void drawHalftone() throws IOException {
		// Maps the brush scale onto 0..256. For example, a scale of 0.5 gives 128, and a scale
		// below 1 always gives less than 256.
		int halftonePart = (int) (256f * brushKey.getScale());

		// Sets depth 1 before the bitmap is emitted. The call writes a record only if the depth
		// changed.
		setColorDepth(1);

		int tempKey = TempFileManager.createTempFile();
		OutputStream os = TempFileManager.openOutputStream(tempKey);
		int subsize = halftone.getDimension() * 3;
		// Rounds each 3-byte-per-pixel row up to a multiple of 4, as bitmap rows require. For
		// example, dimension 5 gives 15 bytes, padded to 16. The padding bytes stay zero because
		// only subsize bytes are copied into each row.
		int rowSize = (subsize + 3) & -4;
		byte[] buffer = new byte[rowSize];
		byte[] data = halftone.buildRgbMask(brushKey.getIndex(), halftonePart);

		for (int i = 0; i != halftone.getDimension(); i++) {
			System.arraycopy(data, i * subsize, buffer, 0, subsize);
			os.write(buffer);
		}
		os.close();
		TempFileManager.setPersistent(tempKey, false);
		emitImage(tempKey, halftone.getDimension(), halftone.getDimension());
	}

	/**
	 * Writes a 24-bit uncompressed bitmap of width by height pixels read from the temp file. The
	 * stream is closed and the file deleted after writing.
	 */
	private void emitImage(int tempKey, int width, int height) throws IOException {
		InputStream is = TempFileManager.openInputStream(tempKey);
		BitmapImage image = new BitmapImage();
		BitmapInfoHeader infoHeader = image.getInfoHeader();
		infoHeader.setColorsUsed(0);
		infoHeader.resetPixelsPerMeter();
		infoHeader.setSize(width, height);
		infoHeader.setBitCount((short) 24);
		infoHeader.setUncompressed();
		infoHeader.updateImageSize();

		image.setPixelStream(is);
		output.selectBitmap(image);

		is.close();
		TempFileManager.delete(tempKey);
	}

	public final void setColorDepth(int type) throws IOException {
		// A record is written only when the value changes.
		if (!isColorMode(type)) {
			output.setMapMode(type);
			setColorMode(type);
		}
	}

	public final void applyRasterMode(byte rop) throws IOException {
		// Only modes 0 and 1 are accepted. Any other value throws and leaves the stored mode
		// unchanged.
		if (!isRasterMode(rop)) {
			switch (rop) {
				case 0:
					output.setBkMode(2);
					break;
				case 1:
					output.setBkMode(1);
					break;
				default:
					throw new UnsupportedOperationException("Not supported yet.");
			}
			setRasterMode(rop);
		}
	}

	/**
	 * Instantiate a record generator for the EMF.
	 * @param out - the EMF record generator.
	 */
	public final void setOutput(EmfWriter out) {
		output = out;
	}

	public final FloatPoint getDimensions() {
		return new FloatPoint(getPosX(), getPosY());
	}

	public final void moveTo(float x, float y) throws IOException {
		float[] p = new float[]{x, y};
		reapplyPosition();
		transform(p);
		output.moveTo(p[0], p[1]);
		// The untransformed point is stored as the position, not the device coordinates.
		setPosition(x, y);
	}

	public final void lineTo(float x, float y) throws IOException {
		float[] p = new float[]{x, y};
		reapplyPosition();
		transform(p);
		output.lineTo(p[0], p[1]);
		setPosition(x, y);
	}

	protected final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) throws IOException {
		float[] p = new float[]{x1, y1, x2, y2, x3, y3};
		reapplyPosition();
		transform(p);
		output.addPolygon(p);
		setPosition(x3, y3);
	}

	/**
	 * Transforms all the values in the specified array into the coordinates
	 * reachable for EMF rendering.
	 */
	public final void transform(float[] segmentParams) {
		// Order is matrix first, then scale, then offset subtraction. For example, x = 10 with
		// scaleX 4 and offsetX 5 gives 35.
		if (transform != null) {
			transform.transformCoordsInPlace(segmentParams);
		}
		// The array holds x,y pairs, so an odd length throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < segmentParams.length; i += 2) {
			segmentParams[i] *= scaleX;
			segmentParams[i + 1] *= scaleY;
			segmentParams[i] -= offsetX;
			segmentParams[i + 1] -= offsetY;
		}
	}

	/**
	 * Finds the enlarge scale of the specified bounds needed for accurate image rasterization.
	 * @param sizeX the width of the source image to scale.
	 * @param sizeY the height of the source image to scale.
	 * @param px the scaled width on the page.
	 * @param py the scaled height on the page.
	 */
	private void computeScale(float sizeX, float sizeY, float px, float py) {
		float minimumSize = 1440;
		float maxSize = 32767;
		float goalX = sizeX;
		float goalY = sizeY;
		float biggest = Math.max(px, py);
		// Doubles both goals until either reaches 1440 or the page size reaches 32767. For
		// example, 300x200 stops at 2400x1600, giving scale 8. The scale is always a power of two,
		// the same on both axes and at least 1.
		while (goalX < minimumSize && goalY < minimumSize && biggest < maxSize) {
			goalX *= 2;
			goalY *= 2;
			biggest *= 2;
		}
		scaleX = goalX / sizeX;
		scaleY = goalY / sizeY;
	}

	/**
	 * Adds the source image to the page of the current output to draw.
	 * @param page Layout of the page for the image.
	 * @param bounds whether the full page bounds are used instead of the printable area.
	 * @param unitsPerInch the units of the page layout per inch.
	 * @param sizeX width of the source image.
	 * @param sizeY height of the source image.
	 */
	public final void setSourceImage(PageLayout2 page, boolean bounds, int unitsPerInch, float sizeX, float sizeY) {
		//Printable area
		IntSize objectArea;
		if (bounds) {
			objectArea = page.bounds;
		} else {
			objectArea = page.printArea;
		}

		// Page size in hundredths of an inch, truncated. For example, 8500 * 100 / 1000 gives 850.
		int width = objectArea.width * 100 / unitsPerInch;
		int height = objectArea.height * 100 / unitsPerInch;

		float newSizeX = objectArea.width * sizeX / unitsPerInch;
		float newSizeY = objectArea.height * sizeY / unitsPerInch;

		computeScale(sizeX, sizeY, newSizeX, newSizeY);

		float[] pp = new float[]{sizeX, sizeY};
		transform(pp);

		this.deviceX = (int) pp[0];
		this.deviceY = (int) pp[1];

		// Margins are not subtracted when the full page bounds are used.
		offsetX = bounds ? 0 : page.margin.width * deviceX / unitsPerInch;
		offsetY = bounds ? 0 : page.margin.height * deviceY / unitsPerInch;

		output.setBounds(deviceX, deviceY, width, height);
	}
}
