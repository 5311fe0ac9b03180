/*
 * Forwards the job callbacks to a replaceable IPrintPreviewJob target, so code that reports
 * progress talks to one stable object. Each forwarding call does nothing, or returns null, -1 or
 * false, while no target is set. It also keeps its own abort, interrupt and error-sent flags;
 * reset clears them so the proxy can be reused for another run.
 */
package com.syveza.printPreview;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public class PrintPreviewProxy implements IPrintPreviewProxy {
    private IPrintPreviewJob printJob;
    private boolean interrupted;
    private boolean aborted;
    private boolean errorSent;

    public PrintPreviewProxy(IPrintPreviewJob printJob) {
        this.printJob = printJob;
    }

    @Override
    public void startDoc(String documentName, int pageCount) throws RemoteException {
        // Every method copies the field to a local, so a concurrent setPrintPreviewJob(null)
        // between the check and the call cannot cause a null dereference.
        IPrintPreviewJob printJob = this.printJob;
        if (printJob != null)
            printJob.startDoc(documentName, pageCount);
    }

    @Override
    public void startPage(Page page) throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        if (printJob != null)
            printJob.startPage(page);
    }

    @Override
    public void endPage(Page page) throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        if (printJob != null)
            printJob.endPage(page);
    }

    @Override
    public void endDoc() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        if (printJob != null)
            printJob.endDoc();
    }

    @Override
    public void attach(List<Page> pages, Page firstFailedPage, int result) throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        if (printJob != null)
            printJob.attach(pages, firstFailedPage, result);
    }

    @Override
    public String getPath() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        return printJob != null ? printJob.getPath() : null;
    }

    @Override
    public int getType() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        return printJob != null ? printJob.getType() : -1;
    }

    @Override
    public boolean deleteAfterJob() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        return printJob != null ? printJob.deleteAfterJob() : false;
    }

    @Override
    public PreviewJobSettings getJobSettings() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        return printJob != null ? printJob.getJobSettings() : null;
    }

    @Override
    public String getOriginalName() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        return printJob != null ? printJob.getOriginalName() : null;
    }

    @Override
    public IBinder asBinder() {
        IPrintPreviewJob printJob = this.printJob;
        // Without a target there is no binder, so asBinder returns null.
        return printJob != null ? printJob.asBinder() : null;
    }

    @Override
    public void error() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        // errorSent lets one error through per reset; later calls are dropped even if the target
        // changes.
        if (printJob != null && !errorSent) {
            errorSent = true;
            printJob.error();
        }
    }

    @Override
    public void abort() {
        // abort and interrupt only set flags and never notify the job; callers read them through
        // isAborted and isInterrupted.
        aborted = true;
    }

    @Override
    public boolean isAborted() {
        return aborted;
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }

    @Override
    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * Passing null detaches the proxy, so later callbacks do nothing.
     */
    @Override
    public void setPrintPreviewJob(IPrintPreviewJob printJob) {
        this.printJob = printJob;
    }

    @Override
    public PapersPreview getPapers() throws RemoteException {
        IPrintPreviewJob printJob = this.printJob;
        return printJob != null ? printJob.getPapers() : null;
    }

    @Override
    public void reset() {
        aborted = false;
        errorSent = false;
        interrupted = false;
    }
}
