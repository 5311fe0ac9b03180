/*
 * Each AdRequestBuilder setter forwards to one AdRequestImpl.Builder and returns the builder for
 * chaining; build() hands that builder to a new AdRequestImpl wrapped in an AdRequest, which
 * callers unwrap with getRequest.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Date;

/**
 * Simple wrapper around AdRequestImpl whose builder adds the emulator as a test device.
 *
 */
public final class AdRequest
{
    public static final String testDeviceId = AdRequestImpl.EMULATOR_ID;

    private final AdRequestImpl request;

    private AdRequest(AdRequestBuilder builder)
    {
        // The internal builder is not reset, so calling build() again yields another AdRequestImpl
        // that reflects every setter called so far.
        this.request = new AdRequestImpl(builder.internalBuilder);
    }

    public final AdRequestImpl getRequest()
    {
        return request;
    }

    public static final class AdRequestBuilder
    {
        private final AdRequestImpl.Builder internalBuilder = new AdRequestImpl.Builder();

        public AdRequestBuilder()
        {
            // This is the default test device; addNetworkExtras is the only method here that can
            // take it off again.
            internalBuilder.addTestDevice(testDeviceId);
        }

        public final AdRequestBuilder setTestEnabled(boolean enabled)
        {
            internalBuilder.setTestMode(enabled);
            return this;

        }

        public final AdRequestBuilder setManualImpressions(boolean enabled)
        {
            internalBuilder.setManualImpressionsEnabled(enabled);
            return this;
        }

        public final AdRequestBuilder setContentUrl(String contentUrl)
        {
            internalBuilder.setContentUrl(contentUrl);
            return this;
        }

        public final AdRequestBuilder addTestDevice(String deviceId)
        {
            internalBuilder.addTestDevice(deviceId);
            return this;
        }

        public final AdRequestBuilder setLocation(Location location)
        {
            internalBuilder.setLocation(location);
            return this;
        }

        public final AdRequestBuilder addNetworkExtras(Class<? extends MediationAdapter> networkExtras, Bundle bundle)
        {
            internalBuilder.putNetworkExtras(networkExtras, bundle);
            // Extras are stored first for any adapter class; the emulator id is removed only for
            // AdMobAdapter with "_emulatorLiveAds" set true, and since Bundle.getBoolean returns
            // false for a missing key, bundles without that key keep the emulator as a test
            // device.
            if (networkExtras.equals(AdMobAdapter.class))
            {
                if (bundle.getBoolean("_emulatorLiveAds"))
                {
                    internalBuilder.removeTestDevice(testDeviceId);
                }
            }
            return this;
        }

        public final AdRequestBuilder setBirthday(Date birthday)
        {
            internalBuilder.setBirthday(birthday);
            return this;
        }

        public final AdRequestBuilder setGender(int gender)
        {
            internalBuilder.setGender(gender);
            return this;
        }

        public final AdRequest build()
        {
            return new AdRequest(this);
        }

    }
}
