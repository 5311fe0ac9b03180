/*
 * Gives callers one place to get a new, unprepared MediaPlayer.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaPlayerFactory {
    public static MediaPlayer create() {
        return new MediaPlayer();
    }
}
