package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The page tree of a small PDF made here: pages in tree order, inherited boxes and rotation.
 */
public class DocumentDelegateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File pdf(final String... bodies) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		final List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < bodies.length; i++) {
			offsets.add(out.size());
			out.write(((i + 1) + " 0 obj\n" + bodies[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		final int xref = out.size();
		final StringBuilder sb = new StringBuilder("xref\n0 " + (bodies.length + 1) + "\n0000000000 65535 f \n");
		for (final int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size " + (bodies.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		final File f = tmp.newFile("doc.pdf");
		final FileOutputStream fo = new FileOutputStream(f);
		fo.write(out.toByteArray());
		fo.close();
		return f;
	}

	@Test
	public void pagesInheritBoxAndRotationFromTheirTreeNodes() throws Exception {
		final File f = pdf("<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 3 /MediaBox [0 0 612 792] /Rotate 90 >>",
				"<< /Type /Page /Parent 2 0 R >>",
				"<< /Type /Pages /Parent 2 0 R /Kids [5 0 R 6 0 R] /Count 2 >>",
				"<< /Type /Page /Parent 4 0 R /CropBox [10 20 310.5 420] /Rotate -90 >>",
				"<< /Type /Page /Parent 4 0 R /MediaBox [0 0 842 595] >>");
		final DocumentDelegate doc = new DocumentDelegate(f.getPath(), null, null, null);
		try {
			assertEquals(3, doc.getCount());
			assertEquals(61200, doc.getFirstValue(1));
			assertEquals(79200, doc.getSecondValue(1));
			assertEquals(90, doc.getThirdValue(1));
			assertEquals(30050, doc.getFirstValue(2));
			assertEquals(40000, doc.getSecondValue(2));
			assertEquals(270, doc.getThirdValue(2));
			assertEquals(84200, doc.getFirstValue(3));
			assertEquals(90, doc.getThirdValue(3));
			assertNull(doc.getPdfCatalog().getFormRoot());
		} finally {
			doc.close();
		}
	}

	@Test
	public void aPagesOwnMediaBoxLeavesTheCropBoxItInheritsToItsSiblings() throws Exception {
		final File f = pdf("<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] /CropBox [0 0 612 792] >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] >>",
				"<< /Type /Page /Parent 2 0 R >>");
		final DocumentDelegate doc = new DocumentDelegate(f.getPath(), null, null, null);
		try {
			assertEquals(30000, doc.getFirstValue(1));
			assertEquals(61200, doc.getFirstValue(2));
			assertEquals(79200, doc.getSecondValue(2));
		} finally {
			doc.close();
		}
	}
}
