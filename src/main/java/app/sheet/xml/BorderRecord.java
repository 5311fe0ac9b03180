package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

/**
 * Handler for one border of the style sheet: a line style and colour for each side. The sides are
 * matched by local name; start and end stand for left and right. A side that is absent stays null.
 */
public final class BorderRecord extends ElementBase
{
    public CellStyleRecord left;
    public CellStyleRecord right;
    public CellStyleRecord top;
    public CellStyleRecord bottom;
    public CellStyleRecord diagonal;
    public Boolean diagonalUp;
    public Boolean diagonalDown;

    public BorderRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("diagonalUp")) != null)
            this.diagonalUp = BoolParser.parseBoolean(s);
        if ((s = attributes.getValue("diagonalDown")) != null)
            this.diagonalDown = BoolParser.parseBoolean(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        if (ns == 0x1C && isSide(id.toString()))
            return new CellStyleRecord(ns, id);
        return super.createChild(ns, id);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler child)
    {
        if (ns == 0x1C && child instanceof CellStyleRecord)
        {
            String side = id.toString();
            if (side.equals("left") || side.equals("start"))
                this.left = (CellStyleRecord) child;
            else if (side.equals("right") || side.equals("end"))
                this.right = (CellStyleRecord) child;
            else if (side.equals("top"))
                this.top = (CellStyleRecord) child;
            else if (side.equals("bottom"))
                this.bottom = (CellStyleRecord) child;
            else if (side.equals("diagonal"))
                this.diagonal = (CellStyleRecord) child;
            // vertical and horizontal belong to table styles and are dropped here
            return;
        }

        super.reportAttachError(ns, id, child);
    }

    private static boolean isSide(String name)
    {
        return name.equals("left") || name.equals("start") || name.equals("right") || name.equals("end")
                || name.equals("top") || name.equals("bottom") || name.equals("diagonal")
                || name.equals("vertical") || name.equals("horizontal");
    }
}
