/*
 * Puts the static zzp.zzcn() call behind a kept static accessor method.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.ads.internal.zzp;

@Keep
public final class AdInternalsProvider {
    public static zzp getAdInternals() {
        return zzp.zzcn();
    }
}
