/*
 * process offers each entry to the loop collector before the field handlers, so a loop body being
 * buffered is also written live for the current record. Runs of type 1, 2 and 3 drive the field
 * state held in ifState, while type 0 runs inside a field go through handleMergeCommand, which
 * records loop fields, feeds an open IfCondition, or binds and emits the run. When a completed
 * loop's field closes, a child processor replays the buffer once per further record. Runs carrying
 * drawings have those drawings resized or replaced before they are written.
 */
package unnamed;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Iterator;
import java.util.List;

/**
 * Walks one document body and writes it to the output. MERGEFIELD and MERGEFILE fields are
 * replaced by merge-source values, IF fields are resolved, and BEGINLOOP/ENDLOOP regions are
 * recorded and, at the loop's close, written again for each further record of the merge source.
 * Field, IF and loop state live in the instance.
 */
public final class MergeProcessor {
    private final DocumentPackage document;

    private final MessageAccessor mergeSource;
    private final WordmlWriter output;
    private final DocumentInfo pageBounds;

	/**
	 * Static, so image part names stay distinct across all processor instances, including the
	 * children created for loop replays.
	 */
	private static int imageCounter = 0;

    /**
     * Tracks whether a field is open at this level and whether it is in conditional mode, with
     * room for exactly one nested field below it.
     */
    static final class NestingState {
        private byte mode;

        NestingState() {
            mode = NESTING_NONE;
        }

        final void open() {
            mode = NESTING_WRITING;
        }

        final void close() {
            mode = NESTING_NONE;
        }

        final void markConditional() {
            mode = NESTING_CONDITION;
        }

        /**
         * Replaces any nested state with a fresh one; there is no deeper level, so a field opened
         * inside the nested one is only logged.
         */
        final void pushNested() {
            nested = new NestingState();
        }

        final void popNested() {
            nested = null;
        }

        final boolean isOpen() {
            return mode != NESTING_NONE;
        }

        final boolean isConditional() {
            return mode == NESTING_CONDITION;
        }

        final boolean hasNested() {
            return nested != null;
        }

        final NestingState getNested() {
            return nested;
        }

        private static final byte NESTING_CONDITION = 2;
        private static final byte NESTING_WRITING = 1;
        private static final byte NESTING_NONE = 0;

        NestingState nested;
    }

    public MergeProcessor(WordmlWriter output, MessageAccessor mergeSource, DocumentPackage pkg, DocumentInfo info) {
        this.output = output;
        this.mergeSource = mergeSource;
        this.document = pkg;
        this.pageBounds = info;
    }

    /**
     * Child used for loop replays: it shares output, merge source, package and page bounds but
     * starts with new field, IF and loop state.
     */
    private MergeProcessor(MergeProcessor parent) {
        this.output = parent.output;
        this.mergeSource = parent.mergeSource;
        this.document = parent.document;
        this.pageBounds = parent.pageBounds;
    }


    public final void process(DocumentPackage.PartRef partRef) {
        currentBody = partRef;

        Iterator<Object> iterator = partRef.body.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            // Offered to the collector before handling, so the field-end run that starts buffering
            // is left out of the buffer, while the ENDLOOP instruction run that stops it is still
            // recorded.
            loopState.dispatch(entry);

            if (entry instanceof TextRun) {
                // Copied so that binding and line splitting never alter the entry held in the
                // body, which a loop replay may read again.
                TextRun copy = new TextRun((TextRun) entry);
                handleRun(copy);
            } else if (entry instanceof Segment) {
                handleText((Segment) entry);
            } else if (entry instanceof Integer) {
                Integer control = (Integer) entry;
                if (control.intValue() == 0) {
                    emitBlockEnd();
                }
            }
        }

        currentBody = null;
    }

    /**
     * A type 1 run opens a field, and type 2 switches it to conditional mode, where everything up
     * to type 3 is skipped. Type 3 closes the field. Type 0 runs go to handleMergeCommand inside a
     * field and are written directly outside one.
     */
    private void handleRun(TextRun run) {
        if (!ifState.hasNested()) {
            if (ifState.isOpen()) {
                if (ifState.isConditional()) {
                    if (run.fieldCharType == 3) {
                        // Closing the top-level field ends any IF and lets the loop advance. After
                        // the loop-naming field, tryAdvance starts buffering with no buffer
                        // returned yet; after the matching ENDLOOP field, the buffer is replayed
                        // once for each record while mergeSource.next() returns true.
                        ifState.close();
                        ifCondition = null;
                        boolean advanced = loopState.tryAdvance();
                        while (advanced && loopState.getBuffer() != null && mergeSource.next()) {
                            MergeProcessor nested = new MergeProcessor(this);
                            nested.process(new DocumentPackage.PartRef(loopState.getBuffer(), currentBody.resolver, currentBody.part));
                        }
                    }
                } else if (run.fieldCharType == 0) {
                    handleMergeCommand(run);
                } else if (run.fieldCharType == 2) {
                    ifState.markConditional();
                } else if (run.fieldCharType == 3) {
                    ifState.close();
                    ifCondition = null;
                    boolean advanced = loopState.tryAdvance();
                    while (advanced && loopState.getBuffer() != null && mergeSource.next()) {
                        MergeProcessor nested = new MergeProcessor(this);
                        nested.process(new DocumentPackage.PartRef(loopState.getBuffer(), currentBody.resolver, currentBody.part));
                    }
                } else if (run.fieldCharType == 1) {
                    // A field opened inside an open field is tracked one level down; its type 0
                    // runs still reach handleMergeCommand, so a nested MERGEFIELD can feed an
                    // IfCondition.
                    ifState.pushNested();
                }
            } else if (run.fieldCharType == 0) {
                emit(run);
            } else if (run.fieldCharType == 1) {
                ifState.open();
            }
        } else {
            // Same transitions as above, except that closing only drops the nested state and
            // triggers no loop step.
            NestingState nested = ifState.getNested();
            if (nested.isConditional()) {
                if (run.fieldCharType == 3) {
                    ifState.popNested();
                }
            } else if (run.fieldCharType == 0) {
                handleMergeCommand(run);
            } else if (run.fieldCharType == 2) {
                nested.markConditional();
            } else if (run.fieldCharType == 3) {
                ifState.popNested();
            } else if (run.fieldCharType == 1) {
                // This case we do not support (deep nesting)
                LogFacade.info("We do not support deep nesting");
            }
        }
    }

    /**
     * A null instruction counts as empty. Once an IF has been seen, every later instruction run
     * goes to the IfCondition instead of these branches.
     */
    private void handleMergeCommand(TextRun run) {
        String command = "";
        if (run.instruction != null) {
            command = trimLeading(run.instruction);
        }

        if (ifCondition == null) {
            if (command.startsWith("BEGINLOOP")) {
                loopState.begin();
            } else if (command.startsWith("ENDLOOP")) {
                loopState.end();
            } else if (command.startsWith("IF")) {
                // The IF run itself is neither fed nor emitted; the operands come from the runs
                // that follow.
                ifCondition = new IfCondition(output, mergeSource);
            } else if (loopState.isCollecting()) {
                if (command.startsWith("MERGEFIELD")) {
                    String name = stripFieldPrefix("MERGEFIELD", run);
                    if (name.length() > 0) {
                        loopState.recordField(name);
                    }
                }
            } else {
                if (command.startsWith("MERGEFIELD")) {
                    bindMergeField(run, mergeSource);
                } else if (command.startsWith("MERGEFILE")) {
                    bindMergeFile(run, mergeSource);
                }

                emit(run);
            }
        } else {
            ifCondition.feed(run);
        }
    }

    /**
     * Replaces the instruction with the named property, or with an empty string when the source
     * has none; an empty name leaves the instruction unchanged. For example " MERGEFIELD City"
     * looks up City.
     */
    private static void bindMergeField(TextRun run, MessageAccessor source) {
        String name = stripFieldPrefix("MERGEFIELD", run);
        if (name.length() > 0) {
            run.instruction = source.getProperty(name);
            if (run.instruction == null) {
                run.instruction = "";
            }
        }
    }

    /**
     * Clearing the instruction makes emit take the file branch; emitFileLines later reads the
     * summary stored in altText as a charset name.
     */
    private static void bindMergeFile(TextRun run, MessageAccessor source) {
        String name = stripFieldPrefix("MERGEFILE", run);
        run.instruction = null;
        if (name.length() > 0) {
            run.file = source.getFile(name);
            run.altText = source.getSummary();
        } else {
            run.file = null;
        }
    }

    /**
     * Every caller has already checked that the trimmed instruction starts with the prefix; the
     * rest is returned with surrounding whitespace removed.
     */
    private static String stripFieldPrefix(String prefix, TextRun run) {
        String command = MergeProcessor.trimLeading(run.instruction);
        return command.substring(prefix.length(), command.length()).trim();
    }

    /**
     * Inside an open field, text is dropped unless an IfCondition exists and the field is not in
     * conditional mode; the IfCondition then writes the text only inside its chosen branch.
     */
    private void handleText(Segment segment) {
        if (ifState.isOpen()) {
            if (!ifState.isConditional()) {
                if (ifCondition != null) {
                    ifCondition.forwardText(segment);
                }
            }
        } else {
            output.writeParagraph(segment);
        }
    }

    private void emitBlockEnd() {
        if (ifState.isOpen()) {
            if (!ifState.isConditional()) {
                if (ifCondition != null) {
                    ifCondition.forwardEnd();
                }
            }
        } else {
            output.endParagraph();
        }
    }

    private static String trimLeading(String text) {
        return text.replaceAll("^\\s+", "");
    }

    /**
     * Drawings are adjusted first, which changes the run's XML nodes in place before any text
     * branch runs.
     */
    private void emit(TextRun run) {
        handleImage(run);

        if (run.instruction != null) {
            emitLines(run);
        } else if (run.file != null) {
            emitFileLines(run);
        } else {
            output.writeRun(run);
        }
    }

    /**
     * Splits on CRLF, CR or LF and reuses the same run for each part, writing the first line as
     * type 0 and the rest as type 1; text A, break, B gives runs A and B. A single line is written
     * unchanged, and so is text whose only break is trailing, because split drops the trailing
     * empty part.
     */
    private final void emitLines(TextRun run) {
		String splitter = "\r\n|\r|\n";
		String[] lines = run.instruction.split(splitter);
		for (int idx = 0; idx < lines.length; idx++) {
			if (lines.length > 1) {
				run.typeCode = idx == 0 ? 0 : 1;
				run.instruction = lines[idx];
			}
			output.writeRun(run);
		}
	}

    /**
     * Reads the file in 1024-byte chunks and runs only the ASCII test while every byte seen is
     * ASCII. From the first non-ASCII chunk on, that chunk included, chunks go to the detector
     * until it reports it is done. The listener writes its answer into detectedCharset, which is
     * reset first; null means nothing was reported.
     */
    private final String detectEncoding(File file) {
		byte[] buf = new byte[1024];
		InputStream stream = null;
		BufferedInputStream bufferedStream = null;

		nsICharsetDetectionObserver listener = new nsICharsetDetectionObserver() {
			@Override
			public void Notify(String encoding) {
				detectedCharset = encoding;
			}
		};

		detectedCharset = null;
		boolean asciiOnly = true;
		boolean stopDetection = false;
		nsDetector detector = new nsDetector(nsPSMDetector.ALL);
		detector.Init(listener);

		try {
			stream = new FileInputStream(file);
			bufferedStream = new BufferedInputStream(stream);

			int bytesRead;
			while ((bytesRead = bufferedStream.read(buf, 0, buf.length)) != -1) {
				if (asciiOnly) {
					asciiOnly = detector.isAscii(buf, bytesRead);
				}

				if (!asciiOnly && !stopDetection) {
					stopDetection = detector.DoIt(buf, bytesRead, false);
				}
			}
		} catch (IOException e) {
			LogFacade.logException(e);
		} finally {
			StreamUtils2.closeQuietly(bufferedStream);
			StreamUtils2.closeQuietly(stream);
		}

		// DataEnd lets the detector report a last result through the listener before the field is
		// read.
		detector.DataEnd();
		return detectedCharset;
	}

    /**
     * Picks the charset in this order: altText if the platform supports it, then a byte order mark
     * in the first three bytes, then the detector, then UTF-8. Each line is passed through
     * stripUndefined and written with the same run, as type 0 first and type 1 after; an empty
     * file writes nothing.
     */
    private final void emitFileLines(TextRun run) {
		BufferedReader reader = null;
		InputStream stream = null;
		InputStreamReader streamReader = null;
		String charset = run.altText;

		try {
			boolean success = charset != null ? isSupportedCharset(charset) : false;
			if (!success) {
				stream = new FileInputStream(run.file);
				// read returns -1 past the end, so a file shorter than three bytes simply matches
				// no mark.
				int byte0 = stream.read();
				int byte1 = stream.read();
				int byte2 = stream.read();

				StreamUtils2.closeQuietly(stream);

				// Both byte orders map to UTF-16, whose Java decoder reads the mark to choose the
				// byte order.
				if (byte0 == 0xFE && byte1 == 0xFF) {
					charset = "UTF-16";
				} else if (byte0 == 0xFF && byte1 == 0xFE) {
					charset = "UTF-16";
				} else if (byte0 == 0xEF && byte1 == 0xBB && byte2 == 0xBF) {
					charset = "UTF-8";
				} else {
					charset = null;
				}
			}

			if (charset == null) {
				charset = detectEncoding(run.file);
			}

			if (charset == null) {
				charset = "UTF-8";
			}

			stream = new FileInputStream(run.file);
			streamReader = new InputStreamReader(stream, charset);
			reader = new BufferedReader(streamReader);

			run.typeCode = 0;

			String line;
			while ((line = reader.readLine()) != null) {
				run.instruction = stripUndefined(line);
				output.writeRun(run);
				run.typeCode = 1;
			}
		} catch (IOException e) {
			LogFacade.logException(e);
		} finally {
			StreamUtils2.closeQuietly(stream);
			StreamUtils2.closeQuietly(streamReader);
			StreamUtils2.closeQuietly(reader);
		}
	}

    /**
     * Charset.isSupported throws on illegal names, so those count as unsupported and the byte
     * order check runs.
     */
    private static boolean isSupportedCharset(String name) {
        try {
            return Charset.isSupported(name);
        } catch (IllegalCharsetNameException e) {
            return false;
        }
    }

    /**
     * Drops characters Java reports as undefined. A high surrogate followed by a low one is copied
     * as a pair and both are skipped past; one followed by anything else is dropped; one in the
     * last position falls to the else branch and is kept.
     */
    private static String stripUndefined(String input) {
		int length = input.length();
		if (length > 0) {
			StringBuilder builder = new StringBuilder(length);

			int step = 1;
			for (int idx = 0; idx < length; idx += step) {
				step = 1;
				char current = input.charAt(idx);

				if (Character.isDefined(current)) {
					if (Character.isHighSurrogate(current) && (idx + 1) < length) {
						char next = input.charAt(idx + 1);
						if (Character.isLowSurrogate(next)) {
							builder.append(current).append(next);
							step++;
						}
					} else {
						builder.append(current);
					}
				}
			}

			input = builder.toString();
		}

		return input;
	}

    /**
     * run.endnotes holds the drawing's XML nodes. Resizing needs both a found image and at least
     * one fit flag.
     */
    private final void handleImage(TextRun run) {
		List<XmlNode> drawingNodes = run.endnotes;
		if (drawingNodes != null) {
			ImageInfo info = new ImageInfo(drawingNodes);

			boolean keepRatio = info.isKeepRatio();
			boolean fitHeight = info.isFitHeight();
			boolean fitWidth = info.isFitWidth();

			ImageDecoder image = registerImage(info);
			if (image != null && (keepRatio || fitHeight || fitWidth)) {
				placeImage(info, image, keepRatio, fitWidth, fitHeight);
			}
		}
	}

    /**
     * An image in the merge source named by the description's first token takes precedence: it is
     * added as media/image_N plus its format name, and the embed id is rewritten to the id
     * returned. Otherwise the image already embedded under the current id is loaded, for sizing
     * only.
     */
    private final ImageDecoder registerImage(ImageInfo info) {
		String imageName = info.getImageName();
		ImageDecoder image = mergeSource.getResource(imageName);
		String imageId = info.getImageId();

		if (image != null) {
			String buf = "media/image_" + Integer.toString(++imageCounter) + image.getFormatName();
			info.setImageId(document.addImage(buf, image, currentBody));
		} else {
			image = document.loadImage(imageId, currentBody);
		}

		return image;
	}

    /**
     * The offset is converted with twipsFromEmu in place on the ImageInfo, and the frame is the
     * page size minus that offset; keepRatio takes precedence over the per-axis flags.
     */
    private final void placeImage(ImageInfo info,  ImageDecoder image, boolean keepRatio, boolean fitWidth, boolean fitHeight) {
		IntSize pageSize = document.getPageSize(pageBounds);

		IntSize offset = info.getOffset();
		offset.width = (int) NumberFormats.twipsFromEmu(offset.width);
		offset.height = (int) NumberFormats.twipsFromEmu(offset.height);

		IntSize frame = new IntSize(pageSize.width - offset.width, pageSize.height - offset.height);

		if (keepRatio) {
			fitImageToBounds(frame, image, info);
		} else if (fitWidth || fitHeight) {
			fitImageAxes(frame, info, fitWidth, fitHeight);
		}
	}

    /**
     * Keeps the frame and shrinks one side to the image's ratio, using integer division. A 9000 by
     * 12000 frame with an 800 by 600 image gives 9000*600/800 = 6750, which fits, so the result is
     * 9000 by 6750. A 600 by 1200 image gives 18000, which is too tall, so the width becomes
     * 12000*600/1200 = 6000 and the result is 6000 by 12000. Both sides are then converted to EMU.
     */
    private static final void fitImageToBounds(IntSize bounds, ImageDecoder image, ImageInfo info) {
		IntSize fitted = new IntSize(bounds);
		IntSize imageSize = image.getSize();

		double scale = bounds.width * imageSize.height / imageSize.width;
		if (scale > bounds.height) {
			scale = bounds.height * imageSize.width / imageSize.height + 0.5D;
			fitted.width = (int) scale;
		} else {
			scale += 0.5D;
			fitted.height = (int) scale;
		}

		fitted.width = (int) NumberFormats.emuFromTwips(fitted.width);
		fitted.height = (int) NumberFormats.emuFromTwips(fitted.height);
		info.setSize(fitted);
	}

    /**
     * Keeps the current extent and replaces only the flagged axes with the frame size converted to
     * EMU, then writes the result to both size nodes.
     */
    private static final void fitImageAxes(IntSize bounds, ImageInfo info, boolean fitWidth, boolean fitHeight) {
		IntSize extent = info.getExtentSize();

		if (fitWidth) {
			extent.width = (int) NumberFormats.emuFromTwips(bounds.width);
		}

		if (fitHeight) {
			extent.height = (int) NumberFormats.emuFromTwips(bounds.height);
		}

		info.setSize(extent);
	}

	/**
	 * Field state for the top-level field and one nested field, used for every field, not only IF.
	 */
	private final NestingState ifState = new NestingState();
    private final LoopCollector loopState = new LoopCollector();
    /**
     * Non-null from an IF instruction until the enclosing field closes; while it is set,
     * instruction runs are routed to feed.
     */
    private IfCondition ifCondition;
    /**
     * Set only while process runs; loop replays and image registration read it, so they must
     * happen inside process.
     */
    private DocumentPackage.PartRef currentBody;
    private String detectedCharset;

    /**
     * Parses an IF spread over runs, with step as its state. For IF {MERGEFIELD x} = "a" "yes"
     * "no", step 0 takes x's value as the left operand, and the equals sign sets comparison 1. The
     * quoted a becomes the right operand, and step 4 evaluates. Step 6 emits yes only if x equals
     * a, step 8 emits no otherwise, and step 9 ignores the rest. Each step that consumes a prefix
     * rewrites the run and recurses.
     */
    final class IfCondition {
        private final MessageAccessor mergeSource;
        String leftOperand;
        String rightOperand;
        boolean conditionMet;
        WordmlWriter output;
        int step;
        int comparison;

        IfCondition(WordmlWriter output, MessageAccessor mergeSource) {
            this.output = output;
            this.mergeSource = mergeSource;
            this.step = 0;
        }

        final void feed(TextRun run) {
            String instruction = "";
            if (run.instruction != null && run.instruction.length() > 0) {
                instruction = run.instruction;
            }

            String command = MergeProcessor.trimLeading(instruction);
            // The step is read once so each call takes exactly one branch; the rest of the same
            // run is parsed by the recursive calls.
            int step = this.step;

            if (step == 0) {
                if (command.length() > 0) {
                    if (command.startsWith("MERGEFIELD")) {
                        MergeProcessor.bindMergeField(run, mergeSource);
                    }

                    // The left operand is the bound value, or the instruction text as it stands
                    // when it is not a MERGEFIELD.
                    leftOperand = run.instruction;
                    this.step = 3;
                }
            } else if (step == 1 || step == 2) {
                // A quoted right operand must close within this run, or the call throws; whatever
                // follows the closing quote is parsed further.
                if (command.startsWith("\"")) {
                    if (command.length() <= 1) {
                        throw new UnsupportedOperationException("No handling for strings split over runs");
                    } else {
                        int quote = command.indexOf("\"", 1);
                        if (quote == -1) {
                            throw new UnsupportedOperationException("No handling for strings split over runs");
                        } else {
                            String value = command.substring(1, quote);
                            quote += 1;
                            run.instruction = command.substring(quote, command.length());
                            this.step = 4;
                            rightOperand = value;
                            feed(run);
                        }
                    }
                } else {
                    // An unquoted right operand is taken only from a MERGEFIELD, which may arrive
                    // in a later run; other text leaves the step unchanged.
                    if (command.startsWith("MERGEFIELD")) {
                        bindMergeField(run, mergeSource);
                        rightOperand = run.instruction;
                        this.step = 4;
                    }
                }
            } else if (step == 3) {
                if (command.startsWith("=")) {
                    comparison = 1;
                    this.step = 1;
                    run.instruction = command.substring(1, command.length());
                    feed(run);
                } else if (command.startsWith("<>")) {
                    comparison = 2;
                    this.step = 2;
                    run.instruction = command.substring(2, command.length());
                    feed(run);
                }
            } else if (step == 4) {
                conditionMet = evaluate();
                this.step = 5;
                feed(run);
            } else if (step == 5) {
                if (command.startsWith("\"")) {
                    run.instruction = command.substring(1, command.length());
                    this.step = 6;
                    feed(run);
                }
            } else if (step == 6) {
                // Uses the untrimmed instruction so spaces inside the true text are kept. A run
                // with no closing quote belongs wholly to the true branch and is emitted when the
                // condition holds, with any MERGEFIELD bound first.
                int quote = instruction.indexOf("\"", 0);
                if (quote != -1) {
                    if (conditionMet) {
                        String value = instruction.substring(0, quote);
                        TextRun copy = new TextRun(run);
                        copy.instruction = value;
                        emit(copy);
                    }

                    run.instruction = instruction.substring(quote + 1, instruction.length());
                    this.step = 7;
                    feed(run);
                } else if (conditionMet) {
                    if (command.startsWith("MERGEFIELD")) {
                        bindMergeField(run, mergeSource);
                    }
                    emit(run);
                }
            } else if (step == 7) {
                if (command.startsWith("\"")) {
                    run.instruction = command.substring(1, command.length());
                    this.step = 8;
                    feed(run);
                }
            } else if (step == 8) {
                // Mirrors step 6 for the false text; after its closing quote the condition moves
                // to step 9 and ignores every later run.
                int quote = instruction.indexOf("\"", 0);
                if (quote != -1) {
                    if (!conditionMet) {
                        String value = instruction.substring(0, quote);
                        TextRun copy = new TextRun(run);
                        copy.instruction = value;
                        emit(copy);
                    }
                    this.step = 9;
                } else if (!conditionMet) {
                    if (command.startsWith("MERGEFIELD")) {
                        bindMergeField(run, mergeSource);
                    }
                    emit(run);
                }
            }
        }

        /**
         * Paragraph text and paragraph ends between the quotes are forwarded only while inside the
         * branch that was chosen.
         */
        final void forwardText(Segment segment) {
            if (step == 6 && conditionMet || step == 8 && !conditionMet) {
                output.writeParagraph(segment);
            }
        }

        final void forwardEnd() {
            if (step == 6 && conditionMet || step == 8 && !conditionMet) {
                output.endParagraph();
            }
        }

        /**
         * Exact, case-sensitive comparison: comparison 1 is true on equality and 2 on inequality,
         * while any other value, including the unset 0, gives false.
         */
        private boolean evaluate() {
            boolean result = true;
            int compared = leftOperand.compareTo(rightOperand);

            switch (comparison) {
                case 1:
                    if (compared != 0) {
                        result = false;
                    }
                    break;
                case 2:
                    if (compared == 0) {
                        result = false;
                    }
                    break;
                default:
                    result = false;
            }

            return result;
        }
    }
}
