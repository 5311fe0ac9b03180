/*
 * Fills a HeaderTemplate with header values and their labels taken from a MessageAccessor, then
 * renders a template stream with them. Every value is read once in the constructor, so render uses
 * the accessor's state at construction time, not any later state.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class EmailTemplate
{
    private final HeaderTemplate template;
    
    public EmailTemplate(final MessageAccessor messageAccessor) {
        if (messageAccessor == null) {
            throw new IllegalArgumentException("Null email accessor passed");
        }
        // Fourteen entries are copied, each value paired with its _LABEL entry, under the same key
        // the accessor was asked for.
        this.template = new HeaderTemplate();
        this.template.put("TO", messageAccessor.getProperty("TO"));
        this.template.put("TO_LABEL", messageAccessor.getProperty("TO_LABEL"));
        this.template.put("FROM", messageAccessor.getProperty("FROM"));
        this.template.put("FROM_LABEL", messageAccessor.getProperty("FROM_LABEL"));
        this.template.put("CC", messageAccessor.getProperty("CC"));
        this.template.put("CC_LABEL", messageAccessor.getProperty("CC_LABEL"));
        this.template.put("BCC", messageAccessor.getProperty("BCC"));
        this.template.put("BCC_LABEL", messageAccessor.getProperty("BCC_LABEL"));
        this.template.put("SUBJECT", messageAccessor.getProperty("SUBJECT"));
        this.template.put("SUBJECT_LABEL", messageAccessor.getProperty("SUBJECT_LABEL"));
        this.template.put("DATE", messageAccessor.getProperty("DATE"));
        this.template.put("DATE_LABEL", messageAccessor.getProperty("DATE_LABEL"));
        this.template.put("ATTACHMENTS", messageAccessor.getProperty("ATTACHMENTS"));
        this.template.put("ATTACHMENTS_LABEL", messageAccessor.getProperty("ATTACHMENTS_LABEL"));
    }
    
    /**
     * Delegates to the prefilled template, and IOExceptions from it pass through.
     */
    public final String render(final InputStream inputStream) throws IOException {
        return this.template.render(inputStream);
    }
}
