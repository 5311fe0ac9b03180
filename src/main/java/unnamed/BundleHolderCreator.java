/*
 * Rebuilds zzadp objects from a Parcel and writes them back using a versioned field layout, with
 * field 1 an int and field 2 a Bundle. createFromParcel walks field headers up to the object's
 * recorded end, dispatching by field id and skipping unknown ids, and throws ParseException if
 * reading passes that end. The static writeToParcel emits the same two ids between
 * beginObjectHeader and finishObjectHeader, so both sides must agree on ids and types.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzadp;

public final class BundleHolderCreator implements Parcelable.Creator<zzadp> {

    @Override
    public zzadp createFromParcel(Parcel in) {
        Bundle data = null;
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
                    data = ParcelReader.createBundle(in, header);
                    break;
                }
                default: ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        if (in.dataPosition() != end) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new zzadp(version, data);
    }

    public static void writeToParcel(zzadp instance, Parcel dest) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, instance.ri());
        ParcelWriter.writeBundle(dest, 2, instance.rT());
        ParcelWriter.finishObjectHeader(dest, start);
    }

    @Override
    public zzadp[] newArray(int size) {
        return new zzadp[size];
    }
}
