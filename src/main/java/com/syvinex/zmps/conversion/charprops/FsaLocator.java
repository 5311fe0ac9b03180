/*
 * Indexes two tables of floating shape anchors, read through FIB pairs 474/478 and 482/486. It
 * decodes a matching record into a start position and a WrapBox layout. The constructor builds
 * both index lists up front. lookup picks a list by whether the document's section map is active,
 * then reads the record's fields from the table stream on demand.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.WrapBox;

import java.util.Vector;

final class FsaLocator
{
  private WordShapeConverter document;
  private Vector fsaEntries;
  private Vector fsaEntriesAlt;
  private SectorStream stream;

  FsaLocator(WordShapeConverter doc)
  {
    document = doc;
    fsaEntries = buildFsaEntries(474,478);
    fsaEntriesAlt = buildFsaEntries(482,486);
    
  }

  /* Reads the FSA table whose offset and length are stored in the FIB at ibFco/ibFcb. */
  private Vector buildFsaEntries
  (int ibFco, int ibFcb)
  {
    int p1 = document.documentStream.readInt(ibFco);
    int p2 = document.documentStream.readInt(ibFcb);
    
    
    // Each entry takes a 4-byte text position plus a 26-byte record, and the table has one extra
    // trailing position; a length of 64 gives (64-4)/30 = 2 entries.
    int count = (p2-4)/30;
    
    Vector vFsaEntries = new Vector();
    stream = document.tableStream;
    
    for (int i=0; i < count; i++)
    {
      FsaMatch f = new FsaMatch();
      f.textBase = stream.readInt(p1+4*i);
      // Records follow all count+1 positions, so with count 2 they sit at p1+12 and p1+38.
      f.offset = p1+4*(count+1) + i*26;
      vFsaEntries.add(f);
    }
    return vFsaEntries;
  }

  private FsaMatch findFsa (Vector fsaTable,int textBase)
  {
    if (fsaTable != null)
      for (int i=0; i < fsaTable.size(); i++)
      {
        FsaMatch f = (FsaMatch)(fsaTable.elementAt(i));
        if (f.textBase == textBase)
        {
          return f;
        }
      }
      return null;
  }

  final FsaResult lookup(int textBase)
  {
    FsaMatch f;
    FsaResult r = new FsaResult();
     
    if (document.sectionMap.isActive())
    {
       // While the section map is active, the position is made relative to its base so that it
       // matches the alternate table.
       f = findFsa(fsaEntriesAlt,
        textBase-document.sectionMap.getBaseCp());
    }
    else
    {
       f = findFsa(fsaEntries,textBase);
    }
    if (f == null)
    {
      Log.logPrintf(2,
        "!!! Can't match text_base %x to any FSA\n", textBase);
      // Callers get null when no entry has exactly this text base.
      return null;
    }
    r.start = stream.readInt(f.offset);
    r.layout.setPositionX(stream.readInt(f.offset+4));
    r.layout.setPositionY(stream.readInt(f.offset+8));
    r.layout.setOffsetX(stream.readInt(f.offset+12));
    r.layout.setOffsetY(stream.readInt(f.offset+16));

    // packed alignment, wrap and behind-text bits
    int flags = stream.readUnsignedShort(f.offset+20);

    // Bits 1-2 give the horizontal alignment, 3-4 the vertical, 5-8 the wrap type, 9-12 the wrap
    // side, 14 behind-text and 15 flow.
    r.layout.horizontalAlignment=(flags>>1)&3;
    r.layout.verticalAlignment=(flags>>3)&3;
    r.layout.wrapType=(flags>>5)&15;
    r.layout.wrapSide=(flags>>9)&15;
    r.layout.behindText=((flags>>14)&1)!=0;
    r.layout.flowEnabled=((flags>>15)&1)!=0;
   
    return r;
      
  }

  final class FsaMatch
  {
    int textBase;
    int offset;
  }

   final class FsaResult
   {
      int start;
      WrapBox layout;

      FsaResult()
      {
        layout = new WrapBox();
      }
   }
  
}
