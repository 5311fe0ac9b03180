/*
 * Defines a Binder IPC contract for a print preview job: callers pass document and page events, an
 * attach call and an error signal to the job, and read back its path, type, delete flag, settings,
 * original name and paper sizes. Stub is the receiving side, unpacking each incoming Parcel in
 * onTransact and dispatching to the abstract methods; Proxy is the calling side, packing arguments
 * into a Parcel and sending them through a remote IBinder. Both sides must agree on the descriptor
 * string, the transaction codes and the order and encoding of every field, including the 1/0 flag
 * in front of each nullable Page, PreviewJobSettings or PapersPreview.
 */
package com.syveza.printPreview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException so one contract covers both a local implementation and
 * Proxy, whose calls can fail when the remote process is gone.
 */
public interface IPrintPreviewJob extends IInterface {

	/**
	 * Base for the implementing side: a subclass supplies the twelve abstract methods, and
	 * onTransact turns incoming transactions into calls on them.
	 */
	abstract class Stub extends Binder implements IPrintPreviewJob {
		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface find it, so
			// asInterface on a binder from the same process returns the object itself instead of a
			// Proxy.
			attachInterface(this, "com.syveza.printPreview.IPrintPreviewJob");
		}

		/**
		 * Returns null for a null binder, the local implementation when one was attached under the
		 * descriptor, and otherwise a Proxy that marshals every call across processes.
		 */
		public static IPrintPreviewJob asInterface(IBinder obj) {
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface("com.syveza.printPreview.IPrintPreviewJob");
			return iin != null && iin instanceof IPrintPreviewJob ? (IPrintPreviewJob) iin : new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case checks the interface token written by Proxy (enforceInterface throws if it
		 * differs), reads arguments in the order Proxy wrote them, calls the implementation, and
		 * writes writeNoException before any result so Proxy's readException finds the success
		 * marker first.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Reserved code used to ask a binder for its descriptor; it carries no interface
			// token, so none is checked.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.syveza.printPreview.IPrintPreviewJob");
				return true;

			case TRANSACTION_startDoc: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");

				this.startDoc(data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startPage: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");

				// A leading int of 0 means the caller passed null; any other value means Page
				// fields follow.
				this.startPage(data.readInt() != 0 ? Page.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_endPage: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");

				this.endPage(data.readInt() != 0 ? Page.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_endDoc: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");

				this.endDoc();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_attach: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");

				// Java evaluates arguments left to right, so the list, then the sample flag and
				// Page, then the document type are read in exactly the order Proxy.attach wrote
				// them.
				this.attach(data.createTypedArrayList(Page.CREATOR),
						data.readInt() != 0 ? Page.CREATOR.createFromParcel(data) : null, data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_error: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");

				this.error();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPath: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");
				String result = this.getPath();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getType: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");
				int result = this.getType();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_deleteAfterJob: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");
				boolean result = this.deleteAfterJob();
				reply.writeNoException();
				// The boolean travels as 1 or 0; Proxy treats any non-zero int as true.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getJobSettings: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");
				PreviewJobSettings _result = this.getJobSettings();
				reply.writeNoException();
				// The 1/0 prefix lets Proxy return null without reading an object body.
				if (_result != null) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_getOriginalName: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");
				String result = this.getOriginalName();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getPapers: {
				data.enforceInterface("com.syveza.printPreview.IPrintPreviewJob");
				PapersPreview result = this.getPapers();
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			// Codes not handled above, including unknown ones, go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Calling-side implementation that turns each method into one transaction on mRemote with
		 * flags 0, so each call blocks until the reply arrives.
		 */
		static final class Proxy implements IPrintPreviewJob {
			
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public final IBinder asBinder() {
				return mRemote;
			}

			public final String getInterfaceDescriptor() {
				return "com.syveza.printPreview.IPrintPreviewJob";
			}

			public final void startDoc(String name, int pageCount) throws RemoteException {
				// Both parcels come from the pool and are recycled in finally, so they are
				// returned even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token must be written first because Stub.onTransact checks it before
					// reading anything else.
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					_data.writeString(name);
					_data.writeInt(pageCount);
					mRemote.transact(Stub.TRANSACTION_startDoc, _data, _reply, 0);
					// Rethrows locally any exception the Stub side recorded in the reply;
					// otherwise it consumes the success marker so later reads start at the result.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final void startPage(Page page) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					// Writes 1 and then the Page fields, or only 0 for null, matching the flag
					// Stub reads before calling Page.CREATOR.
					if (page != null) {
						_data.writeInt(1);
						page.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_startPage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final void endPage(Page page) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					if (page != null) {
						_data.writeInt(1);
						page.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_endPage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final void endDoc() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_endDoc, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final void attach(List<Page> pages, Page sample, int documentType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					// writeTypedList writes a length followed by each element, and
					// createTypedArrayList on the Stub side rebuilds the list with Page.CREATOR; a
					// null list travels as length -1 and arrives as null.
					_data.writeTypedList(pages);
					if (sample != null) {
						_data.writeInt(1);
						sample.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(documentType);
					mRemote.transact(Stub.TRANSACTION_attach, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final void error() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_error, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final String getPath() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_getPath, _data, _reply, 0);
					_reply.readException();

					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final int getType() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_getType, _data, _reply, 0);
					_reply.readException();

					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final boolean deleteAfterJob() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_deleteAfterJob, _data, _reply, 0);
					_reply.readException();

					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final PreviewJobSettings getJobSettings() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_getJobSettings, _data, _reply, 0);
					_reply.readException();
					
					// The presence flag is read first; a 0 yields null without reading any object
					// body.
					return _reply.readInt() != 0 ? PreviewJobSettings.CREATOR.createFromParcel(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final String getOriginalName() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_getOriginalName, _data, _reply, 0);
					_reply.readException();

					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final PapersPreview getPapers() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.syveza.printPreview.IPrintPreviewJob");
					mRemote.transact(Stub.TRANSACTION_getPapers, _data, _reply, 0);
					_reply.readException();

					return _reply.readInt() != 0 ? PapersPreview.CREATOR.createFromParcel(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; Stub and Proxy share
		 * these constants, so a peer using different values would dispatch calls to the wrong
		 * method.
		 */
		private static final int TRANSACTION_startDoc = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_startPage = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_endPage = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final int TRANSACTION_endDoc = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_attach = IBinder.FIRST_CALL_TRANSACTION + 4;
		private static final int TRANSACTION_error = IBinder.FIRST_CALL_TRANSACTION + 5;
		private static final int TRANSACTION_getPath = IBinder.FIRST_CALL_TRANSACTION + 6;
		private static final int TRANSACTION_getType = IBinder.FIRST_CALL_TRANSACTION + 7;
		private static final int TRANSACTION_deleteAfterJob = IBinder.FIRST_CALL_TRANSACTION + 8;
		private static final int TRANSACTION_getJobSettings = IBinder.FIRST_CALL_TRANSACTION + 9;
		private static final int TRANSACTION_getOriginalName = IBinder.FIRST_CALL_TRANSACTION + 10;
		private static final int TRANSACTION_getPapers = IBinder.FIRST_CALL_TRANSACTION + 11;
	}

	/**
	 * These declarations are what Stub dispatches to and Proxy implements; the transaction codes,
	 * not this order, decide which method a call reaches.
	 */
	public void error() throws RemoteException;
	public void endDoc() throws RemoteException;
	public void endPage(Page _page) throws RemoteException;
	public void startPage(Page _page) throws RemoteException;
	public void startDoc(String _path, int type) throws RemoteException;
	public String getPath() throws RemoteException;
	public int getType() throws RemoteException;
	public boolean deleteAfterJob() throws RemoteException;
	public PreviewJobSettings getJobSettings() throws RemoteException;
	public String getOriginalName() throws RemoteException;
	public void attach(List<Page> pages, Page sample, int documentType) throws RemoteException;
	public PapersPreview getPapers() throws RemoteException;
	
}
