/*
 * A mutable width and height pair that compares by value and can cross process boundaries through
 * Parcel; readFromParcel also refills an existing instance, as SkiaImage does.
 */
package com.syveza.printPreview;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IntSize;

public final class Size implements Parcelable {
    public int width;
    public int height;

    /**
     * Leaves both fields at 0; callers such as SkiaImage then fill it with readFromParcel.
     */
    public Size() {}

    private Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(IntSize size) {
        this(size.width, size.height);
    }

    private Size(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Width is written before height, and readFromParcel must read in the same order.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public final void readFromParcel(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Size> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Size[size];
        }
    };

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Size other = (Size) obj;
        if (height != other.height) {
            return false;
        }
        if (width != other.width) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;

        // For width 3 and height 2: 31*1+2 gives 33, then 31*33+3 gives 1026.
        result = prime * result + height;
        result = prime * result + width;

        return result;
    }
}
