/*
 * Records shapes into an Android Picture and stores it in a temp file for later replay.
 * writeHeader must come first: it starts recording at the page size and draws a white background.
 * writeShape then forwards each shape to a SerialisedBitmapRenderer, end writes the picture to the
 * file and releases the renderer, drawRecorded reads it back onto a canvas, and flush deletes the
 * file.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Consumes, records and outputs vector information.
 */
public final class SerialisedPicture implements SceneWriter {
    private Picture picture;
    private CanvasRenderer renderer;
    /**
     * Allocated when the object is built; after flush sets it to -1, drawRecorded draws nothing
     * but still returns true.
     */
    private int streamId = TempFileManager.createTempFile();

    @Override
    public final void writeHeader(OutputPage info) throws IOException {
        picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.round(info.getWidth()), Math.round(info.getHeight()));
        renderer = new SerialisedBitmapRenderer(canvas, info.getX(), "serialised");

        // Draw white background.
        PathElement back = new PathElement();
        back.close();
        back.setX(info.getWidth());
        back.setY(info.getHeight());
        back.setFlags(0);
        back.finish();
        back.setStyle(new SolidPaint(Color.WHITE));
        // Drawn before any other shape, so it lies beneath them all.
        writeShape(back);
    }

    @Override
    public final void writeShape(PathShape shape) throws IOException {
        // Shapes arriving before writeHeader, or after end or flush, are dropped because renderer
        // is null then.
        if (renderer != null) {
            renderer.drawElement(shape);
        }
    }

    @Override
    public final void end() throws IOException {
        // Serialise the picture to a temporary file.
        picture.endRecording();

        OutputStream tempFile = TempFileManager.openOutputStream(streamId);
        try {
            picture.writeToStream(tempFile);
            tempFile.flush();
        } finally {
            tempFile.close();
            // Runs even if writing fails, and also clears the renderer's disk cache.
            releaseRenderer();
        }
    }

    public final boolean drawRecorded(Canvas canvas)  throws IOException {
        if (streamId != -1) {
            InputStream serialisedPicture = TempFileManager.openInputStream(streamId);
            Picture recording = Picture.createFromStream(serialisedPicture);
            serialisedPicture.close();
            canvas.drawPicture(recording);
        }
        return true;
    }

    @Override
    public final void flush() {
        // Delete temp file.
        TempFileManager.delete(streamId);
        streamId = -1;
        releaseRenderer();
    }

    private void releaseRenderer() {
        if (renderer != null) {
            renderer.finish();
            renderer = null;
        }
    }
}
