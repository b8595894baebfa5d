/*
 * Carries a matching SMS back to the page. It keeps the plugin and the JavaScript callback id
 * given to readSMS, and on each match calls that callback with the message body as a quoted JSON
 * string.
 */
package net.galnovo.tifa.webview.plugin.call;

import net.galnovo.tifa.util.LOG;

import org.json.JSONObject;

class SmsCallbackListener implements SMSReceiver.OnReceiverSMSListener {
    final TIFAPluginPhone plugin;
    final String callbackId;

    SmsCallbackListener(TIFAPluginPhone plugin, String callbackId) {
        this.plugin = plugin;
        this.callbackId = callbackId;
    }

    @Override
    public void onReceiverSMS(String phone, String key, String msgBody) {
        LOG.d(TIFAPluginPhone.TAG, "onReceiverSMG:" + phone + ", " + key + ", " + msgBody);
        // quote() escapes the body so it stays a plain JavaScript string literal
        plugin.getTIFAWebView().callJavaScriptCallback(callbackId, JSONObject.quote(msgBody));
    }
}
