/*
 * The two kinds of step content: HTML markup or a video URI.
 */
package ir.priraro.sdk;

public enum MagnetFormats {
	Html, Video
}
