package unnamed;

import android.os.Message;

public interface ActivityResultListener {
  void dispatchMessage(Message message);

  Message obtainMessage(int messageType);
}
