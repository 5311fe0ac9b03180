/*
 * A base service that hands out one preview binder shared by every binding and every subclass in
 * the process. Binding yields the binder only when the Intent's action equals the subclass's
 * getActionName; otherwise onBind returns null. START_STICKY asks the system to recreate the
 * service if it is killed.
 */
package com.syveza.printPreview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.PrintApplication;

public abstract class AbstractPreviewService extends Service {
	/**
	 * Static, so it outlives any one service instance; it is created on the first matching bind.
	 */
	private static PrintPreviewImpl previewImpl;

	protected abstract String getActionName();

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		return START_STICKY;
	}

	// ---------------------------------------------------------------------------

	@Override
	public IBinder onBind(final Intent intent) {
		IBinder binder = null;
		final String action = intent.getAction();
		if (action != null && action.equals(getActionName())) {
			if (previewImpl == null) {
				// created once and shared by all bindings
				previewImpl = new PrintPreviewImpl(PrintApplication
						.getInstance(this));
			}
			binder = previewImpl;
		}
		return binder;
	}
}
