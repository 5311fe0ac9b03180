/*
 * Turns raw 4-bytes-per-pixel data from a stream into an ARGB_8888 Bitmap, reading one row at a
 * time. It then compresses the whole image to the output stream as PNG or JPEG. The stream must
 * hold at least width * height * 4 bytes, or an EOFException is thrown.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RawImageDecoder implements ImageEncoder
{
   @Override
   public void encode (final InputStream is, final IntSize size, final int cropParamOne, final int cropParamTwo, final OutputStream os, final int compressionQuality, final int outputFormat) throws IOException
   {
      final Bitmap bmp = Bitmap.createBitmap (size.width, size.height, Bitmap.Config.ARGB_8888);
      
      int incount;
      int offset;
      int remaining;
      
      final int components = 4;
      final int width4bytes = size.width * components;
      // One row of input: width * 4 bytes. The row buffer is reused for every row.
      final byte[] buffer = new byte [width4bytes];
      final int[] pixel = new int [size.width];
      
      for (int y = 0; y < size.height; ++ y)
      {
         // Fill the buffer
         incount = is.read (buffer);
         if (incount < 0)
            throw new EOFException ();
         
         remaining = width4bytes - incount;
         // A single read may return part of a row, so reading repeats until the whole row has
         // arrived.
         while (remaining > 0)
         {
            offset = width4bytes - remaining;
            
            incount = is.read (buffer, offset, remaining);
            remaining -= incount;
            if (incount < 0)
               throw new EOFException ();
         }
         
         // Extract pixels from buffer
         offset = 0;
         // Shifts of 24, 16, 8 and 0, so the first byte of each pixel becomes the top byte of the
         // int.
         final int[] shift = new int [components];
         for (int ix = 0; ix < components; ++ ix)
         {
            shift[ix] = components - ix - 1;
            shift[ix] *= 8;
         }
         
         for (int x = 0; x < size.width; ++ x)
         {
            pixel[x] = 0;
            // Example: the bytes FF 10 20 30 give 0xFF102030. For ARGB_8888 that is alpha 0xFF,
            // red 0x10, green 0x20 and blue 0x30.
            for (int ix = 0; ix < components; ++ ix, ++ offset)
               pixel[x] |= ((buffer[offset] & 0xFF) << shift[ix]);
         }
         
         // Set pixels in bitmap
         bmp.setPixels (pixel, 0, size.width, 0, y, size.width, 1);
      }

      // Write the bitmap
      final Bitmap.CompressFormat format = outputFormat != 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
      // outputFormat 1 gives PNG, and any other value gives JPEG.
      RawImageDecoder.writeBitmap (os, compressionQuality, bmp, format);
   }

   private static void writeBitmap (final OutputStream os, final int quality, final Bitmap bmp, final Bitmap.CompressFormat format) throws IOException
   {
      // compress reports failure by returning false, which is turned into an IOException here.
      final boolean compressed = bmp.compress (format, quality, os);
      if (! compressed)
         throw new IOException ("Bitmap.compress() failed");
   }
}
