package unnamed;

import java.io.IOException;

    /**
     * SessionRequest packet. Be sending when connection established.
     */
    public final class NetbiosSessionRequest extends NetbiosHeader {
        /**
         * Name of the called (server) side.
         */
        private final NbName calledName;
        /**
         * Name of the calling (local) side.
         */
        private final NbName callingName;

        NetbiosSessionRequest(NbName calledName, NbName callingName) {
            // 0x81: session request.
            super((byte) 0x81);
            this.calledName = calledName;
            this.callingName = callingName;
        }

        @Override
        public final void writeTo(EndianDataOutput writer) throws IOException {
            // Names are encoded before anything is written, so an encoding failure leaves the
            // stream untouched.
            byte[] calledNameBytes = calledName.encode();
            byte[] callingNameBytes = callingName.encode();

            // Fixed at 68, not taken from the arrays, so the two encodings must total 68 bytes.
            setLength(68);

            super.writeTo(writer);

            writer.write(calledNameBytes);
            writer.write(callingNameBytes);
        }
    }
