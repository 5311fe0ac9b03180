package unnamed;

/**
 * A paper as a driver prints it: its id and name, the resolution, and the page layouts for
 * portrait and landscape.
 */
public class PaperSetting {
	public final short id;
	public final String name;
	public final int scale;
	public final PageDimensions portraitLayout;
	public final PageDimensions landscapeLayout;

	public PaperSetting(final short id, final String name, final int scale, final PageDimensions portraitLayout, final PageDimensions landscapeLayout) {
		this.id = id;
		this.name = name;
		this.scale = scale;
		this.portraitLayout = portraitLayout;
		this.landscapeLayout = landscapeLayout;
	}
}
