package unnamed;

/**
 * Receives the events of a MIB walk: type 1 finished, 2 timed out, 6 I/O error, 7 a variable
 * binding, 9 starting; reason 0 carries a message, 1 an OID, 2 a VarBind.
 */
public interface WalkListener {
	void onWalkEvent(int type, int reason, Object data);
}
