/*
 * Parses a SOAP 1.2 response from a byte stream into a SoapMessage, entirely inside the
 * constructor, so getMessage only reads the stored result. A namespace-aware pull parser must open
 * with the Envelope start tag. From there the parse descends by recursive helpers: Header yields
 * the WS-Addressing RelatesTo text, and Body is walked through the WS-Discovery
 * ProbeMatches/ProbeMatch or Hello elements to a Types list. That list marks the message as a
 * print device when it names the WDP print PrintDeviceType. Unrecognised elements are consumed
 * with their whole subtree, and any exception leaves the message null after logging.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SoapResponseParser {

    //--------- Inner Classes -------//
    
    /**
     * Stores and provides access to the fields we are interested in from the device's
     * SOAP response packet
     *
     */
    public final static class SoapMessage {
    	
    	/**
    	 * Trimmed text of the header's RelatesTo element, or null when the header has none.
    	 */
    	public String relatesTo;
    	
    	/**
    	 * Set as soon as a discovery Hello element is met in the body, before its children are
    	 * parsed.
    	 */
    	public boolean hello;
        
        /**
         * Stays 0 unless parseTypes finds PrintDeviceType in the WDP print namespace, which sets
         * it to 1.
         */
        public byte deviceType = 0;
    }

    
    
    //---------- Fields ---------//
    
    /**
     * The SoapMessage container this SOAP reponse packet is parsed into
     */
    private SoapMessage message;
    
    /**
     * The XMLPullParser used to parse the packet
     */
    XmlPullParser parser;
    
    
    //------------- Public Constructor and Accessor Methods --------//
    
    /**
     * Construct an instance and fill its SoapMessage fields.
     * @param inputStream	the input stream of bytes from the packet
     */
    public SoapResponseParser(InputStream inputStream) 
    	throws IllegalArgumentException {
    	
    	// Every exception is caught below, so a malformed packet ends with a null message rather
    	// than a failed construction.
    	try {
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		parser = factory.newPullParser();
    		parser.setInput(inputStream, null);
    
    		
    		// The very first event must be the Envelope start tag in the SOAP 1.2 namespace; text,
    		// a different root or a different namespace all fail.
    		if (parser.next() == XmlPullParser.START_TAG) {
    			String name = parser.getName();
    			String namespace = parser.getNamespace();
    			if (name.compareTo("Envelope") != 0 || 
    					namespace.compareTo("http://www.w3.org/2003/05/soap-envelope") != 0) {
    				throw new Exception("Unexpected content");
    			}
    		} else {
    			throw new Exception("Malformed XML");
    		}
    	
    		// Created only after the root check passes, since the helpers below write straight
    		// into it.
    		this.message = new SoapMessage();
    		parseEnvelope();
    
    	} catch (XmlPullParserException e) {
    		this.message = null;
    		LogFacade.logException(e);
    	} catch (IOException e) {
    		this.message = null;
    		LogFacade.logException(e);
    	} catch (Exception e) {
    		this.message = null;
    		LogFacade.logException(e);
    	}
    }
    

    /**
     * Returns the parsed SoapMessage stored in this parser
     * @return the SoapMessage instance parsed from the packet, or null if 
     * 		parsing failed for some reason.
     */
    public final SoapMessage getMessage() {
    	return message;
    }
    
    
    //--------------- Helper methods ----------//
    
    private void parseEnvelope() throws Exception {
        String name;
        String namespace;
        

        int type;
        // Reads Envelope's children until Envelope's own end tag; each child start tag is handed
        // to a helper that consumes through its matching end tag, so the next END_TAG seen here is
        // the Envelope's. Any event other than tags or text, such as END_DOCUMENT, aborts the
        // parse.
        do {
                type = parser.next();
                if (type == XmlPullParser.START_TAG) {
                        name = parser.getName();
                        namespace = parser.getNamespace();
                        if (name.compareTo("Header") == 0 && 
                        		namespace.compareTo("http://www.w3.org/2003/05/soap-envelope") == 0) {
                                parseHeader();
                        } else if (name.compareTo("Body") == 0 &&
                         		namespace.compareTo("http://www.w3.org/2003/05/soap-envelope") == 0) {
                                // Level 0 means directly inside Body.
                                parseBody((byte) 0);
                        } else {
                                skipElement();
                        }
                } else if (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT) {
                        throw new Exception("Malformed XML");
                }
        } while (type != XmlPullParser.END_TAG);
    }
    
    private void parseHeader() throws Exception {
           String name;
           String namespace;
            
           int type;
           
           // Same loop shape as parseEnvelope, ending at the Header end tag.
           do {
                   type = parser.next();
                   if (type == XmlPullParser.START_TAG) {
                           name = parser.getName();
                           namespace = parser.getNamespace();
                           if (name.compareTo("RelatesTo") == 0 && 
                           		namespace.compareTo("http://schemas.xmlsoap.org/ws/2004/08/addressing") == 0) {
                             // RelatesTo must hold a single text event followed by its end tag;
                             // e.g. " urn:uuid:abc " is stored as "urn:uuid:abc". An empty element
                             // yields END_TAG first and fails the whole parse.
                             if (parser.next() == XmlPullParser.TEXT) {
                               String text = parser.getText().trim();
                               message.relatesTo = text;
                               
                               //Check </RelatesTo>
                               if (parser.next() != XmlPullParser.END_TAG) {
                                 throw new Exception("Unexpected content");
                               }
                             } else {
                                     throw new Exception("Unexpected content");
                             }
                           } else {
                                   skipElement();
                           }
                   } else if (!(type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT)){
                           throw new Exception("Malformed XML");
                   }
           } while (type != XmlPullParser.END_TAG);
    }
    
    /**
     * Levels: 0 inside Body, 1 inside ProbeMatches, 2 inside ProbeMatch, 3 inside Hello. Returns
     * at the end tag of the enclosing element.
     */
    private void parseBody(byte currentLevel) throws Exception {
           String name;
           String namespace;
           
          int type;
          boolean skip;
           do {
                   type = parser.next();
                   if (type == XmlPullParser.START_TAG) {
                     name = parser.getName();
                     namespace= parser.getNamespace();
                     // A true result means the element was not consumed, so skipElement must eat
                     // it; otherwise its end tag was already read by a nested parseBody or the
                     // Types check.
                     skip = parseBodyElement(currentLevel, name, namespace);
                     if (skip) {
                       skipElement();
                     }
                   } else if (!(type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT)){
                           throw new Exception("Malformed XML");
                   }
           } while (type != XmlPullParser.END_TAG);
    }
    
    /**
     * Handles one start tag at the given level and returns whether the caller still has to skip
     * it.
     */
    private boolean parseBodyElement(byte currentLevel, String name, 
            String namespace) throws Exception {
          boolean skip;
          String text;

          //Get out early in case it's not even a discovery packet
          if (namespace.compareTo("http://schemas.xmlsoap.org/ws/2005/04/discovery") != 0) {
                  // Elements outside the discovery namespace are skipped at every level, including
                  // their children.
                  return true;
          }
          
          // Defaults to skipping, so a discovery element not expected at this level, such as Types
          // at level 0 or 1, is passed over.
          skip = true;
          if (currentLevel == 0) {
                  if (name.compareTo("ProbeMatches") == 0) {
                          parseBody((byte) 1);
                          skip = false;
                  } else if (name.compareTo("Hello") == 0) {
                	  message.hello = true;
                	  parseBody((byte) 3);
                      skip = false;
                  } 
          } else if (currentLevel == 1) {
                  if (name.compareTo("ProbeMatch") == 0) {
                          parseBody((byte) 2);
                          skip = false;
                  }
          } else if (currentLevel == 2 || currentLevel == 3) {
                  // Types is honoured only under ProbeMatch (2) or Hello (3).
                  if (name.compareTo("Types") == 0) {
                    // Types must contain text followed directly by its end tag, as with RelatesTo.
                    if (parser.next() == XmlPullParser.TEXT) {
                      text = parser.getText();
                      if (text != null) {
                        parseTypes(text);
                      }
                      skip = false;
                      
                      //Check </Types>
                      if (parser.next() != XmlPullParser.END_TAG) {
                        throw new Exception("Unexpected content");
                      }
                    } else {
                      throw new Exception("Unexpected content");
                    }
                    
                  }
          }
          
          return skip;
    }
    
    /**
     * Only interested in PrintDeviceType from the WDP print namespace.
     */
    private void parseTypes(String typeString) {
            // Must run while the parser is still on the Types text, because prefixes are resolved
            // against the namespace declarations in scope there. Items are split on single spaces;
            // a doubled space yields an empty item that cannot match.
            String[] qualifiedTypes = typeString.split(" ");
            
            for (String item : qualifiedTypes) {
                    String prefix;
                    String type = item;
                    
                    // The last colon splits prefix from local name: "wprt:PrintDeviceType" gives
                    // prefix "wprt" and type "PrintDeviceType".
                    int separator = item.lastIndexOf(":");
                    String namespace;
                    if (separator == -1) {
                            //Use default namespace
                            namespace = parser.getNamespace(null);
                    } else {
                            prefix = item.substring(0, separator);
                            type = item.substring(separator + 1);
                            namespace = parser.getNamespace(prefix);
                    }
                    
                    // An undeclared prefix resolves to null and the item is ignored.
                    if (namespace != null && (type.compareTo("PrintDeviceType") == 0) &&
                            namespace.compareTo("http://schemas.microsoft.com/windows/2006/08/wdp/print") == 0) {
                            message.deviceType = 1;
                            // The first match is enough; later items are not examined.
                            break;
                    }
            }
    }
    
    /**
     * Expects the parser to sit on a start tag and consumes everything up to its matching end tag,
     * recursing so nested end tags do not end the loop early.
     */
    private void skipElement() throws XmlPullParserException, IOException {
            int type;
            do {
                    type = parser.next();
                    if (type == XmlPullParser.START_TAG) {
                            skipElement();
                    }
            } while (type != XmlPullParser.END_TAG);
    }

}
