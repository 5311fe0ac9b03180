/*
 * Turns one element's list-valued attributes into typed lists and keeps its child handlers. Each
 * of axis, cnt, hideLastTrans, ptType, st and step is split on commas and whitespace. Each token
 * is parsed, and the result is appended to a list that is created on first use. name and ref are
 * stored as strings. Child reports for nine codes in namespace 4 all go into the single children
 * list in arrival order, and any other report reaches the superclass.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ParamSet extends ElementBase {
  public List<AxisType>     axes;
  public List<Long>     counts;
  private List<Boolean> hideLastTrans;
  // Other attributes
  public  String        name, ref;
  public  List<PointType> ptTypes;
  public  List<Integer> styles;
  private List<Integer> steps;
  /**
   * Mixed handler types share this list, so readers must check each element's class.
   */
  public  List<ElementBase> children;

  public ParamSet(int level, ElementId id) {
    super(level, id);
  }

  /**
   * Creates the list lazily, so it stays null for an element without matching children.
   */
  private void addChild(ElementBase child) {
    if (children == null) children = new ArrayList();
        children.add(child);
  }

  private void parseCounts(String src) {
    // The pattern treats any run of commas and whitespace as one separator, so "1, 2  3" yields
    // the tokens 1, 2 and 3. Trailing separators produce no empty token, but a leading one does: "
    // 1,2" yields an empty first token that is passed to the parser.
    String[] array = src.split("([,]|\\s)+");
    Long count;
    for (int i = 0; i < array.length; i++) {
             count = parseLongObject(array[i]);
      List<Long> list = counts;
      if (list == null) {
           // Appends and never clears, so values from a further call add to earlier ones.
           counts = (list = new ArrayList());
      } list.add (count);
    }
  }

  private void parseHideFlags(String src) {
    String[] array = src.split("([,]|\\s)+");
    Boolean hide;
    for (int i = 0; i < array.length; i++) {
             hide = BoolParser.parseBoolean(array[i]);
      List<Boolean> list = hideLastTrans;
      if (list == null) {
           hideLastTrans = (list = new ArrayList());
      } list.add (hide);
    }
  }

  private void parseTypes(String src) {
    String[] array = src.split("([,]|\\s)+");
    PointType type;
    for (int i = 0; i < array.length; i++) {
             type = PointType.parse(array[i]);
      List<PointType> list = ptTypes;
      if (list == null) {
           ptTypes = (list = new ArrayList());
      } list.add (type);
    }
  }

  private void parseStyles(String src) {
    String[] array = src.split("([,]|\\s)+");
    Integer style;
    for (int i = 0; i < array.length; i++) {
             style = parseInt(array[i]);
      List<Integer> list = styles;
      if (list == null) {
           styles = (list = new ArrayList());
      } list.add (style);
    }
  }

  private void parseSteps(String src) {
    String[] array = src.split("([,]|\\s)+");
    Integer step;
    for (int i = 0; i < array.length; i++) {
             step = parseInt(array[i]);
      List<Integer> list = steps;
      if (list == null) {
           steps = (list = new ArrayList());
      } list.add (step);
    }
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // The axis list is parsed inline, with the same split and lazy list as the helper
           // methods.
           val = atts.getValue("axis");         if (val != null) {
    String[] array = val.split("([,]|\\s)+");
    AxisType     axis;
    for (int i = 0; i < array.length; i++) {
             axis = AxisType.parse(array[i]);
      List<AxisType> list = axes;
      if (list == null) {
           axes  = (list = new ArrayList());
      } list.add (axis);
    } }
           val = atts.getValue("cnt");          if (val != null)
           parseCounts(val);
           val = atts.getValue("hideLastTrans");    if (val != null)
           parseHideFlags(val);
           val = atts.getValue("name");         if (val != null)
           name = val;
           val = atts.getValue("ptType");       if (val != null)
           parseTypes(val);
           val = atts.getValue("ref");          if (val != null)
           ref = val;
           // st fills styles and step fills steps; tokens for both go through parseInt.
           val = atts.getValue("st");           if (val != null)
           parseStyles(val);
           val = atts.getValue("step");         if (val != null)
           parseSteps(val);
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      // Each of the nine codes takes the same path; the cast to ElementBase throws
      // ClassCastException for a handler of another type.
      case 375:     addChild((ElementBase) handler);  return;
      case 663:     addChild((ElementBase) handler);  return;
      case 737:     addChild((ElementBase) handler);  return;
      case 1036:    addChild((ElementBase) handler);  return;
      case 1135:    addChild((ElementBase) handler);  return;
      case 1349:    addChild((ElementBase) handler);  return;
      case 1741:    addChild((ElementBase) handler);  return;
      case 1901:    addChild((ElementBase) handler);  return;
      case 1965:    addChild((ElementBase) handler);  return;
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

}
