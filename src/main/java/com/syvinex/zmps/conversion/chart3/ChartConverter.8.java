package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.AmountModifier;
import app.docx.drawingml.ArcPath;
import app.docx.drawingml.BlipFill;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.ContainerElement;
import app.docx.drawingml.EffectContainer;
import app.docx.drawingml.EffectList2;
import app.docx.drawingml.EffectStyleList;
import app.docx.drawingml.FillStyleSet;
import app.docx.drawingml.Formula;
import app.docx.drawingml.FormulaList;
import app.docx.drawingml.LuminanceEffect;
import app.docx.drawingml.NamedValue;
import app.docx.drawingml.PassThroughHandlerF;
import app.docx.drawingml.PathBounds;
import app.docx.drawingml.PathEmpty;
import app.docx.drawingml.PathPoint;
import app.docx.drawingml.PathPointList;
import app.docx.drawingml.PathPointRef;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.SplitListElement;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.ThresholdEffect;
import wordml.props.ThemeColorScheme;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.charprops.StreamByteSource;
import com.syvinex.zmps.conversion.layout.ColorAdjuster;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.LayoutStyle;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.markup.ElementCodes;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.markup.ParseNode;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Translates parsed DrawingML nodes (picture fills, shape guide formulas, path bounds, path points
 * and effect lists) into the layout model's fill, shape and guide fields. Methods share state
 * through fields such as lookupValue and addedCount, so the order of calls matters.
 */
public class ChartConverter implements ParseListener
{
  private float scale;

  private Integer cachedIndex;

  /**
   * Written by every lookupIndex call and read afterwards by applyGuides for named bounds.
   */
  private int lookupValue;

  private SingleRefHandler anchorContext;

  private int lineCount;

  private List<Serializable> pendingItems;

  private int adjustCount;

  private ThemeColorScheme styleContext;

  private StyleReference colorContext;

  private ColorScheme colorResolver;

  private TableStyleHolder styleHolder;

  private String textValue;

  private Integer lastIndex;

  private String cssClasses;

  private Boolean optionFlag;

  private int framePosition;

  private float offsetX;

  private float offsetY;

  private int itemCount = 0;

  private int pendingSpacing = 0;

  private boolean autoSpacing = false;

  private boolean inlineMode = false;

  private float scaleFactor = 0.0F;

  private String[] lNames = new String[5];

  private int levelIndex = 0;

  private boolean hasContent = false;

  private boolean bidiEnabled = false;

  private boolean firstPass = true;

  /**
   * Stays -1 until an arc's swAng is collected; then it holds that value's index in the collected
   * list.
   */
  public int chartIndex = -1;

  /**
   * Stays -1 until an arc's stAng is collected; then it holds that value's index in the collected
   * list.
   */
  public int drawingLevel = -1;

  /**
   * Starts at -1 and is bumped once per added value, so it equals the list index of the last value
   * added, provided every add to that list goes through collectValues or collectPairs.
   */
  private int addedCount = -1;

  /**
   * Applies a picture fill to paramFill and paramFormShape and returns the image byte source.
   * Returns null when there is no blip, no embed id, or no part for the id in this part, its slide
   * layout or its master. It also returns null when an existing imageState with neither
   * paramBoolean1 nor paramBoolean3 set suppresses the source. Colour and crop settings are still
   * applied in that last case.
   */
  public final ByteSource applyBlipFill(BlipFill paramBlipFill, ColorTable paramColorTable, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, SchemeColor paramSchemeColor, ShadingFill paramFill, DrawShape paramFormShape)
  {
    if (paramBlipFill.blip != null) {
      float f1 = 0.0F;
      float f2 = 0.0F;
      float f3 = 0.0F;
      float f4 = 0.0F;
      if (paramBlipFill.sourceRect != null) {
        // Source-rect values are thousandths of a percent; dividing by 1000 gives percent, e.g.
        // "25000" gives 25.
        if (paramBlipFill.sourceRect.y1 != null)
          f1 = Float.parseFloat(paramBlipFill.sourceRect.y1) / 1000.0F;
        if (paramBlipFill.sourceRect.y2 != null)
          f2 = Float.parseFloat(paramBlipFill.sourceRect.y2) / 1000.0F;
        if (paramBlipFill.sourceRect.x1 != null)
          f3 = Float.parseFloat(paramBlipFill.sourceRect.x1) / 1000.0F;
        if (paramBlipFill.sourceRect.x2 != null)
          f4 = Float.parseFloat(paramBlipFill.sourceRect.x2) / 1000.0F;
      }
      int j = 0;
      // j records that the fill is stretched, which keeps the later picture fill type 3 from
      // overriding type 2.
      if (paramBlipFill.stretch != null) {
        paramFill.fillType = 2;
        paramFill.setEnabled(true);
        if (paramBlipFill.stretch.scaleX != null)
          Integer.parseInt(paramBlipFill.stretch.scaleX);
        if (paramBlipFill.stretch.scaleY != null)
          Integer.parseInt(paramBlipFill.stretch.scaleY);
        if (paramBlipFill.stretch.offsetX != null)
          paramFill.x = (int)Float.parseFloat(paramBlipFill.stretch.offsetX) / 1000;
        if (paramBlipFill.stretch.offsetY != null)
          paramFill.y = (int)Float.parseFloat(paramBlipFill.stretch.offsetY) / 1000;
        if (paramBlipFill.stretch.children != null)
          paramBlipFill.stretch.children.apply();
        j = 1;
      }
      if (paramBlipFill.blip.children != null) {
        List<ParseNode> localList = paramBlipFill.blip.children;
        for (int n = 0; n < localList.size(); n++) {
          if (localList.get(n) instanceof ContainerElement) {
            ContainerElement localContainer = (ContainerElement)localList.get(n);
            if (localContainer.children != null) {
              SchemeColor localColor2 = null;
              int shadowRgb = -1;
              int highlightRgb = -1;
              SchemeColor localColor1 = null;
              for (int i1 = 0; i1 < localContainer.children.size(); i1++) {
                if (localContainer.children.get(i1) instanceof SchemeColor) {
                  // Only the first two children count. Position 0 feeds the shadow colour and
                  // position 1 the highlight colour. A "phClr" placeholder is replaced in the
                  // parsed node itself, and only when the caller supplies a scheme colour.
                  if (i1 == 0) {
                    localColor1 = (SchemeColor)localContainer.children.get(i1);
                    if ((localColor1 != null) && (localColor1.value.getName().equalsIgnoreCase("phClr")) && (paramSchemeColor != null))
                      localColor1.value = paramSchemeColor.value;
                  }
                  if (i1 == 1) {
                    localColor2 = (SchemeColor)localContainer.children.get(i1);
                    if ((localColor2 != null) && (localColor2.value.getName().equalsIgnoreCase("phClr")) && (paramSchemeColor != null))
                      localColor2.value = paramSchemeColor.value;
                  }
                }
                if (localContainer.children.get(i1) instanceof EffectContainer) {
                  if (i1 == 0) {
                    EffectContainer localEffect = (EffectContainer)localContainer.children.get(i1);
                    if (localEffect.valueType != null)
                      shadowRgb = ColorNames.nameToRgb(localEffect.valueType.getName());
                  }
                  if (i1 == 1) {
                    EffectContainer localEffect = (EffectContainer)localContainer.children.get(i1);
                    if (localEffect.valueType != null)
                      highlightRgb = ColorNames.nameToRgb(localEffect.valueType.getName());
                  }
                }
              }
              // swap the red and blue bytes of the resolved colour
              if (localColor1 != null) {
                int rgb = ThemeColorResolver.resolve(localColor1, colorContext, colorResolver, anchorContext, bidiEnabled, styleContext);
                // For example, 0x112233 becomes 0x332211; any bits above the low 24 are dropped.
                paramFormShape.colorAdjuster.setShadowColor(rgb >> 16 & 0xFF | (rgb << 16 & 0xFF0000 | 0xFF00 & rgb));
              }
              if (localColor2 != null) {
                int rgb = ThemeColorResolver.resolve(localColor2, colorContext, colorResolver, anchorContext, bidiEnabled, styleContext);
                paramFormShape.colorAdjuster.setHighlightColor(rgb >> 16 & 0xFF | (rgb << 16 & 0xFF0000 | 0xFF00 & rgb));
              }
              if (shadowRgb != -1) {
                paramFormShape.colorAdjuster.setShadowColor(shadowRgb);
              }
              if (highlightRgb != -1) {
                paramFormShape.colorAdjuster.setHighlightColor(highlightRgb);
              }
            }
          }
          if (localList.get(n) instanceof EffectList2) {
            EffectList2 localEffectList = (EffectList2)localList.get(n);
            ColorAdjuster localAdjuster = paramFormShape.colorAdjuster;
            LayoutStyle localStyle = new LayoutStyle();
            // The effect is added only when blur is present; fillOverlay is read only inside that
            // case.
            if (localEffectList.blur != null) {
              FillStyleSet localBlur = localEffectList.blur;
              localStyle.setLocked(true);
              localStyle.setColor(StyleCodes.borderStyleCode(localBlur));
              localStyle.setIndent(StyleCodes.resolveBorderAlpha(localBlur));
              if (localEffectList.fillOverlay != null) {
                FillStyleSet localOverlay = localEffectList.fillOverlay;
                localStyle.setShadowColor(StyleCodes.borderStyleCode(localOverlay));
                localStyle.setSpacing(StyleCodes.resolveBorderAlpha(localOverlay));
              }
              localAdjuster.addEffect(localStyle);
            }
          }
        }
      }
      if (paramBlipFill.blip.embedId != null) {
        String str = paramBlipFill.blip.embedId;
        RelationshipKey localId = new RelationshipKey(str);
        ColorTable localPart = paramColorTable.getRelatedPart(localId);
        // Falls back to the slide layout, then its slide master. When the id is not found locally,
        // this assumes the part has a slideLayout relationship and the layout has a slideMaster
        // one.
        if (localPart == null) {
          ColorTable localLayout = paramColorTable.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
          ColorTable localMaster = localLayout.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
          localPart = localLayout.getRelatedPart(localId);
          if (localPart == null)
            localPart = localMaster.getRelatedPart(localId);
        }
        if (localPart != null) {
          StreamByteSource localSource;
          // With an existing imageState, a source is built only when paramBoolean1 or
          // paramBoolean3 is set.
          if ((paramFormShape.imageState != null) && (!paramBoolean1) && ((paramFormShape.imageState == null) || (!paramBoolean3))) {
            localSource = null;
          } else {
            localSource = new StreamByteSource(localPart);
            if (paramBoolean3) {
              if ((!paramBoolean2) && (j == 0))
                paramFill.fillType = 3;
              if (paramBoolean2)
                paramFormShape.shapeType = 75;
            }

            // Only the first source is kept; a non-null imageState.source is never replaced here.
            if ((paramFormShape.imageState != null) && (paramBoolean1) && (!paramBoolean3) && (paramFormShape.imageState.source == null))
              paramFormShape.imageState.source = localSource;
            if ((!paramBoolean2) && (j == 0))
              paramFill.fillType = 3;

            if (!paramBoolean2)
              paramFill.setEnabled(true);
            // When paramBoolean3 is also set, shapeType was already set to 75 above, so the fill
            // is forced only when paramBoolean3 is false.
            if (paramBoolean2) {
              if ((paramFormShape.shapeType != 1) && (paramFormShape.shapeType != 75)) {
                paramFill.forced = true;
                paramFill.fillType = 3;
              } else {
                paramFormShape.shapeType = 75;
              }
            }
            if (paramBlipFill.blip.children != null) {
              List<ParseNode> localChildren = paramBlipFill.blip.children;
              for (int k = 0; k < localChildren.size(); k++) {
                if (localChildren.get(k) instanceof AmountModifier) {
                  AmountModifier localAmount = (AmountModifier)localChildren.get(k);
                  // The amount defaults to 100000 (fully opaque). It becomes a 16.16 fraction:
                  // 50000 gives 50, shifted gives 3276800, and divided by 100 gives 32768.
                  // Thousandths below a whole percent are truncated.
                  paramFill.opacity = ((localAmount.amount != null ? Integer.parseInt(localAmount.amount) : 100000) / 1000 << 16) / 100;
                }

                if (localChildren.get(k) instanceof LuminanceEffect) {
                  LuminanceEffect localLuminance = (LuminanceEffect)localChildren.get(k);
                  if (localLuminance.brightness != null) {
                    // Thousandths of a percent to whole percent, truncated: 20000 gives 20.
                    int value = Integer.parseInt(localLuminance.brightness) / 1000;
                    paramFormShape.colorAdjuster.setBrightness(value);
                  }
                  if (localLuminance.contrast != null) {
                    int value = Integer.parseInt(localLuminance.contrast) / 1000;
                    paramFormShape.colorAdjuster.setContrast(value);
                  }
                }
                if (localChildren.get(k) instanceof PassThroughHandlerF) {
                  paramFormShape.colorAdjuster.setGrayscale(true);
                }
                if (localChildren.get(k) instanceof ThresholdEffect) {
                  paramFormShape.colorAdjuster.setThreshold(true);
                  paramFormShape.colorAdjuster.setGrayscale(true);
                }
              }
            }
          }
          // Crop offsets are scaled from percent to 16.16 fractions (65536 / 100). For example, 25
          // gives 16384. A zero edge is left untouched, and these offsets apply even when the
          // returned source is null.
          if (f2 != 0.0F) {
            paramFormShape.cornerY2.setOffset((int)(f2 * 655.36));
          }
          if (f1 != 0.0F) {
            paramFormShape.cornerY1.setOffset((int)(f1 * 655.36));
          }
          if (f3 != 0.0F) {
            paramFormShape.cornerX1.setOffset((int)(f3 * 655.36));
          }
          if (f4 != 0.0F) {
            paramFormShape.cornerX2.setOffset((int)(f4 * 655.36));
          }
          return localSource;
        }
      }
    }
    return null;
  }

  /**
   * Fills the guide tables from the formula list. The five arrays are parallel and indexed by
   * formula position. They are reallocated on each call, so an operator name not matched below
   * leaves op code 0.
   */
  private void applyTextStyles(FormulaList paramGTShapeProperties)
  {
    List<Formula> localList = paramGTShapeProperties.formulas;
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    // str1 to str4 live outside the loop. An expression with fewer tokens, or with a count other
    // than 2, 3 or 4, reuses tokens from an earlier formula.
    if (localList != null) {
      HashMap localHashMap = new HashMap<>();
      styleHolder.layout.guides.formulaCount = localList.size();
      styleHolder.layout.guides.opCodes = new int[localList.size()];
      styleHolder.layout.guides.argA = new int[localList.size()];
      styleHolder.layout.guides.argB = new int[localList.size()];
      styleHolder.layout.guides.argC = new int[localList.size()];
      styleHolder.layout.guides.constants = new double[localList.size()];
      for (int i = 0; i < localList.size(); i++) {
        Formula localFormula = localList.get(i);
        String expression = localFormula.expression;
        String key = localFormula.key;

        // Tokens must be separated by single spaces: an empty token makes charAt(0) below throw.
        String[] tokens = expression.split(" ");
        if ((tokens != null) && (tokens.length == 2)) {
          str1 = tokens[0];
          str2 = tokens[1];
        }
        else if ((tokens != null) && (tokens.length == 3)) {
          str1 = tokens[0];
          str2 = tokens[1];
          str3 = tokens[2];
        }
        else if ((tokens != null) && (tokens.length == 4)) {
          str1 = tokens[0];
          str2 = tokens[1];
          str3 = tokens[2];
          str4 = tokens[3];
        }
        // A key is registered before its arguments are resolved. A name defined by a later formula
        // is not yet in the map and resolves to 0.
        localHashMap.put(key, new Integer(i));
        if (str1 != null) {
          if (str1.equals("*/")) styleHolder.layout.guides.opCodes[i] = 1;
          if (str1.equals("+-")) styleHolder.layout.guides.opCodes[i] = 0;
          if (str1.equals("+/")) styleHolder.layout.guides.opCodes[i] = 18;
          if (str1.equals("?:")) styleHolder.layout.guides.opCodes[i] = 6;
          if (str1.equals("abs")) styleHolder.layout.guides.opCodes[i] = 3;
          if (str1.equals("at2")) styleHolder.layout.guides.opCodes[i] = 8;
          if (str1.equals("cat2")) styleHolder.layout.guides.opCodes[i] = 11;
          if (str1.equals("cos")) styleHolder.layout.guides.opCodes[i] = 10;
          if (str1.equals("max")) styleHolder.layout.guides.opCodes[i] = 5;
          if (str1.equals("min")) styleHolder.layout.guides.opCodes[i] = 4;
          if (str1.equals("mod")) styleHolder.layout.guides.opCodes[i] = 7;
          if (str1.equals("sat2")) styleHolder.layout.guides.opCodes[i] = 12;
          if (str1.equals("sin")) styleHolder.layout.guides.opCodes[i] = 9;
          if (str1.equals("sqrt")) styleHolder.layout.guides.opCodes[i] = 13;
          if (str1.equals("tan")) styleHolder.layout.guides.opCodes[i] = 16;
          if (str1.equals("val")) styleHolder.layout.guides.opCodes[i] = 17;
          if (str1.equals("pin")) styleHolder.layout.guides.opCodes[i] = 19;
        }

        if (str2 != null) {
          // A leading digit means a literal and a leading letter means a named guide. Anything
          // else, such as a minus sign, leaves the argument at 0.
          char j = str2.charAt(0);
          if (Character.isDigit(j))
            setFormulaIndices(str2, null, null, i);
          if (Character.isLetter(j))
            setNamedIndices(localHashMap, str2, null, null, i);
        }

        if (str3 != null) {
          char j = str3.charAt(0);
          if (Character.isDigit(j))
            setFormulaIndices(null, str3, null, i);
          if (Character.isLetter(j))
            setNamedIndices(localHashMap, null, str3, null, i);
        }

        if (str4 != null) {
          char j = str4.charAt(0);
          if (Character.isDigit(j))
            setFormulaIndices(null, null, str4, i);
          if (Character.isLetter(j))
            setNamedIndices(localHashMap, null, null, str4, i);
        }
      }
    }
  }

  /**
   * Sets the path's vertical and horizontal bounds. Only the last token of each list is used. Both
   * range arrays are always reallocated, so a bound whose list is missing stays 0.
   */
  private void applyGuides(PathBounds paramGTPath2D)
  {
    String right = null;
    List<String> localList1 = paramGTPath2D.bTokens;
    List<String> localList2 = paramGTPath2D.tTokens;
    List<String> localList3 = paramGTPath2D.lTokens;
    List<String> localList4 = paramGTPath2D.rTokens;

    if (localList1 != null)
      styleHolder.layout.guides.pathCount = localList1.size();
    styleHolder.layout.guides.hRange = new int[2];
    styleHolder.layout.guides.vRange = new int[2];
    String bottom = null;
    if (localList1 != null) {
      for (int i = 0; i < localList1.size(); i++) {
        bottom = localList1.get(i);
      }
    }
    String top = null;
    if (localList2 != null) {
      for (int i = 0; i < localList2.size(); i++) {
        top = localList2.get(i);
      }
    }
    String left = null;
    if (localList3 != null) {
      for (int i = 0; i < localList3.size(); i++) {
        left = localList3.get(i);
      }
    }
    if (localList4 != null) {
      for (int i = 0; i < localList4.size(); i++) {
        right = localList4.get(i);
      }
    }

    // a named bound is stored as the last looked-up guide index plus a flag
    if (bottom != null) {
      if (bottom.equals("b")) {
        styleHolder.layout.guides.vRange[1] = styleHolder.layout.guides.height;
      } else {
        char j = bottom.charAt(0);
        if (Character.isDigit(j)) {
          // Integer division truncates: 1270 gives 2, and 634 gives 0.
          styleHolder.layout.guides.vRange[1] = Integer.parseInt(bottom) / 635;
        } else if (Character.isLetter(j)) {
          styleHolder.layout.guides.vRange[1] = lookupValue + 134217728;
        }
      }
    }

    if (top != null) {
      if (top.equals("t")) {
        styleHolder.layout.guides.vRange[0] = 0;
      } else {
        char j = top.charAt(0);
        if (Character.isDigit(j)) {
          styleHolder.layout.guides.vRange[0] = Integer.parseInt(top) / 635;
        } else if (Character.isLetter(j)) {
          styleHolder.layout.guides.vRange[0] = lookupValue + 134217728;
        }
      }
    }

    if (left != null) {
      if (left.equals("l")) {
        styleHolder.layout.guides.hRange[0] = 0;
      } else {
        char j = left.charAt(0);
        if (Character.isDigit(j)) {
          styleHolder.layout.guides.hRange[0] = Integer.parseInt(left) / 635;
        } else if (Character.isLetter(j)) {
          styleHolder.layout.guides.hRange[0] = lookupValue + 134217728;
        }
      }
    }

    if (right != null) {
      if (right.equals("r")) {
        styleHolder.layout.guides.hRange[1] = styleHolder.layout.guides.width;
      } else {
        char j = right.charAt(0);
        if (Character.isDigit(j)) {
          styleHolder.layout.guides.hRange[1] = Integer.parseInt(right) / 635;
        } else if (Character.isLetter(j)) {
          styleHolder.layout.guides.hRange[1] = lookupValue + 134217728;
        }
      }
    }
  }

  /**
   * Collects coordinates into paramList. A moveTo point takes precedence over a point reference,
   * and list points are added before the single point. For an arc, only the first wR and hR tokens
   * are used.
   */
  private void collectValues(PathPointRef paramGTPoint, PathPoint paramGTMoveTo, PathEmpty paramGTClose, PathPointList paramGTList1, ArcPath paramGTQuadBezierTo, List paramList)
  {
    SplitListElement localPoint = null;
    if ((paramGTPoint != null) || (paramGTMoveTo != null) || (paramGTClose != null) || (paramGTList1 != null)) {
      if (paramGTPoint != null)
        localPoint = paramGTPoint.pointRef;
      if (paramGTMoveTo != null)
        localPoint = paramGTMoveTo.point;
      if (paramGTList1 != null) {
        List<SplitListElement> localPoints = paramGTList1.pointList;
        for (int j = 0; j < localPoints.size(); j++) {
          collectPairs(localPoints.get(j), paramList);
        }
      }
      if (localPoint != null)
        collectPairs(localPoint, paramList);
    }
    if (paramGTQuadBezierTo != null) {
      if (paramGTQuadBezierTo.wRTokens != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.wRTokens.get(0))));
        addedCount++;
      }
      if (paramGTQuadBezierTo.hRTokens != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.hRTokens.get(0))));
        addedCount++;
      }
      if (paramGTQuadBezierTo.stAng != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.stAng)));
        addedCount++;
        // For example, wR, hR, stAng and swAng added to an empty list leave drawingLevel at 2 and
        // chartIndex at 3.
        drawingLevel = addedCount;
      }
      if (paramGTQuadBezierTo.swAng != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.swAng)));
        addedCount++;
        chartIndex = addedCount;
      }
    }
  }

  /**
   * Adds all x values first, then all y values, not interleaved: x [1, 2] and y [3, 4] give 1, 2,
   * 3, 4. The y loop is bounded by the x count, so yValues needs at least that many entries; extra
   * y values are ignored.
   */
  private void collectPairs(SplitListElement paramGTPoint2D, List paramList)
  {
    int k = 0;
    if (paramGTPoint2D != null) {
      List<String> localList1 = paramGTPoint2D.xValues;
      List<String> localList2 = paramGTPoint2D.yValues;
      for (int i = 0; i < localList1.size(); i++) {
        int j = Integer.parseInt(localList1.get(i));
        paramList.add(new Integer(j));
        addedCount++;
      }
      for (; k < localList1.size(); k++) {
        int j = Integer.parseInt(localList2.get(k));
        paramList.add(new Integer(j));
        addedCount++;
      }
    }
  }

  private void setFormulaIndices(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    if (paramString1 != null) {
      styleHolder.layout.guides.argA[paramInt] = Integer.parseInt(paramString1);
    }

    if (paramString2 != null) {
      styleHolder.layout.guides.argB[paramInt] = Integer.parseInt(paramString2);
    }

    if (paramString3 != null)
      styleHolder.layout.guides.argC[paramInt] = Integer.parseInt(paramString3);
  }

  /**
   * Each argument slot adds a distinct flag: 2^28 for A, 2^29 for B and 2^30 for C. With all three
   * set on op code 1, the result is 1879048193, still below Integer.MAX_VALUE, so the int cast
   * stays positive.
   */
  private void setNamedIndices(HashMap paramHashMap, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    // each named argument sets its own flag bit in the op code
    if (paramString1 != null) {
      if (paramString1.equals("w")) {
        styleHolder.layout.guides.argA[paramInt] = 322;
      } else if (paramString1 != null && paramString1.equals("h")) {
        styleHolder.layout.guides.argA[paramInt] = 323;
      } else
      {
        // The index passes through a short, so values above 32767 wrap; 32768 becomes -32768.
        // constants keeps only the last named argument of the formula.
        short s = (short)lookupIndex(paramHashMap, paramString1);
        styleHolder.layout.guides.constants[paramInt] = s;
        styleHolder.layout.guides.argA[paramInt] = ((int) styleHolder.layout.guides.constants[paramInt]);
      }
      long l = styleHolder.layout.guides.opCodes[paramInt] + 268435456;
      styleHolder.layout.guides.opCodes[paramInt] = ((int)l);
    }
    if (paramString2 != null)
    {
      if (paramString2.equals("w")) {
        styleHolder.layout.guides.argB[paramInt] = 322;
      } else if ((paramString2 != null) && paramString2.equals("h")) {
        styleHolder.layout.guides.argB[paramInt] = 323;
      } else {
        short s = (short)lookupIndex(paramHashMap, paramString2);
        styleHolder.layout.guides.constants[paramInt] = s;
        styleHolder.layout.guides.argB[paramInt] = ((int) styleHolder.layout.guides.constants[paramInt]);
      }
      long l = styleHolder.layout.guides.opCodes[paramInt] + 536870912;
      styleHolder.layout.guides.opCodes[paramInt] = ((int)l);
    }

    if (paramString3 != null)
    {
      if (paramString3.equals("w")) {
        styleHolder.layout.guides.argC[paramInt] = 322;
      } else if (paramString3 != null && paramString3.equals("h")) {
        styleHolder.layout.guides.argC[paramInt] = 323;
      } else {
        short s = (short)lookupIndex(paramHashMap, paramString3);
        styleHolder.layout.guides.constants[paramInt] = s;
        styleHolder.layout.guides.argC[paramInt] = ((int) styleHolder.layout.guides.constants[paramInt]);
      }
      long l = styleHolder.layout.guides.opCodes[paramInt] + 1073741824;
      styleHolder.layout.guides.opCodes[paramInt] = ((int)l);
    }
  }

  /**
   * Returns the formula index for the key, or 0 when the key is absent; 0 is indistinguishable
   * from the first formula. Also stores the result in lookupValue as a side effect.
   */
  private int lookupIndex(HashMap paramHashMap, String paramString)
  {
    lookupValue = 0;
    if (paramHashMap.containsKey(paramString))
    {
      lookupValue = Integer.parseInt(paramHashMap.get(paramString).toString());
    }

    return lookupValue;
  }

  private void applyGeometry(EffectStyleList paramGTEffectList, DrawShape paramFormShape)
  {
    if (paramGTEffectList.blur != null) {
      paramFormShape.animationState(true).colorValue = resolveColor(paramGTEffectList.blur, paramGTEffectList.fillOverlay, paramGTEffectList.glow, paramGTEffectList.innerShadow, paramGTEffectList.softEdge, null, -1, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled),
          anchorContext);
      paramFormShape.animationState(true).colorSet = true;
      if (paramGTEffectList.blur.children != null) {
        for (int j = 0; j < paramGTEffectList.blur.children.size(); j++)
          if (paramGTEffectList.blur.children.get(j) instanceof NamedValue) {
            NamedValue localGTNamedVal = (NamedValue)paramGTEffectList.blur.children.get(j);
            if (localGTNamedVal.id == ElementCodes.lookup(386))
            {
              // Converts thousandths of a percent to a 16.16 fraction: 50000 gives 32768.
              paramFormShape.animationState(true).adjustValue = (int)(Float.parseFloat(localGTNamedVal.namedVal) / 100000.0F * 65536.0F);
            }
          }
      }
    }
    if (paramGTEffectList.scaleX != null)
    {
      // Integer division drops the fraction: "150000" gives 1. scaleY below is parsed as float and
      // keeps 1.5.
      paramFormShape.animationState(true).scaleX = Integer.parseInt(paramGTEffectList.scaleX) / 100000;
    }
    if (paramGTEffectList.scaleY != null)
    {
      paramFormShape.animationState(true).scaleY = Float.parseFloat(paramGTEffectList.scaleY) / 100000.0F;
    }
  }

  public class ColorResolver
  {
    public int styleId;
    public int flags;
    public double hue;
    public double saturation;
    public double lightness;
    public double tint;
    public int count;
  }
}
