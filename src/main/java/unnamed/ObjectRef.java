/*
 * Holds an object number and a generation number that belong to a PdfDocument.
 */
package unnamed;

public final class ObjectRef {

	private final PdfDocument target;
	private final int number;
	private final int generation;

	ObjectRef(final PdfDocument target, final int num, final int gen) {
		this.target = target;
		number = num;
		generation = gen;
	}
}
