/*
 * Holds the service error parsed from a DSC item's data, with unmatched text giving UK, and copies
 * its group, code, subcode and description into a CodeDescriptor on applyTo.
 */
package unnamed;

public final class ServiceCallStatus extends StatusItem {
	private final ServiceError serviceCall;

	protected ServiceCallStatus(final String data) {
		super(ItemType.DSC);
		this.serviceCall = ServiceError.fromTag(data);
	}

	public final ServiceError getServiceCall() {
		return serviceCall;
	}

	@Override
	public final String toString() {
		return getType().toString() + ':' + serviceCall.toString() + ';';
	}

	public final void applyTo(final CodeDescriptor des) {
		serviceCall.applyTo(des);
	}
}
