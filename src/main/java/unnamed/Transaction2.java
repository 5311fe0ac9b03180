/*
 * Immutable transaction record built through TransactionBuilder: the builder requires an order id
 * and revenue up front, lets affiliation, tax and shipping be set in any order, and build() copies
 * all five values into a new Transaction2.
 */
package unnamed;

public final class Transaction2
{
    private final String orderId;
    private final String affiliation;
    private final double revenue;
    private final double tax;
    private final double shipping;

    private Transaction2(TransactionBuilder builder)
    {
        this.orderId = builder.orderId;
        this.revenue = builder.revenue;
        this.affiliation = builder.affiliation;
        this.tax = builder.tax;
        this.shipping = builder.shipping;
    }

    /**
     * Getters are package-private, so only code in this package reads the values.
     */
    final String getOrderId()
    {
        return orderId;
    }

    final String getAffiliation()
    {
        return affiliation;
    }

    final double getRevenue()
    {
        return revenue;
    }

    final double getTax()
    {
        return tax;
    }

    final double getShipping()
    {
        return shipping;
    }

    public static final class TransactionBuilder
    {
        private final String orderId;
        private final double revenue;
        /**
         * Optional fields default to a null affiliation and zero tax and shipping when their
         * setters are never called.
         */
        private String affiliation = null;
        private double tax = 0;
        private double shipping = 0;

        public TransactionBuilder(String orderId, double revenue)
        {
            // An id of only whitespace also fails: "  " trims to length 0 and throws; revenue is
            // not checked, so zero or negative values pass.
            if ((orderId == null) || (orderId.trim().length() == 0))
            {
                throw new IllegalArgumentException("orderId must not be empty or null");
            }
            this.orderId = orderId;
            this.revenue = revenue;
        }

        public final TransactionBuilder setAffiliation(String affiliation)
        {
            this.affiliation = affiliation;
            return this;
        }

        public final TransactionBuilder setTax(double tax)
        {
            this.tax = tax;
            return this;
        }

        public final TransactionBuilder setShipping(double shipping)
        {
            this.shipping = shipping;
            return this;
        }

        public final Transaction2 build()
        {
            return new Transaction2(this);
        }
    }
}
