/*
 * Plays a video step and reports its life to one AdEventListener. When the video is prepared, the
 * view starts playback, reports load and posts the unlock on its Handler after the step's delay;
 * completion reports view. release cancels a pending unlock and stops playback. The listener must
 * be set before preparation, since every callback calls it with no null check.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.VideoView;

/**
 * Plays a video step: onLoad when it is ready and starts, onUnlock after the step's unlock delay,
 * onView when it ends.
 */
public class VideoAdView extends VideoView {
	/**
	 * Built with no Looper, so it uses the constructing thread's looper; tests run the unlock by
	 * idling the main looper.
	 */
	private final Handler handler = new Handler();
	private AdEventListener listener;
	private final Runnable unlock = new Runnable() {
		@Override
		public final void run() {
			listener.onUnlock();
		}
	};

	public VideoAdView(Context context, final HtmlAdStep step) {
		super(context);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public final void onPrepared(MediaPlayer mp) {
				start();
				listener.onLoad();
				// Seconds become milliseconds: an unlock delay of 5 posts the unlock 5000 ms after
				// playback starts.
				handler.postDelayed(unlock, step.getUnlockDelay() * 1000L);
			}
		});
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public final void onCompletion(MediaPlayer mp) {
				listener.onView();
			}
		});
		setVideoURI(Uri.parse(step.getContent()));
	}

	public void setAdEventListener(AdEventListener listener) {
		this.listener = listener;
	}

	public void release() {
		// Dropping the pending unlock keeps onUnlock from firing after playback has been stopped.
		handler.removeCallbacks(unlock);
		stopPlayback();
	}
}
