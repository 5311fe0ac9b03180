/*
 * Parses the raw app settings JSON once, in the constructor, into an app id, interstitial ad unit
 * ids and per-ad-unit lists of rewarded mediation networks. parseSettings checks the top-level
 * status and walks ad_unit_id_settings, passing each entry to parseAdUnit, which sorts it by
 * format. Parse errors are logged and reported through AdManager rather than thrown. A bad entry
 * therefore stops parsing but keeps whatever was read before it. The raw string and the update
 * time are stored exactly as given.
 */
package unnamed;

import android.support.annotation.Keep;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper class holds parsed content of AppSettings.
 */
@Keep
public final class AppSettings {
    private String appId;
    private final List<String> interstitialAdUnitIds = new ArrayList<>();
    private final Map<String, AdUnitConfig> rewardedAdUnits = new HashMap<>();
    /**
     * Set true as soon as status is 1, before any ad unit is read, so it stays true even if a
     * later entry fails to parse.
     */
    private boolean fetchSucceeded = false;
    private String appSettingsJson;
    private final long lastUpdateMs;

    final class AdUnitConfig {
        final List<RewardedAdNetwork> networks = new ArrayList<>();

        public final void addNetwork(RewardedAdNetwork network) {
            networks.add(network);
        }
    }

    final class RewardedAdNetwork {
        // Adapter class names
        private final List<String> adapterNames;

        // Key-value data of the ad network
        private final Bundle extras;

        public RewardedAdNetwork(List adapterNames, Bundle extras) {
            this.adapterNames = adapterNames;
            this.extras = extras;
        }
    }

    public AppSettings(String appSettingsJson, long lastUpdateMs) {
        this.appSettingsJson = appSettingsJson;
        this.lastUpdateMs = lastUpdateMs;
        this.parseSettings(appSettingsJson);
    }

    private void parseSettings(String appSettingsJson) {
        // Null or empty input parses nothing: fetchSucceeded stays false and appId stays null.
        if (!TextUtils.isEmpty(appSettingsJson)) {
            try {
                JSONObject json = new JSONObject(appSettingsJson);
                // A missing status reads as -1 and counts as a failed fetch.
                int status = json.optInt("status", -1);
                if (status != 1) {
                    // App Settings fetching was not successful
                    this.fetchSucceeded = false;
                    AdLog.logWarning("App settings could not be fetched successfully.");
                } else {
                    this.fetchSucceeded = true;
                    // optString yields an empty string when app_id is absent.
                    this.appId = json.optString("app_id");
                    JSONArray adUnitSettings = json.optJSONArray("ad_unit_id_settings");
                    if (adUnitSettings != null) {
                        for (int i = 0; i < adUnitSettings.length(); i++) {
                            // getJSONObject throws if an element is not an object; the catch then
                            // ends the loop and keeps the units already parsed.
                            JSONObject adUnit = adUnitSettings.getJSONObject(i);
                            parseAdUnit(adUnit);
                        }
                    }
                }
            } catch (JSONException jse) {
                AdLog.logError("Exception occurred while processing app setting json", jse);
                ServiceLocator.getAdManager().reportError(jse, "AppSettings.parseAppSettingsJson");
            }
        }
    }

    private void parseAdUnit(JSONObject adUnit) throws JSONException {
        final String format = adUnit.optString("format");
        final String adUnitId = adUnit.optString("ad_unit_id");
        // Entries missing a format or an ad unit id are skipped.
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(adUnitId)) {
            // not a valid ad unit
            return;
        }

        // Format matching ignores case; formats other than interstitial and rewarded are ignored.
        if ("interstitial".equalsIgnoreCase(format)) {
            interstitialAdUnitIds.add(adUnitId);
        } else if ("rewarded".equalsIgnoreCase(format)) {
            JSONObject mediationConfig = adUnit.optJSONObject("mediation_config");
            if (mediationConfig == null) {
                return;
            }
            JSONArray adNetworks = mediationConfig.optJSONArray("ad_networks");
            if (adNetworks == null) {
                return;
            }
            for (int j = 0; j < adNetworks.length(); j++) {
                JSONObject network = adNetworks.getJSONObject(j);
                JSONArray adapters = network.optJSONArray("adapters");
                // A network is kept only if it has both an adapters array and a data object;
                // otherwise the loop moves to the next network.
                if (adapters == null) {
                    continue;
                }

                List adapterNames = new ArrayList<>();
                for (int k = 0; k < adapters.length(); k++) {
                    adapterNames.add(adapters.getString(k));
                }
                JSONObject data = network.optJSONObject("data");
                if (data == null) {
                    continue;
                }
                Bundle dataBundle = new Bundle();
                Iterator<String> keyIter = data.keys();
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    dataBundle.putString(key, data.getString(key));
                }
                final RewardedAdNetwork rewardedAdNetwork = new RewardedAdNetwork(
                        adapterNames, dataBundle);
                AdUnitConfig adUnitConfig;
                // Networks for the same ad_unit_id accumulate across entries: two entries with id
                // X and one network each leave X with a two-network list.
                if (rewardedAdUnits.containsKey(adUnitId)) {
                    adUnitConfig = rewardedAdUnits.get(adUnitId);
                } else {
                    adUnitConfig = new AdUnitConfig();
                }
                adUnitConfig.addNetwork(rewardedAdNetwork);
                rewardedAdUnits.put(adUnitId, adUnitConfig);
            }
        }
    }

    public final long getLastUpdateMs() {
        return lastUpdateMs;
    }

    public final boolean isFetchSucceeded() {
        return fetchSucceeded;
    }

    public final String getAppSettingsJson() {
        return appSettingsJson;
    }

    public final String getAppId() {
        return appId;
    }
}
