package com.syvinex.zmps.conversion.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.syvinex.metrics.MetricsException;

public class MarkupParserTest {

    private static final String TYPES =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
        + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>"
        + "</Types>";

    private static void parse(MarkupParser parser, String xml) {
        parser.parseStream(new ByteArrayInputStream(xml.getBytes()));
    }

    /** Elements go to the handlers made for their namespace and code, children under their parent;
     *  listeners hear of the elements they registered for.
     */
    @Test
    public void dispatchesElementsToTheirHandlersAndListeners() {
        final List<String> seen = new ArrayList<String>();
        final List<String> ended = new ArrayList<String>();
        MarkupParser parser = new MarkupParser();
        parser.registerListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
                seen.add("start " + p.getAncestor(0).handler.getClass().getSimpleName()
                    + " in " + p.getAncestor(1).handler.getClass().getSimpleName());
            }

            @Override
            public void onEnd(MarkupParser p) {
                seen.add("end " + p.getAncestor(0).elementId);
            }
        }, 20, ElementId.fromName("Override"));
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                ended.add(p.getAncestor(0).handler.getClass().getSimpleName());
            }
        }, 20, null);
        parse(parser, TYPES);
        assertEquals("[start OverrideTypeParser in TypesParser, end Override]", seen.toString());
        assertEquals("[DefaultTypeParser, OverrideTypeParser, TypesParser]", ended.toString());
    }

    @Test
    public void unknownElementsFailUnlessLenient() {
        String xml = "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
            + "<Nonsense/><Default Extension=\"xml\" ContentType=\"application/xml\"/></Types>";
        try {
            parse(new MarkupParser(), xml);
            fail("an unknown element passed a strict parser");
        } catch (MetricsException expected) {
            assertTrue(expected.getCause() instanceof UnsupportedElementException);
        }

        final List<String> seen = new ArrayList<String>();
        MarkupParser lenient = new MarkupParser();
        lenient.enableLenientParsing();
        lenient.addEndListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
                seen.add(p.getAncestor(0).elementId.toString());
            }

            @Override
            public void onEnd(MarkupParser p) {
            }
        }, 20, null);
        parse(lenient, xml);
        assertEquals("[Types, Default]", seen.toString());
    }
}
