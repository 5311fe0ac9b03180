package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads an SMS backup (the XML of an vnd.sms-message file) while it is constructed, and offers
 * its messages to the SMS templates one message per pass.
 */
public final class XmlBackupReader {
    private final MessageStore store = new MessageStore();

    public XmlBackupReader(final InputStream input) throws IOException {
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(input, new SmsXmlHandler(store));
        } catch (ParserConfigurationException ex) {
            throw new IOException(ex.getMessage());
        } catch (SAXException ex) {
            throw new IOException("Invalid SMS backup: " + ex.getMessage());
        }
    }

    public final int getMessageCount() {
        return store.getMessages().size();
    }

    public final MessageAccessor createProperties() {
        return new MessageSource(store);
    }

    /**
     * Properties of the current message: NAME, NUMBER, DATE, TIME and BODY, and of the
     * conversation: CONTACTS ("name <number>" joined by "; ") and COUNT. next() moves to the
     * following message.
     */
    static final class MessageSource extends AbstractMessageAccessor {
        private final MessageStore store;
        private int index;

        MessageSource(final MessageStore store) {
            this.store = store;
        }

        @Override
        public final String getProperty(final String key) {
            final List<Message2> messages = store.getMessages();
            final Message2 message = index < messages.size() ? messages.get(index) : null;
            String value = null;
            if (key.compareTo("CONTACTS") == 0) {
                final StringBuilder builder = new StringBuilder();
                for (final Contact contact : store.getContacts()) {
                    if (builder.length() > 0) {
                        builder.append("; ");
                    }
                    builder.append(format(contact.getName(), contact.getNumber()));
                }
                value = builder.toString();
            } else if (key.compareTo("COUNT") == 0) {
                value = Integer.toString(messages.size());
            } else if (message != null) {
                if (key.compareTo("NAME") == 0) {
                    value = format(message.getName(), message.getNumber());
                } else if (key.compareTo("NUMBER") == 0) {
                    value = message.getNumber();
                } else if (key.compareTo("DATE") == 0 && message.getDate() != null) {
                    value = DateFormatUtil.formatDateOnly(message.getDate());
                } else if (key.compareTo("TIME") == 0 && message.getDate() != null) {
                    value = DateFormatUtil.formatTimeOnly(message.getDate());
                } else if (key.compareTo("BODY") == 0) {
                    value = message.getBody();
                }
            }
            return value != null ? value : "";
        }

        private static String format(final String name, final String number) {
            if (name == null || name.length() == 0) {
                return number != null ? number : "";
            }
            return number != null && number.length() > 0 ? name + " <" + number + ">" : name;
        }

        @Override
        public final File getFile(final String key) {
            return null;
        }

        @Override
        public final ImageDecoder getResource(final String key) {
            return null;
        }

        @Override
        public final boolean next() {
            index++;
            return index < store.getMessages().size();
        }
    }
}
