/*
 * Maps the two storage roots, device external storage and the alternative storage, to numeric
 * states and directories, and clears stale data under them. clean first renames rootName/subName
 * aside on every mounted root, so the original path is free again at once. It then starts one
 * background thread per mounted root that deletes every directory under rootName whose name begins
 * with subName plus "remove". The state 5 means mounted, and only such roots are used for paths.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;

public class ExternalStorageHelper {
	/**
	 * deleteSelf is set to false by the only constructor, so the directory itself is kept and only
	 * its matching entries are removed.
	 */
	static final class DirectoryCleaner implements Runnable {
		
		private final File dir;
		private final FilenameFilter filter;
		private final boolean deleteSelf;
		
	
		public DirectoryCleaner(File dir, FilenameFilter filter) {
			this.dir = dir;
			this.deleteSelf = false;
			this.filter = filter;
		}
		
		@Override
		public final void run() {
			// A missing directory or a plain file is left untouched.
			if (dir != null && dir.exists() && dir.isDirectory()) {
				File[] files;
				
				if (filter == null) {
					files = dir.listFiles();
				}
				else {
					files = dir.listFiles(filter);
				}
				// listFiles returns null on an I/O error or a non-directory, so that case deletes
				// nothing.
				if (files != null) {
					for(File currFile: files) {
						if (currFile.isDirectory()) {
							deleteRecursive(currFile);
						}
						else {
							currFile.delete();
						}
					}
				}
				if (deleteSelf) {
					dir.delete();
				}
			}
		}

		/**
		 * Deletes children depth-first, because File.delete does not remove a directory that still
		 * has entries.
		 */
		private final void deleteRecursive(File dir) {
			if (dir.exists()) {
				File[] files = dir.listFiles();
				
				if (files != null) {
					for(File currFile: files) {
						if (currFile.exists()) {
							if (currFile.isDirectory()) {
								deleteRecursive(currFile);
							}
							else {
								currFile.delete();
							}
						}
					}
				}
				dir.delete();
			}
		}
	}
	
	final static class PrefixDirFilter implements FilenameFilter {
		private final String prefix;
		
		PrefixDirFilter(String prefix) {
			this.prefix = prefix;
		}
		
		@Override
		public final boolean accept(File dir, String filename) {
			boolean result = false;
			
			if (filename != null && filename.startsWith(prefix)) {
				// Only directories are accepted, so plain files that carry the prefix are left in
				// place.
				File currDir = new File(dir.getAbsolutePath() + '/' + filename);
				
				if (currDir.isDirectory()) {
					result = true;
				}
			}
			return result;
		}
	}

	public static final class StorageRoots {
		// 0: device external storage, 1: alternative storage
		public final static int[] ROOTS = new int[] {0, 1};
	}

	/**
	 * With rootName "app" and subName "cache", ".../app/cache" becomes ".../app/cacheremove0", and
	 * the cleaner's prefix "cacheremove" also matches leftovers such as "cacheremove1".
	 */
	protected static final void clean(String rootName, String subName) {
		moveAsideDirs(rootName, subName, "remove");
		startCleaner(rootName, subName + "remove");
	}

	private static final void moveAsideDirs(String rootName, String subName, String cleanPrefix) {
		for (int currStorageRoot: StorageRoots.ROOTS) {
			int currStorageMode = getStorageState(currStorageRoot);
			
			// 5: mounted
			if (currStorageMode == 5) {
				File mountedStorage = getStorageDir(currStorageRoot);
		
				if (mountedStorage!= null) {
					String dirPath = mountedStorage.getAbsolutePath() + "/" + rootName + "/" + subName;
					File dir = new File(dirPath);
					
					if (dir.exists() && dir.isDirectory()) {
						int index = 0;
						
						while (true) {
							// The index grows until it names a free path; if "cacheremove0"
							// exists, "cacheremove1" is tried next. The extra leading slash is
							// collapsed by File's path normalization.
							String newDirPath = String.format("/%s%s%d", new Object[] {dir.getAbsolutePath(), cleanPrefix, index++});
							File newDir = new File(newDirPath);
							
							if (!newDir.exists()) {
								if (!dir.renameTo(newDir)) {
									LogFacade.debug("Unable to rename dir for cleaning");
								}
								// The loop stops after the first free name whether or not the
								// rename succeeded, so each directory gets one rename attempt.
								break;
							}
						}
					}
				}
			}
		}
	}

	private static final void startCleaner(String rootName, String cleanPrefix) {
		for (int currStorageRoot: StorageRoots.ROOTS) {
			int currStorageMode = getStorageState(currStorageRoot);
			
			if (currStorageMode == 5) {
				File dir = new File(getStorageDir(currStorageRoot).getAbsolutePath() + "/" + rootName);
				Runnable cleaner = new DirectoryCleaner(dir, new PrefixDirFilter(cleanPrefix));
				// Each mounted root gets its own thread, which runs concurrently with the caller.
				Thread cleanThread = new Thread(cleaner, "TheCleaner");
	
				cleanThread.start();
			}
		}
	}

	/**
	 * @return the highest storage state among all storage roots
	 */
	public static final int getMaxStorageState() {
		// Starting at 0, the unknown state, makes the result the largest state: root 0 at 4 and
		// root 1 at 5 gives 5.
		int result = 0;
		
		for (int currStorageRoot: StorageRoots.ROOTS) {
			int currStorageMode = getStorageState(currStorageRoot);
			
			if (currStorageMode > result) {
				result = currStorageMode;
			}
		}
		return result;
	}

	public static final int getStorageState(int storageType) {
		String state = null;
		
		// Any other storage type leaves state null, which parses to 0.
		if (storageType == 0) {
			state = Environment.getExternalStorageState();
		}
		else
		if (storageType == 1) {
			state = AltStorage.getAltStorageState();
		}
		return parseStorageState(state);
	}

	private static File findMountedStorage() {
		File result = null;
		
		for (int currStorageRoot: StorageRoots.ROOTS) {
			int currStorageMode = getStorageState(currStorageRoot);
			
			// Root 0 is checked first, so device storage wins when both roots are mounted.
			if (currStorageMode == 5) {
				result = getStorageDir(currStorageRoot); 
				break;
			}
		}
		return result;
	}
	
	/**
	 * @return path to the first mounted storage, or null if none is mounted
	 */
	public static final String getMountedPath() {
		String result = null;
		File mountedStorage = findMountedStorage();
		
		if (mountedStorage != null) {
			result = mountedStorage.getAbsolutePath();
		}
		return result;
	}

	public static final File getStorageDir(int storageType) {
		File result = null;
		
		if (storageType == 0) {
			result = Environment.getExternalStorageDirectory();
		}
		else
		if (storageType == 1) {
			result = AltStorage.getAltStorageDirectory();
		}
		return result;
	}

	public static final File getMountedDir(int storageType) {
		File result = null;
		int storageState = getStorageState(storageType);
		
		if (storageState == 5) {
			result = getStorageDir(storageType);
		}
		return result;
	}

	// 0: unknown, 1: removed, 2: unmounted, 3: checking, 4: mounted read-only, 5: mounted
	private static final int parseStorageState(String stateString) {
		// Any other string, and null, stays at 0.
		int result = 0;
		
		if (stateString != null) {
			if (stateString.compareTo("bad_removal") == 0 || 
				stateString.compareTo("nofs") == 0 ||
				stateString.compareTo("removed") == 0) {
				result = 1;
			} 
			else
			if (stateString.compareTo("unmountable") == 0 || 
				stateString.compareTo("unmounted") == 0 || 
				stateString.compareTo("shared") == 0) {
				result = 2;
			} 
			else
			if (stateString.compareTo("checking") == 0) {
				result = 3;
			} 
			else
			if (stateString.compareTo("mounted_ro") == 0) {
				result = 4;
			} 
			else
			if (stateString.compareTo("mounted") == 0) {
				result = 5;
			}
		}
		return result;
	}
}
