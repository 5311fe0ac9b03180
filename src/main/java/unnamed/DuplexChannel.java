package unnamed;

/**
 * A simple interface that describes a closable duplex link (e.g. Socket) that can be independently shutdown.
 */
public interface DuplexChannel extends ShutdownableInput, ShutdownableOutput {
}
