/*
 * Holds one text block as public fields: its range and text, header, footer, date and slide-number
 * flags, bullet overrides, formatting values, two shapes and raw bytes. copy() duplicates the
 * bullet spec, both DrawShape objects and the byte array, while the immutable text string is
 * shared.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.layout.DrawShape;

public final class TextRun {

  public int startIndex;
  public int endIndex;
  public int type;
  public String text;
  public boolean dateFlag;
  public boolean slideNumberFlag;
  public boolean headerFlag;
  public boolean footerFlag;
  public SlideTextWriter.BulletSpec bulletSpec;
  public int fontSize;
  public int colorValue;
  public int fontIndex;
  public int extra;
  public DrawShape paraProps;
  public DrawShape layoutCopy;
  public byte data[];
  public int parentIndex;
  public int textId;
  public int boundsLeft;
  public int boundsTop;
  public int boundsRight;
  public int boundsBottom;

  /**
   * startIndex and endIndex start at -1; paraProps gets a new DrawShape and layoutCopy stays null.
   */
  public TextRun() {
    startIndex = -1;
    endIndex = -1;
    slideNumberFlag = false;
    dateFlag = false;
    headerFlag = false;
    footerFlag = false;
    bulletSpec = null;
    layoutCopy = null;
    paraProps = new DrawShape();
  }

  /**
   * Uses the given shape itself as paraProps, without copying, so changes through either reference
   * are shared.
   */
  public TextRun(DrawShape paraStackIndex) {
    startIndex = -1;
    endIndex = -1;
    slideNumberFlag = false;
    dateFlag = false;
    headerFlag = false;
    footerFlag = false;
    bulletSpec = null;
    layoutCopy = null;
    paraProps = paraStackIndex;
  }

  /**
   * Starts from the defaults and then overwrites every field from the source. A null bulletSpec,
   * paraProps or layoutCopy stays null; non-null ones are copied through their own copy methods.
   */
  public TextRun(TextRun textrun) {
    startIndex = -1;
    endIndex = -1;
    slideNumberFlag = false;
    dateFlag = false;
    headerFlag = false;
    footerFlag = false;
    bulletSpec = null;
    layoutCopy = null;
    startIndex = textrun.startIndex;
    endIndex = textrun.endIndex;
    type = textrun.type;
    text = textrun.text;
    dateFlag = textrun.dateFlag;
    slideNumberFlag = textrun.slideNumberFlag;
    headerFlag = textrun.headerFlag;
    footerFlag = textrun.footerFlag;
    if(textrun.bulletSpec == null)
      bulletSpec = null;
    else
      bulletSpec = textrun.bulletSpec.copy();
    fontSize = textrun.fontSize;
    colorValue = textrun.colorValue;
    fontIndex = textrun.fontIndex;
    extra = textrun.extra;
    parentIndex = textrun.parentIndex;
    textId = textrun.textId;
    boundsLeft = textrun.boundsLeft;
    boundsTop = textrun.boundsTop;
    boundsRight = textrun.boundsRight;
    boundsBottom = textrun.boundsBottom;
    if(textrun.paraProps == null)
      paraProps = null;
    else
      paraProps = textrun.paraProps.copy();
    if(textrun.layoutCopy == null)
      layoutCopy = null;
    else
      layoutCopy = textrun.layoutCopy.copy();
    // data is still null in a new object, so a fresh array of the source's length is allocated
    // before the copy.
    if(textrun.data != null) {
      if(data == null)
        data = new byte[textrun.data.length];
      System.arraycopy(textrun.data, 0, data, 0, textrun.data.length);
    }
  }

  public final TextRun copy() {
    return new TextRun(this);
  }
}
