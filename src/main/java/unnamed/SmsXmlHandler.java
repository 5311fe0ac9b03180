/*
 * SAX handler that turns an XML document of sms, conversation, message, recipient, from, body and
 * date elements into Message2 and Contact objects held in a MessageStore. startElement records the
 * open element in state, creates the current message or recipient and reads attributes. characters
 * gathers text only inside body within a current message, and endElement hands finished recipients
 * and messages to the store. Element names are matched on the lowercased local name, which SAX
 * fills in only when the parser is namespace-aware.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SmsXmlHandler extends DefaultHandler
{
    /**
     * Text of the element being read; it is cleared at every start tag, so only text after the
     * last start tag before the body end tag survives.
     */
    StringBuilder textBuffer;
    /**
     * Code of the last element opened, from 1 for sms to 8 for date; only 7, for body, changes
     * behaviour, in characters.
     */
    int state;
    private final MessageStore sink;
    private Message2 currentMessage;
    private Contact currentRecipient;
    
    public SmsXmlHandler(final MessageStore datastore) {
        this.sink = datastore;
        this.textBuffer = new StringBuilder();
        this.state = 0;
    }
    
    @Override
    public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        final String lowerCase = localName.toLowerCase();
        if (lowerCase.equals("sms")) {
            this.state = 1;
        }
        else if (lowerCase.equals("conversation")) {
            this.state = 2;
            this.parseConversationAttributes(attributes);
        }
        else if (lowerCase.equals("message")) {
            this.state = 3;
            this.currentMessage = new Message2();
        }
        else if (lowerCase.equals("recipients")) {
            this.state = 4;
            // Calls clear on the list getContacts returns, before the recipient elements that
            // follow are added one by one.
            this.sink.getContacts().clear();
        }
        else if (lowerCase.equals("recipient")) {
            this.state = 5;
            this.currentRecipient = new Contact();
            this.parseRecipientAttributes(attributes);
        }
        else if (lowerCase.equals("from")) {
            this.state = 6;
            // Name and number on from are stored on the message opened by the enclosing message
            // element, and are ignored when there is no current message.
            this.parseMessageAttributes(attributes);
        }
        else if (lowerCase.equals("body")) {
            this.state = 7;
        }
        else if (lowerCase.equals("date")) {
            this.state = 8;
            this.parseDateAttributes(attributes);
        }
        this.textBuffer.setLength(0);
    }
    
    private void parseMessageAttributes(final Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); ++i) {
            final String localName = attributes.getLocalName(i);
            if (this.currentMessage != null) {
                if (localName.compareTo("name") == 0) {
                    this.currentMessage.setName(attributes.getValue(i));
                }
                else {
                    if (localName.compareTo("number") != 0) {
                        continue;
                    }
                    this.currentMessage.setNumber(attributes.getValue(i));
                }
            }
        }
    }
    
    private void parseRecipientAttributes(final Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); ++i) {
            final String localName = attributes.getLocalName(i);
            if (this.currentRecipient != null) {
                if (localName.compareTo("name") == 0) {
                    this.currentRecipient.setName(attributes.getValue(i));
                }
                else {
                    if (localName.compareTo("number") != 0) {
                        continue;
                    }
                    this.currentRecipient.setNumber(attributes.getValue(i));
                }
            }
        }
    }
    
    /**
     * Unlike a recipient, the conversation contact is created only if a name or number attribute
     * exists. It is added to the store at once, then cleared so that later recipients start fresh.
     */
    private void parseConversationAttributes(final Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); ++i) {
            final String localName = attributes.getLocalName(i);
            if (localName.compareTo("name") == 0) {
                if (this.currentRecipient == null) {
                    this.currentRecipient = new Contact();
                }
                this.currentRecipient.setName(attributes.getValue(i));
            }
            else {
                if (localName.compareTo("number") != 0) {
                    continue;
                }
                if (this.currentRecipient == null) {
                    this.currentRecipient = new Contact();
                }
                this.currentRecipient.setNumber(attributes.getValue(i));
            }
        }
        if (this.currentRecipient != null) {
            this.sink.addContact(this.currentRecipient);
            this.currentRecipient = null;
        }
    }
    
    private void parseDateAttributes(final Attributes attributes) {
        String s = null;
        String s2 = null;
        for (int i = 0; i < attributes.getLength(); ++i) {
            final String localName = attributes.getLocalName(i);
            if (localName.compareTo("date") == 0) {
                s = attributes.getValue(i);
            }
            else {
                if (localName.compareTo("time") != 0) {
                    continue;
                }
                s2 = attributes.getValue(i);
            }
        }
        // Both the date and the time attributes are needed; they are joined with a space and
        // parsed first with a trailing zone offset, then without one.
        if (s != null && s2 != null) {
            final String string = s + " " + s2;
            // Order matters: DateFormat.parse ignores trailing text, so the zone-less pattern
            // would also accept a string with an offset and silently drop the offset. Trying the
            // zone pattern first keeps it.
            Date date = SmsXmlHandler.parseDate(string, "yyyy-MM-dd HH:mm:ssZ");
            if (date == null) {
                date = SmsXmlHandler.parseDate(string, "yyyy-MM-dd HH:mm:ss");
            }
            // An unparseable date, or one outside a message, leaves the message date unset.
            if (this.currentMessage != null && date != null) {
                this.currentMessage.setDate(date);
            }
        }
    }
    
    /**
     * Returns null instead of throwing when the text does not fit the pattern. A new formatter is
     * built per call in the default time zone, which applies only when the text carries no offset.
     */
    private static Date parseDate(final String s, final String s2) {
        Date parse = null;
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(s2);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            parse = simpleDateFormat.parse(s);
        }
        catch (ParseException ex) {
            LogFacade.debug("The date did not match the pattern specified.");
        }
        return parse;
    }
    
    @Override
    public final void characters(final char[] array, final int n, final int n2) throws SAXException {
        // Text outside a message is dropped, and within a message only state 7, set by a body
        // start tag, is collected. SAX may split text across several calls, hence the append.
        if (this.currentMessage == null) {
            return;
        }
        switch (this.state) {
            case 7: {
                final String s = new String(array, n, n2);
                this.textBuffer.append(s);
                break;
            }
        }
    }
    
    @Override
    public final void endElement(final String s, final String s2, final String s3) throws SAXException {
        // Closing tags other than body, recipient and message reset state to 0. Those three leave
        // it, so text after the body end tag is still gathered until the next start tag clears the
        // buffer.
        final String lowerCase = s2.toLowerCase();
        if (lowerCase.equals("body")) {
            final String text = this.textBuffer.toString();
            this.currentMessage.setBody(text.trim());
        }
        else if (lowerCase.equals("recipient")) {
            if (this.currentRecipient != null) {
                this.sink.addContact(this.currentRecipient);
                this.currentRecipient = null;
            }
        }
        else if (lowerCase.equals("message")) {
            if (this.currentMessage != null) {
                // The message goes to the store only when its end tag arrives, carrying whatever
                // from, body and date set on it.
                this.sink.addMessage(this.currentMessage);
                this.currentMessage = null;
            }
        }
        else {
            this.state = 0;
        }
    }
}
