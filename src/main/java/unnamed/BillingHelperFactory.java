/*
 * A single-method factory for InAppBilling; InAppBilling.create loads an implementation of it by
 * class name through reflection.
 */
package unnamed;

import android.app.Activity;

public interface BillingHelperFactory
{
	InAppBilling create(final Activity context);
}
