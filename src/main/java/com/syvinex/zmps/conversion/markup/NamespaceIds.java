package com.syvinex.zmps.conversion.markup;

import java.util.HashMap;

/** Numeric identifiers of the namespaces whose elements the parser hands to element handlers.
 *  Handlers switch on these identifiers beside the element code.
 */
public final class NamespaceIds {

    private static final HashMap<String, Integer> IDS = new HashMap<String, Integer>();

    private static void put(int id, String uri) {
        IDS.put(uri, Integer.valueOf(id));
    }

    static {
        put(0, "http://schemas.openxmlformats.org/drawingml/2006/main");
        put(1, "http://schemas.openxmlformats.org/drawingml/2006/chart");
        put(2, "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
        put(3, "http://schemas.openxmlformats.org/drawingml/2006/compatibility");
        put(4, "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        put(5, "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas");
        put(6, "http://schemas.openxmlformats.org/drawingml/2006/picture");
        put(7, "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
        put(8, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        put(9, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        put(10, "http://schemas.openxmlformats.org/officeDocument/2006/bibliography");
        put(11, "http://schemas.openxmlformats.org/officeDocument/2006/characteristics");
        put(12, "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties");
        put(13, "http://schemas.openxmlformats.org/officeDocument/2006/customXml");
        put(16, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        put(19, "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        put(20, "http://schemas.openxmlformats.org/package/2006/content-types");
        put(21, "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        put(22, "http://schemas.openxmlformats.org/package/2006/digital-signature");
        put(23, "http://schemas.openxmlformats.org/package/2006/relationships");
        put(24, "http://schemas.openxmlformats.org/presentationml/2006/main");
        put(25, "http://purl.org/dc/elements/1.1/");
        put(26, "http://purl.org/dc/terms/");
        put(27, "http://schemas.openxmlformats.org/schemaLibrary/2006/main");
        put(28, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        put(29, "urn:schemas-microsoft-com:vml");
        put(30, "urn:schemas-microsoft-com:office:office");
        put(31, "urn:schemas-microsoft-com:office:powerpoint");
        put(32, "urn:schemas-microsoft-com:office:excel");
        put(33, "urn:schemas-microsoft-com:office:word");
        put(35, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        put(36, "http://schemas.microsoft.com/office/drawing/2008/diagram");
    }

    private NamespaceIds() {
    }

    /** Gets the identifier of a namespace.
     *
     * @param uri The namespace URI.
     * @return The identifier; -1 for a namespace that is not handled (or a null URI).
     */
    public static int lookup(String uri) {
        Integer id = (uri == null) ? null : IDS.get(uri);
        return (id == null) ? -1 : id.intValue();
    }
}
