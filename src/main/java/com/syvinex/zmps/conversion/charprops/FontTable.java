/*
 * Reads the font table into parallel arrays of primary and alternate names, indexed by font id.
 * The table's offset and length come from the document stream at 274 and 278, and its records are
 * read from the table stream. Each record starts with a one-byte length and holds a
 * zero-terminated UTF-16 name 40 bytes in, which may be followed by an alternate name. The
 * constructor fills all state once, and getFontName then chooses between the two arrays.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;

final class FontTable
{
  private String[] fontNames;
  private String[] altFontNames;
  private StringBuffer buffer;
  private String fontName;
  private int fontCount;

  FontTable(WordShapeConverter doc)
  {
    int fontTableStart = doc.documentStream.readInt(274);
    int fontTableLength = doc.documentStream.readInt(278);

    fontCount = doc.tableStream.readInt(fontTableStart);
    // The count is checked against the table length before the arrays are allocated; a negative or
    // larger count aborts with MetricsException.
    if (fontCount < 0 || fontCount > fontTableLength)
      throw (new MetricsException("Bogus font count in font table"));
    fontNames = new String[fontCount];
    altFontNames = new String[fontCount];
    int p = fontTableStart+4;

    for (int i=0; i < fontCount; i++)
    {
      int fontLength = doc.tableStream.readByte(p);
      Log.logPrintf(2,"l=%d ",fontLength);
      buffer = new StringBuffer();
      int namePos;
      for (namePos = p+40; ; namePos+=2)
      {
        char ch = (char)doc.tableStream.readUnsignedShort(namePos);
        if (ch == 0) break;
        buffer.append(ch);
      }
      fontName = buffer.toString();
      // Steps past the terminating zero so that namePos points at any alternate name.
      namePos += 2;

      // map Japanese font names to their Latin names
      if (fontName.equals("\uff2d\uff33" +" "+"\uff30\u30b4\u30b7\u30c3\u30af"))
      {
         fontName = "MS PGothic";
      }
      if (fontName.equals("\uff2d\uff33" +" "+"\u30b4\u30b7\u30c3\u30af"))
      {
         fontName = "MS Gothic";
      }
      if (fontName.equals("\uff2d\uff33"+" "+"\u660e\u671d"))
      {
         fontName = "MS Mincho";
      }
      if (fontName.equals("\uff2d\uff33"+" "+"\uff30\u660e\u671d"))
      {
         fontName = "MS PMincho";
      }

      Log.logPrintf(2,"Font %d: "+fontName+"\n", i);
      fontNames[i] = fontName;
      // When the primary name ends one byte before the record end, no alternate follows and an
      // empty string is stored.
      if (namePos != p+fontLength-1)
      {
        buffer = new StringBuffer();
        for (; ; namePos+=2)
        {
          char ch = (char)doc.tableStream.readByte(namePos);
          if (ch == 0) break;
          buffer.append(ch);
        }
        fontName = buffer.toString();
        Log.logPrintf(2,"Font Alternate %d: "+fontName+"\n", i);
        altFontNames[i] = fontName;
      }
      else
      {
        altFontNames[i] = "";
      }
      // The next record begins fontLength+1 bytes on, because the length byte itself is counted.
      p++;
      p+= fontLength;
    }
  }

  final String getFontName(int fontId)
  {
    // Negative ids fall back to font 0, and a primary name starting with "-3" is replaced by its
    // alternate.
    if (fontId < 0) fontId = 0;
    return fontNames[fontId].startsWith("-3")? altFontNames[fontId] :
                                               fontNames[fontId];
	   
  }
}
