package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

/**
 * A helper that reads section properties from the section descriptor SEPX
 * structure (SED in file).
 */
final class SectionPropertiesReader {

  /**
   * Feature usage counters for the feature tracking utility
   */
  private static int[] counters = null;
  private static final String[] LOOKUP_KEYS = {
      "PageLineNumbering"
  };

  // The document we're reading from.
  private WordShapeConverter document;

  // Reader of the document stream, which holds the SEPX data.
  private SectorStream reader;

  /**
   * Cleared when the section's 0x3012 property is zero.
   */
  boolean enabled = true;

  /**
   * Value of the section's 0x5042 property; 2 if absent.
   */
  int lineNumberMode = 2;

  /**
   * Set from the section's 0x303E property.
   */
  boolean titlePage = false;

  /**
   * Value of the section's 0x5041 property; -1 if absent.
   */
  int lineNumberRestart = -1;


  /**
   * SectionPropertiesReader constructor.
   * @param doc the main document instance
   */
  SectionPropertiesReader(WordShapeConverter doc) {
    if (counters == null) {
      counters = FeatureTracker.register(LOOKUP_KEYS);
    }
    document = doc;
    reader = doc.documentStream;
  }


  /**
   * Read properties from SEPX (by scanning the SEPX chunk bytes).
   * The title page and line number properties are stored separately
   * in this instance.
   * @param sepxLocation location of the SEPX structure in the document
   *            stream. If this is -1 or 0, only default values are applied.
   * @param pageLayout PageLayout instance to apply the found properties to.
   */
  final void applyProperties(int sepxLocation, PageLayout pageLayout) {
    // Set default values
    pageLayout.pageWidth = 12240;
    pageLayout.pageHeight = 15840;
    pageLayout.setTopMargin(1440);
    pageLayout.setLeftMargin(1800);
    pageLayout.setBottomMargin(1440);
    pageLayout.setRightMargin(1800);
    pageLayout.columnCount = 1;
    pageLayout.evenlySpaced = true;
    pageLayout.columnSpacing = 720;
    pageLayout.lineBetweenColumns = false;
    pageLayout.topBorderMargin = 0;
    pageLayout.leftBorderMargin = 0;
    pageLayout.bottomBorderMargin = 0;
    pageLayout.rightBorderMargin = 0;
    for (int i = 0; i < pageLayout.maxColumns; i++) {
      pageLayout.columnSeparations[i] = 720;
      pageLayout.columnWidths[i] = 2880;
    }

    // Values taken from the document properties.
    pageLayout.dopFlag = (document.documentProperties.readShort(82) & 0x8000) >> 15;
    pageLayout.dopValue = document.documentProperties.readShort(14);

    // Process SEPX if there is one.
    if (sepxLocation != -1 && sepxLocation != 0) {
      int cbSprmList = reader.readShort(sepxLocation);
      int posSprm = sepxLocation + 2;
      int limit = posSprm + cbSprmList;
      int lineNumberEnable = 0;
      // Walk through all SPRMs in this SEPX
      while (posSprm < limit) {
        int sprm = reader.readUnsignedShort(posSprm);
        posSprm += 2;
        int operandSize = 0;
        // The upper 3 bits of the sprm give the operand size.
        switch ((sprm >> 13) & 0x7) {
          case 0:
          case 1:
            operandSize = 1;
            break;
          case 2:
          case 4:
          case 5:
            operandSize = 2;
            break;
          case 3:
            operandSize = 4;
            break;
          case 6:
            // Size in the first operand byte.
            operandSize = reader.readByte(posSprm);
            posSprm += 1;
            break;
          case 7:
            operandSize = 3;
            break;
          default:
            operandSize = 0;
            break;
        }
        int operand;
        switch (operandSize) {
          case 1:
            operand = reader.readByte(posSprm);
            break;
          case 2:
            operand = reader.readShort(posSprm);
            break;
          case 3:
            operand = (reader.readByte(posSprm) & 0xff)
                + ((reader.readByte(posSprm + 1) & 0xff) << 8)
                + ((reader.readByte(posSprm + 2) & 0xff) << 16);
            break;
          case 4:
            operand = reader.readInt(posSprm);
            break;
          default:
            operand = -1;
        }

        // Process the property value.
        switch (sprm) {
          case 0x3005:
            pageLayout.evenlySpaced = (operand == 1);
            break;
          case 0x3009:
            // Section break type
            pageLayout.breakType = operand;
            break;
          case 0x300a:
            pageLayout.titlePage = (operand != 0);
            break;
          case 0x3011:
            // Page number restart; a later start page number is only
            // applied if this is 1.
            pageLayout.setStartPageNumber(0);
            lineNumberEnable = operand;
            break;
          case 0x3012:
            if (operand == 0) {
              this.enabled = false;
            }
            break;
          case 0x3014:
          case 0x301d:
          case 0x5026:
          case 0x703a:
            break;
          case 0x3019:
            pageLayout.lineBetweenColumns = (operand == 1);
            break;
          case 0x303e:
            this.titlePage = (operand == 1);
            break;
          case 0x500b:
            // Number of columns - 1.
            pageLayout.columnCount = operand + 1;
            break;
          case 0x5015:
            counters[0]++;
            break;
          case 0x501c:
          case 0x7044:
            if (lineNumberEnable == 1) {
              pageLayout.setStartPageNumber(operand);
            }
            break;
          case 0x5032:
            pageLayout.layoutMode = operand;
            break;
          case 0x5033:
            pageLayout.textFlow = operand;
            break;
          case 0x5041:
            lineNumberRestart = operand;
            break;
          case 0x5042:
            lineNumberMode = operand;
            break;
          case 0x522f:
            pageLayout.pageBorderApply = operand & 7;
            pageLayout.pageBorderDepth = (operand >> 3) & 3;
            pageLayout.pageBorderOffset = (operand >> 5) & 7;
            break;
          // Page borders, short format: width, type, color index, margin.
          case 0x702b:
            pageLayout.borders.setWidth(0, (double) (operand & 0xff));
            pageLayout.borders.setType(0, (operand >> 8) & 0xff);
            pageLayout.borders.setColor(0, Units.colorAt((operand >> 16) & 0xff, 1));
            pageLayout.topBorderMargin = ((0x1f000000 & operand) >> 24) * 20;
            break;
          case 0x702c:
            pageLayout.borders.setWidth(1, (double) (operand & 0xff));
            pageLayout.borders.setType(1, (operand >> 8) & 0xff);
            pageLayout.borders.setColor(1, Units.colorAt((operand >> 16) & 0xff, 1));
            pageLayout.leftBorderMargin = ((0x1f000000 & operand) >> 24) * 20;
            break;
          case 0x702d:
            pageLayout.borders.setWidth(2, (double) (operand & 0xff));
            pageLayout.borders.setType(2, (operand >> 8) & 0xff);
            pageLayout.borders.setColor(2, Units.colorAt((operand >> 16) & 0xff, 1));
            pageLayout.bottomBorderMargin = ((0x1f000000 & operand) >> 24) * 20;
            break;
          case 0x702e:
            pageLayout.borders.setWidth(3, (double) (operand & 0xff));
            pageLayout.borders.setType(3, (operand >> 8) & 0xff);
            pageLayout.borders.setColor(3, Units.colorAt((operand >> 16) & 0xff, 1));
            pageLayout.rightBorderMargin = ((0x1f000000 & operand) >> 24) * 20;
            break;
          case 0x7030:
            break;
          case 0x900c:
            // Default column distance.
            pageLayout.columnSpacing = operand;
            break;
          case 0x9023:
            pageLayout.setTopMargin((short) operand);
            break;
          case 0x9024:
            pageLayout.setBottomMargin(operand);
            break;
          case 0x9031:
            pageLayout.linePitch = operand;
            break;
          case 0xb017:
            pageLayout.headerDistance = operand;
            break;
          case 0xb018:
            pageLayout.footerDistance = operand;
            break;
          case 0xb01f:
            // Page width, twips
            pageLayout.notePageWidth(operand);
            pageLayout.pageWidth = operand;
            break;
          case 0xb020:
            // Page height, twips
            pageLayout.notePageHeight(operand);
            pageLayout.pageHeight = operand;
            break;
          case 0xb021:
            pageLayout.setLeftMargin(operand);
            break;
          case 0xb022:
            pageLayout.setRightMargin(operand);
            break;
          case 0xb025:
            pageLayout.gutter = operand;
            break;
          // Page borders, long format: color, then width, type and margin.
          case 0xd234: {
            pageLayout.borders.setColor(0, reader.readInt(posSprm) & 0xffffff);
            // Border width and Border type
            int zw = reader.readInt(posSprm + 4);
            pageLayout.borders.setWidth(0, (double) (zw & 0xff));
            pageLayout.borders.setType(0, (zw >> 8) & 0xff);
            pageLayout.topBorderMargin = ((0x1f0000 & zw) >> 16) * 20;
            Log.logPrintf(2, "Page Brc top w=%d, type=%d, color=0x%x ",
                zw & 0xff,
                (zw >> 8) & 0xff,
                pageLayout.borders.getColor(0));
            Log.logPrintf(2, " margin=%f\n", pageLayout.topBorderMargin);
            break;
          }
          case 0xd235: {
            pageLayout.borders.setColor(1, reader.readInt(posSprm) & 0xffffff);
            int zw = reader.readInt(posSprm + 4);
            pageLayout.borders.setWidth(1, (double) (zw & 0xff));
            pageLayout.borders.setType(1, (zw >> 8) & 0xff);
            pageLayout.leftBorderMargin = ((0x1f0000 & zw) >> 16) * 20;
            Log.logPrintf(2, "Page Brc left w=%d, type=%d, color=0x%x ",
                zw & 0xff,
                (zw >> 8) & 0xff,
                pageLayout.borders.getColor(1));
            Log.logPrintf(2, " margin=%f\n", pageLayout.leftBorderMargin);
            break;
          }
          case 0xd236: {
            pageLayout.borders.setColor(2, reader.readInt(posSprm) & 0xffffff);
            int zw = reader.readInt(posSprm + 4);
            pageLayout.borders.setWidth(2, (double) (zw & 0xff));
            pageLayout.borders.setType(2, (zw >> 8) & 0xff);
            pageLayout.bottomBorderMargin = ((0x1f0000 & zw) >> 16) * 20;
            Log.logPrintf(2, "Page Brc bottom w=%d, type=%d color=0x%x ",
                zw & 0xff,
                (zw >> 8) & 0xff,
                pageLayout.borders.getColor(2));
            Log.logPrintf(2, " margin=%f\n", pageLayout.bottomBorderMargin);
            break;
          }
          case 0xd237: {
            pageLayout.borders.setColor(3, reader.readInt(posSprm) & 0xffffff);
            int zw = reader.readInt(posSprm + 4);
            pageLayout.borders.setWidth(3, (double) (zw & 0xff));
            pageLayout.borders.setType(3, (zw >> 8) & 0xff);
            pageLayout.rightBorderMargin = ((0x1f0000 & zw) >> 16) * 20;
            Log.logPrintf(2, "Page Brc right w=%d, type=%d, color=0x%x",
                zw & 0xff,
                (zw >> 8) & 0xff,
                pageLayout.borders.getColor(3));
            Log.logPrintf(2, " margin=%f\n", pageLayout.rightBorderMargin);
            break;
          }
          case 0xf203: {
            // This is the width of column n+1.
            // Operand: Low 8 bits: Column number; rest: width in twips.
            int columnNo = operand & 0xff;
            int width = (operand >> 8) & 0xffff;
            if (columnNo < pageLayout.maxColumns) {
              if (width >= pageLayout.minColumnWidth) {
                pageLayout.columnWidths[columnNo] = width;
                Log.logPrintf(2, "Column #%2d: width=%d\n", columnNo, width);
              } else {
                Log.logPrintf(2, "Column #%2d: width=%d TOO SMALL, discarded!\n",
                    columnNo, width);
              }
            } else {
              Log.logPrintf(2, "INVALID Column Number: %d discarded! "
                  + "(Width would be %d)\n", columnNo, width);
            }
            break;
          }
          case 0xf204: {
            // This is the spacing after column n+1.
            // Operand: Low 8 bits: Column number; rest: spacing in twips.
            int columnNo = operand & 0xff;
            int width = (operand >> 8) & 0xffff;
            if (columnNo < pageLayout.maxColumns) {
              pageLayout.columnSeparations[columnNo] = width;
              Log.logPrintf(2, "Column #%2d: separation=%d\n", columnNo, width);
            } else {
              Log.logPrintf(2, "INVALID Column Number: %d discarded! "
                  + "(Separation would be %d)\n", columnNo, width);
            }
            break;
          }
          default: {
            StringBuilder builder = new StringBuilder("Unknown SEPX property ");
            String name = "UNKNOWN";
            switch (sprm) {
              case 0x3001:
                name = "Heading number level";
                break;
              case 0x3013:
                name = "Line numbering code";
                break;
              case 0x3014:
                name = "Group header (obsolete)";
                break;
              case 0x501c:
                name = "Starting page number";
                break;
              default:
                break;
            }
            Log.logPrintf(2, builder.append(name).append("(%x)/%x\n").toString(),
                sprm, operand);
            break;
          }
        }
        posSprm += operandSize;
      } // while (posSprm < limit)
    }
  }

  /**
   * Restores the default line numbering and title page settings.
   */
  public final void reset() {
    enabled = true;
    lineNumberMode = 2;
    titlePage = false;
    lineNumberRestart = -1;
  }
}
