/*
 * A concrete InAppBilling whose helper is a PurchaseFlow built from PublicKeyHolder's key, a fixed
 * identifier string, the user-initiated flag and the Activity.
 */
package unnamed;

import android.app.Activity;

public final class ThinkFreeInAppBilling extends InAppBilling
{
	@Override
	protected final ActivityResultHandler createHelper(final boolean userInitiatedArg, final Activity c)
	{
		return new PurchaseFlow(PublicKeyHolder.getPublicKey(), "com.syveza.thinkfreeprint_premium", userInitiatedArg, c);
	}
}
