/*
 * Holds a fixed table of built-in spreadsheet number-format codes at indexes 0-22 and 37-49, with
 * "General" at index 0. The constructor fills the table once, and getFormat looks codes up by
 * index.
 */
package com.syvinex.zmps.conversion.charprops;

public final class NumberFormats
{
   public String []formats;

   public NumberFormats()
   {
     // Slots 23-36 and 50-999 stay null and resolve to "General" through getFormat.
     formats = new String[1000];
	   
     formats[0] = "General";
     formats[1] = "0";
     formats[2] = "0.00";
     formats[3] = "#,##0";
     formats[4] = "#,##0.00";
     formats[5] = " ($#,##0_);($#,##0)";
     formats[6] = " ($#,##0_);[Red]($#,##0)";
     formats[7] = " ($#,##0.00_);($#,##0.00)";
     formats[8] = " ($#,##0.00_);[Red]($#,##0.00)";
     formats[9] = "0%";
     formats[10] = "0.00%";
     formats[11] = "0.00E+00";
     formats[12] = "# ?/?";
     formats[13] = "# ??/??";
     formats[14] = "m/d/yyyy";
     formats[15] = "d-mmm-yy";
     formats[16] = "d-mmm";
     formats[17] = "mmm-yy";
     formats[18] = "h:mm AM/PM";
     formats[19] = "h:mm:ss AM/PM";
     formats[20] = "h:mm";
     formats[21] = "h:mm:ss";
     formats[22] = "m/d/yyyy h:mm";
     formats[37] = " (#,##0_);(#,##0)";
     formats[38] = " (#,##0_);[Red](#,##0)";
     formats[39] = " (#,##0.00_);(#,##0.00)";
     formats[40] = " (#,##0.00_);[Red](#,##0.00)";
     formats[41] = "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)";
     formats[42] = "_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)";
     formats[43] = "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)";
     formats[44] = "_($* #,##0.00_);_($* (#,##0.00);_($* \"-\"??_);_(@_)";
     formats[45] = "mm:ss";
     formats[46] = " [h]:mm:ss";
     formats[47] = "mm:ss.0";
     formats[48] = "##0.0E+0";
     formats[49] = "@";
   }

   public final String getFormat(int index)
   {
      // An index at or beyond 1000, or an unset slot, returns the "General" code at index 0
      // instead of null.
      if( (index >= formats.length) || (formats[index] == null) )
         return formats[0];
      return formats[index];
   }
}
