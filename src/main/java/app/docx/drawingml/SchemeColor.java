/*
 * Records a color taken from a color scheme: val is converted through ColorSchemeIndex.parse into
 * value. Nested type-0 children from a fixed index set are gathered into a list, and other
 * children are deferred to ElementBase. It matches RgbColor and ColorList in child handling and
 * differs only in how the start tag is read.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SchemeColor extends ElementBase
{
	/**
	 * Null when val is absent; otherwise holds whatever ColorSchemeIndex.parse returned for the
	 * text.
	 */
	public ColorSchemeIndex value;
    /**
     * Null until the first accepted child; entries keep arrival order.
     */
    public List<ElementBase> children;
    
    public SchemeColor(int depth, ElementId id)
    {
        super(depth, id);
    }
    
    private void addChild(ElementBase child)
    {
        if(children == null)
        {
            children = new ArrayList<ElementBase>();
        }
        children.add(child);
    }
    
    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
        String s = attributes.getValue("val");
        if(s != null){
        	// Conversion happens before super.onStartElement, so if parse throws, the base call is
        	// skipped.
        	value = ColorSchemeIndex.parse(s);
        }
        super.onStartElement(namespaceURI, localName, nodeName, attributes);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        // Only type 0 with a listed index is kept; everything else goes to the base handler.
        if(childType == 0)
        {
            switch(childId.getIndex())
            {
                case 386:
                case 391:
                case 393:
                case 518:
                case 519:
                case 520:
                case 721:
                case 1163:
                case 1179:
                case 1181:
                case 1182:
                case 1183:
                case 1261:
                case 1262:
                case 1263:
                case 1304:
                case 1305:
                case 1424:
                case 1425:
                case 1426:
                case 1825:
                case 1826:
                case 1827:
                case 1913:
                case 1914:
                case 1915:
                case 1963:
                case 2257:
                    // Same index set as ColorList and RgbColor; a child from another class would
                    // fail this cast.
                    addChild((ElementBase)child);
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
