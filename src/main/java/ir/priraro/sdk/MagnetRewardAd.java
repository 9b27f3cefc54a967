package ir.priraro.sdk;

import android.content.Context;

/**
 * A reward ad: its listener hears when the user closes the ad before earning the reward.
 */
public class MagnetRewardAd {

	public interface RewardListener {
		void onError(MagnetErrors errors);
	}

	private final RewardListener listener;

	public MagnetRewardAd(RewardListener listener) {
		this.listener = listener;
	}

	public void show(Context context, ImpressionDetail impression) {
		// Set before the first step starts, so getActiveAd returns this ad while its steps are
		// shown.
		AdTracker.activeAd = this;
		// A reward ad always starts at step "0".
		ImpressionManager.INSTANCE.showStep(null, null, impression, "0", context);
	}

	public static MagnetRewardAd getActiveAd() {
		return AdTracker.activeAd;
	}

	public void notifyError(MagnetErrors errors) {
		// The listener must not be null, because it is called without a check.
		listener.onError(errors);
	}
}
