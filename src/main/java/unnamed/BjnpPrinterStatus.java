/*
 * Holds the fields of one parsed printer status reply, set only through its setters, with only the
 * inkjet status command readable back.
 */
package unnamed;

/** Data structure for internal status result */
public final class BjnpPrinterStatus {

	/**
	 * Stays -1 unless setResponseOk sets it to 0.
	 */
	private int responseCode = -1;
	private String responseDetail;
	/**
	 * Stays -1 unless setIdle sets it to 0.
	 */
	private int status = -1;
	private String statusDetail;

	private NamedCommand ijStatus;

	public final void setResponseOk() {
		responseCode = 0;
	}

	public final void setResponseDetail(final String responseDetail) {
		this.responseDetail = responseDetail;
	}

	public final void setIdle() {
		status = 0;
	}

	public final void setStatusDetail(final String statusDetail) {
		this.statusDetail = statusDetail;
	}

	public final void setIjStatus(final NamedCommand status) {
		this.ijStatus = status;
	}

	public final NamedCommand getIjStatus() {
		return ijStatus;
	}
}
