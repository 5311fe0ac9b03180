/*
 * Holds the targeting and configuration values of one ad request as a snapshot taken from a
 * Builder. Callers fill a Builder through its setters and add methods, then pass it to the public
 * constructor, which reads the builder's fields once; after that, values come back through plain
 * getters. Sets and the mediation map are handed out as read-only views, while bundles and the
 * location are shared by reference. Class setup and isTestDevice both reach the process-wide
 * AdsGlobals holder for its utility object to work with device ids.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Keep
public final class AdRequestImpl {
	public static final String EMULATOR_ID;

	private final Date birthday;

	/**
	 * -1 when the builder's setGender was never called; any other int is stored as given.
	 */
	private final int gender;

	private final String contentUrl;

	private final Set<String> keywords;

	private final Set<String> testDevices;

	private final Set<String> categoryExclusions;

	private final Location location;

	private final boolean testMode;

	/**
	 * Maps an adapter class's fully qualified name to that adapter's own Bundle.
	 */
	private final Bundle networkExtras;

	private final Map<Class<? extends Object>, Object> mediationExtras;

	private final String requestAgent;

	private final String mediationId;

	private final MediationConfig mediationConfig;

	/**
	 * 1 for child-directed, 0 for not, -1 when the builder never set it.
	 */
	private final int childDirectedTreatment;

	private final Bundle publisherExtras;

	private final boolean manualImpressionsEnabled;

	static {
		AdUtil util = AdsGlobals.getUtils();
		// Device id under which an emulator is registered as a test device
		EMULATOR_ID = util.toDeviceId("emulator");
	}

	public AdRequestImpl(Builder builder) {
		this(builder, (byte) 0);
	}

	/**
	 * The sets and map are wrapped as unmodifiable views, so callers of the getters cannot change
	 * them. The bundles and location are kept as the builder's objects, so changes to those
	 * objects after construction are visible here.
	 */
	private AdRequestImpl(Builder builder, byte b) {
		this.birthday = builder.birthday;
		this.contentUrl = builder.contentUrl;
		this.gender = builder.gender;
		this.keywords = Collections.unmodifiableSet(builder.keywords);
		this.location = builder.location;
		this.testMode = builder.testMode;
		this.networkExtras = builder.networkExtras;
		this.mediationExtras = Collections.unmodifiableMap(builder.mediationExtras);
		this.requestAgent = builder.requestAgent;
		this.mediationId = builder.mediationId;
		this.mediationConfig = null;
		this.childDirectedTreatment = builder.childDirectedTreatment;
		this.testDevices = Collections.unmodifiableSet(builder.testDevices);
		this.publisherExtras = builder.publisherExtras;
		this.categoryExclusions = Collections.unmodifiableSet(builder.categoryExclusions);
		this.manualImpressionsEnabled = builder.manualImpressionsEnabled;
	}

	public final String getContentUrl() {
		return this.contentUrl;
	}

	public final boolean isTestMode() {
		return this.testMode;
	}

	public final String getRequestAgent() {
		return this.requestAgent;
	}

	public final String getMediationId() {
		return this.mediationId;
	}

	public final MediationConfig getMediationConfig() {
		return this.mediationConfig;
	}

	public final Map<Class<? extends Object>, Object> getMediationExtras() {
		return this.mediationExtras;
	}

	public final Bundle getNetworkExtersBundle() {
		return this.networkExtras;
	}

	public final int getChildDirectedTreatment() {
		return this.childDirectedTreatment;
	}

	public final Bundle getPublisherExtras() {
		return this.publisherExtras;
	}

	public final Set<String> getCategoryExclusions() {
		return this.categoryExclusions;
	}

	/**
	 * Derives this device's id from the context through the shared utility and looks it up in the
	 * registered test device ids; an empty set yields false.
	 */
	public final boolean isTestDevice(Context context) {
		Set<String> set = this.testDevices;
		AdUtil util = AdsGlobals.getUtils();
		return set.contains(util.getDeviceId(context));
	}

	/**
	 * Looks up by the adapter's class name, matching the key used by Builder.putNetworkExtras; a
	 * class with no stored bundle yields null.
	 */
	public final Bundle getNetworkExtras(Class<? extends MediationAdapter> adapterClass) {
		return this.networkExtras.getBundle(adapterClass.getName());
	}

	public final Set<String> getKeywords() {
		return this.keywords;
	}

	public final Date getBirthday() {
		return this.birthday;
	}

	public final int getGender() {
		return this.gender;
	}

	public final Location getLocation() {
		return this.location;
	}

	public final boolean isManualImpressionsEnabled() {
		return this.manualImpressionsEnabled;
	}

	/**
	 * Collects request values step by step; set fields start with empty collections, gender and
	 * child-directed treatment at -1, and test mode off.
	 */
	public static final class Builder {
		private final HashSet<String> keywords = new HashSet<>();

		private Date birthday;

		private int gender = -1;

		private final HashSet<String> testDevices = new HashSet<>();

		private final HashSet<String> categoryExclusions = new HashSet<>();

		private final Bundle networkExtras = new Bundle();

		private final HashMap<Class<? extends Object>, Object> mediationExtras = new HashMap<>();

		private String contentUrl;

		private Location location;

		private boolean testMode = false;

		private String mediationId;

		private String requestAgent;

		private int childDirectedTreatment = -1;

		private final Bundle publisherExtras = new Bundle();

		private boolean manualImpressionsEnabled;

		/**
		 * Maps the flag to 1 or 0 so -1 keeps meaning unset.
		 */
		public final void setChildDirectedTreatment(boolean childDirected) {
			this.childDirectedTreatment = (childDirected ? 1 : 0);
		}

		public final void setTestMode(boolean testMode) {
			this.testMode = testMode;
		}

		public final void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}

		public final void setManualImpressionsEnabled(boolean enabled) {
			this.manualImpressionsEnabled = enabled;
		}

		public final void setLocation(Location location) {
			this.location = location;
		}

		/**
		 * Keyed by class name, so a second call for the same adapter replaces the earlier bundle.
		 */
		public final void putNetworkExtras(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
			this.networkExtras.putBundle(adapterClass.getName(), bundle);
		}

		public final void setBirthday(Date date) {
			this.birthday = date;
		}

		public final void addKeyword(String keyword) {
            this.keywords.add(keyword);
		}

		/**
		 * Duplicates collapse because the ids live in a set.
		 */
		public final void addTestDevice(String deviceId) {
			this.testDevices.add(deviceId);
		}

		/**
		 * Removing an id that was never added leaves the set unchanged.
		 */
		public final void removeTestDevice(String deviceId) {
			this.testDevices.remove(deviceId);
		}

		public final void setGender(int gender) {
			this.gender = gender;
		}
	}
}
