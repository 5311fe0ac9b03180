package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpnpDescriptionParser {

    //--------- Member classes -------------//
    
    /**
     * Stores the fields we are interested in from the UPnP device description
     */
    public final static class DeviceDescription {
    	
    	//--------- Fields --------//
    	
    	public byte deviceType = 0;
    	
    }

    
    
    //---------- Fields -----------//
    
    /**
     * Our container object for simple, relevant device description data
     */
    private DeviceDescription deviceDescription;
    
    
    //-------------- Constructors ----------//
    
    public UpnpDescriptionParser(InputStream inputStream) 
    	throws IllegalArgumentException {
    	
    	if (inputStream == null) {
    		throw new IllegalArgumentException("Expected Input Stream");
    	}
    	
    	try {
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser parser = factory.newPullParser();
    		parser.setInput(inputStream, null);
    		
    		//Reset deviceDescription to default values
    		this.deviceDescription = new DeviceDescription();
    		
    		parseDevice(parser, (byte) -1);
    
    	} catch (XmlPullParserException e) {
    		this.deviceDescription = null;
    		LogFacade.logException(e);
    	} catch (IOException e) {
    		this.deviceDescription = null;
    		LogFacade.logException(e);
    	} catch (Exception e) {
            this.deviceDescription = null;
    		LogFacade.logException(e);
    	}
    }
    
    
    //----------- Public Interface -----------//
    
    public final DeviceDescription getDeviceDescription() {
    	return deviceDescription;
    }
    
    
    
    //------------ Helper methods ---------------//
    
    /**
     * Descends root/device/deviceType, skipping any other element, and
     * returns as soon as the element of interest at this level was handled
     * or the enclosing element ends.
     */
    private void parseDevice(XmlPullParser parser, byte currentLevel) 
    	throws Exception {
    	int type;
    	String start;
    	String namespace;
    	
    	while (true) {
    		type = parser.next();
    		if (type == XmlPullParser.START_TAG) {
    			start = parser.getName();
    			namespace = parser.getNamespace();
    			if (currentLevel == -1 && start.compareTo("root") == 0 && 
    					namespace.compareTo("urn:schemas-upnp-org:device-1-0") == 0) {
    				parseDevice(parser, (byte) 0);
    			} else if (currentLevel == 0 && start.compareTo("device") == 0 && 
    					namespace.compareTo("urn:schemas-upnp-org:device-1-0") == 0) {
    				parseDevice(parser, (byte) 1);
    			} else if (currentLevel == 1 && start.compareTo("deviceType") == 0 &&
                         namespace.compareTo("urn:schemas-upnp-org:device-1-0") == 0) {
                     if (parser.next() == XmlPullParser.TEXT) {
                             String text = parser.getText();
                             this.deviceDescription.deviceType = parseDeviceType(text);
                     } else {
                             throw new Exception("UnexpectedContent");
                     }
                 } else {
                         skipElement(parser);
                         continue;
                 }
    			return;
    		} else if (type == XmlPullParser.TEXT) {
    			continue;
    		} else if (type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT) {
    			throw new Exception("Malformed XML");
    		}
    		return;
    	}
    }
    
    /**
     * Basic device type comparison
     * @param deviceType the deviceType field of the device description
     * @return 1 if the device type denotes a printer, 0 otherwise
     */
    private final static byte parseDeviceType(String deviceType) {
    	byte result = 0;
    	
    	if (deviceType != null) {
    		String upper = deviceType.toUpperCase();
    		if (upper.startsWith("URN:") && upper.endsWith(":PRINTER:1")) {
    			result = 1;
    		}
    		
    	}
    	
    	return result;
    }
    
    private static void skipElement(XmlPullParser parser) 
    		throws XmlPullParserException, IOException {
    	
    	int type;
    	do {
    		type = parser.next();
    		if (type == XmlPullParser.START_TAG) {
    			skipElement(parser);
    		}
    	} while (type != XmlPullParser.END_TAG);
    }
}
