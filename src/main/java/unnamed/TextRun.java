/*
 * Mutable record of one parsed run, filled by ParagraphParser. It holds the run's text or field
 * instruction, the field-character type (0 when unset, then 1 begin, 2 separate, 3 end), the type
 * code, the break flag, and captured child and endnote nodes.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class TextRun {
    public byte fieldCharType;
    public String namespaceUri;
    public List<XmlNode> children;
    public String text;
    public String instruction;
    public int typeCode;
    public boolean hasBreak;
    public List<XmlNode> endnotes;
    public String altText;
    public File file;
    
    public TextRun() {
        this.fieldCharType = 0;
    }
    
    /**
     * Copies field by field. The node lists are the same objects as in the source, not duplicates.
     */
    public TextRun(final TextRun source) {
        this.fieldCharType = 0;
        this.fieldCharType = source.fieldCharType;
        this.namespaceUri = source.namespaceUri;
        this.children = source.children;
        this.text = source.text;
        this.instruction = source.instruction;
        this.typeCode = source.typeCode;
        this.hasBreak = source.hasBreak;
        this.endnotes = source.endnotes;
        this.file = source.file;
        this.altText = source.altText;
    }
}
