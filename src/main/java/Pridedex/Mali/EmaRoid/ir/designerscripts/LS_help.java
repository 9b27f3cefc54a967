/*
 * Makes both pnl_main and webview1 cover the full width and height from the top-left corner, so
 * the web view fills all the space given to this layout.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_help {

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("pnl_main").vw.setLeft((int)((0)*scale));
views.get("pnl_main").vw.setWidth((int)((100d / 100 * width) - ((0)*scale)));
views.get("pnl_main").vw.setTop((int)((0)*scale));
views.get("pnl_main").vw.setHeight((int)((100d / 100 * height) - ((0)*scale)));
views.get("webview1").vw.setTop((int)((0)*scale));
// This sets no scaled subtraction, but since 0*scale is 0 the web view ends up the same size as
// the panel.
views.get("webview1").vw.setHeight((int)((100d / 100 * height)));
views.get("webview1").vw.setLeft((int)((0)*scale));
views.get("webview1").vw.setWidth((int)((100d / 100 * width)));
}
}
