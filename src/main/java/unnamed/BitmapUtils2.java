/*
 * Small bitmap helpers: a raster size budget derived from a registry value, integer layout
 * arithmetic, and writing a bitmap as a JPEG temp file chosen by page number.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils2 {
	
	public static int getMaxRasterSize() {
		// The result is the larger of the fixed floor and a quarter of the registry value minus
		// the other constant; e.g. a value of 20971520 gives (20971520 - 10485760) / 4 = 2621440,
		// logged as 2560Kb.
		final int maxSize = (int)Math.max(1572864L, (ValueRegistry.getValue() - 10485760) / 4);
		LogFacade.warn("Max bitmap size for raster: " + maxSize / 1024 + "Kb");
		return maxSize;
	}
	
	public static int getBlockCount(final int displayWidth, final int displayHeight) {
		return displayWidth / (displayHeight * 4);
	}
	
	public static int ceilDivide(final int dividend, final int divisor) {
		// Rounds up: 7 and 2 leave a remainder, so (int)(3.5 + 1.0) = 4, while 8 and 2 divide
		// exactly to 4; a zero divisor throws ArithmeticException.
		return (dividend % divisor != 0) ? ((int)((float)dividend / divisor + 1.0f)) : (dividend / divisor);
	}
	
	public static boolean saveBitmapAsJpeg(final int pageNumber, final Bitmap bitmap) {
		FileOutputStream writer = null;
		boolean saved = true;
		try {
			final String fullPath = TempFileManager.getPath(pageNumber);
			writer = new FileOutputStream(fullPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer);
		}
		catch (FileNotFoundException ex) {
			LogFacade.logException(ex);
			saved = false;
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					saved = false;
				}
			}
		}
		return saved;
	}
}
