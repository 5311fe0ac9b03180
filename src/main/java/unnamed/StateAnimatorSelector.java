/*
 * Plays one animation per view state. Entries are kept in insertion order, and updateState picks
 * the first entry whose state spec matches the given state set. When the chosen entry changes, the
 * running animation is cancelled and the new entry's animation is started; jumpToCurrentState
 * instead ends the running one at once. A shared end callback clears currentAnimator when the
 * tracked animation finishes, so cancel and jump skip animations that are already done.
 */
package unnamed;

import android.util.StateSet;

import java.util.ArrayList;

final class StateAnimatorSelector {
    private final ArrayList<StateEntry> stateEntries;
    private StateEntry currentEntry;
    private AnimationHandle currentAnimator;
    private final AnimationHandle.AnimationEndCallback animatorListener;

    static final class StateEntry {
        final int[] stateSpec;
        final AnimationHandle animator;

        StateEntry(int[] stateSpec, AnimationHandle animator, byte ignored) {
            this(stateSpec, animator);
        }

        private StateEntry(int[] stateSpec, AnimationHandle animator) {
            this.stateSpec = stateSpec;
            this.animator = animator;
        }
    }

    StateAnimatorSelector() {
        this.stateEntries = new ArrayList<>();
        this.currentEntry = null;
        this.currentAnimator = null;
        this.animatorListener = new AnimationHandle.EmptyAnimationEndCallback() {
            @Override
            public final void onAnimationEnd(AnimationHandle animator) {
                // Compared by identity, so the end of an animation that is no longer current
                // cannot clear a newer one.
                if (StateAnimatorSelector.this.currentAnimator == animator) {
                    StateAnimatorSelector.this.currentAnimator = null;
                }
            }
        };
    }

    /**
     * Earlier entries win when several specs match, so add more specific specs first. An empty
     * spec matches any state and would shadow every entry added after it.
     */
    public final void addState(int[] stateSpec, AnimationHandle animator) {
        StateEntry entry = new StateEntry(stateSpec, animator, (byte) 0);
        animator.setEndCallback(this.animatorListener);
        this.stateEntries.add(entry);
    }

    final void updateState(int[] state) {
        int size = this.stateEntries.size();
        int i = 0;
        StateEntry entry;
        // Pick the first entry whose state spec matches, or none.
        while (true) {
            if (i >= size) {
                entry = null;
                break;
            }
            entry = this.stateEntries.get(i);
            if (StateSet.stateSetMatches(entry.stateSpec, state)) {
                break;
            }
            i++;
        }
        // Nothing restarts while the same entry keeps matching, so repeated updates leave a
        // running animation alone. A change to no match cancels the current animation without
        // starting another.
        if (entry != this.currentEntry) {
            if (this.currentEntry != null) {
                cancel();
            }
            this.currentEntry = entry;
            if (entry != null) {
                startEntry(entry);
            }
        }
    }

    private void startEntry(StateEntry entry) {
        this.currentAnimator = entry.animator;
        this.currentAnimator.start();
    }

    private void cancel() {
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
            this.currentAnimator = null;
        }
    }

    /**
     * Ends rather than cancels, so the animation jumps to its final values. currentEntry is kept,
     * so a later update with the same state does not replay it.
     */
    public final void jumpToCurrentState() {
        if (this.currentAnimator != null) {
            this.currentAnimator.end();
            this.currentAnimator = null;
        }
    }
}
