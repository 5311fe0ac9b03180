/*
 * A single-line ControlLayout that adds a height and sets the type code to 1. Its parcel holds the
 * parent's fields followed by height, and its own CREATOR rebuilds it as this class.
 */
package com.syveza.printApp.utils.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleLineControl extends ControlLayout {
	public static final Parcelable.Creator<SingleLineControl> CREATOR = new Parcelable.Creator<SingleLineControl>() {
		@Override
		public final SingleLineControl createFromParcel(final Parcel source) {
			return new SingleLineControl(source);
		}

		@Override
		public final SingleLineControl[] newArray(final int size) {
			return new SingleLineControl[size];
		}
	};

	private final int height;
	
	public SingleLineControl(final int width, final int height, final int id) {
		super(width, id);
		this.height = height;
		type = 1;	// single line		
	}

	/**
	 * The parent constructor consumes type, width and id first, so height must be read after them,
	 * matching writeToParcel.
	 */
	public SingleLineControl(final Parcel source) {
		super(source);
		height = source.readInt();
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(height);
	}
}
