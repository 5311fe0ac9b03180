/*
 * Stores a font's path, id and version plus arbitrary named string attributes; setting a name
 * again overwrites it, and unset names return null.
 */
package unnamed;

import java.util.HashMap;

public final class FontAttributes {
	public final void setAttribute(String name, String value) {
		attributes.put(name,value);
	}
	public final String getAttribute(String name) {
		return attributes.get(name);
	}
	public String path;
	public String id;
	public String version;
	private final HashMap<String,String> attributes = new HashMap<String,String>();
}
