package unnamed;

import java.io.IOException;

/** The protocol versions a bind refusal lists: a count, then major and minor of each. */
public final class VersionList2 {
    private byte[] versions = new byte[0];

    public void readFrom(final EndianDataInput reader) throws IOException {
        versions = new byte[2 * (reader.readByte() & 0xFF)];
        reader.read(versions);
    }
}
