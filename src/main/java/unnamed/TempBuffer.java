/*
 * Sends page-writer output both to a delegate and to a temporary file from TempFileManager, so the
 * same bytes can later be replayed into another PageWriter with copyTo. release detaches the tee
 * and deletes the file once, and finalize calls it as a fallback.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TempBuffer
{
	/**
	 * A value of -1 means there is no temporary file, so release deletes at most once.
	 */
	private int tempFileId = -1;
	private TeePageWriter bufferedStream;

	public TempBuffer(final PageWriter delegate)
	{
		this.tempFileId = TempFileManager.createTempFile();
		this.bufferedStream = new TeePageWriter(delegate,TempFileManager.openOutputStream(this.tempFileId));
	}

	public final PageWriter getStream()
	{
		return this.bufferedStream;
	}

	public final PageWriter takeStream() throws IOException
	{
		final PageWriter source;
		if(this.bufferedStream != null)
		{
			// After detaching, the tee is dropped, so later calls return null.
			source = this.bufferedStream.detachSink();
			this.bufferedStream = null;
		}
		else
		{
			source = null;
		}
		return source;
	}

	public final void copyTo(final PageWriter stream) throws IOException
	{
		final InputStream inputStream = TempFileManager.openInputStream(this.tempFileId);
		if(inputStream != null)
		{
			try
			{
				final byte[] buf = new byte[8192];
				int len;
				// Copies in 8192-byte chunks until read returns zero or reaches end of stream.
				while((len = inputStream.read(buf)) > 0)
				{
					stream.writeBytes(buf, len);
				}
			}
			finally
			{
				inputStream.close();
			}
		}
	}

	public final void release() throws IOException
	{
		this.takeStream();
		if(this.tempFileId != -1)
		{
			TempFileManager.delete(this.tempFileId);
			this.tempFileId = -1;
		}
	}

	@Override
	protected final void finalize() throws Throwable
	{
		try
		{
			this.release();
		}
		finally
		{
			super.finalize();
		}
	}
}
