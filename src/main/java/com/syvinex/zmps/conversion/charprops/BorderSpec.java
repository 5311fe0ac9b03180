package com.syvinex.zmps.conversion.charprops;

/**
 * Handler that installs itself as the pen of a MetafileBlip.
 */
final class BorderSpec extends FieldHandler {

  int lineWidth;

  int color;

  int lineStyle;

  BorderSpec(int lineWidth, int color) {
    this.lineWidth = lineWidth;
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
