package unnamed;

public interface PrintJob3
{
	PrinterList getFavourites();

	void saveFavourites(final PrinterList printers2, final boolean isCancelled);
}
