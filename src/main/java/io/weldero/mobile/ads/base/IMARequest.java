/*
 * A request that also carries the app's content players, a MediaPlayer and an ExoPlayer, as they
 * were given at construction.
 */
package io.weldero.mobile.ads.base;

import android.media.MediaPlayer;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * A request for a video ad played over the app's own content player.
 */
public class IMARequest extends AdRequest {

    private final MediaPlayer mediaPlayer;
    private final ExoPlayer exoPlayer;

    public IMARequest(Builder builder, MediaPlayer mediaPlayer, ExoPlayer exoPlayer) {
        super(builder);
        this.mediaPlayer = mediaPlayer;
        this.exoPlayer = exoPlayer;
    }

    public MediaPlayer getMediaPlayer() { return mediaPlayer; }

    public ExoPlayer getExoPlayer() { return exoPlayer; }

    @Override
    protected AdRequest build(Builder builder) {
        // clone calls this, so a cloned request holds the same two player objects, not new ones.
        return new IMARequest(builder, mediaPlayer, exoPlayer);
    }
}
