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
}
