/*
 * Binds ConfigApiHolder.API to a Context and routes fetchConfig calls to
 * ConfigApiHolder.CONFIG_API.fetch through this handle's client.
 */
package unnamed;

import android.content.Context;

public final class ConfigClient extends ApiHandle<Object> {

    public ConfigClient(Context context) {
        super(context, ConfigApiHolder.API, new ApiOptions());
    }

    public final PendingOperation<ConfigApi.FetchResponse> fetchConfig(ConfigApi.FetchCallback callback) {
        return ConfigApiHolder.CONFIG_API.fetch(asApiClient(), callback);
    }
}
