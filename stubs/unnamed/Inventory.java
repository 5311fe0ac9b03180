// Stand-in for the in-app billing helper's inventory: the products the user owns.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
