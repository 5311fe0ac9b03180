/*
 * Answers named property lookups for the mail a MailReader exposes, turning header fields, dates
 * and the list of embedded parts into display strings. getProperty dispatches on the exact name.
 * Label names go to getPropertyString and text resources to NameRegistry, always under one fixed
 * registry key. Dates pass through DateFormatUtil, and attachment lists and sizes are built from
 * mime4j entities. Instances come only from create and offer no files, resources or further
 * records.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.james.mime4j.dom.BinaryBody;
import org.apache.james.mime4j.dom.Body;
import org.apache.james.mime4j.dom.Entity;

public final class MessageProperties2 extends AbstractMessageAccessor
{
    private final MailReader source;
    
    private MessageProperties2(final MailReader source) {
        this.source = source;
    }
    
    @Override
    public final String getProperty(final String s) {
        // Names ending in _STRING are checked before any exact match, so DATE_STRING goes to the
        // registry rather than to DATE. Any name not matched here falls to getPropertyString,
        // which returns an empty string for names that are not labels.
        Object o = "";
        if (s.endsWith("_STRING")) {
            o = NameRegistry.getNameFor(1162690889, s);
        }
        else if (s.compareTo("FROM") == 0) {
            o = this.source.getFrom();
        }
        else if (s.compareTo("TO") == 0) {
            o = this.source.getTo();
        }
        else if (s.compareTo("CC") == 0) {
            o = this.source.getCc();
        }
        else if (s.compareTo("BCC") == 0) {
            o = this.source.getReplyTo();
        }
        else if (s.compareTo("SUBJECT") == 0) {
            o = this.source.getSubject();
        }
        else if (s.compareTo("BODY") == 0) {
            o = this.source.getTextBody();
        }
        else if (s.compareTo("DATEONLY") == 0) {
            o = this.getDateOnlyText();
        }
        else if (s.compareTo("TIME") == 0) {
            o = this.getTimeText();
        }
        else if (s.compareTo("FORMAT_DATE_TIME") == 0) {
            o = this.getDateTimeText();
        }
        else if (s.compareTo("DATE") == 0) {
            o = this.getDateText();
        }
        else if (s.compareTo("ATTACHMENTS") == 0) {
            o = this.getAttachmentList(false);
        }
        else if (s.compareTo("ATTACHMENTS_WITH_SIZE") == 0) {
            o = this.getAttachmentList(true);
        }
        else if (s.compareTo("ATTACHMENT_COUNT") == 0) {
            o = this.getAttachmentCount();
        }
        else {
            o = getPropertyString(s);
        }
        return (String)o;
    }
    
    @Override
    public final File getFile(final String s) {
        return null;
    }
    
    @Override
    public final ImageDecoder getResource(final String s) {
        return null;
    }
    
    @Override
    public final boolean next() {
        return false;
    }
    
    /**
     * The only way to build an instance, since the constructor is private; the reader reference is
     * kept and every lookup queries it afresh.
     */
    public static final MessageAccessor create(final MailReader mailReader) {
        return new MessageProperties2(mailReader);
    }
    
    private static String getPropertyString(final String s) {
        // Label names map to fixed registry indices 1 to 7, 9 and 10; index 8 and indices 11 to 13
        // are used elsewhere in this class. Unmatched names keep n at -1 and return an empty
        // string without a lookup.
        String lookupName = "";
        int n = -1;
        if (s.compareTo("FROM_LABEL") == 0) {
            n = 1;
        }
        else if (s.compareTo("TO_LABEL") == 0) {
            n = 2;
        }
        else if (s.compareTo("CC_LABEL") == 0) {
            n = 3;
        }
        else if (s.compareTo("BCC_LABEL") == 0) {
            n = 4;
        }
        else if (s.compareTo("SUBJECT_LABEL") == 0) {
            n = 5;
        }
        else if (s.compareTo("BODY_LABEL") == 0) {
            n = 6;
        }
        else if (s.compareTo("DATE_LABEL") == 0) {
            n = 7;
        }
        else if (s.compareTo("ATTACHMENTS_LABEL") == 0) {
            n = 9;
        }
        else if (s.compareTo("ATTACHMENT_COUNT_LABEL") == 0) {
            n = 10;
        }
        if (n >= 0) {
            lookupName = NameRegistry.lookupName(1162690889, n);
        }
        return lookupName;
    }
    
    private String getAttachmentList(final boolean b) {
        // Names are joined with "; " and have no leading separator, so parts named a.txt and b.png
        // give "a.txt; b.png". With sizes, each name is followed by its suffix. No parts gives an
        // empty string.
        final StringBuffer sb = new StringBuffer();
        boolean b2 = true;
        for (final Entity messagePart : this.source.getEmbeddedParts()) {
            if (b2) {
                b2 = false;
            }
            else {
                sb.append("; ");
            }
            // When decodeEncodedWords returns true, it is relied on to have written the name into
            // sb; otherwise the raw filename is appended.
            if (!MailReader.decodeEncodedWords(messagePart.getFilename(), sb)) {
                sb.append(messagePart.getFilename());
            }
            if (b) {
                sb.append(getSizeSuffix(messagePart));
            }
        }
        return sb.toString();
    }
    
    private String getDateText() {
        final Date date = this.source.getDate();
        return (date != null) ? DateFormatUtil.formatDate(date) : "";
    }
    
    private String getDateTimeText() {
        // Registry entry 8 is used as a String.format pattern, given the date-only text and then
        // the time text; with no date, both arguments are empty.
        return String.format(NameRegistry.lookupName(1162690889, 8), this.getDateOnlyText(), this.getTimeText());
    }
    
    private String getDateOnlyText() {
        final Date date = this.source.getDate();
        return (date != null) ? DateFormatUtil.formatDateOnly(date) : "";
    }
    
    private String getTimeText() {
        final Date date = this.source.getDate();
        return (date != null) ? DateFormatUtil.formatTimeOnly(date) : "";
    }
    
    private String getAttachmentCount() {
        // Counts every embedded part, whatever its disposition and whether or not it has a
        // filename.
        return Integer.toString(this.source.getEmbeddedParts().size());
    }
    
    private static String getSizeSuffix(final Entity messagePart) {
        // Only binary bodies get a suffix, and the size is the available() count of a freshly
        // opened stream. Under 1024 the count is shown with registry label 11. From 1024 to
        // 1048575 it is divided by 1024, truncating, with label 12. From 1048576 up it is divided
        // by 1048576, with label 13. For example, 5000 gives " (4 " plus label 12 plus ")".
        final StringBuffer sb = new StringBuffer();
        final Body part = messagePart.getBody();
        if (part instanceof BinaryBody) {
            try {
                final int available = ((BinaryBody)part).getInputStream().available();
                // " (" is appended only after available() succeeds, so an IOException leaves the
                // suffix empty rather than half built.
                sb.append(" (");
                if (available < 1024 || available >= 1048576) {
                    if (available >= 1048576) {
                        sb.append(available / 1048576);
                        sb.append(" " + NameRegistry.lookupName(1162690889, 13) + ")");
                    }
                    else {
                        sb.append(available);
                        sb.append(" " + NameRegistry.lookupName(1162690889, 11) + ")");
                    }
                }
                else {
                    sb.append(available / 1024);
                    sb.append(" " + NameRegistry.lookupName(1162690889, 12) + ")");
                }
            }
            catch (IOException ex) {
                LogFacade.debug("No Size information.");
            }
        }
        return sb.toString();
    }
}
