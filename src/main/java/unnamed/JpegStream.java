package unnamed;

import com.calterex.image.JPEGImageStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class spools a JPEG stream to a temp file, optionally applies JPEG
 * transformations to it, and reads from the resulting file.
 *
 */
public final class JpegStream extends InputStream
{
	//
	// Private members
	//
	private final InputStream decoded;
	private final InputStream source;
	private int tempId = -1;

	/**
	 * Instantiates a new JPEG stream.
	 *
	 * @param source the source data
	 * @param options options which should be applied
	 */
	public JpegStream(final InputStream source, final int options)
	{
		this.source = source;

		// Spool all JPEG data to a temp file
		try
		{
			// The whole source is drained here, so construction blocks until the JPEG data ends.
			// If spooling fails, the error is logged and rethrown unchecked, so no stream is opened.
			tempId = spoolToTemp(this.source, options);
		}
		catch (IOException e)
		{
			LogFacade.logException(e);
			throw new RuntimeException(e);
		}

		this.decoded = TempFileManager.openInputStream(tempId);
	}

	/**
	 * Spools the data to a temp file.
	 *
	 * @param image the input stream
	 * @param options bit flags selecting the transforms to apply
	 *
	 * @return the id of the resulting temp file
	 *
	 * @throws IOException if reading or writing fails
	 */
	private static int spoolToTemp(final InputStream image, final int options)
		throws IOException
	{
		// Data is copied in 16 KiB chunks.
		final byte[] buffer = new byte[16384];
		int bytesRead;
		int result;

		// Get next temp file
		result = TempFileManager.createTempFile();

		final OutputStream out = TempFileManager.openOutputStream(result);
		boolean spooled = false;

		try
		{
			do
			{
				// Load the contents of the JPEG
				bytesRead = image.read(buffer, 0, buffer.length);
				// read with a nonzero length returns -1 only at the end, so the loop copies
				// everything.
				if (bytesRead > 0)
				{
					out.write(buffer, 0, bytesRead);
				}
			} while (bytesRead > 0);

			// The output is closed before any transform, so transforms see the complete file.
			out.close();
			spooled = true;
		}
		finally
		{
			if (!spooled)
			{
				try
				{
					out.close();
				}
				catch (IOException ignored)
				{
					// The original failure is the one reported
				}
				TempFileManager.delete(result);
			}
		}

		// Apply each selected transform in turn
		if ((options & 1) != 0)
		{
			// Transform 1 runs before transform 2 when both are set. Each replaces the current
			// file id.
			result = applyTransform(result, 1);
		}

		if ((options & 2) != 0)
		{
			result = applyTransform(result, 2);
		}

		return result;
	}

	private static final int applyTransform(final int source, final int transform)
		throws IOException
	{
		final String input = TempFileManager.getPath(source);
		final int newTempFile = TempFileManager.createTempFile();
		final String output = TempFileManager.getPath(newTempFile);

		// The result goes into a fresh temp file, and the input is deleted afterwards, so only the
		// newest file survives.
		JPEGImageStream.transform(input, output, transform, TempFileManager.getCacheDirectory());
		TempFileManager.delete(source);

		return newTempFile;
	}

	/**
	 * Instantiates a new JPEG stream with no special options.
	 *
	 * @param stream the stream
	 */
	public JpegStream(final InputStream stream)
	{
		this(stream, 0);
	}

	/**
	 * @see InputStream#available()
	 */
	@Override
	public final int available() throws IOException
	{
		return decoded.available();
	}

	/**
	 * @see InputStream#close()
	 */
	@Override
	public final void close() throws IOException
	{
		// Close the reader before deleting the file it reads.
		decoded.close();
		source.close();

		// Clean up
		if (tempId != -1)
		{
			// Remove the temp file from the list
			TempFileManager.delete(tempId);
			// Resetting the id keeps a second close() from deleting again.
			tempId = -1;
		}
	}

	/**
	 * @see InputStream#mark(int)
	 */
	@Override
	public final synchronized void mark(final int readlimit)
	{
		decoded.mark(readlimit);
	}

	/**
	 * @see InputStream#markSupported()
	 */
	@Override
	public final boolean markSupported()
	{
		return decoded.markSupported();
	}

	/**
	 * @see InputStream#read()
	 */
	@Override
	public final int read() throws IOException
	{
		return decoded.read();
	}

	/**
	 * @see InputStream#read(byte[])
	 */
	@Override
	public final int read(final byte[] b) throws IOException
	{
		return decoded.read(b);
	}

	/**
	 * @see InputStream#read(byte[], int, int)
	 */
	@Override
	public final int read(final byte[] b, final int off, final int len)
		throws IOException
	{
		return decoded.read(b, off, len);
	}

	/**
	 * @see InputStream#reset()
	 */
	@Override
	public final synchronized void reset() throws IOException
	{
		decoded.reset();
	}

	/**
	 * @see InputStream#skip(long)
	 */
	@Override
	public final long skip(final long n) throws IOException
	{
		return decoded.skip(n);
	}

	/**
	 * Gets the size of the spooled temp file.
	 *
	 * @return the number of bytes
	 */
	public final long length()
	{
		// This is the size of the spooled and transformed file, not the bytes left to read.
		return TempFileManager.getFileSize(tempId);
	}
}
