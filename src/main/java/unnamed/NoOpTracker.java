/*
 * Tracker that does nothing: start, stop and logEvent are empty, isTrackerAvailable reports false
 * and encodeKeyValue returns null.
 */
package unnamed;

public final class NoOpTracker implements AnalyticsTracker2
{
	@Override
	public final synchronized void start() {}

	@Override
	public final synchronized void stop() {}

	@Override
	public final void logEvent(String category, String action,
				String infoStr, int infoInt) {}

	@Override
	public final boolean isTrackerAvailable()
	{
		return false;
	}

	@Override
	public final String encodeKeyValue(String key, String value)
	{
		return null;
	}
}
