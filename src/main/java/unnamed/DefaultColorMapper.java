package unnamed;

/**
 * The DeviceGray colour space.
 */
final class DefaultColorMapper extends ColorMapper {

	@Override
	final int getMode() {
		return 0;
	}

	@Override
	final int getComponentCount() {
		return 1;
	}

	@Override
	final ColorSample getInitialColor() {
		return new ColorSample();
	}

	@Override
	final ColorPaint toColor(final ColorSample color) {
		final int y = clip(color.c[0]);
		return new ColorPaint(y, y, y);
	}

	static int clip(final int x) {
		return x < 0 ? 0 : x > ColorSample.ONE ? ColorSample.ONE : x;
	}
}
