package unnamed;

/**
 * One condition of a printer's spooler status word, as the status the print path shows (group 1
 * information, 2 warning, 4 error; code a printer MIB alert code), with its severity (0
 * information, 1 warning, 2 an error that stops printing) to rank the conditions.
 */
public final class StatusEntry extends CodeDescriptor {
    public final int severity;

    public StatusEntry(final int code, final int severity) {
        super(severity == 2 ? 4 : severity == 1 ? 2 : 1, code);
        this.severity = severity;
    }
}
