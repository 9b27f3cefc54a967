package ir.priraro.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapUtils {

	public static class NinePatchDivs {
		public int[] xDivs;
		public int[] yDivs;
	}

	/**
	 * @return the bitmap, or null when the file can't be read
	 */
	public static Bitmap loadBitmap(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Reads the stretch markers of a 9-patch: the start and end of each run of black pixels on its
	 * top row and left column, counted inside the one-pixel border.
	 */
	public static NinePatchDivs readDivs(Bitmap bitmap) {
		// Interior size without the one-pixel marker border, so a 7 x 6 bitmap gives 5 x 4; each
		// side needs at least 2 px.
		int w = bitmap.getWidth() - 2;
		int h = bitmap.getHeight() - 2;
		boolean[] top = new boolean[w];
		boolean[] left = new boolean[h];
		for (int i = 0; i < w; i++)
			top[i] = bitmap.getPixel(i + 1, 0) == Color.BLACK;
		for (int i = 0; i < h; i++)
			left[i] = bitmap.getPixel(0, i + 1) == Color.BLACK;
		NinePatchDivs divs = new NinePatchDivs();
		divs.xDivs = runs(top);
		divs.yDivs = runs(left);
		return divs;
	}

	/**
	 * Start and end of each run, end exclusive: {F,T,T,F,T} gives {1, 3, 4, 5}. There are never
	 * more than length + 1 boundaries, the size of the scratch array.
	 */
	private static int[] runs(boolean[] marked) {
		int[] divs = new int[marked.length + 1];
		int n = 0;
		// One step past the end reads as unmarked, so a run that reaches the last pixel still gets
		// its end.
		for (int i = 0; i <= marked.length; i++) {
			boolean on = i < marked.length && marked[i];
			// An odd n means a run is open; a change of state records a boundary.
			if (on != (n % 2 == 1))
				divs[n++] = i;
		}
		int[] result = new int[n];
		System.arraycopy(divs, 0, result, 0, n);
		return result;
	}

	/**
	 * Builds the serialized 9-patch chunk (Android's Res_png_9patch) that NinePatchDrawable takes: a
	 * 32-byte header, the divs, then one "no colour" hint for each region, in native byte order.
	 */
	public static ByteBuffer buildChunk(int[] xDivs, int[] yDivs) {
		// One region per cell of the grid the divs cut: 4 xDivs and 2 yDivs give 5 x 3 = 15.
		int colors = (xDivs.length + 1) * (yDivs.length + 1);
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
				.order(ByteOrder.nativeOrder());
		// Counts are stored as single bytes, so each must fit in one.
		chunk.put((byte) 0);
		chunk.put((byte) xDivs.length);
		chunk.put((byte) yDivs.length);
		chunk.put((byte) colors);
		// Offsets from the chunk start: xDivs at 32, yDivs after them, colours after both; with 4
		// and 2 divs that is 32, 48 and 56.
		chunk.putInt(32);
		chunk.putInt(32 + 4 * xDivs.length);
		// Padding left, right, top and bottom.
		chunk.putInt(0).putInt(0).putInt(0).putInt(0);
		chunk.putInt(32 + 4 * (xDivs.length + yDivs.length));
		for (int x : xDivs)
			chunk.putInt(x);
		for (int y : yDivs)
			chunk.putInt(y);
		for (int i = 0; i < colors; i++)
			chunk.putInt(1);
		return chunk;
	}
}
