/*
 * Stand-in for the outside photo-filter library cn.Ragnarok.BitmapFilter (native code that no
 * registry serves): a small working replacement, written here, of the one call the app makes,
 * with the two styles it uses.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class BitmapFilter {

	/**
	 * Returns a new bitmap of src in style 7 (old TV: dark scan lines and noise) or 17 (sketch:
	 * pencil lines from the photo's edges on white); other styles return src.
	 */
	public static Bitmap changeStyle(Bitmap src, int styleNo) {
		if (styleNo != 7 && styleNo != 17)
			return src;
		int w = src.getWidth(), h = src.getHeight();
		int[] in = new int[w * h], out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		Random random = new Random();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int c = in[y * w + x];
				if (styleNo == 7) {
					int noise = random.nextInt(61) - 30;
					float line = y % 3 == 0 ? 0.5f : 1f;
					out[y * w + x] = Color.argb(Color.alpha(c),
							clamp((Color.red(c) + noise) * line),
							clamp((Color.green(c) + noise) * line),
							clamp((Color.blue(c) + noise) * line));
				} else {
					int edge = Math.abs(grey(c) - grey(in[y * w + Math.min(w - 1, x + 1)]))
							+ Math.abs(grey(c) - grey(in[Math.min(h - 1, y + 1) * w + x]));
					int pencil = clamp(255 - 3 * edge);
					out[y * w + x] = Color.argb(Color.alpha(c), pencil, pencil, pencil);
				}
			}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	private static int grey(int c) {
		return (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
	}

	private static int clamp(float value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
