package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Values that the ad request builder, the attribute reader and the credentials blob keep.
 */
@RunWith(RobolectricTestRunner.class)
public class AppValuesTest {

    @Test
    public void requestBuilderKeepsTestModeAndContentUrl() {
        AdRequestImpl request = new AdRequest.AdRequestBuilder().setTestEnabled(true)
                .setContentUrl("http://127.0.0.1/doc").build().getRequest();
        assertTrue(request.isTestMode());
        assertEquals(-1, request.getChildDirectedTreatment());
        assertEquals("http://127.0.0.1/doc", request.getContentUrl());
    }

    @Test
    public void booleanAttributeIsReadAtItsOwnIndex() {
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build();
        TypedArray attrs = RuntimeEnvironment.getApplication().obtainStyledAttributes(set, new int[] { android.R.attr.enabled });
        assertFalse(AttributeUtils.getBooleanAttribute(attrs, (XmlPullParser) set, "enabled", 0, true));
        attrs.recycle();
    }

    @Test
    public void setAllTakesTheGivenContext() {
        CachedBlob blob = new CachedBlob();
        blob.setAll("user", null, null, 1);
        assertEquals(1, blob.getContext());
    }
}
