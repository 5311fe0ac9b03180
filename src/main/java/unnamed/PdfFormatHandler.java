/*
 * Renders a document by wrapping the file path, the page settings' file name and the shared
 * useCache flag in a ConfigFileSourceFactory, then rendering the static pageStyle template with
 * the source it creates. useCache and pageStyle are static, so they apply to every instance.
 */
package unnamed;

public final class PdfFormatHandler extends PrintThreadSpec {
	public static boolean useCache;

	public PdfFormatHandler() {
		super(34, null, 4, PrintManager.getDefaultPrintClass());
	}

	@Override
	public final String resolveSource(final String filePath, final DocumentInfo pageSettings, final RasterJob printer,
			final Printer2 rasterPrinter) throws Throwable {
		final ConfigFileSourceFactory sourceFactory = createDocument(filePath, pageSettings.getFileName());

		final StreamSupplier pageTemplate = pageStyle;
		final MessageAccessor properties = sourceFactory.createSource();
		return TemplateRenderer.renderTemplate(pageTemplate, properties, pageSettings);
	}

	private static ConfigFileSourceFactory createDocument(final String filePath, final String fileName)
			throws Throwable {
		return new ConfigFileSourceFactory(filePath, fileName, useCache);
	}

	public static StreamSupplier pageStyle;
}
