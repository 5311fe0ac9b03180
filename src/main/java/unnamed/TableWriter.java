/*
 * Writes an sfnt-style font: a 12-byte directory header, then 16-byte table records, then each
 * table's data padded to a 4-byte boundary. writeTableRecords computes offsets on the assumption
 * that tables follow in the same order and with the same padding that writeTables and
 * writeAlignedBytes produce, so callers must write them in that order.
 */
package unnamed;

import java.io.IOException;

public final class TableWriter
{
    /**
     * Floor of log2: 12 gives 3, 1 gives 0 and 0 gives -1.
     */
    private static int log2(int val) {
        int r;
        for(r = -1; val != 0; ++r)
            val >>= 1;
        return r;
    }
        
    // rounds up to a multiple of 4
    private static int align4(int length) {
      // Adding 3 and masking off the low two bits rounds up: 5 becomes 8 and 8 stays 8.
      return (length + 3) & -4;
    } 
        
    private static void writeAligned(BinaryReader reader, DataSink builder, int length) throws HandleException, TransferException, IOException {
        int alignedCount = align4(length);
        builder.writeReaderBytes(reader, length);
    
        if(alignedCount > length)
            builder.writeBytes(TableWriter.PADDING, alignedCount - length);
    }        

    public static final void writeDirectoryHeader(int version, int tableCount, DataSink builder) throws IOException {
        // For 12 tables, log2 is 3, searchRange is 128 and the last value is 12 * 16 - 128 = 64.
        int log2Tables = TableWriter.log2(tableCount);
        int searchRange = (1 << log2Tables) * 16;
        builder.writeInt32(version);
        builder.writeInt16(tableCount);
        builder.writeInt16(searchRange);
        builder.writeInt16(log2Tables);
        builder.writeInt16(tableCount * 16 - searchRange);            
    }
    
    public static void writeTableRecords(FontFileReader.TableRecord[] records, int count, DataSink builder) throws IOException {
        // Data starts after the 12-byte header and all records. With 2 records of sizes 5 and 8,
        // the offsets are 44 and 52.
        int dataOffset = count * 16 + 12;
        for(int i=0;i<count;i++) {
            int len = records[i].getSize();
            builder.writeInt32(records[i].getTag());
            builder.writeInt32(records[i].getChecksum());
            builder.writeInt32(dataOffset);
            builder.writeInt32(len);
            dataOffset += align4(len);
        }
    }
    
    public static void writeTables(FontFile source, byte[] tableIndices, int count, DataSink builder) throws HandleException, TransferException, IOException {
        BinaryReader reader = source.getDataStream();
        for(int i=0;i<count;i++) {
            int size = source.getTableLength(tableIndices[i]);
            // Seeks to each table's own offset, so tables can be written in any order that matches
            // the records.
            reader.seek(source.getTableOffset(tableIndices[i]), 0);
            TableWriter.writeAligned(reader, builder, size);
        }
    }
    
    public static final void writeAlignedBytes(byte[] buffer, DataSink builder, int length) throws IOException {
        int alignedCount = align4(length);
        builder.writeBytes(buffer, length);
    
        if(alignedCount > length)
            builder.writeBytes(TableWriter.PADDING, alignedCount - length);
    } 

    private static final byte[] PADDING = new byte[]{0, 0, 0};   
}
