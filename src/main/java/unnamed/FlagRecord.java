/*
 * A 12-byte record of type 40 holding one int.
 */
package unnamed;

public final class FlagRecord extends IntRecord {
	public FlagRecord(int value) {
		super(value, 40);
	}
}
