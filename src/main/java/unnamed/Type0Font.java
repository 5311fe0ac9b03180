/*
 * Builds a composite CID font from a PDF font dictionary and answers per-character Unicode and
 * metric queries. The constructor reads the first descendant font and sets the type from its
 * Subtype. It then derives a Registry-Ordering collection name, chooses a ToUnicode map, loads the
 * CMap for the encoding and builds CID-to-glyph tables. It also parses the W, DW, W2 and DW2
 * metrics into range arrays sorted by start CID. fillCharInfo decodes codes through the CMap, or
 * as raw two-byte codes when it is null. Both fillCharInfo and getCharWidths find metrics by
 * binary search over those arrays, falling back to the defaults. clone shares the CMap, Unicode
 * map and metrics and copies only the CIDToGIDMap array.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A Type 0 (composite) font with a CIDFontType0 or CIDFontType2 descendant font.
 */
final class Type0Font extends FontProgram {

    /**
     * When null, fillCharInfo reads raw two-byte codes, and both width lookups subtract 31 from
     * the code first.
     */
    private CMap cMap;

    private Metrics metrics;

    /**
     * Glyph numbers read as big-endian 16-bit pairs from a CIDToGIDMap stream. It stays null when
     * the entry is absent, is /Identity, or the descendant is not of type 11.
     */
    private int[] cidToGid;

    /**
     * Number of filled entries in cidToGid; when the stream is loaded this is half its byte
     * length, rounded down.
     */
    private int cidToGidLength;

    /**
     * Defaults used when DW or DW2 is absent: width 1000, vertical advance -1000 and vertical
     * origin y 880.
     */
    final static class Metrics {
        int defaultWidth;
        int verticalAdvance;
        int verticalOriginY;
        Width[] widths;
        /**
         * Only the first widthCount entries of widths are valid. The array grows in steps of 16
         * and may hold trailing nulls.
         */
        int widthCount;
        VerticalMetric[] verticalWidths;
        int verticalWidthCount;
        Metrics() {
            defaultWidth = 1000;
            verticalAdvance = -1000;
            verticalOriginY = 880;
            widths = null;
            widthCount = 0;
            verticalWidths = null;
            verticalWidthCount = 0;
        }
    }
    /**
     * One W range: CIDs start through end, inclusive, share one horizontal width.
     */
    final static class Width {
        int start, end;
        int width;
        Width(int start, int end, int width) {
            this.start = start;
            this.end = end;
            this.width = width;
        }
    }
    /**
     * One W2 range: CIDs start through end, inclusive, share a vertical advance and origin.
     */
    final static class VerticalMetric {
        int start, end;
        int height;
        int verticalOriginX, verticalOriginY;
        VerticalMetric(int start, int end, int height, int verticalOriginX, int verticalOriginY) {
            this.start = start;
            this.end = end;
            this.height = height;
            this.verticalOriginX = verticalOriginX;
            this.verticalOriginY = verticalOriginY;
        }
    }
    /**
     * Orders ranges by ascending start, which is the order the binary searches in fillCharInfo and
     * getCharWidths rely on.
     */
    final static class WidthComparator implements Comparator {
        @Override
        public final int compare(Object obj1, Object obj2) {
            Width max1 = (Width) obj1;
            Width max2 = (Width) obj2;
            return max1.start - max2.start;
        }
    }
    final static class VerticalMetricComparator implements Comparator {
        @Override
        public final int compare(Object obj1, Object obj2) {
            VerticalMetric max1 = (VerticalMetric) obj1;
            VerticalMetric max2 = (VerticalMetric) obj2;
            return max1.start - max2.start;
        }
    }

    Type0Font(PdfDocument xref, PdfIntPairSource fontFile, String base14Name, PdfDictionary fontDicPdfDictionary) throws InvalidFontException {
        super(fontFile, base14Name);

        // Scratch buffer reused for each Unicode lookup in the user-map merge below.
        int[] unicodeBuffer = new int[8];
        
        Object entry;
        PdfDictionary cidDic;
        Object cidToGidObj;
        Object obj1, obj2;

        ascent = 950;
        descent = -350;
        fontBBox[0] = fontBBox[1] = fontBBox[2] = fontBBox[3] = 0;

        this.cMap = null;

        this.metrics = new Metrics();
        this.cidToGid = null;
        this.cidToGidLength = 0;

        // get the descendant font dictionary
        entry = fontDicPdfDictionary.lookup("/DescendantFonts");
        if (!(entry instanceof PdfArray)) {
            throw new InvalidFontException("Missing DescendantFonts entry in Type 0 font");
        }
        // Only the first descendant font in the array is used.
        entry = ((PdfArray) entry).get(0);
        if (!(entry instanceof PdfDictionary)) {
            throw new InvalidFontException("Bad descendant font in Type 0 font");
        }
        cidDic = (PdfDictionary) entry;

        // get the font type, /CIDFontType0 or /CIDFontType2
        entry = cidDic.lookup("/Subtype");
        if (entry == null) {
            throw new InvalidFontException("Missing Subtype entry in Type 0 descendant font");
        }
        // Names are compared with ==, which matches only the identical String instance, as with
        // literals and interned strings. The collection name is interned so its != tests below
        // work the same way.
        if (entry == "/CIDFontType0") {
            type = 8;
        } else if (entry == "/CIDFontType2") {
            type = 11;
        } else {
            throw new InvalidFontException("Unknown Type 0 descendant font type '"
                    + (entry instanceof String ? (String) entry : "???") + "'");
        }

        // read the font descriptor dictionary
        readFontDescriptor(xref, cidDic);
        resolveFontFile();

        // get info from character collection dictionary
        entry = cidDic.lookup("/CIDSystemInfo");
        if (!(entry instanceof PdfDictionary)) {
            throw new InvalidFontException("Missing CIDSystemInfo dictionary in Type 0 descendant font");
        }
        obj1 = ((PdfDictionary) entry).lookup("/Registry");
        obj2 = ((PdfDictionary) entry).lookup("/Ordering");
        if (!(obj1 instanceof PdfNameSource) || !(obj2 instanceof PdfNameSource)) {
            throw new InvalidFontException("Invalid CIDSystemInfo dictionary in Type 0 descendant font");
        }
        // Registry and Ordering are joined with a hyphen; for example, Adobe and Japan1 give
        // Adobe-Japan1.
        String collection = (((PdfNameSource) obj1).getString() + "-" + ((PdfNameSource) obj2)
                .getString()).intern();

        // look for a ToUnicode map (16-bit codes)
        this.toUnicode = readToUnicode(fontDicPdfDictionary, 16, null);

        // otherwise, look for a Unicode map for the character collection
        if (toUnicode == null && collection != "Adobe-Identity" && collection != "Adobe-UCS") {
            // Identity and UCS collections get no collection map, so toUnicode may still be null
            // after this.
            toUnicode = FontResources.instance.getCollectionUnicodeMap(collection, (PdfIntPairSource) null);
        }

        // merge in any user-specified ToUnicode data
        if (name != null) {
            // A user map for this font name either refines the existing map or replaces an absent
            // one. For each code with a mapping, its first Unicode value is looked up in the user
            // map. If that yields anything, it replaces the whole mapping: if code 5 maps to
            // U+0041 and the user map sends U+0041 to U+00C0, code 5 then maps to U+00C0.
            UnicodeMapping userUnicodeMap = FontResources.instance.getFontUnicodeMap(name);
            if (userUnicodeMap != null) {
                if (toUnicode != null) {
                    for (int i = 0; i < toUnicode.getLength(); ++i) {
                        if (toUnicode.mapToUnicode(i, unicodeBuffer) > 0) {
                            int count = userUnicodeMap.mapToUnicode(unicodeBuffer[0], unicodeBuffer);
                            if (count > 0) {
                                toUnicode.setMapping(i, unicodeBuffer, count);
                            }
                        }
                    }
                } else {
                    toUnicode = userUnicodeMap;
                }
            }
        }
        
        // get the encoding
        obj1 = fontDicPdfDictionary.lookup("/Encoding");
        // The encoding name loses its leading slash. A missing entry, a non-String value or a
        // String without a slash leaves Identity-H.
        String encodingStyleN = "Identity-H";
        if (obj1 instanceof String) {
            String str1 = (String) obj1;
            if (str1.startsWith("/"))
                encodingStyleN = str1.substring(1);
        }
        
        // The CMap is chosen by the collection and the encoding name together.
        cMap = FontResources.instance.getCMap(collection, encodingStyleN);
        // load the CIDToGIDMap (for embedded TrueType fonts)
        if (type == 11) {
            cidToGidObj = cidDic.lookup("/CIDToGIDMap");
            if (cidToGidObj instanceof ByteSource2) {

                ByteSource2 str = (ByteSource2) cidToGidObj;
                // Reset so the stream is read from its start.
                str.reset();

                byte[] data = null;
                int total = 0;
                int size = 1024;
                try {
                    data = new byte[1024];
                    int chunk = 1024;
                    // read the whole stream, doubling the buffer whenever it is full
                    while (true) {
                        int read = str.read(data, total, chunk);
                        if (read > 0) {
                            total += read;
                        }
                        // The buffer is full whenever it grows, so each new chunk equals the free
                        // space. After 1024 bytes the buffer becomes 2048 and the next read asks
                        // for 1024 at offset 1024; next it becomes 4096, with 2048 asked at offset
                        // 2048. A read that returns fewer bytes than asked, including a
                        // non-positive end-of-stream result, stops the loop.
                        if (read < chunk) {
                            break;
                        }
                        byte[] grown = new byte[size + size];
                        System.arraycopy(data, 0, grown, 0, total);
                        data = grown;
                        chunk = size;
                        size += size;
                    }
                } catch (IOException ex) {
                    // keep what was read so far
                }

                // Bytes pair up big-endian, so 0x01 0x02 gives glyph 258; an odd trailing byte is
                // dropped.
                cidToGid = new int[total / 2];
                for (int j = 0; j + 1 < total; j += 2) {
                    cidToGid[cidToGidLength++] = ((data[j] & 0xff) << 8) + (data[j + 1] & 0xff);
                }
                str.close();
            } else if (cidToGidObj != "/Identity"
                    && cidToGidObj != null) {
                // Any value other than a stream, /Identity or nothing is logged and ignored,
                // leaving cidToGid null.
                Log2.error(-1, "Invalid CIDToGIDMap entry in CID font");
            }
        }

        // An embedded TrueType font draws a CID by its glyph: through CIDToGIDMap, or the same number.
        if (this.fontFile instanceof TrueTypeFont) {
            // This runs for any TrueTypeFont font file, whatever the descendant type. Without a
            // map, each CID is its own glyph over all 65536 16-bit values; with a map, the table
            // covers only the map's entries. Glyph numbers at or beyond the glyph count become 0,
            // so with 100 glyphs, CID 150 under identity draws glyph 0.
            final int glyphs = glyphPaths.length;
            charToGlyph = new int[cidToGid != null ? cidToGidLength : 65536];
            for (int cid = 0; cid < charToGlyph.length; cid++) {
                final int gid = cidToGid != null ? cidToGid[cid] : cid;
                charToGlyph[cid] = gid < glyphs ? gid : 0;
            }
        }
        
        // read the widths array
        obj1 = cidDic.lookup("/DW");
        if (obj1 instanceof Integer) {
            // Only an Integer DW is taken; a real value leaves the default of 1000.
            metrics.defaultWidth = (Integer) obj1;
        }
        obj1 = cidDic.lookup("/W");
        if (obj1 instanceof PdfArray) {
            PdfArray ws = (PdfArray) obj1;
            int pos = 0;
            int capacity = 0;
            // W holds two forms, start end width and start [w1 w2 ...], freely mixed. For example,
            // [1 [500 600] 10 20 300] yields ranges 1-1 width 500, 2-2 width 600 and 10-20 width
            // 300.
            while (pos + 1 < ws.getLength()) {
                obj1 = ws.get(pos);
                obj2 = ws.get(pos + 1);
                // category 1: int start int end int width
                if (obj1 instanceof Integer && obj2 instanceof Integer
                        && pos + 2 < ws.getLength()) {
                    // A non-numeric width is logged, but the three elements are still skipped.
                    Object obj = ws.get(pos + 2);
                    if (obj instanceof Number) {
                        // Grows by 16 slots when full, copying the existing entries.
                        if (this.metrics.widthCount == capacity) {
                            capacity += 16;
                            Width[] newP = new Width[capacity];
                            if (this.metrics.widthCount > 0) {
                                System.arraycopy(this.metrics.widths, 0, newP, 0,
                                        this.metrics.widthCount);
                            }
                            this.metrics.widths = newP;
                        }
                        this.metrics.widths[this.metrics.widthCount++] = new Width(
                                (Integer) obj1, (Integer) obj2, ((Number) obj).intValue());
                    } else {
                        Log2.error(-1, "Bad widths array in Type 0 font");
                        
                    }
                    pos += 3;
                    
                } else if (obj1 instanceof Integer && obj2 instanceof PdfArray) {

                    PdfArray obj22 = (PdfArray) obj2;
                    if (this.metrics.widthCount + obj22.getLength() > capacity) {
                        // Makes room for every element of the bracketed list at once, rounded up
                        // to a multiple of 16: 3 existing entries plus 20 widths give (3 + 20 +
                        // 15) & ~15 = 32.
                        capacity = this.metrics.widthCount + obj22.getLength() + 15 & ~15;
                        Width[] newP = new Width[capacity];
                        if (this.metrics.widthCount > 0) {
                            System.arraycopy(this.metrics.widths, 0, newP, 0,
                                    this.metrics.widthCount);
                        }
                        this.metrics.widths = newP;
                    }
                    int cid = ((Integer) obj1).intValue();
                    for (int j = 0; j < obj22.getLength(); ++j) {
                        obj1 = obj22.get(j);
                        // A non-numeric element is logged and does not advance cid, so the next
                        // width goes to the same CID.
                        if (obj1 instanceof Number) {
                            this.metrics.widths[this.metrics.widthCount++] = new Width(cid, cid, ((Number) obj1).intValue());
                            cid += 1;
                            
                        } else {
                            Log2.error(-1, "Bad widths array in Type 0 font");
                        }
                    }
                    pos += 2;
                } else {
                    // Any other pair is logged, and the scan moves one element forward to
                    // resynchronize.
                    Log2.error(-1, "Bad widths array in Type 0 font");
                    ++pos;
                }

            }
            if (this.metrics.widthCount > 0) {
                // Sorting by start lets the lookups binary-search; overlapping ranges are kept as
                // they are.
                Arrays.sort(this.metrics.widths, 0, this.metrics.widthCount,
                        new WidthComparator());
            }
        }
        obj1 = cidDic.lookup("/DW2");
        // DW2 must be two numbers: the first sets the vertical origin y and the second the
        // vertical advance.
        if (obj1 instanceof PdfArray && ((PdfArray) obj1).getLength() == 2) {
            obj2 = ((PdfArray) obj1).get(0);
            if (obj2 instanceof Number) {
                this.metrics.verticalOriginY = ((Number) obj2).intValue();
            }
            obj2 = ((PdfArray) obj1).get(1);
            if (obj2 instanceof Number) {
                this.metrics.verticalAdvance = ((Number) obj2).intValue();
            }
        }
        obj1 = cidDic.lookup("/W2");
        if (obj1 instanceof PdfArray) {
            PdfArray ws = (PdfArray) obj1;
            int pos = 0;
            int capacity = 0;
            while (pos + 1 < ws.getLength()) {
                obj1 = ws.get(pos);
                obj2 = ws.get(pos + 1);
                // category 1: first last w1 vx vy
                if (obj1 instanceof Integer && obj2 instanceof Integer
                        && pos + 4 < ws.getLength()) {
                    // The five-element form needs w1, vx and vy all numeric; otherwise it is
                    // logged, but the five elements are still skipped.
                    Object w1 = ws.get(pos + 2);
                    Object vx;
                    Object vy;
                    if (w1 instanceof Number && (vx = ws.get(pos + 3)) instanceof Number && (
                            vy = ws.get(pos + 4)) instanceof Number) {
                        if (this.metrics.verticalWidthCount == capacity) {
                            capacity += 16;
                            VerticalMetric[] newP = new VerticalMetric[capacity];
                            if (this.metrics.verticalWidthCount > 0) {
                                System.arraycopy(this.metrics.verticalWidths, 0, newP, 0,
                                        this.metrics.verticalWidthCount);
                            }
                            this.metrics.verticalWidths = newP;
                        }
                        this.metrics.verticalWidths[this.metrics.verticalWidthCount++] = new VerticalMetric(
                                (Integer) obj1, (Integer) obj2,
                                ((Number) w1).intValue(), ((Number) vx)
                                        .intValue(), ((Number) vy).intValue());
                    } else {
                        Log2.error(-1, "Bad widths (W2) array in Type 0 font");
                    }
                    pos += 5;
                    // category 2: cid [w1 vx vy ...]
                } else if (obj1 instanceof Integer && obj2 instanceof PdfArray) {
                    PdfArray obj22 = (PdfArray) obj2;
                    // The bracketed form is read in triples, so capacity is reserved for length /
                    // 3 entries, rounded up to a multiple of 16.
                    if (this.metrics.verticalWidthCount + (obj22.getLength() / 3) > capacity) {
                        capacity = (this.metrics.verticalWidthCount + (obj22.getLength() / 3) + 15)
                                & ~15;
                        VerticalMetric[] newP = new VerticalMetric[capacity];
                        if (this.metrics.verticalWidthCount > 0) {
                            System.arraycopy(this.metrics.verticalWidths, 0, newP, 0,
                                    this.metrics.verticalWidthCount);
                        }
                        this.metrics.verticalWidths = newP;
                    }
                    int cid = ((Integer) obj1).intValue();
                    // One or two leftover elements after the last full triple are ignored.
                    for (int j = 0; j + 2 < obj22.getLength(); j += 3) {
                        Object w1 = obj22.get(j);
                        Object vx;
                        Object vy;
                        if (w1 instanceof Number && (vx = obj22.get(j + 1)) instanceof Number && (
                                vy = obj22.get(j + 2)) instanceof Number) {
                            this.metrics.verticalWidths[this.metrics.verticalWidthCount++] = new VerticalMetric(
                                    cid, cid, ((Number) w1).intValue(),
                                    ((Number) vx).intValue(),
                                    ((Number) vy).intValue());
                            cid += 1;
                        } else {
                            Log2.error(-1, "Bad widths (W2) array in Type 0 font");
                        }
                    }
                    pos += 2;
                } else {
                    Log2.error(-1, "Bad widths (W2) array in Type 0 font");
                    ++pos;
                }
            }
            if (this.metrics.verticalWidthCount > 0) {
                // Sorted by start for the vertical binary search in fillCharInfo.
                Arrays.sort(this.metrics.verticalWidths, 0,
                        this.metrics.verticalWidthCount, new VerticalMetricComparator());
            }
        }
    }

    @Override
    public final boolean isCidFont() {
        return true;
    }

    // Decodes the character code at index and fills in its Unicode mapping
    // and metrics (in 1/1000 of text space).
    @Override
    final void fillCharInfo(CharInfo charInfo, String str, int index, int nBytes) {
        int code, wMode, width, height, originX, originY;

        if (this.cMap == null) {
            // Without a CMap, the code is two bytes, big-endian, taken from the low 8 bits of each
            // char. Chars 0x01 and 0x41 give 0x0141 = 321, which also becomes the Unicode value,
            // and the width lookup then uses 321 - 31 = 290. Fewer than two bytes give code 0.
            if (nBytes >= 2) {
                charInfo.byteCount = 2;
                charInfo.code = ((str.charAt(index) & 0xff) << 8) + (str.charAt(index + 1) & 0xff);
            } else {
                charInfo.byteCount = nBytes;
                charInfo.code = 0;
            }
            charInfo.unicode[0] = charInfo.code;
            charInfo.unicodeLength = 1;
            charInfo.dx = metrics.defaultWidth;
            charInfo.originY = 0;
            charInfo.originX = 0;
            charInfo.dy = 0;
            code = charInfo.code - 31;
            wMode = 0;

        } else {

            // The CMap match supplies the CID and how many bytes it consumed. Unicode comes from
            // toUnicode keyed by CID, or is empty when there is no map.
            CMap.Match match = cMap.match(str, index);
            charInfo.code = match.cid;
            charInfo.byteCount = match.byteCount;

            if (toUnicode != null) {
                charInfo.unicodeLength = toUnicode.mapToUnicode(match.cid, charInfo.unicode);
            } else {
                charInfo.unicodeLength = 0;
            }

            wMode = cMap.getWritingMode();
            code = charInfo.code;
        }

        originY = 0;
        if (wMode == 0) {
            // horizontal
            width = metrics.defaultWidth;
            height = 0;
            originX = 0;
            // The guard makes widths[0].start <= code true before the search, so a ends on the
            // last range starting at or below code, and the end check then decides. With ranges
            // 1-1 and 10-20, code 15 lands on 10-20 and takes its width. Code 5 lands on 1-1,
            // fails the end check and keeps the default.
            if (metrics.widthCount > 0 && code >= metrics.widths[0].start) {
                int a = 0;
                int b = metrics.widthCount;
                // invariant: metrics.widths[a].start <= code
                // invariant: b == metrics.widthCount || code <
                // metrics.widths[b].start
                while (b - a > 1) {
                    int m = (a + b) / 2;
                    if (metrics.widths[m].start <= code) {
                        a = m;
                    } else {
                        b = m;
                    }
                }
                if (code <= metrics.widths[a].end) {
                    width = metrics.widths[a].width;
                }
            }
        } else {
            // vertical
            width = 0;
            // Vertical defaults are no horizontal advance, the DW2 advance, and an origin x of
            // half the default width (500 for DW 1000). A matching W2 range overrides all three.
            height = metrics.verticalAdvance;
            originX = metrics.defaultWidth / 2;
            originY = metrics.verticalOriginY;
            if (metrics.verticalWidthCount > 0 && code >= metrics.verticalWidths[0].start) {
                int a = 0;
                int b = metrics.verticalWidthCount;
                while (b - a > 1) {
                    int m = (a + b) / 2;
                    if (metrics.verticalWidths[m].start <= code) {
                        a = m;
                    } else {
                        b = m;
                    }
                }
                if (code <= metrics.verticalWidths[a].end) {
                    height = metrics.verticalWidths[a].height;
                    originX = metrics.verticalWidths[a].verticalOriginX;
                    originY = metrics.verticalWidths[a].verticalOriginY;
                }
            }
        }

        // These assignments overwrite the dx and origin values set in the no-CMap branch.
        charInfo.dx = width;
        charInfo.dy = height;
        charInfo.originX = originX;
        charInfo.originY = originY;

    }

    @Override
    final public void getCharWidths(char[] s, int num, int fontSize, float[] widths) {

        int code, width, wMode;
        // Each of the first num chars is taken as one code, with the same minus-31 offset when
        // there is no CMap. Its width is scaled from 1/1000 units, so width 500 at fontSize 12
        // gives 6.0. In vertical mode every width is 1000, which comes out as exactly fontSize.
        for (int i = 0; i < num + 0; ++i) {

            if (this.cMap == null) {
                code = s[i] - 31;
                wMode = 0;
            } else {
                code = s[i];
                wMode = cMap.getWritingMode();
            }

            if (wMode == 0) { // horizontal
                width = metrics.defaultWidth;
                if (metrics.widthCount > 0 && code >= metrics.widths[0].start) {
                    int a = 0;
                    int b = metrics.widthCount;
                    // invariant: metrics.widths[a].start <= code
                    // invariant: b == metrics.widthCount || code <
                    // metrics.widths[b].start
                    while (b - a > 1) {
                        int m = (a + b) / 2;
                        if (metrics.widths[m].start <= code) {
                            a = m;
                        } else {
                            b = m;
                        }
                    }
                    if (code <= metrics.widths[a].end) {
                        width = metrics.widths[a].width;
                    }
                }
            } else { // vertical
                width = 1000;
            }

            widths[i] = (float) width * fontSize / 1000;

        }

    }
    
    @Override
    final public int getWritingMode() {
        // Horizontal (0) when there is no CMap.
        return cMap != null ? cMap.getWritingMode() : 0;
    }

    final int[] getCidToGid() {
        // Returns the internal array itself; its valid length is given by getCidToGidCount().
        return cidToGid;
    }

    final int getCidToGidCount() {
        return cidToGidLength;
    }

    /**
     * Leaves fields at their defaults for clone to fill.
     */
    Type0Font() {
    }

    // Make a copy.
    @Override
    public final Object clone() {
        Type0Font font = new Type0Font();
        super.copyTo(font);
        // cMap, toUnicode and metrics are shared with the copy, so changing one font's metrics
        // affects both; only cidToGid gets its own array.
        font.cMap = cMap;
        font.toUnicode = toUnicode;
        font.metrics = metrics;
        font.cidToGid = cidToGid != null ? cidToGid.clone() : null;
        font.cidToGidLength = cidToGidLength;
        return font;
    }

}
