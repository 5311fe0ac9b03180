/*
 * Renders one shape as PostScript. drawShape tests the shape against the visible section, scales
 * its bounds, resolves its colors, and aligns and rotates its text. It then picks by shapeType the
 * geometry interpreter, a rectangle, a segment or connector, an image, a text frame or a text box;
 * draw may wrap this in two passes around a master layout. drawGeometryShape walks a command
 * stream (lowShorts codes, highShorts repeat counts, values operands), fills and strokes each sub
 * path, and records the sub path and arrow markers that strokeShape uses to draw arrowheads and
 * shorten the path. Stored rotations are degrees in 16.16 fixed point.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.charprops.ShapeHandler;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.FillRule;
import com.syvinex.zmps.conversion.postscript.FillRuleSource;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.shapes.AutoShapePresets;
import com.syvinex.zmps.conversion.shapes.XmlAutoShapePresets;
import com.syvinex.zmps.conversion.shapes.BinPresetFlags;
import com.syvinex.zmps.conversion.shapes.PresetShapes;
import com.syvinex.zmps.conversion.shapes.XmlPresetShapes;
import com.syvinex.zmps.conversion.shapes.ShapePresets;
import com.syvinex.zmps.conversion.shapes.XmlPresetFlags;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A drawable shape with geometry, fill, stroke, text and effects, emitted to PostScript. Drawing
 * changes several fields in place (bounds, arrow tracking), so the master shape is
 * drawn from a copy.
 */
public class DrawShape implements FillRuleSource
{

  /**
   * Counter array shared by every instance, filled in by FeatureTracker.register on the first
   * no-arg construction. This class increments slots 0, 1 and 2: non-default fill color mode,
   * drawText reporting overflow, and a flagged color instruction below 240. optionNames also has
   * three entries.
   */
  private static int[] statCounts = null;
  private static final String[] optionNames = new String[] { "DrawBackgrTransparency", "TextBoxOverflow", "System Color"
  };

  public DrawShape()
  {
    // Registration happens only here and not in the copy constructor, so every shape made by
    // copying relies on an earlier no-arg construction having filled statCounts.
    if( statCounts == null )
      statCounts = FeatureTracker.register( DrawShape.optionNames );
  }

  /**
   * Field-by-field copy. colorMap, geometry, fill, text frame, stroke, the five effect states,
   * animationState, position, offset and the animated image bytes get their own copies. output,
   * pathBuilder, textItems, indexMapper, imageState and group are shared with the source. Fields
   * this constructor does not assign, such as page, groupRotation, the corner points,
   * verticalText, noTextMargin, groupTransformSet, attachIndex and children, keep their declared
   * initial values instead of the source's.
   */
  public DrawShape( DrawShape d1 )
  {
    shapeType = d1.shapeType;
    styleFlags = d1.styleFlags;
    boundLeft = d1.boundLeft;
    boundTop = d1.boundTop;
    boundRight = d1.boundRight;
    boundBottom = d1.boundBottom;
    noClip = d1.noClip;
    rotation = d1.rotation;
    flipV = d1.flipV;
    flipH = d1.flipH;
    groupFlipV = d1.groupFlipV;
    groupFlipH = d1.groupFlipH;
    insetLeft = d1.insetLeft;
    insetTop = d1.insetTop;
    insetRight = d1.insetRight;
    insetBottom = d1.insetBottom;
    textAlign = d1.textAlign;
    quarterTurns = d1.quarterTurns;
    textAnchorMode = d1.textAnchorMode;
    wordWrap = d1.wordWrap;
    defaultWidth = d1.defaultWidth;
    extraOffset = d1.extraOffset;
    defaultHeight = d1.defaultHeight;
    flags = d1.flags;
    styleIndex = d1.styleIndex;
    textHidden = d1.textHidden;
    layoutFlags = d1.layoutFlags;
    spacing = d1.spacing;
    anchorX = d1.anchorX;
    marginX = d1.marginX;
    anchorY = d1.anchorY;
    marginY = d1.marginY;
    rectLeft = d1.rectLeft;
    rectRight = d1.rectRight;
    rectTop = d1.rectTop;
    rectBottom = d1.rectBottom;
    adjustRatioX = d1.adjustRatioX;
    adjustRatioY = d1.adjustRatioY;
    border = d1.border;
    shapeId = d1.shapeId;
    enabled = d1.enabled;
    shadowPass = d1.shadowPass;
    output = d1.output;
    pathBuilder = d1.pathBuilder;
    if( d1.colorMap == null )
      colorMap = null;
    else
    {
      // A new map with the same entries, so colorMap changes made through the copy do not reach
      // the source's map.
      colorMap = new HashMap<Integer,Integer>();
      colorMap.putAll( d1.colorMap );
    }
    if( d1.geometry == null )
      geometry = null;
    else
      geometry = d1.geometry.copy();
    if( d1.fillState == null )
      fillState = null;
    else
      fillState = d1.fillState.copy();
    if( d1.textFrame == null )
      textFrame = null;
    else
      textFrame = d1.textFrame.copy();
    if( d1.strokeStyle == null )
      strokeStyle = null;
    else
      strokeStyle = d1.strokeStyle.copy();
    if( d1.effectStateA == null )
      effectStateA = null;
    else
      effectStateA = d1.effectStateA.copy();
    if( d1.effectStateB == null )
      effectStateB = null;
    else
      effectStateB = d1.effectStateB.copy();
    if( d1.effectStateC == null )
      effectStateC = null;
    else
      effectStateC = d1.effectStateC.copy();
    if( d1.effectStateD == null )
      effectStateD = null;
    else
      effectStateD = d1.effectStateD.copy();
    if( d1.effectStateE == null )
      effectStateE = null;
    else
      effectStateE = d1.effectStateE.copy();
    if( d1.animationState == null )
      animationState = null;
    else
      animationState = d1.animationState.copy();
    // The Vector is shared. alignTextInShape and remapPosition move the items inside it, so
    // positions changed through a copy are also seen by the source shape.
    textItems = d1.textItems;
    if( d1.position == null )
      position = null;
    else
      position = ( PointD )d1.position.copy();
    if( d1.offset == null )
      offset = null;
    else
      offset = ( PointD )d1.offset.copy();
    needsLayout = d1.needsLayout;
    scaleFactorX = d1.scaleFactorX;
    scaleFactorY = d1.scaleFactorY;
    indexMapper = d1.indexMapper;
    fillColorRef = d1.fillColorRef;
    fillAltRef = d1.fillAltRef;
    lineColorRef = d1.lineColorRef;
    imageState = d1.imageState;
    group = d1.group;
    xmlFormat = d1.xmlFormat;
    animRunning = d1.animRunning;
    animPending = d1.animPending;
    // A zero length or a null buffer both produce an empty copy. Otherwise exactly
    // animatedImageLen bytes are copied into a new array.
    if( ( d1.animatedImageLen == 0 ) || ( d1.animatedImageBuf == null ) )
    {
      animatedImageBuf = null;
      animatedImageLen = 0;
    }
    else
      try
      {
        animatedImageLen = d1.animatedImageLen;
        animatedImageBuf = new byte[ animatedImageLen ];
        for( int i1 = 0; i1 < animatedImageLen; ++i1 )
          animatedImageBuf[ i1 ] = d1.animatedImageBuf[ i1 ];
      }
      catch( Exception e1 )
      {
        Log.logPrintf( 1, "!!! no memory to copy animatedImageBuf\n" );
        animatedImageBuf = null;
        animatedImageLen = 0;
      }
  }

  /**
   * Copies d1 into the existing shape d2, using the same rules as the copy constructor. The object
   * this is called on is not read. Fields outside the copied set keep whatever d2 already held.
   * draw uses this to paint the master layout into a fresh shape.
   */
  public final void copyState( DrawShape d1, DrawShape d2 )
  {
    d2.shapeType = d1.shapeType;
    d2.styleFlags = d1.styleFlags;
    d2.boundLeft = d1.boundLeft;
    d2.boundTop = d1.boundTop;
    d2.boundRight = d1.boundRight;
    d2.boundBottom = d1.boundBottom;
    d2.noClip = d1.noClip;
    d2.rotation = d1.rotation;
    d2.flipV = d1.flipV;
    d2.flipH = d1.flipH;
    d2.groupFlipV = d1.groupFlipV;
    d2.groupFlipH = d1.groupFlipH;
    d2.insetLeft = d1.insetLeft;
    d2.insetTop = d1.insetTop;
    d2.insetRight = d1.insetRight;
    d2.insetBottom = d1.insetBottom;
    d2.textAlign = d1.textAlign;
    d2.quarterTurns = d1.quarterTurns;
    d2.textAnchorMode = d1.textAnchorMode;
    d2.wordWrap = d1.wordWrap;
    d2.defaultWidth = d1.defaultWidth;
    d2.extraOffset = d1.extraOffset;
    d2.defaultHeight = d1.defaultHeight;
    d2.flags = d1.flags;
    d2.styleIndex = d1.styleIndex;
    d2.textHidden = d1.textHidden;
    d2.layoutFlags = d1.layoutFlags;
    d2.spacing = d1.spacing;
    d2.anchorX = d1.anchorX;
    d2.marginX = d1.marginX;
    d2.anchorY = d1.anchorY;
    d2.marginY = d1.marginY;
    d2.rectLeft = d1.rectLeft;
    d2.rectRight = d1.rectRight;
    d2.rectTop = d1.rectTop;
    d2.rectBottom = d1.rectBottom;
    d2.adjustRatioX = d1.adjustRatioX;
    d2.adjustRatioY = d1.adjustRatioY;
    d2.border = d1.border;
    d2.shapeId = d1.shapeId;
    d2.enabled = d1.enabled;
    d2.shadowPass = d1.shadowPass;
    d2.output = d1.output;
    d2.pathBuilder = d1.pathBuilder;
    if( d1.colorMap == null )
      d2.colorMap = null;
    else
    {
      d2.colorMap = new HashMap<Integer,Integer>();
      d2.colorMap.putAll( d1.colorMap );
    }
    if( d1.geometry == null )
      d2.geometry = null;
    else
      d2.geometry = d1.geometry.copy();
    if( d1.fillState == null )
      d2.fillState = null;
    else
      d2.fillState = d1.fillState.copy();
    if( d1.textFrame == null )
      d2.textFrame = null;
    else
      d2.textFrame = d1.textFrame.copy();
    if( d1.strokeStyle == null )
      d2.strokeStyle = null;
    else
      d2.strokeStyle = d1.strokeStyle.copy();
    if( d1.effectStateA == null )
      d2.effectStateA = null;
    else
      d2.effectStateA = d1.effectStateA.copy();
    if( d1.effectStateB == null )
      d2.effectStateB = null;
    else
      d2.effectStateB = d1.effectStateB.copy();
    if( d1.effectStateC == null )
      d2.effectStateC = null;
    else
      d2.effectStateC = d1.effectStateC.copy();
    if( d1.effectStateD == null )
      d2.effectStateD = null;
    else
      d2.effectStateD = d1.effectStateD.copy();
    if( d1.effectStateE == null )
      d2.effectStateE = null;
    else
      d2.effectStateE = d1.effectStateE.copy();
    if( d1.animationState == null )
      d2.animationState = null;
    else
      d2.animationState = d1.animationState.copy();
    d2.textItems = d1.textItems;
    if( d1.position == null )
      d2.position = null;
    else
      d2.position = ( PointD )d1.position.copy();
    if( d1.offset == null )
      d2.offset = null;
    else
      d2.offset = ( PointD )d1.offset.copy();
    d2.needsLayout = d1.needsLayout;
    d2.scaleFactorX = d1.scaleFactorX;
    d2.scaleFactorY = d1.scaleFactorY;
    d2.indexMapper = d1.indexMapper;
    d2.fillColorRef = d1.fillColorRef;
    d2.fillAltRef = d1.fillAltRef;
    d2.lineColorRef = d1.lineColorRef;
    d2.imageState = d1.imageState;
    d2.group = d1.group;
    d2.xmlFormat = d1.xmlFormat;
    d2.animRunning = d1.animRunning;
    d2.animPending = d1.animPending;
    if( ( d1.animatedImageLen == 0 ) || ( d1.animatedImageBuf == null ) )
    {
      d2.animatedImageBuf = null;
      d2.animatedImageLen = 0;
    }
    else
      try
      {
        d2.animatedImageLen = d1.animatedImageLen;
        d2.animatedImageBuf = new byte[ d2.animatedImageLen ];
        for( int i1 = 0; i1 < d2.animatedImageLen; ++i1 )
          d2.animatedImageBuf[ i1 ] = d1.animatedImageBuf[ i1 ];
      }
      catch( Exception e1 )
      {
        Log.logPrintf( 1, "!!! no memory to copy animatedImageBuf\n" );
        d2.animatedImageBuf = null;
        d2.animatedImageLen = 0;
      }
  }

  public final DrawShape copy()
  {
    return new DrawShape( this );
  }

  /**
   * Width in bound units. With no page, orientation 0 is used; with orientation 1 and a group
   * transform enabled, the bound getters ask the group for transformed values. Example: boundLeft
   * 100 and boundRight 400 give 300.
   */
  public final int getPixelWidth()
  {
    int i1 = 0;
    if( page != null )
      i1 = page.currentSection.orientation;
    return getBoundRight( i1 ) - getBoundLeft( i1 );
  }

  public final int getPixelHeight()
  {
    int i1 = 0;
    if( page != null )
      i1 = page.currentSection.orientation;
    return getBoundBottom( i1 ) - getBoundTop( i1 );
  }

  /**
   * Rotation-aware width of the text rectangle: when isVertical holds, the rectangle's height is
   * returned instead. Example: rect 200 wide and 50 tall with the rotation at 90 degrees gives 50.
   */
  public final double getWidth()
  {
    double d1 = rectRight - rectLeft;
    if( isVertical() )
      d1 = rectBottom - rectTop;
    return d1;
  }

  public final double getHeight()
  {
    double d1 = rectBottom - rectTop;
    if( isVertical() )
      d1 = rectRight - rectLeft;
    return d1;
  }

  /**
   * The value is degrees in 16.16 fixed point, added to the shape's own rotation in drawShape and
   * getTextLimit.
   */
  public final void setGroupRotation( int i1 )
  {
    groupRotation = i1;
  }

  /**
   * Shape types in this list, and 189 through 200 inclusive, scale binary text-rectangle guides by
   * the shorter box side instead of the full width or height.
   */
  private boolean isLineShape()
  {
    return ( shapeType == 2 ) || ( shapeType == 10 ) || ( shapeType == 11 ) || ( shapeType == 16 )
           || ( shapeType == 21 ) || ( shapeType == 84 ) || ( shapeType == 97 ) || ( shapeType == 98 )
           || ( shapeType == 176 ) || ( shapeType == 185 ) || ( shapeType == 186 )
           || ( shapeType >= 189 ) && ( shapeType <= 200 );
  }

  /**
   * Converts the guide x1 from preset units into drawing units. The divisor is 21600 for binary
   * shapes and formatVersionX for XML. The size used is the box width, or for binary line shapes
   * the shorter box side. With v set, y1 and the rotated width are used instead. Example: binary
   * non-line shape 200 wide with x1 5400 gives 5400*200/21600 = 50. A divisor of 0 gives 0.
   */
  public final double computeTextLeft( boolean v )
  {
    double d1;
    if( xmlFormat )
      d1 = geometry.formatVersionX;
    else
      d1 = 21600.0;
    double d2 = Math.min( getBoxWidth(), getBoxHeight() );
    if( xmlFormat || !isLineShape() )
      d2 = getBoxWidth();
    double d3;
    if( v )
    {
      double d4 = Math.min( getWidth(), getHeight() );
      double d5 = ( xmlFormat || !isLineShape() ) ? getWidth() : d4;
      if( d1 == 0.0 )
        d3 = 0.0;
      else
        d3 = geometry.y1 * d5 / d1;
    }
    else if( d1 == 0.0 )
      d3 = 0.0;
    else
      d3 = geometry.x1 * d2 / d1;
    return d3;
  }

  /**
   * Mirror of computeTextLeft for the top edge: y1 over the box height, or x1 over the rotated
   * height when v is set, with formatVersionY as the XML divisor.
   */
  public final double computeTextTop( boolean v )
  {
    double d1;
    if( xmlFormat )
      d1 = geometry.formatVersionY;
    else
      d1 = 21600.0;
    double d2 = Math.min( getBoxWidth(), getBoxHeight() );
    if( xmlFormat || !isLineShape() )
      d2 = getBoxHeight();
    double d3;
    if( v )
    {
      double d4 = Math.min( getWidth(), getHeight() );
      double d5 = ( xmlFormat || !isLineShape() ) ? getHeight() : d4;
      if( d1 == 0.0 )
        d3 = 0.0;
      else
        d3 = geometry.x1 * d5 / d1;
    }
    else if( d1 == 0.0 )
      d3 = 0.0;
    else
      d3 = geometry.y1 * d2 / d1;
    return d3;
  }

  /**
   * Returns the text rectangle's width rather than a right coordinate: w - w*(d1 - x2 + x1)/d1
   * reduces to w*(x2 - x1)/d1. Example: width 200, x1 5400, x2 16200, divisor 21600 gives 200 -
   * 200*10800/21600 = 100.
   */
  public final double computeTextRight( boolean v )
  {
    double d1;
    if( xmlFormat )
      d1 = geometry.formatVersionX;
    else
      d1 = 21600.0;
    double d2 = Math.min( getBoxWidth(), getBoxHeight() );
    if( xmlFormat || !isLineShape() )
      d2 = getBoxWidth();
    double d3;
    if( v )
    {
      double d4 = Math.min( getWidth(), getHeight() );
      double d5 = ( xmlFormat || !isLineShape() ) ? getWidth() : d4;
      if( d1 == 0.0 )
        d3 = 0.0;
      else
        d3 = getWidth() - d5 * ( d1 - geometry.y2 + geometry.y1 ) / d1;
    }
    else if( d1 == 0.0 )
      d3 = 0.0;
    else
      d3 = getBoxWidth() - d2 * ( d1 - geometry.x2 + geometry.x1 ) / d1;
    return d3;
  }

  /**
   * Returns the text rectangle's height by the same reduction, (y2 - y1) scaled to the box height.
   * With v set, it uses x2 - x1 against the rotated height.
   */
  public final double computeTextBottom( boolean v )
  {
    double d1;
    if( xmlFormat )
      d1 = geometry.formatVersionY;
    else
      d1 = 21600.0;
    double d2 = Math.min( getBoxWidth(), getBoxHeight() );
    if( xmlFormat || !isLineShape() )
      d2 = getBoxHeight();
    double d3;
    if( v )
    {
      double d4 = Math.min( getWidth(), getHeight() );
      double d5 = ( xmlFormat || !isLineShape() ) ? getHeight() : d4;
      if( d1 == 0.0 )
        d3 = 0.0;
      else
        d3 = getHeight() - d5 * ( d1 - geometry.x2 + geometry.x1 ) / d1;
    }
    else if( d1 == 0.0 )
      d3 = 0.0;
    else
      d3 = getBoxHeight() - d2 * ( d1 - geometry.y2 + geometry.y1 ) / d1;
    return d3;
  }

  /**
   * Values with nothing above the low 24 bits are returned unchanged. With bit 0x10000000 set, the
   * low 16 bits are an instruction. Instructions below 240 are only counted and the input is
   * returned. Otherwise the low byte picks a base color from the fill, stroke or animation. The
   * next byte picks a change, using bits 16 to 23 as the amount. Any other high bits give -1.
   */
  public final int applyBackground( int i1 )
  {
    if( ( ~0xFFFFFF & i1 ) != 0 )
    {
      if( ( 0x10000000 & i1 ) != 0 )
      {
        int i3 = 0xFFFF & i1;
        if( i3 < 240 )
          ++DrawShape.statCounts[ 2 ];
        else
        {
          int i2;
          // Base color by low byte: 240 fill endColor; 241 stroke color unless the stroke is
          // hidden, else the fill; 242 stroke color; 243 the animation highlight color, or the
          // input itself when there is no animation; 245 endColor2; 247 the fill when it is
          // closed, else the stroke. Anything else logs and yields -1.
          switch( i3 & 0xFF )
          {
            case 240:
              i2 = fillState.endColor;
              break;
            case 241:
              if( !strokeStyle.hidden )
                i2 = strokeStyle.color;
              else
                i2 = fillState.endColor;
              break;
            case 242:
              i2 = strokeStyle.color;
              break;
            case 243:
              if( animationState != null )
              {
                i2 = animationState.highlightColor;
                break;
              }
              i2 = i1;
              break;
            case 245:
              i2 = fillState.endColor2;
              break;
            case 247:
              if( fillState.isClosed() )
                i2 = fillState.endColor;
              else
                i2 = strokeStyle.color;
              break;
            default:
              Log.logPrintf( 0, "Ignoring background instruction 0x%x\n", i3 & 0xFF );
              i2 = -1;
              break;
          }
          int i4 = i1 >> 16 & 0xFF;
          // The amount repeated into all three bytes. Example: amount 0x20 gives 0x202020, which
          // the add, subtract and reverse-subtract modes use.
          int i5 = ( ( i4 << 8 ) + i4 << 8 ) + i4;
          // 0x100 darkens each channel by amount/255. Example: amount 128 on base 0xC86400 gives
          // channels 200*128/255 = 100, 100*128/255 = 50 and 0, that is 0x643200. 0x200 applies
          // the same scaling to the complement, which lightens. An amount of 255 returns the base
          // unchanged.
          switch( i3 & 0xFF00 )
          {
            case 256:
            {
              int i6 = i2 & 0xFF;
              int i7 = i2 >> 8 & 0xFF;
              int i8 = i2 >> 16 & 0xFF;
              if( i4 != 255 )
                i1 = i6 * i4 / 255 + ( i7 * i4 / 255 + ( i8 * i4 / 255 << 8 ) << 8 );
              else
                i1 = i2;
              Log.logPrintf( 0, "Darken with 0x%X from 0x%X to 0x%X\n", i4, i2, i1 );
              break;
            }
            case 512:
            {
              int i9 = 0xFFFFFF - i2;
              int i10 = i9 & 0xFF;
              int i11 = i9 >> 8 & 0xFF;
              int i12 = i9 >> 16 & 0xFF;
              if( i4 != 255 )
              {
                int i13 = i10 * i4 / 255;
                int i14 = i11 * i4 / 255;
                i1 = 0xFFFFFF - ( ( ( i12 * i4 / 255 << 8 ) + i14 << 8 ) + i13 );
              }
              else
                i1 = i2;
              Log.logPrintf( 0, "Lighten with 0x%X from 0x%X to 0x%X\n", i4, i2, i1 );
              break;
            }
            // Whole-value arithmetic with the gray value: add, subtract from the base, or subtract
            // the base from the gray. No per-channel clamping is done.
            case 768:
              i1 = i2 + i5;
              break;
            case 1024:
              i1 = i2 - i5;
              break;
            case 1280:
              i1 = i5 - i2;
              break;
            default:
              Log.logPrintf( 0, "Ignoring background modification 0x%x\n", i3 & 0xFF00 );
              i1 = i2;
              break;
          }
        }
      }
      else
      {
        Log.logPrintf( 0, "Unrecognized Fill Flag = 0x%x\n", i1 );
        i1 = -1;
      }
    }
    return i1;
  }

  /**
   * For each text item, a colorMap entry keyed by the font's textAlign replaces the font's
   * textAnchorMode, and indexMapper then resolves the font color. A null Vector or a missing map
   * skips the matching step.
   */
  private void remapColors( Vector v1 )
  {
    if( v1 != null )
      for( int i1 = 0; i1 < v1.size(); ++i1 )
      {
        TextItem ti1 = ( TextItem )v1.elementAt( i1 );
        if( ( colorMap != null ) && ( colorMap.get( new Integer( ti1.font.textAlign ) ) != null ) )
          ti1.font.textAnchorMode = colorMap.get( new Integer( ti1.font.textAlign ) ).intValue();
        if( indexMapper != null )
          indexMapper.applyFontColor( ti1.font );
      }
  }

  /**
   * True only for shape types 136 through 175 that also carry a text frame, the same range
   * drawShape sends to TextBlock.drawText.
   */
  public final boolean hasTextFrame()
  {
    return ( textFrame != null ) && ( shapeType >= 136 ) && ( shapeType <= 175 );
  }

  /**
   * Decides whether the type is drawn from preset path data. For XML shapes below 247, an
   * XmlPresetFlags entry of 1 returns true at once. Otherwise types 203 and up, and XML types 247
   * and up, return false. If the binary table accepts a type the XML table rejected, xmlFormat is
   * switched off as a side effect. Every caller, including hasGuides and initGuideValues, can
   * therefore change the shape's format.
   */
  private boolean usesCustomPath( int i1 )
  {
    boolean flag = true;
    boolean checkedXml;
    if( xmlFormat && i1 < 247 )
    {
      if( XmlPresetFlags.flags[ i1 ] == 1 )
        return flag;
      checkedXml = true;
    }
    else
      checkedXml = false;
    if( ( xmlFormat && !checkedXml ) || i1 >= 203 )
      flag = false;
    else if( BinPresetFlags.flags[ i1 ] == 1 )
      xmlFormat = false;
    else
      flag = false;
    return flag;
  }

  /**
   * A closed fill with startColor 9, master data and a type other than 75 is drawn in three
   * passes. First the shape with startColor 12, which saves UnclippedGS. Then a fresh shape copied
   * from the master layout. Finally the shape with startColor 13 and shadowPass set, which
   * restores UnclippedGS and still draws. startColor is put back to 9 afterwards.
   */
  public final void draw( LayoutContext v1, boolean v2 )
  {
    if( fillState.isClosed() && ( fillState.startColor == 9 ) && ( indexMapper != null ) && indexMapper.hasMasterData() && ( shapeType != 75 ) )
    {
      fillState.startColor = 12;
      drawShape( v1, v2 );
      DrawShape d1 = new DrawShape();
      copyState( indexMapper.getLayout(), d1 );
      d1.drawShape( v1, v2 );
      shadowPass = true;
      fillState.startColor = 13;
      drawShape( v1, v2 );
      shadowPass = false;
      fillState.startColor = 9;
    }
    else
      drawShape( v1, v2 );
  }

  /**
   * Angles: rotation and groupRotation are 16.16 fixed point, so 5898240 becomes 90 degrees. d3 is
   * the combined shape angle and d4, set later, the text angle.
   */
  private void drawShape( LayoutContext v1, boolean v2 )
  {
    double d1 = getRotation( v1.currentSection.orientation ) / 65536.0;
    double d2 = groupRotation / 65536.0;
    double d3 = d1 + d2;
    double d4 = 0.0;
    // Saved so each branch can add the half size p6 to draw around the center and then restore the
    // top-left position.
    PointD p1 = PointD.copyOf( position );
    boolean v3 = flipH;
    boolean v4 = flipV;
    // Group flips toggle the shape's own flips, so a flipped shape in a flipped group ends up
    // unflipped.
    if( groupFlipH )
      if( !v3 )
        v3 = true;
      else
        v3 = false;
    if( groupFlipV )
      if( !v4 )
        v4 = true;
      else
        v4 = false;
    boolean v5;
    // styleFlags bits 0x40 and 0x80 force the horizontal and vertical flip for the text angle and
    // image decisions, even when flipH and flipV are clear.
    if( ( v3 ) || ( ( styleFlags & 0x40 ) != 0 ) )
      v5 = true;
    else
      v5 = false;
    boolean v6;
    if( ( v4 ) || ( ( styleFlags & 0x80 ) != 0 ) )
      v6 = true;
    else
      v6 = false;
    boolean v7 = v1.rightToLeft;
    // The group's extents grow to include this shape's offset and rotated size. This runs before
    // the visibility test and even when v2 suppresses drawing.
    if( group != null )
    {
      group.minCorner.x = Math.min( group.minCorner.x, offset.x );
      group.minCorner.y = Math.min( group.minCorner.y, offset.y );
      group.maxCorner.x = Math.max( group.maxCorner.x, offset.x + getWidth() );
      group.maxCorner.y = Math.max( group.maxCorner.y, offset.y + getHeight() );
    }
    // With v2 set, drawShape only updates the group extents and emits nothing.
    if( !v2 )
    {
      PageLayout z1 = v1.currentSection;
      // The shape is skipped unless its top or bottom y lies within 0 to the section height and
      // its left or right x lies within 0 to the section width. Example: width 600, origin.x 0,
      // offset.x 700, shape 50 wide gives x 700 and 750, both past 600, so nothing is drawn.
      if( z1.origin != null )
      {
        double d5 = z1.origin.x;
        double d6 = z1.origin.y;
        double d7 = getHeight();
        double d8 = getWidth();
        PointD p2 =
            new PointD( d5 + offset.x, d6 + offset.y );
        PointD p3 = new PointD( p2.x + d8, d7 + p2.y );
        boolean v8 =
            ( ( ( p2.y >= 0.0 ) && ( p2.y <= z1.height ) ) || ( ( p3.y >= 0.0 ) && ( p3.y <= z1.height ) ) )
            && ( ( ( p2.x >= 0.0 ) && ( p2.x <= z1.width ) ) || ( ( p3.x >= 0.0 ) && ( p3.x <= z1.width ) ) );
        if( !v8 )
          return;
      }
      // Bounds are scaled and truncated in place. Example: boundRight 400 with scaleFactorX 1.5
      // becomes 600, and every further drawShape call on the same object scales again.
      boundLeft = ( ( int )( boundLeft * scaleFactorX ) );
      boundTop = ( ( int )( boundTop * scaleFactorY ) );
      boundRight = ( ( int )( boundRight * scaleFactorX ) );
      boundBottom = ( ( int )( boundBottom * scaleFactorY ) );
      PointD p4 = new PointD( rectLeft, rectTop );
      PointD p5 = new PointD( rectRight, rectBottom );
      // p6 is half the rectangle size and p7 the corner opposite position. Example: rect 10..110
      // by 20..60 with position (10,20) gives p6 (50,20) and p7 (110,60).
      PointD p6 = new PointD( ( p5.x - p4.x ) / 2.0, ( p5.y - p4.y ) / 2.0 );
      PointD p7 = new PointD( position.x + ( 2.0 * p6.x ), position.y + ( 2.0 * p6.y ) );
      Log.logPrintf( 0, "Shape=%d from LT(%d,%d)", shapeType, ( int )p4.x, ( int )p4.y );
      Log.logPrintf( 0, " to RB(%d,%d)", ( int )p5.x, ( int )p5.y );
      if( flipH )
        Log.logPrintf( 0, " flipH" );
      if( flipV )
        Log.logPrintf( 0, " flipV" );
      if( groupFlipH )
        Log.logPrintf( 0, " groupFlipH" );
      if( groupFlipV )
        Log.logPrintf( 0, " groupFlipV" );
      Log.logPrintf( 0, " with rot=%.2f (rotation=%.2f, grot=%.2f)\n", d3, rotation / 65536.0, d2 );
      // The renderer is re-read for every draw, and fill and stroke get a fresh PathWriter on it,
      // so no path state carries over from an earlier draw.
      output = LayoutContext.renderer;
      // Missing stroke or fill objects are replaced with defaults so that every later step can
      // dereference them.
      if( strokeStyle == null )
        strokeStyle = new StrokeStyle();
      if( fillState == null )
        fillState = new ShadingFill();
      strokeStyle.out = output;
      fillState.painter = output;
      pathBuilder = new PathWriter( output );
      strokeStyle.path = pathBuilder;
      fillState.owner = pathBuilder;
      if( fillState.colorMode != 65536 )
        ++DrawShape.statCounts[ 0 ];
      // colorMap turns the current color values into reference numbers. A missing entry leaves the
      // old reference, which starts at -1. Once set, a reference persists on this object across
      // later draws.
      if( colorMap != null )
      {
        if( colorMap.get( new Integer( strokeStyle.color ) ) != null )
          lineColorRef = colorMap.get( new Integer( strokeStyle.color ) ).intValue();
        if( colorMap.get( new Integer( fillState.endColor ) ) != null )
          fillColorRef = colorMap.get( new Integer( fillState.endColor ) ).intValue();
        if( colorMap.get( new Integer( fillState.endColor2 ) ) != null )
          fillAltRef = colorMap.get( new Integer( fillState.endColor2 ) ).intValue();
      }
      // References are only applied here, through indexMapper.translateIndex and then
      // applyBackground. With no indexMapper, the colors stay as stored.
      if( indexMapper != null )
      {
        if( lineColorRef != -1 )
          strokeStyle.color = applyBackground( indexMapper.translateIndex( lineColorRef ) );
        if( fillColorRef != -1 )
          fillState.endColor = applyBackground( indexMapper.translateIndex( fillColorRef ) );
        if( fillAltRef != -1 )
          fillState.endColor2 = applyBackground( indexMapper.translateIndex( fillAltRef ) );
      }
      // An enabled animation marks the shadow as running and clears visible. The layered block
      // below can then only fire when the animation was not enabled, so at most one of the two
      // effect kinds is prepared per draw.
      if( ( animationState != null ) && ( animationState.enabled ) )
      {
        animRunning = true;
        animationState.visible = false;
        animPending = false;
      }
      if( ( Settings.drawLayeredEffects ) && ( animationState != null )
          && ( animationState.visible ) )
      {
        animPending = true;
        animationState.enabled = false;
        animRunning = false;
      }
      // Types 20 and 32 are drawn as a segment and may have zero width or height; any other
      // zero-sized shape only gets a log line.
      if( ( shapeType != 20 ) && ( shapeType != 32 )
          && ( ( getPixelWidth() == 0 ) || ( getPixelHeight() == 0 ) ) )
        Log.logPrintf( 0, "Zero sized shape!\n" );
      output.comment( "Shape=" + new Integer( shapeType ).toString() );
      // startColor 12 and 13 are set by draw's three-pass mode. The 13 pass restores the saved
      // state and color, and stops unless shadowPass is set.
      if( fillState.isClosed() && ( fillState.startColor == 12 ) )
        output.saveGS( "UnclippedGS" );
      if( fillState.isClosed() && ( fillState.startColor == 13 ) )
      {
        output.restoreGS( "UnclippedGS" );
        output.restoreRGB();
        if( !shadowPass )
          return;
      }
      // pageList is pointed at the page's sidebars, so page must be non-null whenever attachIndex
      // is 0 or more.
      if( attachIndex >= 0 )
      {
        pageList = new Vector();
        pageList = page.sidebars;
      }
      // Opens the state that the clipRestore, grestore and restoreRGB at the end close. Both early
      // returns happen above this point, so the pairs stay balanced.
      output.gsave();
      output.newPath();
      output.clipSave();
      strokeStyle.applyCapJoin( this );
      // A vertically flipped shape adds 2 to a local copy of quarterTurns. Only the turns % 4 is
      // used.
      int i0 = quarterTurns;
      if( v6 )
        i0 += 2;
      // Vertical text on a vertical shape turns only by quarter turns. Horizontal text adds the
      // combined shape angle. Example: d3 30 with quarterTurns 1 gives d4 120, and right-to-left
      // with a horizontal mirror then makes it 240. Vertical text on a non-vertical shape keeps 0.
      if( ( verticalText ) && ( isVertical() ) )
        d4 = ( i0 % 4 ) * 90;
      else if( !verticalText )
        d4 = d3 + ( ( i0 % 4 ) * 90 );
      if( ( v7 ) && ( v5 ) )
        d4 = 360.0 - d4;
      // group is dereferenced here, so a shape with text items needs a group. Alignment runs
      // before prepareText sees the items.
      if( ( textItems != null ) && ( textItems.size() > 0 ) && ( !group.skipTextAlign ) )
        alignTextInShape( v1, textItems, d4, p6 );
      if( ( textItems != null ) && ( textItems.size() > 0 ) )
      {
        v1.currentSection.prepareText( v1, textItems );
        // Type 24 grows its rectangle to enclose its text. The top moves up to the first item's y
        // minus that font's zIndex, and the bottom moves down to the last item's y plus that
        // font's xmlFormat value. p6 is recomputed, but p7 keeps the old size.
        if( shapeType == 24 )
        {
          TextItem ti1 = ( TextItem )textItems.firstElement();
          TextItem ti2 = ( TextItem )textItems.lastElement();
          double d8 = ti1.position.y - ti1.font.zIndex;
          double d9 = ti2.position.y;
          double d10 = ti2.font.xmlFormat + d9;
          if( d8 < rectTop )
          {
            rectTop = d8;
            position.y = d8;
          }
          if( d10 > rectBottom )
            rectBottom = d10;
          PointD p9 = new PointD( rectLeft, rectTop );
          PointD p10 = new PointD( rectRight, rectBottom );
          p6 = new PointD( ( p10.x - p9.x ) / 2.0, ( p10.y - p9.y ) / 2.0 );
        }
      }
      // Type 0 goes straight to the geometry interpreter, centered on the rectangle. Each of the
      // two applyTo checks that succeeds draws one shadow before the shape itself.
      if( shapeType == 0 )
      {
        position = PointD.add( position, p6 );
        if( ( animationState != null ) && ( animationState.enabled ) )
        {
          if( animationState.applyTo( this, false ) )
            animationState.drawShadow( v1, d3, this );
          if( animationState.applyTo( this, true ) || animationState.isComplex() )
            animationState.drawShadow( v1, d3, this );
          animRunning = false;
        }
        if( ( Settings.drawLayeredEffects ) && ( animationState != null )
            && ( animationState.visible ) )
        {
          animationState.drawLayered( v1, d3, this );
          animPending = false;
        }
        drawGeometryShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), d3, this );
        position = PointD.copyOf( p1 );
      }
      else if( shapeType == 100 )
      {
        position = PointD.add( position, p6 );
        double d8 = Math.min( getBoxWidth(), getBoxHeight() );
        if( ( d8 != 0.0 ) && ( ( geometry.formatVersionX != 0 ) || ( geometry.formatVersionY != 0 ) ) )
        {
          geometry.scaleY = getBoxHeight() / d8;
          geometry.scaleX = getBoxWidth() / d8;
        }
        else
        {
          geometry.scaleY = 1.0;
          geometry.scaleX = 1.0;
        }
        geometry.rightEdge = ( ( int )( geometry.rightEdge * geometry.scaleX ) );
        geometry.bottomEdge = ( ( int )( geometry.bottomEdge * geometry.scaleY ) );
        geometry.computeGuides( xmlFormat );
        geometry.finalizeValues( xmlFormat );
        if( ( animationState != null ) && ( animationState.enabled ) )
        {
          if( animationState.applyTo( this, false ) )
            animationState.drawShadow( v1, d3, this );
          if( animationState.applyTo( this, true ) || animationState.isComplex() )
            animationState.drawShadow( v1, d3, this );
          animRunning = false;
        }
        if( ( Settings.drawLayeredEffects ) && ( animationState != null )
            && ( animationState.visible ) )
        {
          animationState.drawLayered( v1, d3, this );
          animPending = false;
        }
        drawGeometryShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), d3, this );
        position = PointD.copyOf( p1 );
        // d10 ends up as the bottom of the text rectangle: the top plus its height. For vertical
        // shapes it is measured from offset.y with rotated sizes. This branch passes the negated
        // text angle to drawText.
        if( ( textItems != null ) && ( !textItems.isEmpty() ) )
        {
          remapColors( textItems );
          double d9 = position.y + computeTextTop( false );
          double d10 = computeTextBottom( false ) + d9;
          if( isVertical() )
          {
            double d11 = offset.y + computeTextTop( true );
            d10 = computeTextBottom( true ) + d11;
          }
          v1.drawText( textItems, d10, noClip, false, -d4, position, getBoxWidth(), getBoxHeight() );
        }
      }
      else if( usesCustomPath( shapeType ) )
      {
        position = PointD.add( position, p6 );
        if( ( animationState != null ) && ( animationState.enabled ) )
        {
          if( animationState.applyTo( this, false ) )
            animationState.drawShadow( v1, d3, this );
          if( animationState.applyTo( this, true ) || animationState.isComplex() )
            animationState.drawShadow( v1, d3, this );
          animRunning = false;
        }
        if( ( Settings.drawLayeredEffects ) && ( animationState != null )
            && ( animationState.visible ) )
        {
          animationState.drawLayered( v1, d3, this );
          animPending = false;
        }
        drawGeometryShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), d3, this );
        position = PointD.copyOf( p1 );
        if( ( textItems != null ) && ( !textItems.isEmpty() ) )
        {
          remapColors( textItems );
          double d9 = position.y + computeTextTop( false ) + computeTextBottom( false );
          double d10 = isVertical() ? offset.y + computeTextTop( true ) + computeTextBottom( true ) : d9;
          double d11 = ( verticalText && isVertical() && hasGuides() ) ? offset.y + getHeight() : d10;
          v1.drawText( textItems, d11, noClip, false, d4, position, getBoxWidth(), getBoxHeight() );
        }
        v1.drawBorders( children, false );
      }
      else if( ( shapeType >= 136 ) && ( shapeType <= 175 ) )
      {
        position = PointD.add( position, p6 );
        if( ( textFrame != null ) && ( textItems != null ) )
        {
          if( ( animationState != null ) && ( animationState.enabled ) )
          {
            if( animationState.applyTo( this, false ) )
              animationState.drawShadowFill( v1, d3, this );
            if( animationState.applyTo( this, true ) || animationState.isComplex() )
              animationState.drawShadowFill( v1, d3, this );
            animRunning = false;
          }
          if( ( Settings.drawLayeredEffects ) && ( animationState != null )
              && ( animationState.visible ) )
          {
            TextItem ti3 = ( TextItem )textItems.elementAt( 0 );
            output.textOut( "", ti3.font, false, 0.0 );
            animationState.drawPathShadow( v1, textItems, d3, this );
            animPending = false;
          }
          textFrame.drawText( Units.roundDouble( position.x ), Units.roundDouble( position.y ), v1, textItems, shapeType, d3, this );
        }
        position = PointD.copyOf( p1 );
      }
      else
        switch( shapeType )
        {
          case 20:
          case 32:
            // The segment runs from the top-left position to the opposite corner p7, with the
            // combined angle.
            strokeStyle.drawSegment( position, p7, d3, this );
            break;
          case 33:
          case 34:
          case 35:
          case 36:
            strokeStyle.drawBent( this );
            break;
          case 37:
          case 38:
          case 39:
          case 40:
            strokeStyle.drawCurved( this );
            break;
          // Images take the box size, are prepared at the position, then lose imageState.inset
          // from one side: the height for upright shapes, or the width, taken from the rotated
          // height, for vertical ones. The log shows the result.
          case 75:
            if( imageState != null )
            {
              imageState.width = Units.roundDouble( getBoxWidth() );
              imageState.height = Units.roundDouble( getBoxHeight() );
              imageState.prepare( Units.roundDouble( position.x ), Units.roundDouble( position.y ), this, v1.rightToLeft );
              imageState.setFlipH( v5 );
              imageState.setFlipV( v6 );
              if( isVertical() )
                imageState.width = Units.roundDouble( getHeight() - imageState.inset );
              else
                imageState.height = Units.roundDouble( getBoxHeight() - imageState.inset );
              Log.logPrintf( 0, "Image width = %d height = %d (%d,%d)\n", imageState.width, imageState.height, ( int )position.x, ( int )position.y );
              // For a rotated image, the rectangle's four corners and the extent point are turned
              // by d3 about the rectangle's center, and the angle is stored truncated to whole
              // degrees.
              if( d3 != 0.0 )
              {
                imageState.rotation = ( int )d3;
                PointD p8 = new PointD( imageState.originX, imageState.originY );
                PointD p9 = new PointD( imageState.originX, imageState.originY + imageState.extent );
                PointD p10 = new PointD( rectLeft, rectBottom );
                PointD p11 = new PointD( rectLeft, rectTop );
                PointD p12 = new PointD( rectRight, rectTop );
                PointD p13 = new PointD( rectRight, rectBottom );
                PointD p14 = centerRotate( rectLeft, rectTop, rectRight, rectBottom, position );
                rotatePoint( d3, p14, p8 );
                imageState.extentPoint = rotatePoint( d3, p14, p9 );
                imageState.cornerLB = rotatePoint( d3, p14, p10 );
                imageState.cornerLT = rotatePoint( d3, p14, p11 );
                imageState.cornerRT = rotatePoint( d3, p14, p12 );
                imageState.cornerRB = rotatePoint( d3, p14, p13 );
              }
              if( ( animationState != null ) && ( animationState.enabled ) )
              {
                position = PointD.add( position, p6 );
                if( animationState.applyTo( this, false ) )
                  animationState.drawShadowSegment( v1, p6, d3, this );
                if( animationState.applyTo( this, true ) || animationState.isComplex() )
                  animationState.drawShadowSegment( v1, p6, d3, this );
                position = PointD.copyOf( p1 );
                animRunning = false;
              }
              if( ( animationState != null ) && ( animationState.visible ) )
              {
                animationState.drawLinkedSegment( v1, p6, d3, this );
                animPending = false;
              }
              imageState.draw( position.x, position.y, this, LayoutContext.renderer );
              // The image border is skipped for right-to-left contexts and hidden strokes. The
              // fill is switched off, then two rectangles are stroked: one at the half size, one
              // grown by half of lineWidth/635.
              if( ( !v7 ) && ( !strokeStyle.hidden ) )
              {
                fillState.setEnabled( false );
                position = PointD.add( position, p6 );
                drawRectangleShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), Units.roundDouble( p6.x ),
                                    Units.roundDouble( p6.y ), d3, v1, this );
                int i1 = strokeStyle.lineWidth / 635;
                drawRectangleShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), Units.roundDouble( p6.x + i1 / 2.0 ),
                                    Units.roundDouble( i1 / 2.0 + p6.y ), d3, v1, this );
                position = PointD.copyOf( p1 );
              }
              if( ( textItems != null ) && ( !textItems.isEmpty() ) )
              {
                remapColors( textItems );
                if( v1.drawText( textItems, Units.roundDouble( position.y + ( 2.0 * p6.y ) ), noClip, false, d4, position, getBoxWidth(), getBoxHeight() ) )
                  ++DrawShape.statCounts[ 1 ];
              }
              break;
            }
            // With no image state, a rectangle is drawn unless startColor is 9.
            if( fillState.startColor != 9 )
            {
              position = PointD.add( position, p6 );
              drawRectangleShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), Units.roundDouble( p6.x ),
                                  Units.roundDouble( p6.y ), d3, v1, this );
              position = PointD.copyOf( p1 );
            }
            break;
          // Text box: a centered rectangle, then a clip inset by the insets (each divided by 635)
          // and half the stroke width. Example: position (100,200), p6 (50,30), left and right
          // insets 6350, top and bottom 3175 and stroke width 4 give a clip at (112,207) of size
          // 78 by 48.
          case 202:
          {
            position = PointD.add( position, p6 );
            if( ( animationState != null ) && ( animationState.enabled ) )
            {
              if( animationState.applyTo( this, false ) )
                animationState.drawShadowSegment( v1, p6, d3, this );
              if( animationState.applyTo( this, true ) || animationState.isComplex() )
                animationState.drawShadowSegment( v1, p6, d3, this );
              animRunning = false;
            }
            if( ( animationState != null ) && ( animationState.visible ) )
            {
              animationState.drawLinkedSegment( v1, p6, d3, this );
              animPending = false;
            }
            drawRectangleShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), Units.roundDouble( p6.x ),
                                Units.roundDouble( p6.y ), d3, v1, this );
            position = PointD.copyOf( p1 );
            int i1 = strokeStyle.getStrokeWidth() / 2;
            if( !noClip )
            {
              output.clipSave();
              output.rectClip( position.x + insetLeft / 635.0 + i1, position.y + insetTop / 635.0 + i1,
                               2.0 * p6.x - ( insetLeft + insetRight ) / 635.0 - i1, 2.0 * p6.y - ( insetTop + insetBottom ) / 635.0 - i1 );
            }
            if( ( textItems != null ) && ( !textItems.isEmpty() ) )
            {
              // Overflow is reported to wrapped pictures before the text is drawn. A true result
              // from drawText is counted in slot 1.
              applyOverflow( textItems );
              remapColors( textItems );
              Vector v9 = textItems;
              double d8 = position.y;
              if( v1.drawText( v9, 2.0 * p6.y + d8, noClip, false, d4, position, getBoxWidth(), getBoxHeight() ) )
                ++DrawShape.statCounts[ 1 ];
            }
            if( !noClip )
              output.clipRestore();
            v1.drawBorders( children, true );
            if( wordWrap )
            {
            }
            break;
          }
          default:
            // For types 25 to 31 with a text frame, the fill is enabled only when the stroke is
            // visible. The rectangle is drawn only when it has a visible stroke or a closed fill.
            if( ( textFrame != null ) && ( shapeType >= 25 ) && ( shapeType <= 31 ) )
              fillState.setEnabled( !strokeStyle.hidden );
            position = PointD.add( position, p6 );
            if( ( !strokeStyle.hidden ) || ( fillState.isClosed() ) )
              drawRectangleShape( Units.roundDouble( position.x ), Units.roundDouble( position.y ), Units.roundDouble( p6.x ), Units.roundDouble( p6.y ), d3, v1, this );
            position = PointD.copyOf( p1 );
            if( ( textItems != null ) && ( !textItems.isEmpty() ) )
            {
              remapColors( textItems );
              v1.drawText( textItems, Units.roundDouble( position.y + ( 2.0 * p6.y ) ), noClip, false, d4, position, getBoxWidth(), getBoxHeight() );
            }
            break;
        }
      output.clipRestore();
      output.grestore();
      output.restoreRGB();
      // The startColor 12 pass keeps its current matrix across the ClippedGS restore by saving it
      // as CTM first and reloading it afterwards.
      if( fillState.isClosed() && ( fillState.startColor == 12 ) )
      {
        output.saveMatrix( "CTM" );
        output.restoreGS( "ClippedGS" );
        output.restoreMatrix( "CTM" );
      }
    }
  }

  /**
   * The limit i3 is the rectangle's bottom minus insetBottom/635 and half the stroke width.
   * Example: position.y 100, half height 50, insetBottom 3175 and stroke width 4 give 200 - (5 +
   * 2) = 193. A wrapped item at y 180 with height 20 reaches 200, past the limit, so its picture
   * gets setOverflow(180 - 193), that is -13.
   */
  private void applyOverflow( Vector v1 )
  {
    int i1 = strokeStyle.getStrokeWidth() / 2;
    PointD p1 = new PointD( rectLeft, rectTop );
    PointD p2 = new PointD( rectRight, rectBottom );
    PointD p3 = new PointD( ( p2.x - p1.x ) / 2.0, ( p2.y - p1.y ) / 2.0 );
    for( int i2 = 0; i2 < v1.size(); ++i2 )
    {
      TextItem ti1 = ( TextItem )v1.elementAt( i2 );
      if( ti1.metrics != null )
      {
        int i3 = ( int )( position.y + ( p3.y * 2.0 ) - ( ( insetBottom / 635 ) + i1 ) );
        if( ( ti1.position.y + ti1.measureHeight() > i3 ) && ( ti1.metrics instanceof WrapBox ) )
        {
          WrapBox w1 = ( WrapBox )ti1.metrics;
          if( ( w1 != null ) && ( w1.drawing.box.imageState != null ) )
            w1.drawing.box.imageState.setOverflow( ti1.position.y - i3 );
        }
      }
    }
  }

  public final boolean hasText()
  {
    return ( textItems != null ) && ( !textItems.isEmpty() );
  }

  /**
   * Draws a rectangle of half size (i3, i4) centered on (i1, i2). d2's fill, stroke and geometry
   * are used, and it defaults to this shape when null. This object's own output, stroke and fill
   * are rewired to the renderer. The geometry is reset to the box with scale 1, so later guide
   * math sees the plain rectangle.
   */
  public final void drawRectangleShape( int i1, int i2, int i3, int i4, double d1, LayoutContext v1, DrawShape d2 )
  {
    if( d2 == null )
      d2 = this;
    ShadingFill f1 = d2.fillState;
    StrokeStyle s1 = d2.strokeStyle;
    GuideLayout g1 = d2.geometry;
    boolean v2;
    if( ( ( d2.flipH ) || ( ( d2.styleFlags & 0x40 ) != 0 ) ) )
      v2 = true;
    else
      v2 = false;
    boolean v3;
    if( ( ( d2.flipV ) || ( ( d2.styleFlags & 0x80 ) != 0 ) ) )
      v3 = true;
    else
      v3 = false;
    Log.logPrintf( 0, "Rectangle from origin=(%d,%d)\n", i1, i2 );
    output = LayoutContext.renderer;
    strokeStyle.out = output;
    fillState.painter = output;
    pathBuilder = new PathWriter( output );
    strokeStyle.path = pathBuilder;
    fillState.owner = pathBuilder;
    g1.leftMargin = 0;
    g1.topMargin = 0;
    g1.rightEdge = Units.roundDouble( d2.getBoxWidth() );
    g1.bottomEdge = Units.roundDouble( d2.getBoxHeight() );
    g1.x1 = g1.leftMargin;
    g1.y1 = g1.topMargin;
    g1.x2 = g1.rightEdge;
    g1.y2 = g1.bottomEdge;
    geoScaleX = 1.0;
    d2.geoScaleX = 1.0;
    geoScaleY = 1.0;
    d2.geoScaleY = 1.0;
    output.gsave();
    // The order is translate, mirror, rotate, so flips act in the unrotated frame. UnscaledCTM is
    // saved afterwards for strokeShape's arrows.
    output.translate( i1, i2 );
    if( v2 )
      output.concat( -1.0, 0.0, 0.0, 1.0, 0.0, 0.0 );
    if( v3 )
      output.concat( 1.0, 0.0, 0.0, -1.0, 0.0, 0.0 );
    if( d1 != 0.0 )
      output.rotate( d1 );
    output.saveMatrix( "UnscaledCTM" );
    if( d2.animationState != null )
    {
      d2.animationState.applyShadowMatrix( this );
      d2.animationState.applyRotation( d2 );
    }
    // A closed rectangle from (-i3,-i4) to (i3,i4). Example: half size (50,20) spans 100 by 40
    // around the translated center.
    pathBuilder.moveTo( -i3, -i4 );
    pathBuilder.relLineTo( 0, i4 * 2 );
    pathBuilder.relLineTo( i3 * 2, 0 );
    pathBuilder.relLineTo( 0, i4 * -2 );
    output.closePath();
    if( f1.isClosed() )
      fillShape( d2, -i3, -i4, i3 * 2, i4 * 2, output );
    if( !s1.hidden )
      strokeShape( d2, output );
    output.grestore();
  }

  /**
   * Interprets the geometry's command stream at (i1, i2) with angle d1. The path is built in
   * geometry units under a geometry-to-box scale, and each sub path is filled and stroked as it
   * ends. The arrow fields are reset at the start, so strokeShape sees only this run's markers.
   */
  public final void drawGeometryShape( int i1, int i2, double d1, DrawShape d2 )
  {
    ShadingFill f1 = d2.fillState;
    StrokeStyle s1 = d2.strokeStyle;
    GuideLayout g1 = d2.geometry;
    boolean z1 = d2.flipH;
    boolean z2 = d2.flipV;
    if( d2.groupFlipH )
      if( !z1 )
        z1 = true;
      else
        z1 = false;
    if( d2.groupFlipV )
      if( !z2 )
        z2 = true;
      else
        z2 = false;
    boolean v1;
    if( ( ( z1 ) || ( ( d2.styleFlags & 0x40 ) != 0 ) ) )
      v1 = true;
    else
      v1 = false;
    boolean v2;
    if( ( ( z2 ) || ( ( d2.styleFlags & 0x80 ) != 0 ) ) )
      v2 = true;
    else
      v2 = false;
    // i3 and i4 are the geometry rectangle's center, and i5 and i6 the offset that is added to
    // absolute coordinates so the path centers on the translated origin. Example: leftMargin 0 and
    // rightEdge 21600 give i3 10800 and i5 -10800.
    int i3 = ( g1.leftMargin + g1.rightEdge ) / 2;
    int i4 = ( g1.topMargin + g1.bottomEdge ) / 2;
    int i5 = g1.leftMargin - i3;
    int i6 = g1.topMargin - i4;
    int i7 = g1.width();
    int i8 = g1.height();
    f1.colorMode = 0;
    // markArrowSubPath only runs while arrowSubPath is 0, so a sub path marked at stop 0 can be
    // marked again by a later drawing command.
    arrowSubPath = 0;
    arrowSubPathEnd = -1;
    arrowsDrawn = false;
    String s2 =
        ( g1.name == null ) ? new String( "(undefined)" ) : new String( g1.name );
    Log.logPrintf( 0,
                   "Shape " + new StringBuilder().append( s2 ).append( xmlFormat ? " (XML)" : " (BIN)" ).toString() + " from origin=(%d,%d)\n", i3, i4 );
    // Without commands, a polyline is built from the values: one moveTo, valueCount/2 - 1 lineTos,
    // a close and an end. Example: 8 values give one move and 3 lines. Fewer than 3 values draw
    // nothing.
    if( g1.stopCount == 0 )
    {
      if( g1.valueCount < 3 )
      {
        Log.logPrintf( 0, "!!! No path to draw!\n" );
        return;
      }
      int i9 = g1.valueCount / 2 - 1;
      Log.logPrintf( 0, "Adding path with %d lines\n", i9 );
      output.comment( "Autogenerated shape commands" );
      g1.lowShorts = new short[ 4 ];
      g1.highShorts = new short[ 4 ];
      g1.stopCount = 4;
      g1.lowShorts[ 0 ] = 2;
      g1.highShorts[ 0 ] = 1;
      g1.lowShorts[ 1 ] = 0;
      g1.highShorts[ 1 ] = ( short )i9;
      g1.lowShorts[ 2 ] = 3;
      g1.highShorts[ 2 ] = 0;
      g1.lowShorts[ 3 ] = 4;
      g1.highShorts[ 3 ] = 0;
    }
    // v3 tells whether the stream ends with command 4. If it does not, the fill and stroke after
    // the loop finish the last sub path.
    boolean v3 = g1.lowShorts[ g1.stopCount - 1 ] == 4;
    if( g1.guideCount > 0 )
    {
      Log.logPrintf( 0, "Evaluated guides:" );
      for( int i10 = 0; i10 < g1.guideCount; ++i10 )
        if( g1.guideResults[ i10 ] < 2.147483647E09 )
          Log.logPrintf( 0, " @%d=%d", i10,
                         ( ( int )g1.guideResults[ i10 ] ) );
        else
          Log.logPrintf( 0, " @%.0f=%.0f", i10,
                         ( ( float )g1.guideResults[ i10 ] ) );
      Log.logPrintf( 0, "\n" );
      Log.logPrintf( 0, "Evaluated params:" );
      for( int i11 = 0; i11 < g1.valueCount; ++i11 )
      {
        Log.logPrintf( 0, " %d", g1.values[ i11 ] );
      }
      Log.logPrintf( 0, "\n" );
    }
    // A zero box side is widened to 1 on this shape's rectangle so the scale below is not zero.
    if( d2.getBoxWidth() == 0.0 )
      rectRight = ( rectLeft + 1.0 );
    if( d2.getBoxHeight() == 0.0 )
      rectBottom = ( rectTop + 1.0 );
    // Box size over geometry size, shared by this shape and d2. Example: a 200-wide box over a
    // 21600-wide geometry gives about 0.00926. A zero geometry size gives an infinite scale, which
    // skips the drawing below.
    d2.geoScaleX =
        ( geoScaleX = ( d2.getBoxWidth() / i7 ) );
    d2.geoScaleY =
        ( geoScaleY = ( d2.getBoxHeight() / i8 ) );
    Log.logPrintf( 0, "geoScaleX (dw=%.2f / gw=%d) = %.5f\n", d2.getBoxWidth(), i7, geoScaleX );
    Log.logPrintf( 0, "geoScaleY (dh=%.2f / gh=%d) = %.5f\n", d2.getBoxHeight(), i8, geoScaleY );

    if( ( geoScaleX != 0.0 ) && ( geoScaleY != 0.0 ) )
    {
      if( ( !Double.isInfinite( geoScaleX ) ) && ( !Double.isInfinite( geoScaleY ) ) )
      {
        initGuideValues();
        if( g1.pointCount > 0 )
        {
          g1.x1 = g1.pointX[ 0 ];
          g1.y1 = g1.pointY[ 0 ];
          g1.x2 = g1.pointX[ 1 ];
          g1.y2 = g1.pointY[ 1 ];
          // XML shapes with a format size below 635 store guide points multiplied by 21600, so
          // they are divided back here, as initGuideValues also does.
          if( ( xmlFormat ) && ( g1.formatVersionX < 635 ) )
          {
            g1.x1 /= 21600.0;
            g1.x2 /= 21600.0;
          }
          if( ( xmlFormat ) && ( g1.formatVersionY < 635 ) )
          {
            g1.y1 /= 21600.0;
            g1.y2 /= 21600.0;
          }
        }
        // XML shapes take their units and precision from the stroke's join and cap. Both formats
        // then set the stroke join from the geometry units before the cap and join are applied.
        if( xmlFormat )
        {
          g1.units = s1.lineJoin;
          g1.precision = s1.lineCap;
        }
        s1.lineJoin = g1.units;
        s1.applyCapJoin( d2 );
        output.gsave();
        output.translate( i1, i2 );
        // XML shapes rotate before mirroring, so their flips act in the rotated frame, while
        // binary shapes mirror first and rotate afterwards.
        if( xmlFormat && d1 != 0.0 )
          output.rotate( d1 );
        if( v1 )
          output.concat( -1.0, 0.0, 0.0, 1.0, 0.0, 0.0 );
        if( v2 )
          output.concat( 1.0, 0.0, 0.0, -1.0, 0.0, 0.0 );
        if( ( !xmlFormat ) && ( d1 != 0.0 ) )
          output.rotate( d1 );
        // Paired with the false call after the loop. UnscaledCTM is saved before the geometry
        // scale, so arrows can later be drawn at true size.
        output.scaleMatrixInDrawShape( true );
        output.saveMatrix( "UnscaledCTM" );
        if( d2.animationState != null )
        {
          d2.animationState.applyShadowMatrix( this );
          d2.animationState.applyRotation( d2 );
        }
        output.scale( geoScaleX, geoScaleY );
        output.moveTo( 0, 0 );
        // The previous command starts as 4, so an arc command at the very start counts as opening
        // a sub path.
        short s3 = 4;
        int nextSubStart = 0;
        int parIndex = 0;
        boolean doStroke = true;
        boolean doFill = true;
        int subParStart = 0;
        // Each stop is a command code s4 with a repeat count s5, where 0 means 1. parIndex
        // advances through values by each repetition's operand count: 2 for points and moves, 4
        // for quadratic curves and elliptical arcs, 6 for curves and angle arcs, and 8 for point
        // arcs.
        for( int i17 = 0; i17 < g1.stopCount; ++i17 )
        {
          short s4 = g1.lowShorts[ i17 ];
          short s5 = g1.highShorts[ i17 ];
          if( s5 == 0 )
            s5 = 1;
          // Opening a new sub path with arc 23 or 25 first flushes a deferred pattern stroke, then
          // starts a new path.
          if( ( s3 == 4 ) && ( ( s4 == 23 ) || ( s4 == 25 ) ) )
          {
            if( ( !s1.hidden ) && ( f1.usePattern ) && ( doStroke ) )
              strokeShape( d2, output );
            output.newPath();
          }
          // Commands 22, 24 and 26 that follow a drawing command are rewritten to 21, 23 and 25.
          // Inside the loop each of them also switches to that form after its first repetition.
          if( ( s3 != 4 ) && ( s3 != 3 ) && ( s4 == 22 ) )
            s4 = 21;
          if( ( s3 != 4 ) && ( s3 != 3 ) && ( s4 == 24 ) )
            s4 = 23;
          if( ( s3 != 4 ) && ( s3 != 3 ) && ( s4 == 26 ) )
            s4 = 25;
          s3 = s4;
          for( int i18 = 0; i18 < s5; ++i18 )
          {
            // On the last repetition of the arrow's end stop, the operand index and the current
            // point are recorded before the segment is drawn, so strokeShape knows where the final
            // segment starts.
            if( ( i17 == arrowSubPathEnd ) && ( i18 == ( s5 - 1 ) ) )
            {
              arrowEndParIndex = parIndex;
              arrowPoint = pathBuilder.getCurrentPoint();
            }
            switch( s3 )
            {
              case 0:
                if( arrowSubPath == 0 )
                  markArrowSubPath( g1, i17, parIndex );
                pathBuilder.lineTo( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6 );
                parIndex += 2;
                break;
              case 1:
                if( arrowSubPath == 0 )
                  markArrowSubPath( g1, i17, parIndex );
                pathBuilder.curveTo( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                     scaleXCoord( g1.values[ parIndex + 2 ] ) + i5, scaleYCoord( g1.values[ parIndex + 3 ] ) + i6,
                                     scaleXCoord( g1.values[ parIndex + 4 ] ) + i5, scaleYCoord( g1.values[ parIndex + 5 ] ) + i6 );
                parIndex += 6;
                break;
              case 2:
                pathBuilder.moveTo( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6 );
                parIndex += 2;
                break;
              case 3:
                output.closePath();
                break;
              case 4:
                // End of sub path: its stop range and first operand index are kept for
                // redrawSubPath. The no-fill and no-stroke switches and the color mode reset for
                // the next sub path.
                Log.logPrintf( 0, "End of sub shape\n" );
                subPathStart = nextSubStart;
                subPathEnd = i17;
                d2.subPathEnd = i17;
                nextSubStart = i17 + 1;
                lastSubPathParam = subParStart;
                // When a sub path that was not stroked ends before the last stop, arrow marking is
                // cleared so that a later sub path can carry the arrows.
                if( ( i17 != g1.stopCount - 1 ) && ( !doStroke ) )
                  arrowSubPath = 0;
                // With usePattern set, the fill happens here but the stroke waits. It runs at the
                // next subpath opened by 23/25, at a "no fill" command, or after the loop.
                if( ( f1.isClosed() || f1.usePattern ) && doFill )
                  fillShape( d2, i5, i6, i7, i8, output );
                if( ( !s1.hidden ) && ( !f1.usePattern ) && ( doStroke ) )
                  strokeShape( d2, output );
                if( !f1.usePattern )
                  output.newPath();
                f1.colorMode = 0;
                doStroke = true;
                doFill = true;
                subParStart = parIndex;
                break;
              case 10:
                if( arrowSubPath == 0 )
                  markArrowSubPath( g1, i17, parIndex );
                pathBuilder.relLineTo( scaleXCoord( g1.values[ parIndex ] ), scaleYCoord( g1.values[ parIndex + 1 ] ) );
                parIndex += 2;
                break;
              case 11:
                if( arrowSubPath == 0 )
                  markArrowSubPath( g1, i17, parIndex );
                pathBuilder.relCurveTo( scaleXCoord( g1.values[ parIndex ] ), scaleYCoord( g1.values[ parIndex + 1 ] ),
                                        scaleXCoord( g1.values[ parIndex + 2 ] ), scaleYCoord( g1.values[ parIndex + 3 ] ),
                                        scaleXCoord( g1.values[ parIndex + 4 ] ), scaleYCoord( g1.values[ parIndex + 5 ] ) );
                parIndex += 6;
                break;
              case 12:
                pathBuilder.relMoveTo( scaleXCoord( g1.values[ parIndex ] ), scaleYCoord( g1.values[ parIndex + 1 ] ) );
                parIndex += 2;
                break;
              case 21:
                pathBuilder.arcFromAngles( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                           scaleXCoord( g1.values[ parIndex + 2 ] ), scaleYCoord( g1.values[ parIndex + 3 ] ),
                                           scaleAngle( g1.values[ parIndex + 4 ] ), scaleAngle( g1.values[ parIndex + 5 ] ) );
                parIndex += 6;
                break;
              case 22:
                pathBuilder.arcFromMoveTo( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                           scaleXCoord( g1.values[ parIndex + 2 ] ), scaleYCoord( g1.values[ parIndex + 3 ] ),
                                           scaleAngle( g1.values[ parIndex + 4 ] ), scaleAngle( g1.values[ parIndex + 5 ] ) );
                parIndex += 6;
                s3 = 21;
                break;
              case 23:
                pathBuilder.arcThroughPoints( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                              scaleXCoord( g1.values[ parIndex + 2 ] ) + i5, scaleYCoord( g1.values[ parIndex + 3 ] ) + i6,
                                              scaleXCoord( g1.values[ parIndex + 4 ] ) + i5, scaleYCoord( g1.values[ parIndex + 5 ] ) + i6,
                                              scaleXCoord( g1.values[ parIndex + 6 ] ) + i5, scaleYCoord( g1.values[ parIndex + 7 ] ) + i6 );
                parIndex += 8;
                break;
              case 24:
                pathBuilder.arcFromPoint( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                          scaleXCoord( g1.values[ parIndex + 2 ] ) + i5, scaleYCoord( g1.values[ parIndex + 3 ] ) + i6,
                                          scaleXCoord( g1.values[ parIndex + 4 ] ) + i5, scaleYCoord( g1.values[ parIndex + 5 ] ) + i6,
                                          scaleXCoord( g1.values[ parIndex + 6 ] ) + i5, scaleYCoord( g1.values[ parIndex + 7 ] ) + i6 );
                parIndex += 8;
                s3 = 23;
                break;
              case 25:
                pathBuilder.arcNegativeThroughPoints( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                                      scaleXCoord( g1.values[ parIndex + 2 ] ) + i5, scaleYCoord( g1.values[ parIndex + 3 ] ) + i6,
                                                      scaleXCoord( g1.values[ parIndex + 4 ] ) + i5, scaleYCoord( g1.values[ parIndex + 5 ] ) + i6,
                                                      scaleXCoord( g1.values[ parIndex + 6 ] ) + i5, scaleYCoord( g1.values[ parIndex + 7 ] ) + i6 );
                parIndex += 8;
                break;
              case 26:
                if( arrowSubPath == 0 )
                  markArrowSubPath( g1, i17, parIndex );
                pathBuilder.arcNegativeFromPoint( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                                  scaleXCoord( g1.values[ parIndex + 2 ] ) + i5, scaleYCoord( g1.values[ parIndex + 3 ] ) + i6,
                                                  scaleXCoord( g1.values[ parIndex + 4 ] ) + i5, scaleYCoord( g1.values[ parIndex + 5 ] ) + i6,
                                                  scaleXCoord( g1.values[ parIndex + 6 ] ) + i5, scaleYCoord( g1.values[ parIndex + 7 ] ) + i6 );
                parIndex += 8;
                s3 = 25;
                break;
              case 27:
                pathBuilder.tangentArcX( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6 );
                parIndex += 2;
                // 27 and 28 alternate on each repetition. Example: code 27 with count 3 draws X,
                // Y, then X tangent arcs.
                s3 = 28;
                break;
              case 28:
                pathBuilder.tangentArcY( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6 );
                parIndex += 2;
                s3 = 27;
                break;
              case 29:
                pathBuilder.quadBezierTo( scaleXCoord( g1.values[ parIndex ] ) + i5, scaleYCoord( g1.values[ parIndex + 1 ] ) + i6,
                                          scaleXCoord( g1.values[ parIndex + 2 ] ) + i5, scaleYCoord( g1.values[ parIndex + 3 ] ) + i6 );
                parIndex += 4;
                break;
              case 30:
                // A "no fill" command first flushes any deferred stroke. Otherwise usePattern
                // would stay set and the fill could be skipped without the outline ever being
                // stroked.
                if( f1.usePattern )
                {
                  if( ( !s1.hidden ) && ( doStroke ) )
                    strokeShape( d2, output );
                  f1.usePattern = false;
                }
                Log.logPrintf( 0, "No fill\n" );
                doFill = false;
                break;
              case 31:
                doStroke = false;
                Log.logPrintf( 0, "No stroke\n" );
                break;
              case 52:
                f1.colorMode = 1;
                break;
              case 53:
                f1.colorMode = 2;
                break;
              case 54:
                f1.colorMode = 3;
                break;
              case 55:
                f1.colorMode = 4;
                break;
              case 100:
              {
                if( arrowSubPath == 0 )
                  markArrowSubPath( g1, i17, parIndex );
                // Start and swing are stored in 60000ths of a degree. computeArcAngles corrects
                // them for the format aspect, and they are passed on as 16.16 values. Example:
                // 5400000 is 90 degrees, or 5898240 in 16.16.
                PointD p1 = computeArcAngles( g1, g1.values[ parIndex + 2 ] / 60000.0, g1.values[ parIndex + 3 ] / 60000.0 );
                double arcStart = Units.asDouble( p1.x );
                double arcSwing = Units.asDouble( p1.y );
                pathBuilder.ellipticalArc( scaleXCoord( g1.values[ parIndex ] ), scaleYCoord( g1.values[ parIndex + 1 ] ),
                                           ( int )( arcStart * 65536.0 ), ( int )( 65536.0 * arcSwing ) );
                parIndex += 4;
                break;
              }
              case 101:
              {
                // Command 101 sets a new coordinate space from two operands. When both sizes
                // change and are not both zero, the geometry scale is divided by old over new.
                // Example: 21600 becoming 43200 doubles the scale.
                double oldX = g1.formatVersionX;
                double oldY = g1.formatVersionY;
                g1.formatVersionX = g1.values[ parIndex ];
                g1.formatVersionY = g1.values[ parIndex + 1 ];
                if( ( oldX != g1.formatVersionX ) && ( oldY != g1.formatVersionY )
                    && ( ( g1.formatVersionX != 0 ) || ( g1.formatVersionY != 0 ) ) )
                {
                  double ratioX = oldX / g1.formatVersionX;
                  double ratioY = oldY / g1.formatVersionY;
                  d2.geoScaleX /= ratioX;
                  geoScaleX /= ratioX;
                  d2.geoScaleY /= ratioY;
                  geoScaleY /= ratioY;
                }
                parIndex += 2;
                break;
              }
              // An unknown code consumes no operands and ends its repeats after this pass.
              default:
                s5 = 1;
                break;
            }
          }
        }

        if( !v3 )
        {
          Log.logPrintf( 0, "End of shape\n" );
          if( ( f1.isClosed() || f1.usePattern ) && doFill )
            fillShape( d2, i5, i6, i7, i8, output );
          if( ( !s1.hidden ) && ( !f1.usePattern ) && ( doStroke ) )
            strokeShape( d2, output );
        }
        // A deferred pattern stroke still pending at the end is drawn after the last fill.
        if( ( !s1.hidden ) && ( f1.usePattern ) && ( doStroke ) )
          strokeShape( d2, output );
        output.scaleMatrixInDrawShape( false );
        output.grestore();
      }
      else
        Log.logPrintf( 0, "Warning: geoScaling is INFINITE!\n" );
    }
    else
      Log.logPrintf( 0, "Warning: geoScaling is ZERO!\n" );
  }

  /**
   * Marks the sub path holding drawing stop i1 for arrows. It scans forward to the next end
   * command 4, then steps back to the last line, curve or arc stop, stopping at i1. Example: codes
   * [2,0,0,3,4] marked at 1 give end 2. The start operand index is i2 for code 26 and i2 - 2
   * otherwise, which points at the preceding point's values.
   */
  private void markArrowSubPath( GuideLayout g1, int i1, int i2 )
  {
    if( ( i1 >= 0 ) && ( i1 < g1.stopCount ) )
    {
      int i3;
      for( i3 = i1; ( i3 < g1.stopCount ) && ( g1.lowShorts[ i3 ] != 4 ); ++i3 )
      {
      }
      short s1;
      do
      {
        --i3;
        if( i3 == i1 )
          break;
        s1 = g1.lowShorts[ i3 ];
      }
      while( ( s1 != 0 ) && ( s1 != 10 ) && ( s1 != 1 ) && ( s1 != 11 ) && ( s1 != 26 ) && ( s1 != 100 ) );
      arrowSubPath = i1;
      arrowSubPathEnd = i3;
      arrowParIndex = g1.lowShorts[ i1 ] == 26 ? i2 : i2 - 2;
      // When the sub path has a single drawing stop, its end point data is recorded at once,
      // because the loop's last-repetition check would already have passed.
      if( i3 == i1 )
      {
        arrowEndParIndex = i2;
        arrowPoint = pathBuilder.getCurrentPoint();
      }
      Log.logPrintf( 5, "Arrowable subpath start=%d end=%d\n", arrowSubPath, arrowSubPathEnd );
    }
  }

  /**
   * Takes start and swing in degrees and returns (start, swing) in degrees corrected for the
   * formatVersionY/formatVersionX aspect. It converts to counterclockwise angles, divides the
   * sines by the aspect, re-reads the angles with atan2 and converts back. The output signs follow
   * the input signs. Example: aspect 1, start 90 and swing 90 come back as (90, 90).
   */
  private PointD computeArcAngles( GuideLayout g1, double d1, double d2 )
  {
    boolean v1;
    if( d1 > 0.0 )
      v1 = true;
    else
      v1 = false;
    boolean v2;
    if( d2 > 0.0 )
      v2 = true;
    else
      v2 = false;

    double d3 = 360.0 - d1;
    if( d3 > 360.0 )
      d3 -= 360.0;
    if( d3 < -360.0 )
      d3 += 360.0;

    double d4 = 360.0 - ( d1 + d2 );
    if( d4 > 360.0 )
      d4 -= 360.0;
    if( d4 < -360.0 )
      d4 += 360.0;
    double d5 = d4 - d3;
    Log.logPrintf( 0, "XA angles before startin=%d swingin %d, startCC=%d endCC=%d", ( ( int )d1 ), ( ( int )d2 ), ( ( int )d3 ), ( ( int )d4 ) );
    Log.logPrintf( 0, " swingCC=%d\n", ( int )d5 );
    double d6 = Math.toRadians( d3 );
    double d7 = Math.toRadians( d4 );
    double d8 = Math.cos( d6 );
    double d9 = Math.sin( d6 );
    double d10 = Math.cos( d7 );
    double d11 = Math.sin( d7 );
    double d12;
    if( g1.formatVersionX == 0 )
      d12 = 1.0;
    else
      d12 = ( double )g1.formatVersionY / g1.formatVersionX;

    // A zero formatVersionX keeps the aspect at 1 so the division stays finite.
    double d13 = d9 / d12;
    double d14 = d11 / d12;

    double d15 = Math.sqrt( ( d8 * d8 ) + ( d13 * d13 ) );
    double d16 = Math.sqrt( ( d10 * d10 ) + ( d14 * d14 ) );
    double d17 = Math.atan2( ( 1.0 / d15 ) * d13, d8 / d15 );
    double d18 = Math.atan2( d14 * ( 1.0 / d16 ), d10 / d16 );
    double d19 = d18 - d17;
    double d20 = Math.toDegrees( d19 );
    double d21 = Math.toDegrees( d17 );
    double d22 = Math.toDegrees( d18 );

    double d23 = 360.0 - d21;
    if( d23 > 360.0 )
      d23 -= 360.0;
    if( d23 < -360.0 )
      d23 += 360.0;

    // The start is wrapped to keep the sign of the input start, and the swing to keep the sign of
    // the input swing.
    if( ( v1 ) && ( d23 < 0.0 ) )
      d23 += 360.0;
    if( ( !v1 ) && ( d23 > 0.0 ) )
      d23 -= 360.0;

    double d24 = 360.0 - Math.toDegrees( d19 );
    if( d24 > 360.0 )
      d24 -= 360.0;
    if( d24 < 0.0 )
      d24 += 360.0;

    if( ( v2 ) && ( d24 < 0.0 ) && ( d24 > -360.0 ) )
      d24 += 360.0;
    if( ( !v2 ) && ( d24 > 0.0 ) && ( d24 < 360.0 ) )
      d24 -= 360.0;
    Log.logPrintf( 0, "XA angles after startout=%d swingout %d, startCC=%d endCC=%d", ( ( int )d23 ), ( ( int )d24 ), ( ( int )d21 ), ( ( int )d22 ) );

    Log.logPrintf( 0, " swingCC=%d\n", ( int )d20 );
    return new PointD( d23, d24 );
  }

  /**
   * Returns p1 offset by (-rx·cos t, +ry·sin t), where rx and ry are the arc radii at values[i1]
   * and values[i1+1] and t is the start angle after aspect correction. This is the ellipse center
   * when p1 is the arc's start point. Angles are read through scaleAngle and divided by 65536 to
   * get degrees.
   */
  private PointD computeArrowPoint( GuideLayout g1, PointD p1, int i1 )
  {
    PointD p2 = new PointD( 0, 0 );
    PointD p3 = new PointD( 0, 0 );
    PointD p4 = computeArcAngles( g1, scaleAngle( g1.values[ ( i1 + 2 ) ] ) / 65536.0, scaleAngle( g1.values[ ( i1 + 3 ) ] ) / 65536.0 );

    double d1 = 360.0 - p4.x;
    double d2 = p4.x;
    double d3 = 360.0 - ( p4.y + d2 );
    if( d1 < -360.0 )
      d1 += 360.0;
    if( d1 > 360.0 )
      d1 -= 360.0;
    if( d3 < -360.0 )
      d3 += 360.0;
    double d18 = d3 > 360.0 ? d3 - 360.0 : d3;
    double d4 = Math.toRadians( d1 );
    double d5 = Math.toRadians( d18 );
    double d6 = Math.cos( d4 );
    double d7 = Math.sin( d4 );
    double d8 = Math.cos( d5 );
    double d9 = Math.sin( d5 );
    double d10 = scaleXCoord( g1.values[ i1 ] );
    double d11 = scaleYCoord( g1.values[ ( i1 + 1 ) ] ) / d10;
    double d12 = Math.atan2( d7 / d11, d6 );
    double d13 = Math.atan2( d9 / d11, d8 );
    double d14 = Math.cos( d12 );
    double d15 = Math.sin( d12 );
    double d16 = Math.cos( d13 );
    double d17 = Math.sin( d13 );
    p2.x = ( p1.x - ( d14 * d10 ) );
    p2.y = ( ( d15 * d10 * d11 ) + p1.y );
    p3.x = ( p2.x + ( d16 * d10 ) );
    p3.y = ( p2.y - ( d17 * d10 * d11 ) );
    return p2;
  }

  /**
   * Rebuilds the last ended sub path, stops subPathStart up to subPathEnd, from operand
   * lastSubPathParam. It uses the current values, which strokeShape has just shortened for arrows.
   * With no recorded end it draws the plain geometry box instead. Unlike the main walk, control
   * codes such as 30, 31 and 52 to 55 consume nothing here.
   */
  public final void redrawSubPath( DrawShape d1, PostScriptOutput c1 )
  {
    GuideLayout g1 = d1.geometry;
    int i1 = ( g1.leftMargin + g1.rightEdge ) / 2;
    int i2 = ( g1.topMargin + g1.bottomEdge ) / 2;

    int i3 = g1.leftMargin - i1;
    int i4 = g1.topMargin - i2;

    int i5 = g1.width();
    int i6 = g1.height();
    int i7 = lastSubPathParam;
    short s1 = 4;
    Log.logPrintf( 0, "Redrawing shape from origin=(%d,%d)\n", i1, i2 );
    if( subPathEnd == 0 )
    {
      c1.moveTo( i3, i4 );
      c1.rLineTo( 0, i6 );
      c1.rLineTo( i5, 0 );
      c1.rLineTo( 0, -i6 );
      c1.closePath();
    }
    else
    {
      for( int i8 = subPathStart; i8 < subPathEnd; ++i8 )
      {
        short s2 = g1.lowShorts[ i8 ];
        short s4 = g1.highShorts[ i8 ];
        short s3 = s4 == 0 ? ( short )1 : s4;
        if( ( s1 == 4 ) && ( ( s2 == 23 ) || ( s2 == 25 ) ) )
        {
          c1.newPath();
        }
        if( ( s1 != 4 ) && ( s1 != 3 ) && ( s2 == 22 ) )
          s2 = 21;
        if( ( s1 != 4 ) && ( s1 != 3 ) && ( s2 == 24 ) )
          s2 = 23;
        // Code 26 after a drawing command is replayed as 25, matching the main walk's rewrite.
        if( ( s1 == 4 ) || ( s1 == 3 ) || ( s2 != 26 ) )
          s1 = s2;
        else
          s1 = 25;
        for( int i9 = 0; i9 < s3; ++i9 )
          switch( s1 )
          {
            case 0:
              pathBuilder.lineTo( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4 );
              i7 += 2;
              break;
            case 1:
              pathBuilder.curveTo( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                   scaleXCoord( g1.values[ i7 + 2 ] ) + i3, scaleYCoord( g1.values[ i7 + 3 ] ) + i4,
                                   scaleXCoord( g1.values[ i7 + 4 ] ) + i3, scaleYCoord( g1.values[ i7 + 5 ] ) + i4 );
              i7 += 6;
              break;
            case 2:
              pathBuilder.moveTo( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4 );
              i7 += 2;
              break;
            case 3:
              c1.closePath();
              break;
            case 10:
              pathBuilder.relLineTo( scaleXCoord( g1.values[ i7 ] ), scaleYCoord( g1.values[ i7 + 1 ] ) );
              i7 += 2;
              break;
            case 11:
              pathBuilder.relCurveTo( scaleXCoord( g1.values[ i7 ] ), scaleYCoord( g1.values[ i7 + 1 ] ),
                                      scaleXCoord( g1.values[ i7 + 2 ] ), scaleYCoord( g1.values[ i7 + 3 ] ),
                                      scaleXCoord( g1.values[ i7 + 4 ] ), scaleYCoord( g1.values[ i7 + 5 ] ) );
              i7 += 6;
              break;
            case 12:
              pathBuilder.relMoveTo( scaleXCoord( g1.values[ i7 ] ), scaleYCoord( g1.values[ i7 + 1 ] ) );
              i7 += 2;
              break;
            case 21:
              pathBuilder.arcFromAngles( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                         scaleXCoord( g1.values[ i7 + 2 ] ), scaleYCoord( g1.values[ i7 + 3 ] ),
                                         scaleAngle( g1.values[ i7 + 4 ] ), scaleAngle( g1.values[ i7 + 5 ] ) );
              i7 += 6;
              break;
            case 22:
              pathBuilder.arcFromMoveTo( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                         scaleXCoord( g1.values[ i7 + 2 ] ), scaleYCoord( g1.values[ i7 + 3 ] ),
                                         scaleAngle( g1.values[ i7 + 4 ] ), scaleAngle( g1.values[ i7 + 5 ] ) );
              i7 += 6;
              s1 = 21;
              break;
            case 23:
              pathBuilder.arcThroughPoints( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                            scaleXCoord( g1.values[ i7 + 2 ] ) + i3, scaleYCoord( g1.values[ i7 + 3 ] ) + i4,
                                            scaleXCoord( g1.values[ i7 + 4 ] ) + i3, scaleYCoord( g1.values[ i7 + 5 ] ) + i4,
                                            scaleXCoord( g1.values[ i7 + 6 ] ) + i3, scaleYCoord( g1.values[ i7 + 7 ] ) + i4 );
              i7 += 8;
              break;
            case 24:
              pathBuilder.arcFromPoint( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                        scaleXCoord( g1.values[ i7 + 2 ] ) + i3, scaleYCoord( g1.values[ i7 + 3 ] ) + i4,
                                        scaleXCoord( g1.values[ i7 + 4 ] ) + i3, scaleYCoord( g1.values[ i7 + 5 ] ) + i4,
                                        scaleXCoord( g1.values[ i7 + 6 ] ) + i3, scaleYCoord( g1.values[ i7 + 7 ] ) + i4 );
              i7 += 8;
              s1 = 23;
              break;
            case 25:
              pathBuilder.arcNegativeThroughPoints( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                                    scaleXCoord( g1.values[ i7 + 2 ] ) + i3, scaleYCoord( g1.values[ i7 + 3 ] ) + i4,
                                                    scaleXCoord( g1.values[ i7 + 4 ] ) + i3, scaleYCoord( g1.values[ i7 + 5 ] ) + i4,
                                                    scaleXCoord( g1.values[ i7 + 6 ] ) + i3, scaleYCoord( g1.values[ i7 + 7 ] ) + i4 );
              i7 += 8;
              break;
            case 26:
              pathBuilder.arcNegativeFromPoint( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                                scaleXCoord( g1.values[ i7 + 2 ] ) + i3, scaleYCoord( g1.values[ i7 + 3 ] ) + i4,
                                                scaleXCoord( g1.values[ i7 + 4 ] ) + i3, scaleYCoord( g1.values[ i7 + 5 ] ) + i4,
                                                scaleXCoord( g1.values[ i7 + 6 ] ) + i3, scaleYCoord( g1.values[ i7 + 7 ] ) + i4 );
              i7 += 8;
              s1 = 25;
              break;
            case 27:
              pathBuilder.tangentArcX( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4 );
              s1 = 28;
              i7 += 2;
              break;
            case 28:
              pathBuilder.tangentArcY( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4 );
              s1 = 27;
              i7 += 2;
              break;
            case 29:
              pathBuilder.quadBezierTo( scaleXCoord( g1.values[ i7 ] ) + i3, scaleYCoord( g1.values[ i7 + 1 ] ) + i4,
                                        scaleXCoord( g1.values[ i7 + 2 ] ) + i3, scaleYCoord( g1.values[ i7 + 3 ] ) + i4 );
              i7 += 4;
              break;
            case 100:
            {
              PointD p1 = computeArcAngles( g1, g1.values[ i7 + 2 ] / 60000.0, g1.values[ i7 + 3 ] / 60000.0 );
              pathBuilder.ellipticalArc( scaleXCoord( g1.values[ i7 ] ), scaleYCoord( g1.values[ i7 + 1 ] ),
                                         ( int )( Units.asDouble( p1.x ) * 65536.0 ), ( int )( 65536.0 * Units.asDouble( p1.y ) ) );
              i7 += 4;
              break;
            }
            case 101:
            {
              double d3 = g1.formatVersionX;
              double d4 = g1.formatVersionY;
              g1.formatVersionX = g1.values[ i7 ];
              g1.formatVersionY = g1.values[ i7 + 1 ];
              if( ( d3 != g1.formatVersionX ) && ( d4 != g1.formatVersionY )
                  && ( ( g1.formatVersionX != 0 ) || ( g1.formatVersionY != 0 ) ) )
              {
                double d5 = d3 / g1.formatVersionX;
                double d6 = d4 / g1.formatVersionY;
                d1.geoScaleX /= d5;
                geoScaleX /= d5;
                d1.geoScaleY /= d6;
                geoScaleY /= d6;
              }
              i7 += 2;
              break;
            }
            default:
              break;
          }
      }
    }
  }

  /**
   * XML coordinates are mapped from the formatVersionX space onto the geometry width and
   * truncated. Example: width 21600, formatVersionX 100000 and x 50000 give 10800. A zero format
   * size gives 0. Binary coordinates pass unchanged.
   */
  public final int scaleXCoord( int i1 )
  {
    if( xmlFormat )
      if( geometry.formatVersionX == 0 )
        i1 = 0;
      else
        i1 = ( ( int )( i1 * ( ( double )geometry.width() / geometry.formatVersionX ) ) );
    return i1;
  }

  /**
   * Inverse of scaleXCoord. Both directions truncate, so a round trip can come back one unit
   * short.
   */
  private int unscaleXCoord( int i1 )
  {
    if( xmlFormat )
      if( geometry.formatVersionX == 0 )
        i1 = 0;
      else
        i1 = ( ( int )( i1 / ( ( double )geometry.width() / geometry.formatVersionX ) ) );
    return i1;
  }

  public final int scaleYCoord( int i1 )
  {
    if( xmlFormat )
      if( geometry.formatVersionY == 0 )
        i1 = 0;
      else
        i1 = ( ( int )( i1 * ( ( double )geometry.height() / geometry.formatVersionY ) ) );
    return i1;
  }

  private int unscaleYCoord( int i1 )
  {
    if( xmlFormat )
      if( geometry.formatVersionY == 0 )
        i1 = 0;
      else
        i1 = ( ( int )( i1 / ( ( double )geometry.height() / geometry.formatVersionY ) ) );
    return i1;
  }

  // Converts angles given in 60000ths of a degree to 16.16 fixed point for XML shapes.
  private int scaleAngle( int i1 )
  {
    return xmlFormat ? ( int )( i1 * 1.0922666666666667 ) : i1;
  }

  /**
   * Clips to the current path and lets the fill paint the rectangle (i1, i2, i3, i4). gsave and
   * grestore bring the path back afterwards, so it can still be stroked. Type 0 closes the path
   * inside the saved state only.
   */
  public final void fillShape( DrawShape d1, int i1, int i2, int i3, int i4, PostScriptOutput c1 )
  {
    Log.logPrintf( 0, "Filling Shape\n" );
    c1.gsave();
    if( shapeType == 0 )
      c1.closePath();
    c1.clip();
    d1.fillState.paint( d1, i1, i2, i3, i4, c1 );
    c1.grestore();
  }

  /**
   * Draws the start and end arrowheads once per geometry run. Each end point in values is pulled
   * back by its arrow length, the sub path is rebuilt from those values and stroked, and the
   * original values are written back. ai1 keeps the start x, y and end x, y before the change, and
   * ai2 the second point when f1 is set; -1 marks a slot that was not changed.
   */
  private void strokeShape( DrawShape d1, PostScriptOutput c1 )
  {
    Log.logPrintf( 0, "Stroking Shape\n" );
    StrokeStyle s1 = d1.strokeStyle;
    GuideLayout g1 = d1.geometry;
    boolean modified = false;
    int i1 = ( g1.leftMargin + g1.rightEdge ) / 2;
    int i2 = ( g1.topMargin + g1.bottomEdge ) / 2;
    int i3 = g1.leftMargin - i1;
    int i4 = g1.topMargin - i2;
    PointD p1 = new PointD( 0, 0 );
    PointD p2 = new PointD( 0, 0 );
    double d2 = 0.0;
    int i5 = 0;
    int i8 = arrowEndParIndex;
    PointD p3 = new PointD( 0, 0 );
    PointD p4 = new PointD( 0, 0 );
    int[] ai1 = { -1, -1, -1, -1 };
    int[] ai2 = { -1, -1 };
    boolean f1 = false;

    c1.gsave();
    double d3;
    double d4;
    double d5;
    startArrow:
    {
      // A start arrow needs a nonzero arrow type and a marked first command that is a line, curve
      // or arc. Otherwise the block ends below with the angles zeroed.
      if( ( !arrowsDrawn ) && ( s1.startArrowType != 0 ) )
      {
        short s2 = g1.lowShorts[ arrowSubPath ];
        int i9 = arrowParIndex;
        if( ( s2 == 0 ) || ( s2 == 10 ) || ( s2 == 1 ) || ( s2 == 11 )
            || ( s2 == 26 ) || ( s2 == 100 ) )
        {
          // Arrows are drawn in the unscaled matrix, so points are multiplied by geoScale first
          // and the current matrix is brought back afterwards.
          c1.saveMatrix( "CTM" );
          c1.restoreMatrix( "UnscaledCTM" );
          Log.logPrintf( 0, "Adding start arrow comm=%d parIndex=0\n", s2 );
          if( s2 == 100 )
          {
            p3.x = ( scaleXCoord( g1.values[ i9 ] ) + i4 * 0 + i3 );
            p3.y = ( scaleYCoord( g1.values[ ( i9 + 1 ) ] ) + i4 );
            PointD p5 = computeArrowPoint( g1, p3, i9 + 2 );
            d3 = Math.toDegrees( Math.atan2( ( p3.y - p5.y ) * d1.geoScaleY, ( p3.x - p5.x ) * d1.geoScaleX ) )
                 + ( ( g1.values[ ( i9 + 3 ) ] < 0 ) ? -90.0 : 90.0 );
            d2 = Math.toRadians( d3 );
            i5 = i9;
          }
          else
          {
            d3 = 0.0;
            i5 = 0;
          }
          if( s2 == 26 )
          {
            int i10 = ( g1.values[ i9 ] + g1.values[ ( i9 + 2 ) ] ) / 2;
            int i11 = ( g1.values[ ( i9 + 1 ) ] + g1.values[ ( i9 + 3 ) ] ) / 2;
            double d6 = Math.toDegrees( Math.atan2( ( g1.values[ ( i9 + 5 ) ] - i11 ) * d1.geoScaleY,
                                                    ( g1.values[ ( i9 + 4 ) ] - i10 ) * d1.geoScaleX ) );
            d5 = Math.atan2( ( g1.values[ ( i9 + 7 ) ] - i11 ) * d1.geoScaleY, ( g1.values[ ( i9 + 6 ) ] - i10 ) * d1.geoScaleX );
            d4 = Math.toDegrees( d5 );
            d3 = d6 + ( ( d4 < d6 ) ? -90.0 : 90.0 );
            d2 = Math.toRadians( d3 );
            p3.x = ( scaleXCoord( g1.values[ ( i9 + 4 ) ] ) + i3 );
            p3.y = ( scaleYCoord( g1.values[ ( i9 + 5 ) ] ) + i4 );
            i5 = i9 + 4;
          }
          else
          {
            d5 = 0.0;
            d4 = 0.0;
          }
          // Lines and curves aim from the first point to the next one. If that step is axis
          // aligned, shorter than the arrow and the stop repeats, the point after it is used and
          // f1 marks both points for moving. Example: (0,0) to (0,50) with an arrow length of 100
          // uses the third point.
          if( ( s2 != 0 ) && ( s2 != 1 ) )
            f1 = false;
          else
          {
            double d6 = g1.values[ ( i9 + 3 ) ] - g1.values[ ( i9 + 1 ) ];
            double d7 = g1.values[ ( i9 + 2 ) ] - g1.values[ i9 ];
            double d8 = s1.arrowLength( s1, true );
            if( ( ( d7 == 0.0 ) && ( Math.abs( d6 ) < d8 ) || ( d6 == 0.0 ) && ( Math.abs( d7 ) < d8 ) )
                && ( g1.highShorts[ arrowSubPath ] > 1 ) )
            {
              d6 = g1.values[ ( i9 + 5 ) ] - g1.values[ ( i9 + 1 ) ];
              d7 = g1.values[ ( i9 + 4 ) ] - g1.values[ i9 ];
              f1 = true;
            }
            d2 = Math.atan2( d6 * d1.geoScaleY, d7 * d1.geoScaleX );
            d3 = Math.toDegrees( d2 );
            p3.x = ( scaleXCoord( g1.values[ i9 ] ) + i3 );
            p3.y = ( scaleYCoord( g1.values[ ( i9 + 1 ) ] ) + i4 );
            i5 = i9;
          }
          if( ( s2 == 10 ) || ( s2 == 11 ) )
          {
            d2 = Math.atan2( g1.values[ ( i9 + 3 ) ] * d1.geoScaleY, g1.values[ ( i9 + 2 ) ] * d1.geoScaleX );
            d3 = Math.toDegrees( d2 );
            p3.x = ( scaleXCoord( g1.values[ i9 ] ) + i3 );
            p3.y = ( scaleYCoord( g1.values[ ( i9 + 1 ) ] ) + i4 );
            i5 = i9;
          }
          p1.x = ( p3.x * d1.geoScaleX );
          p1.y = ( p3.y * d1.geoScaleY );
          s1.drawArrow( p1, d3, s1, true );
          double startLen = d1.strokeStyle.arrowLength( s1, true );
          // The start is moved forward along the arrow direction by its length, then converted
          // back to operand units. Example: a scaled start (100,0) at angle 0 with length 10
          // becomes (110,0), which is 220 in operands at geoScale 0.5, before the center offset is
          // removed. Arc type 100 is never shortened.
          if( ( startLen != 0.0 ) && ( s2 != 100 ) )
          {
            p1.x += ( Math.cos( d2 ) * startLen );
            double d9 = p1.y;
            p1.y = ( startLen * Math.sin( d2 ) + d9 );
            int i12 = ( int )Math.round( p1.x / d1.geoScaleX );
            int i13 = ( int )Math.round( p1.y / d1.geoScaleY );
            Log.logPrintf( 0, "Start point modified from (%d,%d) to (%d,%d)\n", d1.geometry.values[ i5 ], d1.geometry.values[ ( i5 + 1 ) ],
                           unscaleXCoord( i12 - i3 ), unscaleYCoord( i13 - i4 ) );

            ai1[ 0 ] = d1.geometry.values[ i5 ];
            ai1[ 1 ] = d1.geometry.values[ ( i5 + 1 ) ];
            d1.geometry.values[ i5 ] = unscaleXCoord( i12 - i3 );
            d1.geometry.values[ ( i5 + 1 ) ] = unscaleYCoord( i13 - i4 );
            if( f1 )
            {
              ai2[ 0 ] = d1.geometry.values[ ( i5 + 2 ) ];
              ai2[ 1 ] = d1.geometry.values[ ( i5 + 3 ) ];
              d1.geometry.values[ ( i5 + 2 ) ] = unscaleXCoord( i12 - i3 );
              d1.geometry.values[ ( i5 + 3 ) ] = unscaleYCoord( i13 - i4 );
            }
            modified = true;
          }
          else
          {
            modified = false;
          }
          c1.restoreMatrix( "CTM" );
          break startArrow;
        }
      }
      d3 = 0.0;
      d4 = 0.0;
      d5 = 0.0;
      f1 = false;
    }
    if( ( !arrowsDrawn ) && ( s1.endArrowType != 0 ) )
    {
      // End arrow direction into the last point: from the recorded previous point for 0, from the
      // second control point for 1, from the relative step for 10 and 11, tangent to the arc for
      // 26 and 100.
      short s2 = g1.lowShorts[ arrowSubPathEnd ];
      int i9 = arrowEndParIndex;
      // The end arrow is only drawn when the sub path is not closed right after its last segment.
      if( ( ( s2 == 0 ) || ( s2 == 10 ) || ( s2 == 1 ) || ( s2 == 11 ) || ( s2 == 26 ) || ( s2 == 100 ) )
          & ( ( arrowSubPathEnd + 1 < g1.stopCount ) && ( g1.lowShorts[ arrowSubPathEnd + 1 ] != 3 ) ) )
      {
        c1.saveMatrix( "CTM" );
        c1.restoreMatrix( "UnscaledCTM" );
        Log.logPrintf( 0, "Adding end arrow comm=%d at parIndex=%d\n", s2, i9 );
        if( s2 == 100 )
        {
          PointD p5 = computeArrowPoint( g1, arrowPoint, i9 );
          PointD p6 = arrowPoint;
          PointD p7 = new PointD( 0, 0 );
          p4 = new PointD( 0, 0 );
          PointD p8 = computeArcAngles( g1, scaleAngle( g1.values[ ( i9 + 2 ) ] ) / 65536.0, scaleAngle( g1.values[ ( i9 + 3 ) ] ) / 65536.0 );

          double d6 = 360.0 - p8.x;
          double d7 = p8.x;
          double d8 = 360.0 - ( p8.y + d7 );
          if( d6 < -360.0 )
            d6 += 360.0;
          if( d6 > 360.0 )
            d6 -= 360.0;
          if( d8 < -360.0 )
            d8 += 360.0;
          double d9 = d8 > 360.0 ? d8 - 360.0 : d8;
          double d10 = Math.toRadians( d6 );
          double d11 = Math.toRadians( d9 );
          double cos = Math.cos( d10 );
          double sin = Math.sin( d10 );
          double cos1 = Math.cos( d11 );
          double sin1 = Math.sin( d11 );
          double d13 = scaleXCoord( g1.values[ i9 ] );
          double d14 = scaleYCoord( g1.values[ ( i9 + 1 ) ] ) / d13;
          double d15 = Math.atan2( sin / d14, cos );
          double d16 = Math.atan2( sin1 / d14, cos1 );
          double d17 = Math.cos( d15 );
          double d18 = Math.sin( d15 );
          double d19 = Math.cos( d16 );
          double d20 = Math.sin( d16 );
          p7.x = ( p6.x - ( d17 * d13 ) );
          p7.y = ( ( d18 * d13 * d14 ) + p6.y );
          p4.x = ( p7.x + ( d19 * d13 ) );
          p4.y = ( p7.y - ( d20 * d13 * d14 ) );
          d4 = Math.toDegrees( Math.atan2( ( p4.y - p5.y ) * d1.geoScaleY, ( p4.x - p5.x ) * d1.geoScaleX ) )
               + ( ( g1.values[ ( i9 + 3 ) ] < 0 ) ? -90.0 : 90.0 );
          d5 = Math.toRadians( d4 );
          i8 = i9 + 3;
        }
        if( s2 == 26 )
        {
          int i10 = ( g1.values[ i9 ] + g1.values[ ( i9 + 2 ) ] ) / 2;
          int i11 = ( g1.values[ ( i9 + 1 ) ] + g1.values[ ( i9 + 3 ) ] ) / 2;
          double d6 = Math.toDegrees( Math.atan2( ( g1.values[ ( i9 + 5 ) ] - i11 ) * d1.geoScaleY,
                                                  ( g1.values[ ( i9 + 4 ) ] - i10 ) * d1.geoScaleX ) );
          d4 = Math.toDegrees( Math.atan2( ( g1.values[ ( i9 + 7 ) ] - i11 ) * d1.geoScaleY, ( g1.values[ ( i9 + 6 ) ] - i10 ) * d1.geoScaleX ) );
          d4 = ( ( d4 < d6 ) ? -90.0 : 90.0 ) + d4;
          d5 = Math.toRadians( d4 );
          p4.x = ( scaleXCoord( g1.values[ ( i9 + 6 ) ] ) + i3 );
          p4.y = ( scaleYCoord( g1.values[ ( i9 + 7 ) ] ) + i4 );
          i8 = i9 + 6;
        }
        if( s2 == 0 )
        {
          d5 = Math.atan2( ( scaleYCoord( g1.values[ ( i9 + 1 ) ] ) + i4 - arrowPoint.y ) * d1.geoScaleY,
                           ( scaleXCoord( g1.values[ i9 ] ) + i3 - arrowPoint.x ) * d1.geoScaleX );
          d4 = Math.toDegrees( d5 );
          p4.x = ( scaleXCoord( g1.values[ i9 ] ) + i3 );
          p4.y = ( scaleYCoord( g1.values[ ( i9 + 1 ) ] ) + i4 );
          i8 = i9;
        }
        if( s2 == 1 )
        {
          d5 = Math.atan2( ( g1.values[ ( i9 + 5 ) ] - g1.values[ ( i9 + 3 ) ] ) * d1.geoScaleY,
                           ( g1.values[ ( i9 + 4 ) ] - g1.values[ ( i9 + 2 ) ] ) * d1.geoScaleX );
          d4 = Math.toDegrees( d5 );
          p4.x = ( scaleXCoord( g1.values[ ( i9 + 4 ) ] ) + i3 );
          p4.y = ( scaleYCoord( g1.values[ ( i9 + 5 ) ] ) + i4 );
          i8 = i9 + 4;
        }
        if( s2 == 10 )
        {
          d5 = Math.atan2( g1.values[ ( i9 + 1 ) ] * d1.geoScaleY, g1.values[ i9 ] * d1.geoScaleX );
          d4 = Math.toDegrees( d5 );
          p4.x = ( arrowPoint.x + scaleXCoord( g1.values[ i9 ] ) );
          p4.y = ( arrowPoint.y + scaleYCoord( g1.values[ ( i9 + 1 ) ] ) );
          i8 = i9;
        }
        if( s2 == 11 )
        {
          d5 = Math.atan2( g1.values[ ( i9 + 5 ) ] * d1.geoScaleY, g1.values[ ( i9 + 4 ) ] * d1.geoScaleX );
          d4 = Math.toDegrees( d5 );
          p4.x = ( arrowPoint.x + scaleXCoord( g1.values[ i9 ] ) + scaleXCoord( g1.values[ ( i9 + 2 ) ] ) + scaleXCoord( g1.values[ ( i9 + 4 ) ] ) );
          p4.y = ( arrowPoint.y + scaleYCoord( g1.values[ ( i9 + 1 ) ] ) + scaleYCoord( g1.values[ ( i9 + 3 ) ] ) + scaleYCoord( g1.values[ ( i9 + 5 ) ] ) );
          i8 = i9 + 4;
        }
        p2.x = ( p4.x * d1.geoScaleX );
        p2.y = ( p4.y * d1.geoScaleY );
        s1.drawArrow( p2, d4, s1, false );
        double endLen = d1.strokeStyle.arrowLength( s1, false );
        // The end is pulled back along the arrow direction by its length, and the original values
        // are kept in ai1 slots 2 and 3. Arc type 100 is never shortened, so its i8 is not used
        // for writing.
        if( ( endLen != 0.0 ) && ( s2 != 100 ) )
        {
          p2.x -= ( Math.cos( d5 ) * endLen );
          p2.y -= ( endLen * Math.sin( d5 ) );
          int i12 = ( int )Math.round( p2.x / d1.geoScaleX );
          int i13 = ( int )Math.round( p2.y / d1.geoScaleY );
          Log.logPrintf( 0, "End point modified from (%d,%d) to (%d,%d)\n", d1.geometry.values[ i8 ], d1.geometry.values[ ( i8 + 1 ) ],
                         unscaleXCoord( i12 - i3 ), unscaleYCoord( i13 - i4 ) );

          ai1[ 2 ] = d1.geometry.values[ i8 ];
          ai1[ 3 ] = d1.geometry.values[ ( i8 + 1 ) ];
          d1.geometry.values[ i8 ] = unscaleXCoord( i12 - i3 );
          d1.geometry.values[ ( i8 + 1 ) ] = unscaleYCoord( i13 - i4 );
          modified = true;
        }
        c1.restoreMatrix( "CTM" );
      }
    }
    // Set so a later strokeShape call in the same geometry run draws no further arrowheads.
    arrowsDrawn = true;
    // After shortening, the current path is replaced by the rebuilt last sub path, so the stroke
    // covers only that sub path with the new end points.
    if( modified )
    {
      c1.newPath();
      redrawSubPath( d1, c1 );
    }
    d1.strokeStyle.draw( d1, c1 );
    // Originals are written back after stroking, so the geometry keeps its values for later passes
    // such as shadows.
    if( ai1[ 0 ] != -1 )
    {
      d1.geometry.values[ i5 ] = ai1[ 0 ];
      if( f1 )
        d1.geometry.values[ i5 + 2 ] = ai2[ 0 ];
    }
    if( ai1[ 1 ] != -1 )
    {
      d1.geometry.values[ i5 + 1 ] = ai1[ 1 ];
      if( f1 )
        d1.geometry.values[ i5 + 3 ] = ai2[ 1 ];
    }
    if( ai1[ 2 ] != -1 )
      d1.geometry.values[ i8 ] = ai1[ 2 ];
    if( ai1[ 3 ] != -1 )
      d1.geometry.values[ i8 + 1 ] = ai1[ 3 ];
    c1.grestore();
  }

  /**
   * Wraps the shape in an inline layout and emits its text between startDrawingItem and
   * endDrawingItem.
   */
  public static void drawWordArt( DrawShape d1, PlaybackBuffer b1 )
  {
    InlineLayout w1 = new InlineLayout( d1 );
    Log.logPrintf( 2, ">Shape [drawWordArt] type=%d", d1.shapeType );
    Log.logPrintf( 2, "LTRB=%d/%d/%d/%d\n", d1.getBoundLeft( 0 ), d1.getBoundTop( 0 ), d1.getBoundRight( 0 ), d1.getBoundBottom( 0 ) );
    b1.startDrawingItem( w1 );
    d1.drawWordArtText( b1 );
    b1.endDrawingItem();
  }

  /**
   * Forces no clipping, no wrapping and centered fixed-width paragraphs, with the font taken from
   * the text frame. fillColorRef is written into both textAlign and textAnchorMode. A font that
   * cannot be resolved throws MetricsException before any text is added.
   */
  public final void drawWordArtText( PlaybackBuffer b1 )
  {
    noClip = false;
    wordWrap = false;
    textAlign = 1;
    ParagraphLayout p1 = new ParagraphLayout();
    p1.fixedWidth = true;
    p1.alignment = 1;
    FontInfo f1 = new FontInfo( b1.layout );
    f1.setFontName( textFrame.fontName );
    f1.fontSize = textFrame.fontSize;
    f1.bold = textFrame.bold;
    f1.italic = textFrame.italic;
    f1.textAlign = ( f1.textAnchorMode = fillColorRef );
    if( ( f1.getRequestedTargetFontName() == null ) )
      throw new MetricsException( "Can't determine font for WordArt" );
    char c1 = ' ';
    String s1 = "";
    for( int i1 = 0; i1 < textFrame.text.length(); ++i1 )
    {
      char c2 = textFrame.text.charAt( i1 );
      char c3 = c2;
      // Characters from space upward are kept and other control characters are dropped. CR or LF
      // ends a paragraph, and an LF straight after a CR is skipped. Example: "AB\r\nC" gives "AB"
      // and "C", and "AB\n" gives "AB" and an empty paragraph.
      if( c3 >= ' ' )
      {
        s1 = s1 + c3;
      }
      else if( ( ( c3 == '\n' ) || ( c3 == '\r' ) )
               && ( ( ( c3 != '\n' ) || ( c1 != '\r' ) ) ) )
      {
        Log.logPrintf( 2, ">Para [WordArt]\n" );
        b1.addParagraph( p1 );
        Log.shiftIndent( 2, 4 );
        Log.logPrintf( 2, "[%s]\n", s1 );
        b1.addText( s1, f1 );
        Log.shiftIndent( 2, -4 );
        b1.endParagraph();
        s1 = "";
      }
      c1 = c2;
    }
    Log.logPrintf( 2, ">Para [WordArt]\n" );
    b1.addParagraph( p1 );
    Log.shiftIndent( 2, 4 );
    Log.logPrintf( 2, "[%s]\n", s1 );
    b1.addText( s1, f1 );
    Log.shiftIndent( 2, -4 );
    b1.endParagraph();
  }

  /**
   * Moves the shape from anchor p2 to anchor p1, keeping its offset from the anchor, and rebuilds
   * the rectangle at the new position with the same size. Example: position (120,80), p2 (100,50)
   * and p1 (300,400) give (320,430). Text items shift by the same (200,350).
   */
  public final void remapPosition( PointD p1, PointD p2, LayoutContext v1 )
  {
    PointD p3 = new PointD( position.x, position.y );
    position.x = ( p1.x + ( position.x - p2.x ) );
    position.y = ( p1.y + ( position.y - p2.y ) );
    offset.x = ( p1.x + ( offset.x - p2.x ) );
    offset.y = ( p1.y + ( offset.y - p2.y ) );
    double d1 = getBoxWidth();
    double d2 = getBoxHeight();
    rectLeft = position.x;
    rectTop = position.y;
    rectRight =
        ( d1 + position.x );
    rectBottom =
        ( position.y + d2 );
    if( textItems != null )
    {
      p3.x = ( position.x - p3.x );
      p3.y = ( position.y - p3.y );
      PageLayout z1 = v1.currentSection;
      Vector v2 = textItems;
      for( int i1 = 0; i1 < v2.size(); ++i1 )
      {
        TextItem ti1 = ( TextItem )v2.elementAt( i1 );
        ti1.position = PointD.add( ti1.position, p3 );
      }
    }
  }

  /**
   * Aligns the text items vertically and, for the center group, horizontally inside the shape. It
   * then rotates them about the shape's center by the text angle d1. The textAlign value picks the
   * alignment, textAnchorMode picks along which side free space is measured, and the guide
   * rectangle replaces the box when the shape has guides.
   */
  private void alignTextInShape( LayoutContext v1, Vector v2, double d1, PointD p1 )
  {
    double d2 = v1.currentSection.measureTextHeight( v2, textAnchorMode );
    // Inset sums in drawing units. Example: default top and bottom insets of 45720 give 72 + 72 =
    // 144, so a 300-tall box with 100 of text leaves d4 = 300 - 144 - 100 = 56 of free space.
    int i1 = insetTop / 635 + insetBottom / 635;
    int i2 = insetLeft / 635 + insetRight / 635;
    double d3 = getBoxHeight() - i1;
    double d4 = d3 - d2;
    double d5 = getBoxWidth();
    PointD p2 = computeTextOffset( position );
    Log.logPrintf( 0, "Align/rotate text in shape: width = %d height = %d\n", getPixelWidth(), getPixelHeight() );

    int i3;
    if( v2 != null )
      i3 = v2.size();
    else
      i3 = 0;
    if( ( verticalText ) && ( isVertical() ) )
    {
      d5 = getBoxHeight() - i1;
      d3 = getBoxWidth();
    }

    // textAlign 0 skips alignment; only the rotation below runs.
    if( textAlign != 0 )
    {
      if( textAnchorMode != 0 )
      {
        d3 = getBoxWidth();
        d4 = d3 - d2;
      }

      // lineWidth/635 is doubled with a shift, and this height is then replaced by guide sizes
      // when the shape has guides and its text is not hidden.
      double d6 = d3 - ( ( strokeStyle.lineWidth / 635 ) << 1 );
      if( ( hasGuides() ) && ( !textHidden ) )
      {
        d5 = computeTextRight( false );
        if( textAnchorMode == 0 )
        {
          double d7 = computeTextBottom( false ) - i1;
          if( ( verticalText ) && ( isVertical() ) )
          {
            d5 = computeTextBottom( false ) - i1;
            d7 = computeTextRight( false );
          }
          d6 = d7 - ( ( strokeStyle.lineWidth / 635 ) << 1 );
          d4 = d6 - d2;
        }
        else
        {
          d6 = computeTextRight( false ) - i2;
          d4 = d6 - d2;
        }
      }
      Log.logPrintf( 3, "Text alignment height: %.2f\n", d6 );

      // Values 6 to 9 are folded to 0, 2, 3 and 5. The loop then keeps the value modulo 3 as the
      // vertical slot. Example: 8 becomes 3, then 0. Values 3 to 5 also request the horizontal
      // pass.
      int i4 = textAlign;
      switch( textAlign )
      {
        case 6:
          i4 = 0;
          break;
        case 7:
          i4 = 2;
          break;
        case 8:
          i4 = 3;
          break;
        case 9:
          i4 = 5;
          break;
        default:
          break;
      }
      int i14;
      for( i14 = i4; i14 > 2; i14 -= 3 )
      {
      }
      PageLayout z1 = v1.currentSection;
      PageLayout.alignVertically( v2, i14, textAnchorMode, d4 );
      if( ( i4 >= 3 ) && ( i4 <= 5 ) )
      {
        PageLayout z2 = v1.currentSection;
        double d15 = d5 - i2;
        double d7 = 0.0;
        double d8 = -1.0;
        double d9 = -1.0;
        int i5;
        if( v2 != null )
          i5 = v2.size();
        else
          i5 = 0;
        if( i5 != 0 )
        {
          // Finds the widest line, d7, and its y, d9, by measuring each new y once. The first item
          // on that line sets the horizontal offset.
          for( int i6 = 0; i6 < i5; ++i6 )
          {
            TextItem ti1 = ( TextItem )v2.elementAt( i6 );
            if( ti1.position.y != d8 )
            {
              double d10 = PageLayout.measureLineWidth( v2, ti1.position.y );
              if( d10 > d7 )
              {
                d9 = ti1.position.y;
                d7 = d10;
              }
              d7 = Math.max( d7, d10 );
              d8 = ti1.position.y;
            }
          }
          int i7 = -1;
          int i15 = ( v2 != null ) ? v2.size() : 0;
          for( int i8 = 0; i8 < i15; ++i8 )
          {
            if( ( ( TextItem )v2.elementAt( i8 ) ).position.y == d9 )
              i7 = i8;
            if( i7 >= 0 )
              break;
          }
          if( i7 >= 0 )
          {
            TextItem ti1 = ( TextItem )v2.elementAt( i7 );
            int i9 = ti1.style.alignment;
            // Setting the alignment to 1 marks the offset as applied, so a later pass does not shift
            // again. An original value of 2 shifts the other way.
            if( ti1.style.alignment != 1 )
            {
              ti1.style.alignment = 1;
              int i16 = 0;
              int i10;
              if( ti1.text.length() == 1 )
              {
                char c1 = ti1.text.charAt( 0 );
                // A lone item that is one of the two tested characters adds half of its glyph
                // width to the offset; any other item adds nothing.
                i10 = ( ( ( c1 == '\uf075' ) || ( c1 == '\u2022' ) ) ? ( int )ti1.font.glyphWidthTwips( c1 ) : i16 ) / 2;
              }
              else
                i10 = 0;
              double d12 = ti1.style.computeAlignOffset( d15, d7, 0.0 ) + i10;
              if( i9 == 2 )
                d12 = -d12;
              boolean v5 = false;
              double d13 = -1.0;
              // The offset is applied line by line. A line whose first item would move left of the
              // text origin p2.x keeps all its items in place.
              for( int i11 = 0; i11 < i5; ++i11 )
              {
                TextItem ti2 = ( TextItem )v2.elementAt( i11 );
                if( ti2.position.y != d13 )
                {
                  v5 = false;
                  if( ti2.position.x + d12 < p2.x )
                    v5 = true;
                  d13 = ti2.position.y;
                }
                if( !v5 )
                  ti2.position.x += d12;
              }
            }
          }
        }
      }
    }
    // Each item is turned about the shape's center p3 by its polar angle minus d1, at its distance
    // truncated to whole units. A zero x distance is set to 1 to keep the slope finite.
    if( ( d1 != 0.0 ) && ( i3 > 0 ) )
    {
      PointD p3 = PointD.add( position, p1 );
      Log.logPrintf( 0, "Rotate text: angle = %d\n", ( ( int )d1 ) );

      for( int i12 = 0; i12 < i3; ++i12 )
      {
        TextItem ti1 = ( TextItem )v2.elementAt( i12 );
        double d11 = p3.x - ti1.position.x;
        double d12 = p3.y - ti1.position.y;
        if( d11 == 0.0 )
          d11 = 1.0;
        double d13 = Math.abs( d11 );
        double d14 = Math.abs( d12 );
        double d15 = ( int )Math.sqrt( ( d11 * d11 ) + ( d12 * d12 ) );
        double d16 = d14 / d13;
        double d17 = 0.0;
        double d19;
        if( ti1.position.x < p3.x )
        {
          double d20 = -90.0;
          if( ti1.position.y < p3.y )
            d20 = -180.0;
          double d18 = Math.toDegrees( Math.atan( d16 ) );
          if( ti1.position.y > p3.y )
            d18 = 90.0 - d18;
          d19 = d20 - d18;
        }
        else
        {
          if( ti1.position.y < p3.y )
            d17 = -270.0;
          double d18 = Math.toDegrees( Math.atan( d16 ) );
          if( ti1.position.y < p3.y )
            d18 = 90.0 - d18;
          d19 = d17 - d18;
        }
        double d18 = d19 - d1;
        Log.logPrintf( 0, "Rotate text- %s\n", ti1.text );
        Log.logPrintf( 0, "  @ %d,%d - radius=%d,angle = %d\n", ( ( int )ti1.position.x ), ( ( int )ti1.position.y ), ( ( int )d15 ), ( ( int )d18 ) );

        PointD p4 = PointD.offsetPolar( p3, -d18, d15 );

        Log.logPrintf( 0, "  new point @ %d,%d\n", ( ( int )p4.x ), ( ( int )p4.y ) );

        double d21 = p4.x - ti1.position.x;
        double d22 = p4.y - ti1.position.y;
        ti1.position.x += d21;
        ti1.position.y += d22;
        ti1.measured = true;
      }
    }
  }

  /**
   * Rotates p2 about p1 by angle degrees and returns a new point. The distance is truncated, and
   * the atan result is moved into the right quadrant and normalized to 0 to 360. When the two
   * points coincide, atan gives NaN and p2 itself is returned. Example: p1 (0,0), p2 (10,0) and
   * angle 90 give polar angle 90 at radius 10, placed by offsetPolar.
   */
  public final PointD rotatePoint( final double angle, PointD p1, PointD p2 )
  {
    PointD p3 = ( PointD )p1.copy();
    double d5 = p2.x - p3.x;
    double d3 = p2.y - p3.y;
    double d4 = ( int )Math.sqrt( d5 * d5 + d3 * d3 );
    double d6 = Math.toDegrees( Math.atan( d3 / d5 ) );

    if( !Double.isNaN( d6 ) )
    {
      if( !( d5 >= 0.0 ) || !( d3 >= 0.0 ) )
      {
        if( ( d5 < 0.0 ) && ( d3 >= 0.0 ) )
          d6 += 180.0;
        else if( ( d5 < 0.0 ) && ( d3 < 0.0 ) )
          d6 += 180.0;
        else
          d6 += 360.0;
      }
      double d2 = d6 + angle;
      while( d2 < 0.0 )
      {
        d2 += 360.0;
      }
      while( d2 >= 360.0 )
      {
        d2 -= 360.0;
      }
      PointD p4 = PointD.offsetPolar( p3, d2, d4 );
      Log.logPrintf( 0, "Rotated point = %d,%d angle = %d\n", ( ( int )p4.x ), ( ( int )p4.y ), ( ( int )d2 ) );

      p2 = new PointD( p4.x, p4.y );
    }
    return p2;
  }

  /**
   * Width of the rotated bounds: 45 to 135 and 225 to 315 degrees of absolute rotation return the
   * height. Example: -90 degrees gives abs 90, so the height.
   */
  public final int getBoundingWidth()
  {
    int i1 = 0;
    if( page != null )
      i1 = page.currentSection.orientation;
    double d1 = Math.abs( getRotation( i1 ) / 65536.0 );
    int i2 = getPixelWidth();
    if( ( d1 >= 45.0 ) && ( d1 < 135.0 ) )
      i2 = getPixelHeight();
    else if( ( d1 >= 225.0 ) && ( d1 < 315.0 ) )
      i2 = getPixelHeight();
    return i2;
  }

  public final int getBoundingHeight()
  {
    int i1 = 0;
    if( page != null )
      i1 = page.currentSection.orientation;
    double d1 = Math.abs( getRotation( i1 ) / 65536.0 );
    int i2 = getPixelHeight();
    if( ( d1 >= 45.0 ) && ( d1 < 135.0 ) )
      i2 = getPixelWidth();
    else if( ( d1 >= 225.0 ) && ( d1 < 315.0 ) )
      i2 = getPixelWidth();
    return i2;
  }

  /**
   * Only for shapes with preset path data, which may also switch the format. With no guide points,
   * a pair is created: the origin and the full extent. XML uses the format size, multiplied by
   * 21600 when below 635; binary uses the right and bottom edges. Example: XML formatVersionX 1
   * gives pointX[1] 21600 and x2 1.
   */
  final void initGuideValues()
  {
    if( usesCustomPath( shapeType ) )
    {
      if( geometry.pointCount == 0 )
      {
        geometry.pointCount = 2;
        geometry.pointX = new int[ 2 ];
        geometry.pointY = new int[ 2 ];
        geometry.pointY[ 0 ] = ( geometry.pointX[ 0 ] = 0 );
        if( xmlFormat )
        {
          geometry.pointX[ 1 ] = geometry.formatVersionX;
          if( geometry.formatVersionX < 635 )
            geometry.pointX[ 1 ] *= 21600;
          geometry.pointY[ 1 ] = geometry.formatVersionY;
          if( geometry.formatVersionY < 635 )
            geometry.pointY[ 1 ] *= 21600;
        }
        else
        {
          geometry.pointX[ 1 ] = geometry.rightEdge;
          geometry.pointY[ 1 ] = geometry.bottomEdge;
        }
      }
      geometry.x1 = geometry.pointX[ 0 ];
      geometry.y1 = geometry.pointY[ 0 ];
      geometry.x2 = geometry.pointX[ 1 ];
      geometry.y2 = geometry.pointY[ 1 ];
      if( ( xmlFormat ) && ( geometry.formatVersionX < 635 ) )
      {
        geometry.x1 /= 21600.0;
        geometry.x2 /= 21600.0;
      }
      if( ( xmlFormat ) && ( geometry.formatVersionY < 635 ) )
      {
        geometry.y1 /= 21600.0;
        geometry.y2 /= 21600.0;
      }
    }
  }

  /**
   * Because initGuideValues creates two points when there are none, this returns true whenever
   * usesCustomPath does. Calling it also writes x1, y1, x2 and y2.
   */
  final boolean hasGuides()
  {
    boolean flag = false;
    if( usesCustomPath( shapeType ) )
    {
      initGuideValues();
      if( geometry.pointCount > 0 )
        flag = true;
    }
    return flag;
  }

  /**
   * Loads the preset when the geometry has no guides yet, then computes guides and final values.
   * Types 189 to 200 are forced to XML with zero format sizes and no pattern. Type 18 uses preset
   * 59 and sets guideSlot1 to -1 on the geometry that the preset then replaces.
   */
  public final void updateGeometry()
  {
    if( !usesCustomPath( shapeType ) )
      return;
    geometry.saveState();
    if( geometry.guideCount == 0 )
    {
      int i1 = shapeType;
      GuideLayout g1 = geometry;
      if( ( i1 > 188 ) && ( i1 < 201 ) )
      {
        xmlFormat = true;
        g1.formatVersionY = ( g1.formatVersionX = 0 );
        fillState.usePattern = false;
      }
      if( i1 == 18 )
      {
        i1 = 59;
        geometry.guideSlot1 = -1;
      }
      GuideLayout g2;
      if( xmlFormat )
      {
        // XML presets: types below 93 come from XmlPresetShapes, below 203 from XmlAutoShapePresets
        // offset by 93, and the rest from ShapePresets offset by 203. Binary presets split at 101.
        if( i1 < 93 )
          g2 = XmlPresetShapes.PRESETS[ i1 ].copy();
        else if( i1 < 203 )
          g2 = XmlAutoShapePresets.presets[ i1 - 93 ].copy();
        else
          g2 = ShapePresets.presets[ i1 - 203 ].copy();
        if( g2.formatVersionX == 0 )
          g2.formatVersionX = getPixelWidth();
        if( g2.formatVersionY == 0 )
          g2.formatVersionY = getPixelHeight();
        g2.scaleY = 1.0;
        g2.scaleX = 1.0;
      }
      else
      {
        if( i1 < 101 )
          g2 = PresetShapes.presets[ i1 ].copy();
        else
          g2 = AutoShapePresets.presets[ i1 - 101 ].copy();
        // Binary presets get a scale from the box aspect. Example: 300 by 100 gives scaleX 3 and
        // scaleY 1. When both format sizes are zero the scale stays at 1.
        double d1 = Math.min( getBoxWidth(), getBoxHeight() );
        if( ( g2.formatVersionX == 0 ) && ( g2.formatVersionY == 0 ) )
        {
          g2.scaleY = 1.0;
          g2.scaleX = 1.0;
        }
        else
        {
          g2.scaleY = ( getBoxHeight() / d1 );
          g2.scaleX = ( getBoxWidth() / d1 );
        }
      }
      geometry = g2;
      geometry.restoreState();
    }
    else
    {
      geometry.scaleX = 1.0;
      geometry.scaleY = 1.0;
    }
    geometry.computeGuides( xmlFormat );
    geometry.finalizeValues( xmlFormat );
    // Derives adjustRatioX and Y from two guide slots. XML adds 50000 and uses a base of 100000,
    // binary uses 21600. Values within 0 to base become 0, values above lose one base, and
    // negatives stay. Example: XML slot 80000 gives 130000, then 30000, so 0.3.
    if( ( shapeType == 61 ) || ( shapeType == 62 ) || ( shapeType == 63 ) || ( shapeType == 106 ) )
    {
      double d1;
      double d2;
      double d3;
      if( xmlFormat )
      {
        d1 = geometry.guideSlot1 + 50000;
        d2 = geometry.guideSlot2 + 50000;
        d3 = 100000.0;
      }
      else
      {
        d1 = geometry.guideSlot1;
        d2 = geometry.guideSlot2;
        d3 = 21600.0;
      }
      if( ( d1 >= 0.0 ) && ( d1 <= d3 ) )
        d1 = 0.0;
      if( d1 > d3 )
        d1 -= d3;
      if( ( d2 >= 0.0 ) && ( d2 <= d3 ) )
        d2 = 0.0;
      if( d2 > d3 )
        d2 -= d3;
      adjustRatioX = ( d1 / d3 );
      adjustRatioY = ( d2 / d3 );
    }
  }

  /**
   * hasGuides is called only for its side effect of preparing guide points; its result is not
   * used.
   */
  public final PointD getTextOrigin()
  {
    PointD p1 = new PointD( position.x, position.y );
    PointD p2 = p1;
    if( ( verticalText ) && ( isVertical() ) )
      p2 = new PointD( offset.x, offset.y );
    hasGuides();
    return p2;
  }

  /**
   * Size comes from the bounds times the scale factors. Only a vertical shape is recentered on p1,
   * with v swapping the two sides. Example: 200 by 100 with v set and p1 (500,500) gives position
   * (450,400) and rect 450..550 by 400..600. The rectangle is always rebuilt from position.
   */
  public final void placeAt( boolean v, PointD p1 )
  {
    int i1 = 0;
    if( page != null )
      i1 = page.currentSection.orientation;
    int i2 = ( int )( ( getBoundRight( i1 ) - getBoundLeft( i1 ) ) * scaleFactorX );
    int i3 = ( int )( ( getBoundBottom( i1 ) - getBoundTop( i1 ) ) * scaleFactorY );
    if( isVertical() )
    {
      if( v )
      {
        int i4 = i2;
        i2 = i3;
        i3 = i4;
      }

      position.x = ( ( int )( p1.x - ( i2 / 2.0 ) ) );
      position.y = ( ( int )( p1.y - ( i3 / 2.0 ) ) );

    }

    rectLeft = position.x;
    rectTop = position.y;
    rectRight = position.x + i2;
    rectBottom = i3 + position.y;

  }

  /**
   * Unrotated sizes straight from the rectangle, unlike getWidth and getHeight, which swap sides
   * for vertical shapes.
   */
  public final double getBoxHeight()
  {
    return rectBottom - rectTop;
  }

  public final double getBoxWidth()
  {
    return rectRight - rectLeft;
  }

  /**
   * Needs a page. Without v, it is the center of the scaled bounds expressed from position.
   * Example: bounds 100..300 by 50..150, scale 1 and position (10,20) give (110,70). With v, it is
   * the center of the raw bounds in bound coordinates.
   */
  public final PointD getCenterPoint( boolean v )
  {
    int i1 = page.currentSection.orientation;
    PointD p4;
    if( !v )
    {
      int i2 = ( int )( getBoundLeft( i1 ) * scaleFactorX );
      int i3 = ( int )( getBoundTop( i1 ) * scaleFactorY );
      int i4 = ( int )( getBoundRight( i1 ) * scaleFactorX );
      int i5 = ( int )( getBoundBottom( i1 ) * scaleFactorY );

      PointD p1 = new PointD( i2, i3 );
      int i8 = ( i2 + i4 ) / 2;
      int i9 = ( i5 + i3 ) / 2;
      PointD p2 = PointD.subtract( new PointD( i8, i9 ), p1 );
      double d2 = position.x + p2.x;
      double d3 = position.y + p2.y;
      p4 = new PointD( d2, d3 );
    }
    else
    {
      int i6 = getBoundLeft( i1 );
      int i7 = getBoundTop( i1 );
      PointD p2 = new PointD( i6, i7 );
      int i8 = ( getBoundLeft( i1 ) + getBoundRight( i1 ) ) / 2;
      int i9 = ( getBoundTop( i1 ) + getBoundBottom( i1 ) ) / 2;
      PointD p3 = PointD.subtract( new PointD( i8, i9 ), p2 );
      double d1 = getBoundLeft( i1 ) + p3.x;
      double d5 = getBoundTop( i1 );
      double d4 = p3.y + d5;
      p4 = new PointD( d1, d4 );
    }

    return p4;
  }

  public final int getGroupRotation()
  {
    return groupRotation;
  }

  /**
   * The angle is reduced to 0 up to 360 first. Example: -90 becomes 270, which is vertical, while
   * 135 is not.
   */
  public final boolean isVertical()
  {
    boolean flag = false;
    int i1 = 0;
    if( page != null )
      i1 = page.currentSection.orientation;
    double d1 = getRotation( i1 ) / 65536.0;
    for( ; d1 < 0.0; d1 += 360.0 )
    {

    }
    for( ; d1 >= 360.0; d1 -= 360.0 )
    {

    }
    if( ( d1 >= 45.0 ) && ( d1 < 135.0 ) )
      flag = true;
    else if( ( d1 >= 225.0 ) && ( d1 < 315.0 ) )
      flag = true;
    return flag;
  }

  /**
   * Returns p1 moved by half the rectangle's size, which is the center when p1 is the top-left.
   * Example: rect 10,20,110,60 and p1 (10,20) give (60,40).
   */
  public static PointD centerRotate( double d1, double d2, double d3, double d4, PointD p1 )
  {
    PointD p2 = new PointD( d1, d2 );
    PointD p5 = new PointD( ( d1 + d3 ) / 2.0, ( d2 + d4 ) / 2.0 );
    PointD p3 = PointD.subtract( p5, p2 );
    return new PointD( p1.x + p3.x, p1.y + p3.y );
  }

  public final void setGroupFlipH( boolean b1 )
  {
    groupFlipH = b1;
  }

  public final void setGroupFlipV( boolean b1 )
  {
    groupFlipV = b1;
  }

  public final boolean getGroupFlipH()
  {
    return groupFlipH;
  }

  public final boolean getGroupFlipV()
  {
    return groupFlipV;
  }

  /**
   * Applies the insets and half the stroke width only while needsLayout is set, then clears it, so
   * later calls return an unchanged copy of p1. Example: anchor mode 0, no guides, insetLeft 91440
   * (144), stroke width 4 and p1.x 10 give x 10 + 144 + 2 = 156.
   */
  public final PointD computeTextOffset( PointD p1 )
  {
    isVertical();
    PointD p2 = ( PointD )p1.copy();
    double d1 = strokeStyle.getStrokeWidth() / 2;
    double d3 = insetLeft / 635;
    if( noTextMargin )
      d1 = 0.0;
    if( needsLayout )
    {
      switch( textAnchorMode )
      {
        case 0:
          // With guides, the text rectangle's left is added, and the half stroke is dropped when
          // that offset already covers it.
          if( hasGuides() )
          {
            double d4 = computeTextLeft( false );
            if( d4 != 0.0 )
              d3 += d4;
            if( d1 <= d4 )
              d1 = 0.0;
          }
          p2.x = ( d3 + d1 + p2.x );
          break;
        case 1:
        {
          double d4 = getBoxWidth();
          double d6 = p2.x;
          p2.x = ( d4 - ( insetRight / 635 + d1 ) + d6 );
          break;
        }
        case 2:
          p2.x = ( ( hasGuides() ? d3 + computeTextLeft( false ) : d3 ) + d1 + p2.x );
          break;
        default:
          break;
      }
      // Anchor modes 0 and 1 offset down from the top inset plus the guide top; mode 2 measures up
      // from the bottom inset. Other modes leave y alone.
      if( ( textAnchorMode != 0 ) && ( textAnchorMode != 1 ) )
      {
        if( textAnchorMode == 2 )
        {
          double d6 = getBoxHeight();
          double d4 = p2.y;
          p2.y = ( d6 - ( d1 + ( insetBottom / 635 ) ) + d4 );
        }
      }
      else
      {
        double d5 = insetTop / 635;
        if( hasGuides() )
        {
          double d7 = computeTextTop( false );
          if( d7 != 0.0 )
            d5 += d7;
        }
        p2.y = ( d1 + d5 + p2.y );
      }
      needsLayout = false;
    }
    return p2;
  }

  public final void setBoundLeft( int i1 )
  {
    boundLeft = i1;
  }

  /**
   * Orientation 1 with a group transform enabled asks the group for the transformed value, so
   * group must be set then. The other three bound getters work the same way.
   */
  public final int getBoundLeft( int i1 )
  {
    return ( ( i1 == 1 ) && ( groupTransformSet ) ) ? group.computePositionX( boundLeft, boundTop, boundRight, boundBottom ) : boundLeft;
  }

  public final void setBoundTop( int i1 )
  {
    boundTop = i1;
  }

  public final int getBoundTop( int i1 )
  {
    return ( ( i1 == 1 ) && ( groupTransformSet ) ) ? group.computePositionY( boundLeft, boundTop, boundRight, boundBottom ) : boundTop;
  }

  public final int setBoundRight( int i1 )
  {
    boundRight = i1;
    return i1;
  }

  public final int getBoundRight( int i1 )
  {
    return ( ( i1 == 1 ) && ( groupTransformSet ) ) ? group.computeOffsetX( boundLeft, boundTop, boundRight, boundBottom ) : boundRight;
  }

  public final int setBoundBottom( int i1 )
  {
    boundBottom = i1;
    return i1;
  }

  public final int getBoundBottom( int i1 )
  {
    return ( ( i1 == 1 ) && ( groupTransformSet ) ) ? group.computeOffsetY( boundLeft, boundTop, boundRight, boundBottom ) : boundBottom;
  }

  /**
   * With orientation 1 and a group transform, 17694720, that is 270 times 65536, is added: 270
   * degrees in 16.16.
   */
  public final int getRotation( int i1 )
  {
    return ( ( i1 == 1 ) && ( groupTransformSet ) ) ? rotation + 17694720 : rotation;
  }

  /**
   * The flag is not read. The first call creates an empty stroke and later calls return the same
   * one; the four getters below work the same way.
   */
  public final StrokeStyle getEffectStateA( boolean v )
  {
    if( effectStateA == null )
    {
      StrokeStyle s1 = effectStateA;
      if( s1 == null )
        effectStateA = new StrokeStyle();
      else
        effectStateA = s1;
    }
    return effectStateA;
  }

  public final StrokeStyle getEffectStateB( boolean v )
  {
    if( effectStateB == null )
    {
      StrokeStyle s1 = effectStateB;
      if( s1 == null )
        effectStateB = new StrokeStyle();
      else
        effectStateB = s1;
    }
    return effectStateB;
  }

  public final StrokeStyle getEffectStateC( boolean v )
  {
    if( effectStateC == null )
    {
      StrokeStyle s1 = effectStateC;
      if( s1 == null )
        effectStateC = new StrokeStyle();
      else
        effectStateC = s1;
    }
    return effectStateC;
  }

  public final StrokeStyle getEffectStateD( boolean v )
  {
    if( effectStateD == null )
    {
      StrokeStyle s1 = effectStateD;
      if( s1 == null )
        effectStateD = new StrokeStyle();
      else
        effectStateD = s1;
    }
    return effectStateD;
  }

  public final StrokeStyle getEffectStateE( boolean v )
  {
    if( effectStateE == null )
    {
      StrokeStyle s1 = effectStateE;
      if( s1 == null )
        effectStateE = new StrokeStyle();
      else
        effectStateE = s1;
    }
    return effectStateE;
  }

  /**
   * The flag is not read. The first call creates an empty ShapeEffect, which later calls return.
   */
  public final ShapeEffect ensureAnimationState( boolean v )
  {
    if( animationState == null )
    {
      ShapeEffect a1 = animationState;
      if( a1 == null )
        animationState = new ShapeEffect();
      else
        animationState = a1;
    }
    return animationState;
  }

  /**
   * The flag is not read; the transform is switched on and nothing in this class switches it off.
   */
  public final void enableGroupTransform( boolean v )
  {
    groupTransformSet = true;
  }

  public final void setRotation( int i1 )
  {
    rotation = i1;
  }

  /**
   * Turns the four corner points into offsets for sizes i1 and i2. A corner x of 65535 marks a
   * negative fraction -(65535 - y)/65536, otherwise y/65536. Flips swap the X or Y corners first.
   * Example: cornerX1 about 0.1, cornerX2 0 and i1 1000 give p1.x about 111 and p2.x 0.
   */
  public final void computeTransformOffsets( int i1, int i2, final PointD p1, final PointD p2 )
  {
    Point2 p3 = cornerX1.copy();
    Point2 p4 = cornerY1.copy();
    Point2 p5 = cornerX2.copy();
    Point2 p6 = cornerY2.copy();

    boolean v1 = flipH;
    if( groupFlipH )
      if( !v1 )
        v1 = true;
      else
        v1 = false;
    if( ( ( ( v1 ) || ( ( styleFlags & 0x40 ) != 0 ) ) ) )
    {
      Point2 p7 = p3.copy();
      Point2.copyTo( p5, p3 );
      Point2.copyTo( p7, p5 );
    }

    boolean v2 = flipV;
    if( groupFlipV )
      if( !v2 )
        v2 = true;
      else
        v2 = false;
    if( ( ( ( v2 ) || ( ( styleFlags & 0x80 ) != 0 ) ) ) )
    {
      Point2 p7 = p4.copy();
      Point2.copyTo( p6, p4 );
      Point2.copyTo( p7, p6 );
    }

    double d1;
    if( p3.x == 65535 )
      d1 = -( ( 65535 - p3.y ) / 65536.0 );
    else
      d1 = p3.y / 65536.0;
    double d2;
    if( p5.x == 65535 )
      d2 = -( ( 65535 - p5.y ) / 65536.0 );
    else
      d2 = p5.y / 65536.0;
    double d3;
    if( p4.x == 65535 )
      d3 = -( ( 65535 - p4.y ) / 65536.0 );
    else
      d3 = p4.y / 65536.0;
    double d4;
    if( p6.x == 65535 )
      d4 = -( ( 65535 - p6.y ) / 65536.0 );
    else
      d4 = p6.y / 65536.0;
    double d5 = d1 + d2;
    double d6 = d1 - d2;

    p1.x = ( ( int )( i1 * d5 / ( 2.0 * ( 1.0 - d5 ) ) * ( 1.0 + d6 ) + i1 * d6 / 2.0 ) );

    p2.x = ( ( int )( i1 * d5 / ( ( 1.0 - d5 ) * 2.0 ) * ( 1.0 - d6 ) - d6 * i1 / 2.0 ) );

    double d7 = d3 + d4;
    double d8 = d3 - d4;
    p1.y = ( ( int )( i2 * d7 / ( 2.0 * ( 1.0 - d7 ) ) * ( 1.0 + d8 ) + i2 * d8 / 2.0 ) );

    p2.y = ( ( int )( i2 * d7 / ( ( 1.0 - d7 ) * 2.0 ) * ( 1.0 - d8 ) - d8 * i2 / 2.0 ) );
  }

  /**
   * True when any corner carries a nonzero fraction, meaning computeTransformOffsets would yield
   * offsets.
   */
  public final boolean hasMatrixTerms()
  {
    return ( ( cornerX1.y != 0 ) || ( cornerX2.y != 0 ) || ( cornerY2.y != 0 ) || ( cornerY1.y != 0 ) );
  }

  /**
   * An unset anchor of -1 reads as 2; the X getter below does the same.
   */
  final int getAnchorY()
  {
    int i1 = anchorY;
    if( anchorY == -1 )
      i1 = 2;
    return i1;
  }

  final int getAnchorX()
  {
    int i1 = anchorX;
    if( anchorX == -1 )
      i1 = 2;
    return i1;
  }

  public final ShapeEffect getAnimationState()
  {
    return animationState;
  }

  @Override
  public final FillRule getFillRule()
  {
    return fillState;
  }

  public final boolean getNoTextMargin()
  {
    return noTextMargin;
  }

  public final void setNoTextMargin( boolean v )
  {
    noTextMargin = v;
  }

  /**
   * Returns a guide point coordinate chosen by shape type and by the combined angle truncated to
   * whole degrees. Only 90, 180 and 270 match, so for example 90.7 counts as 90 and 45 returns 0.
   * The two computeTextLeft calls' results are not used.
   */
  public final double getTextLimit( int i1 )
  {
    double d1 = 0.0;
    double d8 = getRotation( i1 ) / 65536.0 + groupRotation / 65536.0;
    computeTextLeft( true );
    computeTextLeft( false );
    switch( shapeType )
    {
      case 13:
        switch( ( int )d8 )
        {
          case 90:
          case 180:
            d1 = geometry.pointY[ 1 ];
            break;
          case 270:
            d1 = geometry.pointX[ 0 ];
            break;
          default:
            break;
        }
        break;
      case 67:
        switch( ( int )d8 )
        {
          case 90:
          case 180:
            d1 = geometry.pointX[ 0 ];
            break;
          case 270:
            d1 = geometry.pointY[ 0 ];
            break;
          default:
            break;
        }
        break;
      case 231:
        switch( ( int )d8 )
        {
          case 270:
            d1 = geometry.pointY[ 0 ];
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }

    return d1;
  }

  /**
   * The argument is not read; only types 67 and 231 answer true.
   */
  public final boolean isWarpedText( int i1 )
  {
    boolean flag = false;
    switch( shapeType )
    {
      case 67:
      case 231:
        flag = true;
        break;
      default:
        break;
    }
    return flag;
  }

  /**
   * Draws d1's unrotated bounds as a rectangle centered on p1 + p2, with p2 as the half size,
   * rotated by angle. The fill covers -p2 to +p2, the stroke goes through strokeShape, and a
   * stroked path is cleared after the state is restored.
   */
  public final void drawAtPoint( DrawShape d1, final PointD p1, PointD p2, final double angle,
                                 PostScriptOutput c1 )
  {
    PointD p3 = ( PointD )p1.copy();
    PointD p4 = PointD.add( p1, p2 );
    d1.geometry.leftMargin = 0;
    d1.geometry.topMargin = 0;
    d1.geometry.rightEdge = d1.getBoundRight( 0 ) - d1.getBoundLeft( 0 );
    d1.geometry.bottomEdge = d1.getBoundBottom( 0 ) - d1.getBoundTop( 0 );
    d1.geoScaleX = 1.0;
    d1.geoScaleY = 1.0;
    c1.gsave();

    c1.translate( p4.x, p4.y );
    if( angle != 0.0 )
      c1.rotate( angle );
    c1.saveMatrix( "UnscaledCTM" );

    int i1 = Units.roundDouble( p2.x );
    int i2 = Units.roundDouble( p2.y );

    if( ( ( d1.fillState != null ) && ( d1.fillState.isClosed() ) ) )
      fillShape( d1, -i1, -i2, i1 * 2, i2 * 2, c1 );

    if( ( ( d1.strokeStyle != null ) && ( !d1.strokeStyle.hidden ) ) )
      strokeShape( d1, c1 );

    PointD.copyOf( p3 );
    c1.grestore();

    if( ( d1.strokeStyle != null ) && ( !d1.strokeStyle.hidden ) )
      c1.newPath();
  }

    public int[] auxIntsA;
    public int[] auxIntsB;
    public Vector children;
    /**
     * Set at each end-of-sub-path command in drawGeometryShape and read by redrawSubPath to
     * rebuild the last sub path.
     */
    private int subPathStart;
    private int subPathEnd;
    private int lastSubPathParam;
    /**
     * Arrow markers: the start and end stops of the arrow sub path and the operand indexes of its
     * first and last points. markArrowSubPath and the geometry walk set them, and strokeShape
     * reads them.
     */
    private int arrowSubPath;
    private int arrowSubPathEnd;
    private int arrowParIndex;
    private int arrowEndParIndex;
    /**
     * Not copied by the copy constructor or copyState; set through setGroupRotation.
     */
    private int groupRotation;
    /**
     * Box size over geometry size, set by drawGeometryShape, reset to 1 by drawRectangleShape and
     * drawAtPoint, and changed by command 101.
     */
    public double geoScaleX;
    public double geoScaleY;
    public int layerIndex;
    public LayoutContext page;
    public boolean selected;
    public Vector pageList;
    private int auxCounter = 0;
    public boolean noClip = false;
    public int rotation = 0;
    public boolean flipV = false;
    public boolean flipH = false;
    /**
     * Insets are divided by 635 where used, so the defaults give 144 on the left and right and 72
     * on the top and bottom.
     */
    public int insetLeft = 91440;

    public int insetTop = 45720;

    public int insetRight = 91440;

    public int insetBottom = 45720;

    public boolean wordWrap = true;
    public int textAlign = 0;

    public int quarterTurns = 0;
    /** The place of the shape's text in its layer's drawing order; each reset of its text layout moves it up. */
    public int zIndex = 0;

    public TextBlock textFrame = null;
    public boolean textHidden = false;
    public int defaultWidth = 184;

    public int extraOffset = 0;

    public int defaultHeight = 184;

    public int flags = 0;
    public int anchorX = -1;
    public int anchorY = -1;
    public boolean shadowPass = false;
    /**
     * Corner fractions read by computeTransformOffsets and hasMatrixTerms. They are not copied
     * with the shape.
     */
    public Point2 cornerY1 = new Point2( 0, 0 );

    public Point2 cornerY2 = new Point2( 0, 0 );

    public Point2 cornerX1 = new Point2( 0, 0 );

    public Point2 cornerX2 = new Point2( 0, 0 );

    public ColorAdjuster border = new ColorAdjuster();
    public TextStyle2 fill = new TextStyle2();
    public int styleIndex = 0;
    public int lineIndex = 0;

    public int pathIndex = 0;
    public GuideLayout geometry = new GuideLayout();
    public ShadingFill fillState = new ShadingFill();

    public StrokeStyle strokeStyle = new StrokeStyle();
    private StrokeStyle effectStateA = null;
    private StrokeStyle effectStateB = null;
    private StrokeStyle effectStateC = null;
    private StrokeStyle effectStateD = null;
    private StrokeStyle effectStateE = null;

    private ShapeEffect animationState = null;
    /**
     * Only the first animatedImageLen bytes are copied with the shape.
     */
    public byte[] animatedImageBuf = null;

    public int animatedImageLen = 0;

    public int extraFlags = 0;
    public boolean xmlFormat = false;
    public boolean enabled = true;
    public PointD position = new PointD( 0, 0 );

    public PointD offset = new PointD( 0, 0 );

    /**
     * Cleared by computeTextOffset once insets have been applied.
     */
    public boolean needsLayout = true;
    /**
     * -1 means no reference. drawShape fills these from colorMap and keeps them across draws.
     */
    public int fillColorRef = -1;
    public int fillAltRef = -1;
    public int lineColorRef = -1;
    public HashMap<Integer,Integer> colorMap = null;

    /**
     * Applied to the bounds in place by drawShape, and to sizes in placeAt and getCenterPoint.
     */
    public double scaleFactorX = 1.0D;
    public double scaleFactorY = 1.0D;

    public ShapeHandler indexMapper = null;
    /**
     * Reset by drawGeometryShape and set by strokeShape, so arrowheads are drawn once per geometry
     * run.
     */
    private boolean arrowsDrawn = false;

    /**
     * The current point recorded before the arrow's last segment, used to aim the end arrow.
     */
    private PointD arrowPoint = new PointD( 0, 0 );
    private boolean groupFlipV = false;

    private boolean groupFlipH = false;

    public double adjustRatioX = 0.0D;

    public double adjustRatioY = 0.0D;

    public boolean animRunning = false;
    public boolean animPending = false;
    public int attachIndex = -1;
    public int lastIndex = -1;

    public List shapeList = null;
    public int childCount = 0;
    public boolean noTextMargin = false;
    /**
     * Switched on by enableGroupTransform; it makes orientation 1 use the group's transformed
     * bounds and rotation.
     */
    private boolean groupTransformSet = false;
    public boolean verticalText = false;
    public int shapeType;
    public int styleFlags;
    /**
     * Integer bounds, scaled in place by drawShape; read through the orientation-aware getters.
     */
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    public int textAnchorMode;

    public int layoutFlags;

    public int spacing;

    public int marginX;
    public int marginY;
    /**
     * The rectangle in position units. placeAt and remapPosition rebuild it, type 24 text can grow
     * it, and drawGeometryShape widens a zero side to 1.
     */
    private double rectLeft;

    private double rectRight;

    private double rectTop;

    private double rectBottom;
    public int shapeId;
    public PostScriptOutput output;
    /**
     * Replaced on every drawShape and drawRectangleShape call; the copies share it until then.
     */
    private PathWriter pathBuilder;
    /**
     * Shared between a shape and its copies.
     */
    public Vector textItems;
    public BlipShape imageState;
    public WrapBox group;

    /** The wrapping of a picture that a binary Word run holds in line with its text. */
    public WrapBox shapeStyle = new WrapBox();

    /** Puts the shape's drawing position at x (in the units of position). */
    public final void setOriginX( int x )
    {
      position.x = x;
    }

    public final void setOriginY( int y )
    {
      position.y = y;
    }
}
