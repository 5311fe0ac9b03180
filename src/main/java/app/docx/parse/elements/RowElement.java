package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class RowElement extends b
{

    public RowElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        // Six direct-child ids are swallowed and nothing from them is kept. Other ids, or deeper
        // levels, reach the base class.
        if (depth == 1)
        {
            switch (elementId.b())
            {
                case 811:
                    return;
                case 1036:
                    return;
                case 1278:
                    return;
                case 1464:
                    return;
                case 2065:
                    return;
                case 2299:
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

}
