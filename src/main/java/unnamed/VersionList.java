/*
 * Keeps VersionInfo entries in a Vector together with an enabled flag. add accepts only non-null
 * entries with codes 0 to 58, and contains searches them; both lock on the Vector. write always
 * emits format version 4 under a fixed tag. read checks that tag and hands off to one reader per
 * format version, and each reader replaces the current entries.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public final class VersionList {

	public boolean enabled;
	private final Vector<VersionInfo> entries =
		new Vector<VersionInfo>();

	public final void add(final VersionInfo v) {
		if (null != v) {
			// Entries outside 0 to 58 are dropped without notice; the readers add entries without
			// this check.
			if ((v.getCode() >= 0) && (v.getCode() <= 58)) {
				synchronized (this.entries) {
					this.entries.addElement(v);
				}
			}
		}
	}

	public final boolean contains(
		final int platformCode,
		final int version,
		final String manufacturer)
	{
		boolean bStatus = false;
		synchronized (this.entries) {
			for (final VersionInfo versionInfo: this.entries) {
				// True for the first entry that meets three tests: its code equals platformCode,
				// its packed version is at least version unless version is -1, and its name ends
				// with manufacturer unless manufacturer is null. For example, name "2.10" packs to
				// 131082 and passes a version of 131077.
				bStatus =
					(versionInfo.getCode() == platformCode) &&
					((-1 == version) || (versionInfo.getVersion() >= version)) &&
					((null == manufacturer) || ((null != versionInfo.name) && versionInfo.name.endsWith(manufacturer)));
				if (bStatus) {
					break;
				}
			}
		}
		return (bStatus);
	}
	
	public final void write(final EndianDataOutput os) throws IOException
	{		
		// Writes the tag constant that read checks, paired with format version 4. Then come the
		// count and, for each entry, its code, a name-present flag and the null-terminated name,
		// and finally enabled.
		Persister.writeIntPair(1346653260, 4, os);
		os.writeInt(this.entries.size());
		for (
			final Enumeration<VersionInfo> versionInfos = this.entries.elements();
			versionInfos.hasMoreElements(); )
		{
			final VersionInfo versionInfo = versionInfos.nextElement();
			os.writeInt(versionInfo.code);
			os.writeBoolean(null != versionInfo.name);
			if (null != versionInfo.name) {
				os.writeNullTerminated(versionInfo.name);
			}
		}
		os.writeBoolean(this.enabled);
	}

	public final void read(final EndianDataInput is) throws IOException
	{
		final Persister.VersionTag wappTag =
			Persister.readIntPair(is);
		// A wrong tag or an unknown version logs a message and throws an IOException with no
		// message; for a wrong tag, the entries are left as they were.
		if (wappTag.tag != 1346653260) {
			LogFacade.info("Version tag missmatch");
			throw new IOException();			
		}

		switch (wappTag.version) {
		case 1:
			this.readVersion1(is);
			break;
		case 2:
			this.readVersion2(is);
			break;
		case 3:
			this.readVersion3(is);
			break;
		case 4:
			this.readVersion4(is);
			break;
		default:
			LogFacade.info("Cannot restore version: " + Integer.toString(1346653260) + '_' + Integer.toString(wappTag.version));
			throw new IOException();
		}	
	}

	private void readVersion1(final EndianDataInput is) throws IOException
	{
		if (this.entries.size() > 0) {
			this.entries.removeAllElements();
		}
		for (int nitems = is.readInt(); nitems > 0; --nitems) {
			final VersionInfo v = new VersionInfo();
			v.code = is.readInt();
			if (is.readBoolean()) {
				v.name = is.readString();
			}
			this.entries.addElement(v);
		}
		// Format 1 stores no flag, so enabled is reset to false.
		this.enabled = false;
	}

	private void readVersion2(final EndianDataInput is) throws IOException {
		// Format 2 shares format 3's layout, then keeps only entries with codes below 32, in their
		// original order.
		this.readVersion3(is);
		final List<VersionInfo> filtered =
			new ArrayList<VersionInfo>();
		for (final VersionInfo versionInfo: this.entries) {
			if (versionInfo.getCode() < 32) {
				filtered.add(versionInfo);
			}
		}
		this.entries.removeAllElements();
		this.entries.addAll(filtered);
	}

	private void readVersion3(final EndianDataInput is) throws IOException {
		if (this.entries.size() > 0) {
			this.entries.removeAllElements();
		}
		for (int nitems = is.readInt(); nitems > 0; --nitems) {
			final VersionInfo v = new VersionInfo();
			v.code = is.readInt();
			if (is.readBoolean()) {
				v.name = is.readString();
			}
			this.entries.addElement(v);
		}
		this.enabled = is.readBoolean();
	}

	private void readVersion4(final EndianDataInput is) throws IOException
	{
		if (this.entries.size() > 0) {
			this.entries.removeAllElements();
		}
		for (int nitems = is.readInt(); nitems > 0; --nitems) {
			final VersionInfo v = new VersionInfo();
			v.code = is.readInt();
			if (is.readBoolean()) {
				// Format 4 differs from format 3 only in reading names with readUtf8String.
				v.name = is.readUtf8String();
			}
			this.entries.addElement(v);
		}
		this.enabled = is.readBoolean();
	}

	public final void clear()
	{
		if (this.entries.size() > 0) {
			this.entries.removeAllElements();
		}
	}

	public final int size()
	{
		return this.entries.size();
	}
	
	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final VersionInfo get(final int iIndex)
	{
		return this.entries.get(iIndex);
	}
}
