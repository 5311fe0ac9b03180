/*
 * Runs a document conversion into a print engine. print optionally turns diagnostic logging
 * options on or off from a comma-separated list. It sends log output either to a file or to a
 * line-buffered stream that forwards to LogFacade.trace. It then sets static conversion settings
 * and passes the input and a PrintEngineGlue, which wraps the raster job and document info, to
 * Convert.convert. Whether or not conversion succeeds, the log stream is closed and ImageRegistry
 * is released. Small static factories return the transparency helpers, and initAndroidAWTShim
 * performs the ImageRegistry.register that print later releases.
 */
package com.syveza.directoffice;

import com.syveza.directoffice.emitter.PrintEngineGlue;
import com.syvinex.decode.ImageRegistry;
import com.syvinex.zmps.conversion.Convert;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.BitmapPatternProvider;
import unnamed.PrinterOutput;
import unnamed.LogFacade;
import unnamed.DocumentInfo;
import unnamed.RasterJob;
import unnamed.SettingsFacade;
import unnamed.MaskSource;
import unnamed.PatternSink;

public class DirectOfficeImpl {
    /**
     * OutputStream that turns written bytes into LogFacade.trace entries at newlines, decoding
     * byte arrays with the platform default charset.
     */
    static final class LogOutputStream extends OutputStream {
        private StringBuffer lineBuffer;

        public LogOutputStream() {
            this.lineBuffer = new StringBuffer();
        }

        /**
         * Everything before the last newline is traced as one entry, and the rest stays buffered.
         * For text ab, newline, cd it traces "ab" and keeps a newline followed by "cd", so one
         * call with several newlines still yields a single entry.
         */
        private void appendText(final String text) {
            if (this.lineBuffer != null) {
                final int lastIndexOf = text.lastIndexOf("\n");
                if (lastIndexOf != -1) {
                    this.lineBuffer.append(text.substring(0, lastIndexOf));
                    this.flush();
                    this.lineBuffer.append(text.substring(lastIndexOf));
                }
                else {
                    this.lineBuffer.append(text);
                }
            }
        }

        @Override
        public final void close() {
            if (this.lineBuffer != null && this.lineBuffer.length() > 0) {
                LogFacade.trace(this.lineBuffer.toString());
            }
            // Nulling the buffer after tracing any remainder makes every later write and flush a
            // no-op.
            this.lineBuffer = null;
        }

        @Override
        public final void flush() {
            if (this.lineBuffer != null && this.lineBuffer.length() > 0) {
                LogFacade.trace(this.lineBuffer.toString());
                this.lineBuffer.setLength(0);
            }
        }

        @Override
        public final void write(final byte[] bytes) throws IOException {
            if (bytes == null) {
                throw new IOException();
            }
            this.appendText(new String(bytes));
        }

        @Override
        public final void write(byte[] copyFromRange, final int n, final int n2) throws IOException {
            // A null array, a negative offset or length, or a range past the array's end raises
            // IOException before anything is buffered.
            if (copyFromRange == null || n < 0 || n2 < 0 || n + n2 > copyFromRange.length) {
                throw new IOException();
            }
            String copyFromRange2 = new String(copyFromRange, n, n2);
            this.appendText(copyFromRange2);
        }

        /**
         * Each byte becomes one char of the same code, with no charset decoding. A newline
         * flushes, and the traced entry includes that newline.
         */
        @Override
        public final void write(final int n) {
            if (this.lineBuffer != null) {
                this.lineBuffer.append((char)n);
                if (n == '\n') {
                    this.flush();
                }
            }
        }
    }

    /**
     * Logging is set up only when LogFacade.getName() is non-null; otherwise os stays null and
     * Convert gets no log stream. b selects conversion mode 2 instead of 1.
     */
    public static void print(final String name, final boolean b, final String p2, final RasterJob rasterJob, final DocumentInfo documentInfo) throws Throwable {
        OutputStream os = null;
        try {
            final String name2 = LogFacade.getName();
            if (name2 != null) {
                final String path = SettingsFacade.getPath();
                // A configured path writes the log to that file; otherwise lines go to
                // LogFacade.trace through LogOutputStream.
                if (path != null) {
                    os = new FileOutputStream(path);
                }
                else {
                    os = new LogOutputStream();
                }
                // Tokens are split on commas and upper-cased without trimming. So "me,!pa" enables
                // option 1 and disables option 2, while " PA" with a leading space matches
                // nothing. Unknown tokens are skipped, and a later token for the same option
                // overrides an earlier one.
                if (name2.length() > 0) {
                    final String[] split = name2.split(",");
                    for (int length = split.length, i = 0; i < length; ++i) {
                        final String upperCase = split[i].toUpperCase();
                        if (upperCase.equalsIgnoreCase("ME")) {
                            Log.enableLoggingOption(1, true);
                        }
                        else if (upperCase.equals("PA")) {
                            Log.enableLoggingOption(2, true);
                        }
                        else if (upperCase.equals("LA")) {
                            Log.enableLoggingOption(3, true);
                        }
                        else if (upperCase.equals("EM")) {
                            Log.enableLoggingOption(4, true);
                        }
                        else if (upperCase.equals("DR")) {
                            Log.enableLoggingOption(5, true);
                        }
                        else if (upperCase.equals("CO")) {
                            Log.enableLoggingOption(6, true);
                        }
                        else if (upperCase.equals("EA")) {
                            Log.enableLoggingOption(7, true);
                        }
                        else if (upperCase.equals("PL")) {
                            Log.enableLoggingOption(8, true);
                        }
                        else if (upperCase.equals("AB")) {
                            Log.enableLoggingOption(9, true);
                        }
                        else if (upperCase.equals("TI")) {
                            Log.enableLoggingOption(10, true);
                        }
                        else if (upperCase.equals("DI")) {
                            Log.enableLoggingOption(11, true);
                        }
                        else if (upperCase.equals("!ME")) {
                            Log.enableLoggingOption(1, false);
                        }
                        else if (upperCase.equals("!PA")) {
                            Log.enableLoggingOption(2, false);
                        }
                        else if (upperCase.equals("!LA")) {
                            Log.enableLoggingOption(3, false);
                        }
                        else if (upperCase.equals("!EM")) {
                            Log.enableLoggingOption(4, false);
                        }
                        else if (upperCase.equals("!DR")) {
                            Log.enableLoggingOption(5, false);
                        }
                        else if (upperCase.equals("!CO")) {
                            Log.enableLoggingOption(6, false);
                        }
                        else if (upperCase.equals("!EA")) {
                            Log.enableLoggingOption(7, false);
                        }
                        else if (upperCase.equals("!PL")) {
                            Log.enableLoggingOption(8, false);
                        }
                        else if (upperCase.equals("!AB")) {
                            Log.enableLoggingOption(9, false);
                        }
                        else if (upperCase.equals("!TI")) {
                            Log.enableLoggingOption(10, false);
                        }
                        else if (upperCase.equals("!DI")) {
                            Log.enableLoggingOption(11, false);
                        }
                    }
                }
            }
            // These are static fields, so each call overwrites the values every other user of
            // Settings sees.
            Settings.rethrowErrors = false;
            Settings.documentBaseName = p2;
            final PrintEngineGlue glue = new PrintEngineGlue(rasterJob, documentInfo);
            new Convert();
            Convert.convert(name, null, glue, os, b ? 2 : 1);
        }
        finally {
            // Closing a LogOutputStream traces an unterminated last line. A close failure is only
            // logged, so it cannot replace an exception thrown by the conversion.
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException ex) {
                    LogFacade.logException(ex);
                }
            }
            // Runs even when conversion throws; initAndroidAWTShim is the method that calls
            // ImageRegistry.register.
            ImageRegistry.release();
        }
    }

    /**
     * Each call returns a new PrinterOutput typed as PatternSink.
     */
    public static PatternSink createTransparencyPS() {
        return new PrinterOutput();
    }

    /**
     * Each call returns a new BitmapPatternProvider typed as MaskSource.
     */
    public static MaskSource createTransparencyMask() {
        return new BitmapPatternProvider();
    }

    public static void initAndroidAWTShim() {
        ImageRegistry.register();
    }
}
