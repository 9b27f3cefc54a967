package ir.priraro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the impressions being shown and starts the activity for each of their steps.
 */
public enum ImpressionManager {
	INSTANCE;

	/**
	 * Impressions stay here by id once shown; nothing removes them, and a later impression with
	 * the same id replaces the earlier one.
	 */
	private final Map<String, ImpressionDetail> impressions = new HashMap<String, ImpressionDetail>();

	public ImpressionDetail getImpression(String id) {
		return impressions.get(id);
	}

	public void showStep(Object x, Object y, ImpressionDetail impression, String key, Context context) {
		// Stored before the activity starts, because the intent carries only the id and the key.
		impressions.put(impression.getId(), impression);
		Intent intent = new Intent(context, MagnetInterstitialActivity.class);
		intent.putExtra("EXTRA_IMPRESSION_ID", impression.getId());
		intent.putExtra("EXTRA_ADSTEP_KEY", key);
		// A context that is not an Activity, such as the Application, can start an activity only
		// in a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Reports the step to the ad server off the main thread; a request that fails is dropped.
	 */
	public static void trackStep(ImpressionDetail impression, String key, Context context) {
		AdStep step = impression.getStep(key);
		// The tracking URL must not have a query of its own, because ? is appended. Only the id is
		// encoded; the key and trackedAt are digits.
		final String url = step.getTrackingUrl() + "?impression=" + URLEncoder.encode(impression.getId())
				+ "&step=" + key + "&trackedAt=" + step.getTrackedAt();
		new Thread(new Runnable() {
			@Override
			public final void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Reading the response code sends the request; the body is never read.
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * The video step is done: it is unlocked from now on, and the next step is shown if there is one.
	 */
	public static void closeStep(ImpressionDetail impression, String key, Context context) {
		impression.getStep(key).setUnlocked(true);
		// Keys must be decimal integers; "0" leads to "1".
		String next = String.valueOf(Integer.valueOf(key) + 1);
		// After the last step nothing more is shown.
		if (impression.getStep(next) != null)
			INSTANCE.showStep(null, null, impression, next, context);
	}
}
