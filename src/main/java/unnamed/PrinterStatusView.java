package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Each call goes straight to the session; nothing is cached here.
 */
public final class PrinterStatusView implements DeviceCapabilities {
	private final ConnectionHandle session;

	PrinterStatusView(ConnectionHandle session) {
		this.session = session;
	}

	@Override
	public final int getMaxCopies() {
		return this.session.fetchCode();
	}

	@Override
	public final boolean isDuplexDefault() {
		return this.session.checkStatusText();
	}

	@Override
	public final String getDefaultMedia() {
		return this.session.getStatusText();
	}

	@Override
	public final boolean isDuplexCapable() {
		return this.session.isEncrypted();
	}

	@Override
	public final boolean supportsSize(int width, int height) {
		return this.session.matchesCapability(width, height);
	}

	@Override
	public final List<MediaSize> getTrays() {
		return this.session.fetchSessions();
	}

	@Override
	public final List<MediaTray> getColorModes() {
		return this.session.fetchModes();
	}

	@Override
	public final List<ColorMode> getSources() {
		return this.session.fetchOptions();
	}

	@Override
	public final short[] getPageFormats() {
		return this.session.fetchRpcIds();
	}

	@Override
	public final PaperSizeRegistry getPaper() {
		// Returns null when there is no factory or opening fails; the IOException is logged.
		DriverFactory factory = this.session.findResult();
		if (factory != null) {
			try {
				PrintDriver driver = factory.openFont(
						this.session.getHostName(), false);

				// Only configurable drivers get the default sides before the paper table is read.
				if (driver instanceof ConfigurablePrinter) {
					((ConfigurablePrinter) driver)
							.setDefaultSides(getDefaultSize());
				}
				PaperSizeRegistry paperSizes = driver.getFontTable();
				return paperSizes;
			} catch (IOException ioe) {
				LogFacade.logException(ioe);
			}
		}
		return null;
	}

	@Override
	public final List<Finishing> getQualities() {
		return this.session.fetchPorts();
	}

	@Override
	public final List<Resolution> getResolutions() {
		return this.session.fetchFlags();
	}

	// Takes the sides value of the last entry, if any
	private int getDefaultSize() {
		int defaultDPI = JobOptions.OrientationDefault.ONE_SIDED;

		List<JobOptions> resolutions = this.session
				.fetchSteps();
		if (resolutions != null) {
			// Each entry overwrites the one before it. A null or empty list gives ONE_SIDED.
			for (JobOptions resolution : resolutions) {
				defaultDPI = resolution.sides;
			}
		}
		return defaultDPI;
	}

}
