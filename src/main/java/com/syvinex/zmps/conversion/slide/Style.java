/*
 * Carries one level's resolved paragraph and default-run settings, with each value inherited from
 * a parent style unless the level's own properties supply it. The no-argument constructor gives
 * the base defaults, and the copy constructor duplicates a style field by field. The merging
 * constructor reads a ParagraphProperties and fills every field either from it or from the parent.
 * Chains of merges therefore resolve levels top-down, and each step needs the already-resolved
 * parent.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.ColorList;
import app.docx.drawingml.ParagraphProperties;
import app.docx.drawingml.SchemeColor;

public final class Style {

    public String fillType;
    public int lineWidth;
    private Boolean visible;
    private String styleName;
    private Boolean italic;
    public int fillColor;
    private Boolean outlineEnabled;
    public int lineColor;
    public int spacing;
    public int index;
    public int fontSize;
    /**
     * presence-only
     */
    public Boolean dashed;
    public String prefix;
    public String suffix;
    public float scaleX;
    public int alignment;
    public float scaleY;
    public int verticalAlign;
    public float marginTop;
    public int marginLeft;
    public String fontFace;
    public ColorList fillPaint;
    public SchemeColor fillPattern;
    public ColorList lineFill;
    public int weight;
    public int opacity;
    public Boolean wrapText;
    public SchemeColor linePattern;
    /**
     * hasT and hasV are set only inside the merging constructor, when this level supplies its own
     * colorList or schemeColor fill; they stay false in styles built any other way.
     */
    private boolean hasT = false;
    private boolean hasV = false;

    /**
     * Base defaults used for every level when no parent set exists; fontFace, fillPaint,
     * fillPattern, lineFill and linePattern start as null, prefix as null, suffix as empty and
     * index as -1.
     */
    Style() {
        this.fillType = "l";
        this.lineWidth = 0;
        this.visible = new Boolean(true);
        this.styleName = "base";
        this.italic = new Boolean(false);
        this.fillColor = -342900;
        this.outlineEnabled = new Boolean(true);
        this.lineColor = 347663;
        this.spacing = 0;
        this.fontSize = 1800;
        this.dashed = new Boolean(false);
        this.prefix = null;
        this.suffix = "";
        this.scaleX = 0.0F;
        this.alignment = 0;
        this.scaleY = 0.0F;
        this.verticalAlign = 0;
        this.marginTop = 0.0F;
        this.marginLeft = 0;
        this.weight = 0;
        this.opacity = 0;
        this.wrapText = new Boolean(false);
        this.index = -1;
    }

    /**
     * Copies every field except hasT and hasV; object fields such as the color lists are shared
     * with the source, not cloned.
     */
    Style(Style copy) {
        fillType = copy.fillType;
        lineWidth = copy.lineWidth;
        visible = copy.visible;
        styleName = copy.styleName;
        italic = copy.italic;
        fillColor = copy.fillColor;
        outlineEnabled = copy.outlineEnabled;
        lineColor = copy.lineColor;
        spacing = copy.spacing;
        fontSize = copy.fontSize;
        dashed = copy.dashed;
        prefix = copy.prefix;
        suffix = copy.suffix;
        scaleX = copy.scaleX;
        alignment = copy.alignment;
        scaleY = copy.scaleY;
        verticalAlign = copy.verticalAlign;
        marginTop = copy.marginTop;
        marginLeft = copy.marginLeft;
        fontFace = copy.fontFace;
        fillPaint = copy.fillPaint;
        fillPattern = copy.fillPattern;
        lineFill = copy.lineFill;
        weight = copy.weight;
        opacity = copy.opacity;
        wrapText = copy.wrapText;
        linePattern = copy.linePattern;
        index = copy.index;
    }

    /**
     * Builds a style from the given properties, taking every value they
     * leave unset from the inherited style.
     */
    Style(ParagraphProperties p, Style copy) {
        // The alignment's XML value is stored in fillType, while styleName takes fontAlignment's
        // XML name.
        if (p.alignment != null) {
            fillType = p.alignment.getXmlValue();
        } else {
            fillType = copy.fillType;
        }
        if (p.defTabSize != null) {
            // defTabSize is parsed as a decimal integer, so a non-numeric value throws
            // NumberFormatException and the style fails to build.
            lineWidth = Integer.parseInt(p.defTabSize);
        } else {
            lineWidth = copy.lineWidth;
        }
        if (p.eaLineBreak != null) {
            visible = p.eaLineBreak;
        } else {
            visible = copy.visible;
        }
        if (p.fontAlignment != null) {
            styleName = p.fontAlignment.getXmlName();
        } else {
            styleName = copy.styleName;
        }
        if (p.hangingPunctuation != null) {
            italic = p.hangingPunctuation;
        } else {
            italic = copy.italic;
        }
        if (p.indent != null) {
            fillColor = p.indent;
        } else {
            fillColor = copy.fillColor;
        }
        if (p.latinLineBreak != null) {
            outlineEnabled = p.latinLineBreak;
        } else {
            outlineEnabled = copy.outlineEnabled;
        }
        // A zero marginLeft is treated like an absent one and lineColor keeps the parent's value,
        // e.g. parent 347663 and child 0 give 347663.
        if ((p.marginLeft != null) && (p.marginLeft != 0)) {
            lineColor = p.marginLeft;
        } else {
            lineColor = copy.lineColor;
        }
        if (p.marginRight != null) {
            spacing = p.marginRight;
        } else {
            spacing = copy.spacing;
        }
        // This and the following run-level fields need defaultRunProperties to be present; when it
        // is null, every one of them inherits.
        if ((p.defaultRunProperties != null) && (p.defaultRunProperties.kerning != null)) {
            index = p.defaultRunProperties.kerning;
        } else {
            index = copy.index;
        }
        if ((p.defaultRunProperties != null) && (p.defaultRunProperties.fontSize != null)) {
            fontSize = p.defaultRunProperties.fontSize;
        } else {
            fontSize = copy.fontSize;
        }
        // An empty typeface is ignored, so the parent's fontFace survives.
        if ((p.defaultRunProperties != null) && (p.defaultRunProperties.latinFont != null) && (p.defaultRunProperties.latinFont.typeface != null)
                && (!p.defaultRunProperties.latinFont.typeface.equals(""))) {
            fontFace = p.defaultRunProperties.latinFont.typeface;
        } else {
            fontFace = copy.fontFace;
        }
        if ((p.defaultRunProperties != null) && (p.defaultRunProperties.solidFill != null) && (p.defaultRunProperties.solidFill.colorList != null)) {
            fillPaint = p.defaultRunProperties.solidFill.colorList;
            hasT = true;
        } else {
            fillPaint = copy.fillPaint;
        }
        if ((p.defaultRunProperties != null) && (p.defaultRunProperties.solidFill != null) && (p.defaultRunProperties.solidFill.schemeColor != null)) {
            fillPattern = p.defaultRunProperties.solidFill.schemeColor;
            hasV = true;
        } else {
            fillPattern = copy.fillPattern;
        }
        // a fill given here replaces the inherited fill of the other kind
        if (hasT) {
            fillPattern = null;
        }
        // If this level gives both kinds, both flags are set, and fillPaint and fillPattern both
        // end up null.
        if (hasV) {
            fillPaint = null;
        }
        // Any tab list, whatever it holds, sets dashed, so a true inherited value can never be
        // reset to false by a child level.
        if (p.tabList != null) {
            dashed = new Boolean(true);
        } else {
            dashed = copy.dashed;
        }
        // prefix takes spaceAfter's text7 whenever spaceAfter exists, even if that text is null,
        // which clears an inherited prefix; suffix behaves the same way with bulletFont's
        // typeface.
        if (p.spaceAfter != null) {
            prefix = p.spaceAfter.text7;
        } else {
            prefix = copy.prefix;
        }
        if (p.bulletFont != null) {
            suffix = p.bulletFont.typeface;
        } else {
            suffix = copy.suffix;
        }
        // The two bulletColor members fill lineFill and linePattern independently, so a level can
        // replace one and inherit the other.
        if ((p.bulletColor != null) && (p.bulletColor.scene3d != null)) {
            lineFill = p.bulletColor.scene3d;
        } else {
            lineFill = copy.lineFill;
        }
        if ((p.bulletColor != null) && (p.bulletColor.lineStyle != null)) {
            linePattern = p.bulletColor.lineStyle;
        } else {
            linePattern = copy.linePattern;
        }
        if ((p.bulletAutoNumber != null) && (p.bulletAutoNumber.value != null)) {
            weight = p.bulletAutoNumber.value;
        } else {
            weight = copy.weight;
        }
        if ((p.bulletChar != null) && (p.bulletChar.value != null)) {
            opacity = p.bulletChar.value;
        } else {
            opacity = copy.opacity;
        }
        if ((p.lineSpacingProps != null) && (p.lineSpacingProps.points != null)) {
            // This points value, and the two spacing points values below, are parsed with
            // Float.parseFloat; an unparseable string throws NumberFormatException.
            scaleX = Float.parseFloat(p.lineSpacingProps.points.value);
        } else {
            scaleX = copy.scaleX;
        }
        if ((p.lineSpacingProps != null) && (p.lineSpacingProps.lines != null)) {
            alignment = p.lineSpacingProps.lines.value;
        } else {
            alignment = copy.alignment;
        }
        if ((p.spaceAfterProps != null) && (p.spaceAfterProps.points != null)) {
            scaleY = Float.parseFloat(p.spaceAfterProps.points.value);
        } else {
            scaleY = copy.scaleY;
        }
        if ((p.spaceAfterProps != null) && (p.spaceAfterProps.lines != null)) {
            verticalAlign = p.spaceAfterProps.lines.value;
        } else {
            verticalAlign = copy.verticalAlign;
        }
        if ((p.spaceBeforeProps != null) && (p.spaceBeforeProps.points != null)) {
            marginTop = Float.parseFloat(p.spaceBeforeProps.points.value);
        } else {
            marginTop = copy.marginTop;
        }
        if ((p.spaceBeforeProps != null) && (p.spaceBeforeProps.lines != null)) {
            marginLeft = p.spaceBeforeProps.lines.value;
        } else {
            marginLeft = copy.marginLeft;
        }
        // Only an explicit true bold sets wrapText; bold false leaves the parent's value, so like
        // dashed it can only turn on going down the levels.
        if ((p.defaultRunProperties != null) && (p.defaultRunProperties.bold != null) && (p.defaultRunProperties.bold)) {
            wrapText = new Boolean(true);
        } else {
            wrapText = copy.wrapText;
        }
    }
}
