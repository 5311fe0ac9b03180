// Stand-in for the MIME message library (a multipart body); the real one is Apache mime4j's DOM.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A multipart body: its parts in order.
 */
public final class MultiPart implements MimeBody {
	private final MessagePart owner;
	private final List<PartChild> children = new ArrayList<PartChild>();

	MultiPart(final MessagePart owner) {
		this.owner = owner;
	}

	@Override
	public final MessagePart getContent() {
		return owner;
	}

	public final List<PartChild> getChildren() {
		return children;
	}
}
