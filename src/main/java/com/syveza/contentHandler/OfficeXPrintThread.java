/*
 * Same as OfficePrintThread except that its PrinterTask flag is true; finishing does nothing.
 */
package com.syveza.contentHandler;

import unnamed.PrinterTask;

public class OfficeXPrintThread extends PrinterTask {
    public OfficeXPrintThread() {
        super(true, "OfficeXPrintThread");
    }

    @Override
    protected final void onFinished() {
    }
}
