/*
 * Binder callback interface that carries lists of located printers from the discovery
 * implementation to each registered listener. It follows the same Stub and Proxy scheme as the
 * discovery control interface. A Proxy parcels the list as typed Printer objects and sends it
 * under one transaction code. The receiving Stub rebuilds the list through Printer.CREATOR and
 * passes it to its printersLocated implementation.
 */
package com.syveza.print.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Notification about located printers:
 */

public interface IPrinterDiscoveryListener extends IInterface {

    void printersLocated(List<Printer> printers) throws RemoteException;

    abstract class Stub extends Binder implements IPrinterDiscoveryListener {

        /**
         * Returns null for a null binder, the local listener for a same-process binder, and a new
         * Proxy otherwise.
         */
        public static IPrinterDiscoveryListener asInterface(IBinder obj) {
            IPrinterDiscoveryListener listener = null;
            if (obj != null) {
                IInterface iface = obj.queryLocalInterface(IPrinterDiscoveryListener.DESCRIPTOR);
                if (iface != null && iface instanceof IPrinterDiscoveryListener) {
                    listener = (IPrinterDiscoveryListener) iface;
                }
                else {
                    listener = new IPrinterDiscoveryListener.Stub.Proxy(obj);
                }
            }
            return listener;
        }

        public Stub() {
            // Registering the descriptor lets asInterface return this object unwrapped within the
            // same process.
            this.attachInterface(this, IPrinterDiscoveryListener.DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean result = true;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(IPrinterDiscoveryListener.DESCRIPTOR);
                    break;
                case IPrinterDiscoveryListener.ACTION_PRINTERS_LOCATED: {
                    // Rejects Parcels whose interface token does not match this listener's
                    // descriptor.
                    data.enforceInterface(IPrinterDiscoveryListener.DESCRIPTOR);
                    // Reads the list in the format written by writeTypedList, building each
                    // element with Printer.CREATOR; the list must be written that way by the
                    // Proxy.
                    List<Printer> printerList = data.createTypedArrayList(Printer.CREATOR);
                    printersLocated(printerList);
                    reply.writeNoException();
                    break;
                }
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy implements IPrinterDiscoveryListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final void printersLocated(List<Printer> printers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPrinterDiscoveryListener.DESCRIPTOR);
                    // Each Printer writes itself through its writeToParcel.
                    _data.writeTypedList(printers);
                    mRemote.transact(IPrinterDiscoveryListener.ACTION_PRINTERS_LOCATED, _data, _reply, 0);
                    // Surfaces any exception that the listener reported in its reply.
                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final String getInterfaceDescriptor()
            {
                return IPrinterDiscoveryListener.DESCRIPTOR;
            }
        }
    }

    String DESCRIPTOR = "com.syveza.print.discovery.IPrinterDiscoveryListener";

    /**
     * The only call code of this interface; it must match between Proxy and Stub.
     */
    int ACTION_PRINTERS_LOCATED = IBinder.FIRST_CALL_TRANSACTION;
}
