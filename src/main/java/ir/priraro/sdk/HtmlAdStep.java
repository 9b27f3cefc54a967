package ir.priraro.sdk;

/**
 * A step the activity shows: content is the HTML of an Html step or the video URI of a Video step.
 */
public class HtmlAdStep extends AdStep {

	public static class HtmlFormat {
		public final AdSize Size;

		public HtmlFormat(int width, int height) {
			Size = new AdSize(width, height);
		}
	}

	/**
	 * Width and Height in dp.
	 */
	public static class AdSize {
		public final int Width;
		public final int Height;

		/**
		 * Package-private: outside the package an AdSize is made only through HtmlFormat.
		 */
		AdSize(int width, int height) {
			Width = width;
			Height = height;
		}
	}

	private final HtmlFormat htmlFormat;
	private final MagnetOrientation orientation;
	/**
	 * True fills the screen; false centres the step in its nine-patch shadow frame over the dimmed
	 * overlay.
	 */
	private final boolean fullScreen;
	/**
	 * May be null, and then AdViewFactory gives no view for the step.
	 */
	private final String content;

	public HtmlAdStep(MagnetFormats format, MagnetStepType stepType, StepEvents trackEvent, String trackingUrl,
			int unlockDelay, boolean unlocked, HtmlFormat htmlFormat, MagnetOrientation orientation,
			boolean fullScreen, String content) {
		super(format, stepType, trackEvent, trackingUrl, unlockDelay, unlocked);
		this.htmlFormat = htmlFormat;
		this.orientation = orientation;
		this.fullScreen = fullScreen;
		this.content = content;
	}

	public HtmlFormat getHtmlFormat() {
		return htmlFormat;
	}

	public MagnetOrientation getOrientation() {
		return orientation;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public String getContent() {
		return content;
	}
}
