package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * A Canon IVEC job as IvecFormatter writes it: one XML command document per step, the job opened
 * by StartJob and closed by EndJob, both carrying the same eight-digit job id.
 */
public class IvecJobFramingTest {

    private static final String NS = "http://www.canon.com/ns/cmd/2008/07/common/";

    /** Keeps the bytes the formatter writes. */
    private static final class CapturingWriter implements PageWriter {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public void endPage() { }
        public void setPageRange(int startPage, int endPage) { }
        public void writeObject(String name, OutputPayload payload) { }
        public void writeNamedObject(String name, String dest, OutputPayload payload) { }
        public void startPage(PageSpec out) { }
        public void close() { }
        public void setGraphicsState(int mode, boolean enable) { }
        public boolean isOpen() { return true; }
        public void writeByte(byte b) { bytes.write(b); }
        public void write(byte[] buffer) { bytes.write(buffer, 0, buffer.length); }
        public void writeBytes(byte[] data, int n) { bytes.write(data, 0, n); }
        public void flushOutput() { }
        public void finishDocument() { }
    }

    private static List<Document> commands(byte[] output) throws Exception {
        String text = new String(output, StandardCharsets.UTF_8);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        List<Document> docs = new ArrayList<Document>();
        for (String part : text.split("(?=<\\?xml)")) {
            assertTrue(part, part.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\""));
            docs.add(dbf.newDocumentBuilder().parse(new ByteArrayInputStream(part.getBytes(StandardCharsets.UTF_8))));
        }
        return docs;
    }

    private static String text(Document doc, String name) {
        return doc.getElementsByTagNameNS(NS, name).item(0).getTextContent();
    }

    @Test
    public void jobIsFramedByStartJobAndEndJobWithOneJobId() throws Exception {
        PrintDriver driver = (PrintDriver) Proxy.newProxyInstance(PrintDriver.class.getClassLoader(),
                new Class<?>[] {PrintDriver.class}, (proxy, method, args) -> null);
        PrintJob2 job = new PrintJob2(driver);
        job.setInfo(new JobSettings());
        CapturingWriter out = new CapturingWriter();
        IvecFormatter formatter = new IvecFormatter();
        formatter.setPrintStream(out);

        formatter.startJob(job);
        formatter.endJob();

        List<Document> docs = commands(out.bytes.toByteArray());
        assertEquals(2, docs.size());
        Document start = docs.get(0);
        Document end = docs.get(1);
        assertEquals("cmd", start.getDocumentElement().getLocalName());
        assertEquals("StartJob", text(start, "operation"));
        assertEquals("0", text(start, "bidi"));
        assertEquals("print", ((org.w3c.dom.Element) start.getElementsByTagNameNS(NS, "param_set").item(0)).getAttribute("servicetype"));
        assertEquals("EndJob", text(end, "operation"));
        String jobId = text(start, "jobID");
        assertTrue(jobId, jobId.matches("\\d{8}"));
        assertEquals(jobId, text(end, "jobID"));
    }
}
