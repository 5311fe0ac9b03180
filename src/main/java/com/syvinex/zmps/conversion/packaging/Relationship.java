package com.syvinex.zmps.conversion.packaging;

/** One relationship of a package or a part: its identifier, type and target. */
public final class Relationship {

    public final String id;
    public final String type;
    /** The target part's name within the package, or the target URI of an external target. */
    public final String target;
    public final boolean external;

    public Relationship(String id, String type, String target, boolean external) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.external = external;
    }
}
