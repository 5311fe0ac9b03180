package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Helper to compute the CRC of the central directory of a ZIP file.
 */
final class ZipCentralDirectoryCrc {
    /**
     * Compute the CRC32 of the Central Directory of the given file, which is assumed
     * to be a valid zip file.
     * @param file the file.
     * @return the computed CRC.
     * @throws IOException in case of any problem reading the file such as it not being a valid zip file
     */
    static long computeZipCrc(File file) throws IOException {
        // The file is opened read-only and closed in the finally block, even when no EOCD record
        // is found or a read fails.
        RandomAccessFile raf = new RandomAccessFile(file, "r");

        try {
            final CentralDirectoryInfo centralDirectory = readEndOfCentralDirectory(raf);

            final long crc32 = computeCentralDirectoryCrc(raf, centralDirectory);
            return crc32;
        } finally {
            raf.close();
        }
    }

    /**
     * Data of the central directory.
     */
    static final class CentralDirectoryInfo {
        /** length in bytes */
        long centralDirectorySize;
        /**
         * Absolute position in the file where the central directory starts, as stored in the EOCD
         * record.
         */
        long centralDirectoryOffset;
    }

    /**
     * Read the size and offset of the Central Directory from the End Of Central Directory record.
     * @param raf random access file
     * @return data required to compute the CRC.
     */
    private static CentralDirectoryInfo readEndOfCentralDirectory(RandomAccessFile raf) throws IOException, ZipException {
        long currentZipOffset = raf.length() - 22; // size of the EOCD record, assuming no zip file comment is present.
        // A file shorter than the 22-byte minimum record cannot hold an EOCD record at all.
        if (currentZipOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // Limit the backwards scan to the maximum size of a zip file comment.
        long minOffset = currentZipOffset - 0x10000;
        if (minOffset < 0) {
            minOffset = 0;
        }

        // The EOCD signature is stored little-endian, readInt() reads big-endian.
        int reverseIntBytes = Integer.reverseBytes(0x06054b50);
        // Scans backwards one byte at a time, because a comment of unknown length may follow the
        // record. The first match found from the end wins.
        while (true) {
            raf.seek(currentZipOffset);
            int signature = raf.readInt();
            if (signature == reverseIntBytes) {
                break;
            }

            currentZipOffset--;
            if (currentZipOffset < minOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // Skip the disk numbers and the entry counts.
        raf.skipBytes(2);

        raf.skipBytes(2);

        raf.skipBytes(2);

        raf.skipBytes(2);

        CentralDirectoryInfo res = new CentralDirectoryInfo();
        // Both fields are 4-byte little-endian unsigned values. Masking keeps them non-negative,
        // so bytes FF FF FF FF give 4294967295 rather than -1.
        res.centralDirectorySize = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        res.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;

        return res;
    }

    /**
     * Compute the CRC of the CentralDirectory field.
     * @param raf the random access source
     * @param centralDirectory Values of the CentralDirectory.
     * @return The CRC of the CentralDirectory.
     */
    private static long computeCentralDirectoryCrc(RandomAccessFile raf, CentralDirectoryInfo centralDirectory) throws IOException {
        long value;
        CRC32 crc = new CRC32();
        long centralDirectorySize = centralDirectory.centralDirectorySize;
        raf.seek(centralDirectory.centralDirectoryOffset);
        // Reads in chunks of at most 0x4000 (16384) bytes. A 40000-byte directory is read as
        // 16384, 16384 and 7232.
        int bytesToRead = (int) Math.min(0x4000, centralDirectorySize);
        byte[] buffer = new byte[0x4000];
        int bytesRead = raf.read(buffer, 0, bytesToRead);
        // Stops early at end of file. The CRC then covers only the bytes actually read.
        while (bytesRead != -1) {
            crc.update(buffer, 0, bytesRead);
            centralDirectorySize -= bytesRead;
            // An empty directory reads zero bytes and breaks here at once, giving the CRC of no
            // data.
            if (centralDirectorySize == 0) {
                break;
            }
            bytesToRead = (int) Math.min(0x4000, centralDirectorySize);
            bytesRead = raf.read(buffer, 0, bytesToRead);
        }
        value = crc.getValue();
        return value;
    }
}
