package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

    /**
     * NetBIOS session over a TCP socket.
     */
    public final class NetBiosSession {
        /**
         * Data output stream.
         */
        private OutputStream outputStream;  /* Stream of sending data */
        /**
         * Data input stream.
         */
        private InputStream  inputStream;   /* Stream of receiving data */
        /**
         * Socket that be use if it needs.
         */
        private Socket socket;
        /**
         * Name of host, with which we exchange data.
         */
        private String host;
        /**
         * Number of port on host, with which we exchange data (see {@link NetBiosSession#host}).
         */
        private int port;
        /**
         * Implementation object of signing messages.
         */
        private MessageSigner signer;

        public NetBiosSession() {
        }

        /**
         * Not synchronized. Concurrent exchanges on one session can interleave request and
         * response bytes.
         */
        public final void exchange(SmbPacket2 exchPktRequest, MessageReader exchPktResponse) throws IOException {
            writeRequest(exchPktRequest);
            readResponse(exchPktResponse);
        }

        // region writing / reading response

        private final void writeRequest(SmbPacket2 request) throws IOException {
            SmbHeader header = request.getHeader();

            if (signer != null) {
                // The flag is set before signing because sign() serialises the header, so the flag
                // must already be in the signed bytes.
                header.setExtendedFlag();

                signer.sign(request);
            } else {
                // Cleared explicitly because the header may carry the flag from earlier use.
                header.clearExtendedFlag();
            }

            request.write(outputStream);
        }

        private void readResponse (MessageReader responses) throws IOException {
            responses.read(inputStream);
        }

        // endregion

        /**
         * Establish connection.
         * @param host              Host name.
         * @param port              port.
         * @throws IOException      if connection failed.
         */
        public final void connect(String host, int port) throws IOException {
            // Drops any previous socket first. negotiateSession also calls this to follow a
            // retarget.
            close();
            this.host = host;
            this.port = port;
            open();
        }

        /**
         * Open connection.
         * Also can use for reopening.
         * @throws IOException  if connection not opened.
         */
        private synchronized void open() throws IOException {
            socket = new Socket();
            InetSocketAddress address = new InetSocketAddress(NetSettings.address(host), NetSettings.port(port));
            // Connect times out after 5 s. Reads then time out after 30 s each.
            socket.connect(address, 5000);
            socket.setSoTimeout(30000);

            outputStream = socket.getOutputStream();
            inputStream  = socket.getInputStream();

            // Only port 139 gets a NetBIOS session request before SMB traffic. Other ports start
            // exchanging at once.
            if (port == 139) {
                negotiateSession();
            }
        }

        /**
         * Negotiate session.
         * Instances NetbiosSessionRequest and writes it to outputStream.
         * If work well, use NetbiosHeader instance for read header of response.
         */
        private void negotiateSession() throws IOException {
            ArrayList<NbName> possibleServers = new ArrayList<NbName>();

            NbName[] selectedNames =
                    NameCache.findNames(host, 32, 4000L);

            if ((selectedNames != null) && (selectedNames.length > 0)) {
                // Only the first looked-up name is tried. The generic SERVER_NAME below is always
                // the last fallback.
                possibleServers.add(selectedNames[0]);
            }
            possibleServers.add(NbName.SERVER_NAME);

            NbName localname = NbName.getLocalName();

            boolean completeNegotiate = false;
            boolean reconnect = false;

            for (NbName serverName : possibleServers) {
                // A negative response closes the connection, so the next name is tried on a new
                // socket to the same host and port.
                if (reconnect) {
                    close();
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(NetSettings.address(host), NetSettings.port(port)), 5000);
                    socket.setSoTimeout(30000);
                    outputStream = socket.getOutputStream();
                    inputStream  = socket.getInputStream();
                    reconnect = false;
                }
                NetbiosSessionRequest sessionRequest = new NetbiosSessionRequest(serverName, localname);

                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

                sessionRequest.writeTo(new EndianDataOutput(byteOut));

                // Closing the byte stream before toByteArray is fine; ByteArrayOutputStream keeps
                // its contents.
                byteOut.close();

                byte[] rawBytes = byteOut.toByteArray();
                outputStream.write(rawBytes);

                NetbiosHeader sessionResponse = new NetbiosHeader();
                EndianDataInput reader = new EndianDataInput(inputStream);
                sessionResponse.readFrom(reader);

                switch (sessionResponse.getType()) {
                    // Cases are the type byte as signed: (byte)0x82 is -126, 0x83 is -125, 0x84 is
                    // -124.
                    case -126:
                        /* positive session response */
                        completeNegotiate = true;
                        break;

                    case -125:
                        /* negative session response */
                        LogFacade.warn(NetBiosErrors.errorMessage(reader.readByte()&0xff));
                        reconnect = true;
                        break;

                    case -124:
                        /* retarget session response */
                        String redirectHost = String.format("%d.%d.%d.%d",
                                (int) (reader.readByte() & 0xff),
                                (int) (reader.readByte() & 0xff),
                                (int) (reader.readByte() & 0xff),
                                (int) (reader.readByte() & 0xff));
                        // Reads a 4-byte IPv4 address and a 2-byte port. connect() closes this
                        // socket and opens the new one, negotiating again if the port is 139.
                        connect(redirectHost, reader.readUnsignedShort());
                        completeNegotiate = true;
                        break;
                    default:
                        // An unknown type aborts at once without trying the remaining names.
                        throw new IOException("Unknown session response");
                }

                if (completeNegotiate) {
                    break;
                }
            }
            if (!completeNegotiate) {
                // Reached only when every candidate name got a negative response.
                throw new SmbException("Failed to negotiate session service");
            }
        }

        /**
         * Closes connection.
         */
        public final synchronized void close() {
            // Each resource is closed on its own, and failures are only logged. Fields are nulled
            // so repeated calls do nothing.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch(IOException e) {
                    LogFacade.logException(e);
                }
                outputStream = null;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    LogFacade.logException(e);
                }
                inputStream = null;
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch(IOException e) {
                    LogFacade.logException(e);
                }
                socket = null;
            }
        }

        /**
         * Null turns signing off. Later requests then have the extended flag cleared.
         */
        public final void setSigner(MessageSigner signer) {
            this.signer = signer;
        }
    }
