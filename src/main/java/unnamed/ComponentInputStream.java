package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for streams that read interleaved components, one of which is an alpha channel.
 */
public abstract class ComponentInputStream extends InputStream {
	/**
	 * Next source of information, the underlying stream instance.
	 */
	protected final InputStream source;

	/**
	 * The number of components. Used to compute # of values
	 * per pixel.
	 */
	protected final int componentCount;

	/**
	 * Which component represents the alpha channel.
	 */
	protected final int alphaIndex;

	/**
	 * Index of the current component.
	 */
	protected int componentIndex;
	/**
	 * Current byte index.
	 */
	protected int byteIndex;

	protected ComponentInputStream(InputStream source, int componentCount, int alphaIndex) {
		if (source == null) {
			throw new IllegalArgumentException("Source Stream must not be null");
		}

		if (componentCount <= 1) {
			throw new IllegalArgumentException("Component count must be > 1");
		}

		if ((alphaIndex < 0) || (alphaIndex >= componentCount)) {
			throw new IllegalArgumentException("Alpha index out of range");
		}

		this.source = source;
		this.componentCount = componentCount;
		this.alphaIndex = alphaIndex;
		this.componentIndex = 0;
		this.byteIndex = 0;
	}

	public void close() throws IOException {
		source.close();
	}
}
