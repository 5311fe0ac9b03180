package app.sheet.xml;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** The lists of a style sheet are built and kept as the cell formatting reads them. */
public class StyleSheetPartsTest {

    private static ElementHandler attach(StyleSheetParts styles, int code) {
        ElementHandler child = styles.createChild(28, ElementId.of(code));
        styles.reportAttachError(28, ElementId.of(code), child);
        return child;
    }

    @Test
    public void fontsFillsNumberFormatsAndDifferentialFormatsAreKeptByKind() {
        StyleSheetParts styles = new StyleSheetParts(28, ElementId.of(2136));

        assertSame(attach(styles, 1127), styles.fonts);
        assertSame(attach(styles, 1073), styles.fills);
        assertSame(attach(styles, 1579), styles.numberFormats);
        assertSame(attach(styles, 972), styles.differentialFormats);

        ElementHandler fill = styles.fills.createChild(28, ElementId.of(1066));
        assertTrue(fill instanceof ProtectionEntry);
        ElementHandler pattern = fill.createChild(28, ElementId.of(1674));
        fill.reportAttachError(28, ElementId.of(1674), pattern);
        assertSame(pattern, ((ProtectionEntry) fill).patternFill);
    }
}
