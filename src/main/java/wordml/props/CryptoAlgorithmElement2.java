/*
 * Handles the start tag of an element describing a cryptographic algorithm and its parameters by
 * looking up seventeen WordprocessingML attributes and converting each one that is present.
 * Hex-encoded attributes go through parseHexBinary, and counts and identifiers go through
 * parseBigInteger. The class, type and provider type go through the ooxml.types fromString
 * methods, and recommended goes through LiteralValue. The source, name and provider attributes are
 * only looked up. The tag is passed on to ElementBase once all of them are handled.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import ooxml.types.CryptAlgorithmClass;
import ooxml.types.CryptAlgorithmType;
import ooxml.types.CryptProviderType;

public final class CryptoAlgorithmElement2 extends ElementBase{

    public CryptoAlgorithmElement2(int id, ElementId elemID) {
        super(id, elemID);
    }
    @Override
    public final void onStartElement(String namespaceURI,
                                             String localName,
                                             String name,
                                             Attributes atts)
        throws SAXException
    {
        {
            // getValue returns null for an absent attribute, and the null check then skips its
            // conversion, so any subset of these attributes may appear.
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "algIdExt");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "algIdExtSource");
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "algorithmName");
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptAlgorithmClass");
            if (_value != null){
                CryptAlgorithmClass.fromString(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptAlgorithmSid");
            if (_value != null){
                parseBigInteger(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptAlgorithmType");
            if (_value != null){
                CryptAlgorithmType.fromString(_value);
            }
        }
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptProvider");
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptProviderType");
            if (_value != null){
                CryptProviderType.fromString(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptProviderTypeExt");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptProviderTypeExtSource");
        {
            // cryptSpinCount and spinCount are read independently; when both appear, each is
            // parsed and neither takes precedence.
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cryptSpinCount");
            if (_value != null){
                parseBigInteger(_value);
            }
        }
        {
            // hash and hashValue, like salt and saltValue below, are separate attributes, each
            // converted on its own.
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hash");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hashValue");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "recommended");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "salt");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "saltValue");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spinCount");
            if (_value != null){
                parseBigInteger(_value);
            }
        }
        // Reached only after every conversion above returns, so a conversion that throws keeps the
        // base class from seeing this tag.
        super.onStartElement(namespaceURI, localName, name, atts);
    }

    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        super.reportAttachError(id, elemID, child);
    }
}
