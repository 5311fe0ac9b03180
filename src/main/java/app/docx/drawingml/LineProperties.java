/*
 * Reads the cap, cmpd and w attributes of a line element into fields and stores ten kinds of typed
 * child, each arriving at position 0, in its own public field. createChild and reportAttachError
 * are paired for id 488: the first builds a FillBlock, and the second casts the finished child
 * back to FillBlock into bevelJoin. For the other nine stored ids, the cast succeeds only if the
 * handler built for that id has the expected class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LineProperties extends ElementBase {
  public FillBlock bevelJoin;
  public LineCapType capType;
  public CompoundLineType compoundType;
  /**
   * Boxed, so it stays null when the w attribute is absent.
   */
  public Integer widthValue;
  public ShapeTransform gradientFill;
  public LineFormat headEnd;
  public ClipLimit miterJoin;
  public LineBlock roundJoin;
  public LineFormat tailEndLine;
  public PresetGeometry patternFill;
  public StyleValue presetDash;
  public GenericContainer noFill;
  public FillProperties solidFill;

  public LineProperties(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("algn");
    if (attVal != null) TextPosition.fromValue(attVal);
    attVal = attributes.getValue("cap");
    if (attVal != null) this.capType = LineCapType.fromValue(attVal);
    attVal = attributes.getValue("cmpd");
    if (attVal != null) this.compoundType = CompoundLineType.fromValue(attVal);
    attVal = attributes.getValue("w");
    // parseIntegerObject is inherited from ElementBase.
    if (attVal != null) this.widthValue = parseIntegerObject(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        // Each id writes one field, so a repeated child with the same id replaces the earlier one.
        // Ids 778 and 1036 are accepted without being stored.
        switch (childId.getId()) {
          case  778: return;
          // Depends on createChild below returning a FillBlock for id 488; changing one without
          // the other throws ClassCastException here.
          case  488: this.bevelJoin = (FillBlock)attachChild; return;
          case 1036: return;
          case 1225: this.headEnd = (LineFormat)attachChild; return;
          case 1172: this.gradientFill = (ShapeTransform)attachChild; return;
          case 1505: this.miterJoin = (ClipLimit)attachChild; return;
          case 1871: this.roundJoin = (LineBlock)attachChild; return;
          case 2191: this.tailEndLine = (LineFormat)attachChild; return;
          case 1673: this.patternFill = (PresetGeometry)attachChild; return;
          case 1767: this.presetDash = (StyleValue)attachChild; return;
          case 1547: this.noFill = (GenericContainer)attachChild; return;
          case 2053: this.solidFill = (FillProperties)attachChild; return;
          default: {
            break;
          }
        }
        break;
      }
    }
    super.reportAttachError(position, childId, attachChild);
  }

  @Override
  public final ElementHandler createChild(int position, ElementId childId) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          // Position is passed as the new handler's first constructor argument, the same way
          // ContentBlock builds its ObjectList children.
          case 488: return new FillBlock(position, childId);
          default: {
            break;
          }
        }
        break;
      }
    }
    return super.createChild(position, childId);
  }
}
