/*
 * Reads and writes a zzc to and from a Parcel with the same tagged-field scheme as the overlay
 * parcel. createFromParcel decodes ids 1 to 9, in any order, into locals and passes them to the
 * zzc constructor; writeToParcel writes them in ascending order. Id 1 is an int, ids 2 to 8 are
 * strings, and id 9 is an Intent written with the caller's flags.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.overlay.zzc;

public final class IntentInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = ParcelReader.validateObjectHeader(parcel);
        // Missing fields stay null, or 0 for the version, so a parcel holding only ids 1 and 3
        // yields an object with just the version and url set.
        int versionCode = 0;
        String intentAction = null;
        String url = null;
        String mimeType = null;
        String packageName = null;
        String componentName = null;
        String intentFlags = null;
        String intentExtras = null;
        Intent intent = null;
        // Reading ends at p, the end position taken from the object header.
        while (parcel.dataPosition() < p) {
            int i = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(i)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, i);
                    break;
                case 2:
                    intentAction = ParcelReader.readString(parcel, i);
                    break;
                case 3:
                    url = ParcelReader.readString(parcel, i);
                    break;
                case 4:
                    mimeType = ParcelReader.readString(parcel, i);
                    break;
                case 5:
                    packageName = ParcelReader.readString(parcel, i);
                    break;
                case 6:
                    componentName = ParcelReader.readString(parcel, i);
                    break;
                case 7:
                    intentFlags = ParcelReader.readString(parcel, i);
                    break;
                case 8:
                    intentExtras = ParcelReader.readString(parcel, i);
                    break;
                case 9:
                    // The Intent is rebuilt through the platform's own Intent.CREATOR.
                    intent = ParcelReader.readParcelable(parcel, i, Intent.CREATOR);
                    break;
                // Unknown ids are skipped so they do not throw off the fields that follow.
                default:
                    ParcelReader.skipField(parcel, i);
                    break;
            }
        }
        // Any position other than exactly p means a field overran the object, and this is reported
        // as a ParseException.
        if (parcel.dataPosition() == p) {
            return new zzc(versionCode, intentAction, url, mimeType, packageName, componentName, intentFlags, intentExtras, intent);
        }
        throw new ParcelReader.ParseException(new StringBuilder(37).append("Overread allowed size end=").append(p).toString(), parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed array for the Parcelable framework; its slots start as null.
        return new zzc[i];
    }

    /**
     * The id order here must match the reader's switch; for example, GM is written as id 2 and
     * comes back in the reader's second field.
     */
    public static void writeToParcel(zzc target, Parcel dest, int flags) {
        int p = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, target.versionCode);
        ParcelWriter.writeString(dest, 2, target.GM);
        ParcelWriter.writeString(dest, 3, target.url);
        ParcelWriter.writeString(dest, 4, target.mimeType);
        ParcelWriter.writeString(dest, 5, target.packageName);
        ParcelWriter.writeString(dest, 6, target.GN);
        ParcelWriter.writeString(dest, 7, target.GO);
        ParcelWriter.writeString(dest, 8, target.GP);
        ParcelWriter.writeParcelable(dest, 9, target.intent, flags);
        ParcelWriter.finishObjectHeader(dest, p);
    }
}
