package ir.priraro.sdk;

/**
 * One step of an impression. trackingUrl receives the step's tracking; a video step unlocks
 * unlockDelay seconds after it starts.
 */
public class AdStep {
	private final MagnetFormats format;
	private final MagnetStepType stepType;
	private final StepEvents trackEvent;
	private final String trackingUrl;
	/**
	 * Seconds; VideoAdView turns it into milliseconds as a long.
	 */
	private final int unlockDelay;
	/**
	 * Mutable: closeStep sets it once a video step is done, so a replay of that step can be closed
	 * at once.
	 */
	private boolean unlocked;
	/**
	 * Seconds since the epoch; stays 0 until set, and trackStep sends it as it is.
	 */
	private long trackedAt;

	public AdStep(MagnetFormats format, MagnetStepType stepType, StepEvents trackEvent, String trackingUrl,
			int unlockDelay, boolean unlocked) {
		this.format = format;
		this.stepType = stepType;
		this.trackEvent = trackEvent;
		this.trackingUrl = trackingUrl;
		this.unlockDelay = unlockDelay;
		this.unlocked = unlocked;
	}

	public MagnetFormats getFormat() {
		return format;
	}

	public MagnetStepType getStepType() {
		return stepType;
	}

	public StepEvents getTrackEvent() {
		return trackEvent;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public int getUnlockDelay() {
		return unlockDelay;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public long getTrackedAt() {
		return trackedAt;
	}

	/**
	 * @param trackedAt seconds since the epoch
	 */
	public void setTrackedAt(long trackedAt) {
		this.trackedAt = trackedAt;
	}
}
