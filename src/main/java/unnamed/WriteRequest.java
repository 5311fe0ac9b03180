/*
 * Serializes a request body after the inherited context, in this order: two 16-bit size limits
 * taken from the default buffer size, a 32-bit timeout and the option list. An auth verifier
 * follows when one is present.
 */
package unnamed;

import java.io.IOException;

public final class WriteRequest extends PduEncoder
    {
        private final int           maxTransmit = BufferSizes.DEFAULT_BUFFER_SIZE;
        private final int           maxReceive  = BufferSizes.DEFAULT_BUFFER_SIZE;
        private final ContextList   options     = new ContextList();
        /**
         * Never assigned in this class, so it is written as 0.
         */
        private long                timeout;

        public WriteRequest(PduHeader header, int method) {
            super(header, method);
        }

        public final void addOption(ContextItem e) {
            options.addContext(e);
        }

        @Override
        protected final void writeTo(EndianDataOutput writer) throws IOException {
            context.writeTo(writer);

            writer.writeShort(maxTransmit);
            writer.writeShort(maxReceive);
            writer.writeUnsignedInt(timeout);

            options.writeTo(writer);

            // Without a verifier, the body ends after the options.
            if(authVerifier!=null) {
                authVerifier.writeTo(writer);
            }
        }
    }
