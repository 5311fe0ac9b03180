/*
 * Connects to the config service through the ServiceClient base, supplying the start action and
 * the interface descriptor strings and turning the returned IBinder into a zzado. BaseFetchCall in
 * ConfigFetchImpl later casts getService() to zzado, so createServiceInterface must keep returning
 * that type.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.internal.zzado;

public final class ConfigServiceClient extends ServiceClient {

    public ConfigServiceClient(Context context, Looper looper, ClientSettings clientSettings
            , ApiClient.ConnectionCallbacks connectedListener, ApiClient.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 64, clientSettings, connectedListener, connectionFailedListener);
    }

    private static zzado asInterface(IBinder iBinder) {
        return zzado.zza.zzbE(iBinder);
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.config.START";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.config.internal.IConfigService";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        return asInterface(iBinder);
    }
}
