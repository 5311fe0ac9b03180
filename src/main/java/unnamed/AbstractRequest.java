/*
 * Base for requests whose name, setup bytes, parameters and data are filled lazily by a subclass's
 * prepare(). Every getter except getMaxDataSize first calls ensureInitialized.
 */
package unnamed;

    public abstract class AbstractRequest
    {
        /**
         * Empty byte array.
         */
        protected static final byte[] EMPTY = new byte[0];

        protected String     name;
        protected byte[]     setupBytes;
        protected byte[]     parameters;
        protected byte[]     data;
        /**
         * Read from the mutable static when the object is built, so later changes to
         * BufferSizes.DEFAULT_BUFFER_SIZE leave existing requests unchanged.
         */
        protected int        maxDataSize = BufferSizes.DEFAULT_BUFFER_SIZE;

        protected AbstractRequest() {
        }

        public final byte[] getParameters() {
            ensureInitialized();

            return parameters;
        }

        public final byte[] getData() {
            ensureInitialized();

            return data;
        }

        public final byte[] getSetupBytes() {
            ensureInitialized();

            return setupBytes;
        }

        public final String getName() {
            ensureInitialized();

            return name;
        }

        public final int getMaxDataSize() {
            return maxDataSize;
        }

        /**
         * prepare runs whenever any of the four fields is null, and once all four are set later
         * calls return at once. If prepare leaves any of them null, the getter throws
         * IllegalStateException instead of returning null.
         */
        private final void ensureInitialized() {
            if ((parameters == null) || (data == null) || (setupBytes == null) || (name == null)) {
                prepare();
            } else {
                return;
            }

            if ((parameters == null) || (data == null) || (setupBytes == null) || (name == null)) {
                throw new IllegalStateException("Transaction request incorrectly initialised");
            }
        }

        protected abstract void prepare();
    }
