/*
 * A plain View that draws a light grey ring centred in its bounds, but only while its
 * package-visible shown flag is true.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The spinner behind the ad: a ring, drawn once shown.
 */
public class ScaleInView extends View {
	/**
	 * Until this is true onDraw draws nothing; setting the field alone does not redraw, so the
	 * view needs invalidating afterwards.
	 */
	boolean shown = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScaleInView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side less the 6 px stroke; a 100 x 60 view gives 30 - 6 =
		// 24, so the half-stroke outside the radius still fits.
		if (shown)
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 6, paint);
	}
}
