package com.syvinex.zmps.conversion.opc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.DocumentReader;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OpcPackageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private static String rels(String... rels) {
        StringBuilder sb = new StringBuilder(
            "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (String rel : rels) {
            sb.append(rel);
        }
        return sb.append("</Relationships>").toString();
    }

    private File docx() throws Exception {
        File file = folder.newFile("a.docx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "[Content_Types].xml",
            "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
            + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
            + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
            + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>"
            + "</Types>");
        put(zip, "_rels/.rels", rels(
            "<Relationship Id=\"rId1\" Type=\"" + R + "officeDocument\" Target=\"word/document.xml\"/>"));
        put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"/>");
        put(zip, "word/_rels/document.xml.rels", rels(
            "<Relationship Id=\"rId1\" Type=\"" + R + "hyperlink\" Target=\"http://example.invalid/\" TargetMode=\"External\"/>",
            "<Relationship Id=\"rId2\" Type=\"" + R + "customXml\" Target=\"../customXml/item1.xml\"/>",
            "<Relationship Id=\"rId3\" Type=\"" + R + "styles\" Target=\"styles.xml\"/>"));
        put(zip, "word/styles.xml", "<w:styles xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"/>");
        put(zip, "customXml/item1.xml", "<a/>");
        zip.close();
        return file;
    }

    /** The main part comes from the package relationship, its type from the content types. */
    @Test
    public void findsTheMainPartAndItsContentType() throws Exception {
        OpcPackage pkg = new OpcPackage(docx().getPath());
        try {
            String main = pkg.findRelationship(R + "officeDocument");
            assertEquals("word/document.xml", main);
            assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
                pkg.getPart(main).getContentType().getValue());
            assertEquals("application/xml", pkg.getPart("/word/styles.xml").getContentType().getValue());
            assertNull(pkg.findRelationship(R + "styles"));
        } finally {
            pkg.close();
        }
    }

    /** Targets resolve against the source part's folder; external targets are no parts. */
    @Test
    public void resolvesPartRelationships() throws Exception {
        OpcPackage pkg = new OpcPackage(docx().getPath());
        try {
            ColorTable document = pkg.getPart("word/document.xml");
            assertEquals("customXml/item1.xml", document.getRelated(new RelationshipKey("rId2")).getName());
            assertEquals("word/styles.xml", document.getRelatedByType(R + "styles").getName());
            assertEquals("word/styles.xml", document.getRelated("rId3").getName());
            assertNull(document.getRelated(new RelationshipKey("rId1")));
            assertNull(document.getRelated(R + "numbering"));
            assertNull(pkg.getPart("word/styles.xml").getRelated(R + "styles"));

            DocumentReader in = document.getRelated("rId2").openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                bytes.write(b);
            }
            in.close();
            assertEquals("<a/>", bytes.toString("UTF-8"));
        } finally {
            pkg.close();
        }
    }
}
