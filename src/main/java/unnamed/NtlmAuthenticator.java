package unnamed;

import java.nio.charset.Charset;

/**
 * The credentials that an SMB session to a Windows print server logs on with, from the user's
 * saved entry (user name, domain, password).
 */
public final class NtlmAuthenticator {
    private final String userName;
    private final String domainName;
    private final String password;

    public NtlmAuthenticator(final CacheEntry auth) {
        final boolean given = auth != null && !auth.isEmpty();
        userName = given ? auth.getPrimaryString() : "";
        domainName = given ? auth.getSecondaryString() : "";
        password = given ? auth.getTertiaryString() : "";
    }

    public String getUserName() {
        return userName;
    }

    public String getDomainName() {
        return domainName;
    }

    /** The password as UTF-16LE bytes, the input of the NT hash. */
    public byte[] getUnicodePassword() {
        return (password != null ? password : "").getBytes(Charset.forName("UTF-16LE"));
    }
}
