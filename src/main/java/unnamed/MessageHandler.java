/*
 * Interface for supplying and dispatching Android messages.
 */
package unnamed;

import android.os.Message;

public interface MessageHandler {
  void dispatchMessage(Message message);

  /**
   * Supplies a message for the given type code.
   */
  Message obtainMessage(int messageType);
}
