package unnamed;

/**
 * Common base class for services that hold a configuration.
 */
public abstract class ConfiguredService extends RandomPortService {
	
	/**
	 * Set once at construction.
	 */
	protected final DiscoveryListener config;
	
	/**
	 * Create a new service worker.
	 * 
	 * @param aConfig the service configuration.
	 */
	protected ConfiguredService(DiscoveryListener aConfig) {
		super();
		config = aConfig;
	}
}
