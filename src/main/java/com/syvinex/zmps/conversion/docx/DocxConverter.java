/*
 * Converts one DOCX main part into a playback document in one or two full passes. Each pass in
 * initialize builds a fresh conversion context, layout and buffer, and parses the main part with a
 * StoryHandler listening. It then opens the settings, styles, numbering, theme and endnotes parts
 * that the main part relates to, creating default handlers where a part is absent. Last, it opens
 * the main part itself and flushes the buffer. Between passes the constructor resets static caches
 * and counters. A static table counts unsupported features and must be registered by a first
 * constructor call.
 */
package com.syvinex.zmps.conversion.docx;

import app.docx.drawingml.StyleReference;
import wordml.props.BasePropertiesElement;
import wordml.props.DocumentBody;
import wordml.props.DocumentBodyHolder;
import wordml.props.ExtendedPropertiesElement;
import wordml.props.NestedPropertiesElement;
import wordml.props.StyleElement;

import java.io.IOException;

import org.xml.sax.SAXException;

import com.syvinex.codec.ImageDecoder;
import com.syvinex.metrics.BaseNameHolder;
import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.charprops.BlipStore;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

/**
 * Loads a DOCX package and drives its conversion. It holds the document
 * buffer, the layout context and the handlers of the parsed parts.
 */
public final class DocxConverter
{
    /**
     * featureCounts[i] counts the feature at index i, so countMissingFeature accepts only indices
     * 0 to 6.
     */
    private static final String[] featureNames =
    {
        "Chart parts",
        "Frames",
        "Linked textboxes",
        "Nested tables",
        "\"Inside\" borders of a table",
        "Textpath (aka WordArt)",
        "UF-XX3 External linked image",
    };
    /**
     * Static and shared by every instance: registered once by the first constructor, then zeroed
     * after a first pass.
     */
    private static int[] featureCounts = null;

    public PlaybackBuffer document;
    public ConversionContext conversionState;
    protected LayoutContext layout;
    public NumberingManager numbering;
    public StoryHandler mainHandler;
    public SectionHandler settings;
    public StyleReference styleDefinitions;
    NumberingHandler endnotes;
    private StyleResolver styles;
    int depth = 0;
    public String baseName = null;

    /**
     * Runs up to two passes: a first pass unless officeVariant is 1, then a render pass if
     * convertShapes is set. If neither applies, nothing is converted.
     */
    public DocxConverter(final OpcPackage container, final String name, final PostScriptOutput output)
        throws IOException, SAXException
    {
        if (featureCounts == null)
            featureCounts = FeatureTracker.register(featureNames);
        // With officeVariant 1 the first pass is skipped. The first pass runs with
        // setSecondPass(true) and the render pass with setSecondPass(false).
        if (Settings.officeVariant != 1)
        {
            Settings.setSecondPass(true);
            initialize(container, name, output);
            // Release the shared caches and counters of this pass.
            PlaybackBuffer.reset();
            FontInfo.clearCache();
            ImageDecoder.reportTime();
            MetafileBlip.clearCache();
            FieldConverter.reset();
            TextConverter.resetStyleStack();
            FeatureTracker.clearCounts();
            // Zeroes the feature counts, so the render pass counts from zero.
            clearCounts(featureCounts);
        }
        // A second initialize replaces document, conversionState, layout and the handlers, so
        // after construction they hold the objects of the last pass.
        if (Settings.convertShapes)
        {
            Settings.setSecondPass(false);
            initialize(container, name, output);
        }
    }

    /**
     * Increments the counter of a feature that the conversion does not support.
     * 
     * @param faultIndex is the index of the feature in the feature table.
     */
    public static void countMissingFeature(int faultIndex)
    {
        // Called before any DocxConverter has been constructed, the table does not exist yet, so
        // this throws.
        if (featureCounts == null)
            throw new MetricsException("countMissingFeature(" + faultIndex + ") Docx2PS class is not yet instantiated");
        if (faultIndex < 0 || faultIndex >= featureNames.length)
            throw new MetricsException("countMissingFeature(" + faultIndex + ") value is out of range");
        ++featureCounts[faultIndex];
    }

    public final PlaybackBuffer getDocument()
    {
        return document;
    }

    /**
     * Returns null when the styles part is not loaded or has no such properties.
     */
    public final BasePropertiesElement getDefaultParagraphProperties()
    {
        ExtendedPropertiesElement paragraphProps = null;
        if (styles != null)
        {
            NestedPropertiesElement props = styles.getParagraphDefaults();
            if (props != null)
                paragraphProps = props.paragraphProps;
        }
        return paragraphProps;
    }

    /**
     * Returns null when the styles part is not loaded or has no such properties.
     */
    public final DocumentBody getDefaultRunProperties()
    {
        DocumentBody bodyProperties = null;
        if (styles != null)
        {
            DocumentBodyHolder head = styles.getRunDefaults();
            if (head != null)
                bodyProperties = head.body;
        }
        return bodyProperties;
    }

    /**
     * Unlike the default getters, these two do not check styles for null; they need initialize to
     * have set it.
     */
    public final StyleElement getStyleByName(String name)
    {
        return styles.findEntry(name);
    }

    public final StyleElement getStyleByNameAndType(String name, String clazz)
    {
        return styles.findEntryWithValue(name, clazz);
    }

    /**
     * Creates the buffers, parses the main part and loads the parts it refers
     * to.
     */
    private void initialize(final OpcPackage container, final String uri, final PostScriptOutput output)
        throws IOException, SAXException
    {
        // Each pass builds its own context, layout and buffer; the ones from an earlier pass are
        // dropped.
        conversionState = new ConversionContext(this);
        layout = new LayoutContext("Docx", output);
        document = new PlaybackBuffer(layout);
        // The BlipStore is built on the new document, and its reference is not kept here.
        new BlipStore(document, null);
        final ColorTable part = container.getPart(uri);
        mainHandler = new StoryHandler(this);
        final StoryHandler storyEvents = mainHandler;
        Log.logPrintf(2, "Opening part \"%s\"\n", part.getName() + "\n");
        final MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addListener(storyEvents);
        // The main part is parsed here, before any related part is opened; it is opened again
        // through the PartLoader at the end of this method.
        parser.parseDocument(part);
        PhaseState.setPhase(true, 0);
        // Settings.documentBaseName, when set, takes precedence over the package name.
        if (Settings.documentBaseName != null)
            BaseNameHolder.setBaseName(Settings.documentBaseName);
        else
            BaseNameHolder.setBaseName(container.getName());
        final PartLoader loader = new PartLoader(this);
        // The settings handler must exist before the layout calls below read its columns and
        // header flags; when the part is absent, a new SectionHandler supplies them.
        ColorTable sub = part.getRelatedPart("http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings");
        if (sub != null)
        {
            settings = (SectionHandler) loader.openPart(sub);
        } else
        {
            settings = new SectionHandler(this);
        }
        layout.setColumns(settings.columns);
        layout.setHeaders(settings.hasHeaders);
        layout.setDefaultColumns(settings.columns);
        layout.setFooterShown(settings.footerShown);
        // The flags are negated because these layout setters take the "no" form.
        layout.setNoTitlePageHeader(!settings.titlePageHeader);
        layout.setNoEvenHeader(!settings.evenHeader);
        sub = part.getRelatedPart("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
        if (sub != null)
        {
            // The cast relies on the PartLoader returning a StyleResolver for the styles
            // relationship; the same holds for the numbering and endnotes casts below.
            styles = (StyleResolver) loader.openPart(sub);
        } else
        {
            styles = new StyleResolver(this);
        }
        sub = part.getRelatedPart("http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering");
        if (sub != null)
        {
            numbering = (NumberingManager) loader.openPart(sub);
        } else
        {
            numbering = new NumberingManager(this);
        }
        sub = part.getRelatedPart("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
        if (sub != null)
        {
            // The theme part is opened for its effects only; there is no fallback and the result
            // is not kept.
            loader.openPart(sub);
        }
        sub = part.getRelatedPart("http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes");
        if (sub != null)
        {
            endnotes = (NumberingHandler) loader.openPart(sub);
        } else
        {
            endnotes = new NumberingHandler(this);
        }
        // The main part is opened last, after settings, styles, numbering and endnotes are in
        // place, and only then is the buffer flushed.
        loader.openPart(part);
        document.flush();
    }

    public final DocumentBody resolveProperties(DocumentBody props)
    {
        return styles.applyCharacterStyles(props);
    }

    /**
     * @return the width of the current section in layout units.
     */
    public final float getPageWidth()
    {
        return ((document.layout.currentSection.getWidth()));
    }

    private static void clearCounts(int[] featureTable)
    {
        for (int i = 0; i < featureTable.length; i++)
        {
            featureTable[i] = 0;
        }
    }

    /**
     * Resets only the field and text-style state, a part of what the constructor resets between
     * passes.
     */
    public static void resetCaches()
    {
        FieldConverter.reset();
        TextConverter.resetStyleStack();
    }
}
