/*
 * Holds a formatter, a block size and a picture flag; the no-argument constructor makes a fresh
 * formatter, while the copy constructor shares the source's and leaves it null for a null source.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.charprops.BufferedDrawing;

public final class ValueSettings
{
  public BufferedDrawing formatter;
  public int blockSize = 0;
  public boolean hasPicture = false;

  public ValueSettings()
  {
    this.formatter = new BufferedDrawing();
  }

  public ValueSettings(ValueSettings other)
  {
    if (other == null)
      return;
    if (other.formatter != null)
      this.formatter = other.formatter;
    this.blockSize = other.blockSize;
    this.hasPicture = other.hasPicture;
  }
}
