package unnamed;

public interface AnalyticsTracker2
{
	/**
	 * NoOpTracker always returns false; ContextTracker2 returns whether its analytics class can be
	 * loaded.
	 */
	boolean isTrackerAvailable();

	/**
	 * Creates a string from the key and the value encoded according to UTF 8.
	 * This looks like [key=value]
	 *
	 * @param key   the key in key=value
	 * @param value the value in key=value
	 * @return the encoded representation of the key value
	 */
	String encodeKeyValue(String key, String value);

	/**
	 * Records an event with the given category, action, label and value.
	 */
	void logEvent(String category, String action, String label, int value);

	/**
	 * Starts a tracking session.
	 */
	void start();

	/**
	 * Shuts down the tracker.
	 */
	void stop();
}
