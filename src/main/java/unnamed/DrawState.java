package unnamed;

import java.util.HashMap;
import java.util.Stack;

public class DrawState
{
  protected byte kind;
  protected int mode;
  protected PaperSetting region;
  protected float baseValue;
  protected boolean saved;
  protected float savedX;
  protected float savedY;
  protected float posX;
  protected float posY;
  protected int styleLevel;
  protected byte styleType;
  protected float limit;
  protected PathContainer target;
  protected long[] bits;
  protected boolean invalid;
  protected AffineTransform transform;
  protected final HashMap<String, Boolean> flags;
  protected boolean nested;
  protected int depth;
  protected final Stack<Boolean> history;
  private static int UNSET = -1;

  protected DrawState() {
    this.kind = -1;
    this.mode = -1;
    this.limit = DrawState.UNSET;
    this.flags = new HashMap<String, Boolean>();
    this.history = new Stack<Boolean>();
  }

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

  public final void savePosition(final float x, final float y) {
    if (!this.saved) {
      this.saved = true;
      this.savedX = x;
      this.savedY = y;
    }
    this.posX = x;
    this.posY = y;
  }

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

  public final void clearTransform() {
    this.transform = null;
    this.limit = (float)DrawState.UNSET;
  }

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

  public final void reapplyPosition() {
    this.savePosition(this.posX, this.posY);
  }

  public final float getPosX() {
    return this.posX;
  }

  public final float getPosY() {
    return this.posY;
  }

  public final void allocateBits(final int n) {
    this.bits = new long[n];
  }

  public final boolean isNested() {
    return this.nested;
  }

  public final void beginNested(final boolean immediate) {
    this.nested = true;
    ++this.depth;
    this.history.push(false);
  }

  public final void endNested() {
    --this.depth;
    this.history.pop();
    if (this.depth == 0) {
      this.nested = false;
    }
  }

  public final boolean isOutermost() {
    return this.depth <= 0 || !this.history.peek();
  }
}
