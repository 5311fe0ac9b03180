/*
 * Collects document-wide settings from one part into public fields. When the start event of the
 * root element (id 1962) arrives, onStart registers this handler as a listener on the parser, and
 * from then on onEnd receives the parser's end events. onEnd reads the innermost frame's element
 * id, casts the frame's handler to the type that id implies and stores one of its values. Fields
 * whose elements never end keep the defaults given in their declarations, and the stored values
 * stay in place for other code to read.
 */
package com.syvinex.zmps.conversion.docx;

import wordml.props.AlignmentKind;
import wordml.props.IntegerValue;
import wordml.props.JustificationElement;
import wordml.props.JustificationProperties;
import wordml.props.LanguageElement;
import wordml.props.LanguageTagsElement;
import wordml.props.PropertyBlockHandler;
import wordml.props.StringValueElement3;
import wordml.props.TableRowContainer;
import wordml.props.ThemeColorScheme;
import wordml.props.ValueElement3;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.StyleCodes;

/*  Records the values of the elements it listens to when they end. */

/* ------------------------------------------------------------------------- */

public final class SectionHandler extends ShapeHandlerBase {

    /**
     * Holds the frame's handler object itself, so the mapping's contents are read later through
     * this reference rather than copied into fields here.
     */
    public ThemeColorScheme colorSchemeMapping;

    // Defaults to one.
    public int columns = 1;

    // Defaults to 720.
    public int defaultTabStop = 720;

    public boolean hasHeaders = false;

    public boolean evenAndOddHeaders = false;

    public boolean gutterAtTop = false;

    public LanguageTagsElement themeFontLang = null;

    public boolean wrap = false;

    public boolean autoFit = false;

    public LanguageElement noLineBreaksBefore = null;

    public LanguageElement noLineBreaksAfter = null;

    public boolean splitPgBreakAndParaMark = false;

    public boolean footerShown = false;

    public boolean titlePageHeader = false;

    public boolean evenHeader = false;

    public AlignmentKind endnotePosition = AlignmentKind.DOC_END;

    /**
     * Holds the code that StyleCodes.punctuationCompressionCode returns for the element's
     * justification, and stays 0 when that element never ends.
     */
    public int characterSpacingControl = 0;

//---------------------------------------------------------------------------
    public SectionHandler(DocxConverter context)
    {
        super(context);
    }

//---------------------------------------------------------------------------
//  Stores the value of the element that has ended.
    @Override
    public final void onEnd(MarkupParser scanner)
    {
        MarkupParser.ElementFrame result;

        Log.logPrintf(2, "End event received in " + this.getClass().getName() + "\n");

        // Ancestor 0 is the element that has just ended. Each case below casts its handler to the
        // type expected for that id, so a handler of any other type throws ClassCastException.
        result = scanner.getAncestor(0);

        //*****************************************************************************************
        switch (result.elementId.getId())
        {
            // These values are read but not kept.
            case 379:
                 // The result of toBoolean is discarded, so these cases only evaluate the
                 // element's value and change no field.
                 LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 442:
                 LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 546:
                 LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 547:
                 LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 1266:
                 ((StringValueElement3)result.handler)._value.getTwips();
                 break;

            case 854:
                 // Replaces the default of 720 with the element's measurement in twips, narrowed
                 // to int by the cast.
                 this.defaultTabStop = (int)((StringValueElement3)result.handler)._value.getTwips();
                 break;

            //***************************************************************************************
            case 683:
                 // The handler is stored whole, as with themeFontLang below, and is not
                 // interpreted here.
                 this.colorSchemeMapping = (ThemeColorScheme)result.handler;
                 break;

            case 2247:
                 this.themeFontLang = (LanguageTagsElement)result.handler;
                 break;

            case 2115:
                 this.autoFit = LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            // The presence of the element sets the flag.
            case 1029:
                 this.evenAndOddHeaders = true;
                 break;

            case 1210:
                 this.gutterAtTop = LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 645:
                 // The element's justification is turned into a numeric code, which replaces the
                 // default of 0.
                 this.characterSpacingControl = StyleCodes.punctuationCompressionCode(((JustificationProperties)result.handler).justification);
                 break;

            case 1553:
                 this.wrap = LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 734:
                 // The element's integer value replaces the default of one column, narrowed with
                 // intValue().
                 this.columns = ((IntegerValue)result.handler).value.intValue();
                 break;

            case 1013:
            {
                // The position comes from the handler's own position field, which may be null when
                // the element gives none.
                JustificationElement position = ((TableRowContainer)result.handler).position;

                // Without a position, the default DOC_END stays.
                if (position != null) {
                    this.endnotePosition = position.value;
                }
            }
            break;

            case 722:
            {
                PropertyBlockHandler elem;
                elem = (PropertyBlockHandler)result.handler;

                // Each child value in the block is checked for null before use, so a child that is
                // absent leaves its field as it was, for example false for
                // splitPgBreakAndParaMark.
                if (elem.splitPgBreakAndParaMark != null) {
                    this.splitPgBreakAndParaMark = LiteralValue.toBoolean(elem.splitPgBreakAndParaMark.value, true);
                }

                // Read but not kept.
                if (elem.useFELayout != null) {
                   LiteralValue.toBoolean(elem.useFELayout.value, true);
                }

                if (elem.doNotUseHTMLParagraphAutoSpacing != null) {
                    this.titlePageHeader = LiteralValue.toBoolean(elem.doNotUseHTMLParagraphAutoSpacing.value, true);
                }

                if (elem.doNotBreakWrappedTables != null) {
                    this.evenHeader = LiteralValue.toBoolean(elem.doNotBreakWrappedTables.value, true);
                }
            }
            break;

            case 1550:
                 // Like case 1549 below, the language element is stored as a handler reference
                 // rather than as a parsed value.
                 this.noLineBreaksBefore = (LanguageElement)result.handler;
                 break;

            case 1549:
                 this.noLineBreaksAfter = (LanguageElement)result.handler;
                 break;

            case 1504:
                 // footerShown and hasHeaders below follow the same pattern as the other on/off
                 // cases, each taking the toBoolean result of the element's value.
                 this.footerShown = LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            case 909:
                 this.hasHeaders = LiteralValue.toBoolean(((ValueElement3)result.handler).value, true);
                 break;

            default:
                 break;
        }
    }

//----------------------------------------------------------------------------
    @Override
    public final void onStart(MarkupParser scanner)
    {
        MarkupParser.ElementFrame frame;
        frame = scanner.getAncestor(0);

        Log.logPrintf(2, "Start event received in " + this.getClass().getName() + "\n");

        //****************************************************************************************
        switch (frame.elementId.getId())
        {
            // Listen to the events of the root element's content.
            case 1962:
                 // Until this registration, the handler is only called through the start event
                 // that its creator passes on. After it, the parser delivers the events that onEnd
                 // handles.
                 scanner.addListener(this);
                 break;

            // Starts of other elements change nothing, because every value is taken in onEnd, once
            // the element's end event has arrived.
            default:
                 break;
        }
    }
}
