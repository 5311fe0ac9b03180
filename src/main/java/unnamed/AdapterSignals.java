/*
 * Computes, once per process, a hex bitmask of which listed adapter names load as mediation
 * adapter classes from the given package. The result is cached in a static field behind a static
 * lock.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Locale;

@Keep
public final class AdapterSignals {
    private final static Object lock = new Object();
    private static String signalHash;

    /**
     * Returns null until a computation has run, whether it succeeded or failed.
     */
    public static String getSignalHash() {
        synchronized (lock) {
            return signalHash;
        }
    }

    public static String getOrComputeSignalHash(final Context context,
                                                final String adapterNames, final String packageName) {
        synchronized (lock) {
            // Empty adapter names skip the computation and return null. Any cached value,
            // including "err", is returned without recomputing.
            if (signalHash == null && !TextUtils.isEmpty(adapterNames)) {
                computeAdapterBits(context, adapterNames, packageName);
            }
            return signalHash;
        }
    }

    private static void computeAdapterBits(final Context context,
                                           final String adapterNames, final String packageName) {

        final ClassLoader mavenLoader;
        final Class<?> mediationAdapter;

        try
        {
            mavenLoader = context.createPackageContext(packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getClassLoader();

            mediationAdapter = Class.forName("com.google.ads.mediation.MediationAdapter", false,
                    mavenLoader);

        } catch (Throwable ex) {
            // Any failure to get the package class loader or the MediationAdapter class caches
            // "err" permanently.
            signalHash = "err";
            return;
        }

        final String[] adapters = adapterNames.split(",");
        BigInteger adapterBits = new BigInteger(new byte[1]);

        // One bit per listed adapter that is a mediation adapter class
        for (int index = 0; index < adapters.length; ++index)
        {
            if (ServiceLocator.getAdUtils().isAdapterClass(mavenLoader, mediationAdapter, adapters[index]))
            {
                // Bit positions follow list order. Example: for "A,B,C" with A and C recognised,
                // bits 0 and 2 are set, giving 5, formatted as "5"; with none recognised the
                // result is "0".
                adapterBits = adapterBits.setBit(index);
            }
        }

        signalHash = String.format(Locale.US, "%X", adapterBits);
    }
}
