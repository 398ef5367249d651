/*
 * Rewinds a MediaPlayer to position zero when playback completes, without calling start.
 */
package unnamed;

import android.media.MediaPlayer;

public final class LoopPlaybackListener implements android.media.MediaPlayer.OnCompletionListener
{

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        mediaplayer.seekTo(0);
    }
}
