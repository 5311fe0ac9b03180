/*
 * Decides whether premium features are on and remembers the answer. start takes one of three
 * paths: it grants premium when DeviceCompatibility.isAvailableSilently is true; when offline, it
 * reads the saved flag or, for a user request, sends the purchase prompt; when online, it builds a
 * purchase helper through the subclass's createHelper and registers itself as that helper's
 * listener. The helper reports back through onUpdate, which posts handler messages, and through
 * onDone, which saves the flag under "premium" in the app's private preferences. The static
 * premium field is shared by every instance and by checkPremium.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public abstract class InAppBilling implements StateListener
{
	/**
	 * Static, so its value is the last one written by start, checkPremium or onDone in any
	 * instance.
	 */
	private static boolean premium;

	// If any app listed here is installed, premium is on.
	private static final String[] PREMIUM_PACKAGES = { "com.syveza.playpremium", "com.syveza.dop.pro", "com.syveza.thinkfree" };

	/**
	 * Stays null unless start takes the online path, and onActivityResult returns false while it
	 * is null.
	 */
	private ActivityResultHandler billingHelper;

	private boolean userInitiated;

	/** The containing Activity */
	private FragmentActivity activity;

	private int messageWhat;

	/** MessageHandler for feedback msgs */
	private Handler handler;

	public final void start(FragmentActivity containingActivity, Handler messageHandler, int inMessageWhat, boolean initiatedByUser)
	{
		this.activity = containingActivity;
		this.handler = messageHandler;
		this.messageWhat = inMessageWhat;
		this.userInitiated = initiatedByUser;

		if (DeviceCompatibility.isAvailableSilently(this.activity))
		{
			premium = true;
			onUpdate(1, true, 0);
			LogFacade.trace("Using SIKey as TBYB Override");
		}

		else if (!isOnline(containingActivity))
		{
			// Without a user request, start falls back to the flag that onDone saved. onUpdate(1,
			// true, 0) then posts a plain message with arg1 1, because fatal is true and the state
			// is not 2.
			if (!userInitiated)
			{
				premium = loadPremium();
				onUpdate(1, true, 0);
			}
			else
			{
				if (this.handler != null)
				{
					// arg1 5 marks a message that carries the purchase prompt text as its object.
					handler.sendMessage(this.handler.obtainMessage(this.messageWhat, 5, 0, getPremiumMessage()));
				}
			}
		}
		else
		{
			billingHelper = createHelper(this.userInitiated, containingActivity);
			billingHelper.setListener(this);
		}
	}

	private static boolean isOnline(Context c)
	{
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connected active network is required; a null result from getActiveNetworkInfo counts
		// as offline.
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		return false;
	}

	public static boolean checkPremium(final Activity contextActivity)
	{
		LogFacade.info("InAppBilling::ISPREMIUM");
		// Either condition grants premium without reading preferences; only the fallback branch
		// reads the stored value.
		if (DeviceCompatibility.isAvailableSilently(contextActivity) || hasPremiumApp(contextActivity))
		{
			premium = true;

		}
		else
		{
			premium = readPremium(contextActivity);
			LogFacade.info("InAppBilling::ISPREMIUM:" + premium);
		}
		return premium;
	}

	private static boolean hasPremiumApp(Activity mContext)
	{
		// Check premium apps, if one of those is installed, premium is on.
		final PackageManager manager = mContext.getPackageManager();
		boolean exists = false;

		// exists is set to true before each lookup and cleared when the package is missing. The
		// loop stops at the first installed package, so the result is false only when none of the
		// three is installed.
		for (String pkg : PREMIUM_PACKAGES)
		{
			exists = true;
			try
			{
				manager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			}
			catch (final PackageManager.NameNotFoundException nnfEx)
			{
				exists = false;
			}

			if (exists)
			{
				break;
			}
		}
		return exists;
	}

	@Override
	public final void onUpdate(int state, boolean fatal, int reason)
	{
		// A non-fatal update for a user-initiated run posts the purchase prompt with arg1 5. Any
		// other case posts arg1 2 when state is 2 and arg1 1 otherwise.
		if (!fatal && userInitiated && handler != null)
		{
			handler.sendMessage(handler.obtainMessage(messageWhat, 5, 0, getPremiumMessage()));
		}
		else
		{
			if (handler != null)
			{
				handler.sendMessage(handler.obtainMessage(messageWhat, state == 2 ? 2 : 1, 0));
			}
			else
			{
				if (!fatal && !userInitiated && handler != null && reason == 10001)
				{
					premium = loadPremium();
				}
			}
		}
	}

	private String getPremiumMessage()
	{
		final String appName = activity.getString(R.string.appName);
		return activity.getString(R.string.sekretaryPurchase, appName);
	}

	@Override
	public final void onDone(boolean premium)
	{
		// The flag is persisted before the shared field is updated, so a later readPremium sees
		// the same value.
		savePremium(premium);
		InAppBilling.premium = premium;
	}

	private boolean loadPremium()
	{
		return readPremium(activity);
	}

	private static synchronized boolean readPremium(Context context)
	{
		// The preferences file is named after the package, and the result is false when nothing
		// has been saved yet.
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		return prefs.getBoolean("premium", false);
	}

	private synchronized void savePremium(boolean premium)
	{
		LogFacade.trace("setPremium start:" + premium);
		final SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
		// apply() writes asynchronously and does not report failure.
		pref.edit().putBoolean("premium", premium).apply();
		LogFacade.trace("setPremium end:" + premium);
	}

	public final boolean onActivityResult(final int requestCode, final int responseCode, final Intent extra)
	{
		boolean result = false;
		if (billingHelper != null)
		{
			result = billingHelper.handleActivityResult(requestCode, responseCode, extra);
		}
		return result;
	}

	public static InAppBilling create(final Activity context)
	{
		// only create through the factory
		InAppBilling helper = null;
		try
		{
			Class<?> factoryClass;
			// Any of the three reflective failures is only logged, and create then returns null,
			// so callers must handle a null result.
			factoryClass = Class.forName("com.syveza.printApp.InAppBillingFactory");
			if (factoryClass != null)
			{
				helper = ((BillingHelperFactory) factoryClass.newInstance()).create(context);
			}
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{
			LogFacade.warn("Failed to load class for IAP");
		}

		return helper;
	}

	/**
	 * start calls setListener on the result right away, so implementations must not return null.
	 */
	protected abstract ActivityResultHandler createHelper(boolean userInitiatedArg, Activity c);

}
