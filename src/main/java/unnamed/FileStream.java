/*
 * Reads the bytes of one PDF object stream from a shared RandomAccessFile through a 1024-byte
 * buffer, optionally limited to the window from start to start plus length. The field filePos is
 * the file offset of buf[0], so the logical position is filePos plus bufPos. Each read method
 * drains the buffer and calls fillBuffer, which moves filePos past the used bytes and loads the
 * next block. Seeks that land inside the loaded block only move bufPos; any other seek drops the
 * buffer so the next read loads from the new offset. Sub-streams share the file handle, and reads
 * lock on it.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

// stream object for base files
public final class FileStream extends ObjectId {
    private int start; // starting pos in file
    /**
     * When true, reads stop at start plus length; when false, reads go on until the file runs out.
     */
    private final boolean bounded;
    private int length;
    private byte[] buf;
    /**
     * Index of the next unread byte in buf; it is never above bufLimit.
     */
    private int bufPos;
    /**
     * Count of valid bytes in buf; 0 means nothing is loaded, so the next read refills.
     */
    private int bufLimit;
    /**
     * File offset of buf[0]; fillBuffer moves it forward by bufLimit before each load.
     */
    private int filePos;
    private final RandomAccessFile file;

    FileStream(RandomAccessFile file_arg, int start_arg, boolean bounded, int length, PdfDictionary dict) {
        super(dict);
        buf = new byte[1024];
        file = file_arg;
        start = start_arg;
        this.bounded = bounded;
        this.length = length;
        bufLimit = bufPos = 0;
        filePos = start;
    }

    final ByteSource2 makeSubStream(int start, boolean bounded, int length, PdfDictionary dict) {
        // The new stream reuses the same RandomAccessFile but keeps its own buffer and offsets.
        return new FileStream(file, start, bounded, length, dict);
    }

    public final void reset() {
        bufLimit = bufPos = 0;
        filePos = start;
    }

    public final void close() {
    }


    final int readByte() {
        if(bufPos >= bufLimit && !fillBuffer())
            return -1;
        return (buf[bufPos++]) & 0xff;
    }

    final int peekByte() {
        if(bufPos >= bufLimit && !fillBuffer())
            return -1;
        return (buf[bufPos] & 0xff);
    }

    public final int read(byte[] buf, int off, int len) {
        int n = 0;
        boolean eof = false;

        while(n < len && !eof) {
            if(bufPos >= bufLimit) {
                eof = !fillBuffer();
            }
            if(bufPos < bufLimit) {
                int remaining = bufLimit - bufPos;
                if(len - n < remaining) {
                    remaining = len - n;
                }
                System.arraycopy(this.buf, bufPos, buf, off, remaining);
                n += remaining;
                bufPos += remaining;
                off += remaining;
            }
        }
        // Returns -1 only when nothing could be copied and a non-zero length was asked for; a
        // zero-length request returns 0.
        return n <= 0 && len != 0 ? -1 : n;
    }

    final int readLine(char[] out) {
        int c;

        // Gives -1 only when no byte is left before the line starts; an empty line returns 0.
        if(bufPos >= bufLimit && !fillBuffer()) {
            return -1;
        }

        int count = 0;
        while(true) {
            if(bufPos >= bufLimit && !fillBuffer())
                c = -1;
            else
                c = (buf[bufPos++] & 0xff);

            if(c == -1 || c == '\n') {
                break;
            }
            // A lone CR or a CR LF pair ends the line: the byte after CR is only peeked, and it is
            // consumed only if it is LF. For example, "ab\r\ncd" returns 2 and leaves the position
            // at 'c'.
            if(c == '\r') {
                if(bufPos >= bufLimit && !fillBuffer())
                    c = -1;
                else
                    c = (buf[bufPos] & 0xff);
                if(c == '\n') {
                    bufPos++;
                }
                break;
            }

            // Only the first 1024 characters are stored, but the rest of a longer line is still
            // consumed, and the result is capped at 1024.
            if(count < 1024) {
                out[count] = (char)c;
            }
            count++;
        }
        return count < 1024 ? count : 1024;
    }

    private boolean fillBuffer() {
        filePos += bufLimit;
        bufLimit = 0;
        bufPos = 0;

        if(bounded && filePos >= start + length) {
            return false;
        }

        int n;
        // Near the end of the window, the read is cut to the bytes that remain. For example, with
        // start 0 and length 1500, the second fill starts at 1024 and reads 476 bytes.
        if(bounded && filePos + 1024 >= start + length) {
            n = readFromFile(buf, start + length - filePos);
        }
        else {
            n = readFromFile(buf, 1024);
        }

        if(n == -1) {
            return false;
        }
        bufLimit += n;
        return bufPos < bufLimit;
    }

    final int getPos() {
        return filePos + bufPos;
    }

    final void setPos(int pos, int dir) {
        if(dir < 0) {
            // A negative dir counts pos back from the end of the window. For example, with start
            // 100, length 50 and pos 10, the target is 140; results below 0 are clamped to 0.
            pos = start + length - pos;
            if(pos < 0) {
                pos = 0;
            }
        }

        if(pos >= filePos && pos < filePos + bufLimit) {
            bufPos = pos - filePos;
        }
        else {
            filePos = pos;
            bufLimit = bufPos = 0;
        }
    }

    public final void seek(int pos) {
        // The offset is relative to start, unlike setPos, which takes an absolute file offset.
        if(start + pos >= filePos && start + pos < filePos + bufLimit) {
            bufPos = start + pos - filePos;
        }
        else {
            filePos = start + pos;
            bufLimit = bufPos = 0;
        }
    }

    final int getStart() {
        return start;
    }

    final int getLength() {
        return length;
    }

    final void moveStart(int pos) {
        start += pos;
        if(!bounded) {
            length -= start;
        }
        bufLimit = bufPos = 0;
        // The buffer is dropped and the stream is rewound to the moved start.
        filePos = start;
    }

    final byte[] readFully() {
        // Rewinds so that readFromFile reads from start.
        reset();
        byte[] out = new byte[length];
        readFromFile(out, length);
        return out;
    }

    private int readFromFile(byte[] dst, int n) {
        // The lock keeps each seek and its read together while sub-streams share the same file.
        synchronized (file) {
            try {
                file.seek(filePos);
                return file.read(dst, 0, n);
            }
            catch (IOException e) {
                throw new PdfException(e.getMessage());
            }
        }
    }
}
