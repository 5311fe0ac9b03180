/*
 * Holds the conditional-format element that resolveBands picks for each table region. Every field
 * starts null, and a null field means no element applies to that region.
 */
package com.syvinex.zmps.conversion.docx;

import wordml.props.TypedElement2;

public final class TableBandSet 
{
   TypedElement2      band1Horz;
   TypedElement2      band2Horz;
   TypedElement2      band1Vert;
   TypedElement2      band2Vert;
   TypedElement2      firstRow ;
   TypedElement2      firstCol ;
   TypedElement2      lastCol;  
   TypedElement2      lastRow;  
   TypedElement2      wholeTable;
   public TableBandSet ()
   {
      band1Horz = null;
      band2Horz = null;
      band1Vert = null;
      band2Vert = null;
      firstRow  = null;
      firstCol  = null;
      lastCol   = null;
      lastRow   = null;
      wholeTable = null;

   } 
}
