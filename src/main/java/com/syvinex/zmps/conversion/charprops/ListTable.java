/*
 * Parses list definitions and list overrides from the table stream, then uses them to style and
 * number list paragraphs. The constructor fills both 1-based arrays once. Afterwards a paragraph
 * state names an override through marginLeft and a level through marginRight. The apply methods
 * and nextNumbering resolve that pair to a ListLevel, taking an override's level in place of the
 * definition's when it has one. nextNumbering changes the per-level current counters, so calls
 * must follow document order for the numbers to come out in sequence.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.CharPropertyReader.CharState;
import com.syvinex.zmps.conversion.charprops.ParaTableConverter.ParaState;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import unnamed.BoolParser;

final class ListTable
{
  private static final String[] bulletNames =
  {
    "Left/Center aligned list bullet"
  };
  
  /**
   * Registered with FeatureTracker on the first construction and shared by all instances after
   * that.
   */
  private static int[] bulletCodes = null;
  private WordShapeConverter document;
  private SectorStream stream;
  private int listCount = 0;
  private ListOverride[] lfos;
  /**
   * Entries are stored from index 1 and slot 0 stays empty, which is why a count equal to the
   * array length is rejected.
   */
  private ListDef[] lsts = new ListDef[1000];

  ListTable(WordShapeConverter doc)
  {
    document = doc;
    stream = doc.tableStream;
    this.lfos = new ListOverride[1000];
	   
    int oldIndent = Log.indents[2];
    int p;
    
    if (bulletCodes == null)
    {
      bulletCodes = FeatureTracker.register(bulletNames);
    }  
    
    int start = doc.documentStream.readInt(738);
    int len = doc.documentStream.readInt(742);
    
    Log.logPrintf(0,"fcPlcfLst %x/%x\n",start,len);
    
    if (start > 0 && len > 0)
    {
      int count = stream.readUnsignedShort(start);
      if (count >= lsts.length)
        throw (new MetricsException("Bogus LST count in ParseLists"));
      p = start+2;
      // Level data follows the fixed records, so level parsing starts at start+len and advances
      // through the offsets that parseLevel returns.
      int startData = start+len;
      
      for (int i=1; i <= count; i++)
      {
        int flags = stream.readByte(p+26);
        int flagsHTML = stream.readByte(p+27);
        int id = stream.readInt(p);
        lsts[i] = new ListDef();
        lsts[i].id = id;
        Log.logPrintf(0,"LST %d id=%x template=%x ", 
          i ,id, stream.readInt(p+4));
        Log.logPrintf(0,"flagsHTML=%x\n  styles: ",
          flags, flagsHTML);
        for (int j=0; j < 9; j++)
        {
          lsts[i].styles[j] = stream.readUnsignedShort(p+8+2*j);
          Log.logPrintf(0,"%x ",lsts[i].styles[j]);
        }
        Log.println(0);
        
        // Each definition record is 28 bytes: id, template, nine style ids, and the flags byte at
        // offset 26.
        p += 28;
        // Flag bit 0 marks a single-level list; otherwise nine levels are read.
        int levels = (flags & 0x01) == 1 ? 1 : 9;
        for (int j=0; j < levels; j++)
        {
           ListLevel lvl = new ListLevel();
           startData = parseLevel(startData,lvl);
           lsts[i].levels[j] = lvl;
        }
        Log.indent(2,oldIndent);
      }
    }
    
    start = doc.documentStream.readInt(746);
    len = doc.documentStream.readInt(750);
    Log.logPrintf(0,"fcPlfLfo %x/%x\n",start,len);
    
    if (start > 0 && len > 0)
    {
      int count = stream.readInt(start);
      if (count >= this.lfos.length)
        throw (new MetricsException("Bogus LFO count in ParseLists"));
      int lstOffset = start + 4;
      // Override records are 16 bytes each, and their per-level data follows all of them.
      int startData = lstOffset+16*count;
      for (int i=1; i <= count; i++)
      {
        int lid = stream.readInt(lstOffset);
        int levels = stream.readByte(lstOffset+12);
        int j = 1;
        // Searches linearly for the definition with the same id; without a match, j stops at
        // lsts.length-1.
        while (j < lsts.length - 1)
        {
          if (lsts[j] != null && lsts[j].id == lid)
            break;
          j++;
        }
        this.lfos[i] = new ListOverride();
        lfos[i].listIndex = j;

        // A 4-byte position comes before each override's level entries and is only logged.
        int firstCP = stream.readInt(startData);
        startData += 4;
        Log.logPrintf(0,"LFO %d id=%x li=%d ", i,lid,j);
        Log.logPrintf(0,"clfolvl=%d firstCP=%d\n", levels, firstCP);
        for (j=0; j < levels; j++)
        {
          ListLevel lvl;
          Log.logPrintf(0,"  LFOLVL %d:\n",j);
          int start1 = stream.readInt(startData);
          int flags = stream.readInt(startData+4);
          // The low four bits give the level. Flag 0x20 means a full level definition follows, and
          // flag 0x10 means only a new start number.
          int level = flags&0xf;
          if (level >= this.lfos[i].levelOverrides.length)
            throw (new MetricsException("Bogus LFO level in ParseLists"));
          startData +=8;
          if ((flags & 0x0020) != 0)
          {
             lvl = new ListLevel();
             startData = parseLevel(startData,lvl);
             this.lfos[i].levelOverrides[level] = lvl;
          }
          else if ((flags & 0x0010) != 0)
          {
             lvl = new ListLevel();
             lvl.start = start1;
             Log.logPrintf(0,"    start at %d\n",start1);
             this.lfos[i].levelOverrides[level] = lvl;
             // overridden marks start-only overrides, whose text and format still come from the
             // definition.
             this.lfos[i].overridden[level] = true;
          }
        }
        lstOffset+=16;
      }
      Log.logPrintf(0,"Final LFO p=%x p2=%x lim=%x\n",
         lstOffset, startData, start+len);
      // The parsed data must end exactly at the table end; otherwise parsing stops with
      // MetricsException.
      if (startData != start+len)
        throw (new MetricsException("Pointer mismatch parsing list LFOs"));
    }
  }
 
  /**
   * Reads one level record at start and returns the offset just past it. The 28-byte header is
   * followed by textLim bytes of paragraph properties, textEndExtra bytes of character properties,
   * a 16-bit count and that many UTF-16 characters. With textLim 10, textEndExtra 6 and 3
   * characters, the next level begins at start+52.
   */
  private int parseLevel(int start, ListLevel level)
  {
    int p = start;
    int startNumber = stream.readInt(p);
    int nfc = stream.readByte(p+4);
    int info2 = stream.readByte(p+5);
    for (int i=0; i < 9; i++)
    {
       // Nine one-based positions of level placeholders in the number text; the first zero ends
       // them.
       level.textPositions[i] = stream.readByte(p+6+i);
    }
    level.trailingChar = stream.readByte(p+15);
    level.space = stream.readInt(p+16);
    int textEndExtra = stream.readByte(p+24);
    int textLim = stream.readByte(p+25);
    stream.readByte(p+26);
    int first=p+28;
    int oldIndent = Log.indents[2];
    Log.indent(2,oldIndent+4);
    Log.logPrintf(0,"LVL: start=%d nfc=%d ",startNumber,nfc);
    Log.logPrintf(0,"flags=%x tcf=%d space=%d\n", 
      info2, level.trailingChar, level.space);
    // Alignment is the low two bits of the second flags byte.
    level.alignment = info2 &3;
    level.start = startNumber;
    level.numberFormat = nfc;
    level.textOffset = first + 0;
    level.textSize = textLim + 0;
    // Character properties begin right after the paragraph properties.
    level.textPosition = level.textOffset + level.textSize;
    level.textExtra = textEndExtra;

    p += 28 + textLim + textEndExtra;
    int textLength = stream.readUnsignedShort(p);
    level.text = stream.readUtf16FixedString(p+2,textLength);
    Log.indent(2,oldIndent);
    return p+2+2*textLength;
  }

  /* Adds list properties to a paragraph that is a member of a list. */
  final void applyListParagraph(ParaTableConverter paraTableConverter,
       ParaState paraState)
  {
    int ilfo = paraState.marginLeft;
    if (ilfo >= this.lfos.length)
    {
      throw (new MetricsException("Bogus lfo in ParseLists"));
    }
    if (this.lfos[ilfo] == null)
    {
      Log.logPrintf(1,"Bogus lfos entry in ParseLists\n");
      return;
    }
    int ilst = this.lfos[ilfo].listIndex;
    int ilvl = paraState.marginRight;
    ListLevel lvl = null;
    Log.logPrintf(0,"**Adding list's para properties ilfo=%d ilst=%d ilvl=%d\n",
      ilfo,ilst,ilvl);
    // A full override level replaces the definition's level, but a start-only override does not,
    // so its paragraph properties come from the definition.
    if (!this.lfos[ilfo].overridden[ilvl])
    {
       lvl = this.lfos[ilfo].levelOverrides[ilvl];
    }
    if (lvl == null)
    {
       lvl = this.lsts[ilst].levels[ilvl];
    }
    if (lvl == null)
    {
       throw (new MetricsException("Bogus lvl in ParseLists"));
    }
    paraState.paraProps.alignment = lvl.alignment;
    
    int start = lvl.textOffset;
    int limit = start + lvl.textSize;
    // Applies the level's paragraph property bytes to the paragraph state.
    paraTableConverter.applyPapxRange(stream,start,limit,paraState);
  }

/* Adds the list level's character properties to a character in a list. */
  final void applyListCharacter(CharState charState,
                                 ParaState paraState)
  {
    int ilfo = paraState.marginLeft;
    if (this.lfos[ilfo] == null)
    {
      Log.logPrintf(1,"Bogus lfos entry in ParseLists\n");
      return;
    }
    int ilst = this.lfos[ilfo].listIndex;
    int ilvl = paraState.marginRight;
    ListLevel lvl = this.lsts[ilst].levels[ilvl];
    if (!this.lfos[ilfo].overridden[ilvl]
        && this.lfos[ilfo].levelOverrides[ilvl] != null)
    {
      lvl = this.lfos[ilfo].levelOverrides[ilvl];
    }
    Log.logPrintf(0,"Adding list's char properties ");
    Log.logPrintf(0,"start=%d nfc=%d current=%d\n",
           lvl.start, lvl.numberFormat, lvl.current);
    int start = lvl.textPosition ;
    // The character property bytes directly follow the level's paragraph bytes.
    int limit = start + lvl.textExtra;

    Log.logPrintf(0,"**Adding char props from list spec\n");
    document.drawingHandler.applySprms(stream,start,limit,charState);
  }

  /* Fetch this bullet's sequence number */
  final ListPrefix nextNumbering(ParaState paraState)
  {
    ListPrefix listPrefix = new ListPrefix();
    listPrefix.started = true;
    int ilvl, ilfo, ilst, nfc, current = 0;
    ListLevel lvl = null, lvl2 = null;
    
    if (paraState == null) return listPrefix;
    
    ilfo = paraState.marginLeft;   
    if (this.lfos[ilfo] == null) return listPrefix;
    ilst = this.lfos[ilfo].listIndex;
    ilvl = paraState.marginRight;
    lvl = this.lsts[ilst].levels[ilvl];
    if (lvl == null) return listPrefix;
    lvl2 = this.lfos[ilfo].levelOverrides[ilvl];
    
    
    boolean overri = this.lfos[ilfo].overridden[ilvl];
    String format;

    nfc = lvl.numberFormat;
    // A start-only override keeps its own counter. The value -1 means unused, so the first call
    // yields the start number and later calls count up.
    if (overri)
    {
      if (lvl2.current == -1 )
      {
          lvl2.current = lvl2.start;
        } 
      else 
      {
          lvl2.current++;
        }
        current = lvl2.current;
    }
    else
    {
      if (lvl.current == -1)
      {
        lvl.current = lvl.start;
      }
      else
      {
        lvl.current++;
      }
      current = lvl.current;
    }

    format = lvl.text;

    if (lvl2 != null && lvl2.text != null)
    {
      format = lvl2.text;
    }

    // fmtOnly is true when the text has no placeholder for this level (no char whose code equals
    // ilvl); the text is then used literally, as with a bullet.
    boolean fmtOnly = (format != null) ? format.length() > 0 :
          false;
    if (fmtOnly)
    {
      fmtOnly = (format.indexOf((char)ilvl) < 0);
    }
    Log.logPrintf(0,
      "getNumber ilvl=%d, current=%d nfc=%d start=%d",
      ilvl, current, nfc, lvl.start);
    Log.logPrintf(0," fmtOnly=%d",fmtOnly?1:0);

    // A numbered level restarts all deeper levels by resetting their counters to -1, so that their
    // next call yields their start number.
    if (!fmtOnly)
    {
      for (int i=ilvl+1; i < 10; i++)
      {
        if (this.lsts[ilst].levels[i] != null)
        {
          this.lsts[ilst].levels[i].current = -1;
        }
        if (this.lfos[ilfo].levelOverrides[i] != null)
        {
          this.lfos[ilfo].levelOverrides[i].current = -1;
        }
      }
    }
    Log.logPrintf(0," CURRENT=%d\n",current);
    
    listPrefix.charProps = document.drawingHandler.getCharState(paraState, -1, -1,true);
    StringBuffer buffer = new StringBuffer();
    if (fmtOnly)
    {
      buffer.append(format);
    }
    else
    {
      appendListNumber(buffer, this.lsts[ilst],
          (lvl2 != null && lvl2.text != null) ? lvl2 : lvl, ilvl, current);
    }
    // Format 255 gets no trailing character; otherwise trailing code 0 appends a tab, 1 a space
    // and 2 nothing.
    if (nfc != 255)
    {
      switch (lvl.trailingChar)
      {
        case 0: buffer.append('\t'); break; 
        case 1: buffer.append(' '); break;  
        case 2: break; 
      }
    } 

    // Formats 2 and 4 share the Roman and letter conversions with 1 and 3 but are lower-cased
    // here.
    switch (nfc)
    {
      case 2:
      case 4:
        listPrefix.prefixText = buffer.toString().toLowerCase();
        break;
      default:
        listPrefix.prefixText = buffer.toString();
    }
    
    if (paraState.paraProps != null)
    {
      paraState.paraProps.hasListStyle = false;
      // hasListStyle is set only when the list definition has a level at index 1.
      if (this.lsts[ilst].levels[1] != null) 
        paraState.paraProps.hasListStyle = true;
    }
    return listPrefix;
  }

  final int getNumberFormat(ParaState paraState)
  {
      if (paraState == null) return -1;
      int ilfo = paraState.marginLeft;
      
      if (this.lfos[ilfo] == null) return -1;
      int ilst = this.lfos[ilfo].listIndex;
      int ilvl = paraState.marginRight;
      ListLevel lvl = this.lsts[ilst].levels[ilvl];
      return lvl.numberFormat;
  }

  /**
   * Builds the number text by copying the level text and replacing its placeholders. It counts the
   * non-zero textPositions, then walks from level ilvl down to ilvl-count+1. The last placeholder
   * is filled first, so earlier positions stay valid when a replacement is longer than one
   * character. Outer levels supply their current counter, and an unused counter is first set to
   * that level's start number.
   */
  private void appendListNumber(StringBuffer buffer,ListDef lst, 
                    ListLevel lvl, int ilvl, int current)
  {
     int[] positions = lvl.textPositions;
     int format = lvl.numberFormat;
     int lim2 = ilvl;
     int i = 0;
     int text = current;
     StringBuffer number;

     while (i < positions.length && positions[i] != 0)
     {
      i++;
    }
    int count = i;
    int lim1 = lim2 - count + 1;
    buffer.append( (lvl.text.substring(0)));

    for (int j=lim2; j >= lim1; j--)
    {
      ListLevel lvl1;
      if (j == lim2) 
        lvl1 = lvl;
      else
      {
          lvl1 = lst.levels[j];
        if (lvl1.current == -1) lvl1.current = lvl1.start;
        
        text = lvl1.current;
      }
      format = lvl1.numberFormat;
      number = new StringBuffer();
      switch (format)
      {
        case 2:
        case 1:
          number = BoolParser.toRoman(text,number);
          break;
        case 4:
        case 3:
        {
           // Letters repeat above 26, so 28 gives 'B' twice, "BB".
           char ch = ((char)('A'+ (text-1) % 26));
           for (int k = 0; k <= (text-1) / 26; k++)
             number.append(ch);
        }
        break;
        case 23:
        case 255:
          break;
        default:
        number.append(Integer.toString(text));
      }
      String s = number.toString();

      // Positions are one-based. With positions 1 and 3, counters 2 and 5 in decimal, and a
      // three-character text with '.' in the middle, the result is "2.5".
      buffer.replace(positions[j-lim1]-1, positions[j-lim1],s);
     }

  }
  
  final class ListDef
  {
    int id;
    int[] styles = new int[10];
    ListLevel[] levels = new ListLevel[10];
  }
  
  final class ListLevel
  {
    int start;
    int numberFormat;
    int trailingChar;
    int space;
    int alignment;
    int textOffset;
    int textSize;
    int textPosition;
    int textExtra;
    String text;
    /**
     * A value of -1 means this level has produced no number since it was created or last reset.
     */
    int current = -1;
    int[] textPositions = new int[9];
  }
  
  final class ListOverride
  {
    int listIndex;
    ListLevel[] levelOverrides;
    /**
     * True when the override only sets a start number and keeps the definition's level.
     */
    boolean[] overridden;
    ListOverride()
    {
      levelOverrides = new ListLevel[10];
      overridden = new boolean[10];
    }
  }

  final class ListPrefix
  {
     boolean started;
     String prefixText;
     CharState charProps;
  }
}
