/*
 * Its start tag fills scalar fields such as bold, italic, fontSize, kerning, language, baseline,
 * spacing, strike, underline and capitalization. Slot-0 children fill handler fields keyed by
 * code. Four codes (1344, 976, 763 and 2165) all carry FontFamily handlers and are told apart only
 * by code, going into latinFont, eastAsiaFont, complexScriptFont and symbolFont. Ten more codes
 * are accepted without storage, and any other code or slot goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class RunProps extends ElementBase {

    /**
     * Handler fields are set only in reportAttachError and stay null if their child never
     * attaches; a repeated code overwrites the earlier handler.
     */
    public LineProperties line;
    public BlipFill blipFill;
    public Boolean normalizeHeight;
    public StrikeType strike;
    public AutoFitMode capitalization;
    public String baseline;
    public Boolean italic;
    public FontFamily latinFont;
    public FontFamily eastAsiaFont;
    public FontFamily complexScriptFont;
    public FontFamily symbolFont;
    public SingleChildElement effectList;
    public UnderlineStyle underline;
    public ShapeTransform gradientFill;
    public Hyperlink hyperlinkClick;
    public EffectListHandler underlineFill;
    public FillProperties solidFill;
    public Shape3D hyperlink;
    /**
     * Kept as the raw spc string, as baseline is. kern and sz, by contrast, go through
     * parseIntegerObject into kerning and fontSize.
     */
    public String spacing;

    public Integer kerning;
    public String language;
    public Boolean bold;
    public Integer fontSize;

    public RunProps(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        start(attributes);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        // Codes are matched only in slot 0. Each code appears once, so the order of the cases does
        // not change which field is set.
        if (i == 0) {
            switch (attach.getCode()) {

            case 1399:
                this.line = (LineProperties) handler;
                return;

            // The four font cases cast to the same FontFamily type. Swapping two of their codes
            // would compile and run, but move fonts between slots without any error.
            case 1344:
                this.latinFont = (FontFamily) handler;
                return;

            case 976:
                this.eastAsiaFont = (FontFamily) handler;
                return;

            // Recognized children that are not stored
            case 981:
            case 1036:
            case 1201:
            case 1246:
            case 1250:
            case 1547:
            case 1893:
            case 2308:
            case 2309:
            case 2310:
                return;

            case 514:
                this.blipFill = (BlipFill) handler;
                return;

            case 983:
                this.effectList = (SingleChildElement) handler;
                return;

            case 1172:
                this.gradientFill = (ShapeTransform) handler;
                return;

            case 763:
                this.complexScriptFont = (FontFamily) handler;
                return;

            case 1248:
                this.hyperlinkClick = (Hyperlink) handler;
                return;

            case 2307:
                this.underlineFill = (EffectListHandler) handler;
                return;

            case 2053:
                this.solidFill = (FillProperties) handler;
                return;

            case 2165:
                this.symbolFont = (FontFamily) handler;
                return;

            // Code 1673 fills patternFill, which is declared at the end of the class; the cast
            // requires a PresetGeometry handler.
            case 1673:
                this.patternFill = (PresetGeometry) handler;
                return;

            }
        }
        super.reportAttachError(i, attach, handler);
    }

    /**
     * Attributes are read one after another in this fixed order. If any parser call throws, the
     * attributes after it are not read and their fields stay null.
     */
    private void start(Attributes attributes) {
        String attval;

        attval = attributes.getValue("altLang");

        attval = attributes.getValue("b");
        if (attval != null) {
            this.bold = BoolParser.parse(attval);
        }

        attval = attributes.getValue("baseline");
        if (attval != null) {
            this.baseline = attval;
        }

        attval = attributes.getValue("bmk");

        attval = attributes.getValue("cap");
        if (attval != null) {
            this.capitalization = AutoFitMode.fromXmlName(attval);
        }

        attval = attributes.getValue("dirty");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("err");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("i");
        if (attval != null) {
            this.italic = BoolParser.parse(attval);
        }

        attval = attributes.getValue("kern");
        if (attval != null) {
            this.kerning = parseIntegerObject(attval);
        }

        attval = attributes.getValue("kumimoji");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("lang");
        if (attval != null) {
            this.language = attval;
        }

        attval = attributes.getValue("noProof");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("normalizeH");
        if (attval != null) {
            this.normalizeHeight = BoolParser.parse(attval);
        }

        attval = attributes.getValue("smtClean");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("smtId");
        if (attval != null) {
            parseLongObject(attval);
        }

        attval = attributes.getValue("spc");
        if (attval != null) {
            this.spacing = attval;
        }

        attval = attributes.getValue("strike");
        if (attval != null) {
            this.strike = StrikeType.fromXmlName(attval);
        }

        // fontSize holds the integer from sz as parsed, with no unit conversion, and stays null
        // rather than zero when sz is absent.
        attval = attributes.getValue("sz");
        if (attval != null) {
            this.fontSize = parseIntegerObject(attval);
        }

        attval = attributes.getValue("u");
        if (attval != null) {
            this.underline = UnderlineStyle.fromXmlName(attval);
        }

    }

    /** The run's pattern fill (a:pattFill). */
    public PresetGeometry patternFill;
}
