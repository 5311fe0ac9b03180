/*
 * Wraps a Canvas2 so that drawing can be captured and replayed as a repeated series that is scaled
 * and shifted further on each pass. Between startRecording and stopRecording or playback,
 * writeText and writeShape store copies instead of forwarding; at other times they, like the other
 * methods, go straight to the target. playback reads four start values and four step values under
 * the keys given by setStartKeys and setStepKeys. It writes every stored shape count times and
 * then clears the stored shapes and both value maps, so the keys and all eight values must be set
 * before it runs.
 */
package unnamed;

import com.syvinex.metrics.MetricsException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public final class RecordingCanvas implements Canvas2 {

	/**
	 * Looked up with all four keys: keyA1 and keyA2 give the x and y scale of the first pass, and
	 * keyB1 and keyB2 give its x and y offset.
	 */
	private HashMap<String, Double> startValues;

	/**
	 * Each step value is added to the matching start value after every pass, under the same four
	 * keys.
	 */
	private HashMap<String, Double> stepValues;

	private java.util.Vector<Object> shapes;

	private boolean recording;

	private int count;

	private String keyA2;

	private String keyB2;

	private final Canvas2 target;

	private String keyA1;

	private String keyB1;

	public RecordingCanvas(Canvas2 canvas2) {
		this.target = canvas2;
	}

	/**
	 * Starts recording shapes that are later replayed {@code i} times.
	 */
	public final void startRecording(int i) {
		// Shapes from an earlier recording stay in the list unless playback has cleared them.
		if(recording) {
			throw new IllegalStateException("Recording is already started");
		} else {
			recording = true;
			if(shapes == null) {
				shapes = new Vector<Object>();
			}
			count = i;
		}
	}

	/**
	 * Stored shapes are kept, so playback still replays them.
	 */
	public final void stopRecording() {
		recording = false;
	}

	public final void setStartValue(String key, double value) {
		if(this.startValues == null) {
			this.startValues = new HashMap<String, Double>();
		}
		this.startValues.put(key, value);
	}

	public final void setStepValue(String key, double value) {
		if(this.stepValues == null) {
			this.stepValues = new HashMap<String, Double>();
		}
		this.stepValues.put(key, value);
	}

	public final void setStartKeys(String a1, String a2) {
		this.keyA1 = a1;
		this.keyA2 = a2;
	}

	public final void setStepKeys(String b1, String b2) {
		this.keyB1 = b1;
		this.keyB2 = b2;
	}

	/**
	 * Replays the recorded shapes, advancing scale and offset by the step values on each pass.
	 */
	public final void playback() {
		this.recording = false;
		Double a1 = this.startValues.get(this.keyA1);
		Double a2 = this.startValues.get(this.keyA2);
		Double b1 = this.startValues.get(this.keyB1);
		Double b2 = this.startValues.get(this.keyB2);
		Double d1 = this.stepValues.get(this.keyA1);
		Double d2 = this.stepValues.get(this.keyA2);
		Double d3 = this.stepValues.get(this.keyB1);
		Double d4 = this.stepValues.get(this.keyB2);
		// Any missing value, including one under an unset key, throws below and leaves the shapes
		// and values in place.
		if(a1 != null && a2 != null && b1 != null && b2 != null && d1 != null && d2 != null && d3 != null && d4 != null) {
			double a1v = a1.doubleValue();
			double a2v = a2.doubleValue();
			double b1v = b1.doubleValue();
			double b2v = b2.doubleValue();
			double d1v = d1.doubleValue();
			double d2v = d2.doubleValue();
			double d3v = d3.doubleValue();
			double d4v = d4.doubleValue();
			int i = 0;
			// Example: start values 1, 1, 0, 0 and step values 0.5, 0.5, 10, 0 with count 3 write
			// each shape scaled by 1, then 1.5, then 2, and shifted in x by 0, then 10, then 20.
			while(i < count) {
				for(Object shape : shapes) {
					try {
						boolean newPaint = false;
						boolean newFill = false;
						AffineTransform styleTransform = null;
						PathHolder pathShape = (PathHolder)shape;
						// Each pass changes the stored shape in place, writes it, and then
						// restores its original contents and transforms. The next pass therefore
						// starts from the recorded state instead of building on the last one.
						AffineTransform scale = new AffineTransform(a1v, 0, 0, a2v, 0, 0);
						PathContainer path = pathShape.getContents();
						if(path != null) {
							PathContainer copy = path.copy();
							copy.prependTransform(new AffineTransform(scale));
							copy.prependTransform(new AffineTransform(1, 0, 0, 1, b1v, b2v));
							pathShape.setContents(copy);
						}
						Paint2 style;
						if(shape instanceof TextShape) {
							TextShape textShape = (TextShape)shape;
							// The returned transform is the text's previous one, which is restored
							// after writing.
							AffineTransform textTransform = applyTransform(textShape, scale, b1v, b2v);
							style = textShape.getStyle();
							newPaint = style != null;
							if(newPaint) {
								styleTransform = applyTransform(style, scale, b1v, b2v);
							}
							target.writeText((TextShape)shape);
							textShape.setTransform(textTransform);
						} else if(shape instanceof PathShape) {
							PathShape pathShape2 = (PathShape)shape;
							AffineTransform segmentsTransform = pathShape2.getSegments().getTransform();
							AffineTransform bounds = new AffineTransform(scale);
							if(segmentsTransform != null) {
								bounds.concatenate(segmentsTransform);
							}
							bounds.translate(b1v, b2v, true);
							pathShape2.getSegments().setTransform(bounds);
							style = pathShape2.getStyle();
							newPaint = style != null;
							if(newPaint) {
								styleTransform = applyTransform(style, scale, b1v, b2v);
							}
							Paint2 fill = pathShape2.getFill();
							newFill = fill != null;
							AffineTransform fillTransform = null;
							if(newFill) {
								fillTransform = applyTransform(fill, scale, b1v, b2v);
							}
							target.writeShape((PathShape)shape);
							pathShape2.getSegments().setTransform(segmentsTransform);
							if(newFill) {
								fill.setTransform(fillTransform);
							}
						} else {
							// Only TextShape and PathShape are handled; any other type raises
							// MetricsException.
							throw new MetricsException("Invalid IDraw object");
						}
						if(newPaint) {
							style.setTransform(styleTransform);
						}
						if(path != null) {
							pathShape.setContents(path);
						}
					} catch(IOException e) {
						LogFacade.logException(e);
					}
				}
				a1v += d1v;
				a2v += d2v;
				b1v += d3v;
				b2v += d4v;
				i++;
			}
			shapes.clear();
			stepValues.clear();
			startValues.clear();
		} else {
			throw new IllegalStateException("Keys are not defined");
		}
	}

	/**
	 * Sets the bounds of {@code style} to the scale combined with its old bounds and translated by (x, y).
	 *
	 * @return the previous bounds.
	 */
	private static AffineTransform applyTransform(Positioned style, AffineTransform scale, double x, double y) {
		// Returns the previous transform, which may be null, so the caller can restore it once the
		// target has been written.
		AffineTransform result = new AffineTransform(scale);
		AffineTransform oldTransform = style.getTransform();
		if(oldTransform != null) {
			result.concatenate(oldTransform);
		}
		result.translate(x, y, true);
		style.setTransform(result);
		return oldTransform;
	}

	@Override
	public final void writeText(TextShape text) throws IOException {
		// While recording, nothing is drawn. Instead, a PositionedText is stored for playback,
		// with its contents, style, stroke and transform taken from copy(), copyStyle() and a new
		// AffineTransform.
		if (recording) {
			PositionedText textHolder = new PositionedText(text);
			PathContainer path = text.getContents();
			if(path != null) {
				textHolder.setContents(path.copy());
			}
			Paint2 style = text.getStyle();
			if(style != null) {
				textHolder.setStyle(style.copyStyle());
			}
			StrokeProperties strokeProperties = text.getStroke();
			if(strokeProperties != null) {
				textHolder.setStroke(strokeProperties.copy());
			}
			AffineTransform bounds = text.getTransform();
			if(bounds != null) {
				textHolder.setTransform(new AffineTransform(bounds));
			}
			this.shapes.add(textHolder);
		} else {
			target.writeText(text);
		}
	}

	@Override
	public final void writeShape(PathShape path)
			throws IOException {
		if (recording) {
			// path must be a PathElement while recording.
			PathElement shape = new PathElement((PathElement)path);
			PathContainer pathContainer = path.getContents();
			if(pathContainer != null) {
				shape.setContents(pathContainer.copy());
			}
			Paint2 strokeColor = path.getStyle();
			if(strokeColor != null) {
				shape.setStyle(strokeColor.copyStyle());
			}
			Paint2 fillColor = path.getStyle();
			if(fillColor != null) {
				shape.setStyle(fillColor.copyStyle());
			}
			fillColor = path.getFill();
			if(fillColor != null) {
				shape.setFill(fillColor.copyStyle());
			}
			StrokeProperties strokeProperties = path.getStroke();
			if(strokeProperties != null) {
				shape.setStroke(strokeProperties.copy());
			}
			AffineTransform bounds = path.getTransform();
			if(bounds != null) {
				shape.setTransform(new AffineTransform(bounds));
			}
			shape.setBuilder(new Path2(shape.getSegments()));
			this.shapes.add(shape);
		} else {
			target.writeShape(path);
		}
	}

	@Override
	public final void setResolution(float x, float y) {
		target.setResolution(x, y);
	}

	@Override
	public final float getX() {
		return target.getX();
	}

	@Override
	public final float getY() {
		return target.getY();
	}
}
