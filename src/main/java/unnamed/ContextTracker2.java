/*
 * Adapts the fc instance to the AnalyticsTracker2 contract. A session counter makes stop act only
 * after a matching start. Events have null fields replaced, and key/value pairs get their value
 * URL-encoded as UTF-8.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ContextTracker2 implements AnalyticsTracker2
{
	private final Context context;

	private final String trackingId;

	private final fc analytics;

	/**
	 * Counts start calls not yet matched by stop; it never drops below zero because stop does
	 * nothing at zero.
	 */
	private int sessionCount;

	public ContextTracker2(Context context, String trackingId)
	{
		analytics = fc.getInstance();
		this.context = context;
		this.trackingId = trackingId;
		sessionCount = 0;
		// The verbose flag is taken from the warn log level once, at construction time.
		analytics.setVerbose(LogFacade.isWarnEnabled());
	}

	/**
	 * The analytics library has optional components hence,
	 * a test needs to be made on the classes being available.
	 */
	public static boolean isAvailable()
	{
		boolean instantiable = true;

		try
		{
			// isAvailable is false when the class named "unnamed.fc" cannot be found by name.
			java.lang.Class.forName("unnamed.fc");
		}
		catch(Exception ignore)
		{
			instantiable = false;
		}

		return instantiable;
	}

	@Override
	public final synchronized void start()
	{
		analytics.startSession(trackingId, context);
		sessionCount++;
	}

	@Override
	public final synchronized void stop()
	{
		if(sessionCount > 0)
		{
			analytics.endSession();

			//Pushes all cached data out
			analytics.dispatch();
			sessionCount--;
		}
	}

	private void sendEvent(String category, String action, String label, int value)
	{
		// Each null field is sent as the literal text "NULL"; an empty string passes through
		// unchanged.
		final String catValue = category == null ? "NULL" : category;
		final String actValue = action == null ? "NULL" : action;
		final String lab = label == null ? "NULL" : label;

		analytics.record(catValue, actValue, lab, value);
	}

	@Override
	public final void logEvent(String category, String action, String label, int value)
	{
		sendEvent(category, action, label, value);
	}

	@Override
	public final boolean isTrackerAvailable()
	{
		return isAvailable();
	}

	@Override
	public final String encodeKeyValue(String prop, String value)
	{
		try
		{
			// Only the value is encoded and prop goes in as is. For example, prop "PDL" with value
			// "a b" gives "[PDL=a+b]", and a null or empty value gives "[PDL=Unknown]".
			value = value == null || value.length() == 0 ? "Unknown" : value;
			return "[" + prop + "=" + URLEncoder.encode(value, "UTF-8") + "]";
		}
		catch(UnsupportedEncodingException exc)
		{
			LogFacade.info("UnsupportedEncodingException");
			return null;
		}
	}
}
