/*
 * Shows branding or an interstitial before a queued print proceeds. onCreate either starts a
 * branding request, whose result comes back through NagHandler, or shows the nag layout. The
 * dialog is shown only after two events, in either order: the view is ready (showDialogIfReady)
 * and the ad is displaying (onAdDisplaying). Whatever way the activity ends, onDestroy broadcasts
 * completion with the file ids from the launching intent.
 */
package com.syveza.android.printservice;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import unnamed.BrandingFacade;
import unnamed.ActivityProvider;
import unnamed.PausableHandler;
import unnamed.PrintAppActivity;
import unnamed.InterstitialAdHelper;
import com.syveza.printApp.R;

public class PrintServiceNagActivity extends FragmentActivity implements ActivityProvider, InterstitialAdHelper.InterstitialCallback 
{
	private final NagHandler handler = new NagHandler();
	/**
	 * nagInProgress marks a pending branding request. viewReady and dialogReady are the two
	 * conditions that must both hold before dialog.show().
	 */
	private boolean nagInProgress, viewReady, dialogReady;
	private final int resultAccepted=1, resultDeclined=2;
	private InterstitialAdHelper dialog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing here still runs onDestroy, so the completion broadcast is sent and printing
		// continues.
		if( !BrandingFacade.shouldShow(this) )
			finish();
		else
		{
			if( PrintAppActivity.shouldShowNag(this) )
			{
				dialog = new InterstitialAdHelper(this, this, true);
				this.nagInProgress=true;
				
				// When handleRequest returns false no result will arrive on the handler, so the
				// nag is completed at once.
				if( !BrandingFacade.handleRequest(this, this.handler, NagHandler.NAG_RESULT, 1, 17) )
					completeNag();
			}
			else
			{
				setContentView(R.layout.activity_nag);
				dialog = new InterstitialAdHelper(this, this, true);
				showDialogIfReady();
			}
		}
	}


	@Override
    protected void onPause() {
		this.dialog.onPause();
		// When branding is no longer allowed, leaving the screen completes the nag instead of
		// waiting for a result.
		if( !BrandingFacade.isAllowed() )
			completeNag();
		
		super.onPause();
    }
    

	@Override
    protected void onResume() {
		super.onResume();
		this.dialog.setBackgrounded(true);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if( this.nagInProgress )
			BrandingFacade.refresh();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BrandingFacade.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that onDestroy reads the file ids of the most recent launch rather than the
		// first.
		setIntent(intent);
	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		completeNag();
	}


	/**
	 * Clears nagInProgress, then either finishes or marks the view ready, which shows the dialog
	 * if the ad is already displaying.
	 */
	public final void completeNag() {
    	BrandingFacade.attach(this);

		this.nagInProgress=false;
	
		if( !BrandingFacade.shouldShow(this) )
			finish();
		else
			showDialogIfReady();
    }
    
	@Override
	protected void onDestroy() {
		Intent originalIntent = getIntent();
	    Intent launchIntent = new Intent();
	    
	    launchIntent.setAction("com.directoffice.android.intent.action.NAG_SCREEN_COMPLETE");
    	launchIntent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true );
    	// A missing extra is sent on as -1.
    	launchIntent.putExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", originalIntent.getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1) );
    	launchIntent.putExtra("com.directoffice.android.intent.extra.APF_FILEID", originalIntent.getIntExtra("com.directoffice.android.intent.extra.APF_FILEID", -1) );
    	launchIntent.putExtra("com.directoffice.android.intent.extra.APF_NAG_SCREEN", "com.directoffice.android.intent.extra.APF_NAG_SCREEN_SUCCESS" );
    	
        sendBroadcast(launchIntent);
        
		super.onDestroy();
	}

	@Override
	public final FragmentActivity getActivity2() {
		return this;
	}


	@Override
	public final void onAdClosed() {
		finish();
	}
	
	
	@Override
	public final void onAdDisplaying() {
		this.dialogReady=true;
		if( this.viewReady )
			this.dialog.show();
	}

	
	private void showDialogIfReady()
	{
		this.viewReady=true;
		if( this.dialogReady )
			this.dialog.show();
	}
	
	/**
	 * shouldQueue returns true for every message. process reacts only to NAG_RESULT with arg1 1 or
	 * 2, both of which complete the nag, and ignores any other value.
	 */
	private final class NagHandler extends PausableHandler
	{
		private static final int NAG_RESULT=5128519;
		
		@Override
		protected final boolean shouldQueue(Message msg) {
			return true;
		}
		
		@Override
		public final synchronized void process(Message msg) {
			switch( msg.what )
			{
				case NAG_RESULT:
					switch( msg.arg1 )
					{
					case 1:
					case 2:
						completeNag();
						break;
					}
					break;

			}

		}
	}


}
