/*
 * Concrete discovery service whose bind action comes from the app's action_discovery string
 * resource.
 */
package com.syveza.print.discovery;

import com.syveza.printApp.R;

/**
 * Printer discovery service for DOMP
 */

public class DOMPDiscoveryService extends PrinterDiscoveryService {


    @Override
    protected final String getActionName(){
        return getString(R.string.action_discovery);
    }

}
