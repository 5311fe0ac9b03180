package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Output stream which compresses all written data to a target output stream. Must be closed prior to accessing the
 * target.
 */
public final class CompressingOutputStream extends BufferedPipedOutputStream
		implements Runnable {

	private final IntSize image;

	private final int mode;

	private final int quality;

	private final OutputStream out;

	/**
	 * A Thread delivering data from the stream to the compressor.
	 */
	private final Thread worker;

	private Throwable error;

	private final InputStream pipeInput = openPipe( this );

	public CompressingOutputStream( OutputStream out,
			IntSize image ) throws IOException {

		this.out = out;
		this.image = image;
		this.mode = 0;
		this.quality = 100;
		worker = new Thread( this, "ImageCompressorOutputStream" );
		worker.start();
	}

	/**
	 * Creates a BufferedPipedInputStream connected to the given stream.
	 * 
	 * @param stream
	 *            The output side of the pipe.
	 * @return The input side of the pipe.
	 */
	private static final BufferedPipedInputStream openPipe(
			CompressingOutputStream stream ) throws IOException {

		BufferedPipedInputStream input;

		try {
			// connect or create pipe
			input = new BufferedPipedInputStream( stream, ( byte ) 0 );
		} catch ( NoSuchMethodError e ) {
			LogFacade.logException( e );
			input = new BufferedPipedInputStream( stream );
		}

		return input;
	}

	/**
	 * Intermediate between the compressor and the output stream. Data output to this instance is read from the
	 * BufferedPipedInputStream, while data output from the compressor ultimately ends up going back to the output
	 * stream.
	 */
	@Override
	public final void run() {
		try {
			ImageCompressor.compress( pipeInput, image, out,
					quality, mode );

			out.flush();

		} catch ( Throwable t ) {
			error = t;

		} finally {
			try {
				pipeInput.close();
			} catch ( Throwable t ) {
				if ( error == null ) {
					error = t;
				} else {
					LogFacade.logException( t );
				}
			}
		}
	}

	/**
	 * Closes this stream. Waits until all fed data is processed before closing the target stream.
	 */
	@Override
	public final void close() throws IOException {

		IOException ioe = null;

		try {
			super.close(); // No more data in or out
		} catch ( IOException e ) {
			ioe = e;
		}

		
			try {
				worker.join();
			} catch ( InterruptedException e ) {
				if ( error == null ) {
					error = e;
				} else {
					LogFacade.logException( e );
				}
			}
		

		if ( out != null ) {
			try {
				out.close();
			} catch ( IOException e ) {
				// save previous exception, output it if not last one
				if ( ioe != null ) {
					LogFacade.logException( ioe );
				}
				ioe = e;
			}
		}

		if ( error != null ) {
			// save previous error
			if ( ioe != null ) {
				LogFacade.logException( ioe );
			}
			// and get new
			ioe = new IOException( "ImageCompressorOutputStream thread error" );
			ioe.initCause( error );
		}

		if ( ioe != null ) {
			throw ioe;
		}
	}
}
