/*
 * Holds the state used to draw shapes: a current matrix, an accumulated clip group, a paint, a
 * stroke and a TextStyle, plus the job that builds shapes and the canvas that receives them.
 * Callers set clip, paint and stroke, then emit a path. emit wraps the path in a shape carrying
 * those settings and either writes it to the canvas or, while recording, appends it to a list.
 * Copies made by the copy constructor or by restoreFrom share that list, so shapes recorded
 * through any of them land in one place.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DrawState2 {

    private AffineTransform matrix;
    private PathContainer clip;
    private Paint2 paint;
    private StrokeProperties stroke;
    private TextStyle mask;

    private final RasterJob job;
    /**
     * Not final because restoreFrom replaces it with another state's list; it starts empty.
     */
    private List<PathShape> recorded;
    private final Canvas2 target;

    boolean recording;

    public DrawState2(final RasterJob job, final Canvas2 target) {
        this.job = job;
        this.target = target;
        this.recording = false;
        this.recorded = new ArrayList<>();
    }

    /**
     * Copy constructor.
     *
     * @param other
     */
    public DrawState2(final DrawState2 other) {
        this.job = other.job;
        this.target = other.target;
        this.matrix = new AffineTransform(other.matrix);

        if (other.clip != null) {
            this.clip = other.clip.copy();
        }

        this.stroke = other.stroke;
        this.paint = other.paint;
        this.mask = other.mask;
        this.recording = other.recording;
        this.recorded = other.recorded;
    }

    public final void addClipPath(final Path2 curve) {
        // The clip holds a clone, not the caller's path. The first clip starts a group and later
        // ones are added to that group.
        Path2 clip = (Path2) curve.clone();
        if (this.clip == null) {
            this.clip = RasterJob.createGroup(clip);
        } else {
            this.clip.addCurve(clip);
        }

    }

    public final void addClipRect(final RectF2 rect) {
        RectF2 clip = new RectF2(rect);

        if (this.clip == null) {
            this.clip = this.job.createGroup(clip);
        } else {
            this.clip.addLine(clip);
        }
    }

    public final void setPaint(final Paint2 paint) {
        this.paint = paint;
    }

    public final void setStroke(final StrokeProperties stroke) {
        this.stroke = stroke;
    }

    private PathShape buildItem(final Path2 curve) {
        Path2 sourceCurve = (Path2) curve.clone();
        final PathShape shape = this.job.createDefault();
        ((PathElement) shape).setBuilder(sourceCurve);


        shape.setTransform(this.matrix);

        PathContainer shapeClip = null;
        // Each shape gets its own group built from the state's clip. The inverse of the state's
        // matrix is prepended only when both a matrix and a clip exist.
        if (clip != null) shapeClip = this.job.createGroup(this.clip);
        if (this.matrix != null && shapeClip != null) {

            AffineTransform invertedMatrix = new AffineTransform(this.matrix);
            invertedMatrix.invert();
            shapeClip.prependTransform(invertedMatrix);
        }
        shape.setContents(shapeClip);

        return shape;
    }

    public final void emit(final Path2 curve) throws IOException {
        final PathShape shape = buildItem(curve);

        shape.setStroke(stroke);
        shape.setStyle(paint);

        // While recording, as PathRenderer2 does for pattern contents, the shape goes to the
        // shared list and nothing is written to the canvas.
        if (recording) {
            recorded.add(shape);
        }
        else {
            target.writeShape(shape);
        }
    }

    public final void restoreFrom(final DrawState2 other) {
        this.matrix = other.matrix;

        this.clip = other.clip;

        this.stroke = other.stroke;
        this.paint = other.paint;
        this.mask = other.mask;

        this.recording = other.recording;
        this.recorded = other.recorded;
    }

    public final void startRecording() {
        this.recording = true;
    }

    public final void stopRecording() {
        this.recording = false;
    }

    public final List<PathShape> getRecorded() {
        return recorded;
    }

    public final OutputPage getTarget() {
        // This cast throws ClassCastException when the canvas is not an OutputPage.
        return (OutputPage)target;
    }
}
