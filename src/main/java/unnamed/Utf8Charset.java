/*
 * Charset whose only state is its fixed name, UTF-8.
 */
package unnamed;

final class Utf8Charset extends CharsetBase {

	Utf8Charset() {
		super("UTF-8");
	}
}
