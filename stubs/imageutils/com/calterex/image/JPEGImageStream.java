// Stand-in for the native image library (libimageutils) behind JPEGImageStream: the class as the
// project has it less its command-line harness, with its native calls written in Java. They hand
// on to android.graphics: the encoder reads the image's ARGB rows through readSourceBytes and
// compresses them with Bitmap.compress; the mono conversion decodes, greys and compresses again.
// What transformImage's modes do is not known from its callers, so it refuses. The project's
// JPEGImageStream stays on the left-out list.
package com.calterex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;


/**
 * InputStream whose bytes come from a native context, fetched in chunks through readJPEGBytes.
 */
public class JPEGImageStream extends InputStream {
    /**
     * File-to-file conversion; the returned context value is discarded.
     */
    public static void convertMonoImageStream(String inputPath, String outputPath) throws IOException
    {
        newContext(inputPath, outputPath);
    }

    /**
     * 0 means no native context exists; initContext creates one and close resets it to 0.
     */
    private long context;
    public int imageWidth;
    public int imageHeight;
    public int colorMode;
    public int quality;
    /** The encoded image, handed out once by readJPEGBytes; null once it has been read. */
    private byte[] encoded;

    private void freeContext(long context)
    {
        encoded = null;
    }

    /** Reads imageHeight rows of imageWidth ARGB pixels (four bytes each) and encodes them. */
    private long newContext(int srcBufSize, int colorMode, int imageWidth, int imageHeight, int quality) throws IOException
    {
        final byte[] pixels = new byte[imageWidth * imageHeight * 4];
        int filled = 0;
        while (filled < pixels.length)
        {
            final int n = readSourceBytes(0, srcbuf.length);
            if (n <= 0)
                break;
            final int copied = Math.min(n, pixels.length - filled);
            System.arraycopy(srcbuf, 0, pixels, filled, copied);
            filled += copied;
        }
        final int[] argb = new int[imageWidth * imageHeight];
        ByteBuffer.wrap(pixels).asIntBuffer().get(argb);
        final Bitmap bitmap = Bitmap.createBitmap(argb, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        encoded = out.toByteArray();
        return 1L;
    }

    private static long newContext(String inputPath, String outputPath) throws IOException
    {
        final Bitmap image = BitmapFactory.decodeFile(inputPath);
        if (image == null)
            throw new IOException("Cannot read " + inputPath);
        final Bitmap grey = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        final Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(image, 0, 0, paint);
        final FileOutputStream out = new FileOutputStream(outputPath);
        try
        {
            grey.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        finally
        {
            out.close();
        }
        return 1L;
    }

    private byte[] readJPEGBytes(long context) throws IOException
    {
        final byte[] chunk = encoded;
        encoded = null;
        return chunk;
    }
    private final InputStream srcIs;
    private final int destBufHint;
    private final int srcBufLen;

    private final byte[] srcbuf;
    private byte[] dstbuf;
    private int posInDest;
    private int bytesInDest;
    private int bytesInSrc;
    private int totalBytesRead;
    /**
     * Sizes that are 0 or less fall back. Example: (is, 0, 4096) gives destBufHint 4096 and a
     * 4096-byte srcbuf. imageWidth and imageHeight must be set before the first read, because the
     * context is built from them then.
     */
    public JPEGImageStream(InputStream srcIs, int srcBufSize, int destBufSize)
    {
        colorMode = 0;
        quality = 100;
        this.srcIs = srcIs;
        this.destBufHint = destBufSize > 0 ? destBufSize : 8192;
        this.srcBufLen = srcBufSize > 0 ? srcBufSize : this.destBufHint;
        this.srcbuf = new byte[this.srcBufLen];
        this.dstbuf = null;
    }

    @Override
    public void close() throws IOException
    {
        // Frees the context only once; a second close does nothing.
        if (context != 0L)
        {
            freeContext(context);
            context = 0L;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        int iRet = 0;
        // Returns 0 before any native context is created.
        if (len == 0)
            return 0;
        initContext();
        int len1;
        // Bytes left over from the previous chunk are served first.
        if ((posInDest < bytesInDest) && (dstbuf != null))
        {
            len1 = Math.min(bytesInDest - posInDest, len);
            System.arraycopy(dstbuf, posInDest, b, off, len1);
            posInDest += len1;
            off += len1;
            len -= len1;
            iRet = len1;
        }
        for (;len > 0;)
        {
            posInDest = 0;
            // Example with len 10000 and 8192-byte chunks: the whole first chunk is copied, then
            // 1808 bytes of the second, leaving 6384 in dstbuf for the next call.
            dstbuf = readJPEGBytes(context);
            // A null or empty chunk ends the data; bytesInDest is reset so later calls fetch
            // again.
            if ((dstbuf == null) || (dstbuf.length == 0))
            {
                bytesInDest = 0;
                break ;
            }

            bytesInDest = dstbuf.length;
            len1 = Math.min(bytesInDest, len);
            System.arraycopy(dstbuf, posInDest, b, off, len1);
            iRet += len1;
            posInDest += len1;
            off += len1;
            len -= len1;
        }
        // Partial reads return a count; -1 only when nothing was copied.
        if (iRet > 0)
        {
            totalBytesRead += iRet;
            return iRet;
        }
        return -1;
    }

    /**
     * Lazy creation. With a null srcIs, context stays 0 and readJPEGBytes receives 0.
     */
    private void initContext() throws IOException
    {
        if ((context == 0L) && (srcIs != null))
            context = newContext(srcbuf.length, colorMode, imageWidth, imageHeight, quality);
    }

    @Override
    public int read() throws IOException
    {
        int iRet = -1;
        initContext();
        if ((posInDest < bytesInDest) && (dstbuf != null))
        {
            iRet = dstbuf[posInDest] & 0xFF;
            posInDest += 1;
        }
        else
        {
            // The buffer is empty, so a new chunk is fetched and its first byte returned, leaving
            // posInDest at 1.
            posInDest = 0;
            dstbuf = readJPEGBytes(context);
            if ((dstbuf == null) || (dstbuf.length == 0))
                bytesInDest = 0;
            else
            {
                bytesInDest = dstbuf.length;
                if (posInDest < bytesInDest)
                    iRet = dstbuf[posInDest] & 0xFF;
                posInDest += 1;
            }
        }
        if (iRet >= 0)
            totalBytesRead += 1;
        return iRet;
    }

    /**
     * Fills srcbuf until it is full or srcIs returns 0 or less. The local totalBytesRead shadows
     * the field, so the field is not changed here.
     */
    private int readSourceBytes(int start, int bytes)
    {
        int readBytes, totalBytesRead = 0;
        try
        {
            while (totalBytesRead < srcbuf.length)
            {
                readBytes = srcIs.read(srcbuf, totalBytesRead, srcbuf.length - totalBytesRead);
                if (readBytes <= 0)
                    break;
                totalBytesRead += readBytes;
            }
            bytesInSrc = totalBytesRead;
        }
        catch (IOException IOException)
        {
            // On IOException it returns -1 and leaves bytesInSrc unchanged.
            totalBytesRead = -1;
            Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, IOException);
        }
        return totalBytesRead;
    }

    private static long transformImage(String inputPath, String outputPath, int mode, String options) throws IOException
    {
        throw new IOException("The image library's transform " + mode + " is not available");
    }

    /**
     * The value returned by transformImage is discarded.
     */
    public static void transform(String inputPath, String outputPath, int mode, String options) throws IOException
    {
        transformImage(inputPath, outputPath, mode, options);
    }
}
