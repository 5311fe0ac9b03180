/*
 * Reads up to four lines from a printer properties file once, at construction, and serves them
 * through getProperty's key dispatch along with localized registry strings and the current date.
 * Line one becomes the printer name, line two the address, line three the PDL name and line four
 * the address label. Lines that are absent keep their defaults. Keys ending in _STRING and label
 * keys resolve through NameRegistry, other known keys go to the private getters, and any other key
 * yields an empty string. The source holds a single record, offers no files or images, and reports
 * itself available according to the public visible flag.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public final class ConfigFileSource extends AbstractMessageAccessor {
	
	/**
	 * Maximum length passed to TextUtil.truncate for the printer name; it is static, so every
	 * instance shares it.
	 */
	private static int lineLength = 48;
	
	private String printerName = "";
	private String address = "";
	private String pdlName = "";
	/**
	 * Starts as the registry's ADDRESS_STRING entry and is replaced by the fourth file line when
	 * one exists.
	 */
	private String addressLabel;
	
	/**
	 * Public and mutable; isAvailable returns it directly, so a change after construction takes
	 * effect at once.
	 */
	public boolean visible;
	/**
	 * Constructor
	 * @param path to UTF-encoded file containing printer properties
	 */
	public ConfigFileSource(String path, boolean isHidden) {
		
		visible = !isHidden;
		addressLabel = NameRegistry.getNameFor(1347702855, "ADDRESS_STRING");
		InputStreamReader reader = null;
		FileInputStream stream = null;
		BufferedReader lineReader = null;
		try {

			// Filter for  UTF file encoding (big/little endian).
			String codePage = "UTF-8";
			stream = new FileInputStream(path);
			// The first two bytes are read only to spot a UTF-16 byte order mark (FE FF or FF FE).
			// Anything else keeps UTF-8, including an empty file, where read gives -1.
			int byte1 = stream.read();
			int byte2 = stream.read();
			if (byte1 == 0xFE && byte2 == 0xFF)	
				codePage = "UTF-16";
			else if (byte1 == 0xFF && byte2 == 0xFE) 
				codePage = "UTF-16";
			stream.close();
			
			// The file is reopened so decoding starts at byte zero; the UTF-16 decoder reads the
			// mark itself and uses it to pick the byte order.
			stream = new FileInputStream(path);
			reader = new InputStreamReader(stream, codePage);
			lineReader = new BufferedReader(reader);
			
			String text;
			// Each readLine takes the next line in order, so a file with only two lines sets the
			// printer name and address and nothing else.
			if ((text = lineReader.readLine()) != null)
				printerName = text;
			if ((text = lineReader.readLine()) != null)
				address = text;
			if ((text = lineReader.readLine()) != null)
				pdlName = text;
			if ((text = lineReader.readLine()) != null)
				addressLabel = text;
		}
		catch (IOException e) {
			// A missing or unreadable file is logged rather than thrown, leaving the fields at
			// their defaults.
			LogFacade.logException(e);
		}
		finally {
			// Each reader is null-checked because the failure may happen before it was created.
			try {
				if (lineReader != null)
					lineReader.close();
				if (reader != null)
					reader.close();
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				LogFacade.logException(e);
			}
		}
	}
	
	/* Get the value of the requested item.
	 * @see unnamed.AbstractMessageAccessor#getProperty(java.lang.String)
	 */
	@Override
	public final String getProperty(String key) {
		
		String result;
		// first check for localized string
		boolean isLocalizedString = key.endsWith("_STRING");
		// ADDRESS_STRING is the only _STRING key served from the file (the fourth line) rather
		// than from the registry.
		if (isLocalizedString) {
			if (key.compareTo("ADDRESS_STRING") == 0)
				result = getAddressLabel();
			else {
				result = NameRegistry.getNameFor(1347702855, key);
			}
		}
		else if (key.compareTo("PRINTER") == 0)
			result = getPrinterName();
		else if (key.compareTo("DATE") == 0)
			result = getDate();
		else if (key.compareTo("PDL") == 0)
			result = getPdlName();			
		else if (key.compareTo("ADDRESS") == 0) 
			result = getAddress();
		else if (key.compareTo("UNC_PATH") == 0) 
			result = NameRegistry.lookupName(1347702855, 12);
		else if (key.compareTo("BODY_TEXT_SUCCESS_MESSAGE") == 0) {
			
			// Entry 14 decides the form of the result: when it is null, entry 13 is returned as
			// is; otherwise entry 13 is formatted with that value.
			String uncPath = 
				NameRegistry.lookupName(1347702855, 14);
			if (uncPath == null)
				result = NameRegistry.lookupName(1347702855, 13);
			else {
				result =
					NameRegistry.formatName(1347702855, 13, uncPath);
			}
		}
		else
			result = getPropertyString(key);
		
		return result;
	}
	
	/**
	 * Maps label keys to registry entry numbers. A key that isn't listed keeps -1 and yields an
	 * empty string without any registry call. For example, DATE_LABEL maps to 3 and returns
	 * lookupName(1347702855, 3).
	 */
	private static String getPropertyString(String key) {
			
		String result = "";
		int stringKey  = -1;
	
		if (key.compareTo("PRINTER_LABEL") == 0) 
			stringKey = 1;
		else if (key.compareTo("DATE_LABEL") == 0) 
			stringKey = 3;
		else if (key.compareTo("PDL_LABEL") == 0) 
			stringKey = 4;
		else if (key.compareTo("BODY_TEXT") == 0) 
			stringKey  = 5;
		else if (key.compareTo("TEST_PAGE_HEADER") == 0)
			stringKey = 6;
		else if (key.compareTo("UNCPATH_LABEL") == 0) 
			stringKey = 7;
		else if (key.compareTo("SUPPLIES_LABEL") == 0) 
			stringKey = 8;
		else if (key.compareTo("HTTP_SUPPLIES_LABEL") == 0) 
			stringKey = 9;
		else if (key.compareTo("HTTP_APP_LABEL") == 0) 
			stringKey = 10;
		else if (key.compareTo("HTTP_SUPPORT_LABEL") == 0)
			stringKey = 11;		
		
		if (stringKey >= 0)
			result = NameRegistry.lookupName(1347702855, stringKey);
		return result;
	}
	
	/* Unsupported method.
	 * @see unnamed.AbstractMessageAccessor#getFile(java.lang.String)
	 */
	@Override
	public final File getFile(String key) {
		return null;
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
	
	private String getPrinterName() {
	
		// Truncation happens on every read; the stored name keeps its full length.
		return TextUtil.truncate(printerName, lineLength);
	}
	
	private String getAddress() {
		
		return address;
	}
	
	private String getAddressLabel() {
		
		return addressLabel;
	}
	
	private static String getDate() {
		
		// Formats the current time on each call, so two reads can differ.
		return TimeText.formatTime(new Date().getTime(), (byte) 1);
	}
	
	private String getPdlName() {
		
		return pdlName;
	}
	
	@Override
	public final boolean isAvailable() {
		
		return visible;
	}
}
