package ir.priraro.sdk;

/**
 * Holds the reward ad that is on screen.
 */
public class AdTracker {
	/**
	 * Only the last ad shown is kept; show overwrites it and clear drops it.
	 */
	static MagnetRewardAd activeAd;

	public static void clear() {
		activeAd = null;
	}
}
