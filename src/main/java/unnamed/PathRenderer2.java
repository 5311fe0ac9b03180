package unnamed;

import java.io.IOException;
import java.util.List;

public final class PathRenderer2 extends RenderSupport {

    public static void renderPath(TextShape2 path, RenderState state) throws IOException {
        if(BoundsUtil.intersects(path.fill, state.scaledClipBounds)) {

            boolean filled = (path.lineWidth & 1) != 0;
            boolean stroked = (path.lineWidth & 2) != 0;

            if((filled && !path.hasFlag('\u0004')) ||
                    (stroked && !path.hasFlag('\b'))) {

                final DrawState2 drawState = state.drawState;
                state.gsave();

                try {
                    float scale = (float) state.scaleNum / state.scaleDen;

                    final AffineTransform matrix = new AffineTransform(scale, 0f, 0f, scale, state.translateX, state.translateY);
                    Path2 curve = (Path2) path.font.clone();
                    curve.transform(matrix);

                    addClipEffect(path, matrix, drawState);
                    // Apply effects using the matrix
                    addEffects(path, matrix, drawState);

                    // White is replaced by the color key's color, if one is set
                    int color = path.color;
                    if (state.style.index != -1 && path.color == 0xFFFFFF) {
                        color = state.style.index;
                    }

                    final Transform clip = path.getClip();

                    boolean resetFillPaint = filled && (clip == null);

                    if (resetFillPaint) {
                        Paint2 fillPaint = state.job.getFrame(color);
                        drawState.setPaint(fillPaint);
                    }
                    else if(clip != null) {
                        final PatternPaint patternPaint = new PatternPaint();
                        patternPaint.setXStep(clip.getOffsetX());
                        patternPaint.setYStep(clip.getOffsetY());
                        final Transform pattern = clip;
                        final AffineTransform patternTransform = new AffineTransform(pattern.getFill());
                        patternPaint.setTransform(patternTransform);

                        BoundsInfo _bounds = new BoundsInfo(pattern.getBounds()); // Bounds used for translation of the pattern's content

                        int xOffset = -Math.round(_bounds.x);
                        int yOffset = -Math.round(_bounds.y);

                        patternTransform.translate(_bounds.x, _bounds.y, false);
                        _bounds.x = _bounds.y = 0;

                        // Render the pattern's paths into a separate recording state
                        RenderState patternState = new RenderState(state.job, drawState.getTarget(), state.resources);
                        patternState.configure(1, 1, xOffset, yOffset, _bounds.toBoundsUtil(), state.style);
                        patternState.drawState.startRecording();

                        RenderVisitor visitor = new RenderVisitor(patternState);
                        for (Element4 item: pattern.getPaths()) {
                            item.accept(visitor);
                        }

                        patternState.drawState.stopRecording();
                        List<PathShape> elements = patternState.drawState.getRecorded();
                        patternPaint.setElements(elements);

                        drawState.setPaint(patternPaint);
                    }

                    StrokeProperties stroke = null;
                    if (stroked) {
                        float lineWidth = path.scale * scale;

                        // Ensure that there is at least 1 pixel width when stroking!
                        stroke = RasterJob.createStroke(lineWidth < 1 ? 1 : lineWidth, color);
                        if ((path.lineWidth & 0x08) != 0) {

                            stroke.setLineJoin(1);
                            stroke.setLineCap(1);
                        }
                        else {
                            stroke.setLineJoin(0);
                            stroke.setLineCap(0);
                            stroke.setWidth(path.spacing);
                        }

                        applyStrokeStyle(path, stroke, state); // Line-style attributes from file
                    }

                    drawState.setStroke(stroke);
                    drawState.emit(curve);
                } catch (StreamException ioe) {
                    throw ioe;
                }
                catch (Error e) {
                    System.err.println("Error rendering path");
                    LogFacade.logException(e);
                }
                catch (Exception e) {
                    System.err.println("Exception rendering path");
                    LogFacade.logException(e);
                }
                finally {
                    state.grestore();
                }
            }
        }
    }
}
