package com.syvinex.zmps.conversion.opc;

import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.ContentType;
import com.syvinex.zmps.conversion.packaging.Relationship;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** An office package (OPC): a ZIP file of parts with their content types and relationships.
 *  Part names are kept without the leading '/'; the package's own relationships are those of
 *  the part name "".
 */
public final class OpcPackage {

    private final ZipFile zip;

    /** Parts by name, in ZIP order. */
    private final Map<String, ColorTable> parts = new LinkedHashMap<String, ColorTable>();

    /** Relationships by source part name, read when first asked for. */
    private final Map<String, List<Relationship>> relationships = new HashMap<String, List<Relationship>>();

    /** Opens a package file and reads its content types.
     *
     * @param fileName The file's path.
     * @throws IOException If the file is not a readable package.
     * @throws URISyntaxException If a part name is not a valid URI path.
     */
    public OpcPackage(String fileName) throws IOException, URISyntaxException {
        zip = new ZipFile(fileName);
        final Map<String, String> defaults = new HashMap<String, String>();
        final Map<String, String> overrides = new HashMap<String, String>();
        ZipEntry types = zip.getEntry("[Content_Types].xml");
        if (types == null) {
            zip.close();
            throw new IOException("Not an office package: no [Content_Types].xml in " + fileName);
        }
        parse(zip.getInputStream(types), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                if ("Default".equals(localName)) {
                    defaults.put(atts.getValue("Extension").toLowerCase(), atts.getValue("ContentType"));
                } else if ("Override".equals(localName)) {
                    overrides.put(stripSlash(atts.getValue("PartName")), atts.getValue("ContentType"));
                }
            }
        });
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
            ZipEntry entry = e.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String name = new URI(null, null, "/" + entry.getName(), null).getPath().substring(1);
            String type = overrides.get(name);
            if (type == null) {
                int dot = name.lastIndexOf('.');
                type = (dot < 0) ? null : defaults.get(name.substring(dot + 1).toLowerCase());
            }
            parts.put(name, new ColorTable(this, name, (type == null) ? null : new ContentType(type), entry.getSize()));
        }
    }

    private static String stripSlash(String name) {
        return (name != null && name.startsWith("/")) ? name.substring(1) : name;
    }

    private static void parse(InputStream in, DefaultHandler handler) throws IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (SAXException e) {
            throw new IOException(e.toString(), e);
        } catch (ParserConfigurationException e) {
            throw new IOException(e.toString(), e);
        } finally {
            in.close();
        }
    }

    /** @return The package file's name (without its directory). */
    public String getName() {
        return new java.io.File(zip.getName()).getName();
    }

    /** Gets a part by name; a leading '/' is allowed.
     *
     * @return The part; null if the package has no such part.
     */
    public ColorTable getPart(String name) {
        return (name == null) ? null : parts.get(stripSlash(name));
    }

    /** @return The parts, in the order of the ZIP file. */
    public List<ColorTable> getParts() {
        return new ArrayList<ColorTable>(parts.values());
    }

    /** Gets the first part of a content type. */
    public ColorTable getPartByType(ContentType type) {
        for (ColorTable part : parts.values()) {
            if (type.equals(part.getContentType())) {
                return part;
            }
        }
        return null;
    }

    /** Finds the target of the first package relationship of a type.
     *
     * @param type The relationship type.
     * @return The target part's name; null if the package has no such relationship.
     */
    public String findRelationship(String type) {
        for (Relationship rel : getRelationships("")) {
            if (!rel.external && rel.type.equals(type)) {
                return rel.target;
            }
        }
        return null;
    }

    /** Gets the relationships of a part (of the package itself for "").
     *
     * @param source The source part's name.
     * @return The relationships in document order; empty if the part has none.
     */
    public synchronized List<Relationship> getRelationships(String source) {
        source = stripSlash(source);
        List<Relationship> list = relationships.get(source);
        if (list == null) {
            list = readRelationships(source);
            relationships.put(source, list);
        }
        return list;
    }

    private List<Relationship> readRelationships(String source) {
        int slash = source.lastIndexOf('/');
        final String dir = source.substring(0, slash + 1);
        String relsName = dir + "_rels/" + source.substring(slash + 1) + ".rels";
        ZipEntry entry = zip.getEntry(relsName);
        if (entry == null) {
            return Collections.emptyList();
        }
        final List<Relationship> list = new ArrayList<Relationship>();
        try {
            parse(zip.getInputStream(entry), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    if ("Relationship".equals(localName)) {
                        boolean external = "External".equals(atts.getValue("TargetMode"));
                        String target = atts.getValue("Target");
                        if (!external) {
                            target = resolveTarget(dir, target);
                        }
                        list.add(new Relationship(atts.getValue("Id"), atts.getValue("Type"), target, external));
                    }
                }
            });
        } catch (IOException e) {
            return Collections.emptyList();
        }
        return list;
    }

    /** Resolves a relationship target against the source part's folder.
     *
     * @param dir The source part's folder, ending in '/' (or "" at the package root).
     * @param target The target as the relationship gives it.
     * @return The target part's name, without a leading '/'.
     */
    static String resolveTarget(String dir, String target) {
        URI base = URI.create("/" + dir.replace(" ", "%20"));
        String path = base.resolve(target.replace(" ", "%20")).normalize().getPath();
        return stripSlash(path);
    }

    /** Opens a part's bytes.
     *
     * @param name The part name.
     * @throws IOException If the package has no such part.
     */
    public InputStream openEntry(String name) throws IOException {
        ZipEntry entry = zip.getEntry(stripSlash(name));
        if (entry == null) {
            throw new IOException("No part named " + name);
        }
        return zip.getInputStream(entry);
    }

    public void close() throws IOException {
        zip.close();
    }
}
