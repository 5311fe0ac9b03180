package com.syveza.printApp;

import android.app.Activity;

import unnamed.BillingConnection;
import unnamed.BillingFactory;
import unnamed.DefaultBillingConnection;

public class InAppBillingFactory implements BillingFactory
{
    /**
     * The activity is ignored; each call returns a new DefaultBillingConnection.
     */
    @Override
    public BillingConnection create(Activity activity)
	{
		return new DefaultBillingConnection();
	}
}
