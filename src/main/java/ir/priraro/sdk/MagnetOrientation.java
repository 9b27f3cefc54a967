package ir.priraro.sdk;

/**
 * The orientation a step asks for; Any leaves the screen as it is.
 */
public enum MagnetOrientation {
	/**
	 * Landscape makes the activity request SCREEN_ORIENTATION_LANDSCAPE.
	 */
	Landscape, Portrait, Any
}
