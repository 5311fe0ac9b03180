package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;

public final class Tint
    extends com.syvinex.zmps.conversion.o.b
{
    public Tint(int depth, com.syvinex.zmps.conversion.o.c id) {
        super(depth, id);
    }

    public ShapeProperties color;

    /**
     * Only id 2065 is kept, and a later one replaces an earlier one. Every other child, and all
     * deeper events, go to the base class.
     */
    @Override
    public final void a(int depth, com.syvinex.zmps.conversion.o.c childId, com.syvinex.zmps.conversion.o.d child) {
        switch(depth) {
            case 1: {
                switch (childId.b()) {
                    case 2065:
                    {
                        color = (ShapeProperties) child;
                    }
                    return;
                }
            }
        }
        super.a(depth, childId, child);
    }

}
