/*
 * Writes WordprocessingML markup through XmlWriter, one call per element, so callers must pair
 * begin and end calls in nesting order: document or header/footer first, then body, paragraphs and
 * runs. Run, paragraph and section properties come from TextRun, Segment and PageSetup child lists
 * and are written with writeNode. Short tags such as br, tab, t and the paragraph close are built
 * as text, using the prefix that the namespace map gives the WordprocessingML URI. Each method
 * logs an IOException and returns, so a failed write is not reported to the caller.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class allows for the writing of an XML document, supporting  namespaces and prefixes.
 */
public final class WordmlWriter  extends XmlWriter {
	
	public WordmlWriter(OutputStream ostream, HashMap<String, String> namespaces) {

		super(ostream, namespaces);
	}
	
	/**
	 * A run with no instruction, text, endnotes, type code or break writes nothing at all.
	 * Otherwise the run holds, in this order: its properties, a br for a nonzero type code, a tab
	 * when hasBreak is set, and then either a t element or a drawing.
	 */
	public final void writeRun(TextRun textRun) {
	
		if (textRun.instruction == null &&
			textRun.text == null &&
			textRun.endnotes == null &&
			textRun.typeCode == 0 &&
			!textRun.hasBreak) {
			; // skip empty runs
		}
		else {
			try {
				XmlNode node = new XmlNode(null, textRun.namespaceUri, "r", null);
				writeStartTag(node, false);
				XmlNode properties = new XmlNode(null, textRun.namespaceUri, "rPr", null);
				writeElementWithChildren(properties, textRun.children);
				String wordmlUri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
				// Literal tags use the prefix that the shared namespace map assigns to the
				// WordprocessingML URI.
				String wordmlPrefix = namespaces.get(wordmlUri);
				if (textRun.typeCode != 0) {
					StringBuffer data = new StringBuffer();
					data.append("<");
					appendPrefix(data, wordmlPrefix);
					data.append("br");
					// type code 2 marks a page break
					if (textRun.typeCode == 2) {
						data.append(" ");
						appendPrefix(data, wordmlPrefix);
						data.append("type");
						data.append("=\"");
						data.append("page");
						data.append("\"");
					}
					data.append("/>");
					write(data.toString());
				}
				// hasBreak produces a tab element, not a break.
				if (textRun.hasBreak) {
					StringBuffer data = new StringBuffer();
					data.append("<");
					appendPrefix(data, wordmlPrefix);
					data.append("tab"); 
					data.append("/>");
					write(data.toString());
				}
				// Text wins over instruction, and endnotes become a drawing only when neither is
				// set; xml:space="preserve" keeps leading and trailing spaces in the text.
				if (textRun.text != null ||
					textRun.instruction != null) {
						StringBuffer data = new StringBuffer();
						data.append("<");
						appendPrefix(data, wordmlPrefix);
						data.append("t");
						data.append(" xml:space=\"preserve\">");
						if (textRun.text != null)
							data.append(escapeXml(textRun.text));
						else if (textRun.instruction != null)
							data.append(escapeXml(textRun.instruction));
						data.append("</");
						appendPrefix(data, wordmlPrefix);
						data.append("t");
						data.append(">");
						
						write(data.toString());
					}
				else if (textRun.endnotes != null) {
					XmlNode drawing = new XmlNode(null, textRun.namespaceUri, "drawing", null);
					writeElementWithChildren(drawing, textRun.endnotes);
				}
				
				writeEndTag(node);
			} catch (IOException e) {
				LogFacade.logException(e);
			}
		}
	}
	
	/**
	 * Leaves the p element open after its properties so runs can follow; endParagraph must close
	 * it.
	 */
	public final void writeParagraph(Segment paragraph) {
		
		try {
			XmlNode node = new XmlNode(null, paragraph.text, "p", null);
			writeStartTag(node, false);
			XmlNode properties = new XmlNode(null, paragraph.text, "pPr", null);
			writeElementWithChildren(properties, paragraph.nodes);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
		
	}
	
	public final void endParagraph() {
		
		// Closes the paragraph by hand with the WordprocessingML prefix, since writeParagraph left
		// the start tag open.
		StringBuffer data = new StringBuffer();
		String wordmlUri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		String wordmlPrefix = namespaces.get(wordmlUri);
		data.append("</");
		appendPrefix(data, wordmlPrefix);
		data.append("p>");
		
		try {
			write(data.toString());
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}

	/**
	 * Writes sectPr only if it has children; empty section properties produce no output.
	 */
	public final void writeSectionProperties(PageSetup sectionProperties) {
		
		try {
			XmlNode node = new XmlNode(null, sectionProperties.name, "sectPr", null);
			writeElementWithChildren(node, sectionProperties.children);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	public final void beginHeaderFooter(boolean isHeader) {
		
		try {
			XmlNode node = new XmlNode(null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", isHeader ? "hdr" : "ftr", null);
			// Only the root header/footer and document nodes carry the namespace map; body,
			// paragraph and run nodes are built without it.
			node.namespaces = namespaces;
			writeStartTag(node, false);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	public final void endHeaderFooter(boolean isHeader) {
		
		try {
			XmlNode node = new XmlNode(null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", isHeader ? "hdr" : "ftr", null);
			writeEndTag(node);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	public final void beginDocument() {
		
		try {
			XmlNode node = new XmlNode(null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "document", null);
			node.namespaces = namespaces;
			writeStartTag(node, false);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	public final void endDocument() {
		
		try {
			XmlNode node = new XmlNode(null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "document", null);
			writeEndTag(node);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	public final void beginBody() {
		
		try {
			XmlNode node = new XmlNode(null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body", null);
			writeStartTag(node, false);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	public final void endBody() {
		
		try {
			XmlNode node = new XmlNode(null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body", null);
			writeEndTag(node);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	
	/**
	 * Writes nothing when children is null or empty, so empty properties elements are left out
	 * entirely rather than written as empty tags.
	 */
	private void writeElementWithChildren(XmlNode node, List<XmlNode> children) 
		throws IOException {
		
		if (children != null && children.size() > 0) {
			writeStartTag(node, false);
			
			Iterator<XmlNode> iterator = children.iterator();
			while (iterator.hasNext()) {
				XmlNode child = (XmlNode)iterator.next();
				writeNode(child);
			}
			writeEndTag(node);
		}
	}
}
