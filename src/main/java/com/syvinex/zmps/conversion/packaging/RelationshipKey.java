package com.syvinex.zmps.conversion.packaging;

/** The identifier of a relationship of a package part (an r:id value such as "rId3"). */
public final class RelationshipKey {

    private final String id;

    public RelationshipKey(String id) {
        this.id = id;
    }

    /** @return The relationship identifier. */
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof RelationshipKey) && id.equals(((RelationshipKey) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
