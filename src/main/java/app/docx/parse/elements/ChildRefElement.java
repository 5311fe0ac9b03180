package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class ChildRefElement extends b
{

    public ChildElement child;


    public ChildRefElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d handler)
    {
        // Id 1036 is dropped. A later 1454 child replaces an earlier one, so only the last is
        // kept.
        if (depth == 1)
        {
            switch (elementId.b())
            {
                case 1036:
                    return;
                case 1454:
                    this.child = (ChildElement) handler;
                    return;
            }
        }
        super.a(depth, elementId, handler);
    }

}
