/*
 * Wraps a stream in java.util.zip's InflaterInputStream, so reads return zlib-decompressed data.
 */
package unnamed;

import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class InflaterDecompressor implements StreamDecorator
{
   @Override
   public InputStream decorate (final InputStream is)
   {
      return new InflaterInputStream (is);
   }
}
