/*
 * Contract for a codec: open decoding streams, read image size, supply or parse palettes, match
 * data.
 */
package unnamed;

import java.io.InputStream;

public interface ImageFormatHandler {
	InputStream openDecodeStream( InputStream dataStream, boolean sequential,
			boolean mangle );

	IntSize readImageSize( InputStream data );

	int[] getDefaultPalette();

	int[] parsePalette( byte[] paletteData );

	boolean matches( InputStream data );
}
