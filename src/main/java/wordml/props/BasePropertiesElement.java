package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Not final. SectionPropertiesElement and ExtendedPropertiesElement handle their own codes first
 * and then fall back here.
 */
public class BasePropertiesElement extends ElementBase {
  public ValueElement3 keepNext;
  public ValueElement3 keepLines;
  public FramePr shading;
  public IndentationElement frame;
  public EnumValueAltElement widowControl;
  public ValueElement3 numbering;
  public ValueElement3 suppressLineNumbers;
  public ValueElement3 borders;
  public StyleRangeElement tabs;
  public ValueElement3 indentation;
  public ValueElement3 spacingRule;
  public BorderSetElement textAlignment;
  public StringValueElement outlineLevel;
  public ShadingElement rubyProps;
  public ParagraphSpacing textDirection;
  public TabStopList textBoxTight;
  public JustifyValueElement fitText;
  public ValueElement3 vAlign;
  public ValueElement3 bidi;
  public ValueElement3 adjustRightIndent;
  public BasePropertiesElement(int ns, ElementId id) { super(ns, id); }
  /**
   * Each field keeps the last child of its code, so a repeat overwrites it. Listed codes without a
   * field are parsed and then dropped.
   */
  @Override public void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 371: {
        return;
      }
      case 445: {
        // Each cast depends on the handler created for its code; a mismatched type throws
        // ClassCastException.
        ValueElement3 element = (ValueElement3)child;
        keepNext = element;
        return;
      }
      case 446: {
        ValueElement3 element = (ValueElement3)child;
        keepLines = element;
        return;
      }
      case 500: {
        return;
      }
      case 692: {
        return;
      }
      case 742: {
        return;
      }
      case 896: {
        return;
      }
      case 1151: {
        FramePr element = (FramePr)child;
        shading = element;
        return;
      }
      case 1287: {
        IndentationElement element = (IndentationElement)child;
        frame = element;
        return;
      }
      case 1324: {
        EnumValueAltElement element = (EnumValueAltElement)child;
        widowControl = element;
        return;
      }
      case 1326: {
        ValueElement3 element = (ValueElement3)child;
        numbering = element;
        return;
      }
      case 1327: {
        ValueElement3 element = (ValueElement3)child;
        suppressLineNumbers = element;
        return;
      }
      case 1330: {
        ValueElement3 element = (ValueElement3)child;
        borders = element;
        return;
      }
      case 1503: {
        return;
      }
      case 1584: {
        StyleRangeElement element = (StyleRangeElement)child;
        tabs = element;
        return;
      }
      case 1639: {
        return;
      }
      case 1643: {
        ValueElement3 element = (ValueElement3)child;
        indentation = element;
        return;
      }
      case 1648: {
        BorderSetElement element = (BorderSetElement)child;
        textAlignment = element;
        return;
      }
      case 1653: {
        StringValueElement element = (StringValueElement)child;
        outlineLevel = element;
        return;
      }
      case 1655: {
        ValueElement3 element = (ValueElement3)child;
        spacingRule = element;
        return;
      }
      case 1972: {
        ShadingElement element = (ShadingElement)child;
        rubyProps = element;
        return;
      }
      case 2043: {
        return;
      }
      case 2069: {
        ParagraphSpacing element = (ParagraphSpacing)child;
        textDirection = element;
        return;
      }
      case 2150: {
        return;
      }
      case 2152: {
        return;
      }
      case 2153: {
        return;
      }
      case 2187: {
        TabStopList element = (TabStopList)child;
        textBoxTight = element;
        return;
      }
      case 2234: {
        JustifyValueElement element = (JustifyValueElement)child;
        fitText = element;
        return;
      }
      case 2235: {
        return;
      }
      case 2241: {
        return;
      }
      case 2271: {
        ValueElement3 element = (ValueElement3)child;
        vAlign = element;
        return;
      }
      case 2395: {
        ValueElement3 element = (ValueElement3)child;
        bidi = element;
        return;
      }
      case 2398: {
        ValueElement3 element = (ValueElement3)child;
        adjustRightIndent = element;
        return;
      }
    } }
    // Unlisted codes, including 1650, reach the base class unless a subclass drops them first.
    super.reportAttachError(ns,id,child);
  }
  /**
   * Only 1324 and 2069 get handlers here. The other stored codes depend on the base class
   * returning the type that the attach cast expects.
   */
  @Override public ElementHandler createChild(int ns, ElementId id) {
    if (ns==35) { switch(id.getCode()) {
      case 1324: {
        return new EnumValueAltElement(ns,id);
      }
      case 2069: {
        return new ParagraphSpacing(ns,id);
      }
    } }
    return super.createChild(ns,id);
  }
}
