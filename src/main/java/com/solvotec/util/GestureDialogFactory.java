/*
 * Static helpers kept together in one class. They build a dialog that cannot be dismissed by the
 * user, and they run root checks combined by isDeviceRooted, using execCommand, writeFile and
 * readFile. The rest open a browser, start an APK download, read the stored user token and test
 * whether the app is in the foreground. hasBusybox, hasSuTestFile and hasSuBinary are synchronized
 * static methods, so they share the class lock and never run at the same time.
 */
package com.solvotec.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import com.solvotec.update.UpdateProgressDialog;

import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureDialogFactory {
	
	public static Dialog createDialog(Context context, int style, int layoutId) {
		Dialog dialog = new Dialog(context, style);
		// Neither touches outside the dialog nor the Back key close it, so the caller has to
		// dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(layoutId);
		return dialog;
	}
	
	public static boolean isDeviceRooted(){
		// The OR short-circuits: the property and file checks run first, and the checks that start
		// processes or write files run only if every earlier check is false.
		boolean rooted = hasTestKeys() || hasSuperuserApk() || hasBusybox()|| hasSuTestFile()||hasSuBinary();
		return rooted;
	}
	
	public static boolean hasTestKeys(){
		String tags = Build.TAGS;
		// Tags containing test-keys mean the system image was signed with test keys; null tags
		// count as not rooted.
		return (tags != null && tags.contains("test-keys"));
	}
	
    public static boolean hasSuperuserApk(){
    	try {
			// Only existence is checked, and any exception counts as absent.
			if((new File("/system/app/Superuser.apk")).exists()){
				return true;
			}
		} catch (Exception e) {
		}
    	return false;
    }
    
    public synchronized static boolean hasBusybox() {
        try {
        	ArrayList<String> response = execCommand(new String[] { "busybox", "df" });
            // execCommand returns null only when the process cannot be started, so a busybox that
            // starts counts as present even if it prints nothing.
            return (response != null);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Runs the command directly without a shell and collects each line of standard output; a read
     * error keeps the lines read so far.
     */
    public static ArrayList<String> execCommand(String[] params) {
    	ArrayList<String> response= new ArrayList<String>();
        try {
            Process process = Runtime.getRuntime().exec(params);
            BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
            
    		BufferedReader bin = new BufferedReader(new InputStreamReader(
    				process.getInputStream()));
    		String line;
    		try {
    			while ((line = bin.readLine()) != null) {
    				response.add(line);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return response;
		} catch (Exception e) {
			return null;
		}
    }


    public synchronized static boolean hasSuTestFile(){
    	boolean exists = false;
    	try {
			// The marker is written under /data and read back, and a match means the app could
			// write there. writeFile and readFile catch their own errors, so a failure shows up as
			// a null or mismatched read, not as an exception.
			String fileName = "/data/su_test";
			writeFile(fileName,"test_ok");
			String response = readFile(fileName);
			
    		if("test_ok".equals(response)){
    			exists = true;
    		}
        } catch (Exception e) {
        }

        return exists;
    }
 
	/**
	 * 描述：写文本文件.
	 *
	 * @param path 绝对路径名的字符串
	 * @param content 文件内容
	 * @return boolean 成功为true,反之为false
	 */
	public static Boolean writeFile(String path, String content) {
		// Returns true only after both the write and the close succeed.
		Boolean flag = false;
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(content.getBytes());
			out.close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	 
	/**
	 * 描述：读文本文件.
	 *
	 * @param path 绝对路径名的字符串
	 * @return String 读取失败时为null
	 */
	public static String readFile(String path) {
		String content = null;
		File file = new File(path);
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] dataOut = new byte[1024];
			int readOut = -1; 
			ByteArrayOutputStream out = new ByteArrayOutputStream();  
			// Reads in 1024-byte chunks until read returns -1. The bytes are decoded with the
			// platform default charset.
			while((readOut = in.read(dataOut)) > 0) {  
				out.write(dataOut, 0, readOut);  
			}
			byte[] total = out.toByteArray(); 
			content = new String(total);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	  
    public synchronized static boolean hasSuBinary() {
    	Process process = null;
    	DataOutputStream os = null;
		try {
			// su is started and sent exit, and its exit status is waited for. A status of 0 means
			// it ran and was allowed, and any exception gives false.
			process = Runtime.getRuntime().exec("su");
	        os = new DataOutputStream(process.getOutputStream());
	        os.writeBytes("exit\n");
	        os.flush();
	        int exitValue = process.waitFor();
	    	if(exitValue == 0){
	    		return true;
	    	}
		} catch (Exception e) {
		} finally {
			try {
				if(os != null){
					os.close();
				}
				process.destroy();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
		return false;
    }
    
	/**
	 * 开启系统浏览器
	 * @param activity
	 * @param url
	 */
	public static void openInBrowser(Activity activity,String url){
		// Only strings starting with http, which includes https, are opened; anything else is
		// ignored without a message.
		if(url.startsWith("http")){
			Intent t_intent = new Intent();
			t_intent.setAction(Intent.ACTION_VIEW);
			t_intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and the selector leaves the intent resolved only by its
			// action, category and data.
			t_intent.setComponent(null);
			t_intent.setSelector(null);
			t_intent.setData(Uri.parse(url));
			try {
				// A failure, such as no app that can handle the URL, is logged and not rethrown.
				activity.startActivity(t_intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Downloads the APK at url into the app's external files (the download resumes a partial
	 * file of the same name), with a progress dialog that can cancel it.
	 */
	public static void startDownload(Activity activity, String url) {
		String name = Uri.parse(url).getLastPathSegment();
		File dir = activity.getExternalFilesDir(null);
		// Falls back to the internal files directory when there is no external one, and to
		// update.apk when the URL has no last segment; a URL ending in /app.apk saves to app.apk.
		File apk = new File(dir != null ? dir : activity.getFilesDir(), TextUtils.isEmpty(name) ? "update.apk" : name);
		UpdateProgressDialog.showDownload(activity, url, apk.getAbsolutePath(), true);
	}

	/**
	 * 获取缓存中用户的token
	 * @return
	 */
	public static String getToken(){
		String tokenStr = null;
		TIFAPluginStorage pluginStorage = new TIFAPluginStorage();
		String userInfo = pluginStorage.getItem("USER_INFO");
		try {
			// USER_INFO is parsed as a JSON object; if the parse fails or tokenstr is missing, the
			// JSONException is logged and null is returned.
			tokenStr = new JSONObject(userInfo).getString("tokenstr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tokenStr;
	}
	/**
	 * APP是否在后台运行
	 * @param context
	 * @return
	 */
	public static boolean isAppInBackground(Context context) {
		// The result starts as true, so a null context or an empty task list counts as background.
		// Otherwise the top activity's package in the most recent task is compared with this app's
		// package.
		boolean result=true;
	    if (context != null) {
	        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
	        if (!tasksInfo.isEmpty()) {
	        	result = !tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
	        }
	    }
	    return result;
	}
	
}
