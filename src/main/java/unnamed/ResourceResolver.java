package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The relationships of one part (or of the package itself), looked up by id.
 */
public final class ResourceResolver {
	private final List<Relationship> relationships = new ArrayList<Relationship>();

	/**
	 * Returns null when no relationship has this id.
	 */
	public final Relationship getRelationship(final String id) {
		for (final Relationship relationship : relationships) {
			if (relationship.getId().equals(id)) {
				return relationship;
			}
		}
		return null;
	}

	public final Relationship resolve(final String id) {
		return getRelationship(id);
	}

	/**
	 * The new relationship gets the first free id of the form "rIdN".
	 */
	public final Relationship add(final String target, final TargetMode mode, final String type) {
		int n = relationships.size() + 1;
		while (getRelationship("rId" + n) != null) {
			n++;
		}
		final Relationship relationship = new Relationship("rId" + n, type, target, mode);
		relationships.add(relationship);
		return relationship;
	}

	final void add(final Relationship relationship) {
		relationships.add(relationship);
	}

	public final List<Relationship> getRelationships() {
		return relationships;
	}
}
