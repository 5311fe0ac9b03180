/*
 * Holds the font faces loaded from the cache directories and picks among them for a requested
 * style. applyFontNames scans every directory known to FontCacheManager for matching files, loads
 * each face, and builds one FontEntry2 per face in the same order as the face list. findFont ranks
 * the entries against a style through findMatch, caching the ranking per style. It records the
 * chosen face index and the ranked alternatives on a copy of the style. findFallbackFont later
 * walks those alternatives to find a face that has a missing glyph.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public final class FontCollection2 {

    /**
     * Array form of the entries, filled by whichever of buildEntries or getEntries runs first and
     * kept until delete.
     */
    private FontEntry2[] fontEntries;

    /**
     * A face's position in this list is the index used by entries, by fstyle.lastIndex and by the
     * preference arrays.
     */
    private final List<FontFace2> fontFiles = new ArrayList<FontFace2>();
    private final List<FontEntry2> entries = new ArrayList<FontEntry2>();
    /**
     * Full names of the kept faces, used to skip duplicates while loading.
     */
    private final List<String> fontNames = new ArrayList<String>();
    /**
     * Rankings keyed by requested style and ordered by StyleComparator; a style that compares
     * equal to a cached one reuses its ranking.
     */
    private final TreeMap<FontStyle, RankSplitter> entryCache = new TreeMap<FontStyle, RankSplitter>(new StyleComparator());

    public final FontFace2 findFont(final StyleSink2 style) {

        // Work on a copy so the caller's style is not modified
        final FontStyle fstyle = (FontStyle) ((FontStyle) style).clone();

        buildEntries();

        // Ranks at 72 dpi. The result's id becomes the chosen face index, and its remaining ids
        // are stored on the style for findFallbackFont.
        final RankSplitter finalizer = findMatch(fontEntries, fstyle, (float) 72, entryCache);
        fstyle.lastIndex = finalizer.getId();
        fstyle.widths = finalizer.getRemaining();

        final long nativeHandle = fontFiles.get(fstyle.lastIndex).getNativeHandle();
        return new FontFace2(this, nativeHandle, fstyle);

    }

    /**
     * Creates a face for the given handle string at face index 0 without adding it to fontFiles.
     */
    public final FontFace2 loadFont(final String nativeHandle) {
        return new FontFace2(this, nativeHandle, 0);
    }

    /**
     * Builds the array from the loaded faces only when none exists yet, so faces loaded later are
     * not included until delete resets it.
     */
    private void buildEntries() {
        if (fontEntries == null) {
            fontEntries = new FontEntry2[fontFiles.size()];
            int i = 0;
            for (final FontFace2 file : fontFiles) {
                final FontSpec metrics = file.getFontInfo();
                final FontEntry2 e = new FontEntry2();
                e.setMetrics(metrics);
                fontEntries[i] = e;
                i++;
            }
        }
    }

    /**
     * Tries three sources in order. First come the preference indices stored on the base style.
     * Next come the characters suggested by FontCacheManager.findFontForChar, checked in the base
     * face and then in the preferred faces. Last is the base face with the original character, so
     * the result is never null.
     */
    public final GlyphRef findFallbackFont(final FontFace2 base, final int subStr) {

        // If we found a font and the glyph isn't there, find a fallback
        GlyphRef ff = null;

        // Try the preferred fallback fonts first
        final FontStyle original = base.getSource();
        final int[] preferences = original.widths;

        if (preferences != null) {
            final int len = preferences.length;
            for (int c = 0; c < len; c++) {
                // Work on a copy of the original style
                final int idx = preferences[c];
                // Each candidate gets its own copy with flagByte 0 and lastIndex set to its
                // position, which leaves the base style untouched.
                final FontStyle override = (FontStyle) original.clone();
                override.flagByte = 0;
                override.lastIndex = idx;
                final FontFace2 handle = fontFiles.get(idx);
                if (handle.hasGlyph(subStr)) {
                    final FontSpec metrics = handle.getFontInfo();
                    ff = new GlyphRef(handle, new ScoreWeights(override, metrics), subStr);
                    break;
                }
            }
        } else {
            LogFacade.info("null fontPreferences in getFallbackFont");
        }

        // Otherwise ask the cache manager which font to use
        if (ff == null) {
            final String handle = FontCacheManager.findFontForChar(original, subStr);
            if (handle != null) {
                // Each character of the returned string is tried as a candidate glyph, first in
                // the base face and then in each preferred face; the first hit ends both loops.
                for (int c = 0; c < handle.length(); c++) {
                    final char n = handle.charAt(c);
                    if (base.hasGlyph(n)) {
                        ff = new GlyphRef(base, base.getCache(), n);
                        break;
                    } else if (preferences != null) {
                        final int len = preferences.length;
                        for (int i = 0; i < len; i++) {
                            // Work on a copy of the original style
                            final int idx = preferences[i];
                            final FontStyle override = (FontStyle) original.clone();
                            override.flagByte = 0;
                            override.lastIndex = idx;
                            final FontFace2 h = fontFiles.get(idx);
                            if (h.hasGlyph(n)) {
                                final FontSpec metrics = h.getFontInfo();
                                ff = new GlyphRef(h, new ScoreWeights(override, metrics), n);
                                break;
                            }
                        }
                    }
                    if (ff != null) {
                        break;
                    }
                }
            }
        }

        // Otherwise, we give up
        if (ff == null) {
            // Last resort: the base face with the requested character, even if that face lacks the
            // glyph.
            ff = new GlyphRef(base, base.getCache(), subStr);
        }

        return ff;
    }

    /**
     * Names are separated by ';' and each is used as a file-name suffix; for example, "ttf;otf"
     * loads files ending in "ttf" or "otf" from every cached directory. An entry is then appended
     * for every face in fontFiles, including faces loaded by earlier calls.
     */
    public final void applyFontNames(final String fontNameList) {

        final String[] names = fontNameList.split(";");
        // Input made only of separators, such as ";", splits to an empty array and loads nothing.
        if (names.length > 0) {
            final List<String> fontCacheDirs = FontCacheManager.getCachedFiles();
            for (int i = 0; i < names.length; i++) {
                loadFontsFromDir(fontCacheDirs, names[i]);
            }
        }

        for (final FontFace2 file : fontFiles) {
            final FontSpec metrics = file.getFontInfo();
            final FontEntry2 e = new FontEntry2();
            e.setMetrics(metrics);
            entries.add(e);
        }

    }

    private final void loadFontsFromDir(final List<String> fontCacheDirs, final String name) {
        for (String cacheDir : fontCacheDirs) {
            final File fontcache = new File(cacheDir);
            final File[] fontFiles = fontcache.listFiles(new FontFileFilter(name));
            if (fontFiles != null) {
                for (File next : fontFiles) {
                    final String fontPath = PathUtils.canonicalizeAbsolutePath(next.getAbsolutePath());
                    try {
                        loadFontFile(fontPath);
                    } catch (Throwable e) {
                        LogFacade.debug("Font engine failed when processing " + fontPath);
                    }
                }
            }
        }
    }

    /**
     * Face 0 is loaded first to learn the face count, then faces 1 to count-1 follow. If face 0
     * fails or is rejected, the other faces of that file are not tried.
     */
    private void loadFontFile(final String fontPath) {
        final FontFace2 default_face = loadFontFace(fontPath, 0); // see what we have
        if (default_face != null) {
            final int nfaces = default_face.faceCount();
            for (int i = 1; i < nfaces; i++) {
                loadFontFace(fontPath, i);
            }
        }
    }

    private FontFace2 loadFontFace(final String path, final int index) {
        FontFace2 ff = null;
        try {
            ff = new FontFace2(this, path, index);
        } catch (Exception e) {
            LogFacade.info("Failed to load " + path);
            ff = null;
        }
        if (ff != null) {
            final String fullname = ff.getFullName();
            // A face is kept only if its full name is new and isScalable() returns false; any
            // other face is released with delete().
            if (!fontNames.contains(fullname) && !ff.isScalable()) {
                fontFiles.add(ff);
                fontNames.add(fullname);
            } else {
                ff.delete();
                ff = null;
            }
        }
        return ff;
    }

    /**
     * Adds the entry and a placeholder face at the same position, so entries and fontFiles stay
     * index-aligned and later items shift up by one. The position must be between 0 and the
     * current size.
     */
    public final void insertFont(final FontSpec metrics, final int position) {
        final FontEntry2 e = new FontEntry2();
        e.setMetrics(metrics);
        entries.add(position, e);
        fontFiles.add(position, new FontFace2(this));
    }

    /**
     * Built once from entries and then patched by applyPatches; later calls return the same array
     * until delete.
     */
    public final FontEntry2[] getEntries() {
        if (fontEntries == null) {
            // copy to array
            try {
                fontEntries = entries.toArray(new FontEntry2[entries.size()]);
            } catch (final ClassCastException e) {
                LogFacade.logException(e);
            }
            // Patch internal default font data
            applyPatches();
        }
        return fontEntries;
    }

    /**
     * For each entry and each named config set, a family-name match merges the alternate aliases
     * and a style-name match merges the aliases. Either match also adds the set's code bytes.
     * Entry family and style names must be non-null, since equals is called on them.
     */
    private void applyPatches() {
        final NameSet[] parent = FontCacheManager.getFontConfigs();
        if (parent != null && parent.length > 0 && fontEntries != null && fontEntries.length > 0) {
            for (int i = 0; i < fontEntries.length; i++) {
                final FontSpec metrics = fontEntries[i].getMetrics();
                for (int j = 0; j < parent.length; j++) {
                    final String fallback = parent[j].getName();
                    boolean needsUpdate = false;
                    if (fallback != null) {
                        // Family name
                        if (metrics.familyName.equals(fallback)) {
                            fontEntries[i].setAltAliases(
                                    mergeNames(fallback, fontEntries[i].getAltAliases(), parent[j].getAltNamesArray()));
                            needsUpdate = true;
                        }
                        // Style name
                        if (metrics.styleName.equals(fallback)) {
                            fontEntries[i].setAliases(
                                    mergeNames(fallback, fontEntries[i].getAliases(), parent[j].getNamesArray()));
                            needsUpdate = true;
                        }
                        // CodeBytes
                        if (needsUpdate) {
                            metrics.addCodes(parent[j].getBytesArray());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the union of both arrays, sorted and without duplicates, minus any name equal to
     * master ignoring case. For example, master "Arial" with base {"arial","Helv"} and others
     * {"Helv","Sans"} gives {"Helv","Sans"}.
     */
    private final static String[] mergeNames(final String master, final String[] base, final String[] others) {
        final TreeSet<String> list = new TreeSet<String>();
        if (base != null) {
            for (final String next : base) {
                if (!master.equalsIgnoreCase(next)) {
                    list.add(next);
                }
            }
        }
        if (others != null) {
            for (final String next : others) {
                if (!master.equalsIgnoreCase(next)) {
                    list.add(next);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Looks the style up in the cache first. On a miss it builds target metrics, ranks all entries
     * against them and stores the ranking. A null cache skips both the lookup and the store.
     */
    public final static RankSplitter findMatch(final FontEntry2[] sorted_pieces,
                                               final FontStyle fstyle, final float dpi, final TreeMap<FontStyle, RankSplitter> entryCache) {

        final FontSubstitutionTable2 nameMapper = FontCacheManager.getNameMapper();

        // Check the cache first
        RankSplitter finalizer = null;
        if (entryCache != null) {
            finalizer = entryCache.get(fstyle);
        }

        if (finalizer == null) {

            // Get the compatible fonts
            FontSpec metrics = null;
            // Styles with flagByte 0 or 3 use their own style byte, flags, category and mask. Any
            // other type uses fixed values: style byte 1, flags 0, category 0 and mask 64.
            if (fstyle.flagByte == 0 || fstyle.flagByte == 3) {
                metrics = createSpec(fstyle.family, fstyle.name, fstyle.styleByte, fstyle.flags,
                        fstyle.categoryByte, fstyle.mask, fstyle.weight, fstyle.size, dpi);
            } else {
                metrics = createSpec(fstyle.family, fstyle.name, (byte) 1, (byte) 0,
                        (byte) 0, (short) 64, fstyle.weight, fstyle.size, dpi);
            }
            finalizer = new RankSplitter(
                    sortEntries(sorted_pieces, metrics, nameMapper));

            // Cache it
            if (entryCache != null) {
                entryCache.put(fstyle, finalizer);
            }
        }

        return finalizer;

    }

    private final static FontSpec createSpec(final String family, final String name,
                                             final byte styleByte, final byte flags, final byte category,
                                             final short mask, final int weight, final float size, final float dpi) {

        final FontSpec metrics = new FontSpec();
        metrics.setSingleCode(styleByte);
        metrics.familyName = family;
        metrics.styleName = name;
        metrics.flags = flags;
        metrics.category = category;
        metrics.mask = mask;

        // Assume 1000
        metrics.baseline  = 1000;

        // Set baseline/metrics
        final float emT = metrics.baseline;
        final float lineadj = 0 / dpi;
        final float fontadj = size / 72.0000f;
        metrics.metricC = (int) ((emT * lineadj) / fontadj);
        metrics.metricD = (int) emT;


        // Set kerning
        metrics.kerningC = (short)(int) ((emT * lineadj) / fontadj);

        // Set weight
        if (weight < 0 || weight > 1000) {
            metrics.slant = -1;
        } else {
            metrics.slant = (short) weight;
        }

        // Strip subset prefixes such as "ABCDEF+" and replace '-' with spaces in the names
        if (metrics.familyName != null) {
            final String older = metrics.familyName;
            // Everything up to each '+' is dropped in turn; for example, "AB+CD+Foo-Bar" becomes
            // "Foo Bar" after the dash replacement.
            while (metrics.familyName.contains("+")) {
                metrics.familyName = metrics.familyName.substring(metrics.familyName.indexOf('+') + 1);
            }
            metrics.familyName = metrics.familyName.replace("-", " ");
            if (LogFacade.isWarnEnabled()) {
                LogFacade.warn("Patched name: " + older + " to: " + metrics.familyName + "");
            }

        }
        if (metrics.styleName != null) {
            while (metrics.styleName.contains("+")) {
                metrics.styleName = metrics.styleName.substring(metrics.styleName.indexOf('+') + 1);
            }
            metrics.styleName = metrics.styleName.replace("-", " ");
        }

        return metrics;

    }

    /**
     * If the mapper names a matching entry, that entry's metrics replace the requested ones as the
     * ranking target. Each entry is given its array position as its index before insertion. The
     * TreeSet keeps only the first of any entries the comparator treats as equal.
     */
    private final static SortedSet<FontEntry2> sortEntries(
            final FontEntry2[]entries, FontSpec metrics, final FontSubstitutionTable2 nameMapper) {

        // If the name mapper finds a matching entry, rank against that entry's metrics
        if (nameMapper != null) {
            final int index = nameMapper.findBestMatch(metrics.styleName, metrics.mask, entries);
            // Any non-negative index, including a match at index 0, replaces the requested
            // metrics.
            if (index >= 0) {
                metrics = entries[index].getMetrics();
            }
        }

        final SortedSet<FontEntry2> s = new TreeSet<FontEntry2>(new CandidateComparator(metrics, FontCacheManager.getNameIndex()));
        int count = 0;
        for (final FontEntry2 entry : entries) {
            entry.setIndex(count);
            s.add(entry);
            count++;
        }

        return s;

    }

    /**
     * Releases every face and empties all lists and the style cache. fontEntries is set to null,
     * so the next findFont or getEntries rebuilds it.
     */
    public final void delete() {
        final Iterator iter = fontFiles.iterator();
        while (iter.hasNext()) {
            final FontFace2 next = (FontFace2) iter.next();
            next.delete();
        }
        fontFiles.clear();
        entries.clear();
        entryCache.clear();
        fontNames.clear();
        fontEntries = null;
    }

    /**
     * The index is a position in the loaded face list; List.get throws for positions outside it.
     */
    public final FontFace2 getFontFile(int index) {
        return fontFiles.get(index);
    }

}
