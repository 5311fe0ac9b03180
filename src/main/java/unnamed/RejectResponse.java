/*
 * Decodes a rejection body, a 16-bit error code followed by a VersionList2. toException converts
 * the code into a RejectException whose message comes from a fixed table.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class RejectResponse extends PduMessage
    {
        private int errorCode;
        private VersionList2    errorData;

        RejectResponse(PduHeader header, byte[] data) {
            super(header, data);
        }

        @Override
        public final void parseBody(int startOffset)
                throws IOException {
            ByteArrayInputStream bien = new ByteArrayInputStream(data, startOffset, data.length-startOffset);
            EndianDataInput rin = new EndianDataInput(bien);

            // Read as unsigned, so the stored code is never negative here.
            errorCode = rin.readUnsignedShort();
            errorData = new VersionList2();
            errorData.readFrom(rin);

            bien.close();
        }

        public final RejectException toException() {
            return new RejectException(errorCode);
        }

        public final static class RejectException extends IOException {
            private static final long serialVersionUID = -309013153355496606L;

            private static final String[] REASONS = {
                    "Reason not specified",
                    "Temporary congestion",
                    "Local limit exceeded",
                    "Called paddr unknown",
                    "Protocol version not supported",
                    "Default context not supported",
                    "User data not readable",
                    "No psap available",
                    "Unknown reason"
            };

            private final int reasonCode;

            private RejectException(int reason) {
                // Codes outside the table map to its last entry: 4 gives "Protocol version not
                // supported", while 20 or -1 give "Unknown reason". The raw code is still kept in
                // reasonCode.
                super(REASONS[(reason<0)?REASONS.length-1:Math.min(reason, REASONS.length-1)]);

                this.reasonCode = reason;
            }
        }
    }
