/*
 * Places seven menu rows, each made of an icon and a label, using fractions of the given width.
 * Every icon starts at 60% of the width, and every label runs from 20% to 60%, so each label ends
 * where its icon begins. Only left edges and label widths change here; tops, heights and icon
 * widths are left as they are.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_frm_menu_item {

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("img_home").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_home").vw.setLeft((int)((20d / 100 * width)));
// The width is 60% minus 20% of the width, which is 40%. For a width of 1080 that is 648 - 216 =
// 432 pixels, starting at 216.
views.get("lbl_home").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
views.get("img_contact_us").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_contact_us").vw.setLeft((int)((20d / 100 * width)));
views.get("lbl_contact_us").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
views.get("img_about_us").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_about_us").vw.setLeft((int)((20d / 100 * width)));
views.get("lbl_about_us").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
views.get("img_help").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_help").vw.setLeft((int)((20d / 100 * width)));
views.get("lbl_help").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
views.get("img_others").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_others").vw.setLeft((int)((20d / 100 * width)));
views.get("lbl_others").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
views.get("img_exit").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_exit").vw.setLeft((int)((20d / 100 * width)));
views.get("lbl_exit").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
views.get("img_ref").vw.setLeft((int)((60d / 100 * width)));
views.get("lbl_ref").vw.setLeft((int)((20d / 100 * width)));
views.get("lbl_ref").vw.setWidth((int)((60d / 100 * width) - ((20d / 100 * width))));
}
}
