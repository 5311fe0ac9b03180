/*
 * Names a page image by its URI together with its Size, and is Parcelable so it can pass through
 * binder calls. Identity depends only on the URI, and toString returns that URI string, which
 * PrintPreviewJob.getImageIndex matches against pages. getInputStream opens only file-scheme URIs.
 */
package com.syveza.printPreview;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.LogFacade;

public class SkiaImage implements Parcelable {
    private final Uri uri;
    private final Size size;

    public SkiaImage(Uri uri, Size size) {
        this.uri = uri;
        this.size = size;
    }

    public SkiaImage(Parcel in) {
        // Reads the URI string first and then the two size ints, the same order writeToParcel
        // writes them.
        this.uri = Uri.parse(in.readString());
        this.size = new Size();
        this.size.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uri.toString());
        size.writeToParcel(out, flags);
    }

    public static final Parcelable.Creator<SkiaImage> CREATOR = new Parcelable.Creator<SkiaImage>() {
        @Override
        public SkiaImage createFromParcel(Parcel in) {
            return new SkiaImage(in);
        }

        @Override
        public SkiaImage[] newArray(int size) {
            return new SkiaImage[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only the URI is compared, so two images with the same URI but different sizes are equal;
        // hashCode follows the same rule.
        if (obj != null && obj instanceof SkiaImage)
            return ((SkiaImage) obj).uri.equals(uri);
        else
            return false;
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public final InputStream getInputStream() {
        // Any scheme other than "file" gives null; a missing file is logged and also gives null,
        // and the caller must close the stream it gets.
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
            try {
                return new FileInputStream(uri.getPath());
            } catch (FileNotFoundException ex) {
                LogFacade.logException(ex);
            }
        }

        return null;
    }
}
