/*
 * Collects one child per property key into typed public fields such as bold, italic, fonts and
 * border, and creates a BodyChildContainer for key 1800. For attach calls under namespace code 35,
 * it matches the element index, casts the child to that field's type and stores it. Unmatched keys
 * go to ElementBase. The key set matches ChildElementList's, so the same children land in named
 * fields here and in a single list there.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class DocumentBody extends ElementBase {
  /**
   * These fields are filled only by reportAttachError, so null means the key was never attached. A
   * second child with the same key replaces the first.
   */
  public EnumValueElement highlight;
  public ValueElement3 emboss;
  public ValueElement3 italic;
  public ValueElement3 italicComplex;
  public ValueElement3 imprint;
  public LanguageTagsElement language;
  public ValueElement3 noProof;
  public ValueElement3 outline;
  public ValueOnlyElement position;
  public RFonts fonts;
  public StringValueElement style;
  public ValueElement3 rightToLeft;
  public ValueElement3 snapToGrid;
  public ValueElement3 shadow;
  public ShadingElement shading;
  public ValueElement3 smallCaps;
  public ValueElement3 bold;
  public ValueElement3 boldComplex;
  public BorderProperties border;
  public ValueElement3 caps;
  public ThemeColor color;
  public ValueElement3 complexScript;
  public ValueElement3 webHidden;
  public ValueElement3 specVanish;
  public ValueElement3 strike;
  public StringValueElement sizeComplex;
  public StringValueElement size;
  public ColorElement underline;
  public ValueElement3 vanish;
  public MethodValueElement vertAlign;
  public SectionBreakElement scale;
  public ValueElement3 doubleStrike;
  public EastAsianLayoutElement eastAsianLayout;
  public ValAttributeElementC effect;
  public ToggleValueElement emphasisMark;
  public StringValueElement kerning;
  public IdValueElement fitText;
  public NumberingElement spacing;

  public DocumentBody(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  /**
   * Maps each index to one field. For example, index 1267 under namespace code 35 is cast to
   * ValueElement3 and stored in italic, while the same index under any other namespace code goes
   * to the superclass. A child of the wrong class makes the cast throw ClassCastException, and the
   * field keeps its previous value.
   */
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 455:
        this.bold = (ValueElement3) value;
        return;
      case 456:
        this.boldComplex = (ValueElement3) value;
        return;
      case 477:
        this.border = (BorderProperties) value;
        return;
      case 616:
        this.caps = (ValueElement3) value;
        return;
      case 701:
        this.color = (ThemeColor) value;
        return;
      case 763:
        this.complexScript = (ValueElement3) value;
        return;
      case 969:
        this.doubleStrike = (ValueElement3) value;
        return;
      case 977:
        this.eastAsianLayout = (EastAsianLayoutElement) value;
        return;
      case 979:
        this.effect = (ValAttributeElementC) value;
        return;
      case 991:
        this.emphasisMark = (ToggleValueElement) value;
        return;
      case 1001:
        this.emboss = (ValueElement3) value;
        return;
      case 1082:
        this.fitText = (IdValueElement) value;
        return;
      case 1246:
        this.highlight = (EnumValueElement) value;
        return;
      case 1267:
        this.italic = (ValueElement3) value;
        return;
      case 1272:
        this.italicComplex = (ValueElement3) value;
        return;
      case 1286:
        this.imprint = (ValueElement3) value;
        return;
      case 1328:
        this.kerning = (StringValueElement) value;
        return;
      case 1336:
        this.language = (LanguageTagsElement) value;
        return;
      case 1552:
        this.noProof = (ValueElement3) value;
        return;
      // Index 1598 is accepted but not stored, so it never reaches the superclass.
      case 1598:
        return;
      case 1638:
        this.outline = (ValueElement3) value;
        return;
      case 1734:
        this.position = (ValueOnlyElement) value;
        return;
      case 1796:
        this.fonts = (RFonts) value;
        return;
      // Index 1800, the key for which createChild makes a BodyChildContainer, is likewise accepted
      // without being kept.
      case 1800:
        return;
      case 1804:
        this.style = (StringValueElement) value;
        return;
      case 1893:
        this.rightToLeft = (ValueElement3) value;
        return;
      case 1964:
        this.shadow = (ValueElement3) value;
        return;
      case 1972:
        this.shading = (ShadingElement) value;
        return;
      case 2034:
        this.smallCaps = (ValueElement3) value;
        return;
      case 2043:
        this.snapToGrid = (ValueElement3) value;
        return;
      case 2069:
        this.spacing = (NumberingElement) value;
        return;
      case 2076:
        this.specVanish = (ValueElement3) value;
        return;
      case 2116:
        this.strike = (ValueElement3) value;
        return;
      case 2168:
        this.size = (StringValueElement) value;
        return;
      case 2169:
        this.sizeComplex = (StringValueElement) value;
        return;
      case 2306:
        this.underline = (ColorElement) value;
        return;
      case 2355:
        this.vanish = (ValueElement3) value;
        return;
      case 2361:
        this.vertAlign = (MethodValueElement) value;
        return;
      case 2374:
        // The field's declared type, not its name, decides the cast, so this child must be a
        // SectionBreakElement.
        this.scale = (SectionBreakElement) value;
        return;
      case 2380:
        this.webHidden = (ValueElement3) value;
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }

  /**
   * Only index 1800 under namespace code 35 gets a dedicated handler here. Every other key,
   * including those stored above, is created by the superclass.
   */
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
