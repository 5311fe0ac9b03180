package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provides reflective access to the alternative external storage
 * exposed by the MotoEnvironment class.
 */
public final class AltStorage {
	
	/** MotoEnvironment Class Names */
	private static final String MOTOENVIRONMENT_CLASS_NAME_1 = "com.motorola.android.storage.MotoEnvironment";
	/**
	 * Tried only when the first name fails to load or lacks either method.
	 */
	private static final String MOTOENVIRONMENT_CLASS_NAME_2 = "android.os.MotoEnvironment";
	
	/** Variables */
	private static Method altStorageDirMethod; // MotoEnvironment.getExternalAltStorageDirectory()
	private static Method altStorageStateMethod; // MotoEnvironment.getExternalAltStorageState()
	
	static {
		// Runs once, at class load, so the lookup is never retried later.
		if (!loadStorageClass(MOTOENVIRONMENT_CLASS_NAME_1)) {
			// Log a message to indicate that the first MotoEnvironment class is not available.
			if (LogFacade.isWarnEnabled()) { LogFacade.warn( MOTOENVIRONMENT_CLASS_NAME_1 + " is not available." ); }
			
			// Try and load the second MotoEnvironment class.
			if (!loadStorageClass(MOTOENVIRONMENT_CLASS_NAME_2)) {
				// Log a message to indicate that the second MotoEnvironment class is not available.
				if (LogFacade.isWarnEnabled()) { LogFacade.warn( MOTOENVIRONMENT_CLASS_NAME_2 + " is not available." ); }
			}
		}
	}

	/**
	 * Attempts to load the specified MotoEnvironment class.
	 * @param name - Name of the MotoEnvironment to attempt and load.
	 * @return True if we were able to successfully load the class and look up both methods on it.
	 */
	private static final boolean loadStorageClass(String name) {
		// Remember if we were able to load the storage class.
		boolean success = false;
		
		// Throwable is caught so a missing class or method is only traced and cannot fail class
		// initialization.
		try {
			// Initialize the specified MotoEnvironment class.
			Class<?> motoEnvironment = Class.forName(name);
			
			// Initialize the alternative storage calls.
			altStorageDirMethod = motoEnvironment.getMethod("getExternalAltStorageDirectory", (Class[]) null);
			altStorageStateMethod = motoEnvironment.getMethod("getExternalAltStorageState", (Class[]) null);
			
			// Check to verify that our methods were able to be found successfully.
	        if ((altStorageDirMethod != null) && (altStorageStateMethod != null)) {
	        	// We successfully found the alternative storage methods.
	        	success = true;
	        }
		} catch (Throwable t) {
			// An error occurred while attempting to load the MotoEnvironment class.
			LogFacade.trace("Alternative storage not present.");
		}
		
		// Return if we were able to successfully load the MotoEnvironment and use it.
		return success;
	}
	
	/**
	 * Returns the alternative storage directory.
	 * @return File referencing the alternative storage directory.  Will return null if invalid.
	 */
	public static final File getAltStorageDirectory() {
		Object altStoragePath = null;
		if (altStorageDirMethod != null) {
			try {
				// Static method with no parameters, so both the receiver and the argument array
				// are null.
				altStoragePath = altStorageDirMethod.invoke(null, (Object[]) null);
			} catch (IllegalArgumentException iae) {
				LogFacade.logException(iae);
			} catch (IllegalAccessException iae) {
				LogFacade.logException(iae);
			} catch (InvocationTargetException ite) {
				LogFacade.logException(ite);
			}
		}

		// Stays null when the method was not found or the call threw; a non-File result would
		// throw ClassCastException here.
		return (File) altStoragePath;
	}
	
	/**
	 * Returns the alternative storage state.
	 * @return State of the alternative storage, or null if it is unavailable.
	 */
	public static final String getAltStorageState() {
		Object altStorageState = null;
		if (altStorageStateMethod != null) {
			try {
				altStorageState = altStorageStateMethod.invoke(null, (Object[]) null);
			} catch (IllegalArgumentException iae) {
				LogFacade.logException(iae);
			} catch (IllegalAccessException iae) {
				LogFacade.logException(iae);
			} catch (InvocationTargetException ite) {
				LogFacade.logException(ite);
			}
		}
		
		// Stays null when the method was not found or the call threw.
		return (String) altStorageState;
	}
}
