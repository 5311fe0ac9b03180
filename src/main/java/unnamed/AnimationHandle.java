/*
 * Wraps an AnimatorBackend and forwards each call to it unchanged. The only added logic is in the
 * callback setters. They adapt a callback into the backend's listener interface so that, when it
 * fires, the callback receives this handle rather than the backend. Passing null clears the
 * listener instead. Handles are created only inside this package, since the constructor is
 * package-private.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class AnimationHandle {
  public interface AnimationProvider {
    public AnimationHandle getAnimation();
  }

  /**
   * Contract every backend implements: int and float values are set as a from/to pair and read
   * back through the getCurrent methods.
   */
  abstract static class AnimatorBackend {
    interface AnimatorStartListener {
      public void onAnimationStart();
    }

    interface AnimatorEndListener {
      public void onAnimationEnd();
    }

    abstract void setStartListener(AnimatorStartListener listener);
    abstract void setEndListener(AnimatorEndListener listener);

    abstract void start();

    abstract void setInterpolator(Interpolator timeInterpolator);
    abstract void setIntValues(int values0, int values1);
    abstract void setFloatValues(float values0, float values1);

    abstract void setDuration(long durationMs);

    abstract long getDuration();

    abstract float getAnimatedFraction();
    abstract int getCurrentIntValue();
    abstract float getCurrentFloatValue();

    abstract void cancel();
    abstract boolean isRunning();

    abstract void end();
  }

  /**
   * Set once in the constructor and used by every public method, so a null backend makes each call
   * throw NullPointerException.
   */
  private final AnimatorBackend animator;

  AnimationHandle(AnimatorBackend backend) {
    this.animator = backend;
  }

  public interface AnimationStartCallback {
    public void onAnimationStart(AnimationHandle animationHandle);
  }

  public interface AnimationEndCallback {
    public void onAnimationEnd(AnimationHandle animationHandle);
  }

  /**
   * No-op end callback; the protected constructor means it is used through subclasses that
   * override only what they need.
   */
  public static class EmptyAnimationEndCallback implements AnimationEndCallback {
    protected EmptyAnimationEndCallback() {}

    @Override
    public void onAnimationEnd(AnimationHandle handle) {}
  }

  public final void start() {
    this.animator.start();
  }

  public final boolean isRunning() {
    return this.animator.isRunning();
  }

  public final void setInterpolator(Interpolator interpolator) {
    this.animator.setInterpolator(interpolator);
  }

  public final void setStartCallback(final AnimationStartCallback callback) {
    if (callback != null) {
      this.animator.setStartListener(new AnimatorBackend.AnimatorStartListener() {
        @Override
        public void onAnimationStart() {
          // AnimationHandle.this is captured here, so the caller gets the wrapper it registered
          // on.
          callback.onAnimationStart(AnimationHandle.this);
        }
      });
    } else {
      this.animator.setStartListener((AnimatorBackend.AnimatorStartListener) null);
    }
  }

  public final void setEndCallback(final AnimationEndCallback callback) {
    if (callback != null) {
      this.animator.setEndListener(new AnimatorBackend.AnimatorEndListener() {
        @Override
        public void onAnimationEnd() {
          callback.onAnimationEnd(AnimationHandle.this);
        }
      });
    } else {
      this.animator.setEndListener((AnimatorBackend.AnimatorEndListener) null);
    }
  }

  public final void setIntValues(int values0, int values1) {
    this.animator.setIntValues(values0, values1);
  }

  public final int getCurrentIntValue() {
    return this.animator.getCurrentIntValue();
  }

  public final void setFloatValues(float values0, float values1) {
    this.animator.setFloatValues(values0, values1);
  }

  public final float getCurrentFloatValue() {
    return this.animator.getCurrentFloatValue();
  }

  public final void setDuration(long durationMs) {
    this.animator.setDuration(durationMs);
  }

  public final void cancel() {
    this.animator.cancel();
  }

  public final float getAnimatedFraction() {
    return this.animator.getAnimatedFraction();
  }

  public final void end() {
    this.animator.end();
  }

  public final long getDuration() {
    return this.animator.getDuration();
  }
}
