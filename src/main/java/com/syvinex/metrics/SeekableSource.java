package com.syvinex.metrics;

import com.syvinex.zmps.conversion.Settings;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Provides seek and sequential-read access to a data source.
 */
public final class SeekableSource {

    /**
     * Holds every source returned by open(). closeAll() closes them all and starts a new list.
     */
    private static Vector<SeekableSource> openSources = new Vector<>();

    /** Symbolic name of the source (resource name). */
    public  String sourceName;
    private String resourceName = null;
    private String pathName     = null;
    private DataInputStream stream;
    private RandomAccessFile file;
    private int position = 0;

    SeekableSource() {}

    /** Opens the named resource for seekable reading. Returns null if it cannot be opened. */
    public static SeekableSource open(String name) {
        SeekableSource src = null;
        // A missing resource yields null here, and open() then returns null.
        InputStream s = Settings.getResourceStream(name);
        if (s != null) {
            src = new SeekableSource();
            src.sourceName   = name;
            src.resourceName = name;
            src.stream       = new DataInputStream(s);
            if (src.stream == null) {
                src = null;
            } else {
                openSources.add(src);
            }
        }
        return src;
    }

    /** Seeks to the given absolute byte offset. */
    public final void seek(int pos) {
        try {
            if (resourceName != null) {
                // Streams can't go back: reopen and skip forward from the start
                if (pos < position) {
                    stream.close();
                    stream   = new DataInputStream(Settings.getResourceStream(resourceName));
                    position = 0;
                }
                if (pos > position) {
                    stream.skipBytes(pos - position);
                }
            } else {
                file.seek(pos);
            }
            position = pos;
        } catch (Exception e) {
            throw new MetricsException(e.toString(), e);
        }
    }

    /** Reads {@code len} bytes sequentially into {@code buf} at {@code offset}. */
    public final void readBytes(byte[] buf, int offset, int len) {
        try {
            if (resourceName != null) {
                // read may return fewer bytes than asked, so loop until len bytes arrive. A return
                // of 0 or -1 means the data ended early.
                while (len > 0) {
                    int avail = stream.read(buf, offset, len);
                    if (avail <= 0) {
                        throw new MetricsException("Can't read all metrics data");
                    }
                    len      -= avail;
                    offset   += avail;
                    position += avail;
                }
            } else {
                file.readFully(buf, 0, len);
            }
            // In the stream branch len has been counted down to 0, so this adds only in the file
            // branch.
            position += len;
        } catch (Exception e) {
            // The short-read MetricsException thrown above is also caught here and wrapped again.
            throw new MetricsException("Cannot process seekable data: " + e.toString(), e);
        }
    }

    /** Closes all open sources. */
    public static void closeAll() {
        // Close failures are ignored so that one bad source does not stop the rest from closing.
        for (int i = 0; i < openSources.size(); i++) {
            SeekableSource src = openSources.get(i);
            if (src.stream != null) {
                try { src.stream.close(); } catch (Exception ignore) {}
            }
            if (src.file != null) {
                try { src.file.close(); } catch (Exception ignore) {}
            }
        }
        // Replaces the list instead of clearing it; sources not closed above are dropped too.
        openSources = new Vector<SeekableSource>();
    }
}
