/*
 * Collects QueryParameter children, those under namespace code 28 with id 1669, into a private
 * list in attach order. The optional count attribute is parsed with parseLongObject at element
 * start. Any other child, or any other namespace, is handed to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ParameterList extends ElementBase {
  public ParameterList(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until the first parameter arrives; duplicates are kept in the order reported.
   */
  private List<QueryParameter> parameters;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("count");
    if (value != null) {
      parseLongObject(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler child) {
    switch (cpage) {
    case 28:
      switch (name.getId()) {
      case 1669:
        // The cast throws ClassCastException if the handler under this id is not a QueryParameter.
        final QueryParameter parameter = (QueryParameter) child;
        if (parameters == null) {
          parameters = new ArrayList<QueryParameter>();
        }
        parameters.add(parameter);
        return;
      }
    }
    super.reportAttachError(cpage, name, child);
  }

}
