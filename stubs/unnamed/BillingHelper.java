// Stand-in for the in-app billing helper: there is no store here, so nothing is ever bought; only a test's own call records a purchase.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class BillingHelper {
    /** The store's answers: 0 ok, 1 user cancelled, 3 billing unavailable. */
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    /** Products bought; empty unless a test records one with {@link #recordPurchaseForTest}. */
    private static final Set<String> purchased = new HashSet<String>();

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private boolean setUp;
    private boolean debugLogging;

    public BillingHelper(Context context, String publicKey) {
    }

    /** For tests only: records a purchase, as the store would after payment. */
    static synchronized void recordPurchaseForTest(String sku) {
        purchased.add(sku);
    }

    static synchronized void clearPurchasesForTest() {
        purchased.clear();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(SetupListener listener) {
        setUp = true;
        listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful"));
    }

    public void queryInventory(InventoryListener listener) {
        Inventory inventory = new Inventory();
        synchronized (BillingHelper.class) {
            for (String sku : purchased) {
                inventory.addPurchase(new Purchase(sku));
            }
        }
        listener.onInventoryQueried(new BillingResult(setUp ? RESULT_OK : RESULT_BILLING_UNAVAILABLE, "Inventory"), inventory);
    }

    /** No store to pay at: the purchase ends unpaid, as if the user had cancelled. */
    public void launchPurchase(Activity activity, String sku, PurchaseListener listener) {
        if (debugLogging) {
            LogFacade.warn("No store here: purchase of " + sku + " not made");
        }
        listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELED, "No store available"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setUp = false;
    }
}
