package unnamed;

/**
 * This makes it possible to shift the location
 * where the other classes find the tracker
 * interface, just by changing static method implementation for this class.
 */
public abstract class TrackerFacade
{
	/**
	 * setTracker must be called before any other method, since every method dereferences this
	 * field.
	 */
	private static AnalyticsTracker2 tracker;

	public static void setTracker(AnalyticsTracker2 component)
	{
		//The tracker is blindly replaced
		tracker = component;
	}

	public static boolean isTrackerAvailable()
	{
		return tracker.isTrackerAvailable();
	}

	/**
	 * Starts a tracking session.
	 */
	public static synchronized void start()
	{
		// start and stop lock on the class; the other methods do not.
		tracker.start();
	}

	/**
	 * Stops a tracking session.
	 */
	public static synchronized void stop()
	{
		tracker.stop();
	}

	public static void logEvent(
		String eventClass, String action, String message, int freq)
	{
		tracker.logEvent(eventClass, action, message, freq);
	}

	public static String encodeKeyValue(String key, String value)
	{
		return tracker.encodeKeyValue(key, value);
	}

	/**
	 * getValue gives the label, e.g. ID1284 gives "1284 Id".
	 */
	public enum PrinterInfoKey
	{
		RESULT("Result"), PRINTERNAME("PrinterName"), PDL("PDL"),
		ISINDATABASE("IsInDatabase"), ID1284("1284 Id"), SYSOBJID("SysObj Id"),
		GUID("GUID"), MIMETYPE("Mime-type"), MACADDRESS("Mac-address");

		private final String value;

		PrinterInfoKey(String value)
		{
			this.value = value;
		}

		public final String getValue()
		{
			return value;
		}
	}
}
