/*
 * Loads a list of resource names from a semicolon-separated index resource on the classpath and
 * gives indexed access to each listed resource as a name, a full path, an input stream or a
 * BinaryReader. Each entry joins the shared base path with its trimmed name.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ResourceList
{
    static final class ResourceEntry
    {
        private final String basePath;
        private final String entryName;

        ResourceEntry(final String basePath, final String entryName)
        {
            this.basePath = basePath;
            this.entryName = entryName;
        }

        public final String getEntryName() {
            return this.entryName;
        }
        
        public final String getFullPath() {
            return this.basePath + this.entryName;
        }

        public final InputStream getInputStream() {
            // Class.getResourceAsStream resolves the path against the package of ResourceEntry
            // unless it starts with a slash, and returns null when nothing is found.
            return this.getClass().getResourceAsStream(this.getFullPath());
        }

        public final BinaryReader loadFont() {
            ResourceStreamReader streamReader;
            try {
                streamReader = new ResourceStreamReader(this.getFullPath());
            } catch (final ConfigException ex) {
                LogFacade.trace("Skipped loading " + this.getEntryName());
                // A resource that cannot be opened as a reader is traced and yields null instead
                // of an exception.
                streamReader = null;
            }
            return streamReader;
        }
    }

    private final List<ResourceEntry> entries;

    /**
     * Reads the resource with the given name and lists the entries it names, separated by semicolons.
     */
    public ResourceList(final String basePath, final String name) throws IOException
    {
        this.entries = new ArrayList<>();
        final ResourceEntry resourceEntry = new ResourceEntry(basePath, name);
        final InputStream inputStream = resourceEntry.getInputStream();
        // A missing index resource is reported on standard error and ends construction with a
        // NullPointerException.
        if (inputStream == null) {
            System.err.println("Missing resource: " + resourceEntry.getFullPath());
            throw new NullPointerException();
        }
        int offset = 0;
        final byte[] resourceContent = new byte[1024];
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        do
        {
            // read returns -1 only at end of stream, so the loop drains the whole resource in
            // 1024-byte chunks.
            offset = inputStream.read(resourceContent);
            if (offset > 0) {
                byteArrayOutputStream.write(resourceContent, 0, offset);
            }
        } while (offset != -1);
        inputStream.close();
        // Bytes are decoded with the platform default charset.
        final String resourceString = byteArrayOutputStream.toString();
        byteArrayOutputStream.close();
        offset = 0;
        final StringBuffer stringBuffer = new StringBuffer();
        for (int startIndex = 0; offset != -1; startIndex = offset + 1) {
            // Only text followed by a semicolon becomes an entry; text after the last one and
            // empty pieces between adjacent semicolons are skipped, so "a.ttf;\n b.ttf;tail"
            // yields a.ttf and b.ttf.
            offset = resourceString.indexOf(";", startIndex);
            if (offset != -1 && startIndex < offset) {
                stringBuffer.append(resourceString.substring(startIndex, offset));
                while (stringBuffer.length() > 0 && (stringBuffer.charAt(0) == '\r' || stringBuffer.charAt(0) == '\n' || stringBuffer.charAt(0) == '\t' || stringBuffer.charAt(0) == ' ')) {
                    stringBuffer.deleteCharAt(0);
                }
                final int n = stringBuffer.length() - 1;
                // n is the last index, so trailing whitespace is trimmed and an entry added only
                // when at least three characters remain after the leading trim.
                if (n > 1) {
                    while (stringBuffer.charAt(stringBuffer.length() - 1) == '\r' || stringBuffer.charAt(stringBuffer.length() - 1) == '\n' || stringBuffer.charAt(stringBuffer.length() - 1) == '\t' || stringBuffer.charAt(stringBuffer.length() - 1) == ' ') {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                    this.entries.add(new ResourceEntry(basePath, stringBuffer.toString()));
                    stringBuffer.setLength(0);
                }
            }
        }
    }

    public final int size() {
        return this.entries.size();
    }

    public final String getName(final int index) {
        return this.entries.get(index).getEntryName();
    }

    public final String getPath(final int index) {
        return this.entries.get(index).getFullPath();
    }

    public final InputStream openStream(final int index) throws IOException {
        // Only the upper bound is checked here; a negative index fails in List.get with
        // IndexOutOfBoundsException.
        if (index >= this.entries.size()) {
            throw new IOException("Index beyond bounds of resource list");
        }
        return this.entries.get(index).getInputStream();
    }
    
    public final BinaryReader loadResource(final int index) throws IOException {
        if (index >= this.entries.size()) {
            throw new IOException("Index beyond bounds of resource list");
        }
        return this.entries.get(index).loadFont();
    }
}
