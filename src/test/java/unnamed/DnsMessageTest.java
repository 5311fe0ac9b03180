package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;

/**
 * DNS record parsing as mDNS discovery reads responses: compressed names, PTR, SRV, TXT and A.
 */
public class DnsMessageTest {

    private static void name(ByteArrayOutputStream out, String... labels) throws IOException {
        for (String l : labels) {
            out.write(l.length());
            out.write(l.getBytes("US-ASCII"));
        }
    }

    private static void header(ByteArrayOutputStream out, int type, int rdLength) {
        out.write(0); out.write(type); out.write(0); out.write(1);
        out.write(0); out.write(0); out.write(0x11); out.write(0x94);
        out.write(rdLength >> 8); out.write(rdLength);
    }

    @Test
    public void compressedResponseYieldsTheServiceRecords() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0, 0, (byte) 0x84, 0, 0, 0, 0, 4, 0, 0, 0, 0 });
        // PTR _printer._tcp.local -> Lab._printer._tcp.local
        int service = out.size();
        name(out, "_printer", "_tcp", "local");
        out.write(0);
        header(out, 12, 6);
        int instance = out.size();
        name(out, "Lab");
        out.write(0xC0); out.write(service);
        // SRV Lab... -> lab.local:515
        out.write(0xC0); out.write(instance);
        header(out, 33, 6 + 11);
        out.write(new byte[] { 0, 0, 0, 0, 2, 3 });
        int host = out.size();
        name(out, "lab", "local");
        out.write(0);
        // TXT with a key=value and a bare key
        out.write(0xC0); out.write(instance);
        header(out, 16, 11 + 6);
        out.write(10); out.write("ty=LX 1000".getBytes("US-ASCII"));
        out.write(5); out.write("color".getBytes("US-ASCII"));
        // A lab.local -> 10.0.0.7
        out.write(0xC0); out.write(host);
        header(out, 1, 4);
        out.write(new byte[] { 10, 0, 0, 7 });

        DnsMessage msg = DnsMessage.parseMessage(new DnsReader(out.toByteArray(), 0));
        List<DnsRecord> answers = msg.getAnswers();
        assertEquals(4, answers.size());
        assertEquals("_printer._tcp.local", answers.get(0).getName());
        assertEquals("Lab._printer._tcp.local", ((PTRRecord) answers.get(0)).getHostname());
        assertEquals("Lab._printer._tcp.local", answers.get(1).getName());
        assertEquals("lab.local", ((SrvRecord) answers.get(1)).getTarget());
        TxtRecord txt = (TxtRecord) answers.get(2);
        assertEquals("LX 1000", txt.getValue("ty"));
        assertEquals("", txt.getValue("color"));
        assertEquals("lab.local", answers.get(3).getName());
        assertEquals("10.0.0.7", ((ARecord) answers.get(3)).getAddress());
        assertTrue(answers.get(3).isValid());
    }
}
