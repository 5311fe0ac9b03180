package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Buying and restoring premium runs against the store stand-in and ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFlowTest {

    private static final class Recorder implements StateListener {
        final List<Boolean> done = new ArrayList<Boolean>();
        final List<Boolean> updates = new ArrayList<Boolean>();

        @Override
        public void onDone(boolean converted) {
            done.add(converted);
        }

        @Override
        public void onUpdate(int position, boolean processing, int totalTargets) {
            updates.add(processing);
        }
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void restoreFindsNoPurchaseAndPremiumStaysLocked() {
        Activity activity = activity();
        Recorder recorder = new Recorder();
        new PurchaseFlow("key", "com.syveza.thinkfreeprint_premium", false, activity).setListener(recorder);
        ShadowLooper.idleMainLooper();

        assertEquals(1, recorder.done.size());
        assertFalse(recorder.done.get(0));
        assertFalse(recorder.updates.get(0));
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("premium", false));
    }

    @Test
    public void purchaseEndsUnpaid() {
        Activity activity = activity();
        Recorder recorder = new Recorder();
        new PurchaseFlow("key", "com.syveza.thinkfreeprint_premium", true, activity).setListener(recorder);
        ShadowLooper.idleMainLooper();

        // The store answers "cancelled": no purchase is reported as done, and the update says so.
        assertEquals(0, recorder.done.size());
        assertEquals(1, recorder.updates.size());
    }
}
