/*
 * Discovers services over mDNS by asking PTR questions for three service types and following each
 * answer through SRV, TXT and A records until a device's address and TXT data are both known.
 * start opens a UDP endpoint, sends questions for whatever the record cache lacks, and hands the
 * base PTR questions to a repeating background query. Responses arrive in processRecords, which
 * reports complete devices to config.onDeviceFound and sends follow-up questions for the missing
 * parts. Every outgoing message also carries the cached PTR records for its question names as
 * answers.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public final class MdnsService extends ConfiguredService implements ResponseCollector.ResponseHandler {
    /**
     * Counter for building message ids in new mDNS messages
     */
    private  static int messageIdCounter;
    /**
     * Service types asked for with PTR questions; initRecords turns them into the base question
     * list.
     */
    private static final String[] serviceTypes = {
        "_pdl-datastream._tcp.local",
        "_printer._tcp.local",
        "_canon-bjnp1._tcp.local"
    };
    /**
     * Set in start from WifiService.getMtu and passed to every toWire call; stays -1 until start
     * runs.
     */
    private int flags = -1;
    private ArrayList<ObjectName> records;

    public MdnsService(DiscoveryListener listener){
        super(listener);
    }

    /**
     * Must run before any send, since it sets flags and socket. Cached PTR records are resolved
     * first, so devices whose SRV, TXT and A records are all cached are reported at once and only
     * the missing lookups are queued.
     */
    public final void start(String interfaceId, boolean multicastAllowedOK) throws IOException {
        flags = WifiService.getMtu(interfaceId);
        ResponseCollector collector = new ResponseCollector(this);
        Collection<ObjectName> records = getRecords();

        // Already known PTR records from the cache
        Collection
            resources = new ArrayList<>();
        for (ObjectName on: records)
            resources.addAll(RecordCache.getValidPtrRecords(on.getName()));

        Collection<ObjectName> on = new ArrayList<>();
        for (PTRRecord resource : (Collection<PTRRecord>) resources)
            on.addAll(handlePtr(resource));

        // With multicast allowed it first tries to bind the mDNS group on port 5353; if that fails
        // socket is null and an endpoint on a random port is opened instead.
        if ( multicastAllowedOK )
            openDefaultSocket(collector);
        if (socket == null) openSocket(interfaceId, collector);

        // If neither endpoint opened, no query is sent and no repeating thread starts.
        if (socket != null){
            ContinuousQuery.start(records, socket, flags);
            sendRecords(on);
        }
    }

    private void sendRecords(Collection<ObjectName> records){
        // Send the queries to the mDNS multicast group
        if (records.size() > 0){
            DnsMessage message = buildMessage(records);
            try{
                socket.send("224.0.0.251",5353, message.toWire(flags));
            }
            catch(IOException ex){LogFacade.logException(ex);}
        }
    }

    @Override
    public final synchronized void processRecords(Collection<DnsRecord> records){
        // The TreeSet merges duplicate follow-up questions, e.g. two PTR answers whose cached SRVs
        // share a target yield one A question; ObjectName must therefore be comparable.
        Collection<ObjectName> newRecords = new TreeSet<>();
        for (DnsRecord record : records){
            // Types other than these four are ignored; A records only report devices and never add
            // questions.
            switch (record.getType()){
                case 12: // PTR
                    newRecords.addAll(
                        handlePtr((PTRRecord)record)
                    );
                    break;
                case 33: // SRV
                    newRecords.addAll(
                        handleSrv((SrvRecord)record)
                    );
                    break;
                case 16: // TXT
                    newRecords.addAll(
                        handleTxt((TxtRecord)record)
                    );
                    break;
                case 1: // A
                    handleA((ARecord)record);
                    break;
            }
        }

        if (newRecords.size() > 0)
            sendRecords(newRecords);
    }

    /**
     * A TXT record completes a device only when its SRV and that SRV target's A record are cached;
     * otherwise it asks for the SRV first, and for the A record only once the SRV is known.
     */
    private Collection<ObjectName> handleTxt(TxtRecord txt) {
        Collection<ObjectName> on = new ArrayList<>();
        String name = txt.getName();
        SrvRecord srv =  RecordCache.getSrvRecord(name);
        ARecord a = srv != null ? RecordCache.getARecord(srv.getTarget()) : null;
        if (a != null) {
            config.onDeviceFound(a, txt);
        }
        else {
            if (srv == null) on.add(new ObjectName(name, 33, 1));
            else  on.add(new ObjectName(srv.getTarget(),1, 1));
        }
        return on;
    }

    /**
     * An SRV needs the TXT under the same name and the A record of its target; each missing one
     * becomes a question, so both may be asked at once.
     */
    private Collection<ObjectName> handleSrv(SrvRecord srv) {
        Collection<ObjectName> on = new ArrayList<>();
        String name = srv.getName();
        TxtRecord txt = RecordCache.getTxtRecord(name);
        ARecord a = RecordCache.getARecord(srv.getTarget());
        if (txt != null && a != null)
            config.onDeviceFound(a, txt);
        else {
            if (txt == null) on.add(new ObjectName(name,16, 1));
            if (a == null) on.add(new ObjectName(srv.getTarget(),1, 1));
        }
        return on;
    }

    /**
     * The PTR hostname is the instance name whose TXT and SRV are looked up; the A record is
     * reachable only through the SRV target, so with no SRV cached the A question waits for a
     * later SRV answer.
     */
    private Collection<ObjectName> handlePtr(PTRRecord ptr) {
        Collection<ObjectName> on = new ArrayList<>();
        String hostname = ptr.getHostname();
        TxtRecord txt = RecordCache.getTxtRecord(hostname);
        SrvRecord srv = RecordCache.getSrvRecord(hostname);
        ARecord a = srv != null ? RecordCache.getARecord(srv.getTarget()) : null;
        if (txt != null && a != null)
            config.onDeviceFound(a, txt);
        else {
            if (txt == null) on.add(new ObjectName(hostname,16, 1));
            if (srv == null) on.add(new ObjectName(hostname,33, 1));
            else if (a == null) on.add(new ObjectName(srv.getTarget(),1, 1));
        }
        return on;
    }

    /**
     * Works backwards from an address to the SRV pointing at it and that SRV's TXT, reporting the
     * device when both exist; no questions are added.
     */
    private void handleA(ARecord record) {
        SrvRecord srv = RecordCache.findSrvRecordFor(record);
        if (srv != null){
            TxtRecord txt = RecordCache.getTxtRecord(srv.getName());
            if (txt != null && record != null)
                config.onDeviceFound(record, txt);
        }
    }

    /**
     * Builds the base PTR question list once, on first use.
     */
    private synchronized Collection<ObjectName> getRecords() {
        if (records == null)
            initRecords(serviceTypes);
        return records;
    }

    private synchronized void initRecords(String[] records) {
        this.records = new ArrayList<>();
        for (String record : records)
            this.records.add(new ObjectName(record, 12, 1));
    }

    private static Collection<DnsRecord> toResources(Collection<ObjectName> records){
        ArrayList<DnsRecord> resources = new ArrayList<>();
        for (ObjectName name : records)
             resources.addAll(RecordCache.getValidPtrRecords(name.getName()));
        return resources;
    }

    /**
     * Each call takes the next id from a static counter shared with ContinuousQuery's calls; null
     * questions give a query with no questions or answers.
     */
    static DnsMessage buildMessage(Collection<ObjectName> questionRecords){
        DnsMessage message = DnsMessage.newQuery(messageIdCounter++);
        if (questionRecords != null){
            message.addQuestions(questionRecords);
            message.addAnswers(toResources(questionRecords));
        }
        return message;
    }

    /**
     * Returns true only when the endpoint opened and its receive thread started; on failure socket
     * is reset to null so callers can test it.
     */
    private boolean openSocket(String ip, PacketListener listener){
        boolean result = false;
        try{
            socket = new UdpEndpoint(ip, randomPort());
            socket.setListener(listener);
            socket.open();
            thread = new ReceiveThread("mDNSReceiver",socket);
            thread.start();
            result = true;
        }
        catch(IOException ex){
            LogFacade.logException(ex);
            socket = null;
        }

        return result;
    }

    /**
     * Binds the mDNS group address and port directly, with the same listener and receive thread
     * setup as openSocket; on failure socket is null.
     */
    private boolean openDefaultSocket(PacketListener listener){
        try{
            socket = new UdpEndpoint("224.0.0.251", 5353);
            socket.setListener(listener);
            socket.open();
            thread = new ReceiveThread("mDNSReceiver",socket);
            thread.start();
        }
        catch(IOException ex){
            LogFacade.logException(ex);
            socket = null;
        }

        return false;
    }
}
