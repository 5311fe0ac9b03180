/*
 * Declares a Binder interface for preview work in the usual Android AIDL layout, with a Stub that
 * receives calls and a Proxy that sends them. A client turns an IBinder into an IPrintPreview with
 * Stub.asInterface; each Proxy method then writes its arguments into a Parcel, calls transact with
 * a fixed code and rethrows any exception reported in the reply. On the receiving side onTransact
 * checks the interface token, reads the arguments in the same order, calls the matching method of
 * the concrete Stub subclass and writes a no-exception reply. Jobs travel as binders and are
 * turned back into IPrintPreviewJob objects through that interface's own Stub.asInterface.
 */
package com.syveza.printPreview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrintPreview extends IInterface {
	abstract class Stub extends Binder implements IPrintPreview {
		static final class Proxy implements IPrintPreview {
			/**
			 * The remote binder every call is sent through; nothing in the proxy reassigns it.
			 */
			private IBinder mRemote;

			Proxy(final IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Both sides must use this exact string as the token, or enforceInterface rejects the
			 * call.
			 */
			public final String getInterfaceDescriptor() {
				return "com.syveza.printPreview.IPrintPreview";
			}

			@Override
			public final void generatePreviewPages(
					final IPrintPreviewJob params, final String cid) throws RemoteException {
				// Both parcels come from the pool and are recycled in finally, so they are
				// released even when transact or readException throws.
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreview");
					// A null job is sent as a null binder, which the receiver turns back into null
					// through asInterface.
					_data.writeStrongBinder(params != null ? params.asBinder() : null);
					_data.writeString(cid);
					// Flag 0 makes the call synchronous: the caller waits until the other side has
					// written its reply.
					mRemote.transact(TRANSACTION_generatePreviewPages, _data, _reply, 0);
					// Rethrows an exception the remote side wrote into the reply; after
					// writeNoException it returns normally.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void disconnect(final IPrintPreviewJob params) throws RemoteException {
				// Same marshalling as generatePreviewPages but with only the job binder;
				// disconnect, reconnect and finish differ only in their transaction code.
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreview");
					_data
							.writeStrongBinder(params != null ? params
									.asBinder() : null);
					mRemote.transact(TRANSACTION_disconnect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void reconnect(final IPrintPreviewJob params) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreview");
					_data
							.writeStrongBinder(params != null ? params
									.asBinder() : null);
					mRemote.transact(TRANSACTION_reconnect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void finish(final IPrintPreviewJob params) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreview");
					_data
							.writeStrongBinder(params != null ? params
									.asBinder() : null);
					mRemote.transact(TRANSACTION_finish, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void delete(final String cid) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreview");
					// delete sends only the cid string, no binder.
					_data.writeString(cid);
					mRemote.transact(TRANSACTION_delete, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; proxy and stub must
		 * agree on each, so reordering or inserting one changes what both sides expect.
		 */
		static final int TRANSACTION_generatePreviewPages = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_reconnect = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_finish = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 4;

		/**
		 * Registers this object under the descriptor so that queryLocalInterface finds it when the
		 * caller is in the same process.
		 */
		public Stub() {
			attachInterface(this, "com.syveza.printPreview.IPrintPreview");
		}

		// ---------------------------------------------------------------

		public static IPrintPreview asInterface(final IBinder obj) {
			// A null binder gives null; a binder from this process returns the Stub itself so
			// calls run directly; a binder from another process is wrapped in a Proxy that goes
			// through transact.
			if (obj == null) {
				return null;
			} else {
				final IInterface iin = obj.queryLocalInterface("com.syveza.printPreview.IPrintPreview");
				if (iin != null && iin instanceof IPrintPreview) {
					return (IPrintPreview) iin;
				} else {
					return new Proxy(obj);
				}
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		// ---------------------------------------------------------------

		@Override
		public boolean onTransact(final int param, final Parcel _data, final Parcel _reply, final int param3)
				throws RemoteException {
			switch (param) {
			// Answers the system's descriptor query without checking a token.
			case INTERFACE_TRANSACTION: {
				_reply.writeString("com.syveza.printPreview.IPrintPreview");
				return true;
			}
			case TRANSACTION_generatePreviewPages: {
				// Checks the token written by writeInterfaceToken and throws on a mismatch, so
				// data meant for another interface is not read.
				_data.enforceInterface("com.syveza.printPreview.IPrintPreview");
				// Arguments are read in the order the proxy wrote them: job binder, then cid.
				final IPrintPreviewJob _arg0 = com.syveza.printPreview.IPrintPreviewJob.Stub.asInterface(_data.readStrongBinder());
				final String _arg1 = _data.readString();
				generatePreviewPages(_arg0, _arg1);
				// Marks success in the reply; if the called method throws, this line is not
				// reached.
				_reply.writeNoException();
				return true;
			}
			case TRANSACTION_disconnect: {
				_data.enforceInterface("com.syveza.printPreview.IPrintPreview");
				final IPrintPreviewJob _arg0 = com.syveza.printPreview.IPrintPreviewJob.Stub.asInterface(_data.readStrongBinder());
				disconnect(_arg0);
				_reply.writeNoException();
				return true;
			}
			case TRANSACTION_reconnect: {
				_data.enforceInterface("com.syveza.printPreview.IPrintPreview");
				final IPrintPreviewJob _arg0 = com.syveza.printPreview.IPrintPreviewJob.Stub.asInterface(_data.readStrongBinder());
				reconnect(_arg0);
				_reply.writeNoException();
				return true;
			}
			case TRANSACTION_finish: {
				_data.enforceInterface("com.syveza.printPreview.IPrintPreview");
				final IPrintPreviewJob _arg0 = com.syveza.printPreview.IPrintPreviewJob.Stub.asInterface(_data.readStrongBinder());
				finish(_arg0);
				_reply.writeNoException();
				return true;
			}
			case TRANSACTION_delete: {
				_data.enforceInterface("com.syveza.printPreview.IPrintPreview");
				final String _arg0 = _data.readString();
				delete(_arg0);
				_reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling, which returns false for
			// codes it does not know.
			return super.onTransact(param, _data, _reply, param3);
		}
	}

	// =====================================================================

	void generatePreviewPages(IPrintPreviewJob job, String cid)
			throws RemoteException;

	/**
	 * Reached through onTransact these methods run on a binder thread of the receiving process;
	 * when asInterface returns a local Stub they run on the caller's own thread.
	 */
	void disconnect(IPrintPreviewJob job) throws RemoteException;

	void reconnect(IPrintPreviewJob job) throws RemoteException;

	void finish(IPrintPreviewJob job) throws RemoteException;

	void delete(String cid) throws RemoteException;
}
