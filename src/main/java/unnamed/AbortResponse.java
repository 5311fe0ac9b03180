/*
 * Decodes the body that follows a 16-byte PduHeader. parseBody reads fixed-width fields in a set
 * order from startOffset, then an optional AuthVerifier whose length comes from the header.
 * PduParser builds this class for header type 3 and turns the abort code into an RpcException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class AbortResponse extends PduMessage
    {
        private final PduHeader header2;
        private long            serverTimestamp;
        private int             maxMpxCount;
        private short           flags;
        private long            abortCode;
        private static final byte[] reserved = new byte[4];
        private AuthVerifier    extraData;

        AbortResponse(PduHeader header, byte[] data) {
            super(header, data);

            header2 = header;
        }

        @Override
        public final void parseBody(int startOffset) throws IOException {
            ByteArrayInputStream bien = new ByteArrayInputStream(data, startOffset, data.length-startOffset);
            EndianDataInput rin = new EndianDataInput(bien);

            serverTimestamp = rin.readUnsignedInt();
            maxMpxCount     = rin.readShort() & 0xFFFF;
            flags           = (short)(rin.readByte() & 0xFF);
            // One byte between the flags and the abort code is read and discarded so that the
            // following fields line up.
            rin.readByte();
            abortCode       = rin.readUnsignedInt();
            rin.read(reserved);

            // Taken from header2, the header passed to the constructor.
            int extraSize = header2.getExtraDataLength();

            // When the header announces no extra data (zero), extraData stays null.
            if(extraSize>0) {
                extraData = new AuthVerifier();
                extraData.readFrom(rin, extraSize);
            }

            bien.close();
        }

        public final long getAbortCode() {
            return abortCode;
        }
    }
