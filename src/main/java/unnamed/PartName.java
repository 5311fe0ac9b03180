package unnamed;

/**
 * The absolute name of a part inside a package, for example "/word/document.xml".
 */
public final class PartName {
	private final String name;

	private PartName(final String name) {
		this.name = name;
	}

	/**
	 * The name must start with "/" and must not end with one.
	 */
	public static PartName create(final String name) throws AppWarningException {
		if (name == null || !name.startsWith("/") || name.endsWith("/") || name.length() < 2) {
			throw new AppWarningException("Invalid part name: " + name);
		}
		return new PartName(name);
	}

	public final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		return name;
	}
}
