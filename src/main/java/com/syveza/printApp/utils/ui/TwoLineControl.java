/*
 * A SingleLineControl that adds subtitle and icon resource values and sets the type code to 2. Its
 * parcel extends the parent's layout to the order type, width, id, height, subtitle, iconResId;
 * because type is read back from the parcel, the code 2 survives the round trip.
 */
package com.syveza.printApp.utils.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class TwoLineControl extends SingleLineControl {
	public static final Parcelable.Creator<TwoLineControl> CREATOR = new Parcelable.Creator<TwoLineControl>() {
		@Override
		public final TwoLineControl createFromParcel(final Parcel source) {
			return new TwoLineControl(source);
		}

		@Override
		public final TwoLineControl[] newArray(final int size) {
			return new TwoLineControl[size];
		}
	};

	private final int subtitle;
	private final int iconResId;

	public TwoLineControl(final int width, final int height, final int subtitle, final int iconResId, final int id) {
		super(width, height, id);
		this.subtitle = subtitle;
		this.iconResId = iconResId;
		type = 2;
	}

	/**
	 * Reads subtitle and then iconResId after the parent has read its four fields, the order
	 * writeToParcel writes them in.
	 */
	public TwoLineControl(final Parcel source) {
		super(source);
		subtitle = source.readInt();
		iconResId = source.readInt();
	}

	public final int getSubtitle() {
		return subtitle;
	}

	public final int getIconResId() {
		return iconResId;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(subtitle);
		dest.writeInt(iconResId);
	}
}
