/*
 * Holds the page size and margins read by PageSetupParser, together with the XML nodes of that
 * section, and rewrites those nodes when a paper code is applied. apply replaces the stored size
 * with the size of the given paper, swapped for landscape. It writes that size, the code and the
 * orientation into the pgSz node, and the stored margins into the pgMar node. getSize returns the
 * area inside the margins, and falls back to the stored size when no paper matches the code.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class PageSetup {

    /**
     * Set by PageSetupParser from the namespace argument of its code 10 element.
     */
    public String name;
    /**
     * Flat list of the elements that follow that element; null until PageSetupParser meets it.
     */
    public List<XmlNode> children;
    public boolean portrait;
    public int width;
    public int height;
    public int top;
    public int right;
    public int bottom;
    public int left;

    public PageSetup() {
        portrait = true;// default orientation portrait
    }

    public final void apply(final short code, final boolean orientationIsPortrait) {
        // -1 means there is no paper code, and it leaves the sizes and nodes as they are.
        if (code != -1) {
            final IntSize size = computeSize(Paper.findPaper(code), orientationIsPortrait);
            width = size.width;
            height = size.height;
            if (orientationIsPortrait != portrait) {
                portrait = orientationIsPortrait;
            }
            final Iterator<XmlNode> iterator = children.iterator();
            while (iterator.hasNext()) {
                final XmlNode xmlNode = iterator.next();
                // Only nodes with local name pgSz or pgMar are rewritten. A missing code or orient
                // attribute is added in the namespace of the w attribute.
                if (xmlNode.name.compareTo("pgSz") == 0) {
                    final XmlAttribute attribute = xmlNode.getAttribute("w");
                    attribute.value = Integer.toString(width);
                    xmlNode.getAttribute("h").value = Integer.toString(height);
                    final XmlAttribute attribute2 = xmlNode.getAttribute("code");
                    if (attribute2 == null) {
                        xmlNode.attributes.add(new XmlAttribute(attribute.namespaceUri, "code", Integer.toString(code)));
                    }
                    else {
                        attribute2.value = Integer.toString(code);
                    }
                    final XmlAttribute attribute3 = xmlNode.getAttribute("orient");
                    final String value = portrait ? "portrait" : "landscape";
                    if (attribute3 == null) {
                        xmlNode.attributes.add(new XmlAttribute(attribute.namespaceUri, "orient", value));
                    }
                    else {
                        attribute3.value = value;
                    }
                }
                else if (xmlNode.name.compareTo("pgMar") == 0) {
                    xmlNode.getAttribute("top").value = Integer.toString(top);
                    xmlNode.getAttribute("right").value = Integer.toString(right);
                    xmlNode.getAttribute("bottom").value = Integer.toString(bottom);
                    xmlNode.getAttribute("left").value = Integer.toString(left);
                }
            }
        }
    }
    
    /**
     * Example: a paper computed as 10000 by 14000, with left and right margins of 1000 and top and
     * bottom margins of 1500, gives 8000 by 11000. The result is a new IntSize, and the stored
     * fields do not change.
     */
    public final IntSize getSize(final short code, final boolean orientationIsPortrait) {
        final IntSize obj = new IntSize(0, 0);
        final IntSize size = computeSize(Paper.findPaper(code), orientationIsPortrait);
        obj.width = size.width - left - right;
        obj.height = size.height - top - bottom;
        return obj;
    }
    
    private IntSize computeSize(final PaperSize paper, final boolean orientationIsPortrait) {
        IntSize obj = new IntSize(width, height);
        if (paper != null) {
            // Rounds to the nearest whole unit, so 215.6 becomes 216. With no paper, the stored
            // width and height are returned without any swap.
            obj.width =  (int) (paper.getWidthIn(4) + 0.5);
            obj.height =  (int) (paper.getHeightIn(4) + 0.5);
            
            if (!orientationIsPortrait) {
                final int width = obj.width;
                obj.width = obj.height;
                obj.height = width;
            }
        }
        return obj;
    }
}
