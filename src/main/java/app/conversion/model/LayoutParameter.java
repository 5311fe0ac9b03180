/*
 * Maps camel-case tokens such as horzAlign or endPts to constants and back: getXmlName gives a
 * constant's token and parse finds the constant for a token.
 */
package app.conversion.model;

public enum LayoutParameter {
	HORZ_ALIGN("horzAlign"), VERT_ALIGN("vertAlign"), CH_DIR("chDir"), CH_ALIGN(
			"chAlign"), SEC_CH_ALIGN("secChAlign"), LIN_DIR("linDir"), SEC_LIN_DIR(
			"secLinDir"), ST_ELEM("stElem"), BEND_PT("bendPt"), CONN_ROUT(
			"connRout"), BEG_STY("begSty"), END_STY("endSty"), DIM("dim"), ROT_PATH(
			"rotPath"), CTR_SHP_MAP("ctrShpMap"), NODE_HORZ_ALIGN(
			"nodeHorzAlign"), NODE_VERT_ALIGN("nodeVertAlign"), FALLBACK(
			"fallback"), TX_DIR("txDir"), PYRA_ACCT_POS("pyraAcctPos"), PYRA_ACCT_TX_MAR(
			"pyraAcctTxMar"), TX_BL_DIR("txBlDir"), TX_ANCHOR_HORZ(
			"txAnchorHorz"), TX_ANCHOR_VERT("txAnchorVert"), TX_ANCHOR_HORZ_CH(
			"txAnchorHorzCh"), TX_ANCHOR_VERT_CH("txAnchorVertCh"), PAR_TX_LTR_ALIGN(
			"parTxLTRAlign"), PAR_TX_RTL_ALIGN("parTxRTLAlign"), SHP_TX_LTR_ALIGN_CH(
			"shpTxLTRAlignCh"), SHP_TX_RTL_ALIGN_CH("shpTxRTLAlignCh"), AUTO_TX_ROT(
			"autoTxRot"), GR_DIR("grDir"), FLOW_DIR("flowDir"), CONT_DIR(
			"contDir"), BKPT("bkpt"), OFF("off"), HIER_ALIGN("hierAlign"), BK_PT_FIXED_VAL(
			"bkPtFixedVal"), ST_BULLET_LVL("stBulletLvl"), ST_ANG("stAng"), SPAN_ANG(
			"spanAng"), AR("ar"), LN_SP_PAR("lnSpPar"), LN_SP_AF_PAR_P(
			"lnSpAfParP"), LN_SP_CH("lnSpCh"), LN_SP_AF_CH_P("lnSpAfChP"), RT_SHORT_DIST(
			"rtShortDist"), ALIGN_TX("alignTx"), PYRA_LVL_NODE("pyraLvlNode"), PYRA_ACCT_BKGD_NODE(
			"pyraAcctBkgdNode"), PYRA_ACCT_TX_NODE("pyraAcctTxNode"), SRC_NODE(
			"srcNode"), DST_NODE("dstNode"), BEG_PTS("begPts"), END_PTS("endPts");

	private final String xmlName;

	LayoutParameter(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String getXmlName() {
		return xmlName;
	}

	/**
	 * Matching is exact and case-sensitive, so horzAlign gives HORZ_ALIGN while HorzAlign fails;
	 * the tokens are distinct, so parse(p.getXmlName()) returns p for every constant. A null or
	 * unknown token throws IllegalArgumentException.
	 */
	public static LayoutParameter parse(String xmlName) {
		// values() builds a new array on each call and the scan is linear, so constants declared
		// late, such as END_PTS, take the most comparisons.
		for (LayoutParameter i : values())
			if (i.xmlName.equals(xmlName))
				return i;
		throw new IllegalArgumentException(xmlName);
	}

}
