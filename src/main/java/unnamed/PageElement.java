/*
 * Presents one page, with a paper setting, orientation and rotation, to a PrintDriver and forwards
 * drawing to it. Sizes come from the portrait or landscape layout of the paper setting, multiplied
 * by the driver's x or y resolution from getX or getY and divided by the paper scale. The page
 * starts lazily: the first writeText or writeShape calls the driver's writePage with this page.
 * end calls endPage only if a page was started, so the next drawing call starts a fresh page.
 */
package unnamed;

import java.io.IOException;

public class PageElement implements OutputPage
{
	private final PrintDriver delegate;
	private final PaperSetting pageSpec;
	private final boolean portrait;
	private final int rotation;
	private boolean started;
	public PageElement(final PrintDriver document, final PaperSetting pageSpec, final boolean portrait, final int rotation)
	{
		this.delegate = document;
		this.pageSpec = pageSpec;
		this.portrait = portrait;
		this.rotation = rotation;
	}

	@Override
	public final float getX()
	{
		return this.delegate.getX();
	}

	@Override
	public final float getY()
	{
		return this.delegate.getY();
	}

	@Override
	public final float getWidth()
	{
		final float width = this.portrait ? this.pageSpec.portraitLayout.bounds.width : this.pageSpec.landscapeLayout.bounds.width;
		// For example, a bounds width of 8.5 with getX 300 and scale 2 gives 8.5 * 300 / 2 = 1275.
		return width * this.delegate.getX() / this.pageSpec.scale;
	}

	@Override
	public final int getWidthTenthsMm()
	{
		return UnitConverter.toTenthsOfMillimetre(this.getWidth(), this.delegate.getX(), 1);
	}

	@Override
	public final float getHeight()
	{
		final float height = this.portrait ? this.pageSpec.portraitLayout.bounds.height : this.pageSpec.landscapeLayout.bounds.height;
		return height * this.delegate.getY() / this.pageSpec.scale;
	}

	@Override
	public final int getHeightTenthsMm()
	{
		return UnitConverter.toTenthsOfMillimetre(this.getHeight(), this.delegate.getY(), 1);
	}

	@Override
	public final float getPrintAreaWidth()
	{
		final float width;
		if(!this.isRotated())
		{
			width = (this.portrait ? this.pageSpec.portraitLayout.printArea.width : this.pageSpec.landscapeLayout.printArea.width) * this.delegate.getX();
		}
		else
		{
			// A rotated page takes its print width from the driver's page width instead of the layout,
			// and its print area starts at zero.
			width = this.delegate.getPageWidth(this.pageSpec, this.portrait) * this.delegate.getX();
		}
		return  width / this.pageSpec.scale;
	}

	@Override
	public final float getPrintAreaHeight()
	{
		final float height;
		if(!this.isRotated())
		{
			height = (this.portrait ? this.pageSpec.portraitLayout.printArea.height : this.pageSpec.landscapeLayout.printArea.height) * this.delegate.getY();
		}
		else
		{
			// A rotated page likewise takes its height from the driver's page height for this
			// setting and orientation.
			height = this.delegate.getPageHeight(this.pageSpec, this.portrait) * this.delegate.getY();
		}
		return  height / this.pageSpec.scale;
	}

	@Override
	public final float getPrintAreaLeft()
	{
		//Return zero margins when rotated.
		if(this.isRotated())
		{
			return  0f;
		}
		final PageLayout2 layout = this.portrait ? this.pageSpec.portraitLayout : this.pageSpec.landscapeLayout;
		// The margin width serves as the left offset; a margin of 0.25 with getX 300 and scale 1
		// gives 75.
		final float margin = layout.margin.width * this.delegate.getX();
		return margin / this.pageSpec.scale;
	}

	@Override
	public final float getPrintAreaTop()
	{
		//Return zero margins when rotated.
		if(this.isRotated())
		{
			return  0f;
		}
		final PageLayout2 layout = this.portrait ? this.pageSpec.portraitLayout : this.pageSpec.landscapeLayout;
		final float margin = layout.margin.height * this.delegate.getY();
		return margin / this.pageSpec.scale;
	}

	@Override
	public final PaperSetting getPaperSetting()
	{
		return this.pageSpec;
	}

	@Override
	public final boolean isPortrait()
	{
		return this.portrait;
	}

	@Override
	public void start() throws IOException
	{
		// started is set only after writePage returns, so if that call throws, the next drawing
		// call tries again.
		if(!this.started)
		{
			this.delegate.writePage(this);
			this.started = true;
		}
	}

	@Override
	public void writeText(final TextShape element) throws IOException
	{
		this.start();
		this.delegate.writeText(element);
	}

	@Override
	public void end() throws IOException
	{
		// Ending a page that was never started does nothing. Clearing started lets this object
		// start another page.
		if(this.started)
		{
			this.delegate.endPage();
			this.started = false;
		}
	}

	@Override
	public void writeShape(final PathShape element) throws IOException
	{
		this.start();
		this.delegate.writeShape(element);
	}

	@Override
	public final int getRotation()
	{
		return this.rotation;
	}

	@Override
	public final void setResolution(final float dx, final float dy)
	{
		this.delegate.setResolution(dx, dy);
	}

	/**
	 * Any rotation other than zero counts as rotated.
	 */
	private boolean isRotated()
	{
		return this.rotation != 0;
	}
}
