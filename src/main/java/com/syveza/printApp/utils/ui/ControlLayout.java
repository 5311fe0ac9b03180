/*
 * A parcelable value describing a control by width, ID and a type code that subclasses overwrite,
 * so it can be put in an Intent or Bundle and rebuilt. Fields are written and read in the fixed
 * order type, width, id, and subclasses append their own fields after these.
 */
package com.syveza.printApp.utils.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlLayout implements Parcelable {
	public static final Parcelable.Creator<ControlLayout> CREATOR = new Parcelable.Creator<ControlLayout>() {
		@Override
		public final ControlLayout createFromParcel(final Parcel source) {
			return new ControlLayout(source);
		}

		@Override
		public final ControlLayout[] newArray(final int size) {
			return new ControlLayout[size];
		}
	};

	protected int type = 1;	// 1 = single line

	private final int width;
	
	private final int id;

ControlLayout(final int width, final int id) {
	this.width = width;
	this.id = id;
}

/**
 * Reads must stay in the same order as writeToParcel, or the fields will take each other's values.
 */
public ControlLayout(final Parcel in) {
	type = in.readInt();
	width = in.readInt();
	id = in.readInt();
}

public final int getWidth() {
	return width;
}

public final int getID() {
	return id;
}

public final int getType() {
	return type;
}

@Override
public int describeContents() {
	return 0;
}

@Override
public void writeToParcel(final Parcel dest, final int flags) {
	dest.writeInt(type);
	dest.writeInt(width);
	dest.writeInt(id);
}
}
