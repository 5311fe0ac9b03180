/*
 * Abstract image types: subclasses supply the image object, and ImageInfo subclasses supply a
 * drawable, a URI and a scale.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAdImage
{
    public abstract Object getImage();
    public abstract static class ImageInfo
    {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
        public abstract double getScale();

    }
}
