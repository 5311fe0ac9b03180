/*
 * Decides whether a stroke passes an optional clip test and an optional list of Path2 filters. The
 * filters are serialized once into referenceBytes; each matches call serializes the stroke's masks
 * into a reused comparison buffer and compares the two byte for byte, so a stroke matches only if
 * its masks write exactly the same bytes as the filters.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamMatcher {
	private final BoundsUtil clip;
	private final Path2[] filters;
	private byte[] referenceBytes = null;
	private byte[] comparisonBytes = null;
	private final ByteArrayOutputStream referenceBuffer;
	private final EndianDataOutput referenceWriter;
	private final ByteArrayOutputStream comparisonBuffer;
	private final EndianDataOutput comparisonWriter;

	public StreamMatcher(BoundsUtil clip, Path2[] filters) throws IOException {
		this.clip = clip;
		this.filters = filters;
		referenceBuffer = new ByteArrayOutputStream();
		referenceWriter = new EndianDataOutput(referenceBuffer);

		comparisonBuffer = new ByteArrayOutputStream();
		comparisonWriter = new EndianDataOutput(comparisonBuffer);

		if (filters != null) {
			final int nfilters = filters.length;
			for (int k = 0; k < nfilters; k++) {
				final Path2 path = filters[k];
				path.writeTo(referenceWriter);
			}
			referenceBytes = referenceBuffer.toByteArray();
		}
	}

	public boolean matches(Element4 stroke) throws IOException {
		boolean matches = false;

		if ((clip == null) || clip.accepts(stroke.getStroke())) {
			if (filters != null) {
				final int nfilters = filters.length;
				// A different mask count fails before any serialization.
				if (nfilters != stroke.masks.length)
					return matches;

				// The buffer is shared across calls, so without this reset bytes from earlier
				// strokes would pile up.
				comparisonBuffer.reset();
				for (int k = 0; k < nfilters; k++) {
					stroke.masks[k].writeTo(comparisonWriter);
				}
				comparisonBytes = comparisonBuffer.toByteArray();

				if (referenceBuffer.size() != comparisonBuffer.size())
					return matches;

				for (int k = 0; k < referenceBuffer.size(); k++) {
					if (referenceBytes[k] != comparisonBytes[k])
						return matches;
				}
			}

			// With no filters, passing the clip test alone is enough.
			matches = true;
		}

		return matches;
	}
}
