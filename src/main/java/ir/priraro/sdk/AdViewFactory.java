package ir.priraro.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class AdViewFactory {

	/**
	 * The view of a step: a WebView for Html, a VideoAdView for Video; null when there is nothing to
	 * show.
	 */
	public static View create(Object x, ImpressionDetail impression, String key, Context context) {
		// The key must name a step of the impression, and that step must be an HtmlAdStep.
		HtmlAdStep step = (HtmlAdStep) impression.getStep(key);
		if (step.getContent() == null)
			return null;
		// A Video step's content is its URI, not HTML.
		if (step.getFormat().equals(MagnetFormats.Video))
			return new VideoAdView(context, step);
		WebView webView = new WebView(context);
		webView.loadDataWithBaseURL(null, step.getContent(), "text/html", "utf-8", null);
		return webView;
	}
}
