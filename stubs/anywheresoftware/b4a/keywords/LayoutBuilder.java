package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

/**
 * Stand-in for the layout host's LayoutBuilder, written from the designer scripts' calls only: it
 * places each view through its layout params and scales them by the screen's size.
 */
public class LayoutBuilder {

	private static double scaleRate;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Multiplies each view's position and size by 1 + rate * (s - 1), s being the screen's diagonal
	 * in dp over that of a 320 x 480 dp screen.
	 */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			DisplayMetrics dm = v.vw.view.getResources().getDisplayMetrics();
			double s = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density) / Math.hypot(320, 480);
			double f = 1 + scaleRate * (s - 1);
			ViewGroup.MarginLayoutParams lp = v.vw.params();
			v.vw.setLeft((int) (lp.leftMargin * f));
			v.vw.setTop((int) (lp.topMargin * f));
			v.vw.setWidth((int) (lp.width * f));
			v.vw.setHeight((int) (lp.height * f));
		}
	}

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper vw;

		public ViewWrapperAndAnchor(View view) {
			vw = new ViewWrapper(view);
		}
	}

	/**
	 * One view; left and top are its margins in a parent that places children top|left.
	 */
	public static class ViewWrapper {
		final View view;

		ViewWrapper(View view) {
			this.view = view;
		}

		ViewGroup.MarginLayoutParams params() {
			return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		}

		public void setLeft(int left) {
			params().leftMargin = left;
			view.requestLayout();
		}

		public void setTop(int top) {
			params().topMargin = top;
			view.requestLayout();
		}

		public void setWidth(int width) {
			params().width = width;
			view.requestLayout();
		}

		public void setHeight(int height) {
			params().height = height;
			view.requestLayout();
		}
	}
}
