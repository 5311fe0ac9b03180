// Stand-in for the store's billing service interface: no store here, so every request is answered "billing unavailable".
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub implements IMarketBillingService {
        /** RESPONSE_CODE of the answer: 3, billing unavailable. */
        static final int RESULT_BILLING_UNAVAILABLE = 3;

        public static IMarketBillingService asInterface(IBinder binder) {
            return new Unavailable(binder);
        }

        static final class Unavailable extends Stub {
            private final IBinder binder;

            Unavailable(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public Bundle sendBillingRequest(Bundle request) {
                Bundle response = new Bundle();
                response.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                response.putLong("REQUEST_ID", -1L);
                return response;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
