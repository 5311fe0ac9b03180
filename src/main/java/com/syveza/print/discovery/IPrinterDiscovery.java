/*
 * Binder interface through which clients register and unregister printer discovery listeners,
 * possibly from another process. Stub.asInterface turns an IBinder into this interface: it returns
 * the same-process object directly, or wraps a remote binder in a Proxy. A Proxy call writes the
 * interface token and the listener's binder into a Parcel and transacts with a numeric code. The
 * Stub's onTransact checks that token, rebuilds the listener and calls the implementation's
 * method. Both sides must agree on DESCRIPTOR and the two transaction codes declared at the end.
 */
package com.syveza.print.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Discovery service control
 */

public interface IPrinterDiscovery extends IInterface {

    void addListener(IPrinterDiscoveryListener listener) throws RemoteException;

    void removeListener(IPrinterDiscoveryListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPrinterDiscovery {

        /**
         * A null binder gives a null result, and a same-process Stub is returned without
         * parceling.
         */
        public static IPrinterDiscovery asInterface(IBinder obj)
        {
            IPrinterDiscovery intr = null;
            if (obj != null) {
                // This is non-null only when the binder's object called attachInterface with this
                // descriptor in this process, which the Stub constructor does.
                IInterface local = obj.queryLocalInterface(IPrinterDiscovery.DESCRIPTOR);
                if (local != null && local instanceof IPrinterDiscovery) {
                    intr = (IPrinterDiscovery) local;
                }
                else {
                    intr = new IPrinterDiscovery.Stub.Proxy(obj);
                }
            }
            return intr;
        }


        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it and
            // same-process callers bypass the Proxy.
            this.attachInterface(this, IPrinterDiscovery.DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean result = true;
            switch (code)
            {
                // Answers the standard descriptor query that Binder uses to identify the
                // interface.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(IPrinterDiscovery.DESCRIPTOR);
                    break;
                case IPrinterDiscovery.ACTION_ADD_LISTENER: {
                    // Throws if the caller's interface token differs from DESCRIPTOR, so a Parcel
                    // written for another interface is rejected before it is read.
                    data.enforceInterface(IPrinterDiscovery.DESCRIPTOR);
                    // A null binder written by the Proxy comes back as a null listener here,
                    // because asInterface(null) returns null.
                    IPrinterDiscoveryListener listener = IPrinterDiscoveryListener.Stub.asInterface(data.readStrongBinder());
                    addListener(listener);
                    // Tells the Proxy's readException that the call completed without a remote
                    // exception.
                    reply.writeNoException();
                    break;
                }
                case IPrinterDiscovery.ACTION_REMOVE_LISTENER: {
                    data.enforceInterface(IPrinterDiscovery.DESCRIPTOR);
                    IPrinterDiscoveryListener listener = IPrinterDiscoveryListener.Stub.asInterface(data.readStrongBinder());
                    removeListener(listener);
                    reply.writeNoException();
                    break;
                }
                default:
                    // Codes this interface does not define go to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        static final class Proxy implements IPrinterDiscovery {

            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public final void addListener(IPrinterDiscoveryListener listener) throws RemoteException
            {
                // Both Parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPrinterDiscovery.DESCRIPTOR);
                    // A null listener is sent as a null binder instead of failing here.
                    IBinder value = (listener != null ? listener.asBinder() : null);
                    _data.writeStrongBinder(value);
                    // Flags 0 makes this a two-way call that blocks until the remote onTransact
                    // has written its reply.
                    mRemote.transact(IPrinterDiscovery.ACTION_ADD_LISTENER, _data, _reply, 0);
                    // Rethrows on this side an exception that the remote side recorded in the
                    // reply.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void removeListener(IPrinterDiscoveryListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPrinterDiscovery.DESCRIPTOR);
                    IBinder value = (listener != null ? listener.asBinder() : null);
                    _data.writeStrongBinder(value);
                    mRemote.transact(IPrinterDiscovery.ACTION_REMOVE_LISTENER, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder()
            {
                // Returns the wrapped remote binder, so passing this Proxy on sends the original
                // remote object.
                return this.mRemote;
            }

            public final String getInterfaceDescriptor()
            {
                return IPrinterDiscovery.DESCRIPTOR;
            }

        }

    }

    String DESCRIPTOR = "com.syveza.print.discovery.IPrinterDiscovery";

    /**
     * Transaction codes must match on both sides; remove is FIRST_CALL_TRANSACTION plus one, so
     * adding a method needs a new unused offset.
     */
    int ACTION_ADD_LISTENER = IBinder.FIRST_CALL_TRANSACTION;
    int ACTION_REMOVE_LISTENER = IBinder.FIRST_CALL_TRANSACTION + 1;
}
