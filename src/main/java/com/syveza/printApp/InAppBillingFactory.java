package com.syveza.printApp;

import android.app.Activity;

import unnamed.BillingHelperFactory;
import unnamed.InAppBilling;
import unnamed.ThinkFreeInAppBilling;

public class InAppBillingFactory implements BillingHelperFactory
{
    /**
     * The activity is ignored; each call returns a new ThinkFreeInAppBilling.
     */
    @Override
    public InAppBilling create(Activity activity)
	{
		return new ThinkFreeInAppBilling();
	}
}
