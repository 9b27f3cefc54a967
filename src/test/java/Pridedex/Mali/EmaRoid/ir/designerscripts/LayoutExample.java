/*
 * Lays out one designer layout under Robolectric and returns the pixel bounds of each view that
 * has an id. layOut inflates the layout resource by name, then gathers the id-bearing views in
 * tree order into two maps keyed by resource entry name. It passes the wrapped map, screen size
 * and density to the generated LS_ class's LS_general by reflection. It then idles the main looper
 * so that layout runs before the bounds are read. run prints the result, and DesignerScriptsTest
 * asserts on it.
 */
package Pridedex.Mali.EmaRoid.ir.designerscripts;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the layout host's part: inflates res/layout/NAME.xml, runs LS_NAME on it and prints each
 * view's left, top, width and height. Run: mvn -q test -Dtest=LayoutExample -Dlayout=frmmain
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutExample {

	@Test
	public void run() throws Exception {
		for (Map.Entry<String, int[]> e : layOut(System.getProperty("layout", "frmmain")).entrySet()) {
			int[] b = e.getValue();
			System.out.println(e.getKey() + ": left " + b[0] + ", top " + b[1] + ", width " + b[2] + ", height " + b[3]);
		}
	}

	static LinkedHashMap<String, int[]> layOut(String name) throws Exception {
		// setup() takes the activity through create, start and resume, so its window can take the
		// inflated root.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An unknown layout name gives identifier 0, and inflation then fails.
		View root = LayoutInflater.from(activity).inflate(
				activity.getResources().getIdentifier(name, "layout", activity.getPackageName()), null);
		activity.setContentView(root);
		// Insertion order is tree order, so parents come before their children; the script edits
		// views, while named keeps the raw views for reading bounds.
		LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		LinkedHashMap<String, View> named = new LinkedHashMap<>();
		collect(root, views, named);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The script class is looked up in this package as LS_ plus the layout name, e.g.
		// LS_frmmain. Its static LS_general gets the views, the width and height in pixels, and
		// the density.
		Class.forName(LayoutExample.class.getPackage().getName() + ".LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
		// Runs the messages queued on the main looper so the views are laid out before their
		// bounds are read.
		shadowOf(Looper.getMainLooper()).idle();
		LinkedHashMap<String, int[]> bounds = new LinkedHashMap<>();
		for (Map.Entry<String, View> e : named.entrySet()) {
			View v = e.getValue();
			// Robolectric's WebView can't measure itself, so an exact size is read from the layout params.
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// A params size of 0 or more is exact; the negative MATCH_PARENT and WRAP_CONTENT
			// values fall back to the laid-out size.
			bounds.put(e.getKey(), new int[]{v.getLeft(), v.getTop(), lp.width >= 0 ? lp.width : v.getWidth(),
					lp.height >= 0 ? lp.height : v.getHeight()});
		}
		return bounds;
	}

	private static void collect(View v, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, Map<String, View> named) {
		// Views without an id are skipped but still walked, so their named descendants are kept.
		if (v.getId() != View.NO_ID) {
			// A repeated entry name replaces the earlier view under that key but keeps the key's
			// first position.
			String name = v.getResources().getResourceEntryName(v.getId());
			views.put(name, new LayoutBuilder.ViewWrapperAndAnchor(v));
			named.put(name, v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), views, named);
		}
	}
}
