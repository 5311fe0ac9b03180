package unnamed;

import com.syvinex.zmps.conversion.StringShaper;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Writes the pattern data to a print stream.
 */
public final class PrinterOutput implements PatternSink
{
	private PrintStream output;

	private final StringShaper encoder = new StringShaper();

	@Override
	public final void setCompressed(boolean compressionEnabled)
	{
		encoder.setCompressed(compressionEnabled);
	}

	@Override
	public final void setStream(PrintStream out)
	{
		this.output = out;
	}

	@Override
	public final void writePattern(int bitdepth, float greyReal)
		throws IOException
	{
		if(bitdepth != 0) //Not supported yet!
			throw new UnsupportedOperationException("Not supported yet.");
		// setStream must be called first.
		if(output == null) throw new IOException();

		// Grey is scaled by 65536: 0.5 gives 32768.
		encoder.write(output, Math.round(greyReal * 65536f));
		// PrintStream does not throw on write failure, so errors only show up through checkError
		// after the flush.
		output.flush();

		//Check for errors and throw here if got some
		if(output.checkError()) throw new IOException();
	}
}
