/*
 * Downloads images as Bitmaps and shrinks large bitmaps to fit a bounding size. scaleToFit asks
 * calcScaledSize for target dimensions. When it gets some, scaleBitmap creates a scaled copy and
 * recycles the source, so callers must use only the returned bitmap.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.graphics.Bitmap;

import net.galnovo.tifa.client.HttpClientManager;

public class ImageUtil {

	private static final Object lock = new Object();

	public static Bitmap scaleToFit(int maxW, int maxH, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] newWH = calcScaledSize(w, h, maxW, maxH);
		if (newWH != null) {
			bitmap = scaleBitmap(newWH[0], newWH[1], bitmap);
		}
		return bitmap;
	}

	public static Bitmap scaleBitmap(float newW, float newH, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		Bitmap newbm = null;
		if (w != newW || newH != h) {
			newbm = Bitmap.createScaledBitmap(bitmap, (int) newW, (int) newH, true);
			// The source is recycled only when a new bitmap was created. When the sizes are equal,
			// the same object is returned untouched.
			bitmap.recycle();
			System.gc();
			bitmap = newbm;
		}
		return bitmap;
	}

	/**
	 * @return 返回null表示不需要缩放
	 */
	public static int[] calcScaledSize(final int w, final int h, final int maxW, final int maxH) {
		// When both sides are under 2000 px, no scaling happens if either side already fits. For
		// example, 1500x800 with a maximum of 1000x1000 returns null because the height fits.
		if (w < 2000 && h < 2000) {
			if (w <= maxW || h <= maxH) {
				return null;
			}
		}

		// w, h  原始图片的大小
		int newW = 0;
		int newH = 0;
		// A landscape image has its width pinned to maxW; otherwise the height is pinned to maxH,
		// and the aspect ratio is kept. For example, 3000x2000 with maxW 1000 gives 1000x666.
		if (w > h) {
			newW = maxW;
			newH = (int) scaleDimension(maxW, w, h);
		} else {
			newH = maxH;
			newW = (int) inverseScale(maxH, w, h);
		}
		return new int[]{newW, newH};
	}

	public static float scaleDimension(float newShort, float ww, float hh) {
		float p = hh / ww;
		return newShort * p;
	}

	public static float inverseScale(float newShort, float w, float h) {
		float p = h / w;
		return newShort / p;
	}

	public static void loadBitmap(Context context, String imageUrl, final ResultCallback callback) {
		String[] allowedTypes = new String[] { "image/png", "image/jpeg" };
		// Only PNG and JPEG responses are accepted. The request goes through the shared client
		// from HttpClientManager, and the decoded bitmap reaches the caller through the callback.
		HttpClientManager.getInstance(context).getClient().get(imageUrl, new ImageResponseHandler(allowedTypes, callback));
	}

	public interface ResultCallback<T> {
		void onResult(T object);
	}
}
