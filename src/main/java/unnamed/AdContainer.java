/*
 * Exposes a private adInfo field through a read-only getter; no constructor or setter here assigns
 * it.
 */
package unnamed;

import android.support.annotation.Keep;

import com.google.android.gms.internal.zzei;

@Keep
public final class AdContainer
{
    private zzei adInfo;

    public final zzei getAdInfo()
    {
        return adInfo;
    }
}
