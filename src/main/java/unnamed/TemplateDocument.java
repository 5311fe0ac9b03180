package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A DOCX template opened from a file. Its parts are read into memory; close() writes the package,
 * with the parts as they are then, back into the same file.
 */
public final class TemplateDocument extends OpcPackage {
	private static final String CONTENT_TYPES = "[Content_Types].xml";
	private static final String RELS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

	private final String fileName;
	private final Map<String, String> defaults = new LinkedHashMap<String, String>();

	private TemplateDocument(final String fileName) {
		this.fileName = fileName;
	}

	public static TemplateDocument open(final String fileName, final TemplateFormat format) throws IOException {
		final TemplateDocument document = new TemplateDocument(fileName);
		final InputStream input = new FileInputStream(fileName);
		try {
			document.read(input);
		} finally {
			input.close();
		}
		return document;
	}

	private void read(final InputStream input) throws IOException {
		final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		final ZipInputStream zip = new ZipInputStream(input);
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			if (!entry.isDirectory()) {
				entries.put(entry.getName(), readAll(zip));
			}
		}
		final byte[] types = entries.get(CONTENT_TYPES);
		if (types == null) {
			throw new IOException("Not a package: " + CONTENT_TYPES + " missing");
		}
		final Map<String, String> overrides = new HashMap<String, String>();
		parse(types, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if ("Default".equals(localName)) {
					defaults.put(attributes.getValue("Extension").toLowerCase(), attributes.getValue("ContentType"));
				} else if ("Override".equals(localName)) {
					overrides.put(attributes.getValue("PartName"), attributes.getValue("ContentType"));
				}
			}
		});
		for (final Map.Entry<String, byte[]> entry : entries.entrySet()) {
			final String name = "/" + entry.getKey();
			if (entry.getKey().equals(CONTENT_TYPES) || name.endsWith(".rels")) {
				continue;
			}
			String contentType = overrides.get(name);
			if (contentType == null) {
				final int dot = name.lastIndexOf('.');
				contentType = dot < 0 ? null : defaults.get(name.substring(dot + 1).toLowerCase());
			}
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			try {
				parts.add(new FileEntry(PartName.create(name), contentType, entry.getValue()));
			} catch (AppWarningException ex) {
				throw new IOException(ex.getMessage());
			}
		}
		for (final Map.Entry<String, byte[]> entry : entries.entrySet()) {
			final String name = "/" + entry.getKey();
			if (!name.endsWith(".rels")) {
				continue;
			}
			// "/word/_rels/document.xml.rels" belongs to "/word/document.xml", "/_rels/.rels" to
			// the package.
			final int slash = name.lastIndexOf("/_rels/");
			final String source = name.substring(0, slash) + "/" + name.substring(slash + 7, name.length() - 5);
			final FileEntry part = getPart(source);
			final ResourceResolver resolver = part != null ? part.getResolver()
					: source.equals("/") ? packageRelationships : null;
			if (resolver != null) {
				parse(entry.getValue(), new DefaultHandler() {
					@Override
					public void startElement(String uri, String localName, String qName, Attributes attributes) {
						if ("Relationship".equals(localName)) {
							final TargetMode mode = "External".equals(attributes.getValue("TargetMode"))
									? TargetMode.EXTERNAL : TargetMode.INTERNAL;
							resolver.add(new Relationship(attributes.getValue("Id"), attributes.getValue("Type"),
									attributes.getValue("Target"), mode));
						}
					}
				});
			}
		}
	}

	@Override
	public final void close() throws IOException {
		final OutputStream output = new FileOutputStream(fileName);
		try {
			write(output);
		} finally {
			output.close();
		}
	}

	private void write(final OutputStream output) throws IOException {
		final ZipOutputStream zip = new ZipOutputStream(output);
		final StringBuilder types = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
						+ "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
		if (!defaults.containsKey("rels")) {
			defaults.put("rels", RELS_TYPE);
		}
		for (final Map.Entry<String, String> entry : defaults.entrySet()) {
			types.append("<Default Extension=\"").append(escape(entry.getKey())).append("\" ContentType=\"")
					.append(escape(entry.getValue())).append("\"/>");
		}
		for (final FileEntry part : parts) {
			types.append("<Override PartName=\"").append(escape(part.getPartName().getName()))
					.append("\" ContentType=\"").append(escape(part.getContentType())).append("\"/>");
		}
		types.append("</Types>");
		putEntry(zip, CONTENT_TYPES, types.toString().getBytes("UTF-8"));
		writeRelationships(zip, "_rels/.rels", packageRelationships);
		for (final FileEntry part : parts) {
			final String name = part.getEntry().getName();
			putEntry(zip, name, part.getData());
			final int slash = name.lastIndexOf('/');
			writeRelationships(zip, name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels",
					part.getResolver());
		}
		zip.finish();
	}

	private static void writeRelationships(final ZipOutputStream zip, final String name,
			final ResourceResolver resolver) throws IOException {
		if (resolver.getRelationships().isEmpty()) {
			return;
		}
		final StringBuilder rels = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
						+ "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
		for (final Relationship relationship : resolver.getRelationships()) {
			rels.append("<Relationship Id=\"").append(escape(relationship.getId())).append("\" Type=\"")
					.append(escape(relationship.getType())).append("\" Target=\"")
					.append(escape(relationship.getTarget())).append('"');
			if (relationship.getTargetMode() == TargetMode.EXTERNAL) {
				rels.append(" TargetMode=\"External\"");
			}
			rels.append("/>");
		}
		rels.append("</Relationships>");
		putEntry(zip, name, rels.toString().getBytes("UTF-8"));
	}

	private static void putEntry(final ZipOutputStream zip, final String name, final byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	private static byte[] readAll(final InputStream input) throws IOException {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		for (int n = input.read(buffer); n >= 0; n = input.read(buffer)) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	private static void parse(final byte[] xml, final DefaultHandler handler) throws IOException {
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(new ByteArrayInputStream(xml), handler);
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}

	private static String escape(final String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
