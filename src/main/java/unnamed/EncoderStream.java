package unnamed;

import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * The streaming encoder of an image's rows: what is written to it goes deflated to the stream it
 * wraps (the image output), and close() writes the rest.
 */
public final class EncoderStream extends DeflaterOutputStream
{
	public EncoderStream (OutputStream out)
	{
		super (out);
	}
}
