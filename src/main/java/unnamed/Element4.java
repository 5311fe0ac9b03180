package unnamed;

import java.util.Vector;

public abstract class Element4 implements Visitable {

    public BoundsUtil fill;
    public BoundsUtil stroke;
    public int color;
    public Path2[] masks;
    public Attributes2 attributes;

    public Element4(BoundsUtil fill, int color, BoundsUtil stroke, Path2[] masks, Vector<Element4> children) {
        this.fill = fill;
        this.color = color;
        this.stroke = stroke;
        this.masks = masks;
        if (children != null) {
            setChildren(children);
        }
    }

    public int computeByteSize() {
        int total = 20;
        if (this.fill != null) {
            total = 44;
        }
        if (this.stroke != null) {
            total += 24;
        }
        if (this.attributes != null) {
            total += 4 + 4 + 4;
            if (this.attributes.dashArray != null) {
                total += (this.attributes.dashArray.length * 4) + 8 + 8;
            }
            if (this.attributes.children != null) {
                total += 8 + 4 + 4;
            }
            if (this.attributes.transform != null) {
                total += 4 + 4 + 16;
            }
        }
        return total;
    }

    public final void setStroke(BoundsUtil stroke) {
        this.stroke = stroke;
    }

    public final void setMasks(Path2[] masks) {
        this.masks = masks;
    }

    public final BoundsUtil getStroke() {
        return this.stroke;
    }

    public final Path2[] getMasks() {
        return this.masks;
    }

    public final boolean hasFlag(char flag) {
        return this.attributes != null && (this.attributes.flags & flag) != 0;
    }

    public final void setFlag(char flag) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        Attributes2 attributes2 = this.attributes;
        attributes2.flags = (char) (attributes2.flags | flag);
    }

    public boolean needsOffscreen() {
        return this.attributes != null && (this.attributes.fillAlpha < 255 || this.attributes.strokeAlpha < 255);
    }

    public final void clearFlag(char flag) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        Attributes2 attributes2 = this.attributes;
        attributes2.flags = (char) (attributes2.flags & (flag ^ 65535));
    }

    public final void setFillAlpha(double d) {
        if (d != 1.0d || this.attributes != null) {
            if (this.attributes == null) {
                this.attributes = new Attributes2();
            }
            this.attributes.fillAlpha = (char) ((int) (255.0d * d));
        }
    }

    public final void setStrokeAlpha(double d) {
        if (d != 1.0d || this.attributes != null) {
            if (this.attributes == null) {
                this.attributes = new Attributes2();
            }
            this.attributes.strokeAlpha = (char) ((int) (255.0d * d));
        }
    }

    public final void setDash(int i) {
        if (i != 0 || this.attributes != null) {
            if (this.attributes == null) {
                this.attributes = new Attributes2();
            }
            this.attributes.dashPhase = (char) i;
        }
    }

    public final void markVisible() {
        setFlag('\u0001');
    }

    public final void setDashArray(float[] dashes, float offset) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        int length = dashes.length;
        this.attributes.dashArray = new float[length];
        System.arraycopy(dashes, 0, this.attributes.dashArray, 0, length);
        this.attributes.dashOffset = offset;
    }

    public final void setChildren(Vector<Element4> vector) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        this.attributes.children = vector;
    }

    public final Vector<Element4> getChildren() {
        if (this.attributes == null) {
            return null;
        }
        return this.attributes.children;
    }

    public final PatternShape getFirstPattern() {
        if (this.attributes == null || this.attributes.children == null || this.attributes.children.isEmpty() || !(this.attributes.children.elementAt(0) instanceof PatternShape)) {
            return null;
        }
        return (PatternShape) this.attributes.children.elementAt(0);
    }

    public final void setLineCap(int i) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        if (i == 0) {
            clearFlag('\u0010');
            clearFlag(' ');
        } else if (i == 1) {
            setFlag('\u0010');
            clearFlag(' ');
        } else if (i == 2) {
            clearFlag('\u0010');
            setFlag(' ');
        }
    }

    public final void setLineJoin(int i) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        if (i == 0) {
            clearFlag('@');
            clearFlag('\u0080');
        } else if (i == 1) {
            setFlag('@');
            clearFlag('\u0080');
        } else if (i == 2) {
            clearFlag('@');
            setFlag('\u0080');
        }
    }

    public final IntSize getTransform() {
        if (this.attributes == null) {
            return null;
        }
        return this.attributes.transform;
    }

    public final void setOffset(int x, int y) {
        if (this.attributes == null) {
            this.attributes = new Attributes2();
        }
        this.attributes.transform = new IntSize(x, y);
    }

    public void releaseResources() {
        if (this.attributes != null && this.attributes.children != null) {
            int size = this.attributes.children.size();
            for (int i = 0; i < size; i++) {
                Element4 element4 = this.attributes.children.elementAt(i);
                if (element4 instanceof PatternShape) {
                    PatternShape patternShape = (PatternShape) element4;
                    if (patternShape.pattern != null) {
                        patternShape.pattern.release();
                        patternShape.pattern.setImage(null);
                    }
                }
            }
        }
    }

    public final int getZIndex() {
        return this.attributes == null ? 0 : this.attributes.zIndex;
    }

    public final class Attributes2 {
        public float[] dashArray;
        public char dashPhase = 0;
        public float dashOffset;
        public char fillAlpha = 255;
        public char strokeAlpha = 255;
        public IntSize transform;
        public char flags;
        public int zIndex;
        protected Vector<Element4> children;
    }
}
