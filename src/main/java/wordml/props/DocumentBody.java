package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Holds at most one of each recognized child, with one field per index.
 */
public final class DocumentBody extends ElementBase {
  public EnumValueElement hyperlink;
  public ValueElement3 valueK;
  public ValueElement3 valueN;
  public ValueElement3 valueO;
  public ValueElement3 valueP;
  public LanguageTagsElement shading;
  public ValueElement3 valueS;
  public ValueElement3 valueT;
  public ValueOnlyElement fieldChar;
  public RFonts tableStyle;
  public StringValueElement tableLook;
  public ValueElement3 valueZ;
  public ValueElement3 valueDown;
  public ValueElement3 valueWide;
  public ShadingElement rowProperties;
  public ValueElement3 valueC;
  public ValueElement3 valueA;
  public ValueElement3 valueB;
  public BorderProperties sectionProperties;
  public ValueElement3 valueD;
  public ThemeColor tableProperties;
  public ValueElement3 valueF;
  public ValueElement3 valueNext;
  public ValueElement3 valueFirst;
  public ValueElement3 valueBig;
  public StringValueElement stringValueI;
  public StringValueElement stringValueH;
  public ColorElement borders;
  public ValueElement3 valueKey;
  public MethodValueElement frameProperties;
  public SectionBreakElement sectionBreak;
  public ValueElement3 valueG;
  public EastAsianLayoutElement paragraphProperties;
  public ValAttributeElementC runProperties;
  public ToggleValueElement bookmarkStart;
  public StringValueElement tabStops;
  public IdValueElement drawing;
  public NumberingElement numberingProperties;

  public DocumentBody(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 455:
        this.valueA = (ValueElement3) value;
        return;
      case 456:
        this.valueB = (ValueElement3) value;
        return;
      case 477:
        this.sectionProperties = (BorderProperties) value;
        return;
      case 616:
        this.valueD = (ValueElement3) value;
        return;
      case 701:
        this.tableProperties = (ThemeColor) value;
        return;
      case 763:
        this.valueF = (ValueElement3) value;
        return;
      case 969:
        this.valueG = (ValueElement3) value;
        return;
      case 977:
        this.paragraphProperties = (EastAsianLayoutElement) value;
        return;
      case 979:
        this.runProperties = (ValAttributeElementC) value;
        return;
      case 991:
        this.bookmarkStart = (ToggleValueElement) value;
        return;
      case 1001:
        this.valueK = (ValueElement3) value;
        return;
      case 1082:
        this.drawing = (IdValueElement) value;
        return;
      case 1246:
        this.hyperlink = (EnumValueElement) value;
        return;
      case 1267:
        this.valueN = (ValueElement3) value;
        return;
      case 1272:
        this.valueO = (ValueElement3) value;
        return;
      case 1286:
        this.valueP = (ValueElement3) value;
        return;
      case 1328:
        this.tabStops = (StringValueElement) value;
        return;
      case 1336:
        this.shading = (LanguageTagsElement) value;
        return;
      case 1552:
        this.valueS = (ValueElement3) value;
        return;
      // Accepted and dropped: returning here keeps this index from reaching the base method, and
      // no field keeps it.
      case 1598:
        return;
      case 1638:
        this.valueT = (ValueElement3) value;
        return;
      case 1734:
        this.fieldChar = (ValueOnlyElement) value;
        return;
      case 1796:
        this.tableStyle = (RFonts) value;
        return;
      // The BodyChildContainer built for this index in createChild is dropped on attach; nothing
      // from it is stored here.
      case 1800:
        return;
      case 1804:
        this.tableLook = (StringValueElement) value;
        return;
      case 1893:
        this.valueZ = (ValueElement3) value;
        return;
      case 1964:
        this.valueWide = (ValueElement3) value;
        return;
      case 1972:
        this.rowProperties = (ShadingElement) value;
        return;
      case 2034:
        this.valueC = (ValueElement3) value;
        return;
      case 2043:
        this.valueDown = (ValueElement3) value;
        return;
      case 2069:
        this.numberingProperties = (NumberingElement) value;
        return;
      case 2076:
        this.valueFirst = (ValueElement3) value;
        return;
      case 2116:
        this.valueBig = (ValueElement3) value;
        return;
      case 2168:
        this.stringValueH = (StringValueElement) value;
        return;
      case 2169:
        this.stringValueI = (StringValueElement) value;
        return;
      case 2306:
        this.borders = (ColorElement) value;
        return;
      case 2355:
        this.valueKey = (ValueElement3) value;
        return;
      case 2361:
        this.frameProperties = (MethodValueElement) value;
        return;
      case 2374:
        this.sectionBreak = (SectionBreakElement) value;
        return;
      case 2380:
        this.valueNext = (ValueElement3) value;
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }

  @Override
  public final ElementHandler createChild(int uri, ElementId nm) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 1800:
        return new BodyChildContainer(uri, nm);
      }
    }
    return super.createChild(uri, nm);
  }
}
