package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An utility class which helps writing a temporaly file from the {@link TempFileManager} to a
 * {@link PageWriter} and to clear the temporary file data from the {@link TempFileManager}
 * 
 */
public final class TempFiles {
    
    /**
     * Reads the data from the temp file and writes it to the {@link PageWriter}.
     *
     * @param sink
     *      the {@link PageWriter}
     * @param tempFileID
     *      the temp file id within the {@link TempFileManager}
     * @param delete
     *      tells if the temp file data should be deleted afterwards
     * 
     * @throws IOException
     *      on error
     */
    public static void copyTempFile(final PageWriter sink, final int tempFileID, final boolean delete) 
        throws IOException 
    {
        InputStream in = null;
        try {
            in = TempFileManager.openInputStream(tempFileID);
            final byte[] tmp = new byte[ 4096 ];
            // read returns -1 at end of stream. It cannot return 0 here, because the array is not
            // empty.
            for( int len; (len = in.read(tmp)) > 0; )
                sink.writeBytes(tmp, len);
        }
        finally {
            if( in != null )
                StreamUtils2.closeQuietly(in);
            // This runs in finally, so a requested delete also happens when opening or copying
            // throws.
            if( delete ) {
                deleteTempFile( tempFileID );
            }
        }
    }
    
    /**
     * Simply removes the temp file data within the {@link TempFileManager}.
     * 
     * @param tempFileID
     *      the temp file id
     */
    public static void deleteTempFile(final int tempFileID) {
        // An id of -1 is never passed to the manager.
        if( tempFileID != -1 )
            TempFileManager.delete( tempFileID );
    }
}
