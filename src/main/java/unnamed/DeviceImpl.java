package unnamed;

import java.io.IOException;

/**
 * The device that LockableDriver wraps around a driver: it hands every call on to the driver and
 * tells which driver class it wraps.
 */
final class DeviceImpl implements PrintDriver
{
	private final PrintDriver inner;

	DeviceImpl(final PrintDriver inner)
	{
		this.inner = inner;
	}

	public final Class<?> getInnerType()
	{
		return this.inner.getClass();
	}

	@Override
	public final void flushOutput() throws IOException
	{
		this.inner.flushOutput();
	}

	@Override
	public final void finishDocument() throws IOException
	{
		this.inner.finishDocument();
	}

	@Override
	public final FontEntry2[] getFonts()
	{
		return this.inner.getFonts();
	}

	@Override
	public final boolean isReady()
	{
		return this.inner.isReady();
	}

	@Override
	public final boolean isEnabled()
	{
		return this.inner.isEnabled();
	}

	@Override
	public final float getPageWidth(final PaperSetting paper, final boolean portrait)
	{
		return this.inner.getPageWidth(paper, portrait);
	}

	@Override
	public final void writePage(final OutputPage page) throws IOException
	{
		this.inner.writePage(page);
	}

	@Override
	public final void setPageWriter(final PageWriter printer) throws IOException
	{
		this.inner.setPageWriter(printer);
	}

	@Override
	public final PaperSizeRegistry getPaperSizes()
	{
		return this.inner.getPaperSizes();
	}

	@Override
	public final PageWriter getPageWriter()
	{
		return this.inner.getPageWriter();
	}

	@Override
	public final int[] getSupportedMediaTypes()
	{
		return this.inner.getSupportedMediaTypes();
	}

	@Override
	public final boolean hasGraphics()
	{
		return this.inner.hasGraphics();
	}

	@Override
	public final boolean hasImages()
	{
		return this.inner.hasImages();
	}

	@Override
	public final boolean startsOwnPages()
	{
		return this.inner.startsOwnPages();
	}

	@Override
	public final int getPageLayout()
	{
		return this.inner.getPageLayout();
	}

	@Override
	public final float getPageHeight(final PaperSetting paper, final boolean portrait)
	{
		return this.inner.getPageHeight(paper, portrait);
	}

	@Override
	public final GlyphLookup getCharInfo(final StyleSink2 ctx, final int codePoint)
	{
		return this.inner.getCharInfo(ctx, codePoint);
	}

	@Override
	public final TextStyle resolveFont(final StyleSink2 ctx) throws TransferException
	{
		return this.inner.resolveFont(ctx);
	}

	@Override
	public final TextStyle loadFont(final StyleSink2 ctx) throws TransferException
	{
		return this.inner.loadFont(ctx);
	}

	@Override
	public final void setPaperSizes(final short[] ids)
	{
		this.inner.setPaperSizes(ids);
	}

	@Override
	public final void close()
	{
		this.inner.close();
	}

	@Override
	public final void execute(final PrintJob2 job) throws IOException
	{
		this.inner.execute(job);
	}

	@Override
	public final void endPage() throws IOException
	{
		this.inner.endPage();
	}

	@Override
	public final String getDataType()
	{
		return this.inner.getDataType();
	}

	@Override
	public final float getX()
	{
		return this.inner.getX();
	}

	@Override
	public final float getY()
	{
		return this.inner.getY();
	}

	@Override
	public final void writeShape(final PathShape shape) throws IOException
	{
		this.inner.writeShape(shape);
	}

	@Override
	public final void writeText(final TextShape text) throws IOException
	{
		this.inner.writeText(text);
	}

	@Override
	public final void setResolution(final float x, final float y)
	{
		this.inner.setResolution(x, y);
	}
}
