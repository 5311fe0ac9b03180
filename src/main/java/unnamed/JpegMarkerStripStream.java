package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Filters a JPEG image stream, skipping application segments and ending
 * at the end of image marker.
 * 
 */
public final class JpegMarkerStripStream extends InputStream {
    // State machine
    boolean pendingMarker;
    boolean endOfImage;
    // Non zero while reading a segment length or segment body
    byte segmentState = 0;

    private boolean skipping;
    // Remaining segment length in bytes
    private int length;

    private InputStream source;

    
    /**
     * Creates a Marker stripping filter on the supplied stream.
     * @param src the base stream to wrap.
     */
    public JpegMarkerStripStream(InputStream src) {
        source = src;
    } // JpegMarkerStripStream()

    /**
     * Reads a byte from the stream, applying the Marker stripping filter.
     * @return a byte read from the stream
     */
    @Override
    public final int read() throws IOException {
        if (source == null) throw new IOException("Stream closed");
        int data = -1;

        // Once the end-of-image marker is seen, every later read returns -1 without touching the
        // source.
        if (!endOfImage) {
            data = source.read();
            switch (segmentState) {
            case 0: {
                // A 0xFF byte also ends any skip in progress, because the next byte is a marker
                // code.
                if (data == 0xFF) {
                    skipping = false;
                    pendingMarker = true;
                }
                else if (pendingMarker) {
                    // Got marker !
                    pendingMarker = false;
                    switch (data) {
                    case 0xD9: {
                        endOfImage = true;
                        break;
                    }
                    // Segments followed by a length field
                    case 0xC0: case 0xC1: case 0xC2: case 0xC3:
                    case 0xC4: case 0xC5: case 0xC6: case 0xC7:
                    case 0xC8: case 0xC9: case 0xCA: case 0xCB:
                    case 0xCC: case 0xCD: case 0xCE: case 0xCF:
                    case 0xDB: case 0xDC: case 0xDD: case 0xDE: case 0xDF:
                    case 0xF0: case 0xF1: case 0xF2: case 0xF3: case 0xF4:
                    case 0xF5: case 0xF6: case 0xF7: case 0xF8: case 0xF9:
                    case 0xFA: case 0xFB: case 0xFC: case 0xFD: case 0xFE: {
                        segmentState = 1;
                        break;
                    }
                    case 0xD0: case 0xD1: case 0xD2: case 0xD3:
                    case 0xD4: case 0xD5: case 0xD6: case 0xD7:
                    case 0xD8: case 0xDA: {
                        // No segment tracked for these markers
                        break;
                    }
                    // Application segments are skipped
                    case 0xE0: case 0xE1: case 0xE2: case 0xE3: case 0xE4:
                    case 0xE5: case 0xE6: case 0xE7: case 0xE8: case 0xE9:
                    case 0xEA: case 0xEB: case 0xEC: case 0xED: case 0xEE:
                    case 0xEF: {
                        segmentState = 1;
                        // Application segments are consumed inside this call, and the byte
                        // returned is the one after the next 0xFF.
                        data = skipSegment(data);
                        break;
                    }
                    } // switch
                } // if
                break;
            }
            case 1: {
                // The length is big-endian, so the first byte is the high byte.
                length = data << 8;
                segmentState = 2;
                break;
            }
            case 2: {
                length = length | data;
                // The Length counted includes the length marker as well
                length -= 2;
                segmentState = (byte) ((length > 0) ? 3 : 0);
                break;
            }
            // Main skip step
            case 3: {
                // Body bytes are still returned; the state only goes back to scanning once the
                // count reaches 0.
                --length;
                if (length == 0) {
                    segmentState = 0;
                }
                break;
            }
            } // switch
            
        }
        else {
            data = -1;
        } // if

        return data;
    } // read


    // Reads until the next 0xFF byte, then returns the byte following it.
    private int skipSegment(int datum) throws IOException {
        skipping = true;
        // Finish with a state of waiting for marker
        while (skipping) {
            if (endOfImage) break;
            if (datum == -1) break;
            datum = read();
        } // while

        if (datum != -1) {
            datum = read();
        }
        return datum;
    } // skipSegment()
  

    /**
     * Close the underlying JPEG (original source) stream.
     */
    @Override
    public final void close() {
        if (source != null) {
            try {
                source.close();
            }
            catch (IOException fault) {
                LogFacade.logException(fault);
            } // try
            source = null;
        } // if
    } // close()

} // JpegMarkerStripStream
