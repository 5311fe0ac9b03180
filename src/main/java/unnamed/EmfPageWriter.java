/*
 * Writes a print job's pages to a shared output through a byte-counting stream. The first page
 * written is preceded by a single NameChunk that carries the job name. Each page then gets a
 * MetadataChunk built from the recorder's buffer, an optional DataChunk holding the DevMode, and a
 * TimeChunk. writePage makes the recorder write its header before its stream is read.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class EmfPageWriter {
    private boolean headerWritten;
    private final CountingOutputStream output;
    private final String jobName;
    private final String printerName;

    EmfPageWriter(final PageWriter sharedOutput, final String s) {
        this.output = new CountingOutputStream(sharedOutput);
        this.jobName = s;
        this.printerName = null;
    }

    private void writeRecord(final EmfPageBuffer recordBuffer, final List<Object> list, final DevMode devMode, final boolean color) throws IOException {
        if (recordBuffer != null) {
            this.writeHeader();
            final MetadataChunk metadataChunk = new MetadataChunk(recordBuffer);
            final long startCount = this.output.getCount();
            metadataChunk.write(this.output);
            if (devMode != null) {
                new DataChunk(devMode).write(this.output);
            }
            final TimeChunk localTimeChunk;
            (localTimeChunk = new TimeChunk(color)).setOffset(this.output.getCount() - startCount);
            localTimeChunk.write(this.output);
        }
    }

    final void writePage(final EmfWriter recorder, final DevMode devMode, final boolean color) throws IOException {
        if (recorder != null) {
            recorder.writeHeader();
            this.writeRecord(recorder.getStream(), null, devMode, color);
        }
    }

    private final void writeHeader() throws IOException {
        if (!this.headerWritten) {
            // The flag is set before the chunk is written, so a failed header write is not retried
            // on a later page.
            this.headerWritten = true;
            new NameChunk(this.jobName, this.printerName).write(this.output);
        }
    }
}
