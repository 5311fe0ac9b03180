/*
 * Works out once, in the constructor, how many heap bytes the app may use, and serves that number
 * through ValueSource.getValue. It reads the app's own AndroidManifest.xml to see whether the
 * application tag sets largeHeap to true. It then takes the ActivityManager's large or normal
 * memory class, which is in megabytes, and converts it to bytes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Get the approximate heap size
 */
public final class HeapSizeProvider implements ValueSource
{
    private final int heapSizeBytes;

    private static boolean isLargeHeapEnabled(final Context context)
    {
        boolean result = false;
        XmlResourceParser parser = null;
        try
        {
            parser = context.getAssets().openXmlResourceParser("AndroidManifest.xml");
            // Walks the tokens only up to the first application start tag. That tag's largeHeap
            // attribute decides the result, and a missing attribute leaves it false.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if (eventType == XmlPullParser.START_TAG
                        && parser.getName().equalsIgnoreCase("application"))
                {
                    for (int i = 0; i < parser.getAttributeCount(); ++i)
                    {
                        if (parser.getAttributeName(i).equalsIgnoreCase("largeHeap"))
                        {
                            result = parser.getAttributeValue(i).equalsIgnoreCase("true");
                            break;
                        }
                    }
                    break;
                }
                eventType = parser.nextToken();
            }
        }
        catch (final IOException ignore)
        {
            // A read or parse failure leaves the result false, so the normal memory class is used.
            ignore.printStackTrace();
        }
        catch (final XmlPullParserException ignore)
        {
            ignore.printStackTrace();
        }
        finally
        {
            if (parser != null)
            {
                parser.close();
            }
        }
        return result;
    }

    public HeapSizeProvider(final Context context)
    {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (isLargeHeapEnabled(context))
		{
            // The memory class is in megabytes; for example, 256 becomes 256 * 1024 * 1024 =
            // 268,435,456 bytes.
            heapSizeBytes = activityManager.getLargeMemoryClass() * 1024 * 1024;
		}
		else
		{
            heapSizeBytes = activityManager.getMemoryClass() * 1024 * 1024;
		}
    }

    @Override
    public int getValue()
    {
        return heapSizeBytes;
    }
}
