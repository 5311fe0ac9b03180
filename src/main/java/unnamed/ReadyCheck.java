/*
 * Single-method contract that reports a yes-or-no readiness state through isReady.
 */
package unnamed;

public interface ReadyCheck
{
    boolean isReady();
}
