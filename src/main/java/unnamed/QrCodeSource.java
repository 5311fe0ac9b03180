/*
 * Serves a single record that holds a model name, a friendly name and a QR code image read from a
 * bitmap file. The constructor needs a file name and throws IllegalStateException without one. A
 * null model name becomes empty, and a friendly name equal to the model name is blanked. An image
 * that fails to load is logged, and getResource("QRCODE") then returns null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class QrCodeSource implements MessageAccessor {
	
	private final String modelName;
	private final String friendlyName;
	/**
	 * Stays null when the bitmap can't be read.
	 */
	private ImageDecoder qrCode;
	
	public QrCodeSource(String modelName, String friendlyName, String fileName) {
		
		if (fileName != null) {
		
			if (modelName == null)
				this.modelName = "";
			else
				this.modelName = modelName;
			
			// The match is exact and case-sensitive: model "X" with friendly name "X" gives an
			// empty friendly name, while friendly name "x" is kept.
			if (friendlyName != null && friendlyName.compareTo(this.modelName) != 0)
				this.friendlyName = friendlyName;
			else
				this.friendlyName = "";
			
			try {
				qrCode = ImageDecoder.createReader(new FileStreamReader(fileName));
			} catch (IOException e) {
				LogFacade.logException(e);
			}
			
		}
		else 
			throw new IllegalStateException("Expecting file name of QR code bitmap");
	}
	
	/* @see unnamed.MessageAccessor#isAvailable()
	 */
	@Override
	public final boolean isAvailable() {
		
		// Reports the source as available even when the image failed to load.
		return true;
	}

	/* @see unnamed.MessageAccessor#next()
	 */
	@Override
	public final boolean next() {
		
		return false;
	}

	/* Get the value of the requested item.
	 * @see unnamed.MessageAccessor#getProperty(java.lang.String)
	 */
	@Override
	public final String getProperty(String key) {
		
		String value;
		// Only MODEL_NAME_LABEL consults the registry; unknown keys yield an empty string.
		if (key.compareTo("FRIENDLY_NAME") == 0)
			value = friendlyName;
		else if (key.compareTo("MODEL_NAME") == 0)
			value = modelName;
		else if (key.compareTo("MODEL_NAME_LABEL") == 0)
			value =  NameRegistry.lookupName(1364345668, 1);
		else
			value = "";
		return value;
	}
	
	/* Not supported.
	 * @see unnamed.MessageAccessor#getFile(java.lang.String)
	 */
	@Override
	public final File getFile(String key) {
		
		return null;
	}

	/* @see unnamed.MessageAccessor#getResource(java.lang.String)
	 */
	@Override
	public final ImageDecoder getResource(String key) {
	
		return key.compareTo("QRCODE") == 0 ? qrCode : null;
	}

	/* Return null (not derived from a file).
	 * @see unnamed.MessageAccessor#getSummary()
	 */
	@Override
	public final String getSummary() {
		
		return null;
	}
}
