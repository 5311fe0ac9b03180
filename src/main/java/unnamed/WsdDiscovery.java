package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.UUID;

public final class WsdDiscovery extends ConfiguredService {
	
    //------------- Fields --------------//
	
    /**
     * UDPEndpoint for WS-D discovery multicast socket if
     * so configured, null otherwise
     */
    private UdpEndpoint multicastChannel;
    
    /**
     * ReceiveThread for WS-D discovery multicast socket if 
     * so configured, null otherwise
     */
    private ReceiveThread multicastReceiver;
	
    //------------ Constructors -------------//

    /**
     * @param listener the listener to be called back when the printer is found
     */
    public WsdDiscovery(final DiscoveryListener listener) {
        super(listener);
    }
    
    //------------ Public Interface --------------//
    
    /**
     * Executes the discovery process for the WSD protocol
     * 
     * @param domain the IP of the interface to search from
     * @param useMulticast true to additionally listen on the WS-Discovery
     * 		multicast group, false to only listen for replies to the probe
     * @throws IOException if the discovery process generated an IOException
     */
	public final void search(String domain, boolean useMulticast) throws IOException {
        

        UUID uuid = UUID.randomUUID();
        WsdListener wsdListener = new WsdListener(uuid, config);
        
        //Close any socket left open by a previous search before opening a new one.
        stopThread(thread);
        if (socket != null) {
            socket.close();
        }
        
        
        socket = new UdpEndpoint(domain, randomPort());
        
        socket.setListener(wsdListener);
        
        socket.open();

        thread = new ReceiveThread("WSDReceiver", socket);
        
        thread.start();
        
        
        //Create the SOAP message
        ByteArrayOutputStream request = new ByteArrayOutputStream(1000);
        OutputStreamWriter writer = new OutputStreamWriter(request);
        writer.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        writer.write("<soap:Envelope ");
        writer.write("xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" ");
        writer.write("xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\" ");
        writer.write("xmlns:wsd=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\" ");
        writer.write("xmlns:wsdp=\"http://schemas.xmlsoap.org/ws/2006/02/devprof\">");
        
        writer.write("<soap:Header>");
        writer.write("<wsa:To>urn:schemas-xmlsoap-org:ws:2005:04:discovery</wsa:To>");
        writer.write("<wsa:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</wsa:Action>");
        writer.write("<wsa:MessageID>urn:uuid:");
        writer.write(uuid.toString());
        writer.write("</wsa:MessageID>");
        writer.write("</soap:Header>");
        
        writer.write("<soap:Body>");
        writer.write("<wsd:Probe>");
        writer.write("<wsd:Types>wsdp:Device</wsd:Types>");
        writer.write("</wsd:Probe>");
        writer.write("</soap:Body>");
        
        writer.write("</soap:Envelope>");
        writer.flush();
        writer.close();
        request.flush();
        byte[] message = request.toByteArray();  
        
        RepeatingSender.send(1, randomInRange(100, 300), socket,
        		"239.255.255.250", 3702, message);
        
        //Also listen on the WS-Discovery multicast group
        if (useMulticast) {
            try {
                stopThread(multicastReceiver);
                if (multicastChannel != null) {
                    multicastChannel.close();
                }
                multicastChannel = new UdpEndpoint("239.255.255.250", 3702);
                multicastChannel.setListener(wsdListener);
                multicastChannel.open();
                
                multicastReceiver = new ReceiveThread("WSDReceiver", multicastChannel);
                multicastReceiver.start();
                
            } catch (IOException e) {
            	LogFacade.logException(e);
            }
            
        }
    
    }


    @Override
    public final void stop() {
    	super.stop();
    	stopThread(multicastReceiver);
    	multicastReceiver = null;
    	multicastChannel = null;
    }

}
