/*
 * Base for charsets, holding a name fixed at construction.
 */
package unnamed;

abstract class CharsetBase {

	private final String name;

	CharsetBase(final String name) {
		this.name = name;
	}

	final String getName() {
		return name;
	}
}
