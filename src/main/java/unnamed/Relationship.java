package unnamed;

import java.net.URI;

/**
 * One entry of a part's relationships: its id, type and target (relative to the source part's
 * folder unless the target is external).
 */
public final class Relationship {
	private final String id;
	private final String type;
	private final String target;
	private final TargetMode targetMode;

	public Relationship(final String id, final String type, final String target, final TargetMode targetMode) {
		this.id = id;
		this.type = type;
		this.target = target;
		this.targetMode = targetMode;
	}

	public final String getId() {
		return id;
	}

	public final String getType() {
		return type;
	}

	public final String getTarget() {
		return target;
	}

	public final URI getUri() {
		return URI.create(target);
	}

	public final TargetMode getTargetMode() {
		return targetMode;
	}
}
