/*
 * Pairs a begin call with a matching end call.
 */
package unnamed;

public interface Transaction {

    void begin();

    void end();

}
