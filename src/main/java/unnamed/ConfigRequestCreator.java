/*
 * Reads and writes zzadj request objects as a versioned parcel with ten numbered fields: 1
 * version, 2 package name, 3 a long, 4 a DataHolder, 5 to 7 strings, 8 a string list, 9 an int and
 * 10 a typed list of zzadb. createFromParcel dispatches each field header by id, so the order of
 * fields in the parcel does not matter, and any field never seen keeps its default of 0 or null.
 * writeToParcel emits all ten ids between beginObjectHeader and finishObjectHeader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.zzadb;
import com.google.android.gms.internal.zzadj;

import java.util.ArrayList;

public final class ConfigRequestCreator implements Parcelable.Creator<zzadj> {
    @Override
    public zzadj createFromParcel(Parcel in) {
        int frequencySec = 0;
        ArrayList<zzadb> namedValues = null;
        final int end = ParcelReader.validateObjectHeader(in);
        long timeout = 0;
        ArrayList<String> namespaces = null;
        String appInstanceIdToken = null;
        String appInstanceId = null;
        String apiKey = null;
        DataHolder keyValues = null;
        String packageName = null;
        int version = 0;
        // The loop stops at the end offset returned by validateObjectHeader; unknown ids are
        // skipped, so parcels carrying extra fields still parse.
        while (in.dataPosition() < end) {
            final int header = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    version = ParcelReader.readInt(in, header);
                    break;
                }
                case 2: {
                    packageName = ParcelReader.readString(in, header);
                    break;
                }
                case 3: {
                    timeout = ParcelReader.readLong(in, header);
                    break;
                }
                case 4: {
                    keyValues = ParcelReader.createParcelable(in, header, DataHolder.CREATOR);
                    break;
                }
                case 5: {
                    apiKey = ParcelReader.readString(in, header);
                    break;
                }
                case 6: {
                    appInstanceId = ParcelReader.readString(in, header);
                    break;
                }
                case 7: {
                    appInstanceIdToken = ParcelReader.readString(in, header);
                    break;
                }
                case 8: {
                    namespaces = ParcelReader.createStringList(in, header);
                    break;
                }
                case 9: {
                    frequencySec = ParcelReader.readInt(in, header);
                    break;
                }
                case 10: {
                    namedValues = ParcelReader.createTypedList(in, header, zzadb.CREATOR);
                    break;
                }
                default: ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // If the last field read ran past end, the position overshoots and a ParseException is
        // thrown rather than returning a partly read object.
        if (in.dataPosition() != end) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new zzadj(version, packageName, timeout, keyValues, apiKey, appInstanceId, appInstanceIdToken, namespaces, frequencySec, namedValues);
    }

    /**
     * flags are forwarded only to the DataHolder in field 4; the ids written here must match the
     * cases read above, or values end up in the wrong constructor argument.
     */
    public static void writeToParcel(zzadj instance, Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, instance.Oz);
        ParcelWriter.writeString(dest, 2, instance.getPackageName());
        ParcelWriter.writeLong(dest, 3, instance.rL());
        ParcelWriter.writeParcelable(dest, 4, instance.rM(), flags);
        ParcelWriter.writeString(dest, 5, instance.rN());
        ParcelWriter.writeString(dest, 6, instance.getAppInstanceId());
        ParcelWriter.writeString(dest, 7, instance.rO());
        ParcelWriter.writeStringList(dest, 8, instance.rP());
        ParcelWriter.writeInt(dest, 9, instance.rC());
        ParcelWriter.writeTypedList(dest, 10, instance.rQ());
        ParcelWriter.finishObjectHeader(dest, start);
    }

    @Override
    public zzadj[] newArray(int size) {
        return new zzadj[size];
    }
}
