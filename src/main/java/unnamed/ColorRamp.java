package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A sparse series of colors fitted into a dense ramp of color channels.
 */
public final
class ColorRamp
{
private final List < Stop > stops = new ArrayList < Stop >();
private final List < ChannelInterpolator > segments =
new ArrayList < ChannelInterpolator >();
/**
 * Fixed at 4; addStop and sample reject any array of another length.
 */
private final int channelCount = 4;
private final int minChannel = 0;
private final int maxChannel = 255;
public
ColorRamp()
{
}

public final void addStop(double position, int[] channel)
{
if (channel == null || channel.length != channelCount)
{
throw new IllegalArgumentException();
}

final Stop newStop = new Stop(position, channel);

findStop:
{
if (stops.size() <= 0)
{
stops.add(newStop);
}
else if (position <= 0.0)
{
// If the first stop is already at or below 0, the new stop replaces it, unless it lies further
// below 0, in which case it is dropped.
if ( stops.get(0).getPosition() <= 0.0 )
{
// replace the first stop if the new position is not before it
if ((position >= stops.get(0).getPosition()))
{
stops.set(0, new Stop(position, channel));
}
}
else
{
stops.add(0, newStop);
}
}
else if (position >= 1.0)
{
// The same rule applies at 1: the new stop replaces the last stop unless it lies further above 1,
// in which case it is dropped.
if ( stops.get ( stops.size() - 1 ).getPosition() >= 1.0 )
{
// replace the last stop if the new position is not after it
if ((position <= stops.get(stops.size() - 1).getPosition()))
{
stops.set(stops.size() - 1, new Stop(position, channel));
}
}
else
{
stops.add ( newStop );
}
}
else
{
// Finds the first stop not before position; if there is none, i ends at size and the stop is
// appended.
int i, cmp = 1;
for (i = 0; i < stops.size(); ++i)
{
cmp = Double.compare(position, stops.get(i).getPosition());
if (cmp <= 0)
{
break;
}
}
if (cmp != 0)
{
stops.add(i, newStop); // i.e. insert newStop at i
break findStop;
}

if (i+1 < stops.size() && stops.get(i+1).getPosition() == position)
{
stops.set(i+1, newStop);
}
else
{
stops.add (i+1, newStop); // i.e. insert newStop at i+1
break findStop;
}
}
} // findStop code block
}
/**
 * Obtains number of channels per entry.
 * 
 * @return the number of channels per entry
 */
public final int getChannelCount()
{
return this.channelCount;
}

/**
 * Obtains the ChannelInterpolators between the stops,
 * building them first if there are none.
 * 
 * @return the collection of segments
 */
public final Collection < ChannelInterpolator > getSegments()
{
// Segments are built only while the list is empty, and addStop never clears it, so stops added
// after the first call leave the segments unchanged.
if ( this.segments.size() == 0 )
{
this.rebuildSegments();
}
return this.segments;
}

/**
 * Obtains the sum of the steps of all segments.
 * 
 * @return the total number of steps
 */
public final long getTotalCount()
{
long total = 0;
for (final ChannelInterpolator segment : this.getSegments())
{
total += segment.getStep();
}
return total;
}

public final void sample(double begin, double end, int[] a)
{
if (a.length != channelCount)
{
throw new IllegalArgumentException();
}

if (Double.isNaN(begin) || Double.isInfinite(begin)
|| Double.isNaN(end) || Double.isInfinite(end))
{
throw new IllegalArgumentException();
}

this.getSegments(); // to ensure that the segments are built
// A range wholly at or before 0 takes the colour at 0; one starting at or after 1 takes the colour
// at 1.
if (end <= 0.0)
{
segments.get(0).interpolate(0.0, a);
return;
}
if (begin >= 1.0)
{
segments.get(segments.size() - 1).interpolate(1.0, a);
return;
}

boolean done = false;
final double[] avgBins = new double[channelCount];
final int[] b = new int[channelCount];
double total = 0.0;
double startPos = begin;

for (final ChannelInterpolator b1 : segments)
{
if (!b1.reachesStart(begin))
{
continue;
}

// add each step of the segment
while (startPos < end)
{
if (!b1.interpolate(startPos, b))
{
break;
}

double contribution;
// partial step at the start of the sample range
if (DoubleComparisons.doublesEqual(startPos, begin))
{
// The first step counts only from begin onward; steps wholly inside the range count with weight 1.
contribution = accumulate(b1, startPos, begin, end, avgBins, b);
total += contribution;
}
// partial step at the end of the sample range
else if (b1.span() + startPos > end)
{
done = true;
contribution = accumulate(b1, startPos, begin, end, avgBins, b);
total += contribution;
}
else
{
for (int i = 0; i < avgBins.length; i++)
{
avgBins[i] += b[i];
}
total++;
}

startPos += b1.span();
}

if (done)
{
break;
}

}// for each segment b1 in segments

// average and clamp to 0-255
for (int i = 0; i < avgBins.length; i++)
{
// If nothing contributed, total is 0, giving 0/0 = NaN, and Math.round(NaN) is 0, so every channel
// comes out 0.
a[i] = Math.min(Math.max((int) Math.round(avgBins[i] / total), 0), maxChannel);
}
}

private void rebuildSegments()
{
// Anchors the stops at 0 and 1, then builds one segment per neighbouring pair, so n stops give n-1
// segments. With no stops nothing is built, and the next getSegments call tries again.
segments.clear();

// Need at least 2 stops at 0 and 1.
if (stops.size() > 0)
{
final Stop stopStart = stops.get(0);
if (stops.size() > 1)
{
Stop stopEnd;
// Sample at 0
final int cmp = Double.compare(stopStart.getPosition(), 0.0);
// A first stop before 0 is moved to 0 and recoloured with the ramp value there. A first stop after
// 0 gets a copy at 0, so the ramp starts flat.
if (cmp < 0)
{
stopEnd = stops.get(1);
final ChannelInterpolator channelInterpolator =
new ChannelInterpolator(stopStart, stopEnd, minChannel);
stopStart.setPosition(0.0);
// Stop keeps the very array passed to addStop, and copy shares it, so colours written through
// getColors() are seen by all of them.
channelInterpolator.interpolate(0.0, stopStart.getColors());
}
else if (cmp > 0)
{
final Stop child = stopStart.copy();
child.setPosition(0.0);
stops.add(0, child);
}

// Sample at 1
stopEnd = stops.get(stops.size() - 1);
final int cmp1 = Double.compare(stopEnd.getPosition(), 1.0);
if (cmp1 > 0)
{
final Stop b = stops.get(stops.size() - 2);
final ChannelInterpolator channelInterpolator = new ChannelInterpolator(b, stopEnd, minChannel);
stopEnd.setPosition(1.0);
channelInterpolator.interpolate(1.0, stopEnd.getColors());
}
else if (cmp1 < 0)
{
final Stop child = stopEnd.copy();
child.setPosition(1.0);
stops.add(child);
}
}
else
{
// We have a single stop. Duplicate the stop.
stopStart.setPosition(0.0);
// A lone stop spans the whole ramp as one flat segment, whatever its original position.
final Stop child = stopStart.copy();
child.setPosition(1.0);
stops.add(child);
}
}

for (int i = 0; i < stops.size() - 1; i++)
{
final ChannelInterpolator segment =
new ChannelInterpolator(stops.get(i), stops.get(i + 1) , minChannel );
segments.add(segment);
}
}

/**
 * Adds the weighted channels of a segment step to the bins.
 * 
 * @param segment to use
 * @param start
 * @param begin
 * @param end
 * @param bins
 * @param interpolation
 * @return the weight added
 */
private static final double accumulate(
    final ChannelInterpolator segment ,
    final double start , final double begin , final double end , 
    final double[] bins, final int[] interpolation
    )
{
// When start equals begin, this is min(begin + span, end) - begin, e.g. begin 0.25, span 0.1 and
// end 0.3 give 0.05.
final double contribution
 = Math.min(segment.span() + start, end) - Math.max(start, begin);
for (int i = 0; i < bins.length; i++)
{
bins[i] += interpolation[i] * contribution;
}
return contribution;
}

public final class Stop
{
private double position;
private final int[] colors;

Stop(
    final double position,
    final int[] colors
    )
{
this.setPosition(position);
this.colors = colors;
}

public final Stop copy()
{
return new Stop(this.getPosition(), colors);
}
public final void setPosition(double position)
{
this.position = position;
}
public final double getPosition()
{
return this.position;
}

/**
 * Obtains channel count.
 * 
 * @return the channel count
 */
public final int getChannelCount()
{
return this.colors.length;
}

/**
 * Obtains a channel value.
 * 
 * @param index
 * @return the channel value
 * @throws ArrayIndexOutOfBoundsException
 *             If a bad "index" is supplied
 */
public final int getChannel(final int index)
{
return this.colors[index];
}
public final int[] getColors()
{
return this.colors;
}
}

}
