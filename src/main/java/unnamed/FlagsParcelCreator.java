/*
 * Reads and writes zzmo as a tagged-field Parcel object. writeToParcel writes versionCode and
 * three booleans as fields 1 to 4 between beginObject and finishObject. fromParcel reads them back
 * by walking field headers up to the object's end offset, so field order does not matter. Both
 * Creator methods delegate to the static helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzmo;

public final class FlagsParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(zzmo value, Parcel parcel) {
        // The value returned by beginObject must be passed to finishObject to close this object;
        // every field write has to fall between the two calls.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, value.versionCode);
        ParcelWriter.writeBoolean(parcel, 2, value.aJV);
        ParcelWriter.writeBoolean(parcel, 3, value.aJW);
        ParcelWriter.writeBoolean(parcel, 4, value.aJX);
        ParcelWriter.finishObject(parcel, start);
    }

    private static zzmo fromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these defaults: false for each boolean and 0 for
        // versionCode.
        boolean field4 = false;
        int end = ParcelReader.validateObjectHeader(parcel);
        boolean field3 = false;
        boolean field2 = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so a parcel written with
                    // extra fields still reads.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches end, so any other final position means a field
        // read past the declared size. In that case a ReadException is thrown instead of returning
        // a partly read object.
        if (parcel.dataPosition() == end) {
            return new zzmo(versionCode, field2, field3, field4);
        }
        throw new ParcelReader.ReadException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    private static zzmo[] createArray(int size) {
        return new zzmo[size];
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
