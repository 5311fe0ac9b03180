/*
 * Base PrintDriver that turns font requests into concrete font instances and draws text with them,
 * leaving device output to abstract hooks. resolveFont picks a best-match font and a ranked
 * fallback list, which it stores in the style's widths. loadFont turns a style into a TextStyle,
 * reusing faces held in fontSlots (by index) or in streamFonts and fileFonts (by the describe()
 * key). writeText splits a shape into per-font segments and calls drawText, which draws whole runs
 * through drawFont or one glyph at a time through drawGlyph. getCharInfo memoizes per-character
 * fallback lookups, and close drops the cached faces, deletes the font files behind fileFonts and
 * logs the summary that logFontDetails collected.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class FontRegistryBase implements PrintDriver {
	// Cached marker for lookups that found no fallback font
	private static final GlyphLookup noFallback = new GlyphLookup(null, null, 0);
	/**
	 * Set through setProvider; while it is null, createProvidedDriver returns null.
	 */
	private static RegistryProvider provider;
	/**
	 * Font table fetched from getFonts() on first need; the lastIndex of a FontStyle indexes into
	 * it.
	 */
	private FontEntry2[] fonts;
	protected PageWriter fontSource;
	protected PaperSizeRegistry paperSizes;
	protected boolean aborted;
	protected boolean needsRebuild;
	/**
	 * Instances indexed by font id; its length bounds the ids loadFont accepts for type 0 and is
	 * the base for nextFontIndex.
	 */
	protected FontInfo[] fontSlots;
	/**
	 * drawGlyph scales glyph sizes by dpiX/72, so these defaults turn 72-unit sizes into 96 device
	 * units.
	 */
	protected float dpiX = 96.0f;
	protected float dpiY = 96.0f;
	/**
	 * Type-2 faces keyed by describe(); close deletes their backing files, while the type-3 faces
	 * in streamFonts keep their files.
	 */
	protected final HashMap<String, NamedFont> fileFonts = new HashMap<String, NamedFont>();
	protected final HashMap<String, NamedFont> streamFonts = new HashMap<String, NamedFont>();
	protected List<String> fontSummary = new ArrayList<String>();
	protected List<String> availableFonts = new ArrayList<String>();
	public static String fontDirectory;
	/**
	 * Passed to every FontCollection2.findMatch call in this class, with keys ordered by
	 * StyleComparator.
	 */
	private final TreeMap<FontStyle, RankSplitter> sizeCache = new TreeMap<FontStyle, RankSplitter>(new StyleComparator());
	/**
	 * Used only by getCharInfo; its keys are (style, code point) pairs.
	 */
	private final Map<CacheKey, GlyphLookup> fallbackCache = new LruCache<CacheKey, GlyphLookup>();

	@Override
	public void flushOutput() throws IOException {
		if (!this.aborted) {
			if (this.fontSource != null && !this.fontSource.isOpen()) {
				this.needsRebuild = true;
				this.loadFontFiles(true);
			}
			this.aborted = true;
		}
	}

	@Override
	public void close() {
		if (this.fontSlots != null) {
			for (int i = 0; i < this.fontSlots.length; ++i) {
				this.fontSlots[i] = null;
			}
		}
		if (this.fileFonts.size() > 0) {
			for (NamedFont namedFont : this.fileFonts.values()) {
				((FontFace)namedFont.font).clearCache();
				File file = new File(namedFont.name);
				if (file.exists() && !file.isDirectory()) {
					file.delete();
				}
			}
			this.fileFonts.clear();
		}
		if (this.streamFonts.size() > 0) {
			for (NamedFont namedFont : this.streamFonts.values()) {
				((FontFace)namedFont.font).clearCache();
			}
			this.streamFonts.clear();
		}
		if (this.availableFonts.size() > 0) {
			Iterator<String> iterator = this.availableFonts.iterator();
			LogFacade.trace("[Available fonts on the device]");
			while (iterator.hasNext()) {
				LogFacade.trace("  " + iterator.next());
			}
			this.availableFonts.clear();
		}
		if (this.fontSummary.size() > 0) {
			Iterator<String> iterator = this.fontSummary.iterator();
			LogFacade.trace("[Font summary]");
			while (iterator.hasNext()) {
				LogFacade.trace("  " + iterator.next());
			}
			this.fontSummary.clear();
		}
		if (this.fontSource != null) {
			try {
				this.fontSource.close();
			}
			catch (Throwable ex) {
				LogFacade.logException(ex);
			}
			this.fontSource = null;
		}
	}

	/**
	 * Synchronized on the class, so concurrent callers install the default lists one at a time.
	 */
	public static synchronized void initFontLists() {
		FontRegistryBase.loadDefaultFontLists();
	}

	@Override
	public final GlyphLookup getCharInfo(final StyleSink2 styleSink, final int char1) {
		final FontStyle loadStyle = (FontStyle)styleSink;
		final CacheKey key = new CacheKey(loadStyle, char1);
		GlyphLookup getfpResponse = this.fallbackCache.get(key);
		if (getfpResponse == null) {
			final int[] widths = loadStyle.widths;
			if (widths != null) {
				for (final int char2 : widths) {
					try {
						// The clone keeps the caller's style, which is also the cache key,
						// unchanged while flagByte and lastIndex are forced.
						final FontStyle clonedStyle = (FontStyle)loadStyle.clone();
						clonedStyle.flagByte = 0;
						clonedStyle.lastIndex = char2;
						final TextStyle style = this.loadFont(clonedStyle);
						final FontInfo face = style.getFont();
						if (((ScaledFont)style).canDisplay(face, char1)) {
							if (this.fonts == null) {
								this.fonts = this.getFonts();
							}
							final FontSpec matchstruct = this.fonts[char2].getMetrics();
							getfpResponse = new GlyphLookup(face, new ScoreWeights(clonedStyle, matchstruct), char1);
							this.fallbackCache.put(key, getfpResponse);
							break;
						}
					}
					catch (TransferException transferexception) {
						// A candidate that fails to load is logged and skipped, and the search
						// continues with the next index.
						LogFacade.logException(transferexception);
					}
				}
				if (getfpResponse == null) {
					this.fallbackCache.put(key, FontRegistryBase.noFallback);
				}
			}
			else {
				LogFacade.info("null fontPreferences in getFallbackFont");
			}
		}
		else if (getfpResponse == FontRegistryBase.noFallback) {
			getfpResponse = null;
		}
		return getfpResponse;
	}

	@Override
	public float getPageWidth(final PaperSetting pSetting, final boolean portrait) {
		// Returns the paper width for the chosen orientation; getPageHeight returns its height.
		return portrait ? pSetting.portraitLayout.bounds.width : pSetting.landscapeLayout.bounds.width;
	}

	@Override
	public float getPageHeight(final PaperSetting pSetting, final boolean portrait) {
		return portrait ? pSetting.portraitLayout.bounds.height : pSetting.landscapeLayout.bounds.height;
	}

	@Override
	public final float getX() {
		return this.dpiX;
	}

	@Override
	public final float getY() {
		return this.dpiY;
	}

	@Override
	public final void setResolution(final float x, final float y) {
		this.dpiX = x;
		this.dpiY = y;
	}

	@Override
	public final void setPaperSizes(final short[] ids) {
		this.paperSizes = this.createPaperSizes();
		this.paperSizes.setSizes(ids);
	}

	@Override
	public final PaperSizeRegistry getPaperSizes() {
		// Created on first use with null sizes. setPaperSizes always replaces it.
		if (this.paperSizes == null) {
			this.paperSizes = this.createPaperSizes();
			this.paperSizes.setSizes(null);
		}
		return this.paperSizes;
	}

	@Override
	public final PageWriter getPageWriter() {
		return this.fontSource;
	}

	/**
	 * Each install fails on its own without stopping the others. The second and third lists are
	 * installed only while SettingsFacade.isOpen() is false.
	 */
	private static void loadDefaultFontLists() {
		try {
			FontCacheManager.installFontsFrom(new ResourceList("/com/syveza/additionalFonts/", "FontList.dat"));
		}
		catch (Exception ex) {}
		if (!SettingsFacade.isOpen()) {
			try {
				FontCacheManager.installFontsFrom(new ResourceList("/com/syvinex/zmps/conversion/resources/fonts/Multimaster/", "FontList.dat"));
			}
			catch (Exception ex2) {}
			try {
				FontCacheManager.installFontsFrom(new ResourceList("/com/syvinex/zmps/conversion/resources/fonts/Pfr/", "FontList.dat"));
			}
			catch (Exception ex3) {}
		}
	}

	private void logFontDetails(final TextStyle text_r) {
		boolean useFamily = false;
		// Runs only when error logging is enabled. It adds each distinct line to fontSummary once
		// and fills availableFonts the first time that list is empty.
		if (LogFacade.isErrorEnabled()) {
			String strFontName = null;
			final FontInfo face = text_r.getFont();
			final FontStyle fs = (FontStyle)text_r.getStyle();
			if (fs.family != null) {
				strFontName = fs.family;
				useFamily = true;
			}
			else {
				strFontName = fs.name;
			}
			strFontName = strFontName.replace(" ", "-");
			// Escape non-ASCII characters for the log line
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strFontName.length(); ++i) {
				final char c = strFontName.charAt(i);
				if (c < '\u007f') {
					sb.append(c);
				}
				else {
					sb.append(String.format("\\u%04x", c & '\uffff'));
				}
			}
			final StringBuffer strLine = new StringBuffer((useFamily ? "Face: " : "Family: ") + sb.toString().replace(" ", "-"));
			if (this.fonts == null) {
				this.fonts = this.getFonts();
			}
			// A valid table index reports the matched font and marks it "(Substituted)" when its
			// hyphenated name differs, ignoring case, from the requested one. For example, "Arial"
			// matched to "Helvetica" logs "-> Helvetica (Substituted)".
			if (fs.lastIndex >= 0 && fs.lastIndex < this.fonts.length) {
				final FontSpec spec = this.fonts[fs.lastIndex].getMetrics();
				String substitutedFont;
				if (useFamily) {
					substitutedFont = spec.familyName;
				}
				else {
					substitutedFont = spec.styleName;
				}
				substitutedFont = substitutedFont.replace(" ", "-");
				strLine.append(" -> ");
				strLine.append(substitutedFont);
				if (strFontName.compareToIgnoreCase(substitutedFont) != 0) {
					strLine.append(" (Substituted)");
				}
			}
			else if (fs.flagByte == 3 && face instanceof FontFace) {
				strLine.append(" -> ");
				if (useFamily) {
					strLine.append(((FontFace)face).getBaseName());
				}
				else {
					strLine.append(((FontFace)face).getFullName());
				}
				strLine.append(" (Blended: w=" + fs.metrics.getSecondDesignCoordinate() + ", o=" + fs.metrics.getFirstDesignCoordinate() + ", s=" + fs.metrics.getThirdDesignCoordinate() + ")");
			}
			else {
				strLine.append("[Embeded]");
			}
			final String strFontLine = strLine.toString();
			if (!this.fontSummary.contains(strFontLine)) {
				this.fontSummary.add(strFontLine);
			}
			if (this.availableFonts.size() == 0) {
				for (int j = 0; j < this.fonts.length; ++j) {
					final FontSpec spec2 = this.fonts[j].getMetrics();
					this.availableFonts.add(spec2.styleName.replace(" ", "-") + " (family name), " + spec2.familyName.replace(" ", "-") + " (face name)");
				}
			}
		}
	}

	@Override
	public final void writeText(final TextShape shape) throws IOException {
		final List<TextSegment> frlList = TextSegment.split(shape, this);
		final int drawnFontCount = frlList.size();
		TextStyle saveTextRun = shape.getTextRun();
		final TextStyle textRun = saveTextRun;
		final float originalX = shape.getX();
		final float originalY = shape.getY();
		final FontInfo plain = textRun.getFont();
		this.logFontDetails(textRun);
		try {
			int i = 0;
			for (final TextSegment curSeg : frlList) {
				final FontInfo curFont = curSeg.getFont();
				if (curFont != plain) {
					try {
						final FontStyle fontData = (FontStyle)((FontStyle)textRun.getStyle()).clone();
						fontData.flagByte = 0;
						fontData.lastIndex = curFont.getCount();
						saveTextRun = this.loadFont(fontData);
						saveTextRun.setAlign(textRun.getAlign());
						saveTextRun.setFontSize(textRun.getDescent());
						saveTextRun.setLayout(curSeg.getStyle());
					}
					catch (TransferException textexception) {
						LogFacade.logException(textexception);
					}
					shape.setTextRun(saveTextRun);
				}
				else {
					shape.setTextRun(textRun);
				}
				shape.setText(curSeg.getText());
				this.drawText(shape);
				if (i < drawnFontCount) {
					shape.translate(shape.getX() + shape.getWidth(), shape.getY());
				}
				++i;
			}
		}
		finally {
			// Runs even when drawing throws, so the caller always gets back the original run and
			// position.
			if (saveTextRun != textRun) {
				shape.setTextRun(textRun);
			}
			shape.translate(originalX, originalY);
		}
	}

	protected void drawText(final TextShape shape) throws IOException {
		final TextStyle textRun = shape.getTextRun();
		// Fonts reported as cached draw the whole run through drawFont. Otherwise a single code
		// point goes straight to drawGlyph, empty text draws nothing, and longer text is split per
		// code point.
		if (this.isCached(textRun.getFont().getCount())) {
			this.drawFont(shape);
		}
		else {
			final CodePointString text = shape.getText();
			final int textLength = text.length();
			if (textLength == 1) {
				this.drawGlyph(shape);
			}
			else if (textLength != 0) {
				// Draw one glyph at a time, advancing by each glyph's width
				final float oldx = shape.getX();
				final float oldy = shape.getY();
				final Paint2 origFill = shape.getStyle();
				final boolean imageFill = origFill instanceof ImageElement;
				for (int i = 0; i < textLength; ++i) {
					final int c = text.charAt(i);
					shape.setText(new CodePointString(c));
					this.drawGlyph(shape);
					// An image fill's decoder is closed and reopened after each glyph, so every
					// glyph starts from a freshly opened container.
					if (imageFill) {
						final ImageDecoder curIDecos = ((ImageElement)origFill).getContainer();
						curIDecos.close();
						curIDecos.open();
					}
					shape.translate(shape.getX() + textRun.getAdvance(c), shape.getY());
				}
				// Position and text are restored, so the caller sees the shape unchanged.
				shape.translate(oldx, oldy);
				shape.setText(text);
			}
		}
	}

	private void drawGlyph(final TextShape shape) {
		// Nothing is drawn without a run. The shape's transform is copied with its translation
		// zeroed, so only its linear part maps the glyph origin (x, y + baseline). The size factor
		// is getAscent() × dpiX / 72: for example, 12 at 96 dpi gives 16. Write failures are
		// logged, not thrown.
		final TextStyle textRun = shape.getTextRun();
		if (textRun != null) {
			final FontFace font = (FontFace)textRun.getFont();
			final ScoreWeights mapping = textRun.getTransform();
			final AffineTransform transform = shape.getTransform();
			final AffineTransform workingTransform = new AffineTransform(transform);
			workingTransform.translateY = 0.0;
			workingTransform.translateX = 0.0;
			final float stdFontFactor = textRun.getAscent() * this.dpiX / 72.0f;
			final float[] newCoords = { shape.getX(), shape.getY() + textRun.getBaseline() };
			workingTransform.transformCoordsInPlace(newCoords);
			final PathShape textShape = font.drawGlyph(shape, newCoords[0], newCoords[1], stdFontFactor, mapping);
			if (textShape != null) {
				try {
					this.writeShape(textShape);
				}
				catch (IOException ex) {
					LogFacade.logException(ex);
				}
			}
		}
	}

	private TextStyle newFontInstance(final FontInfo fontinfo, final FontStyle fontDescription, final FontEntry2 fTmp, final ScoreWeights moMapping) {
		return new ScaledFont(this, fontinfo, fontDescription, fTmp, moMapping);
	}

	private RankSplitter findFontSet(final FontStyle request) {
		return FontCollection2.findMatch(this.fonts, request, this.getX(), this.sizeCache);
	}

	/**
	 * Compares each alias with spaces turned into hyphens, ignoring case. Null aliases give false.
	 */
	private boolean hasFaceName(final String faceName, final int fTmp) {
		boolean result = false;
		final String[] faceNames = this.fonts[fTmp].getAliases();
		if (faceNames != null) {
			for (final String strOptionName : faceNames) {
				if (strOptionName.replace(" ", "-").equalsIgnoreCase(faceName)) {
					return true;
				}
			}
		}
		return result;
	}

	@Override
	public final TextStyle resolveFont(final StyleSink2 fd) throws TransferException {
		if (this.fonts == null) {
			this.fonts = this.getFonts();
		}
		final FontStyle fontDescription = (FontStyle)((FontStyle)fd).clone();
		if (fontDescription.name != null) {
			fontDescription.name = FontCacheManager.applyNameMapping(fontDescription.name);
		}
		int[] newFontList = null;
		switch (fontDescription.flagByte) {
			case 0: {
				final RankSplitter fLest = this.findFontSet(fontDescription);
				fontDescription.lastIndex = fLest.getId();
				newFontList = fLest.split(1);
				break;
			}
			case 3: {
				if (fontDescription.name == null || fontDescription.metrics == null) {
					throw new IllegalArgumentException();
				}
				final RankSplitter flest2 = this.findFontSet(fontDescription);
				final int partialFLI = flest2.getId();
				if (this.hasFaceName(fontDescription.name, partialFLI)) {
					fontDescription.flagByte = 0;
					fontDescription.metrics = null;
					fontDescription.lastIndex = partialFLI;
					newFontList = flest2.split(1);
				}
				else {
					newFontList = flest2.getRemaining();
				}
				break;
			}
			case 2: {
				if (fontDescription.family == null) {
					throw new IllegalArgumentException();
				}
				final RankSplitter flest3 = this.findFontSet(fontDescription);
				newFontList = flest3.getRemaining();
				break;
			}
			default: {
				throw new IllegalArgumentException();
			}
		}
		// getCharInfo later walks this list when a character is missing from the chosen font.
		fontDescription.widths = newFontList;
		final TextStyle text_r = this.loadFont(fontDescription);
		text_r.setFontSize(fontDescription.size);
		return text_r;
	}

	@Override
	public final TextStyle loadFont(final StyleSink2 finfoInput) throws TransferException {
        // prepareFonts must run before fontSlots is read below.
        this.prepareFonts();
		final FontStyle fontinfo = (FontStyle)((FontStyle)finfoInput).clone();
		final FontCollection2 fontCollection = this.getFontCollection();
		ScoreWeights newMapping = null;
		FontEntry2 metricsTmp = null;
		FontInfo FontInstance;
		// A type-0 id must be below fontSlots.length, or TransferException is thrown. A missing
		// name is taken from the table's styleName, and missing fallbacks come from a fresh
		// findMatch. A slot instance is reused; otherwise createFontAt builds it for cached ids,
		// or a FontFace opens the collection's font file for that id.
		if (fontinfo.flagByte == 0) {
			final int fontId = fontinfo.lastIndex;
			if (fontId >= this.fontSlots.length) {
				throw new TransferException();
			}
			if (this.fonts == null) {
				this.fonts = this.getFonts();
			}
			metricsTmp = this.fonts[fontId];
			final FontSpec matchstruct = metricsTmp.getMetrics();
			if (fontinfo.name == null) {
				fontinfo.name = matchstruct.styleName;
			}
			if (fontinfo.widths == null) {
				final RankSplitter flest = FontCollection2.findMatch(this.fonts, fontinfo, this.getX(), this.sizeCache);
				fontinfo.widths = flest.getRemaining();
			}
			FontInstance = this.fontSlots[fontId];
			if (FontInstance == null) {
				if (this.isCached(fontId)) {
					FontInstance = this.createFontAt(fontId);
				}
				else {
					final FontFace instanceFilename = new FontFace(this, fontinfo, fontCollection.getFontFile(fontId));
					instanceFilename.setAliases(metricsTmp.getAliases());
					FontInstance = instanceFilename;
				}
			}
			this.fontSlots[fontId] = FontInstance;
			newMapping = new ScoreWeights(fontinfo, matchstruct);
		}
		else if (fontinfo.flagByte == 3) {
			final String fontDescString = fontinfo.describe();
			NamedFont instanceFile = this.streamFonts.get(fontDescString);
			if (instanceFile == null) {
				fontinfo.lastIndex = this.nextFontIndex();
				final String instanceFilename2 = FontCacheManager.getCacheDir() + fontinfo.metrics.getName() + ".ps";
				FontInstance = new FontFace(fontinfo, instanceFilename2, this.getFontCollection());
				instanceFile = new NamedFont(FontInstance, instanceFilename2);
				streamFonts.put(fontDescString, instanceFile);
			}
			else {
				FontInstance = instanceFile.font;
			}
			if (fontinfo.mask != 0) {
				newMapping = new ScoreWeights(fontinfo, ((FontFace)instanceFile.font).getMetrics());
			}
		}
		else if (fontinfo.flagByte == 2) {
			final String fontDescString = fontinfo.describe();
			NamedFont instanceFile = this.fileFonts.get(fontDescString);
			if (instanceFile == null) {
				fontinfo.lastIndex = this.nextFontIndex();
				final String instanceFilename2 = FontCacheManager.writeTempFont(fontinfo);
				FontInstance = new FontFace(fontinfo, instanceFilename2, this.getFontCollection());
				instanceFile = new NamedFont(FontInstance, instanceFilename2);
				fileFonts.put(fontDescString, instanceFile);
			}
			else {
				FontInstance = instanceFile.font;
			}
			if (fontinfo.mask != 0) {
				newMapping = new ScoreWeights(fontinfo, ((FontFace)instanceFile.font).getMetrics());
			}
			if (fontinfo.flagByte == 2) {
				metricsTmp = new FontEntry2();
				metricsTmp.setMetrics(((FontFace)instanceFile.font).getMetrics());
			}
		}
		else {
			throw new IllegalArgumentException("Unsupported font type: " + fontinfo.flagByte);
		}
		return this.newFontInstance(FontInstance, fontinfo, metricsTmp, newMapping);
	}

	private int nextFontIndex() {
		// Dynamic fonts are numbered after the fixed slots: 10 slots, 2 stream fonts and 1 file
		// font give 13. Each new entry is stored right after it gets its number, so the next
		// request gets the following number.
		return this.fontSlots.length + this.streamFonts.size() + this.fileFonts.size();
	}

	public static final void setProvider(final RegistryProvider provider) {
		FontRegistryBase.provider = provider;
	}

	public static final PrintDriver createProvidedDriver() {
		return (provider == null) ? null : provider.create();
	}

	public static final PrintDriver createRasterDriver() {
		return new Writable(null, 100, 100);
	}

	public static final PrintDriver createPostScriptDriver() {
		return new PostScriptWriter(3, true);
	}

	public static final PrintDriver createPclXlDriver(final String s) {
		return new PclXlDriver(s);
	}

	public static final PrintDriver createEmfDriver() {
		return new EmfPrintDriver();
	}

	protected static final boolean isOldFormat(final ImageDecoder curIDecos) {
		// Format code 1 is cast to JpegImage and is old only when its SOF marker is below 194. Any
		// other code returns false before the cast.
		return curIDecos.getFormatCode() == 1 && ((JpegImage)curIDecos).getSofMarker() < 194;
	}

	@Override
	public void execute(final PrintJob2 driverjob) throws IOException {
		PatternPaint.reset();
		this.fontSummary.clear();
		this.availableFonts.clear();
	}

	public static void setFontDirectory(final String fontDirectory) {
		FontRegistryBase.fontDirectory = fontDirectory;
	}

	protected abstract PaperSizeRegistry createPaperSizes();

	protected abstract void prepareFonts();

	public abstract TextSegment getRunSource();

	public abstract FontCollection2 getFontCollection();

	protected abstract void loadFontFiles(final boolean p0) throws IOException;

	protected abstract void drawFont(final TextShape p0) throws IOException;

	public abstract boolean isCached(final int p0);

	protected abstract FontInfo createFontAt(final int p0);

	public interface RegistryProvider
	{
		PrintDriver create();
	}

	static final class CacheKey
	{
		private final FontStyle fontRequest;
		private final int index;

		public CacheKey(final FontStyle fontRequest, final int index) {
			this.fontRequest = fontRequest;
			this.index = index;
		}

		@Override
		public final int hashCode() {
			return this.fontRequest.hashCode() + this.index * 31;
		}

		@Override
		public final boolean equals(final Object o) {
			boolean result = false;
			if (o instanceof CacheKey) {
				result = ((CacheKey)o).index == this.index;
				if (result) {
					result = ((CacheKey)o).fontRequest.equals(this.fontRequest);
				}
			}
			return result;
		}
	}

	// Access-ordered map that keeps at most 64 entries
	static final class LruCache<K, V> extends LinkedHashMap<K, V>
	{
		private static final long serialVersionUID = 1L;
		private final int maxEntries;

		public LruCache() {
			// Access order makes every get move its entry to the end. When a put brings the size
			// to 65, the least recently used entry is evicted.
			super(65, 1.0f, true);
			this.maxEntries = 64;
		}

		@Override
		protected final boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
			return super.size() > this.maxEntries;
		}
	}
}
