/*
 * Application class that relaxes the VM StrictMode policy and creates a single PrintAppActivity
 * component. It forwards lifecycle and memory events to that component or to PrintAppActivity's
 * static methods. copy() exposes the component through the Copyable interface.
 */
package com.syveza.printApp;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import unnamed.Copyable;
import unnamed.PrintAppActivity;

/**
 * PrintApp
 */

public class App extends MultiDexApplication implements Copyable {

    @Override
    public void onCreate()
    {
        super.onCreate();

        // A builder with no detections set installs an empty VM policy, replacing whatever VM
        // policy was in place.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The component is created in onCreate, so copy() and onTerminate depend on onCreate
        // having run first.
        component = new PrintAppActivity(this);
        component.onCreate();
    }

    @Override
    public void onTerminate() {
        // The component is shut down before the framework's own termination.
        component.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PrintAppActivity.warmUp();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        PrintAppActivity.onLowMemory();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level is handled the same way, because level is not passed on.
        PrintAppActivity.shrink();
    }

    @Override
    public final Copyable copy(){
        return component;
    }

    private PrintAppActivity component;
}
