/*
 * Three separate bitmap helpers with no shared state: encoding a bitmap to JPEG bytes, decoding a
 * downsampled thumbnail from a file path, and cropping a bitmap to a circle.
 */
package com.lk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
	/**
	 * 将Bitmap转换成byte数组
	 */
	public static byte[] bitmap2Bytes(Bitmap bm) {
		byte[] bytes = null;
		// A null bitmap gives null rather than an empty array.
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			bytes = baos.toByteArray();
		}
		return bytes;
	}

	/**
	 * 获取合适的缩略图
	 */
	public static Bitmap getSampleBitmap(String uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the outWidth and outHeight bounds and allocates no pixels, so
		// the sample size can be picked before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri, options);

		float realHeight = options.outHeight;
		float realWidth = options.outWidth;
		System.out.println("真实图片高度：" + realHeight + "宽度:" + realWidth);

		float scaleHeight = 200;
		float scaleWidth = 200;
		// 计算缩放比
		float rito = 1;
		// The longer side is divided by 200. For example, a 1600x1200 image gives 8, so the
		// decoder returns about 200x150. BitmapFactory rounds other sample sizes down to a power
		// of two, so 1000/200=5 becomes 4.
		if (realHeight > realWidth) {
			rito = realHeight / scaleHeight;
		} else {
			rito = realWidth / scaleWidth;
		}
		int trueRito = (int) rito;
		// Images shorter than 200 on their longer side truncate to 0, and a non-positive ratio is
		// clamped to 1, which means full size.
		if (trueRito <= 0) {
			trueRito = 1;
		}
		System.out.println("缩放比例========" + trueRito);

		options.inSampleSize = trueRito;
		options.inJustDecodeBounds = false;
		Bitmap img = BitmapFactory.decodeFile(uri, options);
		// Returns null when the path cannot be decoded as an image.
		if (img == null) {
			return null;
		}
		int outHeight = img.getHeight();
		int outWidth = img.getWidth();
		System.out.println("缩略图高度：" + outHeight + "宽度:" + outWidth);

		return img;
	}

	/**
	 * 转成圆形的图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// The output is a square whose side is the shorter dimension. A tall image keeps its top
		// square. A wide image keeps the horizontally centred square. For example, 300x200 gives
		// clip 50, a source rectangle from 50 to 250, and a 200x200 output with radius 100.
		if (width <= height) {
			// Integer division happens before the float assignment, so an odd width of 201 gives a
			// radius of 100.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A rounded rectangle with a radius of half the side is a filled circle, and it acts as
		// the mask.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps bitmap pixels only where the circle was painted, so the corners stay
		// transparent from the clear at the start.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
