/*
 * Stand-in for media3's ExoPlayer (not on Maven Central): only the play state the project
 * drives. It plays nothing.
 */
package androidx.media3.exoplayer;

public class ExoPlayer {
    private boolean playing;

    public void play() { playing = true; }

    public void pause() { playing = false; }

    public boolean isPlaying() { return playing; }
}
