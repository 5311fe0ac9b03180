/*
 * Holds one page's drawing state in two parts: markers used by markup drawers (kind, mode, region,
 * style, a saved position, a target path and a nesting stack), and the PDF graphics state (ctm,
 * text matrix, colours, stroke and text settings, current path and point, and a device clip
 * rectangle). The page constructor derives the ctm, page size and initial clip from the
 * resolution, crop box and rotation. Every change to the ctm also refreshes an integer copy,
 * scaled by 100, that the stroke and line-width maths read. saveState makes a clone whose parent
 * is the current state. restoreState returns that parent, carrying the path, the current point and
 * the text position back into it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Stack;

/**
 * Drawing state: the markup drawers' kind, mode, region and style fields, and the PDF graphics
 * state (transforms, colours, line and text settings, the current path and point, and a device
 * clip). saveState pushes a copy linked to this one, and restoreState pops back to it.
 */
public class DrawState implements Cloneable
{
  protected byte kind;
  protected int mode;
  protected PaperSetting region;
  protected float baseValue;
  /**
   * True while savedX/savedY hold a position recorded by savePosition that restorePosition has not
   * yet consumed.
   */
  protected boolean saved;
  protected float savedX;
  protected float savedY;
  protected float posX;
  protected float posY;
  protected int styleLevel;
  protected byte styleType;
  /**
   * Starts at UNSET (-1); clearTransform sets it back to -1, and setTransform sets it to 0 when
   * the linear part of the transform changes.
   */
  protected float limit;
  protected PathContainer target;
  protected long[] bits;
  /**
   * While set, matchesTarget is false even for the same target; only setTarget clears it.
   */
  protected boolean invalid;
  protected AffineTransform transform;
  /**
   * The copy constructor hands the same map to the copy, so flag changes made through either state
   * are seen by both.
   */
  protected final HashMap<String, Boolean> flags;
  protected boolean nested;
  protected int depth;
  /**
   * One Boolean per open nesting level, pushed by beginNested and popped by endNested; the copy
   * constructor shares the same stack, like flags.
   */
  protected final Stack<Boolean> history;
  /**
   * Marker for "no limit", stored as -1 in limit.
   */
  private static int UNSET = -1;

  /**
   * Allocates the graphics-state arrays. The patterns array always holds four slots, which
   * setPatterns and clone rely on.
   */
  protected DrawState() {
    this.kind = -1;
    this.mode = -1;
    this.limit = DrawState.UNSET;
    this.flags = new HashMap<String, Boolean>();
    this.history = new Stack<Boolean>();

        scaledMatrix = new int[6];
        ctm = new float[6];
        baseCtm = new float[6];
        patterns = new PdfFunction[4];
        textMatrix = new float[6];
  }

  /**
   * Copies the markup fields only. It does not run the no-arg constructor, so ctm, textMatrix,
   * patterns and the other graphics arrays stay null here, and graphics methods need a state made
   * by the page constructor or by clone. A null source throws NullPointerException.
   */
  protected DrawState(final DrawState other) {
    this.kind = -1;
    this.mode = -1;
    this.limit = DrawState.UNSET;
    if (other == null) {
      throw new NullPointerException();
    }
    this.setBaseValue(other.getBaseValue());
    this.kind = other.kind;
    this.mode = other.mode;
    // The region is rebuilt from its five fields, so the copy gets its own PaperSetting object.
    if (other.region != null) {
      this.region = new PaperSetting(other.region.id, other.region.name, other.region.scale, other.region.portraitLayout, other.region.landscapeLayout);
    }
    this.saved = other.saved;
    this.savedX = other.savedX;
    this.savedY = other.savedY;
    this.posX = other.posX;
    this.posY = other.posY;
    this.styleLevel = other.styleLevel;
    this.styleType = other.styleType;
    this.limit = other.limit;
    this.target = other.target;
    // The bits array and the transform are duplicated, so later edits to them in either state do
    // not reach the other.
    if (other.bits != null) {
      this.bits = other.bits.clone();
    }
    this.invalid = other.invalid;
    if (other.transform != null) {
      this.transform = new AffineTransform(other.transform);
    }
    // flags and nesting history are shared with the source state, not copied
    this.flags = other.flags;
    this.nested = other.nested;
    this.depth = other.depth;
    this.history = other.history;
  }

  public final boolean isKind(final byte k) {
    return k == this.kind;
  }

  public final void setKind(final byte k) {
    this.kind = k;
  }

  public final void setMode(final int m) {
    this.mode = m;
  }

  public final boolean isMode(final int m) {
    return m == this.mode;
  }

  public final boolean matchesBaseValue(final float n) {
    return n == this.getBaseValue();
  }

  private float getBaseValue() {
    return this.baseValue;
  }

  public final void setBaseValue(final float b) {
    this.baseValue = b;
  }

  public final float getLimit() {
    return this.limit;
  }

  public final void setLimit(final float l) {
    this.limit = l;
  }

  /**
   * Regions match by id only, not by name or layout. A null setting throws NullPointerException
   * when a region is set.
   */
  public final boolean matchesRegion(final PaperSetting setting) {
    return this.region != null && this.region.id == setting.id;
  }

  public final void setRegion(final PaperSetting setting) {
    this.region = setting;
  }

  public final void setPosition(final float x, final float y) {
    this.posX = x;
    this.posY = y;
  }

  /**
   * Only the first call after a restore records the saved point; later calls move posX/posY but
   * keep that saved point. Example: savePosition(1,1) then savePosition(5,5) leaves the position
   * at (5,5), and restorePosition returns it to (1,1).
   */
  public final void savePosition(final float x, final float y) {
    if (!this.saved) {
      this.saved = true;
      this.savedX = x;
      this.savedY = y;
    }
    this.posX = x;
    this.posY = y;
  }

  /**
   * Does nothing when no position is saved, so a second restore in a row leaves the position as it
   * is.
   */
  public final void restorePosition() {
    if (this.saved) {
      this.saved = false;
      this.posX = this.savedX;
      this.posY = this.savedY;
    }
  }

  public final boolean matchesStyle(final byte t, final int l) {
    return this.styleType == t && this.styleLevel == l;
  }

  public final void setStyle(final byte t, final int l) {
    this.styleType = t;
    this.styleLevel = l;
  }

  public final boolean matchesTarget(final PathContainer p) {
    return !this.invalid && this.target == p;
  }

  public final void setTarget(final PathContainer p) {
    this.target = p;
    this.invalid = false;
  }

  public final void invalidate() {
    this.invalid = true;
  }

  /**
   * Dropping the transform also resets limit to UNSET, so a later setTransform on a null transform
   * keeps that -1.
   */
  public final void clearTransform() {
    this.transform = null;
    this.limit = (float)DrawState.UNSET;
  }

  /**
   * A null argument behaves like clearTransform. A change that only moves the translation keeps
   * limit. When no transform was set before, limit is kept as well.
   */
  public final void setTransform(final AffineTransform t) {
    if (t == null) {
      this.clearTransform();
    }
    else {
      // a change of the linear part resets the limit
      if (this.transform != null && (this.transform.scaleX != t.scaleX || this.transform.shearY != t.shearY || this.transform.shearX != t.shearX || this.transform.scaleY != t.scaleY)) {
        this.limit = 0.0f;
      }
      this.transform = t;
    }
  }

  public final AffineTransform getTransform() {
    return this.transform;
  }

  /**
   * Records the current position as the saved one if nothing is saved yet; otherwise the saved
   * point is kept.
   */
  public final void reapplyPosition() {
    this.savePosition(this.posX, this.posY);
  }

  public final float getPosX() {
    return this.posX;
  }

  public final float getPosY() {
    return this.posY;
  }

  /**
   * Replaces any earlier array with n zeroed entries.
   */
  public final void allocateBits(final int n) {
    this.bits = new long[n];
  }

  public final boolean isNested() {
    return this.nested;
  }

  /**
   * Each call must be matched by one endNested. The immediate flag of the innermost level decides
   * isOutermost.
   */
  public final void beginNested(final boolean immediate) {
    this.nested = true;
    ++this.depth;
    this.history.push(immediate);
  }

  /**
   * Popping with no open level throws EmptyStackException, since history is a java.util.Stack.
   * nested is cleared only when depth returns to exactly 0.
   */
  public final void endNested() {
    --this.depth;
    this.history.pop();
    if (this.depth == 0) {
      this.nested = false;
    }
  }

  /**
   * True when no level is open, or when the innermost level was opened with immediate false.
   * Example: beginNested(true) then beginNested(false) gives true; a further beginNested(true)
   * gives false. The depth test comes first, so peek never runs on an empty stack.
   */
  public final boolean isOutermost() {
    return this.depth <= 0 || !this.history.peek();
  }



    /**
     * Pairs a PDF blend-mode name with the integer code that getBlendModeIndex returns.
     */
    static final class BlendModeEntry {
        String name;

        int mode;

        BlendModeEntry(final String name, final int i) {
            this.name = name;
            mode = i;
        }
    }

    /**
     * Searched in order by getBlendModeIndex. /Normal and /Compatible both map to 0.
     */
    private final BlendModeEntry[] blendModes = {new BlendModeEntry("/Normal", 0), new BlendModeEntry("/Compatible", 0),
            new BlendModeEntry("/Multiply", 1), new BlendModeEntry("/Screen", 2), new BlendModeEntry("/Overlay", 3),
            new BlendModeEntry("/Darken", 4), new BlendModeEntry("/Lighten", 5), new BlendModeEntry("/ColorDodge", 6),
            new BlendModeEntry("/ColorBurn", 7), new BlendModeEntry("/HardLight", 8), new BlendModeEntry("/SoftLight", 9),
            new BlendModeEntry("/Difference", 10), new BlendModeEntry("/Exclusion", 11), new BlendModeEntry("/Hue", 12),
            new BlendModeEntry("/Saturation", 13), new BlendModeEntry("/Color", 14), new BlendModeEntry("/Luminosity", 15)};

    private int[] scaledMatrix;// ctm scaled by 100 and rounded

    private float[] ctm;
    /**
     * Copy of the ctm as set up by the page constructor; setCtm and concatCtm leave it unchanged.
     */
    private float[] baseCtm;

    /**
     * Four slots; clone deep-copies each non-null entry.
     */
    PdfFunction[] patterns;

    private float[] textMatrix;

    private int resolutionX; // horiz pixels per inch
    private int resolutionY;

    int rotation;

    private int boxLeft;
    private int boxBottom;
    private int boxRight;
    private int boxTop;

    private int pageWidth;
    private int pageHeight;

    private ColorMapper fillMapper, strokeMapper;
    private ColorSample fillColor; // current fill color
    private ColorSample strokeColor; // current stroke color

    private ShadingPattern fillShading;
    private ShadingPattern strokeShading;

    private int blendMode;
    private double fillAlpha;
    private double strokeAlpha;
    private boolean fillOverprint;
    private boolean strokeOverprint;

    private float lineWidth;
    private float[] dashArray;
    private float dashPhase;
    private int flatness;
    private int lineJoin;
    private int lineCap;
    private float miterLimit;
    private boolean strokeAdjust;

    private FontProgram font;
    private float fontSize;
    private float charSpacing;
    private float wordSpacing;
    private float horizScale;
    private float leading;
    private float rise;
    private int renderMode;

    /**
     * The clone made by saveState shares this builder with its parent (see clone), so path edits
     * survive restoreState.
     */
    private PathBuilder2 path;
    private float currentY; // current vertical position
    private float currentX; // current horizontal position

    private float textY;
    private float textX;
    private FloatQuad clipRect;// xmin, ymin, xmax, ymax in first..fourth
    /**
     * The state this one was saved from; only saveState sets it, and restoreState returns it.
     */
    private DrawState parent;


    /**
     * Crop-box values are used at 100 times the scale of the ctm translation: the translation
     * divides them by 100, while pageWidth and pageHeight keep that scale.
     */
    DrawState(final int resolutionX, final int resolutionY, final PageBox cropbox,
              final int rotation, final boolean rotated) {
        this();

        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.rotation = rotation;

        boxLeft = cropbox.x1;
        boxBottom = cropbox.y1;
        boxRight = cropbox.x2;
        boxTop = cropbox.y2;

        // Device pixels per PDF unit. Example: 144 dpi gives 2.0.
        final float resScalingX = this.resolutionX / 72.0f;
        final float resScalingY = this.resolutionY / 72.0f;

        // For 90 and 270 the axes swap, so the page width comes from the box height. The rotated
        // flag flips the sign of the y factor and picks the other box edge for the translation.
        if (this.rotation == 90) { // Setup the CTM for 90 degree rotations
            ctm[0] = (float) 0.0;
            ctm[1] = rotated ? resScalingY : -resScalingY;
            ctm[2] = resScalingX;
            ctm[3] = (float) 0.0;
            ctm[4] = -resScalingX * boxBottom / 100;
            ctm[5] = (rotated ? -boxLeft : boxRight) * resScalingY / 100;

            // The + 0.5 rounds to the nearest integer. Example: box 0..61200 wide at 144 dpi gives
            // pageHeight 122400 in this 90-degree case.
            pageWidth = (int) ((boxTop - boxBottom) * resScalingX + 0.5);
            pageHeight = (int) ((boxRight - boxLeft) * resScalingY + 0.5);

        } else if (this.rotation == 180) { // Setup the CTM for 180 degree rotations
            ctm[0] = -resScalingX;
            ctm[1] = (float) 0.0;
            ctm[2] = (float) 0.0;
            ctm[3] = rotated ? resScalingY : -resScalingY;
            ctm[4] = boxRight * resScalingX / 100;
            ctm[5] = (rotated ? -boxBottom : boxTop) * resScalingY / 100;

            pageWidth = (int) ((boxRight - boxLeft) * resScalingX + 0.5);
            pageHeight = (int) ((boxTop - boxBottom) * resScalingY + 0.5);

        } else if (this.rotation == 270) {// Setup the CTM for 270 degree rotations
            ctm[0] = (float) 0.0;
            ctm[1] = rotated ? -resScalingY : resScalingY;
            ctm[2] = -resScalingX;
            ctm[3] = (float) 0.0;
            ctm[4] = boxTop * resScalingX / 100;
            ctm[5] = (rotated ? boxRight : -boxLeft) * resScalingY / 100;

            pageWidth = (int) ((boxTop - boxBottom) * resScalingX + 0.5);
            pageHeight = (int) ((boxRight - boxLeft) * resScalingY + 0.5);
        } else { // Setup the CTM for 0 degree rotations
            ctm[0] = resScalingX;
            ctm[1] = (float) 0.0;
            ctm[2] = (float) 0.0;
            ctm[3] = rotated ? -resScalingY : resScalingY;
            ctm[4] = -resScalingX * boxLeft / 100;
            ctm[5] = (rotated ? boxTop : -boxBottom) * resScalingY / 100;

            pageWidth = (int) ((boxRight - boxLeft) * resScalingX + 0.5);
            pageHeight = (int) ((boxTop - boxBottom) * resScalingY + 0.5);

        }
        baseCtm[0] = ctm[0];
        baseCtm[1] = ctm[1];
        baseCtm[2] = ctm[2];
        baseCtm[3] = ctm[3];
        baseCtm[4] = ctm[4];
        baseCtm[5] = ctm[5];

        // Rounds half away from zero: 1.234 gives 123, -1.236 gives -124. The translation entries
        // below are truncated toward zero instead.
        if (ctm[0] >= 0.0f) {
            scaledMatrix[0] = ((int) (ctm[0] * 100.0f + 0.5));
        } else {
            scaledMatrix[0] = ((int) (ctm[0] * 100.0f - 0.5));
        }
        if (ctm[1] >= 0.0f) {
            scaledMatrix[1] = ((int) (ctm[1] * 100.0f + 0.5));
        } else {
            scaledMatrix[1] = ((int) (ctm[1] * 100.0f - 0.5));
        }
        if (ctm[2] >= 0.0f) {
            scaledMatrix[2] = ((int) (ctm[2] * 100.0f + 0.5));
        } else {
            scaledMatrix[2] = ((int) (ctm[2] * 100.0f - 0.5));
        }
        if (ctm[3] >= 0.0f) {
            scaledMatrix[3] = ((int) (ctm[3] * 100.0f + 0.5));
        } else {
            scaledMatrix[3] = ((int) (ctm[3] * 100.0f - 0.5));
        }
        scaledMatrix[4] = ((int) (ctm[4] * 100.0f));
        scaledMatrix[5] = ((int) (ctm[5] * 100.0f));
        fillMapper = new DefaultColorMapper();
        strokeMapper = new DefaultColorMapper();
        fillColor = new ColorSample();
        strokeColor = new ColorSample();
        fillShading = null;
        strokeShading = null;
        blendMode = 0;
        fillAlpha = 1.0;
        strokeAlpha = 1.0;
        fillOverprint = false;
        strokeOverprint = false;

        patterns[0] = patterns[1] = patterns[2] = patterns[3] = null;

        // Example of the default width traced through toUserScale: with a ctm of scale 1,
        // toUserScale(100) returns (100 + 50) / 100 = 1.5.
        lineWidth = 100.0f;
        dashArray = null;
        dashPhase = 0.0f;
        flatness = 1;
        lineJoin = 0;
        lineCap = 0;
        miterLimit = 10.0f;
        strokeAdjust = false;

        font = null;
        fontSize = (float) 0.0;
        textMatrix[0] = (float) 1.0;
        textMatrix[1] = (float) 0.0;
        textMatrix[2] = (float) 0.0;
        textMatrix[3] = (float) 1.0;
        textMatrix[4] = (float) 0.0;
        textMatrix[5] = (float) 0.0;
        charSpacing = (float) 0.0;
        wordSpacing = (float) 0.0;
        horizScale = (float) 1.0;
        leading = (float) 0.0;
        rise = (float) 0.0;
        renderMode = 0;
        path = new PathBuilder2();
        currentY = 0;
        currentX = 0;
        textY = 0;
        textX = 0;

        // The initial clip is the whole page, with the scale-by-100 page size divided back down.
        // Example: pageWidth 122400 gives a right edge of 1224.
        clipRect = new FloatQuad(0, 0, pageWidth / 100f, pageHeight / 100f);

        parent = null;
    }

    /**
     * Builds a fresh state and copies the graphics fields into it. The markup fields keep their
     * no-arg constructor defaults, and parent stays null until saveState sets it.
     */
    @Override
    public final Object clone() {
        final DrawState ds = new DrawState();

        ds.resolutionX = resolutionX;
        ds.resolutionY = resolutionY;
        ds.scaledMatrix = scaledMatrix.clone();

        ds.ctm = ctm.clone();
        ds.baseCtm = baseCtm.clone();
        ds.boxLeft = boxLeft;
        ds.boxBottom = boxBottom;
        ds.boxRight = boxRight;
        ds.boxTop = boxTop;

        ds.pageWidth = pageWidth;
        ds.pageHeight = pageHeight;
        ds.rotation = rotation;
        // The colour mappers and the font are shared references. Colours, shadings, patterns, the
        // dash array, the matrices and the clip are copied, so changing them in the copy leaves
        // the original unchanged.
        ds.fillMapper = fillMapper;
        ds.strokeMapper = strokeMapper;
        ds.fillColor = (ColorSample) fillColor.clone();
        ds.strokeColor = (ColorSample) strokeColor.clone();
        if (fillShading != null) {
            ds.fillShading = (ShadingPattern) fillShading.clone();
        }
        if (strokeShading != null) {
            ds.strokeShading = (ShadingPattern) strokeShading.clone();
        }
        ds.blendMode = blendMode;
        ds.fillAlpha = fillAlpha;
        ds.strokeAlpha = strokeAlpha;
        ds.fillOverprint = fillOverprint;
        ds.strokeOverprint = strokeOverprint;

        ds.patterns = new PdfFunction[patterns.length];
        for (int ii = patterns.length - 1; ii >= 0; ii--) {
            if (patterns[ii] != null) {
                ds.patterns[ii] = (PdfFunction) patterns[ii].clone();
            }
        }

        ds.lineWidth = lineWidth;
        if (dashArray != null) {
            ds.dashArray = dashArray.clone();
        }
        ds.dashPhase = dashPhase;
        ds.flatness = flatness;
        ds.lineJoin = lineJoin;
        ds.lineCap = lineCap;
        ds.miterLimit = miterLimit;
        ds.strokeAdjust = strokeAdjust;
        ds.font = font;
        ds.fontSize = fontSize;
        ds.textMatrix = textMatrix.clone();
        ds.charSpacing = charSpacing;
        ds.wordSpacing = wordSpacing;
        ds.horizScale = horizScale;
        ds.leading = leading;
        ds.rise = rise;
        ds.renderMode = renderMode;
        // The copy and the original share one PathBuilder2 object, so path edits are seen by both.
        ds.path = path;
        ds.currentX = currentX;
        ds.currentY = currentY;
        ds.textX = textX;
        ds.textY = textY;
        ds.clipRect = (FloatQuad) clipRect.clone();
        return (ds);
    }

    /**
     * Returns the live arrays, not copies; writing into them changes this state without refreshing
     * the scaled copy.
     */
    final int[] getScaledMatrix() {
        return scaledMatrix;
    }

    final float[] getCtm() {
        return ctm;
    }

    final int getPageWidth() {
        return pageWidth;
    }

    final int getPageHeight() {
        return pageHeight;
    }

    final int getRotation() {
        return rotation;
    }

    final ColorSample getFillColor() {
        return fillColor;
    }

    /**
     * Converts the stored fill colour through the current mapper on each call, so it follows later
     * setFillColor or setFillMapper calls.
     */
    final ColorPaint getFillPaint() {
         return fillMapper.toColor(fillColor);
    }

    final ColorPaint getStrokePaint() {
        return  strokeMapper.toColor(strokeColor);
    }

    final ColorMapper getFillMapper() {
        return fillMapper;
    }

    final ColorMapper getStrokeMapper() {
        return strokeMapper;
    }

    final ShadingPattern getFillShading() {
        return fillShading;
    }

    final ShadingPattern getStrokeShading() {
        return strokeShading;
    }

    final int getBlendMode() {
        return blendMode;
    }

    final double getFillAlpha() {
        return fillAlpha;
    }

    final double getStrokeAlpha() {
        return strokeAlpha;
    }

    final float[] getDashArray() {
        return dashArray;
    }

    final float getDashPhase() {
        return dashPhase;
    }

    int getLineJoin() {
        return lineJoin;
    }

    int getLineCap() {
        return lineCap;
    }

    float getMiterLimit() {
        return miterLimit;
    }

    final FontProgram getFont() {
        return font;
    }

    final float getFontSize() {
        return fontSize;
    }

    final float[] getTextMatrix() {
        return textMatrix;
    }

    final float getCharSpacing() {
        return charSpacing;
    }

    final float getWordSpacing() {
        return wordSpacing;
    }

    final float getHorizScale() {
        return horizScale;
    }

    final float getLeading() {
        return leading;
    }

    final float getRise() {
        return rise;
    }

    final int getRenderMode() {
        return renderMode;
    }

    final PathBuilder2 getPath() {
        return path;
    }

    final void setPath(final PathBuilder2 value) {
        path = value;
    }

    final float getCurrentX() {
        return currentX;
    }

    final float getCurrentY() {
        return currentY;
    }

    final FloatQuad getClipRect() {
        return clipRect;
    }

    /**
     * Maps the device clip back into user space through the inverse ctm and returns the
     * axis-aligned bounds of its four corners. Example: ctm (2,0,0,2,0,0) and clip (0,0,100,50)
     * give (0,0,50,25).
     */
    final FloatQuad getUserClipRect() {
        //get CTM inversed
        final float[] ictm = new float[6];

        // Reciprocal of the determinant of the linear part of the ctm; the six lines below form
        // the standard 2x3 affine inverse.
        final float sCalc = (float) 1.0
                / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);

        ictm[0] = ctm[3] * sCalc;
        ictm[1] = -ctm[1] * sCalc;
        ictm[2] = -ctm[2] * sCalc;
        ictm[3] = ctm[0] * sCalc;
        ictm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * sCalc;
        ictm[5] = ((ctm[1] * ctm[4]) - (ctm[0] * ctm[5])) * sCalc;

        // transform the four corners of the clip and take their bounds
        final float x1 = (clipRect.first * ictm[0] + clipRect.second * ictm[2] + ictm[4]);
        final float y1 = (clipRect.first * ictm[1] + clipRect.second * ictm[3] + ictm[5]);

        final float x2 = (clipRect.first * ictm[0] + clipRect.fourth * ictm[2] + ictm[4]);
        final float y2 = (clipRect.first * ictm[1] + clipRect.fourth * ictm[3] + ictm[5]);
        float minx;
        float maxx;
        float miny;
        float maxy;
        // The first two corners share an x in the clip but can differ after rotation, so both are
        // ordered before corners three and four widen the bounds.
        if (x2 < x1) {
            minx = x2;
            maxx = x1;
        } else if (x2 > x1) {
            minx = x1;
            maxx = x2;
        } else {
            minx = x1;
            maxx = x2;
        }

        if (y2 < y1) {
            miny = y2;
            maxy = y1;
        } else if (y2 > y1) {
            miny = y1;
            maxy = y2;
        } else {
            miny = y1;
            maxy = y2;
        }

        final float x3 = (clipRect.third * ictm[0] + clipRect.second * ictm[2] + ictm[4]);
        final float y3 = (clipRect.third * ictm[1] + clipRect.second * ictm[3] + ictm[5]);

        if (x3 < minx) {
            minx = x3;
        } else {
            if (x3 > maxx) {
                maxx = x3;
            }
        }
        if (y3 < miny) {
            miny = y3;
        } else {
            if (y3 > maxy) {
                maxy = y3;
            }
        }

        final float x4 = (clipRect.third * ictm[0] + clipRect.fourth * ictm[2] + ictm[4]);
        final float y4 = (clipRect.third * ictm[1] + clipRect.fourth * ictm[3] + ictm[5]);

        if (x4 < minx) {
            minx = x4;
        } else if (x4 > maxx) {
            maxx = x4;
        }
        if (y4 < miny) {
            miny = y4;
        } else if (y4 > maxy) {
            maxy = y4;
        }

        return new FloatQuad(minx, miny, maxx, maxy);
    }

    final float getTextX() {
        return textX;
    }

    final float getTextY() {
        return textY;
    }

    final boolean isPathEmpty() {
        return (path.isEmpty());
    }

    final boolean isPathOpen() {
        return (path.isOpen());
    }

    /**
     * Applies the full ctm and truncates toward zero. Example: ctm (2,0,0,2,10,20) maps (3.7, 1)
     * to (17, 22).
     */
    final Point2 toDevicePoint(final float x, final float y) {
        return new Point2((int) (ctm[0] * x + ctm[2] * y + ctm[4]),
                (int) (ctm[1] * x + ctm[3] * y + ctm[5]));
    }

    /**
     * Uses only the diagonal and translation entries, so it agrees with toDevicePoint only when
     * the ctm has no rotation or shear; toDeviceY likewise uses only d and f.
     */
    final int toDeviceX(final float x) {
        return (int) (ctm[0] * x + ctm[4]);
    }

    final int toDeviceY(final float y) {
        return (int) (ctm[3] * y + ctm[5]);
    }

    /**
     * Maps a distance rather than a point: only the linear part applies, with no translation.
     */
    final Point2 toDeviceDelta(final float x, final float y) {
        return
                new Point2((int) (ctm[0] * x + ctm[2] * y),
                        (int) (ctm[1] * x + ctm[3] * y));
    }

    /**
     * Maps a point through the text matrix, translation included, in the same a,b,c,d,e,f layout
     * as the ctm.
     */
    private FloatPoint transformTextPoint(final float x, final float y) {
        return
                new FloatPoint(
                        textMatrix[0] * x + textMatrix[2] * y + textMatrix[4],
                        textMatrix[1] * x + textMatrix[3] * y + textMatrix[5]);
    }

    final FloatPoint transformTextDelta(final float dx, final float dy) {
        return
                new FloatPoint(textMatrix[0] * dx + textMatrix[2] * dy,
                        textMatrix[1] * dx + textMatrix[3] * dy);
    }

    final float scaleTextX(final float x) {
        return textMatrix[0] * x;
    }

    final float scaleTextY(final float y) {
        return textMatrix[3] * y;
    }

    /**
     * Uses the rounded integer copy divided back by 100, so tiny ctm changes below 0.005 have no
     * effect. The scale is the root-mean-square of the summed columns. Example: identity gives ta
     * = tb = 1, scale 1, and toUserScale(100) = 1.5.
     */
    final float toUserScale(final float val) {
        final float ta = (scaledMatrix[0] + scaledMatrix[2]) / 100.0f;
        final float tb = (scaledMatrix[1] + scaledMatrix[3]) / 100.0f;

        return (float) ((Math.sqrt(0.5 * (ta * ta + tb * tb)) * val + 50) / 100f); // added 50 as rounding up
    }

    final float getScaledLineWidth() {

        return toUserScale(lineWidth);

    }

    /**
     * Length in device pixels of the text's vertical unit vector scaled by the font size. Example:
     * identity text matrix, size 12 and ctm scale 2 give 24.
     */
    final int getDeviceFontSize() {
        final float a = (textMatrix[2] * fontSize);
        final float b = (textMatrix[3] * fontSize);

        final float fma = (ctm[0] * a) + (ctm[2] * b);
        final float fmc = (a * ctm[1]) + (b * ctm[3]);

        return (int) Math.sqrt(fmc * fmc + fma * fma);
    }

    /**
     * The text matrix's linear part times the ctm's, times the font size, truncated to int.
     * Example: identity text matrix, ctm scale 2 and size 12 give {24,0,0,24}.
     */
    final int[] getDeviceTextMatrix() {
        final int[] tm = {
                (int) (((textMatrix[0] * ctm[0]) + (textMatrix[1] * ctm[2])) * fontSize),
                (int) (((textMatrix[0] * ctm[1]) + (textMatrix[1] * ctm[3])) * fontSize),
                (int) (((textMatrix[2] * ctm[0]) + (textMatrix[3] * ctm[2])) * fontSize),
                (int) (((textMatrix[2] * ctm[1]) + (textMatrix[3] * ctm[3])) * fontSize),};

        // The horizontal scaling applies only to the first row and after truncation. Example:
        // setHorizScale(50) turns 24 into 12.
        tm[0] = (int) (tm[0] * horizScale);
        tm[1] = (int) (tm[1] * horizScale);

        return tm;
    }

    /**
     * Replaces the ctm, then clamps and rescales it exactly as concatCtm does, so scaledMatrix
     * always follows ctm.
     */
    final void setCtm(final float a, final float b, final float c,
                      final float d, final float e, final float f) {
        ctm[0] = a;
        ctm[1] = b;
        ctm[2] = c;
        ctm[3] = d;
        ctm[4] = e;
        ctm[5] = f;

        // Caps each entry at 1e10 in magnitude. The float-to-int casts below then saturate at
        // Integer.MAX_VALUE or MIN_VALUE instead of failing.
        for (int ii = 0; ii < 6; ii++) {
            if (ctm[ii] > 10000000000.0f) {
                ctm[ii] = 10000000000.0f;
            } else if (ctm[ii] < -10000000000.0f) {
                ctm[ii] = -10000000000.0f;
            }
        }

        if (ctm[0] >= 0.0f) {
            scaledMatrix[0] = ((int) (ctm[0] * 100.0f + 0.5));
        } else {
            scaledMatrix[0] = ((int) (ctm[0] * 100.0f - 0.5));
        }
        if (ctm[1] >= 0.0f) {
            scaledMatrix[1] = ((int) (ctm[1] * 100.0f + 0.5));
        } else {
            scaledMatrix[1] = ((int) (ctm[1] * 100.0f - 0.5));
        }
        if (ctm[2] >= 0.0f) {
            scaledMatrix[2] = ((int) (ctm[2] * 100.0f + 0.5));
        } else {
            scaledMatrix[2] = ((int) (ctm[2] * 100.0f - 0.5));
        }
        if (ctm[3] >= 0.0f) {
            scaledMatrix[3] = ((int) (ctm[3] * 100.0f + 0.5));
        } else {
            scaledMatrix[3] = ((int) (ctm[3] * 100.0f - 0.5));
        }
        scaledMatrix[4] = ((int) (ctm[4] * 100.0f));
        scaledMatrix[5] = ((int) (ctm[5] * 100.0f));

    }

    /**
     * Premultiplies the new matrix onto the current ctm. Example: ctm (2,0,0,2,10,20) concatenated
     * with (1,0,0,1,5,5) gives translation (20,30).
     */
    final void concatCtm(final float a, final float b, final float c,
                         final float d, final float e, final float f) {
        // The old linear entries are captured first because the translation lines below must use
        // them after ctm[0..3] have been overwritten.
        final float a1 = ctm[0], b1 = ctm[1], c1 = ctm[2], d1 = ctm[3];

        ctm[0] = a * a1 + b * c1;
        ctm[1] = a * b1 + b * d1;
        ctm[2] = c * a1 + d * c1;
        ctm[3] = c * b1 + d * d1;
        ctm[4] = a1 * e + c1 * f + ctm[4];
        ctm[5] = b1 * e + d1 * f + ctm[5];
        for (int ii = 0; ii < 6; ii++) {
            if (ctm[ii] > 10000000000.0f) {
                ctm[ii] = 10000000000.0f;
            } else if (ctm[ii] < -10000000000.0f) {
                ctm[ii] = -10000000000.0f;
            }
        }

        if (ctm[0] >= 0.0f) {
            scaledMatrix[0] = ((int) (ctm[0] * 100.0f + 0.5));
        } else {
            scaledMatrix[0] = ((int) (ctm[0] * 100.0f - 0.5));
        }
        if (ctm[1] >= 0.0f) {
            scaledMatrix[1] = ((int) (ctm[1] * 100.0f + 0.5));
        } else {
            scaledMatrix[1] = ((int) (ctm[1] * 100.0f - 0.5));
        }
        if (ctm[2] >= 0.0f) {
            scaledMatrix[2] = ((int) (ctm[2] * 100.0f + 0.5));
        } else {
            scaledMatrix[2] = ((int) (ctm[2] * 100.0f - 0.5));
        }
        if (ctm[3] >= 0.0f) {
            scaledMatrix[3] = ((int) (ctm[3] * 100.0f + 0.5));
        } else {
            scaledMatrix[3] = ((int) (ctm[3] * 100.0f - 0.5));
        }
        scaledMatrix[4] = ((int) (ctm[4] * 100.0f));
        scaledMatrix[5] = ((int) (ctm[5] * 100.0f));

    }

    final void setFillMapper(final ColorMapper map) {
        fillMapper = map;
    }

    final void setStrokeMapper(final ColorMapper map) {
        strokeMapper = map;
    }

    /**
     * The contents are copied into the held object, so the caller may reuse its instance. No
     * ColorSample is shared between states except through this copy.
     */
    final void setFillColor(final ColorSample new_color) {

        fillColor.copyFrom(new_color); //copy contents
    }

    final void setStrokeColor(final ColorSample new_color) {
        strokeColor.copyFrom(new_color); //copy contents
    }

    final void setFillShading(final ShadingPattern newShading) {
        fillShading = newShading;
    }

    final void setStrokeShading(final ShadingPattern newShading) {
        strokeShading = newShading;
    }

    final void setBlendMode(final int defMode) {
        blendMode = defMode;

    }

    final void setFillAlpha(final double alpha) {
        fillAlpha = alpha;
    }

    final void setStrokeAlpha(final double alpha) {
        strokeAlpha = alpha;
    }

    final void setFillOverprint(final boolean alpha) {
        fillOverprint = alpha;
    }

    final void setStrokeOverprint(final boolean alpha) {
        strokeOverprint = alpha;
    }

    /**
     * Copies exactly four entries, so the argument needs at least four; the array object held by
     * this state is kept.
     */
    final void setPatterns(final PdfFunction[] newShading) {
        for (int jj = 0; jj < 4; jj++) {
            patterns[jj] = newShading[jj];
        }

    }

    final void setLineWidth(final float width) {
        lineWidth = width;
    }

    /**
     * Stores the caller's array without copying, so later edits to it change this state; clone is
     * where the dash array gets duplicated.
     */
    final void setDash(final float[] array, final float phase) {
        dashArray = array;
        dashPhase = phase;
    }

    final void setFlatness(final int flat) {
        flatness = flat;
    }

    void setLineJoin(final int join) {
        lineJoin = join;
    }

    void setLineCap(final int cap) {
        lineCap = cap;
    }

    void setMiterLimit(final float limit) {
        miterLimit = limit;
    }

    final void setStrokeAdjust(final boolean flag) {
        strokeAdjust = flag;
    }

    final void setFont(final FontProgram newFont, final float size) {
        font = newFont;
        fontSize = size;
    }

    final void setTextMatrix(final float a, final float b, final float c,
                             final float d, final float e, final float f) {
        textMatrix[0] = a;
        textMatrix[1] = b;
        textMatrix[2] = c;
        textMatrix[3] = d;
        textMatrix[4] = e;
        textMatrix[5] = f;

    }

    final void setCharSpacing(final float value) {
        charSpacing = value;
    }

    final void setWordSpacing(final float value) {
        wordSpacing = value;
    }

    /**
     * The value is a percentage: 100 gives a factor of 1.0.
     */
    final void setHorizScale(final float value) {
        horizScale = 0.01f * value;
    }

    final void setLeading(final float value) {
        leading = value;
    }

    final void setRise(final float value) {
        rise = value;
    }

    final void setRenderMode(final int value) {
        renderMode = value;
    }

    /**
     * Each path operation also moves the current point to the segment end, which text and clip
     * code read back through currentX and currentY.
     */
    final void pathMoveTo(final float x, final float y) {
        final PathBuilder2 path = this.path;

        currentX = x;
        currentY = y;

        path.moveTo(x, y);
    }

    final void pathLineTo(final float x, final float y) {
        final PathBuilder2 path = this.path;

        currentX = x;
        currentY = y;

        path.lineTo(x, y);
    }

    final void pathCurveTo(final float x1, final float y1, final float x2,
                       final float y2, final float x3, final float y3) {

        final PathBuilder2 path = this.path;
        currentX = x3;
        currentY = y3;

        path.curveTo(x1, y1, x2, y2, x3, y3);
    }

    /**
     * Closing returns the current point to the start of the subpath held by the builder.
     */
    final void closePath() {
        final PathBuilder2 path = this.path;

        path.close();
        currentX = path.getStartX();
        currentY = path.getStartY();
    }

    final void clearPath() {
        path.clear();
    }

    /**
     * Closes the path first, which also moves the current point, then intersects the clip with the
     * path's device bounds. Each edge can only move inward, so the clip never grows; restoreState
     * brings back the parent's own clip copy.
     */
    final void clip() {
        final float adjustLineWidth = 0;
        // A line width of 0 makes getBounds return the bare geometric bounds.
        closePath();

        final BoundsUtil convertClip = path.getBounds(ctm, adjustLineWidth);

        final int left = convertClip.x;
        final int top = convertClip.y;
        final int right = convertClip.x + convertClip.width;
        final int bottom = convertClip.y + convertClip.height;

        // first/second are the minimum edges and third/fourth the maximum edges; a path entirely
        // outside the clip can leave first greater than third.
        if (left > clipRect.first) {
            clipRect.first = left;
        }

        if (top > clipRect.second) {
            clipRect.second = top;
        }

        if (right < clipRect.third) {
            clipRect.third = right;
        }

        if (bottom < clipRect.fourth) {
            clipRect.fourth = bottom;
        }

    }

    /**
     * Narrows the clip to the device bounds of the path, expanded on each
     * axis by half the line width times the larger matching scaling factor
     * of the ctm, so that the stroked lines are not cut off.
     */
    final void expandClipForStroke() {
        final float adjustLineWidth = 0;

        // get the raw box from the path
        final BoundsUtil convertClip = path.getBounds(ctm, adjustLineWidth);
        int left = convertClip.x;
        int top = convertClip.y;
        int right = convertClip.x + convertClip.width;
        int bottom = convertClip.y + convertClip.height;

        // expand the box left & right by the greater of A or C times unscaled line width / 2
        int tmpLeft;
        int tmpRight;

        // Unlike clip, this does not close the path first.
        final int scaledA = Math.abs(scaledMatrix[0]);
        final int scaledC = Math.abs(scaledMatrix[2]);

        if (scaledA > scaledC) {
            // scaledMatrix is x100 and lineWidth is x100. A of 200 with width 100 moves each side
            // out by 200 * 100 / 20000 = 1.
            tmpLeft = left - (int) (scaledA * lineWidth / 20000f);
            tmpRight = right + (int) (scaledA * lineWidth / 20000f);
        } else {
            tmpLeft = left - (int) (scaledC * lineWidth / 20000f);
            tmpRight = right + (int) (scaledC * lineWidth / 20000f);
        }

        int tmpTop;
        int tmpBtm;

        // get the raw values of the scaling matrix
        final int scaledB = Math.abs(scaledMatrix[1]);
        final int scaledD = Math.abs(scaledMatrix[3]);

        // expand the box top & bottom by the greater of scaled B or D times line width / 2
        if (scaledB > scaledD) {
            tmpTop = top - (int) (scaledB * lineWidth / 20000f);
            tmpBtm = bottom + (int) (scaledB * lineWidth / 20000f);
        } else {
            tmpTop = top - (int) (scaledD * lineWidth / 20000f);
            tmpBtm = bottom + (int) (scaledD * lineWidth / 20000f);
        }

        top = tmpTop;
        bottom = tmpBtm;
        left = tmpLeft;
        right = tmpRight;

        if (left > clipRect.first) {
            clipRect.first = left;
        }

        if (top > clipRect.second) {
            clipRect.second = top;
        }

        if (right < clipRect.third) {
            clipRect.third = right;
        }

        if (bottom < clipRect.fourth) {
            clipRect.fourth = bottom;
        }
    }

    final void setTextOrigin(final float a, final float b) {
        textX = a;
        textY = b;
    }

    /**
     * Sets the text origin and moves the current point to that origin as mapped by the full text
     * matrix.
     */
    final void setTextLocation(final float a, final float b) {

        textX = a;
        textY = b;

        final FloatPoint pt = transformTextPoint(a, b);

        currentX = pt.x;
        currentY = pt.y;
    }

    /**
     * Only the linear part of the text matrix applies, and the text origin stays where it is.
     */
    final void moveTextDelta(final float dx, final float dy) {
        final FloatPoint pt = transformTextDelta(dx, dy);

        currentX += pt.x;
        currentY += pt.y;
    }

    /**
     * Adds the offset as given, with no matrix applied.
     */
    final void moveCurrentBy(final float tx, final float ty) {

        currentX += tx;
        currentY += ty;
    }

    /**
     * The caller keeps using the returned clone; this object stays unchanged as its parent until
     * restoreState hands it back.
     */
    final DrawState saveState() {
        final DrawState clonedThis = (DrawState) this.clone();
        clonedThis.parent = this;
        return clonedThis;
    }

    /**
     * Hands the path, current point and text position over to the parent, so drawing done after
     * the save carries through while every other setting reverts. A state with no parent returns
     * itself, so an extra restore changes nothing.
     */
    final DrawState restoreState() {

        DrawState restored = this;

        if (parent != null) {

            restored = parent;

            //inherit from current
            restored.path = path;
            restored.currentX = currentX;
            restored.currentY = currentY;
            restored.textX = textX;
            restored.textY = textY;
        }

        return restored;
    }

    final boolean hasParent() {
        return parent != null;
    }

    /**
     * convert blend modes to integer values. Returns null for an unknown name
     * or for an array entry that is not a name; an array without a known
     * name gives 0.
     */
    final Integer getBlendModeIndex(final Object mode) {
        // A name must start with a slash and match exactly, case included. Example: "/Screen"
        // gives 2, and "/screen" gives null.
        if ((mode instanceof String) && ((String) mode).startsWith("/")) {
            for (int ii = 0; ii < blendModes.length; ii++) {
                if (((String) mode).equals(blendModes[ii].name)) {
                    return new Integer(blendModes[ii].mode);
                }
            }
            return null;
        } else if (mode instanceof PdfArray) {
            for (int ii = 0; ii < ((PdfArray) mode).getLength(); ii++) {
                final Object newMode = ((PdfArray) mode).get(ii);
                if (!(newMode instanceof String) || !((String) newMode).startsWith("/")) {
                    return (null);
                }
                for (int jj = 0; jj < blendModes.length; jj++) {
                    if (((String) newMode).equals(blendModes[jj].name)) {
                        return new Integer(blendModes[jj].mode);
                    }
                }
            }
            return new
                    Integer(0);
        } else {
            return (null);
        }
    }
}
