package unnamed;

/**
 * The output page that PrintJob2 creates for pane 2. It draws as a {@link PageElement}, which the
 * drivers cast every page to.
 */
public class TilePage extends PageElement {

	public TilePage(final PrintDriver document, final PaperSetting pageSpec, final boolean portrait, final int rotation) {
		super(document, pageSpec, portrait, rotation);
	}
}
