/*
 * Copies a chosen subset of one element's many attributes into public fields: custT, the four
 * linear factors, the two scales and the five pres attributes. Other attributes are parsed as
 * booleans or ints, or only read, and those results are dropped. After the attributes are read,
 * the superclass start handling runs. Child reports with codes 1740 or 2125 in namespace 4 are
 * accepted without being kept.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class CustomLayoutProps extends ElementBase {
    /**
     * Boxed types let null mean the attribute was absent, since each field is set only when its
     * attribute is present.
     */
    public Boolean  custT;
    public Integer linFactX, linFactY, linFactNeighborX, linFactNeighborY;
    public Integer scaleX, scaleY;
    public String presAssocID, presName, presStyleLbl;
    public Integer presStyleCnt, presStyleIdx;

  public CustomLayoutProps(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // coherent3DOff, custAng, the flip flags, custRadScaleInc, custRadScaleRad, custSzX and
           // custSzY go through the same parsers as the stored attributes, but their results are
           // not assigned.
           val = atts.getValue("coherent3DOff");    if (val != null)
           BoolParser.parseBoolean(val);
                                    // String ids such as csCatId, loTypeId and qsCatId are read
                                    // and ignored, with no parse.
                                    atts.getValue("csCatId");
                                    atts.getValue("csTypeId");
           val = atts.getValue("custAng");      if (val != null)
           parseInt(val);
           val = atts.getValue("custFlipHor");  if (val != null)
           BoolParser.parseBoolean(val);
           val = atts.getValue("custFlipVert"); if (val != null)
           BoolParser.parseBoolean(val);
           // Attribute and field names differ: custLinFactNeighborX goes to linFactNeighborX,
           // custScaleX goes to scaleX, and so on.
           val = atts.getValue("custLinFactNeighborX"); if (val != null)
           linFactNeighborX = parseInt(val);
           val = atts.getValue("custLinFactNeighborY"); if (val != null)
           linFactNeighborY = parseInt(val);
           val = atts.getValue("custLinFactX"); if (val != null)
           linFactX   = parseInt(val);
           val = atts.getValue("custLinFactY"); if (val != null)
           linFactY   = parseInt(val);
           val = atts.getValue("custRadScaleInc");      if (val != null)
           parseInt(val);
           val = atts.getValue("custRadScaleRad");      if (val != null)
           parseInt(val);
           val = atts.getValue("custScaleX");   if (val != null)
           scaleX = parseInt(val);
           val = atts.getValue("custScaleY");   if (val != null)
           scaleY = parseInt(val);
           val = atts.getValue("custSzX");      if (val != null)
           parseInt(val);
           val = atts.getValue("custSzY");      if (val != null)
           parseInt(val);
           val = atts.getValue("custT");        if (val != null)
           custT = BoolParser.parseBoolean(val);
                                    atts.getValue("loCatId");
                                    atts.getValue("loTypeId");
           val = atts.getValue("phldr");        if (val != null)
           BoolParser.parseBoolean(val);
                                    atts.getValue("phldrT");
       // The three string pres attributes are stored as given, while presStyleCnt and presStyleIdx
       // go through parseInt.
       val = atts.getValue("presAssocID");      if (val != null)
       presAssocID = val;
       val = atts.getValue("presName");         if (val != null)
       presName = val;
       val = atts.getValue("presStyleCnt");     if (val != null)
       presStyleCnt = parseInt(val);
       val = atts.getValue("presStyleIdx");     if (val != null)
       presStyleIdx = parseInt(val);
       val = atts.getValue("presStyleLbl");     if (val != null)
       presStyleLbl = val;
                                    atts.getValue("qsCatId");
                                    atts.getValue("qsTypeId");
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    // Reports outside these two codes, or from another namespace, reach the superclass.
    if (ns == 4) {
      switch (id.getCode()) {
      case 1740:
      case 2125:
        return;  // accepted, not kept
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

}
