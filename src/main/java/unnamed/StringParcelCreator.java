/*
 * Reads and writes zzmv as a tagged-field Parcel object holding a version code (field 1) and a
 * string (field 2). fromParcel walks field headers up to the object's end, skips unknown ids, and
 * throws if it reads past the end. The Creator methods delegate to fromParcel and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzmv;

public final class StringParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(zzmv value, Parcel parcel) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, value.Oz);
        ParcelWriter.writeString(parcel, 2, value.azZ);
        ParcelWriter.finishObject(parcel, start);
    }

    private static zzmv fromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // text stays null when field 2 is absent, and is passed to zzmv that way.
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    text = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Stopping exactly at end proves no field overran the declared size; otherwise a
        // ReadException is thrown instead of returning a partial object.
        if (parcel.dataPosition() == end) {
            return new zzmv(versionCode, text);
        }
        throw new ParcelReader.ReadException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    private static zzmv[] createArray(int size) {
        return new zzmv[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }
}
