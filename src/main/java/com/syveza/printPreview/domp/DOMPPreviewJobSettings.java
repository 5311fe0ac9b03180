/*
 * Bundles the base preview settings with job options and printer options so they can cross process
 * boundaries as an Android Parcelable. writeToParcel writes the superclass state first and then
 * the two fields as Serializable objects. The parcel constructor, reached through CREATOR, reads
 * them back in exactly that order.
 */
package com.syveza.printPreview.domp;

import android.os.Parcel;
import android.os.Parcelable;

import com.syveza.printPreview.PreviewJobSettings;

import unnamed.DocumentData;
import unnamed.DocumentInfo;
import unnamed.PersistableHolder;
import unnamed.Printer2;

public class DOMPPreviewJobSettings extends PreviewJobSettings {
	private final DocumentData jobOptions;
	private final PersistableHolder printerOptions;

	public DOMPPreviewJobSettings(final DocumentInfo info,
			final Printer2 printer, final DocumentData options) {
		super(info);
		// The printer is stored inside a PersistableHolder, and that holder is what gets
		// serialized.
		printerOptions = new PersistableHolder(printer);
		jobOptions = options;
	}

	public DOMPPreviewJobSettings(final Parcel parcel) {
		super(parcel);
		// Reads must mirror writeToParcel: superclass data, then job options, then printer
		// options. Swapping the two reads would fail the casts or mix the fields.
		jobOptions = (DocumentData) parcel.readSerializable();
		printerOptions = (PersistableHolder) parcel.readSerializable();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(jobOptions);
		dest.writeSerializable(printerOptions);
	}

	public final PersistableHolder getPrinterOptions() {
		return printerOptions;
	}

	public final DocumentData getJobOptions() {
		return jobOptions;
	}

	public static final Parcelable.Creator<DOMPPreviewJobSettings> CREATOR = new Parcelable.Creator<DOMPPreviewJobSettings>() {
		@Override
		public DOMPPreviewJobSettings createFromParcel(
				final Parcel source) {
			return new DOMPPreviewJobSettings(source);
		}

		@Override
		public DOMPPreviewJobSettings[] newArray(final int size) {
			return new DOMPPreviewJobSettings[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
