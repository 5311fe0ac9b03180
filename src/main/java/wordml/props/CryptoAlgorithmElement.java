/*
 * Reads a set of protection and cryptography attributes from the WordprocessingML main namespace
 * when the element starts. Each attribute that is present goes to a parser chosen by its kind:
 * parseHexBinary for binary values, parseBigInteger for counts and ids, an enum fromString method,
 * EditProtectionParser.parse, or a LiteralValue wrapper. Children are passed straight to
 * ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ooxml.types.CryptAlgorithmClass;
import ooxml.types.CryptAlgorithmType;
import ooxml.types.CryptProviderType;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

public final class CryptoAlgorithmElement extends ElementBase {
   public CryptoAlgorithmElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      final String wsmn = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
      // A null result means the attribute is absent; every lookup that feeds a parser is checked
      // first, so a missing attribute is skipped rather than parsed.
      String value = attrs.getValue(wsmn, "algIdExt");
      if (value != null) {
         parseHexBinary(value);
      }

      // algIdExtSource, algorithmName, cryptProvider and cryptProviderTypeExtSource are looked up
      // with no parsing step.
      attrs.getValue(wsmn, "algIdExtSource");
      attrs.getValue(wsmn, "algorithmName");
      value = attrs.getValue(wsmn, "cryptAlgorithmClass");
      if (value != null) {
         CryptAlgorithmClass.fromString(value);
      }
      value = attrs.getValue(wsmn, "cryptAlgorithmSid");
      if (value != null) {
         parseBigInteger(value);
      }
      value = attrs.getValue(wsmn, "cryptAlgorithmType");
      if (value != null) {
         CryptAlgorithmType.fromString(value);
      }
      attrs.getValue(wsmn, "cryptProvider");
      value = attrs.getValue(wsmn, "cryptProviderType");
      if (value != null) {
         CryptProviderType.fromString(value);
      }
      value = attrs.getValue(wsmn, "cryptProviderTypeExt");
      if (value != null) {
         parseHexBinary(value);
      }
      attrs.getValue(wsmn, "cryptProviderTypeExtSource");
      value = attrs.getValue(wsmn, "cryptSpinCount");
      if (value != null) {
         parseBigInteger(value);
      }
      // edit goes through EditProtectionParser, while enforcement and formatting are only wrapped
      // as LiteralValue.
      value = attrs.getValue(wsmn, "edit");
      if (value != null) {
         EditProtectionParser.parse(value);
      }
      value = attrs.getValue(wsmn, "enforcement");
      if (value != null) {
         new LiteralValue(value);
      }
      value = attrs.getValue(wsmn, "formatting");
      if (value != null) {
         new LiteralValue(value);
      }
      value = attrs.getValue(wsmn, "hash");
      if (value != null) {
         parseHexBinary(value);
      }
      value = attrs.getValue(wsmn, "hashValue");
      if (value != null) {
         parseHexBinary(value);
      }
      value = attrs.getValue(wsmn, "salt");
      if (value != null) {
         parseHexBinary(value);
      }
      value = attrs.getValue(wsmn, "saltValue");
      if (value != null) {
         parseHexBinary(value);
      }
      value = attrs.getValue(wsmn, "spinCount");
      if (value != null) {
         parseBigInteger(value);
      }
      // An exception from any parser above leaves the method before the base class sees the
      // element.
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
