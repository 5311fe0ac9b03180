package com.syvinex.zmps.conversion.charprops;

/**
 * Handler that installs itself as the pen of a MetafileBlip.
 */
final class BorderSpec extends FieldHandler {

  int style;

  int color;

  int width;

  BorderSpec(int style, int color) {
    this.style = style;
    this.color = color;
  }

  BorderSpec() {
  }

  @Override
  public final void apply(MetafileBlip card) {
    card.pen = this;
    card.getState().penStyle = this;
  }

}
