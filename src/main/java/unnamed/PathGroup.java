/*
 * Pairs a vector of Element4 shapes with a filled flag; the vector is stored as passed, not
 * copied.
 */
package unnamed;

import java.util.Vector;

public final class PathGroup {
   final Vector<Element4> shapes;
   private final boolean filled;

   public PathGroup(Vector<Element4> shapes, boolean filled) {
      this.shapes = shapes;
      this.filled = filled;
   }

   public final Vector<Element4> getShapes() {
      return shapes;
   }

   public final boolean isFilled() {
      return filled;
   }
}
