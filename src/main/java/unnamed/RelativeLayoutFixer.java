/*
 * Walks a view tree depth-first, starting from an activity's content view or a given view. For
 * every child of a RelativeLayout, it clears each left or right rule whose matching start or end
 * rule is set, so only the start/end rule remains. Each child's own subtree is fixed before the
 * child itself. The changed LayoutParams are set back on the child so the new rules take effect in
 * layout.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class RelativeLayoutFixer
{
    public static void fixActivity(final Activity activity)
    {
        // android.R.id.content is the container that holds the activity's content view.
        fixView(activity.findViewById(android.R.id.content));
    }

    public static void fixView(final View view)
    {
        if (view instanceof ViewGroup)
        {
            fixGroup(view);
        }
    }

    private static void fixGroup(final View view)
    {
        if (view instanceof ViewGroup)
        {
            final ViewGroup parent = (ViewGroup) view;

            final int count = parent.getChildCount();
            for (int i = 0; i < count; i++)
            {
                final View child = parent.getChildAt(i);
                if (child instanceof ViewGroup)
                {
                    // Recurses first, so nested groups are fixed before their parent's rules for
                    // this child.
                    fixGroup(child);
                }
                fixChild(parent, child);
            }
        }
    }

    // Clears the left/right rules where a start/end rule is also set
    private static void fixChild(final View parent, final View child)
    {
        if (parent instanceof RelativeLayout)
        {
            final RelativeLayout.LayoutParams lp
                    = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // Rules are indexed by verb; a non-zero entry means the rule is set, and addRule(verb,
            // 0) clears it.
            final int[] rules = lp.getRules();

            // For example, a child with END_OF pointing at a sibling loses any RIGHT_OF, so only
            // one rule positions that edge.
            if (rules[RelativeLayout.END_OF] != 0)
            {
                lp.addRule(RelativeLayout.RIGHT_OF, 0);
            }
            if (rules[RelativeLayout.START_OF] != 0)
            {
                lp.addRule(RelativeLayout.LEFT_OF, 0);
            }
            if (rules[RelativeLayout.ALIGN_END] != 0)
            {
                lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            }
            if (rules[RelativeLayout.ALIGN_START] != 0)
            {
                lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
            }
            if (rules[RelativeLayout.ALIGN_PARENT_END] != 0)
            {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            if (rules[RelativeLayout.ALIGN_PARENT_START] != 0)
            {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            child.setLayoutParams(lp);
        }
    }
}
