/*
 * A pair of callbacks for Printer2 additions and removals; PrinterList.setListener accepts one.
 */
package unnamed;

public interface PrinterStateListener
{
	void onItemAdded(Printer2 item);

	void onItemRemoved(Printer2 item);
}
