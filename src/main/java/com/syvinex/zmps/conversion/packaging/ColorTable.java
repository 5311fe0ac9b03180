package com.syvinex.zmps.conversion.packaging;

import com.syvinex.zmps.conversion.opc.OpcPackage;

import java.util.List;

/** A part of an office package: its name, content type, bytes and its relationships to other
 *  parts.
 */
public final class ColorTable {

    private final OpcPackage owner;
    private final String name;
    private final ContentType contentType;
    private final long size;

    /**
     * @param owner The package that holds the part.
     * @param name The part name within the package, without a leading '/'.
     * @param contentType The part's content type; null if [Content_Types].xml gives none.
     * @param size The size of the part's bytes; -1 if unknown.
     */
    public ColorTable(OpcPackage owner, String name, ContentType contentType, long size) {
        this.owner = owner;
        this.name = name;
        this.contentType = contentType;
        this.size = size;
    }

    /** @return The part name within the package, without a leading '/'. */
    public String getName() {
        return name;
    }

    public OpcPackage getPackage() {
        return owner;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public long getSize() {
        return size;
    }

    /** @return A new stream of the part's bytes. */
    public DocumentReader openStream() {
        return new DocumentReader(this);
    }

    public DocumentReader openReader() {
        return openStream();
    }

    /** @return The relationships of this part, in document order. */
    public List<Relationship> getRelationships() {
        return owner.getRelationships(name);
    }

    /** Gets a part that this part relates to.
     *
     * @param typeOrId A relationship type (a URI) or a relationship identifier.
     * @return The first internal target of such a relationship; null if there is none.
     */
    public ColorTable getRelated(String typeOrId) {
        if (typeOrId == null) {
            return null;
        }
        boolean byType = typeOrId.indexOf("://") >= 0;
        for (Relationship rel : getRelationships()) {
            if (!rel.external && typeOrId.equals(byType ? rel.type : rel.id)) {
                return owner.getPart(rel.target);
            }
        }
        return null;
    }

    /** Gets the target of a relationship by its identifier. */
    public ColorTable getRelated(RelationshipKey key) {
        return (key == null) ? null : getRelated(key.getId());
    }

    public ColorTable getRelatedByType(String type) {
        return getRelated(type);
    }

    public ColorTable getRelatedPart(String typeOrId) {
        return getRelated(typeOrId);
    }

    public ColorTable getRelatedPart(RelationshipKey key) {
        return getRelated(key);
    }

    public ColorTable getPartByType(String type) {
        return getRelated(type);
    }

    public ColorTable getPart(RelationshipKey key) {
        return getRelated(key);
    }

    public ColorTable resolve(RelationshipKey key) {
        return getRelated(key);
    }

    @Override
    public String toString() {
        return name;
    }

    /** Gets the target of an external relationship by its identifier.
     *
     * @return The linked resource; null if this part has no external relationship with that id.
     * @throws java.net.URISyntaxException If the target is not a URI.
     */
    public com.syvinex.zmps.conversion.resource.ExternalResource openLink(RelationshipKey key) throws java.net.URISyntaxException {
        for (Relationship rel : getRelationships()) {
            if (rel.external && key != null && rel.id.equals(key.getId())) {
                return new com.syvinex.zmps.conversion.resource.ExternalResource(rel);
            }
        }
        return null;
    }
}
