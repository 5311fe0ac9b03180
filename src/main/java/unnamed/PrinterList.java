/*
 * Declares a collection of Printer2 entries with adding, lookup, a favourite, sorting, refresh by
 * index, and saving to and restoring from streams. A PrinterStateListener is attached through
 * setListener.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.List;

public interface PrinterList
{
	void addPrinter(Printer2 item);

	Printer2 addIfAbsent(Printer2 item);

	void updatePrinter(Printer2 item);

	void setFavourite(Printer2 item);

	Printer2 findPrinter(Printer2 oldItem);

	Printer2 getPrinterAt(int listState);

	Printer2 getFavourite();

	int getSize();

	boolean refreshPrinters(final int index);

	void sort(Comparator<Printer2> printerComparator);

	void restoreFrom(InputStream s);

	void saveTo(OutputStream out) throws IOException;

	List<Printer2> getPrinters();

	void waitForRestore();

	int readCount(InputStream in);

	void removePrinter(Printer2 lastConnectionSlot);

	void setListener(PrinterStateListener printerListAdapter);

	/**
	 * Holds four int codes, 1 to 4.
	 */
	public final static class PrinterListAction
	{
		public static final int EXPIRED = 1;
		public static final int EXPIRED_OR_USB = 2;
		public static final int ALWAYS = 3;
		public static final int NETWORK_TYPES = 4;
		private static final int[] VALUES = new int[] { EXPIRED, EXPIRED_OR_USB, ALWAYS, NETWORK_TYPES };

		public static int[] values()
		{
			// Returns a clone, so callers cannot change the shared VALUES array.
			return VALUES.clone();
		}

		/**
		 * Not public; the class only carries constants.
		 */
		protected PrinterListAction()
		{
		}
	}
}
