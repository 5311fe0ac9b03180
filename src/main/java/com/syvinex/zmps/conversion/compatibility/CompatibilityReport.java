/*
 * Renders compatibility notices as formatted pages through a PlaybackBuffer.
 * writeUnsupportedReport builds its own buffer on the given PostScriptOutput, writes a title, a
 * subtitle and the optional technicalInfo and extraInfo text, then flushes the buffer.
 * writeFeatureReport adds a section to a caller's buffer with a two-column table listing each
 * counted feature whose code FeatureTable can describe. hasFeatureIssues applies the same filter
 * to decide whether that section is needed. The shared reporting flag makes hasFeatureIssues and
 * writeFeatureReport do nothing while either report is being written, and finally blocks clear it
 * even if layout throws.
 */
package com.syvinex.zmps.conversion.compatibility;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.TableLayout;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

public final class CompatibilityReport
{
  /**
   * Text printed under a "Technical Info:" heading by writeUnsupportedReport; skipped when null
   * and set back to null by reset.
   */
  public static String technicalInfo;
  /**
   * Extra paragraph written after the technical section of the unsupported report when non-null;
   * reset clears it.
   */
  public static String extraInfo;
  /**
   * Cell widths for the Feature and Impact columns, passed to writeFeatureRow for the header and
   * every data row so the columns line up.
   */
  private static int featureColumnWidth = 2880;
  private static int impactColumnWidth = 5760;
  private static String pendingInfo;
  /**
   * True while a report is being written; hasFeatureIssues then returns false and
   * writeFeatureReport returns at once, so one report is never nested inside another.
   */
  private static boolean reporting;
  
  static
  {
    clearFields();
  }
  
  /**
   * Called by both the static initializer and reset; it leaves reporting and the column widths
   * unchanged.
   */
  private static void clearFields()
  {
    technicalInfo = null;
    extraInfo = null;
    pendingInfo = null;
  }
  
  public static void reset()
  {
    clearFields();
  }
  
  public static void writeUnsupportedReport(PostScriptOutput paramPostScriptOutput)
  {
    // Set before any layout so that a feature report triggered during this output is suppressed;
    // the finally block clears it even if layout throws.
    reporting = true;
    try
    {
    // Unlike writeFeatureReport, this method owns its buffer and flushes it at the end.
    PlaybackBuffer localPlaybackBuffer = new PlaybackBuffer(new LayoutContext("file", paramPostScriptOutput));
    PageLayout localPageLayout = new PageLayout(15849, 12240);
    localPageLayout.setTopMargin(1440);
    localPageLayout.setBottomMargin(1440);
    localPageLayout.setLeftMargin(1440);
    localPageLayout.setRightMargin(1440);
    localPlaybackBuffer.startSection(localPageLayout, 0, 0);
    ParagraphLayout localParagraphLayout = newParagraph();
    // The title and subtitle use alignment 1 and the 1440 listLevel, while body paragraphs from
    // writeParagraph keep the newParagraph defaults.
    localParagraphLayout.alignment = 1;
    localParagraphLayout.listLevel = 1440;
    localPlaybackBuffer.addParagraph(localParagraphLayout);
    FontInfo localFontInfo = newRunProperties();
    localFontInfo.fontSize = 40;
    localPlaybackBuffer.addText("*** Compatibility Report ***", localFontInfo);
    localPlaybackBuffer.endParagraph();
    localParagraphLayout = newParagraph();
    localParagraphLayout.alignment = 1;
    localParagraphLayout.listLevel = 1440;
    localPlaybackBuffer.addParagraph(localParagraphLayout);
    localFontInfo = newRunProperties();
    localFontInfo.bold = true;
    localFontInfo.fontSize = 28;
    localPlaybackBuffer.addText("This document is in an unsupported format", localFontInfo);
    localPlaybackBuffer.endParagraph();
    if (technicalInfo != null)
    {
      // An empty paragraph separates the subtitle from the technical section.
      writeParagraph(localPlaybackBuffer, "");
      writeParagraph(localPlaybackBuffer, "Technical Info:");
      writeParagraph(localPlaybackBuffer, technicalInfo);
    }
    if (extraInfo != null) {
      writeParagraph(localPlaybackBuffer, extraInfo);
    }
    localPlaybackBuffer.endSection(1, 0);
    localPlaybackBuffer.flush();
    }
    finally
    {
      reporting = false;
    }
  }
  
  /**
   * Returns true at the first tally entry with a nonzero count whose key, cut at its first space,
   * is a code that FeatureTable knows with both a description and an impact. For example, a
   * counted key "UF-10 x" gives code "UF-10", which is listed, so the result is true. While
   * reporting is set it returns false without scanning.
   */
  public static boolean hasFeatureIssues()
  {
    boolean result = false;
    String featureCode;
    
    if (!reporting)
    {
      for (int i = 0; i < FeatureTracker.tallyCount; i++) {
        for (int j = 0; j < FeatureTracker.tallies[i].counts.length; j++) {
          if (FeatureTracker.tallies[i].counts[j] != 0)
          {
            String str1 = FeatureTracker.tallies[i].featureKeys[j];
            // The feature code is the part of the key before the first space
            int k = str1.indexOf(' ');
            // indexOf gives -1 when the key has no space and 0 when it starts with one; neither
            // leaves a code to look up.
            if (k <= 0) {
              continue;
            }
            
	    featureCode = str1.substring(0, k);
           String desc= FeatureTable.getDescription(featureCode);
           String impact = FeatureTable.getImpact(featureCode);
            if ((desc != null)&&(impact != null)) 
          
				return true ;
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Appends a new section to the caller's buffer without flushing it; nothing is written if a
   * report is already in progress or if hasFeatureIssues finds nothing to list.
   */
  public static void writeFeatureReport(PlaybackBuffer paramPlaybackBuffer)
  {
    
    if (reporting){
    	return ;}
		if (!hasFeatureIssues())
 	{
    		return ;
	}
      	
	  // Set only after the hasFeatureIssues check, because that check itself returns false while
	  // reporting is true.
	  reporting = true;
    try
    {
    PageLayout localPageLayout = new PageLayout(15849, 12240);
    localPageLayout.setTopMargin(1440);
    localPageLayout.setBottomMargin(1440);
    localPageLayout.setLeftMargin(1440);
    localPageLayout.setRightMargin(1440);
    paramPlaybackBuffer.startSection(localPageLayout, 0, 0);
    ParagraphLayout localParagraphLayout = newParagraph();
    localParagraphLayout.alignment = 1;
    localParagraphLayout.listLevel = 1440;
    paramPlaybackBuffer.addParagraph(localParagraphLayout);
    FontInfo localFontInfo = newRunProperties();
    localFontInfo.fontSize = 40;

    paramPlaybackBuffer.addText("*** Compatibility Report ***", localFontInfo);
    paramPlaybackBuffer.endParagraph();

   
    localParagraphLayout = newParagraph();
    localParagraphLayout.alignment = 1;
    localParagraphLayout.listLevel = 1440;
    paramPlaybackBuffer.addParagraph(localParagraphLayout);

    localFontInfo = newRunProperties();
    localFontInfo.bold = true;
    localFontInfo.fontSize = 28;
    paramPlaybackBuffer.addText("This document contains feature(s) which may not print correctly", localFontInfo);
    paramPlaybackBuffer.endParagraph();
    
    localParagraphLayout = newParagraph();
    localParagraphLayout.alignment = 1;
    paramPlaybackBuffer.addParagraph(localParagraphLayout);
    localFontInfo = newRunProperties();
    localFontInfo.bold = true;
    localFontInfo.fontSize = 32;
    paramPlaybackBuffer.addText("", localFontInfo);
    paramPlaybackBuffer.endParagraph();
    // This paragraph encloses the table and is closed by the endParagraph after endTable, so that
    // pair must stay in this order.
    paramPlaybackBuffer.addParagraph(newParagraph());
    paramPlaybackBuffer.startTable(new TableLayout());
    paramPlaybackBuffer.addTableRow(newTable());
    // Header row; the true flag sets emphasis on both header cells.
    writeFeatureRow(paramPlaybackBuffer, featureColumnWidth, "Feature", true);
    writeFeatureRow(paramPlaybackBuffer, impactColumnWidth, "Impact", true);
    paramPlaybackBuffer.endTableRow();
    int i=0;
    int j=0;
    // Uses the same filter as hasFeatureIssues, so at least one data row follows the header. Rows
    // appear in registration order, then key order, and two counted keys with the same code give
    // two identical rows.
    for ( i = 0; i < FeatureTracker.tallyCount; i++) {
      for ( j = 0; j < FeatureTracker.tallies[i].counts.length; j++) {
        if (FeatureTracker.tallies[i].counts[j] != 0)
        {
          String str = FeatureTracker.tallies[i].featureKeys[j];
          int k = str.indexOf(' ');
          String featureCode;
          if (k > 0)
          {
	          featureCode = str.substring(0,k);
            String description = FeatureTable.getDescription(featureCode);
            String impact = FeatureTable.getImpact(featureCode);
            if ((description != null) && (impact != null))
            {
              // Each listed feature is also written to the log at level 1, with its description
              // and impact on one line.
              Log.logPrintf(1, "  %s: ", description);
              Log.logPrintf(1, "%s\n", impact);
              paramPlaybackBuffer.addTableRow(newTable());
              writeFeatureRow(paramPlaybackBuffer, featureColumnWidth, description, false);
              writeFeatureRow(paramPlaybackBuffer, impactColumnWidth, impact, false);
              paramPlaybackBuffer.endTableRow();
            }
          }
        }
      }
    }
    paramPlaybackBuffer.endTable();
    paramPlaybackBuffer.endParagraph();
    paramPlaybackBuffer.endSection(1, 0);
    }
    finally
    {
      reporting = false;
    }
  }
  
  /**
   * Adds one paragraph of default Arial size 24 text.
   */
  private static void writeParagraph(PlaybackBuffer paramPlaybackBuffer, String paramString)
  {
    paramPlaybackBuffer.addParagraph(newParagraph());
    paramPlaybackBuffer.addText(paramString, newRunProperties());
    paramPlaybackBuffer.endParagraph();
  }
  
  /**
   * Adds one table cell of the given width holding a single paragraph, so it must be called
   * between addTableRow and endTableRow. Every cell gets the same four style reals of 10.0, counts
   * of 1, ints of 0 and a 40.0 margin on each side.
   */
  private static void writeFeatureRow(PlaybackBuffer paramPlaybackBuffer, int paramInt, String paramString, boolean paramBoolean)
  {
    CellBox localTableCellLayout = new CellBox();
    localTableCellLayout.width = paramInt;
    localTableCellLayout.style.setReal(0, 10.0D);
    localTableCellLayout.style.setReal(1, 10.0D);
    localTableCellLayout.style.setReal(2, 10.0D);
    localTableCellLayout.style.setReal(3, 10.0D);
    localTableCellLayout.style.setCount(0, 1);
    localTableCellLayout.style.setCount(1, 1);
    localTableCellLayout.style.setCount(2, 1);
    localTableCellLayout.style.setCount(3, 1);
    localTableCellLayout.style.setInt(0, 0);
    localTableCellLayout.style.setInt(1, 0);
    localTableCellLayout.style.setInt(2, 0);
    localTableCellLayout.style.setInt(3, 0);
    localTableCellLayout.topMargin = 40.0D;
    localTableCellLayout.leftMargin = 40.0D;
    localTableCellLayout.bottomMargin = 40.0D;
    localTableCellLayout.rightMargin = 40.0D;
    paramPlaybackBuffer.addTableCell(localTableCellLayout);
    paramPlaybackBuffer.addParagraph(newParagraph());
    FontInfo localFontInfo = newRunProperties();
    if (paramBoolean) {
      localFontInfo.emphasis = true;
    }
    paramPlaybackBuffer.addText(paramString, localFontInfo);
    paramPlaybackBuffer.endParagraph();
    paramPlaybackBuffer.endTableCell();
  }

  /**
   * Each row gets a fresh default LayoutBox.
   */
  private static LayoutBox newTable()
  {
    return new LayoutBox();
  }
  
  /**
   * Every paragraph the report writes has fixedWidth set; callers change alignment or listLevel
   * afterwards.
   */
  private static ParagraphLayout newParagraph()
  {
    ParagraphLayout localParagraphLayout = new ParagraphLayout();
    
    localParagraphLayout.fixedWidth = true;
    return localParagraphLayout;
  }
  
  /**
   * Base run style of Arial at size 24, built with no LayoutContext; each call returns a new
   * instance that callers adjust through fontSize, bold or emphasis.
   */
  private static FontInfo newRunProperties()
  {
    FontInfo localFontInfo = new FontInfo((LayoutContext) null);
    localFontInfo.setFontName("Arial");
    localFontInfo.fontSize = 24;
    return localFontInfo;
  }
}
