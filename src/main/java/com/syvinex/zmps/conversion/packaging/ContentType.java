package com.syvinex.zmps.conversion.packaging;

/** The media type of a package part, as [Content_Types].xml gives it. */
public final class ContentType {

    private final String value;

    public ContentType(String value) {
        this.value = value;
    }

    /** @return The media type text. */
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof ContentType) && value.equals(((ContentType) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
