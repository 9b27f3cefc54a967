/*
 * Shows one step of an ad impression as a full-screen activity. onCreate reads the impression and
 * step key from the intent, locks the orientation and gets the ad view from AdViewFactory. It then
 * puts that view either in a sized, shadowed box (for a non-full-screen HTML first step) or
 * straight into a full-screen layout with a spinner, close button and logo. Closing is blocked
 * while locked is true, and unlockAndShowClose clears it. Video events go through reportStepEvent,
 * and finishAd ends the step.
 */
package ir.priraro.sdk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MagnetInterstitialActivity extends Activity {

	Button closeButton;
	Button replayButton;
	ScaleInView spinnerView;
	/**
	 * Starts true. While it is true, both the close button and the back key do nothing.
	 */
	boolean locked = true;
	View adView;
	FrameLayout shadowLayout;
	/**
	 * These fields are filled in onCreate, and the other methods read them afterward.
	 */
	String impressionId;
	ImpressionDetail impression;
	String adStepKey;
	MagnetStepType stepType;
	MagnetFormats format;
	View rootView;
	Context activityContext;
	ImageView logoView;
	/**
	 * Set by a tap on the layout and cleared by the delayed runnable that fades the logo back.
	 */
	boolean logoHighlighted = false;


	/**
	 * Needs closeButton to exist already. Both layout branches in onCreate build it before the
	 * step's unlocked state is checked, and the video onUnlock callback arrives only after that.
	 */
	final void unlockAndShowClose() {
		locked = false;
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the close button which dismisses the interstitial once it is unlocked.
	 */
	private Button buildCloseButton(final Context context, boolean hasShadow) {
		// Built once and cached. Later calls return the same button, so hasShadow only takes
		// effect on the first call.
		if (closeButton == null) {
			closeButton = new Button(context);
			// Made invisible rather than gone, so it keeps its place in the layout until it is
			// unlocked.
			closeButton.setVisibility(View.INVISIBLE);

			// The size is 32 by 31 dp; at density 2.0 that is 64 by 62 pixels. The 20-pixel margin
			// below is not scaled by density.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					(int) (context.getResources().getDisplayMetrics().density * 32),
					(int) (context.getResources().getDisplayMetrics().density * 31));

			lp.gravity = Gravity.LEFT | Gravity.TOP;
			if (hasShadow)
				lp.setMargins(20, 20, 0, 0);

			closeButton.setLayoutParams(lp);
			StateListDrawable buttonDrawable = new StateListDrawable();

			File drawableFile = null;
			// Any exception while building the path leaves drawableFile null, which selects the
			// drawn fallback.
			try {
				drawableFile = new File(CacheDirs.getResourceDir(getApplicationContext()).toString()
						+ File.separator + "close");
			} catch (Exception e) {
			}

			// The fallback is a grey ring with an X, and its stroke thickens from 5 to 8 pixels
			// while pressed.
			if (drawableFile == null || !drawableFile.exists()) {
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setShape(GradientDrawable.OVAL);
				gradientDrawable.mutate();
				gradientDrawable.setStroke(5, Color.argb(255, 70, 70, 70));

				GradientDrawable gradientDrawable2 = new GradientDrawable();
				gradientDrawable2.setShape(GradientDrawable.OVAL);
				gradientDrawable2.mutate();
				gradientDrawable2.setStroke(8, Color.argb(255, 70, 70, 70));

				closeButton.setText("X");
				closeButton.setTypeface(null, Typeface.BOLD);
				closeButton.setTextColor(Color.argb(255, 70, 70, 70));

				buttonDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable2);
				buttonDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
				buttonDrawable.addState(new int[]{}, gradientDrawable);
			} else {
				Drawable d = Drawable.createFromPath(drawableFile.toString());

				buttonDrawable.addState(new int[]{android.R.attr.state_pressed}, d);
				buttonDrawable.addState(new int[]{android.R.attr.state_focused}, d);
				buttonDrawable.addState(new int[]{}, d);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				closeButton.setBackground(buttonDrawable);
			} else {
				closeButton.setBackgroundDrawable(buttonDrawable);
			}

			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					// Clicks do nothing while locked. Once unlocked, an unfinished video raises a
					// reward error before the ad closes.
					if (!locked) {
						notifyRewardCancelled();
						finishAd();
					}
				}
			});
		}
		return closeButton;
	}

	/**
	 * Builds a 32 dp button once, placed to the right of the close button by its 32 dp width plus
	 * 40 pixels. Without a cached replay image the background stays empty. A click clears
	 * AdTracker, shows the previous step again for an HTML step, and finishes this activity.
	 */
	private View buildReplayButton(final Context context) {
		if (replayButton == null) {
			replayButton = new Button(context);
			replayButton.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					(int) (context.getResources().getDisplayMetrics().density * 32),
					(int) (context.getResources().getDisplayMetrics().density * 32));
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins((int) (context.getResources().getDisplayMetrics().density * 32) + 40, 17, 0, 0);
			replayButton.setLayoutParams(lp);
			StateListDrawable buttonDrawable = new StateListDrawable();

			File drawableFile = null;
			try {
				drawableFile = new File(CacheDirs.getResourceDir(getApplicationContext()).toString()
						+ File.separator + "replay");
			} catch (Exception e) {
			}

			if (drawableFile != null && drawableFile.exists()) {
				Drawable d = Drawable.createFromPath(drawableFile.toString());
				buttonDrawable.addState(new int[]{android.R.attr.state_pressed}, d);
				buttonDrawable.addState(new int[]{android.R.attr.state_focused}, d);
				buttonDrawable.addState(new int[]{}, d);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				replayButton.setBackground(buttonDrawable);
			} else {
				replayButton.setBackgroundDrawable(buttonDrawable);
			}

			replayButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					AdTracker.clear();
					// The key is parsed as an integer, so key "3" reopens step "2".
					if (format.equals(MagnetFormats.Html)) {
						// Show the previous (video) step again.
						ImpressionManager.INSTANCE.showStep(null, null, impression, String.valueOf(Integer.valueOf(adStepKey) - 1), activityContext);
					}
					finish();
				}
			});

		}
		return replayButton;
	}

	/**
	 * Clears AdTracker, has ImpressionManager close the step if it is a video, then finishes.
	 * Called from the close button, the back key and a video's OnView event.
	 */
	final void finishAd() {
		AdTracker.clear();
		if (format.equals(MagnetFormats.Video)) {
			ImpressionManager.closeStep(impression, adStepKey, activityContext);
		}
		finish();

	}

	/**
	 * For a video step that is not yet unlocked, sends the active reward ad, if there is one, an
	 * error with code 1. HTML steps and unlocked videos report nothing.
	 */
	private void notifyRewardCancelled() {
		if (format.equals(MagnetFormats.Video) && !impression.getStep(adStepKey).isUnlocked()) {
			MagnetRewardAd rewardAd = MagnetRewardAd.getActiveAd();
			if (rewardAd != null) {
				List<Errors> list = new ArrayList<Errors>();
				list.add(new Errors(1, "User closes the reward ad"));
				MagnetErrors err = new MagnetErrors();
				err.setErrors(list);
				rewardAd.notifyError(err);
			}
		}
	}

	/**
	 * Stamps and tracks the step when the event matches its track event, or when a video is
	 * viewed. After tracking, an OnView on a video ends the ad.
	 */
	private void reportStepEvent(ImpressionDetail detail, StepEvents event) {
		final AdStep adstep = detail.getStep(adStepKey);
		if (adstep.getTrackEvent().equals(event) || (adstep.getFormat().equals(MagnetFormats.Video) && event.equals(StepEvents.OnView))) {
			// Stored in seconds: 12,345 ms becomes 12.
			adstep.setTrackedAt(System.currentTimeMillis() / 1000);
			ImpressionManager.trackStep(detail, adStepKey, getApplicationContext());
		}
		switch (event) {
			case OnView:
				if (adstep.getFormat().equals(MagnetFormats.Video))
					finishAd();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while locked. Otherwise the video is released, the view references are
		// dropped and a cancellation is sent before the default back handling runs.
		if (!locked) {
			if (adView instanceof VideoAdView) {
				((VideoAdView) adView).release();
			}
			adView = null;
			rootView = null;
			notifyRewardCancelled();
			finishAd();
			super.onBackPressed();
		}
	}

	/**
	 * Builds, once, a centred box for a non-full-screen HTML step: the ad's dp size times the
	 * density, plus a 51-pixel margin for a nine-patch shadow. It fades in over 500 ms. If the box
	 * would overflow the screen, the margin shrinks to the space left and the shadow is dropped.
	 * For example, a 300 dp ad at density 3 is 900 px; on a 920-pixel screen, 900 + 51 is too
	 * wide, so the margin becomes 20.
	 */
	private FrameLayout buildContainer(final Context context, AdStep adStep) {
		if (shadowLayout == null) {
			shadowLayout = new FrameLayout(context);

			int htmlFormatWidth = (int) (((HtmlAdStep) adStep).getHtmlFormat().Size.Width
					* activityContext.getResources().getDisplayMetrics().density);
			int htmlFormatHeight = (int) (((HtmlAdStep) adStep).getHtmlFormat().Size.Height
					* activityContext.getResources().getDisplayMetrics().density);

			DisplayMetrics metrics = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int shadowOffset = 51;
			boolean showShadow = true;
			if (htmlFormatWidth + shadowOffset > metrics.widthPixels) {
				shadowOffset = metrics.widthPixels - htmlFormatWidth;
				showShadow = false;
			}
			// This uses the margin already cut by the width check, so when both sides overflow,
			// the smaller remaining space wins.
			if (htmlFormatHeight + shadowOffset > metrics.heightPixels) {
				shadowOffset = metrics.heightPixels - htmlFormatHeight;
				showShadow = false;
			}

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					htmlFormatWidth + shadowOffset,
					htmlFormatHeight + shadowOffset);

			lp.gravity = Gravity.CENTER;

			shadowLayout.setLayoutParams(lp);

			if (showShadow) {
				try {
					String shadow9PatchName = CacheDirs.getResourceDir(getApplicationContext()).toString()
							+ File.separator + "shadow.9.png";
					Bitmap shadowBitmap = BitmapUtils.loadBitmap(new File(shadow9PatchName));
					NinePatchDrawable d;
					if (shadowBitmap == null) {
						d = null;
					} else {
						Resources resources = activityContext.getResources();
						// Strip the one-pixel 9-patch border and rebuild the chunk from its markers.
						BitmapUtils.NinePatchDivs divs = BitmapUtils.readDivs(shadowBitmap);
						Bitmap content = Bitmap.createBitmap(shadowBitmap, 1, 1, shadowBitmap.getWidth() - 2,
								shadowBitmap.getHeight() - 2);
						ByteBuffer chunk = BitmapUtils.buildChunk(divs.xDivs, divs.yDivs);
						d = new NinePatchDrawable(resources, content, chunk.array(), new Rect(), null);
					}
					if (d != null) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							shadowLayout.setBackgroundDrawable(d);
						} else {
							shadowLayout.setBackground(d);
						}
					}
				} catch (Exception e) {

				}
			}


			// Children stack in the order they are added, so the ad covers the spinner, and the
			// close button and logo sit above the ad.
			shadowLayout.addView(buildSpinnerView(context));

			shadowLayout.addView(adView);

			shadowLayout.addView(buildCloseButton(activityContext, false));

			// With integer division, a margin of 51 gives 25 + 8 = 33.
			shadowLayout.addView(buildLogo(activityContext, shadowOffset / 2 + 8));

			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(500);
			anim.setFillAfter(true);
			shadowLayout.startAnimation(anim);
		}
		return shadowLayout;
	}

	/**
	 * Builds a 32 by 31 dp logo once, at the top right. It is GONE when there is no cached logo
	 * image. For video steps it is held at 20% opacity, and the layout's tap handler raises and
	 * restores it.
	 */
	private ImageView buildLogo(final Context context, int margin) {
		if (logoView == null) {
			logoView = new ImageView(context);

			logoView.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					(int) (context.getResources().getDisplayMetrics().density * 32),
					(int) (context.getResources().getDisplayMetrics().density * 31));

			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, margin, margin, 0);

			logoView.setLayoutParams(lp);

			File drawableFile = null;
			try {
				drawableFile = new File(CacheDirs.getResourceDir(getApplicationContext()).toString()
						+ File.separator + "magnetLogo");
			} catch (Exception e) {
			}

			if (drawableFile != null && drawableFile.exists()) {
				Drawable d = Drawable.createFromPath(drawableFile.toString());
				logoView.setImageDrawable(d);
			} else {
				logoView.setVisibility(View.GONE);
			}

			if (format.equals(MagnetFormats.Video)) {
				AlphaAnimation anim = new AlphaAnimation(0.2f, 0.2f);
				anim.setDuration(0);
				anim.setFillAfter(true);
				logoView.startAnimation(anim);
			}
		}
		return logoView;

	}

	/**
	 * Builds the centred view that scales in after a short delay.
	 */
	private ScaleInView buildSpinnerView(final Context context) {
		// Created once and 90 dp square. 500 ms after the first call it sets shown and redraws
		// itself.
		if (spinnerView == null) {
			spinnerView = new ScaleInView(context);

			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					(int) (90 * activityContext.getResources().getDisplayMetrics().density),
					(int) (90 * activityContext.getResources().getDisplayMetrics().density));

			p.gravity = Gravity.CENTER;

			spinnerView.setLayoutParams(p);

			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					// ObjectAnimator requires API 11, so older devices switch the view on without
					// animating.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						// Animate it in.
						ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(spinnerView, "scaleX", 0f,
								1f);
						ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(spinnerView, "scaleY", 0f,
								1f);
						scaleXAnimator.setDuration(300);
						scaleXAnimator.setInterpolator(new LinearInterpolator());
						scaleYAnimator.setDuration(300);
						scaleYAnimator.setInterpolator(new LinearInterpolator());
						AnimatorSet scaleSet = new AnimatorSet();
						scaleSet.playTogether(scaleXAnimator, scaleYAnimator);
						scaleSet.start();
					}
					spinnerView.shown = true;
					spinnerView.invalidate();
				}
			}, 500);
		}

		return spinnerView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, which is called at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activityContext = this;
		impressionId = getIntent().getStringExtra("EXTRA_IMPRESSION_ID");
		impression = ImpressionManager.INSTANCE.getImpression(impressionId);
		adStepKey = getIntent().getStringExtra("EXTRA_ADSTEP_KEY");
		stepType = impression.getStep(adStepKey).getStepType();
		format = impression.getStep(adStepKey).getFormat();
		MagnetOrientation magnetOrientation = ((HtmlAdStep) impression.getStep(adStepKey))
				.getOrientation();
		// Keeps the side the device is already on: a landscape step at ROTATION_270 gets reverse
		// landscape instead of being flipped.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		switch (magnetOrientation) {
			case Landscape:
				if (rotation == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			case Portrait:
				if (rotation == Surface.ROTATION_180) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
		}
		FrameLayout outerLayout = new FrameLayout(activityContext);
		outerLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		outerLayout.removeAllViews();

		if (((HtmlAdStep) impression.getStep(adStepKey)).isFullScreen()) {
			outerLayout.setBackgroundColor(Color.parseColor(ThemeColors.fullScreenBackground));
		} else {
			outerLayout.setBackgroundColor(Color.parseColor(ThemeColors.overlayBackground));
		}

		adView = AdViewFactory.create(null, impression, adStepKey, activityContext);

		// instanceof is false for null, so a missing view skips the listener and then finishes the
		// activity.
		if (adView instanceof VideoAdView) {
			final AdEventListener videoAdEventListener = new AdEventListener() {
				@Override
				public final void onView() {
					reportStepEvent(impression, StepEvents.OnView);
				}

				@Override
				public final void onLoad() {
					reportStepEvent(impression, StepEvents.OnLoad);
				}

				@Override
				public final void onUnlock() {
					unlockAndShowClose();
					reportStepEvent(impression, StepEvents.OnUnLock);
				}
			};
			((VideoAdView) adView).setAdEventListener(videoAdEventListener);
		}

		if (adView == null) {
			finish();
			return;
		}

		// Only an HTML step "0" that is not full screen is boxed. Every other case fills the
		// screen, with 20-pixel margins for the close button and logo.
		AdStep firstStep = impression.getStep("0");


		if (format.equals(MagnetFormats.Html) && adStepKey.equals("0") && !((HtmlAdStep) firstStep).isFullScreen()) {
			outerLayout.addView(buildContainer(activityContext, firstStep));
		} else {
			outerLayout.addView(buildSpinnerView(activityContext));

			outerLayout.addView(adView);

			outerLayout.addView(buildCloseButton(activityContext, true));

			outerLayout.addView(buildLogo(activityContext, 20));
		}

		// Shown only on an HTML step whose previous step is a video, for example key "1" after a
		// video at "0".
		if (format.equals(MagnetFormats.Html) && !adStepKey.equals("0") && impression.getStep(String.valueOf(Integer.valueOf(adStepKey) - 1)).getFormat().equals(MagnetFormats.Video)) {
			outerLayout.addView(buildReplayButton(activityContext));
		}

		outerLayout.setVisibility(View.VISIBLE);

		outerLayout.setClickable(true);

		outerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Ignored while highlighted, so repeated taps do not stack animations; the fade back
				// starts after 3000 ms.
				if (format.equals(MagnetFormats.Video) && !logoHighlighted) {
					AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
					anim.setDuration(200);
					anim.setFillAfter(true);
					logoView.startAnimation(anim);
					logoHighlighted = true;
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public final void run() {
							AlphaAnimation anim = new AlphaAnimation(1.0f, 0.2f);
							anim.setDuration(1000);
							anim.setFillAfter(true);
							logoView.startAnimation(anim);
							logoHighlighted = false;
						}
					}, 3000);
				}
			}
		});

		rootView = outerLayout;
		setContentView(rootView);

		// By this point the content is set and the close button exists, so a step that is already
		// unlocked shows its close button at once.
		if (impression.getStep(adStepKey).isUnlocked())
			unlockAndShowClose();
	}

	@Override
	protected void onDestroy() {
		// onBackPressed sets adView to null after releasing it, so the video is not released
		// twice.
		if (adView instanceof VideoAdView) {
			((VideoAdView) adView).release();
		}
		adView = null;
		rootView = null;
		super.onDestroy();
	}
}
