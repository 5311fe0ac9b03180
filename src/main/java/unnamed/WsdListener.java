package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public final class WsdListener implements PacketListener {
	
	//--------- Constants --------//
	
	private final static int URN_PREFIX_LENGTH = 9; //"urn:uuid:".length()
	
	//---------- Fields ----------//
    
    /**
     * The UUID of the discovery request this WS-D packet listener is 
     * currently handling.
     * @see PacketListener#onPacket(String, int, byte[], int)
     */
    private final UUID uuid;
    
    /**
     * Printer discovery listener
     */
    private final DiscoveryListener listener;
    
    
    
    
    //------------- Constructors ------------//
    
    /**
     * Construct a WSDListener with an expected UUID and DiscoveryListener (to 
     * call back on discovery answer found).
     * @param uuid the UUID the listener is expecting for the URN of interest
     * @param listener the DiscoveryListener to call back on when the printer
     * 		printer is found
     */
    WsdListener(final UUID uuid,
            final DiscoveryListener listener) {
        this.uuid = uuid;
        this.listener = listener;
    }
    
    //---------- PacketListener overrides ----------//
    
    /**
     * Takes received packets handles them appropriately
     */
    @Override
    public final void onPacket(final String remoteHost, final int remotePort,
            final byte[] packet, final int length) {
        
        if (LogFacade.isWarnEnabled()) {
            LogFacade.warn("Received WSD response from: " + remoteHost +
                    ":" + Integer.toString(remotePort));
        }
        
        if (listener != null) {
            
            ByteArrayInputStream in = new ByteArrayInputStream(packet, 0, length);
            InputStreamReader reader = new InputStreamReader(in);

            try {
                SoapResponseParser parser = new SoapResponseParser(in);
                SoapResponseParser.SoapMessage message = parser.getMessage();
                if (message != null && message.deviceType == 1 &&
                        matchesUuid(message)) {
                    listener.onAddressFound(remoteHost, null);
                }
            } catch (IllegalArgumentException e) {
                LogFacade.logException(e);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogFacade.logException(e);
                }
                try {
                    in.close();
                } catch (IOException e) {
                    LogFacade.logException(e);
                }
            }
            
        }
        
    }
    
    
    //--------- Private Methods -------------//
    
    /**
     * Compares the expected UUID with the discovered one.
     * @param message the resulting SoapMessage parsed as a result of 
     * 		reading the packet that called this onPacket method
     * @return true iff the expected UUID is identical 
     * 		to the received WS-Addressing RelatesTo field of the 
     * 		SoapMessage (if available) OR if the Hello field of the 
     * 		SoapMessage is true, false otherwise
     */
    private final boolean matchesUuid(final SoapResponseParser.SoapMessage message) {
        boolean result = false;
        
        if (message.relatesTo != null) {
            //Probe match... check relatesTo with uuid
            try {
                String discUuid = message.relatesTo.substring(URN_PREFIX_LENGTH);
                
                if (discUuid.compareTo(uuid.toString()) == 0) {
                    result = true;
                }
            } catch (IndexOutOfBoundsException e) {
                LogFacade.debug("Expected URN UUID Prefix");
                LogFacade.logException(e);
            }
        } else if (message.hello) {
            //Unsolicited Hello advertisement
            result = true;
        }

        return result;
    }
    

}
