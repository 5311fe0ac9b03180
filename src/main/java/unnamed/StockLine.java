package unnamed;

/**
 * Holds a SKU code and available stock as a quantity.
 *
 */
public final class StockLine {
    
    final String sku;
    final long quantity;

    /**
     * Package-private and unchecked, so null sku or negative quantity passes.
     */
    StockLine(final String sku, final long quantity) {
        this.sku = sku;
        this.quantity = quantity;
    }
    
}
