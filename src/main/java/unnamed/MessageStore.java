package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What SmsXmlHandler reads from an SMS backup: the conversation's contacts and its messages in
 * document order.
 */
public final class MessageStore {
    private final List<Contact> contacts = new ArrayList<Contact>();
    private final List<Message2> messages = new ArrayList<Message2>();

    public final List<Contact> getContacts() {
        return contacts;
    }

    public final void addContact(final Contact contact) {
        contacts.add(contact);
    }

    public final void addMessage(final Message2 message) {
        messages.add(message);
    }

    public final List<Message2> getMessages() {
        return messages;
    }
}
