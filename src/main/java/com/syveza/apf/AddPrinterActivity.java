/*
 * Opens the inherited printer settings screen in add-printer mode by tagging the launch intent,
 * then may send one branding request through the message handler. A pending flag decides whether
 * that request still has to be sent, and it is kept across recreation in the saved state. Activity
 * results go to the superclass first and then to BrandingFacade.
 */
package com.syveza.apf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syveza.printApp.PrinterSettingsActivity;

import unnamed.BrandingFacade;
import unnamed.ActivityProvider;
import unnamed.PausableHandler;

public class AddPrinterActivity extends PrinterSettingsActivity implements ActivityProvider
{

	/**
	 * True while the branding request has not yet been handed to a handler; saved and restored
	 * under the "TrialDialog" key.
	 */
	private boolean trialPending = true;
	private final int firstOption;
	private final int secondOption;
	
	public AddPrinterActivity()
	{

		firstOption = 1;
		secondOption = 2;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The extras go onto the intent before super.onCreate, so they are already present when
		// the inherited setup runs.
		Intent intent = getIntent();
		intent.putExtra("show_addprinters", true);
		intent.putExtra("from_apf", true);

		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			// On recreation the saved flag is used instead of asking BrandingFacade again.
			trialPending = savedInstanceState.getBoolean("TrialDialog");
		}
		else
		{
			trialPending = BrandingFacade.shouldShow(this);
		}

		if (trialPending)
		{
			PausableHandler messageHandler = getMessageHandler();
			if (messageHandler != null)
			{
				// Cleared before the request, so a later save stores false and recreation does not
				// repeat it; with no handler the flag stays true and the request is retried on the
				// next create.
				trialPending = false;
				BrandingFacade.handleRequest(this, messageHandler, 5264213, firstOption, 80);
			}
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{

		savedInstanceState.putBoolean("TrialDialog", trialPending);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		BrandingFacade.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final FragmentActivity getActivity2()
	{

		return this;
	}

}
