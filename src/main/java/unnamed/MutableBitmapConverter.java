/*
 * Replaces the wrapped bitmap with a mutable bitmap that holds the same pixels and config. Small
 * bitmaps are copied in memory. Larger ones are spooled row by row through a temp file, so the
 * original can be recycled before the replacement is allocated.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class MutableBitmapConverter {
	protected Bitmap bitmap;

	public MutableBitmapConverter(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	final void makeMutable() {
		if (!bitmap.isMutable()) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Bitmap.Config config = bitmap.getConfig();
			// For example, 2000x1500 gives 6,000,000 to compare with the budget; anything above it
			// takes the temp-file path.
			if ((width * height) * 2 <= BitmapDecoder.maxPixelBudget) {
				Bitmap old = bitmap;
				bitmap = bitmap.copy(config, true);
				old.recycle();
			} else {
				// Too large to copy in memory: spool the rows through a temp file.
				int tmpFile = TempFileManager.createTempFile();
				try {
					IntBuffer buffer;
					int[] row;
					byte[] bytes;
					OutputStream stream;
					{
						row = new int[width];
						// One row of ARGB ints takes width*4 bytes. The IntBuffer is a view over
						// the same array, so put fills bytes and get reads back what readFully
						// stored.
						ByteBuffer byteBuffer = ByteBuffer.allocate(row.length * 4);
						buffer = byteBuffer.asIntBuffer();
						bytes = byteBuffer.array();

						stream = TempFileManager.openOutputStream(tmpFile);
						try {
							for (int line = 0; line < height; line++) {
								bitmap.getPixels(row, 0, width, 0, line, width, 1);
								buffer.clear();
								buffer.put(row);
								stream.write(bytes);
							}
						} finally {

							stream.close();
						}
					}


					bitmap.recycle();
					bitmap = null;
					bitmap = Bitmap.createBitmap(width, height, config);

					InputStream inputStream;
					{
						inputStream = TempFileManager.openInputStream(tmpFile);
						try {
							for (int line = 0; line < height; line++) {
								// readFully blocks until a whole row has been read, and throws if
								// the stream ends first.
								new DataInputStream(inputStream).readFully(bytes);
								buffer.clear();
								buffer.get(row);
								bitmap.setPixels(row, 0, width, 0, line, width, 1);
							}
						} finally {
							inputStream.close();
						}
					}

				} catch (IOException e) {
					LogFacade.logException(e);
				} finally {
					// The temp file is deleted on success and on failure alike.
					TempFileManager.delete(tmpFile);
				}
			}
		}
	}
}
