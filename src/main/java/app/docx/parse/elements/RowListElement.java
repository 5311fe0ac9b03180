package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import java.util.ArrayList;
import java.util.List;

public final class RowListElement extends b
{

    public List<TableElement> entries;


    public RowListElement(int depth, c elementId)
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
                case 813:
                    return;
                case 1036:
                    return;
                case 1955:
                {
                    TableElement entry = (TableElement) child;
                    // Created lazily, so entries stays null when no 1955 child appeared. Entries
                    // follow document order.
                    if (entries == null)
                        this.entries = new ArrayList<>();
                    this.entries.add(entry);
                    return;
                }
                case 2358:
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

    /**
     * Creates the TableElement for direct child 1955. The child callback casts that id back, so
     * both switches must stay in step.
     */
    @Override
    public final d a(int depth, c elementId)
    {
        if (depth == 1)
        {
            switch (elementId.b())
            {
                case 1955:
                    return new TableElement(depth, elementId);
            }
        }
        return super.a(depth, elementId);
    }

}
