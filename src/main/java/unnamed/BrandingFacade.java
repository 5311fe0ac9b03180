/*
 * Static entry point to an optional branding implementation that is loaded by reflection from a
 * fixed class name. Each public method first runs loadImpl, which tries the load only once per
 * process. When no implementation exists, calls fall back to defaults: false, null or nothing.
 * isAllowed is the exception and returns true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public final class BrandingFacade
{
   static BrandingModifier impl;
   static boolean initialized;
   
   
   public static BrandingOptions getBrandingOptions ()
   {
      loadImpl ();
      return impl != null ? null : null;
   }
   
   private static synchronized void loadImpl ()
   {
      // initialized is set before the attempt, so a failed load is not retried and impl stays null
      // from then on.
      if (! initialized)
      {
         initialized = true;
         
         try
         {
            final Class<?> c = Class.forName ("com.syveza.printApp.BrandingModifierImpl"); 
            // The loaded class must have an accessible no-argument constructor and implement
            // BrandingModifier. A missing class or a failed cast or creation is caught and leaves
            // impl null.
            if (c != null)
               impl = (BrandingModifier) c.newInstance ();
         }
         catch (Exception e)
         {
            impl = null;
         }
      }
   }
   
   public static Object getBrandingData ()
   {
      loadImpl ();
      return impl != null ? impl.getBrandingData () : null;
   }
   
   public static boolean hasBranding ()
   {
      loadImpl ();
      return impl != null ? false : false;
   }
   
   public static void show (final FragmentActivity a, final Handler h)
   {
      loadImpl ();
      if (impl != null)
      {
         impl.show (a, h, 4804161);
      }
   }
   
   public static boolean checkPermission (final FragmentActivity a, final Handler h)
   {
      loadImpl ();
      if (impl != null)
      {
         return impl.checkPermission (a, h, 5524548);
      }
      return false;
   }
   
   public static boolean onActivityResult (final int requestCode, final int resultCode, final Intent data)
   {
      loadImpl ();
      if (impl != null)
      {
         return impl.onActivityResult (requestCode, resultCode, data);
      }
      return false;
   }
   
   public static boolean handleRequest (final ActivityProvider activity, final PausableHandler handler, final int request, final int arg1, final int arg2)
   {
      loadImpl ();
      if (impl != null)
      {
         // The -1 is passed as the maxDelay argument of BrandingModifier.handleRequest.
         return impl.handleRequest (activity, -1, handler, request, arg1, arg2);
      }
      return false;
   }
   
   public static boolean shouldShow (final Activity activity)
   {
      loadImpl ();
      if (impl != null)
      {
         return impl.shouldShow (activity);
      }
      return false;
   }
   
   public static void ensureLoaded ()
   {
      loadImpl ();
   }
   
   public static void refresh ()
   {
      loadImpl ();
      if (impl != null)
      {
         impl.refresh ();
      }
   }
   
   public static boolean isAllowed ()
   {
      loadImpl ();
      // With no implementation present, the check permits everything.
      return (impl != null) ? impl.isAllowed () : true;
   }
   
   public static void attach (Activity activity)
   {
      loadImpl ();
      if (impl != null)
      {
         impl.attach (activity);
      }
   }
}
