package app.anim.parse;

public enum PlaceholderType {
	TITLE("title"), BODY("body"), CTR_TITLE("ctrTitle"), SUB_TITLE("subTitle"), DT("dt"),
	SLD_NUM("sldNum"), FTR("ftr"), HDR("hdr"), OBJ("obj"), CHART("chart"), TBL("tbl"),
	CLIP_ART("clipArt"), DGM("dgm"), MEDIA("media"), SLD_IMG("sldImg"), PIC("pic");

	private final String xmlName;

	PlaceholderType(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String getValue() {
		return xmlName;
	}

	public static PlaceholderType fromValue(String xmlName) {
		for (PlaceholderType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}
