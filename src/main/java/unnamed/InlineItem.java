/*
 * Represents one inline element placed next to a word's glyphs, with a type byte that decides how
 * it is measured and drawn. The constructors fix the type: 2 for a bare width, 5 for an image, 7
 * for a cell drawer, or a caller-given type tied to a glyph. The measuring methods read either the
 * stored width and height or the glyph's font style, depending on type. draw paints images or
 * cells at the given origin and returns the horizontal advance, which callers add up to place the
 * next item.
 */
package unnamed;

import java.io.IOException;

public final class InlineItem {
	private final byte type;
	private CharacterRun glyph;
	private float width;
	private float height;
	private Object data;
	private ImageSpec imageSpec;

	private InlineItem(byte type) {
		this.type = type;
	}

	public InlineItem(float width) {
		this((byte) 2);
		this.width = width;
	}

	/**
	 * Takes size and pixel data from the spec, and keeps the spec itself because draw needs its
	 * source crop rectangle.
	 */
	public InlineItem(ImageSpec image, CharacterRun lastGlyph) {
		this((byte) 5);
		imageSpec = image;
		width = image.width;
		height = image.height;
		data = image.image;
		glyph = lastGlyph;
	}

	public InlineItem(int width, int height, CellDrawer drawer, CharacterRun glyph) {
		this((byte) 7);
		this.width = width;
		this.height = height;
		data = drawer;
		this.glyph = glyph;
	}

	public InlineItem(byte type, final CharacterRun glyph) {
		this(type);
		this.glyph = glyph;
	}

	/**
	 * Types 1, 3, 4 and 6 report zero; types 2, 5 and 7 report their stored width; any other type
	 * reports its glyph's advance, or zero with no glyph; a type-1 width is visible only through
	 * getSpacerWidth.
	 */
	public final float getWidth() {
		float invWidth = 0.0f;
		switch (type) {
		case 1:
		case 3:
		case 4:
		case 6:
			break;
		case 2:
		case 5:
        case '\007':
			invWidth = width;
			break;
		default:
			invWidth = glyph == null ? 0.0f : glyph.getAdvance();
		}
		return invWidth;
	}

	public final int getBaselineOffset() {
		int shift = 0;
		switch (type) {
        case '\005':
        case '\007':
			break;
		default:
			shift = glyph == null ? 0 : Math.round(glyph.getFont().getTextStyle().getLeading());
		}
		return shift;
	}

	/**
	 * Stored heights round half up, so 20.4 gives 20 and 20.5 gives 21; glyph-backed items use the
	 * rounded tracking of their font style.
	 */
	public final int getHeightPx() {
		int invHeight = 0;
		switch (type) {
        case '\005':
        case '\007':
			invHeight = (int) (height + 0.5f);
			break;
		default:
			invHeight = glyph == null ? 0 : Math.round(glyph.getFont().getTextStyle().getTracking());
		}
		return invHeight;
	}

	public final float getSpacerWidth() {
		return type == 1 ? width : 0.0f;
	}

	public final void setWidth(float newWidth) {
		this.width = newWidth;
	}

	public final CharacterRun getGlyph() {
		return glyph;
	}

	public final byte getType() {
		return type;
	}

	public final float draw(int sX, int sY, GraphicsFactory factory, OutputPage page,
            PathContainer builder) throws IOException, LookupException {
		float skipX = 0.0f;
		switch (type) {
		// Type 1 advances by its spacer width, even though getWidth reports zero for it.
		case 1:
			skipX += getSpacerWidth();
			break;
        case '\007': {
			int height = (int) (this.height + 0.5);
            CellDrawer hostBox = (CellDrawer) data;
            // The cell origin is its top-left corner, so sY acts as the bottom edge: with sY 100
            // and height 20.4 the cell starts at y 80.
            hostBox.setOrigin(new IntSize(sX, sY - height));
			try
            {
				hostBox.paintCell(factory, page);
				skipX += getWidth();
			} 
            catch (PrintException | LayoutException exc)
            {
				// A failed paint is logged and adds no advance, so the items after it shift left
				// by this item's width.
				LogFacade.logException(exc);
			}
			break;
		}
        case '\005': {
			int width = (int) (this.width + 0.5);
			int height = (int) (this.height + 0.5);
			IntRect2 hostRect = new IntRect2(sX, sY - height, width, height);
			// An image item without data draws nothing but still advances by its width.
			if (data != null) {
				Paint2 aSpaceStyle = factory.createColorPaint((BinaryReader) data, hostRect, imageSpec.sourceX,
                        imageSpec.sourceY, imageSpec.sourceWidth, imageSpec.sourceHeight);
				if (aSpaceStyle != null) {
					PathShape background = factory.createRect(hostRect);
					if (background != null) {
						background.setContents(builder);
						background.setStyle(aSpaceStyle);
						page.writeShape(background);
					}
				}
			}
			skipX += getWidth();
			break;
		}
		default:
			skipX += getWidth();
			break;
		}
		return skipX;
	}
}
