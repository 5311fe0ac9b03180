/*
 * Maps an integer id to an activity class and builds an explicit Intent for it. buildIntent takes
 * the class name at that index of the R.array.intent_activities string array and checks it against
 * the activities this package declares, comparing names case-insensitively. If it matches, the
 * class is loaded and either a fresh Intent is created or baseIntent is copied and retargeted at
 * it. The result is null when the name is not declared, the class cannot be loaded, or the package
 * info is missing; resolveIntent is the same path without a base intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class IntentResolver implements IntentSource {

	@Override
	public Intent resolveIntent(Context context, int intentId) {
		return buildIntent(context, intentId, null);
	}

	@Override
	public Intent buildIntent(Context context, int intentId, Intent baseIntent) {
		Class<?> implClass = null;

		// Load the implementation class name array
		String[] implClasses = context.getResources().getStringArray(R.array.intent_activities);

		try {
			String concreteIntentClass = null;
			PackageInfo appPackage = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

			// Use the intentId to load the name of the activity
			String intentClass = implClasses[intentId];

			// Search for intent in manifest
			if (appPackage.activities != null) {
				for (ActivityInfo info : appPackage.activities) {
					if (info != null) {
						String activityName = info.name;
						if ((activityName != null) && (activityName.compareToIgnoreCase(intentClass) == 0)) {
							// The array's own spelling is kept, so Class.forName receives that
							// name rather than the manifest's casing.
							concreteIntentClass = intentClass;
							break;
						}
					}
				}
			}

			if (concreteIntentClass != null) {
				implClass = Class.forName(concreteIntentClass);
			}
		} catch (ClassNotFoundException ex) {
			LogFacade.info("Implementation class not found for id: " + intentId);
		}
		catch (PackageManager.NameNotFoundException e) {
			LogFacade.info("PackageInfo not found for name: " + context.getPackageName());
		}

		Intent newIntent = null;
		if (implClass != null) {
			if (baseIntent == null) {
				newIntent = new Intent(context, implClass);
			}
			else {
				// Copying baseIntent keeps its action, data and extras; setClass then replaces
				// only the target component.
				newIntent = new Intent(baseIntent);
				newIntent.setClass(context, implClass);
			}
		}
		return newIntent;
	}
}
