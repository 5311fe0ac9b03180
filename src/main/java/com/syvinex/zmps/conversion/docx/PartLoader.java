package com.syvinex.zmps.conversion.docx;

import app.docx.drawingml.StyleReference;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Loads one package part and creates the handler for its root element. Only onStart sets child, so
 * for a new loader whose part has a root with no handler, openPart returns null.
 */
public final class PartLoader implements ParseListener {

   // The converter passed on to the part handlers.
   private DocxConverter context;

   // The parser reading the current part.
   private MarkupParser eventStream;

   // The handler created for the root element of the part.
   private ParseListener child;

//----------------------------------------------------------------------------
   public PartLoader()
   {
   }

//----------------------------------------------------------------------------
   public PartLoader(DocxConverter converter)
   {
      context = converter;
   }

//----------------------------------------------------------------------------
//  Parses a document part and returns the handler created for its root element.
//
   public final ParseListener openPart(ColorTable part) throws IOException, SAXException
   {
      // Log the name of the part being opened.
      Log.logPrintf(2, "Opening part \"%s\"\n", part.getName() + "\n");

      eventStream = new MarkupParser();
      eventStream.enableLenientParsing();
      eventStream.addListener(this);

      // child is read after parseDocument returns, so it holds whatever onStart assigned during
      // the parse.
      eventStream.parseDocument(part);

      return child;
   }

//----------------------------------------------------------------------------
   @Override
   public final void onEnd(MarkupParser source)
   {
      MarkupParser.ElementFrame frame;
      frame = source.getAncestor(0);

      switch (frame.elementId.getId())
      {
        case 2245:
            // The handler of element 2245 must be a StyleReference, or this cast throws
            // ClassCastException. If the element ends more than once, the converter keeps the last
            // handler.
            context.styleDefinitions = (StyleReference)frame.handler;
            break;

        default:
            break;
      }
   }

//----------------------------------------------------------------------------
   @Override
   public final void onStart(MarkupParser source)
   {
      MarkupParser.ElementFrame frame;
      frame = source.getAncestor(0);

      Log.logPrintf(2, "Start event received in " + this.getClass().getName() + "\n");

      switch (frame.elementId.getId())
      {
        // Known root elements that need no handler.
        case 720:
        case 1127:
        case 1134:
        case 1170:
        case 2387:
            break;

        case 945:
            child = new BodyEventHandler(context);
            break;

        case 1016:
            child = new NumberingHandler(context);
            break;

        case 1155:
            child = new StructureEventHandler(context);
            break;

        case 1223:
            child = new StructureEventHandler(context);
            break;

        case 1589:
            child = new NumberingManager(context);
            break;

        case 1962:
            child = new SectionHandler(context);
            break;

        case 2137:
            child = new StyleResolver(context);
            break;

        default:
            // An unknown root is only logged, and child keeps its previous value.
            Log.logPrintf(2, "Unknown root element <" + frame.elementId + "> encountered\n");
            break;
      }

      // Pass the start of the root element on to its handler.
      if (child != null)
      {
         // The root's start event is passed to the new handler so that it can react to it.
         // SectionHandler, for example, registers itself with the parser only when it sees this
         // start.
         child.onStart(source);
      }
   }
}
