/*
 * Callbacks for a print job's lifecycle: starting, per-page start and end, byte progress, update,
 * ending and completion.
 */
package unnamed;

public interface JobListener {

    void onUpdate();

    void onEnding();

    void onProgress(ByteRange progress);

    void onStarting();

    void onComplete();

    void endPage();

    void onPageStart(int pageNumber);
}
