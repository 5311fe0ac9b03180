/*
 * Shared base for parsed PDUs. It keeps the header and the whole raw buffer, and each subclass
 * decodes its own body from a given offset in parseBody.
 */
package unnamed;

import java.io.IOException;

public abstract class PduMessage
    {
        protected final PduHeader header;
        protected final byte[]      data;

        protected PduMessage(PduHeader header, byte[] data) {
            this.header = header;
            this.data = data;
        }

        protected abstract void parseBody(int startOffset) throws IOException;

        public final int getType() {
            return header.getPduType();
        }

        /**
         * Reads single bytes until the count of bytes read is a multiple of 4; for example, 10
         * bytes read becomes 12 after two skips. An already aligned reader reads nothing.
         */
        protected static final void skipPadding(EndianDataInput reader) throws IOException {
            long offset = reader.getBytesRead();

            while (offset%4>0) {
                reader.readByte();
                offset = reader.getBytesRead();
            }
        }

        public final boolean hasBit0()
        {
            return header.hasBit0();
        }

        public final boolean hasBit1()
        {
            return header.hasBit1();
        }
    }
