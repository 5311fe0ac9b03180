/*
 * Branding and licensing hooks for the app, mostly backed by in-app billing and a trial dialog.
 * show and checkPermission each create a fresh InAppBilling and start it, and onActivityResult
 * forwards results to the most recently created one. handleRequest shows a TimeoutDialog to users
 * who are not premium, and refresh and isAllowed then read that dialog's state.
 */
package com.syveza.printApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import unnamed.ActivityProvider;
import unnamed.BaseModifier;
import unnamed.BrandingModifier;
import unnamed.BrandingModifier2;
import unnamed.DeviceChecker2;
import unnamed.DeviceChecker;
import unnamed.InAppBilling;
import unnamed.LogFacade;
import unnamed.PausableHandler;
import unnamed.TimeoutDialog;

/**
 * Branding modifier
 */

public class BrandingModifierImpl extends BaseModifier implements BrandingModifier, BrandingModifier2 {

    @Override
    public final Object getBrandingData()
    {
        // A new DeviceChecker is built on every call.
        return newDefaultModel();
    }

    @Override
    public final int applyBranding(int id)
    {
        // Resource ids come back unchanged.
        return id;
    }

    private static DeviceChecker2 newDefaultModel()
    {
        return new DeviceChecker();
    }

    @Override
    public final void show(FragmentActivity activity, Handler handler, int code)
    {
        // Replaces any previous billing object, so only the latest one receives onActivityResult.
        billing = InAppBilling.create(activity);
        billing.start(activity, handler, 4804161, false);
    }

    @Override
    public final boolean checkPermission(FragmentActivity activity, Handler handler, int code)
    {
        billing = InAppBilling.create(activity);
        // The call always reports true, whatever billing later decides.
        billing.start(activity, handler, 5524548, true);
        return true;
    }

    @Override
    public final boolean onActivityResult(int code, int resultCode, Intent data)
    {
        boolean processed = false;
        // Before show or checkPermission has run there is no billing object, so the result is
        // logged as unhandled and false is returned.
        if (billing != null) {
            processed = billing.onActivityResult(code, resultCode, data);
        }
        else {
            LogFacade.warn("InAppBilling - bad data type");
        }
        return processed;
    }

    @Override
    public final boolean handleRequest(ActivityProvider provider, long userId, PausableHandler handler, int startColor, int endColor, int startAngle)
    {
        boolean processed = false;
        FragmentActivity activity = provider.getActivity2();
        // The trial dialog appears only for users who are not premium; for premium users nothing
        // is shown and false is returned.
        if (!InAppBilling.checkPremium(activity)) {
            trialDialog = new TimeoutDialog();
            trialDialog.configure(activity, handler, startColor, endColor, -1L, startAngle);
            trialDialog.show(activity.getSupportFragmentManager(), "TrialLicenseDialog");
            processed = true;
        }
        return processed;
    }

    @Override
    public final boolean shouldShow(Activity activity)
    {
        return !InAppBilling.checkPremium(activity);
    }

    @Override
    public final void refresh()
    {
        // Does nothing until handleRequest has created a trial dialog.
        if (trialDialog != null) {
            trialDialog.refreshSize();
        }
    }

    @Override
    public final boolean isAllowed()
    {
        // Reads a static flag on TimeoutDialog, so the answer is shared by all instances.
        return TimeoutDialog.confirmed;
    }

    @Override
    public final void attach(Activity activity)
    {
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private TimeoutDialog trialDialog;
    private InAppBilling billing;
}
