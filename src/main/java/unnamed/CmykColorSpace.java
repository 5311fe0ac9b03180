package unnamed;

/**
 * The DeviceCMYK colour space; black is taken out of each channel: r = 1 - min(1, c + k).
 */
final class CmykColorSpace extends ColorMapper {

	@Override
	final int getMode() {
		return 4;
	}

	@Override
	final int getComponentCount() {
		return 4;
	}

	@Override
	final ColorSample getInitialColor() {
		final ColorSample color = new ColorSample();
		color.c[3] = ColorSample.ONE;
		return color;
	}

	@Override
	final ColorPaint toColor(final ColorSample color) {
		final int k = color.c[3];
		return new ColorPaint(ColorSample.ONE - DefaultColorMapper.clip(color.c[0] + k),
				ColorSample.ONE - DefaultColorMapper.clip(color.c[1] + k),
				ColorSample.ONE - DefaultColorMapper.clip(color.c[2] + k));
	}
}
