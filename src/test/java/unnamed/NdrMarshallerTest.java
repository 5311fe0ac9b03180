package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/**
 * NDR marshalling as the spooler calls use it: referents of pointers inside a structure follow
 * the structure, and a context handle reads back from its 20 wire bytes.
 */
public class NdrMarshallerTest {

    @Test
    public void pointerReferentsAreDeferredAfterTheStructure() throws IOException {
        final NdrString name = new NdrString("ab");
        NdrMarshaller marshaller = new NdrMarshaller() {
            @Override
            public Field createRoot() {
                return new FieldSet(new NumberField(ByteArrays.fromLong(7)),
                        new NdrFullPointer(name, false, false),
                        new NumberField(ByteArrays.fromLong(9)));
            }
        };
        byte[] wire = marshaller.encode();
        assertEquals(12 + 12 + 6, wire.length);
        assertArrayEquals(new byte[] { 7, 0, 0, 0 }, Arrays.copyOfRange(wire, 0, 4));
        assertFalse(Arrays.equals(new byte[4], Arrays.copyOfRange(wire, 4, 8)));
        assertArrayEquals(new byte[] { 9, 0, 0, 0 }, Arrays.copyOfRange(wire, 8, 12));
        // the string's max count, offset and actual count, then "ab" and its zero in UTF-16LE
        assertArrayEquals(new byte[] { 3, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 'a', 0, 'b', 0, 0, 0 },
                Arrays.copyOfRange(wire, 12, 30));
    }

    @Test
    public void contextHandleReadsAttributesAndUuid() throws IOException {
        byte[] handle = new byte[20];
        for (int i = 4; i < 20; i++)
            handle[i] = (byte) i;
        UuidEntry entry = new UuidEntry();
        entry.decode(new EndianDataInput(new ByteArrayInputStream(handle)));
        assertEquals("Attributes = 00000000, UUID = 07060504-0908-0b0a-0c0d-0e0f10111213", entry.toString());
        assertFalse(entry.isValid());

        UuidEntry nil = new UuidEntry();
        nil.decode(new EndianDataInput(new ByteArrayInputStream(new byte[20])));
        assertTrue(nil.isValid());
    }
}
