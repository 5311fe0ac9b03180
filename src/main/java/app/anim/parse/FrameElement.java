/*
 * Checks three optional attributes of a start tag before the base class handles it: bw and
 * showCaptions as booleans, and frame as a Frame value. In namespace 24, one child id is accepted
 * on attach, and the rest go to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class FrameElement extends ElementBase
{

  public FrameElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void onStartElement(String namespaceURI,
                       String localName,
                       String qName,
                       Attributes atts)
    throws SAXException
  {

    java.lang.String valuesenum;

    java.lang.String bw;
    // Attributes are processed in the order bw, frame, showCaptions. An exception from an earlier
    // one means the later ones and the base call are never reached.
    if ((bw = atts.getValue("bw")) != null) {
      BoolParser.parse(bw);
    }
    if ((valuesenum = atts.getValue("frame")) != null) {
      Frame.fromValue(valuesenum);
    }
    atts.getValue("layout");
    java.lang.String showCaptions;
    if ((showCaptions = atts.getValue("showCaptions")) != null) {
      BoolParser.parse(showCaptions);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 1036:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
