package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.syveza.network.NetworkedPrinterResolver;
import com.syveza.print.discovery.DOMPDiscoveryService;
import com.syveza.printApp.R;

import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import discoverystub.SnmpAgentStandIn;

/**
 * The printer list's search binds the app's discovery service (the one offered to other
 * apps), whose NetworkDiscovery runs the discoverers; a printer that answers the SNMP broadcast
 * on loopback reaches the list with its name, its model (the host resources walk) and its
 * addresses (IP, and the MAC from the interface table).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiscoveryTest {
    private static final String[] PORTS = { "161", "5353", "1900", "3702", "8611" };
    private SnmpAgentStandIn agent;
    private DatagramSocket silent;

    @After
    public void tearDown() {
        if (agent != null)
            agent.close();
        if (silent != null)
            silent.close();
        System.clearProperty("net.redirect");
        for (String port : PORTS)
            System.clearProperty("net.port." + port);
    }

    @Test
    public void printerFoundOnTheNetworkReachesThePrinterList() throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.25.3.2.1.2.1", new Descriptor2("1.3.6.1.2.1.25.3.1.5"));
        mib.put("1.3.6.1.2.1.25.3.2.1.3.1", new Converter("Acme Laser 4000"));
        mib.put("1.3.6.1.2.1.2.2.1.3.1", new IntValue(6));
        mib.put("1.3.6.1.2.1.2.2.1.6.1", new Converter(new String(new char[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E })));
        mib.put(PrinterOids.PRINTER_OIDS[0].substring(1), new Converter("MFG:Acme;MDL:Laser 4000;CMD:POSTSCRIPT;"));
        agent = new SnmpAgentStandIn(mib, 0);
        silent = new DatagramSocket(0);
        System.setProperty("net.redirect", "127.0.0.1");
        for (String port : PORTS)
            System.setProperty("net.port." + port, Integer.toString(silent.getLocalPort()));
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
        WifiService.setBackend(new LoopbackWifi());

        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app.getString(R.string.action_discovery));
        ServiceController<DOMPDiscoveryService> service = Robolectric.buildService(DOMPDiscoveryService.class, bind).create();
        IBinder binder = service.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind.setPackage(app.getPackageName()),
                new ComponentName(app, DOMPDiscoveryService.class), binder);

        final CountDownLatch found = new CountDownLatch(1);
        final PrinterInfo3[] printer = new PrinterInfo3[1];
        NetworkedPrinterResolver search = new NetworkedPrinterResolver(app, bind.getAction(), new DiscoveryCallback() {
            public void printerLocated(PrinterInfo3 info) {
                printer[0] = info;
                found.countDown();
            }

            public void invalidCredentials(String name) {
            }

            public void finished(int code) {
            }
        });
        search.begin();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertTrue(found.await(20, TimeUnit.SECONDS));
        } finally {
            search.end();
            service.get().onUnbind(bind);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Acme Laser 4000", printer[0].getPrinterName());
        assertEquals("Acme Laser 4000", printer[0].getModel());
        assertEquals("127.0.0.1", printer[0].getUri());
        assertEquals("00:1a:2b:3c:4d:5e", printer[0].getAddress());
    }

    /**
     * A listener registered while the discovery thread adds a printer: neither waits for the
     * other for good. Inside its first lock each side waits a second at most for the other to be
     * inside its own: the new listener as the list compares it with the one there, the new printer
     * as its address is compared.
     */
    @Test
    public void listenerAddedWhileAPrinterIsFoundDoesNotHang() throws Exception {
        final PrinterMonitor monitor = new PrinterMonitor();
        final CountDownLatch listing = new CountDownLatch(1);
        final CountDownLatch adding = new CountDownLatch(1);
        monitor.addListener(stand(DiscoveryCallback.class, null, null, null));
        monitor.addPrinter(stand(PrinterInfo3.class, "10.0.0.1", null, null));
        Thread register = new Thread(() -> monitor.addListener(stand(DiscoveryCallback.class, false, listing, adding)));
        Thread found = new Thread(() -> monitor.addPrinter(stand(PrinterInfo3.class, "10.0.0.2", adding, listing)));
        for (Thread t : new Thread[] { register, found }) {
            t.setDaemon(true);
            t.start();
        }
        register.join(5000);
        found.join(5000);
        assertFalse(register.isAlive() || found.isAlive());
    }

    /** A type whose every method gives answer, after counting down arrived and awaiting other. */
    private static <T> T stand(Class<T> type, final Object answer, final CountDownLatch arrived, final CountDownLatch other) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
            if (arrived != null) {
                arrived.countDown();
                other.await(1, TimeUnit.SECONDS);
            }
            return answer;
        }));
    }
}
