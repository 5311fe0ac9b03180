/*
 * Keeps process-wide font lookup state in static fields: an on-disk font cache directory, the
 * directories that font collections scan, and the name index, substitution table and configuration
 * sets that FontCollection2 reads back. init loads the glyph substitution engines once and appends
 * the given directories. It then creates the cache directory, wipes it when the stored signature
 * differs from the value given to setSignature, and copies in bundled font resources that are not
 * already present. The signature is compared during init, so setSignature must be called first.
 * Because all state is static, reinit clears the directory list before running init again.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FontCacheManager {

    /**
     * Font file names are appended to this path directly, so it is expected to end with a path
     * separator.
     */
    private static String cacheDir;
    /**
     * Compared with the stored signature file during init; it stays 0 until setSignature is
     * called.
     */
    private static long cacheSignature;
    /**
     * Directories that FontCollection2 scans for font files; every access locks on the list
     * itself.
     */
    private static final List<String> cachedFiles = new ArrayList<String>();
    private static FontNameIndex nameIndex;
    private static FontSubstitutionTable2 nameMapper;
    /**
     * Filled once, on first need, by loadEngines and reused after that.
     */
    private static GlyphSubstitutionTable[] engines;
    private static NameSet[] fontConfigs;

    /**
     * The order matters: engines load first, and directories are appended to whatever is already
     * listed. The cache directory is then prepared before the configs, index and mapper are
     * stored, so refreshCache runs while the previous values are still in place. A null list or
     * directory skips that step.
     */
    public static void init(final Collection<String> cachedFileList, final String cacheDir,
                            final NameSet[] fontConfigs, final FontNameIndex nameIndex,
                            final FontSubstitutionTable2 nameMapper) {
        loadEngines();
        if (cachedFileList != null) {
            addAllCachedFiles(cachedFileList);
        }
        if (cacheDir != null) {
            initCacheDir(cacheDir);
        }
        FontCacheManager.fontConfigs = fontConfigs;
        FontCacheManager.nameIndex = nameIndex;
        FontCacheManager.nameMapper = nameMapper;
    }

    static FontSubstitutionTable2 getNameMapper() {
        return nameMapper;
    }

    static FontNameIndex getNameIndex() {
        return nameIndex;
    }

    public static void reinit(final Collection<String> cachedFileList, final String cacheDir,
                              final NameSet[] fontConfigs, final FontNameIndex nameIndex,
                              final FontSubstitutionTable2 nameMapper) {
        // Without this, each init would append the same directories again.
        clearCachedFiles();
        init(cachedFileList, cacheDir, fontConfigs, nameIndex, nameMapper);
    }

    private static void clearCachedFiles() {
        synchronized (cachedFiles) {
            cachedFiles.clear();
        }
    }

    private final static void addCachedFile(final String s) {
        synchronized (cachedFiles) {
            cachedFiles.add(s);
        }
    }

    private final static void addAllCachedFiles(final Collection<String> fileNames) {
        synchronized (cachedFiles) {
            cachedFiles.addAll(fileNames);
        }
    }

    public final static List<String> getCachedFiles() {
        synchronized (cachedFiles) {
            // Returns a copy made under the lock, so callers can iterate while other threads add
            // or clear entries.
            return new ArrayList<String>(cachedFiles);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls load the engines only once.
     */
    private final synchronized static void loadEngines() {
        if (engines == null) {
            engines = GlyphSubstitutionTable.loadAll();
        }
    }

    private final static GlyphSubstitutionTable[] getEngines() {
        loadEngines();
        return engines;
    }

    private static void initCacheDir(final String fontCacheDir) {

        // Set before the directory is checked, so getCacheDir returns this path even if creation
        // fails.
        FontCacheManager.cacheDir = fontCacheDir;

        // Ensure the cache directory exists
        final File fontCachePath = new File(fontCacheDir);
        if (!fontCachePath.exists()) {
            // The mkdirs result is not used; the directory is checked again below.
            fontCachePath.mkdirs();
        }

        try {

            boolean valid = fontCachePath.exists() && fontCachePath.isDirectory();

            if (!valid) {
                LogFacade.info("Cannot create font cache");
                // Thrown only to reach the catch below, which logs it; the directory is then not
                // added to the cached list.
                throw new IOException();
            }

            // Clear the cache if necessary and install the bundled fonts
            refreshCache();

            // Added only after the refresh, so collections scan it once the bundled fonts are in
            // place.
            addCachedFile(fontCacheDir);

        } catch (IOException err) {
            LogFacade.logException(err);
        }

    }

    /**
     * Returns false when the signature file is missing or unreadable, or when it holds a different
     * long than cacheSignature; refreshCache then wipes the cache.
     */
    private static boolean isSignatureValid() {
        boolean success = false;
        final File sigfile = new File(cacheDir + "fontCacheSignature");
        if (sigfile.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(sigfile);
                success = new DataReader(in).readLong() == cacheSignature;
            } catch (Exception e) {
                LogFacade.logException(e);
            } finally {
                StreamUtils2.closeQuietly(in);
            }
        }
        return success;
    }

    /**
     * Deletes only the direct children of the cache directory, including the signature file;
     * File.delete fails on non-empty subdirectories, so those are left in place.
     */
    private static void clearCache() {

        LogFacade.trace("Font cache cleared");

        final File cacheFile = new File(cacheDir);
        if (cacheFile.exists() && cacheFile.isDirectory()) {
            final File []files = cacheFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

    }

    /**
     * Replaces the signature file with cacheSignature, so a later init with the same signature
     * keeps the cache. A write error is only logged, and the next init then sees no valid
     * signature and wipes again.
     */
    private static void writeSignature() {
        final File sigfile = new File(cacheDir + "fontCacheSignature");
        if (sigfile.exists()) {
            sigfile.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(sigfile);
            final DataWriter writer = new DataWriter(out);
            writer.writeLong(cacheSignature);
        } catch (Exception e) {
            LogFacade.logException(e);
        } finally {
            StreamUtils2.closeQuietly(out);
        }
    }

    private final static void refreshCache() throws IOException {

        // ensure this only runs when initialized
        if (cacheDir == null) {
            return;
        }

        // Clear the cache if we aren't valid
        if (!isSignatureValid()) {
            // Wiping also removes the signature file, so it is written again right after.
            clearCache();
            writeSignature();
        }

        // installFont skips names that already exist, so only fonts missing after a wipe or on
        // first run are written.
        final ResourceList fontResources = new ResourceList("/com/syveza/fontfiles/", "FontList.dat");

        // If any fonts are added, they are added to fontCacheDir
        installFontsFrom(fontResources);

    }

    /**
     * Each resource is handled on its own: an IOException is logged, the loop goes on, and the
     * reader is closed in every case.
     */
    public final static void installFontsFrom(final ResourceList fontResources) {
        for (int i = 0; i < fontResources.size(); i++) {
            BinaryReader fontImage = null;
            try {
                fontImage = fontResources.loadResource(i);
                if (fontImage != null) {
                    final String filename = fontResources.getName(i);
                    // Only the last path segment becomes the file name; for example, "a/b/Foo.ttf"
                    // gives "Foo.ttf".
                    final String []partname = filename.split("/");
                    installFont(partname[partname.length - 1], fontImage);
                }
            } catch (IOException ioErr) {
                LogFacade.logException(ioErr);
            } finally {
                StreamUtils2.closeQuietly(fontImage);
            }
        }
    }

    /**
     * Does nothing when there is no cache directory or when the name or image is null. An existing
     * file is kept as it is, so a changed bundled font replaces the cached copy only after a
     * signature wipe.
     */
    private final static void installFont(final String fontName, final BinaryReader fontImage) {

        if (cacheDir == null || fontName == null || fontImage == null) {
            return;
        }

        final File fontFile = new File(cacheDir + fontName);

        try {

            if (!fontFile.exists()) {
                writeToFile(fontImage, fontFile);
                // Undo sequential read after writing
                fontImage.seek(0, 0);
            }

        } catch (HandleException e) {
            LogFacade.logException(e);
        } catch (IOException e) {
            LogFacade.logException(e);
        } catch (TransferException e) {
            LogFacade.logException(e);
        }

    }

    /**
     * Deletes any old file, then copies the whole reader in 8192-byte chunks until readInto
     * returns zero or less. If createNewFile returns false nothing is written; the stream is
     * closed in every case.
     */
    private static void writeToFile(final BinaryReader fontImage, final File fontFile)
            throws IOException, HandleException, TransferException {

        FileOutputStream fos = null;

        try {

            // Rewinds first so the copy starts at the beginning, even if the reader was already
            // partly read.
            fontImage.seek(0, 0);

            if (fontFile.exists()) {
                fontFile.delete();
            }

            final boolean newFile = fontFile.createNewFile();

            if (newFile) {
                fos = new FileOutputStream(fontFile);
                final byte[] data = new byte[8192];
                int numread = fontImage.readInto(data);
                while (numread > 0) {
                    fos.write(data, 0, numread);
                    numread = fontImage.readInto(data);
                }
            }

        } finally {
            StreamUtils2.closeQuietly(fos);
        }
    }

    /**
     * Has effect on the cache check only if it is called before init or reinit.
     */
    public final static void setSignature(final long cacheSig) {
        cacheSignature = cacheSig;
    }

    public final static String getCacheDir() {
        return cacheDir;
    }

    static NameSet[] getFontConfigs() {
        return fontConfigs;
    }

    /**
     * Only BMP code points (charCount 1) are looked up; supplementary code points return null.
     * Engines are asked in load order and the first non-null answer wins. For example, if the
     * first engine returns null and the second returns a string, that string is returned.
     */
    public final static String findFontForChar(final StyleSink2 metrics, final int ch) {
        String fontname = null;
        if (Character.charCount(ch) == 1) {
            final GlyphSubstitutionTable[] e = getEngines();
            for (int i = 0; i < e.length; i++) {
                final String idx = e[i].findSubstitute(metrics, (char) ch);
                if (idx != null) {
                    return idx;
                }
            }
        }
        return fontname;
    }

    /**
     * Returns the name unchanged until an init has stored a non-null mapper.
     */
    public final static String applyNameMapping(final String name) {
        if (nameMapper != null) {
            return FontSubstitutionTable2.resolveFontName(name);
        } else {
            return name;
        }
    }

    /**
     * Only styles with flagByte 2 are accepted. The file name is the current time in milliseconds
     * appended to the cache directory, so two calls in the same millisecond use the same path and
     * the second replaces the first. The path is returned even when writing failed and was logged.
     */
    public final static String writeTempFont(final FontStyle style) {
        if (style.flagByte != 2) {
            throw new IllegalArgumentException("Only Font Type support is OpenType!");
        }
        final String path = getCacheDir() + Long.toString(System.currentTimeMillis());
        FileOutputStream fos = null;
        try {
            final File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            final boolean newFile = file.createNewFile();

            if (newFile) {
                fos = new FileOutputStream(file);
                new FontWriter(style).write(fos);
                fos.flush();
            }

        } catch (final IOException e) {
            LogFacade.logException(e);
        } finally {
            StreamUtils2.closeQuietly(fos);
        }

        return path;

    }

    /**
     * Each call returns a new, empty collection; fonts are added through applyFontNames or
     * insertFont.
     */
    public final static FontCollection2 createFontCollection() {
        return new FontCollection2();
    }

}
