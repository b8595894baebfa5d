package net.galnovo.tifa.webview;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.util.DeviceUtils;
import net.galnovo.tifa.util.JsonUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsBridgeInvoker {

    private static final String logTag = JsBridgeInvoker.class.getSimpleName();
    private TIFAWebView webView;
    /**
     * Static, so one cache serves all invokers and web views. It is keyed by plugin name plus
     * method name, for example "Share.open", and entries are never removed.
     */
    private static Map<String, Method> pluginMethodCache = new HashMap<>();

    JsBridgeInvoker(TIFAWebView webView) {
        this.webView = webView;
    }

    /**
     * invoke the plugin method named by a TIFA:// url on API levels below 17,
     * printing the parsed parameters
     */
    String invokeJsMethodWithLogging(String result) {
        if (DeviceUtils.getApiLevel() < Build.VERSION_CODES.JELLY_BEAN_MR1 && isTifaUrl(result)) {
            String nativeMethodNameContent = result.substring(
                    result.indexOf("TIFA://") + "TIFA://".length(),
                    result.indexOf("("));
            String paramsStr = result.substring(result.indexOf("(") + 1,
                    result.lastIndexOf(")"));
            // A name with no dot, or with more than one dot such as "a.b.c", gives a length other
            // than 2 and is rejected.
            String[] classNameMethodName = nativeMethodNameContent.split("\\.");
			if (classNameMethodName.length != 2) {
				LOG.w(logTag,
						"getNativeJsMethodName error:"
								+ classNameMethodName.length);
				return "";
			}
			String className = classNameMethodName[0];
			String methodName = classNameMethodName[1];
            Method pluginMethod;
            WebViewJavaScriptPlugin plugin = webView.getPlugin(className);
            String key = className + "." + methodName;
            pluginMethod = pluginMethodCache.get(key);
            /* 查找插件方法 */
            if (pluginMethod == null) {
                Class<? extends WebViewJavaScriptPlugin> pluginClazz = plugin.getClass();
                // getDeclaredMethods lists only methods declared on the plugin's own class, not
                // inherited ones. The first method with a matching name wins, so overloads are not
                // told apart by their parameters.
                Method[] methods = pluginClazz.getDeclaredMethods();
                for (Method method : methods) {
                    String keyInner = className + "." + method.getName();
                    if (keyInner.equals(key)) {
                        pluginMethod = method;
                        // Only hits are cached. A name that matches no method is searched again on
                        // every call.
                        pluginMethodCache.put(keyInner, method);
                        break;
                    }
                }
            }
            if (pluginMethod != null) {
                String outputStr = "";
                // When parseJsonArray returns null, params stays null, and Method.invoke treats a
                // null array as an empty argument list.
                JSONArray jsonArray = JsonUtil.parseJsonArray(paramsStr);
                System.out.println("参数数组  === " + jsonArray);
                Object[] params = null;
                if (jsonArray != null) {
                    params = new Object[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            System.out.println("参数类型  === " + jsonArray.get(i));
                            // JSON objects are passed on as their text, while strings, numbers and
                            // booleans keep the types org.json parsed them into. A plugin
                            // parameter must accept that type, for example a boxed number for 1.
                            if (jsonArray.get(i) instanceof JSONObject) {
                                params[i] = jsonArray.get(i).toString();
                                continue;
                            }
                            params[i] = jsonArray.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // A void method or a null return gives an empty string.
                    Object retVal = pluginMethod.invoke(plugin, params);
                    if (retVal != null) {
                        outputStr = retVal.toString();
                    }
                    return outputStr;
                } catch (IllegalAccessException e) {
                    LOG.e(logTag, "" + e.getMessage());
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    //Js调用本地方法参数不匹配
                    LOG.e(logTag, "" + e.getMessage());
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // InvocationTargetException wraps an exception thrown inside the plugin
                    // method. The "" + prefix turns a null message into the text "null".
                    LOG.e(logTag, "" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * invoke js method
     */
    String invokeJsMethod(String result) {
        // Uses the same parsing, lookup and cache as invokeJsMethodWithLogging, but on every API
        // level.
        if (isTifaUrl(result)) {
            String nativeMethodNameContent = result.substring(
                    result.indexOf("TIFA://") + "TIFA://".length(),
                    result.indexOf("("));
            String paramsStr = result.substring(result.indexOf("(") + 1,
                    result.lastIndexOf(")"));
            String[] classNameMethodName = nativeMethodNameContent.split("\\.");
            if (classNameMethodName.length != 2) {
                LOG.w(logTag,
                        "getNativeJsMethodName error:"
                                + classNameMethodName.length);
                return "";
            }
            String className = classNameMethodName[0];
            String methodName = classNameMethodName[1];
            Method pluginMethod;
            WebViewJavaScriptPlugin plugin = webView.getPlugin(className);

            String key = className + "." + methodName;
            pluginMethod = pluginMethodCache.get(key);
            /* 查找插件方法 */
            if (pluginMethod == null) {
                Class<? extends WebViewJavaScriptPlugin> pluginClazz = plugin.getClass();
                Method[] methods = pluginClazz.getDeclaredMethods();
                for (Method method : methods) {
                    String keyInner = className + "." + method.getName();
                    if (keyInner.equals(key)) {
                        pluginMethod = method;
                        pluginMethodCache.put(keyInner, method);
                        break;
                    }
                }
            }
            if (pluginMethod != null) {
                String outputStr = "";
                JSONArray jsonArray = JsonUtil.parseJsonArray(paramsStr);
                Object[] params = null;
                if (jsonArray != null) {
                    params = new Object[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Every argument is turned into its text, so ["a",1,true] becomes "a",
                            // "1" and "true". Plugin methods reached this way therefore need
                            // String parameters.
                            params[i] = jsonArray.get(i).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Object retVal = pluginMethod.invoke(plugin, params);
                    if (retVal != null) {
                        outputStr = retVal.toString();
                    }
                    return outputStr;
                } catch (IllegalAccessException e) {
                    LOG.e(logTag, "" + e.getMessage());
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    //Js调用本地方法参数不匹配
                    LOG.e(logTag, "" + e.getMessage());
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    LOG.e(logTag, "" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    static boolean isTifaUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("TIFA://");
    }

}
