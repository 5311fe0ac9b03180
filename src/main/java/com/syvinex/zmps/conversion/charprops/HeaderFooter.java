/*
 * Converts one header or footer story by walking the piece table over the character range its PLC
 * entry gives, offset by a base position fixed at construction. isHeaderPresent only tests whether
 * an entry has text. parseHeaderFooter brackets the conversion with startStoryRange and
 * endStoryRange on the layout sink. It also raises the isActive flag, which other code reads
 * together with getBaseCp during the pass.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.ParaTableConverter.ParaState;

public final class HeaderFooter
{
  private int baseCp;
  private WordShapeConverter document;
  private boolean isActive;
  private PieceTableIterator pieceTableIter;

  HeaderFooter(WordShapeConverter doc,int headerFooterBase)
  {
    document = doc;
    baseCp = headerFooterBase;
    isActive = false;
    pieceTableIter = new PieceTableIterator(doc);
  }

  final boolean isHeaderPresent(int headerId)
  {
    SectorStream stream = document.tableStream;
  
    int plcType = document.documentStream.readInt(242);
    
    // The PLC holds one 4-byte position per entry plus trailing ones, so an id is valid only below
    // length/4-2; the entry has text when the next position exceeds its own.
    return (headerId < document.documentStream.readInt(246)/4-2) && 
            stream.readInt(headerId*4 + plcType +  4) -
            stream.readInt(plcType +  headerId*4) > 0;
  }

  final void parseHeaderFooter(int headerId, int styleId)
  {
    if (headerId < 0) return; 
    
    isActive = true;
    SectorStream stream = document.tableStream;
  
    int plcType = document.documentStream.readInt(242);
    
    if (headerId < document.documentStream.readInt(246)/4-2)
    {
      // For baseCp 1000 and positions 10 and 25, start is 1010 and limit is 1024, which leaves out
      // the entry's final character.
      int start = baseCp +
             stream.readInt(plcType + headerId*4);
      int limit = start +
             stream.readInt(headerId*4 + plcType +  4) -
             stream.readInt(plcType +  headerId*4) - 1; 
      if (limit - start >= 0)
      {
        Log.logPrintf(2,">Header/Footer index=%d offset=%d\n",
          headerId, styleId);
          
        document.layoutSink.startStoryRange(styleId);
        pieceTableIter.seek(start);
        pieceTableIter.setLimit(limit);
        // Level-2 log indentation is widened for the nested story and restored after
        // endStoryRange.
        int oldIndent = Log.indents[2];
        Log.indent(2,oldIndent+4);
        
        while (pieceTableIter.hasMore())
        {
          ParaState paraState =
                    document.textProcessor.readParaState(pieceTableIter);
          // Paragraphs inside the story never carry a paragraph reset.
          paraState.paraProps.paragraphReset = false;
          // Table rows, indented frame tables and plain paragraphs each go to their own converter,
          // and each converter advances the shared iterator.
          if (paraState.tableState.inTable)
          {
             document.textProcessor.convertTable(pieceTableIter,paraState);
          }
          else if (paraState.tableIndent)
          {
            document.textProcessor.convertFrameTable(
                                    pieceTableIter,paraState);
          }
          else
          {
            document.textProcessor.convertParagraph(
                                    pieceTableIter,paraState);
          }            
        }
        document.layoutSink.endStoryRange();
        Log.indent(2,oldIndent);
      }
      isActive = false;
    }
  }

  final boolean isActive() { return this.isActive; }
  final int getBaseCp() { return this.baseCp; }
}
