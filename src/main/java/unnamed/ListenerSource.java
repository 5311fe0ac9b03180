package unnamed;

/**
 * Gives access to the registered refreshables and the helper.
 */
public interface ListenerSource
{
	Iterable<PrinterRegistrationListener> getListeners();

	LocationTracker getJobNotifier();
}
