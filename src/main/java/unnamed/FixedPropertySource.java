package unnamed;

import java.io.File;

/**
 * Single-item accessor that serves a fixed body file, a file name and a summary.
 */
public final class FixedPropertySource extends AbstractMessageAccessor {
	
	private final String bodyPath;
	private final String fileName;
	private final String summary;
	
	public FixedPropertySource(String bodyPath, String fileName, String summary) {
		
		this.bodyPath = bodyPath;
		this.fileName = fileName;
		this.summary = summary;
	}
	
	/* Get the value of the requested item.
	 * @see unnamed.AbstractMessageAccessor#getProperty(java.lang.String)
	 */
	@Override
	public final String getProperty(String key) {
		
		String result = "";
		// Keys ending in "_STRING" come from NameRegistry. FILENAME gives the name with a leading
		// newline; any other key gives "".
		boolean isLocalizedString = key.endsWith("_STRING");
		if (isLocalizedString) 
			result = NameRegistry.getNameFor(1347179608, key);
		else if (key.compareTo("FILENAME") == 0 && fileName != null) 
				result = "\n" + fileName;
		return result;
	}
	
	/* Get the file object for the requested item.
	 * @see unnamed.AbstractMessageAccessor#getFile(java.lang.String)
	 */
	@Override
	public final File getFile(String key) {
		
		// Only "BODY" maps to a file; a new File is built from bodyPath on each call.
		return key.compareTo("BODY") == 0 ? new File(bodyPath) : null;
	}
	
	/* Unsupported method. 
	 * @see unnamed.AbstractMessageAccessor#getResource(java.lang.String)
	 */
	@Override
	public final ImageDecoder getResource(String key) {

		return null;
	}

	/* Single item.
	 * @see unnamed.AbstractMessageAccessor#next()
	 */
	@Override
	public final boolean next() {

		return false;
	}
	
	/* Return section summary 
	 * @see unnamed.AbstractMessageAccessor#getSummary()
	 */
	@Override
	public final String getSummary() {
		
		return summary;
	}
}
