/*
 * Implements PowerCallbacks by taking a partial wake lock in onWake and releasing it in onSleep.
 * Both methods synchronize on the holder, so one thread at a time changes the wakeLock field.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Hold a partial wake lock to prevent the device from sleeping
 */
public final class WakeLockHolder implements PowerCallbacks
{
    private final Context context;
    private PowerManager.WakeLock wakeLock;

    public WakeLockHolder(final Context context)
    {
        this.context = context;
    }

    @Override
    public synchronized void onWake()
    {
        // A new lock is made only when none is held, so repeated onWake calls do not stack
        // acquisitions.
        if (wakeLock == null || wakeLock != null && !wakeLock.isHeld())
        {
            final String tag = "AndroidPowerManager";
            final PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, tag);
            if (wakeLock != null)
            {
                try
                {
                    wakeLock.acquire();
                }
                catch (final SecurityException secx)
                {
                    // acquire throws SecurityException when the app lacks the wake lock
                    // permission; clearing the field lets a later onWake try again.
                    wakeLock = null;
                }
            }
        }
    }

    @Override
    public synchronized void onSleep()
    {
        if (wakeLock != null && wakeLock.isHeld())
        {
            try
            {
                wakeLock.release();
            }
            catch (final SecurityException secx)
            {
                LogFacade.logException(secx);
            }
        }
        // Cleared even when the lock was not held, so the next onWake always creates a fresh lock.
        wakeLock = null;
    }
}
