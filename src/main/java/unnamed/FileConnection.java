package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public final class FileConnection implements FileResource {
    private File                mFile;
    private final boolean       isDirectory;
    private final int           mode;
    private final String		url;
    private OpenTrackingStream  inputStream;

    /**
     * Connect to a file.
     * @param name the resource name, absolute path
     * @param openMode ignored; the file is always opened for reading and writing
     */
    public FileConnection(String name, int openMode) {
        mFile = toFile(name);
        mode = 3;
        // A trailing slash marks a directory even when nothing exists at that path yet.
        isDirectory = name.endsWith("/") || mFile.isDirectory();

        if((mode & 1) != 0) {
            mFile.canRead();
        }
        if((mode & 2) != 0) {
            mFile.canWrite();
        }

        StringBuffer buf = new StringBuffer("file://");
        try {
            buf.append(mFile.toURL().getPath());
        } catch(MalformedURLException e) {
            // really shouldn't happen..
            throw new RuntimeException();
        }
        if(isDirectory && buf.charAt(buf.length() - 1) != '/') {
            buf.append('/');
        }
        url = buf.toString();
    }

    @Override
    public final InputStream openInputStream() throws IOException {
        // Once the earlier stream has been closed, its flag is false and a new stream may be
        // opened.
        if(inputStream != null && inputStream.isOpen()) {
            throw new IOException("Input stream already opened for " + url);
        }
        if(mFile == null) {
            throw new IOException("Connection closed");
        }
        if((mode & 1) == 0) {
            throw new FileRuntimeException(this.url + " is not opened in read mode");
        }
        if(!mFile.exists()) {
            throw new IOException(url + " does not exist");
        }
        if(mFile.isDirectory()) {
            throw new IOException(url + " is a directory");
        }
        if(!mFile.canRead()) {
            throw new IOException(url + " is not readable");
        }
        try {
            inputStream = new OpenTrackingStream(openFileStream(mFile));
        } catch(FileNotFoundException e) {
            // shouldn't really happen after the previous checks,
            // and they're all throwing IOExceptions as well
            throw new IOException(url + " not found");
        }
        return inputStream;
    }

    @Override
    public final long getLength() throws IOException {
        if(mFile == null) {
            throw new ConfigRuntimeException("Connection closed");
        }
        if((mode & 1) == 0) {
            throw new FileRuntimeException(this.url + " is not opened in read mode");
        }
        if(mFile.exists() && !mFile.isDirectory()) {
            return mFile.length();
        }
        // Returns -1 for a missing path or a directory.
        return -1;
    }

    @Override
    public final boolean exists() {
        if(mFile == null) {
            throw new ConfigRuntimeException("Connection closed");
        }
        if((mode & 1) == 0) {
            throw new FileRuntimeException(this.url + " is not opened in read mode");
        }
        return mFile.exists();
    }

    @Override
    public final void close() throws IOException {
        // Any input stream already handed out stays open; only later calls on this connection are
        // refused.
        mFile = null;
    }

    private static File toFile(String name) {
        return new File(name);
    }

    private static InputStream openFileStream(File f) throws FileNotFoundException {
        return new FileInputStream(f);
    }

    final class OpenTrackingStream extends BufferedInputStream {
        /**
         * Cleared only after the underlying close returns normally, so a failing close leaves the
         * stream counted as open.
         */
        private boolean open = true;

        /**
         * Creates a <code>OpenTrackingStream</code> by wrapping <code>in</code>.
         */
        public OpenTrackingStream(InputStream in) {
            // Wraps the stream with an 8192-byte buffer.
            super(in, 8192);
        }

        public final boolean isOpen() {
            return open;
        }

        @Override
        public final void close() throws IOException {
            super.close();
            open = false;
        }
    }

}
