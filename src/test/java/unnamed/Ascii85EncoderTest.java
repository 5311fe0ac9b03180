package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The ASCII85 data that PostScriptWriter sends for images (read back by ASCII85Decode). */
public class Ascii85EncoderTest {

    private static String encode(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Ascii85Encoder encoder = new Ascii85Encoder(new ByteArrayInputStream(data), out);
        while (encoder.encodeChunk() > 0) {
        }
        encoder.finishEncoding();
        return out.toString("US-ASCII");
    }

    @Test
    public void fullGroupsZeroGroupsAndTheLastPartialGroup() throws Exception {
        assertEquals("9jqo^~>", encode("Man ".getBytes("US-ASCII")));
        assertEquals("z~>", encode(new byte[4]));
        // a final group of n bytes gives n + 1 characters
        assertEquals("9jqo^Er~>", encode("Man s".getBytes("US-ASCII")));
    }
}
