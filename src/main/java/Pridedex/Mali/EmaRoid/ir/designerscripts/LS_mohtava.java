/*
 * Lays out the content screen: a top bar 10% high, a content panel from 20% down, a full-width
 * scroll view on the left edge, and a menu icon 1% down.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_mohtava {

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("fakeactionbar").vw.setWidth((int)((100d / 100 * width)));
views.get("fakeactionbar").vw.setHeight((int)((10d / 100 * height)));
// The bar ends at 10% and the panel starts at 20%, which leaves a band between them. For a height
// of 2000 the panel spans 400 to 2000.
views.get("pnl_mohtava").vw.setTop((int)((20d / 100 * height)));
views.get("pnl_mohtava").vw.setWidth((int)((100d / 100 * width)));
views.get("pnl_mohtava").vw.setHeight((int)((80d / 100 * height)));
views.get("scr_mohtava").vw.setLeft((int)((0)*scale));
views.get("scr_mohtava").vw.setWidth((int)((100d / 100 * width) - ((0)*scale)));
views.get("img_menu").vw.setLeft((int)((0)*scale));
views.get("img_menu").vw.setTop((int)((1d / 100 * height)));
}
}
