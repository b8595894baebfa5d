/*
 * Static helpers for a payment module: money and point arithmetic, number and phone formatting,
 * MD5 hex digests, input checks, device and version lookup, cache files on external storage,
 * network checks and prompt dialogs. Screens register themselves in the shared activityList, and
 * the exit helpers and dialogs finish them together. GoPayPlugin must run before ExitDialog,
 * because it stores the result callback in Common.mCallback, which the dialog later calls with
 * "cancel". The setShareData and getShareData overloads share one private preferences file named
 * "callback", so values written by one are read back by the matching getter.
 */
package com.mirolio.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.UserParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.Character.UnicodeBlock;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

	/**
	 * One shared formatter used only by GetNowDateTime; getReqsn builds its own instance with a
	 * different pattern.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Registry of open screens. addActivity appends without checking for duplicates,
	 * exitActivity() finishes and clears every entry, and exitActivity(int) finishes all but the
	 * first and leaves the list as it is.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();

	static int MAX_WIDTH = 300;

	/**
	 * 计算赠送积分
	 * 
	 * @param payMoney
	 *            支付金额
	 * @param payRebateRule
	 *            积分赠送规则
	 * @return
	 */
	public static String jfCount(String payMoney, String payRebateRule) {
		// Stays null when no rule is given. A rule "10/2" with payMoney "100" gives 100/10 =
		// 10.00, then 10.00 × 2 = "20.00". A rule without a second part leaves p2 at 0, so the
		// result is "0.00".
		String payRebate = null;
		if (payRebateRule != null) {
			String[] rule = payRebateRule.split("/");
			int p1 = 0;
			double p2 = 0;
			if (rule.length > 0) {
				p1 = Integer.valueOf(rule[0]);
			}
			if (rule.length > 1) {
				p2 = Double.valueOf(rule[1]);
			}
			BigDecimal ep1 = new BigDecimal(p1);
			BigDecimal total = new BigDecimal(payMoney);
			BigDecimal ep2 = new BigDecimal(p2);
			// Rounds the quotient to two places before multiplying, so both steps round half-up. A
			// first part of 0 makes this divide throw ArithmeticException.
			BigDecimal result = total.divide(ep1, 2, BigDecimal.ROUND_HALF_UP);
			result = result.multiply(ep2).setScale(2, BigDecimal.ROUND_HALF_UP);
			payRebate = result.toString();
		}
		return payRebate;

	}

	// 文本内容是否为邮箱
	public static boolean isEmailStr(String emailString) {
		// Local part of letters and digits with single '-', '|' or '.' separators, then one or
		// more domain labels, each followed by a dot, ending in a top-level part of at least two
		// letters.
		Pattern pattern = Pattern
				.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		Matcher matcher = pattern.matcher(emailString);
		return matcher.matches();
	}

	/** 字符串转md5 */
	public static String string2MD5(String inputStr) {

		// Returns "" when the MD5 algorithm cannot be loaded. Otherwise the result is always 32
		// lowercase hex characters.
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}


		char[] charArray = inputStr.toCharArray();
		
		byte[] byteArray = new byte[charArray.length];

		// Each char is narrowed to its low 8 bits, so this matches md5() only for characters below
		// 128.
		for(int i = 0; i < charArray.length; i++){
			byteArray[i] = (byte) charArray[i];
		}
		
		byte[] md5Bytes = md.digest(byteArray);
		
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads single-digit bytes: a value of 10 becomes "0a", not "a", which keeps every byte
			// at two characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}

		String re_md5 = hexValue.toString();

		return re_md5;
	}

	public static double accurateOperation(double n) {
		// BigDecimal(double) takes the exact binary value, so 2.675, stored just below that,
		// rounds to 2.67, not 2.68.
		BigDecimal b1 = new BigDecimal(n);
		return b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static void ToastCenter(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0,
				0);
		toast.show();
	}

	public static void ToastCenter(Context context, int str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0,
				0);
		toast.show();
	}

	/**
	 * 获取设备唯一id
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		StringBuilder sb = new StringBuilder();
		// On success the builder is not used and the result is "imei|" plus the telephony id. If
		// any exception is thrown, the builder's text "a[]" is returned instead.
		String m_szDevIDShort = "a";
		sb.append(m_szDevIDShort);
		String deviceid;
		try {
			sb.append("[");
			TelephonyManager phoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = "imei|" + phoneManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			sb.append("]");
			Log.d("getDeviceId : ", sb.toString());
			deviceid = sb.toString();
		}
		return deviceid;
	}

	// 获取存储卡的路径
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Falls back to the download cache directory when external storage is not mounted.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		} else
			sdDir = Environment.getDownloadCacheDirectory(); // 返回下载文件
		return sdDir.getPath();
	}

	/**
	 * Uppercase counterpart of string2MD5: logs and rethrows on failure, so callers must handle
	 * Exception.
	 */
	public static String getMD5(byte[] data) throws Exception {
		char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);

			byte[] digestedData = md.digest();
			char[] retData = new char[32];

			int i = 0;

			for (byte b : digestedData) {
				// The byte is sign-extended to int, so the mask keeps only the high nibble: (byte)
				// 0xAB shifts to 0x0FFFFFFA, then masks to 0xA.
				retData[i++] = HEX_DIGITS[b >>> 4 & 0xf];
				retData[i++] = HEX_DIGITS[b & 0xf];
			}
			return new String(retData);
		} catch (Exception e) {
			Log.e("com.diguotech.Util.MD5", "get md5 str error!");
			throw e;
		}
	}

	/**
	 * Encodes as UTF-8 first, so non-ASCII text hashes its multi-byte form.
	 */
	public static String md5(String str) throws Exception {
		byte[] data = str.getBytes("utf-8");
		return getMD5(data);
	}

	/**
	 * 判断手机号是否合法
	 * */
	public static boolean isMobileNumber(String mobiles) {
		// Eleven digits beginning 13x, 15x (but not 154), 17x or 18x. For example, "13812345678"
		// matches and "15412345678" does not.
		Pattern p = Pattern
				.compile("^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 解析登陆返回数据
	 */
	public static Map<String, String> loginGetJson(JSONObject object) {
		// Filled only when retcode is "0000"; any other code yields an empty map. A JSONException
		// stops at the missing key, so entries added before it remain.
		Map<String, String> outMap = new HashMap<String, String>();
		try {
			JSONObject msgObje = object.getJSONObject("memberRspMsg");
			JSONObject msgRsp = msgObje.getJSONObject("msgrsp");
			JSONObject msgHead = msgObje.getJSONObject("msghead");
			String retcode = msgRsp.getString("retcode");
			String retshow = msgRsp.getString("retshow");
			if (retcode.equals("0000")) {
				outMap.put("tokenstr", msgRsp.getString("tokenstr"));
				outMap.put("memberno", msgRsp.getString("memberno"));
				outMap.put("authcode", msgHead.getString("authcode"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outMap;
	}

	/**
	 * 获取请求流水号 随机数(最多6位)+yyyyMMddHHmmss
	 */
	public static String getReqsn() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		String dateNow = sdf.format(date); // 当期日期
		Random rdn = new Random();
		// Gives 0 to 999999 with no zero padding, so the prefix is 1 to 6 digits and the whole id
		// is 15 to 20 characters. A prefix of 4321 makes an 18-character id.
		double randomValue = rdn.nextDouble() * 1000000;
		int randomInt = (int) randomValue;
		String prefix = String.valueOf(randomInt);
		return prefix + dateNow;
	}

	public static String GetNowDateTime() {
		java.util.Date currentTime = new java.util.Date();
		String dateString = sdf.format(currentTime);
		return dateString;
	}

	/**
	 * 获取手机系统版本信息
	 */
	public static String getClientDeviceInfo(Context context) {
		// Result is the getDeviceId value, then "|system", then the OS release string.
		StringBuilder sb = new StringBuilder();
		sb.append(getDeviceId(context));
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			String sn = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			Log.e("TAG", "get the system sn ERROR!", e);
		}
		sb.append("|");
		sb.append("system");
		sb.append(Build.VERSION.RELEASE);
		return sb.toString();
	}

	/**
	 * Depth-first: children are deleted before their parent, and a directory is removed only once
	 * it is empty. Always returns 1, even when nothing was deleted.
	 */
	public static int deleteFolderFile(String filePath,
			boolean deleteThisPath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			// With deleteThisPath false, only the directory's contents are removed and the root
			// stays.
			if (deleteThisPath) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			}
		}
		return 1;
	}

	/**
	 * 写入缓存文件
	 * */
	public static void WirtCacheData(String path, String name, String data) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Builds the target as path + name like CreateText, so path needs a trailing separator
			// to address a file inside that directory.
			deleteFolderFile(path + name, true);
			try {
				File file = CreateText(path, name);
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// 在文件结尾处开始写入
				raf.seek(file.length());
				raf.write(data.getBytes());
				raf.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取缓存文件
	 * */
	public static String ReadCacheData(String path, String name) {

		// Returns null when storage is not mounted or reading fails. Here File(path, name) inserts
		// the separator itself.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StringBuilder sb = new StringBuilder();
			try {
				File file = new File(path, name);
				InputStream ins = new FileInputStream(file);
				byte[] tempbytes = new byte[1024];
				int byteread = 0;
				while ((byteread = ins.read(tempbytes)) != -1) {
					sb.append(new String(tempbytes, 0, byteread));
				}
				ins.close();
				return sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 创建文件夹与文件
	 * */
	public static File CreateText(String path, String name) {
		// Uses plain concatenation, unlike ReadCacheData. createNewFile leaves an existing file
		// untouched, and an IOException is only printed, so the returned File may not exist.
		File filename = null;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		filename = new File(path + name); // 读取SD卡路径里面的文件
		try {
			filename.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filename;
	}

	public static boolean detect(Activity context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		// True only when an active network exists and reports itself available.
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	public static void noIntent(final Activity activity) {
		// The first button only dismisses the dialog; the second finishes just the given activity.
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("当前无网络,请检查网络是否连接!")
				.setPositiveButton("取消", null)
				.setNegativeButton("退出", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	public static void addActivity(Activity activity) {

		activityList.add(activity);
	}

	public static void exitActivity() {

		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/**
	 * Starts from index 1, so the first registered screen stays open. The list is not cleared.
	 */
	public static void exitActivity(int size) {
		Activity activity = new Activity();
		for (int i = 0; i < activityList.size(); i++) {
			if (i != 0) {
				activity = activityList.get(i);
				activity.finish();
			}
		}
	}

	public static void SystemLog(String key, String str) {
		System.out.println(key + "=====" + str);
	}

	/**
	 * 返回当前程序版本号
	 */
	public static int getVersionCode(Context context) {
		String appPackageName = null;
		PackageManager pm = context.getPackageManager();
		// Falls back to 1 if the package cannot be found.
		int versionCode = 0;
		try {
			appPackageName = context.getPackageName();
			PackageInfo pi = pm.getPackageInfo(appPackageName, 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 1;
		}
		return versionCode;
	}

	public static void promptDialog(final Activity activity, int str) {
		new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage(str)
				.setPositiveButton("否", null)
				.setNegativeButton("是", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Result code 20 is set on the dialog's own activity before every
						// registered screen is finished.
						activity.setResult(20);
						PayUtils.exitActivity();
					}
				}).create().show();
	}

	public static void ExitDialog(final Activity activity, String str) {
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(str)
				.setPositiveButton("否", null)
				.setNegativeButton("是", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Requires GoPayPlugin to have set Common.mCallback earlier. The callback
						// gets "cancel" before every registered screen is closed.
						Common.mCallback.payResult("cancel");
						PayUtils.exitActivity();
					}
				}).create().show();
	}

	public static String formatMobile(String m) {
		// Needs at least 11 characters, or substring throws. For example, "13812345678" becomes
		// "138****5678".
		String qian = m.substring(0, 3);
		String hou = m.substring(7, 11);
		return qian + "****" + hou;
	}

	public static void pwdErrorDialog(Activity activity, String msg) {
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public static boolean isCharCh(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		// Counts CJK ideographs as well as general, CJK and full-width punctuation and forms as
		// Chinese.
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	public static boolean isAllCh(String str) {
		char[] chars = str.toCharArray();
		boolean isGB2312 = false;
		// Stops at the first character outside those blocks. An empty string returns true.
		for (int i = 0; i < str.length(); i++) {
			char ch = chars[i];
			isGB2312 = isCharCh(ch);
			if (!isGB2312) {
				return false;
			}
		}
		return true;
	}
	
	public static void GoPayPlugin(Activity activity, UserParam userParam, final PayResultCallback mCallback){
		
		// The callback is kept statically so that later dialogs such as ExitDialog can report back
		// after this method returns.
		Common.mCallback = mCallback;
		Bundle bundle = new Bundle();
		bundle.putString("bankName", userParam.getBankName());
		bundle.putString("outTradeNo", userParam.getMemberNo());
		bundle.putString("platTransNo", userParam.getPlatTransNo());
		bundle.putString("totalFee", userParam.getTotalFee());
		bundle.putString("pointRate", userParam.getPointRate());
		bundle.putString("memberNo", userParam.getMemberNo());
		bundle.putString("modeType", userParam.getModeType());
		bundle.putString("httpUrl", userParam.getHttpUrl());
		bundle.putString("custNo", userParam.getCustNo());
		bundle.putStringArray("payTypeArray", userParam.getPayTypeArray());
		bundle.putString("iv", userParam.getIv());
		bundle.putString("SecretKey", userParam.getSecretKey());
		bundle.putString("tokenStr", userParam.getTokenStr());
		bundle.putString("version", userParam.getVersion());

		// Only the constructor is called. The bundle carries the payment parameters, key material
		// and token on to the CheckPayState object.
		new CheckPayState(activity, bundle);
	}

	// 保留两位
	public static String TwoNum(String str) {
		String string = "";
		// Null, empty and zero all give "0" rather than "0.00". "3.456" gives "3.46". Text that is
		// not a number throws NumberFormatException.
		if (TextUtils.isEmpty(str)) {
			string = "0";
		} else {
			Double value = Double.parseDouble(str);
			if (value != 0) {
				DecimalFormat df = new DecimalFormat("0.00");
				string = df.format(value);
			} else {
				string = "0";
			}
		}
		return string;
	}

	// 无小数点
	public static int noNum(String str) {
		// Truncates toward zero: "9.99" gives 9 and "-9.99" gives -9.
		Double value = Double.parseDouble(str);
		int inx = (int) value.doubleValue();
		return inx;
	}

	/**
	 * double 保留两位小数
	 * 
	 * @param v
	 * @return
	 */
	public static String formatFloatNumber(Double v) {
		// With optional integer digits, 0.5 formats as ".50" and 12.3 as "12.30". Zero gives
		// "0.00" and null gives "".
		if (v != null)
			return v.doubleValue() != 0.0 ? new DecimalFormat("########.00")
					.format(Double.valueOf(v.doubleValue())) : "0.00";
		else
			return "";
	}
	/**
	 * double转字符串(不分组), 为0时返回0.00
	 * 
	 * @param v
	 * @return
	 */
	public static String formatFloatNumber(double v) {
		if (v != 0) {
			// Uses the default locale's separators and default fraction limit. For example, 1.5
			// gives "1.5" and 1234.5678 gives "1234.568".
			NumberFormat ddf1 = NumberFormat.getInstance();
			ddf1.setGroupingUsed(false);
			return ddf1.format(v);
		} else
			return "0.00";
	}
	/**
	 * 写参数
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setShareData(Context context, String key, int value) {
		SharedPreferences spf = context.getSharedPreferences("callback", Context.MODE_PRIVATE);
		// commit writes synchronously. The same "callback" file is read by the getShareData
		// methods.
		spf.edit().putInt(key, value).commit();
	}
	/**
	 * 写参数
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setShareData(Context context, String key,
			String value) {
		SharedPreferences spf = context.getSharedPreferences("callback", Context.MODE_PRIVATE);
		spf.edit().putString(key, value).commit();
	}
	/**
	 * 写参数
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setShareData(Context context, String key,
			boolean value) {
		SharedPreferences spf = context.getSharedPreferences("callback", Context.MODE_PRIVATE);
		spf.edit().putBoolean(key, value).commit();
	}
	/**
	 * 读参数
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getShareDataInt(Context context,
			String key) {
		SharedPreferences spf = context.getSharedPreferences("callback", Context.MODE_PRIVATE);
		// Missing keys read as 0 here, "" in getShareData and false in getShareDataBoolean.
		return spf.getInt(key, 0);
	}
	/**
	 * 读参数
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getShareData(Context context,
			String key) {
		SharedPreferences spf = context.getSharedPreferences("callback", Context.MODE_PRIVATE);
		return spf.getString(key, "");
	}
	/**
	 * 读参数
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getShareDataBoolean(Context context,
			String key) {
		SharedPreferences spf = context.getSharedPreferences("callback", Context.MODE_PRIVATE);
		return spf.getBoolean(key, false);
	}
}
