/*
 * Runs an in-app billing check or purchase for one sku through BillingHelper and reports the
 * outcome to a StateListener. Nothing happens until setListener: it stores the listener, creates
 * the helper, shows a progress dialog and starts setup. When setup succeeds, the flow queries
 * inventory if autoPurchase is false and launches the purchase otherwise. Each result callback
 * reports through onDone and onUpdate and then disposes the helper; handleActivityResult forwards
 * activity results to the helper only while it exists.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

public final class PurchaseFlow
      implements ActivityResultHandler
{
   private ProgressDialog progressDialog;
   private final String publicKey;
   private final String sku;
   private final boolean autoPurchase;
   private final Activity activity;
   private StateListener listener;
   BillingHelper helper;
   /**
    * A failed query is only logged and does not call onDone. A successful one reports whether the
    * sku is owned. In both cases onUpdate(1, ...) follows and the helper is disposed.
    */
   BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener()
   {
      @Override
      public final void onInventoryQueried(BillingResult result, Inventory inventory)
      {
         PurchaseFlow.this.dismissProgressDialog();
         if (result.isFailure())
         {
            LogFacade.warn("Failed to query inventory: " + result);
         }
         else
         {
            boolean isPurchased = inventory.hasPurchase(PurchaseFlow.this.sku);
            if (isPurchased)
            {
               PurchaseFlow.this.listener.onDone(true);
            }
            else
            {
               PurchaseFlow.this.listener.onDone(false);
            }
         }
         // The premium flag passed to onUpdate comes from stored preferences, not from the
         // inventory just queried.
         boolean isPremium = isPremium(PurchaseFlow.this.activity);
         PurchaseFlow.this.listener.onUpdate(1, isPremium, 0);
         PurchaseFlow.this.destroy();
      }
   };
   /**
    * Failure is tested first, so purchase is dereferenced only on success. A purchase for a
    * different sku reports onDone(false).
    */
   BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener()
   {
      @Override
      public final void onPurchaseFinished(BillingResult result, Purchase purchase)
      {
         LogFacade.trace("Purchase finished: " + result + ", purchase: " + purchase);
         if (result.isFailure())
         {
            LogFacade.info("Error purchasing: " + result);
         }
         else if (!purchase.getSku().equals(PurchaseFlow.this.sku))
         {
            PurchaseFlow.this.listener.onDone(false);
         }
         else
         {
            PurchaseFlow.this.listener.onDone(true);
         }
         PurchaseFlow.this.destroy();
         // The helper is already disposed here, but result is still readable. A response of 0 or 1
         // counts as success, and the raw response is passed on as well.
         int errno = result.getResponse();
         boolean success = (errno == 1) || (errno == 0);
         PurchaseFlow.this.listener.onUpdate(2, success, result.getResponse());
      }
   };

   public PurchaseFlow(String publicKey, String sku, boolean autoPurchase, Activity activity)
   {
      this.publicKey = publicKey;
      this.sku = sku;
      this.autoPurchase = autoPurchase;
      this.activity = activity;
   }

   /**
    * Must be called before any billing callback can fire, and the listener must be non-null
    * because every callback dereferences it.
    */
   @Override
   public final void setListener(StateListener listener)
   {
      this.listener = listener;
      this.helper = new BillingHelper(this.activity, this.publicKey);
      // The dialog stays up during setup. It is dismissed on setup failure, just before the
      // purchase launches, or in the inventory callback.
      showProgressDialog(this.activity);
      this.helper.enableDebugLogging(LogFacade.isWarnEnabled());
      this.helper.startSetup(new BillingHelper.SetupListener()
      {
         @Override
         public final void onSetupFinished(BillingResult result)
         {
            if (!result.isSuccess())
            {
               PurchaseFlow.this.dismissProgressDialog();
               LogFacade.warn("Problem setting up in-app billing: " + result);
               // A setup failure reports onUpdate(1, false, 0) without calling onDone, and it
               // leaves the helper undisposed.
               PurchaseFlow.this.listener.onUpdate(1, false, 0);
            }
            else
            {
               if (PurchaseFlow.this.autoPurchase == false)
               {
                  PurchaseFlow.this.helper.queryInventory(PurchaseFlow.this.inventoryListener);
               }
               else
               {
                  PurchaseFlow.this.dismissProgressDialog();
                  PurchaseFlow.this.helper.launchPurchase(PurchaseFlow.this.activity, PurchaseFlow.this.sku, PurchaseFlow.this.purchaseListener);
               }
            }
         }
      });
   }

   private static boolean isPremium(Activity activity)
   {
      // Reads the boolean "premium" from the preferences file named after the package, defaulting
      // to false.
      boolean premium = activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("premium", false);
      return premium;
   }

   @Override
   public final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
   {
      LogFacade.trace("IAB - onActivityResult");
      boolean handled;
      // Returns false when the flow has not started or has already been destroyed.
      if (this.helper != null)
      {
         handled = this.helper.handleActivityResult(requestCode, resultCode, data);
      }
      else
      {
         handled = false;
      }
      return handled;
   }

   /**
    * Safe to repeat: the helper is set to null after disposal, so a second call does nothing, and
    * later activity results are no longer forwarded.
    */
   public final void destroy()
   {
      if (this.helper != null)
      {
         this.helper.dispose();
      }
      this.helper = null;
   }

   private void showProgressDialog(Context context)
   {
      // A new dialog is created only when none exists or the old one is no longer showing, so
      // repeated calls do not stack dialogs.
      if ((this.progressDialog == null) || ((this.progressDialog != null) && (!this.progressDialog.isShowing())))
      {
         String title = "";
         String message = context.getString(2131165777, "Google In-App Purchase");
         ProgressDialog progressDialog2 = ProgressDialog.show(context, title, message, true);
         this.progressDialog = progressDialog2;
      }
   }

   public final void dismissProgressDialog()
   {
      try
      {
         if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
         {
            this.progressDialog.dismiss();
         }
         return;
      }
      catch (Exception e)
      {
         LogFacade.info("dismissProgressDialog Exception:" + e.getMessage());
      }
   }
}
