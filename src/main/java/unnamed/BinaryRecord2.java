/*
 * Declares a binary record that reports its header and payload sizes, fills itself from a
 * ByteBufferInputStream and writes itself to any OutputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract interface BinaryRecord2 {
    public abstract int getHeaderSize();
    
    public abstract int getPayloadSize();
    
    public abstract void readFrom(ByteBufferInputStream stream) throws IOException;
    
    public abstract void writeTo(OutputStream out) throws IOException;
}
