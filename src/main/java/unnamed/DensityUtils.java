/*
 * Converts fixed sizes between pixels and dp using the screen's horizontal xdpi over 160. For
 * example, 320 xdpi gives a scale of 2.
 */
package unnamed;

import android.content.Context;

public final class DensityUtils {
  public static int getDpFor16Px(Context context) {
    return Math.round(16f / (context.getResources().getDisplayMetrics().xdpi / 160f));
  }

  public static int getPxFor96Dp(Context context) {
    return Math.round(96f * (context.getResources().getDisplayMetrics().xdpi / 160f));
  }
}
