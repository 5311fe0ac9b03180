/*
 * Reports finished print jobs to the tracker on a background thread. logPrintJobState maps the job
 * state to a result label between start() and stop(); other states still run start() and stop()
 * but log nothing. logPrintJob encodes the default media, printer model and a MIME string, and
 * passes the job's total bytes as the event value.
 */
package unnamed;

public final class PrintJobLogger extends TrackerFacade
{
    private static final String printJobLogTitle = SettingsFacade.getDescription() + "Print job";

    /**
     * Each constant overrides toString, and that text is the event action passed to logEvent.
     */
    public enum PrintJobResult
    {
        SUCCEED {
            @Override
            public final String toString()
            {
                return "Success";
            }
        },
        FAILED {
            @Override
            public final String toString()
            {
                return "Fail";
            }
        },
        ABORTED {
            @Override
            public final String toString()
            {
                return "Aborted";
            }
        },
        ABORTED_INCOMPATIBLE_PRINTER {
            @Override
            public final String toString()
            {
                return "Aborted Incompatible Printer";
            }
        },
    }

    public static void logPrintJobState(final DownloadItem job)
    {
        if (TrackerFacade.isTrackerAvailable())
            new Thread(new Runnable()
            {
                public void run()
                {
                    start();
                    // States 3 and 9 log Fail, 8 logs Success, 11 logs Aborted and 12 logs Aborted
                    // Incompatible Printer.
                    switch (job.getState())
                    {
                        case 3:
                        case 9:
                            logPrintJob(PrintJobResult.FAILED.toString(), job);
                            break;
                        case 8:
                            logPrintJob(PrintJobResult.SUCCEED.toString(), job);
                            break;
                        case 11:
                            logPrintJob(PrintJobResult.ABORTED.toString(), job);
                            break;
                        case 12:
                            logPrintJob(PrintJobResult.ABORTED_INCOMPATIBLE_PRINTER.toString(), job);
                            break;
                        default:
                            break;
                    }
                    stop();
                }

            }).start();
    }

    private static void logPrintJob(String result, DownloadItem job)
    {
        int bytes;
        String pdlString;
        String mimeString;
        String printerName;

        // The PDL field carries the source's default media value.
        pdlString = job.getSource().getCapabilities().getDefaultMedia();

        // Progress values 2 to 6 pick fixed entries from the MimeTypes table; any other value puts
        // the job URL in the MIME field.
        switch (job.getProgress())
        {
            case 2:
                mimeString = MimeTypes.getTypeStringAt(55);
                break;
            case 3:
                mimeString = MimeTypes.getTypeStringAt(56);
                break;
            case 4:
                mimeString = MimeTypes.getTypeStringAt(57);
                break;
            case 5:
                mimeString = MimeTypes.getTypeStringAt(58);
                break;
            case 6:
                mimeString = MimeTypes.getTypeStringAt(37);
                break;
            default:
                mimeString = job.getUrl();
                break;
        }

        printerName = job.getSource().getInfo().getModel();
        bytes = job.getTotalBytes();
        String message = encodeKeyValue(PrinterInfoKey.PDL.getValue(), pdlString);
        message += encodeKeyValue(PrinterInfoKey.PRINTERNAME.getValue(), printerName);
        message += encodeKeyValue(PrinterInfoKey.MIMETYPE.getValue(), mimeString);
        // The job's total byte count is the numeric value of the event.
        logEvent(printJobLogTitle, result, message, bytes);
    }
}
