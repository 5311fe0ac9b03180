/*
 * Wraps a DocumentInfo in SerializableForPersistable so it can cross a Parcel as one serializable
 * value and be unwrapped again with getSettings.
 */
package com.syveza.printPreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.syveza.android.util.SerializableForPersistable;

import unnamed.DocumentInfo;

public class PreviewJobSettings implements Parcelable {

	public PreviewJobSettings(Parcel in) {
		settings = (SerializableForPersistable) in.readSerializable();
	}
	
	public PreviewJobSettings(DocumentInfo info) {
		settings = new SerializableForPersistable(info);
	}
	
	/**
	 * Leaves settings null; writing this instance sends a null serializable, and getSettings then
	 * returns null.
	 */
	public PreviewJobSettings() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(settings);
	}

	public static final Parcelable.Creator<PreviewJobSettings> CREATOR = new Parcelable.Creator<PreviewJobSettings>() {
		public PreviewJobSettings createFromParcel(Parcel in) {
			return readSettings(in);
		}

		public PreviewJobSettings[] newArray(int size) {
			return newSettingsArray(size);
		}

		private PreviewJobSettings readSettings(Parcel in) {
			return new PreviewJobSettings(in);
		}

		private PreviewJobSettings[] newSettingsArray(int size) {
			return new PreviewJobSettings[size];
		}
	};

	public final DocumentInfo getSettings() {
		// Returns null when there is no wrapper or the wrapper holds no payload, so callers need
		// only one null check.
		return (settings != null) && (settings.payload != null) ? (DocumentInfo) settings.payload : null;
	}

	private SerializableForPersistable settings;
}
