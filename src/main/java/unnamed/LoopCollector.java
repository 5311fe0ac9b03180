/*
 * Records one BEGINLOOP/ENDLOOP region as a state machine driven by MergeProcessor. begin and
 * recordField name the loop field, and tryAdvance at a field end starts buffering. dispatch copies
 * body entries while buffering. end, a repeat of the same field name and another tryAdvance
 * complete the loop, after which getBuffer hands out the recorded body.
 */
package unnamed;

public final class LoopCollector {
    private DocumentBody buffer;
    private String fieldName;
    private int state;

    public LoopCollector() {
        state = State.STATE_IDLE;
    }

    public final void begin() {
        if (state == State.STATE_IDLE || state == State.STATE_DONE) {
            state = State.STATE_LOOP_OPEN;
        }
    }

    /**
     * Only leaves buffering; an ENDLOOP seen in any other state is ignored.
     */
    public final void end() {
        if (state == State.STATE_BUFFERING) {
            state = State.STATE_LOOP_FIELD;
        }
    }

    public final boolean isCollecting() {
        return state == State.STATE_LOOP_OPEN || state == State.STATE_LOOP_FIELD;
    }

    /**
     * The first name after begin is stored; after end, only an exactly equal name completes the
     * loop, and other names leave the state unchanged.
     */
    public final void recordField(String field) {
        if (state == State.STATE_LOOP_OPEN) {
            fieldName = field;
            state = State.STATE_FIELD_NAMED;
        } else if (state == State.STATE_LOOP_FIELD) {
            if (fieldName.compareTo(field) == 0) {
                state = State.STATE_MATCHED;
            }
        }
    }

    /**
     * Runs are copied before buffering and segments are stored as given; integer 0 becomes a line
     * break and other integers are dropped.
     */
    public final void dispatch(Object entry) {
        if (state == State.STATE_BUFFERING) {
            if (entry instanceof TextRun) {
                TextRun copy = new TextRun((TextRun) entry);
                buffer.addRun(copy);
            } else if (entry instanceof Segment) {
                buffer.addParagraph((Segment) entry);
            } else if (entry instanceof Integer) {
                Integer control = (Integer) entry;
                if (control.intValue() == 0) {
                    buffer.addLineBreak();
                }
            }
        }
    }

    /**
     * Returns true only for its two transitions; entering buffering creates a fresh buffer, so
     * each loop records from empty.
     */
    public final boolean tryAdvance() {
        boolean advanced = true;

        if (state == State.STATE_MATCHED) {
            state = State.STATE_DONE;
        } else if (state == State.STATE_FIELD_NAMED) {
            state = State.STATE_BUFFERING;
            buffer = new DocumentBody((byte) 3);
        } else {
            advanced = false;
        }

        return advanced;
    }

    /**
     * Null in every state except done.
     */
    public final DocumentBody getBuffer() {
        return state == State.STATE_DONE ? buffer : null;
    }

    static final class State {
        public static final int STATE_IDLE = 1;
        public static final int STATE_LOOP_OPEN = 2;
        public static final int STATE_FIELD_NAMED = 3;
        public static final int STATE_BUFFERING = 4;
        public static final int STATE_LOOP_FIELD = 5;
        public static final int STATE_MATCHED = 6;
        public static final int STATE_DONE = 7;
        private static final int[] STATE_VALUES = new int[]{
                STATE_IDLE, STATE_LOOP_OPEN, STATE_FIELD_NAMED, STATE_BUFFERING, STATE_LOOP_FIELD, STATE_MATCHED, STATE_DONE
        };

        protected State() {
        }
    }
}
