/*
 * Gives page JavaScript phone features: call either opens the dialer or places the call through
 * CallUtil, and readSMS watches incoming SMS for a time window. readSMS registers the shared
 * SMSReceiver if needed and points it at the new phone, key and callback. It then posts an
 * UnregisterReceiverTask on the main-thread handler, which unregisters the receiver after duration
 * milliseconds. The registered flag keeps the receiver from being registered twice.
 */
package net.galnovo.tifa.webview.plugin.call;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginPhone extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginPhone.class.getSimpleName();
    /**
     * Created in onAttach, so readSMS depends on the plugin being attached first.
     */
    SMSReceiver receiver;
    private boolean registered;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach() {
        receiver = new SMSReceiver();
    }

    @JavascriptInterface
    public boolean call(String phone, boolean dial) {
        LOG.d(TAG, "call:" + phone);
        if (dial) {
            CallUtil.dial(getContext(), phone);
        } else {
            CallUtil.call(getContext(), phone);
        }

        return true;
    }

    @JavascriptInterface
    public boolean readSMS(String phone, String key, long duration, final String callbackId) {

        LOG.d(TAG, "readSMS:" + phone + ", " + key + ", " + duration + ", " + callbackId);
        // a new read replaces a running one: its receiver stays registered once, for the new time
        handler.removeCallbacksAndMessages(null);
        if (!registered) {
            registerSMSReceiver(receiver);
        }
        receiver.setPhone(phone);
        receiver.setKey(key);
        receiver.setOnReceiverSMSListener(new SmsCallbackListener(this, callbackId));
        // Example: a duration of 60000 unregisters the receiver one minute later, unless another
        // readSMS call first clears this task and posts a new one.
        handler.postDelayed(new UnregisterReceiverTask(this), duration);
        return true;
    }


    /**
     * 注册广播接收者
     */
    private void registerSMSReceiver(SMSReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        getContext().registerReceiver(receiver, filter);
        registered = true;
    }

    final void unregisterSMSReceiver(SMSReceiver receiver) {
        getContext().unregisterReceiver(receiver);
        registered = false;
    }
}
