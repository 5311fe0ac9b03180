package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A static entry point to the bound TempFileService, used to manage files identified by integer IDs.
 */
public abstract class TempFileManager {
	/**
	 * Internal reference to the service.
	 */
	private static TempFileService service;

	/**
	 * Create a temporary file and get its id.
	 * 
	 * @return a file ID, or -1 if the call has failed
	 */
	public static int createTempFile() {
		// Every method here except isStorageReady dereferences service directly, so setService
		// must run first. A result of -1 means no file was created and must not be passed to other
		// methods.
		return service.createTempFile();
	}

	/**
	 * Store an existing file under an internal ID.
	 * 
	 * @param path
	 *            a device or absolute path
	 * @return the associated file ID
	 */
	public static int registerFile(final String path) {
		// The returned id works with all the id-based methods here, including delete.
		return service.registerFile(path);
	}
	
	/**
	 * Copy a source to a target file.
	 * 
	 * @param source a source path or resource id
	 * @param target target file name
	 * 
	 * @return a file handle
	 */
	public static int copyFile(final String source, final String target) {
		return service.copyFile(source, target);
	}

	/**
	 * Open a writable stream on a file with given handle.
	 * 
	 * @param id
	 *            the file ID to open the stream for
	 * @return an OutputStream instance
	 */
	public static OutputStream openOutputStream(final int id) {
		return service.openOutputStream(id);

	}

	/**
	 * Open an input stream for a file with given handle.
	 * 
	 * @param id
	 *            the file ID to open the stream for
	 * @return an InputStream instance
	 */
	public static InputStream openInputStream(final int id) {
		return service.openInputStream(id);
	}

	/**
	 * Set the file as persistent or not.
	 * 
	 * @param id
	 *            the file ID
	 * @param persistent
	 *            the persistence flag
	 */
	public static void setPersistent(final int id, final boolean persistent) {
		service.setPersistent(id, persistent);
	}
	
	/**
	 * Delete temporary file with given id.
	 * 
	 * @param id
	 *            the file ID to delete
	 */
	public static void delete(final int id) {
		// Deletion is by id. TempFileInputStream and ReopenableFileStream release their files this
		// way.
		service.delete(id);
	}

	/**
	 * Get the path for a file.
	 * 
	 * @param id
	 *            the file ID to get the path for
	 * @return the file path
	 */
	public static String getPath(final int id) {
		return service.getPath(id);
	}
	
	/**
	 * Get the file object associated with a file.
	 * 
	 * @param id
	 *            the file ID
	 * @return a File instance
	 */
	public static File getFile(final int id) {
		return service.getFile(id);
	}

	/**
	 * Get the "file://" URL for a file.
	 * 
	 * @param id
	 *            the file ID to get the URL for
	 * @return the file path prefixed with "file://"
	 */
	public static String getFileUrl(final int id) {
		return "file://" + service.getPath(id);
	}

	/**
	 * Get the length of a file.
	 * 
	 * @param id
	 *            the file ID
	 * @return the file length in bytes
	 */
	public static long getFileSize(final int id) {
		return service.getFileSize(id);
	}

	/**
	 * Get the file name for a file.
	 * 
	 * @param id
	 *            the file ID
	 * @return the file name
	 */
	public static String getFileName(final int id) {
		return service.getFileName(id);
	}

	/**
	 * Get the application cache directory.
	 * 
	 * @return a directory path
	 */
	public static String getCacheDirectory() {
		return service.getCacheDirectory();
	}

	/**
	 * Get the application temporary directory.
	 * 
	 * @return a directory path
	 */
	public static String getTempDirectory() {
		return service.getTempDirectory();
	}

	/**
	 * Get the application data directory.
	 * 
	 * @return a directory path
	 */
	public static String getDataDirectory() {
		return service.getDataDirectory();
	}

	/**
	 * Get the application files directory.
	 * 
	 * @return a directory path
	 */
	public static String getFilesDirectory() {
		return service.getFilesDirectory();
	}

	/**
	 * Set the file service implementation for this class.
	 * 
	 * @param service
	 *            a TempFileService instance
	 */
	public static void setService(final TempFileService service) {
		// The field is static, so this replaces the service for every caller. Passing null makes
		// isStorageReady return false.
		TempFileManager.service = service;
	}

	/**
	 * Determine if the bound file service is ready or not.
	 * 
	 * @return false if there is no bound service or its storage is not ready.
	 */
	public static boolean isStorageReady() {
		// The only method that can be called safely before a service is bound.
		return service != null && service.isStorageReady();
	}
}
