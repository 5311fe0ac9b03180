package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An EMF page as EmfPageBuffer writes it: a header record whose byte and record counts, handle
 * count and description match what follows, then the records, each framed by type and size,
 * ending with EMR_EOF.
 */
public class EmfPageFramingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Temporary files in a folder, by id. */
    private final class FolderFiles implements TempFileService {
        private final Map<Integer, File> files = new HashMap<Integer, File>();
        private int next = 1;

        public String getCacheDirectory() { return folder.getRoot().getPath(); }
        public String getTempDirectory() { return folder.getRoot().getPath(); }
        public String getDataDirectory() { return folder.getRoot().getPath(); }
        public String getFilesDirectory() { return folder.getRoot().getPath(); }
        public int createTempFile() {
            try {
                files.put(next, folder.newFile());
            } catch (IOException e) {
                return -1;
            }
            return next++;
        }
        public boolean isStorageReady() { return true; }
        public int copyFile(String source, String target) { throw new UnsupportedOperationException(); }
        public void delete(int id) { files.remove(id).delete(); }
        public int registerFile(String path) { files.put(next, new File(path)); return next++; }
        public InputStream openInputStream(int id) {
            try { return new FileInputStream(files.get(id)); } catch (IOException e) { return null; }
        }
        public OutputStream openOutputStream(int id) {
            try { return new FileOutputStream(files.get(id)); } catch (IOException e) { return null; }
        }
        public String getPath(int id) { return files.get(id).getPath(); }
        public File getFile(int id) { return files.get(id); }
        public long getFileSize(int id) { return files.containsKey(id) ? files.get(id).length() : 0; }
        public String getFileName(int id) { return files.get(id).getName(); }
        public void setPersistent(int id, boolean persistent) { }
    }

    @Before
    public void useFolder() {
        TempFileManager.setService(new FolderFiles());
    }

    @After
    public void release() {
        TempFileManager.setService(null);
    }

    @Test
    public void pageIsFramedByHeaderCountsAndEndOfFile() throws Exception {
        EmfPageBuffer page = new EmfPageBuffer();
        page.append(new IntRecord(3, 37));
        page.append(new ModeRecord(18, 1));
        page.append(new IntRecord(5, 37));
        page.append(new EndOfFileRecord());
        byte[] description = "Page 1\0".getBytes(StandardCharsets.UTF_16LE);
        page.setHeaderBounds(new IntRect(0, 0, 2550, 3300), 300, 300, description);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        page.write(out);
        page.dispose();

        ByteBuffer emf = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, emf.getInt(0));
        assertEquals(0x464D4520, emf.getInt(40)); // " EMF"
        assertEquals(0x10000, emf.getInt(44));
        assertEquals(out.size(), emf.getInt(48)); // bytes in the whole page
        assertEquals(5, emf.getInt(52)); // records, the header included
        assertEquals(6, emf.getShort(56)); // handles: the highest object index plus one
        assertEquals(description.length / 2, emf.getInt(60));
        int offset = emf.getInt(64);
        byte[] text = new byte[description.length];
        System.arraycopy(out.toByteArray(), offset, text, 0, text.length);
        assertEquals("Page 1\0", new String(text, StandardCharsets.UTF_16LE));
        assertEquals(2550, emf.getInt(16)); // right of the bounds

        List<Integer> types = new ArrayList<Integer>();
        int pos = 0;
        while (pos < out.size()) {
            int size = emf.getInt(pos + 4);
            assertEquals("record at " + pos + " is 4-byte aligned", 0, size % 4);
            types.add(emf.getInt(pos));
            pos += size;
        }
        assertEquals(out.size(), pos);
        assertEquals(java.util.Arrays.asList(1, 37, 18, 37, 14), types);
        assertEquals(20, emf.getInt(out.size() - 4)); // EMR_EOF repeats its size at its end
    }
}
