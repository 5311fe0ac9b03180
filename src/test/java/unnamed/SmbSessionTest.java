package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

import discoverystub.SmbPrintServerStandIn;

/**
 * Job 2 by Windows share: the spooler client logs on to the print server over SMB with NTLM,
 * signs its messages and opens the spooler pipe; a wrong password is refused as the server says.
 */
public class SmbSessionTest {
    private SmbPrintServerStandIn server;

    @After
    public void tearDown() throws Exception {
        if (server != null)
            server.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.445");
    }

    private static CacheEntry credentials(final String user, final String domain, final String password) {
        return (CacheEntry) Proxy.newProxyInstance(CacheEntry.class.getClassLoader(), new Class<?>[] {CacheEntry.class},
                (proxy, method, args) -> method.getName().equals("getPrimaryString") ? user
                        : method.getName().equals("getSecondaryString") ? domain
                        : method.getName().equals("getTertiaryString") ? password
                        : method.getName().equals("isEmpty") ? Boolean.FALSE : null);
    }

    private RpcClient client(String password) throws Exception {
        server = new SmbPrintServerStandIn("anna", "secret", 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.445", Integer.toString(server.getPort()));
        return new RpcClient("printhost", new NtlmAuthenticator(credentials("anna", "OFFICE", password)));
    }

    @Test
    public void logsOnSignedAndOpensTheSpoolerPipe() throws Exception {
        RpcClient client = client("secret");
        try {
            client.open();
            fail("the spooler calls are not written yet");
        } catch (RpcException expected) {
            assertEquals("\\spoolss", server.getPipeOpened());
        } finally {
            client.close();
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersReason() throws Exception {
        RpcClient client = client("guess");
        try {
            client.open();
            fail("a wrong password must not log on");
        } catch (SmbException expected) {
            assertEquals("The attempted logon is invalid. This is either due to a bad username or authentication information.", expected.getMessage());
            assertEquals(null, server.getPipeOpened());
        } finally {
            client.close();
        }
    }

    @Test
    public void ntlmResponseIsTheChallengeUnderTheNtHash() {
        // MS-NLMP 4.2.2: password "Password", server challenge 0123456789abcdef
        NtlmAuthenticator ntlm = new NtlmAuthenticator(credentials("User", "Domain", "Password"));
        ntlm.setChallenge(new byte[] { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef });
        StringBuilder hex = new StringBuilder();
        for (byte b : ntlm.getNtResponse())
            hex.append(String.format("%02x", b));
        assertEquals("67c43011f30298a2ad35ece64f16331c44bdbed927841f94", hex.toString());
    }
}
