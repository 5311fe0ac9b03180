// Stand-in for remote config: no server here, so the values are the app's defaults.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RemoteSettings {
    private static RemoteSettings instance;
    private final Map<String, Long> defaults = new HashMap<String, Long>();
    private final Map<String, Long> active = new HashMap<String, Long>();

    public static synchronized RemoteSettings getInstance() {
        if (instance == null) {
            instance = new RemoteSettings();
        }
        return instance;
    }

    /** The review prompt's thresholds: opens, successful prints and the delay after a print. */
    public void setDefaults() {
        defaults.put("review_prompt_open_count", 10L);
        defaults.put("review_prompt_successful_print_count", 3L);
        defaults.put("review_prompt_successful_delay_ms", 24L * 60 * 60 * 1000);
    }

    /** Nothing to fetch: there is no remote side. */
    public void fetch() {
    }

    public void activate() {
        active.clear();
        active.putAll(defaults);
    }

    public long getLong(String key) {
        Long value = active.get(key);
        return value != null ? value : 0L;
    }
}
