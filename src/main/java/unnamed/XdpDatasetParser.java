/*
 * Splits XFA form data into named entries and later rebuilds the datasets part as one XML
 * document. The constructor fills entries, in insertion order, either from a PDF array of
 * name/stream pairs or by serializing each top-level element of a single XML stream.
 * collectDatasetNames calls readParts, which finds the header, datasets and footer entries,
 * concatenates their bytes and parses the result. findChild then locates xfa:datasets and
 * xfa:data, and collectPaths walks the data tree, recording dotted paths and tag counts.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// This class extracts AcroForm entries in XML Data Package (XDP) format.
public final class XdpDatasetParser {

	/**
	 * One named piece of the XFA data: its name, its stream, and, for array input, the raw
	 * reference value; intPair is null for entries built from a single XML stream.
	 */
	static final class XdpEntry {
		PdfValue.PdfString name; PdfValue.PdfStream stream; PdfValue.PdfIntPair intPair;

		XdpEntry(PdfValue.PdfString nameValue, PdfValue.PdfStream streamValue, PdfValue.PdfIntPair intPairValue) {
			name = nameValue; stream = streamValue; intPair = intPairValue;
		}
	}

	private final AcroForm reader;
	/**
	 * Keyed by entry name; a repeated name replaces the earlier entry but keeps its original
	 * position in the LinkedHashMap.
	 */
	private final Map<String, XdpEntry> entries;
	/**
	 * Set by readParts; it becomes true only in the preamble/postamble layout.
	 */
	private boolean hasPostamble;

	// Builds the XDP entries from a stream in the PDF
	// (or from all the streams inside an XFA array from the PDF).
    public XdpDatasetParser(AcroForm reader, Object source) {
		this.reader = reader;

		entries = new LinkedHashMap<String, XdpEntry>();

		if (source instanceof PdfArray) {
        	PdfArray array = (PdfArray)source;
        	// Elements are read as name, stream pairs, and an odd trailing element is ignored. A
        	// name that is neither a String nor a PdfNameSource stays null and is still used as
        	// the key.
        	for (int i = 0; i < array.getLength() / 2; i++) {
        		String name = null;
        		Object nameValue = array.get(2 * i);
        		if (nameValue instanceof String)
        			name = (String)nameValue;
        		else if (nameValue instanceof PdfNameSource)
        			name = ((PdfNameSource)nameValue).getString();

        		Object refObj = array.getAt(2 * i + 1);
        		// Only pairs whose raw value is a reference and whose value from get is a
        		// ByteSource2 are kept; the rest are skipped silently.
        		if (refObj instanceof PdfIntPairSource) {
        			Object baseStreamObj = array.get(2 * i + 1);
        			if (baseStreamObj instanceof ByteSource2) {
        				PdfValue.PdfString pdfStringName = new PdfValue.PdfString(name);
        				PdfValue.PdfStream streamObj = (PdfValue.PdfStream)PdfValue.wrap(baseStreamObj);
        				PdfValue.PdfIntPair intPair = new PdfValue.PdfIntPair(refObj);
        				entries.put(name, new XdpEntry(pdfStringName, streamObj, intPair));
        			}
        		}
        	}
		} else if (source instanceof ByteSource2) {
			// Any exception, including malformed XML, stops the scan and keeps the entries added
			// before it.
			try {
				PdfValue.PdfStream stream = (PdfValue.PdfStream)PdfValue.wrap(source);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				disableExternalEntities(factory);
				DocumentBuilder builder = factory.newDocumentBuilder();
				NodeList nodes = builder.parse(
						new ByteArrayInputStream(stream.getData()))
						.getDocumentElement().getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node instanceof Element) {
						Element element = (Element)node;
						String name = element.getTagName();
						// Each non-empty top-level element is serialized on its own and stored as
						// an in-memory stream whose dictionary carries its /Length.
						if (name != null && name.length() > 0) {
							PdfValue.PdfString pdfStringName = new PdfValue.PdfString(name);
							ByteArrayOutputStream data = new ByteArrayOutputStream();
							writeXml(element, data);
							PdfDictionary dict = new PdfDictionary(null);
							byte[] arr = data.toByteArray();
							dict.put("/Length", arr.length);
							ByteArrayStream baseStreamObj = new ByteArrayStream(arr, 0, arr.length, dict);
							PdfValue.PdfStream streamObj = new PdfValue.PdfStream(baseStreamObj);
							entries.put(name, new XdpEntry(pdfStringName, streamObj, null));
						}
					}
				}
			} catch (Exception e) {
				// Ignore error
			}
		}
    }

    // Keeps the parser from loading external entities or DTDs named in the XML.
    private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Parser does not support these features
		}
    }

    // Returns the value of the name-value pair with a given name.
    private XdpEntry getEntry(String name) {
        return entries.get(name);
    }

    // Collects the dotted paths of the elements below xfa:data,
    // and the tag names that occur there only once.
	final void collectDatasetNames(Set<String> datasetNames, Set<String> rootElementNames) {
		// Any failure, such as a missing header, footer or datasets entry, returns quietly,
		// leaving the sets empty or partly filled.
		try {
	      XdpParts parts = readParts();
	      Map<String, Integer> tagNameMap = new HashMap<String, Integer>();
	      // Depth 2 lets xfa:datasets be a child or a grandchild of the root element.
	      Element datasetsNode = findChild(parts.document.getDocumentElement(), "xfa:datasets", 2);
	      if (datasetsNode == null) return;
	      Element dataNode = findChild(datasetsNode, "xfa:data", 1);
	      if (dataNode == null) return;
	      collectPaths(dataNode, "", datasetNames, tagNameMap);
	      // Only tags seen exactly once anywhere under xfa:data, counting xfa:data itself, are
	      // added.
	      for (String name : tagNameMap.keySet())
	    	  if (tagNameMap.get(name) == 1)
	    		  rootElementNames.add(name);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Results of readParts: the three entries used and the document parsed from their concatenated
	 * bytes.
	 */
	final class XdpParts {
		XdpEntry preamble;
		XdpEntry datasets;
		XdpEntry postamble;
		Document document;
	}

	// Separates out the parts of the XDP header, footer, and datasets.
    private XdpParts readParts() throws Exception {
		XdpParts parts = new XdpParts();
		hasPostamble = false;

        // Check for preamble and postamble.
        parts.preamble = getEntry("preamble");
    	// Two layouts are accepted: entries named preamble and postamble, or entries named xdp:xdp
    	// and </xdp:xdp>; only the first sets hasPostamble.
    	if (parts.preamble != null) {
			parts.postamble = getEntry("postamble");
			if (parts.postamble != null)
				hasPostamble = true;
		} else {
			parts.preamble = getEntry("xdp:xdp");
	        if (parts.preamble != null) {
				parts.postamble = getEntry("</xdp:xdp>");
	        }
		}

        if (parts.preamble == null || parts.postamble == null)
        	throw new Exception("no XDP header or footer");

        parts.datasets = getEntry("datasets");
		if (parts.datasets == null)
	    	throw new Exception("no XDP datasets");

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The three byte arrays are parsed as a single document, so only their concatenation has
		// to be well-formed XML; the header can open a root element that the footer closes.
		Vector<InputStream> streams = new Vector<InputStream>();
		streams.add(new ByteArrayInputStream(parts.preamble.stream.data));
		streams.add(new ByteArrayInputStream(parts.datasets.stream.data));
		streams.add(new ByteArrayInputStream(parts.postamble.stream.data));
		parts.document = builder.parse(new SequenceInputStream(streams.elements()));

        return parts;
    }

    /**
     * Recursive preorder walk: an element's path is the prefix, a dot and its tag, or just its tag
     * at the top. For <xfa:data><form1><name/></form1></xfa:data> it adds xfa:data, xfa:data.form1
     * and xfa:data.form1.name, each with count 1.
     */
    private void collectPaths(Element element, String prefix, Set<String> pathNames, Map<String, Integer> tagNameMap) {
    	String pathName;
		String name = element.getTagName();
		if (name != null && name.length() > 0)
			pathName = prefix.length() > 0 ? prefix + "." + name : name;
		else
			pathName = null;
		pathNames.add(pathName);
		Integer count = tagNameMap.get(name);
		tagNameMap.put(name, count == null ? 1 : count + 1);
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element)
				collectPaths((Element)node, pathName, pathNames, tagNameMap);
		}
	}

	/**
	 * Depth-first search in document order: each child element is tested, then searched to depth -
	 * 1 before its next sibling, so the first match in preorder wins; depth 1 checks direct
	 * children only.
	 */
	private static Element findChild(Element parent, String name, int depth) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				Element elem = (Element)node;
				String elemName = elem.getTagName();
				if (elemName != null && elemName.equals(name))
					return elem;
				if (depth > 1) {
					Element found = findChild(elem, name, depth - 1);
					if (found != null)
						return found;
				}
			}
		}
		return null;
	}

	/**
	 * Serializes a node as indented UTF-8 XML with no XML declaration.
	 */
	private static void writeXml(Node node, OutputStream stream) throws Exception {
	    Transformer tf = TransformerFactory.newInstance().newTransformer();
	    Properties props = new Properties();
	    props.setProperty(OutputKeys.INDENT, "yes");
	    props.setProperty(OutputKeys.METHOD, "xml");
	    props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	    props.setProperty(OutputKeys.VERSION, "1.0");
	    props.setProperty(OutputKeys.ENCODING, "UTF-8");
	    tf.setOutputProperties(props);
	    tf.transform(new DOMSource(node), new StreamResult(stream));
	  }

}
