/*
 * Parses a CFF font held in a byte buffer and turns each glyph's Type 2 charstring into a Path2
 * outline. The factory methods run parseFont, which walks the header, the chained name, top-dict,
 * string and global-subroutine indexes, the top dict and private dicts, FDSelect, charset and
 * encoding, and then builds the label and code lookup tables. Glyph outlines are built one at a
 * time in onSeek, which picks the local subroutines for the glyph and runs interpretCharString.
 * Dict parsing and charstring interpretation share one operand stack and the operandCount field,
 * and each resets the count before use, so neither may run in the middle of the other.
 */
package unnamed;

public final class CffFont extends EmbeddedFontBuffer {
  // real digit description table
  private static final char[] realDigits = {'0','1','2','3','4','5','6','7','8','9','.','e','e',' ','-'};

  // charstring interpreter state
  private int operandCount;
  /**
   * Pen position in charstring units. Every relative operator adds its deltas here, and accent
   * component runs start it from the offsets passed as initialX and initialY.
   */
  private float currentX;
  private float currentY;
  /**
   * Start of the current subpath, used to draw the closing line when a moveto or endchar ends an
   * open subpath.
   */
  private float subpathStartX;
  private float subpathStartY;

  /**
   * These four indexes lie back to back after the header, each starting at the previous one's
   * dataEnd.
   */
  private Index nameIndex;
  private Index topDictIndex;
  private Index stringIndex;
  private Index globalSubrIndex;
  /**
   * Holds one charstring per glyph, and its item count becomes the glyph count.
   */
  private Index charStringsIndex;

  private String name;
  /**
   * Filled by readTopDict with defaults first, so fields the dict omits keep their defaults.
   */
  private FontDict topDict;
  private int fdCount;
  /**
   * One PrivateDict per font dict for CID-keyed fonts, otherwise a single entry; onSeek reads its
   * subrsOffset to find local subroutines.
   */
  private PrivateDict[] fdArray;
  /**
   * Maps a glyph index to an fdArray slot; stays null unless the top dict starts with the escape
   * operator 12 30 (3102).
   */
  private int[] fdSelect;
  /**
   * Maps a code 0..255 to a glyph name; left null for fonts whose first top-dict operator is 3092
   * or 3102.
   */
  private String[] glyphNames;
  /**
   * Maps a glyph index to a string id (SID); entry 0 is always SID 0.
   */
  private int[] charset;

  // charstring interpreter state
  private int globalSubrBias;
  /**
   * Running count of stem hints, needed to know how many mask bytes follow a hintmask or cntrmask.
   */
  private int hintCount;
  /**
   * True once a drawing operator has emitted a moveTo for the current subpath; moveto operators
   * only move the pen and defer the moveTo.
   */
  private boolean pathOpen;
  /**
   * Current nesting of subroutine and accent component calls, checked against MAX_SUBR_NESTING
   * before each call.
   */
  private int subrDepth;

  // nesting limit for subroutine and accent component calls
  private static final int MAX_SUBR_NESTING = 10;

  // operand stack for CFF dictionary and charstring parsing
  private final Operand[] operandStack = new Operand[49];

  /**
   * Keeps the constructor private so that callers only obtain instances through parse or
   * fromString, which run parseFont.
   */
  private CffFont(byte[] buffer, int length) {
    super(buffer, length);

    name = null;
    glyphNames = null;
    fdArray = null;
    fdSelect = null;
    charset = null;
  }

  /**
   * Returns null when parseFont fails, for example when an index or the top dict runs past the
   * buffer or no charstrings offset is found.
   */
  public static CffFont parse(byte[] buffer, int length) {
    CffFont font = new CffFont(buffer, length);
    return font.parseFont() ? font : null;
  }

  /**
   * Returns null when the file can't be read into bytes or its contents fail to parse.
   */
  public static CffFont fromString(String filename) {
    CffFont font = null;
    byte[] buffer = EmbeddedFontBuffer.readFileBytes(filename);
    if (buffer != null) {
      CffFont parsed = new CffFont(buffer, buffer.length);
      if (parsed.parseFont()) {
        font = parsed;
      }
    }
    return font;
  }

  @Override
  public final void onSeek(int index) {
    // Indexes at or beyond count are ignored and leave blocks and flags untouched.
    if (index < count) {
      // select local subr index for given glyph
      Index localSubrIndex;
      try {
        if (fdSelect != null) {
          // A glyph's FD number past the end of fdArray is treated as corrupt data and caught
          // below.
          int fd = fdSelect[index];
          if (fd >= fdArray.length) {
            throw new BufferBoundsException();
          }
          // A subrsOffset of 0 means the private dict had no Subrs entry, so an empty Index with
          // len 0 is used.
          localSubrIndex = 
            (fdArray[fd].subrsOffset != 0) ?
            readIndex(fdArray[fd].subrsOffset) :
            new Index();
        } else {
          // Non-CID fonts have no fdSelect and always use the single private dict in slot 0.
          localSubrIndex = 
            (fdArray[0].subrsOffset != 0) ? 
            readIndex(fdArray[0].subrsOffset) : 
            new Index();
        }
      } catch (BufferBoundsException e) {
        // An empty Index makes any later getItemSpan on it throw, which callsubr catches.
        localSubrIndex = new Index();
      }

      try {
        Span span = getItemSpan(charStringsIndex, index);
        // Runs at top level, so the interpreter resets its pen, hint and nesting state and returns
        // null for a glyph with no drawing.
        Path2 path = interpretCharString(span.pos, span.len, localSubrIndex, true, false, null, 0, 0);
        // A negative vertical entry in the font matrix is handled by giving the path a y-flip
        // transform.
        if (path != null && topDict.fontMatrix[3] < 0.0) {
          AffineTransform mat2 = new AffineTransform();
          mat2.scale(1.0, -1.0, true);
          path.setTransform(mat2);
        }
        
        blocks[index] = path;
      } catch (BufferBoundsException e) {
        // parse error, do nothing
      }
      // Marks the glyph as processed whether or not its outline was built.
      flags[index] = true;
    }
  }

  public final String getName() {
    return name;
  }

  public final String[] getGlyphNames() {
    return glyphNames;
  }

  /**
   * Fills operandStack first because readToken and the interpreter write into existing Operand
   * objects. The order below matters: count must be set from the charstrings index before
   * readFdSelect and readCharset size their arrays, and readGlyphNames reads charset. Only a parse
   * that reaches a positive charStringsOffset returns true.
   */
  private boolean parseFont() {
    for (int i = 0; i < operandStack.length; i++) {
      operandStack[i] = new Operand();
    }

    // drop a leading byte if the buffer doesn't start with version 1
    if (bufferEnd > 0 && buffer[0] != 1) {
      // Shifts the remaining bytes left by one in place and shrinks bufferEnd, so every later
      // offset is counted from the version byte.
      System.arraycopy(buffer, 1, buffer, 0, bufferEnd - bufferStart - 1);
      bufferEnd--;
    }

    // parse indices
    boolean result = false;
    try {
      // The byte at offset 2 is the header size, which is where the name index starts.
      nameIndex = readIndex(readUnsignedByte(2)); // offset 2 == hdrSize
      topDictIndex = readIndex(nameIndex.dataEnd);
      stringIndex = readIndex(topDictIndex.dataEnd);
      globalSubrIndex = readIndex(stringIndex.dataEnd);

      // Bias is chosen from the subroutine count: fewer than 1240 gives 107, fewer than 33900
      // gives 1131, and otherwise 32768. For example, 1500 global subrs give bias 1131, so an
      // operand of -1131 calls subr 0.
      globalSubrBias = globalSubrIndex.len < 1240 ? 107 :
        globalSubrIndex.len < 33900 ? 1131 : 32768;

      // read font name
      name = spanToString(getItemSpan(nameIndex, 0));

      // parse font dicts and private dicts
      readTopDict();
      // A top dict whose first operator is 12 30 (3102) is treated as CID-keyed, with a font dict
      // array and FDSelect.
      if (topDict.firstOperator == 3102) {
        if (topDict.fdArrayOffset == 0) {
          // no font dict array, use a single empty private dict
          fdCount = 1;
          fdArray = new PrivateDict[fdCount];
          // readPrivateDict with a zero offset and size returns a dict with subrsOffset 0, meaning
          // no local subroutines.
          fdArray[0] = readPrivateDict(0, 0);
        } else {
          Index fontDictIndex = readIndex(topDict.fdArrayOffset);

          // read private dicts for each font dict
          fdCount = fontDictIndex.len;
          fdArray = new PrivateDict[fdCount];
          for (int i = 0; i < fdCount; i++) {
            Span span = getItemSpan(fontDictIndex, i);
            // Each font dict item points at its own private dict, so each CID font dict can carry
            // its own local subroutines.
            fdArray[i] = readFdDict(span.pos, span.len);
          }
        }
      } else {
        // read the private dict
        fdArray = new PrivateDict[1];
        // For non-CID fonts the private dict's size and offset come straight from the top dict's
        // Private entry.
        fdArray[0] = readPrivateDict(topDict.privateOffset, topDict.privateSize);
      }

      // Without a charstrings offset there are no glyphs, so result stays false and no tables are
      // built.
      if (topDict.charStringsOffset > 0) {
        // read charstrings index
        charStringsIndex = readIndex(topDict.charStringsOffset);
        count = charStringsIndex.len;

        // read fd-select and charset/encoding if necessary
        if (topDict.firstOperator == 3102) {
          readFdSelect();
        }
        readCharset();
        // Encodings are read only for fonts whose first top-dict operator is neither 3092 nor
        // 3102.
        if (topDict.firstOperator != 3092 &&
            topDict.firstOperator != 3102) {
          readGlyphNames();
        }
        result = true;
      }
    } catch (BufferBoundsException e) {
      // parse error, do nothing
    }

    // initialize glyph tables
    if (result) {
      // Scale is the inverse of the horizontal font-matrix entry: the default 0.001 gives 1000,
      // and 0.0005 gives 2000. A zero or negative entry falls back to 1000.
      if (topDict.fontMatrix[0] > 0.0) {
        scale = (float)(1.0 / topDict.fontMatrix[0]);
      } else {
        scale = 1000.0f;
      }
      initGlyphTables();
    }

    return result;
  }

  private void readTopDict() throws BufferBoundsException {
    // Reads only the first top dict, even when the top-dict index holds more than one.
    topDict = new FontDict();
    topDict.firstOperator = -1; // initialize default topdict values

    topDict.fontMatrix[0] = 0.001;
    topDict.fontMatrix[1] = 0.0;
    topDict.fontMatrix[2] = 0.0;
    topDict.fontMatrix[3] = 0.001;
    topDict.fontMatrix[4] = 0.0;
    topDict.fontMatrix[5] = 0.0;
    topDict.fontBBox[0] = 0.0;
    topDict.fontBBox[1] = 0.0;
    topDict.fontBBox[2] = 0.0;
    topDict.fontBBox[3] = 0.0;
    topDict.charsetOffset = 0;
    topDict.encodingOffset = 0;
    topDict.charStringsOffset = 0;
    topDict.privateSize = 0;
    topDict.privateOffset = 0;
    topDict.fdArrayOffset = 0;
    topDict.fdSelectOffset = 0;

    // parse tokens
    Span span = getItemSpan(topDictIndex, 0);
    int pos = span.pos;
    operandCount = 0;
    // Operands pile up on the stack until an operator token arrives. The operator then sits in the
    // last slot, and decrementing operandCount leaves the operands in slots 0..operandCount-1.
    while (pos < span.pos + span.len) {
      pos = readToken(pos, false);

      // readToken always pushes one entry or throws, so operandCount is at least 1 here.
      if (!operandStack[operandCount-1].isNumber) {
        operandCount--;
        // Only the first operator is recorded; parseFont uses it to tell CID-keyed fonts from the
        // rest.
        if (topDict.firstOperator < 0) {
          topDict.firstOperator = operandStack[operandCount].opcode;
        }

        switch (operandStack[operandCount].opcode) {
          case 5: // FONTDICT_FONTBBOX
            // Operand slots not written by this dict keep values from earlier tokens, so these
            // copies assume the entry supplies all four numbers.
            topDict.fontBBox[0] = operandStack[0].value;
            topDict.fontBBox[1] = operandStack[1].value;
            topDict.fontBBox[2] = operandStack[2].value;
            topDict.fontBBox[3] = operandStack[3].value;
            break;
          case 15: // FONTDICT_CHARSET
            topDict.charsetOffset = (int)operandStack[0].value;
            break;
          case 17: // FONTDICT_CHARSTRINGS
            topDict.charStringsOffset = (int)operandStack[0].value;
            break;
          case 18: // FONTDICT_PRIVATEDICT
            // The Private entry lists its size first and its offset second.
            topDict.privateSize = (int)operandStack[0].value;
            topDict.privateOffset = (int)operandStack[1].value;
            break;
          case 16: // FONTDICT_ENCODING
            topDict.encodingOffset = (int)operandStack[0].value;
            break;
          case 3108: // CIDFONT_FDARRAY
            topDict.fdArrayOffset = (int)operandStack[0].value;
            break;
          case 3109: // CIDFONT_FDSELECT
            topDict.fdSelectOffset = (int)operandStack[0].value;
            break;
          case 3079: // FONTDICT_FONTMATRIX
            topDict.fontMatrix[0] = operandStack[0].value;
            topDict.fontMatrix[1] = operandStack[1].value;
            topDict.fontMatrix[2] = operandStack[2].value;
            topDict.fontMatrix[3] = operandStack[3].value;
            topDict.fontMatrix[4] = operandStack[4].value;
            topDict.fontMatrix[5] = operandStack[5].value;
            break;
        }
        // Every operator ends an entry, so the stack is cleared for the next one.
        operandCount = 0;
      }
    }
  }

  /**
   * Reads one CID font dict and returns the PrivateDict it points to, with the font dict's own
   * matrix copied in when present. Unlike readTopDict it leaves the operator on the stack, so the
   * operator sits at operandCount-1.
   */
  private PrivateDict readFdDict(int pos, int length) throws BufferBoundsException {
    double[] matrix = new double[6]; // font matrix array
    boolean hasMatrix = false;

    operandCount = 0;
    int privateSize = 0, privateOffset = 0;
    int maxpos = pos + length;
    while (pos < maxpos) {
      pos = readToken(pos, false);

      if (!operandStack[operandCount-1].isNumber) {
        if (operandStack[operandCount-1].opcode == 18 /* FONTDICT_PRIVATEDICT */) {
          // A Private entry needs two operands plus the operator slot, hence the minimum of 3.
          if (operandCount < 3) {
            throw new BufferBoundsException();
          }
          privateSize = (int)operandStack[0].value;
          privateOffset = (int)operandStack[1].value;
          // Parsing stops at the Private entry, so entries after it, including any later
          // FontMatrix, are not read.
          break;
        }
        if (operandStack[operandCount-1].opcode == 3079 /* FONTDICT_FONTMATRIX */) {
          matrix[0] = operandStack[0].value;
          matrix[1] = operandStack[1].value;
          matrix[2] = operandStack[2].value;
          matrix[3] = operandStack[3].value;
          matrix[4] = operandStack[4].value;
          matrix[5] = operandStack[5].value;
          hasMatrix = true;
        }
        operandCount = 0;
      }
    }

    // parse private dict
    PrivateDict privateDict = readPrivateDict(privateOffset, privateSize);

    // keep the font dict's own matrix
    if (hasMatrix) {
      privateDict.fontMatrix[0] = matrix[0];
      privateDict.fontMatrix[1] = matrix[1];
      privateDict.fontMatrix[2] = matrix[2];
      privateDict.fontMatrix[3] = matrix[3];
      privateDict.fontMatrix[4] = matrix[4];
      privateDict.fontMatrix[5] = matrix[5];
    }

    return privateDict;
  }

  /**
   * Only the Subrs entry is kept from the private dict. A zero offset or size skips parsing and
   * leaves subrsOffset at 0.
   */
  private PrivateDict readPrivateDict(int pos, int privateSize) throws BufferBoundsException {
    PrivateDict privateDict = new PrivateDict();

    privateDict.subrsOffset = 0;
    if (pos != 0 && privateSize != 0) {
      operandCount = 0;

      int tokenPos = pos;
      int maxpos = pos + privateSize;
      while (tokenPos < maxpos) {
        tokenPos = readToken(tokenPos, false);

        if (!operandStack[operandCount-1].isNumber) {
          operandCount--;
          switch (operandStack[operandCount].opcode) {
            case 19: // PRIVATEDICT_SUBRS
              // subrs offset is relative to the private dict
              privateDict.subrsOffset = (int)operandStack[0].value + pos;
              break;
          }
          operandCount = 0;
        }
      }
    }

    return privateDict;
  }

  /**
   * Builds fdSelect with one FD number per glyph. A missing table or an unknown format maps every
   * glyph to FD 0.
   */
  private void readFdSelect() throws BufferBoundsException {
    fdSelect = new int[count];
    if (topDict.fdSelectOffset == 0) {
      // use default fd 0
      for (int i = 0; i < count; i++) {
        fdSelect[i] = 0;
      }
    } else {

      // read fd select table
      int fontbufPos = topDict.fdSelectOffset;
      int fmt = readUnsignedByte(fontbufPos++);
      if (fmt == 0 /* fdselect format 0 */) {
        // Format 0 stores one byte per glyph, so count bytes are checked up front.
        ensureAvailable(fontbufPos, count);
        for (int i = 0; i < count; i++) {
          fdSelect[i] = readUnsignedByte(fontbufPos++);
        }
      } else if (fmt == 3 /* fdselect format 3 */) {
        // Format 3 lists ranges: a 2-byte first glyph, then per range an FD byte and the next
        // range's first glyph, which doubles as this range's end. Example: first 0, then (fd 0,
        // next 5) and (fd 1, next 10) with count 10 map glyphs 0-4 to FD 0 and 5-9 to FD 1.
        int nRanges = readUnsignedShort(fontbufPos);
        fontbufPos += 2;
        int first = readUnsignedShort(fontbufPos);
        fontbufPos += 2;

        for (int i = 1; i <= nRanges; i++) {
          int fd = readUnsignedByte(fontbufPos++);
          int next = readUnsignedShort(fontbufPos);
          fontbufPos += 2;

          // Ranges must not go backwards or past the glyph count; otherwise the table is rejected
          // as corrupt.
          if (first > next || next > count) {
            throw new BufferBoundsException();
          }

          while (first < next) {
            fdSelect[first++] = fd;
          }
          first = next;
        }
      } else {
        // invalid format, use default fd 0
        for (int i = 0; i < count; i++) {
          fdSelect[i] = 0;
        }
      }

    }
  }

  /**
   * Builds the 256-entry code-to-name table. It must run after readCharset because each encoded
   * glyph's name comes from its charset SID.
   */
  private void readGlyphNames() throws BufferBoundsException {
    // use standard or expert encoding
    if (topDict.encodingOffset == 0) /* standard encoding */ {
      glyphNames = StandardEncodings.STANDARD;
      return;
    } else if (topDict.encodingOffset == 1) /* expert encoding */ {
      glyphNames = StandardEncodings.EXPERT;
      return;
    }

    // read encoding table
    glyphNames = new String[256];
    for (int i = 0; i < 256; i++) {
      glyphNames[i] = null; // no name
    }

    int pos = topDict.encodingOffset;
    int format = readUnsignedByte(pos++);
    // The low seven bits select the format and the top bit flags supplements.
    if ((format & 0x7f) == 0) {
      // Format 0
      int nCodes = readUnsignedByte(pos++) + 1;
      if (nCodes > count) {
        nCodes = count;
      }
      for (int i = 1; i < nCodes; i++) {
        int code = readUnsignedByte(pos++);
        glyphNames[code] = getString(charset[i]);
      }
    } else if ((format & 0x7f) == 1) {
      // Format 1
      int nRanges = readUnsignedByte(pos++);
      // Glyph 0 never gets a code, so range assignment starts at glyph 1.
      int gid = 1;
      for (int i = 0; i < nRanges; i++) {
        int first = readUnsignedByte(pos++);
        int left = readUnsignedByte(pos++);
        // Each range covers left+1 consecutive codes; the code check keeps writes inside the
        // 256-entry table, and gid past count ends the range early.
        for (int j = 0; j <= left; j++) {
          if (gid >= count) {
            break;
          }
          if (first < 0x100) {
            glyphNames[first] = getString(charset[gid]);
          }
          gid++;
          first++;
        }
      }
    }

    // Supplements are read after either base format and add extra code-to-SID pairs, overwriting
    // earlier names for the same code.
    if ((format & 0x80) != 0) {
      // Has supplements
      int nSups = readUnsignedByte(pos++);
      for (int i = 0; i < nSups; i++) {
        int code = readUnsignedByte(pos++);
        int sid = readUnsignedShort(pos);
        pos += 2;
        glyphNames[code] = getString(sid);
      }
    }
  }

  /**
   * Builds the glyph-to-SID table. Offsets 0, 1 and 2 select predefined tables; any other value is
   * a position in the buffer.
   */
  private void readCharset() throws BufferBoundsException {
    // use predefined charsets
    if (topDict.charsetOffset == 0) {
      charset = predefinedCharset(StandardEncodings.ISO_ADOBE);
      return;
    } else if (topDict.charsetOffset == 1) {
      charset = predefinedCharset(StandardEncodings.EXPERT_CHARSET);
      return;
    } else if (topDict.charsetOffset == 2) {
      charset = predefinedCharset(StandardEncodings.EXPERT_SUBSET);
      return;
    }

    charset = new int[count];
    for (int i = 0; i < count; i++) {
      charset[i] = 0; // use .notdef for first glyph
    }
    int pos = topDict.charsetOffset;
    int format = readUnsignedByte(pos++); // table format

    // Format 0 lists one 2-byte SID per glyph from glyph 1 on; any other format leaves every SID
    // at 0.
    if (format == 0) {
      // table format 0
      for (int i = 1; i < count; i++) {
        charset[i] = readUnsignedShort(pos);
        pos += 2;
      }
    } else if (format == 1) {
      // table format 1
      int i = 1;
      // Format 1 ranges give a starting SID and a 1-byte count of extra glyphs. Example: first 5,
      // left 2 assign SIDs 5, 6 and 7 to the next three glyphs.
      while (i < count) {
        int first = readUnsignedShort(pos);
        pos += 2;
        int left = readUnsignedByte(pos++);
        for (int j = 0; j <= left; j++) {
          if (i >= count) {
            break;
          }
          charset[i++] = first++;
        }
      }
    } else if (format == 2) {
      // table format 2
      int i = 1;
      while (i < count) {
        int first = readUnsignedShort(pos);
        pos += 2;
        // Format 2 differs from format 1 only in using a 2-byte count, so one range can cover more
        // glyphs.
        int left = readUnsignedShort(pos);
        pos += 2;
        for (int j = 0; j <= left; j++) {
          if (i >= count) {
            break;
          }
          charset[i++] = first++;
        }
      }
    }
  }

  /**
   * Copies as much of a predefined table as the glyph count needs; glyphs beyond the table keep
   * SID 0.
   */
  private int[] predefinedCharset(int[] table) {
    int[] result = new int[count];
    System.arraycopy(table, 0, result, 0, Math.min(table.length, count));
    return result;
  }

  /**
   * Decodes one DICT or Type 2 token at pos into the next operand slot and returns the position
   * after it. charstringType2 disables the DICT-only 29 and 30 forms and enables the 16.16 fixed
   * form 255. Any read past bufferEnd or a full stack throws.
   */
  private int readToken(int pos, boolean charstringType2) throws BufferBoundsException {
    if (pos < bufferStart || pos >= bufferEnd) {
      throw new BufferBoundsException();
    }
    if (operandCount >= operandStack.length) {
      throw new BufferBoundsException();
    }

    Operand operand;

    // get first byte value
    int opcode = buffer[pos] & 0xff;
    pos++;

    // check token type and parse value
    operand = operandStack[operandCount];
    operand.isNumber = true;
    operand.isReal = false;
    // Two-byte big-endian value with sign extension: bytes 0xff 0xfe give -2.
    if (opcode == 28) {
      if (pos < bufferStart || pos+1 >= bufferEnd) {
        throw new BufferBoundsException();
      }
      int value = buffer[pos++] & 0xff;
      value = value << 8 | (buffer[pos++] & 0xff);
      operand.value = ((value & 0x8000) != 0) ? value | 0xffff0000 : value;
    } else if (!charstringType2 && opcode == 29) {
      if (pos < bufferStart || pos+3 >= bufferEnd) {
        throw new BufferBoundsException();
      }
      int value = buffer[pos++] & 0xff;
      value = value << 8 | (buffer[pos++] & 0xff);
      value = value << 8 | (buffer[pos++] & 0xff);
      value = value << 8 | (buffer[pos++] & 0xff);
      // Four-byte big-endian integer, stored in a float, so large values lose precision.
      operand.value = value;
    } else if (!charstringType2 && opcode == 30) {
      // parse real value
      StringBuffer sb = new StringBuffer();
      boolean done = false;
      while (pos >= bufferStart && pos < bufferEnd && !done) {
        opcode = buffer[pos++] & 0xff;
        int digit0 = opcode >> 4;
        int digit1 = opcode & 0x0f;

        // parse each nibble
        if (digit0 != 0x0f) {
          sb.append(realDigits[digit0]);
          if (digit0 == 0x0c) {
            sb.append('-');
          }
          if (digit1 != 0x0f) {
            sb.append(realDigits[digit1]);
            if (digit1 == 0x0c) {
              sb.append('-');
            }
            if (sb.length() >= 64) {
              done = true;
            }
          } else {
            done = true;
          }
        } else {
          done = true;
        }
      }

      // ran out of data before the end of the number
      if (!done) {
        throw new BufferBoundsException();
      }

      // done parsing float, convert to float
      double dval = 0.0;
      try {
        // Strings that don't parse as a number become 0.0 instead of failing the dict.
        dval = Float.parseFloat(sb.toString());
      } catch (NumberFormatException e) {
        dval = 0.0;
      }
      operand.value = (float)dval;
      operand.isReal = true;
    } else if (opcode >= 32 && opcode <= 246) {
      // positive value, one byte
      opcode -= 139;
      operand.value = opcode;
    } else if (opcode >= 247 && opcode <= 250) {
      // positive value, two bytes
      opcode -= 247;
      // Example: bytes 247 0 give 108, and 250 255 give 1131.
      operand.value = (opcode << 8) + 108;
      if (pos < bufferStart || pos >= bufferEnd) {
        throw new BufferBoundsException();
      }
      operand.value += buffer[pos++] & 0xff;
    } else if (opcode >= 251 && opcode <= 254) {
      // negative value, two bytes
      opcode -= 251;
      // Example: bytes 251 0 give -108, and 254 255 give -1131.
      operand.value = -(opcode << 8) - 108;
      if (pos < bufferStart || pos >= bufferEnd) {
        throw new BufferBoundsException();
      }
      operand.value -= buffer[pos++] & 0xff;
    } else if (charstringType2 && opcode == 255) {
      if (pos < bufferStart || pos+3 >= bufferEnd) {
        throw new BufferBoundsException();
      }
      int value = buffer[pos++] & 0xff;
      value = value << 8 | (buffer[pos++] & 0xff);
      value = value << 8 | (buffer[pos++] & 0xff);
      value = value << 8 | (buffer[pos++] & 0xff);
      // 16.16 fixed point: 0x00018000 divided by 65536 gives 1.5.
      operand.value = (float)((double)value / 65536.0);
      operand.isReal = true;
    } else if (opcode == 12) {
      // 2-byte operator
      operand.isNumber = false;
      if (pos<bufferStart || pos>=bufferEnd) {
        throw new BufferBoundsException();
      }
      opcode = buffer[pos++] & 0xff;
      // Escape operators are folded into one code as 3072 plus the second byte, so 12 30 becomes
      // 3102.
      operand.opcode = opcode + 3072; // 3072 == 0x0c00
    } else {
      // single-byte operator
      operand.isNumber = false;
      operand.opcode = opcode;
    }

    // The check at the top already guarantees room, so this always increments.
    if (operandCount < operandStack.length) {
      operandCount++;
    }

    return pos;
  }

  /**
   * Reads an INDEX header at pos: a 2-byte count, an offset size of 1 to 4 bytes, count+1 offsets,
   * then data. An empty index ends right after its count, so dataEnd is pos+2.
   */
  private Index readIndex(int pos) throws BufferBoundsException {
    // read array size
    Index index = new Index();
    index.pos = pos;
    index.len = readUnsignedShort(pos);
    pos += 2;

    if (index.len == 0) {
      index.offSize = 0;
      index.dataBase = index.dataEnd = pos;
    } else { // size > 0
      // read offset size
      index.offSize = readUnsignedByte(pos++);
      
      if (index.offSize <= 0 || index.offSize > 4) {
        throw new BufferBoundsException(); // invalid offsize
      }

      // set index fields
      index.dataBase = pos + (index.len + 1) * index.offSize - 1;
      if (index.dataBase < 0 || index.dataBase >= bufferEnd) {
        throw new BufferBoundsException(); // invalid index size
      }

      // The last of the len+1 offsets gives the end of the data, which is where the next structure
      // starts.
      index.dataEnd = index.dataBase + readUnsignedBytes(pos + index.len * index.offSize, index.offSize);
      if (index.dataEnd < index.dataBase || index.dataEnd > bufferEnd) {
        throw new BufferBoundsException(); // invalid data size
      }
    }

    return index;
  }

  /**
   * Returns the absolute position and length of one item, read from its two neighbouring offsets.
   * An empty index or an out-of-range item throws, which callers use as their failure signal.
   */
  private Span getItemSpan(Index index, int item) throws BufferBoundsException {
    Span retval = new Span();
    if (item < 0 || item >= index.len) {
      throw new BufferBoundsException();
    }

    // get item position
    int startPos =
      index.dataBase +
      readUnsignedBytes(index.pos + 3 + index.offSize*item, index.offSize);

    int endPos =
      index.dataBase +
      readUnsignedBytes(index.pos + 3 + index.offSize*(item+1), index.offSize);

    // Rejects offsets that fall outside the index data or run backwards, so a returned span always
    // lies within dataBase..dataEnd.
    if (startPos < index.dataBase || startPos > index.dataEnd || endPos <= index.dataBase || endPos > index.dataEnd || endPos < startPos) {
      throw new BufferBoundsException();
    }

    retval.pos = startPos;
    retval.len = endPos - startPos;
    return retval;
  }

  private String getString(int sid) throws BufferBoundsException {
    // SIDs below 391 name built-in standard strings; larger ones index the font's string index, so
    // SID 400 reads item 9.
    return (sid < 391) ? StandardEncodings.STANDARD_STRINGS[sid] :
      spanToString(getItemSpan(stringIndex, sid-391));
  }

  private String spanToString(Span span) throws BufferBoundsException {
    // Builds the string one buffer byte at a time through getChar, starting at the span's absolute
    // position.
    StringBuffer sb = new StringBuffer(span.len);
    for (int i = 0; i < span.len; i++) {
      sb.append(getChar(span.pos+i));
    }
    return sb.toString();
  }

  /**
   * Fills the inherited lookup tables once parsing has succeeded: labels maps a glyph to its name,
   * offsets maps a SID to a glyph, and blocks and flags are sized for lazy outline building in
   * onSeek.
   */
  private void initGlyphTables() {
    // initialize labels
    labels = new String[count];
    // Glyph 0 is skipped, so labels[0] stays null; a name that can't be read leaves its entry
    // null.
    for (int i = 1; i < count; i++) {
      try {
        labels[i] = getString(charset[i]);
      } catch (BufferBoundsException e) {
        // glyph unavailable, ignore
      }
    }

    // initialize offsets table
    int highestUnicode = 0xff; // table has at least 256 entries
    for (int i = 1; i < count; i++) {
      if (charset[i] > highestUnicode) {
        highestUnicode = charset[i];
      }
    }
    // Example: if the highest SID in the charset is 500, offsets has 501 entries. When two glyphs
    // share a SID, the later glyph wins.
    offsets = new int[highestUnicode + 1];
    for (int i = 1; i < count; i++) {
      offsets[charset[i]] = i;
    }

    // prepare tables
    blocks = new Path2[count];
    flags = new boolean[count];
  }

  /**
   * Interprets one charstring span, appending to path. A top-level run starts a fresh path and
   * resets all state. A component run (not top level, not a subroutine) resets operands and hints
   * and starts the pen at initialX, initialY. A subroutine run shares all state with its caller,
   * including the operand stack. Malformed input stops interpretation instead of throwing.
   */
  private Path2 interpretCharString(int pos, int length, Index localSubrIndex, boolean isTopLevel, boolean isCalledSubr, Path2 region, int initialX, int initialY) {
    Path2 path;
    if (isTopLevel) {
      path = new Path2();

      // initialize execution state
      operandCount = 0;
      hintCount = 0;
      pathOpen = false;
      subrDepth = 0;
      currentX = 0;
      currentY = 0;
      subpathStartX = 0;
      subpathStartY = 0;
    } else {
      if (!isCalledSubr) {
        // initialize execution state
        operandCount = 0;
        hintCount = 0;
        pathOpen = false;
        currentX = initialX;
        currentY = initialY;
        subpathStartX = currentX;
        subpathStartY = currentY;
      }
      path = region;
    }

    int lastpos = pos + length;
    // A span outside the buffer is skipped entirely, so nothing is drawn from it.
    if (pos < bufferStart || lastpos > bufferEnd) {
      pos = lastpos;
    }
    while (pos < lastpos) {
      int opcode = buffer[pos] & 0xff;
      if (opcode >= 32 && opcode <= 246) { // int value
        // Stops the whole charstring once the stack is nearly full, leaving one slot spare.
        if (operandCount >= operandStack.length - 1) {
          break;
        }
        pos++;
        operandStack[operandCount].value = opcode-139;
        if (operandCount < operandStack.length) {
          operandCount++;
        }
      } else if (opcode >= 247 && opcode <= 250) {
        if (operandCount >= operandStack.length - 1) {
          break;
        }
        int newpos = pos + 1;
        Operand operand = operandStack[operandCount];
        opcode -= 247;
        int value = (opcode << 8) + 108;
        // A two-byte number cut off by the end of the span ends interpretation.
        if (newpos >= lastpos) {
          break;
        }
        operand.value = value + (buffer[newpos++] & 0xff);
        pos = newpos;
        if (operandCount < operandStack.length) {
          operandCount++;
        }
      } else if (opcode >= 251 && opcode <= 254) {
        if (operandCount >= operandStack.length - 1) {
          break;
        }
        int newpos = pos + 1;
        Operand operand = operandStack[operandCount];
        opcode -= 251;
        int value = -(opcode << 8) - 108;
        if (newpos >= lastpos) {
          break;
        }
        operand.value = value - (buffer[newpos++] & 0xff);
        pos = newpos;
        if (operandCount < operandStack.length) {
          operandCount++;
        }
      } else if (opcode < 32 && opcode != 28) {
        // operator
        pos++;
        if (opcode == 12) {
          if (pos >= lastpos) {
            break;
          }
          opcode = (buffer[pos++] & 0xff) + 3072;
        }

        switch (opcode) {
          case 10: // CALLSUBR_OP
            // Pops the top operand as a biased index into the glyph's local subroutines. Example:
            // with 2000 local subrs the bias is 1131, so an operand of -1131 runs subr 0. Beyond
            // the nesting limit the call is ignored and its operand stays on the stack.
            if (operandCount > 0 && subrDepth < MAX_SUBR_NESTING) {
              int localSubrBias = localSubrIndex.len < 1240 ? 107 :
                localSubrIndex.len < 33900 ? 1131 : 32768;
              int index = localSubrBias + (int)operandStack[operandCount - 1].value;
              --operandCount;
              subrDepth++;
              try {
                Span span = getItemSpan(localSubrIndex, index);
                // The subroutine draws into the same path and shares the pen, stack and hint
                // count; any error inside it is swallowed.
                interpretCharString(span.pos, span.len, localSubrIndex, false, true, path, 0, 0);
              } catch (Exception e) {
                // parse error, do nothing
              } finally {
                subrDepth--;
              }
            }
            break;
          case 11: // RETURN_OP
            // Does nothing: a subroutine run ends when its span is used up, and control returns to
            // the caller's loop.
            break;
          case 14: // ENDCHAR_OP
            // A leftover count of 1 or 5 means a width was pushed first, and it is dropped so that
            // 0 or 4 operands remain.
            removeWidthOperand(operandCount == 1 || operandCount == 5);
            if (pathOpen) {
              if (currentX != subpathStartX || currentY != subpathStartY) {
                path.lineTo(subpathStartX, subpathStartY);
              }
              pathOpen = false;
            }
            // Four remaining operands are treated as an accent composite. The third is a
            // standard-encoding code for the glyph drawn at the origin, and the fourth is drawn
            // with its origin moved by the first two (truncated to int). Each glyph is found
            // through findGlyphIndex; a code with no match gives -1 and the resulting exception is
            // caught.
            if (operandCount == 4 && subrDepth < MAX_SUBR_NESTING) {
              // deprecated seac (standard accent composites) operator
              subrDepth++;
              try {
                int achar = (int)operandStack[operandCount-4].value;
                int bchar = (int)operandStack[operandCount-3].value;
                int rchar = (int)operandStack[operandCount-2].value;
                int schar = (int)operandStack[operandCount-1].value;

                int secondaryIndex = findGlyphIndex(rchar);
                Span span = getItemSpan(charStringsIndex, secondaryIndex);
                interpretCharString(span.pos, span.len, localSubrIndex, false, false, path, 0, 0);
                
                int primaryIndex = findGlyphIndex(schar);
                span = getItemSpan(charStringsIndex, primaryIndex);
                // Component runs reset operandCount and pathOpen but append to the same path, so
                // both glyphs end up in one outline.
                interpretCharString(span.pos, span.len, localSubrIndex, false, false, path, achar, bchar);
              } catch (Exception e) {
                // parse error, do nothing
              } finally {
                subrDepth--;
              }
            }
            operandCount = 0;
            break;
          case 15:
            // Any operand before operator 15 is taken as a width and dropped; the operator draws
            // nothing.
            removeWidthOperand(operandCount > 0);
            operandCount = 0;
            break;
          case 18: // HSTEMHM_OP
          case 23: // VSTEMHM_OP
            // Stem operators take pairs, so an odd count means a leading width. Each pair adds one
            // hint; for example 7 operands give 3 hints after the width is dropped.
            removeWidthOperand((operandCount & 1) != 0);
            hintCount += operandCount / 2;
            operandCount = 0;
            break;
          case 1: // HSTEM_OP
          case 3: // VSTEM_OP
            removeWidthOperand((operandCount & 1) != 0);
            hintCount += operandCount / 2;
            operandCount = 0;
            break;
          case 19: // HINTMASK_OP
          case 20: // CNTRMASK_OP
            removeWidthOperand((operandCount & 1) != 0);
            hintCount += operandCount / 2;
            // Skips one mask bit per hint, rounded up to whole bytes: 10 hints skip 2 bytes. Any
            // stems pushed just before the mask are counted first, as the format allows.
            pos += (hintCount+7) >> 3;
            operandCount = 0;
            break;
          case 21: // RMOVETO_OP
            // rmoveto takes two deltas, so a third operand is a width.
            removeWidthOperand(operandCount == 3);
            // Moving ends the current subpath, drawing a line back to its start if the pen is
            // elsewhere. The next moveTo is deferred until a drawing operator runs, so consecutive
            // movetos leave no empty subpaths.
            if (pathOpen) {
              if (currentX != subpathStartX || currentY != subpathStartY) {
                path.lineTo(subpathStartX, subpathStartY);
              }
              pathOpen = false;
            }
            currentX += operandStack[0].value;
            currentY += operandStack[1].value;
            subpathStartX = currentX;
            subpathStartY = currentY;
            operandCount = 0;
            break;
          case 22: // HMOVETO_OP
            removeWidthOperand(operandCount == 2);
            if (pathOpen) {
              if (currentX != subpathStartX || currentY != subpathStartY) {
                path.lineTo(subpathStartX, subpathStartY);
              }
              pathOpen = false;
            }
            currentX += operandStack[0].value;
            subpathStartX = currentX;
            subpathStartY = currentY;
            operandCount = 0;
            break;
          case 4: // VMOVETO_OP
            removeWidthOperand(operandCount == 2);
            if (pathOpen) {
              if (currentX != subpathStartX || currentY != subpathStartY) {
                path.lineTo(subpathStartX, subpathStartY);
              }
              pathOpen = false;
            }
            currentY += operandStack[0].value;
            subpathStartX = currentX;
            subpathStartY = currentY;
            operandCount = 0;
            break;
          case 5: // RLINETO_OP
            // Each drawing operator starts a subpath at the pen if none is open.
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Operands are consumed in dx,dy pairs, each adding one line segment.
            for (int i = 0; i < operandCount; i += 2) {
              currentX += operandStack[i].value;
              currentY += operandStack[i+1].value;
              path.lineTo(currentX, currentY);
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 6: // HLINETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Lines alternate horizontal then vertical, starting horizontal; zero-length steps add
            // no segment.
            for (int i = 0; i < operandCount; i++) {
              if ((i & 1) == 0) {
                float value = operandStack[i].value;
                if (value != 0.0f) {
                  currentX += value;
                  path.lineTo(currentX, currentY);
                }
              } else {
                float value = operandStack[i].value;
                if (value != 0.0f) {
                  currentY += value;
                  path.lineTo(currentX, currentY);
                }
              }
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 7: // VLINETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Same as hlineto but starting with a vertical line.
            for (int i = 0; i < operandCount; i++) {
              if ((i & 1) == 0) {
                float value = operandStack[i].value;
                if (value != 0.0f) {
                  currentY += value;
                  path.lineTo(currentX, currentY);
                }
              } else {
                float value = operandStack[i].value;
                if (value != 0.0f) {
                  currentX += value;
                  path.lineTo(currentX, currentY);
                }
              }
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 8: // RRCURVETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Each group of six operands is one curve: two control points and an end point, each
            // relative to the one before.
            for (int i = 0; i < operandCount; i += 6) {
              currentX += operandStack[i].value;
              currentY += operandStack[i+1].value;
              float x1 = currentX;
              float y1 = currentY;
              currentX += operandStack[i+2].value;
              currentY += operandStack[i+3].value;
              float x2 = currentX;
              float y2 = currentY;
              currentX += operandStack[i+4].value;
              currentY += operandStack[i+5].value;
              path.cubicTo(x1, y1, x2, y2, currentX, currentY);
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 24: // RCURVELINE_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // This i, and the x1, y1, x2 and y2 declared in the rlinecurve case, stay in scope for
            // the later cases because all cases share one switch block.
            int i = 0;
            // Curves are taken while more than two operands remain; the final pair is the line.
            // Example: 8 operands give one curve from 0..5 and a line from 6..7.
            for (i = 0; i < operandCount-2; i += 6) {
              currentX += operandStack[i].value;
              currentY += operandStack[i+1].value;
              float x1 = currentX;
              float y1 = currentY;
              currentX += operandStack[i+2].value;
              currentY += operandStack[i+3].value;
              float x2 = currentX;
              float y2 = currentY;
              currentX += operandStack[i+4].value;
              currentY += operandStack[i+5].value;
              path.cubicTo(x1, y1, x2, y2, currentX, currentY);
            }
            if (i + 1 < operandCount) {
              currentX += operandStack[i].value;
              currentY += operandStack[i+1].value;
              path.lineTo(currentX, currentY);
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 25: // RLINECURVE_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            i = 0;
            // Pairs are taken as lines until six operands remain, which form the final curve.
            // Example: 10 operands give lines from pairs 0..1 and 2..3, then a curve from 4..9.
            for (i = 0; i < operandCount-6; i += 2) {
              currentX += operandStack[i].value;
              currentY += operandStack[i+1].value;
              path.lineTo(currentX, currentY);
            }
            currentX += operandStack[i].value;
            currentY += operandStack[i+1].value;
            float x1 = currentX;
            float y1 = currentY;
            currentX += operandStack[i+2].value;
            currentY += operandStack[i+3].value;
            float x2 = currentX;
            float y2 = currentY;
            currentX += operandStack[i+4].value;
            currentY += operandStack[i+5].value;
            path.cubicTo(x1, y1, x2, y2, currentX, currentY);
            operandCount = 0;
            pathOpen = true;
            break;
          case 26: // VVCURVETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            i = 0;
            // An odd count means a leading dx for the first curve's start; every curve here
            // otherwise starts and ends vertically. Example: 9 operands give one curve from 0..4
            // and one from 5..8.
            if (operandCount % 2 == 1) {
              currentX += operandStack[0].value;
              currentY += operandStack[1].value;
              float xa = currentX;
              float ya = currentY;
              currentX += operandStack[2].value;
              currentY += operandStack[3].value;
              float xb = currentX;
              float yb = currentY;
              currentY += operandStack[4].value;
              path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              i = 5;
            }
            while (i < operandCount) {
              currentY += operandStack[i].value;
              float xa = currentX;
              float ya = currentY;
              currentX += operandStack[i+1].value;
              currentY += operandStack[i+2].value;
              float xb = currentX;
              float yb = currentY;
              currentY += operandStack[i+3].value;
              path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              i+=4;
            }

            operandCount = 0;
            pathOpen = true;
            break;
          case 27: // HHCURVETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            i = 0;
            // The horizontal counterpart of vvcurveto: an odd count adds a leading dy, and each
            // group of four gives a curve that starts and ends horizontally.
            if (operandCount % 2 == 1) {
              currentY += operandStack[0].value;
              currentX += operandStack[1].value;
              float xa = currentX;
              float ya = currentY;
              currentX += operandStack[2].value;
              currentY += operandStack[3].value;
              float xb = currentX;
              float yb = currentY;
              currentX += operandStack[4].value;
              path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              i = 5;
            }
            while (i < operandCount) {
              currentX += operandStack[i].value;
              float xa = currentX;
              float ya = currentY;
              currentX += operandStack[i+1].value;
              currentY += operandStack[i+2].value;
              float xb = currentX;
              float yb = currentY;
              currentX += operandStack[i+3].value;
              path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              i+=4;
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 29: // CALLGSUBR_OP
            if (operandCount > 0 && subrDepth < MAX_SUBR_NESTING) {
              int index = globalSubrBias + (int)operandStack[operandCount - 1].value;
              --operandCount;
              subrDepth++;
              try {
                Span span = getItemSpan(globalSubrIndex, index);
                interpretCharString(span.pos, span.len, localSubrIndex, false, true, path, 0, 0);
              } catch (BufferBoundsException e) {
                // parse error, do nothing
              } finally {
                subrDepth--;
              }
            }
            break;
          case 30: // VHCURVETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // segments alternate between vertical and horizontal start
            for (i = 0; i < operandCount && i != operandCount - 5; i += 4) {
              if (i % 8 == 0) {
                currentY += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentX += operandStack[i+3].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              } else {
                currentX += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentY += operandStack[i+3].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              }
            }
            // Continuing the example, i 4 is not a multiple of 8, so the last curve starts
            // horizontally and its fifth operand is the final dy.
            if (i == operandCount - 5) {
              // last segment carries an extra operand
              if (i % 8 == 0) {
                currentY += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentX += operandStack[i+3].value;
                currentY += operandStack[i+4].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              } else {
                currentX += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentY += operandStack[i+3].value;
                currentX += operandStack[i+4].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              }
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 31: // HVCURVETO_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // segments alternate between horizontal and vertical start
            for (i = 0; i < operandCount && i != operandCount - 5; i += 4) {
              if (i % 8 == 0) {
                currentX += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentY += operandStack[i+3].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              } else {
                currentY += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentX += operandStack[i+3].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              }
            }
            if (i == operandCount - 5) {
              // last segment carries an extra operand
              if (i % 8 == 0) {
                currentX += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentY += operandStack[i+3].value;
                currentX += operandStack[i+4].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              } else {
                currentY += operandStack[i].value;
                float xa = currentX;
                float ya = currentY;
                currentX += operandStack[i+1].value;
                currentY += operandStack[i+2].value;
                float xb = currentX;
                float yb = currentY;
                currentX += operandStack[i+3].value;
                currentY += operandStack[i+4].value;
                path.cubicTo(xa, ya, xb, yb, currentX, currentY);
              }
            }
            operandCount = 0;
            pathOpen = true;
            break;
          case 3072:
          case 3075:
          case 3076:
          case 3077:
          case 3080:
          case 3081:
          case 3082:
          case 3083:
          case 3084:
          case 3085:
          case 3086:
          case 3087:
          case 3090:
          case 3092:
          case 3093:
          case 3094:
          case 3095:
          case 3096:
          case 3098:
          case 3099:
          case 3100:
          case 3101:
          case 3102:
            // These escape operators draw nothing here; their operands are discarded.
            operandCount = 0;
            break;
          case 3108: // HFLEX1_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Two curves from nine operands. The second curve's end y subtracts the three y deltas
            // the operator applied, so the flex ends at its starting height.
            currentX += operandStack[0].value;
            currentY += operandStack[1].value;
            x1 = currentX;
            y1 = currentY;
            currentX += operandStack[2].value;
            currentY += operandStack[3].value;
            x2 = currentX;
            y2 = currentY;
            currentX += operandStack[4].value;
            path.cubicTo(x1, y1, x2, y2, currentX, currentY);
            currentX += operandStack[5].value;
            float x3 = currentX;
            float y3 = currentY;
            currentX += operandStack[6].value;
            currentY += operandStack[7].value;
            float x4 = currentX;
            float y4 = currentY;
            currentX += operandStack[8].value;
            currentY -= operandStack[1].value + operandStack[3].value + operandStack[7].value;
            path.cubicTo(x3, y3, x4, y4, currentX, currentY);

            operandCount = 0;
            pathOpen = true;
            break;

          case 3107: // FLEX_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Twelve operands give two curves whose deltas are all explicit; any further operand
            // is discarded by the reset below.
            currentX += operandStack[0].value;
            currentY += operandStack[1].value;
            x1 = currentX;
            y1 = currentY;
            currentX += operandStack[2].value;
            currentY += operandStack[3].value;
            x2 = currentX;
            y2 = currentY;
            currentX += operandStack[4].value;
            currentY += operandStack[5].value;
            path.cubicTo(x1, y1, x2, y2, currentX, currentY);

            currentX += operandStack[6].value;
            currentY += operandStack[7].value;
            x3 = currentX;
            y3 = currentY;
            currentX += operandStack[8].value;
            currentY += operandStack[9].value;
            x4 = currentX;
            y4 = currentY;
            currentX += operandStack[10].value;
            currentY += operandStack[11].value;
            path.cubicTo(x3, y3, x4, y4, currentX, currentY);

            operandCount = 0;
            pathOpen = true;
            break;

          case 3106: // HFLEX_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            // Seven operands, with every segment horizontal except the middle pair. The second
            // curve takes back the one y delta, so the flex ends at its starting height.
            currentX += operandStack[0].value;
            x1 = currentX;
            y1 = currentY;
            currentX += operandStack[1].value;
            currentY += operandStack[2].value;
            x2 = currentX;
            y2 = currentY;
            currentX += operandStack[3].value;
            path.cubicTo(x1, y1, x2, y2, currentX, currentY);

            currentX += operandStack[4].value;
            x3 = currentX;
            y3 = currentY;
            currentX += operandStack[5].value;
            currentY -= operandStack[2].value;
            x4 = currentX;
            y4 = currentY;
            currentX += operandStack[6].value;
            path.cubicTo(x3, y3, x4, y4, currentX, currentY);

            operandCount = 0;
            pathOpen = true;
            break;

          case 3109: // FLEX1_OP
            if (!pathOpen) {
              path.moveTo(currentX, currentY);
              pathOpen = true;
            }
            currentX += operandStack[0].value;
            currentY += operandStack[1].value;
            x1 = currentX;
            y1 = currentY;
            currentX += operandStack[2].value;
            currentY += operandStack[3].value;
            x2 = currentX;
            y2 = currentY;
            currentX += operandStack[4].value;
            currentY += operandStack[5].value;
            path.cubicTo(x1, y1, x2, y2, currentX, currentY);

            currentX += operandStack[6].value;
            currentY += operandStack[7].value;
            x3 = currentX;
            y3 = currentY;
            currentX += operandStack[8].value;
            currentY += operandStack[9].value;
            x4 = currentX;
            y4 = currentY;

            // The last operand goes to whichever axis moved more over the first five points, and
            // the other axis returns to the start. Example: sumx 50 and sumy 10 add the last
            // operand to x and subtract 10 from y.
            float sumx = operandStack[0].value + operandStack[2].value + operandStack[4].value + operandStack[6].value + operandStack[8].value;
            float sumy = operandStack[1].value + operandStack[3].value + operandStack[5].value + operandStack[7].value + operandStack[9].value;

            if (Math.abs(sumx) > Math.abs(sumy)) {
              currentX += operandStack[10].value;
              currentY -= sumy;
            } else {
              currentX -= sumx;
              currentY += operandStack[10].value;
            }
            path.cubicTo(x3, y3, x4, y4, currentX, currentY);

            operandCount = 0;
            pathOpen = true;
            break;
            
          default:
            operandCount = 0; // ignore unknown operators
        }
      } else {
        // 28 or 255: number token
        if (operandCount >= operandStack.length - 1) {
          break;
        }
        try {
          pos = readToken(pos, true);
        } catch (BufferBoundsException e) {
          // parse error, stop execution
          break;
        }
      }
    }

    // Null tells onSeek's caller that the glyph has no outline; component and subroutine runs
    // return the shared path unchanged.
    if (isTopLevel && path.isEmpty()) {
      // an empty top-level path yields null
      path = null;
    }

    return path;
  }

  /**
   * Drops operandStack[0] by copying each later entry down one slot, keeping the Operand objects
   * in place. The width value is discarded.
   */
  private void removeWidthOperand(boolean hasWidthOperand) {
    // remove first operand if necessary (for hint ops etc)
    if (hasWidthOperand) {
      for (int i = 1; i < operandCount; i++) {
        Operand prev = operandStack[i - 1];
        Operand next = operandStack[i];
        prev.isNumber = next.isNumber;
        prev.isReal = next.isReal;
        prev.value = next.value;
        prev.opcode = next.opcode;
      }
      operandCount--;
    }
  }

  /**
   * Finds the glyph whose charset name equals the standard-encoding name for a code. It reads
   * strings on every call and returns -1 when no glyph matches or a string can't be read.
   */
  private int findGlyphIndex(int code) {
    String name = StandardEncodings.STANDARD[code];
    try {
      for (int i = 0; i < labels.length; i++) {
        String label = getString(charset[i]);
        if (name.compareTo(label) == 0) {
          return i;
        }
      }
    } catch (BufferBoundsException e) {
      // error reading string, ignore
    }
    return -1;
  }

  static final class FontDict {
    /**
     * Stays -1 until readTopDict sees an operator; 3102 marks CID-keyed fonts in parseFont.
     */
    int firstOperator; // first operator seen in the top dict
    double[] fontMatrix = new double[6];
    double[] fontBBox = new double[4];
    int charsetOffset;
    int encodingOffset;
    int charStringsOffset;
    int privateSize;
    int privateOffset;
    int fdArrayOffset;
    int fdSelectOffset;
  }

  static final class PrivateDict {
    /**
     * Absolute buffer position of the local subroutine index, or 0 when there is none.
     */
    int subrsOffset;
    /**
     * Filled only from a CID font dict's own matrix by readFdDict.
     */
    double[] fontMatrix = new double[6];
  }

  static final class Operand {
    /**
     * When false, the token is an operator and opcode holds its code; escape operators are stored
     * as 3072 plus the second byte.
     */
    boolean isNumber;
    boolean isReal;
    float value;
    int opcode;
  }

  static final class Index {
    /**
     * Position of the index's 2-byte count; item offsets start three bytes later.
     */
    int pos = -1;
    int len;
    int offSize;
    /**
     * dataBase is the byte before the first data item, because offsets are 1-based; dataEnd is the
     * first byte after the data.
     */
    int dataBase;
    int dataEnd;
  }

  static final class Span {
    /**
     * Absolute buffer position of an item's first byte, with its length in bytes.
     */
    int pos;
    int len;
  }
}
