/*
 * Filters incoming SMS broadcasts. For every PDU in the intent it builds an SmsMessage, and when
 * the sender equals the configured phone (ignoring case) and the body contains the configured key,
 * it passes the message to the listener. The owning plugin sets the phone, key and listener, and
 * can replace them while the receiver is registered.
 */
package net.galnovo.tifa.webview.plugin.call;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import net.galnovo.tifa.util.LOG;

public class SMSReceiver extends BroadcastReceiver {
    static final String TAG = SMSReceiver.class.getSimpleName();
    private OnReceiverSMSListener listener;
    private String key;
    private String phone;

    public interface OnReceiverSMSListener {
        void onReceiverSMS(String phone, String key, String msgBody);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnReceiverSMSListener(OnReceiverSMSListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        LOG.i(TAG, "onReceive:" + isOrderedBroadcast());
        //接受短信
        Object[] objs = (Object[]) intent.getExtras().get("pdus");
        SmsMessage[] sms = new SmsMessage[objs.length];
        for (int i = 0; i < objs.length; i++) {
            sms[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
            LOG.i(TAG, sms[i].getOriginatingAddress() + " " + sms[i].getMessageBody() + " " + sms[i].getIndexOnIcc());

            String oa = sms[i].getOriginatingAddress();
            if (!TextUtils.isEmpty(oa)) {
                LOG.d(TAG, "oa:" + oa);

                if (phone.equalsIgnoreCase(oa)) {
                    String msgBody = sms[i].getMessageBody();
                    LOG.d(TAG, "msgBody:" + msgBody);
                    // Each part is checked on its own, so a key split across two parts of one
                    // message is found only if it also appears whole inside a single part.
                    if (msgBody.contains(key)) {// 消息内容匹配
                        if (listener != null) {
                            listener.onReceiverSMS(phone, key, msgBody);
                        }
                    }
                }
            }
        }

    }
}
