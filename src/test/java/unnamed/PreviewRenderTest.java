package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The preview draws a page's elements through DrawHandler onto a bitmap: a filled path at full
 * scale, with its fill alpha when the element is translucent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewRenderTest {

    private static int drawSquare(double fillAlpha) throws Exception {
        Bitmap bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        RenderState state = new RenderState(new Canvas(bm), new Paint(), bm, null);
        state.configure(1, 1, 0, 0, new BoundsUtil(0, 0, 20, 20), new ColorKey());
        Path2 square = new Path2();
        square.moveTo(5, 5);
        square.lineTo(15, 5);
        square.lineTo(15, 15);
        square.lineTo(5, 15);
        square.close();
        // lineWidth bit 1: fill only
        TextShape2 shape = new TextShape2(new BoundsUtil(5, 5, 10, 10), 0xFF0000, 1, square, 1, 4, null, null, null);
        shape.setFillAlpha(fillAlpha);
        shape.accept(new DrawHandler(state));
        assertEquals(Color.WHITE, bm.getPixel(2, 2));
        return bm.getPixel(10, 10);
    }

    @Test
    public void filledPathIsDrawnWithItsFillAlpha() throws Exception {
        assertEquals(Color.RED, drawSquare(1.0));
        int half = drawSquare(0.5);
        assertEquals(255, Color.red(half));
        assertEquals(127, Color.green(half), 2);
    }

    /**
     * An RGBA PNG too large to decode whole is read row by row for its visible corner, each pixel
     * keeping its colour.
     */
    @Test
    public void aLargeRgbaPngDecodedInPartKeepsItsColours() throws Exception {
        int width = BitmapDecoder.maxPixelBudget / 100 + 1;
        java.io.ByteArrayOutputStream rows = new java.io.ByteArrayOutputStream();
        java.util.zip.DeflaterOutputStream deflate = new java.util.zip.DeflaterOutputStream(rows);
        byte[] row = new byte[1 + width * 4];
        for (int x = 0; x < width; x++) {
            row[1 + x * 4] = (byte) 200;
            row[2 + x * 4] = 100;
            row[3 + x * 4] = 50;
            row[4 + x * 4] = (byte) 255;
        }
        for (int y = 0; y < 100; y++) {
            deflate.write(row);
        }
        deflate.close();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(100).put(new byte[] { 8, 6, 0, 0, 0 });
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", rows.toByteArray());
        chunk(png, "IEND", new byte[0]);
        ImageDecoder.setCodecSource(null);
        ImageDecoder decoder = ImageDecoder.createReader(new ByteArrayStreamReader(png.toByteArray()));
        Bitmap bm = new BitmapDecoder(decoder, new android.graphics.RectF(0, 0, 2, 2), new android.graphics.Rect(0, 0, width, 100),
                new android.graphics.RectF(0, 0, width, 100), 1).decode();
        assertEquals(Color.rgb(200, 100, 50), bm.getPixel(0, 0));
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("ISO-8859-1"));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A rectangle's sides, kept as horizontal and vertical lines, follow a quarter turn and a move. */
    @Test
    public void aRectanglePathTurnsAndMovesWithItsTransform() {
        Path2 rect = new Path2();
        rect.addRect(new RectF2(10, 20, 30, 40));
        rect.transform(new AffineTransform(0, 1, -1, 0, 0, 0));
        rect.offset(100, 0);
        FloatBounds b = rect.flatten(null);
        assertEquals(40f, b.getLeft(), 0.001f);
        assertEquals(10f, b.getTop(), 0.001f);
        assertEquals(80f, b.getRight(), 0.001f);
        assertEquals(40f, b.getBottom(), 0.001f);
    }
}
