/*
 * Reads typed values from a TypedArray only when the XML element being parsed declares the
 * matching attribute in the Android resource namespace; otherwise each getter returns its fallback
 * without reading the array. hasAttribute is the shared presence test, and each typed getter pairs
 * that name check with an index lookup.
 */
package unnamed;

import android.content.res.TypedArray;

import org.xmlpull.v1.XmlPullParser;

final class AttributeUtils {
	public static boolean hasAttribute(XmlPullParser parser, String name) {
		final String XML_NAMESPACE = "http://schemas.android.com/apk/res/android";
		// Presence is judged on the raw parser value alone; nothing checks that the name and the
		// index passed to a getter refer to the same attribute.
		return parser.getAttributeValue(XML_NAMESPACE,name)!=null;
	}
	public static float getFloatAttribute(TypedArray attrs, XmlPullParser parser, String name, final int index, float defaultValue) {
		final float ret;
		if (hasAttribute(parser,name))
			ret = attrs.getFloat(index,defaultValue);
		else
			ret = defaultValue;
		return ret;
	}
	public static boolean getBooleanAttribute(TypedArray attrs, XmlPullParser parser, String name, final int index, boolean defaultValue) {
		final boolean ret;
		if (hasAttribute(parser,name))
			ret = attrs.getBoolean(index,defaultValue);
		else
			ret = defaultValue;
		return ret;
	}
	/**
	 * There is no caller default here: -1 is both the absent result and the TypedArray fallback,
	 * so an absent attribute cannot be told apart from an explicit -1.
	 */
	public static int getIntAttribute(TypedArray attrs, XmlPullParser parser, String name, final int index) {
		final int ret;
		if (hasAttribute(parser,name))
			ret = attrs.getInt(index,-1);
		else
			ret = -1;
		return ret;
	}
	public static int getColorAttribute(TypedArray attrs, XmlPullParser parser, String name, final int index, int defaultValue) {
		final int ret;
		if (hasAttribute(parser,name))
			ret = attrs.getColor(index,defaultValue);
		else
			ret = defaultValue;
		return ret;
	}
}
