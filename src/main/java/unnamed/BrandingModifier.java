/*
 * Contract that an optional branding implementation must meet for BrandingFacade to load it by
 * reflection and forward activity, permission, request and refresh calls to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public interface BrandingModifier
{
   void refresh ();
   boolean isAllowed ();
   Object getBrandingData ();
   void show (FragmentActivity a, Handler handler, int messageId);
   boolean handleRequest (final ActivityProvider activity, final long maxDelay, final PausableHandler handler, final int request, final int appid, final int appver);
   boolean checkPermission (FragmentActivity a, Handler h, int activityId);
   public boolean onActivityResult (final int requestCode, final int resultCode, final Intent data);
   public boolean shouldShow (final Activity activity);
   public void attach (Activity activity);
}
