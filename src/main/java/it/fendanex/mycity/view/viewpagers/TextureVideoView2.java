/*
 * Plays a looping video into the view's own texture, with an optional center-crop transform. The
 * player needs both a URI (setVideoURI) and a surface (onSurfaceTextureAvailable), and both paths
 * call open, so whichever arrives last creates it. open always releases any earlier player first.
 * Preparation finishes later, in a callback that sets prepared, applies the scale and starts
 * playback if it was asked for. Losing the surface releases the player, and a new surface opens it
 * again with the same URI.
 */
package it.fendanex.mycity.view.viewpagers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays a looping background video. The player is opened once
 * both the video URI and the view's surface exist; start and pause before that only record whether
 * the video should play.
 */
public class TextureVideoView2 extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        /** Fills the view, cropping the video's overflow evenly on both sides. */
        CENTER_CROP
    }

    private Uri uri;
    private ScaleType scaleType;
    private Surface surface;
    private MediaPlayer player;
    /**
     * Every release clears prepared, and all direct calls on the player are guarded by it. playing
     * is the wanted state and survives reopening.
     */
    private boolean prepared, playing;

    public TextureVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        open();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // If the video is not prepared yet, the prepared callback applies the scale type later.
        scale();
    }

    public void start() {
        playing = true;
        // Before preparation ends only the flag is set, and the prepared listener starts the
        // player then.
        if (prepared)
            player.start();
    }

    public void pause() {
        playing = false;
        if (prepared)
            player.pause();
    }

    /** True from start until pause, also while the video is still being prepared. */
    public boolean isPlaying() {
        return playing;
    }

    private void open() {
        // Reopening for a new URI or surface must first free the previous player, which still
        // holds the old surface.
        release();
        if (uri == null || surface == null)
            return;
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // The video's dimensions are known once it is prepared, so the crop can be computed
            // here.
            scale();
            if (playing)
                mp.start();
        });
        // A stream can report its size late or change it, so the crop is computed again.
        player.setOnVideoSizeChangedListener((mp, width, height) -> scale());
        try {
            player.setDataSource(getContext(), uri);
            player.setSurface(surface);
            // Asynchronous preparation keeps the UI thread free. Until the listener runs, start
            // and pause only change the flag.
            player.prepareAsync();
        } catch (IOException e) {
            // An unreadable video leaves the view blank.
            release();
        }
    }

    private void release() {
        if (player != null)
            player.release();
        player = null;
        prepared = false;
    }

    /** The texture is stretched to the view; scaling it back by the aspect ratios crops it. */
    private void scale() {
        // Returns when the video is unprepared, no crop is asked for, the video size is not known
        // yet (0), or the view is not laid out yet (0 width). Each of these would divide by zero
        // or give a meaningless scale.
        if (!prepared || scaleType != ScaleType.CENTER_CROP || player.getVideoWidth() == 0 || getWidth() == 0)
            return;
        // For a 1080x1920 view and a 1920x1080 video, ratio is max(1080/1920 = 0.5625, 1920/1080 ≈
        // 1.778) = 1.778, the factor that makes the video cover the view.
        float ratio = Math.max((float) getWidth() / player.getVideoWidth(), (float) getHeight() / player.getVideoHeight());
        Matrix matrix = new Matrix();
        // In that example x scales by 1920 × 1.778 / 1080 ≈ 3.16 and y by 1080 × 1.778 / 1920 =
        // 1.0. The height fits exactly, and the width overflows equally on both sides of the
        // center pivot.
        matrix.setScale(player.getVideoWidth() * ratio / getWidth(), player.getVideoHeight() * ratio / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wrapping the texture in a Surface lets the MediaPlayer draw into it. If a URI is already
        // set, this call opens the player.
        surface = new Surface(surfaceTexture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The crop depends on the view's size, so a resized texture needs a new transform.
        scale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released before the surface it renders into.
        release();
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
