package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class IgnoredChildElement extends b
{

    public IgnoredChildElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        // Five direct-child ids are dropped here, so the base class never sees them. Other ids and
        // deeper levels still fall through.
        if (depth == 1)
        {
            switch (elementId.b())
            {
                case 416:
                    return;
                case 417:
                    return;
                case 418:
                    return;
                case 1698:
                    return;
                case 1700:
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

}
