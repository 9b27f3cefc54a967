package ir.priraro.sdk;

/**
 * Whether a step is the ad itself or the end card shown after it.
 */
public enum MagnetStepType {
	/**
	 * The EndCard is shown as the step after the ad and offers replay.
	 */
	Ad, EndCard
}
