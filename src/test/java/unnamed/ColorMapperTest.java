package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Colour spaces and functions as a page's resources name them: conversion to RGB, decode
 * ranges and the functions that Separation spaces and shadings evaluate.
 */
public class ColorMapperTest {

	/** Parses one PDF object from text. */
	private static Object parse(final String text) {
		final byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
		return new ObjectParser(null, new CharClass(new ByteArrayStream(data, 0, data.length, null)), true).parseNext();
	}

	private static ColorSample sample(final double... values) {
		final ColorSample s = new ColorSample();
		for (int i = 0; i < values.length; i++) {
			s.c[i] = ColorSample.toFixed(values[i]);
		}
		return s;
	}

	@Test
	public void convertsDeviceSpacesToRgb() {
		assertEquals(0x808080, ColorMapper.create("/DeviceGray").toColor(sample(0.5)).getColor());
		assertEquals(0xff0000, ColorMapper.create("/RGB").toColor(sample(1, 0, 0)).getColor());
		// cyan with black added, and values past 1 clamped
		assertEquals(0x00ffff, ColorMapper.create("/DeviceCMYK").toColor(sample(1, 0, 0, 0)).getColor());
		assertEquals(0x330033, ColorMapper.create("/DeviceCMYK").toColor(sample(0, 0.5, 0, 0.8)).getColor());
		assertNull(ColorMapper.create("/NoSuchSpace"));
	}

	@Test
	public void looksUpIndexedColoursThroughTheirBase() {
		final ColorMapper indexed = ColorMapper.create(parse("[/Indexed /DeviceRGB 1 <ff000000ff00>]"));
		assertEquals(7, indexed.getMode());
		assertEquals(1, indexed.getComponentCount());
		assertEquals(0x00ff00, indexed.toColor(sample(1)).getColor());
		assertEquals(255.0, indexed.getMax(255)[0], 0);
		// a lookup string shorter than (hival + 1) * components is refused
		assertNull(ColorMapper.create(parse("[/Indexed /DeviceRGB 2 <ff000000ff00>]")));
		// an ICC profile without /Alternate falls back to the device space of its /N
		final ColorMapper icc = ColorMapper.create(parse("[/ICCBased << /N 4 /Length 0 >> stream\n\nendstream]"));
		assertEquals(4, icc.getComponentCount());
		assertEquals(0x00ffff, icc.toColor(sample(1, 0, 0, 0)).getColor());
	}

	@Test
	public void mapsASeparationTintThroughItsFunction() {
		final ColorMapper sep = ColorMapper.create(parse("[/Separation /Spot /DeviceRGB << /FunctionType 2 /Domain [0 1] /C0 [1 1 1] /C1 [0 0 1] /N 1 >>]"));
		assertEquals(8, sep.getMode());
		assertEquals(0x0000ff, sep.toColor(sample(1)).getColor());
		assertEquals(0x8080ff, sep.toColor(sample(0.5)).getColor());
	}

	@Test
	public void evaluatesSampledAndStitchingFunctions() {
		final double[] out = new double[2];
		// two samples of one output, 8 bits each: 0 and 255, interpolated over the domain
		final PdfFunction sampled = PdfFunction.create(parse("<< /FunctionType 0 /Domain [0 1] /Range [0 1] /Size [2] /BitsPerSample 8 /Length 2 >> stream\n\u0000\u00ff\nendstream"));
		sampled.eval(new double[] { 0.25 }, out);
		assertEquals(0.25, out[0], 1e-9);
		final PdfFunction stitched = PdfFunction.create(parse("<< /FunctionType 3 /Domain [0 2] /Bounds [1] /Encode [0 1 1 0] /Functions ["
				+ "<< /FunctionType 2 /Domain [0 1] /C0 [0] /C1 [1] /N 1 >> << /FunctionType 2 /Domain [0 1] /C0 [0] /C1 [10] /N 1 >>] >>"));
		stitched.eval(new double[] { 0.5 }, out);
		assertEquals(0.5, out[0], 1e-9);
		// the second interval is encoded backwards: 1.75 maps to 0.25 of the second function
		stitched.eval(new double[] { 1.75 }, out);
		assertEquals(2.5, out[0], 1e-9);
		// a stitching function whose /Bounds do not fit its functions is refused
		assertNull(PdfFunction.create(parse("<< /FunctionType 3 /Domain [0 1] /Bounds [] /Encode [0 1 0 1] /Functions ["
				+ "<< /FunctionType 2 /Domain [0 1] /N 1 >> << /FunctionType 2 /Domain [0 1] /N 1 >>] >>")));
		assertTrue(PdfFunction.create("/Identity") instanceof IdentityFunction);
	}

	@Test
	public void evaluatesPostScriptFunctionsAndAxialShadings() {
		final double[] out = new double[2];
		final PdfFunction calc = PdfFunction.create(parse("<< /FunctionType 4 /Domain [0 1] /Range [0 1 0 1] /Length 55 >> stream\n"
				+ "{ dup 2 mul 1 exch sub exch 0.5 lt { 0 } { 1 } ifelse }\nendstream"));
		calc.eval(new double[] { 0.25 }, out);
		assertEquals(0.5, out[0], 1e-9);
		assertEquals(0.0, out[1], 1e-9);
		calc.eval(new double[] { 0.75 }, out);
		// 1 - 1.5 is clipped to the range
		assertEquals(0.0, out[0], 1e-9);
		assertEquals(1.0, out[1], 1e-9);

		final Shading axial = Shading.create(parse("<< /ShadingType 2 /ColorSpace /DeviceRGB /Coords [0 0 100 0] "
				+ "/Function << /FunctionType 2 /Domain [0 1] /C0 [1 0 0] /C1 [0 0 1] /N 1 >> /Extend [true false] >>"));
		assertTrue(axial instanceof AxialShading);
		assertEquals(0x800080, axial.getColorSpace().toColor(((AxialShading) axial).evaluate(0.5)).getColor());
		assertTrue(((AxialShading) axial).isExtendStart());
		// a shading without its colour space is refused
		assertNull(Shading.create(parse("<< /ShadingType 2 /Coords [0 0 1 0] /Function << /FunctionType 2 /Domain [0 1] /N 1 >> >>")));
	}
}
