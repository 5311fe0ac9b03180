package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Models the key attributes of the Java2D styles used to render a raster
 *  tree into the PrintEngine.
 */
public final
class PaintState 
{
  /** A container of the text glyph primitives active in the Java drawing context. */
  final Collection<TextShape>               items=new ArrayList<TextShape>();

  /** Whether the state is shared and must be copied before it is changed. */
  private boolean                   dirty;
  /**
   * Once dirty is set, this state may also be held by another PaintState. resolveState must run
   * before it is changed.
   */
  PathContainer                  state;


  /** Constructs a fresh instance. */
  PaintState() {
  }


  /** Constructs a new instance based off an existing encapsulation.
   *
   *  @param ref the reference instance from which to copy
   */
  PaintState(final PaintState ref) {
    // Items are copied by reference. The shared state is flagged so the first resolveState copies
    // it instead of altering ref's group.
    items.addAll(ref.items);
    state  = ref.state;
    if (state != null)
       this.dirty = true;
  }


  /**
   * Ensures state exists and belongs to this instance only.
   */
  private void resolveState(final GraphicsFactory driver) {
    if (state == null)
      state = driver.createGroup();
    else
       if (dirty)
      state = driver.createGroup(state);
    dirty = false;
  }


  /** Called at the beginning of a raster primitive's render. Replaces the
   *  current items if a closed path is active or stroke paths are present.
   *
   *  @param driver the clients parent driver.
   *  @param path   the path context that will be built on
   */
  final void applyUpdate(final GraphicsFactory driver,
                         final        PathState path)
  {
    resolveState(driver);
    PathShape renderPath = path.currentPath;
    Path2     pathBox    =
              renderPath==null || !renderPath.isClosed()
                                    ? null : renderPath.getSegments();

    if (pathBox != null) {
      // The closed path is removed from the group, and the path is flagged as changed.
      state.removeShape(pathBox);
      path.dirty = true;
    }
    // The items are replaced by the stroke paths only when there was a closed path or stroke paths
    // exist.
    if (pathBox != null || path.strokePaths.size()>0) {
      this.items.clear();
      this.items.addAll(path.strokePaths);
    }
  }


  /** Called when a raster primitive has been completed. Attaches a copy
   *  of the current state, in the text's inverse transform, to the text.
   *
   *  @param driver the clients parent driver
   *  @param text   the text primitive to update
   */
  final void drawItem(final GraphicsFactory  driver,
                      final       TextShape text)
  {
    if (state!=null && !state.isEmpty()) {
      AffineTransform textMatrix = new AffineTransform(text.getTransform());
      textMatrix.invert();
      // The copy is flagged dirty, so resolveState duplicates the group and prepending the
      // transform leaves this state's group unchanged.
      PaintState copyOnWrite = new PaintState(this);
      copyOnWrite.resolveState(driver);

      //inhibit path special (currentPath) transform
      copyOnWrite.state.prependTransform(textMatrix);

      text.setContents(copyOnWrite.state);
    }
    else text.setContents(null);
  }

}
