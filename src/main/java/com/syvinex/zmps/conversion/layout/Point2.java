package com.syvinex.zmps.conversion.layout;

 /**
  * 2D point with integer coords.
  */
public final class Point2 {

    int x;
    int y;

    /**
     * Constructs point.
     * 
     * @param x_ Horisontal coordinate
     * @param y_ Vertical coordinate
     */
    public Point2(int x_, int y_) {
        this.x = x_;
        this.y = y_;
    }

    /** Sets horisontal coordinate of the point. */
    public final void setX(int x_) {
        this.x = x_;
    }

    /** Sets vertical coordinate of the point. */
    public final void setY(int y_) {
        this.y = y_;
    }

    /** Creates a copy of point. */
    public final Point2 copy() {
        return new Point2(x, y);
    }

    /** Copies point. */
    public static void copyTo(Point2 s, Point2 d) {
        d.y = s.y;
        d.x = s.x;
    }

    /** Sets the point from a signed 16.16 value: the high word is x, the low word y. */
    public final void setValue(int value) {
        this.x = value >>> 16;
        this.y = value & 0xffff;
    }
}
