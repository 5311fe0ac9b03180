/*
 * Maps a printer's connection type and selection state to a drawable resource id through a fixed
 * table of ten keys. Even keys hold selected icons and odd keys hold not-selected ones.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PrinterIconMapper {
  private static Map<Integer, Integer> iconResIds = new HashMap<Integer, Integer>();

  static {
    iconResIds.put(0, R.drawable.network_selected);
    iconResIds.put(1, R.drawable.network_not_selected);
    iconResIds.put(2, R.drawable.usb_selected);
    iconResIds.put(3, R.drawable.usb_not_selected);
    iconResIds.put(4, R.drawable.bluetooth_selected);
    iconResIds.put(5, R.drawable.bluetooth_not_selected);
    iconResIds.put(6, R.drawable.wifidirect_selected);
    iconResIds.put(7, R.drawable.wifidirect_not_selected);
    iconResIds.put(8, R.drawable.other_selected);
    iconResIds.put(9, R.drawable.other_not_selected);
  }

  public static int getIconResId(PrinterInfo3.ConnectionType connType, boolean selected) {
	  // A null type skips the switch, which would throw on null, and falls back to the other pair,
	  // key 8 or 9.
	  int key = (connType != null) ? getIconKey(connType, selected) : (selected ? 8 : 9);
    // All ten keys 0 to 9 are filled, so the lookup always finds a value to unbox.
    return iconResIds.get(key);
  }

	private static int getIconKey(PrinterInfo3.ConnectionType connType, boolean selected) {
	  int key;

	  // Each known type owns a consecutive pair: USB selected gives 2 and USB not selected gives
	  // 3. Any type not listed uses 8 or 9.
	  switch (connType) {
	    case NETWORK:
	      key = selected ? 0 : 1;
	      break;
	    case USB:
	      key = selected ? 2 : 3;
	      break;
	    case BLUETOOTH:
	      key = selected ? 4 : 5;
	      break;
	    case WIFIDIRECT:
	      key = selected ? 6 : 7;
	      break;
	    default:
	      key = selected ? 8 : 9;
	      break;
	  }

	  return key;
  }
}
