/*
 * Acts out an impression under Robolectric and prints what each screen shows. Any ad value other
 * than video shows one unlocked Html step, full-screen only for full. For video, it starts a local
 * HTTP server to catch tracking and shows a video step followed by an end card, either plainly or
 * through a reward ad. It then fires the prepared callback, idles through the unlock delay, taps
 * close or fires completion, and taps replay on the end card. Its static helpers for building
 * steps, starting the next activity and printing are shared with InterstitialTest.
 */
package ir.priraro.sdk;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does an app's part and the host's part for one impression and prints what is on screen.
 * Run: mvn -q test -Dtest=InterstitialExample -Dad=framed|full|video [-Dorientation=Landscape]
 * [-Dreward=true]; the video option's tracking goes to an HTTP server that it starts on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialExample {

	/**
	 * Seconds before a video step unlocks; the run idles the main looper exactly this long to see
	 * the close button appear.
	 */
	static final int UNLOCK_DELAY = 5;

	@Test
	public void run() throws Exception {
		String ad = System.getProperty("ad", "framed");
		if (!ad.equals("video")) {
			// valueOf throws IllegalArgumentException for any name other than Landscape, Portrait
			// or Any.
			MagnetOrientation orientation = MagnetOrientation.valueOf(System.getProperty("orientation", "Any"));
			// showStep only records an intent with Android; next() builds the activity from it.
			ImpressionManager.INSTANCE.showStep(null, null,
					new ImpressionDetail("html", html(ad.equals("full"), orientation, true)), "0", app());
			print(next());
			return;
		}
		// try-with-resources stops the server even if a step throws.
		try (AdServer server = new AdServer()) {
			ImpressionDetail impression = new ImpressionDetail("video", video(server.url()), endCard());
			// Boolean.getBoolean is true only when the reward property equals "true", ignoring
			// case.
			if (Boolean.getBoolean("reward")) {
				new MagnetRewardAd(new MagnetRewardAd.RewardListener() {
					@Override
					public void onError(MagnetErrors errors) {
						for (Errors e : errors.getErrors())
							System.out.println("reward listener hears error " + e.getCode() + ": " + e.getMessage());
					}
				}).show(app(), impression);
			} else {
				ImpressionManager.INSTANCE.showStep(null, null, impression, "0", app());
			}
			MagnetInterstitialActivity activity = next();
			print(activity);
			// The Robolectric shadow exposes the registered listeners, so the run fires them by
			// hand; no real media plays.
			ShadowVideoView video = shadowOf((VideoView) activity.adView);
			System.out.println("video ready");
			// Tracking goes out on a background thread, so the poll waits up to five seconds for
			// the server to record it and prints null if nothing came.
			video.getOnPreparedListener().onPrepared(null);
			System.out.println("tracking sent: " + server.requests.poll(5, TimeUnit.SECONDS));
			// idleFor advances the main looper's clock by the delay, which runs the unlock that
			// VideoAdView posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(UNLOCK_DELAY));
			System.out.println("unlock delay passed; close button shows: " + shows(activity.closeButton));
			if (Boolean.getBoolean("reward")) {
				System.out.println("close tapped");
				// In reward mode, the close tap ends the video before it completes.
				activity.closeButton.performClick();
			} else {
				System.out.println("video ended");
				// Without reward, the video instead runs to its end, which sends a second tracking
				// request.
				video.getOnCompletionListener().onCompletion(null);
				System.out.println("tracking sent: " + server.requests.poll(5, TimeUnit.SECONDS));
			}
			// Either path leads on to the end card at key 1.
			MagnetInterstitialActivity endCard = next();
			print(endCard);
			System.out.println("replay tapped");
			// Replay asks for the video step again, which next() then builds and prints.
			endCard.replayButton.performClick();
			print(next());
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * An Html step of 250 x 250 dp with no tracking URL and no unlock delay; unlocked decides
	 * whether close and back can end it.
	 */
	static HtmlAdStep html(boolean fullScreen, MagnetOrientation orientation, boolean unlocked) {
		return new HtmlAdStep(MagnetFormats.Html, MagnetStepType.Ad, StepEvents.OnLoad, null, 0, unlocked,
				new HtmlAdStep.HtmlFormat(250, 250), orientation, fullScreen, "<h1>Ad</h1>");
	}

	/**
	 * A video step that starts locked and unlocks after UNLOCK_DELAY seconds; its content is a URI
	 * into the app's assets.
	 */
	static HtmlAdStep video(String trackingUrl) {
		return new HtmlAdStep(MagnetFormats.Video, MagnetStepType.Ad, StepEvents.OnLoad, trackingUrl, UNLOCK_DELAY,
				false, null, MagnetOrientation.Any, true, "file:///android_asset/ad.mp4");
	}

	/**
	 * The end card that follows the video: a full-screen Html step, already unlocked.
	 */
	static HtmlAdStep endCard() {
		return new HtmlAdStep(MagnetFormats.Html, MagnetStepType.EndCard, StepEvents.OnLoad, null, 0, true,
				new HtmlAdStep.HtmlFormat(250, 250), MagnetOrientation.Any, true, "<h1>End card</h1>");
	}

	/**
	 * Starts the activity that the last showStep asked Android for; null when none was asked for.
	 */
	static MagnetInterstitialActivity next() {
		// getNextStartedActivity removes the intent it returns, so each call uses up one request.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// setup() creates, starts and resumes the activity with that intent, so its views exist
		// when the caller reads them.
		return intent == null ? null : Robolectric.buildActivity(MagnetInterstitialActivity.class, intent).setup().get();
	}

	static boolean shows(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	static void print(MagnetInterstitialActivity activity) {
		System.out.println("step " + activity.adStepKey + " (" + activity.format + "), requested orientation "
				+ activity.getRequestedOrientation() + ", background #"
				+ Integer.toHexString(((ColorDrawable) activity.rootView.getBackground()).getColor()));
		// A framed step's views sit in shadowLayout; a full-screen step has none, so its children
		// are listed from the root instead.
		ViewGroup group = activity.shadowLayout != null ? activity.shadowLayout : (ViewGroup) activity.rootView;
		StringBuilder views = new StringBuilder(activity.shadowLayout != null ? "in its shadow frame:" : "full screen:");
		for (int i = 0; i < group.getChildCount(); i++)
			views.append(' ').append(group.getChildAt(i).getClass().getSimpleName());
		System.out.println("  " + views + "; close button shows: " + shows(activity.closeButton)
				+ ", replay button shows: " + shows(activity.replayButton));
	}

	/**
	 * The ad server's stand-in: an HTTP server on 127.0.0.1 that keeps each request it receives.
	 */
	static class AdServer implements AutoCloseable {
		final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		final HttpServer server;

		AdServer() throws Exception {
			// Port 0 lets the system choose a free port, which url() reads back.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				requests.add(exchange.getRequestURI().toString());
				// Status 204 with length -1 sends no body, so the client's getResponseCode returns
				// without waiting for content.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
			});
			server.start();
		}

		String url() {
			return "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
		}

		@Override
		public void close() {
			// A delay of 0 stops the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}
}
