/*
 * Gates verbose ad logging: a message reaches the "Ads" tag only when isLoggable(2) and the
 * verbose logging flag are both true.
 */
package unnamed;

import android.support.annotation.Keep;

import android.util.Log;

@Keep
public final class AdLog extends LogBase {

  private static boolean isVerboseEnabled() {
    return FeatureFlags.VERBOSE_LOGGING_ENABLED.get();
  }

  public static boolean isVerboseLoggingOn() {
    return isLoggable(2) && isVerboseEnabled();
  }

  public static void logVerbose(String str) {
    if (AdLog.isVerboseLoggingOn()) {
      Log.v("Ads", str);
    }
  }
}
