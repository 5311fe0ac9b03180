/*
 * Draws a group only when its bounds meet the state's scaled clip bounds. The work sits inside a
 * gsave/grestore pair, so the clip rectangle and mask paths added for the group are dropped
 * afterward. Children are dispatched through a RenderVisitor on the same state, so nested groups
 * recurse.
 */
package unnamed;

import java.io.IOException;

public final class GroupRenderer2 extends RenderSupport {


    public static void renderGroup(final GroupShape group, RenderState state) throws IOException {
        final BoundsUtil bounds = group.fill;
        if (BoundsUtil.intersects(bounds, state.scaledClipBounds)) {


            final DrawState2 drawState = state.drawState;

            state.gsave();
            try {
                float scaleRatio = (float) state.scaleNum / state.scaleDen;
                AffineTransform matrix = new AffineTransform(scaleRatio, 0f, 0f, scaleRatio, state.translateX, state.translateY);

                if (group.stroke != null) addClipEffect(group, matrix, drawState);

                if (group.masks != null) addEffects(group, matrix, drawState);


                RenderVisitor visitor = new RenderVisitor(state);
                for (Element4 child: group.children) {
                    child.accept(visitor);
                }
            }
            catch (StreamException ioe) {
                throw ioe;
            }
            catch (Error e) {
                // Other errors and exceptions are only printed, so a failing child ends this
                // group's drawing but not the caller's.
                System.err.println("Error rendering group");
            }
            catch (Exception e) {
                System.err.println("Exception rendering group");
            }
            finally {
                state.grestore();
            }
        }
    }


}
