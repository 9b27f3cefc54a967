package ir.priraro.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheDirs {

	/**
	 * The folder of the interstitial's art; the art that the app ships in its assets is copied in
	 * when it is not there yet.
	 */
	public static File getResourceDir(Context context) throws IOException {
		File dir = new File(context.getCacheDir(), "magnet");
		dir.mkdirs();
		for (String name : new String[]{"replay", "magnetLogo", "shadow.9.png"}) {
			File file = new File(dir, name);
			// Only missing files are copied; a file already in the cache is kept even if the asset
			// has changed.
			if (file.exists())
				continue;
			// Each name must exist in the app's assets, or open throws.
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			out.close();
			in.close();
		}
		return dir;
	}
}
