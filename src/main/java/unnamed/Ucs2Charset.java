/*
 * Charset whose only state is its fixed name, UCS-2.
 */
package unnamed;

final class Ucs2Charset extends CharsetBase {

	Ucs2Charset() {
		super("UCS-2");
	}

}
