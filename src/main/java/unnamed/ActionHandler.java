/*
 * Declares what a handler offers: an action count, applying a document, readiness and enable
 * state, printer and printer-info checks, and applying lists of copies, toggles, types, trays and
 * sizes.
 */
package unnamed;

import java.util.List;

public interface ActionHandler
{
	int getActionCount();

	void applyDocument(DocumentInfo p2);

	boolean isReady();

	boolean supports(PrinterInfo3 info);

	boolean accepts(Printer2 selectedPrinter);

	boolean excludes(Printer2 selectedPrinter);

	boolean isEnabled();

	boolean setEnabled(boolean enable);

	boolean applyCopies(List<Copies> p2);

	boolean applyToggles(List<ToggleValue> p2);

	boolean applyTypes(List<TypeValue> p2);

	boolean applyTrays(List<BoolBox> p2);

	boolean applySizes(List<IntBoolPair> p2);
}
