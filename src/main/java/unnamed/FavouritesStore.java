/*
 * Reads the favourite printers as a PrinterList and saves a list back with a boolean flag.
 */
package unnamed;

public interface FavouritesStore
{
	PrinterList getFavourites();

	void saveFavourites(final PrinterList printers2, final boolean isCancelled);
}
