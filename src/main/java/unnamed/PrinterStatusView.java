/*
 * Adapts a ConnectionHandle to the DeviceCapabilities interface. Most queries forward to a single
 * session method with a different name, so the pairings here are the only map between the two
 * vocabularies. getPaper differs: it opens a driver through the session's reachable config, sets
 * the driver's default sides when it is configurable, and asks it for paper sizes.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class PrinterStatusView implements DeviceCapabilities {
	private final ConnectionHandle session;

	PrinterStatusView(ConnectionHandle session) {
		this.session = session;
	}

	/** True while no capability of the printer has been fetched. */
	@Override
	public final boolean isEmpty() {
		return !this.session.hasFetched();
	}

	/** A printer just found and connected leaves the suspended state. */
	@Override
	public final void markConnected() {
		this.session.setSuspended(false);
	}

	@Override
	public final int getMaxCopies() {
		return this.session.getPcType();
	}

	@Override
	public final boolean isDuplexDefault() {
		return this.session.hasDescription();
	}

	@Override
	public final String getDefaultMedia() {
		return this.session.getDescription();
	}

	@Override
	public final boolean isDuplexCapable() {
		return this.session.isLocal();
	}

	@Override
	public final boolean supportsSize(int width, int height) {
		return this.session.matchesCapability(width, height);
	}

	@Override
	public final List<IntBoolPair> getTrays() {
		return this.session.getQueueItems();
	}

	@Override
	public final List<BoolBox> getColorModes() {
		return this.session.getReportItems();
	}

	@Override
	public final List<TypeValue> getSources() {
		return this.session.getCoreItems();
	}

	@Override
	public final short[] getPageFormats() {
		return this.session.getPortCodes();
	}

	@Override
	public final PaperSizeRegistry getPaper() {
		// Returns null when no config is reachable or opening the driver throws IOException, which
		// is logged.
		FontOpener factory = this.session.findReachableConfig();
		if (factory != null) {
			try {
				PrintDriver driver = factory.openFont(
						this.session.getHostName(), false);

				// Only configurable drivers receive the sides value from getDefaultSize.
				if (driver instanceof ConfigurablePrinter) {
					((ConfigurablePrinter) driver)
							.setDefaultSides(getDefaultSize());
				}
				PaperSizeRegistry paperSizes = driver.getPaperSizes();
				return paperSizes;
			} catch (IOException ioe) {
				LogFacade.logException(ioe);
			}
		}
		return null;
	}

	@Override
	public final List<Copies> getQualities() {
		return this.session.getSessionItems();
	}

	@Override
	public final List<ToggleValue> getResolutions() {
		return this.session.getPinItems();
	}

	// Takes the sides value of the last entry, if any
	private int getDefaultSize() {
		// Stays ONE_SIDED when the option list is null or empty. For options with sides A then B,
		// the loop ends with B.
		int defaultDPI = Duplex2.Sides.ONE_SIDED;

		List<Duplex2> resolutions = this.session
				.getOptions();
		if (resolutions != null) {
			for (Duplex2 resolution : resolutions) {
				defaultDPI = resolution.sides;
			}
		}
		return defaultDPI;
	}

}
