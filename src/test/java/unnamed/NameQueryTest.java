package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import discoverystub.NetbiosNameServiceStandIn;

/**
 * Finding printers (and adding a Windows share) over NetBIOS: a computer name is resolved to its
 * address by the name service on loopback; an unknown name gives none after the retries. A share
 * added by address (\\127.0.0.1\Office) asks the host for its names by node status.
 */
public class NameQueryTest {

    private NetbiosNameServiceStandIn nbns;

    @After
    public void tearDown() {
        NameService.stop();
        NameCache.stop();
        if (nbns != null)
            nbns.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.137");
    }

    @Test
    public void computerNameResolvesToItsAddress() throws Exception {
        Map<String, String> names = new HashMap<String, String>();
        names.put("PRINTSRV", "127.0.0.1");
        nbns = new NetbiosNameServiceStandIn(names, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.137", Integer.toString(nbns.getPort()));
        WifiService.setBackend(new LoopbackWifi());
        ServerList.setEntries(WifiService.getWinsServers());
        NameService.start();

        Collection<NbHost> hosts = NameQuery.query(new NbName("printsrv", 0x20));
        assertEquals(1, hosts.size());
        assertEquals("127.0.0.1", hosts.iterator().next().getAddress());

        assertNull(NameQuery.query(new NbName("NOSUCHPC", 0x20)));
    }

    @Test
    public void hostAddressGivesItsComputerName() throws Exception {
        nbns = new NetbiosNameServiceStandIn(java.util.Collections.singletonMap("PRINTSRV", "127.0.0.1"), 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.137", Integer.toString(nbns.getPort()));
        WifiService.setBackend(new LoopbackWifi());

        NameCache.start();
        assertEquals("PRINTSRV", new NbHost("127.0.0.1").resolveName().getName());
    }

    /**
     * A node status query asks for the wildcard name (RFC 1002 4.2.17: '*' padded with nulls,
     * first-level encoded), the only name a host answers node status for.
     */
    @Test
    public void nodeStatusQueryAsksForTheWildcardName() throws Exception {
        java.net.DatagramSocket host = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"));
        NbStatResolver resolver = new NbStatResolver();
        try {
            host.setSoTimeout(5000);
            System.setProperty("net.redirect", "127.0.0.1");
            System.setProperty("net.port.137", Integer.toString(host.getLocalPort()));
            resolver.startListening("127.0.0.1");
            resolver.requestStatus("127.0.0.1");
            java.net.DatagramPacket query = new java.net.DatagramPacket(new byte[576], 576);
            host.receive(query);
            StringBuilder wildcard = new StringBuilder(" CK");
            while (wildcard.length() < 33)
                wildcard.append('A');
            assertEquals(wildcard.toString(), new String(query.getData(), 12, 33, "US-ASCII"));
        } finally {
            resolver.stop();
            host.close();
        }
    }

    /**
     * A host is found in a hash set by its address in either case, and still once its name is
     * resolved: its hash follows its equality.
     */
    @Test
    public void hostStaysInAHashSetByEitherCaseAndOnceItsNameIsResolved() throws Exception {
        nbns = new NetbiosNameServiceStandIn(java.util.Collections.singletonMap("PRINTSRV", "127.0.0.1"), 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.137", Integer.toString(nbns.getPort()));
        WifiService.setBackend(new LoopbackWifi());
        NameCache.start();

        HashSet<NbHost> hosts = new HashSet<NbHost>();
        NbHost host = new NbHost("127.0.0.1");
        hosts.add(host);
        hosts.add(new NbHost("FE80::1"));
        host.resolveName();
        assertTrue(hosts.contains(host));
        assertTrue(hosts.contains(new NbHost("fe80::1")));
    }
}
