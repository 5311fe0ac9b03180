/*
 * Collects file paths from a DocumentSource that has text, and deletes them on a new background
 * thread. clearTempFiles drops the list, so a later deleteTempFiles does nothing.
 */
package unnamed;

import java.io.File;

/*
 * Keeps the paths of temp files so that they can be deleted in a background
 * thread when the job is not printed.
 */
public final class TempFileCleaner {

    /**
     * Null when the source had no text or no pages, or after clearTempFiles.
     */
    private String[] tempFiles;

    public TempFileCleaner(DocumentSource ds) {
        if (ds != null && ds.hasText()) {
            final int count = ds.getCount();

            if (count > 0) {
                String[] names = new String[count];

                for(int i = 0; i < names.length; ++i) {
                    // One path per page index, from 0 to count - 1, taken from getPageLabel.
                    names[i] = ds.getPageLabel(i);
                }

                tempFiles = names;
            }
        }
    }

    public final void clearTempFiles() {
        tempFiles = null;
    }

    public final void deleteTempFiles() {
        if (tempFiles != null) {
            // The array is held in a local, so the thread keeps deleting the same paths even if
            // clearTempFiles runs meanwhile.
            final String[] files = tempFiles;

            new Thread(new Runnable() {
                @Override
                public final void run() {
                    for (String fileName : files) {
                        if (fileName != null) {
                            // Null entries are skipped, and a failed delete is logged, not
                            // retried.
                            boolean fileDeleted = new File(fileName).delete();

                            if (LogFacade.isErrorEnabled()) {
                                LogFacade.trace("Deleted file \"" + fileName + "\" without printing - " +
                                        (fileDeleted ? "OK" : "Failed"));
                            }
                        }
                    }
                }
            }).start();
        }
    }
}
