/*
 * Writes a PNG image in this order: signature, header, an optional palette, an optional
 * transparency chunk, pixel data and a closing chunk. Each chunk is built in a ChunkWriter, which
 * buffers the body and keeps a running CRC over the type and body. It then emits length, type,
 * body and CRC. Pixel data is either passed through as an already compressed stream or wrapped row
 * by row into stored deflate blocks with an Adler-32 checksum.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

public final class PngWriter {

    int width;
    int height;
    int colorType;
    int bitDepth;

    public PngWriter(int width, int height, int colorType, int bitDepth) {
        this.width = width;
        this.height = height;
        this.colorType = colorType;
        this.bitDepth = bitDepth;
    }

    /**
     * The closing chunk has an empty body, so only its length, type and CRC are written.
     */
    private void writeEnd(DataOutputStream out) throws IOException, OutOfMemoryError {
        new ChunkWriter(1229278788, 0).flushTo(out);
    }

    private void writeData(DataOutputStream out, byte[] buffer, int length, boolean compressed) throws IOException, OutOfMemoryError {
        int size = 0;
        // Compressed input becomes the body unchanged, so the buffer is presized from its length;
        // otherwise the default buffer grows as blocks are added.
        if (compressed) {
            size = length + 12;
        }
        ChunkWriter ch = new ChunkWriter(1229209940, size);
        if (compressed) {
            ch.writeBytes(buffer, length);
        } else {
            // Wrap the rows in a zlib stream made of uncompressed (stored) deflate blocks
            Adler32 adler32 = new Adler32();
            ch.writeByte(120);
            ch.writeByte(1);
            // Bytes per row, rounded up: width 100 with bitDepth 3 and colorType 8 gives (2400 +
            // 7) / 8 = 300, plus one leading byte per row.
            int rowSize = ((this.width * this.bitDepth) * this.colorType + 7) / 8;
            int chunkSize = rowSize + 1;
            // Stored blocks carry at most 65535 bytes; capping at 32000, while taking at least one
            // row, keeps each block below that for rows that fit in a block. With 301 bytes per
            // row that is 106 rows, or 31906 bytes.
            int maxRows = Math.min(this.height, Math.max(1, 32000 / chunkSize));
            byte[] chunk = new byte[(maxRows * chunkSize)];
            int currentRow = 0;
            int chunkBytes = 0;
            for (int y = 0; y < this.height; y++) {
                if (currentRow == 0) {
                    chunkBytes = maxRows * chunkSize;
                    int last = 0;
                    // A block is final when its rows reach the last image row; that block's first
                    // header byte is 1, and every earlier one is 0.
                    if (y + maxRows == this.height) {
                        last = 1;
                    }
                    ch.writeByte(last);
                    // Each block header holds the block length, little-endian, followed by its
                    // ones' complement, also little-endian; every row inside then starts with a
                    // zero byte.
                    ch.writeByte((byte) chunkBytes);
                    ch.writeByte((byte) (chunkBytes >> 8));
                    ch.writeByte((byte) (chunkBytes ^ 65535));
                    ch.writeByte((byte) ((chunkBytes ^ 65535) >> 8));
                }
                chunk[currentRow * chunkSize] = 0;
                System.arraycopy(buffer, y * rowSize, chunk, (currentRow * chunkSize) + 1, rowSize);
                currentRow++;
                if (currentRow == maxRows) {
                    // The checksum covers the uncompressed block bytes, row prefix bytes included,
                    // in output order, and is appended big-endian after the last block.
                    adler32.update(chunk, 0, chunkBytes);
                    ch.writeBytes(chunk, chunkBytes);
                    currentRow = 0;
                    // After a block closes at row y, the next one takes the rows still left,
                    // capped as before; height 10 with a cap of 4 gives blocks of 4, 4 and 2 rows.
                    maxRows = Math.min((this.height - y) - 1, Math.max(1, 32000 / chunkSize));
                }
            }
            ch.writeInt((int) adler32.getValue());
        }
        ch.flushTo(out);
    }

    private void writeHeader(DataOutputStream out, byte[] palette) throws IOException, OutOfMemoryError {
        ChunkWriter ch = new ChunkWriter(1229472850, 0);
        ch.writeInt(this.width);
        ch.writeInt(this.height);
        ch.writeByte(this.colorType);
        // The type byte is 3 when colorType is 1 or bitDepth is 1 with a palette, else 2 when
        // bitDepth is not 1 or a palette exists, else 0; colorType 3 with bitDepth 1 and no
        // palette gives 0.
        if (this.colorType == 1 || (this.bitDepth == 1 && palette != null)) {
            ch.writeByte(3);
        } else if (this.bitDepth != 1 || palette != null) {
            ch.writeByte(2);
        } else {
            ch.writeByte(0);
        }
        ch.writeByte(0);
        ch.writeByte(0);
        ch.writeByte(0);
        ch.flushTo(out);
    }

    private void writePalette(DataOutputStream out, byte[] palette, boolean inverted) throws IOException, OutOfMemoryError {
        ChunkWriter ch = new ChunkWriter(1347179589, 0);
        // For colorType 1 exactly two three-byte entries are written, and inverted swaps their
        // order. A null palette gives an all-255 entry and an all-zero one, while a palette whose
        // length is not 6 gets an all-zero second entry. A non-null palette needs at least three
        // bytes.
        if (this.colorType == 1) {
            if (!inverted) {
                if (palette != null) {
                    ch.writeByte(palette[0]);
                    ch.writeByte(palette[1]);
                    ch.writeByte(palette[2]);
                    if (palette.length == 6) {
                        ch.writeByte(palette[3]);
                        ch.writeByte(palette[4]);
                        ch.writeByte(palette[5]);
                    } else {
                        ch.writeByte(0);
                        ch.writeByte(0);
                        ch.writeByte(0);
                    }
                } else {
                    ch.writeByte(255);
                    ch.writeByte(255);
                    ch.writeByte(255);
                    ch.writeByte(0);
                    ch.writeByte(0);
                    ch.writeByte(0);
                }
            } else if (palette != null) {
                if (palette.length == 6) {
                    ch.writeByte(palette[3]);
                    ch.writeByte(palette[4]);
                    ch.writeByte(palette[5]);
                } else {
                    ch.writeByte(0);
                    ch.writeByte(0);
                    ch.writeByte(0);
                }
                ch.writeByte(palette[0]);
                ch.writeByte(palette[1]);
                ch.writeByte(palette[2]);
            } else {
                ch.writeByte(0);
                ch.writeByte(0);
                ch.writeByte(0);
                ch.writeByte(255);
                ch.writeByte(255);
                ch.writeByte(255);
            }
        } else {
            // Any other colorType copies every palette byte as is; write only reaches here with a
            // non-null palette.
            for (byte b : palette) {
                ch.writeByte(b);
            }
        }
        ch.flushTo(out);
    }

    private void writeTransparency(DataOutputStream out, byte[] palette, byte[] transparency, boolean inverted) throws IOException, OutOfMemoryError {
        ChunkWriter ch = new ChunkWriter(1951551059, 0);
        // For colorType 1 one byte per palette entry is written, 255 for the first and 0 for the
        // second, swapped when inverted.
        if (this.colorType == 1) {
            if (!inverted) {
                ch.writeByte(255);
                ch.writeByte(0);
            } else {
                ch.writeByte(0);
                ch.writeByte(255);
            }
        } else if (this.bitDepth == 3) {
            ch.writeByte(0);
            ch.writeByte(palette[0]);
            ch.writeByte(0);
            ch.writeByte(palette[1]);
            ch.writeByte(0);
            ch.writeByte(palette[2]);
        }
        ch.flushTo(out);
    }

    public final void write(DataOutputStream out, byte[] buffer, int length, boolean compressed, byte[] palette, boolean withTransparency, boolean inverted) throws IOException, OutOfMemoryError {
        writeSignature(out);
        writeHeader(out, palette);
        // Writes a palette for colorType 1, or for bitDepth 1 or 3 only when a palette is given,
        // which keeps writePalette's copy loop away from a null palette.
        if (this.colorType == 1 || ((this.bitDepth == 1 && palette != null) || (this.bitDepth == 3 && palette != null))) {
            writePalette(out, palette, inverted);
        }
        if (withTransparency) {
            writeTransparency(out, palette, null, inverted);
        }
        writeData(out, buffer, length, compressed);
        writeEnd(out);
    }

    private static void writeSignature(DataOutputStream out) throws IOException, OutOfMemoryError {
        // The eight fixed bytes of the PNG signature, written raw and outside any chunk.
        out.writeByte(137);
        out.writeByte(80);
        out.writeByte(78);
        out.writeByte(71);
        out.writeByte(13);
        out.writeByte(10);
        out.writeByte(26);
        out.writeByte(10);
    }

    final class ChunkWriter {
        int type;
        CRC32 crc = new CRC32();
        ByteArrayOutputStream buffer;
        DataOutputStream dataStream;

        public ChunkWriter(int type, int size) {
            this.crc = new CRC32();
            if (size > 0) {
                this.buffer = new ByteArrayOutputStream(size);
            } else {
                this.buffer = new ByteArrayOutputStream();
            }
            this.dataStream = new DataOutputStream(this.buffer);
            this.type = type;
            // The CRC starts with the four type bytes, most significant first, matching the order
            // flushTo writes them; the length written later counts only the body.
            updateCrc(this.type);
        }

        private void updateCrc(int v) {
            this.crc.update((v >> 24) & 255);
            this.crc.update((v >> 16) & 255);
            this.crc.update((v >> 8) & 255);
            this.crc.update(v & 255);
        }

        public final void writeBytes(byte[] buffer, int length) throws IOException, OutOfMemoryError {
            this.dataStream.write(buffer, 0, length);
            this.crc.update(buffer, 0, length);
        }

        public final void writeByte(int v) throws IOException, OutOfMemoryError {
            this.dataStream.writeByte(v);
            // CRC32.update(int) and writeByte both use only the low eight bits, so negative or
            // large values stay consistent between body and checksum.
            this.crc.update(v);
        }

        public final void writeInt(int v) throws IOException, OutOfMemoryError {
            this.dataStream.writeInt(v);
            updateCrc(v);
        }

        public final void flushTo(DataOutputStream stream) throws IOException, OutOfMemoryError {
            this.dataStream.flush();
            stream.writeInt(this.buffer.size());
            stream.writeInt(this.type);
            this.buffer.writeTo(stream);
            stream.writeInt((int) this.crc.getValue());
        }
    }
}
