/*
 * Contract for a stock source: enable it, check SKUs, register listeners, set retry and timeout
 * limits, read lines, reload.
 */
package unnamed;

public interface StockLedger {

    public void setEnabled(boolean enabled);

    public boolean isKnownSku(String sku);

    public void addListener(StockListener listener);
    
    public void setRetryLimit(int limit);
    
    public void setTimeoutMillis(long millis);
    
    public StockLine[] getStockLines();

    public int getCount();
    
    public void reload();

}
