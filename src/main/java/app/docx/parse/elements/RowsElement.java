package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import java.util.ArrayList;
import java.util.List;

public final class RowsElement extends b
{

    private List<RowElement> rows;


    public RowsElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        if (depth == 1)
        {
            switch (elementId.b())
            {
                // Rows keep document order, and the list stays null when no 1714 child arrives. A
                // child that is not a RowElement makes the cast throw.
                case 1714:
                    RowElement row = (RowElement) child;
                    if (rows == null)
                        this.rows = new ArrayList<>();
                    this.rows.add(row);
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

}
