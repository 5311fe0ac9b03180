/*
 * Walks a tree of math elements and appends each text run as a fragment with its own copy of the
 * font. Each copy records a script mode for raised, lowered, numerator or denominator text.
 * visitElement and visitNode dispatch on the element's types, and one element may match several of
 * them. visitFrame handles scripts and visitSection handles fractions, while n-ary operands emit a
 * fixed marker before their parts. Child lists are consumed as they are visited, and each node
 * visited by visitNode is also passed to the conversion context's processElement after its text is
 * taken.
 */
package com.syvinex.zmps.conversion.docx;

import app.convert.math.HorizontalAlignment;
import app.convert.math.MathChildCollector;
import app.convert.math.MathContainerCollector;
import app.convert.math.MathFunction;
import app.convert.math.MathGroupElement;
import app.convert.math.MathOperandHolder;
import app.convert.math.MathPropertiesHolder;
import app.convert.math.MathScriptElement;
import app.convert.math.MathSpacingSkipper;
import app.convert.math.MathTextRun;
import app.convert.math.MathTripleParts;

import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.TextStyle;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.MarkupParser;

import java.util.List;
import java.util.Vector;

/**
 * Collects the text runs of a math expression as styled fragments.
 */
public final class TextExtractor extends TextStyle
{
    /**
     * Appended in the base font, with no script mode, ahead of each operand's subscript,
     * superscript and base.
     */
    private static char marker = (char) 0x222B;
    /**
     * Script mode for the next text run: 1 (raised) before a superscript (sup) and an n-ary's sup,
     * 2 (lowered) before a subscript and an n-ary's sub. Appending any fragment resets it to 0. A run
     * in a fraction takes 3 in its numerator and 4 in its denominator instead.
     */
    private int lineMode;
    /**
     * Raised for a numerator and lowered for a denominator; while inGroup holds, it picks mode 3
     * or 4.
     */
    private int groupDepth = 0;
    /**
     * While true, text runs take mode 3 or 4 in place of lineMode.
     */
    private boolean inGroup = false;
    private DocxConverter owner;
    private MarkupParser elementSource;

    TextExtractor()
    {
    }

    /**
     * Starts with alignment 1 and a base font of size 20 on the converter's layout; every text run
     * copies this font.
     */
    public TextExtractor(DocxConverter context, MarkupParser eventSource)
    {
        owner = context;
        elementSource = eventSource;
        alignment = 1;
        font = new FontInfo(context.layout);
        font.setFontName("Time New Roman");
        font.fontSize = 20;
    }

    /**
     * Returns true in every case. The type checks are independent, so an element that has several
     * of these types is walked once for each. A function's properties are applied after its
     * children, so they override any alignment set inside them.
     */
    final boolean visitElement(ElementHandler element)
    {
        if (element instanceof MathFunction)
        {
            MathFunction func = (MathFunction) element;
            if (func.children != null)
            {
                for (int i = 0; i < func.children.size(); i++)
                {
                    visitElement(func.children.get(i));
                }
            }
            if (func.properties != null)
                applyAlignment(func.properties);
        }
        if (element instanceof MathChildCollector)
        {
            MathChildCollector collector = (MathChildCollector) element;
            if (collector.children != null)
                visitChildren(collector.children);
        }
        if (element instanceof MathContainerCollector)
            visitContainer((MathContainerCollector) element);
        return true;
    }

    /**
     * Centre, centre-group and left set 1, and right sets 2; any other value keeps the current
     * alignment.
     */
    private void applyAlignment(MathPropertiesHolder function)
    {
        if (function.justification != null && function.justification.value != null)
        {
            HorizontalAlignment mode = function.justification.value;
            if (mode == HorizontalAlignment.CENTER || mode == HorizontalAlignment.CENTER_GROUP)
                alignment = 1;
            else if (mode == HorizontalAlignment.LEFT)
                alignment = 1;
            else if (mode == HorizontalAlignment.RIGHT)
                alignment = 2;
        }
    }

    /**
     * Visits the script, then the base content, then the subscript in mode 2, then the sup in mode
     * 1. The mode is set just before each visit, and the first appended fragment resets it to 0,
     * so later runs in the same script get mode 0.
     */
    private void visitFrame(MathScriptElement nested)
    {
        if (nested.script != null)
            visitNode(nested.script);
        if (nested.base != null)
            visitChildren(nested.base.content);
        if (nested.subscript != null)
        {
            lineMode = 2;
            visitElement(nested.subscript);
        }
        if (nested.sup != null)
        {
            lineMode = 1;
            visitElement(nested.sup);
        }
    }

    private void visitContainer(MathContainerCollector mathHbox)
    {
        if (mathHbox.children != null)
            visitChildren(mathHbox.children);
    }

    /**
     * A null style falls back to the shared base font.
     */
    private void appendText(String text, FontInfo style)
    {
        NamedFont fragment = new NamedFont();
        fragment.label = new String(text);
        fragment.font = (style == null) ? font : style;
        if (elements == null)
            elements = new Vector<>();
        elements.add(fragment);
        lineMode = 0;
    }

    /*
     * Visits and removes the list entries from the front.
     */
    private void visitChildren(List<? extends Object> children)
    {
        if (children != null)
        {
            while (!children.isEmpty())
            {
                Object item = children.get(0);
                if (item instanceof ElementHandler)
                {
                    visitNode((ElementHandler) item);
                }
                children.remove(0);
            }
        }
    }

    private void visitNode(ElementHandler mathFragmentItem)
    {
        if (mathFragmentItem instanceof MathPropertiesHolder)
            applyAlignment((MathPropertiesHolder) mathFragmentItem);
        if (mathFragmentItem instanceof MathGroupElement)
        {
            MathGroupElement groupItem = (MathGroupElement) mathFragmentItem;
            if (groupItem.children != null)
                visitChildren(groupItem.children);
        }
        if (mathFragmentItem instanceof MathTextRun)
        {
            MathTextRun mathFragment = (MathTextRun) mathFragmentItem;
            StringBuffer buf = new StringBuffer();
            buf.append(mathFragment.getText());
            FontInfo extra = new FontInfo(font);
            // Inside a fraction the depth picks the mode: depth 1 in a numerator gives 3, and
            // depth 0 in the following denominator gives 4. Outside a fraction, the pending
            // lineMode is used.
            extra.scriptMode = inGroup ? (groupDepth > 0 ? 3 : 4) : lineMode;
            appendText(new String(buf), extra);
        }
        if (mathFragmentItem instanceof MathOperandHolder)
        {
            MathOperandHolder compound = (MathOperandHolder) mathFragmentItem;
            StringBuffer buffer = new StringBuffer();
            // Output order is the marker, then the subscript in mode 2, then the superscript in mode
            // 1, then the base.
            buffer.append(marker);
            appendText(new String(buffer), font);
            if (compound.subscript != null)
            {
                lineMode = 2;
                // The operand's parts go through visitElement, so only their function, collector
                // and container types are walked.
                visitElement(compound.subscript.content);
            }
            if (compound.superscript != null)
            {
                lineMode = 1;
                visitElement(compound.superscript.content);
            }
            if (compound.base != null)
                visitElement(compound.base.content);
        }
        if (mathFragmentItem instanceof MathSpacingSkipper)
        {
            visitElement((MathSpacingSkipper) mathFragmentItem);
        }
        if (mathFragmentItem instanceof MathScriptElement)
        {
            visitFrame((MathScriptElement) mathFragmentItem);
        }
        if (mathFragmentItem instanceof MathTripleParts)
        {
            visitSection((MathTripleParts) mathFragmentItem);
        }
        if (mathFragmentItem instanceof MathContainerCollector)
        {
            visitContainer((MathContainerCollector) mathFragmentItem);
        }
        // Called after the text of the node has been collected; ConversionContext ignores a call
        // for the element it is already processing.
        owner.conversionState.processElement(elementSource, mathFragmentItem);
    }

    private void visitSection(MathTripleParts stairItem)
    {
        // Depth goes up for the numerator and down for the denominator; inGroup clears only
        // when the depth returns to 0.
        inGroup = true;
        // For a simple fraction the depth goes from 0 to 1 for the numerator and back to 0 for the
        // denominator, and then inGroup clears. Without a denominator, the depth stays 1 and
        // inGroup stays set after return.
        if (stairItem.numerator != null)
        {
            ++groupDepth;
            visitElement(stairItem.numerator);
        }
        if (stairItem.denominator != null)
        {
            --groupDepth;
            visitElement(stairItem.denominator);
        }
        if (groupDepth == 0)
            inGroup = false;
    }
}
