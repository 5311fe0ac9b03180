package com.syvinex.zmps.conversion.docx;

import wordml.props.BorderOffsetBase;
import wordml.props.SpaceWidth;
import wordml.props.HeaderFooterPages;
import wordml.props.PositionElement;
import wordml.props.RelationIdElement;
import wordml.props.RevisionElement2;
import wordml.props.SectionSide;
import wordml.props.TypedElement;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.BorderSegment;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/* Collects the section properties of the body and writes each section, with
   its page layout and its header and footer parts, to the output. */

public final class StoryHandler extends ShapeHandlerBase {

    // Receives the section and story range events.
    private PlaybackBuffer writer;

    // Space of the last border read by buildLayout(), in twips.
    private int indent;

    // Set while a section properties element is open.
    private boolean pendingEnd;

    // Section properties collected from the body.
    private List<RevisionElement2> sections;

    // Index of the next section to be written.
    private int sectionIndex;

    // Set once a section has been started and not yet ended.
    private boolean started;

    // Header and footer parts of the current section, by story range.
    private ColorTable[] parts;

//---------------------------------------------------------------------------
    public StoryHandler(DocxConverter context)
    {
        super(context);

        indent = 0;

        sections = new ArrayList<RevisionElement2>();

        // Set the index into the section array to the first section.
        sectionIndex = 0;

        // No section has been started yet.
        started = false;

        writer = context.getDocument();

        // There are six slots, and startStoryRange receives the slot index. References with id
        // 1228 fill slots 0, 1 and 4, and references with id 1128 fill slots 2, 3 and 5.
        parts = new ColorTable[6];

        for (int loop = 0; loop < parts.length; loop += 1) {
            parts[loop] = null;
        }
    }

//---------------------------------------------------------------------------
    @Override
    public final void onEnd(MarkupParser scanner)
    {
        MarkupParser.ElementFrame current;
        current = scanner.getAncestor(0);

        //*****************************************************************************************
        switch (current.elementId.getId())
        {
            // End of the body: stop listening to the parser.
            case 945:
                 // The end of the body removes this listener, so no section properties are
                 // collected after it.
                 scanner.removeListener(this);
                 current.handler.markEnded();
                 break;

            // Other elements are ended unless a section properties element is open.
            default:
                 // While a section properties element is open, elements that end inside it are not
                 // marked ended here.
                 if (this.pendingEnd == false)
                 {
                      current.handler.markEnded();
                 }
                 break;

            // End of a section properties element: keep it for writeStory().
            case 1946:
                 current.handler.markEnded();
                 // Section properties are kept in document order, and writeStory takes them by
                 // sectionIndex. The handler must be a RevisionElement2, or the cast throws.
                 this.sections.add((RevisionElement2)current.handler);
                 // Clearing the flag means later elements are marked ended again.
                 this.pendingEnd = false;
                 break;
        }
    }

//----------------------------------------------------------------------------
//  Builds a border segment from a border element. The border space is stored
//  in the indent member, converted from points to twips.
//
   private BorderSegment buildLayout(RelationIdElement elem)
   {
      BorderSegment result;

      result = new BorderSegment();

      this.indent = 0;

      if (elem != null)
      {
         if (elem.color != null)
         {
             result.color = elem.color.getRgb();

             // A negative RGB value is stored as 0.
             if (result.color < 0) {
                 result.color = 0;
             }
         }

         if (elem.space != null) {
             // This converts points to twips, so a space of 4 gives 80. When the element or its
             // space is absent, indent stays 0.
             this.indent = elem.space.intValue() * 20;
         }

         if (elem.size != null) {
             result.weight = elem.size.intValue();
         }

         if (elem.shadow != null) {
             result.tracked = elem.shadow.value;
         }

         result.type = StyleCodes.pageBorderArtCode(elem.value);
      }

      return result;
   }

//----------------------------------------------------------------------------
//  Ends the section started by the previous call to writeStory(), if any.
//
   public final void startStory()
   {
      if (this.started)
      {
         int sectionCount = this.sections.size();

         // Pending endnotes for this section are flushed before its end is written.
         if (this.handler.endnotes.isLastItem(this.sectionIndex, sectionCount))
         {
            this.handler.endnotes.renderItems();
         }
         this.started = false;

         // Write the end of the section and move on to the next one.
         sectionCount = this.sections.size();
         // sectionIndex advances only when a started section ends, and started is cleared first,
         // so each started section is ended once.
         this.writer.endSection(sectionCount, this.sectionIndex);
         this.sectionIndex += 1;
      }
   }

//---------------------------------------------------------------------------
//  Ends the previous section and writes the next one, with its page layout and
//  its header and footer parts.
   public final void writeStory(MarkupParser scanner)
   {
      // Terminate the previous section.
      this.startStory();

      // If no stored section is left at sectionIndex, nothing is started and started stays false.
      int sectionCount = this.sections.size();
      if (this.sectionIndex < sectionCount)
      {
         RevisionElement2 props = this.sections.get(this.sectionIndex);

         // The endnotes get this section's properties before the section is started.
         this.handler.endnotes.applySectionNumbering(props.endnoteProps);

         // Create the page layout from the page size, or use the default size.
         PageLayout section;
         if (props.pageSize != null &&
             props.pageSize.height != null &&
             props.pageSize.width != null) {
             section = new PageLayout((int)props.pageSize.height.getTwips(),
                                            (int)props.pageSize.width.getTwips());
        }
         else {
             // The default gives height first, then width, in twips, in the same order as the page
             // size branch above.
             section = new PageLayout(15840, 12240);
        }

         // Set the four page borders and their spaces.
         RelationIdElement wrap;

         PositionElement position = props.pageBorders;

         wrap = (position == null) ? null : position.wrapProperties;
         // Each space is copied right after its own buildLayout call, because buildLayout leaves
         // the space in indent. Reordering these pairs would attach a space to the wrong border.
         section.borders.set(0,buildLayout(wrap));
         section.firstBorderSpace = this.indent;

         wrap = (position == null) ? null : position.horizontalAnchor;
         section.borders.set(1,buildLayout(wrap));
         section.secondBorderSpace = this.indent;

         wrap = (position == null) ? null : position.content;
         section.borders.set(2,buildLayout(wrap));
         section.thirdBorderSpace = this.indent;

         wrap = (position == null) ? null : position.verticalAnchor;
         section.borders.set(3,buildLayout(wrap));
         section.fourthBorderSpace = this.indent;

         if (position != null)
         {
            // A position element with no display mode gives 3. Mode values not listed in the
            // switch also keep 3.
            section.borderDisplay = 3;

            HeaderFooterPages mode = position.displayMode;

            if (mode != null)
            {
               switch (mode)
               {
                  case ALL_PAGES:
                       section.borderDisplay = 0;
                       break;

                  case FIRST_PAGE:
                       section.borderDisplay = 1;
                       break;

                  case NOT_FIRST_PAGE:
                       section.borderDisplay = 2;
                       break;
               }
            }

            // Without offsetFrom or zOrder, the layout keeps its own values.
            BorderOffsetBase change = position.offsetFrom;

            if (change != null)
            {
               switch (change)
               {
                  case TEXT:
                       section.borderOffsetFrom = 0;
                       break;

                  case PAGE:
                       section.borderOffsetFrom = 1;
                       break;
               }
            }

            SectionSide side = position.zOrder;

            if (side != null)
            {
               switch (side)
               {
                  case FRONT:
                       section.borderZOrder = 0;
                       break;

                  case BACK:
                       section.borderZOrder = 1;
                       break;
               }
            }
         }

         if (props.textDirection != null) {
             section.textDirection = StyleCodes.toCode(props.textDirection.value);
        }

         if (props.pageMargins != null)
         {
            // Process the page margins.
            section.setTopMargin((int)props.pageMargins.topMargin.getTwips());
            // When margins are present, all four sides must be set, because they are read without
            // null checks.
            section.setRightMargin((int)props.pageMargins.rightMargin.getTwips());
            section.setBottomMargin((int)props.pageMargins.bottomMargin.getTwips());
            section.setLeftMargin((int)props.pageMargins.leftMargin.getTwips());

            if (props.pageMargins.headerMargin != null) {
               section.headerDistance = (int)props.pageMargins.headerMargin.getTwips();
           }

            // The grid pitch is read only when margins are present.
            if (props.docGrid != null &&
                props.docGrid.pitch != null) {
                section.setGridPitch(props.docGrid.pitch.intValue());
           }
            if (props.pageMargins.footerMargin != null) {
               section.footerDistance = (int)props.pageMargins.footerMargin.getTwips();
           }

            if (props.pageMargins.gutterMargin != null) {
               section.gutter = (int)props.pageMargins.gutterMargin.getTwips();
           }

            // gutterPosition is set only when margins are present; otherwise the layout keeps its
            // own value.
            if (this.handler.settings.gutterAtTop) {
               section.gutterPosition = 1;
           } else {
               section.gutterPosition = 0;
           }
         }

     if (props.titlePage != null)
         {
            // A title page element without a value counts as true.
            section.titlePage = props.titlePage.value;
     }

     // Column defaults: one column with a space of 720 twips.
         section.defaultColumnSpace = 720;
         // Without a columns element, the section has one column, and every entry is filled with
         // the defaults below.
         section.equalWidth = true;
         section.columnCount = 1;

         // Index of the first column entry still to be filled with defaults.
         int columnIndex = 0;

         if (props.columns != null)
         {
            if (props.columns.equalWidth != null) {
                section.equalWidth = props.columns.equalWidth.value;
           }

            if (props.columns.sep != null) {
                section.separator = props.columns.sep.value;
           }

            // Columns of unequal width are listed one by one.
            if (!section.equalWidth)
            {
               if (props.columns.columns == null) {
                   // Unequal widths with no column list give a column count of 0.
                   section.columnCount = 0;
               }
               else
               {
                  // The count is clipped to both arrays, so listed columns beyond them are
                  // dropped.
                  int columnLimit = Math.min(props.columns.columns.size(),
                                             Math.min(section.columnSpaces.length, section.columnWidths.length));

                  section.columnCount = columnLimit;

                  // Missing values of a column get the defaults.
                  for (; columnIndex < columnLimit; columnIndex += 1)
                  {
                     SpaceWidth column = props.columns.columns.get(columnIndex);

                     // defaultColumnSpace is still 720 here, because only the equal-width branch
                     // changes it.
                     section.columnSpaces[columnIndex] = (column.space == null) ? section.defaultColumnSpace :
                                                                              (int)column.space.getTwips();

                     // A column without a width gets 720 twips.
                     section.columnWidths[columnIndex] = (column.width == null) ? 720 :
                                                                              (int)column.width.getTwips();
                  }
               }
            }

            // Columns of equal width.
            else
            {
               // This count is not clipped to the arrays; only the unequal branch clips.
               section.columnCount = (props.columns.num == null) ? 1 : props.columns.num.intValue();

               if (props.columns.space != null) {
                   section.defaultColumnSpace = (int)props.columns.space.getTwips();
               }
            }
         }

         // Fill the remaining column entries with the defaults.
         for (; columnIndex < section.columnWidths.length; columnIndex += 1)
         {
            // Entries after the listed columns get the defaults. For example, two listed columns
            // in arrays of length 4 leave entries 2 and 3 to this loop. In the equal-width branch
            // columnIndex is still 0, so every entry is filled here. columnSpaces must be at least
            // as long as columnWidths.
            section.columnSpaces[columnIndex] = section.defaultColumnSpace;
            section.columnWidths[columnIndex] = 720;
         }

         if (props.pageNumbering != null)
         {
            if (props.pageNumbering.startValue != null) {
                section.numberingStart = props.pageNumbering.startValue.intValue();
            }
            if (props.pageNumbering.format != null)
            {
               // Ordinals 1 and 2 are swapped; the others are used as they are.
               switch (props.pageNumbering.format.ordinal())
               {
                   case 1:
                        // For example, ordinal 1 becomes 2 and ordinal 2 becomes 1, while ordinal
                        // 3 stays 3.
                        section.numberingFormat = 2;
                        break;

                   case 2:
                        section.numberingFormat = 1;
                        break;

                   default:
                        section.numberingFormat = props.pageNumbering.format.ordinal();
                        break;
               }
            }
         }

         // Signal the start of the new section.
         this.writer.startSection(section, sectionCount, this.sectionIndex);

         // startSection has already been written, so every story range below falls inside this
         // section.
         try
         {
            boolean titlePage = false;
            if (props.titlePage != null) {
               titlePage = props.titlePage.value;
            }

            // Without a title page, the first page header and footer are dropped.
            if (!titlePage)
            {
               // parts carries over from the previous section. Only the first-page slots are
               // cleared, and only when there is no title page. Other slots keep the previous
               // section's parts unless a reference replaces them.
               this.parts[4] = null;
               this.parts[5] = null;
            }

            if (!this.handler.settings.evenAndOddHeaders)
            {
               // Without settings.evenAndOddHeaders, the even slots take the default parts, including
               // parts left from the previous section.
               this.parts[0] = this.parts[1];
               this.parts[2] = this.parts[3];
            }

            if (props.runs != null)
            {
               for (int loop = 0; loop < props.runs.size(); loop += 1)
               {
                  TypedElement survey = props.runs.get(loop);

                  // Find the part referenced by the element.
                  ColorTable file;
                  // getPart is called for every reference, including element kinds the switch
                  // below ignores.
                  file = scanner.getSource().getPart(new RelationshipKey(survey.relationshipId));

                  switch (survey.elementId.getId())
                  {
                     case 1128:
                           switch (survey.type)
                           {
                              case EVEN:
                                    if (!this.handler.settings.evenAndOddHeaders) {
                                        this.parts[2] = this.parts[3];
                                }
                                    else {
                                        this.parts[2] = file;
                                }
                                    break;

                              case FIRST:
                                    this.parts[5] = file;
                                    break;

                              default:
                                    if (this.parts[2] == null && !this.handler.settings.evenAndOddHeaders) {
                                        this.parts[2] = file;
                                }
                                    // A reference with no EVEN or FIRST type fills the default
                                    // slot 3.
                                    this.parts[3] = file;
                                    break;
                           }
                           break;

                     case 1228:
                           switch (survey.type)
                           {
                               case EVEN:
                                    if (!this.handler.settings.evenAndOddHeaders) {
                                        this.parts[0] = this.parts[1];
                                }
                                    else  {
                                        this.parts[0] = file;
                                }
                                    break;

                               case FIRST:
                                    this.parts[4] = file;
                                    break;

                               default:
                                    if (this.parts[0] == null && !this.handler.settings.evenAndOddHeaders)  {
                                        this.parts[0] = file;
                                }
                                    // Without a title page, slot 4 was cleared above, so the
                                    // default 1228 part also fills the first-page slot. Slot 5
                                    // gets no such default.
                                    if (this.parts[4] == null && !titlePage)  {
                                        this.parts[4] = file;
                                }
                                    this.parts[1] = file;
                                    break;
                           }
                           break;

                     default:
                           break;
                  }
               }
            }

            // Write each part that is present as its own story range.
            for (int loop = 0; loop < this.parts.length; loop += 1)
            {
               if (this.parts[loop] != null)
               {
                  // Slots are written in index order, 0 to 5. Each slot is parsed by a new
                  // PartLoader, so no root handler carries over between parts.
                  this.writer.startStoryRange(loop);

                  PartLoader converter = new PartLoader(this.handler);
                  converter.openPart(this.parts[loop]);

                  this.writer.endStoryRange();
               }
            }

            // The next invocation ends this section first.
            this.started = true;
         }

         catch (IOException e)
         {
             String message;

             message = "IOException in storiesStart()  Msg=\"" + e.getMessage() + "\"";

             Log.logPrintf(2, message + "\n");

             // Both parse failures are rethrown as MetricsException with the cause kept. started
             // then stays false, so the next startStory does not end this section.
             throw new MetricsException(message, e);
         }

         catch (SAXException e)
         {
             String message;

             message = "SAXException in storiesStart()  Msg=\"" + e.getMessage() + "\"";

             Log.logPrintf(2, message + "\n");

             throw new MetricsException(message, e);
         }
      }
   }

//---------------------------------------------------------------------------
   @Override
   public final void onStart(MarkupParser scanner)
   {
      MarkupParser.ElementFrame current;
      current = scanner.getAncestor(0);

      switch (current.elementId.getId())
      {
        //*****************************************************************************************
        case 945:
               // Listen to the starts at level 35, and to the ends of the section
               // properties elements at level 35.
               scanner.addStartListener(this, 35, null);

               // Only ends of element 1946 at the given level are requested, which is how onEnd
               // collects section properties.
               scanner.addEndListener(this, 35, ElementId.forId(1946));
           break;

        case 1946:
           // This case falls through to default, which does nothing. The flag holds until onEnd
           // sees the element end.
           this.pendingEnd = true;

        default:
           break;
      }
   }
}
