package com.syvinex.zmps.conversion.packaging;

import com.syvinex.metrics.MetricsException;

import java.io.FilterInputStream;
import java.io.IOException;

/** Reads the bytes of a package part. */
public final class DocumentReader extends FilterInputStream {

    /** Opens a part for reading.
     *
     * @param part The part.
     * @throws MetricsException If the package cannot be read.
     */
    public DocumentReader(ColorTable part) {
        super(open(part));
    }

    private static java.io.InputStream open(ColorTable part) {
        try {
            return part.getPackage().openEntry(part.getName());
        } catch (IOException e) {
            throw new MetricsException(e.toString(), e);
        }
    }
}
