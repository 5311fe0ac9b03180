/*
 * Parses the style sheet from the table stream once, in the constructor, into an array of entries
 * holding each style's type, base style and the stream offsets of its property groups, then
 * replays those groups on request. applyParaStyle and applyCharStyle resolve a style by first
 * applying its base style recursively, then its own property bytes through the text processor or
 * drawing handler, then any conditional segments picked by a bitmask. Stored offsets are only
 * meaningful against the table stream held in reader. isHeading and isSpecial expose flags set
 * from the style id while parsing.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;

/**
 * Read style definitions.
 */
final class StyleSheet {

  /**
   * Document object. Used to access style information and table stream.
   */
  private WordShapeConverter document;
  /**
   * Table stream read by the constructor and by every apply method; all StyleEntry offsets point
   * into it.
   */
  private SectorStream reader;

  /**
   * Style entries, indexed by style index.
   */
  private StyleEntry[] styles;

  /**
   * Default font index, applied to fontCodeAscii.
   */
  private int defaultFontIndex = -1;

  /**
   * Default index applied to fontCodeHigh.
   */
  private int defaultColorIndex = -1;

  /**
   * Not used at present.
   */
  private int debugCounter = 0;

  /**
   * Not used at present.
   */
  private boolean debugFlag = false;

  /**
   * Whether an odd-length UPX is followed by a padding byte.
   */
  private boolean padOddUpx = true;

  /**
   * StyleSheet constructor.
   * @param doc the main document instance
   */
  StyleSheet(WordShapeConverter doc) {
    document = doc;
    reader = doc.tableStream;
    int savedIndent;
    // Read styles from the style sheet (STSH) in the table stream;
    // its location and size come from the document stream.
    savedIndent = Log.indents[debugLevel(1)];
    // Size (i) and start (offset) of the style sheet come from the document stream at bytes 166
    // and 162; the loop below stops once stdPos reaches offset + i.
    int i = doc.documentStream.readInt(166);
    int offset = doc.documentStream.readInt(162);
    Log.logPrintf(debugLevel(1), "Style info %x %x %x %x\n",
        doc.documentStream.readInt(0x9a), doc.documentStream.readInt(0x9e),
        offset, i);
    // Fields of the style sheet information (STSHI).
    int cbStshi = reader.readShort(offset);
    int stshiPos = offset + 2;
    // The style count sizes the entries array; a negative count gives an empty array through the
    // Math.max below.
    int istdNext = reader.readShort(stshiPos); // Number of styles
    int cbSTDBaseInFile = reader.readShort(stshiPos + 2);
    // The default font and color indexes sit 12 and 14 bytes into the STSHI; applyDefaults copies
    // them only when they are non-negative.
    defaultFontIndex = reader.readShort(stshiPos + 12);
    defaultColorIndex = reader.readShort(stshiPos + 14);
    // Entries start right after the STSHI, whose length cbStshi does not include its own 2-byte
    // count.
    int stdPos = stshiPos + cbStshi;
    int stdLen;
    styles = new StyleEntry[Math.max(istdNext, 0)];
    // Each entry is a 2-byte cbStd followed by cbStd bytes, so the step is stdLen + 2; an entry at
    // 100 with cbStd 40 moves stdPos to 142. The loop ends at the style sheet end or when the
    // array is full, whichever comes first.
    for (int index = 0; stdPos < offset + i && index < styles.length;
        stdPos += stdLen + 2, index++) {
      stdLen = reader.readShort(stdPos); // cbStd
      // A zero cbStd leaves the slot null, and getStyle and applyParaStyle then treat that index
      // as unknown.
      if (stdLen > 0) {
        StyleEntry se = new StyleEntry();
        styles[index] = se;
        // Next, StyleDefinition[cbStd] follows
        // STD/StyleDefinition fields:
        int istdOff = stdPos + 2;
        int istd = reader.readShort(istdOff) & 0xfff;
        // Second field of STD: low 4 bits style type, upper 12 bits
        // base style.
        int x = reader.readShort(istdOff + 2);
        se.type = x & 0xf;
        se.baseStyle = (x >> 4) & 0xfff;
        // All 12 bits set mean no base style; storing -1 lets the recursive apply methods stop
        // there.
        if (se.baseStyle == 0xfff) {
          se.baseStyle = -1;
        }
        // The name follows the fixed base part, whose length cbSTDBaseInFile comes from the STSHI.
        int xstz = istdOff + cbSTDBaseInFile; // Style name, length-prefixed string.
        // Skips the 2-byte character count, two bytes per character and two further bytes; a
        // 6-character name puts pos at xstz + 16, where the UPX groups begin.
        int pos = xstz + 2 * reader.readShort(xstz) + 4;

        String stdName = reader.readUtf16FixedString(xstz + 2, reader.readShort(xstz));
        Log.logPrintf(debugLevel(1), "  index=%d id=%d type=%d baseStyle=%d ",
            index, istd, se.type, se.baseStyle);
        Log.logPrintf(debugLevel(1), "name: %s\n", stdName);
        Log.indent(debugLevel(1), savedIndent + 4);

        // Style ids 19 to 27 mark the style as a heading for isHeading.
        if (istd >= 19 && istd <= 27) {
          se.headingFlag = true;
        }
        if (istd == 85 || istd == 86) {
          se.tocFlag = true;
        }

        // UPX groups come in the order table, list, paragraph, character; each block below
        // consumes only the groups its type carries, so type 2 has just the character group.
        if (se.type > 0 && se.type <= 4) {
          if (se.type == 3) {
            // Read table style
            int upxLen = reader.readShort(pos);
            Log.logPrintf(debugLevel(1), "Table UPX:\n");
            // Offsets are kept at the 2-byte length field, not at the data, so the apply methods
            // can read the length again.
            se.tableOffset = pos;
            pos += 2;
            pos += upxLen;
            // With padding on, a 5-byte UPX advances pos by 2 + 5 + 1 = 8 instead of 7.
            if (this.padOddUpx && (upxLen & 1) == 1) {
              pos += 1;
            }
          }
          if (se.type == 4) {
            // List UPX is skipped.
            int upxLen = reader.readShort(pos);
            Log.logPrintf(debugLevel(1), "List UPX: ");
            pos += 2;
            pos += upxLen;
            if (this.padOddUpx && (upxLen & 1) == 1) {
              pos += 1;
            }
          }
          if (se.type == 1 || se.type == 3) {
            // Read paragraph style
            int upxLen = reader.readShort(pos);
            // x is reused here only for the log line.
            x = reader.readShort(pos + 2);
            Log.logPrintf(debugLevel(1), "Para UPX style=%d\n", x);
            se.paraOffset = pos;
            pos += 2;
            pos += upxLen;
            if (this.padOddUpx && (upxLen & 1) == 1) {
              pos += 1;
            }
          }
          // The character group is last, so pos is not advanced; only its offset is recorded.
          if (se.type > 0 && se.type <= 3) {
            // Remember character style
            reader.readShort(pos);
            Log.logPrintf(debugLevel(1), "Char UPX:\n");
            se.charOffset = pos;
            doc.drawingHandler.newCharState();
          }
        } else {
          Log.logPrintf(debugLevel(2), "!!! Unknown UPX:\n");
        }
        Log.indent(debugLevel(1), savedIndent);
      }

    }
    Log.logPrintf(debugLevel(1), "i=%x size=%x\n", stdPos, i);
  }

  /**
   * Applies style istd's paragraph properties to pps; ids that are negative, 0xfff or beyond the
   * array return without change.
   */
  final void applyParaStyle(ParaTableConverter.ParaState pps,
                            int istd, int conditionality) {
    if (istd >= 0xfff || (istd < 0) || istd >= this.styles.length) {
      return;
    }
    StyleEntry entry = this.styles[istd];
    if (entry == null) {
      Log.logPrintf(2, "!!! reference to unknown style index=%d\n",
          istd);
      return;
    }
    int pap;
    int pos;
    // Table styles take their properties from the table UPX, starting right after its length
    // field.
    if (entry.type == 3) {
      pap = entry.tableOffset;
      if (pap <= 0) {
        return;
      }
      int i = reader.readShort(pap);
      if (i == 0) {
        return;
      }
      pos = pap + 2;
      pap = pos + i;
    } else {
      pap = entry.paraOffset;
      if (pap <= 0) {
        return;
      }
      int i = reader.readShort(pap);
      if (i == 0) {
        return;
      }
      pos = pap + 2;
      pap = pos + i;
      // Paragraph UPX data begins with a 2-byte style index, logged in the constructor, that is
      // not a property, so the range starts two bytes later.
      pos += 2;
    }
    // The base style is applied before this style's own properties, so the derived style's values
    // override inherited ones.
    if (entry.baseStyle >= 0) {
      int savedMargin = Log.indents[2];
      Log.indent(2, savedMargin + 4);
      applyParaStyle(pps, entry.baseStyle, conditionality);
      Log.indent(2, savedMargin);
    }
    Log.logPrintf(debugLevel(1), "**Getting para properties from style %d type=%d\n",
        istd, entry.type);
    document.textProcessor.applyPapxRange(reader, pos, pap, pps);
    // 0xffffffff (-1) means no conditional formatting. Bits 0 to 7 select segments 1 to 8 and four
    // bit pairs add segments 9 to 12; 0x9 applies 1, 4 and then 9. Because conditionality is also
    // passed to the base style call, the chosen segments are applied again at each level of the
    // chain.
    if (conditionality != 0xffffffff) {
      if ((conditionality & 0x00000001) != 0) {
        applyConditionalPara(pps, 1);
      }
      if ((conditionality & 0x00000002) != 0) {
        applyConditionalPara(pps, 2);
      }
      if ((conditionality & 0x00000004) != 0) {
        applyConditionalPara(pps, 3);
      }
      if ((conditionality & 0x00000008) != 0) {
        applyConditionalPara(pps, 4);
      }
      if ((conditionality & 0x00000010) != 0) {
        applyConditionalPara(pps, 5);
      }
      if ((conditionality & 0x00000020) != 0) {
        applyConditionalPara(pps, 6);
      }
      if ((conditionality & 0x00000040) != 0) {
        applyConditionalPara(pps, 7);
      }
      if ((conditionality & 0x00000080) != 0) {
        applyConditionalPara(pps, 8);
      }
      if ((conditionality & 0x00000001) != 0 && (conditionality & 0x00000008) != 0) {
        applyConditionalPara(pps, 9);
      }
      if ((conditionality & 0x00000001) != 0 && (conditionality & 0x00000004) != 0) {
        applyConditionalPara(pps, 10);
      }
      if ((conditionality & 0x00000002) != 0 && (conditionality & 0x00000008) != 0) {
        applyConditionalPara(pps, 11);
      }
      if ((conditionality & 0x00000002) != 0 && (conditionality & 0x00000004) != 0) {
        applyConditionalPara(pps, 12);
      }
    }
  }

  /**
   * Sets the state's font fields from the STSHI defaults, leaving a field untouched when its
   * default is negative.
   */
  final void applyDefaults(CharPropertyReader.CharState charState) {
    if (this.defaultFontIndex >= 0) {
      charState.fontCodeAscii = this.defaultFontIndex;
    }
    if (this.defaultColorIndex >= 0) {
      charState.fontCodeHigh = this.defaultColorIndex;
    }
  }

  /**
   * Unlike applyParaStyle, the lookup goes through getStyle, which also rejects ids above 0x3e8.
   */
  final void applyCharStyle(CharPropertyReader.CharState cps, int istd, int m) {
    StyleEntry se = this.getStyle(istd);
    if (se == null) {
      Log.logPrintf(debugLevel(1), "!!! reference to unknown style index=%d\n",
          istd);
      return;
    }
    if (se.baseStyle >= 0) {
      int savedIndent = Log.indents[2];
      Log.indent(2, savedIndent + 4);
      applyCharStyle(cps, se.baseStyle, m);
      Log.indent(2, savedIndent);
    }
    int chpOffset = se.charOffset;
    if (chpOffset > 0) {
      // The first short of the character UPX is its byte length; sprms run from the next byte to
      // that byte plus the length.
      int fkp = reader.readShort(chpOffset);
      if (fkp > 0) {
        chpOffset += 2;
        Log.logPrintf(debugLevel(1), "**Getting char properties from style %d\n",
            istd);
        document.drawingHandler.applySprms(reader, chpOffset,
            chpOffset + fkp, cps);
      }
    }
    // Same bit-to-segment mapping as applyParaStyle, and also repeated at each base-style level.
    if (m != 0xffffffff) {
      if ((m & 0x00000001) != 0) {
        applyConditionalChar(cps, 1);
      }
      if ((m & 0x00000002) != 0) {
        applyConditionalChar(cps, 2);
      }
      if ((m & 0x00000004) != 0) {
        applyConditionalChar(cps, 3);
      }
      if ((m & 0x00000008) != 0) {
        applyConditionalChar(cps, 4);
      }
      if ((m & 0x00000010) != 0) {
        applyConditionalChar(cps, 5);
      }
      if ((m & 0x00000020) != 0) {
        applyConditionalChar(cps, 6);
      }
      if ((m & 0x00000040) != 0) {
        applyConditionalChar(cps, 7);
      }
      if ((m & 0x00000080) != 0) {
        applyConditionalChar(cps, 8);
      }
      if ((m & 0x00000001) != 0 && (m & 0x00000008) != 0) {
        applyConditionalChar(cps, 9);
      }
      if ((m & 0x00000001) != 0 && (m & 0x00000004) != 0) {
        applyConditionalChar(cps, 10);
      }
      if ((m & 0x00000002) != 0 && (m & 0x00000008) != 0) {
        applyConditionalChar(cps, 11);
      }
      if ((m & 0x00000002) != 0 && (m & 0x00000004) != 0) {
        applyConditionalChar(cps, 12);
      }
    }
  }

  /**
   * Apply conditional (paragraph) formatting based on table properties.
   * @param paraState ParaState to apply the paragraph formatting to.
   * @param formatIndex segment index.
   */
  private void applyConditionalPara(ParaTableConverter.ParaState paraState,
                                    int formatIndex) {
    // Segment offsets and lengths come from the paragraph state, not the style; a missing array or
    // an index past its end skips the segment.
    if (paraState.conditionalOffsets == null
        || formatIndex >= paraState.conditionalOffsets.length) {
      return;
    }
    int pap = paraState.conditionalOffsets[formatIndex];
    // A zero or negative offset, or a zero length, means the segment is empty.
    if (pap > 0) {
      int i = paraState.conditionalLengths[formatIndex];
      if (i != 0) {
        int savedFlags = Log.indents[2];
        Log.indent(2, savedFlags + 4);
        Log.logPrintf(debugLevel(1), "Adding conditional formatting index=%d\n",
            formatIndex);
        document.textProcessor.applyPapxRange(reader, pap, pap + i, paraState);
        Log.indent(2, savedFlags);
      }
    }
  }


  /**
   * Apply conditional (character) formatting based on table properties.
   * @param charState CharState to apply the character formatting to.
   * @param formatIndex segment index.
   */
  private void applyConditionalChar(CharPropertyReader.CharState charState,
                                    int formatIndex) {
    // Character segments come from the character state, with the same skip rules as
    // applyConditionalPara.
    if (charState.subEntryStarts == null
        || formatIndex >= charState.subEntryStarts.length) {
      return;
    }
    int pap = charState.subEntryStarts[formatIndex];
    if (pap > 0) {
      int i = charState.subEntryLengths[formatIndex];
      if (i != 0) {
        document.drawingHandler.applySprms(reader, pap, pap + i, charState);
      }
    }
  }

  /**
   * False for any id getStyle rejects or whose slot is empty; isSpecial below behaves the same for
   * tocFlag.
   */
  final boolean isHeading(int istd) {
    StyleEntry se = this.getStyle(istd);
    return (se != null) ? se.headingFlag : false;
  }

  final boolean isSpecial(int istd) {
    StyleEntry se = this.getStyle(istd);
    return (se != null) ? se.tocFlag : false;
  }


  /**
   * Returns null for negative ids, ids above 0x3e8, ids beyond the array and empty slots.
   */
  private StyleEntry getStyle(int i) {
    return (i <= 0x3e8 && i >= 0 && i < this.styles.length)
        ? this.styles[i] : null;
  }

  /**
   * Style sheet entry.
   */
  final class StyleEntry {
    /**
     * Style type.
     */
    int type;
    /**
     * Based on style. -1 indicates no base style.
     */
    int baseStyle;
    /**
     * Paragraph properties.
     */
    int paraOffset;
    /**
     * Character properties.
     */
    int charOffset;
    /**
     * Table properties if table style.
     */
    int tableOffset;
    /**
     * Heading style flag.
     */
    boolean headingFlag;
    /**
     * Set for style ids 85 and 86.
     */
    boolean tocFlag;

    /**
     * StyleEntry constructor.
     */
    StyleEntry() {
      super();
      // -1 marks an absent base style or group; the apply methods test offsets with <= 0, so -1
      // and 0 both skip.
      this.baseStyle = -1;
      this.paraOffset = -1;
      this.charOffset = -1;
      this.tableOffset = -1;
    }
  }


  /**
   * Log level used for the style sheet debug output.
   * @param level the requested level
   * @return always 0
   */
  private int debugLevel(int level) {
    // Every caller's level collapses to 0, so all style sheet logging goes out at level 0 whatever
    // the argument.
    return 0;
  }

}
