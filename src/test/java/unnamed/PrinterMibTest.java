package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import discoverystub.SnmpAgentStandIn;

/**
 * The printer MIB: walks of the host resources device table and of the alert table on the
 * agent stand-in give the printer's name and its alerts.
 */
public class PrinterMibTest {

    private SnmpAgentStandIn agent;

    @After
    public void tearDown() {
        if (agent != null)
            agent.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.161");
    }

    private void startAgent(Map<String, Result> mib) throws Exception {
        agent = new SnmpAgentStandIn(mib, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.161", Integer.toString(agent.getPort()));
    }

    @Test
    public void deviceTableWalkNamesThePrinterRow() throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        // row 1 is a network interface, row 2 the printer
        mib.put("1.3.6.1.2.1.25.3.2.1.2.1", new Descriptor2("1.3.6.1.2.1.25.3.1.4"));
        mib.put("1.3.6.1.2.1.25.3.2.1.2.2", new Descriptor2("1.3.6.1.2.1.25.3.1.5"));
        mib.put("1.3.6.1.2.1.25.3.2.1.3.1", new Converter("Ethernet"));
        mib.put("1.3.6.1.2.1.25.3.2.1.3.2", new Converter("Office Laser 4000"));
        mib.put("1.3.6.1.2.1.43.5.1.1.1.1", new IntValue(1));
        startAgent(mib);

        assertEquals("Office Laser 4000", SnmpPrinterInfo.probeMakeAndModel("192.168.1.50", "127.0.0.1"));
    }

    @Test
    public void alertTableWalkGivesSeverityAndText() throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.43.18.1.1.2.1.7", new IntValue(3)); // critical
        mib.put("1.3.6.1.2.1.43.18.1.1.4.1.7", new IntValue(5));
        mib.put("1.3.6.1.2.1.43.18.1.1.7.1.7", new IntValue(1101));
        mib.put("1.3.6.1.2.1.43.18.1.1.8.1.7", new Converter("Toner empty"));
        startAgent(mib);

        PrinterAlertHandler alerts = new PrinterAlertHandler("192.168.1.50", "127.0.0.1");
        alerts.startWalk();
        List<CodeDescriptor> list = alerts.getAlerts();
        assertEquals(1, list.size());
        assertEquals(3, list.get(0).group);
        assertEquals(1101, list.get(0).code);
        assertEquals("Toner empty", list.get(0).description);
    }

    @Test
    public void interpreterTableListsAPclRowThatHasNoLevelOrDescription() throws Exception {
        Map<String, Result> mib = new HashMap<String, Result>();
        mib.put("1.3.6.1.2.1.43.15.1.1.2.1.1", new IntValue(3)); // langPCL, its level and description not given
        mib.put("1.3.6.1.2.1.43.15.1.1.2.1.2", new IntValue(54)); // langPDF
        mib.put("1.3.6.1.2.1.43.15.1.1.3.1.2", new Converter("1.7"));
        startAgent(mib);

        InterpreterParser interpreters = new InterpreterParser("192.168.1.50", "127.0.0.1", false);
        interpreters.startWalk();
        Set<Integer> codes = new HashSet<Integer>();
        for (VersionInfo language : interpreters.listLanguages())
            codes.add(language.getCode());
        assertEquals(new HashSet<Integer>(Arrays.asList(20, 1)), codes);
    }
}
