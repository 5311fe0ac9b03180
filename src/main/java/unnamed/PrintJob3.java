package unnamed;

public interface PrintJob3
{
	PrinterList getItemList();

	void setItemList(final PrinterList printers2, final boolean isCancelled);
}
