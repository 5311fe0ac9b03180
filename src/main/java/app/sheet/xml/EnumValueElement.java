package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.VerticalAlignRun;

/**
 * Handler for the vertical alignment of a font or run: baseline, superscript or subscript. value
 * stays null when val is absent.
 */
public final class EnumValueElement extends ElementBase
{
    public VerticalAlignRun value;

    public EnumValueElement(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
    {
        String v = attrs.getValue("val");
        if (v != null)
            this.value = VerticalAlignRun.fromString(v);
        super.onStartElement(uri, localName, qName, attrs);
    }
}
