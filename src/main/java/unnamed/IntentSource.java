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
	Intent createIntent(final Context activityContext, int actionCode);

	/**
	 * Creates a result intent.
	 * 
	 * @param activityContext
	 *            the Android context in which the intent should be resolved
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the source intent
	 * @return a new result Intent
	 */
	Intent createResultIntent(final Context activityContext, int resultCode, Intent data);
}
