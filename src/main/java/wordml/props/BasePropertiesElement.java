/*
 * Holds the properties parsed from one element's children, with one public field for each
 * recognized child. During parsing, createChild picks the handler class for two child codes and
 * lets ElementBase build the rest. reportAttachError then receives each finished child; for
 * namespace number 35 it either casts the child into its field or absorbs it without storing.
 * Anything unmatched goes on to ElementBase. ExtendedPropertiesElement and
 * SectionPropertiesElement extend this class, handle their own codes first and fall back to this
 * switch.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class BasePropertiesElement extends ElementBase {
  /**
   * Each field stays null until a child with the matching code attaches; if the same code appears
   * twice, the later child replaces the earlier one.
   */
  public ValueElement3 autoSpaceDE;
  public ValueElement3 autoSpaceDN;
  public FramePr frame;
  public IndentationElement indentation;
  public EnumValueAltElement justification;
  public ValueElement3 keepLines;
  public ValueElement3 keepNext;
  public ValueElement3 kinsoku;
  public StyleRangeElement numbering;
  public ValueElement3 overflowPunct;
  public ValueElement3 pageBreakBefore;
  public BorderSetElement borders;
  public StringValueElement style;
  public ShadingElement shading;
  public ParagraphSpacing spacing;
  public TabStopList tabs;
  public JustifyValueElement textAlignment;
  public ValueElement3 topLinePunct;
  public ValueElement3 widowControl;
  public ValueElement3 wordWrap;
  public BasePropertiesElement(int ns, ElementId id) { super(ns, id); }
  @Override public void reportAttachError(int ns, ElementId id, ElementHandler child) {
    // Only namespace number 35 is matched here. A code with an empty case, such as 371, is
    // consumed at this point, so the child is dropped and super.reportAttachError never sees it.
    if (ns==35) { switch(id.getCode()) {
      case 371: {
        return;
      }
      case 445: {
        // Every cast in this switch relies on the handler built for that code having the stored
        // type; a handler of another type from ElementBase's createChild would throw
        // ClassCastException here.
        ValueElement3 element = (ValueElement3)child;
        autoSpaceDE = element;
        return;
      }
      case 446: {
        ValueElement3 element = (ValueElement3)child;
        autoSpaceDN = element;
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
        frame = element;
        return;
      }
      case 1287: {
        IndentationElement element = (IndentationElement)child;
        indentation = element;
        return;
      }
      case 1324: {
        // Code 1324 pairs with createChild: a child with that code is built there as an
        // EnumValueAltElement and stored here as justification.
        EnumValueAltElement element = (EnumValueAltElement)child;
        justification = element;
        return;
      }
      case 1326: {
        ValueElement3 element = (ValueElement3)child;
        keepLines = element;
        return;
      }
      case 1327: {
        ValueElement3 element = (ValueElement3)child;
        keepNext = element;
        return;
      }
      case 1330: {
        ValueElement3 element = (ValueElement3)child;
        kinsoku = element;
        return;
      }
      case 1503: {
        return;
      }
      case 1584: {
        StyleRangeElement element = (StyleRangeElement)child;
        numbering = element;
        return;
      }
      case 1639: {
        return;
      }
      case 1643: {
        ValueElement3 element = (ValueElement3)child;
        overflowPunct = element;
        return;
      }
      case 1648: {
        BorderSetElement element = (BorderSetElement)child;
        borders = element;
        return;
      }
      case 1653: {
        StringValueElement element = (StringValueElement)child;
        style = element;
        return;
      }
      case 1655: {
        ValueElement3 element = (ValueElement3)child;
        pageBreakBefore = element;
        return;
      }
      case 1972: {
        ShadingElement element = (ShadingElement)child;
        shading = element;
        return;
      }
      case 2043: {
        return;
      }
      case 2069: {
        ParagraphSpacing element = (ParagraphSpacing)child;
        spacing = element;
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
        tabs = element;
        return;
      }
      case 2234: {
        JustifyValueElement element = (JustifyValueElement)child;
        textAlignment = element;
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
        topLinePunct = element;
        return;
      }
      case 2395: {
        ValueElement3 element = (ValueElement3)child;
        widowControl = element;
        return;
      }
      case 2398: {
        ValueElement3 element = (ValueElement3)child;
        wordWrap = element;
        return;
      }
    } }
    // Reached for other namespaces and for codes absent from the switch, including codes passed on
    // by subclasses that delegate here.
    super.reportAttachError(ns,id,child);
  }
  @Override public ElementHandler createChild(int ns, ElementId id) {
    // Only 1324 and 2069 get a specific class. Every other code, including stored ones such as
    // 1151, gets its handler from ElementBase.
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
