package unnamed;

/**
 * The DeviceRGB colour space.
 */
final class RgbColorSpace extends ColorMapper {

	@Override
	final int getMode() {
		return 2;
	}

	@Override
	final int getComponentCount() {
		return 3;
	}

	@Override
	final ColorSample getInitialColor() {
		return new ColorSample();
	}

	@Override
	final ColorPaint toColor(final ColorSample color) {
		return new ColorPaint(DefaultColorMapper.clip(color.c[0]), DefaultColorMapper.clip(color.c[1]), DefaultColorMapper.clip(color.c[2]));
	}
}
