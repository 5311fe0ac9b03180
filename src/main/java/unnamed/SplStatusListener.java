/*
 * Logs the error code of composer status events of type 7 and ignores all other event types.
 */
package unnamed;

import com.sec.print.mobileprint.IPrintStatusCallback;

public final class SplStatusListener implements IPrintStatusCallback {

    public final void statusChanged(int statusEventType, int errorCode) {
        switch (statusEventType) {
            case 7:
                LogFacade.warn("SPLStatusMonitor Error: " + errorCode);
                break;
            default:
                break;
        }
    }
}
