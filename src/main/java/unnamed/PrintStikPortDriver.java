/*
 * Drives a PrintStik device over a Bluetooth connection opened through BluetoothFacade, with probe
 * timing and state kept in PrintStikPortDriver2. getPageStatus opens a short connection with one
 * retry to test reachability. connect opens the long-lived connection with three retries and
 * stores it for getInputStream, getOutputStream and disconnect. The stream getters return null
 * until connect has stored a connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PrintStikPortDriver extends PrintStikPortDriver2 {

    /**
     * Set by connect and cleared by disconnect; the stream getters return null while it is null.
     */
    BluetoothConnection2 connection;

    public PrintStikPortDriver(String  deviceAddress) {
        super(deviceAddress);
    }


    @Override
    public int getPageStatus(int localPageId, int jobId) throws Exception {
        // Same probe pattern as BluetoothPortDriver: lastConnectTime holds the last probe time,
        // statusTimeoutMs the interval, and connectState the result (0 connected, 1 not).
        if (System.currentTimeMillis() - lastConnectTime > statusTimeoutMs) {
            BluetoothConnection2 conn = null;
            connectState = 1;
            try {
                conn = BluetoothFacade.openPrintStikConnection(deviceAddress);
                conn.connect(1);
                connectState = 0;

            } catch (IOException io) {
                LogFacade.logException(io);
            } finally {
                lastConnectTime = System.currentTimeMillis();
                if (conn != null) {
                    conn.close();
                }
            }
        }

        return connectState;
    }

    @Override
    public boolean connect() {
        boolean bConnected = false;
        try {
            // Assigned before connect(3) runs, so if connecting fails the field still holds the
            // unconnected object and a later disconnect closes it.
            connection = BluetoothFacade.openPrintStikConnection(deviceAddress);
            connection.connect(3);
            bConnected = true;
        } catch (Exception e) {
            LogFacade.logWithException("Failed to connect to PrintStik" , e);
        }
        return bConnected;
    }

    @Override
    public InputStream getInputStream() {
        try {
            // Returns null both when connect was never called and when getting the stream fails;
            // the failure is only logged.
            if( connection != null ) {
                return connection.getInputStream();
            }
        } catch (Exception e) {
            LogFacade.logWithException("Failed to get InputStream" , e);
        }
        return null;
    }

    @Override
    public OutputStream getOutputStream() {

        try {
            if( connection != null ) {
                return connection.getOutputStream();
            }
        } catch (Exception e) {
            LogFacade.logWithException("Failed to get OutputStream" , e);
        }
        return null;
    }

    @Override
    public void disconnect() {

        try {
            if ( connection != null ) {
                // Input, then output, then the connection are closed; if any of them throws, the
                // rest and the reset to null are skipped and the failure is only logged.
                connection.getInputStream().close();
                connection.getOutputStream().close();
                connection.close();
            }
            connection = null;
        } catch (Exception e) {
            LogFacade.logWithException("PrintStik: disconnect failed" , e);
        }
    }
}
