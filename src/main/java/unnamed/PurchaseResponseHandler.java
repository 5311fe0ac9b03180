/*
 * Logs each purchase response on the caller's thread, then hands it to the static observer on a
 * new thread, dropping it while no observer is set.
 */
package unnamed;

import android.util.Log;

public class PurchaseResponseHandler {
   private static DeferredAction observer;

   /*
     * Hands a purchase response to the observer on a new thread.
     */
    public static void dispatchResponse(final Billing.PurchaseResult result , final String message, final long requestTimeout, final String code) {
        Log.i( "ResponseHandler", "purchaseResponse:" + result );
        new Thread( new Runnable() {
            @Override
            public void run() {
                // Locking the class serializes deliveries from concurrent threads.
                synchronized (PurchaseResponseHandler.class) {
                    if (observer != null) {
                        Log.i( "ResponseHandler", "sending response to observer");
                        observer.postDeferred( result, message, requestTimeout, code );
                    }
                }
            }
        }).start();
    }

}
