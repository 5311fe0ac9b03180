package unnamed;

/**
 * The application's registered printer listeners and its location tracker, which a device search
 * hands to the listeners and to the location request.
 */
public interface ListenerHolder
{
    Iterable<PrinterRegistrationListener> getListeners();

    LocationTracker getJobNotifier();
}
