/*
 * Loads app resources as streams, bytes, strings, bitmaps or drawables, each layer built on the
 * one below it. openStream resolves the path, loadBytes drains the stream, and the typed loaders
 * decode the bytes. Debug.isDebug selects the source: in debug mode paths map to APK assets,
 * otherwise to files under TIFA.getResourceRootPath(). Every file open also queues a background
 * SecurityAlert check on the resolved path. A failure at any layer is printed or logged and comes
 * back as a null return rather than an exception.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.TIFA;

public abstract class ResourceLoader {

	static final String TAG =ResourceLoader.class.getSimpleName();

	public static Drawable loadDrawable(Context context,String path) {
		
		Drawable drawable=null;
		
		Bitmap bitmap= loadBitmap(context, path);
		if(bitmap!=null){
			
			LOG.d(TAG, "[ImageResource] bitmapSize:"+bitmap.getWidth()+", "+bitmap.getHeight());
			
			context.getResources().getDisplayMetrics();
			
			// Declaring the bitmap xhdpi makes BitmapDrawable scale its intrinsic size by device
			// dpi / 320; for example, a 300 px wide image on a 480 dpi screen reports 450.
			bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
			
			drawable=new BitmapDrawable(context.getResources(), bitmap);
			
			LOG.d(TAG, "[ImageResource] targetDpi:"+context.getResources().getDisplayMetrics().densityDpi+", "+context.getResources().getDisplayMetrics().density);
	
			//强制指定宽高为原始图片宽高
			LOG.d(TAG, "[ImageResource] imageSize:"+drawable.getIntrinsicWidth()+", "+drawable.getIntrinsicHeight());
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
		
	}
	
	public static Bitmap loadBitmap(Context context,String path){

		Bitmap bitmap=null;
		
		byte[] data=loadBytes(context, path);
		if(data!=null){
			// BitmapFactory returns null when the bytes cannot be decoded, so this also returns
			// null then.
			bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}

	public static String loadString(Context context,String path){
		
		String content=null;
		byte[] data=loadBytes(context, path);
		if(data!=null){
			// Decodes with the platform default charset.
			content=new String(data);
		}
		return content;

	}
	
	/**
	 从文件中加载内容
	 */
	public static byte[] loadBytes(Context appContext,String path){
		
		LOG.d(TAG, "loadResourceContent:"+path);
		InputStream input= openStream(appContext, path);
		if(input!=null){
			
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			byte buffer[] = new byte[2048];
			
			int readLength=0;
			try {
				// Reads 2048-byte chunks until end of stream; the finally block closes the input
				// on success and on failure alike.
				while ((readLength = input.read(buffer)) != -1) {

					bos.write(buffer, 0, readLength);
				}
				
				byte[] data=bos.toByteArray();
				return data;
			
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}finally{
				StreamUtil.closeQuietly(input);
			}
		}
		
		return null;
	}
	
	/**
	 打开资源流
	 */
	public static InputStream openStream(Context appContext,String path){
		
		LOG.d(TAG, "loadResource:"+path);	
		
		InputStream inputStream=null;
		
		if(!TextUtils.isEmpty(path)){
			
			if(Debug.isDebug){
				String realUrl="";
				if(path.startsWith("/")){
					realUrl=path.substring(1);
				}
				else if(path.startsWith("file:///android_asset/")){
					realUrl=path.substring(22);
				}
				else{
					realUrl=path;
				}
				LOG.d(TAG, "loadResource realUrl:"+realUrl);
				try {
					inputStream=appContext.getAssets().open(realUrl);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{
				if(path.startsWith("/")){
					if(!path.startsWith(TIFA.getResourceRootPath())){
						path=TIFA.getResourceRootPath()+path;
					}
				}
				else if(path.startsWith("file://")){
					path=path.substring(7);
				}
				
				// The check is queued before the open and is not awaited, so the stream is
				// returned whether or not the check has run.
				cacheResource(appContext, path);

				try {
					inputStream=new FileInputStream(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		return inputStream;
	}
	
	private static void cacheResource(Context context,String path){
		TaskExecutor.execute(new ResourcePreloadTask(context, path));
	}
}
