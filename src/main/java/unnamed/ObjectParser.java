/*
 * Parses PDF objects from the tokenizer in input, keeping a two-token window (current and
 * lookahead) that advance moves forward. readInto fills a caller's Token2, while parseObject
 * returns Java objects instead (Integer, Float, PdfArray, PdfDictionary, PdfIntPairSource, stream
 * sources or the token's own object). Both recurse through arrays and dictionaries, spot "num gen
 * R" references from the lookahead, and decrypt string tokens when a key is given. When
 * parseStreams is set, a dictionary followed by "stream" goes to readStream, which cuts the data
 * out of the container. advance also tracks inline image data: after an "ID" operator it stops
 * reading tokens so a caller can take the raw bytes through getSource, and the next read re-primes
 * the window.
 */
package unnamed;

/**
 * This provides PDF-aware parsing.
 * <p>
 * Token types: 1 integer, 2 real, 4 name, 5 operator, 6 string, 7 array,
 * 8 dictionary, 9 stream, 10 reference, 12 end of file, 13 error,
 * 14 not yet read.
 */
final class ObjectParser {
    /**
     * Used to build arrays and dictionaries and, when not null, to find the offset of the next
     * object so a stream's real length can be measured.
     */
    private final PdfDocument xref;
    private final CharClass input;

    private int inlineState;  // inline image data: 0 normal, 1 after 'ID', 2 after the data token
    private final boolean parseStreams;
    private Token2 current;
    private Token2 lookahead;  // the token after current

    /**
     * Construct a ObjectParser on an input stream of PDF content.
     *
     * @param parseStreams look for streams inside dictionaries
     */
    ObjectParser(final PdfDocument xref, final CharClass input, final boolean parseStreams) {
        this.xref = xref;
        this.input = input;
        this.inlineState = 0;
        this.parseStreams = parseStreams;
        // Both tokens are filled here so the window is complete before the first read; every parse
        // step decides by looking at current and lookahead together.
        current = new Token2();
        lookahead = new Token2();
        this.input.readToken(current);
        this.input.readToken(lookahead);
    }

    /**
     * Free associated resources.
     */
    final void close() {
        input.close();
    }

   /**
    *  Generic read method: reads the next object into the given token.
    */
    final void readInto(final Token2 token) {
        readInto(token, null, 0, 0, 0, 0);
    }

    /**
     * A non-null key turns on decryption of string tokens and stream data, using objNum, gen,
     * keyLen and flags; the result type and value are written into token using the type codes
     * listed above.
     */
    final void readInto(final Token2 token, final byte[] key, final int objNum, final int gen, final int keyLen, final int flags) {
        // State 2 means the caller has finished with inline image data, so both tokens are read
        // again from wherever the input now stands rather than from the stale window.
        if (inlineState == 2) {
            input.readToken(current);
            input.readToken(lookahead);  //retrigger lookahead with new read context
            inlineState = 0;
        }

        if (current.type == 2) {
            token.type = 2;
            token.floatValue = current.floatValue;
            advance();
        } else if (current.type == 5) {
            if (current.obj == "[") {
                advance();
                final PdfArray array = new PdfArray(xref);
                // Array elements go through parseObject, so the array holds objects rather than
                // tokens; the loop stops at "]" or end of file, and the final advance skips the
                // "]".
                while (!(current.type == 12 || (current.type == 5 && current.obj == "]"))) {
                    array.add(parseObject(key, objNum, gen, keyLen, flags));
                }
                if (current.type == 12) {
                    Log2.error(getPos(), "End of file inside arrray");
                }

                advance();

                token.type = 7;
                token.obj = array;

            } else if (current.obj == "<<") {
                advance();
                final PdfDictionary dict = new PdfDictionary(xref);
                while (!(current.type == 12 || (current.type == 5 && current.obj == ">>"))) {
                    // Keys must be name tokens; any other token is logged and skipped so one bad
                    // entry does not end the dictionary.
                    if (current.type == 4) {

                        final String k = (String) current.obj;
                        advance();

                        // A key followed by end of file or an error token stops the dictionary at
                        // that point instead of storing a value.
                        if (!(current.type == 12 || current.type == 13)) {

                            // The caller's token serves as scratch space for each value and is
                            // overwritten with the dictionary or stream result afterwards.
                            readInto(token, key, objNum, gen, keyLen, flags);
                            dict.putToken(k, token);

                        } else {
                            break;
                        }
                    } else {
                        Log2.error(getPos(), "Dictionary key must be a name object");
                        advance();
                    }

                }
                if (current.type == 12) {
                    Log2.error(getPos(), "End of file inside dictionary");
                }

                // current is still ">>" here, so the "stream" keyword is seen in lookahead;
                // readStream does its own advancing, which is why ">>" is not skipped first.
                if (parseStreams && (lookahead.type == 5 && lookahead.obj == "stream")) {
                    final ByteSource2 stream = readStream(dict, key, objNum, gen, keyLen, flags);
                    if (stream != null) {

                        token.type = 9;
                        token.obj = stream;
                    } else {

                        // A stream that could not be read yields an error token instead of a
                        // dictionary.
                        token.type = 13;
                    }

                } else {
                    advance();

                    token.type = 8;
                    token.obj = dict;
                }
            } else {
                token.type = 5;
                token.obj = current.obj;
                advance();
            }
        } else if (current.type == 1) {
            final int i = current.intValue;
            advance();
            // Example: input "12 0 R" has current 0 and lookahead R after the first advance,
            // giving a reference (12, 0), and two more advances skip 0 and R; for "12 0 obj" only
            // 12 is consumed and 0 stays current.
            if (current.type == 1 && (lookahead.type == 5 && lookahead.obj == "R")) {
                token.type = 10;
                token.obj = new PdfIntPairSource(i, current.intValue);
                advance();
                advance();
            } else {
                token.type = 1;
                token.intValue = i;
                // floatValue is set as well, so readers expecting a real can take an integer token
                // as is.
                token.floatValue = i;
            }
        } else if (current.type == 6 && key != null) {
            // Each char of the string is cut to its low byte, run through ByteSource with the key,
            // and each decrypted byte becomes one char of the new string.
            final String str = ((PdfNameSource) current.obj).getString();

            final byte[] bytes = new byte[str.length()];

            for (int ii = 0; ii < str.length(); ii++) {
                bytes[ii] = (byte) str.charAt(ii);
            }

            ByteSource byteSource = new ByteSource(new ByteArrayStream(bytes, 0, str.length(), null), key, objNum, gen, keyLen, flags);
            // reset is called before the first read.
            byteSource.reset();
            final StringBuffer buffer = new StringBuffer();
            int ch ;

            while ((ch = byteSource.read()) != -1) {
                buffer.append((char) ch);
            }

            token.type = 6;
            token.obj = new PdfNameSource(buffer);
            advance();

        } else {
            // Names, strings when no key is given, end of file and error tokens pass through
            // unchanged.
            token.type = current.type;
            token.obj = current.obj;
            advance();

        }

    }

    /**
     * Return the next object in the stream.
     */
    final Object parseNext() {
        return parseObject(null, 0, 0, 0, 0);
    }

    /**
     * Same grammar as readInto, but numbers are boxed, dictionary values are stored by recursion,
     * and a failed stream becomes ErrorMarker.ERROR.
     */
    final Object parseObject(final byte[] key, final int objNum, final int gen, final int keyLen, final int flags) {

        if (inlineState == 2) {
            input.readToken(current);
            input.readToken(lookahead);  //retrigger lookahead with new read context
            inlineState = 0;
        }

        Object obj;

        if (current.type == 2) {
            obj = new Float(current.floatValue);
            advance();
        } else if (current.type == 5) {
            if (current.obj == "[") {
                advance();
                final PdfArray array = new PdfArray(xref);
                obj = array;
                while (!(current.type == 12 || (current.type == 5 && current.obj == "]"))) {
                    array.add(parseObject(key, objNum, gen, keyLen, flags));
                }
                if (current.type == 12) {
                    Log2.error(getPos(), "End of file inside arrray");
                }

                advance();

            } else if (current.obj == "<<") {
                advance();
                final PdfDictionary dict = new PdfDictionary(xref);
                obj = dict;
                while (!(current.type == 12 || (current.type == 5 && current.obj == ">>"))) {
                    if (current.type == 4) {

                        final String k = (String) current.obj;
                        advance();

                        if (!(current.type == 12 || current.type == 13)) {

                            dict.put(k, parseObject(key, objNum, gen, keyLen, flags));
                        } else {
                            break;
                        }
                    } else {
                        Log2.error(getPos(), "Dictionary key must be a name object");
                        advance();
                    }

                }
                if (current.type == 12) {
                    Log2.error(getPos(), "End of file inside dictionary");
                }

                if (parseStreams && (lookahead.type == 5 && lookahead.obj == "stream")) {
                    obj = readStream(dict, key, objNum, gen, keyLen, flags);
                    if (obj == null) {
                        obj = ErrorMarker.ERROR;
                    }

                } else {
                    advance();
                }

            } else {
                obj = current.obj;
                advance();
            }
        } else if (current.type == 1) {
            final int i = current.intValue;
            advance();
            if (current.type == 1 && (lookahead.type == 5 && lookahead.obj == "R")) {
                obj = new PdfIntPairSource(i, current.intValue);
                advance();
                advance();
            } else {
                obj = new Integer(i);
            }
        } else if (current.type == 6 && key != null) {
            final String str = ((PdfNameSource) current.obj).getString();

            final byte[] bytes = new byte[str.length()];

            for (int ii = 0; ii < str.length(); ii++) {
                bytes[ii] = (byte) str.charAt(ii);
            }

            ByteSource byteSource = new ByteSource(new ByteArrayStream(bytes, 0, str.length(), null), key, objNum, gen, keyLen, flags);
            byteSource.reset();
            final StringBuffer buffer = new StringBuffer();
            int ch ;

            while ((ch = byteSource.read()) != -1) {
                buffer.append((char) ch);
            }
            obj = new PdfNameSource(buffer);
            advance();

        } else {
            obj = current.obj;
            advance();

        }

        return obj;
    }

    /**
     * Read the stream data that follows a dictionary, using its /Length.
     */
    private ByteSource2 readStream(final PdfDictionary dict, final byte[] key, final int objNum, final int gen, final int keyLen, final int flags) {
        ByteSource2 byteSource = null;

        //read stream data
        input.skipToStreamData();
        final int startX = input.getPos(); //offset of next token
        final Object lengthO = dict.lookup("/Length");

        // Only a direct Integer is accepted as the length; any other value is reported as a bad
        // Length.
        if (lengthO instanceof Integer) {
            int length = ((Integer) lengthO);

            if (xref != null) {
                // When the document knows where the next object starts, the distance to it
                // replaces /Length: data at 1000 with the next object at 1600 gives length 600,
                // whatever the dictionary says.
                final int startOfNextObject = xref.nextObjectOffset(startX);

                if (startOfNextObject != 0) {
                    length = startOfNextObject - startX;
                }
            }

            // Rejects negative lengths and lengths whose end offset startX + length would overflow
            // int.
            if (length < 0 || length > Integer.MAX_VALUE - startX) {
                Log2.error(getPos(), "Bad 'Length' attribute in stream");
            } else if (input.getContainer() == null) {
                byteSource = null;
            } else {
                final ObjectId objectId = input.getContainer().getObjectId();
                final int endX = startX + length;

                // After the seek, the first advance makes "stream" current and reads a new
                // lookahead from endX; the second makes that token current, so "endstream" should
                // now be current.
                input.seek(endX);

                advance();

                advance();
                if (!(current.type == 5 && current.obj == "endstream")) {
                    Log2.error(getPos(), "Missing 'endstream'");
                    // When "endstream" is not where expected, the substream is taken 5000 bytes
                    // longer than computed.
                    length += 5000;
                } else {
                    advance();
                }

                ByteSource2 raw = objectId.makeSubStream(startX, true, length, dict);

                if (key != null) {
                    // Decryption wraps the raw bytes before decode, so the dictionary's filters
                    // work on decrypted data.
                    raw = new ByteSource(raw, key, objNum, gen, keyLen, flags);
                }

                byteSource = raw.decode(dict);

            }
        } else {
            Log2.error(getPos(), "Bad 'Length' attribute in stream");
        }
        return byteSource;
    }

    /**
     * In inline-image states the window moves without reading, leaving a type 14 placeholder as
     * current so no token is taken from raw image bytes.
     */
    private void advance() {

        if (inlineState > 0) {
            if (inlineState < 2) {

                // Going from 1 to 2 here means a later readInto or parseObject re-reads both
                // tokens.
                inlineState++;

                final Token2 tmp = current;
                current = lookahead;
                lookahead = tmp;
                lookahead.type = 14;
                return;

            } else {

                inlineState = 0;
            }

        } else { //if not already in inline image....

            // The input is switched to inline data before "ID" becomes current, so the tokenizer
            // does not read into the image bytes that follow it.
            if (lookahead.type == 5 && lookahead.obj == "ID") {

                input.beginInlineData();
                inlineState = 1;

                //swap first
                final Token2 tmp = current;
                current = lookahead;
                lookahead = tmp;
                lookahead.type = 14;
                return;
            }
        }

        //swap first
        final Token2 tmp = current;
        current = lookahead;
        lookahead = tmp;
        input.readToken(lookahead);
    }

    /**
     * Return the current position of the input.
     */
    final int getPos() {
        return input.getPos();
    }

    /**
     *  Return the value of the token under the pointer without
     *  advancing.
     * <p>
     * PDF integers return objects are returned as java Integers and
     * NOT promoted to floats (so that larger values can be represented).
     *
     */
    final Object peekValue() {
        Object obj;
        switch (this.current.type) {
            case 1:
                obj = new Integer(current.intValue);
                break;
            case 2:
                obj = new Float(current.floatValue);
                break;
            default:
                obj = current.obj;
                break;
        }
        return obj;
    }

    /**
     * return the underlying reader.
     */
    final CharClass getSource() {
        return input;
    }

   /**
    *  Return the value of the token under the pointer, then moves the
    *  lookahead token into its place without reading a new one.
    */
    final Object nextValue() {
        Object obj;

        switch (current.type) {
            case 1:
                obj = new Integer(current.intValue);
                break;
            case 2:
                obj = new Float(current.floatValue);
                break;
            default:
                obj = current.obj;
                break;
        }

        //advance
        final Token2 tmp = current;
        current = lookahead;
        lookahead = tmp;
        lookahead.type = 14;
        return obj;
    }

    /**
     * pdf stream data without filters (eg inline image) from current context.
     */
    final ByteSource2 readStreamOfLength(final int length) {

        ByteSource2 byteSource = null;

        input.skipToStreamData();
        final int startX = input.getPos(); //offset of next token

        if (input.getContainer() != null && length >= 0 && length <= Integer.MAX_VALUE - startX) {
            final ObjectId objectId = input.getContainer().getObjectId();
            final int endX = startX + length;

            input.seek(endX);

            byteSource = objectId.makeSubStream(startX, true, length, null);

            // Two advances reload current and lookahead from endX, past the raw data.
            advance();
            advance();
        }
        return byteSource;
    }

    /** True at the end of the input. */
    final boolean atEnd() {
        return current.type == 12;
    }

    /** True when the next token is an operator of a content stream (no array or dictionary start). */
    final boolean atOperator() {
        return current.type == 5 && current.obj != "[" && current.obj != "<<";
    }

    /** Ends the inline image data that the caller read itself after 'ID': parsing goes on after it. */
    final void endInlineData() {
        inlineState = 2;
    }

    /**
     * Delegates to the input's progress figure.
     */
    final int getProgress() {
        return input.getProgress();
    }
}
