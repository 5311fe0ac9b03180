/*
 * Turns a bitmap file into rendered template output. resolveSource loads the file into an
 * XmlBackupReader, picks a template from its message count, and passes the reader's properties and
 * the page settings to TemplateRenderer. Both templates are static, so every instance shares them.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

public final class BitmapFileHandler extends PrintThreadSpec {
	public BitmapFileHandler() {
		super(36, null, 4, PrintManager.getDefaultPrintClass());
	}

	@Override
	public final String resolveSource(final String filePath, final DocumentInfo pageSettings, final RasterJob printer,
			final Printer2 rasterPrinter) throws Throwable {
		final XmlBackupReader xform = loadBitmap(filePath);

		// A count of 0 or 1 selects singlePageFormat, and 2 or more selects multiPageFormat.
		final StreamSupplier pageTemplate = xform.getMessageCount() > 1 ? multiPageFormat : singlePageFormat;
		final MessageAccessor properties = xform.createProperties();

		return TemplateRenderer.renderTemplate(pageTemplate, properties, pageSettings);
	}

	/**
	 * The finally block closes the stream once the constructor returns or throws; an IOException
	 * is logged and then rethrown to the caller.
	 */
	private static XmlBackupReader loadBitmap(final String aFilePath) throws Throwable {
		FileInputStream fileStream = null;

		try {
			fileStream = new FileInputStream(aFilePath);
			return new XmlBackupReader(fileStream);
		} catch (final IOException ioe) {
			LogFacade.logException(ioe);
			throw ioe;
		} finally {

			if (fileStream != null) {
				StreamUtils.closeStream(fileStream);
			}
		}
	}

	public static StreamSupplier singlePageFormat;
	public static StreamSupplier multiPageFormat;
}
