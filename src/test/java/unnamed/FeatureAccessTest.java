package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The print service takes a job only on a device that prints, with the storage permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureAccessTest {

    @Test
    public void refusesWithoutStoragePermissionAndSaysWhy() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);

        assertFalse(FeatureAccess.check(app, false, "denied", "disabled"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(FeatureAccess.check(app, true, "denied", "disabled"));
        assertEquals("denied", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(FeatureAccess.check(app, true, "denied", "disabled"));
    }

    @Test
    public void refusesWhereTheDeviceCannotPrint() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, false);

        assertFalse(FeatureAccess.check(app, true, "denied", "disabled"));
        assertEquals("disabled", ShadowToast.getTextOfLatestToast());
    }
}
