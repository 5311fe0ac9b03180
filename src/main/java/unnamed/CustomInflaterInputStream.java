package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a PNG's image data like InflaterInputStream, but a stream that ends before its deflate
 * data does reads as ended there, so the rows decoded so far are kept.
 */
public final class CustomInflaterInputStream extends InflaterInputStream
{
	public CustomInflaterInputStream (InputStream in)
	{
		super (in);
	}

	@Override
	public int read (byte[] b, int off, int len) throws IOException
	{
		try
		{
			return super.read (b, off, len);
		}
		catch (EOFException e)
		{
			return -1;
		}
	}
}
