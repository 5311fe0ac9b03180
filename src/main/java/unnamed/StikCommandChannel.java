/*
 * Sends framed commands to the device over a pair of streams and checks its replies. sendCommand
 * builds an 8-byte frame for the type, writes it, followed by the caller's buffer for data
 * commands, then reads an 8-byte reply and counts success only if it acknowledges the pending
 * command ID. Info replies must also announce a payload. Every frame starts with 22, carries its
 * type byte and the pending ID, and ends with 3.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class StikCommandChannel {
    OutputStream outputStream;
    InputStream inputStream;
    byte pendingCommand;

    public StikCommandChannel(InputStream input, OutputStream output) {
        this.inputStream = input;
        this.outputStream = output;
        this.pendingCommand = 0;
    }

    private static byte[] buildSetupCommand(byte commandId, byte argument) {
        byte[] arr = new byte[8];

        arr[0] = 22;
        arr[1] = 81;
        arr[2] = commandId;
        arr[3] = 0;
        arr[4] = argument;
        arr[5] = 0;
        arr[6] = 0;
        arr[7] = 3;

        return arr;
    }

    private static byte[] buildInfoCommand(byte commandId) {
        byte[] arr = new byte[8];

        arr[0] = 22;
        arr[1] = 73;
        arr[2] = commandId;
        arr[3] = 0;
        arr[4] = 0;
        arr[5] = 0;
        arr[6] = 0;
        arr[7] = 3;

        return arr;
    }

    private static byte[] buildDataCommand(byte commandId) {
        byte[] arr = new byte[8];

        arr[0] = 22;
        arr[1] = 80;
        arr[2] = commandId;
        arr[3] = 4;
        arr[4] = 0;
        arr[5] = 0x60;
        arr[6] = 3;
        arr[7] = 3;

        return arr;
    }

    private static boolean isAckFor(byte commandId, byte[] response) {
        // A reply acknowledges only when it begins with 6, 0x41 and the pending command ID.
        return response[0] == 6 && response[1] == 0x41 && response[2] == commandId;
    }

    private byte[] readResponse() throws IOException {
        byte[] response = new byte[8];
        // A reply cut short by the end of the stream leaves the remaining bytes at 0, and such a
        // reply then fails isAckFor.
        int total = 0;
        while (total < response.length) {
            int read = this.inputStream.read(response, total, response.length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        return response;
    }

    public final void sendEndMarker() {
        // Sends 864 zero bytes as a data command; the result is discarded.
        byte[] data = new byte[864];
        Arrays.fill(data, (byte) 0);
        sendCommand((byte) 80, (byte) 0, data);
    }

    /**
     * Types 0x49, 0x50 and 0x51 build info, data and setup frames. Any other type returns false at
     * once, sending nothing and leaving the pending ID as it is. Errors are logged and yield
     * false.
     */
    public final boolean sendCommand(byte type, byte args, byte[] data) {
        boolean result = false;
        try {
            switch (type) {
                case 0x49:
                    writeBuffer(buildInfoCommand(getPendingCommand()));
                    break;
                case 0x50:
                    writeBuffer(buildDataCommand(getPendingCommand()));
                    writeBuffer(data);
                    break;
                case 0x51:
                    writeBuffer(buildSetupCommand(getPendingCommand(), args));
                    break;
                default:
                    return result;
            }

            byte[] response = readResponse();

            if (isAckFor(getPendingCommand(), response)) {
                if (type == 0x49) {
                    // An info reply counts as success only if its header announces a payload,
                    // which is then read off the stream.
                    result = hasPayload(response);
                } else {
                    result = true;
                }
            }

        } catch (Exception e) {
            LogFacade.logWithException("sendCommand", e);
        }

        // Clears the pending ID after success and failure alike.
        resetPendingCommand();

        return result;
    }

    private boolean hasPayload(byte[] responseHeader) throws IOException {
        // Bytes 5 and 6 give a little-endian length, e.g. 0x10 and 0x01 give 16 + 256 = 272. The
        // array always has that length, so the result is true exactly when the length is nonzero.
        int Length = (responseHeader[5] & 0xFF) + ((responseHeader[6] & 0xFF) * 256);
        return readPayload(Length).length > 0;
    }

    private byte[] readPayload(int expectedLength) throws IOException {
        byte[] payload = new byte[expectedLength];
        int length = 0;
        // Waits until the expected bytes have arrived or the stream ends. Slots that were not
        // filled stay 0.
        while (length < payload.length) {
            int read = this.inputStream.read();
            if (read != -1) {
                payload[length] = (byte) read;
                length++;
            } else {
                break;
            }
        }
        return payload;
    }

    private void writeBuffer(byte[] data) {
        // Write errors are only logged, so sendCommand still waits for a reply after a failed
        // write.
        try {
            this.outputStream.write(data);
            this.outputStream.flush();
        } catch (IOException e) {
            LogFacade.logWithException("writeBuffer", e);
        }
    }

    private synchronized void resetPendingCommand() {
        this.pendingCommand = (byte) 0;
    }

    private synchronized byte getPendingCommand() {
        return this.pendingCommand;
    }
}
