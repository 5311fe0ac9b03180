/*
 * Slides a floating action button down 96 dp to hide it, or back to zero offset to show it, over
 * 200 ms.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.view.animation.LinearInterpolator;

public final class FabAnimator {
	public static void animateFabVisibility(boolean show, FloatingActionButton fab, Context context) {
		int transY = show ? 0 : DensityUtils.getPxFor96Dp(context);
		fab.animate()
			.translationY(transY)
			.setInterpolator(new LinearInterpolator()).setDuration(200)
			.start();

		// The enabled state changes at once, before the slide finishes.
		fab.setEnabled(show);
	}
}
