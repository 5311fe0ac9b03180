package app.anim.parse;

public enum LastViewType {
	SLD_VIEW("sldView"), SLD_MASTER_VIEW("sldMasterView"), NOTES_VIEW("notesView"),
	HANDOUT_VIEW("handoutView"), NOTES_MASTER_VIEW("notesMasterView"), OUTLINE_VIEW("outlineView"),
	SLD_SORTER_VIEW("sldSorterView"), SLD_THUMBNAIL_VIEW("sldThumbnailView");

	private final String xmlName;

	LastViewType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static LastViewType fromValue(String xmlName) {
		for (LastViewType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}
