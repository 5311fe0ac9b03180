/*
 * Collects a drawing record that arrives split across several fragments into one byte array, then
 * passes the complete record to a DrawingParser. The first fragment fixes the expected length from
 * the record header and the operation code. Later fragments must carry the same operation or
 * operation 1. Once the buffer is full and a PlaybackBuffer is attached, the operation and record
 * type choose which parser method runs; flushTo can instead emit a finished record inside a layout
 * box. totalBytes of -1 means idle, and each path that consumes the buffer sets it back to -1.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.WrapBox;

public final class BufferedDrawing
{
    /**
     * Operation code of the first fragment; later fragments are checked against it.
     */
    private int opType;
    private TextRun output;
    private byte[] buffer;
    private int offset;
    /**
     * Expected total record length including the 8-byte header, or -1 when nothing is buffered.
     */
    private int totalBytes;
    private int bytesSoFar;
    private DrawingParser parser;
    private PlaybackBuffer sink;
    
    public BufferedDrawing() {
        this.offset = 0;
        this.totalBytes = -1;
        this.bytesSoFar = -1;
        this.parser = null;
        this.sink = null;
    }
    
    public BufferedDrawing(final DrawingParser owner, final PlaybackBuffer outbuf) {
        this.offset = 0;
        this.totalBytes = -1;
        this.bytesSoFar = -1;
        this.parser = null;
        this.sink = null;
        this.parser = owner;
        this.sink = outbuf;
    }
    
    /**
     * On the first call, reads the 32-bit length at chunkOffset+4 and adds the 8-byte header; for
     * example, a stored length of 100 gives totalBytes 108. Every call then copies length bytes
     * from stream.
     */
    public final void appendFragment(final SectorStream stream, int chunkOffset, final int length, final int operation, final TextRun tr) {
        boolean complete = false;
        Log.logPrintf(0, "Processing fragment sz=%d op=%d current buffer bytesSoFar=%d totalBytes=%d\n", length, operation, this.bytesSoFar, this.totalBytes);
        if (this.totalBytes < 0) {
            this.totalBytes = stream.readInt(chunkOffset + 4) + 8;
            this.bytesSoFar = 0;
            this.opType = operation;
            this.output = tr;
            // Rejects negative stored lengths before allocating; for example, -20 yields -12.
            if (this.totalBytes < 8) {
                throw new MetricsException("Bad buffered drawing length");
            }
            this.buffer = new byte[this.totalBytes];
        }
        else if (operation != 1 && operation != this.opType) {
            throw new MetricsException("Operation mismatch in buffered drawing");
        }
        // If the fragments carry more bytes than the header announced, the buffer grows to fit
        // them exactly and totalBytes follows, so the completion test below can still match.
        if (this.bytesSoFar + length > this.totalBytes) {
            final byte[] old = new byte[this.bytesSoFar + length];
            System.arraycopy(this.buffer, 0, old, 0, this.buffer.length);
            this.buffer = old;
            this.totalBytes = this.bytesSoFar + length;
        }
        for (int i = 0; i < length; ++i) {
            this.buffer[this.bytesSoFar++] = (byte)stream.readByte(chunkOffset);
            ++chunkOffset;
        }
        // Dispatch happens only when every byte has arrived and a sink exists; otherwise the
        // complete buffer stays in place for flushTo or processBuffered.
        if (this.bytesSoFar == this.totalBytes && this.sink != null) {
            final ByteArrayReader buffered = new ByteArrayReader(this.buffer);
            final int rectype = DrawingParser.readRecordType(buffered, 0);
            // A fresh TextRun replaces the one supplied with the first fragment.
            this.output = new TextRun();
            Log.logPrintf(0, "Sending buffered drawing size=%d fbt=0x%x op=%d\n", this.totalBytes, rectype, this.opType);
            switch (this.opType) {
                // Operation 2, and operation 5 with record type 61442, accept the record without
                // parsing it and leave buffer and totalBytes set, so isBuffering stays true and
                // flushTo can emit it later.
                case 2: {
                    complete = true;
                    break;
                }
                case 3: {
                    // Operation 3 parses only record type 61440; any other type falls through to
                    // the error below.
                    if (rectype == 61440) {
                        this.parser.scanDocumentContainer(buffered, 0, 0 + this.totalBytes, this.output);
                        this.buffer = null;
                        this.totalBytes = -1;
                        complete = true;
                        break;
                    }
                    break;
                }
                case 4: {
                    if (rectype != 61442) {
                        break;
                    }
                    this.parser.scanSlideContainer(buffered, 0, 0 + this.totalBytes, this.output, this.sink);
                    this.buffer = null;
                    this.totalBytes = -1;
                    complete = true;
                    break;
                }
                case 5: {
                    if (rectype == 61442) {
                        complete = true;
                        break;
                    }
                    break;
                }
            }
            // Any combination of operation and record type not handled above ends in this error.
            if (!complete) {
                throw new MetricsException("Invalid operation in buffered drawing");
            }
        }
    }
    
    public final void setParser(final DrawingParser p) {
        this.parser = p;
    }
    
    public final boolean hasOutput() {
        return this.output != null;
    }
    
    public final TextRun getOutput() {
        return this.output;
    }
    
    /**
     * Reads the 32-bit header word: bits 4..15 become rightSize and bits 16..31 the record type,
     * so 0xF00B0033 gives type 0xF00B and rightSize 3. Only type 61451 is parsed, starting after
     * the 8-byte header. The buffer is cleared whenever a parser is set.
     */
    public final void processBuffered() {
        final SectorStream stream = new ByteArrayReader(this.buffer);
        if (this.parser != null) {
            this.output = new TextRun();
            final int version = stream.readInt(0);
            final int rightSize = version >> 4 & 0xFFF;
            final int recType = version >> 16 & 0xFFFF;
            Log.logPrintf(0, "DRAWRecord %x: ", recType);
            if (recType == 61451) {
                Log.logPrintf(0, "Properties\n");
                this.parser.parseProperties(stream, 8, rightSize, this.totalBytes - 8, this.output, true);
            }
            this.buffer = null;
            this.totalBytes = -1;
        }
    }
    
    /**
     * True from the first fragment until a dispatch, processBuffered or flushTo sets totalBytes
     * back to -1.
     */
    public final boolean isBuffering() {
        return this.totalBytes >= 0;
    }
    
    /**
     * Returns false when nothing is buffered. Otherwise it needs a complete buffer of record type
     * 61442 and converts it between addBox and endBox on the sink, inside a box at the origin with
     * offsets xDim and yDim.
     */
    public final boolean flushTo(final int xDim, final int yDim) {
        if (this.totalBytes > 0) {
            if (this.bytesSoFar != this.totalBytes) {
                throw new MetricsException("Partial drawing buffer can't be flushed");
            }
            final ByteArrayReader buffered = new ByteArrayReader(this.buffer);
            final int rectype = DrawingParser.readRecordType(buffered, 0);
            if (rectype != 61442) {
                throw new MetricsException("Non-f002 drawing buffer can't be flushed");
            }
            final WrapBox b = new WrapBox();
            b.position.x = b.setPositionX(0);
            b.position.y = b.setPositionY(0);
            b.setOffsetX(xDim);
            b.setOffsetY(yDim);
            b.horizontalAlignment = 1;
            b.verticalAlignment = 1;
            Log.logPrintf(2, ">Box [BufferedDrawing] LTRB=%d/%d/%d/%d ", b.getPositionX(0), b.getPositionY(0), b.getOffsetX(0), b.getOffsetY(0));
            Log.logPrintf(2, "rel=%d/%d\n", b.horizontalAlignment, b.verticalAlignment);
            // Paired with the -4 shift after endBox, so log lines written during the slide
            // conversion appear indented under the box line.
            Log.shiftIndent(2, +4);
            this.sink.addBox(b);
            this.parser.convertSlideContainer(buffered, 0, this.totalBytes, this.output, this.sink);
            this.sink.endBox();
            Log.shiftIndent(2, -4);
            this.buffer = null;
            this.totalBytes = -1;
            return true;
        }
        return false;
    }
}
