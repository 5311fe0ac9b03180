/*
 * Adapts the composer's output-stream interface to a PageWriter. write forwards bytes and reports
 * success. cancel only logs, while open, close and isConnect log and return true.
 */
package unnamed;

import com.sec.print.mobileprint.io.ISPSOutputStream;

import java.io.IOException;

public final class SplOutputStream implements ISPSOutputStream {

    private final PageWriter outputChannel;

    public SplOutputStream(PageWriter channel) {
        outputChannel = channel;
    }

    public final void cancel() {
        LogFacade.warn("SPLOutputStream.cancel()");
    }

    public final boolean close() {
        LogFacade.warn("SPLOutputStream.close()");
        return true;
    }

    public final boolean isConnect() {
        LogFacade.warn("SPLOutputStream.isConnect()");
        return true;
    }

    public final boolean open() {
        LogFacade.warn("SPLOutputStream.open()");
        return true;
    }

    public final boolean write(byte[] buffer, int length) {
        boolean result = false;
        // An IOException is logged and turned into a false return, the only way this interface
        // signals a failed write.
        try {
            outputChannel.writeBytes(buffer, length);
            result = true;
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        return result;
    }
}
