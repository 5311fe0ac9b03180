/*
 * Stores six name strings that are written through setName by a (primary, nameId) pair and read
 * through a different numeric id in hasName and getName. setName maps nameId 0 to family name or
 * unique id, 1 to style name or version, and 2 to full name or trademark. primary picks the first
 * name of each pair, and any other nameId is ignored. mergeFrom fills only the fields that are
 * still null.
 */
package unnamed;

public final class NameTable extends PropertySet {
	public final void setName(boolean primary, byte nameId, String val) {
		switch ((short)(nameId)) {
			case 0 : 
				if (primary)
					familyName = val;
				else
					uniqueId = val;
			break;
			case 1 : 
				if (primary)
					styleName = val;
				else
					version = val;
			break;
			case 2 : 
				if (primary)
					fullName = val;
				else
					trademark = val;
			break;
		}
	}
	@Override
	public final boolean hasName(int nameId) {
		boolean ret = false;
		switch (nameId) {
			case 10 : 
				if (familyName!=null) ret = true;
			break;
			case 11 : 
				if (uniqueId!=null) ret = true;
			break;
			case 6 : 
				if (styleName!=null) ret = true;
			break;
			case 7 : 
				if (fullName!=null) ret = true;
			break;
			case 9 : 
				if (trademark!=null) ret = true;
			break;
			case 8 : 
				if (version!=null) ret = true;
			break;
		}
		return ret;
	}
	/**
	 * Read ids differ from write ids: 10 family, 11 unique id, 6 style, 7 full name, 9 trademark
	 * and 8 version. For example, setName(false, 1, v) is read back by getName(8). Other ids
	 * return null, and hasName(id) is true exactly when this returns non-null.
	 */
	public final String getName(int nameId) {
		String val = null;
		switch (nameId) {
			case 10 : 
				val = familyName;
			break;
			case 6 : 
				val = styleName;
			break;
			case 7 : 
				val = fullName;
			break;
			case 11 : 
				val = uniqueId;
			break;
			case 9 : 
				val = trademark;
			break;
			case 8 : 
				val = version;
			break;
		}
		return val;
	}
	/**
	 * Existing values win; a null argument leaves the table unchanged.
	 */
	public final void mergeFrom(NameTable other) {
		if (other==null) return;
		if (familyName==null) familyName = other.familyName;
		if (uniqueId==null) uniqueId = other.uniqueId;
		if (styleName==null) styleName = other.styleName;
		if (version==null) version = other.version;
		if (fullName==null) fullName = other.fullName;
		if (trademark==null) trademark = other.trademark;
	}
	private String familyName;
	private String uniqueId;
	private String fullName;
	private String version;
	private String styleName;
	private String trademark;
}
