package unnamed;

/**
 * Something that can be refreshed.
 */
public interface PrinterRegistrationListener
{
	void refresh();
}
