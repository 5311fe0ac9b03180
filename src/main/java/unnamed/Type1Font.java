/*
 * Parses a Type 1 font program held in a byte buffer and turns each glyph's charstring into a
 * Path2 outline on demand. getName or getEncoding run parseFont once, which scans cleartext lines
 * for the font name, matrix scale and encoding, then decrypts the eexec section and hands it to
 * parsePrivate, which decrypts subroutines and charstrings into subrs, charStrings and labels.
 * allocateGlyphs then sizes the inherited glyph tables, and onSeek interprets one charstring
 * through runCharString, which uses readCharStringToken to fill the shared operand stack. Pen
 * position, path start, flex flag and call depth are instance fields shared by nested subroutine
 * and accent runs, so interpretations on one instance must not overlap.
 */
package unnamed;

public final class Type1Font extends EmbeddedFontBuffer {
    /**
     * Interpreter state: stackSize counts tokens held in stack, currentX/currentY is the pen, and
     * pathStartX/pathStartY is where the open subpath began so closing can draw back to it.
     */
    private int stackSize; private int currentX; private int currentY;
    private int pathStartX; private int pathStartY;
    /**
     * Set between the flex start and flex end calls so that moves inside a flex neither close the
     * subpath nor reset its start point.
     */
    private boolean inFlex;
    /**
     * Indexed by subroutine number from /Subrs; numbers that were not listed stay null and calls
     * to them are ignored.
     */
    private byte[][] subrs;
    /**
     * Read window for readToken; the caller sets both before reading tokens from one line, and
     * readToken advances parsePos.
     */
    private int parsePos, parseEnd;
    private boolean pathOpen;
    /**
     * Counts nested subroutine and accent runs; calls are skipped once it reaches MAX_CALL_DEPTH,
     * which stops self-calling subroutines from recursing without bound.
     */
    private int callDepth;
    private static final int MAX_CALL_DEPTH = 10;
    /**
     * Holds at most 8 tokens: numbers are dropped once 7 are held, so slot 7 stays free for the
     * operator token that triggers execution.
     */
    private final CharStringToken[] stack=new CharStringToken[8];

    /**
     * Filled lazily by parseFont; parsed stops the scan from running again.
     */
    private String name=null; private String[] encoding=null;
    private byte[][] charStrings=null; private boolean parsed=false;

    private Type1Font(byte[] d, int l){super(d, l); } //constructor

    /**
     * l is the number of valid bytes in d.
     */
    public static Type1Font fromBytes(byte[] d, int l) { return new Type1Font(d, l); }
    /**
     * Returns null when readFileBytes yields null.
     */
    public static Type1Font fromString(String f) {
        byte[] b = readFileBytes(f);
        if(b==null) return null;
        return new Type1Font(b, b.length);
    }

    /**
     * Builds the outline for glyph index lazily; indexes at or past count are ignored. flags marks
     * the slot as visited even when there is no charstring, but an exception from malformed data
     * skips that mark.
     */
    @Override public final void onSeek(int index) {
        try {
            if (index >= count) return;
            if (charStrings!=null && charStrings[index] != null) {
                // newGlyph true resets the interpreter with the pen at 0,0; a null result means
                // the charstring drew nothing.
                Path2 g = runCharString(charStrings[index], charStrings[index].length, subrs, true, false, null, 0, 0);
                blocks[index] = g;
            }
            flags[index] = true;
        } catch (Exception e) {
        } //guard against malformed font data
    }

    /**
     * Both getters trigger the one-time parse, so glyph outlines exist only after one of them has
     * been called.
     */
    public final String getName() { if(!parsed) parseFont();  return name; }
    public final String[] getEncoding() { if(!parsed) parseFont(); return encoding; }

    private void parseFont()
    {
        // scale 0 doubles as the not-found marker for the loop below. A first byte of 0x80 marks a
        // segment header, which is 6 bytes long and skipped.
        scale = 0; int pos; int next; boolean isPFB = false;
        try { pos = (getChar(0) == 0x80) ? 6 : 0;   if (pos == 6) isPFB = true; } catch (BufferBoundsException e) { return; }
        // Each pass consumes one line or one section; the 100-pass cap bounds the scan when some
        // entry is missing, and the loop ends once all four values are found.
        int iter = 0;  while (iter < 100 && pos < bufferEnd && (name == null || scale == 0 || encoding == null || charStrings == null))
        {
            iter++; next = pos;

            // The name runs from the next '/' to the next whitespace, so "/FontName /Foo def"
            // gives "Foo".
            if (name == null && (matchesAt(pos, "/FontName")))
            {
                int p = pos + 9; try {
                    while (getChar(p) != '/') p++; p++; int ns = p;
                    while (true) {
                        char q = getChar(p); if (!(q==' ' || q=='\t' || q=='\n' || q=='\r')) p++; else break;
                    }
                    name = getString(ns, p - ns);
                }
                catch (BufferBoundsException e) { name = null; }
                next = skipLine(pos);
            }
            else if (scale == 0 && matchesAt(pos, "/FontMatrix"))
            {
                // next is taken before pos moves past the key, so parseEnd limits token reads to
                // this line. For "[0.001 0 0 0.001 0 0]" readToken drops '[' and returns "0.001",
                // giving scale 1000; a missing or non-positive value leaves scale 0.
                next = skipLine(pos);  pos += 11;
                try {
                    parsePos = pos;  parseEnd = next;
                    String numStr = readToken();  double val = Double.parseDouble(numStr);
                    if (val > 0)  scale = (float)(1.0 / val);
                } catch (Exception e) { }
            }
            else if (encoding == null && matchesAt(pos, "/Encoding StandardEncoding def"))
            {
                // The shared table itself is assigned. The continue revisits the same position,
                // where the now non-null encoding makes it fall through to the plain line skip.
                encoding = StandardEncodings.standardEncoding;
                continue;
            }
            else if (encoding == null && matchesAt(pos, "/Encoding 256 array"))
            {
                // Null slots mean the code has no glyph name.
                encoding = new String[256];
                for (int i = 0; i < 256; i++) encoding[i] = null;

                next = skipLine(pos);
                // Reads up to 300 following lines; a line like "dup 65 /A put" stores "A" in slot
                // 65, and a line whose second token is "def" (e.g. "readonly def") ends the table.
                for (int i = 0; i < 300 && next < bufferEnd; i++)
                {
                    int nextLine = skipLine(next);
                    // A last line that runs to the end of the buffer is not parsed.
                    if (nextLine >= bufferEnd) break;
                    try {
                        parsePos = next; parseEnd = nextLine; String tok = readToken();
                        if (tok != null && tok.equals("dup"))
                        {
                            String codeStr = readToken();  int code;
                            // A radix form "8#101" is read as octal, giving 65.
                            if (codeStr.length() > 2 && codeStr.charAt(0) == '8' && codeStr.charAt(1) == '#')
                                code = Integer.parseInt(codeStr.substring(2), 8);
                            else
                                code = Integer.parseInt(codeStr);
                            // Codes of 256 and above are skipped.
                            if (code < 256)
                            {
                                String glyphName = readToken();
                                if (glyphName != null && glyphName.startsWith("/"))
                                    encoding[code] = glyphName.substring(1);
                            }
                        }
                        else
                        {
                            String tok2 = readToken();
                            if (tok2 != null && tok2.equals("def")) break;
                        }
                    }
                    catch (NumberFormatException e) { }
                    next = nextLine;
                }
            }
            else if (matchesAt(pos, "currentfile eexec") )
            {
                // The 18 bytes cover the 17-character marker plus one separator; the PFB form adds
                // 6 more for the segment header in front of the binary data.
                int skip = isPFB ? 24 : 18;
                int remaining = bufferEnd - (pos + skip);
                byte[] eexecData = new byte[remaining];
                // Running decryption key. Each plain byte is the cipher byte XORed with bits 8 to
                // 15 of R, and R then advances from the cipher byte. Only R's low 16 bits matter:
                // the byte cast keeps bits 8 to 15, and int overflow leaves the low bits correct.
                int R = 55665;
                int i = 0; next = pos + skip;
                for (i = 0; i < remaining; i++)
                {
                     try {
                        char ch = getChar(next); next++;
                        eexecData[i] = (byte)((ch ^ (R >> 8)));
                        R = (( ch + R) * 52845 + 22719);
                     }
                     catch (BufferBoundsException e) { i = 0; break; }
                }

                // i is the number of bytes decrypted; next now points past the data, which ends
                // the scan loop.
                if (i > 0)
                    parsePrivate(eexecData, i);
            }
            else
            {
                next = skipLine(pos);
            }

            pos = next;
        }

        // A font without a usable /FontMatrix gets scale 1000.
        if (scale == 0) scale = 1000;

        // Glyph tables are sized only when a /CharStrings section was decrypted.
        if (charStrings != null)
            allocateGlyphs();

        parsed = true;
    }

    /**
     * Returns the start of the next line, consuming a CR, an LF or a CRLF pair; at the buffer end
     * it returns bufferEnd.
     */
    private int skipLine(int pos) {
        while (pos < bufferEnd && buffer[pos] != '\n' && buffer[pos] != '\r') pos++;
        if (pos < bufferEnd && buffer[pos] == '\r') pos++;
        if (pos < bufferEnd && buffer[pos] == '\n') pos++;
        return pos;
    }

    /**
     * Returns the next whitespace-delimited token inside the window and advances parsePos past it.
     * It returns null when only spaces remain or on a bounds error. Brackets are dropped, and a
     * '/' after the first character ends the token without being consumed, so "/A/B" yields "/A".
     */
    private String readToken() {
        String s = null;
        StringBuffer sb = new StringBuffer();
        try {
            while (parsePos < parseEnd && (getChar(parsePos) == ' ' || getChar(parsePos) == '\t')) parsePos++;
            if (parsePos >= parseEnd) return s;
            int ts = parsePos;
            while (parsePos < parseEnd && getChar(parsePos) != ' ' && getChar(parsePos) != '\t' && getChar(parsePos) != '\r' && getChar(parsePos) != '\n') {
                char ch = getChar(parsePos);
                // parsePos++ runs after both branches, so brackets are skipped rather than ending
                // the token.
                if (ch == '[' || ch == ']' || (ch == '/' && parsePos != ts)) { if (ch == '/') { break; } }
                else
                    sb.append(ch); parsePos++;
            }
        } catch (BufferBoundsException e) { return s; }
        s = sb.toString();
        return s;
    }

    /**
     * Compares character by character; text that would run past the buffer counts as no match.
     */
    private boolean matchesAt(int pos, String s) {
        boolean same = false;
        try {
            for (int i = 0; i < s.length(); i++) {
                if (getChar(pos + i) != s.charAt(i)) return same;
            }
        } catch (BufferBoundsException e) {
            return same;
        }
        return true;
    }

    /**
     * Walks the decrypted private dictionary line by line from byte 4, skipping the first four
     * decrypted bytes. Comment lines are skipped, /lenIV sets how many leading bytes each
     * charstring drops, and /Subrs reads "dup index size RD <bytes>" entries. /CharStrings reads
     * "/name size RD <bytes>" entries and ends the walk, as does a line starting "end" once
     * charStrings exists.
     */
    private void parsePrivate(byte[] buf, int len) {
        boolean finished = false;
        // Default count of leading bytes dropped from each decrypted charstring until /lenIV says
        // otherwise.
        int lenIV = 4;
        int pos = 4;

        while (!finished)
        {
            boolean advanceDone = false;

            if (buf[pos] == '%')
            {
                pos = skipLineBreak(buf, pos, len);
                if (pos == len) { finished = true; break; }
                continue;
            }

            if (charStrings != null && buf[pos] == 'e' && buf[pos+1] == 'n' && buf[pos+2] == 'd')
            { finished = true; break; }

            int tokLen = tokenLength(buf, pos, len);
            // Walks the tokens of the current line until a known key has been handled, the line
            // runs out (tokLen 0) or parsing stops.
            while (tokLen > 0 && !advanceDone && !finished) {
            if (buf[pos] == '/')
            {
                if (buf[pos+1] == 'l' && buf[pos+2] == 'e' && buf[pos+3] == 'n' && buf[pos+4] == 'I' && buf[pos+5] == 'V')
                {
                    pos = skipSpaces(buf, tokLen + 1 + pos, len); tokLen = tokenLength(buf, pos, len);
                    if (tokLen > 0)
                    {
                        int val = parseNumber(buf, pos, tokLen);
                        // -32001 is parseNumber's malformed marker; only 0 to 4 is accepted, and
                        // anything else stops the whole walk.
                        if (val != -32001 && val >= 0 && val <= 4) { lenIV = val; } else finished = true;
                    }
                    advanceDone = true;
                }
                else if (buf[pos+1] == 'S' && buf[pos+2] == 'u' && buf[pos+3] == 'b' && buf[pos+4] == 'r' && buf[pos+5] == 's')
                {
                    pos = skipSpaces(buf, tokLen + 1 + pos, len); tokLen = tokenLength(buf, pos, len);
                    if (tokLen > 0)
                    {
                        int count = parseNumber(buf, pos, tokLen);
                        if (count == -32001 || count < 0) { finished = true; }
                        else
                        {
                            // Entries that are never listed stay null.
                            subrs = new byte[count][];
                            pos = skipLineBreak(buf, pos, len); boolean ok = true;
                            for (int i = 0; i < count && ok; i++)
                            {
                                tokLen = tokenLength(buf, pos, len);
                                // The subroutine list ends at the first entry line that does not
                                // start with "dup".
                                if (tokLen != 3 || buf[pos] != 'd' || buf[pos+1] != 'u' || buf[pos+2] != 'p')
                                { ok = false; break; }
                                pos = skipSpaces(buf, pos + 3, len); tokLen = tokenLength(buf, pos, len);
                                int idx = parseNumber(buf, pos, tokLen);
                                pos = skipSpaces(buf, pos + tokLen, len); tokLen = tokenLength(buf, pos, len);
                                int sz = parseNumber(buf, pos, tokLen);
                                if (sz == -32001 || sz < 0) { finished = true; continue; }
                                // encrypted data starts one byte after the RD token
                                int dataStart = skipSpaces(buf, pos + tokLen, len); dataStart += tokenLength(buf, dataStart, len) + 1;
                                // Entries with an index outside 0 to count-1 are read past but not
                                // stored.
                                if (idx >= 0 && idx < count) subrs[idx] = decryptCharString(buf, dataStart, sz, lenIV);
                                // Skips whatever follows the binary data on its line, then any
                                // line breaks.
                                pos = skipLineBreak(buf, dataStart + sz, len);
                                if (pos == len) { ok = false; finished = true; }
                            }
                        }
                    }
                    advanceDone = true;
                }
                else if (buf[pos+1] == 'C' && buf[pos+2] == 'h' && buf[pos+3] == 'a' && buf[pos+4] == 'r' && buf[pos+5] == 'S' && buf[pos+6] == 't' && buf[pos+7] == 'r' && buf[pos+8] == 'i' && buf[pos+9] == 'n' && buf[pos+10] == 'g' && buf[pos+11] == 's')
                {
                     pos = skipSpaces(buf, pos + (tokLen+1), len); tokLen = tokenLength(buf, pos, len);
                     int count = parseNumber(buf, pos, tokLen);
                     // Counts above 1000 or malformed counts stop the walk without creating
                     // charStrings.
                     if (count == -32001 || count < 0 || count > 1000) { finished = true; break; }
                     // labels is parallel to charStrings: entry i holds the glyph name, and i
                     // becomes the glyph index.
                     charStrings = new byte[count][]; labels = new String[count];
                     pos = skipLineBreak(buf, pos, len);
                     if (pos == len) { finished = true; break; }
                     for (int i = 0; i < count && !finished; i++)
                     {
                         if (buf[pos] != '/') { finished = true; break; }
                         int nameStart = pos + 1; int nameLen = tokenLength(buf, nameStart, len);
                         // Each byte maps to the char of the same value 0 to 255.
                         labels[i] = bytesToString(buf, nameStart, nameLen);
                         pos = skipSpaces(buf, nameStart + nameLen, len); tokLen = tokenLength(buf, pos, len);
                         int sz = parseNumber(buf, pos, tokLen);
                         if (sz == -32001 || sz < 0) { finished = true; break; }
                         int dataStart = skipSpaces(buf, pos + tokLen, len); dataStart += tokenLength(buf, dataStart, len) + 1;
                         charStrings[i] = decryptCharString(buf, dataStart, sz, lenIV);
                         pos = skipLineBreak(buf, dataStart + sz, len);
                         if (pos == len) { finished = true; break; }
                     }
                     // The walk ends after the CharStrings section whether or not every entry was
                     // read.
                     finished = true; break;
                }
                else
                {
                    // An unrecognised '/' key moves the walk to the next line.
                    advanceDone = true;
                }
            }

            if (advanceDone) break;

            else
                pos = skipSpaces(buf, pos + tokLen, len);
                // Only the skipSpaces line belongs to the else; tokLen is recomputed on every
                // pass, so a non-key token moves the walk to the next token on the same line.
                tokLen = tokenLength(buf, pos, len);
            if (finished) break;
            }

            if (finished) break;

            pos = skipLineBreak(buf, pos, len);
            if (pos == len) { finished = true; break; }
        }
    }

    /**
     * Moves to the end of the current line, then over any run of CR and LF bytes, so blank lines
     * are skipped too; returns len when nothing follows.
     */
    private static int skipLineBreak(byte[] things, int pos, int len) {
        while (pos < len && things[pos] != '\r' && things[pos] != '\n') pos++;
        while (pos < len && (things[pos] == '\r' || things[pos] == '\n')) pos++;
        return pos;
    }

    private static int skipSpaces(byte[] things, int pos, int len) {
        while (pos < len && (things[pos] == ' ' || things[pos] == '\t'))  pos++;
        return pos;
    }

    /**
     * Returns 0 when pos is at whitespace or at len.
     */
    private static int tokenLength(byte[] things, int pos, int len) {
        int pos2 = pos;
        while (pos2 < len && things[pos2] != ' ' && things[pos2] != '\t' && things[pos2] != '\r' && things[pos2] != '\n') pos2++;
        return (pos2 - pos);
    }

    /**
     * Reads unsigned decimal digits only, so "123" gives 123. Any other byte, a sign included,
     * gives -32001, and a zero length gives 0.
     */
    private static int parseNumber(byte[] things, int pos, int len) {
        int val = 0;
        int pos2 = pos + len;
        for (int i = pos; i < pos2; i++)
        {
            if (things[i] >= '0' && things[i] <= '9') val = val * 10 + (things[i] - '0');
            else { val = -32001; break; } //malformed — return sentinel
        }
        return val;
    }

    /**
     * Decrypts len bytes from offset thing with the same rolling key scheme as the eexec section,
     * but starting from key 4330. ri starts at -lenIV, so the first lenIV plain bytes are
     * discarded: len 10 with lenIV 4 yields 6 bytes. Returns null when len is not larger than
     * lenIV.
     */
    private static byte[] decryptCharString(byte[] in, int thing, int len, int lenIV) {
        byte[] result;
        if (len > lenIV)
        {
            result = new byte[len - lenIV];
            int r = 4330; int ri = -lenIV; int plain;
            for (int i = 0; i < len; i++)
            {
                plain = (in[thing + i] & 0xff);
                if (ri >= 0) result[ri] = (byte)((plain ^ (r >> 8)));
                ri++;
                r = ((plain + r) * 52845 + 22719);
            }
        }
        else result = null;

        return result;
    }

    /**
     * Decodes one number or operator starting at pos, pushes it onto the shared stack and returns
     * the position after it.
     */
    private int readCharStringToken(byte[] buf, int pos) throws BufferBoundsException {
        int b = (buf[pos++] & 0xff);
        int value;

        CharStringToken data = new CharStringToken();
        data.isNumber = true;
        if (b >= 32 && b <= 246)
        {
            // Single-byte number: 139 gives 0, 32 gives -107, 246 gives 107.
            value = b - 139;
            data.value = value;
        }
        else if (b >= 247 && b <= 250)
        {
            // Two-byte positive number (b-247)*256 + next + 108: bytes 247,0 give 108, and 250,255
            // give 1131.
            value = b;
            value -= 247;
            value <<= 8;
            b = (buf[pos] & 0xff);
            value += b;
            value += 108;
            data.value = value;
            pos++;
        }
        else if (b >= 251 && b <= 254)
        {
            value = b;
            value -= 251;
            value <<= 8;
            b = (buf[pos] & 0xff);
            // Two-byte negative mirror: bytes 251,0 give -108, and 254,255 give -1131.
            value = -(value) - b - 108;
            data.value = value;
            pos++;
        }
        else if (b == 255)
        {
            // Four-byte big-endian value; the first byte lands in the top 8 bits, so it reads as a
            // signed int (0,0,1,0 gives 256).
            b = (buf[pos++] & 0xff);
            value = (b << 8);
            b = (buf[pos++] & 0xff);
            value |= b;
            value <<= 8;
            b = (buf[pos++] & 0xff);
            value |= b;
            value <<= 8;
            b = (buf[pos++] & 0xff);
            value |= b;
            data.value = value;
        }
        else if (b == 12)
        {
            data.isNumber = false;
            b = (buf[pos++] & 0xff);
            // Escaped operator: adding 3072 (0x0c00) gives, e.g., bytes 12,6 the code 0x0c06 used
            // in runCharString's switch.
            data.operator = b + 3072;
        }
        else
        {
            data.isNumber = false;
            // Bytes 0 to 31 other than 12 are single-byte operators.
            data.operator = b;
        }

        if (stackSize >= 7 && data.isNumber) { } //stack full — drop number
        else stack[stackSize++] = data;

        return pos;
    }

    /**
     * Maps each byte to the char of the same value 0 to 255, with no charset decoding.
     */
    private static String bytesToString(byte[] inBytes, int pos, int len) {
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) sb.append((char)(0x00FF & inBytes[pos + i]));
        return sb.toString();
    }

    /**
     * offsets gets at least 256 slots; the first count entries map to themselves and the rest stay
     * 0. blocks and flags hold one outline and one visited mark per charstring.
     */
    private void allocateGlyphs() {
        count = charStrings.length;
        offsets = new int[Math.max(256, count)];
        blocks = new Path2[count];
        flags=new boolean[count];
        for (int i = 0; i < count; i++) offsets[i]=i;
    }

    /**
     * Interprets one charstring into glyph. newGlyph starts a fresh outline with the pen at 0,0.
     * newGlyph false with subr false, used for accent parts, resets the stack and puts the pen at
     * asb,acc on the caller's outline. subr true continues the caller's stack, pen and subpath
     * unchanged. Only a new glyph returns null when empty.
     */
    private Path2 runCharString(byte[] in, int len, byte[][]sr, boolean newGlyph, boolean subr, Path2 g, int asb, int acc) {
        Path2 glyph;
        if (newGlyph)
        {
            glyph = new Path2(); stackSize = 0; pathOpen = false;
            currentX = 0; currentY = 0; pathStartX = currentX; pathStartY = currentY;
            inFlex = false;
        } else {
            if (!subr)
            {
                stackSize = 0; pathOpen = false;
                currentX = asb; currentY = acc; pathStartX = currentX; pathStartY = currentY;
                inFlex = false;
            }
            glyph = g;
        }

        int pos = 0; int x, y, x1, y1, x2, y2, x3, y3;
        while (pos < len)
        {
            try { pos = readCharStringToken(in, pos); } catch (BufferBoundsException e) { break; }
            // Numbers accumulate; only an operator does work, and after it is popped stackSize
            // equals the operand count.
            if (stack[stackSize - 1].isNumber) continue;

            stackSize--;
            switch (stack[stackSize].operator)
            {
                // Relative line by dx,dy, opening a subpath at the pen first if none is open.
                case 0x05:
                    if (!pathOpen) { glyph.moveTo(currentX, currentY); pathOpen = true; }
                    currentX += stack[0].value; currentY += stack[1].value;
                    glyph.lineTo(currentX, currentY);
                    stackSize = 0;
                    break;
                // Relative move: outside a flex it first closes any open subpath back to its
                // start, then makes the moved-to point the new start.
                case 0x15:
                    x = stack[0].value;
                    y = stack[1].value;
                    if (pathOpen && !inFlex)
                    {
                        if (!(currentX == pathStartX && currentY == pathStartY))
                            glyph.lineTo(pathStartX, pathStartY);
                        pathOpen = false;
                    }
                    currentX += x;
                    currentY += y;
                    if (!inFlex) { pathStartX = currentX; pathStartY = currentY; }
                    stackSize = 0;
                    break;
                // Horizontal-only move, with the same closing rules as the relative move.
                case 0x16:
                    x = stack[0].value;
                    if (pathOpen && !inFlex)
                    {
                        if (!(currentX == pathStartX && currentY == pathStartY))
                            glyph.lineTo(pathStartX, pathStartY);
                        pathOpen = false;
                    }
                    currentX += x;
                    if (!inFlex) { pathStartX = currentX; pathStartY = currentY; }
                    stackSize = 0;
                    break;
                // Curve starting vertical and ending horizontal. With operands 10 20 30 40 at
                // (0,0), control points are (0,10) and (20,40), ending at (60,40).
                case 0x1e:
                    if (!pathOpen) { glyph.moveTo(currentX, currentY); pathOpen = true; }
                    x1 = currentX; y1 = currentY + stack[0].value;
                    x2 = x1 + stack[1].value; y2 = y1 + stack[2].value;
                    x3 = x2 + stack[3].value;
                    glyph.cubicTo(x1, y1, x2, y2, x3, y2);
                    currentX = x3; currentY = y2;
                    stackSize = 0;
                    break;
                // Vertical-only move, with the same closing rules as the relative move.
                case 0x04:
                    y = stack[0].value;
                    if (pathOpen && !inFlex)
                    {
                        if (!(currentX == pathStartX && currentY == pathStartY))
                            glyph.lineTo(pathStartX, pathStartY);
                        pathOpen = false;
                    }
                    currentY += y;
                    if (!inFlex) { pathStartX = currentX; pathStartY = currentY; }
                    stackSize = 0;
                    break;
                // Horizontal line; a zero length draws nothing but still opens the subpath.
                case 0x06:
                    if (!pathOpen) { glyph.moveTo(currentX, currentY); pathOpen = true; }
                    x = stack[0].value;
                    if (x != 0) { currentX += x; glyph.lineTo(currentX, currentY); }
                    stackSize = 0;
                    break;
                // Vertical line, with the same zero-length rule.
                case 0x07:
                    if (!pathOpen) { glyph.moveTo(currentX, currentY); pathOpen = true; }
                    y = stack[0].value;
                    if (y != 0) { currentY += y; glyph.lineTo(currentX, currentY); }
                    stackSize = 0;
                    break;
                // Curve starting horizontal and ending vertical, the mirror of case 0x1e.
                case 0x1f:
                    if (!pathOpen) { glyph.moveTo(currentX, currentY); pathOpen = true; }
                    x1 = currentX + stack[0].value; y1 = currentY;
                    x2 = x1 + stack[1].value; y2 = y1 + stack[2].value;
                    x3 = x2; y3 = y2 + stack[3].value;
                    glyph.cubicTo(x1, y1, x2, y2, x3, y3);
                    currentX = x3; currentY = y3;
                    stackSize = 0;
                    break;
                // Fully relative curve with three dx,dy pairs, each measured from the previous
                // point.
                case 0x08:
                    if (!pathOpen) { glyph.moveTo(currentX, currentY); pathOpen = true; }
                    x1 = currentX + stack[0].value; y1 = currentY + stack[1].value;
                    x2 = x1 + stack[2].value; y2 = y1 + stack[3].value;
                    x3 = x2 + stack[4].value; y3 = y2 + stack[5].value;
                    glyph.cubicTo(x1, y1, x2, y2, x3, y3);
                    currentX = x3; currentY = y3;
                    stackSize = 0;
                    break;
                // Closes the open subpath with a line back to its start unless the pen is already
                // there.
                case 0x09:
                    if (pathOpen) {
                        if (!(currentX == pathStartX && currentY == pathStartY))
                            glyph.lineTo(pathStartX, pathStartY);
                        pathOpen = false;
                    }
                    stackSize = 0;
                    break;
                // The top operand is the subroutine number; the operands under it stay on the
                // shared stack for the subroutine to consume, and subr true keeps the pen and
                // subpath.
                case 0x0a:
                    if (stackSize > 0) {
                        int sub = stack[--stackSize].value;
                        if (sr != null && sub >= 0 && sub < sr.length && sr[sub] != null && callDepth < MAX_CALL_DEPTH) {
                            callDepth++;
                            try {
                                runCharString(sr[sub], sr[sub].length, sr, false, true, glyph, 0, 0);
                            } finally {
                                callDepth--;
                            }
                        }
                    }
                    break;
                // Closes any open subpath; the loop still reads any bytes that follow.
                case 0x0e:
                    if (pathOpen) {
                        if (!(currentX == pathStartX && currentY == pathStartY))
                            glyph.lineTo(pathStartX, pathStartY);
                        pathOpen = false;
                    }
                    stackSize = 0;
                    break;
                // Ignored: a subroutine ends when its bytes run out, and the stack is left as it
                // is for the caller.
                case 0x0b: continue;
                // Shifts the pen x by the first operand and drops the rest.
                case 0x0d:
                    currentX += stack[0].value;
                    stackSize = 0;
                    break;
                case 0x03: stackSize = 0; break;
                // Integer division of the two top operands, so 7 2 leaves 3; a zero divisor leaves
                // 0.
                case 0x0c0c:
                    x = stack[stackSize - 2].value;
                    y = stack[stackSize - 1].value;
                    if (y != 0) stack[stackSize - 2].value = x / y;
                    else stack[stackSize - 2].value = 0;
                    stackSize--;
                    break;
                // With five or more entries and a top value of 0, it drops the top, writes the pen
                // into two lower entries and draws one straight line to the pen, ending the flex.
                // A top value of 1 or 2 drops two entries and starts a flex, so moves until the
                // end only advance the pen. Any other value just drops two.
                case 0x0c10:
                    if (stackSize >= 5 && stack[stackSize - 1].value == 0)
                    {
                        stackSize--;
                        stack[stackSize - 4].value = currentX;
                        stack[stackSize - 3].value = currentY;
                        glyph.lineTo(currentX, currentY);
                        inFlex = false;
                    }
                    else if (stackSize >= 2 && stack[stackSize - 1].value < 3)
                    {
                        stackSize -= 2;
                        inFlex = true;
                    }
                    else
                    {
                        stackSize -= 2;
                    }
                    break;
                // Drops one entry.
                case 0x0c11: stackSize -= 1; break;
                // Sets the pen to an absolute point.
                case 0x0c21:
                    currentX = stack[0].value;
                    currentY = stack[1].value;
                    stackSize = 0;
                    break;
                case 0x0c06:
                {
                    // accented character: base glyph, then accent shifted by adx/ady
                    int accentStartX = currentX, sideBearing = stack[stackSize - 5].value;
                    x = stack[stackSize - 4].value; y = stack[stackSize - 3].value;
                    int baseIdx = stack[stackSize - 2].value;
                    int accentIdx = stack[stackSize - 1].value;
                    if (callDepth < MAX_CALL_DEPTH) {
                        callDepth++;
                        try {
                            // Codes go through the standard encoding's glyph names to charStrings
                            // indexes; a code with no matching glyph is skipped.
                            baseIdx = glyphIndexOf(baseIdx);
                            if (baseIdx >= 0 && charStrings[baseIdx] != null) runCharString(charStrings[baseIdx], charStrings[baseIdx].length, sr, false, false, glyph, 0, 0);
                            accentIdx = glyphIndexOf(accentIdx);
                            // The accent's pen starts at the pen position before composing, plus
                            // adx, minus the side bearing. With side bearing 20, adx 100, ady 200
                            // and the pen at x 20, the accent starts at (100,200).
                            if (accentIdx >= 0 && charStrings[accentIdx] != null) { runCharString(charStrings[accentIdx], charStrings[accentIdx].length, sr, false, false, glyph, accentStartX + x - sideBearing, y); }
                        } finally {
                            callDepth--;
                        }
                    }
                    stackSize = 0;
                    break;
                }
                // Moves the pen by dx,dy from the first two operands.
                case 0x0c07:
                    currentX += stack[0].value; currentY += stack[1].value;
                    stackSize = 0;
                    break;
                // Unknown operators discard their operands.
                default:
                    stackSize = 0;
            }
        }

        if (newGlyph && glyph.isEmpty()) glyph = null;

        return glyph;
    }

    /**
     * Maps a character code to a charStrings index through its standard-encoding name, by linear
     * search of labels. Returns -1 for codes outside the table, codes with no name, or names no
     * glyph carries.
     */
    private int glyphIndexOf(int v) {
        if (v < 0 || v >= StandardEncodings.standardEncoding.length) return -1;
        String s = StandardEncodings.standardEncoding[v]; int r = -1;
        if (s != null)
            { for (int i = 0; i < labels.length; i++)  { if (s.compareTo(labels[i]) == 0) { r = i; break; } } }
        return r;
    }

    /**
     * One decoded charstring token: value is set for numbers, operator for operators, and escaped
     * operators are stored as 0x0c00 plus the second byte.
     */
    static final class CharStringToken {
        int value; boolean isNumber;
        int operator;
    }
}
