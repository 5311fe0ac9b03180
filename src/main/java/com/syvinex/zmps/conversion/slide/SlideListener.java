/*
 * Parses the presentation part and, when its properties element closes, records the slide size and
 * default text style, then walks the slide id list in order. For each slide it follows
 * relationships from slide to layout, layout to master and master to theme, and it also looks up
 * the slide's theme override, comments and notes slide. It then runs the table style list, theme,
 * comment and slide parsers, parsing any notes slide before the slide itself. Slides are numbered
 * from 1 through slideIndex.
 */
package com.syvinex.zmps.conversion.slide;

import app.anim.parse.PresentationPropsElement;
import app.anim.parse.SlideIdElement;
import app.docx.drawingml.BorderSet;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

//============================================================================
/** Reads the presentation part and parses each slide it lists, together with
 * the slide's layout, master, theme, comments and notes.
 */
public final class SlideListener implements ParseListener
{
public static BorderSet defaultTextStyle;
/**
 * Built only when the presentation gives a default text style; otherwise it stays null.
 */
StyleSet defaultStyles;

private ColorTable slideRels;
private ColorTable layoutRel;
private ColorTable masterRel;
private ColorTable themeRel;
private ColorTable themeOverrideRel;
private ColorTable notesRels;
private ColorTable commentsRel;
private ColorTable notesSlideRel;
/**
 * The one-based number passed to each SlideParser; it advances after every slide, so a notes slide
 * and its slide share a number.
 */
private int slideIndex =1;
private ConversionContext context;
private ColorTable slidePart;
private LayoutContext layoutRoot;

/**
 * Does not parse anything; every field keeps its default value.
 */
public SlideListener()
{
	
}
public SlideListener(ConversionContext ctx, ColorTable part, LayoutContext lCont, ColorTable notes)
{
    context = ctx;
    slidePart = part;
    layoutRoot = lCont;
    notesRels = notes;
    MarkupParser parser = new MarkupParser();
    parser.enableLenientParsing();
    parser.addStartListener(this, 
        24, ElementId.ofCode(1743));
    // Parsing runs inside the constructor, so every listed slide has been handed to its parsers
    // before the constructor returns.
    parser.parseDocument(part);
}

//----------------------------------------------------------------------------
@Override
public final void onStart(MarkupParser parser)
{
    MarkupParser.ElementFrame ancestor;

    // Only logs an unknown-element message at level 2; no state is read or kept.
    ancestor = parser.getAncestor(0);
    ancestor.elementId.getValue();

    Log.logPrintf(2, "MainListener: Unknown Element\n");
}

//----------------------------------------------------------------------------
@Override
public final void onEnd(MarkupParser parser) 
{
    MarkupParser.ElementFrame ancestor;


    ancestor = parser.getAncestor(0);
    // Only code 1743 is handled; the end of any other element falls to the default branch and does
    // nothing.
    switch (ancestor.elementId.getValue())
        {
        case 1743:
        	PresentationPropsElement elem = (PresentationPropsElement) ancestor.handler;
        	// 635 EMUs per twip
        	long pageWidth = elem.sldSz.width/635;
        	// For example, a width of 12192000 EMUs divided by 635 gives 19200 twips; integer
        	// division drops any remainder.
        	long pageHeight = elem.sldSz.height/635;
        	ConversionContext.Point2 slideSize = new ConversionContext.Point2(
                (int)pageWidth, (int)pageHeight);
            context.slideSize = slideSize;
            if (elem.defaultTextStyle !=null)
            {
            	// defaultTextStyle is static, so every instance sees the value from the most recently
            	// parsed presentation part.
            	defaultTextStyle = elem.defaultTextStyle; 
            	defaultStyles = new StyleSet(defaultTextStyle, null);
            }
            
            if (elem.sldIdLst != null)
            {
                // The total slide count is passed to each slide's SlideParser; notes slides get -1
                // instead.
                int count = elem.sldIdLst.slideIds.size();
                for (SlideIdElement el : elem.sldIdLst.slideIds)
                {
                	int id = (int) el.slideId;
                	Log.logPrintf(2, "$$Slide ID: %d relId=" + el.relId + "\n", id);
	            	// The slide part is found through the relId on its list entry; layout, master
	            	// and theme are then reached by relationship type, not by id.
	            	RelationshipKey ref = new RelationshipKey(el.relId);
	            	this.slideRels = this.slidePart.getRelated(ref);
	            	this.layoutRel = this.slideRels.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
	            	this.masterRel = this.layoutRel.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
	            	this.themeRel = this.masterRel.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
	            	this.themeOverrideRel = this.slideRels.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
	            	
	            	// The notes relations given to the constructor are parsed once for every slide
	            	// when present.
	            	if (this.notesRels != null)
		            	new TableStyleListParser(this.context, this.notesRels);				
		            // The theme is parsed before the comment and slide parsers for this slide run.
		            new ThemeParser(this.context, this.themeRel, this.themeOverrideRel);
		            this.commentsRel = this.slideRels.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
		            if (this.commentsRel != null)
		            	new CommentParser(this.commentsRel);
		            this.notesSlideRel = this.slideRels.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
		            if (this.notesSlideRel != null)
		            	new SlideParser(this.context, this.notesSlideRel, this.layoutRoot, this.slideIndex, -1, this.layoutRel, this.masterRel, this.themeRel);
		            // The notes slide, if any, has already been parsed with the same index before
		            // this slide is parsed.
		            new SlideParser(this.context, this.slideRels, this.layoutRoot, this.slideIndex, count, this.layoutRel, this.masterRel, this.themeRel);
		            slideIndex++;
                }
            }
            break;
        default:
        	
        	break;
        }
    }

}
