package com.syveza.printApp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;

import com.syveza.content.PrintableProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AltStorage;
import unnamed.LogFacade;
import unnamed.MenuIds;
import unnamed.MimeTypes;
import unnamed.PathUtils;

/**
 * Indexes printable files on mounted storage into PrintableProvider and watches the scanned
 * directories for changes. Bound listeners receive a message when a scan starts and ends.
 */
public class PrintableScannerService extends Service 
{
	public class ScannerBinder extends Binder
	{
		public final boolean isScanning()
		{
			return scanning;
		}
		
		/**
		 * The listener list is shared with the scan threads through notifyListeners and guarded by
		 * its own lock. Adding a listener twice has no effect.
		 */
		public final void addListener(Handler listener)
		{
			synchronized (listeners)
			{
				if (!listeners.contains(listener))
				{
					listeners.add(listener);
				}
			}
		}
		
		public final void removeListener(Handler listener)
		{
			synchronized (listeners)
			{
				if (listeners.contains(listener))
				{
					listeners.remove(listener);
				}
			}
		}
	}
	
	/**
	 * Captured once when the class loads; DirectoryFilter compares the maps folder against this
	 * path.
	 */
	private static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private final MediaStateReceiver mediaReceiver = new MediaStateReceiver();
    private final List<Handler> listeners = new ArrayList<Handler>();
    private final ScannerBinder binder = new ScannerBinder();
    private DirectoryScanner scanner;
    private final List<DirectoryScanner> scanners = new ArrayList<DirectoryScanner>();
    private int runningScans;
    private boolean storageMounted;
    private boolean scanning;

    /**
     * Checks whether the specified file is an OLE file, e.g. a Word 97-2003 or Excel 97-2003 file
     * @return True if the file has been identified as an OLE file
     */
	private static boolean isOleFile(File file)
	{
		boolean result = false;
		
		byte[] signature = new byte[8];
		
		try
		{
			FileInputStream reader = new FileInputStream(file);
			try
			{
				reader.read(signature);
			}
			finally
			{
				reader.close();
			}
			
			// Check for big/little endian header that indicates an OLE file
			result = (signature[0] == (byte)0xE1 && signature[1] == 0x1A &&
					signature[2] == (byte)0xB1 && signature[3] == (byte)0xA1 &&
					signature[4] == (byte)0xE0 && signature[5] == 0x11 &&
					signature[6] == (byte)0xCF && signature[7] == (byte)0xD0) ||
					(signature[0] == (byte)0xD0 && signature[1] == (byte)0xCF &&
					signature[2] == 0x11 && signature[3] == (byte)0xE0 &&
					signature[4] == (byte)0xA1 && signature[5] == (byte)0xB1 &&
					signature[6] == 0x1A && signature[7] == (byte)0xE1);
		}
		catch (IOException e) 
		{
			LogFacade.logException(e);
			result = false;
		}
		
		return result;
	}

    /**
     * Checks whether the specified file is a ZIP file. Note that docx, xlsx, pptx are ZIP files
     * @return True if the file has been identified as a ZIP file
     */
	private static boolean isZipFile(File file)
	{
		boolean result = false;
		
		byte[] signature = new byte[4];
		
		try
		{
			FileInputStream reader = new FileInputStream(file);
			try
			{
				reader.read(signature);
			}
			finally
			{
				reader.close();
			}
			
			// Check for the header that indicates a ZIP file
			result = (signature[0] == 'P' && signature[1] == 'K' &&
					signature[2] == 3 && signature[3] == 4);
		}
		catch (IOException e) 
		{
			LogFacade.logException(e);
			result = false;
		}
		
		return result;
	}

    /**
     * Verifies that a potential media file hasn't been renamed
     */
	private static boolean isFileOfType(File potentialFile, int menuID)
	{
		boolean result = true;
		
		switch (menuID)
		{
			case 0:
			case 10:
			case 12:
				result = isOleFile(potentialFile);
				break;

			case 4:
			case 11:
			case 13:
				result = isZipFile(potentialFile);
				break;
				
			default:
				break;
		}
		
		return result;
	}


	@Override
    public IBinder onBind(Intent intent) 
	{
        return binder;
    }

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// startScanning sets storageMounted through getStorageRoots before the receiver is
		// registered, so the receiver reacts only to later changes.
		startScanning();
		
		// Listen for changes to external storage state
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter);
	}

	@Override
	public void onDestroy() 
	{
		// Stopping here keeps the indexed entries; only losing all storage clears them.
		stopScanning();
		unregisterReceiver(mediaReceiver);
		super.onDestroy();
	}

    /**
     * Retrieves all mounted storage roots. Sets the mounted state accordingly
     * @return Array of storage directories on the device
     */
	private final File[] getStorageRoots()
	{
		// Get the configured external storage directory
		final List<File> directories = new ArrayList<File>();
        final String state = Environment.getExternalStorageState();

		if (state != null && state.compareTo(Environment.MEDIA_MOUNTED) == 0)
        {
            final File externalStorage = Environment.getExternalStorageDirectory();

			if (externalStorage != null)
			{
				directories.add(externalStorage);
                storageMounted = true;
			}
		}

		// Also check the alternative storage
		final String altStorageState = AltStorage.getAltStorageState();
		if (altStorageState != null && altStorageState.compareTo(Environment.MEDIA_MOUNTED) == 0)
		{
			final File altStorage = AltStorage.getAltStorageDirectory();

			if (altStorage != null)
			{
				directories.add(altStorage);
                storageMounted = true;
			}
		}

		return directories.toArray(new File[directories.size()]);
	}

    /**
     * Creates a DirectoryScanner instance to sweep any storage devices that are mounted
     */
	private final void startScanning()
	{
		// Does nothing while a scanner exists, so repeated mount events do not start duplicate
		// scans.
		if (scanner == null)
		{
			final File[] searchRoots = getStorageRoots();
			if (searchRoots.length > 0)
			{
                final ContentResolver resolver = getContentResolver();

                resolver.update(PrintableProvider.printableUri, null, null, null);

				for (final File searchRoot : searchRoots)
                {
                    scanner = new DirectoryScanner(PrintableScannerService.this,
                            searchRoot, resolver, MenuIds.MENU_IDS);
                    scanners.add(scanner);

                    scanner.start();
                }
			}
		}
	}

    /**
     * Stops the scanning process, but leaves the existing content entries in
     * place
     */
	private final void stopScanning()
	{
		if (scanner != null)
		{
			for (final DirectoryScanner activeScanner : scanners)
			{
				activeScanner.stop();
			}
			scanners.clear();
			scanner = null;
		}
	}

    /**
     * Stops the scanning process and removes all previously identified printable
     * content
     */
	private final void stopAndRelease()
	{
		if (scanner != null)
		{
			for (final DirectoryScanner activeScanner : scanners)
			{
				activeScanner.stop();
			}
			scanners.clear();
			scanner.deleteAll();
			scanner = null;
		}
	}

    /**
     * Sets the scanning flag and notifies listeners
     * @param scanning True when a folder hierarchy scan starts, false when one ends
     */
	private final synchronized void setScanning(boolean scanning)
	{
		runningScans += scanning ? 1 : -1;
		this.scanning = runningScans > 0;
		notifyListeners(this.scanning ? 1 : 2);
	}

    /**
     * Sends a notification to all active listeners
     * @param what Scan state: 1 when scanning, 2 when not scanning
     */
	private final void notifyListeners(int what)
	{
		synchronized (listeners)
		{
			for (final Handler listener : listeners)
			{
				listener.sendMessage(listener.obtainMessage(5264211, what, 0));
			}
		}
	}

	final class MediaStateReceiver extends BroadcastReceiver 
	{
		@Override
		public final void onReceive(Context context, Intent intent) 
		{
			final String action = intent.getAction();
			
			// Every branch recomputes the state from scratch; the action only decides which
			// broadcasts matter.
			if (action.compareTo(Intent.ACTION_MEDIA_BAD_REMOVAL) == 0 ||
				action.compareTo(Intent.ACTION_MEDIA_UNMOUNTED) == 0)
			{
				updateStorageState();
			}
			else
			if (action.compareTo(Intent.ACTION_MEDIA_MOUNTED) == 0)
			{
				updateStorageState();
			}
		}

		private void updateStorageState()
		{
			// Storage counts as mounted if either the external or the alt storage is mounted
			final String externalState = Environment.getExternalStorageState();
			final String altState = AltStorage.getAltStorageState();

			boolean storageState = externalState != null && externalState.compareTo(Environment.MEDIA_MOUNTED) == 0;

			if (altState != null && altState.compareTo(Environment.MEDIA_MOUNTED) == 0)
			{
				storageState = true;
			}

			// Only update/change the scanner instance if the storage state has really changed
			if (storageState != storageMounted)
			{
				storageMounted = storageState;
				
				if (storageMounted)
				{
					startScanning();
				}
				else
				{
					// Losing all storage stops scanning and deletes every indexed entry.
					stopAndRelease();
				}
			}
		}
	}

    /**
     * Scans a storage root for printable files and watches its directories for changes
     */
	static final class DirectoryScanner
	{
		/**
		 * Runs on its own thread; the scanning flag is true only while the recursive scan runs.
		 */
		final class ScanTask implements Runnable
		{
			@Override
			public final void run() 
			{
				synchronized (DirectoryScanner.this)
				{
					scanActive = true;
					service.setScanning(true);
				}
				scanDirectory(root);
				if (finishScan())
				{
					service.setScanning(false);
				}
			}
		}
		
		final class DirectoryObserver extends FileObserver
    	{
    		private final String pathPrefix;
    		
    		DirectoryObserver(String path) 
    		{
				super(path);
				// FileObserver reports names relative to the watched directory, so this prefix is
				// needed to rebuild absolute paths.
				this.pathPrefix = path + "/";
			}
    		
			@Override
			public final void onEvent(int event, String path) 
			{
				// Recreate the absolute path of the changed entry
				final File file = new File(pathPrefix + path);
				
				try
				{
					// Files count only once they are closed after writing or moved in, so partly
					// written files are not indexed.
					if (event == FileObserver.CLOSE_WRITE || event == FileObserver.MOVED_TO)
					{
						if (file.exists() &&
							!file.getName().startsWith(".") &&
							!file.isHidden())
						{
							if (fileFilter.accept(file))
							{
								// Add the file type
								insertFile(file);
							}
						}
					}
					else
					// Directory moved in or created (MOVED_TO or CREATE with the directory flag set)
					if (event == 1073741952 || event == 1073742080)
					{
						if (file.exists() && !file.getName().startsWith("."))
						{
							scanDirectory(file);
						}
					}
					else
					if (event == FileObserver.MOVED_FROM || event == FileObserver.DELETE)
					{
						// Removes any entry with this path, whether or not it was ever indexed.
						deleteFile(file);
					}
				}
				catch (Throwable e) 
				{
					LogFacade.info("Error in PrintableObserver: " + e.getMessage());
				}
			}
    	}

        /**
         * Filters files by mime type
         */
		static final class MediaFileFilter implements FileFilter
		{
			private final int[] types;
			
			MediaFileFilter(int[] types)
			{
				this.types = types;
			}
			
			@Override
			public final boolean accept(File file) 
			{
				// Accepts only existing, visible regular files whose extension maps to one of the
				// given types and whose content then matches.
				if (file.exists() && !file.isDirectory())
				{
					if (!file.getName().startsWith(".") && !file.isHidden())
					{
						final int mimeTypeID = MimeTypes.findIndexByExtension(file.getName());
						
						for (final int mimeType : types)
						{
							if (mimeType == mimeTypeID)
							{
								// Check that the file type matches the extension
								return isFileOfType(file, mimeTypeID);
							}
						}
					}
				}
				
				return false;
			}
		}

        /**
         * File filter that accepts folders, does not start with '.' and does not match the maps' path
         */
    	private static final class DirectoryFilter implements FileFilter
		{
			@Override
			public final boolean accept(File dir) 
			{
				if (dir.exists() && dir.isDirectory())
				{
					final boolean passesDefaultChecks = !dir.getName().startsWith(".");
					if (passesDefaultChecks)
					{
						final String path = PathUtils.canonicalizeAbsolutePath(dir.getAbsolutePath()); 
						// Excludes only the maps folder directly under externalStoragePath,
						// compared after canonicalizing; folders of that name elsewhere are
						// scanned.
						return path.compareTo(externalStoragePath + "/maps") != 0;
					}
				}
				
				return false;
			}		
		};

		
		private static final DirectoryFilter directoryFilter = new DirectoryFilter();
		private final List<FileObserver> observers = new ArrayList<FileObserver>();
		private final PrintableScannerService service;
		private final MediaFileFilter fileFilter;
		private final ContentResolver resolver;
		private final File root;
    	private boolean stopped;
    	private boolean scanActive;
    	
    	DirectoryScanner(PrintableScannerService service, File root, ContentResolver contentResolver,
						 int[] menuIDs)
    	{
    		this.service = service;
			this.root = root;
			this.resolver = contentResolver;
			this.fileFilter = new MediaFileFilter(menuIDs);
    	}

    	/**
    	 * Starts a new instance of the scanner
    	 */
		public final void start()
		{
			// Each call starts a new thread; stop reaches it only through the stopped flag.
			Thread thread = new Thread(new ScanTask(), "Printable Scanner");
			thread.start();
		}
		/**
		 * Inserts an array of Files identified as printable in bulk
		 */
		private final void insertFiles(File[] files)
		{
			// listFiles returns null on an I/O error or for a non-directory; nothing is inserted
			// then.
			if (files != null && files.length > 0)
			{
				final ContentValues[] allValues = new ContentValues[files.length];
				
				for (int i = 0; i < files.length; i++)
				{
					allValues[i] = buildValues(files[i]);
				}

                resolver.bulkInsert(PrintableProvider.printableUri, allValues);
			}
		}

		/**
		 * Inserts a single file identified as printable
		 */
		private final void insertFile(File file)
		{
			if (file != null)
			{
				resolver.insert(PrintableProvider.printableUri, buildValues(file));
			}
		}

        /**
         * Builds a set of ContentValues for the specified file
         * @param file File to retrieve attributes for
         * @return Map of values describing the file and it's attributes
         */
		private static ContentValues buildValues(File file)
		{
			final ContentValues values = new ContentValues();
			final String path = PathUtils.canonicalizeAbsolutePath(file.getAbsolutePath());

			values.clear();

			values.put("path", path);
			values.put("mimetype", MimeTypes.getTypeForExtension(file.getName()));
			// Milliseconds since the epoch, or 0 if the time is unavailable.
			values.put("modified", file.lastModified());

			return values;
		}

		private final void deleteFile(File file)
		{
			final String quotedPath = PathUtils.canonicalizeAbsolutePath(file.getAbsolutePath());
			
			// Double any double-quotes so that the path can't break out of the quoted value
			final String query = "path=\"" + quotedPath.replace("\"", "\"\"") + "\"";
			resolver.delete(PrintableProvider.printableUri, query, null);
		}

        /**
         * Deletes all printable entries
         */
        final void deleteAll()
        {
            resolver.delete(PrintableProvider.printableUri, null, null);
        }

        /**
         * Recursively scans a directory, watching it and inserting the printable files found in it.
         * @param directory Path that should be scanned for printable content
         */
        private void scanDirectory(File directory)
        {
            // Lower-case names of the directories already scanned at this level
            final ArrayList<String> currentLevelDirectories = new ArrayList<String>();

            int index;

            try
            {
                // stopped is checked at each level, so stop() ends the descent at the next
                // directory.
                if (directory.exists() && directory.isDirectory() && !stopped)
                {
                    // Make sure that changes to the directory are monitored.
                    watchDirectory(PathUtils.canonicalizeAbsolutePath(directory.getAbsolutePath()));

                    // Add all supported file types in the directories
                    insertFiles(directory.listFiles(fileFilter));

                    // Add all sub-directories
                    final File[] subDirectories = directory.listFiles(directoryFilter);
                    if (subDirectories != null && subDirectories.length > 0)
                    {
                        final int subDirectoryCount = subDirectories.length;
                        for (index = 0; index < subDirectoryCount; index++)
                        {
                            final File subDirectory = subDirectories[index];
                            final String subDirectoryName = subDirectory.getName();

                            // Skip directories with names that are empty or start with a period
                            if (subDirectoryName.length() != 0 && subDirectoryName.charAt(0) != '.')
                            {
                                final String lowerCaseFileName = subDirectoryName.toLowerCase();
                                if (!currentLevelDirectories.contains(lowerCaseFileName))
                                {
                                    // Non-hidden folder - add a watcher and insert any entries found there
                                    scanDirectory(subDirectory);
                                    currentLevelDirectories.add(lowerCaseFileName);
                                }
                            }
                        }
                    }
                }
            }
            catch (OutOfMemoryError e)
            {
                // Handle out of memory errors gracefully.
                LogFacade.warn("OutOfMemory scanning files");
            }
        }

        /**
         * Starts a directory observer. This doesn't check that the directory is valid
         * @param path Path to be watched
         */
        private void watchDirectory(String path)
        {
            if (path != null)
            {
                final FileObserver observer = new DirectoryObserver(path);
                observer.startWatching();

                // Shared with stop(), which runs on another thread.
                synchronized (observers)
                {
                    if (!stopped)
                    {
                        observers.add(observer);
                    }
                    else
                    {
                        observer.stopWatching();
                    }
                }
            }
        }

		private synchronized boolean finishScan()
		{
			final boolean wasActive = scanActive;
			scanActive = false;
			return wasActive;
		}

		public final void stop()
		{
			// Set first so running scans stop descending and new observers are no longer recorded.
			stopped = true;
			if (finishScan())
			{
				service.setScanning(false);
			}
			
			synchronized (observers)
			{
				for (final FileObserver observer : observers)
				{
					observer.stopWatching();
				}
				
				observers.clear();
			}
		}
	}
}
