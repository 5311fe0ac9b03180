/*
 * Shared marker value standing for an error, printing as "<error>".
 */
package unnamed;

final class ErrorMarker {
	static final ErrorMarker ERROR = new ErrorMarker();

	@Override
	public final String toString() {
		return "<error>";
	}
}
