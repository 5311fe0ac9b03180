/*
 * Static registry for the one factory that turns a picture stream plus layout and paper settings
 * into a StreamWriter; setFactory must run before getFactory, which otherwise throws a checked
 * Exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SkiaFactoryRegistry {

    static private PictureDecoderFactory factory;

    public interface StreamWriter {

        void writeTo(OutputStream os) throws IOException;
    }

    public interface PictureDecoderFactory {

        /**
         * Returns a writer that later streams the rendered pages to an OutputStream through
         * writeTo.
         */
        StreamWriter createWriter(
                InputStream pictureStream,
                boolean keepRatio,
                int slices,
                FloatBounds cropBounds,
                PageLayout pageBoundaries,
                PaperSetting paperSetting);
    }

    public static void setFactory(PictureDecoderFactory factory) {
        SkiaFactoryRegistry.factory = factory;
    }

    public static final PictureDecoderFactory getFactory() throws Exception {
        if (factory == null) {
            throw new Exception("Skia to raster object factory is not set");
        }
        return factory;
    }
}
