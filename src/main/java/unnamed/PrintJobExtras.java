/*
 * Stores print job data in an Intent or Bundle through the PrinterExtras base: caps data, job
 * settings and a force-print flag. Each setter writes to the wrapped intent if there is one,
 * otherwise to the bundle, and stores nothing when neither is present. Caps data and job settings
 * are stored as serialized byte arrays. Every getter reads through getBundle() and returns null,
 * or false for the flag, when the bundle, the key or the deserialized object is missing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.syveza.android.util.SerializableForPersistable;

public final class PrintJobExtras extends PrinterExtras {
  public PrintJobExtras(Intent intent) {
    super(intent);
  }

  public PrintJobExtras(Bundle bundle) {
    super(bundle);
  }

  /**
   * A null argument writes nothing, so any value stored earlier stays in place.
   */
  public final void setCapsData(DocumentData capsData) {
    if (capsData != null) {
      byte[] serializedCaps = SerializationUtil.serialize(capsData);

      // The intent takes priority, and the bundle is written only when no intent is wrapped.
      if (intent != null)
        intent.putExtra("com.directoffice.android.intent.extra.CAPS_BYTEARRAY", serializedCaps);
      else if (bundle != null)
        bundle.putByteArray("com.directoffice.android.intent.extra.CAPS_BYTEARRAY", serializedCaps);
    }
  }

  public final void setJobSettings(DocumentInfo settings) {
    if (settings != null) {
      // The settings are wrapped before serialization, and getJobSettings reads them back by
      // unwrapping the payload and casting it to JobSettings.
      byte[] serializedSettings = SerializationUtil.serialize(new SerializableForPersistable(settings));

      if (intent != null)
        intent.putExtra("com.directoffice.android.intent.extra.JOBSETTINGS_BYTEARRAY", serializedSettings);
      else if (bundle != null)
        bundle.putByteArray("com.directoffice.android.intent.extra.JOBSETTINGS_BYTEARRAY", serializedSettings);
    }
  }

  public final JobSettings getJobSettings() {
    // Reads use getBundle() rather than the intent or bundle fields directly.
    Bundle bundle = getBundle();
    if (bundle != null) {
      byte[] settingsData = bundle.getByteArray("com.directoffice.android.intent.extra.JOBSETTINGS_BYTEARRAY");
      if (settingsData != null) {
        SerializableForPersistable settings = (SerializableForPersistable) SerializationUtil.deserialize(
            settingsData);

        if (settings != null)
          return (JobSettings) settings.payload;
      }
    }

    return null;
  }

  public final DocumentData getCapsData() {
    Bundle bundle = getBundle();
    if (bundle != null) {
      byte[] capsData = bundle.getByteArray("com.directoffice.android.intent.extra.CAPS_BYTEARRAY");
      if (capsData != null) {
        DocumentData caps = (DocumentData) SerializationUtil.deserialize(capsData);

        if (caps != null)
          return caps;
      }
    }

    return null;
  }

  public final boolean isForcePrint() {
    Bundle bundle = getBundle();
    // A missing bundle or an absent key reads as false.
    return bundle != null && bundle.getBoolean("com.directoffice.android.intent.extra.FORCE_PRINT", false);
  }

  /**
   * The flag can only be set to true here, and no method in this class clears it.
   */
  public final void setForcePrint() {
    if (intent != null)
      intent.putExtra("com.directoffice.android.intent.extra.FORCE_PRINT", true);
    else if (bundle != null)
      bundle.putBoolean("com.directoffice.android.intent.extra.FORCE_PRINT", true);
  }
}
