/*
 * Checks the pixel bounds that each designer script gives its named views. Each test runs one
 * layout through LayoutExample.layOut and compares the left, top, width and height arrays. At
 * density 1, pixels equal dips.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each script on Robolectric's default 320 x 470 px screen at density 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerScriptsTest {

	@Test
	public void frmmainFitsTheLessonListBelowTheBar() throws Exception {
		Map<String, int[]> b = LayoutExample.layOut("frmmain");
		// The bar is 47 px high, and the lesson panel takes the remaining 470 - 47 = 423 px below
		// it.
		assertArrayEquals(new int[]{0, 0, 320, 47}, b.get("fakeactionbar"));
		assertArrayEquals(new int[]{0, 47, 320, 423}, b.get("pnl_lesson"));
		// Bounds are relative to the parent, so the scroll view sits at 0,0 inside pnl_lesson at
		// the panel's full size.
		assertArrayEquals(new int[]{0, 0, 320, 423}, b.get("scr_lesson"));
		assertArrayEquals(new int[]{0, 4, 40, 40}, b.get("img_menu"));
	}

	@Test
	public void frmLessonSpansTheWidth() throws Exception {
		Map<String, int[]> b = LayoutExample.layOut("frm_lesson");
		assertArrayEquals(new int[]{0, 4, 320, 60}, b.get("panel_item"));
		assertArrayEquals(new int[]{0, 30, 320, 25}, b.get("lbl_item2"));
	}

	@Test
	public void frmMenuItemSplitsEachPair() throws Exception {
		Map<String, int[]> b = LayoutExample.layOut("frm_menu_item");
		// Image and label share a top; the label ends at 64 + 128 = 192, where the image begins.
		assertArrayEquals(new int[]{192, 288, 40, 40}, b.get("img_ref"));
		assertArrayEquals(new int[]{64, 288, 128, 40}, b.get("lbl_ref"));
	}

	@Test
	public void helpFillsTheScreen() throws Exception {
		Map<String, int[]> b = LayoutExample.layOut("help");
		assertArrayEquals(new int[]{0, 0, 320, 470}, b.get("pnl_main"));
		assertArrayEquals(new int[]{0, 0, 320, 470}, b.get("webview1"));
	}

	@Test
	public void mohtavaLeavesAGapBelowTheBar() throws Exception {
		Map<String, int[]> b = LayoutExample.layOut("mohtava");
		// The panel starts 94 px down, twice the 47 px bar, and fills the rest: 470 - 94 = 376.
		assertArrayEquals(new int[]{0, 94, 320, 376}, b.get("pnl_mohtava"));
		assertArrayEquals(new int[]{0, 0, 320, 376}, b.get("scr_mohtava"));
	}

	@Test
	public void sendMessageHasNoNamedView() throws Exception {
		// No view in this layout has an id, so collect records nothing and the map is empty.
		assertTrue(LayoutExample.layOut("send_message").isEmpty());
	}
}
