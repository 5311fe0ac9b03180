/*
 * Abstract base for an output target of rendered pages. Subclasses implement the draw, text, byte
 * and raster writers, page framing with startPage and endPage, spooling, and progress and
 * completion queries. The base class adds only an aborted flag, which subclasses set and callers
 * read through isAborted, and a toString used to tell instances apart.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public abstract class PageSink {

    /**
     * Only subclasses set this, and the base class only reads it, so a sink stays aborted unless a
     * subclass clears the flag.
     */
    protected boolean aborted;

    @Override
    public String toString() {
        // Combines the runtime class and the hashCode, for example "class unnamed.X (12345)", so
        // that log lines can tell sink instances apart.
        return String.format("%s (%d)", getClass().toString(), this.hashCode());
    }

    public final boolean isAborted() {
        return this.aborted;
    }

    /**
     * The list element types differ from the method names: drawTexts takes IntBoolPair and
     * drawImages takes ToggleValue.
     */
    public abstract void drawTexts(List<IntBoolPair> out) throws IOException;

    public abstract void drawImages(List<ToggleValue> out) throws IOException;

    public abstract void drawLines(List<BoolBox> out) throws IOException;

    public abstract void drawRects(List<Duplex2> out) throws IOException;

    public abstract void drawFonts(List<TypeValue> out) throws IOException;

    public abstract void drawShapes(List<PaperSelection> out) throws IOException;

    /**
     * Unlike the other draw methods, this one declares Exception rather than IOException, so
     * callers must handle the broader type.
     */
    public abstract void drawPaths(List<VersionInfo> out) throws Exception;

    public abstract void onUpdate() throws IOException;

    public abstract void onEnding() throws IOException;

    public abstract boolean isOnline();

    public abstract boolean isDone() throws Exception;

    public abstract ByteRange getProgressInfo();

    public abstract void flushOutput() throws IOException;

    public abstract void close();

    public abstract void finishPrinting() throws IOException;

    public abstract CodeDescriptor createSpoolFile() throws Exception;

    public abstract String getFileName();

    public abstract boolean isSpooling();

    public abstract void setSettings(CacheEntry data);

    public abstract void writeRaster(String fileName, String targetFmt, OutputPayload payload) throws IOException;

    public abstract int getPageStatus(int scaleFactor, int rotation) throws Exception;

    public abstract void setPageRange(int startPage, int endPage) throws IOException;

    public abstract int getMaxPages(int numRows, int numCols);

    public abstract void writeText(String txt, int len, boolean eol) throws IOException;

    public abstract Collection<FontSpec2> filterItems(Collection<FontSpec2> data);

    public abstract void endPage() throws IOException;

    public abstract void writeBytes(byte[] spn, int i0, int len) throws IOException;

    public abstract void startPage() throws IOException;
}
