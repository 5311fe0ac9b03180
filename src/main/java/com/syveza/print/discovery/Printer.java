/*
 * Parcelable holder for one discovered printer's PrinterInfo3, so that printers can travel in
 * Binder transactions. The info is wrapped in a SerializableForPersistable and written to the
 * Parcel through Java serialization. Reading goes through CREATOR and the Parcel constructor, and
 * getPrinterInfo casts the payload back to PrinterInfo3.
 */
package com.syveza.print.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.syveza.android.util.SerializableForPersistable;

import unnamed.PrinterInfo3;

/**
 * Printer info
 */

public final class Printer implements Parcelable {

    public Printer(Parcel source)
    {
        // Must read exactly what writeToParcel wrote: one serializable wrapper.
        wrapper = (SerializableForPersistable)source.readSerializable();
    }

    public Printer(PrinterInfo3 info)
    {
        wrapper = new SerializableForPersistable(info);
    }

    public final PrinterInfo3 getPrinterInfo()
    {
        // The cast assumes the wrapper's payload is a PrinterInfo3, as the PrinterInfo3
        // constructor sets it.
        return (PrinterInfo3) wrapper.payload;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // The whole printer info goes through Java serialization, so every object it holds must be
        // serializable.
        dest.writeSerializable(wrapper);
    }

    public static final Creator<Printer> CREATOR = new Creator<Printer>() {
        @Override
        public Printer createFromParcel(Parcel source)
        {
            return new Printer(source);
        }

        @Override
        public Printer[] newArray(int size)
        {
            return new Printer[size];
        }
    };

    private final SerializableForPersistable wrapper;
}
