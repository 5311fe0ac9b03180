package unnamed;

/**
 * Extracts RGB components as floats (0 to 1) from a color specified
 * as a packed RGB int.
 */
public final
class ColorUtil
{
private static float redComponent ( int color )
{
// Only bits 16 to 23 are read, so any alpha byte is ignored. For example, 0xFF8000 gives red 1.0,
// green 128/255 and blue 0.
final float redChannel =
( float ) ( ( color & 0xff0000 ) >> 16 );
return redChannel / 255f;
}
private static float greenComponent ( int color )
{
final float greenChannel =
( float ) ( ( color & 0x00ff00 ) >> 8 );
return greenChannel / 255f;
}
private static float blueComponent ( int color )
{
final float blueChannel =
( float ) ( ( color & 0x0000ff ) >> 0 );
return blueChannel / 255f;
}

/**
 * Extracts RGB components as floats (0 to 1) from a color specified
 * as a packed RGB int.
 */
public static float[] toRgbFloats ( int color )
{
final float[] components =
{
redComponent ( color ),
greenComponent ( color ),
blueComponent ( color )
};
return components;
}

}// ColorUtil
