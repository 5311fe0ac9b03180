package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;

/** Premium stays locked unless the store's signed answer verifies with the app's key. */
public class PurchaseVerifierTest {

    @After
    public void clearKey() {
        PurchaseVerifier.setPublicKey(null);
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(keys.getPrivate());
        sig.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
    }

    private static String purchase(long nonce) {
        return "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
                + "\"productId\":\"premium\",\"purchaseTime\":42,\"purchaseState\":0}]}";
    }

    @Test
    public void signedPurchaseWithKnownNonceVerifiesOnce() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PurchaseVerifier.setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        long nonce = PurchaseVerifier.generateNonce();
        String data = purchase(nonce);
        String signature = sign(keys, data);

        ArrayList<PurchaseVerifier.VerifiedPurchase> list = PurchaseVerifier.verifyPurchases(data, signature);
        assertNotNull(list);
        assertEquals(1, list.size());
        assertEquals(Billing.PurchaseResult.PURCHASED, list.get(0).purchaseResult);
        assertEquals("premium", list.get(0).productId);
        // The nonce is used up: the same answer replayed is refused.
        assertNull(PurchaseVerifier.verifyPurchases(data, signature));
    }

    @Test
    public void refusedWithoutKeyOrWithForeignSignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        long nonce = PurchaseVerifier.generateNonce();
        String data = purchase(nonce);
        assertNull(PurchaseVerifier.verifyPurchases(data, sign(keys, data)));

        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PurchaseVerifier.setPublicKey(Base64.encodeToString(other.getPublic().getEncoded(), Base64.NO_WRAP));
        assertNull(PurchaseVerifier.verifyPurchases(data, sign(keys, data)));
    }
}
