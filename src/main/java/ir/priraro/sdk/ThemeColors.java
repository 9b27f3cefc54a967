/*
 * Background colours as #AARRGGBB strings for Color.parseColor; the overlay's alpha byte is below
 * FF, so what lies beneath shows through.
 */
package ir.priraro.sdk;

public class ThemeColors {
	public static final String fullScreenBackground = "#FF101010";
	public static final String overlayBackground = "#B3000000";
}
