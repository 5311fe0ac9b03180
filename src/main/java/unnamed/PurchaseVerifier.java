package unnamed;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checks the purchase data that the billing service signs: the signature must verify with the
 * app's public key and the nonce must be one this app sent. Anything else gives null.
 */
public final class PurchaseVerifier {
    private static final SecureRandom random = new SecureRandom();
    private static final HashSet<Long> knownNonces = new HashSet<Long>();
    private static String publicKey;

    /** One verified purchase out of the signed data. */
    public static final class VerifiedPurchase {
        public final Billing.PurchaseResult purchaseResult;
        public final String notificationId;
        public final String productId;
        public final String orderId;
        public final long purchaseTime;
        public final String developerPayload;

        VerifiedPurchase(Billing.PurchaseResult purchaseResult, String notificationId, String productId,
                         String orderId, long purchaseTime, String developerPayload) {
            this.purchaseResult = purchaseResult;
            this.notificationId = notificationId;
            this.productId = productId;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.developerPayload = developerPayload;
        }
    }

    public static synchronized void setPublicKey(String key) {
        publicKey = key;
    }

    public static synchronized long generateNonce() {
        long nonce = random.nextLong();
        knownNonces.add(nonce);
        return nonce;
    }

    public static synchronized void removeNonce(long nonce) {
        knownNonces.remove(nonce);
    }

    /**
     * Returns the purchases in signedData, or null when the data is missing, the signature does
     * not verify with the public key, or the nonce is unknown.
     */
    public static ArrayList<VerifiedPurchase> verifyPurchases(String signedData, String signature) {
        if (signedData == null || signature == null || !verify(signedData, signature)) {
            return null;
        }
        ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
        try {
            JSONObject json = new JSONObject(signedData);
            long nonce = json.optLong("nonce");
            synchronized (PurchaseVerifier.class) {
                if (!knownNonces.remove(nonce)) {
                    return null;
                }
            }
            JSONArray orders = json.optJSONArray("orders");
            int count = orders != null ? orders.length() : 0;
            for (int i = 0; i < count; i++) {
                JSONObject order = orders.getJSONObject(i);
                purchases.add(new VerifiedPurchase(
                        Billing.PurchaseResult.fromCode(order.getInt("purchaseState")),
                        order.has("notificationId") ? order.getString("notificationId") : null,
                        order.getString("productId"),
                        order.optString("orderId", ""),
                        order.getLong("purchaseTime"),
                        order.optString("developerPayload", null)));
            }
        }
        catch (JSONException e) {
            LogFacade.logException(e);
            return null;
        }
        return purchases;
    }

    private static boolean verify(String signedData, String signature) {
        final String key;
        synchronized (PurchaseVerifier.class) {
            key = publicKey;
        }
        if (key == null || key.length() == 0) {
            return false;
        }
        try {
            PublicKey pub = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pub);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e) {
            LogFacade.logException(e);
            return false;
        }
    }
}
