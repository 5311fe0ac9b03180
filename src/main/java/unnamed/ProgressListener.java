/*
 * Callback that receives progress updates as an integer percentage.
 */
package unnamed;

public interface ProgressListener {
    void update(int percent);
}
