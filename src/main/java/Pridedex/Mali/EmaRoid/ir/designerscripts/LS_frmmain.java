/*
 * Lays out the main screen: a bar across the top 10% of the height, a lesson panel filling the
 * remaining 90% below it, and a menu icon at the left edge, 1% down.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_frmmain {

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("fakeactionbar").vw.setWidth((int)((100d / 100 * width)));
views.get("fakeactionbar").vw.setHeight((int)((10d / 100 * height)));
// For a height of 2000 the bar is 200 px tall and the panel starts at 200 with a height of 1800,
// so the two meet with no gap.
views.get("pnl_lesson").vw.setTop((int)((10d / 100 * height)));
views.get("pnl_lesson").vw.setWidth((int)((100d / 100 * width)));
views.get("pnl_lesson").vw.setHeight((int)((90d / 100 * height)));
// scr_lesson fills its panel, which is 90% tall.
views.get("scr_lesson").vw.setWidth((int)((100d / 100 * width)));
views.get("scr_lesson").vw.setHeight((int)((90d / 100 * height)));
views.get("scr_lesson").vw.setTop((int)((0d / 100 * height)));
views.get("img_menu").vw.setLeft((int)((0)*scale));
views.get("img_menu").vw.setTop((int)((1d / 100 * height)));
}
}
