package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

    /**
     * SMB message reader.
     */
    public final class MessageReader {
        /**
         * {@link NetbiosHeader} instance.
         */
        private final NetbiosHeader netbiosHeader;
        /**
         * {@link SmbHeader} instance.
         */
        private final SmbHeader smbHeader;
        /**
         * Array list with SMB commands.
         */
        private final List<SmbResponse> responses;

        /**
         * Public constructor.
         */
        public MessageReader() {
            netbiosHeader = new NetbiosHeader();
            smbHeader  = new SmbHeader();
            responses   = new ArrayList<SmbResponse>();
        }

        /**
         * Read message from input stream.
         *
         * @param in Stream from which to read the message.
         * @throws  IOException if message read fail.
         */
        public final void read(InputStream in) throws IOException {
            EndianDataInput reader = new EndianDataInput(in);

            // The NetBIOS header comes first. Its length later bounds how much of the message is
            // drained.
            netbiosHeader.readFrom(reader);
            smbHeader.readFrom(reader);

            // Counts bytes after the NetBIOS header, starting past the 32-byte SMB header.
            int paramOffset = 32;  // smbHeader size

            // Follows the AndX chain. Each response names the next command, and 0xff ends the
            // chain. Responses are appended, so reuse accumulates them across messages.
            for (byte code = smbHeader.getCommand(); code != (byte) 0xff; code=responses.get(responses.size()-1).getAndXCommand()) {
                SmbResponse nextResponse = SmbResponse.fromCommandId(code);
                nextResponse.readFrom(reader);
                responses.add(nextResponse);

                paramOffset += nextResponse.getSize();

                PacketHeader andx = nextResponse.getAndX();
                if (andx != null) {
                    int andXOffset = andx.getOffset();

                    // Skips padding up to the AndX offset. For example, offset 52 with andXOffset
                    // 56 discards 4 bytes.
                    while (paramOffset < andXOffset) {
                        paramOffset++;
                        reader.readByte();
                    }
                }
            }

            // Read (and ignore) any remaining data
            for (; paramOffset < netbiosHeader.getLength(); paramOffset++) {
                // Reads the raw stream directly. End of stream stops draining early without an
                // error.
                int b = in.read();
                if (b < 0) {
                    break;
                }
            }
        }

        /**
         * @return  raw Security mode field encoded inside original SMB.
         */
        public final int getSecurityMode() {
            // Value comes from the SMB header's tree id field.
            return smbHeader.getTreeId();
        }

        /**
         * @return  raw maxMpxCount field encoded inside original SMB.
         */
        public final int getMaxMpxCount() {
            // Value comes from the SMB header's user id field.
            return smbHeader.getUserId();
        }

        /**
         * @return  raw Capabilities field encoded inside original SMB.
         */
        public final int getCapabilities() {
            // Value comes from the SMB header's status field.
            return smbHeader.getStatus();
        }

        /**
         * @return  decoded SMB commands.
         */
        public final List<SmbResponse> getResponses() {
            return responses;
        }
    }
