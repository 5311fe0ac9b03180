package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides support for reading an EXIF image's orientation data
 */
public final class ExifOrientation {

    /**
     * @param image
     * @return the EXIF orientation code (1-8), or 0 if missing or invalid
     */
    public static int readOrientation(final InputStream image) {

        int transform = 0;

        BufferedInputStream input = null;
        try {
            // Closing this wrapper in the finally block also closes the caller's stream.
            input = new BufferedInputStream(image);
            final bs exif = be.a(input).b(ci.class);
            //Read orientation (tag 274) if it exists
            final int orientation = (exif != null && exif.aw(274)) ? exif.dr() : 0;
            // Only codes 1 to 8 pass through. Any other value, including a missing tag, becomes 0.
            switch (orientation) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    transform = orientation;
                    break;
                default: //No orientation information or corrupt data
                    transform = 0;
                    break;
            }

        } catch (final bv e1) {
            LogFacade.logException(e1);
        } catch (final bf e) {
            LogFacade.logException(e);
        } catch (final IOException e) {
            LogFacade.logException(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    LogFacade.logException(e);
                }
            }
        }

        return transform;
    }

    /**
     * Computes whether an image needs a 90 degree rotation for its EXIF
     * orientation
     *
     * @param bounds width and height of image before correction
     * @param transform exif orientation code
     * @return 1 if a 90deg rotation is required, else 0
     */
    public static int computeRotation(final IntSize bounds, final int transform) {

        // A square image counts as not wide.
        final boolean wide = bounds.height < bounds.width; //aka landscape

        boolean rotate = wide; //modify by transform if swapping orientations

        // Codes 5 to 8 swap width and height, which flips the result. For example, 4000x3000 gives
        // 1 with code 1 but 0 with code 6.
        switch (transform) {
            case 5:
            case 6:
            case 7:
            case 8:
                rotate = !wide;
                break;
            default: //No orientation information or corrupt data
        }

        return rotate ? 1 : 0;
    }
}
