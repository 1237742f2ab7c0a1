package com.Syrovio.Fashion.Photo.Frames;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;
import java.util.function.IntUnaryOperator;

/**
 * The photo filters of the filter strip. Each one works on every pixel and returns a new bitmap
 * of the same size; the input stays as it is.
 */
public class ImageFilters {

	/** Applies op to each pixel of src, into a new bitmap. */
	private static Bitmap eachPixel(Bitmap src, IntUnaryOperator op) {
		int w = src.getWidth(), h = src.getHeight();
		// Holds 4 bytes per pixel, and the output bitmap comes on top, so a large photo needs
		// twice its size in memory.
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = op.applyAsInt(pixels[i]);
		return toBitmap(pixels, w, h);
	}

	private static Bitmap toBitmap(int[] pixels, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(pixels, 0, w, 0, 0, w, h);
		return b;
	}

	private static int clamp(double value) {
		// Truncates, so 127.5 becomes 127. Results outside the range are pinned to 0 or 255.
		return (int) Math.max(0, Math.min(255, value));
	}

	/** Each channel moved away from mid grey; value is the contrast in percent. */
	public static Bitmap createContrast(Bitmap src, double value) {
		// The percent is squared into a factor. Value 20 gives 1.44, and -100 gives 0, which turns
		// every channel to 127.
		final double contrast = Math.pow((100 + value) / 100, 2);
		return eachPixel(src, c -> Color.argb(Color.alpha(c),
				clamp((Color.red(c) - 127.5) * contrast + 127.5),
				clamp((Color.green(c) - 127.5) * contrast + 127.5),
				clamp((Color.blue(c) - 127.5) * contrast + 127.5)));
	}

	/** A soft blur: each pixel is the weighted mean of its 3x3 neighbours (weights 1 2 1). */
	public static Bitmap blurWithFilter(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = new int[w * h], out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		int[] weight = { 1, 2, 1 };
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0, sum = 0;
				for (int dy = -1; dy <= 1; dy++)
					for (int dx = -1; dx <= 1; dx++) {
						// Pixels at the edge reuse the border pixel instead of reading outside the
						// image.
						int c = in[Math.min(h - 1, Math.max(0, y + dy)) * w
								+ Math.min(w - 1, Math.max(0, x + dx))];
						// Weights are 1 2 1 across times 1 2 1 down: corners 1, sides 2, centre 4,
						// summing to 16.
						int k = weight[dx + 1] * weight[dy + 1];
						r += Color.red(c) * k;
						g += Color.green(c) * k;
						b += Color.blue(c) * k;
						sum += k;
					}
				// Alpha is taken from the centre pixel; only the colour is blurred.
				out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), r / sum,
						g / sum, b / sum);
			}
		return toBitmap(out, w, h);
	}

	/** Faded brown tones of an old photo. */
	public static Bitmap changeToOld(Bitmap src) {
		return eachPixel(src, c -> {
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			return Color.argb(Color.alpha(c),
					clamp(0.8 * (0.393 * r + 0.769 * g + 0.189 * b) + 30),
					clamp(0.8 * (0.349 * r + 0.686 * g + 0.168 * b) + 25),
					clamp(0.8 * (0.272 * r + 0.534 * g + 0.131 * b) + 20));
		});
	}

	/** Each channel scaled by its factor. */
	public static Bitmap doColorFilter(Bitmap src, double red, double green,
			double blue) {
		return eachPixel(src, c -> Color.argb(Color.alpha(c),
				clamp(Color.red(c) * red), clamp(Color.green(c) * green),
				clamp(Color.blue(c) * blue)));
	}

	/** Gamma correction of each channel by its own gamma. */
	public static Bitmap doGamma(Bitmap src, double red, double green,
			double blue) {
		// A gamma above 1 brightens. For example, gamma 2 maps 64 to 255 * sqrt(64 / 255), which
		// gives 127.
		return eachPixel(src, c -> Color.argb(Color.alpha(c),
				clamp(255 * Math.pow(Color.red(c) / 255.0, 1 / red)),
				clamp(255 * Math.pow(Color.green(c) / 255.0, 1 / green)),
				clamp(255 * Math.pow(Color.blue(c) / 255.0, 1 / blue))));
	}

	/** A box blur of the given radius, across and then down. */
	public static Bitmap fastblur(Bitmap src, int radius) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		// The first pass runs along rows (step 1, next row w further on). The second runs down
		// columns (step w, next column 1 further on).
		pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
		return toBitmap(pixels, w, h);
	}

	/** Averages each pixel with its neighbours up to radius steps of step along its line. */
	private static int[] boxBlur(int[] in, int w, int h, int radius, int step,
			int lineStep) {
		int[] out = new int[in.length];
		// Along rows there are h lines of w pixels; down columns there are w lines of h pixels.
		int lines = step == 1 ? h : w, length = step == 1 ? w : h;
		for (int line = 0; line < lines; line++)
			for (int i = 0; i < length; i++) {
				int r = 0, g = 0, b = 0, n = 0;
				// The window is cut at the image edge, and n counts only real pixels, so edge
				// pixels are averaged over fewer neighbours.
				for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i
						+ radius); j++, n++) {
					int c = in[line * lineStep + j * step];
					r += Color.red(c);
					g += Color.green(c);
					b += Color.blue(c);
				}
				int at = line * lineStep + i * step;
				// Alpha is kept from the pixel itself.
				out[at] = Color.argb(Color.alpha(in[at]), r / n, g / n, b / n);
			}
		return out;
	}

	/** Each pixel masked by the shading colour. */
	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		// A bitwise AND, so each channel, alpha included, can only drop to at most the shading
		// colour's value.
		return eachPixel(src, c -> c & shadingColor);
	}

	/** Type 1, 2 or 3 raises red, green or blue by percent (0.5 = 50%). */
	public static Bitmap boost(Bitmap src, int type, float percent) {
		// A type other than 1, 2 or 3 returns an unchanged copy.
		return eachPixel(src, c -> Color.argb(Color.alpha(c),
				clamp(Color.red(c) * (type == 1 ? 1 + percent : 1)),
				clamp(Color.green(c) * (type == 2 ? 1 + percent : 1)),
				clamp(Color.blue(c) * (type == 3 ? 1 + percent : 1))));
	}

	/** Turns each pixel's hue by degree. */
	public static Bitmap tintImage(Bitmap src, int degree) {
		return eachPixel(src, c -> {
			float[] hsv = new float[3];
			Color.colorToHSV(c, hsv);
			// Wraps sums past 360; for example, 300 + 90 gives 30.
			hsv[0] = (hsv[0] + degree) % 360;
			return Color.HSVToColor(Color.alpha(c), hsv);
		});
	}

	/** Grey, then toned by the colour (red, green, blue) times depth. */
	public static Bitmap createSepiaToningEffect(Bitmap src, int depth,
			double red, double green, double blue) {
		return eachPixel(src, c -> {
			// The weights sum to 1, so white gives grey 255 and black gives 0.
			double grey = 0.3 * Color.red(c) + 0.59 * Color.green(c) + 0.11
					* Color.blue(c);
			// The tone grows with brightness, and black stays black. For example, grey 100 with
			// depth 20 and red 1.5 gives red 100 + 20 * 1.5 * 100 / 255, which is 111.
			return Color.argb(Color.alpha(c), clamp(grey + depth * red * grey
					/ 255), clamp(grey + depth * green * grey / 255), clamp(grey
					+ depth * blue * grey / 255));
		});
	}

	/** Random bright specks, as of falling snow. */
	public static Bitmap applySnowEffect(Bitmap src) {
		Random random = new Random();
		// About 3 pixels in 100 turn white, in a new random pattern on each call.
		return eachPixel(src, c -> random.nextInt(100) < 3 ? Color.WHITE : c);
	}

	/** Random dark specks. */
	public static Bitmap applyBlackFilter(Bitmap src) {
		Random random = new Random();
		// About 3 pixels in 100 turn black, differently on each call.
		return eachPixel(src, c -> random.nextInt(100) < 3 ? Color.BLACK : c);
	}
}
