package com.syvinex.zmps.conversion.slide;

import app.office.model.docx.drawing.drawingml.Direction2;
import app.office.model.docx.drawing.drawingml.Geometry;
import app.docx.drawingml.ParagraphProperties;

/**
 * Paragraph formatting for one outline level. A style is the fixed defaults, a copy, or one
 * level's properties layered over an inherited style.
 */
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
    public Geometry fillPaint;
    public Direction2 fillPattern;
    public Geometry lineFill;
    public int weight;
    public int opacity;
    public Boolean wrapText;
    public Direction2 linePattern;
    /**
     * Set only by the merging constructor when this level supplies its own fill paint or pattern;
     * they decide which inherited fill is dropped. Copies and defaults leave them false.
     */
    private boolean hasT = false;
    private boolean hasV = false;

    /**
     * Defaults that every level starts from before any properties are merged. The prefix starts
     * null while the suffix starts empty, so the prefix stays null unless a level supplies one.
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
     * Field-by-field copy: the Boolean, String and drawing objects are shared with the source, not
     * duplicated, so mutating one of them affects both styles.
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
        if (p.fillType != null) {
            fillType = p.fillType.value();
        } else {
            fillType = copy.fillType;
        }
        if (p.lineWidth != null) {
            // A non-numeric width throws NumberFormatException; nothing here catches it.
            lineWidth = Integer.parseInt(p.lineWidth);
        } else {
            lineWidth = copy.lineWidth;
        }
        if (p.visible != null) {
            visible = p.visible;
        } else {
            visible = copy.visible;
        }
        if (p.styleName != null) {
            styleName = p.styleName.value();
        } else {
            styleName = copy.styleName;
        }
        if (p.italic != null) {
            italic = p.italic;
        } else {
            italic = copy.italic;
        }
        if (p.fillColor != null) {
            fillColor = p.fillColor;
        } else {
            fillColor = copy.fillColor;
        }
        if (p.outlineEnabled != null) {
            outlineEnabled = p.outlineEnabled;
        } else {
            outlineEnabled = copy.outlineEnabled;
        }
        // A line color of 0 counts as unset, so the inherited color is kept; a level cannot set
        // the color to 0.
        if ((p.lineColor != null) && (p.lineColor != 0)) {
            lineColor = p.lineColor;
        } else {
            lineColor = copy.lineColor;
        }
        if (p.spacing != null) {
            spacing = p.spacing;
        } else {
            spacing = copy.spacing;
        }
        // With no text properties at all, the index, size, font, text fill and wrap values are all
        // inherited.
        if ((p.textProperties != null) && (p.textProperties.index != null)) {
            index = p.textProperties.index;
        } else {
            index = copy.index;
        }
        if ((p.textProperties != null) && (p.textProperties.fontSize != null)) {
            fontSize = p.textProperties.fontSize;
        } else {
            fontSize = copy.fontSize;
        }
        // An empty font name is treated like a missing one.
        if ((p.textProperties != null) && (p.textProperties.font != null) && (p.textProperties.font.name != null)
                && (!p.textProperties.font.name.equals(""))) {
            fontFace = p.textProperties.font.name;
        } else {
            fontFace = copy.fontFace;
        }
        if ((p.textProperties != null) && (p.textProperties.fill != null) && (p.textProperties.fill.paint != null)) {
            fillPaint = p.textProperties.fill.paint;
            hasT = true;
        } else {
            fillPaint = copy.fillPaint;
        }
        if ((p.textProperties != null) && (p.textProperties.fill != null) && (p.textProperties.fill.pattern != null)) {
            fillPattern = p.textProperties.fill.pattern;
            hasV = true;
        } else {
            fillPattern = copy.fillPattern;
        }
        // a fill given here replaces the inherited fill of the other kind
        if (hasT) {
            fillPattern = null;
        }
        if (hasV) {
            fillPaint = null;
        }
        // The mere presence of the property turns dashing on; its content is not read, so a level
        // can never switch off an inherited dash.
        if (p.dashed != null) {
            dashed = new Boolean(true);
        } else {
            dashed = copy.dashed;
        }
        if (p.prefix != null) {
            prefix = p.prefix.text;
        } else {
            prefix = copy.prefix;
        }
        if (p.suffix != null) {
            suffix = p.suffix.text;
        } else {
            suffix = copy.suffix;
        }
        if ((p.lineFormat != null) && (p.lineFormat.paint != null)) {
            lineFill = p.lineFormat.paint;
        } else {
            lineFill = copy.lineFill;
        }
        if ((p.lineFormat != null) && (p.lineFormat.pattern != null)) {
            linePattern = p.lineFormat.pattern;
        } else {
            linePattern = copy.linePattern;
        }
        if ((p.weight != null) && (p.weight.value != null)) {
            weight = p.weight.value;
        } else {
            weight = copy.weight;
        }
        if ((p.opacity != null) && (p.opacity.value != null)) {
            opacity = p.opacity.value;
        } else {
            opacity = copy.opacity;
        }
        if ((p.xSpacing != null) && (p.xSpacing.scale != null)) {
            // The scale text must parse as a float; a malformed value throws
            // NumberFormatException. The same holds for the y scale and the margin scale below.
            scaleX = Float.parseFloat(p.xSpacing.scale.value);
        } else {
            scaleX = copy.scaleX;
        }
        if ((p.xSpacing != null) && (p.xSpacing.offset != null)) {
            alignment = p.xSpacing.offset.value;
        } else {
            alignment = copy.alignment;
        }
        if ((p.ySpacing != null) && (p.ySpacing.scale != null)) {
            scaleY = Float.parseFloat(p.ySpacing.scale.value);
        } else {
            scaleY = copy.scaleY;
        }
        if ((p.ySpacing != null) && (p.ySpacing.offset != null)) {
            verticalAlign = p.ySpacing.offset.value;
        } else {
            verticalAlign = copy.verticalAlign;
        }
        if ((p.margin != null) && (p.margin.scale != null)) {
            marginTop = Float.parseFloat(p.margin.scale.value);
        } else {
            marginTop = copy.marginTop;
        }
        if ((p.margin != null) && (p.margin.offset != null)) {
            marginLeft = p.margin.offset.value;
        } else {
            marginLeft = copy.marginLeft;
        }
        // Wrapping can only be switched on here; an explicit false falls back to the inherited
        // value.
        if ((p.textProperties != null) && (p.textProperties.wrapText != null) && (p.textProperties.wrapText)) {
            wrapText = new Boolean(true);
        } else {
            wrapText = copy.wrapText;
        }
    }
}
