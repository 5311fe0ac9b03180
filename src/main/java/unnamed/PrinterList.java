package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.List;

public interface PrinterList
{
	void add(Printer2 item);

	void insertAt(Printer2 item);

	void moveToFront(Printer2 item);

	Printer2 replace(Printer2 oldItem);

	Printer2 get(int listState);

	Printer2 getFirst();

	int getSize();

	boolean isSelected(final int index);

	void sort(Comparator<Printer2> printerComparator);

	void loadFrom(InputStream s);

	void writeTo(OutputStream out);

	List<Printer2> getItems();

	void clear();

	int readItems(InputStream in);

	void remove(Printer2 lastConnectionSlot);

	void addListener(PrinterStateListener printerListAdapter);

	public final static class PrinterListAction
	{
		public static final int MODE_1 = 1;
		public static final int MODE_2 = 2;
		public static final int MODE_3 = 3;
		public static final int MODE_4 = 4;
		private static final int[] VALUES = new int[] { MODE_1, MODE_2, MODE_3, MODE_4 };

		public static int[] values()
		{
			return VALUES.clone();
		}

		protected PrinterListAction()
		{
		}
	}
}
