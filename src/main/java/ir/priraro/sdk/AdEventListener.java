package ir.priraro.sdk;

/**
 * Hears the events of a video step.
 */
public interface AdEventListener {
	void onLoad();

	/**
	 * Called only when the video plays to its end.
	 */
	void onView();

	/**
	 * Called unlockDelay seconds after playback starts.
	 */
	void onUnlock();
}
