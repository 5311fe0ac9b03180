/*
 * Hosts PrintSettingsFragment in the layout's printerEdit container and exposes itself through
 * ActivityProvider. The fragment is added only on the first create, because the framework restores
 * it after recreation. Activity results go to the superclass first and then to BrandingFacade.
 */
package com.syveza.apf;

import com.syveza.printApp.R;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.BrandingFacade;
import unnamed.ActivityProvider;
import unnamed.PrintSettingsFragment;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PrinterSettingsWithDefaultsActivity extends FragmentActivity implements ActivityProvider
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.printer_settings_with_defaults);

		if (savedInstanceState == null)
		{
			PrintSettingsFragment f = new PrintSettingsFragment();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.printerEdit, f).commit();
			// commit is asynchronous, so the fragment receives the activity before the transaction
			// has attached it.
			f.sendEvent(this);
		}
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
