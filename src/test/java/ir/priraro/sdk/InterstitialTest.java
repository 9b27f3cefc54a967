/*
 * Robolectric tests of the interstitial flow and the 9-patch helpers, reusing
 * InterstitialExample's step builders and activity starter. Each flow test shows an impression
 * through ImpressionManager or a reward ad, builds the started activity and checks it. The checks
 * cover layout, background, orientation, close and back, tracking, unlock timing, replay, reward
 * errors and the logo highlight. The last test checks BitmapUtils down to the bytes of the chunk,
 * using a hand-painted bitmap.
 */
package ir.priraro.sdk;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static ir.priraro.sdk.InterstitialExample.UNLOCK_DELAY;
import static ir.priraro.sdk.InterstitialExample.app;
import static ir.priraro.sdk.InterstitialExample.endCard;
import static ir.priraro.sdk.InterstitialExample.html;
import static ir.priraro.sdk.InterstitialExample.next;
import static ir.priraro.sdk.InterstitialExample.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/**
	 * Showing step 0 stores the impression and records the started intent, which next() turns into
	 * the activity.
	 */
	private static MagnetInterstitialActivity show(ImpressionDetail impression) {
		ImpressionManager.INSTANCE.showStep(null, null, impression, "0", app());
		return next();
	}

	/**
	 * Advances the main looper's clock so that delayed work, such as the unlock or the logo timer,
	 * runs.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void framedStepShowsCentredInItsShadowFrame() {
		MagnetInterstitialActivity activity = show(new ImpressionDetail("framed", html(false, MagnetOrientation.Any, true)));
		FrameLayout frame = activity.shadowLayout;
		// Gravity CENTER on the frame's params centres the framed ad in the overlay.
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
		assertTrue(frame.getBackground() instanceof NinePatchDrawable);
		// The frame's children in order: spinner, ad, close button, then an image.
		assertTrue(frame.getChildAt(0) instanceof ScaleInView);
		assertTrue(frame.getChildAt(1) instanceof WebView);
		assertTrue(frame.getChildAt(2) instanceof Button);
		assertTrue(frame.getChildAt(3) instanceof ImageView);
		// A framed step dims the screen with the partly transparent overlay colour.
		assertEquals(Color.parseColor(ThemeColors.overlayBackground), ((ColorDrawable) activity.rootView.getBackground()).getColor());
	}

	@Test
	public void fullScreenStepFillsTheScreenInItsOrientation() {
		MagnetInterstitialActivity activity = show(new ImpressionDetail("full", html(true, MagnetOrientation.Landscape, true)));
		assertNull(activity.shadowLayout);
		// A full-screen step puts the ad straight in the root, with no frame.
		assertEquals(activity.rootView, activity.adView.getParent());
		assertEquals(Color.parseColor(ThemeColors.fullScreenBackground), ((ColorDrawable) activity.rootView.getBackground()).getColor());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void closeAndBackEndOnlyAnUnlockedStep() {
		MagnetInterstitialActivity locked = show(new ImpressionDetail("locked", html(true, MagnetOrientation.Any, false)));
		locked.closeButton.performClick();
		// A locked step ignores both close and back, so the activity keeps running.
		locked.onBackPressed();
		assertFalse(locked.isFinishing());

		// Each case gets its own impression and activity, so one finish cannot hide the other.
		MagnetInterstitialActivity closed = show(new ImpressionDetail("closed", html(true, MagnetOrientation.Any, true)));
		closed.closeButton.performClick();
		assertTrue(closed.isFinishing());
		MagnetInterstitialActivity back = show(new ImpressionDetail("back", html(true, MagnetOrientation.Any, true)));
		back.onBackPressed();
		assertTrue(back.isFinishing());
	}

	@Test
	public void videoStepTracksUnlocksAndMovesOnToItsEndCard() throws Exception {
		final List<MagnetErrors> heard = new ArrayList<MagnetErrors>();
		try (InterstitialExample.AdServer server = new InterstitialExample.AdServer()) {
			ImpressionDetail impression = new ImpressionDetail("video", video(server.url()), endCard());
			// The reward ad becomes the active ad and shows step 0.
			new MagnetRewardAd(errors -> heard.add(errors)).show(app(), impression);
			MagnetInterstitialActivity activity = next();
			ShadowVideoView video = shadowOf((VideoView) activity.adView);
			video.getOnPreparedListener().onPrepared(null);
			// Preparing sends the first tracking request; its query holds the impression id, the
			// step key and the tracked time, as trackStep builds it.
			assertTrue(server.requests.poll(5, TimeUnit.SECONDS).startsWith("/track?impression=video&step=0&trackedAt="));
			// One second short of the delay, the close button is still hidden; the last second
			// makes it show.
			idle(UNLOCK_DELAY - 1);
			assertFalse(InterstitialExample.shows(activity.closeButton));
			idle(1);
			assertTrue(InterstitialExample.shows(activity.closeButton));
			// Completion tracks again, finishes this activity and shows the end card at key 1;
			// since the video ended, the reward listener hears no error.
			video.getOnCompletionListener().onCompletion(null);
			assertTrue(server.requests.poll(5, TimeUnit.SECONDS).startsWith("/track?impression=video&step=0&trackedAt="));
			assertTrue(activity.isFinishing());
			assertEquals("1", next().adStepKey);
			assertTrue(heard.isEmpty());
		}
	}

	@Test
	public void replayShowsTheVideoAgainClosable() {
		// Tracking to this URL may fail; trackStep drops any failed request.
		ImpressionDetail impression = new ImpressionDetail("replay", video("http://127.0.0.1:9/track"), endCard());
		// closeStep marks the video unlocked and starts the end card without the video ever
		// playing.
		ImpressionManager.closeStep(impression, "0", app());
		MagnetInterstitialActivity endCard = next();
		endCard.replayButton.performClick();
		MagnetInterstitialActivity again = next();
		assertEquals(MagnetFormats.Video, again.format);
		// Because closeStep left the step unlocked, the replayed video can be closed at once.
		assertTrue(InterstitialExample.shows(again.closeButton));
	}

	@Test
	public void rewardAdHearsOfAVideoClosedBeforeItsEnd() {
		final List<MagnetErrors> heard = new ArrayList<MagnetErrors>();
		new MagnetRewardAd(errors -> heard.add(errors)).show(app(),
				new ImpressionDetail("reward", video("http://127.0.0.1:9/track")));
		MagnetInterstitialActivity activity = next();
		// Preparing and then waiting out the delay makes the close button usable, so the close
		// comes before completion.
		shadowOf((VideoView) activity.adView).getOnPreparedListener().onPrepared(null);
		idle(UNLOCK_DELAY);
		activity.closeButton.performClick();
		// Closing early hands exactly one error, code 1, to the reward listener.
		assertEquals(1, heard.size());
		assertEquals(1, heard.get(0).getErrors().get(0).getCode());
		assertEquals("User closes the reward ad", heard.get(0).getErrors().get(0).getMessage());
	}

	@Test
	public void tapOnVideoShowsTheLogoForThreeSeconds() {
		MagnetInterstitialActivity activity = show(new ImpressionDetail("tap", video("http://127.0.0.1:9/track")));
		// The animation before the tap is kept so the test can see that the tap replaced it.
		Animation dimmed = activity.logoView.getAnimation();
		activity.rootView.performClick();
		assertTrue(activity.logoHighlighted);
		assertNotSame(dimmed, activity.logoView.getAnimation());
		// After 3 seconds, the highlight ends.
		idle(3);
		assertFalse(activity.logoHighlighted);
	}

	@Test
	public void readsDivsAndBuildsTheChunkOfANinePatch() {
		// A 7 x 6 bitmap has a 5 x 4 inside. Top marks at x 2, 3, 5 are inside positions 1, 2, 4,
		// giving runs [1,3) and [4,5). Left marks at y 1, 2 are inside positions 0, 1, giving
		// [0,2).
		Bitmap bitmap = Bitmap.createBitmap(7, 6, Bitmap.Config.ARGB_8888);
		for (int x : new int[]{2, 3, 5})
			bitmap.setPixel(x, 0, Color.BLACK);
		for (int y : new int[]{1, 2})
			bitmap.setPixel(0, y, Color.BLACK);
		BitmapUtils.NinePatchDivs divs = BitmapUtils.readDivs(bitmap);
		assertArrayEquals(new int[]{1, 3, 4, 5}, divs.xDivs);
		assertArrayEquals(new int[]{0, 2}, divs.yDivs);

		ByteBuffer chunk = ByteBuffer.wrap(BitmapUtils.buildChunk(divs.xDivs, divs.yDivs).array()).order(ByteOrder.nativeOrder());
		// (4 + 1) x (2 + 1) = 15 regions, so 32 + 4 x 21 = 116 bytes.
		assertEquals(32 + 4 * (4 + 2 + 15), chunk.capacity());
		assertArrayEquals(new byte[]{0, 4, 2, 15}, new byte[]{chunk.get(0), chunk.get(1), chunk.get(2), chunk.get(3)});
		assertEquals(32, chunk.getInt(4));
		// The y divs start at 32 + 4 x 4 = 48.
		assertEquals(48, chunk.getInt(8));
		// The colour offset stored at byte 28 is 32 + 4 x (4 + 2) = 56.
		assertEquals(56, chunk.getInt(28));
		// Byte 36 holds the second x div, 3; byte 52 holds the second y div, 2; byte 56 holds the
		// first colour hint, 1.
		assertEquals(3, chunk.getInt(36));
		assertEquals(2, chunk.getInt(52));
		assertEquals(1, chunk.getInt(56));
	}
}
