/*
 * Binary reader over a FileEntry that can restart from the beginning. rewind closes the current
 * stream and calls open, which resets the position to zero and fetches a fresh stream from the
 * source. An IOException during rewind is logged rather than thrown. open does not close the
 * previous stream, so close must be called before it, as rewind does.
 */
package unnamed;

import java.io.IOException;

public final class RestartableStream extends BinaryStreamReader
{
	FileEntry source;
	
	public RestartableStream(FileEntry source)
		throws IOException
	{
		this.source = source;
		stream = source.getInputStream();
	}
	
	@Override
	protected final void rewind()
	{
		try
		{
			close();
			open();
		}
		catch (IOException exp)
		{
			LogFacade.logException(exp);
		}
	}
	
    @Override
    public final void open() throws IOException
    {
    	position = 0L;
		stream = source.getInputStream();
    }
    
    @Override
    public final void close() throws IOException
    {
    	stream.close();
    }
}
