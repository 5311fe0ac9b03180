/*
 * Converts zzm objects to and from a Parcel as a record of tagged fields. writeToParcel writes
 * seven fields, with ids 1 to 7, between an object header and an end marker. createFromParcel
 * reads fields by id until it reaches the header's end position, so the id numbers on both sides
 * must stay in step. Fields with unknown ids are skipped, so a reader tolerates extra fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.zzm;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return createArray(i);
    }

    private static zzm readFromParcel(Parcel parcel) {
        // Any field missing from the parcel keeps its default here: zero, false or null.
        int i2 = 0;
        // size is the object's absolute end position, not a length, and the loop stops when the
        // data position reaches it.
        int size = ParcelReader.readObjectHeader(parcel);
        float f = 0.0f;
        String value = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        int i = 0;
        while (parcel.dataPosition() < size) {
            int n = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(n)) {
                case 1:
                    i = ParcelReader.readInt(parcel, n);
                    break;
                case 2:
                    z3 = ParcelReader.readBoolean(parcel, n);
                    break;
                case 3:
                    z2 = ParcelReader.readBoolean(parcel, n);
                    break;
                case 4:
                    value = ParcelReader.readString(parcel, n);
                    break;
                case 5:
                    z = ParcelReader.readBoolean(parcel, n);
                    break;
                case 6:
                    f = ParcelReader.readFloat(parcel, n);
                    break;
                case 7:
                    i2 = ParcelReader.readInt(parcel, n);
                    break;
                default:
                    ParcelReader.skipField(parcel, n);
                    break;
            }
        }
        // Ending exactly at the header's end shows that no field was read past its bounds; landing
        // beyond it throws instead.
        if (parcel.dataPosition() == size) {
            // The arguments follow field ids 1 to 7 in order, the same order writeToParcel uses.
            return new zzm(i, z3, z2, value, z, f, i2);
        }
        throw new ParcelReader.ParcelReadException(new StringBuilder(37).append("Overread allowed size end=").append(size).toString(), parcel);
    }

    private static zzm[] createArray(int i) {
        return new zzm[i];
    }

    public static void writeToParcel(zzm zzm, Parcel parcel) {
        int p = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, zzm.versionCode);
        ParcelWriter.writeBoolean(parcel, 2, zzm.Lc);
        ParcelWriter.writeBoolean(parcel, 3, zzm.Ld);
        ParcelWriter.writeString(parcel, 4, zzm.Le);
        ParcelWriter.writeBoolean(parcel, 5, zzm.Lf);
        ParcelWriter.writeFloat(parcel, 6, zzm.Lg);
        ParcelWriter.writeInt(parcel, 7, zzm.Lh);
        ParcelWriter.endObject(parcel, p);
    }
}
