/*
 * Handles the pivot table definition element. Its start callback walks a long, fixed sequence of
 * attributes. Flags go through BoolParser, most integers through the inherited parseLongObject or
 * parseShortObject, and cacheId through Long.parseLong, while caption, name, style and tag
 * attributes are only looked up; the element then goes to ElementBase. Child reports in namespace
 * 28 with any of seventeen ids are accepted and dropped, and other reports are forwarded.
 * createChild builds a PivotPropertyList for id 1076, so that child is both made and accepted
 * here.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class PivotTableDefinition
    extends ElementBase
{
    public PivotTableDefinition(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    /**
     * Each attribute is looked up by name through the SAX Attributes interface, which returns null
     * when it is missing, and a missing attribute is skipped. Conversions run in source order, so
     * the first converter that throws ends the callback and later attributes are never examined.
     */
    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        // One variable serves every lookup and is overwritten each time, so a block must test attr
        // right after its own getValue; moving a test below the next lookup would test the wrong
        // attribute.
        String attr;

        // The six apply*Formats flags come first, and each goes through BoolParser only when
        // present, so the parser never receives null.
        attr = attrs.getValue("applyAlignmentFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyBorderFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyFontFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyNumberFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyPatternFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyWidthHeightFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("asteriskTotals");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // autoFormatId uses the inherited parseLongObject, the same converter used for
        // chartFormat, dataPosition, indent and pageWrap.
        attr = attrs.getValue("autoFormatId");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        // cacheId is the one attribute here parsed with Long.parseLong, which accepts an optional
        // sign and decimal digits only: "3" gives 3, while " 3" or "3.0" throws
        // NumberFormatException. That exception is unchecked, passes through the SAXException
        // clause, and leaves super.onStartElement uncalled.
        attr = attrs.getValue("cacheId");
        if (attr != null)
        {
            Long.parseLong(attr);
        }

        attr = attrs.getValue("chartFormat");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("colGrandTotals");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // Caption attributes such as colHeaderCaption are read as plain text with no conversion,
        // so they cannot end the callback whatever they contain.
        attr = attrs.getValue("colHeaderCaption");

        attr = attrs.getValue("compact");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("compactData");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // createdVersion, minRefreshableVersion and updatedVersion are the three attributes sent
        // through parseShortObject; every other integer attribute here goes through a long
        // converter.
        attr = attrs.getValue("createdVersion");
        if (attr != null)
        {
            parseShortObject(attr);
        }

        attr = attrs.getValue("customListSort");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("dataCaption");

        attr = attrs.getValue("dataOnRows");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("dataPosition");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("disableFieldList");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("editData");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("enableDrill");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("enableFieldProperties");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("enableWizard");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("errorCaption");

        attr = attrs.getValue("fieldListSortAscending");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("fieldPrintTitles");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("grandTotalCaption");

        attr = attrs.getValue("gridDropZones");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("immersive");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("indent");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("itemPrintTitles");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("mdxSubqueries");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("mergeItem");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("minRefreshableVersion");
        if (attr != null)
        {
            parseShortObject(attr);
        }

        attr = attrs.getValue("missingCaption");

        attr = attrs.getValue("multipleFieldFilters");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // name is looked up like the captions and is not tested for null, since nothing is
        // converted from it.
        attr = attrs.getValue("name");

        attr = attrs.getValue("outline");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("outlineData");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("pageOverThenDown");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("pageStyle");

        // pageWrap is numeric, unlike its neighbours pageOverThenDown and pageStyle, so it takes
        // the long converter.
        attr = attrs.getValue("pageWrap");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("pivotTableStyle");

        attr = attrs.getValue("preserveFormatting");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("printDrill");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("published");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("rowGrandTotals");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("rowHeaderCaption");

        attr = attrs.getValue("showCalcMbrs");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showDataDropDown");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showDataTips");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showDrill");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showDropZones");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showEmptyCol");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showEmptyRow");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showError");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showHeaders");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showItems");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showMemberPropertyTips");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showMissing");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showMultipleLabel");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("subtotalHiddenItems");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("tag");

        attr = attrs.getValue("updatedVersion");
        if (attr != null)
        {
            parseShortObject(attr);
        }

        attr = attrs.getValue("useAutoFormatting");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("vacatedStyle");

        attr = attrs.getValue("visualTotals");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // The base start handling runs only after the whole attribute pass completes, so any
        // converter exception thrown above skips it entirely.
        super.onStartElement(url, name, qName, attrs);
    }

    /**
     * Listed ids return before any call to ElementBase, so such a child is not stored by this
     * class; other namespaces and unlisted ids reach ElementBase.reportAttachError.
     */
    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        // child elements of namespace 28 that are accepted without further handling
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 650:
                case 696:
                case 697:
                case 699:
                case 728:
                case 822:
                case 1036:
                // 1076 is also the id that createChild maps to PivotPropertyList, so that handler,
                // once reported, is absorbed here rather than forwarded.
                case 1076:
                case 1141:
                case 1412:
                case 1657:
                case 1713:
                case 1716:
                case 1722:
                case 1880:
                case 1881:
                case 1883:
                    return;
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }

    /**
     * Only the pair of namespace 28 and id 1076 is built here, as a PivotPropertyList given the
     * same namespace and id; every other pair is left to ElementBase.createChild.
     */
    @Override
    public final ElementHandler createChild(int xmlnsId, ElementId id)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 1076:
                {
                    return new PivotPropertyList(xmlnsId, id);
                }
            }
        }
        
        return super.createChild(xmlnsId, id);
    }
}
