/*
 * Implements BinaryReader over a read-only RandomAccessFile, keeping its own position and the file
 * length captured at open. Little-endian values are read as raw bytes into the 8-byte buffer and
 * decoded by LittleEndianCodec, while big-endian values use RandomAccessFile's own readers. Every
 * operation throws HandleException while raf is null, which is the state after close or after open
 * fails to find the file. Finalization runs release, which closes the file and deletes any temp
 * file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * BinaryReader backed by a read-only RandomAccessFile.
 */
public final class RandomAccessFileReader implements BinaryReader {

    private final File file;

    /**
     * When not -1, names a TempFileManager file that open reads instead of file and release
     * deletes; the constructor here always sets -1.
     */
    private final int tempHandle;

    private final byte[] buffer = new byte[8];

    private RandomAccessFile raf;

    private long position;

    private long length;

    /**
     * Starts false, so reads are big-endian until setLittleEndian(true).
     */
    private boolean littleEndian;

    public RandomAccessFileReader(File file) {
        this.file = file;
        this.tempHandle = -1;
        // Open failures are logged, leaving raf null so later calls throw HandleException.
        try {
            open();
        } catch (IOException e) {
          LogFacade.logException( e );
        }
    }

    @Override
    protected final void finalize() {
        this.release();
    }

    private void release() {
        try {
            this.close();
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        if (this.tempHandle != -1) {
            TempFileManager.delete(this.tempHandle);
        }
    }

    @Override
    public final void open() throws IOException {
        File source = this.file;
        if (this.tempHandle != -1) {
            source = new File( TempFileManager.getPath(this.tempHandle));
        }
        try {
            this.raf = new RandomAccessFile(source, "r");
            // length is captured once here and used by seek relative to the end; position restarts
            // at 0 because a newly opened file starts at its first byte.
            this.length = this.raf.length();
            this.position = 0;
        } catch (FileNotFoundException e) {
            // A missing file is logged, not thrown, and raf is not assigned.
            LogFacade.logException( e );
        }
    }

    @Override
    public final void close() throws IOException {
        if ( this.raf != null ) {
            this.raf.close();
            // Nulling raf is what makes later calls throw HandleException until open is called
            // again.
            this.raf = null;
        }
    }

    @Override
    public final long getPosition() {
        return this.position;
    }

    @Override
    public int readInto(byte[] b) throws HandleException, TransferException, IOException {
        int ret;
        if (raf != null) {
            // A single read may fill less than the array; -1 at end leaves position unchanged.
            ret = raf.read(b);
            if (ret != -1) {
                this.position += ret;
            }
        } else {
            throw new HandleException();
        }
        return ret;
    }

    @Override
    public int readUpTo(byte[] b, int maxLength) throws HandleException, TransferException, IOException {
        int ret;
        if (raf != null) {
            // Reads at most maxLength bytes into the start of b; a maxLength above b.length makes
            // RandomAccessFile throw IndexOutOfBoundsException.
            ret = raf.read(b, 0, maxLength);
            if (ret != -1) {
                this.position += ret;
            }
        } else {
            throw new HandleException();
        }
        return ret;
    }

    @Override
    public byte readByte() throws HandleException, TransferException, IOException {
        if (this.raf != null) {
            // RandomAccessFile.readByte throws EOFException at end of file, before position is
            // advanced.
            final byte tmp = this.raf.readByte();
            ++this.position;
            return tmp;
        } else {
            throw new HandleException();
        }
    }

    @Override
    public byte[] readBytes(int numBytes) throws HandleException, TransferException, IOException {
        if (this.raf != null) {
            byte[] data = new byte[numBytes];
            // The array is numBytes long whatever was read; bytes past a short read stay zero, and
            // position grows only by the bytes actually read.
            int bytesRead = this.raf.read(data);
            if (bytesRead != -1) {
                this.position += bytesRead;
            }
            return data;
        } else {
            throw new HandleException();
        }
    }

    @Override
    public double readDouble() throws TransferException, IOException, HandleException {

        double result;

        if (this.raf != null) {
            // determine how we need to handle this
            if (this.littleEndian == true) {
                // readFully throws EOFException if fewer than 8 bytes remain, so position is
                // advanced only after a complete value.
                this.raf.readFully(buffer, 0, 8);

                result = LittleEndianCodec.readDouble(buffer);
            } else {
                result = this.raf.readDouble();
            }

            this.position += 8;
        } else {
            throw new HandleException();
        }

        return result;
    }

    @Override
    public float readFloat() throws TransferException, IOException, HandleException {
        float result;
        if (raf != null) {
            // determine how we need to handle this
            if (littleEndian == true) {
                raf.readFully(buffer, 0, 4);

                result = LittleEndianCodec.readFloat(buffer);
            } else {
                result = raf.readFloat();
            }
            this.position += 4;
        } else {
            throw new HandleException();
        }

        return result;
    }

    @Override
    public short readShort() throws HandleException, TransferException, IOException {
        /*
         * RandomAccessFile only reads big-endian values, so the other
         * byte order is decoded from the raw bytes.
         */

        short result;

        if (raf != null) {
            // determine how we need to handle this
            if (littleEndian == true) {
                raf.readFully(buffer, 0, 2);

                result = LittleEndianCodec.readShort(buffer);
            } else {
                result = raf.readShort();
            }

            this.position += 2;

        } else {
            throw new HandleException();
        }

        return result;
    }

    @Override
    public int readInt() throws TransferException, IOException, HandleException {
        /*
         * RandomAccessFile only reads big-endian values, so the other
         * byte order is decoded from the raw bytes.
         */

        int result;

        if (raf != null) {
            // determine how we need to handle this
            if (littleEndian == true) {
                raf.readFully(buffer, 0, 4);

                result = LittleEndianCodec.readInt(buffer);
            } else {
                result = raf.readInt();
            }

            this.position += 4;
        } else {
            throw new HandleException();
        }

        return result;
    }

    @Override
    public String readString(int strSize) throws TransferException, IOException, HandleException {
        if (raf != null) {
            int b;
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < strSize; i++) {
                b = raf.read();
                if (b == 0) {
                    // The terminating zero is counted here and the kept characters below, so bytes
                    // 'A','B',0 with strSize 5 return "AB" and advance position by 3; at end of
                    // file only the characters count.
                    ++this.position;
                }
                if (b == 0 || b == -1) {
                    break;
                } else {
                    buf.append((char) b);
                }
            }
            this.position += buf.length();
            return buf.toString();
        } else {
            throw new HandleException();
        }
    }

    @Override
    public int readUnsignedShort() throws HandleException, TransferException, IOException {
        int result;
        if (raf != null) {
            // determine how we need to handle this
            if (littleEndian == true) {
                raf.readFully(buffer, 0, 2);

                result = LittleEndianCodec.readUnsignedShort(buffer);
            } else {
                result = raf.readUnsignedShort();
            }

            this.position += 2;
        } else {
            throw new HandleException();
        }

        return result;
    }

    @Override
    public long readUnsignedInt() throws TransferException, IOException, HandleException {
        long result;
        if (raf != null) {
            // determine how we need to handle this
            if (littleEndian == true) {
                raf.readFully(buffer, 0, 4);

                result = LittleEndianCodec.readUnsignedInt(buffer);
            } else {
                // Masking the signed int gives 0..4294967295: bytes FF FF FF FE read as -2 and
                // become 4294967294.
                result = raf.readInt() & 0xFFFFFFFFL;
            }

            this.position += 4;
        } else {
            throw new HandleException();
        }

        return result;
    }

    @Override
    public void seek(long offset, int position) throws HandleException {
        try {
            // Without an open file this throws HandleException. I/O errors from the seek itself
            // are logged and then also reported as HandleException.
            if (raf != null) {
                switch(position) {
                    case 0: {
                        /*
                         * The offset counts from the start of the file.
                         */
                        break;
                    }
                    case 1: {
                        /*
                         * The offset is relative to the current position.
                         */
                        offset += this.position;
                        break;
                    }
                    case 2: {
                        /*
                         * The offset is relative to the end of the file.
                         */
                        offset += length;
                        // Uses the length captured at open.
                        break;
                    }
                    default: {
                        // An unknown origin moves to the start of the file, unlike
                        // BinaryStreamReader, which stays put.
                        offset = 0L;
                    }
                }

                // A seek happens only when the target differs; a negative target makes
                // RandomAccessFile.seek throw IOException, which becomes HandleException below.
                if (offset != this.position) {
                    // then set offset
                    raf.seek(offset);
                    this.position = offset;
                } // else don't bother seeking
            } else {
                throw new HandleException();
            }
        } catch (IOException e) {
            LogFacade.logException( e );
            throw new HandleException();
        }

    }

    @Override
    public final void setLittleEndian(boolean littleEndian) {
        // Only multi-byte reads made after the change are affected.
        this.littleEndian = littleEndian;
    }
}
