/*
 * A PrinterTask built with flag false and this name, whose finish hook does nothing.
 */
package com.syveza.contentHandler;

import unnamed.PrinterTask;

public class OfficePrintThread extends PrinterTask {
    public OfficePrintThread() {
        super(false, "OfficePrintThread");
    }

    @Override
    protected final void onFinished() {
    }
}
