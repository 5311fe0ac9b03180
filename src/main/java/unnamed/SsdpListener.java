package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/**
 * Listener for SSDP packets.
 * Parses the packet and attempts to verify the device description, accepting
 * devices whose deviceType is of the form "urn:...:Printer:1".
 */
public final class SsdpListener implements PacketListener {
    
    //-------------- Fields -----------------//
    
    /**
     * Printer discovery listener
     */
    private final DiscoveryListener listener;
    
    //----------- Constructors ----------//
    
    /**
     * Create SSDPListener wrapper around DiscoveryListener
     */
    SsdpListener(DiscoveryListener listener) {
        super();
        this.listener = listener;
    }

    
    //---------- PacketListener overrides ----------//
    
    /**
     * Takes received packets handles them appropriately
     * 
     */
    @Override
    public final void onPacket(final String remoteHost, final int remotePort,
            final byte[] packet, final int length) {

        
        if (LogFacade.isWarnEnabled()) {
            LogFacade.warn("Received SSDP response from: " + remoteHost +
                    ":" + Integer.toString(remotePort));
        }
        
        if (listener != null) {
            StringBuilder devdesc = new StringBuilder();
            int action = parseResponse(devdesc, packet, length);
            
            String devdescString = devdesc.toString();
            if (devdescString != null && devdescString.length() > 0) {
                switch (action) {
                case 1:
                    if (isPrinterDescription(devdescString)) {
                        if (LogFacade.isErrorEnabled()) {
                            LogFacade.trace("SSDP printer received on: " + remoteHost + ":" + Integer.toString(remotePort));
                            LogFacade.trace("\tByte count: " + Integer.toString(length));
                            LogFacade.trace("\tDevdesc: " + devdescString);
                        }
                        listener.onAddressFound(remoteHost, null);
                    }
                    break;
                case 2:
                    break;
                default:
                    //Do nothing
                    break;
                }
            }
            
            
        }
    }
    
    
    
    //---------- Static methods ----------//
    
    /**
     * Reads packet as an SSDP response and extracts any pertinent information
     * identification and locating devices from the packet's contents. 
     * @param devDesc the String in which to store the device description Location: field 
     * @param buffer the packet as a byte array
     * @param length the number of useful bytes in the array
     * @return a value in [0, 2] indicating whether the device should be added
     * 		or removed, or whether no action should be taken, corresponding to
     * 		the NTS field in notify packets, that is, a device alive notification,
     * 		a device byebye notification or no action
     */
    public final static int parseResponse(StringBuilder devDesc, 
    		byte[] buffer, int length) {
    	
    	int result = 0;
        InputStream in = new ByteArrayInputStream(buffer, 0, length);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in), Math.max(length, 1));
        try {
			result = parseHeaders(devDesc, reader);
		} catch (IOException e) {
            LogFacade.logException(e);
		}
        
        if (LogFacade.isErrorEnabled()) {
            logResult(result, devDesc);
        }
        
        return result;
    }
    

    
    /**
     * Parses the headers of the packet to extract information relevant to
     * SSDP responses and store it in the result
     * @param devDesc the builder in which to store the device description location
     * @param reader reads from the underlying packet (as a byte array)
     * @return a value in [0, 2] indicating whether the device should be added
     * or removed, or whether no action should be taken, corresponding to
     * the NTS field in NOTIFY packets, that is, a device alive notification,
     * a device byebye notification or no action
     */
    private static final int parseHeaders(StringBuilder devDesc, BufferedReader reader) 
    throws IOException {
    	int result = 0;
    	
    	String statusLine = reader.readLine();
    	if (isHttpOkStatus(statusLine)) {
    		//Solicited response
    		String location = readLocation(reader);
    		if (location != null && location.length() > 0) {
    			devDesc.append(location);
    			result = 1;
    		}
    	} else if (statusLine != null && statusLine.compareToIgnoreCase("NOTIFY * HTTP/1.1") == 0) {
    		//Device-initiated message
    		result = parseNotify(devDesc, reader);
    	}

    	return result;
    
    }
    
    
    /**
     * Reads lines of the packet and extracts the location of the device description
     * if available and stored in the devdesc string.
     * @param devdesc the string in which to store the device description location
     * @param reader the reader used to read through the lines of the packet
     * @return a value in [0, 2], 0 if no known NTS value was found,
     * 		1 if the device is still alive, or 2 if the device is going away
     * @throws IOException
     */
    private static final int parseNotify(StringBuilder devdesc, BufferedReader reader) 
    throws IOException {
    	int result = 0;
    	String location = null;
    	
    	String line = reader.readLine();
    	for (; line != null; line = reader.readLine()) {
    		String upper = line.toUpperCase();
    		if (upper.startsWith("NTS:")) {
    			result = parseNts(upper);
    		} else if (upper.length() >= 9) {
    			String lHeader = upper.substring(0, 9);
    			if ((lHeader != null) && (lHeader.compareToIgnoreCase("LOCATION:") == 0)) {
    				location = line.substring(9);
    			}
    		}
    	}
    	
    	if (location != null) {
    		devdesc.append(location);
    	}

    	return result;
    }
    
    /**
     * Read lines of the packet and stores the location of the device description if
     * contained in this packet, or null if not.
     * @param reader the BufferedReader used to read from the packet
     * @return the String containing the device description Location field contents,
     * 		or null if no Location field was found
     * @throws IOException 
     */
    private static final String readLocation(BufferedReader reader) throws IOException {
    	String location = null;
    	
    	String line = reader.readLine();
    	while (line != null) {
    		String lHeader = null;
    		if (line.length() >= 9) {
    			lHeader = line.substring(0, 9);
    		}

    		if (lHeader != null) {
    			if (lHeader.compareToIgnoreCase("LOCATION:") == 0) {
    				location = line.substring(9);
    				break;
    			}
    		}
    		line = reader.readLine();
    	}
    	
    	return location;
    }
    
    /**
     * Parses the NTS (Notification Sub-type) field in the header, which determines
     * whether the listener should add or remove the device from its index
     * @param nts the upper-cased NTS header line
     * @return a value in [0, 2], 0 if no known sub-type was found,
     * 		1 if the device is still alive, or 2 if the device is going away.
     */
    private static final int parseNts(String nts) {
    	int result = 0;
    	
    	if (nts.contains("SSDP:ALIVE")) {
    		result = 1;
    	} else if (nts.contains("SSDP:BYEBYE")) {
    		result = 2;
    	}
    	
    	return result;
    }
    
    
    /**
     * Checks whether the status line of the HTTP header is OK i.e. format is 
     * "HTTP/a.b 200 OK". Used to distinguish search responses from
     * device-initiated NOTIFY messages.
     * @param statusLine the HTTP status line of the packet
     * @return true iff the status line begins with "HTTP" and the HTTP's status code
     * 		is 200
     */
    private static final boolean isHttpOkStatus(String statusLine) {
    	boolean status = false;
    	
    	if (statusLine != null) {
    		String[] tokens = statusLine.split(" ");
    		if (tokens.length > 1 && tokens[0].startsWith("HTTP")) {
    			status = tokens[1].equals("200");
    		}
    	}
    	
    	return status;
    }
    
    /**
     * Attempts to download, parse and verify the device description.
     * @param location the URL of the device description
     * 		excerpted from the SSDP packet
     * @return true iff the location is the device description for a UPnP
     * 		printing device
     */
    private static final boolean isPrinterDescription(String location) {
    	boolean result = false;
    	
    	if (location != null) {
    		InputStream in = null;
    		try {
    			URL descurl = new URL(location);
    			String protocol = descurl.getProtocol();
    			if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
    				throw new IllegalArgumentException("Unsupported device description scheme: " + protocol);
    			}
    			URLConnection connection = descurl.openConnection();
    			connection.setConnectTimeout(5000);
    			connection.setReadTimeout(10000);
    			try {
    				connection.connect();
    			} catch (NullPointerException e) {
    				UnknownServiceException use = new UnknownServiceException(location);
    				use.initCause(e);
    				throw use;
    			}
    			in = connection.getInputStream();

    			UpnpDescriptionParser parser = new UpnpDescriptionParser(in);
    			UpnpDescriptionParser.DeviceDescription parsedDoc = parser.getDeviceDescription();
    			if (parsedDoc != null) {
    				result = (parsedDoc.deviceType == 1);
    			}

    		} catch (UnknownServiceException e) {
                LogFacade.debug("Could not retrieve input stream for device description");
            	LogFacade.logException(e);
    		} catch (SocketTimeoutException e) {
            	if (LogFacade.isDebugEnabled()) {
            		LogFacade.debug(String.format("SSDPListener: Timed out connection to " +
    						"device description %s", location));
            	}
            } catch (IOException e) {
    			LogFacade.logException(e);
    		} catch (IllegalArgumentException e) {
                LogFacade.logException(e);
    		} finally {
    			if (in != null) {
    				try {
    					in.close();
    				} catch (IOException e) {
    					LogFacade.logException(e);
    				}
    			}
    		}
    		
    		//If all else failed, return result as false
    	}
    	
    	return result;
    }
    
    
    //----------------- Logging ---------------//
    
    private final static void logResult(int action, StringBuilder rhost) {
    	StringBuffer message = new StringBuffer();
    	message.append("Processed SSDP response. Action: ");
    	
    	switch (action) {
		case 0:
			message.append("none");
			break;
		case 1:
			message.append("add");
			break;
		case 2:
			message.append("remove");
			break;
		}
    	
    	message.append(". Device description location: ");
    	if (rhost != null && rhost.length() > 0) {
    		message.append(rhost.toString());
    	} else {
    		message.append("not available");
    	}
    	message.append(".");
    	
    	LogFacade.trace(message.toString());
    }
    
}
