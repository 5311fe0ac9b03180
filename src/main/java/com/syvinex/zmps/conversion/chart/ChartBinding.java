/*
 * Holds a layout shape and a text run for one chart; both start null and nothing here fills them.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.layout.DrawShape;

public final class ChartBinding
{
  public DrawShape layoutData = null;
  public TextRun dataSource = null;

  public ChartBinding()
  {
  }
}
