/*
 * Reads and writes zzadl fetch replies as a versioned parcel: field 1 an int, field 2 the status
 * code, field 3 a DataHolder and field 4 a long timestamp. ConfigFetchImpl reads the status code
 * and timestamp from such replies and unpacks their data through toDataMap. createFromParcel skips
 * unknown field ids, leaves unseen fields at 0 or null, and throws ParseException if reading
 * passes the recorded end. writeToParcel writes all four ids and forwards flags only to the
 * DataHolder.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.zzadl;

public final class StatusResultCreator implements Parcelable.Creator<zzadl> {

    @Override
    public zzadl createFromParcel(Parcel in) {
        int statusCode = 0;
        final int end = ParcelReader.validateObjectHeader(in);
        DataHolder dataHolder = null;
        long timestamp = 0;
        int version = 0;
        while (in.dataPosition() < end) {
            final int header = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    version = ParcelReader.readInt(in, header);
                    break;
                }
                case 2: {
                    statusCode = ParcelReader.readInt(in, header);
                    break;
                }
                case 3: {
                    dataHolder = ParcelReader.createParcelable(in, header, DataHolder.CREATOR);
                    break;
                }
                case 4: {
                    timestamp = ParcelReader.readLong(in, header);
                    break;
                }
                default: ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        if (in.dataPosition() != end) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new zzadl(version, statusCode, dataHolder, timestamp);
    }

    public static void writeToParcel(zzadl instance, Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, instance.ri());
        ParcelWriter.writeInt(dest, 2, instance.getStatusCode());
        ParcelWriter.writeParcelable(dest, 3, instance.rR(), flags);
        ParcelWriter.writeLong(dest, 4, instance.rF());
        ParcelWriter.finishObjectHeader(dest, start);
    }

    @Override
    public zzadl[] newArray(int size) {
        return new zzadl[size];
    }
}
