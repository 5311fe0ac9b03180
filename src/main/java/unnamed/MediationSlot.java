/*
 * Holds one slot's two mediation counters. setMediationCounts stores them and registers the slot
 * with AdManager, and toBundle exports them for AdManager.buildSignalsBundle.
 */
package unnamed;

import android.support.annotation.Keep;

import android.os.Bundle;

@Keep
public final class MediationSlot {
  private final Object lock = new Object();
  private final AdManager manager;
  private final String slotId;
  private int mediationLoadCount;
  private int mediationLoadLimit;

  private MediationSlot(AdManager manager, String slotId) {
    this.manager = manager;
    this.slotId = slotId;
  }

  public MediationSlot(String slotId) {
    this(ServiceLocator.getAdManager(), slotId);
  }

  /**
   * Registers under slotId and replaces any slot stored earlier with that id; the slot appears in
   * signals only after the first call.
   */
  public final void setMediationCounts(int mediationLoadCount, int mediationLoadLimit) {
    synchronized(lock) {
      this.mediationLoadCount = mediationLoadCount;
      this.mediationLoadLimit = mediationLoadLimit;
      manager.putSlot(slotId, this);
    }
  }

  public final Bundle toBundle() {
    synchronized(lock) {
      final Bundle mediationBundle = new Bundle();
      mediationBundle.putInt("pmnli", mediationLoadCount);
      mediationBundle.putInt("pmnll", mediationLoadLimit);
      return mediationBundle;
    }
  }
}
