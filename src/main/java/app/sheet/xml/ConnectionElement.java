package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

/**
 * Handler for one connection element. It reads each optional attribute in turn, and an absent one
 * is skipped. The element is then passed to the base handler.
 */
public final class ConnectionElement extends ElementBase {
	
	public ConnectionElement(int ns, ElementId elemId) {
		super(ns, elemId);
	}

	@Override
	public final void onStartElement(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		String tmpVal; /* 取属性字面值的临时变量 */
		
		/* 连接是否视为新建连接 */
		tmpVal = attrs.getValue("new");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 连接是否在后台查询 */
		tmpVal = attrs.getValue("background");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 身份验证凭据 */
		tmpVal = attrs.getValue("credentials");
		if(tmpVal != null) {
			ExternalDataMode.fromXmlValue(tmpVal);
		}
		
		tmpVal = attrs.getValue("deleted");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 连接描述 */
		attrs.getValue("description");
		
		/* 唯一的连接 ID */
		tmpVal = attrs.getValue("id");
		// Long.parseLong throws NumberFormatException on text such as "12a" or on a value above
		// 9223372036854775807. The throw leaves the method, so the base handler below never runs.
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			long val = Long.parseLong(tmpVal);
		}
		
		tmpVal = attrs.getValue("interval");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 是否保持连接 */
		tmpVal = attrs.getValue("keepAlive");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 可刷新此连接的最低版本 */
		tmpVal = attrs.getValue("minRefreshableVersion");
		if(tmpVal != null) {
			parseShortObject(tmpVal);
		}
		
		/* 连接名称 */
		attrs.getValue("name");
		
		/* ODC 连接文件 */
		attrs.getValue("odcFile");
		
		tmpVal = attrs.getValue("onlyUseConnectionFile");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 连接的重连接方法 */
		tmpVal = attrs.getValue("reconnectionMethod");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 最后刷新此连接的版本 */
		tmpVal = attrs.getValue("refreshedVersion");
		// refreshedVersion must fit a short: 32767 parses, but 40000 throws NumberFormatException.
		if(tmpVal != null) {
			/* 解析类型 Short(短整型) */
			short val = Short.parseShort(tmpVal);
		}
		
		/* 加载时是否刷新 */
		tmpVal = attrs.getValue("refreshOnLoad");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否保存数据 */
		tmpVal = attrs.getValue("saveData");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 此连接是否可以保存密码 */
		tmpVal = attrs.getValue("savePassword");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 单点登录 id */
		attrs.getValue("singleSignOnId");
		
		attrs.getValue("sourceFile");
		
		/* 连接类型 */
		tmpVal = attrs.getValue("type");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		// This runs only after every present attribute has parsed without throwing.
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * The six listed child ids with ns 28 stop here. Any other id, or any other ns, goes to
	 * the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 2239:
			case 1617:
			case 2381:
			case 842:
			case 1670:
			case 1036:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
