package com.syvinex.zmps.conversion;

import java.io.InputStream;

/**
 * The <code>Settings</code> class packages initial configuration information.
 * These include system and environment parameters used during a conversion
 */

public class Settings
{
	/**
	 * The system property wins. The environment variable of the same name is the fallback, and the
	 * value is null when neither is set.
	 */
	static private String doResources = System.getProperty ("DO_RESOURCES", System.getenv ("DO_RESOURCES"));
	static private boolean usingDefaultResources = true;

	static
	{
		System.getProperty ("DO_PROJECT", System.getenv ("DO_PROJECT"));
	}

	static public int defaultFontSize = 10;
	static public int defaultLineHeight = 15;
	static public int scaleMode = 0;
	static public boolean verbose = false;
	static public boolean embedFonts = true;

	static
	{
		System.getProperty ("file.separator");
	}

    static private String resourcePath = "/com/syvinex/zmps/conversion/resources";
    static public int outputVersion = 1;
    static public int startPage = 0;
    static public int endPage = -1;	// the last slide printed, -1 for all
	static public boolean useCache = true;
	static public boolean compressImages = true;
	static public int retryLimit = 3;
	static public int forcedCodePage = -1;
	static public int forcedLanguage = -1;
	static public boolean debugDump = false;
	static public boolean keepMetadata = true;
	static public boolean wrapText = true;
	static public String defaultFontName = null;
	static private FontMapper fontMapper = null;
	static public boolean rethrowErrors = true;
	static public boolean strictMode = false;
	static public String outputDirectory = null;
	static public String documentBaseName = null;	// the FILENAME field's name; null: the document file's
	static public boolean ignoreErrors = false;
	static public boolean useFallbackFont = true;
	static public int officeVariant = 2;	// 3 adds an extra Excel pass run with secondPass set

	static private boolean secondPass = false;
	static public boolean convertShapes = true;
	static public boolean convertTables = true;
	static public boolean convertCharts = false;
	static public boolean convertImages = true;
	static public boolean convertDiagrams = true;	// SmartArt laid out by its layout definition (DiagramLayout, DiagramConverter)
	static public boolean legacyLayout = false;	// DiagramParser places the shapes itself
	static public boolean drawLayeredEffects = true;	// a shape's 3-D depth drawn in layers (ShapeEffect.drawLayered)
	static public boolean useEncoderStream = false;	// an image's rows deflated through unnamed.EncoderStream rather than the Deflater
	static public boolean useCustomInflater = false;	// PNG image data inflated by unnamed.CustomInflaterInputStream, which keeps the rows of a cut stream
	static public int saturationThreshold = 0;	// a duotone colour this pale (0-255) takes the other one's hue
	static public int colorTolerance = 0;	// how far (0-255 a channel) a pixel may be from an image's key colour and still match it
	static public int maxUpscaleShift = 0;	// a small image with alpha is drawn at up to 2^n times its size
	static public boolean useImageDecoder = true;	// images decoded by ImageDecoder first, DecoderImpl after
	
	static public String getResourcePath()
	{
		// Any resource lookup goes through here, so it clears usingDefaultResources.
		usingDefaultResources = false;
		return resourcePath;
	}
	
	static public void resetFontMapper (FontMapper mapper)
	{
		// Always clears the mapper. The next getFontMapper call builds a fresh one with an empty
		// font cache.
		fontMapper = null;
	}

	static public FontMapper getFontMapper()
	{
		// Created lazily and kept until resetFontMapper, which jobEnd calls after each job.
		if (fontMapper == null)
			fontMapper = new FontMapper();
		return fontMapper;
	}

	public static void setSecondPass (boolean b)
	{
		secondPass = b;
		com.syvinex.zmps.conversion.params.MultiMasterFonts.chooseFileNames();
	}

	public static boolean isSecondPass ()
	{
		return secondPass;
	}

	public static InputStream getResourceStream(String name)
	{
		// For example, name "fonts.txt" resolves to /com/syvinex/zmps/conversion/resources/fonts.txt
		// on the class path. The result is null when that resource is absent.
		String strTemp = "/" + name;
		strTemp = Settings.getResourcePath() + strTemp;
		usingDefaultResources = false;
		return Settings.class.getResourceAsStream (strTemp);
	}
}
