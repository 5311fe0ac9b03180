package unnamed;

import java.io.IOException;

/**
 * <code>PaperSetting</code> describes one paper size: its identifier, its
 * human-readable name, the scale of its dimensions and the page dimensions
 * for the portrait and landscape orientation.
 */
public final class PaperSetting implements Persistable {

	/**
	 * Unique identifier for this page setup. Matches the corresponding paper size
	 * identifier when generated via {@link PaperSizeRegistry#createSetting}.
	 */
	public short id;
	/**
	 * The human-readable name of this page setup.
	 */
	public String name;
	/**
	 * Units per inch of the dimensions provided by this class.
	 */
	public int scale;
	/**
	 * Settings for the portrait orientation of this page setup.
	 */
	public PageLayout2 portraitLayout;
	/**
	 * Settings for the landscape orientation of this page setup.
	 */
	public PageLayout2 landscapeLayout;

	public PaperSetting(short id, String name, int scale,
			PageLayout2 portraitLayout, PageLayout2 landscapeLayout) {
		this.id = id;
		this.name = name;
		this.scale = scale;
		this.portraitLayout = portraitLayout;
		this.landscapeLayout = landscapeLayout;
	}

	/**
	 * Empty constructor to read PaperSetting from input stream.
	 */
	public PaperSetting() {
	}

	@Override
	public final void writeTo(EndianDataOutput di) throws IOException {
		// The tag packs the characters D, R, P and A big-endian into one int. readFrom checks for
		// this exact tag and version 1, so change both places together.
		Persister.writeIntPair(
				(('D' << 24) | ('R' << 16) | ('P' << 8) | ('A' << 0)), 1, di);
		di.writeShort(id);
		// A presence flag comes before the name so that a null name is read back as null.
		// readFields reads the flag first.
		if (name != null) {
			di.writeBoolean(true);
			di.writeString(name);
		} else {
			di.writeBoolean(false);
		}
		di.writeInt(scale);
		// Portrait is written before landscape, and readFields reads them in that order. Both
		// layouts must be non-null here.
		portraitLayout.writeTo(di);
		landscapeLayout.writeTo(di);
	}

	@Override
	public final void readFrom(EndianDataInput dis) throws IOException {
		Persister.VersionTag header = Persister.readIntPair(dis);
		if (header.tag != (('D' << 24) | ('R' << 16) | ('P' << 8) | ('A' << 0))) {
			LogFacade.info("Version tag missmatch");
			throw new IOException();
		}
		// Only version 1 is understood. Any other version is logged and rejected with an
		// IOException, and no fields are read.
		switch (header.version) {
		case 1:
			readFields(dis);
			break;
		default:
			LogFacade.info("Cannot restore version: "//$NON-NLS-1$
					+ Integer.toString((('D' << 24) | ('R' << 16) | ('P' << 8) | ('A' << 0)))
					+ "_"//$NON-NLS-1$
					+ Integer.toString(header.version));
			throw new IOException();
		}
	}

	private final void readFields(EndianDataInput is) throws IOException {
		/* Read PaperSetting fields */
		id = is.readShort();
		// When the flag is false, name keeps the value it had before this call.
		if (is.readBoolean())
			name = is.readString();
		scale = is.readInt();
		// Create objects that we are going to read next
		portraitLayout = new PageLayout2();
		landscapeLayout = new PageLayout2();
		// Validate member PageLayout2 objects
		if (portraitLayout == null || landscapeLayout == null)
			return;
		// Read member PageLayout2 objects from istream
		portraitLayout.readFrom(is);
		landscapeLayout.readFrom(is);

	}

	/**
	 * Type identifier used for persistence.
	 */
	@Override
	public final String getTypeName() {
		return "97110331-F135-4a37-8035-8B5B4C870D6A"; //$NON-NLS-1$
	}

	/**
	 * Utility method to convert sizes in the specified <code>scale</code> to
	 * pixel-based values suitable for use in fonts and points.
	 * 
	 * @param dirsize
	 *            A size expressed in this <code>PaperSetting</code>'s scaling factor
	 * @param rendersize
	 *            A size expressed in the render engine's scale
	 * @return The appropriate size translated into the scale of the render engine
	 */
	public final int scaleToPoints(float dirsize, float rendersize) {
		// Adding .5 before truncating rounds halves up. For example, dirsize 1200 with rendersize
		// 72 and scale 1200 gives 72. Negative results truncate toward zero instead.
		return (int) ((dirsize * rendersize / scale) + .5);
	}
}
