/*
 * Android service that hands out a single shared discovery Binder to clients that bind with the
 * expected action. The subclass supplies that action through getActionName. The first matching
 * bind creates the implementation and starts scanning. Unbinding stops scanning and drops the
 * shared instance.
 */
package com.syveza.print.discovery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.LogFacade;
import unnamed.StringUtils;

/**
 * Printer discovery service
 */

public abstract class PrinterDiscoveryService extends Service {

    @Override
    public IBinder onBind(Intent intent)
    {
        String action = intent.getAction();
        String defined = getActionName();
        IBinder binder = null;
        // With no action name defined, or with a different action, onBind returns null and no
        // binder is given out.
        if (StringUtils.isNotEmpty(defined)) {
            if (defined.equals(action)) {
                // The static instance is shared by every subclass in the process, so later binds
                // reuse a scan that is already running.
                if (instance == null) {
                    instance = new PrinterDiscoveryImpl();
                    instance.startDiscovery();
                }
                binder = instance;
            }
        }
        else {
            LogFacade.info("Discovery action not defined");
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        if (instance != null) {
            instance.stopDiscovery();
            instance = null;
        }
        // Returning false means onRebind will not be called for later binds.
        return false;
    }

    protected abstract String getActionName();

    private static PrinterDiscoveryImpl instance;
}
