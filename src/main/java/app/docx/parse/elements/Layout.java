package app.docx.parse.elements;

/**
 * Holds the last child seen for each of six ids. Each field stays null when its child never
 * appears.
 */
public final class Layout
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Layout(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public Style backWall;
    public ValueTypeParserG dispBlanksAs;
    public StyleHandler legend;
    public PlotElement title;
    public GroupContentHandler plotArea;
    public app.conversion.model.BooleanElement autoTitleDeleted;

    /**
     * The seven ids with a bare return are accepted and dropped here, so the base class never sees
     * them. Unlisted ids and deeper events fall through to the base class.
     */
    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    // children that are accepted but not kept
                    case 1991:
                    case 1715:
                    case 1089:
                    case 1729:
                    case 1036:
                    case 2368:
                    case 2008:
                    return;
                    case 457:
                    {
                        backWall = (Style) child;
                    }
                    return;
                    case 448:
                    {
                        autoTitleDeleted = (app.conversion.model.BooleanElement) child;
                    }
                    return;
                    case 883:
                    {
                        dispBlanksAs = (ValueTypeParserG) child;
                    }
                    return;
                    case 2258:
                    {
                        title = (PlotElement) child;
                    }
                    return;
                    case 1728:
                    {
                        plotArea = (GroupContentHandler) child;
                    }
                    return;
                    case 1371:
                    {
                        legend = (StyleHandler) child;
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

}
