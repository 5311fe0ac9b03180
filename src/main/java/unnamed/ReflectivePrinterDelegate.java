/*
 * Adapts a printer object through reflection. Each public method is resolved once in the
 * constructor, so a target lacking one of them fails there with NoSuchMethodException rather than
 * during a job. Each delegating method invokes its cached Method on target. Where the interface
 * method declares IOException, an IOException thrown by the target is rethrown unchanged; every
 * other failure is logged and turned into an UnsupportedOperationException. isBandOutput and
 * supportsAttribute answer false without calling the target.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Adapts a printer object of any class to {@link PrinterDelegate} by
 * invoking its methods through reflection.
 */
public final class ReflectivePrinterDelegate implements PrinterDelegate {
    /**
     * Receives every delegated call, and its runtime class supplies the Method fields below.
     */
    private final Object target;

    /**
     * Each Method is looked up once in the constructor and reused for every call, so no lookup
     * happens per call.
     */
    private final Method setPrintStreamMethod;
    private final Method startJobMethod;
    private final Method startPageMethod;
    private final Method endJobMethod;
    private final Method endPageMethod;
    private final Method abortJobMethod;
    private final Method closeMethod;
    private final Method writeBandMethod;
    private final Method getPapersMethod;
    private final Method setTempDirectoryMethod;
    /**
     * Its result is cast to int[] in getSupportedMediaTypes.
     */
    private final Method getSupportedMediaTypesMethod;

    /**
     * getMethod finds only public methods, inherited ones included, and the parameter types must
     * match exactly. startPage must take PageSpecData, and writeBand must take primitive int, int
     * and boolean after Renderer and IntSize.
     */
    public ReflectivePrinterDelegate(Object target) throws SecurityException, NoSuchMethodException {
        this.target = target;
        Class targetClass = this.target.getClass();

        this.setPrintStreamMethod = targetClass.getMethod(
            "setPrintStream",
            new Class[] { PageWriter.class });
        this.startJobMethod = targetClass.getMethod(
            "startJob",
            new Class[] { PrintJob2.class });
        this.startPageMethod = targetClass.getMethod(
            "startPage",
            new Class[] { PageSpecData.class });
        this.endJobMethod = targetClass.getMethod(
            "endJob",
            new Class[] { });
        this.endPageMethod = targetClass.getMethod(
            "endPage",
            new Class[] { });
        this.abortJobMethod = targetClass.getMethod(
            "abortJob",
            new Class[] { });
        this.closeMethod = targetClass.getMethod(
            "close",
            new Class[] { });
        this.writeBandMethod = targetClass.getMethod(
            "writeBand",
            new Class[] {
                Renderer.class, 
                IntSize.class, 
                Integer.TYPE, 
                Integer.TYPE, 
                Boolean.TYPE });
        this.getPapersMethod = targetClass.getMethod(
            "getPapers",
            new Class[] { });
        this.setTempDirectoryMethod = targetClass.getMethod(
            "setTempDirectory",
            new Class[] { String.class });
        this.getSupportedMediaTypesMethod = targetClass.getMethod(
            "getSupportedMediaTypes",
            new Class[] { });
    }

    @Override
    public final boolean isBandOutput() {
        // Answers false without asking the target, whatever the target would report.
        return false;
    }

    @Override
    public final void setPrintStream(PageWriter printStream) throws IOException {
        try {
            // IllegalAccessException means the method could not be called.
            // InvocationTargetException wraps whatever the target threw, and only an IOException
            // cause is passed on as itself, so callers see the same error as with a direct call.
            // Other causes, runtime exceptions included, surface as UnsupportedOperationException,
            // with the original only in the log.
            setPrintStreamMethod.invoke(target, printStream);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("setPrintStream not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            if (ex.getCause() instanceof IOException) {
                throw (IOException) ex.getCause();
            }
            throw new UnsupportedOperationException("setPrintStream not supported");
        }
    }

    @Override
    public final void startJob(PrintJob2 printJob) throws IOException {
        try {
            // Uses the same unwrapping as setPrintStream.
            startJobMethod.invoke(target, printJob);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("startJob not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            if (ex.getCause() instanceof IOException) {
                throw (IOException) ex.getCause();
            }
            throw new UnsupportedOperationException("startJob not supported");
        }
    }

    @Override
    public final void startPage(PageSpec pageSpec) throws IOException {
        try {
            // Passes pageSpec.getSpec(), matching the PageSpecData parameter resolved in the
            // constructor.
            startPageMethod.invoke(target, pageSpec.getSpec());
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("startPage not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            if (ex.getCause() instanceof IOException) {
                throw (IOException) ex.getCause();
            }
            throw new UnsupportedOperationException("startPage not supported");
        }
    }

    @Override
    public final void endJob() throws IOException {
        try {
            // An IOException from the target's endJob reaches the caller unchanged; other failures
            // become UnsupportedOperationException.
            endJobMethod.invoke(target);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("endJob not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            if (ex.getCause() instanceof IOException) {
                throw (IOException) ex.getCause();
            }
            throw new UnsupportedOperationException("endJob not supported");
        }
    }

    @Override
    public final void endPage() throws IOException {
        try {
            // An IOException from the target's endPage reaches the caller unchanged.
            endPageMethod.invoke(target);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("endPage not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            if (ex.getCause() instanceof IOException) {
                throw (IOException) ex.getCause();
            }
            throw new UnsupportedOperationException("endPage not supported");
        }
    }

    @Override
    public final void abortJob() {
        try {
            // abortJob declares no IOException, so every failure inside the target, an IOException
            // included, becomes UnsupportedOperationException.
            abortJobMethod.invoke(target);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("abortJob not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("abortJob not supported");
        }
    }

    @Override
    public final void close() {
        try {
            // As with abortJob, any failure in the target's close becomes
            // UnsupportedOperationException.
            closeMethod.invoke(target);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("close not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("close not supported");
        }
    }

    @Override
    public final void writeBand(Renderer renderer, IntSize size, int bandFormat, int bandFormatBits, boolean bandsEndedFlag) throws IOException {
        try {
            // invoke boxes the int and boolean arguments and unboxes them into the primitive
            // parameters of the resolved method.
            writeBandMethod.invoke(target,
                                   renderer,
                                   size,
                                   bandFormat,
                                   bandFormatBits,
                                   bandsEndedFlag);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("writeBand not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            if (ex.getCause() instanceof IOException) {
                throw (IOException) ex.getCause();
            }
            throw new UnsupportedOperationException("writeBand not supported");
        }
    }

    @Override
    public final PaperSizeRegistry getPapers() {
        try {
            // The result is cast, so a return of another type fails with ClassCastException;
            // target failures are not unwrapped here.
            return (PaperSizeRegistry) getPapersMethod.invoke(target);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("getPapers not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("getPapers not supported");
        }
    }

    @Override
    public final void setTempDirectory(String tempFilesDir) {
        try {
            // Any failure of the target becomes UnsupportedOperationException.
            setTempDirectoryMethod.invoke(target, tempFilesDir);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("setTempDirectory not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("setTempDirectory not supported");
        }
    }

    @Override
    public final boolean supportsAttribute(DocumentInfo info) {
        // Answers false without asking the target.
        return false;
    }

    @Override
    public final int[] getSupportedMediaTypes() {
        try {
            // The target's result is cast to int[]; any target failure becomes
            // UnsupportedOperationException.
            return (int[]) getSupportedMediaTypesMethod.invoke(target);
        }
        catch (IllegalAccessException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("getSupportedMediaTypes not supported");
        }
        catch (InvocationTargetException ex) {
            LogFacade.logException(ex);
            throw new UnsupportedOperationException("getSupportedMediaTypes not supported");
        }
    }

}
