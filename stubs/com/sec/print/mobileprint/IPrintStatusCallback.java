// Stand-in for the Samsung print SDK (not on any registry): the composer's status callback.
package com.sec.print.mobileprint;

public interface IPrintStatusCallback {
    /** Event type 7 reports an error, with its code. */
    void statusChanged(int statusEventType, int errorCode);
}
