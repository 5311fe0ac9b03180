/*
 * Fixes the expected count at construction and installs a DataSource.ResultHolder as the inherited
 * resultHolder, which getResultValue reads back.
 */
package unnamed;

public abstract class AbstractCountedRequest extends DataSource
    {
        private final int expectedCount;

        protected AbstractCountedRequest(
                NdrMarshaller[] argIn, NdrMarshaller[] argOut, final int count) {
            super(argIn, argOut);

            this.expectedCount       = count;
            this.resultHolder        = new DataSource.ResultHolder();
        }

        @Override
        public final int getExpectedCount() {
            return expectedCount;
        }

        public final long getResultValue() {
            // Casts resultHolder, so a subclass that replaces it with another type makes this
            // throw ClassCastException.
            return ((DataSource.ResultHolder)resultHolder).getResult();
        }
    }
