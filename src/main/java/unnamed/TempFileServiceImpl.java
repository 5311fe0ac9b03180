/*
 * Creates and tracks temporary files on the first mounted storage root. The constructor clears the
 * previous cache through clean, then creates rootName and rootName/subName. copyFile creates a
 * file and registers it under an increasing integer id in a static map, and the other methods look
 * files up by that id. The map, the id counter and both directories are static, so every instance
 * shares them. When the last instance is finalized, every registered file is deleted.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class TempFileServiceImpl extends ExternalStorageHelper implements TempFileService {
	/**
	 * Holds at most one open stream per file, because opening either kind first closes both.
	 */
	final class TempFile {
		private final String path;

		private FileOutputStream output;
		private FileInputStream input;
		// While set, delete() leaves the file in place
		private boolean locked;

		public TempFile(String path) {
			if (path == null) {
				throw new IllegalArgumentException("File path must not be null");
			}
			this.path = path;
		}

		/**
		 * Returns null, after logging, when the file cannot be opened for writing.
		 */
		public final OutputStream openOutput() {
			OutputStream result = null;
			
			closeStreams();
			try {
				output = new FileOutputStream(path);
				result = output;
			}
			catch(FileNotFoundException ex) {
				LogFacade.logException(ex);
			}
			return result;
		}
		public final InputStream openInput() {
			InputStream result = null;

			closeStreams();
			try {
				input = new FileInputStream(path);
				result = input;
			}
			catch(FileNotFoundException ex) {
				LogFacade.logException(ex);
			}
			return result;
		}
		/**
		 * Returns 0 for a missing path or a directory.
		 */
		public final long getLength() {
			long fileSize = 0L;
			File testFile = new File(path);
			
			if (testFile.exists() && testFile.isFile()) {
				fileSize = testFile.length();
			}
			return fileSize;
		}
		public final boolean close() {
			closeStreams();
			return true;
		}

		private void closeStreams() {
			StreamUtils2.closeQuietly(output);
			output = null;
			StreamUtils2.closeQuietly(input);
			input = null;
		}
		
		/**
		 * Returns true even when the file was already gone; it returns false only while locked.
		 */
		public final boolean delete() {
			boolean result = false;
			
			closeStreams();
			if (!locked) {
				File file = new File(path);

				if (file.exists()) {
					file.delete();
				}
				result = true;
			}
			return result;
		}
		public final synchronized void unlock() {
			locked = false;
		}
		
		public final File getFile() {
			return new File(path);
		}
	}

	private boolean available;
	private final String rootName;
	private final String subName;

	/**
	 * Static, so each new instance's initialize overwrites the directory seen by every instance.
	 */
	private static File baseDir;
	private final String cachePath;
	private static File cacheDir;
	private static int nextId = 0;
	private static HashMap<Integer, TempFile> tempFiles = new HashMap<Integer, TempFile>();
	private static int instanceCount = 0;

	/**
	 * For rootName "app" and subName "cache", the fields become "/app/" and "/app/cache/".
	 */
	public TempFileServiceImpl(String rootName, String subName) {
		synchronized (TempFileServiceImpl.class) {
			instanceCount++;
		}
		this.rootName = '/' + rootName + '/';
		this.subName = subName;
		cachePath = this.rootName + subName + '/';
		initialize();
	}

	private final void initialize() {
		clean(rootName, subName);
		// Both directories must exist to mark the service available. If baseDir fails, the
		// short-circuit leaves cacheDir untouched.
		if ((baseDir = ensureDir(rootName)) != null && (cacheDir = ensureDir(cachePath)) != null) {
			available = true;
		}
	}
	
	private static final File ensureDir(String dirName) {
		File result = null;
		
		result = resolveDir(dirName);
		if(result != null) {
			ensureDirectory(result);
			// mkdirs can fail, or a plain file may already hold the name, so the result is checked
			// again.
			if(!result.exists() || !result.isDirectory()) {
				// could not be created as a directory
				result = null;
			}
		}
		return result;
	}

	private static final File resolveDir(String dirName) {
		File result = null;
		
		for (int currStorageRoot: StorageRoots.ROOTS) {
			int currStorageMode = getStorageState(currStorageRoot);
			
			// 5: mounted
			if (currStorageMode == 5) {
				File mountedStorage = getStorageDir(currStorageRoot);
		
				if (mountedStorage!= null) {
					// dirName starts with a slash, so "/sdcard" plus "/app/cache/" joins cleanly.
					result = new File(mountedStorage.getAbsolutePath() + dirName);
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	public final String getCacheDirectory() {
		String result = null;
		
		if (cacheDir != null) {
			result = ensureAndGetPath(cacheDir, cachePath);
		}
		return result;
	}

	@Override
	public final String getTempDirectory() {
		String result = null;
		
		if (baseDir != null) {
			result = ensureAndGetPath(baseDir, rootName);
		}

		return result;
	}
	
	@Override
	public final String getDataDirectory() {
		// Strips the leading and trailing slash, so "/app/" yields "app".
		return (rootName.substring(1, rootName.length() - 1));
	}
	
	@Override
	public final String getFilesDirectory() {
		return (cachePath.substring(1, cachePath.length() - 1));
	}
	
	private static String ensureAndGetPath(File currDir, String dirName) {
		String result = null;
		
		migrateDir(currDir, dirName);
		
		if (currDir != null) {
			result = currDir.getAbsolutePath();
		}		
		return result;
	}
	
	private static final void ensureDirectory(File dir) {
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * With no current directory it tries to create one. Otherwise it creates the directory on the
	 * currently preferred root when that path differs from the current one.
	 */
	private static void migrateDir(File currDir, String currDirName) {
		if (currDir == null) {
			ensureDir(currDirName);
		}
		else {
			File newDir = resolveDir(currDirName);
			
			if (newDir != null) {
				if (newDir.getAbsolutePath().compareTo(currDir.getAbsolutePath()) != 0) {
					ensureDirectory(newDir);
					if (newDir.exists()) {
						newDir.isDirectory();
					}
				}
			}
		}
	}
	
	@Override
	public final synchronized void setPersistent(int id, boolean isPersistent) {
		TempFile tempFile = getTempFile(id);
		
		if (tempFile != null) {
			tempFile.close();
			if (isPersistent) {
				delete(id);
			}
		}
	}
	
	@Override
	public final synchronized int createTempFile() {
		return copyFile(null, null);
	}

	@Override
	public final synchronized int registerFile(String ext) {
		return copyFile(ext, null);
	}

	@Override
	public final synchronized int copyFile(String ext, String cachePath) {
		int result = -1;
		File baseDir;

		migrateDir(cacheDir, this.cachePath);
		if (ext == null || ext.length() == 0) {
			ext = "tmp";
		}
		baseDir = null;
		if (cacheDir != null) {
			if (cachePath != null && cachePath.length() != 0) {
				baseDir = new File(cacheDir.getAbsolutePath() + "/" + cachePath);
			}
			else {
				baseDir = cacheDir;
			}
		}
		try {
			File tempFile;
			
			if (baseDir == null) {
				// Without a cache directory the file goes to the system temp directory and is not
				// marked for deletion on exit.
				tempFile = File.createTempFile("sil", String.format(".%s", ext));
			}
			else {
				ensureDirectory(baseDir);
				tempFile = File.createTempFile("sil", String.format(".%s", ext), baseDir); 
				tempFile.deleteOnExit();
			}
			String path = tempFile.getAbsolutePath();
			TempFile newTempFile = new TempFile(path);
			
			// The registry and the counter are static, so the class lock is needed; the instance
			// lock held by this method would not exclude other instances.
			synchronized (TempFileServiceImpl.class) {
				tempFiles.put(nextId, newTempFile);
				result = nextId++;
				if (nextId < 0) {
					nextId++;
				}
			}
		}
		catch(IOException ex) {
			LogFacade.logException(ex);
		}
		return result;
	}

	@Override
	public final synchronized void delete(int fileId) {
		TempFile tempFile = getTempFile(fileId);
		if (tempFile != null && !tempFile.locked && tempFile.delete()) {
			removeTempFile(fileId);
		}
	}

	@Override
	public final synchronized InputStream openInputStream(int fileId) {
		InputStream result = null;

		TempFile tempFile = getTempFile(fileId); 
		
		if (tempFile != null) {
			result = tempFile.openInput();
		}
		return result;
	}

	@Override
	public final synchronized OutputStream openOutputStream(int fileId) {
		OutputStream result = null;

		TempFile tempFile = getTempFile(fileId); 

		if (tempFile != null) {
			result = tempFile.openOutput();
		}
		return result;
	}
	
	@Override
	public final String getPath(int fileId) {
		String result = null;
		TempFile tempFile = getTempFile(fileId); 
		
		if (tempFile != null) {
			result = tempFile.path;
		}
		return result;
	}

	@Override
	public final File getFile(int fileId) {
		File result = null;
		TempFile tempFile = getTempFile(fileId); 
		
		if (tempFile != null) {
			result = tempFile.getFile();
		}
		return result;
	}
	
	@Override
	public final long getFileSize(int fileId) {
		long result = 0L;
		TempFile tempFile = getTempFile(fileId); 
		
		if (tempFile != null) {
			result = tempFile.getLength();
		}
		return result;
	}
	
	@Override
	public final String getFileName(int fileId) {
		String result = null;
		// Removes the entry from the registry, so later lookups by this id return null, while the
		// file itself stays on disk.
		TempFile tempFile = removeTempFile(fileId); 
		
		if (tempFile != null) {
			result = tempFile.path;
		}
		return result;
	}
	
	@Override
	public final boolean isStorageReady() {
		return available;
	}

	private static synchronized final TempFile getTempFile(int fileId) {
		TempFile result = null;
		
		// Ids outside the range 0 to nextId minus 1 are rejected without a map lookup.
		if (fileId >= 0 && fileId < nextId) {
			result = tempFiles.get(fileId);
		}
		return result;
	}
	
	private static synchronized final TempFile removeTempFile(int fileId) {
		TempFile result = null;
		
		if (fileId >= 0 && fileId < nextId) {
			Integer id = fileId;
			
			result = tempFiles.remove(id);
		}
		return result;
	}
	
	@Override
	protected final void finalize() {
		synchronized (TempFileServiceImpl.class) {
			// Only the last instance to be finalized empties the shared registry; earlier ones
			// just decrement the count.
			if (--instanceCount > 0) {
				return;
			}
			if (tempFiles.size() > 0) {
				for(TempFile entry: tempFiles.values()) {
					final TempFile tempFile =  entry;
					
					// Unlocking first ensures that delete actually removes the file.
					tempFile.unlock();
					tempFile.delete();
				}
			}
			tempFiles.clear();
		}
	}
}
