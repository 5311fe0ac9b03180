/*
 * Describes one preview page (name, size, order and index numbers, optional source Uri), sends it
 * between processes as a Parcelable, and builds its image lazily on first request. writeToParcel
 * and readFromParcel must keep the same field order; the mime type and cached image are never
 * sent, so a received Page has neither.
 */
package com.syveza.printPreview;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class Page implements Parcelable {

	public Page(String pageName, Size pageSize, int number) {
		name = pageName;
		size = pageSize;
		order = number;
	}

	Page(Parcel _aIn) {
		readFromParcel(_aIn);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Size is written without a null check, so a Page needs a size before it is sent; the Uri goes
	 * as a 1/0 byte plus its string form.
	 */
	public void writeToParcel(Parcel dest, int _ignored) {
		dest.writeString(name);
		if (uri != null) {
			dest.writeByte((byte) 1);
			dest.writeString(uri.toString());
		} else {
			dest.writeByte((byte) 0);
		}
		size.writeToParcel(dest, _ignored);
		dest.writeInt(order);
		dest.writeInt(index);
	}

	private void readFromParcel(Parcel in) {
		name = in.readString();
		// Any flag other than 1 leaves uri null, matching the 0 written for a missing Uri.
		if (in.readByte() == 1)
			uri = Uri.parse(in.readString());
		size = Size.CREATOR.createFromParcel(in);
		order = in.readInt();
		index = in.readInt();
	}

	public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
		public Page createFromParcel(Parcel in) {
			return readPage(in);
		}

		private Page readPage(Parcel in) {
			return new Page(in);
		}

		public Page[] newArray(int size) {
			return newPageArray(size);
		}

		private Page[] newPageArray(int size) {
			return new Page[size];
		}
	};

	public final void setSource(Uri uri, String mimeType) {
		this.uri = uri;
		this.mimeType = mimeType;
	}

	public final boolean matchesUri(String itemURL) {
		return (this.uri != null) && (itemURL != null) && uri.toString().equals(itemURL);
	}

	public final Size getSize() {
		return size;
	}

	/**
	 * Built once from the current uri and size, then reused on later calls.
	 */
	public final SkiaImage getImage() {
		if (image == null)
			image = new SkiaImage(uri, size);

		return image;
	}

	private SkiaImage image;
	private Uri uri;
	@SuppressWarnings("unused")
	private String mimeType;
	private String name;
	private Size size;
	private int order;
	private int index = -1;
}
