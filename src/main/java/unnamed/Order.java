/*
 * Immutable order value made only through its nested builder: the builder constructor checks the
 * four required values, chained setters add an optional promo code and gift message, and build
 * copies the builder's fields into a new Order. Getters are package-private.
 */
package unnamed;

public final class Order {

    private final String orderId;
    private final String itemSku;
    private final double price;
    private final long quantity;
    private final String promoCode;
    private final String giftMessage;

    /**
     * Copies the builder's fields once, so later setter calls don't change this order.
     */
    private Order(final OrderBuilder builder) {
        orderId = builder.orderId;
        itemSku = builder.itemSku;
        price = builder.price;
        quantity = builder.quantity;
        promoCode = builder.promoCode;
        giftMessage = builder.giftMessage;
    }

    final String getOrderId() {
        return orderId;
    }

    final String getItemSku() {
        return itemSku;
    }

    final String getPromoCode() {
        return promoCode;
    }

    final String getGiftMessage() {
        return giftMessage;
    }

    final double getPrice() {
        return price;
    }

    final long getQuantity() {
        return quantity;
    }

    public static final class OrderBuilder {

        //Optional fields
        private String promoCode = null;
        /**
         * Optional fields stay null unless set.
         */
        private String giftMessage = null;
        //"Mandatory" fields
        private final String orderId;
        private final String itemSku;
        private final double price;
        private final long quantity;

        /**
         * Throws on a null or whitespace-only orderId or itemSku, so "  " fails; price and
         * quantity are not checked, so zero or negative values pass.
         */
        public OrderBuilder(final String orderId, final String itemSku, final double price, final long quantity) {
            if (orderId == null || orderId.trim().length() == 0) {
                throw new IllegalArgumentException("orderId must not be empty or null");
            }
            if (itemSku == null || itemSku.trim().length() == 0) {
                throw new IllegalArgumentException("itemSKU must not be empty or null");
            }
            this.orderId = orderId;
            this.itemSku = itemSku;
            this.price = price;
            this.quantity = quantity;
        }

        /**
         * Returns this for chaining.
         */
        public final OrderBuilder setPromoCode(String promoCode) {
            this.promoCode = promoCode;
            return this;
        }

        public final OrderBuilder setGiftMessage(String giftMessage) {
            this.giftMessage = giftMessage;
            return this;
        }

        /**
         * Each call returns a new Order, so one builder can make several.
         */
        public final Order build() {
            return new Order(this);
        }

    }

}
