package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.zzms;

/**
 * Creator for zzms. Field 2 is written as a Parcelable, and the caller's flags pass through to it.
 */
public final class ParcelFileDescriptorCreator implements Parcelable.Creator {
    public static void writeToParcel(zzms value, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, value.Oz);
        ParcelWriter.writeParcelable(parcel, 2, value.Py, flags);
        ParcelWriter.finishObject(parcel, start);
    }

    private static zzms fromParcel(Parcel parcel) {
        // A missing field 2 leaves the descriptor null, and a missing field 1 leaves version 0.
        // Unknown ids are skipped.
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    parcelFileDescriptor = ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Reaching exactly end is the only accepted outcome. An overrun throws rather than
        // returning a partial zzms.
        if (parcel.dataPosition() == end) {
            return new zzms(versionCode, parcelFileDescriptor);
        }
        throw new ParcelReader.ReadException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    private static zzms[] createArray(int size) {
        return new zzms[size];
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
