/*
 * Receives output as 32-bit and 16-bit integers, raw byte arrays, or bytes copied straight from a
 * BinaryReader.
 */
package unnamed;

import java.io.IOException;

public interface DataSink
{
    
    void writeInt32(long value) throws IOException;
    
    void writeInt16(int value) throws IOException;
    
    void writeReaderBytes(BinaryReader reader, int count) throws HandleException, TransferException, IOException;
    
    void writeBytes(byte[] bytes, int length) throws IOException;
}
