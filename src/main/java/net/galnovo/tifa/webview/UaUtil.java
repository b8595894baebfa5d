/*
 * Builds the full user agent TIFAWebView installs: TIFAWebView(Android/ followed by
 * DeviceUtils.getSystemVersion() and a closing parenthesis.
 */
package net.galnovo.tifa.webview;

import android.content.Context;

import net.galnovo.tifa.util.DeviceUtils;

public class UaUtil {
	
	private static int resourceVersion=0;
	public static void setResourceVersion(int v){
		resourceVersion=v;
	}

	public static String getUa(Context context){
		
		StringBuilder buffer=new StringBuilder();
		buffer.append("TIFAWebView(");	
		buffer.append("Android/");
		buffer.append(DeviceUtils.getSystemVersion());
		buffer.append(")");	

		return buffer.toString();
	}
}
