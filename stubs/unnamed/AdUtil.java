// Stand-in for the ad SDK's device-id helper: ids are the MD5 of the device's id, as test-device lists hold them.
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AdUtil {

    public String toDeviceId(String source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(source.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return toDeviceId(androidId == null ? "emulator" : androidId);
    }
}
