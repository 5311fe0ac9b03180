package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The BER rules SNMP discovery and status rest on.
 */
public class BerTest {

    private static byte[] encode(Result value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        value.writeTo(out);
        assertEquals(out.size(), value.encodedLength());
        return out.toByteArray();
    }

    @Test
    public void integersUseTheShortestTwosComplementForm() throws IOException {
        assertArrayEquals(new byte[] { 2, 1, 0x7F }, encode(new IntValue(127)));
        assertArrayEquals(new byte[] { 2, 2, 0, (byte) 0x80 }, encode(new IntValue(128)));
        assertArrayEquals(new byte[] { 2, 2, (byte) 0xFF, 0x7F }, encode(new IntValue(-129)));
        IntValue read = new IntValue();
        read.readFrom(new ByteArrayInputStream(new byte[] { 2, 2, (byte) 0xFF, 0x7F }));
        assertEquals(-129, read.getValue());
        // Gauge32 (0x42) is unsigned: a leading 0xFF byte is not a sign
        read.readFrom(new ByteArrayInputStream(new byte[] { 0x42, 2, (byte) 0xFF, 0x00 }));
        assertEquals(65280, read.getValue());
    }

    @Test
    public void objectIdentifiersPackTheFirstTwoArcsAndSevenBitGroups() throws IOException {
        byte[] wire = encode(new Descriptor2(".1.3.6.1.4.1.2699.1"));
        assertArrayEquals(new byte[] { 6, 8, 0x2B, 6, 1, 4, 1, (byte) 0x95, 0x0B, 1 }, wire);
        Descriptor2 read = new Descriptor2("0");
        read.readFrom(new ByteArrayInputStream(wire));
        assertEquals("1.3.6.1.4.1.2699.1", read.toString());
        assertEquals(-1, new Descriptor2("1.3.6.1.2.1.2").compareTo(new Descriptor2("1.3.6.1.2.1.10")));
    }

    @Test
    public void lengthsOver127TakeTheLongForm() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Ber.writeHeader(out, 4, 300);
        assertArrayEquals(new byte[] { 4, (byte) 0x82, 1, 0x2C }, out.toByteArray());
        Ber.Header header = new Ber.Header();
        Ber.readHeader(new ByteArrayInputStream(out.toByteArray()), header);
        assertEquals(300, header.getLength());
    }

    @Test
    public void octetStringsShowTextOrColonSeparatedHex() throws IOException {
        Converter text = new Converter();
        text.readFrom(new ByteArrayInputStream(new byte[] { 4, 3, 'H', 'P', '1' }));
        assertEquals("HP1", text.toString());
        Converter mac = new Converter();
        mac.readFrom(new ByteArrayInputStream(new byte[] { 4, 6, 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E }));
        assertEquals("00:1a:2b:3c:4d:5e", mac.toString());
        assertEquals(true, MacAddressUtils.isMacAddress(mac.toString()));
    }

    @Test
    public void repliesForAnotherRequestIdAreDropped() throws IOException {
        final SnmpQuery query = new SnmpQuery("127.0.0.1");
        final List<Vector<?>> handled = new ArrayList<Vector<?>>();
        SnmpResponseHandler handler = new SnmpResponseHandler(query) {
            @Override
            protected void handleVarBinds(String address, Vector<?> binds) {
                handled.add(binds);
            }
        };
        byte[] other = SnmpQuery.encodeRequest("1.3.6.1.2.1.1.2.0", -94, query.requestId + 1);
        handler.onPacket("127.0.0.1", 161, other, other.length);
        assertEquals(0, handled.size());
        byte[] own = SnmpQuery.encodeRequest("1.3.6.1.2.1.1.2.0", -94, query.requestId);
        handler.onPacket("127.0.0.1", 161, own, own.length);
        assertEquals(1, handled.size());
        assertEquals("1.3.6.1.2.1.1.2.0", ((VarBind) handled.get(0).get(0)).getOid().toString());
    }
}
