/*
 * Fills a BorderHolder from the child elements of a section's properties: type, columns, page
 * size, margins, header and footer references, title page and page numbering. Most elements write
 * fields straight from their attributes. Columns take three steps in order: the columns start
 * element sets equalWidth and either writes the count at once or starts two empty lists. Each
 * column element then appends a width and a gap, and the columns end element copies the lists into
 * arrays. Failures of Integer.valueOf are not caught here and are thrown out of startElement.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SectionPropertyHandler implements ElementHandler
{
    private final BorderHolder sectionProps;
    /**
     * Shared by readColumns, readColumn and endElement, and reset each time a columns element
     * starts.
     */
    boolean equalWidth;
    int columnCount;
    /**
     * Created only when a columns element has unequal widths. readColumn appends to these lists
     * and depends on that having happened first.
     */
    IntList widthList;
    IntList spaceList;
    
    @Override
    public final boolean startElement(final int nsId, final int tagCode, final Attributes atts) throws SAXException {
        switch (tagCode) {
            case 150: {
                this.readSectionType(atts);
                break;
            }
            case 151: {
                this.readColumns(atts);
                break;
            }
            case 152: {
                this.readColumn(atts);
                break;
            }
            case 153: {
                this.readPageSize(atts);
                break;
            }
            case 154: {
                this.readMargins(atts);
                break;
            }
            case 155: {
                this.readHeaderFooter(true, atts);
                break;
            }
            case 156: {
                this.readHeaderFooter(false, atts);
                break;
            }
            case 157: {
                this.readTitlePage(atts);
                break;
            }
            case 158: {
                this.readPageNumbering(atts);
                break;
            }
        }
        // Never requests a skip.
        return false;
    }
    
    @Override
    public final void characters(final char[] data, final int offset, final int length) throws SAXException {
    }
    
    @Override
    public final void endElement(final int c) throws SAXException {
        if (c == 151) {
            // A count of zero ends as one column. The count is zero when num is 0 with equal
            // widths, or when no column elements follow with unequal widths.
            if (this.columnCount == 0) {
                this.sectionProps.columns = 1;
            }
            else if (!this.equalWidth) {
                // Example: two column elements with w 3000 space 500 and w 4000 space 0 give
                // columns 2, widths {3000, 4000} and gaps {500, 0}.
                this.sectionProps.columns = this.columnCount;
                this.sectionProps.columnWidths = new int[this.columnCount];
                this.sectionProps.columnGaps = new int[this.columnCount];
                for (int i = 0; i < this.columnCount; ++i) {
                    this.sectionProps.columnWidths[i] = this.widthList.get(i);
                    this.sectionProps.columnGaps[i] = this.spaceList.get(i);
                }
                // The gap of the last column is set to 0 whatever its space attribute held.
                this.sectionProps.columnGaps[this.columnCount - 1] = 0;
            }
        }
    }
    
    @Override
    public final void end() throws SAXException {
    }
    
    public SectionPropertyHandler(final BorderHolder props) {
        this.sectionProps = props;
    }
    
    private void readSectionType(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            final String type = atts.getValue(i);
            if (name.compareTo("val") == 0) {
                // Section types are stored in version: continuous 0, nextColumn 1, nextPage 2,
                // evenPage 3, oddPage 4. Any other value leaves version unchanged.
                if (type.compareTo("continuous") == 0) {
                    this.sectionProps.version = 0;
                }
                else if (type.compareTo("evenPage") == 0) {
                    this.sectionProps.version = 3;
                }
                else if (type.compareTo("nextColumn") == 0) {
                    this.sectionProps.version = 1;
                }
                else if (type.compareTo("nextPage") == 0) {
                    this.sectionProps.version = 2;
                }
                else {
                    if (type.compareTo("oddPage") != 0) {
                        continue;
                    }
                    this.sectionProps.version = 4;
                }
            }
        }
    }
    
    private void readColumns(final Attributes atts) {
        // A columns element with no attributes means one equal-width column and keeps the current
        // defaultWidth.
        this.equalWidth = true;
        this.columnCount = 1;
        int columnGap = this.sectionProps.defaultWidth;
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            final String val = atts.getValue(i);
            if (name.compareTo("equalWidth") == 0) {
                this.equalWidth = OoxmlValues.BoolParser.parseOnOff(val);
            }
            else if (name.compareTo("num") == 0) {
                this.columnCount = Integer.valueOf(val);
            }
            else {
                if (name.compareTo("space") != 0) {
                    continue;
                }
                columnGap = Integer.valueOf(val);
            }
        }
        if (this.equalWidth) {
            this.sectionProps.columns = this.columnCount;
            // With equal widths, the space attribute becomes the new defaultWidth. If space is
            // absent, the old defaultWidth is kept.
            this.sectionProps.defaultWidth = columnGap;
        }
        else {
            // Column widths and gaps are collected from the following column elements
            this.columnCount = 0;
            this.widthList = new IntList(0);
            this.spaceList = new IntList(0);
        }
    }
    
    private void readColumn(final Attributes atts) {
        // Column elements are counted only while unequal widths are in force. Otherwise they are
        // ignored.
        if (!this.equalWidth) {
            ++this.columnCount;
            // A missing w or space stores 0 for that column.
            int columnGap = 0;
            int columnWidth = 0;
            for (int i = 0; i < atts.getLength(); ++i) {
                final String name = atts.getLocalName(i);
                final String val = atts.getValue(i);
                if (name.compareTo("w") == 0) {
                    columnWidth = Integer.valueOf(val);
                }
                else {
                    if (name.compareTo("space") != 0) {
                        continue;
                    }
                    columnGap = Integer.valueOf(val);
                }
            }
            this.widthList.add(columnWidth);
            this.spaceList.add(columnGap);
        }
    }
    
    private void readPageSize(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            final String type = atts.getValue(i);
            // w and h are stored as parsed ints. orient sets kind to 1 for portrait and 2 for
            // landscape, and other values leave kind unchanged.
            if (name.compareTo("w") == 0) {
                this.sectionProps.pageWidth = Integer.valueOf(atts.getValue(i));
            }
            else if (name.compareTo("h") == 0) {
                this.sectionProps.pageHeight = Integer.valueOf(atts.getValue(i));
            }
            else {
                if (name.compareTo("orient") != 0) {
                    continue;
                }
                if (type.compareTo("portrait") == 0) {
                    this.sectionProps.kind = 1;
                }
                else {
                    if (type.compareTo("landscape") != 0) {
                        continue;
                    }
                    this.sectionProps.kind = 2;
                }
            }
        }
    }
    
    private void readMargins(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            // Every attribute value is parsed as an int before its name is checked, so any
            // non-numeric attribute on this element throws.
            final int val = Integer.valueOf(atts.getValue(i));
            // top and bottom go to their own fields. header is stored in leftMargin, footer in
            // rightMargin, gutter in lineCount, left in headerMargin and right in footerMargin.
            if (name.compareTo("top") == 0) {
                this.sectionProps.topMargin = val;
            }
            else if (name.compareTo("bottom") == 0) {
                this.sectionProps.bottomMargin = val;
            }
            else if (name.compareTo("header") == 0) {
                this.sectionProps.leftMargin = val;
            }
            else if (name.compareTo("footer") == 0) {
                this.sectionProps.rightMargin = val;
            }
            else if (name.compareTo("gutter") == 0) {
                this.sectionProps.lineCount = val;
            }
            else if (name.compareTo("left") == 0) {
                this.sectionProps.headerMargin = val;
            }
            else {
                if (name.compareTo("right") != 0) {
                    continue;
                }
                this.sectionProps.footerMargin = val;
            }
        }
    }
    
    /**
     * flag is true for tag 155 and false for tag 156, and is passed on to addBorder.
     */
    private void readHeaderFooter(final boolean flag, final Attributes atts) {
        String type = null;
        String idStr = null;
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            if (name.compareTo("id") == 0) {
                idStr = atts.getValue(i);
            }
            else {
                if (name.compareTo("type") != 0) {
                    continue;
                }
                type = atts.getValue(i);
            }
        }
        // first maps to 0, even to 1 and default to 2. The id may be null. A missing or unknown
        // type adds nothing.
        if (type != null) {
            if (type.compareTo("first") == 0) {
                this.sectionProps.addBorder(flag, (byte)0, idStr);
            }
            else if (type.compareTo("even") == 0) {
                this.sectionProps.addBorder(flag, (byte)1, idStr);
            }
            else if (type.compareTo("default") == 0) {
                this.sectionProps.addBorder(flag, (byte)2, idStr);
            }
        }
    }
    
    private void readTitlePage(final Attributes atts) {
        final String tp = XmlUtils.getAttributeValue(atts, "val");
        // An element without val counts as on. The result is stored in wrapEnabled.
        boolean val = true;
        if (tp != null) {
            val = OoxmlValues.BoolParser.parseOnOff(tp);
        }
        this.sectionProps.wrapEnabled = val;
    }
    
    private void readPageNumbering(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            final String val = atts.getValue(i);
            // fmt values map to alignment 1 to 6 in the order decimal, lowerLetter, upperLetter,
            // lowerRoman, upperRoman, numberInDash. Other values leave alignment unchanged.
            if (name.compareTo("fmt") == 0) {
                if (val.compareTo("decimal") == 0) {
                    this.sectionProps.alignment = 1;
                }
                else if (val.compareTo("lowerLetter") == 0) {
                    this.sectionProps.alignment = 2;
                }
                else if (val.compareTo("upperLetter") == 0) {
                    this.sectionProps.alignment = 3;
                }
                else if (val.compareTo("lowerRoman") == 0) {
                    this.sectionProps.alignment = 4;
                }
                else if (val.compareTo("upperRoman") == 0) {
                    this.sectionProps.alignment = 5;
                }
                else {
                    if (val.compareTo("numberInDash") != 0) {
                        continue;
                    }
                    this.sectionProps.alignment = 6;
                }
            }
            else {
                if (name.compareTo("start") != 0) {
                    continue;
                }
                // start is stored in maxLines as an int.
                this.sectionProps.maxLines = Integer.valueOf(val);
            }
        }
    }
}
