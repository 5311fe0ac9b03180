package app.convert.math;

import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * An equation in a paragraph (oMathPara) parses into the elements that the DOCX converter's
 * TextExtractor walks: runs with their text, a fraction's numerator and denominator, an n-ary
 * operator's limits and expression.
 */
public class EquationParseTest {

    private MathFunction parsed;

    private static String run(String text) {
        return "<m:r><w:rPr><w:i/></w:rPr><m:t>" + text + "</m:t></m:r>";
    }

    private static String text(List<? extends ElementHandler> children) {
        MathGroupElement run = (MathGroupElement) children.get(0);
        MathTextRun t = (MathTextRun) run.children.get(0);
        return t.getText();
    }

    @Test
    public void equationKeepsRunsFractionAndOperatorLimits() throws Exception {
        String xml = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
                + " xmlns:m=\"http://schemas.openxmlformats.org/officeDocument/2006/math\"><w:body><w:p>"
                + "<m:oMathPara><m:oMathParaPr><m:jc m:val=\"left\"/></m:oMathParaPr><m:oMath>" + run("x")
                + "<m:f><m:num>" + run("1") + "</m:num><m:den>" + run("2") + "</m:den></m:f>"
                + "<m:nary><m:naryPr><m:chr m:val=\"&#8721;\"/></m:naryPr><m:sub>" + run("0") + "</m:sub>"
                + "<m:sup>" + run("n") + "</m:sup><m:e>" + run("k") + "</m:e></m:nary>"
                + "</m:oMath></m:oMathPara></w:p></w:body></w:document>";
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                parsed = (MathFunction) p.getAncestor(0).handler;
            }
        }, -1, ElementId.of(1599));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(HorizontalAlignment.LEFT, parsed.properties.justification.value);
        assertEquals(1, parsed.children.size());
        List<ElementHandler> equation = parsed.children.get(0).children;
        assertEquals(3, equation.size());
        assertEquals("x", text(equation));

        MathTripleParts fraction = (MathTripleParts) equation.get(1);
        assertEquals("1", text(fraction.numerator.content));
        assertEquals("2", text(fraction.denominator.content));

        MathOperandHolder sum = (MathOperandHolder) equation.get(2);
        assertEquals("0", text(sum.subscript.content.children));
        assertEquals("n", text(sum.superscript.content.children));
        assertEquals("k", text(sum.base.content.children));
    }
}
