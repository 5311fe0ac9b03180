package com.syvinex.zmps.conversion.opc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.Relationship;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A package's parts get their content types (an override before the extension's default) and a
 * part's relationships lead to the parts they name, relative to the part's folder.
 */
public class OpcPackageTest {

    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void relationshipsLeadToTheirParts() throws Exception {
        File file = folder.newFile("deck.pptx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "[Content_Types].xml",
                "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/ppt/presentation.xml\" ContentType=\"app/presentation\"/></Types>");
        put(zip, "_rels/.rels",
                "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + REL + "officeDocument\" Target=\"ppt/presentation.xml\"/>"
                + "</Relationships>");
        put(zip, "ppt/_rels/presentation.xml.rels",
                "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId2\" Type=\"" + REL + "slide\" Target=\"slides/slide1.xml\"/>"
                + "<Relationship Id=\"rId3\" Type=\"" + REL + "theme\" Target=\"../ppt/theme/theme1.xml\"/>"
                + "<Relationship Id=\"rId4\" Type=\"" + REL + "hyperlink\" Target=\"http://127.0.0.1/\""
                + " TargetMode=\"External\"/></Relationships>");
        put(zip, "ppt/presentation.xml", "<p/>");
        put(zip, "ppt/slides/slide1.xml", "<s/>");
        put(zip, "ppt/theme/theme1.xml", "<t/>");
        zip.close();

        OpcPackage pkg = new OpcPackage(file.getPath());
        try {
            assertEquals("ppt/presentation.xml", pkg.findRelationship(REL + "officeDocument"));
            ColorTable presentation = pkg.getPart("/ppt/presentation.xml");
            assertEquals("app/presentation", presentation.getContentType().getValue());
            assertEquals("application/xml", pkg.getPart("ppt/slides/slide1.xml").getContentType().getValue());

            assertEquals("ppt/slides/slide1.xml", presentation.getRelated("rId2").getName());
            assertEquals("ppt/theme/theme1.xml", presentation.getRelated(REL + "theme").getName());
            // An external target is no part of the package.
            assertNull(presentation.getRelated("rId4"));
            List<Relationship> rels = presentation.getRelationships();
            assertEquals(3, rels.size());
            assertEquals("http://127.0.0.1/", rels.get(2).target);
            // A part without a relationships part has none.
            assertEquals(0, pkg.getPart("ppt/slides/slide1.xml").getRelationships().size());
        } finally {
            pkg.close();
        }
    }
}
