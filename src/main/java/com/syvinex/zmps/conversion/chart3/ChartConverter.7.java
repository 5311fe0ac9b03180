package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.LinearGradient;
import app.docx.drawingml.ShapeTransform;
import app.docx.drawingml.ArcPath;
import app.docx.drawingml.PathEmpty;
import app.docx.drawingml.PathPointList;
import app.docx.drawingml.PathPoint;
import app.docx.drawingml.PathSegmentList;
import app.docx.drawingml.PathPointRef;
import app.docx.drawingml.NamedValue;
import app.docx.drawingml.EffectContainer;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.GroupShape;
import app.docx.drawingml.ColorList;
import app.docx.drawingml.RgbColor;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.FillHolder;
import app.docx.drawingml.ColorChoiceHandler;
import app.docx.drawingml.ColorTransform2;
import app.docx.drawingml.SingleRefHandler;
import wordml.props.ThemeColorScheme;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.drawing.PictBlip;
import com.syvinex.zmps.conversion.chart2.SheetConverter;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.shapes.ShapeCodes;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts parsed shape properties into the layout state held by tableStyle. tableStyle is
 * dereferenced without a null check, as are rtfPropStream and document for image records, so they
 * must be set before conversion.
 */
public class ChartConverter implements ParseListener {
  private int pendingErrorCode;
  private Integer cachedEnvFactor;
  private List<Serializable> fieldStack;
  private ColorScheme colorScheme;
  private ThemeColorScheme schemeSource;
  private StyleReference styleRefState;
  private Boolean isSpClearGroup;
  private String docxCaughtMCEFallback;
  private int lastEmbedTypeFromErrorHandler;
  private SingleRefHandler gradientState;
  private int inAnchoredDrawing = 0;
  private TableStyleHolder tableStyle;
  private Measurement heightMeasure;
  private Measurement columnWidths;
  private Integer rtfCharFrameXSpace;
  private PlaybackBuffer rtfPropStream;
  private float offsetY;
  private SheetConverter document;
  private int spRowSpan = 0;
  private boolean fillEnabled = false;
  private float drawingDim = 0;
  private DrawingGroup[] drawingGroups = new DrawingGroup[20];
  private String[] drawingNames = new String[5];
  private boolean formatRTL = false;
  private int[] fillGradientRgb;
  private String geometryFallbackTimes;
  private String highlightColor;


  public final boolean convertShape(ShapeProperties oldMSDrawingObject,
                                    ColorTable colTbl, boolean microsoftImgRecord,
                                    String anchor, ShadingFill lastFill, int rowSpan, boolean updatingPfc, boolean convertLevel) {

    // A null shape sets nothing and returns false.
    if (oldMSDrawingObject == null)
      return false;

    if (oldMSDrawingObject.transform != null &&
        oldMSDrawingObject.transform.lineRef != null) {
      tableStyle.layout.shapeType =
          ShapeCodes.lookupShapeType(oldMSDrawingObject.transform.lineRef.
                                     getValue());
      tableStyle.layout.xmlFormat = true;
    }

    // The fill is stored by reference, so the alpha, solid and gradient steps below write into the
    // caller's lastFill object.
    if (oldMSDrawingObject.effects != null && lastFill != null) {
      tableStyle.layout.fillState = lastFill;
    }

    if (oldMSDrawingObject.extra != null) {
      int x1 = 0;
      int y1 = 0;
      int x2 = 0;
      int y2 = 0;

      if (oldMSDrawingObject.extra.offset != null) {
        // Surrounding whitespace is removed, but a non-numeric value throws NumberFormatException.
        // Both x and y must be non-null when an offset is present.
        x1 = Integer.parseInt(oldMSDrawingObject.extra.offset.x.trim());
        y1 = Integer.parseInt(oldMSDrawingObject.extra.offset.y.trim());
      }
      if (oldMSDrawingObject.extra.extent != null) {
        x2 = (int) oldMSDrawingObject.extra.extent.cx;
        y2 = (int) oldMSDrawingObject.extra.extent.cy;
      }
      if (microsoftImgRecord) {
        // This is reset on every image record, so only a twoCell anchor with rowSpan 1 leaves
        // imageResize true.
        rtfPropStream.layout.imageResize = false;
        if (anchor != null) {
          if (anchor.equalsIgnoreCase("absolute")) {

            {
              rtfPropStream.layout.imageResize = false;
              if (rowSpan > 1) {
                // In this branch the offsets and extent are multiplied by scaleFactor only,
                // without the 635.0 divisor used in the single-row branch.
                tableStyle.layout.setBoundLeft( (int) (x1 * document.scaleFactor));
                tableStyle.layout.setBoundTop( (int) (y1 * document.scaleFactor));
                tableStyle.layout.setBoundRight( (int) (tableStyle.layout.getBoundLeft(
                    0) + x2 * document.scaleFactor));
                tableStyle.layout.setBoundBottom( (int) (tableStyle.layout.getBoundTop(
                    0) + y2 * document.scaleFactor));
              }
              else {
                // For example, x1 = 63500 with scaleFactor 1 gives 100, which is added to
                // getRowHeight(0). The cast truncates after the division.
                tableStyle.layout.setBoundLeft( (int) (x1 * document.scaleFactor / 635.0) +
                                               document.tableLayout.getRowHeight(0));
                tableStyle.layout.setBoundTop( (int) (y1 * document.scaleFactor / 635.0) +
                                              document.tableLayout.getTop(0));
                tableStyle.layout.setBoundRight( (int) (tableStyle.layout.getBoundLeft(
                    0) + x2 * document.scaleFactor / 635.0));
                tableStyle.layout.setBoundBottom( (int) (tableStyle.layout.getBoundTop(
                    0) + y2 * document.scaleFactor / 635.0));
              }
            }
          }
          else if (anchor.equalsIgnoreCase("onecell")) {
            {
              // Only an unset (zero) left or top is filled in, so a bound set earlier is kept.
              // Right and bottom are always recomputed from the current left and top.
              if (tableStyle.layout.getBoundLeft(0) == 0) {
                tableStyle.layout.setBoundLeft(document.tableLayout.getRowHeight(0) +
                                               (int) (x1 * document.scaleFactor /
                    635.0));
              }
              if (tableStyle.layout.getBoundTop(0) == 0) {
                tableStyle.layout.setBoundTop(document.tableLayout.getTop(0) +
                                              (int) (y1 * document.scaleFactor /
                    635.0));
              }
              tableStyle.layout.setBoundRight( (int) (tableStyle.layout.getBoundLeft(0) +
                                              x2 * document.scaleFactor /
                  635.0)
              );
              tableStyle.layout.setBoundBottom( (int) (tableStyle.layout.getBoundTop(0) +
                                               y2 * document.scaleFactor /
                  635.0)
                  );
            }
          }
          else if (anchor.equalsIgnoreCase("twoCell") && rowSpan > 1) {
            tableStyle.layout.setBoundLeft( (int) (x1 * document.scaleFactor));
            tableStyle.layout.setBoundTop( (int) (y1 * document.scaleFactor));
            tableStyle.layout.setBoundRight( (int) (tableStyle.layout.getBoundLeft(0) +
                                            x2 * document.scaleFactor));
            tableStyle.layout.setBoundBottom( (int) (tableStyle.layout.getBoundTop(0) +
                                             y2 * document.scaleFactor));
          }
          else if (anchor.equalsIgnoreCase("twoCell") && rowSpan == 1) {
            // A single-row twoCell anchor writes no bounds, only the resize flag. An anchor
            // matching none of these names also leaves the bounds untouched.
            rtfPropStream.layout.imageResize = true;
          }
        }
      }
      else {
        // Outside image records the values are used unscaled, and right and bottom are offset plus
        // extent. For example, offset 100 with extent 50 gives right 150.
        tableStyle.layout.setBoundLeft(x1);
        tableStyle.layout.setBoundTop(y1);
        tableStyle.layout.setBoundRight(x1 + x2);
        tableStyle.layout.setBoundBottom(y1 + y2);
      }

      if (oldMSDrawingObject.extra.rotation != null) {
        // Integer division by 60000 drops any fraction before the shift moves the whole units into
        // the high 16 bits. For example, 5400000 / 60000 = 90 and 90 << 16 = 5898240; 5430000 also
        // gives 90.
        int rot = oldMSDrawingObject.extra.rotation.intValue() / 60000;
        tableStyle.layout.setRotation(rot << 16);
      }
      if (oldMSDrawingObject.extra.flipH != null) {
        boolean val = oldMSDrawingObject.extra.flipH.booleanValue();
        tableStyle.layout.flipH = val;
      }
      if (oldMSDrawingObject.extra.flipV != null) {
        boolean val = oldMSDrawingObject.extra.flipV.booleanValue();
        tableStyle.layout.flipV = val;
      }
    }

    // This runs before the effectList block, so a color resolved there re-enables the fill that is
    // switched off here.
    if (oldMSDrawingObject.lineStyle != null) {
      tableStyle.layout.fillState.startOpacity = 0;
      tableStyle.layout.fillState.setEnabled(false);
    }

    if (oldMSDrawingObject.effectList != null) {
      // doFill is true here, so code-386 entries on the scheme color can also set fillState inside
      // resolveColor.
      int myRgb = resolveColor(oldMSDrawingObject.effectList.colorList,
                               oldMSDrawingObject.effectList.rgbColor,
                               oldMSDrawingObject.effectList.effects,
                               oldMSDrawingObject.effectList.choice,
                               oldMSDrawingObject.effectList.scheme, null, -1,
                               true, formatRTL, gradientState);
      NamedValue alphaIdentity = null;
      if (oldMSDrawingObject.effectList.colorList != null &&
          oldMSDrawingObject.effectList.colorList.children != null) {
        for (int i = 0; i < oldMSDrawingObject.effectList.colorList.children.
                         size(); i += 1) {
          if (oldMSDrawingObject.effectList.colorList.children.get(i) instanceof
              NamedValue) {
            alphaIdentity = (NamedValue)
                oldMSDrawingObject.effectList.colorList.children.get(i);
          }
        }
      }

      if (oldMSDrawingObject.effectList.scheme != null &&
          oldMSDrawingObject.effectList.scheme.children != null) {
        for (int i = 0; i < oldMSDrawingObject.effectList.scheme.children.size();
             i += 1) {
          if (oldMSDrawingObject.effectList.scheme.children.get(i) instanceof
              NamedValue) {
            alphaIdentity = (NamedValue)
                oldMSDrawingObject.effectList.scheme.children.get(i);
          }
        }
      }
      // When both lists hold NamedValue entries, the last one in scheme wins because scheme is
      // scanned second. Only an entry with element code 386 is applied.
      if (alphaIdentity != null &&
          alphaIdentity.elementId == ElementId.forCode(386)) {
        tableStyle.layout.fillState.endColor = myRgb;
        // The value is divided by 100000 and scaled to 65536. So "50000" gives 0.5 * 65536 =
        // 32768, and "100000" gives 65536. A non-numeric value throws NumberFormatException.
        tableStyle.layout.fillState.startOpacity = (int) ( ( (float)
            Float.parseFloat(alphaIdentity.namedVal) / 100000.0f) * 65536.0);
      }

      // This runs after the alpha step, so endColor ends up as myRgb either way. A value of -1
      // means no color was resolved, and the fill state is left as it was.
      if (myRgb != -1) {
        tableStyle.layout.fillState.endColor = myRgb;
        tableStyle.layout.fillState.startColor = 0;
        tableStyle.layout.fillState.setEnabled(true);
      }
    }

    boolean nonPrimitive = false;
    if (oldMSDrawingObject.transform != null &&
        oldMSDrawingObject.transform.lineRef != null &&
        oldMSDrawingObject.extra != null && oldMSDrawingObject.extra.extent != null) {
      // convertShape's return value comes only from applyGuides, and only when lineRef and an
      // extent are present; otherwise it stays false.
      nonPrimitive = applyGuides(oldMSDrawingObject.transform.fillRef);
    }


    if (oldMSDrawingObject.geometry != null) {
      // A new BlipShape replaces any earlier imageState before buildShape runs.
      tableStyle.layout.imageState = new BlipShape(tableStyle.layout);
      PictBlip newHandler = buildShape(oldMSDrawingObject.geometry, colTbl,
                                       true, false, microsoftImgRecord,
                                       null, tableStyle.layout.fillState,
                                       tableStyle.layout);

      // buildShape runs for every geometry, but its result is turned into a metafile only for
      // image records.
      if (microsoftImgRecord) {
        MetafileBlip gel = new MetafileBlip(newHandler, rtfPropStream);
        gel.convert(tableStyle.layout, false);
      }
    }

    if (oldMSDrawingObject.fill != null) {
      convertGradientFill(oldMSDrawingObject.fill, formatRTL,
                          gradientState,
                          null,
                          -1,
                          tableStyle.layout.fillState);
    }

    if (oldMSDrawingObject.sp3d != null) {
      convertSolidFill(oldMSDrawingObject.sp3d, false,
                       null,
                       null,
                       -1);
    }

    if (oldMSDrawingObject.customGeometry != null) {
      if (oldMSDrawingObject.customGeometry.textStyles != null) {
        applyTextStyles(oldMSDrawingObject.customGeometry.textStyles);
      }

      if (oldMSDrawingObject.customGeometry.runStyles != null) {
        applyTextStyles(oldMSDrawingObject.customGeometry.runStyles);
      }

      if (oldMSDrawingObject.customGeometry.paragraphs != null) {
        List<ElementBase> paras = oldMSDrawingObject.customGeometry.paragraphs.children;
        if (paras != null) {
          for (int i = 0; i < paras.size(); i += 1) {
            paras.get(i);
          }
        }
      }
      if (oldMSDrawingObject.customGeometry.tables != null) {
        List<LinearGradient> tables = oldMSDrawingObject.customGeometry.tables.children;
        if (tables != null) {
          for (int i = 0; i < tables.size(); i += 1) {
            tables.get(i);
          }
        }
      }
      if (oldMSDrawingObject.customGeometry.segmentList != null) {
        PathSegmentList segList = oldMSDrawingObject.customGeometry.segmentList;
        final int MAXCODECOUNT = 500;
        // 127 marks "no path command seen yet"
        short prevType = 127;
        short currType = 127;
        int codeCount = 0;
        // each record adds at most one code, each segment at most three more
        int codeCapacity = 1;
        for (int k = 0; k < segList.segments.size(); k += 1) {
          Object seg = segList.segments.get(k);
          codeCapacity += 3;
          if (seg instanceof GroupShape && ( (GroupShape) seg).children != null) {
            codeCapacity += ( (GroupShape) seg).children.size();
          }
        }
        // The arrays are at least 500 entries long, even for short paths.
        codeCapacity = Math.max(MAXCODECOUNT, codeCapacity);
        short[] codes = new short[codeCapacity];
        short[] counts = new short[codeCapacity];
        for (int j = 0; j < MAXCODECOUNT; j += 1) {
          counts[j] = 0;
        }
        java.util.List<Integer> PointListValidCodes = new ArrayList<Integer> ();

        // Custom geometry always sets shapeType 100, replacing the type looked up from lineRef
        // near the top.
        tableStyle.layout.shapeType = 100;

        for (int k = 0; k < segList.segments.size(); k += 1) {
          segList.segments.get(k);
        }

        for (int k = 0; k < segList.segments.size(); k += 1) {
          // Every segment must be a GroupShape here, or the cast throws ClassCastException. The
          // sizing loop above, by contrast, skips entries that are not GroupShape.
          GroupShape grp = (GroupShape) segList.segments.get(k);
          if (grp.height != null && grp.width != null) {
            // Both height and width must be present; either one alone leaves startIndex and
            // endIndex unchanged.
            tableStyle.layout.path.startIndex = grp.height.intValue();
            tableStyle.layout.path.endIndex = grp.width.intValue();
          }

          ColorTransform2 myFillEffect = grp.fill;
          Boolean myStrokeEffect = grp.stroked;
          List<ElementBase> list = grp.children;

          if (list != null) {
            for (int i = 0; i < list.size(); i += 1) {
              ElementBase rec = list.get(i);

              if (rec instanceof PathPointRef) {
                PathPointRef moveTo = (PathPointRef) rec;
                // Consecutive records of the same kind share one slot in codes, and counts holds
                // how many records that slot covers. A new slot opens only when the kind changes,
                // and the starting value 127 keeps the very first record in slot 0. For example,
                // moveTo, lineTo, lineTo gives codes {2, 0} and counts {1, 2}.
                if ( (prevType != 127) &&
                    (2 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 2;
                convertCollect(moveTo, null, null, null, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 2;
              }
              if (rec instanceof PathPoint) {
                PathPoint lineTo = (PathPoint) rec;
                if ( (prevType != 127) &&
                    (prevType != 0)) {
                  codeCount += 1;
                }
                codes[codeCount] = 0;
                convertCollect(null, lineTo, null, null, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 0;
              }
              if (rec instanceof ArcPath) {
                ArcPath arcTo = (ArcPath) rec;
                if ( (prevType != 127) &&
                    (100 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 100;
                convertCollect(null, null, null, null, arcTo,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 100;
              }
              if (rec instanceof PathPointList) {
                PathPointList curveTo = (PathPointList) rec;
                if ( (prevType != 127) &&
                    (1 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 1;
                convertCollect(null, null, null, curveTo, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 1;
              }
              if (rec instanceof PathEmpty) {
                PathEmpty endRec = (PathEmpty) rec;
                if ( (prevType != 127) &&
                    (3 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 3;
                convertCollect(null, null, endRec, null, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 3;
              }
              // prevType is declared outside the segment loop, so it carries into the next segment
              // as well as into the next record.
              prevType = currType; // carry over to next point in list
            }
          }
          if (myFillEffect != null) {
            codeCount += 1;
            String fillMode = myFillEffect.getValue();
            if (fillMode.equals("none")) {
              codes[codeCount] = 30;
            }
            else if (fillMode.equals("lighten")) {
              codes[codeCount] = 52;
            }
            else if (fillMode.equals("lightenLess")) {
              codes[codeCount] = 53;
            }
            else if (fillMode.equals("darken")) {
              codes[codeCount] = 54;
            }
            else if (fillMode.equals("darkenLess")) {
              codes[codeCount] = 55;
            }
            counts[codeCount] += 1;
          }
          // Only an explicit false adds code 31; null or true adds nothing.
          if (myStrokeEffect != null && myStrokeEffect.booleanValue() == false) {
            codeCount += 1;
            codes[codeCount] = 31;
            counts[codeCount] += 1;
          }
          // Every segment ends with code 4 in its own slot. It follows the optional fill code and
          // the code 31 written when stroked is false.
          codeCount += 1;
          codes[codeCount] = 4;
          counts[codeCount] += 1;
        }

        {
          // pointIndexes holds, in order, every index collected by convertCollect across all
          // segments.
          tableStyle.layout.path.pointCount = PointListValidCodes.size();
          tableStyle.layout.path.pointIndexes = new int[tableStyle.layout.path.pointCount];
          for (int k = 0; k < PointListValidCodes.size(); k += 1) {
            Integer index = (Integer) PointListValidCodes.get(k);
            tableStyle.layout.path.pointIndexes[k] = index.intValue();
          }

          // codeCount is the index of the last slot written, hence the +1, and the cap keeps the
          // length within a short. For example, one segment with a moveTo and two lineTo records
          // ends at index 2 (codes 2, 0, 4), so three entries are copied.
          tableStyle.layout.path.codeCount = (short) Math.min(codeCount + 1,
              Short.MAX_VALUE);
          tableStyle.layout.path.codes = new short[tableStyle.layout.path.codeCount];
          tableStyle.layout.path.counts = new short[tableStyle.layout.path.codeCount];
          for (int k = 0; k < tableStyle.layout.path.codeCount; k += 1) {
            tableStyle.layout.path.codes[k] = codes[k];
            tableStyle.layout.path.counts[k] = counts[k];
          }
        }
      }

      if (oldMSDrawingObject.customGeometry.extraStyles != null) {
        applyExtraStyles(oldMSDrawingObject.customGeometry.extraStyles);
      }
    }

    convertLineStyle(oldMSDrawingObject.line, microsoftImgRecord, updatingPfc,
                     null,
                     -1, tableStyle.layout.lineState);

    // This runs after convertLineStyle, so a lock width and color override what that call set, and
    // the line is forced visible. It applies only when convertLevel is true.
    if (oldMSDrawingObject.locks != null && convertLevel == true &&
        oldMSDrawingObject.locks.width != null) {
      tableStyle.layout.lineState.width = oldMSDrawingObject.locks.width.intValue();
      tableStyle.layout.lineState.hidden = false;
      if (oldMSDrawingObject.locks.solidFill != null) {
        // doFill is false here, so alpha entries on this color do not touch fillState.
        tableStyle.layout.lineState.color = resolveColor(oldMSDrawingObject.locks.solidFill.colorList,
                                                         oldMSDrawingObject.locks.solidFill.rgbColor,
                                                         oldMSDrawingObject.locks.solidFill.effects,
                                                         oldMSDrawingObject.locks.solidFill.choice,
                                                         oldMSDrawingObject.locks.solidFill.scheme,
                                                         null, -1, false, formatRTL,
                                                         gradientState);
      }
    }
    return nonPrimitive;
  }

  public final void applyFillAndLine(PictureEffects oldMSDrawingObject) {
    if (oldMSDrawingObject != null) {

      if (oldMSDrawingObject.lineRef != null) {
        // styleIndex is 1-based, so 0 hides the line. An index past the end of the theme list is
        // ignored without a message.
        int idx = (int) oldMSDrawingObject.lineRef.styleIndex - 1;
        if (idx < 0) {
          tableStyle.layout.lineState.hidden = true;
        }
        else if (oldMSDrawingObject.lineRef.scheme != null) {
          // resolve line style
          SchemeColor schemeName = oldMSDrawingObject.lineRef.scheme;
          if (styleRefState != null && styleRefState.colorRef != null &&
              styleRefState.colorRef.formatScheme != null) {
            FillHolder codeFragmentTheme = styleRefState.colorRef.formatScheme;
            if (codeFragmentTheme.effectList != null) {
              List<LineProperties> lnList =
                  codeFragmentTheme.effectList.children;
              if (lnList != null && idx < lnList.size()) {
                LineProperties lnProps = lnList.get(idx);
                convertLineStyle(lnProps,
                                 false, true, schemeName, -1,
                                 tableStyle.layout.lineState);
              }
            }
          }
        }
      }

      if (oldMSDrawingObject.fillRef != null) {
        // The index is 1-based here too, so 0 disables the fill. Fill styles are looked up in the
        // format scheme's lineStyle list, while line styles above come from its effectList.
        int idx = (int) oldMSDrawingObject.fillRef.styleIndex - 1;
        if (idx < 0) {
          tableStyle.layout.fillState.setEnabled(false);
        }
        else if (oldMSDrawingObject.fillRef.scheme != null) {
          SchemeColor schemeName = oldMSDrawingObject.fillRef.scheme;
          if (styleRefState != null && styleRefState.colorRef != null &&
              styleRefState.colorRef.formatScheme != null) {
            FillHolder codeFragmentTheme = styleRefState.colorRef.formatScheme;
            Object fillStyle = null;
            if (codeFragmentTheme.lineStyle != null &&
                codeFragmentTheme.lineStyle.children != null) {
              // The list must be an ArrayList, or the cast throws.
              ArrayList<ElementBase> fillStyleList = (ArrayList<ElementBase>)
                  codeFragmentTheme.lineStyle.children;
              if (idx < fillStyleList.size()) {
                fillStyle = fillStyleList.get(idx);
              }
            }
            // An index past the end of the list and a missing list both end here, with only a log
            // message.
            if (fillStyle == null) {
              Log.logPrintf(2,
                            "Unrecognized fill style index\n");
            }
            else if (fillStyle instanceof FillProperties) {
              FillProperties fillStyleConv = (FillProperties) fillStyle;
              convertSolidFill(fillStyleConv,
                               false,
                               null,
                               schemeName, -1);
            }
            else if (fillStyle instanceof ShapeTransform) {
              ShapeTransform fillStyleConv = (ShapeTransform) fillStyle;
              convertGradientFill(fillStyleConv,
                                  false,
                                  null,
                                  schemeName,
                                  -1,
                                  tableStyle.layout.fillState
                                  );
            }
            else {
              Log.logPrintf(2,
                            "Unrecognized fill style\n");
            }
          }

        }
      }


      if (oldMSDrawingObject.colorRef != null) {
        int myRgb = resolveColor(oldMSDrawingObject.colorRef.colorList,
                                 oldMSDrawingObject.colorRef.rgbColor,
                                 oldMSDrawingObject.colorRef.effects,
                                 oldMSDrawingObject.colorRef.choice,
                                 oldMSDrawingObject.colorRef.scheme, null, -1, false,
                                 formatRTL, gradientState);
        // colorIndex becomes -1 when no color source is set.
        tableStyle.colorIndex = myRgb;
      }
    }
  }

  /**
   * Sources are applied in order: clrList, then rgbClr, then prstClr, each replacing the previous
   * result. sysClr is applied next, and schemeClr last, overriding everything. placeholderRgb is
   * reused as the result, so with every source null the method returns -1. doFill and
   * getStyleColors are unboxed when sysClr is given and must not be null then.
   */
  public final int resolveColor(ColorList clrList,
                                RgbColor rgbClr,
                                EffectContainer prstClr,
                                ColorChoiceHandler schemeClr,
                                SchemeColor sysClr,
                                SchemeColor schemeClr1,
                                int placeholderRgb,
                                Boolean doFill,
                                Boolean getStyleColors,
                                SingleRefHandler state) {
    int myRgb = -1;
    if (clrList != null) {
      ColorRef col = clrList.value;
      myRgb = packRgb(col.red, col.green, col.blue);
      if (clrList.children != null) {
        myRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                 clrList.children, myRgb);
      }
    }
    if (rgbClr != null) {
      myRgb = packRgb(Integer.parseInt(rgbClr.red), Integer.parseInt(rgbClr.green),
                      Integer.parseInt(rgbClr.blue));
      if (rgbClr.children != null) {
        myRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                 rgbClr.children, myRgb);
      }
    }

    if (prstClr != null) {
      // A named color replaces any clrList or rgbClr result.
      myRgb = ColorNames.nameToRgb(prstClr.valueType.getValue());
      if (prstClr.children != null) {
        myRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                 prstClr.children, myRgb);
      }
    }

    if (sysClr != null) {
      String logMsgPrefix;
      if (!doFill) {
        logMsgPrefix = "non-";
      }
      else {
        logMsgPrefix = "";
      }
      // With a real placeholder, only the scheme name phClr takes it, after its own transforms.
      // Any other name discards the placeholder in favour of the color resolved above.
      if (placeholderRgb != -1) {
        // Replace placeholder color.
        Log.logPrintf(11,
                      "parse " + logMsgPrefix + "transp theme scheme color " +
                      sysClr.value.getName());
        if (sysClr.value.getName().equalsIgnoreCase("phClr")) {
          Log.logPrintf(11,
                        " replaced by myRgb=%x", placeholderRgb);
          if (sysClr.children != null) {
            Log.logPrintf(11,
                          " with theme transforms\n");
            ArrayList<ElementBase> rec2 = (ArrayList<ElementBase>)
                sysClr.children;
            ColorResolver.logTransforms(rec2);
            placeholderRgb = ColorResolver.applyTransforms(rec2, placeholderRgb);
          }
          else
            Log.logPrintf(11, "\n");
        }
        else {
          Log.logPrintf(11, "\n");
          placeholderRgb = myRgb;
        }

        if (doFill && sysClr.children != null) {
          for (int i = 0; i < sysClr.children.size(); i += 1) {

            if (sysClr.children.get(i) instanceof NamedValue) {
              NamedValue alphaIdentity =
                  (NamedValue) sysClr.children.get(i);
              if (alphaIdentity.elementId == ElementId.forCode(386)) {
                tableStyle.layout.fillState.endColor = placeholderRgb;
                tableStyle.layout.fillState.startOpacity = (int) ( ( (float)
                    Float.parseFloat(alphaIdentity.namedVal) / 100000.0f) *
                    65536.0);
              }
            }
          }
        }
      }
      else {
        Log.logPrintf(11,
                      "parse " + logMsgPrefix + "transp theme scheme color " +
                      sysClr.value.getName());
        // A copy is built so that a substitution does not alter sysClr. Without a phClr
        // substitution, the copy still shares sysClr's children list.
        SchemeColor tempScheme = new SchemeColor(sysClr.owner,
                                                 sysClr.elementId);
        tempScheme.value = sysClr.value;
        tempScheme.children = sysClr.children;
        if (schemeClr1 != null && sysClr.value.getName().
            equalsIgnoreCase("phClr")) {
          Log.logPrintf(11,
                        " replaced by mySchemeClr=" +
                        schemeClr1.value.getName());
          tempScheme.value = schemeClr1.value;
          tempScheme.children = new ArrayList<ElementBase> ();
          if (schemeClr1.children != null) {
            for (int i = 0; i < schemeClr1.children.size(); i += 1) {
              ElementBase rec = schemeClr1.children.get(i);
              tempScheme.children.add(rec);
            }
          }
          if (sysClr.children != null) {
            for (int i = 0; i < sysClr.children.size(); i += 1) {
              ElementBase rec1 = sysClr.children.get(i);
              boolean match = false;
              // schemeClr1's transforms come first. A sysClr transform is appended only if no
              // entry with the same elementId is already present, so on a clash schemeClr1's entry
              // is kept.
              for (int j = 0; j < tempScheme.children.size(); j += 1) {
                ElementBase rec2 = tempScheme.children.get(j);
                if (rec2.elementId == rec1.elementId) {
                  match = true;
                }
              }
              if (match == false) {
                tempScheme.children.add(rec1);
              }
            }
          }
        }
        Log.logPrintf(11, "\n");

        // Without a style reference the theme cannot be consulted, so the directly given color is
        // used.
        if (styleRefState == null || styleRefState.colorRef == null) {
          placeholderRgb = myRgb;
        }
        else {
          placeholderRgb = ColorResolver.resolveColorIndex(tempScheme, styleRefState,
                                                           colorScheme, state,
                                                           getStyleColors.booleanValue(), schemeSource);
          ColorResolver.logTransforms( (ArrayList<ElementBase>) tempScheme.
                                      children);
          if (doFill && tempScheme.children != null) {
            ArrayList<ElementBase> rec2 = (ArrayList<ElementBase>)
                tempScheme.children;
            for (int i = 0; i < rec2.size(); i += 1) {
              if (rec2.get(i) instanceof NamedValue) {
                NamedValue alphaIdentity = (NamedValue) rec2.get(i);
                if (alphaIdentity.elementId == ElementId.forCode(386)) {
                  tableStyle.layout.fillState.endColor = placeholderRgb;
                  tableStyle.layout.fillState.startOpacity = (int) ( ( (float)
                      Float.parseFloat(alphaIdentity.namedVal) / 100000.0f) *
                      65536.0);
                }
              }
            }
          }
        }
      }
    }
    else {
      placeholderRgb = myRgb;
    }

    // A non-null schemeClr overrides every result above.
    if (schemeClr != null) {
      int r, g, b;
      r = schemeClr.color.red;
      g = schemeClr.color.green;
      b = schemeClr.color.blue;
      int rgb = packRgb(r, g, b);
      if (schemeClr.children != null) {
        placeholderRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                                       schemeClr.children, rgb);
      }
      else {
        placeholderRgb = rgb;
      }
    }
    return placeholderRgb;
  }


  /**
   * Packs red into the low byte and blue into the high byte, each masked to 8 bits. For example,
   * packRgb(0x12, 0x34, 0x56) gives 0x563412, and a channel value of 256 contributes 0.
   */
  public static int packRgb(int red, int green, int blue) {
    return ( ( (blue & 0xff) << 16) | ( (green & 0xff) << 8) | (red & 0xff));
  }

  private int defaultValue(int theThemeIndex) {
    return 0;
  }

}
