package ir.priraro.sdk;

/**
 * The step events that a step can be tracked on.
 */
public enum StepEvents {
	/**
	 * The event that triggers the step's tracking; the examples all use OnLoad.
	 */
	OnLoad, OnView, OnUnLock
}
