/*
 * Receives billing intents sent to this service, turns them into requests over the bound market
 * billing interface, and passes verified purchases to PurchaseResponseHandler. handleCommand
 * dispatches on the intent action. Confirm and purchase-information actions build BillingRequest
 * subclasses whose execute either sends at once or binds the service and queues the request in the
 * static pendingRequests list. onServiceConnected stores the binder in the static marketService
 * and drains that queue through processQueue, which then stops the service with the highest start
 * id it sent. Accepted requests stay in sentRequests, keyed by request id, until a response-code
 * intent with that id removes them.
 */
package com.android.billing.helper;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.Billing;
import unnamed.PurchaseResponseHandler;
import unnamed.PurchaseVerifier;

public class BillingService extends Service implements ServiceConnection {
	/**
	 * Static binder shared by every instance and request. It is null until onServiceConnected
	 * runs, and is reset to null on disconnect or when a remote call throws, which makes
	 * sendRequest return false.
	 */
	private static IMarketBillingService marketService;

	/**
	 * Requests waiting for the binder, in arrival order. processQueue removes each one only after
	 * it has been sent.
	 */
	private static LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Requests the billing service accepted, keyed by the id it returned. An entry is removed when
	 * a response code arrives for that id.
	 */
	private static HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();

	/**
	 * Per-instance flag that stops execute from binding and queuing again once a bind has been
	 * requested.
	 */
	private boolean bindRequested = false;

	public BillingService() {

	}

	public BillingService(String publicKey) {
		PurchaseVerifier.setPublicKey(publicKey);
	}

	/**
	 * Returning null means clients cannot bind to this service; it is driven only by start
	 * intents.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Older start entry point. A null intent is ignored here, and the service is not stopped for
	 * it.
	 */
	public void onStart(Intent intent, int startId) {
		if( intent != null ) {
			handleCommand(intent, startId);
		}
		
	}
	
	@Override
	public int onStartCommand(
		Intent intent,
		int flags,
		int startId
	) {
		// With no intent there is no command to run, so only this start id is stopped.
		if( intent == null ) {
			stopSelfResult(startId);
		} else {
			handleCommand(intent, startId);
		}
		return 0;
	}

	private void handleCommand(
		Intent intent,
		int startId
	) {
		// An action not matched below is only logged, and the service is not stopped for it.
		final String action = intent.getAction();
		Log.i("BillingService", "handleCommand() action: " + action);

		if( "com.syveza.tbyb.CONFIRM_NOTIFICATION".equals(action) ) {
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			confirmNotifications(startId, notifyIds);
		} else if( "com.syveza.tbyb.GET_PURCHASE_INFORMATION".equals(action) ) {
			// The purchase-information request takes an array, so the single id is wrapped. A
			// missing extra gives a one-element array holding null.
			String[] notifyIds = { intent.getStringExtra("notification_id") };
			getPurchaseInformation(startId, notifyIds);
		} else if( "com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action) ) {
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			purchaseStateChanged(startId, signedData, signature);
		} else if( "com.android.vending.billing.RESPONSE_CODE".equals(action) ) {
			// A missing request id becomes -1, which matches no tracked entry because sendRequest
			// stores only ids of 0 or more. A missing response code defaults to the ordinal of
			// RESULT_ERROR.
			long requestId = intent.getLongExtra("request_id", -1L);
			int responseCodeIndex = intent.getIntExtra("response_code", Billing.ResponseCode.RESULT_ERROR.ordinal());
			responseCodeReceived(requestId, Billing.ResponseCode.fromCode(responseCodeIndex));
		}
	}

	/**
	 * True means only that binding has started; onServiceConnected supplies the binder later. A
	 * SecurityException is logged and reported as false.
	 */
	private boolean bindMarketService() {
		try {
			Log.i("BillingService", "binding to Market billing service");
			boolean bindResult = bindService(
				new Intent("com.android.vending.billing.MarketBillingService.BIND"),
				this, // ServiceConnection.
				Context.BIND_AUTO_CREATE
			);

			if( bindResult )
				return true;
			else
				Log.e("BillingService", "Could not bind to service.");
		} catch( SecurityException e ) {
			Log.e("BillingService", "Security exception: " + e);
		}

		return false;
	}

	private boolean confirmNotifications(int startId, String[] notifyIds) {
		return (new ConfirmNotificationsRequest(startId, notifyIds)).execute();
	}

	private boolean getPurchaseInformation(int startId, String[] notifyIds) {
		return (new PurchaseInformationRequest(startId, notifyIds)).execute();
	}

	private void purchaseStateChanged(
		int startId,
		String signedData,
		String signature
	) {
		Log.i("BillingService", "purchaseStateChanged:" + startId);
		ArrayList<PurchaseVerifier.VerifiedPurchase> list = PurchaseVerifier.verifyPurchases(signedData, signature);
		// A null list is handled by sending listeners a lone ENDED result with empty order and
		// product ids and a time of 0.
		if( list == null ) {
			Log.i("BillingService", "Purchases is null");
			PurchaseResponseHandler.dispatchResponse(Billing.PurchaseResult.ENDED, "", 0, "");
			return;
		}
		final ArrayList<String> notifyList = new ArrayList<String>();

		// Each verified purchase is dispatched, and its notification id, when present, is
		// collected so that all of them are confirmed in one request.
		for( PurchaseVerifier.VerifiedPurchase vp : list ) {
			if( vp.notificationId != null ) {
				notifyList.add(vp.notificationId);
			}
			PurchaseResponseHandler.dispatchResponse(vp.purchaseResult, vp.orderId, vp.purchaseTime, vp.productId);
		}

		// No confirm request is sent when no purchase carried a notification id.
		if( !notifyList.isEmpty() ) {
			String notifyIds[] = notifyList.toArray(new String[notifyList.size()]);
			confirmNotifications(startId, notifyIds);
		}

		Log.i("BillingService", "purchaseStateChanged ENDING:" + startId);
		// ENDED follows the per-purchase results, closing the batch.
		PurchaseResponseHandler.dispatchResponse(Billing.PurchaseResult.ENDED, "", 0, "");
	}

	private static void responseCodeReceived(
		long requestId,
		Billing.ResponseCode responseCode
	) {
		// The remove below runs even when nothing matches, so an unknown or repeated id changes
		// nothing.
		BillingRequest request = sentRequests.get(requestId);
		if( request != null ) {
			Log.d("BillingService", request.getClass().getSimpleName() + ": " + responseCode);
			// This call resolves to the static BillingRequest method, which only logs the code.
			request.responseCodeReceived(responseCode);
		}
		sentRequests.remove(requestId);
	}

	private void processQueue() {
		// Tracks the highest start id among the requests sent; -1 means nothing was sent, so the
		// service is not stopped.
		int startId = -1;
		while( true ) {

			// peek leaves the head in place, so a request that fails to send stays queued for the
			// next connection.
			BillingRequest request = pendingRequests.peek();

			if( request == null )
				break;

			if( request.sendRequest() ) {
				pendingRequests.remove();
				if( startId < request.getStartId() ) {
					startId = request.getStartId();
				}
			} else {
				// A failed send leaves this request and those behind it queued; a successful bind
				// brings control back here through onServiceConnected.
				bindMarketService();
				return;
			}
		}

		if( startId >= 0 ) {
			Log.i("BillingService", "stopping service, startId: " + startId);
			// stopSelf with a start id stops the service only if no later start has arrived, so
			// commands received meanwhile keep it running.
			stopSelf(startId);
		}
	}

	@Override
	public void onServiceConnected(
		ComponentName name,
		IBinder service
	) {
		Log.d("BillingService", "Billing service connected");
		marketService = IMarketBillingService.Stub.asInterface(service);
		processQueue();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.w("BillingService", "Billing service disconnected");
		// Without the binder, later sendRequest calls return false until a new connection arrives.
		marketService = null;
	}

	/**
	 * Inner class so requests can reach the service's binder, queue, bind flag and package name;
	 * subclasses supply only doRequest.
	 */
	abstract class BillingRequest {
		protected long requestId;
		private final int startId;

		public BillingRequest(int startId) {
			this.startId = startId;
		}

		public final int getStartId() {
			return startId;
		}

		/**
		 * Sends at once when connected. Otherwise it binds and queues this request, returning true
		 * because the request will be sent on connection. It returns false, and the request is
		 * dropped, when a bind was already requested or binding fails.
		 */
		public final boolean execute() {
			if( sendRequest() ) {
				return true;
			} else if( !bindRequested && bindMarketService() ) {
				// Queued until the market service is connected.
				pendingRequests.add(this);
				bindRequested = true;
				return true;
			}
			return false;
		}

		public final boolean sendRequest() {
			Log.d("BillingService", "Class called:" + this.getClass().getSimpleName());
			boolean result = false;
			// Without a binder nothing is sent and false is returned, leaving execute or
			// processQueue to bind.
			if( marketService != null ) {
				try {
					requestId = doRequest();
					Log.d("BillingService", getClass().getSimpleName() + ": request id: " + requestId);

					// Only ids of 0 or more count as sent and are tracked for the later
					// response-code intent.
					if( requestId >= 0 ) {
						sentRequests.put(requestId, this);
						result = true;
					}
				} catch( RemoteException e ) {
					onRemoteException(e);
				}
			}
			return result;
		}

		protected abstract long doRequest() throws RemoteException;

		protected void onRemoteException(RemoteException e) {
			Log.w("BillingService", "remote billing service crashed");
			marketService = null;
		}

		protected static void responseCodeReceived(Billing.ResponseCode responseCode) {
			Log.e("BillingService", "responseCodeReceived received " + responseCode.toString());
		}

		/**
		 * Fills the fields every request shares: the request type, API version 1, this app's
		 * package name and the inapp item type. Callers then add their own keys.
		 */
		protected final Bundle createBundle(String type) {
			Bundle request = new Bundle();
			request.putString("BILLING_REQUEST", type);
			request.putInt("API_VERSION", 1);
			request.putString("PACKAGE_NAME", getPackageName());
			request.putString("ITEM_TYPE", "inapp");
			return request;
		}

		protected static void logResponse(
			String methodName,
			Bundle response
		) {
			// getInt gives 0 when the response has no code.
			int responseCodeIndex = response.getInt("RESPONSE_CODE");
			Log.e("BillingService", methodName + " received " + Billing.ResponseCode.fromCode(responseCodeIndex).toString());
		}
	}

	final class ConfirmNotificationsRequest extends BillingRequest {
		final String[] notifyIds;

		public ConfirmNotificationsRequest(int startId, String[] notifyIds) {
			super(startId);
			this.notifyIds = notifyIds;
		}

		@Override
		protected final long doRequest() throws RemoteException {
			Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
			request.putStringArray("NOTIFY_IDS", notifyIds);
			Log.i("BillingService", "ConfirmNotifications::START sendBillingRequest");
			Bundle response = marketService.sendBillingRequest(request);
			Log.i("BillingService", "ConfirmNotifications::END sendBillingRequest");
			logResponse("confirmNotifications", response);
			// sendRequest tracks this id; a response without one yields
			// Billing.INVALID_REQUEST_ID.
			return response.getLong("REQUEST_ID", Billing.INVALID_REQUEST_ID);
		}
	}

	final class PurchaseInformationRequest extends BillingRequest {
		long nonce;
		final String[] notifyIds;

		public PurchaseInformationRequest(int startId, String[] notifyIds) {
			super(startId);
			this.notifyIds = notifyIds;
		}

		@Override
		protected final long doRequest() throws RemoteException {
			// A fresh nonce is made on each send and kept in the field so that onRemoteException
			// can remove it if the call fails.
			nonce = PurchaseVerifier.generateNonce();
			Bundle request = createBundle("GET_PURCHASE_INFORMATION");
			request.putLong("NONCE", nonce);
			request.putStringArray("NOTIFY_IDS", notifyIds);
			Log.i("BillingService", "GetPurchaseInformation::START sendBillingRequest");
			Bundle response = marketService.sendBillingRequest(request);
			Log.i("BillingService", "GetPurchaseInformation::END sendBillingRequest");
			logResponse("getPurchaseInformation", response);
			return response.getLong("REQUEST_ID", Billing.INVALID_REQUEST_ID);
		}

		@Override
		protected final void onRemoteException(RemoteException e) {
			super.onRemoteException(e);
			// The super call runs first to clear the binder, then this request's nonce is removed.
			PurchaseVerifier.removeNonce(nonce);
		}
	}
}
