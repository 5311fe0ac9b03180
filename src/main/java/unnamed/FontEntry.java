/*
 * Describes one font with up to four style variants (regular, bold, italic, bold-italic in slots 0
 * to 3), each with a file name and an XOR key. loadFonts must run after names and keys are set: it
 * resolves each name to an archive path, finds the matching FileEntry and wraps it in a decoding
 * reader. setStyleFlags then decides which reader selectFont returns. createFont and
 * createScaledFont pass the name, flags and chosen source to a RasterJob to build a TextStyle.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class FontEntry {
	public final boolean hasFont() {
		return selectFont() != null;
	}
	public final boolean isLoaded() {
		return loaded;
	}
	public final void setLoaded() {
		loaded = true;
	}
	private short getFontFlags() {
		return fontFlags;
	}
	public final void setName(String val) {
		name = val;
	}
	public final void setFamilies(String val) {
		families = val;
	}
	public final String getFamilies() {
		return families;
	}
	public final void setWeight(byte val) {
		weight = val;
	}
	public final byte getWeight() {
		return weight;
	}
	public final void setWidth(byte val) {
		width = val;
	}
	public final byte getWidth() {
		return width;
	}
	public final void setSlant(byte val) {
		slant = val;
	}
	public final byte getSlant() {
		return slant;
	}
	public final void setFileName(int index,String val) {
		// Indices are checked here so an out-of-range slot fails with a message naming the valid
		// range 0 to 3.
		if (index<0||index>=4) throw new ArrayIndexOutOfBoundsException("index must be between INDEX_REGULAR(0) and INDEX_BOLDITALIC(3)");
		fileNames[index] = val;
	}
	public final void setFileData(int index, byte[] val) {
		if (index<0||index>=4) throw new ArrayIndexOutOfBoundsException("index must be between INDEX_REGULAR(0) and INDEX_BOLDITALIC(3)");
		fileData[index] = val;
	}
	/**
	 * Only the four slots are copied, and by reference, so both entries share the same key arrays
	 * and readers; name, families, weight and flags are left unchanged.
	 */
	public final void copyFrom(FontEntry other) {
		for (int c = 0; c<4;++c) {
			fileNames[c] = other.fileNames[c];
			fileData[c] = other.fileData[c];
			fonts[c] = other.fonts[c];
		}
	}
	public final void loadFonts(List<FileEntry> files, String path, ResourceResolver resolver) {
		// A slot is loaded only if it has a file name; otherwise it keeps its previous reader. The
		// lookup path is the given prefix followed by the resolved URI path, and it must equal a
		// FileEntry name exactly.
		if (fileNames[0]!=null) {
			String assetFile = resolver.resolve(fileNames[0]).getUri().getPath();
			fonts[0] = createFontSource(files, path+assetFile,fileData[0]);
		}
		if (fileNames[1]!=null) {
			String assetFile = resolver.resolve(fileNames[1]).getUri().getPath();
			fonts[1] = createFontSource(files, path+assetFile,fileData[1]);
		}
		if (fileNames[2]!=null) {
			String assetFile = resolver.resolve(fileNames[2]).getUri().getPath();
			fonts[2] = createFontSource(files, path+assetFile,fileData[2]);
		}
		if (fileNames[3]!=null) {
			String assetFile = resolver.resolve(fileNames[3]).getUri().getPath();
			fonts[3] = createFontSource(files, path+assetFile,fileData[3]);
		}
	}
	/**
	 * Linear search by exact name, where the first match wins. Returns null when no entry matches
	 * or when opening the stream throws IOException, which is logged.
	 */
	private static BinaryReader createFontSource(List<FileEntry> files, String path, byte[] key) {
		XorFontInputStream source = null;
		try {
			for (FileEntry file : files) {
				if (file.getEntry().getName().compareTo(path)==0) {
					source = new XorFontInputStream(file,key);
					break;
				}
			}
		}
		catch (IOException e) {
			LogFacade.logException(e);
		}
		return source;
	}
	// 32 marks bold, 1 marks italic, 64 marks regular
	public final void setStyleFlags(boolean bold, boolean italic) {
		// Bold plus italic sets both bits (33 = 32 | 1). selectFont tests for both bits first, so
		// the bold-italic slot wins over bold alone.
		if (bold&&italic)
			fontFlags = 33;
		else if (bold) 
			fontFlags = 32;
		else if (italic)
			fontFlags = 1;
		else
			fontFlags = 64;
	}
	/**
	 * Passes the source picked by selectFont, which may be null. Returns null if resolveFont
	 * throws.
	 */
	public final TextStyle createFont(RasterJob rasterJob) {
		TextStyle block = null;
		StyleSink2 sink = RasterJob.createFontStyle();
		sink.setFamily(getName());
		sink.setPaint(selectFont());
		sink.setIndices(null);
		sink.setFlagByte((byte)2);
		sink.setGlyphSource((GlyphSource2)null);
		sink.setFlags(getFontFlags(),0.02F,15);
		try {
			block = rasterJob.resolveFont(sink);
		}
		catch (TransferException e) {
			LogFacade.logException(e);
		}
		return block;
	}
	/**
	 * Identifies the font by name, weight byte and platform/encoding pair instead of passing a
	 * source, and sets the size to base. Like createFont, it returns null if resolveFont throws
	 * TransferException.
	 */
	public final TextStyle createScaledFont(RasterJob rasterJob, byte platformId, byte encodingId, float base) {
		StyleSink2 sink = RasterJob.createFontStyle();
		sink.setFlagByte((byte)0);
		sink.setStyleName(getName());
		sink.setStyleByte(getWeight());
		sink.setCategoryPair(platformId,encodingId);
		sink.setFlags(getFontFlags(),0.02F,15);
		sink.setWeight(300);
		sink.setSize(base);
		TextStyle block = null;
		try {
			block = rasterJob.resolveFont(sink);
		}
		catch (TransferException e) {
			LogFacade.logException(e);
		}
		return block;
	}
	public final String getName() {
		return name;
	}
	// Picks the regular, bold, italic or bold-italic source from the style flags
	private BinaryReader selectFont() {
		// Flags 64 match none of the tests and keep slot 0; 32 picks slot 1, 1 picks slot 2 and 33
		// picks slot 3. The result is null if the chosen slot was never loaded, even when another
		// slot was, and hasFont then reports false.
		BinaryReader data = fonts[0];
		if ((fontFlags&0x21)==33) {
			data = fonts[3];
		}
		else if ((fontFlags&0x20)!=0) {
			data = fonts[1];
		}
		else if ((fontFlags&1)!=0) {
			data = fonts[2];
		}
		return data;
	}
	/**
	 * True when query equals name exactly or equals one comma-separated family. Pieces are not
	 * trimmed, so families "A, B" match " B" but not "B"; name must be non-null.
	 */
	public final boolean matchesFamily(String query) {
		boolean ret = false;
		if (name.compareTo(query)==0) ret = true;
		else if (families!=null) {
			String[] ff = families.split(",");
			for (int c = 0; c<ff.length;++c) if (ff[c].compareTo(query)==0) {ret = true; break;}
		}
		return ret;
	}
	private String name;
	private String families;
	private byte weight = 1;
	private byte slant = 0;
	private byte width = 0;
	/**
	 * Only a marker that callers set through setLoaded; loadFonts does not set it.
	 */
	private boolean loaded;
	private final String[] fileNames = new String[4];
	private final byte[][] fileData = new byte[4][];
	private final BinaryReader[] fonts = new BinaryReader[4];
	/**
	 * Starts at 64, the regular flag, so an entry that is never given style flags selects slot 0.
	 */
	private short fontFlags = 64;
}
