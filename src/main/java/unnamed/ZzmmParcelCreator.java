/*
 * Reads and writes zzmm as a tagged-field Parcel object: field 1 is versionCode, field 2 a
 * boolean, field 3 a string list. fromParcel loops over field headers until the object's end
 * offset, so field order does not matter and unknown ids are skipped. The Creator methods hand off
 * to the static helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzmm;

import java.util.ArrayList;

public final class ZzmmParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(zzmm value, Parcel parcel) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, value.versionCode);
        ParcelWriter.writeBoolean(parcel, 2, value.aJT);
        ParcelWriter.writeStringList(parcel, 3, value.aJU);
        ParcelWriter.finishObject(parcel, start);
    }

    private static zzmm fromParcel(Parcel parcel) {
        boolean flag = false;
        int end = ParcelReader.validateObjectHeader(parcel);
        // Stays null, not empty, when field 3 is absent, so zzmm can receive a null list.
        ArrayList<String> list = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    list = ParcelReader.readStringList(parcel, header);
                    break;
                default:
                    // Skipping unknown ids lets parcels that carry extra fields still be read.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // The loop ends once the position reaches end, so any position other than end means the
        // last field overran the object; that case throws ReadException.
        if (parcel.dataPosition() == end) {
            return new zzmm(versionCode, flag, list);
        }
        throw new ParcelReader.ReadException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    private static zzmm[] createArray(int size) {
        return new zzmm[size];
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
