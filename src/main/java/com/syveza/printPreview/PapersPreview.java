/*
 * Carries a set of PaperSetting objects across processes, wrapping each in
 * SerializableForPersistable so it can be written with writeSerializable, while keeping the
 * unwrapped settings in the inherited settings array for lookup by id. Both constructors fill the
 * two arrays in step, index by index, and count fixes their length.
 */
package com.syveza.printPreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.syveza.android.util.SerializableForPersistable;

import unnamed.PaperSetting;
import unnamed.PaperSizeRegistry;

public class PapersPreview extends PaperSizeRegistry implements Parcelable {
	private final int count;
	private final SerializableForPersistable[] serializedPages;

	/**
	 * Reads count, then exactly count serialized wrappers, in the order writeToParcel wrote them;
	 * each payload is cast to PaperSetting.
	 */
	public PapersPreview(Parcel in) {
		count = in.readInt();
		settings = new PaperSetting[count];
		serializedPages = new SerializableForPersistable[count];
		for (int i = 0; i < count; i++) {
			serializedPages[i] = (SerializableForPersistable) in.readSerializable();
			settings[i] = (PaperSetting) serializedPages[i].payload;
		}

	}

	public PapersPreview(PaperSizeRegistry sizes) {
		count = sizes.settings.length;
		settings = new PaperSetting[count];
		serializedPages = new SerializableForPersistable[count];
		for (int i = 0; i < count; i++) {
			settings[i] = sizes.settings[i];
			serializedPages[i] = new SerializableForPersistable(sizes.settings[i]);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		for (int i = 0; i < count; i++)
			dest.writeSerializable(serializedPages[i]);

	}

	public static final Parcelable.Creator<PapersPreview> CREATOR = new Parcelable.Creator<PapersPreview>() {
		public PapersPreview createFromParcel(Parcel in) {
			return readPapers(in);
		}

		public PapersPreview[] newArray(int size) {
			return newPapersArray(size);
		}

		private PapersPreview readPapers(Parcel in) {
			return new PapersPreview(in);
		}

		private PapersPreview[] newPapersArray(int size) {
			return new PapersPreview[size];
		}
	};

	@Override
	protected final short[] getSupportedIds() {
		throw new UnsupportedOperationException();
	}

	/** returns the PaperSetting with the given id
	 * 
	 * @param id the id of the requested PaperSetting
	 * @return the requested Paper setting or null, if unknown
	 */
	@Override
	public final PaperSetting createSetting(short id) {
		// Linear scan in array order, so the first setting with a matching id wins; with ids 3 and
		// 7, createSetting(7) returns the second entry and createSetting(5) returns null.
		for (PaperSetting setting : settings) {
			if (setting.id == id)
				return setting;
		}
		return null;
	}
}
