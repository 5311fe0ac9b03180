/*
 * Builds a fresh ConfigFileSource on each createSource call; visible is negated into isHidden, so
 * the source ends up with the same visibility.
 */
package unnamed;

public final class ConfigFileSourceFactory {

	final String path;
	final String name;
	final boolean visible;
	
	
	public final MessageAccessor createSource() {
		
		return new ConfigFileSource(path, !visible);
	}
	
	public ConfigFileSourceFactory(String pdfProperties, String name, boolean visible) {
	
		this.path = pdfProperties;
		this.name = name;
		this.visible = visible;
	}
}
