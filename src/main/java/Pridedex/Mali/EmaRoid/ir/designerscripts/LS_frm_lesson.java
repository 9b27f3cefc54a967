/*
 * Stretches the lesson item's panel and both labels to the full width from the left edge, and
 * drops the panel 1% of the height below the top.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_frm_lesson {

/**
 * Only left edges and widths are set for the labels. Their tops and heights keep the values the
 * views already have.
 */
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("panel_item").vw.setLeft((int)((0)*scale));
views.get("panel_item").vw.setWidth((int)((100d / 100 * width) - ((0)*scale)));
views.get("panel_item").vw.setTop((int)((1d / 100 * height)));
views.get("lbl_item1").vw.setLeft((int)((0)*scale));
views.get("lbl_item1").vw.setWidth((int)((100d / 100 * width) - ((0)*scale)));
views.get("lbl_item2").vw.setLeft((int)((0)*scale));
views.get("lbl_item2").vw.setWidth((int)((100d / 100 * width) - ((0)*scale)));
}
}
