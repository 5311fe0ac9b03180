/*
 * Holds a code and a name string, persisted as an int and then a nullable string. getVersion packs
 * the first two dot-separated numbers of the name into one int, with the first in the high 16 bits
 * and the second in the low 16.
 */
package unnamed;

import java.io.IOException;

public final class VersionInfo
{
	/**
	 * Evaluates to "32767.65535".
	 */
	public static final String MAX_VERSION =
		Integer.toString(Short.MAX_VALUE) + '.' + 0xffff;

	int code;
	String name;

	public VersionInfo()
	{
	}

	public VersionInfo(final int platformCode, final String mgr)
	{
		this.code = platformCode;
		this.name = mgr;
	}

	public final int getCode()
	{
		return (this.code);
	}

	public final int getVersion()
	{
		int version = 0;
		if ((null != this.name) && (this.name.length() > 0)) {
			// Each of the first two pieces contributes its first run of digits, skipping leading
			// non-digits. For example, "v2.10b" gives 2, shifted to 131072, then ORed with 10 for
			// 131082. When the first piece has no digits, no shift happens.
			final String versionPieces[] = this.name.split("\\.");
			for (int i = 0,
				n = Math.min(versionPieces.length, 2);
				i < n; ++i)
			{
				final StringBuffer digits = new StringBuffer();
				for (int j = 0; j < versionPieces[i].length(); ++j) {
					final char c = versionPieces[i].charAt(j);
					if ((c < '0') || (c > '9')) {
						if (digits.length() > 0) {
							break;
						}
					}
					else {
						digits.append(c);
					}
				}
				if (digits.length() > 0) {
					// Only the low 16 bits are kept, so 70000 becomes 4464. A digit run too long
					// for an int makes parseInt throw NumberFormatException.
					version |= (Integer.parseInt(digits.toString()) & 0xffff);
					digits.delete(0, digits.length());
					if (0 == i) {
						version <<= 16;
					}
				}
			}
		}
		return (version);
	}

	public final void write(final EndianDataOutput output) throws IOException
	{
		output.writeInt(this.code);
		output.writeNullableString(this.name);
	}

	public final void read(final EndianDataInput input) throws IOException
	{
		this.code = input.readInt();
		this.name = input.readNullableString();
	}
};
