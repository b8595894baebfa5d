/*
 * Bridges a binary HTTP download to ImageUtil.ResultCallback. Allowed content types go to the
 * superclass, and successful bytes are decoded into a Bitmap for the callback. Failures reach only
 * the superclass.
 */
package net.galnovo.tifa.util;

import android.graphics.BitmapFactory;

import org.apache.http.Header;

import net.galnovo.tifa.http.BinaryHttpResponseHandler;

final class ImageResponseHandler extends BinaryHttpResponseHandler {
	final ImageUtil.ResultCallback callback;

	ImageResponseHandler(String[] allowedTypes, ImageUtil.ResultCallback callback) {
		super(allowedTypes);
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		callback.onResult(BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
