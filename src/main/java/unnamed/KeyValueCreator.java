/*
 * Reads and writes zzadh key/value pairs as a versioned parcel: field 1 an int, field 2 the key
 * string, field 3 the value string. ConfigFetchImpl builds these from a fetch's custom variables.
 * createFromParcel walks field headers up to the object's end, skipping unknown ids and leaving
 * any missing string null, and throws ParseException if reading overshoots that end. writeToParcel
 * writes the same three ids, so reader and writer must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzadh;

public final class KeyValueCreator implements Parcelable.Creator<zzadh> {

    @Override
    public zzadh createFromParcel(Parcel in) {
        String value = null;
        String key = null;
        final int end = ParcelReader.validateObjectHeader(in);
        int version = 0;
        while (in.dataPosition() < end) {
            final int header = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    version = ParcelReader.readInt(in, header);
                    break;
                }
                case 2: {
                    key = ParcelReader.readString(in, header);
                    break;
                }
                case 3: {
                    value = ParcelReader.readString(in, header);
                    break;
                }
                default: ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        if (in.dataPosition() != end) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new zzadh(version, key, value);
    }

    public static void writeToParcel(zzadh instance, Parcel dest) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, instance.ri());
        ParcelWriter.writeString(dest, 2, instance.getName());
        ParcelWriter.writeString(dest, 3, instance.getValue());
        ParcelWriter.finishObjectHeader(dest, start);
    }

    @Override
    public zzadh[] newArray(int size) {
        return new zzadh[size];
    }
}
