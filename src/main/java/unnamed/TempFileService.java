package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file handling service. Files are identified by integer IDs, each associated with a path.
 * <p>
 * An instance of this interface exposes operations to open input or output streams, get the path to the file in use,
 * delete the file, determine the content size of the file, and get the associated file name, as well as the paths of
 * the cache, temporary, data and files directories.
 * </p>
 */
public interface TempFileService {
     /**
     * Get the application cache directory.
     * 
     * @return a directory path
     */
    String getCacheDirectory();

    /**
     * Get the application temporary directory.
     * 
     * @return a directory path
     */
    String getTempDirectory();

    /**
     * Get the application data directory.
     * 
     * @return a directory path
     */
    String getDataDirectory();

    /**
     * Get the application files directory.
     * 
     * @return a directory path
     */
    String getFilesDirectory();

    /**
     * Create a temporary file and get its id.
     * 
     * @return a file ID, or -1 if the call has failed
     */
    int createTempFile();

    /**
     * Determine if the storage is ready to be used by the system.
     * 
     * @return true if the storage is ready
     */
    boolean isStorageReady();

    /**
     * Copy a source to a target file.
     * 
     * @param source
     *            a source path or resource id
     * @param target
     *            target file name
     * 
     * @return a file handle
     */
    int copyFile(String source, String target);

    /**
     * Delete temporary file with given id.
     * 
     * @param id
     *            the file ID to delete
     */
    void delete(int id);

    /**
     * Store an existing file under an internal ID.
     * 
     * @param path
     *            a device or absolute path
     * @return the associated file ID
     */
    int registerFile(String path);

    /**
     * Open an input stream for a file with given handle.
     * 
     * @param id
     *            the file ID to open a stream to
     * @return an InputStream instance
     */
    InputStream openInputStream(int id);

    /**
     * Open a writable stream on a file with given handle.
     * 
     * @param id
     *            the file ID to open the stream for
     * @return an OutputStream instance
     */
    OutputStream openOutputStream(int id);
    
    /**
     * Get the path for a file.
     * 
     * @param id
     *            the file ID to get the path for
     * @return the file path
     */
    String getPath(int id);
    
    /**
     * Get the file object associated with a file.
     * 
     * @param id
     *            the file ID
     * @return a File instance
     */
    File getFile(int id);

    /**
     * Get the length of a file.
     * 
     * @param id
     *            the file ID
     * @return the file length in bytes
     */
    long getFileSize(int id);

    /**
     * Get the file name for a file.
     * 
     * @param id
     *            the file ID
     * @return the file name
     */
    String getFileName(int id);

    /**
     * Set the file as persistent or not.
     * 
     * @param id
     *            the file ID
     * @param persistent
     *            the persistence flag
     */
    void setPersistent(int id, boolean persistent);
}
