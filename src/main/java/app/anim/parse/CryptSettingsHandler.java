/*
 * Reads the cryptographic settings attributes of one element and runs each numeric, enumerated or
 * hex-encoded value through its parser before handing the element to ElementBase. Numeric ids and
 * counts go through the inherited parseLongObject. The three enumerated values go through the
 * fromString lookups in ooxml.types. Hash and salt data go through the inherited parseHexBinary.
 * The name, provider and source attributes are only read, and no child is claimed.
 */
package app.anim.parse;

import ooxml.types.CryptAlgorithmClass;
import ooxml.types.CryptAlgorithmType;
import ooxml.types.CryptProviderType;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CryptSettingsHandler extends ElementBase {
    public CryptSettingsHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // Every conversion below is guarded by a null check, so an absent attribute is skipped
        // rather than parsed.
        String att1 = attributes.getValue("algIdExt");

        if (att1 != null) {
            parseLongObject(att1);
        }

        String att2 = attributes.getValue("algIdExtSource");

        String att3 = attributes.getValue("algorithmName");

        // fromString needs the exact, case-sensitive token. For example, "hash" yields HASH, while
        // "Hash" throws IllegalArgumentException and ends onStartElement early.
        String att4 = attributes.getValue("cryptAlgorithmClass");

        if (att4 != null) {
            CryptAlgorithmClass.fromString(att4);
        }

        String att5 = attributes.getValue("cryptAlgorithmSid");

        if (att5 != null) {
            parseLongObject(att5);
        }

        String att6 = attributes.getValue("cryptAlgorithmType");

        if (att6 != null) {
            CryptAlgorithmType.fromString(att6);
        }

        String att7 = attributes.getValue("cryptProvider");

        String att8 = attributes.getValue("cryptProviderType");

        if (att8 != null) {
            CryptProviderType.fromString(att8);
        }

        String att9 = attributes.getValue("cryptProviderTypeExt");

        if (att9 != null) {
            parseLongObject(att9);
        }

        String att10 = attributes.getValue("cryptProviderTypeExtSource");

        // hashData, hashValue, saltData and saltValue all take the same hex parsing path, in that
        // order.
        String att11 = attributes.getValue("hashData");

        if (att11 != null) {
            parseHexBinary(att11);
        }

        String att12 = attributes.getValue("hashValue");

        if (att12 != null) {
            parseHexBinary(att12);
        }

        String att13 = attributes.getValue("saltData");

        if (att13 != null) {
            parseHexBinary(att13);
        }

        String att14 = attributes.getValue("saltValue");

        if (att14 != null) {
            parseHexBinary(att14);
        }

        // spinCount and spinValue go through the same long parsing as the algorithm and provider
        // ids above.
        String att15 = attributes.getValue("spinCount");

        if (att15 != null) {
            parseLongObject(att15);
        }

        String att16 = attributes.getValue("spinValue");

        if (att16 != null) {
            parseLongObject(att16);
        }

        // Reached only when every conversion above returns normally, because nothing in this
        // method catches their exceptions.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        super.reportAttachError(ns, elementId, obj);
    }
}
