/*
 * Implements FontFace as a named set of four GlyphSource variants, chosen by bold and italic
 * flags. Variants are set through setters, and completeStyles synthesises missing ones from those
 * supplied. applyTransform hands one PrintDriver to every present variant, and copy builds a copy
 * holding a copy of each variant.
 */
package unnamed;

import com.syvinex.zmps.conversion.font.FontMetrics;
import com.syvinex.zmps.conversion.postscript.FontFace;
import com.syvinex.zmps.conversion.postscript.FontStyle;

public final class PenStyle implements FontFace {
  private final String name;
  private double width;

  private GlyphSource defaultStyle;
  private GlyphSource secondaryStyle;
  private GlyphSource alternateStyle;
  private GlyphSource tertiaryStyle;

  PenStyle(String name) {
    // Spaces become hyphens, so "Sans Serif Bold" is stored as "Sans-Serif-Bold".
    this.name = name.replace(" ", "-");
  }

  private PenStyle(PenStyle template) {
    this.name = template.name;
    // width is assigned only here, so a PenStyle built from a name reports a size of 0.0.
    this.width = template.width;

    this.defaultStyle = (template.defaultStyle == null) ? null : template.defaultStyle.copy();
    this.secondaryStyle = (template.secondaryStyle == null) ? null : template.secondaryStyle.copy();
    this.alternateStyle = (template.alternateStyle == null) ? null : template.alternateStyle.copy();
    this.tertiaryStyle = (template.tertiaryStyle == null) ? null : template.tertiaryStyle.copy();
  }

  public final PenStyle copy() {
    return new PenStyle(this);
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final FontStyle getStyle(boolean isBold, boolean isItalic) {
    // Bold with italic gives the tertiary variant, bold alone the alternate, italic alone the
    // secondary, and neither the default. The result can be null until completeStyles has filled
    // the gaps.
    GlyphSource selectedStyle = defaultStyle;

    if (isBold) {
      selectedStyle = isItalic ? this.tertiaryStyle : this.alternateStyle;
    } else if (isItalic) {
      selectedStyle = this.secondaryStyle;
    }

    return selectedStyle;
  }

  @Override
  public final void setContext(FontMetrics context) {
  }

  @Override
  public final double getSize() {
    return this.width;
  }

  @Override
  public final com.syvinex.zmps.conversion.params.FontMetrics getMultiMaster() {
    return null;
  }

  public final void setDefaultStyle(GlyphSource style) {
    this.defaultStyle = style;
  }

  public final void setSecondaryStyle(GlyphSource style) {
    this.secondaryStyle = style;
  }

  public final void setAlternateStyle(GlyphSource style) {
    this.alternateStyle = style;
  }

  public final void setTertiaryStyle(GlyphSource style) {
    this.tertiaryStyle = style;
  }

  // derives missing variants from the existing ones; true when all four are present
  public final boolean completeStyles() {
    // Without a default variant, nothing is derived and the method returns false. Tertiary is
    // filled first, so it is copied from a supplied alternate or secondary rather than a
    // synthesised one; the preference is alternate, then secondary, then default.
    if (this.defaultStyle != null) {
      if (this.tertiaryStyle == null) {
        if (this.alternateStyle != null) {
          this.tertiaryStyle = this.alternateStyle.copy();
        } else if (this.secondaryStyle != null) {
          this.tertiaryStyle = this.secondaryStyle.copy();
        } else {
          this.tertiaryStyle = this.defaultStyle.copy();
        }
        // Only synthesised variants get a new rotation code; supplied variants keep theirs.
        this.tertiaryStyle.setRotation((byte) 33);
      }

      if (this.alternateStyle == null) {
        this.alternateStyle = this.defaultStyle.copy();
        this.alternateStyle.setRotation((byte) 32);
      }

      if (this.secondaryStyle == null) {
        this.secondaryStyle = this.defaultStyle.copy();
        this.secondaryStyle.setRotation((byte) 1);
      }
    }

    return this.defaultStyle != null && this.tertiaryStyle != null
        && this.alternateStyle != null && this.secondaryStyle != null;
  }

  public final void applyTransform(PrintDriver typesetter) {
    // Null variants are skipped, so calling this before completeStyles configures only the
    // supplied variants.
    if (this.defaultStyle != null) this.defaultStyle.setTypesetter(typesetter);
    if (this.secondaryStyle != null) this.secondaryStyle.setTypesetter(typesetter);
    if (this.alternateStyle != null) this.alternateStyle.setTypesetter(typesetter);
    if (this.tertiaryStyle != null) this.tertiaryStyle.setTypesetter(typesetter);
  }
}
