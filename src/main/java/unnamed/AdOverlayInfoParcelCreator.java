/*
 * Converts an AdOverlayInfoParcel to and from an Android Parcel using tagged fields.
 * createFromParcel reads an object header that bounds the data, then loops over field headers,
 * sends each field id from 1 to 17 to the reader for its type, skips unknown ids, and finally
 * passes every value to the AdOverlayInfoParcel constructor. writeToParcel writes the same ids in
 * ascending order between a begin call and a finish call, so the two methods must agree on every
 * id-to-field pairing.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.zzm;
import com.google.android.gms.internal.zzqa;

public final class AdOverlayInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // p is the position where this object's data ends, and every field read must stay within
        // it.
        int p = ParcelReader.validateObjectHeader(parcel);
        // Each local keeps its default of 0, null or false when its id is absent, so a parcel that
        // omits a field still decodes.
        int versionCode = 0;
        zzc intentInfo = null;
        IBinder clickListener = null;
        IBinder overlayListener = null;
        IBinder webView = null;
        IBinder eventListener = null;
        String baseUrl = null;
        boolean customClose = false;
        String html = null;
        IBinder overlayHost = null;
        int orientation = 0;
        int overlayType = 0;
        String url = null;
        zzqa versionInfo = null;
        IBinder messageListener = null;
        String debugSignals = null;
        zzm interstitialOptions = null;
        // Fields may arrive in any order, and the loop stops once the read position reaches p.
        while (parcel.dataPosition() < p) {
            // i is the field header: the switch takes the id from it, and the whole header is
            // passed on to the reader for that field.
            int i = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(i)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, i);
                    break;
                case 2:
                    // A nested parcelable is decoded through its own CREATOR, here the one from
                    // zzc.
                    intentInfo = ParcelReader.readParcelable(parcel, i, zzc.CREATOR);
                    break;
                case 3:
                    clickListener = ParcelReader.readBinder(parcel, i);
                    break;
                case 4:
                    overlayListener = ParcelReader.readBinder(parcel, i);
                    break;
                case 5:
                    webView = ParcelReader.readBinder(parcel, i);
                    break;
                case 6:
                    eventListener = ParcelReader.readBinder(parcel, i);
                    break;
                case 7:
                    baseUrl = ParcelReader.readString(parcel, i);
                    break;
                case 8:
                    customClose = ParcelReader.readBoolean(parcel, i);
                    break;
                case 9:
                    html = ParcelReader.readString(parcel, i);
                    break;
                case 10:
                    overlayHost = ParcelReader.readBinder(parcel, i);
                    break;
                case 11:
                    orientation = ParcelReader.readInt(parcel, i);
                    break;
                case 12:
                    overlayType = ParcelReader.readInt(parcel, i);
                    break;
                case 13:
                    url = ParcelReader.readString(parcel, i);
                    break;
                case 14:
                    versionInfo = ParcelReader.readParcelable(parcel, i, zzqa.CREATOR);
                    break;
                case 15:
                    messageListener = ParcelReader.readBinder(parcel, i);
                    break;
                case 16:
                    debugSignals = ParcelReader.readString(parcel, i);
                    break;
                case 17:
                    interstitialOptions = ParcelReader.readParcelable(parcel, i, zzm.CREATOR);
                    break;
                // An unknown id such as 18 is skipped rather than rejected, so extra fields do not
                // stop decoding.
                default:
                    ParcelReader.skipField(parcel, i);
                    break;
            }
        }
        // The position must land exactly on p; a position past p means a read ran over the
        // object's bounds, and the exception message reports p.
        if (parcel.dataPosition() == p) {
            return new AdOverlayInfoParcel(versionCode, intentInfo, clickListener, overlayListener, webView, eventListener, baseUrl, customClose, html, overlayHost, orientation, overlayType, url, versionInfo, messageListener, debugSignals, interstitialOptions);
        }
        throw new ParcelReader.ParseException(new StringBuilder(37).append("Overread allowed size end=").append(p).toString(), parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Supplies the typed array the Parcelable framework asks for; for example, newArray(3)
        // gives three null slots.
        return new AdOverlayInfoParcel[i];
    }

    /**
     * Mirrors createFromParcel: each write tags a value with the id the reader switches on, so the
     * boolean at id 8 comes back in the reader's customClose.
     */
    public static void writeToParcel(AdOverlayInfoParcel adOverlayInfoParcel, Parcel dest, int flags) {
        // finishObjectHeader takes p back to close the object once all fields are written.
        int p = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, adOverlayInfoParcel.versionCode);
        // flags is forwarded only to the nested parcelables at ids 2, 14 and 17.
        ParcelWriter.writeParcelable(dest, 2, adOverlayInfoParcel.Gs, flags);
        ParcelWriter.writeBinder(dest, 3, adOverlayInfoParcel.jQ());
        ParcelWriter.writeBinder(dest, 4, adOverlayInfoParcel.jR());
        ParcelWriter.writeBinder(dest, 5, adOverlayInfoParcel.jS());
        ParcelWriter.writeBinder(dest, 6, adOverlayInfoParcel.jT());
        ParcelWriter.writeString(dest, 7, adOverlayInfoParcel.Gx);
        ParcelWriter.writeBoolean(dest, 8, adOverlayInfoParcel.Gy);
        ParcelWriter.writeString(dest, 9, adOverlayInfoParcel.Gz);
        ParcelWriter.writeBinder(dest, 10, adOverlayInfoParcel.jV());
        ParcelWriter.writeInt(dest, 11, adOverlayInfoParcel.orientation);
        ParcelWriter.writeInt(dest, 12, adOverlayInfoParcel.GB);
        ParcelWriter.writeString(dest, 13, adOverlayInfoParcel.url);
        ParcelWriter.writeParcelable(dest, 14, adOverlayInfoParcel.GC, flags);
        ParcelWriter.writeBinder(dest, 15, adOverlayInfoParcel.jU());
        ParcelWriter.writeString(dest, 16, adOverlayInfoParcel.GE);
        ParcelWriter.writeParcelable(dest, 17, adOverlayInfoParcel.GF, flags);
        ParcelWriter.finishObjectHeader(dest, p);
    }
}
