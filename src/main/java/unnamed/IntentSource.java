package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Interface for the creator of Intents.
 */
public interface IntentSource
{
	/**
	 * Creates a new intent for the given action code.
	 * 
	 * @param activityContext
	 *            the Android context in which the intent should be resolved
	 * @param actionCode
	 *            the action code
	 * @return a new intent
	 */
	Intent resolveIntent(final Context activityContext, int actionCode);

	/**
	 * Creates an intent for the given action code from a source intent.
	 * 
	 * @param activityContext
	 *            the Android context in which the intent should be resolved
	 * @param actionCode
	 *            the action code
	 * @param data
	 *            the source intent
	 * @return a new Intent
	 */
	Intent buildIntent(final Context activityContext, int actionCode, Intent data);
}
