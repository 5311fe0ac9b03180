/*
 * Immutable options object carrying one enabled flag; it can be created only through
 * AdOptionsBuilder, whose build() copies the builder's current flag into a new instance.
 */
package unnamed;

import android.support.annotation.Keep;

@Keep
public final class AdOptions
{
    private final boolean enabled;

    private AdOptions(AdOptionsBuilder builder)
    {
        enabled = builder.enabled;
    }

    public final boolean getEnabled()
    {
        return enabled;
    }

    public static final class AdOptionsBuilder
    {
        /**
         * Defaults to false, so build() without setEnabled yields disabled options.
         */
        private boolean enabled = false;

        public final AdOptionsBuilder setEnabled(boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        public final AdOptions build()
        {
            return new AdOptions(this);
        }
    }

}
