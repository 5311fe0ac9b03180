package com.syvinex.zmps.conversion.layout;

import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * PlaybackBuffer.flush ends the layout's document after each floating object (DOCX's
 * ElementHandlerDefault) as well as at the document's end: the text that follows a float stays
 * on the same page of the same print job, and the page and the job close once, when the job
 * ends (Convert.jobEnd -> LayoutContext.shutdown).
 */
public class DocumentEndTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void aFlushAfterAFloatKeepsThePageAndTheJobOpen() {
        Settings.resetFontMapper(null);
        PlaybackBuffer.reset();
        PostScriptOutput output = (PostScriptOutput) Proxy.newProxyInstance(PostScriptOutput.class.getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, m, args) -> {
                    if (m.getName().matches("docStart|docEnd|pageStart|pageEnd"))
                        calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        PlaybackBuffer buffer = new PlaybackBuffer(new LayoutContext("doc", output));
        buffer.startSection(new PageLayout(), 0, 0);
        buffer.addParagraph(new ParagraphLayout());
        buffer.endParagraph();
        buffer.flush();
        buffer.addParagraph(new ParagraphLayout());
        buffer.endParagraph();
        buffer.flush();
        assertEquals(Arrays.asList("docStart", "pageStart"), calls);
        LayoutContext.shutdown();
        assertEquals(Arrays.asList("docStart", "pageStart", "pageEnd", "docEnd"), calls);
    }
}
