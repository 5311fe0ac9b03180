/*
 * Wraps a native JPEG encoder as an InputStream, so encoded bytes can be pulled with ordinary read
 * calls, and also exposes static whole-file conversion and transform calls. The native library is
 * loaded when the class initializes. On the first read a native context is created from the public
 * image settings. Each read then drains the chunk left over from the previous call before asking
 * readJPEGBytes for more, and a null or empty chunk marks the end of data. close releases the
 * context, and main is a command-line harness for both the streaming and the direct path.
 */
package com.calterex.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.NativeLibraries;

public class JPEGImageStream extends InputStream {
    /**
     * Runs the whole file-to-file conversion in one call to the static newContext overload; its
     * returned value is discarded, so success shows only as the absence of an IOException.
     */
    public static void convertMonoImageStream(String inputPath, String outputPath) throws IOException
    {
        newContext(inputPath, outputPath);
    }

    /**
     * At least one argument is needed, since args[0] is read unconditionally. Examples: "in.jpg"
     * streams to "in.jpg.out" with 8192-byte buffers; "in.jpg out.jpg" converts directly; "in.jpg
     * 4096 0" streams with a 4096-byte source buffer and the 8192 default for the other; four or
     * more arguments also take the direct path to args[1].
     */
    public static void main(String[] args)
    {
        System.out.println("Harness starting...");
        String inputPath = args[0];
        int length = args.length;
        // one or three arguments select streaming through JPEGImageStream, otherwise a direct conversion
        boolean useStream = false;
        if (length == 1 || length == 3)
            useStream = true;

        byte[] readBuffer = new byte[8192];
        String outputPath;
        if (!useStream)
            outputPath = args[1];
        else
            outputPath = inputPath + ".out";

        int srcBufSize = 8192;
        int destBufSize = 8192;
        // Non-positive sizes become 8192 here, before the constructor applies its own defaults.
        if (useStream && args.length == 3)
        {
            int val1 = Integer.valueOf(args[1]);
            srcBufSize = (val1 > 0) ? val1 : 8192;
            int val2 = Integer.valueOf(args[2]);
            destBufSize = (val2 > 0) ? val2 : 8192;
        }

        FileInputStream srcStream = null;
        FileOutputStream dstStream = null;
        JPEGImageStream jpegStream = null;
        try
        {
            System.out.println(inputPath + ","+ outputPath);

            if (!useStream)
            {
                convertMonoImageStream(inputPath, outputPath);
            }
            else
            {
                srcStream = new FileInputStream(inputPath);
                int readBytes;
                dstStream = new FileOutputStream(outputPath);
                jpegStream = new JPEGImageStream(srcStream, srcBufSize, destBufSize);

                // read(byte[]) returns -1 only when it copied nothing, so every chunk, short ones
                // included, is written until the native side yields no more.
                while ((readBytes = jpegStream.read(readBuffer)) >= 0)
                    dstStream.write(readBuffer, 0, readBytes);
            }
        }
        catch (FileNotFoundException FileNotFoundException)
        {
            Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, FileNotFoundException);
        }
        catch (IOException IOException)
        {
            Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, IOException);
        }
        finally
        {
            // Each close has its own try, so a failure in one still lets the others run; the
            // native context is released before the source file is closed.
            if (jpegStream != null)
            {
                try
                {
                    jpegStream.close();
                }
                catch (IOException IOException)
                {
                    Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, IOException);
                }
            }

            if (srcStream != null)
            {
                try
                {
                    srcStream.close();
                }
                catch (IOException IOException)
                {
                    Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, IOException);
                }
            }

            if (dstStream != null)
            {
                try
                {
                    dstStream.close();
                }
                catch (IOException IOException)
                {
                    Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, IOException);
                }
            }
        }
    }

    /**
     * Handle to the native context; zero means none exists, either not yet created or already
     * freed.
     */
    private long context;
    /**
     * These four settings reach the native side only when a context is created, so they must be
     * set before the first read.
     */
    public int imageWidth;
    public int imageHeight;
    public int colorMode;
    public int quality;
    private native void freeContext(long context);
    private native long newContext(int srcBufSize, int colorMode, int imageWidth, int imageHeight, int quality) throws IOException;
    private static native long newContext(String inputPath, String outputPath) throws IOException;
    private native byte[] readJPEGBytes(long context) throws IOException;
    private final InputStream srcIs;
    private final int destBufHint;
    private final int srcBufLen;

    private final byte[] srcbuf;
    /**
     * Chunk last returned by readJPEGBytes; posInDest is the next unread index and bytesInDest its
     * length, so posInDest < bytesInDest means buffered bytes remain.
     */
    private byte[] dstbuf;
    private int posInDest;
    private int bytesInDest;
    private int bytesInSrc;
    /**
     * Running count of bytes handed out by both read methods.
     */
    private int totalBytesRead;
    static
    {
        // On Windows the DLL path is built from the working directory and os.arch, with
        // ..\UnitTests tried next; an error from that second load is not caught and escapes class
        // initialization.
        if (System.getProperty("os.name").toLowerCase().startsWith("windows"))
        {
            File thisDir = new File(".");
            String os = System.getProperty("os.arch");
            String libPath = thisDir.getAbsolutePath() + "\\" + "imageutils" + "-" + os + ".dll";
            try
            {
                System.load(libPath);
            }
            catch (UnsatisfiedLinkError ule)
            {
                String testPath = thisDir.getAbsolutePath() + "\\..\\" + "UnitTests" + "\\" + "imageutils" + "-" + os + ".dll";
                System.err.println("Could not find imageutils in " + libPath + ". Trying " + testPath);
                System.load(testPath);
            }
        }
        else
        {
            // Elsewhere a load failure is only logged, so the class still initializes and the
            // first native call then throws UnsatisfiedLinkError.
            try
            {
                System.loadLibrary(NativeLibraries.getNativeLibraryName(NativeLibraries.NativeLibraryId.IMAGEUTILS));
            }
            catch (UnsatisfiedLinkError ule)
            {
                Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, ule);
            }
        }
    }

    /**
     * No native work happens here, because the context is created on the first read. Example:
     * sizes (0, 4096) give destBufHint 4096 and a 4096-byte srcbuf; (0, 0) give 8192 for both.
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
        // A second close finds zero and does nothing.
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
        // A zero-length request returns before any native context is created.
        if (len == 0)
            return 0;
        initContext();
        int len1;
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
            dstbuf = readJPEGBytes(context);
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
        if (iRet > 0)
        {
            totalBytesRead += iRet;
            return iRet;
        }
        return -1;
    }

    private void initContext() throws IOException
    {
        // srcbuf's length is passed as the source buffer size, so the constructor's defaulting
        // also decides the native buffer.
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
     * Loops because one read on srcIs may return fewer bytes than asked; it stops when srcbuf is
     * full or a read returns zero or less. The local totalBytesRead shadows the field, so the
     * field's count is not touched, and the result is -1 after an IOException is logged.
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
            totalBytesRead = -1;
            Logger.getLogger(JPEGImageStream.class.getName()).log(Level.SEVERE, null, IOException);
        }
        return totalBytesRead;
    }

    private static native long transformImage(String inputPath, String outputPath, int mode, String options) throws IOException;

    /**
     * The long returned by transformImage is discarded.
     */
    public static void transform(String inputPath, String outputPath, int mode, String options) throws IOException
    {
        transformImage(inputPath, outputPath, mode, options);
    }
}
